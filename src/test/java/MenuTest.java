import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The two soft-key menus, walked with the keys of the help screen: every row opens its screen and
 * backs out; the left menu's settings row turns the music on and off, the right menu's items row
 * equips a weapon through Stage.equip and drinks a potion, and its attributes row keeps or drops
 * the level-up points through the confirm panel.
 */
public class MenuTest {

    static Stage game;

    static Stage play() throws Exception {
        if (game == null) {
            game = Phone.levelOne();
        }
        assertFalse(game.player.eventActive);
        return game;
    }

    /** From play: opens a menu with its soft key, moves down to the row and chooses it. */
    static void choose(int softKey, int row) {
        Phone.key(softKey);
        for (int i = 0; i < row; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
    }

    @Test
    public void leftMenuRowsOpenTheirScreensAndSettingsTurnsTheMusicOnAndOff() throws Exception {
        final Stage game = play();
        // save and load back out to play; settings, help and about back out to the menu, which
        // the left soft key closes
        int[] screens = {19, 20, 7, 8, 9};
        for (int row = 0; row < screens.length; row++) {
            choose(-6, row);
            assertTrue(game.player.eventActive);
            assertEquals(screens[row], game.player.eventId);
            if (row == 2) {
                Phone.key(-6);
                assertTrue("yes starts the music", game.musicOn);
                assertEquals(Player.STARTED, game.bgmPlayer.getState());
                assertEquals(0, game.player.eventId);
                Phone.key(-2);
                Phone.key(-2);
                Phone.key(-5);
                assertEquals(7, game.player.eventId);
            }
            Phone.key(-7);
            if (row >= 2) {
                assertEquals(0, game.player.eventId);
                Phone.key(-6);
            }
            assertFalse(game.player.eventActive);
        }
        assertFalse("no stops the music", game.musicOn);
        assertTrue(game.bgmPlayer.getState() != Player.STARTED);
    }

    @Test
    public void rightMenuRowsOpenTheirScreensAndItemsEquipAWeaponAndDrinkAPotion() throws Exception {
        final Stage game = play();
        int[] screens = {2, 3, 4, 5, 26};
        for (int row = 0; row < screens.length; row++) {
            choose(-7, row);
            assertEquals(screens[row], game.player.eventId);
            Phone.key(-7);
            assertEquals(1, game.player.eventId);
            Phone.key(-7);
            assertFalse(game.player.eventActive);
        }
        Player2 p = game.player;
        // a weapon and a small potion in the first two slots, as a pick-up puts them; health
        // down as a hit takes it
        p.inventory[0][0] = 23;
        p.inventory[0][1] = 1;
        p.inventory[1][0] = 96;
        p.inventory[1][1] = 1;
        p.health = 20;
        int old = p.equipment[0];
        int[][] stats = game.itemTable.itemStats;
        // the attack figure of the attributes screen: twice strength plus attack
        int attack = (p.strength << 1) + p.attack;
        choose(-7, 2);
        assertEquals(4, p.eventId);
        Phone.key(-5);
        assertTrue("view, use, cancel", game.panelOpen);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(23, p.equipment[0]);
        assertEquals(attack + ((stats[23][2] - stats[old][2]) << 1) + stats[23][0] - stats[old][0],
                (p.strength << 1) + p.attack);
        assertEquals("the old weapon goes back to the bag", old, p.inventory[2][0]);
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(20 + stats[96][8], p.health);
        assertEquals(-1, p.inventory[1][0]);
        Phone.key(-7);
        Phone.key(-7);
        assertFalse(p.eventActive);
    }

    @Test
    public void attributePointsAreDroppedOrKeptThroughTheConfirmPanel() throws Exception {
        final Stage game = play();
        final Player2 p = game.player;
        // kills add to experience; at the threshold update() takes a level and 2 points
        final int points = p.statPoints;
        p.experience = 10 * p.level * p.level + 120 + (game.stage << 3) * p.level;
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return p.statPoints == points + 2;
            }
        }, 5);
        int strength = p.strength;
        int endurance = p.endurance;
        choose(-7, 0);
        // above level 1 the hint comes first: fire pages it away
        for (int i = 0; i < 3 && !game.hintSeen; i++) {
            Phone.key(-5);
        }
        assertTrue(game.hintSeen);
        Phone.key(-4);
        Phone.key(-7);
        assertTrue("confirm panel", game.panelOpen);
        assertEquals(7, game.panelType);
        Phone.key(-7);
        assertEquals("dropped", 1, p.eventId);
        assertEquals(points + 2, p.statPoints);
        assertEquals(strength, p.strength);
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-2);
        Phone.key(-4);
        Phone.key(-7);
        Phone.key(-6);
        assertEquals("kept", 1, p.eventId);
        assertEquals(points, p.statPoints);
        assertEquals(strength + 1, p.strength);
        assertEquals(endurance + 1, p.endurance);
        Phone.key(-7);
        assertFalse(p.eventActive);
    }
}
