/*
 * Creates one GameCanvas when built, shows it on the display whenever the MIDlet starts, and calls
 * the canvas's hideNotify when paused.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    private GameCanvas canvas;

    public GameMIDlet() {
        canvas = new GameCanvas(this);
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
        canvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        // 무시
    }
}
