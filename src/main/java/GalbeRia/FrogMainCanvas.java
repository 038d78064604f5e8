/*
 * Runs the game's outer shell as a state machine: the static state picks which screen paint draws
 * and where pointer and key events go, and state 1 hands both to a FrogCanvas built each time Play
 * is chosen. The constructor loads every image once, creates three MIDI players and reads the best
 * score from a record store, so the canvas is ready before the first paint. paint both draws the
 * current screen and drives timing: it requests the next repaint, walks the logo, splash and menu
 * intro through its sleeps, and starts the game-over tune once per game-over screen. Sound
 * playback rebuilds a finished player before starting it again, and saveScore keeps the best score
 * as a single decimal-text record.
 */
package GalbeRia;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * run only queues repaints in a loop; drawing, frame pacing and the intro timing all happen in
 * paint.
 */
public final class FrogMainCanvas extends Canvas implements Runnable {
    // Reference to MIDlet
    private MIDlet midlet;
    /**
     * Left null if opening fails, in which case loadBestScore falls into its catch and the best
     * score stays 0.
     */
    private RecordStore recordStore = null;
    /**
     * Flipped by menu item 5; the play methods check it, while the stop methods stop their player
     * regardless.
     */
    private boolean soundOn = true;

    // Canvas state: 0 logo, 1 game, 2 menu, 3 help, 4 high score, 6 pause, 7 about, 8 game over, 9 splash
    static int state;
    /**
     * Read before setFullScreenMode is called, so these hold the size the canvas reported at that
     * moment; paint mixes them with live getWidth and getHeight calls.
     */
    float screenWidth;
    float screenHeight;
    /**
     * 0 while the second splash is up, 1 once the menu is first shown, 2 after the intro's last
     * pause; paint reads it after a state 0 frame.
     */
    private int introStep = 0;
    /**
     * 0 means nothing highlighted. On the menu 1 to 6 are play, high score, help, about, sound and
     * exit; on the pause screen 1 is resume and 2 is home; the home-button screens highlight for 1
     * or 2.
     */
    int selection;
    /**
     * Null until Play is first chosen; states 1 dispatch to it without a null check.
     */
    private FrogCanvas gameScreen;
    /**
     * Ten equal-width digit cells, '0' first. Unlike the other images it is loaded with
     * createImage directly, so a missing file makes the constructor throw IOException.
     */
    private Image fontStrip;
    Image[] explosionUpImages;
    Image[] explosionImages;
    private Image[] soundIcons;
    Image scoreImage;
    Image[] homeButtons;
    Image[] pauseButtons;
    Image nestImage;
    private Image logoImage;
    private Image splashImage;
    private Image splash1Image;
    private Image gameOverImage;
    private Image highScoreTitle;
    private Image aboutUsImage;
    private Image selectAbout;
    private Image helpImage;
    private Image selectHelp;
    private Image playImage;
    private Image selectPlay;
    private Image highScoreImage;
    private Image selectHighScore;
    private Image exitImage;
    private Image selectExit;
    private Image pauseImage;
    private Image helpScreen;
    Image[] fallImages;
    Image[] hideImages;
    Image lifeBar;
    Image[] sideImages;
    /**
     * Index into sideImages for the pause screen background, 0 to 2.
     */
    int sideIndex = 0;
    int pendingCount;
    int pendingIndex;
    int spareIndex;
    int spareCount;
    Random random = new Random();
    int score;
    /**
     * Read from the store once, in the constructor, and shown on the high-score screen.
     */
    int highScore;
    float scrollX = 0f;
    float scrollSpeed = 1f;

    /**
     * Six LilyPad objects, created at the end of loadImages.
     */
    LilyPad[] sprites;
    /**
     * Overwritten by each record loadBestScore parses, so it keeps its previous value when the
     * store is empty or unreadable.
     */
    private int bestScore;
    /**
     * Any of these stays null if creation fails; the play and stop methods swallow the resulting
     * exceptions.
     */
    private Player jumpPlayer;
    private Player fallPlayer;
    private Player goPlayer;
    // Set once the go tune has been started on the current game-over screen
    private boolean goPlayed;

