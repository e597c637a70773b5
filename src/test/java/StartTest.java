import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: logos, music question, title, new game to the training level, where the hero acts. */
public class StartTest {

    @Test
    public void newGameReachesTrainingLevelWhereTheHeroWalksJumpsAndAttacks() throws Exception {
        final Stage game = Phone.newGame();
        assertEquals(0, game.stage);
        assertEquals(240, Phone.canvas.getWidth());
        assertEquals(320, Phone.canvas.getHeight());
        // the tutorial talks first: fire pages its lines, and 0 skips the rest once it has begun
        for (int i = 0; i < 400 && !game.player.introDone; i++) {
            if (game.player.eventActive) {
                Phone.key(-5);
            } else if (game.player.questStage > 2) {
                Phone.key(48);
            } else {
                Phone.frames(2);
            }
        }
        assertTrue(game.player.introDone);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.state == 0;
            }
        }, 10);
        int x = game.player.posX;
        Phone.hold(-4, 6);
        assertTrue("walks right", game.player.posX > x);
        Phone.frames(3);
        assertEquals("stops when the key is let go", 0, game.player.state);
        Phone.key(-1);
        assertTrue("jumps", game.player.inAction);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return !game.player.inAction;
            }
        }, 10);
        Phone.key(-5);
        assertFalse(game.player.state == 0 && !game.player.actionDone && !game.player.waiting);
    }
}
