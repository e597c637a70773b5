/*
 * Runs a new game at stage 0 on a 240 by 320 canvas through the tutorial talk, then checks
 * walking, stopping, jumping, attacking and a special skill. A second test draws wrapped text on a
 * black offscreen image and checks that every white pixel falls inside the two expected line
 * bands.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The start: logos, music question, title, new game to the training level, where the hero acts;
 * the story's wrapped text.
 */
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
            } else if (game.player.tutorialStep > 2) {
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
        // After fire, at least one of these must hold: state is not 0, actionDone is set, or
        // attacking is set.
        assertFalse(game.player.state == 0 && !game.player.actionDone && !game.player.attacking);
        // the fifth special skill (7 four times, then 9) casts its own effect, kind 4, into the
        // empty slot
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.state == 0 && !game.player.busy;
            }
        }, 10);
        // Each press of 55 moves skillIndex on; at most five presses are made to reach index 4.
        for (int i = 0; i < 5 && game.player.skillIndex != 4; i++) {
            Phone.key(55);
        }
        Phone.key(57);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return game.player.effects[0] != null;
            }
        }, 10);
        // effects[0] was empty before the cast, so the new effect lands in slot 0.
        assertEquals(4, game.player.effects[0].kind);
    }

    @Test
    public void wrappedTextStartsWhereItsCallerSaysAtItsLineSpacing() throws Exception {
        Phone.start();
        Image img = Image.createImage(240, 320);
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // the first two lines of twelve, from (100, 150), 30 px apart
        ImageRenderer.drawWrappedText(g, "一二三四五六七八九十百千一二三四五六七八九十百千万", 24, 100, 150, 30);
        int[] px = new int[240 * 320];
        img.getRGB(px, 0, 240, 0, 0, 240, 320);
        int h = g.getFont().getHeight();
        int[] lines = new int[2];
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                // Only the low 24 bits are compared, so alpha does not count.
                if ((px[y * 240 + x] & 0xFFFFFF) == 0xFFFFFF) {
                    // With a font height of 16, lit rows may only be 150 to 165 or 180 to 195, and
                    // never left of x 100.
                    assertTrue(x >= 100 && (y >= 150 && y < 150 + h || y >= 180 && y < 180 + h));
                    lines[y < 180 ? 0 : 1]++;
                }
            }
        }
        // Both lines must have drawn at least one pixel.
        assertTrue(lines[0] > 0 && lines[1] > 0);
    }
}
