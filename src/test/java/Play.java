/*
 * Base class of the tests: its helpers drive the emulated game only with key events and by polling
 * GameCanvas's public fields. Each helper waits on lastFrameTime, so the game loop sees every key
 * press for whole frames. The start-up helpers build on each other, from the splash to the sound
 * prompt to the title to map 1. midlet and game are static and shared by a class's tests.
 */
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/**
 * Plays GameMidlet in MicroEmulator the way a player does: from the start, through the splash and
 * the opening, with key presses. GameCanvas keeps its start-up progress in static fields, so each
 * test class starts the game once (surefire gives every class its own JVM).
 */
public abstract class Play {
    /** Key codes as Canvas.keyPressed sees them. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = 53, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static GameMidlet midlet;
    static GameCanvas game;

    /** Starts GameMidlet and waits through the splash and the logos for the sound prompt. */
    static void startToSoundPrompt() throws Exception {
        midlet = EmuHarness.start(GameMidlet.class, 20000);
        // State 4 is the sound prompt.
        waitFor(() -> GameCanvas.instance != null && GameCanvas.instance.state == 4);
        game = GameCanvas.instance;
    }

    /** Through the opening with music off, to the title menu. */
    static void startToTitle() throws Exception {
        startToTitle(RIGHT_SOFT);
    }

    /** Through the opening, music on (left soft) or off (right soft), to the title menu. */
    static void startToTitle(int soundKey) throws Exception {
        startToSoundPrompt();
        key(soundKey);
        waitFor(() -> game.state == 1 && game.phase == 0);
    }

    /** New game from the title menu: the story page skipped, map 1 loaded and its opening played. */
    static void startNewGame() throws Exception {
        startToTitle();
        newGame();
    }

    static void newGame() throws Exception {
        select(0);
        key(FIRE);
        // Phase 7 is the story page, and right soft skips it.
        waitFor(() -> game.phase == 7);
        key(RIGHT_SOFT);
        // chapterId 1 with phase 0 means map 1 is shown and its opening has played.
        waitFor(() -> game.state == 2 && game.phase == 0 && game.chapterId == 1);
    }

    /** Moves the title menu's highlight to entry with the down key. */
    static void select(int entry) throws Exception {
        while (game.menuCursor != entry) {
            key(DOWN);
        }
    }

    /** Presses a key for two frames of the game loop, then releases it. */
    static void key(int code) throws Exception {
        EmuHarness.keys().keyPressed(code);
        // The key is held two frames so at least one whole frame sees it down, and one frame
        // follows the release so the next press starts fresh.
        frames(2);
        EmuHarness.keys().keyReleased(code);
        frames(1);
    }

    /** One step on the map: the key, then the walk until the hero stands again. */
    static void step(int code) throws Exception {
        key(code);
        // walkState 1 with walkStep 0 means the hero stands still, so the next step can't start
        // during this walk.
        waitFor(() -> game.walkState == 1 && game.walkStep == 0);
        frames(1);
    }

    /** Holds a key until the condition holds, then releases it. */
    static void hold(int code, BooleanSupplier until) throws Exception {
        EmuHarness.keys().keyPressed(code);
        waitFor(until);
        EmuHarness.keys().keyReleased(code);
        frames(1);
    }

    /** Waits until the game loop has run n more frames. */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            long last = game.lastFrameTime;
            // The game loop updates lastFrameTime once per frame, so a changed value means a frame
            // has passed.
            waitFor(() -> game.lastFrameTime != last);
        }
    }

    /** Pages through the dialog that is up with the 5 key until it closes. */
    static void closeDialog() throws Exception {
        // At most 20 presses are made, then the assertion fails instead of looping forever.
        for (int i = 0; i < 20 && game.actionsDisabled; i++) {
            key(FIRE);
        }
        assertTrue("the dialog closes", !game.actionsDisabled);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Every wait is capped at 30 s, and a timeout fails the test.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