    /**
     * Order matters: the size is captured first, then images, players, the record store, and
     * finally the high score, which needs the store.
     */
    public FrogMainCanvas(MIDlet app) throws IOException {
        screenWidth = getWidth();
        screenHeight = getHeight();
        midlet = app;
        setFullScreenMode(true);
        state = 0;
        loadImages();
        try {
            // All three players share one try, so if the first creation throws, the later players
            // are never created and stay null.
            jumpPlayer = Manager.createPlayer(getClass().getResourceAsStream("/jump.mid"), "audio/midi");
            fallPlayer = Manager.createPlayer(getClass().getResourceAsStream("/fall.mid"), "audio/midi");
            goPlayer = Manager.createPlayer(getClass().getResourceAsStream("/go.mid"), "audio/midi");
        } catch (MediaException e) {
        } catch (IOException e) {
        }
        try {
            // Opens the store, creating it if needed; saveScore deletes and reopens it under the
            // same name.
            recordStore = RecordStore.openRecordStore("Ultimate", true);
        } catch (Exception e) {
        }
        highScore = loadBestScore();
    }

    /**
     * Each image goes through loadImage and is null if it fails to load, apart from fontStrip.
     * Each selection.png load makes a separate Image.
     */
    private void loadImages() throws IOException {
        logoImage = loadImage("/logo.jpg");
        splash1Image = loadImage("/splash1.jpg");
        splashImage = loadImage("/splash.jpg");
        fontStrip = Image.createImage("/font_strip.png");
        aboutUsImage = loadImage("/aboutus.png");
        selectAbout = loadImage("/selection.png");
        helpImage = loadImage("/help.png");
        selectHelp = loadImage("/selection.png");
        playImage = loadImage("/play.png");
        selectPlay = loadImage("/selection.png");
        highScoreImage = loadImage("/high-score.png");
        selectHighScore = loadImage("/selection.png");
        exitImage = loadImage("/exit.png");
        selectExit = loadImage("/selection.png");
        // Indexes 0 and 2 are the sound-on and sound-off icons; 1 and 3 are the highlights paint
        // draws under them.
        soundIcons = new Image[4];
        soundIcons[0] = loadImage("/s0.png");
        soundIcons[1] = loadImage("/selection.png");
        soundIcons[2] = loadImage("/s2.png");
        soundIcons[3] = loadImage("/selection.png");
        scoreImage = loadImage("/score.png");
        gameOverImage = loadImage("/over.png");
        highScoreTitle = loadImage("/hs.png");
        pauseImage = loadImage("/game_pause.png");
        homeButtons = new Image[2];
        homeButtons[0] = loadImage("/home.png");
        homeButtons[1] = loadImage("/home_select.png");
        // paint uses index 2 as the resume button and index 3 as its highlight.
        pauseButtons = new Image[4];
        pauseButtons[0] = loadImage("/pause.png");
        pauseButtons[1] = loadImage("/home_select.png");
        pauseButtons[2] = loadImage("/play_png.png");
        pauseButtons[3] = loadImage("/home_select.png");
        nestImage = loadImage("/nest.png");
        helpScreen = loadImage("/help screen.png");
        sideImages = new Image[3];
        sideImages[0] = loadImage("/side0.png");
        sideImages[1] = loadImage("/side0.png");
        sideImages[2] = loadImage("/side0.png");
        lifeBar = loadImage("/lifebar.png");
        loadImage("/egg.png");
        // Frames come from /exp/up0.png to /exp/up3.png, built by appending the index.
        explosionUpImages = new Image[4];
        for (int i = 0; i < explosionUpImages.length; i++) {
            explosionUpImages[i] = loadImage(new StringBuffer().append("/exp/up").append(i).append(".png").toString());
        }
        explosionImages = new Image[1];
        for (int i = 0; i < explosionImages.length; i++) {
            explosionImages[i] = loadImage(new StringBuffer().append("/exp/").append(i).append(".png").toString());
        }
        hideImages = new Image[2];
        hideImages[0] = loadImage("/hide.png");
        hideImages[1] = loadImage("/hide1.png");
        fallImages = new Image[3];
        fallImages[0] = loadImage("/fall1.png");
        fallImages[1] = loadImage("/fall2.png");
        fallImages[2] = loadImage("/fall3.png");
        // Six pads, each built with the no-argument LilyPad constructor.
        sprites = new LilyPad[6];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new LilyPad();
        }
    }

    /**
     * Any failure yields null, so a missing image only shows up later when something tries to draw
     * or measure it.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Pointer actions are coded 0 for press, 1 for drag and 2 for release; the menu and button
     * handlers only act on 2. States 0 and 9 have no case, so touches during the intro are
     * ignored.
     */
    public final void pointerReleased(int x, int y) {
        switch (state) {
            case 1:
                gameScreen.handlePointer(2, x, y);
                break;
            case 2:
                onMenuPointer(2, x, y);
                break;
            case 3:
            case 4:
            case 7:
            case 8:
                onHomeButtonPointer(2, x, y);
                break;
            case 6:
                onPauseScreenPointer(2, x, y);
        }
    }

    /**
     * Only the running game gets drag events.
     */
    protected final void pointerDragged(int x, int y) {
        switch (state) {
            case 1:
                gameScreen.handlePointer(1, x, y);
        }
    }

    public final void pointerPressed(int x, int y) {
        switch (state) {
            case 1:
                gameScreen.handlePointer(0, x, y);
                break;
            case 2:
                onMenuPointer(0, x, y);
                break;
            case 3:
            case 4:
            case 7:
            case 8:
                onHomeButtonPointer(0, x, y);
                break;
            case 6:
                onPauseScreenPointer(0, x, y);
        }
    }

    /**
     * Outside the game, keys are read as game actions, plus two raw key codes on the sub-screens
     * and the pause screen.
     */
    protected final void keyPressed(int keyCode) {
        switch (state) {
            case 1:
                gameScreen.keyPressed(keyCode);
                break;
            case 2:
                // The menu selection cycles through 1..6, so LEFT from 1, or from 0 where nothing
                // is highlighted yet, wraps to 6 and RIGHT from 6 wraps to 1.
                switch (getGameAction(keyCode)) {
                    case LEFT:
                        if (selection <= 1) {
                            selection = 6;
                        } else {
                            selection--;
                        }
                        break;
                    case RIGHT:
                        if (selection == 6) {
                            selection = 1;
                        } else {
                            selection++;
                        }
                        break;
                    // Mirrors the pointer release in onMenuPointer, but leaves selection as it is
                    // afterwards; with selection 0 nothing happens.
                    case FIRE:
                        switch (selection) {
                            case 1:
                                try {
                                    // A fresh game screen each time; if its constructor throws,
                                    // gameScreen keeps its old value, which is null on the first
                                    // game, while state still becomes 1.
                                    gameScreen = new FrogCanvas(this);
                                } catch (IOException e) {
                                }
                                state = 1;
                                break;
                            case 2:
                                state = 4;
                                break;
                            case 3:
                                state = 3;
                                break;
                            case 4:
                                state = 7;
                                break;
                            case 5:
                                soundOn = !soundOn;
                                break;
                            case 6:
                                // notifyDestroyed ends the MIDlet without the platform calling
                                // destroyApp.
                                midlet.notifyDestroyed();
                        }
                        break;
                }
                break;
            // Help, high score, about and game over share one rule: FIRE or key code -7 returns to
            // the menu with Play highlighted.
            case 3:
            case 4:
            case 7:
            case 8:
                switch (getGameAction(keyCode)) {
                    case FIRE:
                        state = 2;
                        selection = 1;
                }
                if (keyCode == -7) {
                    state = 2;
                    selection = 1;
                }
                break;
            // On the pause screen FIRE or key code -6 resumes the game with nothing highlighted,
            // while key code -7 goes to the menu.
            case 6:
                switch (getGameAction(keyCode)) {
                    case FIRE:
                        state = 1;
                        selection = 0;
                }
                if (keyCode == -7) {
                    state = 2;
                    selection = 1;
                }
                if (keyCode == -6) {
                    state = 1;
                    selection = 0;
                }
        }
    }

    // Draws the digits of value using the ten-glyph font strip image
    final void drawNumber(Graphics g, int value, int x, int y) {
        // String.valueOf gives at least one character, so 0 draws a single '0' glyph.
        String s = String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each character maps to a tenth of the strip, where '0' is the first cell. With
            // a 100 px strip, '7' is read from x = 70 and the i-th digit is drawn 10*i px to the
            // right. A '-' from a negative value would give a negative source offset.
            g.drawRegion(fontStrip, (c - '0') * fontStrip.getWidth() / 10, 0, fontStrip.getWidth() / 10, fontStrip.getHeight(), 0, x + (i * fontStrip.getWidth()) / 10, y, 0);
        }
    }


    /**
     * Clears to white, draws the current state's screen, then requests the next repaint and
     * sleeps, so each frame's delay depends on where the intro is.
     */
    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        switch (state) {
            case 0:
                g.drawImage(logoImage, 0, 0, 0);
                break;
            case 1:
                gameScreen.paint(g);
                break;
            case 2:
                g.drawImage(splashImage, 0, 0, 0);
                // Menu layout: a left column at x = width/40 for play, high score and help at
                // heights height/1.8, /1.45 and /1.2, and a right column at x = width/1.5 for
                // about, sound and exit. On 240x320 the left column is x = 6 at y = 177, 220 and
                // 266, and the right column is x = 160. Each highlight is drawn before its button
                // so it sits underneath.
                if (selection == 1) {
                    g.drawImage(selectPlay, (int) (getWidth() / 40f), (int) (getHeight() / 1.8f), 0);
                }
                g.drawImage(playImage, (int) (getWidth() / 40f), (int) (getHeight() / 1.8f), 0);
                if (selection == 2) {
                    g.drawImage(selectHighScore, (int) (getWidth() / 40f), (int) (getHeight() / 1.45f), 0);
                }
                g.drawImage(highScoreImage, (int) (getWidth() / 40f), (int) (getHeight() / 1.45f), 0);
                if (selection == 3) {
                    g.drawImage(selectHelp, (int) (getWidth() / 40f), (int) (getHeight() / 1.2f), 0);
                }
                g.drawImage(helpImage, (int) (getWidth() / 40f), (int) (getHeight() / 1.2f), 0);
                if (selection == 4) {
                    g.drawImage(selectAbout, (int) (getWidth() / 1.5f), (int) (getHeight() / 1.8f), 0);
                }
                g.drawImage(aboutUsImage, (int) (getWidth() / 1.5f), (int) (getHeight() / 1.8f), 0);
                // When exit is selected it is drawn only in the switch below, after selectExit, so
                // it stays on top of its highlight.
                if (selection != 6) {
                    g.drawImage(exitImage, (int) (getWidth() / 1.5f), (int) (getHeight() / 1.2f), 0);
                }
                if (!soundOn) {
                    g.drawImage(soundIcons[2], (int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), 0);
                } else {
                    g.drawImage(soundIcons[0], (int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), 0);
                }
                // Sound uses its own highlights: 1 under the on icon, 3 under the off icon, with
                // the icon redrawn over its highlight.
                switch (selection) {
                    case 5:
                        if (soundOn) {
                            g.drawImage(soundIcons[1], (int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), 0);
                            g.drawImage(soundIcons[0], (int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), 0);
                        } else {
                            g.drawImage(soundIcons[3], (int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), 0);
                            g.drawImage(soundIcons[2], (int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), 0);
                        }
                        break;
                    case 6:
                        g.drawImage(selectExit, (int) (getWidth() / 1.5f), (int) (getHeight() / 1.2f), 0);
                        g.drawImage(exitImage, (int) (getWidth() / 1.5f), (int) (getHeight() / 1.2f), 0);
                }
                break;
            case 3:
                g.drawImage(splashImage, 0, 0, 0);
                g.drawImage(helpScreen, 0, 0, 0);
                // The home button is right-aligned at a fixed y of 280; with a 240 px screen and a
                // 60 px button it sits at x = 180.
                g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                switch (selection) {
                    case 1:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        break;
                    case 2:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                }
                break;
            case 4:
                g.drawImage(splashImage, 0, 0, 0);
                g.drawImage(highScoreTitle, (int) (screenWidth / 2f), (int) (screenHeight / 4f), Graphics.HCENTER | Graphics.VCENTER);
                // Half the drawn width is digits times cell width over two, that is length *
                // stripWidth / 20. For 1234 on a 100 px strip this is 4*100/20 = 20, so the 40 px
                // number starts 20 px left of centre.
                int halfScoreWidth = String.valueOf(highScore).length() * fontStrip.getWidth() / 20;
                drawNumber(g, highScore, (int) (screenWidth / 2f) - halfScoreWidth, (int) (screenHeight / 2f) + 70);
                g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                switch (selection) {
                    case 1:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        break;
                    case 2:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                }
                break;
            case 6:
                // Pause screen: side image as background, the pause title centred, resume at (0,
                // 280) and home at the right; selection 1 highlights resume and 2 highlights home.
                g.drawImage(sideImages[sideIndex], 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(pauseImage, (int) (screenWidth / 2f), (int) (screenHeight / 2f), Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(pauseButtons[2], 0, 280, 0);
                g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                switch (selection) {
                    case 1:
                        g.drawImage(pauseButtons[3], 0, 280, 0);
                        g.drawImage(pauseButtons[2], 0, 280, 0);
                        break;
                    case 2:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                }
                break;
            case 7:
                // The about screen paints a fixed 240x320 black area and places its text at fixed
                // pixel positions.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 0, 0);
                g.drawString("Ultimate Frog Fun", 35, 51, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.drawString("About us", 70, 30, Graphics.TOP | Graphics.LEFT);
                g.drawString("Version 1.0", 70, 75, Graphics.TOP | Graphics.LEFT);
                g.drawString("Copyright 2017-18", 25, 100, Graphics.TOP | Graphics.LEFT);
                g.drawString("Developed & Published By", 0, 125, Graphics.TOP | Graphics.LEFT);
                g.drawString("Pondworks Studio", 20, 150, Graphics.TOP | Graphics.LEFT);
                g.drawString(" Pvt.Ltd.", 73, 175, Graphics.TOP | Graphics.LEFT);
                g.drawString("www.pondworks.example", 15, 200, Graphics.TOP | Graphics.LEFT);
                g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                switch (selection) {
                    case 1:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        break;
                    case 2:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                }
                break;
            case 8:
                // This runs on every repaint while the game-over screen is up, so the tune is
                // started on the first one only. A finished player is back in the PREFETCHED
                // state, which playGoMusic would rebuild and start again.
                if (!goPlayed) {
                    playGoMusic();
                    goPlayed = true;
                }
                // Jump and fall sounds are stopped on every repaint while the game-over screen is
                // up.
                stopJumpMusic();
                stopFallMusic();
                g.drawImage(splashImage, 0, 0, 0);
                g.drawImage(gameOverImage, (int) (screenWidth / 2f), (int) (screenHeight / 4f), Graphics.HCENTER | Graphics.VCENTER);
                // Same centring as the high-score screen, applied to the score of the game just
                // ended.
                halfScoreWidth = String.valueOf(score).length() * fontStrip.getWidth() / 20;
                drawNumber(g, score, (int) (screenWidth / 2f) - halfScoreWidth, (int) (screenHeight / 2f) + 70);
                g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                switch (selection) {
                    case 1:
                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        break;
                    case 2:

                        g.drawImage(homeButtons[1], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                        g.drawImage(homeButtons[0], (int) (screenWidth - homeButtons[0].getWidth()), 280, 0);
                }
                break;
            // Only the second splash is drawn here; the move to the menu happens in the intro
            // steps below.
            case 9:
                g.drawImage(splash1Image, 0, 0, 0);
        }
        // Queues the next paint, so paint keeps itself going alongside run's loop.
        repaint();
        // Intro sequence: logo, then splash, then the menu
        try {
            // Traced from start: the first paint draws the logo, sleeps 50 ms and switches to
            // state 9; the next draws the splash, sleeps 1500 ms and enters the menu with
            // introStep 1; the next sleeps another 1500 ms and sets introStep 2. After that every
            // paint sleeps 20 ms.
            if (state == 0) {
                Thread.sleep(50);
                state = 9;
                introStep = 0;
                return;
            }
            if (introStep == 0) {
                Thread.sleep(1500);
                state = 2;
                introStep = 1;
                return;
            }
            if (introStep == 1) {
                Thread.sleep(1500);
                introStep = 2;
                return;
            }
            // Steady-state pause per frame once the intro is done; these sleeps run on whichever
            // thread calls paint.
            Thread.sleep(20);
        } catch (InterruptedException ie) {
        }
    }


    /**
     * Requests a repaint every 10 ms until the thread is interrupted; repaint only queues a paint,
     * so several requests may merge into one.
     */
    public final void run() {
        try {
            while (true) {
                Thread.sleep(10);
                repaint();
            }
        } catch (InterruptedException e) {
            return;
        }
    }

    /**
     * This is a box test, not a circle test. (x1, y1) is where paint draws the image, its top-left
     * corner, so the box's centre is half a size right and down of it. Each axis is compared to
     * its half-size plus the margin. The two sides of each test are given in ints, since the
     * callers cast them.
     */
    static boolean overlaps(float x1, float y1, float halfW, float halfH, float x2, float y2, float margin) {
        // Example: a button drawn at x1 = 160 with halfW = 30 has its centre at 190; a touch at x2
        // = 200 is 10 away, within 30 + margin, so the x test passes.
        if (Math.abs(x2 - (x1 + halfW)) <= halfW + margin && Math.abs(y2 - (y1 + halfH)) <= halfH + margin) {
            return true;
        }
        return false;
    }

    /**
     * Resets selection, then tests every button in turn, so if boxes overlap the later test wins.
     * A press only highlights; a release acts on the highlight and clears it. Always returns true.
     */
    private boolean onMenuPointer(int action, int x, int y) {
        selection = 0;
        // Each hit box is the button as paint draws it, with its draw point as the top-left corner.
        if (overlaps((int) (getWidth() / 1.5f), (int) (getHeight() / 1.8f), aboutUsImage.getWidth() / 2, aboutUsImage.getHeight() / 2, x, y, 0.0f)) {
            selection = 4;
        }
        if (overlaps((int) (getWidth() / 40f), (int) (getHeight() / 1.2f), helpImage.getWidth() / 2, helpImage.getHeight() / 2, x, y, 0.0f)) {
            selection = 3;
        }
        if (overlaps((int) (getWidth() / 40f), (int) (getHeight() / 1.8f), playImage.getWidth() / 2, playImage.getHeight() / 2, x, y, 0.0f)) {
            selection = 1;
        }
        if (overlaps((int) (getWidth() / 40f), (int) (getHeight() / 1.45f), highScoreImage.getWidth() / 2, highScoreImage.getHeight() / 2, x, y, 0.0f)) {
            selection = 2;
        }
        if (overlaps((int) (getWidth() / 1.5f), (int) (getHeight() / 1.2f), exitImage.getWidth() / 2, exitImage.getHeight() / 2, x, y, 0.0f)) {
            selection = 6;
        }
        if (overlaps((int) (getWidth() / 1.5f), (int) (getHeight() / 1.45f), soundIcons[0].getWidth() / 2, soundIcons[0].getHeight() / 2, x, y, 0.0f)) {
            selection = 5;
        }
        if (action == 2) {
            switch (selection) {
                case 1:
                    try {
                        gameScreen = new FrogCanvas(this);
                    } catch (IOException e) {
                    }
                    state = 1;
                    break;
                case 2:
                    state = 4;
                    break;
                case 3:
                    state = 3;
                    break;
                case 4:
                    state = 7;
                    break;
                case 5:
                    soundOn = !soundOn;
                    break;
                case 6:
                    midlet.notifyDestroyed();
            }
            selection = 0;
        }
        return true;
    }

    /**
     * The resume button at (0, 280) is tested with the home button's size, and both boxes get a 2
     * px margin. Releasing on resume returns to the game, and releasing on home goes to the menu.
     */
    private boolean onPauseScreenPointer(int action, int x, int y) {
        selection = 0;
        if (overlaps(0.0f, 280.0f, homeButtons[0].getWidth() / 2, homeButtons[0].getHeight() / 2, x, y, 2.0f)) {
            selection = 1;
        }
        if (overlaps((int) (screenWidth - homeButtons[0].getWidth()), 280.0f, homeButtons[0].getWidth() / 2, homeButtons[0].getHeight() / 2, x, y, 2.0f)) {
            selection = 2;
        }
        if (action == 2) {
            switch (selection) {
                case 1:
                    state = 1;
                    break;
                case 2:
                    state = 2;
            }
            selection = 0;
        }
        return true;
    }

    /**
     * Only the right-hand home button is tested, with a 2 px margin; releasing on it returns to
     * the menu.
     */
    private boolean onHomeButtonPointer(int action, int x, int y) {
        selection = 0;
        if (overlaps((int) (screenWidth - homeButtons[0].getWidth()), 280.0f, homeButtons[0].getWidth() / 2, homeButtons[0].getHeight() / 2, x, y, 2.0f)) {
            selection = 1;
        }
        if (action == 2) {
            switch (selection) {
                case 1:
                    state = 2;
            }
            selection = 0;
        }
        return true;
    }

    /**
     * Does nothing when sound is off; any exception, including one from a missing player, is
     * swallowed.
     */
    public final void playJumpMusic() {
        try {
            if (soundOn) {
                // A player returns to PREFETCHED after it finishes
                // playing. Here the player is freed and rebuilt from the resource so that the next
                // start plays from the beginning.
                if (jumpPlayer != null && jumpPlayer.getState() == Player.PREFETCHED) {
                    jumpPlayer.deallocate();
                    jumpPlayer.close();
                    jumpPlayer = Manager.createPlayer(getClass().getResourceAsStream("/jump.mid"), "audio/midi");
                }
                // Calling start again while the clip is already playing is
                // skipped, so overlapping jumps do not restart the sound. If the player is null,
                // this throws and the catch silences it.
                if (jumpPlayer.getState() != Player.STARTED) {
                    jumpPlayer.start();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions are swallowed, including the one from a null player.
     */
    public final void stopJumpMusic() {
        try {
            jumpPlayer.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Same rebuild-then-start pattern as playJumpMusic, for the fall sound.
     */
    public final void playFallMusic() {
        try {
            if (soundOn) {
                if (fallPlayer != null && fallPlayer.getState() == Player.PREFETCHED) {
                    fallPlayer.deallocate();
                    fallPlayer.close();
                    fallPlayer = Manager.createPlayer(getClass().getResourceAsStream("/fall.mid"), "audio/midi");
                }
                if (fallPlayer.getState() != Player.STARTED) {
                    fallPlayer.start();
                }
            }
        } catch (Exception e) {
        }
    }

    public final void stopFallMusic() {
        try {
            fallPlayer.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Called only from paint on the first game-over frame; same rebuild-then-start pattern as the
     * other sounds.
     */
    private void playGoMusic() {
        try {
            if (soundOn) {
                if (goPlayer != null && goPlayer.getState() == Player.PREFETCHED) {
                    goPlayer.deallocate();
                    goPlayer.close();
                    goPlayer = Manager.createPlayer(getClass().getResourceAsStream("/go.mid"), "audio/midi");
                }
                if (goPlayer.getState() != Player.STARTED) {
                    goPlayer.start();
                }
            }
        } catch (Exception e) {
        }
    }

    public final void stopGoMusic() {
        // Called as a new game starts, so that its game-over screen plays the tune again
        goPlayed = false;
        try {
            goPlayer.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Reads records 1 to getNumRecords as decimal text, so the last record parsed wins; the buffer
     * starts at 5 bytes and grows to fit a larger record. A null store or an unparsable record
     * ends the loop early, and the method returns whatever bestScore holds.
     */
    private int loadBestScore() {
        try {
            byte[] record = new byte[5];
            // This loop assumes record ids run from 1 with no gaps; saveScore keeps a single
            // record in a freshly created store, whose first id is 1.
            for (int i = 1; i <= recordStore.getNumRecords(); i++) {
                if (recordStore.getRecordSize(i) > record.length) {
                    record = new byte[recordStore.getRecordSize(i)];
                }
                int len = recordStore.getRecord(i, record, 0);
                bestScore = Integer.parseInt(new String(record, 0, len));
            }
        } catch (Exception e) {
        }
        return bestScore;
    }

    /**
     * Writes only when the score beats the stored best, rereading the store each time instead of
     * relying on highScore.
     */
    public final void saveScore() {
        if (score > loadBestScore()) {
            // listRecordStores returns null when the suite has no stores, in which case the delete
            // step is skipped and the record is added to the current store.
            if (RecordStore.listRecordStores() != null) {
                try {
                    // The whole store is deleted so that only one record remains. An open store
                    // can't be deleted, so it is closed first and opened again, empty, for
                    // addRecord below.
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore("Ultimate");
                    recordStore = RecordStore.openRecordStore("Ultimate", true);
                } catch (Exception e) {
                }
            }
            // The score is stored as its decimal digits, for example 120 as the three bytes of
            // "120", which loadBestScore parses back.
            byte[] record = String.valueOf(score).getBytes();
            try {
                recordStore.addRecord(record, 0, record.length);
            } catch (Exception e) {
            }
        }
    }
}
