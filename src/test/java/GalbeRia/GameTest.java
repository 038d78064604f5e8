package GalbeRia;

import static javax.microedition.lcdui.Canvas.FIRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.Test;

/** Play, pause, game over and the saved high score. */
public class GameTest extends Phone {

    int field(FrogCanvas game, String name) throws Exception {
        Field f = FrogCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        // Only int fields can be read this way.
        return f.getInt(game);
    }

    // Paints frames until the frog is down to the given lives, at most 200 frames
    void paintUntilLives(FrogCanvas game, int lives) throws Exception {
        // A lost life takes 21 fall frames plus the wait before the fall, so 200 frames bounds it.
        for (int i = 0; i < 200 && field(game, "lives") > lives; i++) {
            paint();
        }
        assertEquals(lives, field(game, "lives"));
    }

    /** Presses FIRE on the first frame whose jump lands on a pad, or on water, then paints the jump. */
    void jumpOnto(boolean pad) {
        for (int frame = 0; frame < 200; frame++) {
            // The frog's centre, in river coordinates, once the jump has carried it JUMP_FRAMES frames on
            float landing = canvas.scrollX + FrogCanvas.FROG_X + 12 + FrogCanvas.JUMP_FRAMES * canvas.scrollSpeed;
            boolean onPad = false, nearPad = false;
            for (int i = 0; i < canvas.sprites.length; i++) {
                if (canvas.sprites[i].isSunk()) {
                    continue;
                }
                // 4 pixels inside each edge for a sure landing, and 4 outside for a sure miss.
                onPad |= landing >= canvas.sprites[i].x + 4 && landing <= canvas.sprites[i].x + LilyPad.WIDTH - 4;
                nearPad |= landing >= canvas.sprites[i].x - 4 && landing <= canvas.sprites[i].x + LilyPad.WIDTH + 4;
            }
            if (pad ? onPad : !nearPad) {
                key(FIRE);
                // The 32nd paint ends the jump and lands.
                for (int i = 0; i < FrogCanvas.JUMP_FRAMES; i++) {
                    paint();
                }
                return;
            }
            paint();
        }
        fail("no frame to jump on");
    }

    @Test
    public void landingOnAPadScoresWhileWaterAndASinkingPadFall() throws Exception {
        FrogCanvas game = play(7);
        for (int i = 0; i < canvas.sprites.length; i++) {
            // Set after placement, so the pad landed on below sinks.
            canvas.sprites[i].hiding = true;
        }
        jumpOnto(true);
        assertEquals(1, canvas.score);
        assertEquals(-1, field(game, "fallFrame"));
        // Landed near the pad's left edge, the frog is still on it when it sinks
        while (field(game, "fallFrame") < 0) {
            paint();
        }
        int sunk = 0;
        for (int i = 0; i < canvas.sprites.length; i++) {
            sunk += canvas.sprites[i].isSunk() ? 1 : 0;
        }
        // Only the pad landed on has sunk.
        assertEquals(1, sunk);
        paintUntilLives(game, 2);
        // From a fresh nest to a pad that stays, then a jump from it that comes down on water
        for (int i = 0; i < canvas.sprites.length; i++) {
            canvas.sprites[i].hiding = false;
        }
        jumpOnto(true);
        assertEquals(2, canvas.score);
        jumpOnto(false);
        // The fall starts on the landing frame.
        assertEquals(0, field(game, "fallFrame"));
        assertEquals(2, canvas.score);
    }

    @Test
    public void threeFallsEndTheGameAndKeepABeatenBest() throws Exception {
        FrogCanvas game = play(3);
        // With no input the nest drifts away and the frog falls.
        paintUntilLives(game, 2);
        assertEquals(1, FrogMainCanvas.state);
        // A round that scored, set here as a landing would, is saved when the last life goes
        canvas.score = 5;
        paintUntilLives(game, 1);
        paintUntilLives(game, 0);
        assertEquals(8, FrogMainCanvas.state);
        assertEquals(5, canvas.highScore);
        // A fresh canvas on the same midlet must read the saved best back.
        assertEquals(5, new FrogMainCanvas(midlet).highScore);
    }

    @Test
    public void pauseButtonAndSoftKeyPauseAndResumeGoesOn() throws Exception {
        FrogCanvas game = play(5);
        paint();
        // Pressing the pause button lights it; releasing there pauses and starts no jump
        canvas.pointerPressed(20, 300);
        assertEquals(1, canvas.selection);
        canvas.pointerReleased(20, 300);
        assertEquals(6, FrogMainCanvas.state);
        assertEquals(0, field(game, "jumpFrame"));
        float scrollX = canvas.scrollX;
        paint();
        // While paused the river does not move.
        assertEquals(scrollX, canvas.scrollX, 0f);
        key(FIRE);
        assertEquals(1, FrogMainCanvas.state);
        paint();
        // Speed is still 1, since nothing scored.
        assertEquals(scrollX + 1, canvas.scrollX, 0f);
        canvas.keyPressed(-6);
        assertEquals(6, FrogMainCanvas.state);
    }
}
