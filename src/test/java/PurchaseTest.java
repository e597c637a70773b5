/*
 * Drives the purchase list through key presses on one shared level-one Stage and checks what each
 * billing answer grants. play() builds that stage once, so both tests run on the same game and
 * each closes the menu it opened. purchase() follows a row through state 19, panel 8 and back to
 * play, and granted() turns the rewardable values into one string so a before-and-after comparison
 * catches any grant. The paid test swaps in a service that always pays and puts the default back
 * in a finally block, so later tests again get unpaid answers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The purchase list (right-soft menu, last row, screen 26): each row enters state 19, which asks
 * the billing stand-in, shows panel 8 and goes back to play; the aid is granted only when the
 * answer is paid.
 */
public class PurchaseTest {

    /**
     * Shared by every test in the class; state one test leaves behind, such as gold or an open
     * menu, is what the next test starts from.
     */
    static Stage game;

    /**
     * Builds level one on the first call only; later calls return the same Stage.
     */
    static Stage play() throws Exception {
        if (game == null) {
            game = Phone.levelOne();
        }
        return game;
    }

    /** In state 19 until panel 8 shows, then back to play. */
    static void purchase() {
        Phone.waitFor(19);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                // The wait gives up after the limit of 5 passed to until.
                return Phone.game.panelOpen && Phone.game.panelType == 8;
            }
        }, 5);
        // State 12 is play; the panel must already be shut by the time it is reached.
        Phone.waitFor(12);
        assertFalse(Phone.game.panelOpen);
    }

    static String granted(Stage game) {
        Player2 p = game.player;
        StringBuffer b = new StringBuffer();
        // Fields are joined by spaces, and each inventory slot is appended as id, then 'x', then
        // count, so a slot holding one item 96 reads "96x1".
        b.append(p.gold).append(' ').append(p.level).append(' ').append(p.statPoints).append(' ')
                .append(game.combo2).append(' ').append(game.bonus2).append(' ').append(game.dirtyFlag)
                .append(' ').append(game.board.unlocked[7]);
        for (int i = 0; i < p.inventory.length; i++) {
            b.append(' ').append(p.inventory[i][0]).append('x').append(p.inventory[i][1]);
        }
        return b.toString();
    }

    @Test
    public void everyRowAnsweredUnpaidShowsThePanelGrantsNothingAndPlayResumes() throws Exception {
        final Stage game = play();
        String before = granted(game);
        Phone.key(-7);
        for (int i = 0; i < 4; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        assertEquals(26, game.player.eventId);
        // The list has twelve rows; mode follows the cursor and actionType takes the chosen row's
        // index.
        for (int row = 0; row < 12; row++) {
            assertEquals(row, game.mode);
            Phone.key(-5);
            assertEquals("row " + row, row, game.actionType);
            purchase();
            assertFalse(GameState.rewardReady);
            assertEquals("row " + row, before, granted(game));
            // After each purchase the list stays on screen 26, so one press moves to the next row.
            assertEquals(26, game.player.eventId);
            Phone.key(-2);
        }
        Phone.key(-7);
        Phone.key(-7);
        assertFalse(game.player.eventActive);
        // the world map's purchase (node 8) sets the same three values from play
        game.actionType = 12;
        game.coins = 2;
        game.gameState = 19;
        purchase();
        assertEquals(before, granted(game));
    }

    @Test
    public void aRowAnsweredPaidGrantsItsAid() throws Exception {
        final Stage game = play();
        int gold = game.player.gold;
        GameState.service = new Purchase() {
            public boolean pay(int type) {
                return true;
            }
        };
        try {
            Phone.key(-7);
            for (int i = 0; i < 4; i++) {
                Phone.key(-2);
            }
            Phone.key(-5);
            Phone.key(-5);
            purchase();
            assertTrue(GameState.rewardReady);
            // Row 0, when paid, adds 3000 gold.
            assertEquals(gold + 3000, game.player.gold);
        } finally {
            GameState.service = new Purchase();
        }
        Phone.key(-7);
        Phone.key(-7);
        assertFalse(game.player.eventActive);
    }
}
