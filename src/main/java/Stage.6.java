import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Holds the top-level game state, level resources, camera offsets and task counters, and advances
 * them once per update.
 */
public final class Stage {
    private RecordStore recordStore;
    private byte[] data;
    private ByteArrayOutputStream byteOut = null;
    private DataOutputStream dataOut = null;
    public Image[] images = null;
    public Image[] effectImages = null;
    public Player bgmPlayer = null;

    public boolean loaded = false;

    public byte[][] frameRects = null; 

    public Image background = null;
    /**
     * Ordering note for the fields below: Java runs field initializers top to bottom, so nextPhase
     * starts from bonusHp's initial value of 0.
     */
    public byte mode;

    public byte mapLevel; 

    public Image panelImage = null; 

    public String message = null; 

    public int frameCounter; 

    private int stepCount;

    public int frameIndex;

    /**
     * Camera offsets are added to world positions to get screen positions. They are kept at 0 or
     * below except on maps narrower than the screen.
     */
    public int offsetX = 0;
    public int offsetY = 0; 

    public Random random;
    private Vector effectList; 
    public Image[] extraImages = null;

    public boolean paused2 = false; 

    public boolean busy = false;
    public byte hoverIndex = -1; 

    public boolean ready = false; 

    public byte level = 0; 

    public int[][] collisionMap; 

    public Image backgroundImage = null; 

    public int battleTimer = 0; 

    public int[][] collisionMap2; 
 
    public int[] heroPos = null; 

    public int[][] attrIndex = null; 

    public int[][] cells = null; 

    public Image[] enemyImages = null;
    public int enemyCount = 0; 

    public Actor[] enemies = null; 

    public byte[] actionFlags = null; 

    public byte[] animDelays = null; 

    public int[] cursorPosition = null; 

    public Image bossImage = null; 

    public int[][] hitBoxes = null; 

    public boolean bossActive = false; 

    public boolean paused = false; 

    /**
     * Cycles 0 to 8 during gameplay.
     */
    private int frameTick = 0; 

    public boolean pendingExit = false; 

    public int lives; 

    public byte stage = 0; 

    public byte step;

    /**
     * Holds the current state code that update() dispatches on.
     */
    public byte bonusHp = 0; 

    public byte nextPhase = bonusHp; 

    public byte actionType = 0; 

    /**
     * Holds the target that a task's counter must reach in state 19. Every reward type resets it
     * to 0.
     */
    public int coins = 0; 

    public int elapsed = 0; 

    public int health = 0; 

    public int armor = 0; 

    public int combo = 0; 

    public int bonus = 0; 

    public int elapsedE = 0; 

    public int atk = 0; 

    public int def = 0; 

    public int elapsedH = 0; 

    public int elapsedI = 0; 

    /**
     * Counts the 20-update wait before a reward is granted in state 19.
     */
    public int introDone = 0;
    public boolean actionStarted = false; 

    /**
     * While set, enemy kills give double experience. Only reward type 9 changes it.
     */
    public boolean dirtyFlag = false; 

    /**
     * Set by reward types 5, 6, 7, 8, 9 and 12 in that order, as soon as each target is met.
     */
    public boolean[] achieved = new boolean[6]; 

    /**
     * While true, the next update in state 11 releases the previous level's data.
     */
    public boolean firstSave = true; 

    /**
     * Absorbs enemy hits before the player's health does, and never drops below 0 after a hit.
     */
    public int combo2 = 0; 

    public int bonus2 = 0; 

    public GameCanvas app; 

    public ImageRenderer resources; 

    public GameMap board; 

    public Player2 player; 

    public ItemTable itemTable;

    public Boss boss; 

    public DialogueScreen config; 

    private Actor activeEnemy;

