package GalbeRia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The menu, home and play buttons by touch: a touch hits the button drawn under it. */
public class TouchTest extends Phone {

    @Test
    public void menuButtonsAreHitWhereTheyAreDrawn() throws Exception {
        takeOffDisplay();
        // Between Play (y 177 to 213) and High Score (y 220 to 256) nothing opens
        tap(40, 216);
        assertEquals(2, FrogMainCanvas.state);
        assertEquals(0, canvas.selection);
        // The lower part of High Score, just above Help
        tap(40, 252);
        assertEquals(4, FrogMainCanvas.state);
        // The right half of the home button, at x 200 to 240
        canvas.pointerPressed(232, 312);
        assertEquals(1, canvas.selection);
        canvas.pointerReleased(232, 312);
        assertEquals(2, FrogMainCanvas.state);
        // Near the lower right corner inside Play, at x 6 to 76
        tap(72, 210);
        assertEquals(1, FrogMainCanvas.state);
        canvas.keyPressed(-7);
        assertEquals(6, FrogMainCanvas.state);
        // The pause screen's play button, right half
        tap(34, 312);
        assertEquals(1, FrogMainCanvas.state);
    }
}
