package GalbeRia;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Builds the one FrogMainCanvas, starts its thread and shows it. Exit is the canvas's own
 * notifyDestroyed.
 */
public final class FrogMidlet extends MIDlet {
    private FrogMainCanvas canvas;

    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again after a pause, which must not build a second canvas or thread
        if (canvas == null) {
            try {
                canvas = new FrogMainCanvas(this);
            } catch (IOException e) {
                // An image that fails to load fails the start.
                throw new MIDletStateChangeException(e.toString());
            }
            new Thread(canvas).start();
        }
        // Runs on every resume, so the same canvas is shown again.
        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * The canvas thread is not stopped here.
     */
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
