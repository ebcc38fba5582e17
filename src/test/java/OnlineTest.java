/*
 * Tests the hall of fame and score submission over HTTP. Some tests run stubs/ScoreServer.java as
 * a separate Java process on the port that the suite jar's Score-Server manifest attribute names,
 * and they seed or query it with plain URL fetches. Other tests open a local socket that answers
 * by hand or is already closed, and they point ScoreThread.server at it. Because the game connects
 * on its own thread, tests step frames with short sleeps until a flag or the server's answer
 * changes, then check the parsed name and value arrays and the page.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.jar.JarFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OnlineTest {

    /**
     * Stays null in tests that never start the server, so stopScoreServer only ends a process that
     * was really started.
     */
    private Process server;

    /** The score server's stand-in, started from stubs/ on the address the built suite points at. */
    private String startScoreServer() throws Exception {
        String address;
        try (JarFile suite = new JarFile(System.getProperty("suite.jar"))) {
            address = suite.getManifest().getMainAttributes().getValue("Score-Server");
        }
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/ScoreServer.java", String.valueOf(URI.create(address).getPort()))
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line, so no request is sent before the port is
        // listening; stderr is merged, so an early error message appears in the assertion.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line != null && line.contains("listening"), line);
        return address;
    }

    @AfterEach
    void stopScoreServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = URI.create(url).toURL().openStream()) {
            // ISO-8859-1 maps each byte to one char, so the answer compares exactly as sent.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static String topScores(String address) throws Exception {
        return fetch(address + "/wapsite/ShowScore.asp?game=TemplateNew&series=60&top=10");
    }

    private static void waitWhile(Game game, Callable<Boolean> condition) throws Exception {
        // Runs up to 200 rounds of one frame and 20 ms, then returns whether or not the condition
        // cleared, and the assertions that follow catch a timeout.
        for (int i = 0; i < 200 && condition.call(); i++) {
            game.frames(1);
            Thread.sleep(20);
        }
    }

    @Test
    void aSavedHighScoreIsSubmittedToTheScoreServer() throws Exception {
        String address = startScoreServer();
        Game game = ScoreTest.ended(40);
        // Two presses of '2' type b, the left soft key saves it and opens page 10, and a second
        // left soft key returns to the menu.
        game.press('2', '2', Game.LEFT_SOFT);
        assertEquals(10, game.getInt("MenuScreen", "pageState"));
        game.press(Game.LEFT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        // The server answers null~~null while it holds no score, so this waits until the submitted
        // name~~score~~ pair arrives.
        waitWhile(game, () -> topScores(address).equals("null~~null"));
        assertEquals("b~~40~~", topScores(address));
    }

    /** TOP SCORE, then its left soft key to the hall of fame, then OK. */
    private static Game requestHallOfFame() throws Exception {
        Game game = Game.start().toMenu();
        game.press('8', '8', '5', Game.LEFT_SOFT);
        assertEquals(5, game.getInt("MenuScreen", "pageState"));
        game.press(Game.LEFT_SOFT);
        assertTrue((Boolean) game.get("MenuScreen", "scoresRequested"));
        return game;
    }

    @Test
    void theHallOfFameShowsTheServersTopScores() throws Exception {
        String address = startScoreServer();
        // With two scores seeded, the game lists them highest first and fills unused slots with
        // empty and --.
        fetch(address + "/wapsite/SubmitScore.asp?game=TemplateNew&name=amy&score=300&series=60");
        fetch(address + "/wapsite/SubmitScore.asp?game=TemplateNew&name=bob&score=500&series=60");
        Game game = requestHallOfFame();
        waitWhile(game, () -> !(Boolean) game.get("MenuScreen", "scoresLoaded"));
        assertArrayEquals(new String[] {"bob", "amy", "empty"},
                Arrays.copyOf((String[]) game.get("MenuScreen", "highScoreNames"), 3));
        assertArrayEquals(new String[] {"500", "300", "--"},
                Arrays.copyOf((String[]) game.get("MenuScreen", "highScoreValues"), 3));
        game.press(Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
    }

    @Test
    void theHallOfFameReadsAnAnswerThatArrivesInTwoPieces() throws Exception {
        byte[] body = "amy~~300~~bob~~200~~".getBytes(StandardCharsets.ISO_8859_1);
        try (ServerSocket socket = new ServerSocket(0)) {
            Thread server = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                        // the request's header lines
                    }
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                    // The body arrives in two writes 300 ms apart, and the first holds only 10
                    // bytes, so the assertions pass only if the game keeps reading past the first
                    // piece.
                    out.write(body, 0, 10);
                    out.flush();
                    Thread.sleep(300);
                    out.write(body, 10, body.length - 10);
                    out.flush();
                } catch (Exception e) {
                    // the test's assertions tell
                }
            });
            server.start();
            Game game = requestHallOfFame();
            // Replaces the game's server address with the local socket's, so the hall-of-fame
            // request goes there.
            game.set("ScoreThread", "server", "http://127.0.0.1:" + socket.getLocalPort());
            waitWhile(game, () -> !(Boolean) game.get("MenuScreen", "scoresLoaded"));
            server.join(2000);
            assertArrayEquals(new String[] {"amy", "bob", "empty"},
                    Arrays.copyOf((String[]) game.get("MenuScreen", "highScoreNames"), 3));
            assertArrayEquals(new String[] {"300", "200", "--"},
                    Arrays.copyOf((String[]) game.get("MenuScreen", "highScoreValues"), 3));
        }
    }

    @Test
    void loadHighScoresReadsPairsAndTheEmptyAnswer() throws Exception {
        Game game = Game.start();
        // Three pairs followed by a line break fill three slots, and the fourth gets the empty
        // marker.
        game.callStatic("MenuScreen", "loadHighScores", "ann~~90~~ben~~80~~cy~~7~~\r\n");
        assertArrayEquals(new String[] {"ann", "ben", "cy", "empty"},
                Arrays.copyOf((String[]) game.get("MenuScreen", "highScoreNames"), 4));
        assertArrayEquals(new String[] {"90", "80", "7", "--"},
                Arrays.copyOf((String[]) game.get("MenuScreen", "highScoreValues"), 4));
        // The empty answer puts the empty marker in the first slot and still counts as loaded.
        game.callStatic("MenuScreen", "loadHighScores", "null~~null");
        assertEquals("empty", ((String[]) game.get("MenuScreen", "highScoreNames"))[0]);
        assertEquals("--", ((String[]) game.get("MenuScreen", "highScoreValues"))[0]);
        assertTrue((Boolean) game.get("MenuScreen", "scoresLoaded"));
    }

    @Test
    void aFailedConnectionReturnsToTheRequest() throws Exception {
        int closedPort;
        // Opening and closing a socket gives a port with nothing listening, so the game's
        // connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Game game = requestHallOfFame();
        game.set("ScoreThread", "server", "http://127.0.0.1:" + closedPort);
        // The failure clears scoresRequested, which ends the wait, and page 5 stays open so the
        // request can be made again.
        waitWhile(game, () -> (Boolean) game.get("MenuScreen", "scoresRequested"));
        assertFalse((Boolean) game.get("MenuScreen", "scoresRequested"));
        assertFalse((Boolean) game.get("MenuScreen", "scoresLoaded"));
        assertEquals(5, game.getInt("MenuScreen", "pageState"));
    }

    @Test
    void backLeavesTheHallOfFameClosedAndReadyForANewRequest() throws Exception {
        startScoreServer();
        Game game = requestHallOfFame();
        waitWhile(game, () -> !(Boolean) game.get("MenuScreen", "scoresLoaded"));
        game.press(Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        // Going back clears the connection and all three flags, so reopening the page starts a new
        // request.
        assertNull(game.get("ScoreThread", "connection"));
        game.press('5', Game.LEFT_SOFT);
        assertEquals(5, game.getInt("MenuScreen", "pageState"));
        assertFalse((Boolean) game.get("MenuScreen", "scoresRequested"));
        assertFalse((Boolean) game.get("MenuScreen", "scoresLoaded"));
        assertFalse((Boolean) game.get("MenuScreen", "connectionStarted"));
    }
}
