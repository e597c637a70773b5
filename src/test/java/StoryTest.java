import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The story: a talk in the village that sets its flag, a purchase in the shop, a trip on the world
 * map to an unlocked stage, and the last talk that leads to the ending.
 */
public class StoryTest {

    /**
     * A new game (from the title, or from play through menu 0's last row), then on to a stage as
     * the code jumps.
     */
    static Stage newGameAt(int stage) throws Exception {
        Stage game = Phone.start();
        if (game.gameState == 12) {
            Phone.key(-6);
            for (int i = 0; i < 6 && game.mode != 5; i++) {
                Phone.key(-2);
            }
            Phone.key(-5);
        } else {
            if (game.gameState < 2) {
                Phone.waitFor(1);
                Phone.key(-7);
            }
            Phone.waitFor(2);
            for (int i = 0; i < 5 && game.mode != 0; i++) {
                Phone.key(-1);
            }
            Phone.key(-5);
        }
        Phone.waitFor(3);
        game.stage = (byte) stage;
        game.gameState = 14;
        Phone.waitFor(12);
        return game;
    }

    /** Steps right until the hero stands in NPC i's window (it counts only while he stands). */
    static void walkToNpc(Stage game, int i) {
        for (int n = 0; n < 40 && !game.board.npcInRange[i]; n++) {
            Phone.key(-4);
        }
        assertTrue(game.board.npcInRange[i]);
    }

    /** Fire opens the talk and pages it until it closes; returns the number of presses. */
    static int talk(Stage game) {
        Phone.key(-5);
        assertEquals(12, game.player.eventId);
        int presses = 1;
        while (game.player.eventActive && game.player.eventId == 12 && presses < 60) {
            Phone.key(-5);
            presses++;
        }
        return presses;
    }

    @Test
    public void talkingToTheLeaderAcceptsTheFirstQuestAndUnlocksStage3() throws Exception {
        Stage game = newGameAt(2);
        assertFalse(game.board.unlocked[2]);
        walkToNpc(game, 3);
        assertEquals(14, talk(game));
        assertTrue(game.player.zhugeQuest);
        assertTrue(game.board.unlocked[2]);
        // screen 5 (menu 1, fourth row) lists the quest this flag stands for
        Phone.key(-7);
        for (int i = 0; i < 3; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        assertEquals(5, game.player.eventId);
        Phone.key(-7);
        Phone.key(-7);
        assertFalse(game.player.eventActive);
    }

    @Test
    public void theShopkeeperSellsAPotionForItsPrice() throws Exception {
        Stage game = newGameAt(2);
        game.player.gold = 1000;
        walkToNpc(game, 1);
        talk(game);
        assertEquals(13, game.player.eventId);
        Phone.key(-5);
        assertEquals(14, game.player.eventId);
        // the shop's list leaves the clip on the whole screen for what is drawn after it
        Graphics g = Image.createImage(240, 320).getGraphics();
        Phone.canvas.paint(g);
        assertEquals(240, g.getClipWidth());
        assertEquals(320, g.getClipHeight());
        Phone.key(-5);
        assertTrue(game.panelOpen);
        Phone.key(-5);
        assertFalse(game.panelOpen);
        assertEquals(1000 - game.itemTable.itemStats[96][7], game.player.gold);
        assertEquals(96, game.player.inventory[0][0]);
        assertEquals(1, game.player.inventory[0][1]);
        Phone.key(-7);
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertFalse(game.player.eventActive);
    }

    /** Left moves the marker to node 3; fire is taken once it has arrived there. */
    static void chooseNode3(final Stage game) {
        Phone.key(-3);
        assertEquals(3, game.cursorPosition[2]);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.mapCursorReady;
            }
        }, 10);
        Phone.key(-5);
    }

    @Test
    public void theWorldMapTakesTheHeroToAnUnlockedStageOnly() throws Exception {
        final Stage game = newGameAt(2);
        Phone.canvas.keyPressed(-4);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.eventId == 6 && game.mapCursorReady;
            }
        }, 20);
        Phone.canvas.keyReleased(-4);
        Phone.frames(2);
        assertEquals(2, game.cursorPosition[2]);
        chooseNode3(game);
        assertFalse(game.player.eventActive);
        assertEquals(12, game.gameState);
        assertEquals(2, game.stage);
        // as the leader's talk sets it
        game.board.unlocked[2] = true;
        Phone.canvas.keyPressed(-4);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.eventId == 6 && game.mapCursorReady;
            }
        }, 10);
        Phone.canvas.keyReleased(-4);
        chooseNode3(game);
        assertEquals(3, game.stage);
        Phone.waitFor(11);
        Phone.waitFor(12);
        assertEquals(0, game.player.posX);
    }

    @Test
    public void afterCaoPisTalkTheLastTalkInTheVillageLeadsToTheEnding() throws Exception {
        final Stage game = newGameAt(8);
        // as the leader's last talk sets it
        game.player.bossFlag = true;
        // the first scene opens where the stage starts; its end moves the trigger to x 1720
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.eventId == 18;
            }
        }, 5);
        for (int i = 0; i < 20 && game.player.eventActive; i++) {
            Phone.key(-5);
        }
        assertEquals(1720, game.dialogue.triggerX);
        game.offsetX = -1600;
        game.player.posX = 1710;
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.eventId == 18;
            }
        }, 5);
        for (int i = 0; i < 20 && game.player.eventActive; i++) {
            Phone.key(-5);
        }
        assertTrue(game.board.guanyuDone);
        game.stage = 2;
        game.gameState = 14;
        Phone.waitFor(12);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                // its text is set by the scene's first paint; a key before that finds none
                return game.player.eventId == 25 && game.player.dialogData != null;
            }
        }, 5);
        for (int i = 0; i < 10 && game.gameState == 12; i++) {
            Phone.key(-5);
        }
        Phone.waitFor(2);
    }
}
