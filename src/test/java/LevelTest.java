import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Levels 0 to 9 as the code jumps to them (stage = N, then state 14): each loads with nothing
 * thrown and the hero standing. On level 1 walking right reaches the puzzle scenes, the boss runs
 * in from beyond the screen, hurts the hero, loses health to a skill, is hit until it falls, and the exit then leads back
 * to level 0. On levels 6 and 8 a beaten boss sets what the level reads next.
 */
public class LevelTest {

    static Stage game;
    /** What the game prints: its catch blocks print what they catch on System.out. */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    static Stage play() throws Exception {
        if (game == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    out.write(b);
                    log.write(b);
                }
            }, true));
            game = Phone.newGame();
        }
        return game;
    }

    static void waitForPlay() {
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.gameState == 12;
            }
        }, 30);
    }

    /**
     * Returns between two frames, as a key press arrives: board.update runs once in each play
     * update, and the paint follows within a few milliseconds.
     */
    static void betweenFrames() throws InterruptedException {
        int cloud = game.board.cloud1X;
        while (game.board.cloud1X == cloud) {
            Thread.sleep(1);
        }
        Thread.sleep(20);
    }

    /**
     * Jumps as the level exits do (state first, then the level), once a load under way has ended:
     * state 14 in the middle of a load restarts no step.
     */
    static void load(int stage) throws InterruptedException {
        waitForPlay();
        betweenFrames();
        game.gameState = 14;
        game.stage = (byte) stage;
        Phone.frames(1);
        waitForPlay();
        // a scene that starts where the hero stands opens on the first updates
        Phone.frames(2);
    }

    /** Pages the open scene with fire until it closes. */
    static void page() {
        for (int i = 0; i < 60 && game.player.eventActive; i++) {
            Phone.key(-5);
        }
    }

    /** Holds right, paging each scene on the way, until the condition holds. */
    static void walkRight(Phone.Condition until) {
        for (int i = 0; i < 400 && !until.holds(); i++) {
            if (game.player.eventActive) {
                Phone.canvas.keyReleased(-4);
                page();
            }
            Phone.canvas.keyPressed(-4);
            Phone.frames(1);
        }
        Phone.canvas.keyReleased(-4);
        Phone.frames(1);
    }

    /** Fire until the boss has fallen (the level may be left at once, and its boss dropped). */
    static void fight(Boss boss) {
        for (int i = 0; i < 300 && !boss.cleared; i++) {
            page();
            Phone.key(-5);
        }
    }

    /** Paints a frame as the phone does, between two frames, and looks for the colour in it. */
    static boolean drawn(int rgb) throws InterruptedException {
        betweenFrames();
        Image img = Image.createImage(240, 320);
        synchronized (Phone.canvas) {
            Phone.canvas.paint(img.getGraphics());
        }
        int[] px = new int[240 * 320];
        img.getRGB(px, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xFFFFFF) == rgb) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyLevelLoadsWithNothingThrownAndTheHeroStanding() throws Exception {
        play();
        log.reset();
        for (int stage = 0; stage <= 9; stage++) {
            load(stage);
            int y = game.player.posY;
            Phone.frames(4);
            assertEquals("level " + stage + " loads", 12, game.gameState);
            assertEquals("the hero stands on level " + stage, 0, game.player.state);
            assertEquals("and does not fall on level " + stage, y, game.player.posY);
        }
        String printed = log.toString("UTF-8");
        assertTrue(printed, printed.indexOf("Exception") < 0);
    }

    @Test
    public void levelOneBossRunsInFightsFallsAndTheExitLeadsBack() throws Exception {
        play();
        load(1);
        assertEquals("an enemy on every point", game.enemyPositions.length, game.enemies.length);
        assertTrue("the boss waits beyond the map", game.boss.x > 24 * 80);
        // past the well (x 1740) the scenes play; the last one arms the boss, then on to the exit
        walkRight(new Phone.Condition() {
            public boolean holds() {
                return game.dialogue.flags[3] && game.player.posX > 1850;
            }
        });
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.boss.x < 24 * 80;
            }
        }, 10);
        assertTrue("the boss is drawn", drawn(0x9020B0));
        // the hero waits until the boss reaches him and strikes
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.health < 100;
            }
        }, 10);
        final Boss boss = game.boss;
        final int full = boss.health;
        // a skill (key 9, no fire press) hurts it as his strikes do
        Phone.key(57);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return boss.health < full;
            }
        }, 5);
        assertTrue("the hero's skill hurts the boss", boss.health < full);
        int health = boss.health;
        fight(boss);
        assertTrue("the hero's attacks hurt the boss", boss.health < health);
        assertTrue("the boss fell", boss.cleared);
        // standing in the exit zone with the boss beaten takes the hero back to level 0
        walkRight(new Phone.Condition() {
            public boolean holds() {
                return game.stage == 0;
            }
        });
        assertEquals(0, game.stage);
        assertTrue(game.player.returnedToTown);
    }

    @Test
    public void beatenBossOpensLevelSixLastScene() throws Exception {
        play();
        // level 6: the phone call plays at the start and moves the next scene to x 1720 at the top
        // of the slope; the hero is put just before it, with the camera, as a load puts him
        load(6);
        page();
        betweenFrames();
        game.player.posX = 1690;
        game.player.posY = 156;
        game.offsetX = -1600;
        runToBoss();
        assertEquals("the scene after the fight played", 3, game.dialogue.endingBranch);
        assertTrue(game.board.chaseDone);
    }

    /** Walks into the boss's scene, then beats the boss, brought down to its last point. */
    static void runToBoss() {
        final int scenes = game.dialogue.endingBranch + game.dialogue.battleBranch;
        walkRight(new Phone.Condition() {
            public boolean holds() {
                return game.dialogue.endingBranch + game.dialogue.battleBranch > scenes;
            }
        });
        Boss boss = game.boss;
        boss.health = 1;
        fight(boss);
        assertTrue(boss.cleared);
        Phone.frames(2);
        page();
    }
}
