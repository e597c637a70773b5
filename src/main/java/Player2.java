/*
 * Models the player character of a side-scrolling game: position, animation state machine, stats,
 * equipment, inventory, quest and tutorial progress, and the menus the player drives. onKey turns
 * each key press into changes of state, eventId and the menu fields kept on the shared Stage
 * object. update() applies the per-call rules: scene triggers, tutorial timeouts, levelling, tile
 * collision, exits, and effect motion and hits. tick() steps the animation for the current state,
 * moving the hero and spawning effects into the one-slot effects pool, and paint(), paintEffects()
 * and paintLevelUp() draw the results. The methods share state through fields: tick() reads tileX
 * and tileY as last computed by update(), and eventActive with eventId gates both input and
 * movement.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class Player2
{
    /**
     * Distance the sliding cutscene figure has travelled. paint() adds 5 on each call while
     * cutsceneActive is set and clamps it at posX - 110. The figure is drawn at posX + 200 -
     * slideOffset, so it always ends at world x 310: posX 400 clamps at 290, and 400 + 200 - 290 =
     * 310. The map element then sits at slideOffset + 172, which is posX + 62.
     */
    private int slideOffset;
    /**
     * Animation counter for the sliding figure, cycled 0..11 by paint(). It is not reset when the
     * slide ends, so a later slide starts from whatever value the last one left behind.
     */
    private int cutsceneFrame;
    /**
     * Player sprite sheet. frameRects gives each cell's source rectangle, and spriteIndex, set by
     * tick(), picks the cell that paint() draws.
     */
    public Image heroImage;
    /**
     * Loaded in the constructor; no method of this class draws it.
     */
    public Image hudImage = null;
    /**
     * Holds both the skill box and the strip of skill icons. paint() draws it twice: first clipped
     * to the 30 px box, then shifted 15 px left per skillIndex inside a 15 px window so that one
     * icon shows.
     */
    private Image skillImage = null;
    /**
     * Strip drawn for effect kinds 0, 1 and 3. Each kind clips it to its own cell size and slides
     * it by stepCount cells.
     */
    public Image mustKillImage = null;
    /**
     * Effect image for kinds 2 and 4 while the player's facing is 1. It is drawn with a left
     * anchor and moved left one cell per stepCount.
     */
    public Image mustKillFImage = null;
    /**
     * Mirrored copy of mustKillFImage made by resources.mirrorImage, used for kinds 2 and 4 while
     * facing is 0. It is drawn with a right anchor and moved right one cell per stepCount, so its
     * cells are walked in the opposite direction from the plain image.
     */
    public Image mustKillFBackImage = null;
    /**
     * Shown centred over the full-screen flash of effect kind 1, after the eight strip columns are
     * drawn.
     */
    public Image mustKillLetterImage = null;
    /**
     * Dust image. paint() clips one cell of it at the trailing foot while walking (state 1), and
     * at both feet while landing (state 5).
     */
    private Image sootImage = null;
    /**
     * Mirrored dust, used for the right-hand puff during landing so the two puffs face away from
     * each other.
     */
    private Image sootSideImage = null;
    /**
     * World position of the player. posY is the bottom edge because the hero is drawn with a
     * BOTTOM anchor. The screen position is the world position plus game.offsetX and game.offsetY,
     * which every draw call here adds.
     */
    public int posX = 0;
    public int posY = 0;
    /**
     * Horizontal correction for the wider attack and skill cells. tick() zeroes it at the start of
     * every call, and only the attack, skill and charged-attack states set it. paint() subtracts
     * it for facing 0 and adds it for facing 1.
     */
    public int drawOffsetX = 0;
    /**
     * The 24 px tile under the player's centre. update() computes it, and tick() reads it in the
     * falling state to test for a landing tile. The landing state also snaps posY to tileY * 24 +
     * baseY.
     */
    private int tileX = 0;
    private int tileY = 0;
    /**
     * Raised when a skill, a potion, a shop purchase or an item pickup is refused. A successful
     * cast clears it and zeroes warningTimer. Neither field is counted down anywhere in this
     * class.
     */
    public boolean showWarning = false;
    public byte warningTimer = 0;
    /**
     * Pool of skill effects. The constructor gives it one slot, so at most one effect exists at a
     * time. The skill states of tick() fill a null slot or reuse an inactive one, and while the
     * effect is active no new one can be spawned.
     */
    public Sprite[] effects = null;
    /**
     * Selected skill, 0..4. Key '7' cycles it, key '9' casts state 13 + skillIndex, and paint()
     * shows its icon. Index 3 also lets the walk keys set moving while the player is busy casting.
     */
    public int skillIndex = 0;
    /**
     * Jump height counter. State 3 raises it 1..5 while rising, state 4 lowers it to pick each
     * fall step, and state 5 keeps lowering it until it drops below -1, then resets it to 0.
     */
    public int stepCount = 0;
    /**
     * Set by the fire key together with state 6. The attack animation only advances while it is
     * set, and the idle, walk, jump, skill and death states clear it.
     */
    public boolean attacking = false;
    /**
     * Set when key '9' casts a skill, and cleared when that skill's animation ends. While it is
     * set, the walk, jump and attack keys cannot start their actions, and a falling tile does not
     * switch the player to state 4.
     */
    public boolean busy = false;
    /**
     * Set by the jump states 2, 3 and 4 and cleared only when the landing state finishes. It
     * blocks new walks, jumps and ground attacks, and the fire key then starts the air attack
     * instead.
     */
    public boolean inAction = false;
    /**
     * Marks that the current jump has used its air attack. State 18 sets it, the landing state
     * clears it, and the fire key only starts an air attack while it is unset.
     */
    public boolean actionDone = false;
    /**
     * Hurt-flash switch and counter. update() counts flashTimer up while flashing is set, and at 8
     * resets both. paint() hides the hero on the odd counts 1, 3, 5 and 7, so the hero blinks.
     * Counts 1 and 2 also show the hurt cell and the damage number.
     */
    public boolean flashing = false;
    private boolean castFinished = false;
    private boolean screenSkillCast = false;
    private boolean chargedAttackCast = false;
    public int flashTimer = 0;
    /**
     * Row of frameRects that paint() draws. tick() normally sets it from one of the frame tables,
     * and update() sets it to 1 on death.
     */
    public int spriteIndex = 0;
    /**
     * Steps 0..3 through idleFrames. update() also uses it directly as a frameRects row to take
     * the player's width; rows 0..3 are all 46 px wide.
     */
    public int idleFrame = 0;
    /**
     * Steps 0..3 through walkFrames. paint() uses walkFrame % 3 to pick the frameSizes row for the
     * dust cell.
     */
    public int walkFrame = 0;
    /**
     * Index into deathFrames, clamped at its last entry once the animation has finished.
     */
    private byte deathFrame = 0;
    /**
     * Step through the frame table of the skill states 13..17, reset to 0 when the skill ends.
     */
    public int animStep = 0;
    /**
     * Index into jumpFrames. Take-off counts it up from 0, rising holds it at 2, falling holds it
     * at 3, and landing counts it up to 5. The landing dust reads landingSootOffsets[pose - 2].
     */
    public int pose = 0;
    /**
     * Step 0..2 through airAttackFrames, reset when the air attack drops into the fall.
     */
    private int airAttackFrame = 0;
    /**
     * Step through strikeFrames. It reaches 4 on the last attack call and is then reset to 0.
     */
    public int attackStep = 0;
    /**
     * Step through chargeFrames, counted 1..10 by the charged attack.
     */
    public int chargeStep = 0;
    /**
     * Shifts the damage number in paintEffects() down by 5 px per unit. This class never changes
     * it.
     */
    public byte hitFrame = 0;
    /**
     * Either 0 or 1. The left keys set 0 and walking then subtracts from posX; the right keys set
     * 1 and walking adds. paint() draws facing 0 with drawImageAnchored, and facing 1 with
     * drawImageRegion anchored at the sprite's right side.
     */
    public int facing = 0;
    /**
     * Cycled 0..10 by update().
     */
    private int tickCounter = 0;
    /**
     * Player state machine read by tick(). The values handled are 0 idle, 1 walk, 2 take-off, 3
     * rise, 4 fall, 5 landing, 6 attack, 8 dead, 13..17 the five skills, 18 air attack and 19
     * charged attack. onKey() and update() switch it, and tick() moves it on when an animation
     * ends.
     */
    public int state = 0;
    /**
     * Cycled 0..100 by update(). tick() advances the idle and walk frames on even values, and the
     * first two skills' frames on multiples of 4, so those two skills run about four times slower
     * than the other three.
     */
    private int animCounter = 0;
    /**
     * While set, update() moves posX 9 px per call in the facing direction, whatever the state.
     * The diagonal jump keys set it, as do the walk keys during a jump. The falling state clears
     * it at the end of its descent table or on a landing tile.
     */
    public boolean moving = false;
    /**
     * eventActive says that some menu, dialog or scene owns the keys, and eventId says which one;
     * -1 means none. While eventActive is set, walking, jumping and attacking are refused, and
     * onKey() routes keys by eventId instead.
     */
    public boolean eventActive = false;
    public byte eventId = -1;
    /**
     * Value drawn as the damage number during the hurt flash. This class only reads it.
     */
    public int damageTaken = 0;
    /**
     * Quest flags set by onKey() when conversations and scenes end. This class sets each one at
     * most once and never clears any of them. bossFlag, set once the bought item is delivered,
     * lets the map cursor trigger the action for node 8.
     */
    public boolean searchQuest = false;
    public boolean zhugeQuest = false;
    public boolean beadQuest = false;
    public boolean chaseQuest = false;
    public boolean syrupQuest = false;
    public boolean bossFlag = false;
    public boolean secondSyrupQuest = false;
    /**
     * Primary stats. constitution and endurance set the health cap, 25*constitution + 5*endurance
     * + 70 + healthBonus. spirit sets the mana cap, 5*spirit + 95 + manaBonus, and also feeds
     * skill costs and damage. strength is subtracted in the first skill's damage. The stat screen
     * raises them, and unequipping removes an item's columns 2..5.
     */
    public int constitution = 0;
    public int spirit = 0;
    public int strength = 0;
    public int endurance = 0;
    /**
     * Base attack and defense, starting at 15 and 19. Unequipping an item subtracts its columns 0
     * and 1, and every skill damage formula reads attack.
     */
    public int attack = 15;
    public int defense = 19;
    /**
     * Current health and mana, plus the bonuses that raise their caps. Potions and unequipping
     * clamp them to the caps, and death refills them to 100 and 50.
     */
    public int health = 0;
    public int healthBonus = 0;
    public int mana = 0;
    public int manaBonus = 0;
    /**
     * Money. It pays 1500 and 3000 for the two offers and the column 7 price in the shop. Selling
     * an item returns half its column 7 price.
     */
    public int gold = 0;
    /**
     * statPoints holds unspent stat points. experience is the progress toward the next level.
     */
    public int statPoints;
    /**
     * update() zeroes it on a level-up, so any excess is lost: 130 experience against a need of
     * 120 leaves 0.
     */
    public int experience;
    /**
     * Starts at 0, so in any stage the first level-up needs 10*0*0 + 120 + 8*stage*0 = 120
     * experience. Level 1 is also the only level at which the stat screen does not require its
     * paged hint first.
     */
    public byte level = 0;
    /**
     * Four slots of item ids, -1 when empty, indexed by the equipment screen's row game.mode. The
     * item in slot 0 feeds its column 0 into the skill damage formulas.
     */
    public int[] equipment =
    {
        -1, -1, -1, -1
    };
    /**
     * Twenty slots of {item id, count}. An empty slot is {-1, 0}, and a stack holds at most 20.
     * game.mode indexes it as four rows of five: left and right wrap within a row, and up and down
     * step by 5 and wrap over 20.
     */
    public int[][] inventory =
    {
        {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }, {
            -1, 0
        }
    };
    /**
     * Set by update() on a level-up. paint() runs paintLevelUp() while it is set, and
     * paintLevelUp() clears it after its last step. update() takes no new level while it is set.
     */
    public boolean levelUpPending = false;
    /**
     * Loaded by the first paintLevelUp() call, which returns without drawing, so that call only
     * loads the images.
     */
    private Image levelUpImage = null;
    private Image arrowImage = null;
    /**
     * Frame of the level-up effect, counted 0..12 and reset together with levelUpPending.
     */
    private int levelUpStep = 0;
    /**
     * Offset added to tileY * 24 when landing snaps posY to the ground. This class never assigns
     * it.
     */
    public int baseY;
    /**
     * idleFrame 0..3 reads cells 0, 0, 1, 1, so each idle cell holds for two steps.
     */
    public byte[] idleFrames =
    {
        0, 0, 1, 1
    };
    /**
     * Four distinct walk cells, 2..5, stepped by walkFrame.
     */
    public byte[] walkFrames =
    {
        2, 3, 4, 5
    };
    /**
     * Indexed by pose. Take-off and rising show cell 7, and the landing state shows cell 9 once
     * pose reaches 4.
     */
    private byte[] jumpFrames =
    {
        7, 7, 7, 8, 9, 9
    };
    /**
     * Six death steps. deathFrame is incremented before it is read, so the first entry is skipped
     * and the last is held.
     */
    private byte[] deathFrames =
    {
        20, 20, 21, 21, 22, 22
    };
    /**
     * Eleven entries so that chargeStep can reach 10. The charged attack's visible frames climb
     * through cells 11..19.
     */
    private byte[] chargeFrames =
    {
        10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 19
    };
    /**
     * attackStep reads entries 1..4, and entry 4 is replaced by idle on the same call, so an
     * attack shows cells 11, 10, 11.
     */
    private byte[] strikeFrames =
    {
        10, 11, 10, 11, 10
    };
    /**
     * Three air-attack cells, read by airAttackFrame 0..2.
     */
    private byte[] airAttackFrames =
    {
        17, 18, 19
    };
    /**
     * Six steps, all on cell 23. animStep moves on every fourth animCounter value, so this skill
     * lasts about 24 calls. Its effect appears when animStep reaches length - 5, that is 1.
     */
    private byte[] attackFrames =
    {
        23, 23, 23, 23, 23, 23
    };
    /**
     * Same shape as attackFrames for the screen-wide skill of state 14, with the same timing and
     * the same spawn step.
     */
    private byte[] screenSkillFrames =
    {
        23, 23, 23, 23, 23, 23
    };
    /**
     * Six steps. State 15 advances animStep on every call and releases its effect when animStep
     * reaches length - 3, that is 3.
     */
    private byte[] summonFrames =
    {
        10, 10, 11, 11, 11, 11
    };
    /**
     * Same timing as summonFrames; state 16 releases its effect at animStep 3.
     */
    private byte[] shootFrames =
    {
        10, 10, 11, 11, 11, 11
    };
    /**
     * Same timing again; state 17 releases its effect at animStep 3.
     */
    private byte[] slashFrames =
    {
        10, 10, 11, 11, 11, 11
    };
    /**
     * One row per sheet cell. Columns 2 and 3 serve as the cell's width and height in the clip and
     * draw calls. update() uses column 2 of the idle cell as the player's width, and
     * paintEffects() uses cell 1's width and height to place the hit effect.
     */
    public int[][] frameRects =
    {
        {
            0, 42, 46, 40
        }, {
            46, 43, 46, 39
        }, {
            92, 47, 46, 35
        }, {
            138, 48, 46, 34
        }, {
            184, 45, 46, 37
        }, {
            230, 47, 46, 35
        }, {
            276, 42, 58, 40
        }, {
            334, 40, 46, 42
        }, {
            380, 36, 45, 46
        }, {
            425, 53, 46, 29
        }, {
            471, 47, 55, 35
        }, {
            526, 48, 96, 34
        }, {
            621, 27, 58, 55
        }, {
            679, 46, 72, 36
        }, {
            751, 31, 92, 51
        }, {
            843, 45, 68, 37
        }, {
            911, 43, 57, 39
        }, {
            968, 33, 60, 49
        }, {
            1028, 11, 64, 71
        }, {
            1092, 46, 51, 36
        }, {
            1143, 45, 60, 37
        }, {
            1203, 51, 46, 31
        }, {
            1249, 62, 55, 20
        }, {
            1304, 0, 32, 82
        },
    };
    /**
     * Dust cells, chosen by walkFrame % 3. Column 1 is the clip width and column 2 the clip
     * height. Column 0 is how far the image is lifted so that the chosen cell lands inside the
     * clip.
     */
    private byte[][] frameSizes =
    {
        {
            0, 6, 5
        }, {
            7, 12, 6
        }, {
            16, 8, 7
        }
    };
    /**
     * Vertical lift into sootImage for the landing dust, read at pose - 2.
     */
    private byte[] landingSootOffsets =
    {
        22, 22, 40, 59
    };
    /**
     * Time of the first fire press of a possible double press, taken from
     * System.currentTimeMillis().
     */
    private long lastClickTime = 0L;
    /**
     * Fire presses counted toward a double press; reset to 0 after every second press.
     */
    private int clickCount;
    /**
     * Set once the tutorial is finished or skipped. Most tutorial logic in update() and onKey()
     * runs only while it is unset.
     */
    public boolean introDone = false;
    /**
     * Guard on tutorial step changes: each advance needs it unset. The advances set it and clear
     * it again around the increment. Finishing or skipping the tutorial leaves it set, which stops
     * any further step.
     */
    public boolean questLocked = false;
    /**
     * Idle counter of the current tutorial step. update() counts it while no event is open, and it
     * is reset whenever a step opens its dialog.
     */
    public int eventTimer = 0;
    /**
     * Tutorial progress. Steps advance on the action they teach: 3 on walking right, 4 on walking
     * left, 5 on jumping, 6 on attacking, 7 on a double press, 8 on casting with key '9' and 9 on
     * switching skills with key '7'. Each advance opens dialog 10 again.
     */
    public int tutorialStep = 0;
    /**
     * Text of the current dialog. dialogScroll is the first line shown and moves two lines per
     * page.
     */
    public String[] dialogText = null;
    /**
     * Page index. dialogData's length is the number of pages, so a press on the page where
     * dialogPos + 1 reaches that length closes the dialog.
     */
    public byte dialogPos = 0;
    public byte dialogScroll = 0;
    public byte[] dialogData = null;
    /**
     * Set when the last page of tutorial step 1's dialog is confirmed. paint() then slides the
     * figure in and clears the flag when the slide stops.
     */
    public boolean cutsceneActive = false;
    /**
     * Set when the slide ends. paint() then draws the map element on every call until an exit or a
     * reset clears it.
     */
    public boolean mapReady = false;
    /**
     * Set on leaving stage 1 after its boss is cleared. update() then opens scene 17 in stage 0,
     * and the stage 1 exit cannot send the player back again until menu 0's restart clears it.
     */
    public boolean returnedToTown = false;
    /**
     * Shared game object holding the board, dialogue, resources, menus and enemies that this class
     * reads and writes.
     */
    public Stage game;
    /**
     * Only flags[0] is changed in this class; it is cleared when scene 18 ends in stage 5.
     */
    public boolean[] flags =
    {
        true, true, true
    };
    /**
     * Only index 1 is written in this class; it is set when the third stage-6 scene ends.
     */
    public boolean[] puzzleState = new boolean[2];
    /**
     * Set by the 1500-gold offer. With it, NPC 3 accepts the delivery and sets bossFlag.
     */
    public boolean syrupBought = false;
    public boolean shopOpen = false;
    /**
     * Number of 1500-gold purchases. NPC 2 needs two of them, after secondSyrupQuest, to hand over
     * the map.
     */
    public byte syrupCount = 0;
    /**
     * Banner switches drawn by paint(): [1] after a 1500-gold purchase, [0] when gold is short for
     * it, [2] after the 3000-gold unlock and [3] when gold is short for that. [0] and [3] show the
     * same text.
     */
    public boolean[] messageFlags = new boolean[4];
    /**
     * Latch for a single use or purchase press. It is set at the press's start and cleared at its
     * end. A refusal clears it early, so the later gold check fails.
     */
    private boolean itemActionOk = false;

    /**
     * Loads the images through game.resources and makes mirrored copies with mirrorImage where an
     * effect needs both directions. It also creates the one-slot effect pool. The level-up images
     * are loaded later, on first use.
     */
    public Player2(Stage game) {
        this.game = game;
        this.heroImage = this.game.resources.loadImage("hero");
        this.hudImage = this.game.resources.loadImage("PlayerHMEPState");
        this.sootImage = this.game.resources.loadImage("soot");
        this.sootSideImage = this.game.resources.mirrorImage(this.sootImage);
        this.skillImage = this.game.resources.loadImage("PlayerSkill");
        this.mustKillImage = this.game.resources.loadImage("MustKill");
        this.mustKillFImage = this.game.resources.loadImage("MustKillF");
        this.mustKillFBackImage = this.game.resources.mirrorImage(this.mustKillFImage);
        this.mustKillLetterImage = this.game.resources.loadImage("MustKillLetter");
        this.effects = new Sprite[1];
    }

    /**
     * Draws the player layer: the cutscene figure and map element, the hero cell, the level-up
     * effect, the dust, the bead and purchase banners, then the skill box. It also advances the
     * cutscene slide, the banner counters and the bead pickup, so each call changes game state as
     * well as drawing. Each clipped draw is followed by a full-screen clip reset, so later draws
     * are not cut.
     */
    public final void paint(Graphics g) {
        // The slide runs inside paint(), so its speed is tied to how often paint() is called.
        if (cutsceneActive) {
            // The figure's x is posX + 200 - slideOffset. It starts 200 px right of the player and
            // moves 5 px left per call. Its y is fixed at 247 with a bottom-left anchor.
            game.resources.drawFrameInts(g, game.board.npcImages[5], posX + 200 - slideOffset + game.offsetX, 247 + game.offsetY, game.board.spriteRects[cutsceneFrame / 4], Graphics.BOTTOM | Graphics.LEFT);
            // cutsceneFrame runs 0..11. Divided by 4, it picks sprite rect 0, 1 or 2 for four
            // frames each.
            cutsceneFrame++;
            if (cutsceneFrame > 11) {
                cutsceneFrame = 0;
            }
            slideOffset += 5;
            // The slide stops 110 px short of posX. The map element is then drawn each frame, and
            // dialog 10 opens with tutorialStep advanced, but only if no other event is active.
            if (slideOffset > posX - 110) {
                slideOffset = posX - 110;
                cutsceneActive = false;
                mapReady = true;
                if (!eventActive) {
                    eventActive = true;
                    eventId = 10;
                    tutorialStep++;
                }
            }
        }
        // The map element is one cell of npcImages[0]. The clip takes the width of elementRects
        // row toggle, and the image is shifted left by that row's x so that only this cell shows.
        if (mapReady) {
            g.setClip(slideOffset + 172 + game.offsetX, 247 + game.offsetY - game.board.elementRects[0 + game.board.toggle][3] + game.offsetY, game.board.elementRects[0 + game.board.toggle][2], game.board.elementRects[0 + game.board.toggle][3] + 200);
            g.drawImage(game.board.npcImages[0], slideOffset + 172 + game.offsetX - game.board.elementRects[0 + game.board.toggle][0], 247 + game.offsetY, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Every section below starts from the full screen, so the element's clip must not remain
        // in force.
        g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
        // Skipping the hero on odd flash counts makes it blink while hurt.
        if (flashTimer % 2 == 0) {
            // Facing 1 anchors the cell's right side at posX + width + drawOffsetX, so with
            // drawOffsetX at 0 both facings cover posX..posX + width.
            if (facing == 0) {
                game.resources.drawImageAnchored(g, heroImage, posX + game.offsetX - drawOffsetX, posY + game.offsetY, frameRects[spriteIndex][0], frameRects[spriteIndex][1], frameRects[spriteIndex][2], frameRects[spriteIndex][3], Graphics.BOTTOM | Graphics.LEFT);
            } else {
                game.resources.drawImageRegion(g, heroImage, posX + game.offsetX + frameRects[spriteIndex][2] + drawOffsetX, posY + game.offsetY, frameRects[spriteIndex][0], frameRects[spriteIndex][2], frameRects[spriteIndex][3], Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        // The level-up effect is drawn after the hero, so it lies on top of the sprite.
        if (levelUpPending) {
            paintLevelUp(g);
        }
        // Walking dust goes behind the player. Facing 1 puts it left of posX, at the cell width
        // from frameSizes less 5 px. Facing 0 puts it 5 px inside the right edge of the current
        // hero cell.
        if (state == 1) {
            if (facing == 1) {
                g.setClip(posX + game.offsetX - frameSizes[walkFrame % 3][1] + 5, posY + game.offsetY - frameSizes[walkFrame % 3][2], frameSizes[walkFrame % 3][1], frameSizes[walkFrame % 3][2]);
                g.drawImage(sootImage, posX + game.offsetX - frameSizes[walkFrame % 3][1] + 5, posY + game.offsetY - frameSizes[walkFrame % 3][2] - frameSizes[walkFrame % 3][0], Graphics.TOP | Graphics.LEFT);
            } else {
                g.setClip(posX + game.offsetX + frameRects[spriteIndex][2] - 5, posY + game.offsetY - frameSizes[walkFrame % 3][2], frameSizes[walkFrame % 3][1], frameSizes[walkFrame % 3][2]);
                g.drawImage(sootImage, posX + game.offsetX + frameRects[spriteIndex][2] - 5, posY + game.offsetY - frameSizes[walkFrame % 3][2] - frameSizes[walkFrame % 3][0], Graphics.TOP | Graphics.LEFT);
            }
            // The dust clip is dropped before the landing dust sets its own.
            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
        }
        try {
            // State 5 puts soot on both sides while landing. pose is normally 3..5 here, so
            // landingSootOffsets[pose - 2] picks entries 1..3. Any index outside the table is caught by
            // the try block.
            if (state == 5) {
                g.setClip(posX + game.offsetX - 5, posY + game.offsetY - 17, 18, 17);
                g.drawImage(sootImage, posX + game.offsetX - 5, posY + game.offsetY - 17 - landingSootOffsets[pose - 2], Graphics.TOP | Graphics.LEFT);
                g.setClip(posX + game.offsetX + 40 - 8, posY + game.offsetY - 17, 18, 17);
                g.drawImage(sootSideImage, posX + game.offsetX + 40 - 8, posY + game.offsetY - 17 - landingSootOffsets[pose - 2], Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
        } catch (Exception err) {
            // A failed landing-dust draw is printed, and painting carries on with the banners.
            System.out.println("烟这错了" + err);
        }
        // In stage 3, standing within 20 px horizontally and 10 px vertically of element 66 while
        // board.beadShown is set shows the banner and activates the boss. elementY[67] counts
        // the frames, and after 11 the board is deactivated.
        if (game.stage == 3 && posX > game.board.elementX[66] - 20 && posX < game.board.elementX[66] + 20 && posY > game.board.elementY[66] - 10 && posY < game.board.elementY[66] + 10 && game.board.beadShown) {
            game.boss.active = true;
            game.board.beadFound = true;
            game.board.elementY[67]++;
            if (game.board.elementY[67] > 10) {
                game.board.beadShown = false;
                game.board.elementY[67] = 0;
            }
            // The banner is a black 50 px strip across the bottom, with white text centred 40 px
            // above the bottom edge; 16777215 is 0xFFFFFF.
            g.setColor(0);
            g.fillRect(0, game.resources.clipHeight - 50, game.resources.clipWidth, 50);
            g.setColor(16777215);
            g.drawString("得到定位珠", game.resources.clipWidth / 2, game.resources.clipHeight - 40, Graphics.TOP | Graphics.HCENTER);
        }
        // game.sceneTicks serves here as the frame counter for each banner. A banner stays until the
        // counter passes 10, then its flag and the counter are cleared. All four banners share
        // this counter.
        if (messageFlags[1]) {
            g.setColor(0);
            g.fillRect(0, game.resources.clipHeight - 50, game.resources.clipWidth, 50);
            g.setColor(16777215);
            g.drawString("购买成功，任务中查看", game.resources.clipWidth / 2, game.resources.clipHeight - 40, Graphics.TOP | Graphics.HCENTER);
            game.sceneTicks++;
            if (game.sceneTicks > 10) {
                messageFlags[1] = false;
                game.sceneTicks = 0;
            }
        }
        // Every banner block increments the same game.sceneTicks. When two banners are set
        // together they share the count, and the first one to see it pass 10 resets it for the
        // other.
        if (messageFlags[0]) {
            g.setColor(0);
            g.fillRect(0, game.resources.clipHeight - 50, game.resources.clipWidth, 50);
            g.setColor(16777215);
            g.drawString("当前金钱不足", game.resources.clipWidth / 2, game.resources.clipHeight - 40, Graphics.TOP | Graphics.HCENTER);
            game.sceneTicks++;
            if (game.sceneTicks > 10) {
                messageFlags[0] = false;
                game.sceneTicks = 0;
            }
        }
        if (messageFlags[2]) {
            g.setColor(0);
            g.fillRect(0, game.resources.clipHeight - 50, game.resources.clipWidth, 50);
            g.setColor(16777215);
            g.drawString("成功开启翠竹林", game.resources.clipWidth / 2, game.resources.clipHeight - 40, Graphics.TOP | Graphics.HCENTER);
            game.sceneTicks++;
            if (game.sceneTicks > 10) {
                messageFlags[2] = false;
                game.sceneTicks = 0;
            }
        }
        if (messageFlags[3]) {
            g.setColor(0);
            g.fillRect(0, game.resources.clipHeight - 50, game.resources.clipWidth, 50);
            g.setColor(16777215);
            g.drawString("当前金钱不足", game.resources.clipWidth / 2, game.resources.clipHeight - 40, Graphics.TOP | Graphics.HCENTER);
            game.sceneTicks++;
            if (game.sceneTicks > 10) {
                messageFlags[3] = false;
                game.sceneTicks = 0;
            }
        }
        // The skill box is drawn at the bottom left. Then the 15 px cell chosen by skillIndex is
        // clipped into it.
        g.setClip(5, game.resources.clipHeight - 35, 30, 30);
        g.drawImage(skillImage, 5, game.resources.clipHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        g.setClip(11, game.resources.clipHeight - 28, 15, 15);
        // The strip moves 15 px left per skill. skillIndex 2 puts it at x = 11 - 30 = -19, so the
        // third 15 px icon lands in the window at x 11..26.
        g.drawImage(skillImage, 11 - skillIndex * 15, game.resources.clipHeight - 13 + 31, Graphics.BOTTOM | Graphics.LEFT);
        g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
    }

    /**
     * Draws hit feedback and every active effect in the effects pool. update() moves the effects
     * and tests their hits; this method only draws, apart from counting the flash of kind 1.
     */
    public final void paintEffects(Graphics g) {
        // Hit feedback shows on flash ticks 1 and 2 unless the player is dead. It draws a hit
        // effect and the number in damageTaken, raised by hitFrame*5.
        if (flashTimer < 3 && flashTimer != 0 && state != 8) {
            // The hit effect is placed from cell 1's size: 46 / 4 - 2 = 9 px right of posX, and 39
            // - 7 = 32 px above it.
            game.paintEffects(g, posX + frameRects[1][2] / 4 - 2, posY - frameRects[1][3] + 7, null, this, null);
            // The number sits 15 px right of posX and 60 px above posY, moved down 5 px per unit
            // of hitFrame.
            game.drawNumber(g, game.numberImages[0], posX + game.offsetX + 15, posY + game.offsetY - 60 + hitFrame * 5, damageTaken);
        }
        // Each kind clips to its own cell size at the effect's screen position, then slides its
        // strip by stepCount cells so that one cell shows. The clip is reset after each effect.
        for (int e = 0; e < effects.length; e++) {
            if (effects[e] != null) {
                Sprite effect = effects[e];
                if (effect.active) {
                    switch (effect.kind) {
                        // Kind 0 uses 58 px cells from a row 71 px up the strip. The right anchor
                        // at x + 58 + stepCount * 58 moves the strip right by one cell per step.
                        case 0: {
                            g.setClip(effect.x + game.offsetX, effect.y + game.offsetY, 58, 58);
                            g.drawImage(this.mustKillImage, effect.x + game.offsetX + 58 + effect.stepCount * 58, effect.y + game.offsetY - 71, Graphics.TOP | Graphics.RIGHT);
                            break;
                        }
                        // Kind 1 covers the whole screen. flashTick counts the fills, so four
                        // fills are followed by one call without a fill. update() alternates
                        // stepCount between 0 and 1, which switches the fill between black and
                        // red.
                        case 1: {
                            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
                            effect.flashTick++;
                            if (effect.flashTick < 5) {
                                if (effect.stepCount == 0) {
                                    g.setColor(0, 0, 0);
                                    g.fillRect(0, 0, game.resources.clipWidth, game.resources.clipHeight);
                                } else {
                                    g.setColor(255, 0, 0);
                                    g.fillRect(0, 0, game.resources.clipWidth, game.resources.clipHeight);
                                }
                            } else {
                                effect.flashTick = 0;
                            }
                            // Eight 33 px columns each show the same 53 px band of the strip
                            // across the middle of the screen. stepCount 0 and 1 pick bands 37 px
                            // apart, at x -134 or -97.
                            for (int b = 0; b < 8; b++) {
                                if (effect.stepCount == 0) {
                                    g.setClip(0 + b * 33, game.resources.clipHeight / 2 - 25, 34, 53);
                                    g.drawImage(this.mustKillImage, -134 + b * 33, game.resources.clipHeight / 2 - 25, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.setClip(0 + b * 33, game.resources.clipHeight / 2 - 25, 34, 53);
                                    g.drawImage(this.mustKillImage, -97 + b * 33, game.resources.clipHeight / 2 - 25, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
                            g.drawImage(this.mustKillLetterImage, game.resources.clipWidth / 2, game.resources.clipHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        }
                        // Kind 2 chooses between the plain and mirrored image by this player's
                        // facing, not by effect.facing. The cell is 61 by 30 and is drawn 15 px
                        // above the effect.
                        case 2: {
                            if (this.facing == 0) {
                                g.setClip(effect.x + game.offsetX, effect.y + game.offsetY, 61, 30);
                                g.drawImage(this.mustKillFBackImage, effect.x + game.offsetX + 61 + effect.stepCount * 61, effect.y + game.offsetY - 15, Graphics.TOP | Graphics.RIGHT);
                            } else {
                                g.setClip(effect.x + game.offsetX, effect.y + game.offsetY, 61, 30);
                                g.drawImage(this.mustKillFImage, effect.x + game.offsetX - effect.stepCount * 61, effect.y + game.offsetY - 15, Graphics.TOP | Graphics.LEFT);
                            }
                            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
                            // continue skips the shared clip reset below, which this case has
                            // already done.
                            continue;
                        }
                        // Kind 3 uses 49 by 73 cells from the plain strip, moving it left one cell
                        // per step.
                        case 3: {
                            g.setClip(effect.x + game.offsetX, effect.y + game.offsetY, 49, 73);
                            g.drawImage(this.mustKillImage, effect.x + game.offsetX - effect.stepCount * 49, effect.y + game.offsetY, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        // Kind 4 uses 35 by 66 cells with an extra 180 px shift into the image.
                        // Like kind 2, it picks the image by the player's facing.
                        case 4: {
                            if (this.facing == 0) {
                                g.setClip(effect.x + game.offsetX, effect.y + game.offsetY, 35, 66);
                                g.drawImage(this.mustKillFBackImage, effect.x + game.offsetX + 35 + effect.stepCount * 35 + 180, effect.y + game.offsetY, Graphics.TOP | Graphics.RIGHT);
                                break;
                            }
                            g.setClip(effect.x + game.offsetX, effect.y + game.offsetY, 35, 66);
                            g.drawImage(this.mustKillFImage, effect.x + game.offsetX - effect.stepCount * 35 - 180, effect.y + game.offsetY, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        // Unknown kinds are skipped, without a clip reset.
                        default: {
                            continue;
                        }
                    }
                    g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
                }
            }
        }
    }

    /**
     * Plays the level-up effect. Steps 0..5 place 12 px cells of levelUpImage at changing spots
     * around the player and, from step 1 on, a 45 by 17 banner above the head. Steps 6..11 scatter
     * arrows under the banner, and step 12 draws nothing before the reset. Once the final step is
     * reached it clears levelUpPending and both cast flags.
     */
    private void paintLevelUp(Graphics g) {
        // The first call only loads the images and returns, so the first drawn step comes one call
        // later.
        if (levelUpImage == null) {
            levelUpImage = game.resources.loadImage("LevelUp");
            arrowImage = game.resources.loadImage("arrow");
            return;
        }
        // After skill 14 or the charged attack, levelUpStep advances only once castFinished is set at
        // the end of that animation, so the effect waits for the skill to finish.
        if (screenSkillCast || chargedAttackCast) {
            if (castFinished) {
                // Facing 1 positions use posX directly. Facing 0 adds 13 px (-2 + 15) to every x,
                // so the pattern sits further right.
                if (facing == 1) {
                    // Step 0 draws three cells, to the left, upper right and lower right of the
                    // player. Later steps move them around and add the banner 71 px (47 + 24)
                    // above posY.
                    if (levelUpStep == 0) {
                        g.setClip(posX + game.offsetX - 10, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    } else if (levelUpStep == 1) {
                        g.setClip(posX + game.offsetX, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 30, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 2) {
                        g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 10, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 7, posY + game.offsetY - 31, 20, 20);
                        g.drawImage(levelUpImage, posX + game.offsetX + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 3) {
                        g.setClip(posX + game.offsetX + 30, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 7, posY + game.offsetY - 31, 20, 20);
                        g.drawImage(levelUpImage, posX + game.offsetX + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 4) {
                        g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 10, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 7, posY + game.offsetY - 31, 20, 20);
                        g.drawImage(levelUpImage, posX + game.offsetX + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 5) {
                        g.setClip(posX + game.offsetX, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX + 30, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep < 12) {
                        for (int i = 0; i < 7; i++) {
                            // The shared Random is created on first use.
                            if (game.random == null) {
                                game.random = new Random();
                            }
                            g.setClip(posX + game.offsetX + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, 5, 9);
                            g.drawImage(arrowImage, posX + game.offsetX + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (facing == 0) {
                    if (levelUpStep == 0) {
                        g.setClip(posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    } else if (levelUpStep == 1) {
                        g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 2) {
                        g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 7, posY + game.offsetY - 31, 20, 20);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 3) {
                        g.setClip(posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 7, posY + game.offsetY - 31, 20, 20);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 4) {
                        g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 7, posY + game.offsetY - 31, 20, 20);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep == 5) {
                        g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 7, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 47, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 27, 12, 12);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                        g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    } else if (levelUpStep < 12) {
                        for (int i = 0; i < 7; i++) {
                            if (game.random == null) {
                                game.random = new Random();
                            }
                            g.setClip(posX + game.offsetX - 2 + 15 + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, 5, 9);
                            g.drawImage(arrowImage, posX + game.offsetX - 2 + 15 + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                        g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // With a cast pending, steps only advance once castFinished is set, so the effect
                // is held until the skill ends.
                levelUpStep++;
            }
            // The effect's clips are dropped whether or not a step was drawn.
            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
        } else {
            // Without a pending cast the effect advances on every call: 13 calls take it from step
            // 0 to the reset.
            if (facing == 1) {
                if (levelUpStep == 0) {
                    g.setClip(posX + game.offsetX - 10, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                } else if (levelUpStep == 1) {
                    g.setClip(posX + game.offsetX, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 30, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 2) {
                    g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 10, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 7, posY + game.offsetY - 31, 20, 20);
                    g.drawImage(levelUpImage, posX + game.offsetX + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 3) {
                    g.setClip(posX + game.offsetX + 30, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 7, posY + game.offsetY - 31, 20, 20);
                    g.drawImage(levelUpImage, posX + game.offsetX + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 4) {
                    g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 10, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 20, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 7, posY + game.offsetY - 31, 20, 20);
                    g.drawImage(levelUpImage, posX + game.offsetX + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 5) {
                    g.setClip(posX + game.offsetX, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX + 30, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep < 12) {
                    for (int i = 0; i < 7; i++) {
                        if (game.random == null) {
                            game.random = new Random();
                        }
                        g.setClip(posX + game.offsetX + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, 5, 9);
                        g.drawImage(arrowImage, posX + game.offsetX + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                }
            } else if (facing == 0) {
                if (levelUpStep == 0) {
                    g.setClip(posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                } else if (levelUpStep == 1) {
                    g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 2) {
                    g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 7, posY + game.offsetY - 31, 20, 20);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 3) {
                    g.setClip(posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 7, posY + game.offsetY - 31, 20, 20);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 4) {
                    g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 10, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 20, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 7, posY + game.offsetY - 31, 20, 20);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 7 - 10, posY + game.offsetY - 31 - 18, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep == 5) {
                    g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 7, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY + 5, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15, posY + game.offsetY - 47, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15, posY + game.offsetY - 35, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 27, 12, 12);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 + 30, posY + game.offsetY - 15, Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                } else if (levelUpStep < 12) {
                    for (int i = 0; i < 7; i++) {
                        if (game.random == null) {
                            game.random = new Random();
                        }
                        g.setClip(posX + game.offsetX - 2 + 15 + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, 5, 9);
                        g.drawImage(arrowImage, posX + game.offsetX - 2 + 15 + 7 + i * 3, posY + game.offsetY - 40 - game.random.nextInt() % 15, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, 45, 17);
                    g.drawImage(levelUpImage, posX + game.offsetX - 2 + 15 - 4, posY + game.offsetY - 47 - 24, Graphics.TOP | Graphics.LEFT);
                }
            }
            levelUpStep++;
            g.setClip(0, 0, game.resources.clipWidth, game.resources.clipHeight);
        }
        // The reset also clears both cast flags, so the next level-up does not wait for a skill.
        if (levelUpStep > 12) {
            levelUpStep = 0;
            levelUpPending = false;
            screenSkillCast = false;
            chargedAttackCast = false;
        }
    }

    /**
     * Codes 48..57 are the number keys '0'..'9'. The negative codes are handset keys, each handled
     * together with a number key: -1 with '2', -2 with '8', -3 with '4', -4 with '6' and -5 with
     * '5'. What a key does depends on eventId, the row in game.mode, the subrow in game.subRow and
     * game.panelOpen. The first matching branch wins.
     */
    public final void onKey(int keyCode) {
        switch (keyCode) {
            // The -7 key backs out of whatever is open, with one rule per eventId checked in
            // order. With nothing open, it opens menu 1 and clears useMode.
            case -7:
                if (eventActive && eventId == 7) {
                    game.musicOn = false;
                    // The sound screen stops the music on -7 and starts it
                    // on -6.
                    if (game.bgmPlayer.getState() == Player.STARTED) {
                        try {
                            game.bgmPlayer.stop();
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                    // The sound screen returns to menu 0 with its row reset, whether or not the
                    // music was playing.
                    eventActive = true;
                    eventId = 0;
                    game.mode = 0;
                    return;
                }
                // Screens 8 and 9 also return to menu 0 with the row reset.
                if (eventActive && eventId == 8) {
                    eventActive = true;
                    eventId = 0;
                    game.mode = 0;
                    return;
                }
                if (eventActive && eventId == 9) {
                    eventActive = true;
                    eventId = 0;
                    game.mode = 0;
                    return;
                }
                if (!eventActive) {
                    eventActive = true;
                    game.useMode = false;
                    eventId = 1;
                    return;
                }
                // From menu 1, -7 closes all menus and resets the row.
                if (eventActive && eventId == 1) {
                    eventActive = false;
                    eventId = -1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 2 && !game.panelOpen) {
                    // Leaving with statPoints not at zero asks first (panelType 7) instead of closing
                    // the screen.
                    if (statPoints != 0) {
                        game.panelOpen = true;
                        game.panelType = 7;
                        return;
                    }
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                // With the confirm panel open, -7 closes it and goes back to menu 1 without
                // committing. The pending counters in game.animDelays are not cleared here.
                if (eventActive && eventId == 2 && game.panelOpen) {
                    game.panelOpen = false;
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                // On the equipment screen, -7 first closes the action panel and resets its row; a
                // second press returns to menu 1.
                if (eventActive && eventId == 3 && game.panelOpen) {
                    game.panelOpen = false;
                    game.panelType = -1;
                    game.subRow = 0;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 3 && !game.panelOpen) {
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                // An inventory reached from event 13, where useMode is set, returns to event 13
                // rather than to menu 1.
                if (eventActive && eventId == 4 && !game.panelOpen && game.useMode) {
                    eventActive = true;
                    eventId = 13;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 4 && !game.panelOpen) {
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 4 && game.panelOpen) {
                    game.panelOpen = false;
                    game.panelType = -1;
                    game.subRow = 0;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 5) {
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                // This branch does not return, so the loadFailed reset below can still run on the
                // same press.
                if (eventActive && eventId == 14 && !game.panelOpen) {
                    eventId = 13;
                    game.mode = 0;
                    game.clear();
                }
                if (eventActive && eventId == 19 && !game.panelOpen) {
                    eventActive = false;
                    eventId = -1;
                    game.subRow = 0;
                    game.clear();
                    return;
                }
                // A failed-load panel is dismissed by any -7 press that gets this far.
                if (game.loadFailed) {
                    game.loadFailed = false;
                    game.panelOpen = false;
                    game.panelType = -1;
                    game.step = 0;
                }
                if (eventActive && eventId == 20 && !game.panelOpen) {
                    eventActive = false;
                    eventId = -1;
                    game.subRow = 0;
                    game.clear();
                    return;
                }
                // Declining either offer closes it without any charge.
                if (eventActive && eventId == 21) {
                    eventActive = false;
                    eventId = -1;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 22) {
                    eventActive = false;
                    eventId = -1;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 26 && !game.panelOpen) {
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                break;
            // The -6 key opens menu 0 when nothing is open, and closes it again from menu 0. On
            // the other screens it confirms.
            case -6:
                if (!eventActive) {
                    eventActive = true;
                    game.useMode = false;
                    eventId = 0;
                    return;
                }
                if (eventActive && eventId == 0) {
                    eventActive = false;
                    eventId = -1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 2 && game.panelOpen) {
                    if (game.animDelays != null) {
                        // The commit adds the pending points to the four stats, takes them from
                        // statPoints and zeroes the counters.
                        strength += game.animDelays[0];
                        constitution += game.animDelays[1];
                        endurance += game.animDelays[2];
                        spirit += game.animDelays[3];
                        // With statPoints 5 and pending points 2, 1, 0 and 1, one unspent point
                        // remains after the commit.
                        statPoints = statPoints - game.animDelays[3] - game.animDelays[2] - game.animDelays[1] - game.animDelays[0];
                        for (int i = 0; i < game.animDelays.length; i++) {
                            game.animDelays[i] = 0;
                        }
                    }
                    game.panelOpen = false;
                    eventActive = true;
                    eventId = 1;
                    game.mode = 0;
                    game.clear();
                    return;
                }
                // -6 on the sound screen turns the music on, starting the player only if it is not
                // already running.
                if (eventActive && eventId == 7) {
                    game.musicOn = true;
                    if (game.bgmPlayer.getState() != Player.STARTED) {
                        try {
                            game.bgmPlayer.start();
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                    eventActive = true;
                    eventId = 0;
                    game.mode = 0;
                    return;
                }
                if (eventActive && eventId == 21) {
                    // 1500 gold buys this item. syrupCount counts these purchases, and the stage 2
                    // NPC handling checks it against 2.
                    if (gold >= 1500) {
                        syrupBought = true;
                        messageFlags[1] = true;
                        syrupCount++;
                        gold -= 1500;
                    } else {
                        messageFlags[0] = true;
                    }
                    eventActive = false;
                    eventId = -1;
                    game.clear();
                    return;
                }
                // The 3000-gold offer unlocks map node 9 (unlocked[8]). unlocked is indexed by
                // node number minus one, as the map cursor's check shows.
                if (eventActive && eventId == 22) {
                    if (gold >= 3000) {
                        messageFlags[2] = true;
                        gold -= 3000;
                        game.board.unlocked[8] = true;
                    } else {
                        messageFlags[3] = true;
                    }
                    eventActive = false;
                    eventId = -1;
                    game.clear();
                    return;
                }
                break;
            case -5:
            case Canvas.KEY_NUM5:
                if (game.stage == 2) {
                    // In stage 2, fire pages through the conversation. dialogStep indexes
                    // dialogFaces; faces 1..6 advance lineIndex by two lines and face 0
                    // advances replyIndex. After the last page, each talked-to NPC's result is
                    // applied.
                    if (eventActive && eventId == 12) {
                        // The page counters are reset before any NPC is processed. A later NPC in
                        // range can replace the eventId that an earlier one opened.
                        if (game.board.dialogStep + 1 >= game.board.dialogFaces.length) {
                            eventActive = false;
                            eventId = -1;
                            game.board.dialogStep = 0;
                            game.board.lineIndex = 0;
                            game.board.replyIndex = 0;
                            for (int i = 0; i < game.board.npcInRange.length; i++) {
                                if (game.board.npcInRange[i]) {
                                    switch (i) {
                                        // NPC 1 opens the three-row choice of event 13.
                                        case 1: {
                                            eventActive = true;
                                            eventId = 13;
                                            game.mode = 0;
                                            break;
                                        }
                                        // NPC 2 answers only after zhugeCaught. Once chaseDone, it
                                        // sets secondSyrupQuest. With that flag and two purchases
                                        // it marks the map bought and unlocks node 9. Offer 22
                                        // opens only when the map was bought but unlocked[8] has
                                        // been cleared again, which update() does after a fatal
                                        // fall in stage 9.
                                        case 2: {
                                            if (game.board.zhugeCaught) {
                                                if (game.board.chaseDone && !secondSyrupQuest) {
                                                    secondSyrupQuest = true;
                                                }
                                                if (secondSyrupQuest && syrupCount >= 2 && !game.board.mapBought) {
                                                    game.board.mapBought = true;
                                                    game.board.unlocked[8] = true;
                                                }
                                                if (game.board.mapBought && !game.board.unlocked[8]) {
                                                    eventActive = true;
                                                    eventId = 22;
                                                    game.mode = 0;
                                                    break;
                                                }
                                                // talkStage alternates between 0 and 1 on each
                                                // finished talk.
                                                game.board.talkStage++;
                                                if (game.board.talkStage > 1) {
                                                    game.board.talkStage = 0;
                                                }
                                            }
                                            break;
                                        }
                                        case 3: {
                                            // At talkStage2 0 this gives zhugeQuest and unlocks
                                            // node 3. talkStage2 then stays at 1; there, after
                                            // chaseDone, it gives syrupQuest and unlocks node 7,
                                            // and once syrupBought it accepts the delivery and
                                            // sets bossFlag. With the item already bought, the
                                            // quest and the delivery happen in the same talk.
                                            if (game.board.talkStage2 == 0 && !zhugeQuest) {
                                                zhugeQuest = true;
                                                game.board.unlocked[2] = true;
                                            }
                                            if (game.board.talkStage2 == 1 && game.board.chaseDone && !syrupQuest && !game.board.syrupDelivered) {
                                                syrupQuest = true;
                                                game.board.unlocked[6] = true;
                                            }
                                            if (game.board.talkStage2 == 1 && syrupQuest && !game.board.syrupDelivered && syrupBought) {
                                                game.board.syrupDelivered = true;
                                                bossFlag = true;
                                            }
                                            game.board.talkStage2++;
                                            if (game.board.talkStage2 > 1) {
                                                game.board.talkStage2 = 1;
                                            }
                                            // talkStage3 alternates between 0 and 1.
                                            game.board.talkStage3++;
                                            if (game.board.talkStage3 > 1) {
                                                game.board.talkStage3 = 0;
                                            }
                                            break;
                                        }
                                        case 4: {
                                            // NPC 4 gives chaseQuest and unlocks node 5 after
                                            // zhugeCaught, unless the chase is already done.
                                            if (game.board.zhugeCaught && !chaseQuest && !game.board.chaseDone) {
                                                chaseQuest = true;
                                                game.board.unlocked[4] = true;
                                            }
                                            game.board.talkStage4++;
                                            if (game.board.talkStage4 > 1) {
                                                game.board.talkStage4 = 0;
                                            }
                                            break;
                                        }
                                        // NPC 5 opens event 19.
                                        case 5: {
                                            eventActive = true;
                                            eventId = 19;
                                            game.mode = 0;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                            }
                            return;
                        }
                        // lineIndex moves on two lines only while another pair exists, so it stays
                        // on the last pair.
                        if ((game.board.dialogFaces[game.board.dialogStep] == 1 || game.board.dialogFaces[game.board.dialogStep] == 2 || game.board.dialogFaces[game.board.dialogStep] == 3 || game.board.dialogFaces[game.board.dialogStep] == 4 || game.board.dialogFaces[game.board.dialogStep] == 5 || game.board.dialogFaces[game.board.dialogStep] == 6) && game.board.lineIndex + 2 < game.board.dialogLines.length) {
                            game.board.lineIndex += 2;
                        }
                        if (game.board.dialogFaces[game.board.dialogStep] == 0 && game.board.replyIndex + 2 < game.board.dialogReplies.length) {
                            game.board.replyIndex += 2;
                        }
                        game.board.dialogStep++;
                    }
                    // Outside a conversation, fire opens one with a talked-to NPC. NPC 2 is
                    // skipped until zhugeCaught is set, and NPC 3 is skipped while zhugeCaught is
                    // set but chaseDone is not.
                    if (!eventActive) {
                        for (int i = 0; i < game.board.npcInRange.length; i++) {
                            if (game.board.npcInRange[i]) {
                                if (i == 2) {
                                    if (!game.board.zhugeCaught) {
                                        continue;
                                    }
                                } else if (i == 3) {
                                    if (game.board.zhugeCaught && !game.board.chaseDone) {
                                        continue;
                                    }
                                    eventActive = true;
                                    eventId = 12;
                                    continue;
                                }
                                eventActive = true;
                                eventId = 12;
                            }
                        }
                        // In stage 2, fire with nothing open never falls through to the attack
                        // code below.
                        return;
                    }
                }
                // These two checks run before the dialog handler closes the page, so they see the
                // final press: step 2 moves to 3, and step 1 starts the slide that paint() plays.
                if (!introDone && tutorialStep == 2 && eventActive && dialogPos + 1 >= dialogData.length) {
                    tutorialStep++;
                }
                if (!introDone && tutorialStep == 1 && eventActive && dialogPos + 1 >= dialogData.length) {
                    cutsceneActive = true;
                }
                // Dialog 10 advances one page per press, scrolling two text lines at a time. On
                // the last page it closes. Only the very first dialog, at stage 0, moves on to
                // event 11 and tutorialStep 1.
                if (!introDone && eventActive && eventId == 10) {
                    if (dialogPos + 1 >= dialogData.length) {
                        eventActive = false;
                        // After the very first dialog, eventId stays 11 while eventActive is
                        // cleared, and tutorialStep becomes 1.
                        if (tutorialStep == 0) {
                            eventId = 11;
                        } else {
                            eventId = -1;
                        }
                        dialogPos = 0;
                        dialogScroll = 0;
                        if (tutorialStep == 0) {
                            eventTimer = 0;
                            tutorialStep++;
                            eventTimer = 0;
                        }
                        game.clear();
                        return;
                    }
                    if (dialogScroll + 2 < dialogText.length) {
                        dialogScroll += 2;
                    }
                    dialogPos++;
                    return;
                }
                // Menu 0's rows: rows 0..4 open events 19, 20, 7, 8 and 9, and row 5 restarts at
                // stage 0.
                if (eventActive && eventId == 0) {
                    switch (game.mode) {
                        case 0: {
                            eventActive = true;
                            eventId = 19;
                            game.mode = 0;
                            break;
                        }
                        case 1: {
                            eventActive = true;
                            eventId = 20;
                            game.mode = 0;
                            break;
                        }
                        case 2: {
                            eventActive = true;
                            eventId = 7;
                            game.mode = 0;
                            break;
                        }
                        case 3: {
                            eventActive = true;
                            eventId = 8;
                            game.mode = 0;
                            break;
                        }
                        case 4: {
                            eventActive = true;
                            eventId = 9;
                            game.mode = 0;
                            break;
                        }
                        // The restart first clears introDone and questLocked and then sets them,
                        // so the tutorial counts as done. It sets gameState 17 and shows stage 0's
                        // NPCs.
                        case 5: {
                            returnedToTown = false;
                            game.mode = 0;
                            game.stage = 0;
                            introDone = false;
                            questLocked = false;
                            game.firstPass = true;
                            eventActive = false;
                            eventId = -1;
                            introDone = true;
                            questLocked = true;
                            tutorialStep = 0;
                            eventTimer = 0;
                            dialogText = null;
                            dialogData = null;
                            dialogPos = 0;
                            mapReady = false;
                            cutsceneActive = false;
                            game.board.townNpcsShown = true;
                            game.gameState = 17;
                            game.clear();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    game.clear();
                    return;
                }
                if (eventActive && eventId == 2) {
                    // Above level 1, each press pages the hint two steps until game.subRow passes 5.
                    // The row keys stay blocked until hintSeen is set.
                    if (level != 1 && !game.hintSeen) {
                        game.subRow += 2;
                        if (game.subRow > 5) {
                            game.subRow = 0;
                            game.hintSeen = true;
                            return;
                        }
                    }
                    break;
                }
                // Fire on a filled equipment slot opens its action panel; an empty slot does
                // nothing.
                if (eventActive && eventId == 3 && !game.panelOpen) {
                    if (equipment[game.mode] != -1) {
                        game.panelOpen = true;
                        game.panelType = 0;
                        return;
                    }
                    break;
                }
                // Action panel rows: row 0 switches to panelType 1, row 1 unequips into the
                // inventory, and row 2 closes.
                if (eventActive && eventId == 3 && game.panelOpen) {
                    switch (game.subRow) {
                        case 0: {
                            game.panelType = 1;
                            return;
                        }
                        case 1: {
                            // move the equipped item back into the inventory and drop its bonuses
                            for (int j = 0; j < inventory.length; j++) {
                                // Slots are scanned in order. A matching stack with room takes the
                                // item, but an empty slot met first wins: unequipping item 12 into
                                // slots {-1, 0} and {12, 3} starts a new stack in slot 0.
                                if (inventory[j][0] == equipment[game.mode]) {
                                    if (inventory[j][1] < 20) {
                                        inventory[j][1]++;
                                        if (equipment[game.mode] != -1) {
                                            // Item columns 8, 9 and 0..5 are taken off
                                            // healthBonus, manaBonus, attack, defense,
                                            // strength, constitution, endurance and spirit. Health
                                            // and mana are then clamped to the lowered caps.
                                            healthBonus -= game.itemTable.itemStats[equipment[game.mode]][8];
                                            manaBonus -= game.itemTable.itemStats[equipment[game.mode]][9];
                                            attack -= game.itemTable.itemStats[equipment[game.mode]][0];
                                            defense -= game.itemTable.itemStats[equipment[game.mode]][1];
                                            strength -= game.itemTable.itemStats[equipment[game.mode]][2];
                                            constitution -= game.itemTable.itemStats[equipment[game.mode]][3];
                                            endurance -= game.itemTable.itemStats[equipment[game.mode]][4];
                                            spirit -= game.itemTable.itemStats[equipment[game.mode]][5];
                                        }
                                        // The health cap is 25*constitution + 5*endurance + 70 +
                                        // healthBonus. With constitution 2, endurance 3 and
                                        // healthBonus 10 it is 50 + 15 + 70 + 10 = 145. The mana
                                        // cap is 5*spirit + 95 + manaBonus.
                                        if (health > constitution * 25 + 70 + endurance * 5 + healthBonus) {
                                            health = constitution * 25 + 70 + endurance * 5 + healthBonus;
                                        }
                                        if (mana > spirit * 5 + 95 + manaBonus) {
                                            mana = spirit * 5 + 95 + manaBonus;
                                        }
                                        // The slot is emptied only after the item's stats were
                                        // removed and the caps applied.
                                        equipment[game.mode] = -1;
                                        game.panelOpen = false;
                                        game.panelType = -1;
                                        game.subRow = 0;
                                        return;
                                    }
                                } else if (inventory[j][0] == -1) {
                                    // An empty slot's count is 0, so the increment makes a stack
                                    // of 1.
                                    inventory[j][0] = equipment[game.mode];
                                    inventory[j][1]++;
                                    if (equipment[game.mode] != -1) {
                                        healthBonus -= game.itemTable.itemStats[equipment[game.mode]][8];
                                        manaBonus -= game.itemTable.itemStats[equipment[game.mode]][9];
                                        attack -= game.itemTable.itemStats[equipment[game.mode]][0];
                                        defense -= game.itemTable.itemStats[equipment[game.mode]][1];
                                        strength -= game.itemTable.itemStats[equipment[game.mode]][2];
                                        constitution -= game.itemTable.itemStats[equipment[game.mode]][3];
                                        endurance -= game.itemTable.itemStats[equipment[game.mode]][4];
                                        spirit -= game.itemTable.itemStats[equipment[game.mode]][5];
                                    }
                                    if (health > constitution * 25 + 70 + endurance * 5 + healthBonus) {
                                        health = constitution * 25 + 70 + endurance * 5 + healthBonus;
                                    }
                                    if (mana > spirit * 5 + 95 + manaBonus) {
                                        mana = spirit * 5 + 95 + manaBonus;
                                    }
                                    equipment[game.mode] = -1;
                                    game.panelOpen = false;
                                    game.panelType = -1;
                                    game.subRow = 0;
                                    return;
                                }
                            }
                            // With no room anywhere, nothing changes and the panel stays open.
                            return;
                        }
                        case 2: {
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                    // Row 2 closes the panel without changing the slot.
                    game.panelOpen = false;
                    game.panelType = -1;
                    game.subRow = 0;
                    return;
                }
                if (eventActive && eventId == 4 && game.panelOpen && !game.useMode) {
                    switch (game.subRow) {
                        case 0: {
                            game.panelType = 1;
                            return;
                        }
                        case 1: {
                            itemActionOk = true;
                            // Ids 0..95 are equipment, handed to game.equip. Ids 96..98 restore
                            // health by column 8, and 99..101 restore mana by column 9. A potion
                            // is not used while its stat is already full, and showWarning flags that
                            // refusal. Other ids are left untouched.
                            if (inventory[game.mode][0] >= 0 && inventory[game.mode][0] <= 95) {
                                // Equipment ids are passed to game.equip, and then one is taken
                                // from the stack; the last one empties the slot to {-1, 0}.
                                game.equip(inventory[game.mode][0]);
                                if (inventory[game.mode][1] > 1) {
                                    inventory[game.mode][1]--;
                                } else {
                                    inventory[game.mode][0] = -1;
                                    inventory[game.mode][1] = 0;
                                }
                            } else if (inventory[game.mode][0] >= 96 && inventory[game.mode][0] <= 98) {
                                // With a cap of 145, health 130 and a potion whose column 8 is 40,
                                // health becomes 170 and is clamped to 145. At health 145 the
                                // potion is refused and kept.
                                if (health < constitution * 25 + endurance * 5 + 70 + healthBonus && itemActionOk) {
                                    health += game.itemTable.itemStats[inventory[game.mode][0]][8];
                                    if (health > constitution * 25 + endurance * 5 + 70 + healthBonus) {
                                        health = constitution * 25 + endurance * 5 + 70 + healthBonus;
                                    }
                                    if (inventory[game.mode][1] > 1) {
                                        inventory[game.mode][1]--;
                                    } else {
                                        inventory[game.mode][0] = -1;
                                        inventory[game.mode][1] = 0;
                                    }
                                } else {
                                    itemActionOk = false;
                                    showWarning = true;
                                    game.panelOpen = false;
                                    game.panelType = -1;
                                    game.subRow = 0;
                                }
                            } else if (inventory[game.mode][0] >= 99 && inventory[game.mode][0] <= 101) {
                                if (mana < spirit * 5 + 95 + manaBonus && itemActionOk) {
                                    mana += game.itemTable.itemStats[inventory[game.mode][0]][9];
                                    if (mana > spirit * 5 + 95 + manaBonus) {
                                        mana = spirit * 5 + 95 + manaBonus;
                                    }
                                    if (inventory[game.mode][1] > 1) {
                                        inventory[game.mode][1]--;
                                    } else {
                                        inventory[game.mode][0] = -1;
                                        inventory[game.mode][1] = 0;
                                    }
                                } else {
                                    itemActionOk = false;
                                    showWarning = true;
                                    game.panelOpen = false;
                                    game.panelType = -1;
                                    game.subRow = 0;
                                }
                            }
                            // The panel closes on every path through this row.
                            game.panelOpen = false;
                            itemActionOk = false;
                            game.panelType = -1;
                            game.subRow = 0;
                            return;
                        }
                        case 2: {
                            game.panelOpen = false;
                            game.panelType = -1;
                            game.subRow = 0;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                // Sell mode: row 0 sells one item for half its column 7 price, using integer
                // division (75 gives 37), and row 1 cancels. The panel only opens on a filled
                // slot, so the id read here is an item.
                if (eventActive && eventId == 4 && game.panelOpen && game.useMode) {
                    switch (game.subRow) {
                        case 0: {
                            gold += game.itemTable.itemStats[inventory[game.mode][0]][7] / 2;
                            if (inventory[game.mode][1] > 1) {
                                inventory[game.mode][1]--;
                            } else {
                                inventory[game.mode][0] = -1;
                                inventory[game.mode][1] = 0;
                            }
                            game.panelOpen = false;
                            game.panelType = -1;
                            game.subRow = 0;
                            game.clear();
                            return;
                        }
                        case 1: {
                            game.panelOpen = false;
                            game.panelType = -1;
                            game.subRow = 0;
                            game.clear();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                // Fire on a filled slot opens the sell panel (type 4) in sell mode, and otherwise
                // the use panel (type 2).
                if (eventActive && eventId == 4 && !game.panelOpen && game.useMode) {
                    if (inventory[game.mode][0] != -1) {
                        game.panelOpen = true;
                        game.panelType = 4;
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 4 && !game.panelOpen) {
                    if (inventory[game.mode][0] != -1) {
                        game.panelOpen = true;
                        game.panelType = 2;
                        return;
                    }
                    break;
                }
                // Menu 1's rows open events 2, 3, 4, 5 and 26. Row 3 keeps game.mode; the others
                // reset it.
                if (eventActive && eventId == 1) {
                    switch (game.mode) {
                        case 0: {
                            eventId = 2;
                            game.mode = 0;
                            break;
                        }
                        case 1: {
                            eventId = 3;
                            game.mode = 0;
                            break;
                        }
                        case 2: {
                            eventId = 4;
                            game.mode = 0;
                            break;
                        }
                        case 3: {
                            eventId = 5;
                            break;
                        }
                        case 4: {
                            eventId = 26;
                            game.mode = 0;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    game.clear();
                    return;
                }
                // Event 13's rows: row 0 opens the shop, row 1 the inventory in sell mode, and row
                // 2 closes.
                if (eventActive && eventId == 13) {
                    switch (game.subRow) {
                        case 0: {
                            eventId = 14;
                            game.subRow = 0;
                            break;
                        }
                        case 1: {
                            eventId = 4;
                            game.useMode = true;
                            game.mode = 0;
                            game.subRow = 0;
                            break;
                        }
                        case 2: {
                            eventActive = false;
                            eventId = -1;
                            game.subRow = 0;
                            game.clear();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    game.clear();
                    return;
                }
                // The first fire in the shop opens panel 3. Buying also needs game.dialogOpen.
                if (eventActive && eventId == 14 && !game.panelOpen) {
                    game.panelOpen = true;
                    game.panelType = 3;
                    return;
                }
                if (eventActive && eventId == 14 && game.panelOpen && game.dialogOpen) {
                    switch (game.subRow) {
                        case 0: {
                            itemActionOk = true;
                            int j = 0;
                            while (j < inventory.length + 1) {
                                // This buys item 96 + mode at its column 7 price. The loop runs
                                // one step past the last slot, so a full inventory lands in the
                                // closing branch just as a lack of gold does. There itemActionOk is
                                // cleared, so no gold is taken and showWarning is set. A stack
                                // already at 20 is skipped and a new stack may start in an empty
                                // slot.
                                if (j < inventory.length && gold >= game.itemTable.itemStats[game.mode + 96][7]) {
                                    if (inventory[j][0] == game.mode + 96) {
                                        if (inventory[j][1] < 20) {
                                            inventory[j][1]++;
                                            break;
                                        }
                                    } else if (inventory[j][0] == -1) {
                                        inventory[j][0] = game.mode + 96;
                                        inventory[j][1]++;
                                        break;
                                    }
                                    j++;
                                    continue;
                                }
                                game.panelOpen = false;
                                game.panelType = -1;
                                itemActionOk = false;
                                game.dialogOpen = false;
                                game.clear();
                                break;
                            }
                            // Gold is taken only after the item was stored. The closing branch
                            // above clears itemActionOk, so a full inventory or short gold skips
                            // this and reaches the refusal.
                            if (gold >= game.itemTable.itemStats[game.mode + 96][7] && itemActionOk) {
                                gold -= game.itemTable.itemStats[game.mode + 96][7];
                                game.panelOpen = false;
                                game.panelType = -1;
                                itemActionOk = false;
                                game.dialogOpen = false;
                                game.clear();
                                break;
                            }
                            // A refusal puts the shop back on panel 3 and sets showWarning; the
                            // closing branch may already have cleared panelOpen.
                            showWarning = true;
                            game.panelType = 3;
                            game.dialogOpen = false;
                            itemActionOk = false;
                            break;
                        }
                        case 1: {
                            game.panelOpen = false;
                            game.panelType = -1;
                            game.subRow = 0;
                            game.dialogOpen = false;
                            game.clear();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                // The attack needs no open event, no jump or cast in progress, and a stage other
                // than 2. In states 19 and 8 the state is left alone, but the press still counts
                // toward a double press.
                if (!inAction && !busy && !eventActive && game.stage != 2) {
                    if (state != 19 && state != 8) {
                        state = 6;
                        if (tutorialStep == 6 && !questLocked) {
                            questLocked = true;
                            eventTimer = 0;
                            tutorialStep++;
                            questLocked = false;
                            eventActive = true;
                            eventId = 10;
                            eventTimer = 0;
                        }
                    }
                    // a second press within 300 ms turns the attack into the charged one
                    clickCount++;
                    // A first press at 1000 ms and a second at 1250 ms (250 < 300) give the
                    // charged attack. A second press at 1400 ms leaves state 6. Either way the
                    // count restarts.
                    if (clickCount == 1) {
                        lastClickTime = System.currentTimeMillis();
                    } else if (clickCount == 2) {
                        if (System.currentTimeMillis() - lastClickTime < 300L) {
                            state = 19;
                            if (tutorialStep == 7 && !questLocked) {
                                questLocked = true;
                                eventTimer = 0;
                                tutorialStep++;
                                questLocked = false;
                                eventActive = true;
                                eventId = 10;
                                eventTimer = 0;
                            }
                        }
                        clickCount = 0;
                    }
                    // tick() only steps the attack while attacking is set.
                    attacking = true;
                    return;
                }
                // While airborne, fire starts the air attack once per jump; actionDone stays set
                // until landing.
                if (inAction && !actionDone) {
                    state = 18;
                }
                // Fire on the map confirms the node under the cursor, once the cursor is ready.
                if (eventActive && eventId == 6) {
                    if (game.mapCursorReady) {
                        game.heroAnim[3] = 0;
                        eventActive = false;
                        eventId = -1;
                        game.mapCursorReady = false;
                        // Node 8 with bossFlag, before guanyuDone and achieved[5], sets actionType
                        // 12 and gameState 19. If unlocked[7] is also set, the next check
                        // overwrites gameState with 14.
                        if (game.cursorPosition[2] == 8 && bossFlag && !game.board.guanyuDone && !game.achieved[5]) {
                            game.actionType = 12;
                            game.coins = 2;
                            game.gameState = 19;
                        }
                        // A node opens when unlocked[node - 1] is set: node 3 needs unlocked[2],
                        // which NPC 3's first talk sets.
                        if (game.board.unlocked[game.cursorPosition[2] - 1]) {
                            game.stage = (byte) game.cursorPosition[2];
                            game.gameState = 14;
                            game.cursorPosition = null;
                        }
                        game.clear();
                        return;
                    }
                    break;
                }
                // Scripted scenes page through lineStyles, moving two lines per page.
                // Finishing scene 15 at step 0 sets sceneStep to 1 and returns before the step 1
                // branch can run on the same press.
                if (eventActive && eventId == 15 && game.dialogue.sceneStep == 0) {
                    if (game.dialogue.pageIndex + 1 >= game.dialogue.lineStyles.length) {
                        eventActive = false;
                        eventId = -1;
                        game.dialogue.pageIndex = 0;
                        game.dialogue.lineIndex = 0;
                        game.dialogue.sceneStep = 1;
                        game.dialogue.flags[0] = false;
                        game.dialogue.flags[1] = true;
                        return;
                    }
                    if (game.dialogue.lineIndex + 2 < game.dialogue.lines.length) {
                        game.dialogue.lineIndex += 2;
                    }
                    game.dialogue.pageIndex++;
                    return;
                }
                // Finishing scene 15 at step 1 moves sceneStep to 2, which scene 16 requires.
                if (eventActive && eventId == 15 && game.dialogue.sceneStep == 1) {
                    if (game.dialogue.pageIndex + 1 >= game.dialogue.lineStyles.length) {
                        eventActive = false;
                        eventId = -1;
                        game.dialogue.pageIndex = 0;
                        game.dialogue.lineIndex = 0;
                        game.dialogue.sceneStep++;
                        return;
                    }
                    if (game.dialogue.lineIndex + 2 < game.dialogue.lines.length) {
                        game.dialogue.lineIndex += 2;
                    }
                    game.dialogue.pageIndex++;
                    return;
                }
                // Scene 16 resets sceneStep and sets flags[3], which stops both stage 1 triggers
                // in update().
                if (eventActive && eventId == 16 && game.dialogue.sceneStep == 2) {
                    if (game.dialogue.pageIndex + 1 >= game.dialogue.lineStyles.length) {
                        eventActive = false;
                        eventId = -1;
                        game.dialogue.pageIndex = 0;
                        game.dialogue.lineIndex = 0;
                        game.dialogue.sceneStep = 0;
                        game.dialogue.flags[3] = true;
                        return;
                    }
                    if (game.dialogue.lineIndex + 2 < game.dialogue.lines.length) {
                        game.dialogue.lineIndex += 2;
                    }
                    game.dialogue.pageIndex++;
                    return;
                }
                // Finishing scene 17 moves the game to stage 2 and marks searchDone.
                if (eventActive && eventId == 17) {
                    if (game.dialogue.pageIndex + 1 >= game.dialogue.lineStyles.length) {
                        eventActive = false;
                        eventId = -1;
                        game.gameState = 14;
                        game.firstPass = true;
                        game.stage = 2;
                        game.dialogue.pageIndex = 0;
                        game.dialogue.lineIndex = 0;
                        game.dialogue.sceneStep = 0;
                        game.board.searchDone = true;
                        return;
                    }
                    if (game.dialogue.lineIndex + 2 < game.dialogue.lines.length) {
                        game.dialogue.lineIndex += 2;
                    }
                    game.dialogue.pageIndex++;
                    return;
                }
                // The end of scene 18 applies a result that depends on the stage; game.boss is
                // deactivated first.
                if (eventActive && eventId == 18) {
                    if (game.dialogue.pageIndex + 1 >= game.dialogue.lineStyles.length) {
                        eventActive = false;
                        eventId = -1;
                        game.dialogue.pageIndex = 0;
                        game.dialogue.lineIndex = 0;
                        game.dialogue.sceneStep = 0;
                        game.boss.active = false;
                        // In stage 3, the first scene 18 sets beadShown, which lets paint() detect
                        // the player standing at the bead.
                        if (game.stage == 3 && !beadQuest) {
                            beadQuest = true;
                            game.board.beadShown = true;
                            return;
                        }
                        // A later scene 18, after the bead was found, unlocks node 4 and caps
                        // rescueBranch at 1.
                        if (game.stage == 3 && beadQuest && game.board.beadFound) {
                            game.board.unlocked[3] = true;
                            game.dialogue.rescueBranch++;
                            if (game.dialogue.rescueBranch > 1) {
                                game.dialogue.rescueBranch = 1;
                                return;
                            }
                            break;
                        }
                        // Stage 4 only acts when dialogue.branch is above 1. It then clamps branch
                        // to 1, sets zhugeCaught and opens event 24.
                        if (game.stage == 4) {
                            if (game.dialogue.branch > 1) {
                                game.dialogue.branch = 1;
                                game.board.zhugeCaught = true;
                                eventActive = true;
                                eventId = 24;
                                return;
                            }
                            break;
                        }
                        if (game.stage == 5) {
                            flags[0] = false;
                        }
                        if (game.stage == 6) {
                            game.dialogue.endingBranch++;
                            // In stage 6, endingBranch counts these scenes. The first moves the
                            // puzzle marker and activates the boss. From the third on, chaseDone is
                            // set.
                            if (game.dialogue.endingBranch == 1) {
                                game.dialogue.triggerX = 1720;
                                game.dialogue.triggerY = 156;
                                game.boss.active = true;
                            }
                            if (game.dialogue.endingBranch > 2) {
                                game.board.chaseDone = true;
                                puzzleState[1] = true;
                                return;
                            }
                        }
                        // In stage 7, the end of the scene opens the 1500-gold offer.
                        if (game.stage == 7) {
                            eventActive = true;
                            eventId = 21;
                        }
                        if (game.stage == 8) {
                            // In stage 8, the first scene moves the marker and activates the boss.
                            // The second sets guanyuDone, which the ending in stage 2 waits for.
                            game.dialogue.battleBranch++;
                            if (game.dialogue.battleBranch > 1) {
                                game.board.guanyuDone = true;
                            }
                            if (game.dialogue.battleBranch == 1) {
                                game.dialogue.triggerX = 1720;
                                game.dialogue.triggerY = 320;
                                game.boss.active = true;
                                return;
                            }
                        }
                        break;
                    }
                    if (game.dialogue.lineIndex + 2 < game.dialogue.lines.length) {
                        game.dialogue.lineIndex += 2;
                    }
                    game.dialogue.pageIndex++;
                    return;
                }
                // Events 19 and 20 open their panels (6 and 5) on the first fire, with firstPass
                // set.
                if (eventActive && eventId == 19 && !game.panelOpen) {
                    game.panelOpen = true;
                    game.firstPass = true;
                    game.panelType = 6;
                    return;
                }
                if (eventActive && eventId == 20 && !game.panelOpen) {
                    game.panelOpen = true;
                    game.firstPass = true;
                    game.panelType = 5;
                    return;
                }
                // Event 25 pages like the tutorial dialog, but its last page sets gameState 18.
                if (eventActive && eventId == 25) {
                    if (dialogPos + 1 >= dialogData.length) {
                        eventActive = false;
                        eventId = -1;
                        game.gameState = 18;
                        dialogScroll = 0;
                        return;
                    }
                    if (dialogScroll + 2 < dialogText.length) {
                        dialogScroll += 2;
                    }
                    dialogPos++;
                    return;
                }
                // Event 26's twelve rows set actionType to the row and gameState to 19, with coins
                // 1 for rows 0..3 and 2 for the rest. Rows 5..9 are skipped once achieved[row - 5]
                // is set, so row 7 checks achieved[2].
                if (eventActive && eventId == 26 && !game.panelOpen) {
                    switch (game.mode) {
                        case 0: {
                            game.actionType = 0;
                            game.coins = 1;
                            game.gameState = 19;
                            break;
                        }
                        case 1: {
                            game.actionType = 1;
                            game.coins = 1;
                            game.gameState = 19;
                            break;
                        }
                        case 2: {
                            game.actionType = 2;
                            game.coins = 1;
                            game.gameState = 19;
                            break;
                        }
                        case 3: {
                            game.actionType = 3;
                            game.coins = 1;
                            game.gameState = 19;
                            break;
                        }
                        case 4: {
                            game.actionType = 4;
                            game.coins = 2;
                            game.gameState = 19;
                            break;
                        }
                        case 5: {
                            if (!game.achieved[0]) {
                                game.actionType = 5;
                                game.coins = 2;
                                game.gameState = 19;
                            }
                            break;
                        }
                        case 6: {
                            if (!game.achieved[1]) {
                                game.actionType = 6;
                                game.coins = 2;
                                game.gameState = 19;
                            }
                            break;
                        }
                        case 7: {
                            if (!game.achieved[2]) {
                                game.actionType = 7;
                                game.coins = 2;
                                game.gameState = 19;
                            }
                            break;
                        }
                        case 8: {
                            if (!game.achieved[3]) {
                                game.actionType = 8;
                                game.coins = 2;
                                game.gameState = 19;
                            }
                            break;
                        }
                        case 9: {
                            if (!game.achieved[4]) {
                                game.actionType = 9;
                                game.coins = 2;
                                game.gameState = 19;
                            }
                            break;
                        }
                        case 10: {
                            game.actionType = 10;
                            game.coins = 2;
                            game.gameState = 19;
                            break;
                        }
                        case 11: {
                            game.actionType = 11;
                            game.coins = 2;
                            game.gameState = 19;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                break;
            case -4:
            case Canvas.KEY_NUM6:
                // Walking is blocked in states 8, 13, 5 and 19 and while an event is open. While
                // inAction or with skillIndex 3, the key sets moving instead. moving stays set
                // until tick() clears it on landing.
                if (state != 8 && !eventActive && state != 13 && state != 5 && state != 19) {
                    if (!inAction && !busy) {
                        state = 1;
                        if (tutorialStep == 3 && !questLocked) {
                            questLocked = true;
                            eventTimer = 0;
                            tutorialStep++;
                            questLocked = false;
                            eventActive = true;
                            eventId = 10;
                            eventTimer = 0;
                            facing = 1;
                        }
                    } else if ((inAction || skillIndex == 3) && !eventActive) {
                        moving = true;
                    }
                    facing = 1;
                }
                if (!eventActive) {
                    facing = 1;
                }
                if (eventActive && eventId == 2 && !game.panelOpen) {
                    // Right adds a pending point only while statPoints still exceeds the points already
                    // pending. Nothing is applied until the left soft key commits.
                    if (level != 1 && !game.hintSeen || game.animDelays == null || statPoints - game.animDelays[0] - game.animDelays[1] - game.animDelays[2] - game.animDelays[3] <= 0) {
                        break;
                    }
                    // Menu rows map to pending counters as 0 to [0], 1 to [2], 2 to [1] and 3 to
                    // [3]. On commit these go to strength, endurance, constitution and spirit
                    // respectively.
                    switch (game.mode) {
                        case 0: {
                            game.animDelays[0]++;
                            break;
                        }
                        case 1: {
                            game.animDelays[2]++;
                            break;
                        }
                        case 2: {
                            game.animDelays[1]++;
                            break;
                        }
                        case 3: {
                            game.animDelays[3]++;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                // Right wraps within a row of five: mode 9 (9 % 5 == 4) goes to 5.
                if (eventActive && eventId == 4 && !game.panelOpen) {
                    if (game.mode % 5 == 4) {
                        game.mode -= 4;
                        return;
                    }
                    game.mode++;
                    return;
                }
                // The map cursor moves along fixed links; right goes 2→5, 3→2, 4→7 and 7→6, and
                // other nodes stay put. animDelays[0] is set even when the cursor does not move.
                // mapCursorReady is cleared on a move, so no map key acts until it is set again.
                if (eventActive && eventId == 6 && game.mapCursorReady) {
                    game.heroAnim[3] = 0;
                    game.animDelays[0] = 1;
                    switch (game.cursorPosition[2]) {
                        case 2: {
                            game.cursorPosition[2] = 5;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        case 3: {
                            game.cursorPosition[2] = 2;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        case 4: {
                            game.cursorPosition[2] = 7;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        case 7: {
                            game.cursorPosition[2] = 6;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                break;
            case -3:
            case Canvas.KEY_NUM4:
                // Left mirrors the right key: it walks with facing 0, and tutorial step 4 advances
                // here.
                if (state != 8 && !eventActive && state != 13 && state != 5 && state != 19) {
                    if (!inAction && !busy) {
                        state = 1;
                        if (tutorialStep == 4 && !questLocked) {
                            questLocked = true;
                            eventTimer = 0;
                            tutorialStep++;
                            questLocked = false;
                            eventActive = true;
                            eventId = 10;
                            facing = 0;
                            eventTimer = 0;
                        }
                    } else if ((inAction || skillIndex == 3) && !eventActive) {
                        moving = true;
                    }
                    facing = 0;
                }
                if (!eventActive) {
                    facing = 0;
                }
                // Left takes back one pending point on the chosen row, never going below 0.
                if (eventActive && eventId == 2 && !game.panelOpen) {
                    if (level != 1 && !game.hintSeen || game.animDelays == null) {
                        break;
                    }
                    switch (game.mode) {
                        case 0: {
                            if (game.animDelays[0] > 0) {
                                game.animDelays[0]--;
                            }
                            break;
                        }
                        case 1: {
                            if (game.animDelays[2] > 0) {
                                game.animDelays[2]--;
                            }
                            break;
                        }
                        case 2: {
                            if (game.animDelays[1] > 0) {
                                game.animDelays[1]--;
                            }
                            break;
                        }
                        case 3: {
                            if (game.animDelays[3] > 0) {
                                game.animDelays[3]--;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                // Left wraps within a row: mode 5 goes to 9. This branch ends with break rather
                // than return, to the same effect.
                if (eventActive && eventId == 4 && !game.panelOpen) {
                    if (game.mode % 5 == 0) {
                        game.mode += 4;
                        break;
                    }
                    game.mode--;
                    return;
                }
                // The left links undo the right ones: 5→2, 2→3, 7→4 and 6→7.
                if (eventActive && eventId == 6 && game.mapCursorReady) {
                    game.heroAnim[3] = 0;
                    game.animDelays[0] = 0;
                    switch (game.cursorPosition[2]) {
                        case 2: {
                            game.cursorPosition[2] = 3;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        case 5: {
                            game.cursorPosition[2] = 2;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        case 6: {
                            game.cursorPosition[2] = 7;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        case 7: {
                            game.cursorPosition[2] = 4;
                            game.animDelays[1] = 1;
                            game.mapCursorReady = false;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                break;
            // Down first picks up an item the player stands on, then moves selections down. The
            // cycles wrap everywhere except in the shop list.
            case -2:
            case Canvas.KEY_NUM8:
                if (game.overItem && !eventActive) {
                    // This picks up item game.dropCode using the same stacking rule as buying.
                    // Reaching one step past the last slot means there is no room, which sets
                    // showWarning.
                    for (int j = 0; j < inventory.length + 1; j++) {
                        if (j >= inventory.length) {
                            showWarning = true;
                            game.dialogOpen = false;
                            return;
                        }
                        if (inventory[j][0] == game.dropCode) {
                            if (inventory[j][1] < 20) {
                                inventory[j][1]++;
                                game.pickedUp = true;
                                return;
                            }
                        } else if (inventory[j][0] == -1) {
                            inventory[j][0] = (byte) game.dropCode;
                            inventory[j][1]++;
                            game.pickedUp = true;
                            return;
                        }
                    }
                    return;
                }
                // Menu 0 cycles six rows (0..5), and menu 1 five rows (0..4).
                if (eventActive && eventId == 0) {
                    if (game.mode < 5) {
                        game.mode++;
                        return;
                    }
                    game.mode = 0;
                    return;
                }
                if (eventActive && eventId == 1) {
                    if (game.mode < 4) {
                        game.mode++;
                        return;
                    }
                    game.mode = 0;
                    return;
                }
                // The stat screen cycles four rows. Above level 1 this is blocked until the hint
                // has been seen.
                if (eventActive && eventId == 2 && !game.panelOpen) {
                    if (level != 1 && !game.hintSeen) {
                        break;
                    }
                    if (game.mode < 3) {
                        game.mode++;
                        return;
                    }
                    game.mode = 0;
                    return;
                }
                // The equipment action panel cycles its three rows; without the panel, the four
                // slots cycle.
                if (eventActive && eventId == 3 && game.panelOpen) {
                    if (game.subRow < 2) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                if (eventActive && eventId == 3 && !game.panelOpen) {
                    if (game.mode < 3) {
                        game.mode++;
                        return;
                    }
                    game.mode = 0;
                    return;
                }
                if (eventActive && eventId == 4 && game.panelOpen && game.useMode) {
                    if (game.subRow < 1) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                // Down steps a whole row and wraps: mode 17 becomes 22 and then 2.
                if (eventActive && eventId == 4 && !game.panelOpen) {
                    game.mode += 5;
                    if (game.mode > 19) {
                        game.mode -= 20;
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 4 && game.panelOpen) {
                    if (game.subRow < 2) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                // Down links: 1→2, 2→7, 3→4, 4→9, 5→6 and 7→8.
                if (eventActive && eventId == 6) {
                    if (game.mapCursorReady) {
                        game.heroAnim[3] = 0;
                        switch (game.cursorPosition[2]) {
                            case 1: {
                                game.cursorPosition[2] = 2;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 2: {
                                game.cursorPosition[2] = 7;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 3: {
                                game.cursorPosition[2] = 4;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 4: {
                                game.cursorPosition[2] = 9;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 5: {
                                game.cursorPosition[2] = 6;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 7: {
                                game.cursorPosition[2] = 8;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 13) {
                    if (game.subRow < 2) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                // The shop list stops at row 5 instead of wrapping.
                if (eventActive && eventId == 14 && !game.panelOpen) {
                    game.mode++;
                    if (game.mode > 5) {
                        game.mode = 5;
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 14 && game.panelOpen) {
                    if (game.subRow < 1) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                if (eventActive && eventId == 19 && !game.panelOpen) {
                    if (game.subRow < 2) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                if (eventActive && eventId == 20 && !game.panelOpen) {
                    if (game.subRow < 2) {
                        game.subRow++;
                        return;
                    }
                    game.subRow = 0;
                    return;
                }
                // Event 26 cycles its twelve rows.
                if (eventActive && eventId == 26 && !game.panelOpen) {
                    if (game.mode < 11) {
                        game.mode++;
                        return;
                    }
                    game.mode = 0;
                    return;
                }
                break;
            // Up jumps (state 2) when the player is free and outside stages 2, 5 and 8. Otherwise
            // it moves selections up, mirroring the down key.
            case -1:
            case Canvas.KEY_NUM2:
                if (state != 8 && !eventActive && state != 13 && game.stage != 2 && game.stage != 5 && game.stage != 8) {
                    if (!inAction && !busy) {
                        state = 2;
                        if (tutorialStep == 5 && !questLocked) {
                            questLocked = true;
                            eventTimer = 0;
                            tutorialStep++;
                            questLocked = false;
                            eventActive = true;
                            eventId = 10;
                            eventTimer = 0;
                            return;
                        }
                    }
                    break;
                }
                if (eventActive && eventId == 0) {
                    if (game.mode > 0) {
                        game.mode--;
                        return;
                    }
                    game.mode = 5;
                    return;
                }
                if (eventActive && eventId == 1) {
                    if (game.mode > 0) {
                        game.mode--;
                        return;
                    }
                    game.mode = 4;
                    return;
                }
                if (eventActive && eventId == 2 && !game.panelOpen) {
                    if (level != 1 && !game.hintSeen) {
                        break;
                    }
                    if (game.mode > 0) {
                        game.mode--;
                        return;
                    }
                    game.mode = 3;
                    return;
                }
                if (eventActive && eventId == 3 && !game.panelOpen) {
                    if (game.mode > 0) {
                        game.mode--;
                        return;
                    }
                    game.mode = 3;
                    return;
                }
                if (eventActive && eventId == 3 && game.panelOpen) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 2;
                    return;
                }
                if (eventActive && eventId == 4 && game.panelOpen && game.useMode) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 1;
                    return;
                }
                // Up wraps: mode 2 becomes -3 and then 17.
                if (eventActive && eventId == 4 && !game.panelOpen) {
                    game.mode -= 5;
                    if (game.mode < 0) {
                        game.mode += 20;
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 4 && game.panelOpen) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 2;
                    return;
                }
                // The up links undo the down links: 2→1, 7→2, 4→3, 9→4, 6→5 and 8→7.
                if (eventActive && eventId == 6) {
                    if (game.mapCursorReady) {
                        game.heroAnim[3] = 0;
                        switch (game.cursorPosition[2]) {
                            case 2: {
                                game.cursorPosition[2] = 1;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 4: {
                                game.cursorPosition[2] = 3;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 6: {
                                game.cursorPosition[2] = 5;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 7: {
                                game.cursorPosition[2] = 2;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 8: {
                                game.cursorPosition[2] = 7;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            case 9: {
                                game.cursorPosition[2] = 4;
                                game.animDelays[1] = 1;
                                game.mapCursorReady = false;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 13) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 2;
                    return;
                }
                // The shop list stops at row 0 instead of wrapping.
                if (eventActive && eventId == 14 && !game.panelOpen) {
                    game.mode--;
                    if (game.mode < 0) {
                        game.mode = 0;
                        return;
                    }
                    break;
                }
                if (eventActive && eventId == 14 && game.panelOpen) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 1;
                    return;
                }
                if (eventActive && eventId == 19 && !game.panelOpen) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 2;
                    return;
                }
                if (eventActive && eventId == 20 && !game.panelOpen) {
                    if (game.subRow > 0) {
                        game.subRow--;
                        return;
                    }
                    game.subRow = 2;
                    return;
                }
                if (eventActive && eventId == 26 && !game.panelOpen) {
                    if (game.mode > 0) {
                        game.mode--;
                        return;
                    }
                    game.mode = 11;
                    return;
                }
                break;
            case Canvas.KEY_NUM0: {
                // Key '0' skips the rest of the tutorial once tutorialStep is past 2. It resets the
                // fields the same way update() does at stage 16.
                if (!introDone && tutorialStep > 2) {
                    eventActive = false;
                    eventId = -1;
                    introDone = true;
                    questLocked = true;
                    tutorialStep = 0;
                    eventTimer = 0;
                    dialogText = null;
                    dialogData = null;
                    dialogPos = 0;
                    mapReady = false;
                    cutsceneActive = false;
                    game.clear();
                    return;
                }
                break;
            }
            // Key '1' jumps left with moving set, so update() carries the player 9 px per call
            // until landing clears it; key '3' does the same to the right. Unlike key '2', neither
            // advances the tutorial.
            case Canvas.KEY_NUM1: {
                if (state != 8 && !eventActive && state != 13 && game.stage != 2 && game.stage != 5 && game.stage != 8 && !inAction && !busy) {
                    state = 2;
                    facing = 0;
                    moving = true;
                    return;
                }
                break;
            }
            case Canvas.KEY_NUM3: {
                if (state != 8 && !eventActive && state != 13 && game.stage != 2 && game.stage != 5 && game.stage != 8 && !inAction && !busy) {
                    state = 2;
                    facing = 1;
                    moving = true;
                    return;
                }
                break;
            }
            case Canvas.KEY_NUM7: {
                if (state != 8 && game.stage != 2 && !busy && !eventActive) {
                    if (tutorialStep == 9 && !questLocked) {
                        questLocked = true;
                        eventTimer = 0;
                        tutorialStep++;
                        questLocked = false;
                        eventActive = true;
                        eventId = 10;
                        eventTimer = 0;
                    }
                    // Key '7' cycles skillIndex through the five skills 0..4. paint() uses the same
                    // index to pick the skill icon cell.
                    skillIndex++;
                    if (skillIndex > 4) {
                        skillIndex = 0;
                        return;
                    }
                }
                break;
            }
            case Canvas.KEY_NUM9: {
                if (state != 8 && game.stage != 2 && !inAction && !busy && !eventActive) {
                    if (tutorialStep == 8 && !questLocked) {
                        questLocked = true;
                        eventTimer = 0;
                        tutorialStep++;
                        questLocked = false;
                        eventActive = true;
                        eventId = 10;
                        eventTimer = 0;
                    }
                    // skillIndex 0..4 selects skill states 13..17. The cost is taken from
                    // game.bonus2 when that covers it, otherwise from mana. When neither covers
                    // it, showWarning is set and the state does not change.
                    switch (skillIndex) {
                        // Below spirit 5 each skill has a flat cost: 25, 50, 30, 30 or 30. From
                        // spirit 5 the cost is level + spirit plus 20, 40 or 30. bonus2 is tried
                        // before mana.
                        case 0: {
                            if (spirit < 5) {
                                if (game.bonus2 >= 25) {
                                    game.bonus2 -= 25;
                                    state = 13;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= 25) {
                                    mana -= 25;
                                    state = 13;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                                break;
                            }
                            // From spirit 5 the cost scales as level + spirit + 20. Level 3
                            // with spirit 6 costs 29.
                            if (spirit >= 5) {
                                if (game.bonus2 >= level + spirit + 20) {
                                    game.bonus2 -= level + spirit + 20;
                                    state = 13;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= level + spirit + 20) {
                                    mana -= level + spirit + 20;
                                    state = 13;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                            }
                            break;
                        }
                        case 1: {
                            if (spirit < 5) {
                                if (game.bonus2 >= 50) {
                                    game.bonus2 -= 50;
                                    state = 14;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= 50) {
                                    mana -= 50;
                                    state = 14;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                                break;
                            }
                            if (spirit >= 5) {
                                if (game.bonus2 >= level + spirit + 40) {
                                    game.bonus2 -= level + spirit + 40;
                                    state = 14;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                // The mana cost of this skill is 2*spirit + 40 (spirit 6 gives
                                // 52), not the level-based sum used for bonus2.
                                if (mana >= (spirit << 1) + 40) {
                                    mana -= (spirit << 1) + 40;
                                    state = 14;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                            }
                            break;
                        }
                        case 2: {
                            if (spirit < 5) {
                                if (game.bonus2 >= 30) {
                                    game.bonus2 -= 30;
                                    state = 15;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= 30) {
                                    mana -= 30;
                                    state = 15;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                                break;
                            }
                            if (spirit >= 5) {
                                if (game.bonus2 >= level + spirit + 30) {
                                    game.bonus2 -= level + spirit + 30;
                                    state = 15;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= level + spirit + 30) {
                                    mana -= level + spirit + 30;
                                    state = 15;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                            }
                            break;
                        }
                        case 3: {
                            if (spirit < 5) {
                                if (game.bonus2 >= 30) {
                                    game.bonus2 -= 30;
                                    state = 16;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= 30) {
                                    mana -= 30;
                                    state = 16;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                                break;
                            }
                            if (spirit >= 5) {
                                if (game.bonus2 >= level + spirit + 30) {
                                    game.bonus2 -= level + spirit + 30;
                                    state = 16;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= level + spirit + 30) {
                                    mana -= level + spirit + 30;
                                    state = 16;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                            }
                            break;
                        }
                        case 4: {
                            if (spirit < 5) {
                                // The last skill takes bonus2 only when bonus2 exceeds the cost,
                                // so a bonus2 of exactly 30 falls back to mana.
                                if (game.bonus2 > 30) {
                                    game.bonus2 -= 30;
                                    state = 17;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= 30) {
                                    mana -= 30;
                                    state = 17;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                                break;
                            }
                            if (spirit >= 5) {
                                if (game.bonus2 > level + spirit + 30) {
                                    game.bonus2 -= level + spirit + 30;
                                    state = 17;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                if (mana >= level + spirit + 30) {
                                    mana -= level + spirit + 30;
                                    state = 17;
                                    busy = true;
                                    showWarning = false;
                                    warningTimer = 0;
                                    break;
                                }
                                showWarning = true;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // A negative bonus2 is clamped to 0.
                    if (game.bonus2 <= 0) {
                        game.bonus2 = 0;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the player's rules for one call, in order: stage 1 and town scene triggers, tutorial
     * timeouts, counters, levelling, the hurt flash, death, tile checks that start a fall or kill,
     * exits, screen clamping, moving, and effect motion and hits. The tutorial end and each exit
     * return early, skipping the rest of that call.
     */
    public final void update() {
        // In stage 1, each update spent past x 1740 at the puzzle height adds to tick. After
        // more than six, scene 16 opens. The count is not reset when the player leaves.
        if (game.stage == 1 && posX > 1740 && posY < game.dialogue.triggerY + 10 && posY > game.dialogue.triggerY - 10 && !eventActive && !game.dialogue.flags[3]) {
            game.dialogue.flags[2] = false;
            game.bossActive = true;
            game.bossTriggered = true;
            game.dialogue.tick++;
            if (game.dialogue.tick > 6) {
                eventActive = true;
                eventId = 16;
                game.dialogue.tick = 0;
            }
        }
        // Scene 15 opens within 15 px of triggerX at the puzzle height. This happens only in stage
        // 1, while sceneStep is 0 and flags[3] is unset.
        if (posX > game.dialogue.triggerX - 15 && posY < game.dialogue.triggerY + 10 && posY > game.dialogue.triggerY - 10 && game.stage == 1 && !game.dialogue.flags[3] && game.dialogue.sceneStep == 0 && !eventActive) {
            eventActive = true;
            eventId = 15;
        }
        // At the start of stage 0, the tutorial dialog is reopened on every call while step 0 is
        // unlocked.
        if (!introDone && tutorialStep == 0 && !questLocked && game.stage == 0 && !returnedToTown) {
            eventActive = true;
            eventId = 10;
        }
        // After returning to town, scene 17 opens as soon as nothing else is open.
        if (!eventActive && game.stage == 0 && returnedToTown) {
            game.board.townNpcsShown = true;
            eventActive = true;
            eventId = 17;
        }
        // Between tutorialStep 3 and 15, an idle tutorial shows dialog 10 again once eventTimer
        // exceeds 15 + 3*tutorialStep (more than 27 ticks at stage 4). From stage 9 on, each timeout
        // also advances the stage. Reaching 16 ends the tutorial and drops its dialog data.
        if (!introDone && tutorialStep > 2 && tutorialStep <= 15 && !questLocked && !eventActive) {
            eventTimer++;
            if (eventTimer > 15 + tutorialStep * 3) {
                if (tutorialStep >= 9) {
                    tutorialStep++;
                    if (tutorialStep >= 16) {
                        eventActive = false;
                        eventId = -1;
                        introDone = true;
                        questLocked = true;
                        tutorialStep = 0;
                        eventTimer = 0;
                        dialogText = null;
                        dialogData = null;
                        dialogPos = 0;
                        mapReady = false;
                        game.clear();
                        return;
                    }
                }
                introDone = false;
                eventActive = true;
                eventId = 10;
                eventTimer = 0;
            }
        }
        if (animCounter < 100) {
            animCounter++;
        } else {
            animCounter = 0;
        }
        if (tickCounter < 10) {
            tickCounter++;
        } else {
            tickCounter = 0;
        }
        // A new level needs experience to reach 10*level*level + 120 + 8*stage*level. For level 2
        // in stage 3 that is 40 + 120 + 48 = 208. Each level adds 2 unspent points to statPoints. No
        // further level is taken while the previous level-up animation is still pending.
        if (!levelUpPending && experience >= 10 * level * level + 120 + (game.stage << 3) * level) {
            // Any experience above the threshold is lost: 130 against a need of 120 leaves 0.
            experience = 0;
            level++;
            statPoints += 2;
            levelUpPending = true;
        }
        if (flashing) {
            flashTimer++;
            if (flashTimer > 7) {
                flashing = false;
                flashTimer = 0;
            }
        }
        // Health at or below 0 starts the death animation once; state 8 keeps it from restarting.
        if (health <= 0 && state != 8) {
            state = 8;
            deathFrame = 0;
            spriteIndex = 1;
        }
        try {
            // The idle cells are 46 px wide, so posX 100 gives tileX (100 + 23) / 24 = 5, and posY
            // 200 gives tileY 8.
            tileX = (posX + frameRects[idleFrame][2] / 2) / 24;
            tileY = posY / 24;
            // Stage 2 has no tile checks.
            if (game.stage != 2) {
                if (tileX < game.board.tiles[0].length && tileX >= 0 && tileY < game.board.tiles.length && tileY >= 0) {
                    // tiles that cannot be stood on make the player fall
                    if (game.stage != 1 && game.stage != 3 && game.stage != 9 && game.stage != 0) {
                        if (game.stage == 4) {
                            if (game.board.tiles[tileY][tileX] < 3 || game.board.tiles[tileY][tileX] == 36
                                    || game.board.tiles[tileY][tileX] > 6 && game.board.tiles[tileY][tileX] < 13
                                    || game.board.tiles[tileY][tileX] > 18 && game.board.tiles[tileY][tileX] < 34 || game.board.tiles[tileY][tileX] == 0) {
                                if (!busy && !inAction) {
                                    state = 4;
                                }
                            }
                        } else if ((game.stage == 7 || game.stage == 6) && (game.board.tiles[tileY][tileX] > 4 && game.board.tiles[tileY][tileX] < 17
                                || game.board.tiles[tileY][tileX] > 22 && game.board.tiles[tileY][tileX] < 29 || game.board.tiles[tileY][tileX] == 0)) {
                            if (!busy && !inAction) {
                                state = 4;
                            }
                        }
                    } else if (game.board.tiles[tileY][tileX] > 16 && game.board.tiles[tileY][tileX] < 33 || game.board.tiles[tileY][tileX] == 0) {
                        if (!busy && !inAction) {
                            state = 4;
                        }
                    }
                } else if (state != 8) {
                    state = 8;
                    deathFrame = 0;
                    spriteIndex = 1;
                    if (game.stage == 9 && game.board.unlocked[8]) {
                        game.board.unlocked[8] = false;
                    }
                }
            }
        } catch (Exception err) {
            System.out.println("地图碰撞错了" + err);
        }
        // The exit area starts 15 px left of passPointX and extends right. posY must lie within 40
        // px below passPointY.
        if (posX > game.board.passPointX - 15 && posY < game.board.passPointY + 40 && posY > game.board.passPointY) {
            // Stage 0 exits to stage 1 only after the tutorial.
            if (game.stage == 0 && introDone) {
                game.gameState = 14;
                game.firstPass = true;
                mapReady = false;
                cutsceneActive = false;
                game.stage = 1;
                game.step = 0;
                return;
            }
            // Stage 1's exit returns the player to town once, after its boss is cleared.
            if (game.stage == 1 && !returnedToTown && game.boss.cleared) {
                game.gameState = 14;
                game.stage = 0;
                game.step = 0;
                returnedToTown = true;
                return;
            }
            // Stages 1, 4, 6 and 8 need the boss cleared before the exit opens the map (event 6).
            // Stages 2, 3, 5, 7 and 9 open it directly.
            if (game.stage != 3 && game.stage != 2 && game.stage != 7 && game.stage != 5 && game.stage != 0 && game.stage != 9) {
                if (!eventActive && game.boss.cleared) {
                    eventActive = true;
                    eventId = 6;
                }
            } else if (game.stage != 0 && !eventActive) {
                eventActive = true;
                eventId = 6;
            }
        }
        try {
            // posX is kept inside the visible area: 0 on the left, and on the right the screen
            // width less the offset and the idle cell's width.
            if (posX <= 0) {
                posX = 0;
            }
            if (posX + game.offsetX + frameRects[idleFrame][2] >= game.resources.clipWidth) {
                posX = game.resources.clipWidth - frameRects[idleFrame][2] - game.offsetX;
            }
            // Stage 2 has its own right limit at x 510.
            if (game.stage == 2 && posX + frameRects[idleFrame][2] >= 510) {
                posX = (game.resources.clipWidth << 1) - frameRects[idleFrame][2];
            }
        } catch (Exception err) {
        }
        // moving adds 9 px per call in the facing direction, on top of any walking done in tick().
        if (moving) {
            switch (facing) {
                case 0:
                    posX -= 9;
                    break;
                case 1:
                    posX += 9;
                    break;
                default:
                    break;
            }
        }
        try {
            // effect.kind holds the effect kind 0..4 and effect.facing the facing it was cast
            // with. stepCount cycles its animation cell.
            for (int i = 0; i < effects.length; i++) {
                Sprite effect;
                if (effects[i] != null && (effect = effects[i]).active) {
                    switch (effect.kind) {
                        // Kinds 0 and 1 stay on the player and end when the state returns to idle.
                        // Kind 0 cycles three cells, and kind 1 alternates between 0 and 1.
                        case 0:
                            effect.stepCount++;
                            if (effect.stepCount > 2) {
                                effect.stepCount = 0;
                            }
                            if (this.state == 0) {
                                effect.active = false;
                            }
                            break;
                        case 1:
                            effect.stepCount++;
                            if (effect.stepCount > 1) {
                                effect.stepCount = 0;
                            }
                            if (this.state == 0) {
                                effect.active = false;
                            }
                            break;
                        // Kinds 2, 3 and 4 fly 20, 15 and 20 px per call along effect.facing. They
                        // end once past the screen's right edge, or more than 50 px past its left
                        // edge.
                        case 2:
                            effect.stepCount++;
                            if (effect.stepCount > 2) {
                                effect.stepCount = 0;
                            }
                            if (effect.facing == 1) {
                                effect.x += 20;
                                if (effect.x + game.offsetX > game.resources.clipWidth) {
                                    effect.active = false;
                                }
                                break;
                            }
                            effect.x -= 20;
                            if (effect.x + game.offsetX < -50) {
                                effect.active = false;
                            }
                            break;
                        case 3:
                            effect.stepCount++;
                            if (effect.stepCount > 1) {
                                effect.stepCount = 0;
                            }
                            if (effect.facing == 1) {
                                effect.x += 15;
                                if (effect.x + game.offsetX > game.resources.clipWidth) {
                                    effect.active = false;
                                }
                                break;
                            }
                            effect.x -= 15;
                            if (effect.x + game.offsetX < -50) {
                                effect.active = false;
                            }
                            break;
                        case 4:
                            effect.stepCount++;
                            if (effect.stepCount > 1) {
                                effect.stepCount = 0;
                            }
                            if (effect.facing == 1) {
                                effect.x += 20;
                                if (effect.x + game.offsetX > game.resources.clipWidth) {
                                    effect.active = false;
                                }
                                break;
                            }
                            effect.x -= 20;
                            if (effect.x + game.offsetX < -50) {
                                effect.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception err) {
        }
        // Outside stage 2, each effect is tested against every enemy that is not cleared and whose
        // screen position is within the screen, allowing 50 px beyond the left and top edges.
        try {
            if (game.stage != 2) {
                // skill effects hitting the enemies on screen
                for (int i = 0; i < effects.length; i++) {
                    if (effects[i] != null) {
                        for (int j = 0; j < game.enemies.length; j++) {
                            Sprite effect = effects[i];
                            int enemyX = game.enemies[j].x;
                            int enemyY = game.enemies[j].y;
                            Actor enemy = game.enemies[j];
                            if (game.random == null) {
                                game.random = new Random();
                            }
                            if (effect.active && !enemy.cleared && enemyX + game.offsetX < game.resources.clipWidth && enemyX + game.offsetX > -50
                                    && enemyY + game.offsetY < game.resources.clipHeight && enemyY + game.offsetY > -50) {
                                switch (effect.kind) {
                                    // Kind 0 hits enemies from 30 px left to 48 px right of its x
                                    // and from 10 to 50 px below its y. It stays active, so an
                                    // enemy in range is hit again on every call.
                                    case 0:
                                        if (enemyX >= effect.x - 30 && enemyX <= effect.x + 48 && enemyY >= effect.y + 10 && enemyY <= effect.y + 50) {
                                            if (game.random == null) {
                                                game.random = new Random();
                                            }
                                            if (this.equipment[0] != -1) {
                                                // With an item in equipment slot 0, damage is
                                                // (attack - strength + the item's column 0 +
                                                // 5*spirit) / 4, plus 1..5. Math.abs is needed
                                                // because nextInt() % 5 can be negative. With
                                                // attack 15, strength 0, item value 9 and spirit
                                                // 2: (15 + 9 + 10) / 4 = 8, so 9..13. lastDamage
                                                // takes its own random draw, so it can differ from
                                                // the amount subtracted.
                                                enemy.health -= (this.attack - this.strength + game.itemTable.itemStats[this.equipment[0]][0] + this.spirit * 5)
                                                        / 4 + Math.abs(game.random.nextInt() % 5) + 1;
                                                enemy.lastDamage = (this.attack - this.strength + game.itemTable.itemStats[this.equipment[0]][0] + this.spirit * 5)
                                                        / 4 + Math.abs(game.random.nextInt() % 5) + 1;
                                            } else {
                                                // Without an item, the kind 0 sum is not divided by
                                                // 4: attack 15, strength 0 and spirit 2 give 25 +
                                                // 1..2 = 26..27.
                                                enemy.health -= this.attack - this.strength + this.spirit * 5
                                                        + Math.abs(game.random.nextInt() % 2) + 1;
                                                enemy.lastDamage = this.attack - this.strength + this.spirit * 5
                                                        + Math.abs(game.random.nextInt() % 2) + 1;
                                            }
                                            enemy.state = 3;
                                        }
                                        break;
                                    // Kind 1 compares the enemy's own coordinates with
                                    // game.offsetX, game.offsetY and the clip size, not with the
                                    // effect's position. Like kind 0, it stays active and hits on
                                    // every call.
                                    case 1:
                                        if (enemyX >= game.offsetX && enemyX <= game.resources.clipWidth - game.offsetX && enemyY >= game.offsetY
                                                && enemyY <= game.resources.clipHeight - game.offsetY) {
                                            if (this.equipment[0] != -1) {
                                                // With an item: (4*(attack + column 0) +
                                                // 10*spirit) / 8. For 15, 9 and 2 that is (96 +
                                                // 20) / 8 = 14. Without an item the 1..2 random term
                                                // sits inside the division: (60 + 20 + 1..2) / 8 =
                                                // 10.
                                                enemy.health -= (((this.attack + game.itemTable.itemStats[this.equipment[0]][0]) << 2) + this.spirit * 10)
                                                        / 8;
                                                enemy.lastDamage = (((this.attack + game.itemTable.itemStats[this.equipment[0]][0]) << 2) + this.spirit * 10)
                                                        / 8;
                                            } else {
                                                enemy.health -= ((this.attack << 2) + this.spirit * 10
                                                        + Math.abs(game.random.nextInt() % 2) + 1) / 8;
                                                enemy.lastDamage = ((this.attack << 2) + this.spirit * 10
                                                        + Math.abs(game.random.nextInt() % 2) + 1) / 8;
                                            }
                                            enemy.state = 3;
                                        }
                                        break;
                                    // Kinds 2, 3 and 4 end on their first hit, so each damages one
                                    // enemy per cast.
                                    case 2:
                                        if (enemyX >= effect.x - 25 && enemyX <= effect.x + 51 && enemyY >= effect.y + 10 && enemyY <= effect.y + 50) {
                                            if (game.random == null) {
                                                game.random = new Random();
                                            }
                                            if (this.equipment[0] != -1) {
                                                // The damage is (attack + column 0)*3 +
                                                // 8*spirit + 1..5. For 15, 9 and 2 that is 72 + 16
                                                // + 1..5 = 89..93.
                                                enemy.health -= (this.attack + game.itemTable.itemStats[this.equipment[0]][0]) * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 5) + 1;
                                                enemy.lastDamage = (this.attack + game.itemTable.itemStats[this.equipment[0]][0]) * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 5) + 1;
                                            } else {
                                                // Without an item, attack 15 and spirit 2 give 45 +
                                                // 16 + 1..2 = 62..63.
                                                enemy.health -= this.attack * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 2) + 1;
                                                enemy.lastDamage = this.attack * 3 + (this.spirit << 3) + Math.abs(game.random.nextInt() % 2)
                                                        + 1;
                                            }
                                            enemy.state = 3;
                                            effect.active = false;
                                        }
                                        break;
                                    case 3:
                                        // Kinds 3 and 4 spawn at posY - 70 and test 30..70 px
                                        // below, so they cover posY - 40..posY. Kind 2 spawns at
                                        // posY - 35 and covers posY - 25..posY + 15.
                                        if (enemyX >= effect.x - 25 && enemyX <= effect.x + 51 && enemyY >= effect.y + 30 && enemyY <= effect.y + 70) {
                                            if (game.random == null) {
                                                game.random = new Random();
                                            }
                                            if (this.equipment[0] != -1) {
                                                enemy.health -= (this.attack + game.itemTable.itemStats[this.equipment[0]][0]) * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 5) + 1;
                                                enemy.lastDamage = (this.attack + game.itemTable.itemStats[this.equipment[0]][0]) * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 5) + 1;
                                            } else {
                                                enemy.health -= this.attack * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 2) + 1;
                                                enemy.lastDamage = this.attack * 3 + (this.spirit << 3) + Math.abs(game.random.nextInt() % 2)
                                                        + 1;
                                            }
                                            enemy.state = 3;
                                            effect.active = false;
                                        }
                                        break;
                                    case 4:
                                        if (enemyX >= effect.x - 25 && enemyX <= effect.x + 51 && enemyY >= effect.y + 30 && enemyY <= effect.y + 70) {
                                            if (game.random == null) {
                                                game.random = new Random();
                                            }
                                            if (this.equipment[0] != -1) {
                                                enemy.health -= (this.attack + game.itemTable.itemStats[this.equipment[0]][0]) * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 5) + 1;
                                                enemy.lastDamage = (this.attack + game.itemTable.itemStats[this.equipment[0]][0]) * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 5) + 1;
                                            } else {
                                                enemy.health -= this.attack * 3 + (this.spirit << 3)
                                                        + Math.abs(game.random.nextInt() % 2) + 1;
                                                enemy.lastDamage = this.attack * 3 + (this.spirit << 3) + Math.abs(game.random.nextInt() % 2)
                                                        + 1;
                                            }
                                            enemy.state = 3;
                                            effect.active = false;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Advances one step of the current state's animation. It picks spriteIndex from the frame
     * tables, moves the player while walking, rising and falling, spawns skill effects at a fixed
     * step, and returns to state 0 when an animation ends. drawOffsetX is reset first, so only the
     * states that need it set it.
     */
    public final void tick() {
        drawOffsetX = 0;
        switch (state) {
            case 0: {
                this.attacking = false;
                // The idle cycle runs 0, 1, 2, 3, stepping on even animCounter values.
                if (this.idleFrame >= 0 && this.idleFrame < 3) {
                    if (this.animCounter % 2 == 0) {
                        this.idleFrame++;
                    }
                } else if (this.animCounter % 2 == 0) {
                    this.idleFrame = 0;
                }
                // Flash counts 1 and 2 show cell 6 in place of the idle frame.
                if (this.flashTimer < 3 && this.flashTimer != 0 && this.state != 13) {
                    this.spriteIndex = 6;
                    return;
                }
                this.spriteIndex = this.idleFrames[this.idleFrame];
                return;
            }
            // Walking moves 9 px per call; this case never leaves state 1 by itself.
            case 1: {
                this.attacking = false;
                if (this.walkFrame >= 0 && this.walkFrame < 3) {
                    if (this.animCounter % 2 == 0) {
                        this.walkFrame++;
                    }
                } else if (this.animCounter % 2 == 0) {
                    this.walkFrame = 0;
                }
                if (this.flashTimer < 3 && this.flashTimer != 0 && this.state != 13) {
                    this.spriteIndex = 6;
                } else {
                    this.spriteIndex = this.walkFrames[this.walkFrame];
                }
                switch (this.facing) {
                    case 0: {
                        this.posX -= 9;
                        break;
                    }
                    case 1: {
                        this.posX += 9;
                        return;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            // At take-off, pose reaching 1 moves to state 3 on the next tick. jumpFrames[pose]
            // gives frames 7, 7, 7, 8, 9, 9.
            case 2: {
                this.attacking = false;
                this.inAction = true;
                // From pose 0, the first call shows jumpFrames[1]. The second call sees pose 1,
                // switches to state 3 and shows jumpFrames[2].
                if (this.pose == 1) {
                    this.state = 3;
                }
                this.pose++;
                this.spriteIndex = this.jumpFrames[this.pose];
                return;
            }
            case 3: {
                this.attacking = false;
                this.inAction = true;
                this.pose = 2;
                this.stepCount++;
                // The rise lifts the player 18 + 14 + 9 + 9 + 4 = 54 px over five calls, then
                // switches to the fall.
                switch (this.stepCount) {
                    case 1: {
                        this.posY -= 18;
                        break;
                    }
                    case 2: {
                        this.posY -= 14;
                        break;
                    }
                    case 3: {
                        this.posY -= 9;
                        break;
                    }
                    case 4: {
                        this.posY -= 9;
                        break;
                    }
                    case 5: {
                        this.posY -= 4;
                        this.state = 4;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                this.spriteIndex = this.jumpFrames[this.pose];
                return;
            }
            case 4: {
                // landing on a solid tile ends the fall
                if (this.game.stage != 1 && this.game.stage != 3 && this.game.stage != 9 && this.game.stage != 0) {
                    if (this.game.stage == 4) {
                        if (this.game.board.tiles[this.tileY][this.tileX] >= 3 && this.game.board.tiles[this.tileY][this.tileX] <= 6
                                || this.game.board.tiles[this.tileY][this.tileX] >= 13 && this.game.board.tiles[this.tileY][this.tileX] <= 18
                                || this.game.board.tiles[this.tileY][this.tileX] >= 34 && this.game.board.tiles[this.tileY][this.tileX] <= 35) {
                            this.state = 5;
                            this.moving = false;
                            return;
                        }
                    } else if ((this.game.stage == 7 || this.game.stage == 6) && (this.game.board.tiles[this.tileY][this.tileX] >= 1 && this.game.board.tiles[this.tileY][this.tileX] <= 4
                            || this.game.board.tiles[this.tileY][this.tileX] >= 17 && this.game.board.tiles[this.tileY][this.tileX] <= 22
                            || this.game.board.tiles[this.tileY][this.tileX] >= 29 && this.game.board.tiles[this.tileY][this.tileX] <= 32)) {
                        this.state = 5;
                        this.moving = false;
                        return;
                    }
                } else if (this.game.board.tiles[this.tileY][this.tileX] > 0 && this.game.board.tiles[this.tileY][this.tileX] <= 16
                        || this.game.board.tiles[this.tileY][this.tileX] >= 33 && this.game.board.tiles[this.tileY][this.tileX] <= 40) {
                    this.state = 5;
                    this.moving = false;
                    return;
                }
                this.attacking = false;
                this.inAction = true;
                this.pose = 3;
                // stepCount is lowered before use, so a fall that follows a full rise starts at 4.
                this.stepCount--;
                // Outside stage 2, the descent from 4 to 0 also totals 54 px, matching the rise: 2
                // + 14 + 12 + 12 + 14 in stage 4 and 7 + 10 + 12 + 11 + 14 elsewhere. Below 0 it
                // drops 22, 23 or 12 px per call until a landing tile is reached.
                if (this.game.stage != 2) {
                    switch (this.stepCount) {
                        case 0:
                            switch (this.game.stage) {
                                case 4:
                                    this.posY += 14;
                                    this.moving = false;
                                    return;
                                default:
                                    this.posY += 14;
                                    this.moving = false;
                                    return;
                            }
                        case 1:
                            switch (this.game.stage) {
                                case 4:
                                    this.posY += 12;
                                    return;
                                default:
                                    this.posY += 11;
                                    return;
                            }
                        case 2:
                            switch (this.game.stage) {
                                case 4:
                                    this.posY += 12;
                                    return;
                                default:
                                    this.posY += 12;
                                    return;
                            }
                        case 3:
                            switch (this.game.stage) {
                                case 4:
                                    this.posY += 14;
                                    return;
                                default:
                                    this.posY += 10;
                                    return;
                            }
                        case 4:
                            switch (this.game.stage) {
                                case 4:
                                    this.posY += 2;
                                    return;
                                default:
                                    this.posY += 7;
                                    return;
                            }
                        default:
                            switch (this.game.stage) {
                                case 4:
                                    this.posY += 22;
                                    this.moving = false;
                                    return;
                                case 7:
                                    this.posY += 23;
                                    this.moving = false;
                                    return;
                                default:
                                    this.posY += 12;
                                    this.moving = false;
                                    return;
                            }
                    }
                }
                // In stage 2 the descent mirrors the rise exactly, 4 + 9 + 9 + 14 + 18, and then
                // drops 12 px per call.
                switch (this.stepCount) {
                    case 0:
                        this.posY += 18;
                        this.moving = false;
                        return;
                    case 1:
                        this.posY += 14;
                        return;
                    case 2:
                        this.posY += 9;
                        return;
                    case 3:
                        this.posY += 9;
                        return;
                    case 4:
                        this.posY += 4;
                        return;
                    default:
                        this.posY += 12;
                        this.moving = false;
                        return;
                }
            }
            case 5: {
                // Landing counts pose up to 5 and, outside stage 2, holds the ground line at tileY
                // * 24 + baseY. It ends once stepCount drops below -1, so a landing that starts at
                // stepCount 0 lasts two calls.
                this.pose++;
                if (this.pose >= 5) {
                    this.pose = 5;
                }
                if (this.game.stage != 2 && this.posY != this.tileY * 24 + this.baseY) {
                    this.posY = this.tileY * 24 + this.baseY;
                }
                this.stepCount--;
                this.spriteIndex = this.jumpFrames[this.pose];
                if (this.stepCount < -1) {
                    this.state = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    this.inAction = false;
                    this.stepCount = 0;
                    this.pose = 0;
                    this.actionDone = false;
                    return;
                }
                break;
            }
            // An attack plays strikeFrames one per tick and returns to idle at step 4. drawOffsetX
            // realigns the wider frames when facing 0.
            case 6: {
                // attackStep goes 1, 2, 3, 4 over four calls, showing cells 11, 10 and 11. On step
                // 4 the player returns to idle, so strikeFrames[4] is replaced in the same call.
                if (this.attacking) {
                    if (this.attackStep >= 0 && this.attackStep < 4) {
                        this.attackStep++;
                    } else {
                        this.attackStep = 0;
                    }
                    // Facing 0 shifts the wider strike cells by 6 or 46 px.
                    if (this.facing == 0) {
                        if (this.attackStep == 0) {
                            this.drawOffsetX = 6;
                        } else if (this.attackStep == 1) {
                            this.drawOffsetX = 46;
                        } else if (this.attackStep == 2) {
                            this.drawOffsetX = 6;
                        } else if (this.attackStep == 3) {
                            this.drawOffsetX = 46;
                        } else {
                            this.drawOffsetX = 0;
                        }
                    }
                    this.spriteIndex = this.strikeFrames[this.attackStep];
                    if (this.attackStep == 4) {
                        this.attacking = false;
                        this.state = 0;
                        this.spriteIndex = this.idleFrames[this.idleFrame];
                        this.attackStep = 0;
                        return;
                    }
                }
                break;
            }
            // Death plays the six deathFrames and then holds the last one. On every later tick
            // while state stays 8, health is refilled to 100, mana to 50 and gameState is set to 16.
            case 8: {
                this.attacking = false;
                // deathFrame is raised before it is read, so entries 1..5 show over five calls.
                // From the sixth call on, each call clamps it at 5 and refills health and mana.
                this.deathFrame++;
                if (this.deathFrame > this.deathFrames.length - 1) {
                    this.deathFrame = (byte) (this.deathFrames.length - 1);
                    this.health = 100;
                    this.mana = 50;
                    this.game.gameState = 16;
                    return;
                }
                this.spriteIndex = this.deathFrames[this.deathFrame];
                break;
            }
            case 13: {
                this.attacking = false;
                // State 13 spawns kind 0 once animStep reaches 1. The effect takes the pool's only
                // slot, so later calls at the same step find no free slot and spawn nothing more.
                if (this.facing == 0) {
                    this.drawOffsetX = -10;
                }
                // spriteIndex is read before animStep grows, and the end check comes after, so
                // animStep 6 is never used as an index.
                this.spriteIndex = this.attackFrames[this.animStep];
                if (this.animStep < this.attackFrames.length && this.animCounter % 4 == 0) {
                    this.animStep++;
                }
                if (this.animStep == this.attackFrames.length - 5) {
                    for (int i = 0; i < this.effects.length; i++) {
                        if (this.effects[i] == null) {
                            if (this.facing == 0) {
                                // The slot-reuse branch below sets the same x, y, kind and
                                // facing by hand. Both branches must stay in step.
                                this.effects[i] = new Sprite(this, this.posX - 8, this.posY - 50, 0, this.facing);
                                this.drawOffsetX = -10;
                                break;
                            }
                            this.effects[i] = new Sprite(this, this.posX - 10, this.posY - 50, 0, this.facing);
                            break;
                        }
                        if (!this.effects[i].active) {
                            if (this.facing == 0) {
                                this.effects[i].x = this.posX - 8;
                                this.drawOffsetX = -10;
                            } else {
                                this.effects[i].x = this.posX - 10;
                            }
                            this.effects[i].y = this.posY - 50;
                            this.effects[i].facing = this.facing;
                            this.effects[i].kind = 0;
                            this.effects[i].active = true;
                            break;
                        }
                    }
                }
                if (this.animStep >= this.attackFrames.length) {
                    this.animStep = 0;
                    this.busy = false;
                    this.state = 0;
                    this.drawOffsetX = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    return;
                }
                break;
            }
            // Setting screenSkillCast and clearing castFinished holds a level-up effect until this
            // animation ends.
            case 14: {
                this.attacking = false;
                this.screenSkillCast = true;
                this.castFinished = false;
                this.spriteIndex = this.screenSkillFrames[this.animStep];
                if (this.animStep < this.screenSkillFrames.length && this.animCounter % 4 == 0) {
                    this.animStep++;
                }
                // Kind 1 spawns at animStep 1, in the same way as state 13's effect, and fills the
                // screen until the player is idle again.
                if (this.animStep == this.screenSkillFrames.length - 5) {
                    for (int i = 0; i < this.effects.length; i++) {
                        if (this.effects[i] == null) {
                            if (this.facing == 0) {
                                this.effects[i] = new Sprite(this, this.posX, this.posY - 50, 1, this.facing);
                                break;
                            }
                            this.effects[i] = new Sprite(this, this.posX, this.posY - 50, 1, this.facing);
                            break;
                        }
                        if (!this.effects[i].active) {
                            this.effects[i].x = this.posX;
                            this.effects[i].y = this.posY - 50;
                            this.effects[i].facing = this.facing;
                            this.effects[i].kind = 1;
                            this.effects[i].active = true;
                            break;
                        }
                    }
                }
                if (this.animStep >= this.screenSkillFrames.length) {
                    this.castFinished = true;
                    this.animStep = 0;
                    this.busy = false;
                    this.state = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    return;
                }
                break;
            }
            // State 15 steps animStep on every call and ends after six calls. Its projectile, kind
            // 2, starts 70 px left or 50 px right of posX and 35 px up.
            case 15: {
                this.attacking = false;
                if (this.facing == 0) {
                    if (this.animStep == 0) {
                        this.drawOffsetX = 6;
                    } else if (this.animStep == 1) {
                        this.drawOffsetX = 6;
                    } else if (this.animStep == 2) {
                        this.drawOffsetX = 46;
                    } else if (this.animStep == 3) {
                        this.drawOffsetX = 46;
                    } else if (this.animStep == 4) {
                        this.drawOffsetX = 46;
                    } else {
                        this.drawOffsetX = 0;
                    }
                }
                this.spriteIndex = this.summonFrames[this.animStep];
                if (this.animStep < this.summonFrames.length) {
                    this.animStep++;
                }
                if (this.animStep == this.summonFrames.length - 3) {
                    for (int i = 0; i < this.effects.length; i++) {
                        if (this.effects[i] == null) {
                            if (this.facing == 0) {
                                this.effects[i] = new Sprite(this, this.posX - 70, this.posY - 35, 2, this.facing);
                                break;
                            }
                            this.effects[i] = new Sprite(this, this.posX + 50, this.posY - 35, 2, this.facing);
                            break;
                        }
                        if (!this.effects[i].active) {
                            if (this.facing == 0) {
                                this.effects[i].x = this.posX - 70;
                            } else {
                                this.effects[i].x = this.posX + 50;
                            }
                            this.effects[i].y = this.posY - 35;
                            this.effects[i].facing = this.facing;
                            this.effects[i].kind = 2;
                            this.effects[i].active = true;
                            break;
                        }
                    }
                }
                if (this.animStep >= this.summonFrames.length) {
                    this.animStep = 0;
                    this.busy = false;
                    this.state = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    return;
                }
                break;
            }
            // State 16 fires kind 3 from 65 px left or 50 px right of posX and 70 px up. Reuse
            // also resets stepCount.
            case 16: {
                this.attacking = false;
                if (this.facing == 0) {
                    if (this.animStep == 0) {
                        this.drawOffsetX = 6;
                    } else if (this.animStep == 1) {
                        this.drawOffsetX = 6;
                    } else if (this.animStep == 2) {
                        this.drawOffsetX = 46;
                    } else if (this.animStep == 3) {
                        this.drawOffsetX = 46;
                    } else if (this.animStep == 4) {
                        this.drawOffsetX = 46;
                    } else {
                        this.drawOffsetX = 0;
                    }
                }
                this.spriteIndex = this.shootFrames[this.animStep];
                if (this.animStep < this.shootFrames.length) {
                    this.animStep++;
                }
                if (this.animStep == this.shootFrames.length - 3) {
                    for (int i = 0; i < this.effects.length; i++) {
                        if (this.effects[i] == null) {
                            if (this.facing == 0) {
                                this.effects[i] = new Sprite(this, this.posX - 65, this.posY - 70, 3, this.facing);
                                break;
                            }
                            this.effects[i] = new Sprite(this, this.posX + 50, this.posY - 70, 3, this.facing);
                            break;
                        }
                        if (!this.effects[i].active) {
                            if (this.facing == 0) {
                                this.effects[i].x = this.posX - 65;
                            } else {
                                this.effects[i].x = this.posX + 50;
                            }
                            this.effects[i].y = this.posY - 70;
                            this.effects[i].facing = this.facing;
                            this.effects[i].stepCount = 0;
                            this.effects[i].kind = 3;
                            this.effects[i].active = true;
                            break;
                        }
                    }
                }
                if (this.animStep >= this.shootFrames.length) {
                    this.animStep = 0;
                    this.busy = false;
                    this.state = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    return;
                }
                break;
            }
            // State 17 fires kind 4 from the same spot as state 16.
            case 17: {
                this.attacking = false;
                if (this.facing == 0) {
                    if (this.animStep == 0) {
                        this.drawOffsetX = 6;
                    } else if (this.animStep == 1) {
                        this.drawOffsetX = 6;
                    } else if (this.animStep == 2) {
                        this.drawOffsetX = 46;
                    } else if (this.animStep == 3) {
                        this.drawOffsetX = 46;
                    } else if (this.animStep == 4) {
                        this.drawOffsetX = 46;
                    } else {
                        this.drawOffsetX = 0;
                    }
                }
                this.spriteIndex = this.slashFrames[this.animStep];
                if (this.animStep < this.slashFrames.length) {
                    this.animStep++;
                }
                if (this.animStep == this.slashFrames.length - 3) {
                    for (int i = 0; i < this.effects.length; i++) {
                        if (this.effects[i] == null) {
                            if (this.facing == 0) {
                                this.effects[i] = new Sprite(this, this.posX - 65, this.posY - 70, 4, this.facing);
                                break;
                            }
                            this.effects[i] = new Sprite(this, this.posX + 50, this.posY - 70, 4, this.facing);
                            break;
                        }
                        if (!this.effects[i].active) {
                            if (this.facing == 0) {
                                this.effects[i].x = this.posX - 65;
                            } else {
                                this.effects[i].x = this.posX + 50;
                            }
                            this.effects[i].y = this.posY - 70;
                            this.effects[i].facing = this.facing;
                            this.effects[i].kind = 4;
                            this.effects[i].active = true;
                            break;
                        }
                    }
                }
                if (this.animStep >= this.slashFrames.length) {
                    this.animStep = 0;
                    this.busy = false;
                    this.state = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    return;
                }
                break;
            }
            // This plays the three airAttackFrames and then drops into the fall. actionDone marks that
            // this jump has already used its air action.
            case 18: {
                // Shows airAttackFrames 0, 1 and 2 over three calls; the third call switches to
                // the fall.
                this.actionDone = true;
                this.spriteIndex = this.airAttackFrames[this.airAttackFrame];
                if (this.airAttackFrame >= 0 && this.airAttackFrame < 2) {
                    this.airAttackFrame++;
                    return;
                }
                this.state = 4;
                this.airAttackFrame = 0;
                return;
            }
            // The charged attack steps chargeStep 1..10 through chargeFrames. Steps 7..9 keep the
            // previous drawOffsetX. At 10 it ends and sets castFinished, which releases a waiting
            // level-up effect.
            case 19: {
                this.chargedAttackCast = true;
                this.castFinished = false;
                // chargeStep is raised before use, so a charge shows chargeFrames[1..9]. The tenth
                // call ends it and overwrites that call's frame with the idle one.
                this.chargeStep++;
                if (this.facing == 1) {
                    if (this.chargeStep == 2) {
                        this.drawOffsetX = -24;
                    } else if (this.chargeStep == 3) {
                        this.drawOffsetX = 2;
                    } else if (this.chargeStep == 4) {
                        this.drawOffsetX = -18;
                    } else if (this.chargeStep == 5) {
                        this.drawOffsetX = -28;
                    } else if (this.chargeStep == 6) {
                        this.drawOffsetX = -22;
                    } else if (this.chargeStep != 7 && this.chargeStep != 8 && this.chargeStep != 9) {
                        this.drawOffsetX = 0;
                    }
                }
                if (this.facing == 0) {
                    if (this.chargeStep == 0) {
                        this.drawOffsetX = 6;
                    } else if (this.chargeStep == 1) {
                        this.drawOffsetX = 46;
                    } else if (this.chargeStep == 2) {
                        this.drawOffsetX = -22;
                    } else if (this.chargeStep == 3) {
                        this.drawOffsetX = 17;
                    } else if (this.chargeStep == 4) {
                        this.drawOffsetX = 17;
                    } else if (this.chargeStep == 5) {
                        this.drawOffsetX = -20;
                    } else if (this.chargeStep != 7 && this.chargeStep != 8 && this.chargeStep != 9) {
                        this.drawOffsetX = 0;
                    }
                }
                this.spriteIndex = this.chargeFrames[this.chargeStep];
                if (this.chargeStep > 9) {
                    this.attacking = false;
                    this.castFinished = true;
                    this.state = 0;
                    this.spriteIndex = this.idleFrames[this.idleFrame];
                    this.chargeStep = 0;
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
