import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in a headless MicroEmulator with the 240x320 device, as the README's start
 * command does, and drives it as the phone does: keys go to the canvas, the game's own thread runs
 * the updates. One emulator per test JVM (surefire forks one per test class).
 */
public final class Phone {

    public static GameCanvas canvas;
    public static Stage game;

    public interface Condition {
        boolean holds();
    }

    public static synchronized Stage start() throws Exception {
        if (game == null) {
            new Thread() {
                public void run() {
                    Headless.main(new String[] {"--device", "device/device.xml", "--rms", "memory",
                            "--appclassloader", "system", "GameMIDlet"});
                }
            }.start();
            until(new Condition() {
                public boolean holds() {
                    // Display.getDisplay called before startApp's own call makes a second Display
                    return MIDletBridge.getCurrentMIDlet() != null
                            && MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess() != null
                            && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas;
                }
            }, 60);
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            game = canvas.game;
        }
        return game;
    }

    /** Starts the game, answers the music question with no and begins a new game. */
    public static Stage newGame() throws Exception {
        start();
        until(new Condition() {
            public boolean holds() {
                return game.gameState == 1;
            }
        }, 20);
        key(-7);
        until(new Condition() {
            public boolean holds() {
                return game.gameState == 2;
            }
        }, 20);
        key(-5);
        until(new Condition() {
            public boolean holds() {
                return game.gameState == 12 && game.player.eventActive;
            }
        }, 60);
        return game;
    }

    /** New game, then on to level 1 as the code jumps (level 0's tutorial would hold the keys). */
    public static Stage levelOne() throws Exception {
        start();
        waitFor(1);
        key(-7);
        waitFor(2);
        key(-5);
        waitFor(3);
        game.stage = 1;
        game.gameState = 14;
        waitFor(12);
        return game;
    }

    /** Waits until the game is in the given top-level state (Stage.gameState). */
    public static void waitFor(final int state) {
        until(new Condition() {
            public boolean holds() {
                return game.gameState == state;
            }
        }, 30);
    }

    public static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        frames(1);
        canvas.keyReleased(keyCode);
        frames(1);
    }

    /** Holds a key down for the given number of frames. */
    public static void hold(int keyCode, int n) {
        canvas.keyPressed(keyCode);
        frames(n);
        canvas.keyReleased(keyCode);
        frames(1);
    }

    public static void frames(int n) {
        try {
            Thread.sleep(n * 110L);
        } catch (InterruptedException e) {
        }
    }

    public static void until(Condition c, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            frames(1);
        }
    }
}
