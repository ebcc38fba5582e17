/*
 * Runs one HTTP request on its own thread, chosen by mode: 0 fetches the top ten scores and passes
 * the response text to MenuScreen.loadHighScores, 1 sends MenuScreen.enteredName and lastScore to
 * the score server. The static server must be set before start, since both URLs are built from it.
 * The connection and stream are static, so closeConnection can close them from another thread, and
 * each finally block nulls them after closing.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreThread extends Thread {

	public int mode;
	public static String server;
	public static HttpConnection connection;
	public static InputStream inputStream;

	public ScoreThread(int mode) {
		this.mode = mode;
	}

	public final void run() {

		switch (mode) {
		case 0:

			try {

				connection = (HttpConnection) Connector
						.open(server + "/wapsite/ShowScore.asp?game=TemplateNew&series=60&top=10");

				inputStream = connection.openInputStream();

				byte[] bytes = null;
				// getLength returns -1 when the server gives no length, which sends the read to
				// the byte-by-byte loop below.
				int len = (int) connection.getLength();

				int rc;
				if ((rc = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
					throw new Exception("Cannot connect ... " + rc);
				} else {
					String streamData = "";

					if (len > 0) {
						bytes = new byte[len];
						new DataInputStream(inputStream).readFully(bytes);
						// Each byte becomes one char, so the text is read one byte per character.
						for (int i = 0; i < bytes.length; i++)
							streamData += (char) bytes[i];
					} else {
						int ch;
						while ((ch = inputStream.read()) != -1) {
							streamData += (char) ch;
						}
					}

					if (streamData != null)
						MenuScreen.loadHighScores(streamData);
				}
			} catch (Exception e) {
				// Any failure, including a non-OK response code, clears all three MenuScreen
				// flags.
				MenuScreen.scoresRequested = false;
				MenuScreen.connectionStarted = false;
				MenuScreen.scoresLoaded = false;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
						inputStream = null;
					}
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception e) {
				}
			}
			break;

		case 1:

			try {
				connection = (HttpConnection) Connector.open(server + "/wapsite/SubmitScore.asp?game=TemplateNew&name="
						+ MenuScreen.enteredName
						+ "&score="
						+ MenuScreen.lastScore + "&series=60");
				// Asking for the response code makes the request go out; the code itself and any
				// error are ignored.
				connection.getResponseCode();
			} catch (Exception e) {
			} finally {
				try {
					if (connection != null) {
						connection.close();
						connection = null;
					}

				} catch (Exception e) {
				}
			}
			break;

		}
	}

	public static void closeConnection() {
		try {
			inputStream.close();
			inputStream = null;
			connection.close();
			connection = null;
		} catch (Exception e) {
		}
	}

}
