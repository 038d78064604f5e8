package GalbeRia;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play screen. It is not a Canvas: FrogMainCanvas hands it paint, keys and pointer while
 * state is 1 and paces the frames. Each paint advances the game one frame, then draws it.
 */
final class FrogCanvas {
    // The frog's fixed screen x, and the screen y where the pads and the nest float
    static final int FROG_X = 48;
    /**
     * JUMP_FRAMES and WATER_Y are read by the tests, so a change here moves what they expect.
     */
    static final int WATER_Y = 220;
    // A jump lasts this many frames while the river moves under the frog
    static final int JUMP_FRAMES = 32;
    /**
     * Peak height of the jump arc in pixels.
     */
    private static final int JUMP_HEIGHT = 48;
    // Frames each fall or splash image shows, and frames the landing ripple shows
    private static final int FALL_STEP = 3;
    private static final int RIPPLE_FRAMES = 8;

    private FrogMainCanvas main;
    private Image frogImage;
    private Image padImage;
    private int lives = 3;
    // River x of the nest under the frog
    private float nestX;
    // The pad the frog stands on, null on the nest
    private LilyPad pad;
    // Frames left in the current jump, 0 while standing
    private int jumpFrame;
    // Frames into the current fall, -1 while not falling
    private int fallFrame = -1;
    private int rippleFrame;

    FrogCanvas(FrogMainCanvas main) throws IOException {
        this.main = main;
        frogImage = Image.createImage("/frog.png");
        padImage = Image.createImage("/pad.png");
        // Score, scroll and speed live on main and outlast a game, so each new game resets them
        // here.
        main.score = 0;
        main.scrollX = 0f;
        main.scrollSpeed = 1f;
        main.sideIndex = 0;
        // A key started game comes with the menu's selection, which would light the pause button
        main.selection = 0;
        main.stopGoMusic();
        // The nest starts centred under the frog, so the first frames stand on it.
        nestX = frogX() - main.nestImage.getWidth() / 2;
        // Chosen so the first pad's left edge lands one gap past the nest's right edge.
        float x = nestX + main.nestImage.getWidth() - LilyPad.WIDTH;
        for (int i = 0; i < main.sprites.length; i++) {
            x += LilyPad.WIDTH + gap();
            // The opening pads never hide.
            main.sprites[i].place(x, false);
        }
    }

    // River x of the frog's centre
    private float frogX() {
        return main.scrollX + FROG_X + frogImage.getWidth() / 2;
    }

    /**
     * A jump covers d of river. Taking off anywhere on a pad and landing anywhere on the next,
     * it crosses gaps from d - 2 pad widths to d; these stay inside that.
     */
    private int gap() {
        int d = (int) (JUMP_FRAMES * main.scrollSpeed);
        // At speed 1, d is 32 and the gap is 24 minus 0 to 15, so 9 to 24. nextInt needs a
        // positive bound, so scrollSpeed must keep d at 2 or more.
        return d - 8 - main.random.nextInt(Math.min(d / 2, 80));
    }

    private boolean overNest() {
        return frogX() >= nestX && frogX() <= nestX + main.nestImage.getWidth();
    }

    final void paint(Graphics g) {
        step();
        draw(g);
    }

    private void step() {
        main.scrollX += main.scrollSpeed;
        // The side tile at the left edge, e.g. 250 of scroll over 240 wide tiles is tile 1,
        // wrapped by the tile count.
        main.sideIndex = ((int) main.scrollX / main.sideImages[0].getWidth()) % main.sideImages.length;
        for (int i = 0; i < main.sprites.length; i++) {
            LilyPad p = main.sprites[i];
            // A pad gone off the left comes back after the rightmost one
            if (p.x + LilyPad.WIDTH < main.scrollX) {
                // Starting from nestX puts recycled pads after a nest re-centred ahead of them by
                // a lost life.
                float right = nestX;
                for (int j = 0; j < main.sprites.length; j++) {
                    right = Math.max(right, main.sprites[j].x);
                }
                // One new pad in four hides.
                p.place(right + LilyPad.WIDTH + gap(), main.random.nextInt(4) == 0);
            }
            if (p.sinkFrame > 0) {
                // Once started by a landing, a pad sinks on its own whether or not the frog is
                // still on it.
                p.sinkFrame++;
            }
        }
        if (rippleFrame > 0) {
            rippleFrame--;
        }
        // A fall overrides everything, and a frog in the air is not checked for support until it
        // lands.
        if (fallFrame >= 0) {
            // Three fall images, then four splash images, then the life is gone
            if (++fallFrame == 7 * FALL_STEP) {
                loseLife();
            }
        } else if (jumpFrame > 0) {
            if (--jumpFrame == 0) {
                land();
            }
        } else if (pad != null ? !pad.isUnder(frogX()) : !overNest()) {
            fall();
        }
    }

