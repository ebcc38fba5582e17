import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The built suite jar running in MicroEmulator's headless mode. The game's own loop is stopped so that a test
 * steps its frames (GameScreen2.paint) one by one; keys go in through GameScreen2.keyPressed/keyReleased.
 */
final class Game {

    /**
     * The negative codes are the canvas's special keys; digit keys are passed as their characters,
     * for example '5'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final MIDlet midlet;
    final Object canvas;
    private final Method paint, keyPressed, keyReleased;
    /**
     * Off-screen target matching the 128x128 screen the game draws for.
     */
    private final Graphics graphics = Image.createImage(128, 128).getGraphics();

    /** Starts the game with an empty record store. */
    static Game start() throws Exception {
        Path home = Paths.get(System.getProperty("user.home"), ".microemulator");
        if (Files.exists(home)) {
            try (Stream<Path> files = Files.walk(home)) {
                // Deepest paths come first so that files are deleted before their directories; a
                // failed delete is silently ignored.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        return restart();
    }

    /** Starts the game again, keeping what earlier runs saved in the record store. */
    static Game restart() throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        // Headless.main can return before the MIDlet exists. Polling waits up to 100 x 50 ms = 5 s
        // for one that differs from the previous run.
        Headless.main(new String[] {"--rms", "file", System.getProperty("suite.jar")});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 100 && (midlet == before || midlet == null); i++) {
            Thread.sleep(50);
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        return new Game(midlet);
    }

    private Game(MIDlet midlet) throws Exception {
        this.midlet = midlet;
        canvas = get(midlet, "canvas");
        // Clearing the field stops the game's loop; join waits up to 2 s so that no loop frame
        // overlaps a test's frames.
        Thread loop = (Thread) get(canvas, "thread");
        set(canvas, "thread", null);
        loop.join(2000);
        paint = canvas.getClass().getMethod("paint", Graphics.class);
        keyPressed = canvas.getClass().getMethod("keyPressed", int.class);
        keyReleased = canvas.getClass().getMethod("keyReleased", int.class);
    }

    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            paint.invoke(canvas, graphics);
        }
    }

    /** Presses and releases each key, one frame apiece. */
    void press(int... keys) throws Exception {
        for (int key : keys) {
            // Press and release land before the frame, so a key must register within that single
            // frame.
            keyPressed.invoke(canvas, key);
            keyReleased.invoke(canvas, key);
            frames(1);
        }
    }

    /** Holds a key down for the given number of frames. */
    void hold(int key, int count) throws Exception {
        // The key stays down for count frames, then one more frame runs after release.
        keyPressed.invoke(canvas, key);
        frames(count);
        keyReleased.invoke(canvas, key);
        frames(1);
    }

    /** From the splash to the main menu. */
    Game toMenu() throws Exception {
        frames(100);
        press('5');
        return this;
    }

    /** From the main menu, through loading and the story text, into play. */
    Game toPlay() throws Exception {
        press('5');
        frames(25);
        press('5');
        return this;
    }

    /** The colour of a placeholder picture, which tells the pictures apart. */
    int colour(int picture) throws Exception {
        return colour(callStatic("GameScreen2", "loadImage", picture));
    }

    static int colour(Object image) {
        int[] pixel = new int[1];
        ((Image) image).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0];
    }

    Object game() throws Exception {
        return get(canvas, "game");
    }

    Object get(String className, String name) throws Exception {
        return field(className, name).get(null);
    }

    void set(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }

    int getInt(String className, String name) throws Exception {
        return ((Number) get(className, name)).intValue();
    }

    int getInt(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    /** A class of the game, as MicroEmulator's class loader holds it. */
    private Class<?> gameClass(String className) throws Exception {
        // Statics live in the emulator's copy of each class, so lookups must go through that
        // loader and not the test's classpath.
        return midlet.getClass().getClassLoader().loadClass(className);
    }

    private Field field(String className, String name) throws Exception {
        Field field = gameClass(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // Walks up the superclasses so that inherited fields, such as those of Sprite, are found.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    Object callStatic(String className, String name, Object... args) throws Exception {
        return call(gameClass(className), null, name, args);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        return call(target.getClass(), target, name, args);
    }

    private static Object call(Class<?> type, Object target, String name, Object... args) throws Exception {
        // Takes the first declared method with the right name and argument count. Overloads of
        // equal arity are not told apart, and superclasses are not searched.
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
