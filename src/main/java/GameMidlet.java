/*
 * Starts the game in two stages: the first startApp builds the splash canvas and starts its thread
 * through callSerially. Once the splash has counted down, the canvas calls prepareStart, whose
 * checks can refuse the start by throwing, and then performStart, which shows a new game canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its first start shows the splash canvas and starts its thread; when the splash has
 * counted down, the canvas calls prepareStart and performStart, which bring up the game canvas.
 */
public class GameMidlet extends MIDlet {
    /** The running MIDlet. */
    public static GameMidlet instance;

    protected void startApp() {
        // startApp runs again after every pause: only the first start builds the splash.
        if (instance == null) {
            instance = this;
            // The splash is built with the MIDlet, while performStart builds the game canvas with
            // the no-argument constructor.
            final GameCanvas splash = new GameCanvas(this);
            // The splash loop counts only the frames it is shown, so its thread starts once the
            // queued setCurrent has made it current.
            Display.getDisplay(this).callSerially(new Runnable() {
                public void run() {
                    splash.startThread();
                }
            });
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // notifyDestroyed ends the MIDlet whatever the unconditional flag says.
        notifyDestroyed();
    }

    /** Stops the start, by an exception, when any of the checks reports a mismatch. */
    public void prepareStart() throws Exception {
        // The checks short-circuit, so the later ones don't run once one reports a mismatch.
        if (GameCanvas.checkChecksum8() || GameCanvas.checkChecksum9() || GameCanvas.checkChecksum19()) {
            throw new Exception("start refused");
        }
    }

    public void performStart() {
        // Every call builds and shows a new GameCanvas, which replaces the splash as the current
        // screen.
        Display.getDisplay(this).setCurrent(new GameCanvas());
    }
}
