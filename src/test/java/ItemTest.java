import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Chests on level 1: the hero's attack opens one, it may leave an item, and down picks the item up. */
public class ItemTest {

    @Test
    public void chestHitUntilItDropsAndTheDropIsPickedUp() throws Exception {
        final Stage game = Phone.newGame();
        // a chest leaves an item on about half of the hits on level 1; each load brings it back
        boolean dropped = false;
        for (int attempt = 0; attempt < 12 && !dropped; attempt++) {
            game.stage = 1;
            game.gameState = 14;
            Phone.until(new Phone.Condition() {
                public boolean holds() {
                    return game.gameState == 12;
                }
            }, 60);
            // the first chest of level 1 stands at x 50 on the ledge at y 175
            game.player.posX = 20;
            game.player.posY = 175;
            Phone.frames(3);
            Phone.key(-5);
            // the hit chest blinks for five draws before it leaves its item
            for (int i = 0; i < 20 && !game.overItem; i++) {
                Phone.frames(1);
            }
            dropped = game.overItem;
        }
        assertTrue("a chest left an item under the hero", dropped);
        int code = game.dropCode;
        Phone.key(-2);
        assertEquals(code, game.player.inventory[0][0]);
        assertEquals(1, game.player.inventory[0][1]);
        Phone.frames(2);
        assertFalse("the item is gone from the ground", game.overItem);
    }
}
