package GalbeRia;

import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.LEFT;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, the menu by keys, help, high score and about and back, sound on and off, exit. */
public class MenuTest extends Phone {

    @Test
    public void keysWrapAndOpenEachScreenAndComeBack() {
        key(RIGHT);
        assertEquals(1, canvas.selection);
        key(LEFT);
        // LEFT from 1 wraps round to 6.
        assertEquals(6, canvas.selection);
        key(RIGHT);
        assertEquals(1, canvas.selection);
        // High score, help and about sit at 2, 3 and 4; FIRE and the -7 soft key both come back
        // to the menu with Play highlighted
        int[] opens = {4, 3, 7};
        // Coming back resets the selection to 1, so i + 1 presses of RIGHT reach 2, 3 and 4.
        for (int i = 0; i < opens.length; i++) {
            for (int s = 0; s <= i; s++) {
                key(RIGHT);
            }
            key(FIRE);
            assertEquals(opens[i], FrogMainCanvas.state);
            if (i == 1) {
                canvas.keyPressed(-7);
            } else {
                key(FIRE);
            }
            assertEquals(2, FrogMainCanvas.state);
            assertEquals(1, canvas.selection);
        }
    }

    @Test
    public void soundButtonFlipsItsIcon() throws Exception {
        // Only the test paints the screen image after this.
        takeOffDisplay();
        // From nothing selected, five presses reach 5.
        for (int i = 0; i < 5; i++) {
            key(RIGHT);
        }
        paint();
        // A pixel of the sound icon; it must change on one FIRE and come back on a second.
        int on = pixel(170, 230);
        key(FIRE);
        paint();
        assertNotEquals(on, pixel(170, 230));
        key(FIRE);
        paint();
        assertEquals(on, pixel(170, 230));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        takeOffDisplay();
        // On a fresh menu nothing is highlighted yet, and LEFT wraps to exit
        key(LEFT);
        assertEquals(6, canvas.selection);
        key(FIRE);
        // After exit the emulator no longer runs this midlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FrogMidlet);
    }
}
