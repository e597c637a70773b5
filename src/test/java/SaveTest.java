import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The record store slots: the title's continue row on an empty slot, then in play a save from the
 * left-soft menu, a change, a load of that slot, and a load of an empty slot.
 */
public class SaveTest {

    @Test
    public void saveAndLoadThroughTheSlotsAndTheEmptySlot() throws Exception {
        final Stage game = Phone.start();
        Phone.waitFor(1);
        Phone.key(-7);
        Phone.waitFor(2);
        // title: continue opens the load screen; slot 1 is empty, so the no-save panel shows
        Phone.key(-2);
        Phone.key(-5);
        assertTrue(game.player.eventActive);
        assertEquals(20, game.player.eventId);
        Phone.key(-5);
        assertTrue("no save", game.loadFailed);
        assertEquals(2, game.gameState);
        Phone.key(-7);
        assertFalse(game.player.eventActive);
        // new game, then on to level 1 as the code jumps
        Phone.key(-1);
        Phone.key(-5);
        Phone.waitFor(3);
        game.stage = 1;
        game.gameState = 14;
        Phone.waitFor(12);
        int startX = game.player.posX;

        // left soft -> save row -> slot 2
        Phone.key(-6);
        Phone.key(-5);
        assertEquals(19, game.player.eventId);
        Phone.key(-2);
        Phone.key(-5);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return !game.panelOpen;
            }
        }, 5);
        Phone.key(-7);
        final int gold = game.player.gold;
        int points = game.player.statPoints;

        game.player.gold += 1234;
        game.player.statPoints += 77;
        Phone.hold(-4, 3);
        assertTrue("walked", game.player.posX > startX);

        // left soft -> load row -> slot 2: the level loads again with the saved values
        Phone.key(-6);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(20, game.player.eventId);
        Phone.key(-2);
        Phone.key(-5);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.gameState == 12 && game.player.gold == gold && !game.player.eventActive;
            }
        }, 30);
        assertEquals(1, game.stage);
        assertEquals(points, game.player.statPoints);
        assertEquals("back at the level start", startX, game.player.posX);

        // slot 3 is empty: the no-save panel, and the game stays as it is
        game.player.gold += 50;
        Phone.key(-6);
        Phone.key(-2);
        Phone.key(-5);
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertTrue("no save", game.loadFailed);
        Phone.frames(3);
        assertEquals(12, game.gameState);
        assertEquals(gold + 50, game.player.gold);
        Phone.key(-7);
        assertFalse(game.player.eventActive);
    }
}
