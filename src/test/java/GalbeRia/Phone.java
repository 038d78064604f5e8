package GalbeRia;

import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real FrogMidlet in MicroEmulator's headless 240x320 phone and waits for its menu. */
public abstract class Phone {
    MIDlet midlet;
    FrogMainCanvas canvas;
    Image screen;

    @Before
    public void startPhone() throws Exception {
        // Runs the midlet in MicroEmulator's headless large device.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "GalbeRia.FrogMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(midlet instanceof FrogMidlet);
        // setCurrent takes effect on the event thread, and the emulator's paints run the logo and
        // splash into the menu
        Display display = Display.getDisplay(midlet);
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds until the menu is showing.
        while (!(display.getCurrent() instanceof FrogMainCanvas && FrogMainCanvas.state == 2) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("menu reached", FrogMainCanvas.state == 2);
        canvas = (FrogMainCanvas) display.getCurrent();
        // The test paints into this off-screen 240x320 image, not the display.
        screen = Image.createImage(240, 320);
    }

    /** The canvas's thread outlives the test; off its display, its repaints paint nothing of the next test. */
    @After
    public void leave() {
        // Skipped when the test has already ended the midlet.
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            Display.getDisplay(midlet).setCurrent(new Form(""));
        }
    }

    /** Shows another screen and waits out the emulator's event thread, so only the test paints the canvas. */
    void takeOffDisplay() throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        display.setCurrent(new Form(""));
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the canvas's pending paints are
        // done once it has run.
        display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    void key(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    void paint() {
        canvas.paint(screen.getGraphics());
    }

    int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops alpha, so only the colour is compared.
        return rgb[0] & 0xFFFFFF;
    }

    /** Starts a game by keys with river gaps drawn from a seed, off the display. */
    FrogCanvas play(long seed) throws Exception {
        takeOffDisplay();
        // Set before the game starts, so the constructor's gaps come from the seed too.
        canvas.random = new Random(seed);
        // RIGHT selects Play, and FIRE starts the game.
        key(RIGHT);
        key(FIRE);
        Field f = FrogMainCanvas.class.getDeclaredField("gameScreen");
        f.setAccessible(true);
        return (FrogCanvas) f.get(canvas);
    }
}
