package GalbeRia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One pad on the river. x is in river coordinates, so the pad moves left on screen as scrollX
 * grows. FrogMainCanvas keeps six of them and every new game places them again.
 */
final class LilyPad {
    static final int WIDTH = 48;
    // A hiding pad holds the frog this many frames, then shows each sink image this many
    private static final int HOLD_FRAMES = 20;
    private static final int SINK_FRAMES = 6;

    float x;
    boolean hiding;
    // Frames since the frog first landed on this hiding pad, 0 until then
    int sinkFrame;
    // Only the first landing on a pad scores
    boolean scored;

    final void place(float x, boolean hiding) {
        this.x = x;
        this.hiding = hiding;
        // A recycled pad starts fresh, neither sinking nor scored.
        sinkFrame = 0;
        scored = false;
    }

    final boolean isSunk() {
        // 20 frames held, then two sink images of 6 frames each: sunk at frame 32.
        return sinkFrame >= HOLD_FRAMES + 2 * SINK_FRAMES;
    }

    // True while the pad floats under the river position fx
    final boolean isUnder(float fx) {
        // Edges count as under; a sunk pad holds nothing.
        return !isSunk() && fx >= x && fx <= x + WIDTH;
    }

    final void paint(Graphics g, Image padImage, Image[] hideImages, int screenX, int y) {
        if (sinkFrame < HOLD_FRAMES) {
            g.drawImage(padImage, screenX, y, 0);
        } else if (!isSunk()) {
            // Frames 20 to 25 show image 0, frames 26 to 31 image 1.
            g.drawImage(hideImages[(sinkFrame - HOLD_FRAMES) / SINK_FRAMES], screenX, y, 0);
        }
    }
}
