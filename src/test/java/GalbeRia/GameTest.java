package GalbeRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** Jobs 4 to 7 of shared/JOBS.md: play, pause, game over and the saved high score. */
public class GameTest extends Phone {

    int field(FrogCanvas game, String name) throws Exception {
        Field f = FrogCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(game);
    }

    // Paints frames until the frog has lost a life, at most limit frames
    void paintUntilLives(FrogCanvas game, int lives, int limit) throws Exception {
        for (int i = 0; i < limit && field(game, "lives") > lives; i++) {
            paint();
        }
        assertEquals(lives, field(game, "lives"));
    }

    @Test
    public void timedJumpLandsOnAPadAndScores() throws Exception {
        play(7);
        // The frog's centre, in river coordinates, once the jump has carried it JUMP_FRAMES frames on
        boolean jumped = false;
        for (int frame = 0; frame < 200 && !jumped; frame++) {
            float landing = canvas.scrollX + FrogCanvas.FROG_X + 12 + FrogCanvas.JUMP_FRAMES * canvas.scrollSpeed;
            for (int i = 0; i < canvas.sprites.length && !jumped; i++) {
                if (landing >= canvas.sprites[i].x + 4 && landing <= canvas.sprites[i].x + LilyPad.WIDTH - 4) {
                    key(FIRE);
                    jumped = true;
                }
            }
            paint();
        }
        assertTrue(jumped);
        for (int i = 0; i < FrogCanvas.JUMP_FRAMES; i++) {
            paint();
        }
        assertEquals(1, canvas.score);
    }

    @Test
    public void threeFallsEndTheGameAndKeepABeatenBest() throws Exception {
        FrogCanvas game = play(3);
        paintUntilLives(game, 2, 200);
        assertEquals(1, FrogMainCanvas.state);
        // A round that scored, set here as a landing would, is saved when the last life goes
        canvas.score = 5;
        paintUntilLives(game, 1, 200);
        paintUntilLives(game, 0, 200);
        assertEquals(8, FrogMainCanvas.state);
        assertEquals(5, canvas.highScore);
        MIDlet app = midlet;
        assertEquals(5, new FrogMainCanvas(app).highScore);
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
        assertEquals(scrollX, canvas.scrollX, 0f);
        key(FIRE);
        assertEquals(1, FrogMainCanvas.state);
        paint();
        assertEquals(scrollX + 1, canvas.scrollX, 0f);
        canvas.keyPressed(-6);
        assertEquals(6, FrogMainCanvas.state);
    }
}