    private void land() {
        pad = null;
        for (int i = 0; i < main.sprites.length; i++) {
            // If two pads were under the frog, the later one in the array wins.
            if (main.sprites[i].isUnder(frogX())) {
                pad = main.sprites[i];
            }
        }
        if (pad == null && !overNest()) {
            fall();
            return;
        }
        rippleFrame = RIPPLE_FRAMES;
        // Nest landings and repeat landings never score or restart a sink.
        if (pad != null && !pad.scored) {
            pad.scored = true;
            main.score++;
            if (main.score % 10 == 0) {
                // E.g. the 10th scored pad raises speed to 1.25, and jumps then cover 40 of river.
                main.scrollSpeed += 0.25f;
            }
            if (pad.hiding) {
                pad.sinkFrame = 1;
            }
        }
    }

    private void fall() {
        // A fall can start on the very frame a jump ends.
        main.stopJumpMusic();
        main.playFallMusic();
        fallFrame = 0;
    }

    private void loseLife() {
        fallFrame = -1;
        lives--;
        if (lives == 0) {
            main.saveScore();
            // Nothing else updates highScore after start, and the High Score screen reads it
            if (main.score > main.highScore) {
                main.highScore = main.score;
            }
            FrogMainCanvas.state = 8;
        } else {
            // Without a new nest under the frog, the next frame would find no support and fall
            // again.
            nestX = frogX() - main.nestImage.getWidth() / 2;
            pad = null;
        }
    }

    private void jump() {
        // Presses during a jump or fall are dropped, not queued.
        if (jumpFrame == 0 && fallFrame < 0) {
            main.playJumpMusic();
            jumpFrame = JUMP_FRAMES;
        }
    }

    private void draw(Graphics g) {
        int w = main.sideImages[0].getWidth();
        // E.g. scrollX 250 with 240 wide tiles draws one tile at -10 and the next at 230; two
        // tiles fill the screen only while a tile is at least as wide.
        int shift = (int) main.scrollX % w;
        g.drawImage(main.sideImages[main.sideIndex], -shift, 0, 0);
        g.drawImage(main.sideImages[(main.sideIndex + 1) % main.sideImages.length], w - shift, 0, 0);
        g.drawImage(main.nestImage, (int) (nestX - main.scrollX), WATER_Y, 0);
        for (int i = 0; i < main.sprites.length; i++) {
            main.sprites[i].paint(g, padImage, main.hideImages, (int) (main.sprites[i].x - main.scrollX), WATER_Y);
        }
        if (rippleFrame > 0) {
            g.drawImage(main.explosionImages[0], FROG_X - 4, WATER_Y - 10, 0);
        }
        int frogY = WATER_Y - frogImage.getHeight();
        if (fallFrame < 0) {
            // A parabola over the jump's frames, 0 while standing
            int up = JUMP_FRAMES - jumpFrame;
            // Peaks at mid jump: up and jumpFrame are both 16, and 4 * 48 * 256 / 1024 is 48.
            g.drawImage(frogImage, FROG_X, frogY - 4 * JUMP_HEIGHT * up * jumpFrame / (JUMP_FRAMES * JUMP_FRAMES), 0);
        } else if (fallFrame < 3 * FALL_STEP) {
            // Frames 0 to 8 show fall images 0 to 2 while the frog sinks 2 pixels a frame.
            g.drawImage(main.fallImages[fallFrame / FALL_STEP], FROG_X, frogY + 2 * fallFrame, 0);
        } else {
            // Frames 9 to 20 show splash images 0 to 3.
            g.drawImage(main.explosionUpImages[fallFrame / FALL_STEP - 3], FROG_X - 4, WATER_Y - 24, 0);
        }
        g.drawImage(main.scoreImage, 0, 0, 0);
        main.drawNumber(g, main.score, main.scoreImage.getWidth() + 2, 1);
        int barX = (int) main.screenWidth - main.lifeBar.getWidth();
        // Multiplied before dividing, so 2 lives show two thirds of the bar.
        g.setClip(barX, 0, main.lifeBar.getWidth() * lives / 3, main.lifeBar.getHeight());
        g.drawImage(main.lifeBar, barX, 0, 0);
        // screenHeight was read before full screen mode, so the clip goes back to the canvas size
        g.setClip(0, 0, main.getWidth(), main.getHeight());
        if (main.selection == 1) {
            g.drawImage(main.pauseButtons[1], 0, 280, 0);
        }
        g.drawImage(main.pauseButtons[0], 0, 280, 0);
    }

    final void keyPressed(int keyCode) {
        // -6 and -7 are the soft keys
        if (keyCode == -6 || keyCode == -7) {
            FrogMainCanvas.state = 6;
        } else if (main.getGameAction(keyCode) == Canvas.FIRE) {
            jump();
        }
    }

    // action 0 press, 1 drag, 2 release, as FrogMainCanvas hands them on
    final void handlePointer(int action, int x, int y) {
        boolean onPause = FrogMainCanvas.overlaps(0.0f, 280.0f, main.pauseButtons[0].getWidth() / 2, main.pauseButtons[0].getHeight() / 2, x, y, 2.0f);
        // The button stays lit while pressed or dragged over it and goes dark on release.
        main.selection = onPause && action != 2 ? 1 : 0;
        // Only a release acts, so a press dragged off the pause button ends in a jump.
        if (action == 2) {
            if (onPause) {
                FrogMainCanvas.state = 6;
            } else {
                jump();
            }
        }
    }
}