    /**
     * Runs one update of the state held in bonusHp. State 11 loads a level over several updates,
     * driven by step. State 12 is gameplay. States 13 and 17 build the title assets and move to
     * states 2 and 3. State 14 re-arms level cleanup and enters state 11. State 19 waits out and
     * grants a task reward. Any other value does nothing here.
     */
    public final void update() {
        // nextPhase follows bonusHp except while bonusHp is 8, so during state 8 it still holds
        // the state that came before it.
        if (bonusHp != 8) {
            nextPhase = bonusHp;
        }
        switch (bonusHp) { 
            case 11:
                try {
                    // The release of the previous level's data runs only while firstSave is true.
                    // If anything in it throws, firstSave stays true and the whole release is
                    // retried on the next update.
                    if (firstSave) {
                        // 400 is Player.STARTED, so only a playing track is stopped and closed. A
                        // failure there is logged, and the rest of the release still runs.
                        if (bgmPlayer.getState() == 400) {
                            try {
                                bgmPlayer.stop(); 
                                bgmPlayer.close(); 
                            } catch (Exception e) { 
                                System.out.println(new StringBuffer("加载中关闭音乐出错!!").append(e).toString());
                            }

                        }
                        if (effectList != null) {
                            effectList.removeAllElements();
                        }
                        if (board.mapData != null) {
                            board.mapData = null;
                        }
                        if (board.backImages != null) {
                            board.backImages = null;
                        }
                        if (board.spriteRects != null) {
                            board.spriteRects = null;
                        }
                        if (board.npcImages != null) {
                            board.npcImages = null;
                        }
                        if (board.dialogLines != null) {
                            board.dialogLines = null;
                        }
                        if (board.dialogSpeakers != null) {
                            board.dialogSpeakers = null;
                        }
                        if (board.dialogFaces != null) {
                            board.dialogFaces = null;
                        }
                        if (board.npcTalked != null) {
                            board.npcTalked = null;
                        }
                        if (board.elementImage != null) {
                            board.elementImage = null;
                        }
                        if (enemyImages != null) {
                            enemyImages = null;
                        }
                        if (collisionMap != null) {
                            collisionMap = null;
                        }
                        if (collisionMap2 != null) {
                            collisionMap2 = null;
                        }
                        if (heroPos != null) {
                            heroPos = null;
                        }
                        if (attrIndex != null) {
                            attrIndex = null;
                        }
                        if (cells != null) {
                            cells = null;
                        }
                        if (enemies != null) {
                            enemies = null;
                        }
                        enemyCount = 0;
                        battleTimer = 0;
                        if (bossImage != null) {
                            bossImage = null;
                        }
                        if (boss != null) {
                            boss = null;
                        }
                        if (hitBoxes != null) {
                            hitBoxes = null;
                        }
                        if (images != null) {
                            images = null;
                        }

                        if (player.spriteData != null) {
                            player.spriteData = null;
                        }
                        if (player.effectData != null) {
                            player.effectData = null;
                        }
                        if (config.lines != null) {
                            config.lines = null;
                        }
                        if (config.lineStyles != null) {
                            config.lineStyles = null;
                        }
                        if (config.images != null) {
                            config.images = null;
                        }
                        if (config.lineStyles != null) {
                            config.lineStyles = null;
                        }
                        if (effectImages != null) {
                            effectImages = null;
                        }
                        // firstSave is cleared only after clear() succeeds, so later updates in
                        // state 11 skip the release.
                        clear();
                        firstSave = false;
                    }
                } catch (Exception e) {
                    System.out.println(new StringBuffer("清空错误").append(e).toString());
                }
                try {
                    // This block runs on every update spent in state 11. A failure anywhere from
                    // loadStage to loadStage2 is logged, and the step switch below still runs, so
                    // loading always moves forward.
                    board.loadStage(stage);

                    Player2 player = this.player;
                    byte levelNum1 = this.stage;

                    Player2 player3 = player;

                    // Step 4 places the player and camera for the level, and step 5 resets the
                    // player's action and animation state. Both advance step. Any other step
                    // leaves the player alone here.
                    switch (player.game.step) {
                        case 4:
                            switch (levelNum1) {
                                case 0:
                                    player3.posX = 20;
                                    player3.posY = 248;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = 0;
                                    player3.baseY = 7;
                                    break;
                                case 1:
                                    player3.posX = 20;
                                    player3.posY = 270;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = -48;
                                    player3.baseY = 7;
                                    break;
                                // Level 2 places the player 15 pixels above the bottom of the clip
                                // area. Levels 2, 5 and 8 keep whatever baseY the player already
                                // had, and levels outside 0 to 9 are not placed at all.
                                case 2:
                                    player3.posX = 20;
                                    player3.posY = player3.game.resources.clipHeight - 15;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = 0;
                                    break;
                                case 3:
                                    player3.posX = 0;
                                    player3.posY = 270;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = -48;
                                    player3.baseY = 7;
                                    break;
                                case 4:
                                    player3.posX = 48;
                                    player3.posY = 300;
                                    player3.game.offsetX = -26;
                                    player3.game.offsetY = -48;
                                    player3.baseY = 12;
                                    break;
                                case 5:
                                    player3.posX = 0;
                                    player3.posY = 320;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = -48;
                                    break;
                                case 6:
                                    player3.posX = 10;
                                    player3.posY = 300;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = -48;
                                    player3.baseY = 12;
                                    break;
                                case 7:
                                    player3.posX = 10;
                                    player3.game.offsetX = 0;
                                    player3.posY = 300;
                                    player3.game.offsetY = -48;
                                    player3.baseY = 12;
                                    break;
                                case 8:
                                    player3.posX = 0;
                                    player3.posY = 320;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = -48;
                                    break;
                                case 9:
                                    player3.posX = 0;
                                    player3.posY = 270;
                                    player3.game.offsetX = 0;
                                    player3.game.offsetY = -48;
                                    player3.baseY = 7;
                                    break;
                                default:
                                    break;
                            }
                            player3.game.step++;

                            break;
                        case 5:
                            player3.state = 0;
                            player3.spriteIndex = 0;
                            player3.menuIndex = 0;
                            player3.stepCount = 0;
                            player3.waiting = false;

                            player3.busy = false;
                            player3.inAction = false;
                            player3.actionDone = false;
                            player3.pose = 0;

                            player3.castStep = 0;
                            player3.chargeStep = 0;

                            player3.idleFrame = 0;
                            player3.walkFrame = 0;
                            player3.animStep = 0;
                            // facing 1 selects the first of the two horizontal camera rules used
                            // in state 12.
                            player3.facing = 1; 

                            player3.flashing = false;
                            player3.flashTimer = 0; 
                            player3.moving = false;
                            player3.eventActive = false;
                            player3.eventId = -1;
                            player3.game.step++;
                            break;
                        default:
                            break;
                    }
                    setupStage();
                    loadStage2();
                } catch (Exception e) {
                    System.out.println(new StringBuffer("加载时候出错").append(e).toString());
                }

                // Steps 15 to 17 each take one update and then return. Any other step just
                // returns, leaving the level-loading block above to repeat.
                switch (step) {
                    case 15:
                        DialogueScreen levelScene = this.config;
                        byte levelIdx = this.stage;

                        // Levels 0 and 2, and any level without a case, keep the previous dialogue
                        // images and trigger point. step still advances.
                        switch (levelIdx) {
                            case 1:
                                Image[] gs1 = new Image[3];
                                gs1[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                gs1[1] = levelScene.game.resources.loadImage("NpcT/zl");
                                gs1[2] = levelScene.game.resources.loadImage("tiaojing");
                                levelScene.images = gs1;
                                levelScene.triggerX = 1660;
                                levelScene.triggerY = 270;

                                // The table has five four-value rows. The second value is always 0
                                // and the fourth always 47. Each first value roughly equals the
                                // previous first plus third, for example 0 + 21 and 22, or 49 + 45
                                // = 94.
                                int[] gs2 = new int[4];
                                gs2[2] = 21;
                                gs2[3] = 47;
                                int[] gs3 = new int[4];
                                gs3[0] = 22;
                                gs3[2] = 28;
                                gs3[3] = 47;
                                int[] gs4 = new int[4];
                                gs4[0] = 49;
                                gs4[2] = 45;
                                gs4[3] = 47;
                                int[] gs5 = new int[4];
                                gs5[0] = 94;
                                gs5[2] = 34;
                                gs5[3] = 47;
                                int[] gs6 = new int[4];
                                gs6[0] = 128;
                                gs6[2] = 17;
                                gs6[3] = 47;
                                levelScene.choiceTable = new int[][]{gs2, gs3, gs4, gs5, gs6};

                                break;
                            case 3:
                                Image[] zyencounter1 = new Image[1];
                                zyencounter1[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                levelScene.images = zyencounter1;

                                levelScene.triggerX = 1700;
                                levelScene.triggerY = 199;
                                break;

                            case 4:
                                Image[] zyencounter3 = new Image[4];
                                zyencounter3[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                zyencounter3[1] = levelScene.game.resources.loadImage("NpcT/xhd");
                                zyencounter3[2] = levelScene.game.resources.loadImage("NpcT/zgl");
                                zyencounter3[3] = levelScene.game.resources.loadImage("zhugeliang");
                                levelScene.images = zyencounter3;

                                levelScene.triggerX = 1560;
                                levelScene.triggerY = 300;
                                break;
                            case 5:
                                Image[] zyencounter4 = new Image[2];
                                zyencounter4[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                zyencounter4[1] = levelScene.game.resources.loadImage("NpcT/ssx");
                                levelScene.images = zyencounter4;

                                levelScene.triggerX = 1720;
                                levelScene.triggerY = 320;
                                break;
                            case 6:
                                Image[] zyencounter5 = new Image[5];
                                zyencounter5[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                zyencounter5[1] = levelScene.game.resources.loadImage("NpcT/lb");
                                zyencounter5[2] = levelScene.game.resources.loadImage("NpcT/ssx");
                                zyencounter5[3] = levelScene.game.resources.loadImage("NpcT/zf");
                                zyencounter5[4] = levelScene.game.resources.loadImage("zhangfei");
                                levelScene.images = zyencounter5;

                                // Levels 6 and 8 put the dialogue trigger at x 0.
                                levelScene.triggerX = 0;
                                levelScene.triggerY = 300;
                                break;
                            case 7:
                                Image[] zyencounter6 = new Image[1];
                                zyencounter6[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                levelScene.images = zyencounter6;

                                levelScene.triggerX = 1750;
                                levelScene.triggerY = 108;
                                break;
                            case 8:
                                Image[] zyencounter7 = new Image[2];
                                zyencounter7[0] = levelScene.game.resources.loadImage("NpcT/zy");
                                zyencounter7[1] = levelScene.game.resources.loadImage("NpcT/cp");
                                levelScene.images = zyencounter7;

                                levelScene.triggerX = 0;
                                levelScene.triggerY = 320;
                                break;
                            case 0:
                            case 2:
                                break;
                        }

                        step++;
                        return;
                    case 16:

                        try {
                            loadChests();
                        } catch (Exception exception) {
                            System.out.println(new StringBuffer("宝箱加载错误").append(exception).toString());
                        }
                        step++;
                        return;
                    case 17:
                        // Levels 0, 1 and 3 play 1.mid. Levels 2, 4, 5 and 8 play 2.mid. Levels 6
                        // and 7 play 3.mid. Level 9 and any other value play 4.mid.
                        if (stage == 0 || stage == 1 || stage == 3) {
                            resources.playMusic("/1.mid");
                        } else if (stage == 2 || stage == 4 || stage == 5 || stage == 8) {
                            resources.playMusic("/2.mid");
                        } else if (stage == 6 || stage == 7) {
                            resources.playMusic("/3.mid");
                        } else {
                            resources.playMusic("/4.mid");
                        }
                        // The background track is started only when loaded is set. A failure is
                        // logged and loading still finishes.
                        if (loaded) {
                            try {
                                bgmPlayer.start();
                            } catch (Exception e) {
                                System.out.println(new StringBuffer("加载完成后.开启音乐出错!").append(e).toString());
                            }

                        }
                        // Loading ends by entering gameplay with step reset to 0 for the next
                        // load.
                        bonusHp = 12;
                        step = 0;
                        clear();
                        return;
                    default:
                        return;
                }

            case 12:
                final Stage stage = this;

                // Camera follows the player horizontally
                if (stage.player.facing == 1) {
                    // -offsetX - posX is the negated on-screen x of the player, so the abs is the
                    // player's distance from the left edge. When facing is 1, the camera scrolls
                    // by 30, 9 or 3 while that distance is at least 85, 50 or 40. It stops below
                    // 40.
                    if (Math.abs(-stage.offsetX - stage.player.posX) >= 85) {
                        stage.offsetX -= 30;
                    } else if (Math.abs(-stage.offsetX - stage.player.posX) >= 50) {
                        stage.offsetX -= 9;
                    } else if (Math.abs(-stage.offsetX - stage.player.posX) >= 40) {
                        stage.offsetX -= 3;
                    }
                } else if (Math.abs(-stage.offsetX - stage.player.posX) <= stage.resources.clipWidth - 130) {
                    stage.offsetX += 30;
                } else if (Math.abs(-stage.offsetX - stage.player.posX) <= stage.resources.clipWidth - 90) {
                    stage.offsetX += 9;
                } else if (Math.abs(-stage.offsetX - stage.player.posX) <= stage.resources.clipWidth - 80) {
                    stage.offsetX += 3;
                }
                if (stage.stage != 2) {
                    // Both vertical chains run on the same update, each using the offset the one
                    // before it left behind. Scrolling settles once the player's screen y lies
                    // between 121 and 129. Level 2 has no vertical follow.
                    if (Math.abs(-stage.offsetY - stage.player.posY) >= 180) {
                        stage.offsetY -= 30;
                    } else if (Math.abs(-stage.offsetY - stage.player.posY) >= 150) {
                        stage.offsetY -= 15;
                    } else if (Math.abs(-stage.offsetY - stage.player.posY) >= 130) {
                        stage.offsetY -= 3;
                    }
                    if (Math.abs(-stage.offsetY - stage.player.posY) <= 80) {
                        stage.offsetY += 30;
                    } else if (Math.abs(-stage.offsetY - stage.player.posY) <= 100) {
                        stage.offsetY += 15;
                    } else if (Math.abs(-stage.offsetY - stage.player.posY) <= 120) {
                        stage.offsetY += 3;
                    }
                }
                // The offset is first capped at 0, then floored at -(map width - clipWidth). For
                // example, a map width of 960 with clipWidth 240 gives -720. If the map is
                // narrower than the screen, this floor is positive and, because it is applied
                // second, it wins over the cap.
                if (stage.offsetX >= 0) {
                    stage.offsetX = 0;
                }
                if (stage.stage == 4) {
                    // On level 4 only, the player cannot pass 150 pixels before the right end of
                    // the width used in these clamps, mapData[0].length * spawnRow.
                    if (stage.player.posX >= stage.board.mapData[0].length * stage.board.spawnRow - 150) {
                        stage.player.posX = stage.board.mapData[0].length * stage.board.spawnRow - 150;
                    }
                }
                if (stage.stage != 2) {
                    if (stage.offsetX <= -(stage.board.mapData[0].length * stage.board.spawnRow - stage.resources.clipWidth)) {
                        stage.offsetX = -(stage.board.mapData[0].length * stage.board.spawnRow - stage.resources.clipWidth);
                    }
                } else {
                    // Level 2 uses a fixed width of 510 instead of the map data. Its vertical
                    // offset is only capped at 0, never floored.
                    if (stage.offsetX <= -(510 - stage.resources.clipWidth)) {
                        stage.offsetX = -(510 - stage.resources.clipWidth);
                    }
                }
                if (stage.offsetY >= 0) {
                    stage.offsetY = 0;
                }
                if (stage.stage != 2) {
                    // The vertical floor works the same way, using mapData.length * spawnCol as
                    // the height. It is skipped on level 2.
                    if (stage.offsetY <= -(stage.board.mapData.length * stage.board.spawnCol - stage.resources.clipHeight)) {
                        stage.offsetY = -(stage.board.mapData.length * stage.board.spawnCol - stage.resources.clipHeight);
                    }
                }
                if (this.stage != 2) {
                    if (this.stage != 9) {
                        if (!stage.player.eventActive) {
                            // Enemies only act once player.introDone is set or questStage has
                            // reached 6. They also wait while an event runs, and never act on
                            // levels 2 and 9.
                            if (stage.player.introDone || stage.player.questStage >= 6) {
                                for (int i = 0; i < stage.enemies.length; ++i) {
                                    // Every enemy moves and acts on every update, whether or not
                                    // it is visible. Only animation and attacks are limited to the
                                    // visible window checked below.
                                    stage.enemies[i].updateMovement();
                                    stage.enemies[i].updateAction();
                                    // Only enemies that are on screen and still alive are animated
                                    if (stage.enemies[i].x + stage.enemies[i].game.offsetX <= stage.enemies[i].game.resources.clipWidth && stage.enemies[i].x + stage.enemies[i].game.offsetX > -100 && stage.enemies[i].y + stage.enemies[i].game.offsetY <= stage.enemies[i].game.resources.clipHeight + 100 && stage.enemies[i].y + stage.enemies[i].game.offsetY >= 0 && !stage.enemies[i].stunned) {
                                        // timer only advances while the enemy is visible and not
                                        // stunned. The every-second-tick frame steps therefore
                                        // pause off screen. The window allows 100 pixels of margin
                                        // left of the screen and below it, and none right of it or
                                        // above it.
                                        ++stage.enemies[i].timer;
                                        switch (stage.enemies[i].state) {
                                            case 0:
                                                // States 0 and 1 both cycle frames 0 to 3, one frame
                                                // every second tick. States other than 0, 1, 2 and 4
                                                // get no animation here.
                                                if (stage.enemies[i].timer % 2 == 0) {
                                                    ++stage.enemies[i].animFrame;
                                                }
                                                if (stage.enemies[i].animFrame > 3) {
                                                    stage.enemies[i].animFrame = 0;
                                                    break;
                                                }
                                                break;
                                            case 1:
                                                if (stage.enemies[i].timer % 2 == 0) {
                                                    ++stage.enemies[i].animFrame;
                                                }
                                                if (stage.enemies[i].animFrame > 3) {
                                                    stage.enemies[i].animFrame = 0;
                                                    break;
                                                }
                                                break;
                                            case 2:
                                                // A pending attack restarts the swing at frame 4 and
                                                // sets guarding. The swing then loops through frames
                                                // 4 to 7 for as long as the enemy stays in state 2.
                                                if (stage.enemies[i].attackPending) {
                                                    stage.enemies[i].guarding = true;
                                                    stage.enemies[i].animFrame = 4;
                                                    stage.enemies[i].attackPending = false;
                                                    break;
                                                }
                                                try {
                                                    if (stage.enemies[i].guarding) {
                                                        if (stage.enemies[i].timer % 2 == 0) {
                                                            ++stage.enemies[i].animFrame;
                                                        }
                                                        // Frame 5 lasts two updates because frames advance
                                                        // on every second tick. Setting player.flashing is
                                                        // what keeps one swing from hitting twice, and no
                                                        // further hit lands until something clears that
                                                        // flag.
                                                        if (stage.enemies[i].animFrame == 5 && !stage.enemies[i].game.player.flashing) {
                                                            stage.enemies[i].game.player.flashing = true;
                                                            // random is created lazily here, the first time any
                                                            // enemy lands a hit.
                                                            if (stage.enemies[i].game.random == null) {
                                                                stage.enemies[i].game.random = new Random();
                                                            }
                                                            // nextInt() can be negative, so the remainder is -1,
                                                            // 0 or 1. Math.abs folds that to 0 or 1, which makes
                                                            // n1 either 1 or 2.
                                                            int n1 = Math.abs(stage.enemies[i].game.random.nextInt() % 2) + 1;
                                                            // Damage goes to combo2 first, then to the player's health
                                                            if (stage.enemies[i].range - stage.enemies[i].game.player.armor - stage.enemies[i].game.player.maxEnergy <= 0) {
                                                                // The whole hit comes off combo2 whenever combo2 is
                                                                // above zero, even if the hit is larger. Nothing
                                                                // carries over to health. For example, combo2 = 2
                                                                // and a hit of 7 leave health untouched and combo2
                                                                // at -5, which the clamp below then raises to 0.
                                                                if (stage.enemies[i].game.combo2 > 0) {
                                                                    stage.enemies[i].game.combo2 -= n1 + 1;
                                                                    stage.enemies[i].game.player.dialogIndex = n1 + 1;
                                                                } else {
                                                                    stage.enemies[i].game.player.health -= n1 + 1;
                                                                    stage.enemies[i].game.player.dialogIndex = n1 + 1;
                                                                }
                                                            } else if (stage.enemies[i].game.combo2 > 0) {
                                                                stage.enemies[i].game.combo2 -= stage.enemies[i].range - stage.enemies[i].game.player.armor - stage.enemies[i].game.player.maxEnergy + n1;
                                                                stage.enemies[i].game.player.dialogIndex = stage.enemies[i].range - stage.enemies[i].game.player.armor - stage.enemies[i].game.player.maxEnergy + n1;
                                                            } else {
                                                                stage.enemies[i].game.player.health -= stage.enemies[i].range - stage.enemies[i].game.player.armor - stage.enemies[i].game.player.maxEnergy + n1;
                                                                stage.enemies[i].game.player.dialogIndex = stage.enemies[i].range - stage.enemies[i].game.player.armor - stage.enemies[i].game.player.maxEnergy + n1;
                                                            }
                                                            if (stage.enemies[i].game.combo2 <= 0) {
                                                                stage.enemies[i].game.combo2 = 0;
                                                            }
                                                        }
                                                        if (stage.enemies[i].animFrame > 7) {
                                                            stage.enemies[i].animFrame = 4;
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    System.out.println(new StringBuffer("敌人对主角攻击").append(ex).toString());
                                                }
                                                break;
                                            case 4:
                                                // cornered ensures the death animation starts at
                                                // frame 8 only once. Without it, each update would
                                                // reset the frame and the animation would never get
                                                // past 8.
                                                if (!stage.enemies[i].cornered && stage.enemies[i].animFrame != 8) {
                                                    stage.enemies[i].animFrame = 8;
                                                    stage.enemies[i].cornered = true;
                                                }
                                                if (stage.enemies[i].timer % 2 == 0) {
                                                    ++stage.enemies[i].animFrame;
                                                }
                                                // Once frame 9 is passed, the enemy is marked
                                                // stunned. That drops it from the animation block
                                                // above, so experience is awarded and spawnEnemy is
                                                // called only once. reach << 1 doubles the reward
                                                // while dirtyFlag is set, for example reach 15 gives
                                                // 30.
                                                if (stage.enemies[i].animFrame > 9) {
                                                    stage.enemies[i].animFrame = 8;
                                                    stage.enemies[i].stunned = true;
                                                    if (!stage.enemies[i].game.dirtyFlag) {
                                                        stage.enemies[i].game.player.expCounter += stage.enemies[i].reach;
                                                    } else {
                                                        stage.enemies[i].game.player.expCounter += stage.enemies[i].reach << 1;
                                                    }
                                                    stage.enemies[i].game.spawnEnemy(stage.enemies[i].x, stage.enemies[i].y, 0);
                                                    break;
                                                }
                                                break;
                                            default: {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Enemy collision is skipped while activeEnemy is stunned.
                                if (!stage.activeEnemy.stunned) {
                                    stage.collideEnemies();
                                }
                            }
                        }
                    }
                }
                // The boss only updates on levels other than 0, 2, 3, 5, 7 and 9. It also needs
                // bossActive and no running event. Collision stops once the boss is defeated, but
                // its movement and frames keep updating.
                if (this.stage != 0) {
                    if (this.stage != 2) {
                        if (this.stage != 7) {
                            if (this.stage != 3) {
                                if (this.stage != 5) {
                                    if (this.stage != 9) {
                                        if (!stage.player.eventActive) {
                                            if (stage.bossActive) {
                                                stage.boss.updateMovement();
                                                stage.boss.updateAction();
                                                stage.boss.updateFrame();
                                                if (!stage.boss.defeated) {
                                                    stage.collideBoss();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Bullet collision only runs on levels other than 0, 2, 4, 5 and 8.
                if (this.stage != 0 && this.stage != 2 && this.stage != 4 && this.stage != 5 && this.stage != 8) {
                    stage.collideBullets();
                }
                // The player is updated before the board, the animations, the dialogue trigger
                // check and checkHits, so each of those sees this update's player position.
                stage.player.tick();
                stage.player.update();
                stage.board.update();
                stage.animate();
                stage.config.loadDialogue(this.stage, stage.player.posX, stage.player.posY);
                // frameTick cycles through 0 to 8, which is nine updates per round.
                if (stage.frameTick < 8) {
                    ++stage.frameTick;
                } else {
                    stage.frameTick = 0;
                }
                stage.checkHits();
                // On level 2, once bossFlag and triggerReady are both set, the player is moved to
                // x 210 and the camera to -190, putting the player 20 pixels from the left edge.
                // Event 25 then starts. On every other update this state simply ends.
                if (this.stage != 2 || !stage.player.bossFlag || !stage.board.triggerReady) {
                    break;
                }
                stage.player.posX = 210;
                stage.offsetX = -190;
                stage.player.eventActive = true;
                stage.player.eventId = 25;
                return;
            case 13:
                // The eight rectangles hold six 78-by-15 entries stacked 15 pixels apart from y 0
                // to 75, and two 20-by-20 entries at y 90, at x 0 and x 20.
                Image[] glogs1 = new Image[2];
                glogs1[0] = resources.loadImage("gamelogo");
                glogs1[1] = resources.loadImage("menu");
                effectImages = glogs1;
                background = resources.loadImage("Letter");
                byte[] glogs2a = new byte[4];
                glogs2a[2] = 78;
                glogs2a[3] = 15;
                byte[] glogs2b = new byte[4];
                glogs2b[1] = 15;
                glogs2b[2] = 78;
                glogs2b[3] = 15;
                byte[] glogs2c = new byte[4];
                glogs2c[1] = 30;
                glogs2c[2] = 78;
                glogs2c[3] = 15;
                byte[] glogs2d = new byte[4];
                glogs2d[1] = 45;
                glogs2d[2] = 78;
                glogs2d[3] = 15;
                byte[] glogs2e = new byte[4];
                glogs2e[1] = 60;
                glogs2e[2] = 78;
                glogs2e[3] = 15;
                byte[] glogs2f = new byte[4];
                glogs2f[1] = 75;
                glogs2f[2] = 78;
                glogs2f[3] = 15;
                byte[] glogs2g = new byte[4];
                glogs2g[1] = 90;
                glogs2g[2] = 20;
                glogs2g[3] = 20;
                byte[] glogs2h = new byte[]{20, 90, 20, 20};

                byte[][] glogs2 = new byte[8][];
                glogs2[0] = glogs2a;
                glogs2[1] = glogs2b;
                glogs2[2] = glogs2c;
                glogs2[3] = glogs2d;
                glogs2[4] = glogs2e;
                glogs2[5] = glogs2f;
                glogs2[6] = glogs2g;
                glogs2[7] = glogs2h;
                frameRects = glogs2;
                reset();
                bonusHp = 2;
                step = 0;
                return;
            case 14:
                // Setting firstSave again makes the next level load release the current level's
                // data first.
                firstSave = true;
                config.endingBranch = 0;
                config.battleBranch = 0;
                bonusHp = 11;
                return;
            // A new game rebuilds the same title assets as state 13. It then clears dialogue
            // progress, player quest and message flags and board talk stages before entering state
            // 3.
            case 17:
                Image[] zyw1 = new Image[2];
                zyw1[0] = resources.loadImage("gamelogo");
                zyw1[1] = resources.loadImage("menu");
                effectImages = zyw1;
                background = resources.loadImage("Letter");
                byte[] zyw2aa = new byte[4];
                zyw2aa[2] = 78;
                zyw2aa[3] = 15;
                byte[] zyw2a = new byte[4];
                zyw2a[1] = 15;
                zyw2a[2] = 78;
                zyw2a[3] = 15;
                byte[] zyw2b = new byte[4];
                zyw2b[1] = 30;
                zyw2b[2] = 78;
                zyw2b[3] = 15;
                byte[] zyw2c = new byte[4];
                zyw2c[1] = 45;
                zyw2c[2] = 78;
                zyw2c[3] = 15;
                byte[] zyw2d = new byte[4];
                zyw2d[1] = 60;
                zyw2d[2] = 78;
                zyw2d[3] = 15;
                byte[] zyw2e = new byte[4];
                zyw2e[1] = 75;
                zyw2e[2] = 78;
                zyw2e[3] = 15;
                byte[] zyw2f = new byte[4];
                zyw2f[1] = 90;
                zyw2f[2] = 20;
                zyw2f[3] = 20;
                byte[] zyw2g = new byte[]{20, 90, 20, 20};

                byte[][] zyw2 = new byte[8][];
                zyw2[0] = zyw2aa;
                zyw2[1] = zyw2a;
                zyw2[2] = zyw2b;
                zyw2[3] = zyw2c;
                zyw2[4] = zyw2d;
                zyw2[5] = zyw2e;
                zyw2[6] = zyw2f;
                zyw2[7] = zyw2g;
                frameRects = zyw2;
                reset();
                config.lines = null;
                config.lineStyles = null;
                config.images = null;
                config.scene = 0;
                config.rescueBranch = 0;
                config.branch = 0;
                config.endingBranch = 0;
                config.battleBranch = 0;
                config.marker = 0;
                config.spare = 0;
                config.triggerX = 0;
                config.triggerY = 0;
                config.flags[0] = true;
                config.flags[1] = false;
                config.flags[2] = false;
                config.flags[3] = false;
                config.counter = 0;
                config.phase = 0;
                config.choiceTable = null;
                player.flags[0] = true;
                player.flags[1] = true;
                player.flags[2] = true;
                player.puzzleState[0] = false;
                player.puzzleState[1] = false;
                player.bossDefeated = false;
                player.shopOpen = false;
                player.bonusCount = 0;
                player.messageFlags[0] = false;
                player.messageFlags[1] = false;
                player.messageFlags[2] = false;
                player.messageFlags[3] = false;
                player.cutsceneActive = false;
                player.mapReady = false;
                // The board is reached through the player here, and its loaded flag is set as part
                // of the reset.
                player.game.board.loaded = true;
                board.talkStage = 0;
                board.talkStage2 = 0;
                board.talkStage3 = 0;
                board.talkStage4 = 0;
                step = 0;
                lives = 0;
                frameCounter = 0;
                stepCount = 0;
                frameIndex = 0;
                bonusHp = 3;
                return;
            case 19:
                // Every reward type follows the same rule: once its counter reaches the target
                // held in coins, busy and hoverIndex 8 are set once. introDone then counts 20
                // updates. After that, the reward is granted only if GameState.rewardReady is set,
                // and in either case the state returns to 12 with introDone, busy, actionStarted,
                // coins and that counter cleared.
                switch (actionType) {
                    case 0:
                        if (elapsed >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    Player2 player17 = player;
                                    player17.gold += 3000;
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 1:
                        if (elapsed >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            // Unlike the other types, types 1 and 2 only advance the 20-update
                            // count while GameState.rewardReady is set, so they stay in this state
                            // until it is.
                            if (GameState.rewardReady) {
                                ++introDone;
                                if (introDone >= 20) {
                                    if (GameState.rewardReady) {
                                        // Reward items are added by walking the inventory slots in
                                        // order. The first slot holding this item id with fewer
                                        // than 20 gets the amount added. A full stack of this id
                                        // is passed over. The first empty slot (id -1) found
                                        // before such a stack takes a new stack instead. The 20
                                        // limit is checked only before adding, so 19 + 9 leaves
                                        // 28. With no matching or empty slot, the item is not
                                        // given.
                                        for (int j = 0; j < player.inventory.length + 1; ++j) {
                                            if (j < player.inventory.length) {
                                                if (player.inventory[j][0] == 98) {
                                                    if (player.inventory[j][1] < 20) {
                                                        final int[] []array2 = player.inventory;
                                                        final int n6 = j;
                                                        array2[n6][1] = array2[n6][1] + 9;
                                                        break;
                                                    }
                                                } else if (player.inventory[j][0] == -1) {
                                                    player.inventory[j][0] = 98;
                                                    player.inventory[j][1] = 9;
                                                    break;
                                                }
                                            }
                                        }
                                        bonusHp = 12;
                                        introDone = 0;
                                        busy = false;
                                        actionStarted = false;
                                        elapsed = 0;
                                        coins = 0;
                                    } else {
                                        bonusHp = 12;
                                        introDone = 0;
                                        busy = false;
                                        actionStarted = false;
                                        elapsed = 0;
                                        coins = 0;
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        if (elapsed >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            if (GameState.rewardReady) {
                                ++introDone;
                                if (introDone >= 20) {
                                    if (GameState.rewardReady) {
                                        for (int k = 0; k < player.inventory.length + 1; ++k) {
                                            if (k < player.inventory.length) {
                                                if (player.inventory[k][0] == 101) {
                                                    if (player.inventory[k][1] < 20) {
                                                        final int[]  []array3 = player.inventory;
                                                        final int n7 = k;
                                                        array3[n7][1] = array3[n7][1] + 9;
                                                        break;
                                                    }
                                                } else if (player.inventory[k][0] == -1) {
                                                    player.inventory[k][0] = 101;
                                                    player.inventory[k][1] = 9;
                                                    break;
                                                }
                                            }
                                        }
                                        bonusHp = 12;
                                        introDone = 0;
                                        busy = false;
                                        actionStarted = false;
                                        elapsed = 0;
                                        coins = 0;
                                    } else {
                                        bonusHp = 12;
                                        introDone = 0;
                                        busy = false;
                                        actionStarted = false;
                                        elapsed = 0;
                                        coins = 0;
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        if (elapsed >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    Player2 player18 = player;
                                    player18.level += 5;
                                    Player2 player19 = player;
                                    player19.exp += 10;
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 4:
                        // Type 4 measures health against coins and clears health afterwards. Its
                        // reward is 15 exp plus 3 of item 98.
                        if (health >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    Player2 player20 = player;
                                    player20.exp += 15;
                                    for (int l = 0; l < player.inventory.length + 1; ++l) {
                                        if (l < player.inventory.length) {
                                            if (player.inventory[l][0] == 98) {
                                                if (player.inventory[l][1] < 20) {
                                                    final int[]  []array4 = player.inventory;
                                                    final int n8 = l;
                                                    array4[n8][1] = array4[n8][1] + 3;
                                                    break;
                                                }
                                            } else if (player.inventory[l][0] == -1) {
                                                player.inventory[l][0] = 98;
                                                player.inventory[l][1] = 3;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    health = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    health = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 5:
                        if (armor >= coins) {
                            // The achieved flag is set as soon as the target is met, before the
                            // 20-update wait and whether or not the reward is granted.
                            achieved[0] = true;
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int n10 = 0; n10 < player.inventory.length + 1; ++n10) {
                                        if (n10 < player.inventory.length) {
                                            if (player.inventory[n10][0] == 23) {
                                                if (player.inventory[n10][1] < 20) {
                                                    final int[]  []array5 = player.inventory;
                                                    final int n11 = n10;
                                                    ++array5[n11][1];
                                                    break;
                                                }
                                            } else if (player.inventory[n10][0] == -1) {
                                                player.inventory[n10][0] = 23;
                                                player.inventory[n10][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    armor = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    armor = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 6:
                        if (combo >= coins) {
                            achieved[1] = true;
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int n13 = 0; n13 < player.inventory.length + 1; ++n13) {
                                        if (n13 < player.inventory.length) {
                                            if (player.inventory[n13][0] == 47) {
                                                if (player.inventory[n13][1] < 20) {
                                                    final int[]  []array6 = player.inventory;
                                                    final int n14 = n13;
                                                    ++array6[n14][1];
                                                    break;
                                                }
                                            } else if (player.inventory[n13][0] == -1) {
                                                player.inventory[n13][0] = 47;
                                                player.inventory[n13][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    combo = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    combo = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 7:
                        if (bonus >= coins) {
                            achieved[2] = true;
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int n16 = 0; n16 < player.inventory.length + 1; ++n16) {
                                        if (n16 < player.inventory.length) {
                                            if (player.inventory[n16][0] == 95) {
                                                if (player.inventory[n16][1] < 20) {
                                                    final int[]  []array7 = player.inventory;
                                                    final int n17 = n16;
                                                    ++array7[n17][1];
                                                    break;
                                                }
                                            } else if (player.inventory[n16][0] == -1) {
                                                player.inventory[n16][0] = 95;
                                                player.inventory[n16][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    bonus = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    bonus = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 8:
                        if (elapsedE >= coins) {
                            achieved[3] = true;
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int n19 = 0; n19 < player.inventory.length + 1; ++n19) {
                                        if (n19 < player.inventory.length) {
                                            if (player.inventory[n19][0] == 71) {
                                                if (player.inventory[n19][1] < 20) {
                                                    final int[]  []array8 = player.inventory;
                                                    final int n20 = n19;
                                                    ++array8[n20][1];
                                                    break;
                                                }
                                            } else if (player.inventory[n19][0] == -1) {
                                                player.inventory[n19][0] = 71;
                                                player.inventory[n19][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsedE = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsedE = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 9:
                        if (atk >= coins) {
                            achieved[4] = true;
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    // Type 9 sets dirtyFlag to match GameState.rewardReady. While
                                    // the flag is set, enemy kills give double experience.
                                    dirtyFlag = true;
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    atk = 0;
                                    coins = 0;
                                } else {
                                    dirtyFlag = false;
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    atk = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 10:
                        if (elapsedH >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    // Type 10 adds 5000 to combo2. Enemy hits drain combo2 before
                                    // touching health.
                                    combo2 += 5000;
                                    for (int n22 = 0; n22 < player.inventory.length + 1; ++n22) {
                                        if (n22 < player.inventory.length) {
                                            if (player.inventory[n22][0] == 97) {
                                                if (player.inventory[n22][1] < 20) {
                                                    final int[]  []array9 = player.inventory;
                                                    final int n23 = n22;
                                                    array9[n23][1] += 3;
                                                    break;
                                                }
                                            } else if (player.inventory[n22][0] == -1) {
                                                player.inventory[n22][0] = 97;
                                                player.inventory[n22][1] = 3;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsedH = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsedH = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 11:
                        if (elapsedI >= coins) {
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    bonus2 += 3000;
                                    for (int n25 = 0; n25 < player.inventory.length + 1; ++n25) {
                                        if (n25 < player.inventory.length) {
                                            if (player.inventory[n25][0] == 100) {
                                                if (player.inventory[n25][1] < 20) {
                                                    final int[]  []array10 = player.inventory;
                                                    final int n26 = n25;
                                                    array10[n26][1] += 3;
                                                    break;
                                                }
                                            } else if (player.inventory[n25][0] == -1) {
                                                player.inventory[n25][0] = 100;
                                                player.inventory[n25][1] = 3;
                                                break;
                                            }
                                        }
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsedI = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    elapsedI = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 12:
                        if (def >= coins) {
                            achieved[5] = true;
                            if (!busy) {
                                busy = true;
                                hoverIndex = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    // Type 12 unlocks entry 7 of board.unlocked. Entries that are
                                    // already true are left as they are.
                                    if (!board.unlocked[7]) {
                                        board.unlocked[7] = true;
                                    }
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    def = 0;
                                    coins = 0;
                                } else {
                                    bonusHp = 12;
                                    introDone = 0;
                                    busy = false;
                                    actionStarted = false;
                                    def = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                }
                return;
        }
    }
}
