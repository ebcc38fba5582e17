/*
 * Passes the Score-Server property to ScoreThread, then creates and shows the canvas, whose
 * constructor starts the game loop; exitMidlet ends the application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {
    public GameScreen2 canvas;

    public MainMidlet() {
        ScoreThread.server = getAppProperty("Score-Server");
        canvas = new GameScreen2(this);
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void exitMidlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
