/*
 * Holds one game map's data at a time, and moves its per-frame animation and dialog state forward.
 * loadStage is called over and over for a stage. Each call does the one load step that engine.step
 * selects and then increments engine.step: first the tile grid through loadMapFile, then
 * background images, then the element x and y lists, then the pass-point position and element
 * image. update runs once per call from the engine. It cycles counters and cloud and float
 * positions, and in stage 2 it rebuilds the dialog arrays from the player's position and the quest
 * flags. engine supplies resources, the step counter, the stage number and the player.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameMap {

    /**
     * Owner set by the constructor; every load and update goes through its resources, step, stage
     * and player.
     */
    public Stage engine;
    /**
     * Background layers, replaced as a whole at load step 1; stages load between three and seven
     * of them.
     */
    public Image[] backImages;
    /**
     * Sheet loaded at the last load step of every stage except 2. Its width sets tileUnit once
     * loading ends.
     */
    public Image elementImage;
    /**
     * Loaded once in the constructor and never replaced by loadStage, so it carries across every
     * stage.
     */
    public Image passPointImage;
    /**
     * Cycles 0, 1, 2 in update, moving on once every five calls; each phase picks a pass-point
     * offset pair.
     */
    public int animPhase;
    /**
     * Three {x, y, width, height} rectangles held as bytes, followed by an empty array.
     */
    public byte[][] passPointFrames = new byte[][]{{0, 0, 19, 21}, {19, 0, 26, 21}, {0, 21, 32, 17}, {}};
    /**
     * Indexed [row][column] with 14 rows; loadMapFile replaces the whole array, never single
     * cells.
     */
    public byte[][] tiles;               // 地图构造
    /**
     * Cells are 24 by 24 pixels; the same 24 divides the element image width when tileUnit is
     * computed.
     */
    public byte tileWidth = 24;
    public byte tileHeight = 24;
    /**
     * Paired by index with elementY. In stage 2, update treats entries 1 to 6 as the centres of
     * the NPC talk windows.
     */
    public int[] elementX;          // 触发点x坐标
    /**
     * Each value is the y coordinate that goes with the elementX entry at the same index; several
     * stages add elementOffset to most of them.
     */
    public int[] elementY;         // 每个地图块的高度
    /**
     * Set at load step 3 of every stage: 480 in stage 2, and between 1750 and 1880 in the others.
     */
    public int passPointX;                // 地图的实际宽度
    /**
     * Fixed per stage except stage 2, where it is clipHeight - 40; stage 7 uses 210 - 132 = 78.
     */
    public int passPointY;
    /**
     * Rows are {x, y, width, height}. Only stages 0 and 2 assign it; other stages keep whatever
     * the last of those left.
     */
    public int[][] spriteRects;       // 精灵坐标数组
    /**
     * Only stages 0 and 2 load these images; other stages keep the previous array.
     */
    public Image[] npcImages;            // NPC 图像数组
    /**
     * Rebuilt by update while the player stands in a stage 2 talk window; it can be null there
     * when no branch matches.
     */
    public String[] dialogLines;             // NPC对白
    public String[] dialogReplies;                  // 主角的回话

    /**
     * talkStage selects idle lines for window 2, talkStage2 for window 3, talkStage3 for window
     * 3's fallback and talkStage4 for window 4; this class only reads them, and values other than
     * 0 and 1 select no lines.
     */
    public byte talkStage;
    public byte talkStage2;
    public byte talkStage3;
    public byte talkStage4;
    public boolean searchDone;
    /**
     * Quest flags that update reads to choose dialog branches; this class never writes them.
     */
    public boolean zhugeCaught;
    public boolean beadFound;
    public boolean chaseDone;
    public boolean syrupDelivered;
    public boolean guanyuDone;
    public boolean mapBought;                  // 是否已购买地图
    public boolean[] npcInRange;                  // 玩家是否在 NPC 触发范围内
    public int[] dialogFaces;              // 对白人物头像
    public int lineIndex;
    public int replyIndex;
    public int dialogStep;
    /**
     * Set right after each loadMapFile call to the same row and column counts passed to it.
     */
    private int gridRows;
    private int gridCols;
    /**
     * Stages 3, 6, 7 and 9 set it to 7, 3, 30 and 16 at step 0, before step 2 adds it to their y
     * values.
     */
    private int elementOffset;
    /**
     * Ten flags; entries 0 to 2 start true and the rest false.
     */
    public boolean[] unlocked = new boolean[]{true, true, true, false, false, false, false, false, false, false};
    /**
     * Runs 0 to 4 and wraps, so update's modulo tests on it repeat every five calls.
     */
    private byte tick;
    /**
     * Drawing offsets for the pass point chosen from animPhase: (6, 0), (3, 0) or (0, 2).
     */
    public int passPointOffsetX;
    public int passPointOffsetY;
    /**
     * Four horizontal positions that update moves one pixel per call and wraps back to -20 past
     * twice clipWidth.
     */
    public int cloud1X;
    public int cloud2X;
    public int cloud3X;
    public int cloud4X;
    /**
     * Vertical positions that each bounce between their own bounds in update, one pixel per call.
     */
    public int floatY1;
    public int floatY2;
    public int floatY3;
    public int floatY4;
    /**
     * Counts 0 to 2 in update; shakeOffset is 5 only while it equals 2.
     */
    public byte swayTimer;
    public int shakeOffset;                 // 周围树木的摆动偏移量
    private boolean dirUp1;
    private boolean dirUp2;
    private boolean dirUp3;
    private boolean dirUp4;                 // 上浮/下浮 方向
    public boolean townNpcsShown = true;
    public boolean beadShown;
    /**
     * {x, y, width, height} source rectangles, set only in stages 0 and 2.
     */
    public int[][] elementRects;
    /**
     * Flips between 0 and 1 once every five update calls.
     */
    public byte toggle;
    /**
     * Element image width in 24-pixel units, set at the end of loadStage; a 480-pixel-wide sheet
     * gives 20.
     */
    public int tileUnit;

    /**
     * The engine's resources must be usable here because the pass-point image is loaded before any
     * stage.
     */
    public GameMap(Stage owner) {
        engine = owner;
        passPointImage = engine.resources.loadImage("PassPoint");
    }

    // 按步骤分批加载关卡资源，每次调用完成一步
    public final void loadStage(byte stage) {
        // Outer switch on the stage argument, inner switch on engine.step. Every step case returns
        // right after step++, so one call does one step. Only a call with step outside 0 to 3, or
        // with an unknown stage, reaches the tileUnit code at the end. For stage 1 that takes five
        // calls: steps 0 to 3, then one more.
        switch (stage) {
            case 0:
                switch (engine.step) {
                    case 0:
                        // 14 rows by 35 columns means 490 bytes are read from the file.
                        loadMapFile("/xunlian.dat", 14, 35);
                        gridRows = 14;
                        gridCols = 35;
                        engine.step++;
                        return;
                    case 1:
                        // Stage 0 uses the stage 1 background names, "Map/MapBack1_0" to
                        // "Map/MapBack1_5".
                        Image[] backgrounds = new Image[6];
                        for (int i = 0; i < backgrounds.length; i++) {
                            backgrounds[i] = engine.resources.loadImage("Map/MapBack1_" + i);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        // elementY holds one entry per elementX entry. In every stage loaded
                        // from a map file the two lists have the same length (25 here), so edit
                        // them together.
                        elementX = new int[]{0, 0, 0, 66, 183, 327, 600, 618, 720, 260, 320, 408, 680, 700, 75, 145, 440, 600, 615, 775, 140, 330, 390, 560, 710};
                        elementY = new int[]{97, 64, 245, 172, 245, 80, 100, 245, 100, 245, 78, 245, 100, 100, 245, 172, 245, 100, 245, 245, 245, 245, 100, 245, 245};
                        // Twelve frames laid side by side in one strip: each x is the previous x
                        // plus its width, so 0 + 45 = 45, 45 + 45 = 90, 90 + 27 = 117.
                        elementRects = new int[][]{{0, 4, 45, 44}, {45, 5, 45, 43}, {90, 3, 27, 45}, {117, 4, 27, 44},
                                {144, 5, 25, 43}, {169, 6, 25, 42}, {194, 2, 26, 46}, {220, 3, 26, 45},
                                {246, 0, 33, 48}, {279, 0, 33, 48}, {312, 3, 28, 45}, {340, 4, 28, 44}};
                        // Three 48 by 50 frames next to each other at x 0, 48 and 96.
                        spriteRects = new int[][]{{0, 0, 48, 50}, {48, 0, 48, 50}, {96, 0, 48, 50}};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 800;
                        passPointY = 210;
                        // Six images: the first comes from the Map folder, the next four from
                        // NpcT, and the last from the top level.
                        Image[] npcs = new Image[6];
                        npcs[0] = engine.resources.loadImage("Map/MapBack2_2");
                        npcs[1] = engine.resources.loadImage("NpcT/lb");
                        npcs[2] = engine.resources.loadImage("NpcT/zf");
                        npcs[3] = engine.resources.loadImage("NpcT/gy");
                        npcs[4] = engine.resources.loadImage("NpcT/zy");
                        npcs[5] = engine.resources.loadImage("zfyd");
                        npcImages = npcs;
                        // Stages 0, 1, 3 and 9 all end up with the "MapElement1" sheet.
                        elementImage = engine.resources.loadImage("MapElement1");
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 1:
                // An exception here is printed and step is not advanced, so the next call retries
                // the same step.
                try {
                    switch (engine.step) {
                        case 0:
                            // 14 × 80 = 1120 bytes; stages 3 to 9 use the same size.
                            loadMapFile("/Map01.dat", 14, 80);
                            gridRows = 14;
                            gridCols = 80;
                            engine.step++;
                            return;
                        case 1:
                            Image[] backgrounds = new Image[7];
                            for (int f = 0; f < backgrounds.length; f++) {
                                // With stage 1 the names are "Map/MapBack1_0" to "Map/MapBack1_6".
                                backgrounds[f] = engine.resources.loadImage("Map/MapBack" + stage + "_" + f);
                            }
                            backImages = backgrounds;
                            engine.step++;
                            return;
                        case 2:
                            // Stage 1 sets neither elementRects nor spriteRects, so the arrays
                            // from an earlier stage stay in use.
                            elementX = new int[]{0, 0, 0, 405, 519, 728, 787, 871, 965, 1080, 1176,1750, 1588,
                                    1734, 69, 476, 568, 516, 938, 1030, 1219,1239, 1394, 1554, 1600, 1461, 1480, 
                                    1877, 1897, 1896, 48,86, 255, 469, 423, 442, 937, 1147, 1172, 1466, 1518, 1570, 
                                    1657, 1830, 1719, 1803, 199, 422, 511, 879, 972, 1461, 1512, 1480, 1540, 1820, 1839, 1730};
                            elementY = new int[]{97, 64, 173, 125, 125, 103, 317, 221, 221, 125, 125, 55, 55, 268, 173,
                                    197, 197, 125, 220, 317, 295, 295, 79, 56, 56, 269, 199, 269, 269, 173, 269, 173, 221, 126, 269, 269, 317, 124,
                                    124, 199, 151, 199, 56, 175, 269, 269, 221, 197, 268, 317, 317, 149, 198, 267, 267, 267, 171, 270};
                            engine.step++;
                            return;
                        case 3:
                            passPointX = 1870;
                            passPointY = 240;
                            // "MapElement" + stage gives "MapElement1" here.
                            elementImage = engine.resources.loadImage("MapElement" + stage);
                            engine.step++;
                            return;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Only stage 1 catches load exceptions; in the other stages they pass to the
                    // caller.
                    System.out.println("1关地图加载错误" + e);
                }
                break;
            // Stage 2 loads no map file and no elementImage, so tiles, gridRows and gridCols
            // keep what the previous stage left.
            case 2:
                switch (engine.step) {
                    case 0:
                        // The first twelve rectangles match stage 0's strip; the last two are 31
                        // by 56 frames at x 0 and 31.
                        elementRects = new int[][]{{0, 4, 45, 44}, {45, 5, 45, 43}, {90, 3, 27, 45}, {117, 4, 27, 44}, {144, 5, 25, 43}, {169, 6, 25, 42}, {194, 2, 26, 46}, {220, 3, 26, 45}, {246, 0, 33, 48}, {279, 0, 33, 48}, {312, 3, 28, 45}, {340, 4, 28, 44}, {0, 0, 31, 56}, {31, 0, 31, 56}};
                        // Six 40 by 40 frames starting at x 40, so the first 40 pixels of the
                        // sheet are not used.
                        spriteRects = new int[][]{{40, 0, 40, 40}, {80, 0, 40, 40}, {120, 0, 40, 40}, {160, 0, 40, 40}, {200, 0, 40, 40}, {240, 0, 40, 40}};
                        // Seven images, all from NpcT.
                        Image[] npcs = new Image[7];
                        npcs[0] = engine.resources.loadImage("NpcT/lb");
                        npcs[1] = engine.resources.loadImage("NpcT/zf");
                        npcs[2] = engine.resources.loadImage("NpcT/dj");
                        npcs[3] = engine.resources.loadImage("NpcT/zgl");
                        npcs[4] = engine.resources.loadImage("NpcT/gy");
                        npcs[5] = engine.resources.loadImage("NpcT/cc");
                        npcs[6] = engine.resources.loadImage("NpcT/zy");
                        npcImages = npcs;
                        // npcInRange is created only here. update() writes its six slots whenever
                        // engine.stage is 2, one per trigger window.
                        npcInRange = new boolean[6];
                        engine.step++;
                        return;
                    case 1:
                        // Four backgrounds, "Map/MapBack2_0" to "Map/MapBack2_3".
                        Image[] backgrounds = new Image[4];
                        for (int f = 0; f < backgrounds.length; f++) {
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack" + stage + "_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        // Entries 1 to 6 (50 to 400) are the six talk-window centres, 70 apart,
                        // which keeps the windows from overlapping.
                        elementX = new int[]{0, 50, 120, 190, 260, 330, 400, 310};
                        // These y values come from the screen height instead of fixed numbers: a
                        // clipHeight of 320 gives 320, 300 and 280.
                        elementY = new int[]{engine.resources.clipHeight, engine.resources.clipHeight - 20, engine.resources.clipHeight - 40};
                        engine.step++;
                        return;
                    case 3:
                        // passPointY equals elementY[2], both clipHeight - 40.
                        passPointX = 480;
                        passPointY = engine.resources.clipHeight - 40;
                        cloud1X = -20;
                        // Clouds start half a screen apart. With clipWidth 240: -20, -20 + 120 =
                        // 100, -20 + 240 = 220 and -20 + 120 × 3 = 340, where the division happens
                        // before the multiplication.
                        cloud2X = cloud1X + engine.resources.clipWidth / 2;
                        cloud3X = cloud1X + engine.resources.clipWidth;
                        cloud4X = cloud1X + engine.resources.clipWidth / 2 * 3;  //定义上浮的初始位置
                        // floatY2 starts at 70, above its upper bound of 50, so the first update
                        // turns it downward at once.
                        floatY1 = 20;
                        floatY2 = 70;
                        floatY3 = 50;
                        floatY4 = 60;
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 3:
                switch (engine.step) {
                    case 0:
                        loadMapFile("/Map03.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        // elementOffset must be set here because step 2 adds it to most y values:
                        // 262 + elementOffset gives 269. The field keeps its value across stages,
                        // and the stages that never set it also never read it.
                        elementOffset = 7;
                        engine.step++;
                        return;
                    case 1:
                        Image[] backgrounds = new Image[7];
                        // The loop stops at length - 1, so slots 0 to 5 get "Map/MapBack1_" names
                        // and slot 6 is filled separately.
                        for (int f = 0; f < backgrounds.length - 1; f++) {
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack1_" + f);
                        }
                        backgrounds[6] = engine.resources.loadImage("baoxiang");
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        // 68 entries; the last two y values for this list are not offset.
                        elementX = new int[]{0, 0, 0, 433, 587, 856, 875, 1066, 1215, 1356, 1478, 1551, 1586, 1675,
                                1768, 1774, 1845, 506, 875, 1001, 1023, 1042, 1066, 1208, 1220,
                                1262, 1504, 1619, 1654, 1753, 71, 91, 336, 441, 530, 746, 1085, 1088, 1174,
                                1193, 1217, 1434, 1456, 1758, 1774, 1796, 1842, -10, 276, 436, 479, 537,
                                552, 681, 699, 801, 1106, 1140, 1144, 1154, 1206, 1299, 1410, 1860, 1561, 1867, 1850, 0};
                        // The first two and the last two entries take no offset; every other y value
                        // has elementOffset added.
                        elementY = new int[]{97, 64, 262 + elementOffset, 239 + elementOffset, 48 + elementOffset, 48 + elementOffset, 239
                                + elementOffset, 48 + elementOffset, 48 + elementOffset, 48 + elementOffset, 48 + elementOffset, 264 + elementOffset, 48 + elementOffset, 48 + elementOffset, 192 + elementOffset, 48 + elementOffset, 313 + elementOffset, 239 + elementOffset, 239 + elementOffset, 48 + elementOffset, 48 + elementOffset, 48 + elementOffset, 288 + elementOffset, 48 + elementOffset, 216 + elementOffset, 288 + elementOffset, 145 + elementOffset, 264 + elementOffset,
                                48 + elementOffset, 192 + elementOffset, 262 + elementOffset, 262 + elementOffset, 288 + elementOffset, 288 + elementOffset, 48 + elementOffset, 48 + elementOffset, 288 + elementOffset,
                                216 + elementOffset, 144 + elementOffset, 144 + elementOffset, 144 + elementOffset, 48 + elementOffset, 48 + elementOffset, 48 + elementOffset, 313 + elementOffset, 313 + elementOffset, 313 + elementOffset, 69 + elementOffset,
                                286 + elementOffset, 48 + elementOffset, 286 + elementOffset, 238 + elementOffset, 286 + elementOffset, 48 + elementOffset, 143 + elementOffset, 48 + elementOffset,
                                143 + elementOffset, 48 + elementOffset, 214 + elementOffset, 286 + elementOffset, 286 + elementOffset, 48 + elementOffset, 238 + elementOffset, 48 + elementOffset,
                                144 + elementOffset, 192 + elementOffset, 55, 0};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1870;
                        // 210 - 40 = 170.
                        passPointY = 210 - 40;
                        elementImage = engine.resources.loadImage("MapElement1");
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 4:
                switch (engine.step) {
                    case 0:
                        loadMapFile("/Map04.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        engine.step++;
                        return;
                    case 1:
                        // Three backgrounds, "Map/MapBack4_0" to "Map/MapBack4_2".
                        Image[] backgrounds = new Image[3];
                        for (int f = 0; f < backgrounds.length; f++) {
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack" + stage + "_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        // Three elements, all at x 0.
                        elementX = new int[]{0, 0, 0};
                        elementY = new int[]{0, 211, 163};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1750;
                        passPointY = 270;
                        elementImage = engine.resources.loadImage("MapElement" + stage);
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 5:
                switch (engine.step) {
                    case 0:
                        // Stages 5 and 8 read the same file.
                        loadMapFile("/Map05.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        engine.step++;
                        return;
                    case 1:
                        Image[] backgrounds = new Image[4];
                        for (int f = 0; f < backgrounds.length; f++) {
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack" + stage + "_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        // Four elements, the first at x -10, just left of the map edge.
                        elementX = new int[]{-10, 100, 0, 0};
                        elementY = new int[]{271, 233, 240, 0};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1880;
                        passPointY = 290;
                        elementImage = engine.resources.loadImage("MapElement" + stage);
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 6:
                switch (engine.step) {
                    case 0:
                        loadMapFile("/Map06.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        // Step 2 adds this to every y value after the first two: 273 + 3 = 276.
                        elementOffset = 3;
                        engine.step++;
                        return;
                    case 1:
                        Image[] backgrounds = new Image[7];
                        for (int f = 0; f < backgrounds.length; f++) {
                            // Stage 6 loads the "Map/MapBack7_" backgrounds and, at step 3,
                            // "MapElement7", the same names stage 7 uses.
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack7_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        elementX = new int[]{0, 0, 166, 248, 589, 741, 1318, 1373, 1627, 1759, 1807, 1877, 1783, 1831, 1877, 277, 516, 538, 620, 692, 762, 1229, 1288, 1383, 108,
                                204, 342, 619, 665, 949, 1423, 1674, 95, 283, 708, 776, 1733, 121, 162, 316, 563, 638, 728};
                        // The first two y values, 0 and 158, take no offset.
                        elementY = new int[]{0, 158, 273 + elementOffset, 58 + elementOffset, 105 + elementOffset, 105 + elementOffset, 249 + elementOffset, 249 + elementOffset, 249 + elementOffset, 153 + elementOffset, 153 + elementOffset, 153 + elementOffset, 249 + elementOffset, 249 + elementOffset, 249 + elementOffset, 273 + elementOffset, 200 + elementOffset, 296 + elementOffset, 296 + elementOffset,
                                296 + elementOffset, 296 + elementOffset, 80 + elementOffset, 80 + elementOffset, 80 + elementOffset, 56 + elementOffset, 56 + elementOffset, 56 + elementOffset, 198 + elementOffset, 105 + elementOffset, 296 + elementOffset, 250 + elementOffset, 250 + elementOffset, 271 + elementOffset, 56 + elementOffset, 200 + elementOffset, 200 + elementOffset, 153 + elementOffset, 272 + elementOffset, 56 + elementOffset, 56 + elementOffset, 105 + elementOffset, 105 + elementOffset, 105 + elementOffset};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1880;
                        // 210 - 84 = 126.
                        passPointY = 210 - 84;
                        elementImage = engine.resources.loadImage("MapElement7");
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 7:
                switch (engine.step) {
                    case 0:
                        loadMapFile("/Map07.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        // 271 + 30 = 301 for the third element.
                        elementOffset = 30;
                        engine.step++;
                        return;
                    case 1:
                        Image[] backgrounds = new Image[7];
                        for (int f = 0; f < backgrounds.length; f++) {
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack" + stage + "_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        elementX = new int[]{0, 0, 21, 471, 527, 850, 900, 1031, 1087, 1036, 1147, 1354, 1739, 1800, 1861,
                                168, 383, 718, 847, 972, 1090, 1203, 1506, 1562,
                                1638, 1749, 1872, 0, 122, 504, 661, 918, 1266, 1652, 1851,
                                72, 187, 502, 569, 596, 621, 843, 1183, 1300, 1595,
                                1666, 54, 66, 562, 646, 636, 606, 868, 886, 1275, 1268, 1333,
                                1639, 1779, 1815, 1784};
                        // Like stage 6, the first two y values stay fixed and the rest get
                        // elementOffset.
                        elementY = new int[]{0, 158, 271 + elementOffset, 247 + elementOffset, 247 + elementOffset, 199 + elementOffset, 199 + elementOffset, 248
                                + elementOffset, 248 + elementOffset, 80 + elementOffset, 80 + elementOffset, 271 + elementOffset, 176 + elementOffset, 176 + elementOffset, 176 + elementOffset, 201 + elementOffset, 36 + elementOffset, 248 + elementOffset,
                                80 + elementOffset, 199 + elementOffset, 80 + elementOffset, 80 + elementOffset, 57 + elementOffset, 54 + elementOffset, 57 + elementOffset,
                                81 + elementOffset, 81 + elementOffset, 76 + elementOffset, 76 + elementOffset, 29 + elementOffset, 29 + elementOffset,
                                248 + elementOffset, 198 + elementOffset, 221 + elementOffset, 246 + elementOffset, 76 + elementOffset, 245 + elementOffset,
                                103 + elementOffset, 103 + elementOffset, 103 + elementOffset, 29 + elementOffset, 248 + elementOffset, 246 + elementOffset,
                                269 + elementOffset, 295 + elementOffset, 149 + elementOffset, 76 + elementOffset, 273 + elementOffset, 29 + elementOffset, 29
                                + elementOffset, 102 + elementOffset, 294 + elementOffset, 247 + elementOffset, 247 + elementOffset, 78 + elementOffset, 269
                                + elementOffset, 272 + elementOffset, 149 + elementOffset, 247 + elementOffset, 247 + elementOffset, 174 + elementOffset};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1880;
                        // 210 - 132 = 78.
                        passPointY = 210 - 132;
                        elementImage = engine.resources.loadImage("MapElement" + stage);
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 8:
                switch (engine.step) {
                    case 0:
                        // Stage 8 reuses stage 5's map file, backgrounds, x and y lists,
                        // and element image unchanged.
                        loadMapFile("/Map05.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        engine.step++;
                        return;
                    case 1:
                        Image[] backgrounds = new Image[4];
                        for (int f = 0; f < backgrounds.length; f++) {
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack5_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        elementX = new int[]{-10, 100, 0, 0};
                        elementY = new int[]{271, 233, 240, 0};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1880;
                        passPointY = 290;
                        elementImage = engine.resources.loadImage("MapElement5");
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            case 9:
                switch (engine.step) {
                    case 0:
                        loadMapFile("/Map09.dat", 14, 80);
                        gridRows = 14;
                        gridCols = 80;
                        // 254 + 16 = 270 for most elements in this stage.
                        elementOffset = 16;
                        engine.step++;
                        return;
                    case 1:
                        Image[] backgrounds = new Image[6];
                        for (int f = 0; f < backgrounds.length; f++) {
                            // Six backgrounds with the stage 1 names, as in stage 0.
                            backgrounds[f] = engine.resources.loadImage("Map/MapBack1_" + f);
                        }
                        backImages = backgrounds;
                        engine.step++;
                        return;
                    case 2:
                        elementX = new int[]{0, 0, 741, 799, 842, 946, 972, 1602, 1701, 1721, 1804, 1823, 272, 735, 818, 1797, 1790, 875, 933, 1034, 1594, 1650, 295, 1676};
                        // The first two values, 97 and 64, match stages 0, 1 and 3 and take no
                        // offset.
                        elementY = new int[]{97, 64, 254 + elementOffset, 108 + elementOffset, 254 + elementOffset, 254 + elementOffset, 108 + elementOffset, 254
                                + elementOffset, 133 + elementOffset, 254 + elementOffset, 133 + elementOffset, 254 + elementOffset, 230 + elementOffset, 254 + elementOffset, 254 + elementOffset, 254 +
                                elementOffset, 133 + elementOffset, 108 + elementOffset, 254 + elementOffset, 254 + elementOffset, 254 + elementOffset, 133 + elementOffset, 230 + elementOffset, 254 + elementOffset};
                        engine.step++;
                        return;
                    case 3:
                        passPointX = 1870;
                        passPointY = 240;
                        elementImage = engine.resources.loadImage("MapElement1");
                        engine.step++;
                        return;
                    default:
                        break;
                }
                break;
            // An unknown stage loads nothing and goes straight to the tileUnit code.
            default:
                break;
        }
        // 所有加载步骤完成后才会执行到这里
        if (engine.stage != 2) {
            // Integer division: a 500-pixel-wide sheet gives 20, and the leftover 20 pixels are
            // dropped.
            tileUnit = elementImage.getWidth() / 24;
            elementImage.getHeight();
        }
    }

    /**
     * Called once per frame. The first try block moves the timers, clouds, floats and sway; the
     * second rebuilds the stage 2 dialog. Because they are separate, an exception in one does not
     * skip the other.
     */
    public final void update() {
        try {
            // tick goes 0, 1, 2, 3, 4, and on the fifth increment reaches 5, which resets it to 0.
            tick++;
            if (tick > 4) {
                tick = 0;
            }
            // tick is 0 only once in every five calls, so animPhase moves every five calls and a
            // full 0-1-2 cycle takes fifteen.
            if (tick % 5 == 0) {
                animPhase++;
            }
            // Resetting at 3 keeps animPhase in 0 to 2, matching the three offset cases below.
            if (animPhase == 3) {
                animPhase = 0;
            }
            // Phases 0, 1 and 2 give passPointOffsetX 6, 3 and 0, and the last one also switches to
            // passPointOffsetY 2.
            if (animPhase == 0) {
                passPointOffsetX = 2 * 3;
                passPointOffsetY = 0;
            }
            if (animPhase == 1) {
                passPointOffsetX = 3;
                passPointOffsetY = 0;
            }
            if (animPhase == 2) {
                passPointOffsetX = 0;
                passPointOffsetY = 2;
            }
            // True for tick 0, 2 and 4, so swayTimer rises three times in every five calls.
            if (tick % 2 == 0) {        // 树木 摇摆
                swayTimer++;
            }
            // tick never exceeds 4, so this is true only at tick 0, once every five calls.
            if (tick % 8 == 0) {
                toggle++;
            }
            // Keeps toggle at 0 or 1.
            if (toggle == 2) {
                toggle = 0;
            }
            // The check comes before the increment, so a wrapped cloud ends the call at -19. With
            // clipWidth 240, it wraps once it is past 480.
            if (cloud1X > engine.resources.clipWidth << 1) {
                cloud1X = -20;
            }
            if (cloud2X > engine.resources.clipWidth << 1) {
                cloud2X = -20;
            }
            if (cloud3X > engine.resources.clipWidth << 1) {
                cloud3X = -20;
            }
            if (cloud4X > engine.resources.clipWidth << 1) {
                cloud4X = -20;
            }
            // Clouds move in every stage, though only stage 2 gives them starting positions.
            cloud1X++;
            cloud2X++;
            cloud3X++;
            cloud4X++;
            // The direction is checked before the move, so floatY1 stays within 20 to 100: at 100
            // it turns down, and at 20 it turns up.
            if (floatY1 >= 100) {
                dirUp1 = false;
            } else if (floatY1 <= 20) {
                dirUp1 = true;
            }
            if (!dirUp1) {
                floatY1--;
            } else {
                floatY1++;
            }
            // floatY2 bounces between -10 and 50.
            if (floatY2 >= 50) {
                dirUp2 = false;
            } else if (floatY2 <= -10) {
                dirUp2 = true;
            }
            if (!dirUp2) {
                floatY2--;
            } else {
                floatY2++;
            }
            // floatY3 bounces between 10 and 60.
            if (floatY3 >= 60) {
                dirUp3 = false;
            } else if (floatY3 <= 10) {
                dirUp3 = true;
            }
            if (!dirUp3) {
                floatY3--;
            } else {
                floatY3++;
            }
            // floatY4 bounces between 50 and 120.
            if (floatY4 >= 120) {
                dirUp4 = false;
            } else if (floatY4 <= 50) {
                dirUp4 = true;
            }
            if (!dirUp4) {
                floatY4--;
            } else {
                floatY4++;
            }
            // Keeps swayTimer in 0 to 2; shakeOffset is 5 only while it is 2.
            if (swayTimer > 2) {
                swayTimer = 0;
            }
            if (swayTimer == 2) {
                shakeOffset = 5;
            } else {
                shakeOffset = 0;
            }
        } catch (Exception e) {
            System.out.println("鸟啊乱七八糟的run错误" + e);
        }

        try {
            // This block needs stage 2's load steps 0 and 2 to have run first, since they create
            // npcInRange and the elementX list that it reads.
            if (engine.stage == 2) {
                for (int i = 0; i < 6; i++) {
                    // The talk window runs from elementX - 29 to elementX + 39 and applies only
                    // while player.state is 0. For elementX[1] = 50 it covers posX 21 to 89, and
                    // the next window starts at 91, so position 90 is in neither. Using i + 1
                    // skips entry 0, so elementX needs at least seven entries.
                    if (engine.player.posX + 20 > elementX[i + 1] - 10 && engine.player.posX < elementX[i + 1] + 40 && engine.player.state == 0) {
                        // All three dialog fields are cleared first. A branch that sets only
                        // dialogLines therefore leaves dialogReplies null instead of keeping the
                        // previous NPC's replies. When no branch matches, all three stay null even
                        // though npcInRange[i] is still set. The arrays are rebuilt on every call
                        // while the player stays in the window.
                        if (dialogLines != null) {
                            dialogLines = null;
                        }
                        if (dialogReplies != null) {
                            dialogReplies = null;
                        }
                        if (dialogFaces != null) {
                            dialogFaces = null;
                        }
                        // i picks the NPC for this window; windows 2, 3 and 4 choose between
                        // several dialogs by quest flags and talk counters.
                        switch (i) {
                            case 0:
                                dialogLines = new String[]{"我是张飞！", "有何指教？"};
                                dialogReplies = new String[]{"久仰大名！", "前来看看！"};
                                dialogFaces = new int[]{1, 0};
                                break;
                            // Cases 1 and 5 set no speaker lines, so dialogReplies stays null for
                            // them.
                            case 1: {
                                String[] lines = {"走过路过不要错过！", "客官，来买点东西吧！"};
                                dialogLines = lines;
                                dialogFaces = new int[]{5};
                                break;
                            }
                            case 2:
                                // The branches are tried in order and the first match wins. If
                                // chaseDone is true, this first branch fails even with zhugeQuest
                                // set, and the next branch is tried.
                                if (engine.player.zhugeQuest && !chaseDone) {
                                    String[] lines = {"诸葛亮：云云，老大说", "了他出差期间我就是代", "理老大，以后你要听我", "的。",
                                        "诸葛亮：我看我们还是", "说说世界和平的事吧。"};
                                    String[] replies = {"赵云：谁给我工资谁就", "是老大~"};
                                    dialogLines = lines;
                                    dialogReplies = replies;
                                    dialogFaces = new int[]{2, 2, 0, 2};
                                } else if (chaseDone && engine.player.secondSyrupQuest == false) {
                                    String[] lines = {"诸葛亮：云云你知道我", "为什么这么熟悉老大的", "症状吗？貌似我也有这", "状况，你就替我也买一",
                                        "瓶阿莫西林糖浆吧，当", "然我不会亏待你的。买", "回来我送你个宝贝~", ""};
                                    String[] replies = {"赵云：真的假的？你们", "总整这个。"};
                                    dialogLines = lines;
                                    dialogReplies = replies;
                                    dialogFaces = new int[]{2, 2, 2, 2, 0};
                                } else if (engine.player.secondSyrupQuest && engine.player.syrupCount < 2 && !mapBought) {
                                    String[] lines = {"诸葛亮：云云，记得一", "定要给我买一瓶药~"};
                                    dialogLines = lines;
                                    dialogFaces = new int[]{2};
                                } else if (engine.player.secondSyrupQuest && engine.player.syrupCount >= 2 && !mapBought) {
                                    String[] lines = {"诸葛亮：云云你果然够",
                                        "义气，这个给你", "（获得翡翠林的地图）",
                                        "据说这个地方的入口变",
                                        "幻莫测而且里面有好多",
                                        "秘宝，你自己掏去吧。"};
                                    dialogLines = lines;
                                    dialogFaces = new int[]{2, 2, 2};
                                } else if (mapBought == true) {
                                    String[] lines = {"诸葛亮：云云用好了又", "来要地图了？友情价", "3000金一张，用好了再", "回来"};
                                    dialogLines = lines;
                                    dialogFaces = new int[]{2, 2};
                                } else {
                                    // Only talkStage 0 and 1 set lines; any other value leaves all
                                    // three dialog fields null.
                                    switch (talkStage) {
                                        case 0: {
                                            String[] lines = {"瞧一瞧，看一看，我来", "帮你算一算~东边的花", "西边的草，牛年属你过", "得好。"};
                                            dialogLines = lines;
                                            dialogFaces = new int[]{2, 2, 2};
                                            break;
                                        }
                                        case 1: {
                                            String[] lines = {"看着月亮看看妞，看着", "荷包只想哭。"};
                                            dialogLines = lines;
                                            dialogFaces = new int[]{2, 2};
                                            break;
                                        }
                                    }
                                }

                                break;
                            case 3:
                                switch (talkStage2) {
                                    case 0: {
                                        String[] lines = {"唉！", "", "...我不是难过那个！",
                                            "", "想不到曹操那厮为了那", "一百万从北方追到南方",
                                            "现在马上就有一场武装", "冲突了，我拿了三十万",
                                            "私房钱给会计诸葛亮让", "他去买些军火，想不到",
                                            "他一去不回了，这可怎", "么办啊！", "云云，你不愧是我的白", "金打手你要是能把他抓",
                                            "回来，我就给办一个", "“XX洗浴中心”的终身",
                                            "会员哦！", ""};
                                        String[] replies = {"老大，别难过了，嫂子", "走就走了不行咱再找一", "个。", "", "那你难过啥？说出来，",
                                            "哥们给你解决！", "这有什么好烦的！我去", "给你把他抓回来!",
                                            "哈哈，老大，你就等着", "我的好消息吧！"};
                                        dialogLines = lines;
                                        dialogReplies = replies;
                                        dialogFaces = new int[]{3, 0, 0, 3, 0, 3, 3, 3, 3, 0, 3, 3, 0};
                                        break;
                                    }
                                    case 1: {
                                        // The long dialog needs chaseDone true with syrupBought,
                                        // syrupQuest and syrupDelivered all false.
                                        if ((engine.player.syrupBought == false) && (engine.player.syrupQuest == false) && (syrupDelivered == false) && (chaseDone == true)) {
                                            String[] lines = {"刘备：哎呦。。。",
                                                "哎呦。。。。", "关羽：老大你怎么了？", "",
                                                "刘备：病了，痛苦着呢", "。", "刘备：NND我什么都没",
                                                "说，你们还敢气我。", "诸葛亮：老大您这是内",
                                                "火太盛导致的咽喉发炎", "，还伴随着发“骚”，",
                                                "（烧）那个“经”常", "（头）痛，那地大出血",
                                                "（是鼻子，各位看官不", "要想歪了）。。。", "",
                                                "刘备：军师，你太了解", "我了。",
                                                "张飞：两个人都一样，",
                                                "谁不了解谁呀。",
                                                "关羽：他们喝粥我们吹", "风，“该”他们倒霉~",
                                                "刘备：军师我这病怎么", "治呀？",
                                                "诸葛亮：这事您可问着", "了，你是想快治还是想",
                                                "慢治？", "", "刘备：快治怎么讲？慢",
                                                "治怎么讲？", "诸葛亮：我先说说慢治", "",
                                                "刘备：咱就不能先说快", "的？",
                                                "诸葛亮：咱不是由浅入", "深吗，您要是着急咱们",
                                                "就先说说快治的。快治", "的话咱们要派一员大将",
                                                "冲进曹操的地盘斜谷，", "那里有个村民号称是从",
                                                "米国逃难过来的，他的", "手里有好多特效药，我",
                                                "看管他要点阿莫西林糖", "浆就差不多了。",
                                                "刘备：这事好办~啊关", "你有事吗？",
                                                "关羽：哎呦喂，我的赤", "兔马忘了喂草了，我得",
                                                "赶快回去。", "", "刘备：“。。。”，小", "飞子你过来一下~",
                                                "张飞：喂、喂、导演呀", "你说什么？什么要给我",
                                                "调剧组？水浒剧组缺个", "李逵？月薪两倍？好好",
                                                "好马上去~。大哥我有", "点急事你们先忙着。",
                                                "刘备：“。。。”那云", "云你过来~",
                                                "刘备：别忽悠了，你多", "大了还玩这里格冷？得", "了，你老爷我去替你照", "顾，你踏踏实实去买药",
                                                "刘备：云云，这就是你", "的不对了。咱们是没钱", "的人吗？咱们缺钱吗？",
                                                "不就那点钱吗？别提钱", "，忒俗。这是你献爱心", "的时刻，下月涨不涨工", "资就看你现在的表现了",
                                                "", "刘备：人这辈子更痛苦", "的事情是什么你知道不", "？就是人没死，钱花没", "了！别废话了，快去干",
                                                "活！！", "", "刘备：哦对了，小诸刚", "才好像对你有话要说，",
                                                "你去看看。", ""};
                                            String[] replies = {"赵云：这事您别和我讲", "，我提您分担不了。",
                                                "赵云：老大我姥爷病了", "。我......",
                                                "赵云：那您拨给我点活", "动经费吧~",
                                                "赵云：老大你知道不，", "人不能太抠，说起来人",
                                                "这一生多短暂呀。眼睛", "一闭，一睁，一天过去", "了；眼睛一闭，不睁，",
                                                "一辈子过去了……",
                                                "赵云：人这辈子最痛苦", "的事情是什么你知道不", "？就是人死了，钱没花",
                                                "了！",
                                                "赵云：“。。。”。不", "说了，伤心了，走了。"};
                                            dialogLines = lines;
                                            dialogReplies = replies;
                                            dialogFaces = new int[]{3, 4, 3, 0, 3, 2, 2, 2, 2, 3,
                                                1, 4, 3, 2, 2, 3, 2, 3, 2, 2,
                                                2, 2, 2, 3, 4, 4, 3, 1, 1, 1,
                                                3, 0, 3, 3, 0, 3, 3, 3, 3, 0,
                                                0, 0, 0, 0, 3, 3, 3, 0, 3, 3};
                                            break;
                                        } else if ((engine.player.syrupBought == false) && (engine.player.syrupQuest == true) && (syrupDelivered == false)) {
                                            String[] lines = {"刘备：我都快病死了，", "赶紧把药买回来！"};
                                            dialogLines = lines;
                                            dialogFaces = new int[]{3};
                                        } else if ((engine.player.syrupBought == true) && (engine.player.syrupQuest == true) && (syrupDelivered == false)) {
                                            String[] lines = {"刘备：云云还是你能干", "，快把药给我。",
                                                "刘备：那第一是谁？", "",
                                                "刘备：快给我药吧，我", "受不了了。"};
                                            String[] replies = {"赵云：什么时候我让老", "大您失望过。我可是打", "手界的第二名呀。",
                                                "", "赵云：我说第二没人敢", "说第一。"};
                                            dialogLines = lines;
                                            dialogReplies = replies;
                                            dialogFaces = new int[]{3, 0, 0, 3, 0, 3};
                                        } else if (syrupDelivered && engine.player.bossFlag && !guanyuDone) {
                                            String[] lines = {"关羽：大哥，曹操那厮", "终于咽气了可是他的儿",
                                                "子曹丕最近超级不安分", "，招了不少小弟，并且",
                                                "还收购了大量军火，看", "来他是想统一黑道",
                                                "刘备：咱们北方的市场", "让他给霸占了，南方绝",
                                                "不能再让步了", "",
                                                "刘备：云云，看你表现", "的这么积极，这件事就",
                                                "交给你办了！", "",
                                                "刘备：云云，你的理想", "呢？你要统一打手界的",
                                                "理想呢？", "",
                                                "刘备：看来你是不想要", "你的年终奖金了！",
                                                "刘备：你可以向诸葛亮", "那要点xx林的探险地",
                                                "图，多找点有用的装备", "再去向曹丕挑战。",
                                                "刘备：在唧唧歪歪的我", "们哥仨用口水淹死你！"};
                                            String[] replies = {"赵云：老大说的对，咱", "们也要扩大咱们的势力",
                                                "，长安赌场是曹贼主要", "根据地之一，只要拿下",
                                                "它，曹贼就不敢小瞧咱", "们！",
                                                "赵云：跟我说话吗？不", "是跟我说的吧？认错人",
                                                "了啦！", "",
                                                "赵云：别和我谈理想，", "戒了！",
                                                "赵云：呜呜~~~老大，", "不是我不想去，曹丕可",
                                                "是个重量级人物。一般", "人都近不了他的身，何",
                                                "况我一小白脸。", "",
                                                "赵云：地图又不是白来", "的。。"};
                                            dialogLines = lines;
                                            dialogReplies = replies;
                                            dialogFaces = new int[]{4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 0, 0, 3, 3,
                                                0, 3, 0, 0, 0, 3, 3, 0, 3};
                                        } else {
                                            // Used when none of the quest branches above match;
                                            // only values 0 and 1 set lines.
                                            switch (talkStage3) {
                                                case 0: {
                                                    String[] lines = {"平时要多练挨打，战时", "才能保证多打别人。"};
                                                    dialogLines = lines;
                                                    dialogFaces = new int[]{3};
                                                    break;
                                                }
                                                case 1: {
                                                    String[] lines = {"何时我才能有体面的位", "子，大把的票子，搂上", "漂亮的小妹子~", ""};
                                                    dialogLines = lines;
                                                    dialogFaces = new int[]{3, 3};
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case 4:
                                // Needs zhugeCaught true while chaseQuest and chaseDone are both
                                // false.
                                if ((zhugeCaught == true) && (engine.player.chaseQuest == false) && (chaseDone != true)) {
                                    String[] lines = {"关羽：大哥说他走了兵",
                                        "权归我，你知道有兵权", "是什么意思吧？跟我混",
                                        "吃香的，喝辣的。还有", "很多漂亮的小妹子~~。",
                                        "", "关羽：正好有事叫你去", "办。", "关羽：打住！！！",
                                        "", "关羽：是关于你大嫂子", "的事，最近我看她这两",
                                        "天在调动车马。估计必", "然有事。",
                                        "关羽：NND，我要是方", "便去还叫你去干啥。你",
                                        "嫂子金莲的为人你又不", "是不知道，知道我的脸", "为什么这么红吗？结婚",
                                        "前我是小白脸，那叫一", "个玉树临风。跟你说这", "些干什么。"};
                                    String[] replies = {"赵云：二哥，您这回飞", "黄腾达了，我就跟着您", "混了。有什么事尽管吩",
                                        "咐。", "赵云：我愿为二哥赴汤", "蹈火，肝脑涂地，二哥", "的事就是我的事。二哥",
                                        "的家就是我的家，二哥", "的爹就是我的爹，二哥", "的媳妇就。。。",
                                        "赵云：二哥的媳妇就是", "我亲嫂子~有事您说话",
                                        "赵云：那您去看看不就", "行了？",
                                        "赵云：那我就替哥哥辛", "苦一趟，请好把您~"};
                                    dialogLines = lines;
                                    dialogReplies = replies;
                                    dialogFaces = new int[]{4, 4, 4, 0, 0, 4, 0, 0, 0, 4, 0, 4, 4, 0, 4, 4, 4, 4, 0};
                                    //关羽对话
                                } else {
                                    // Values other than 0 and 1 leave dialogLines and dialogFaces
                                    // null from the clearing above.
                                    switch (talkStage4) {
                                        case 0:
                                            dialogLines = new String[]{"做人平时要勤奋，看看", "老大每天都要去拉一泡", "粪，身体健康，思路敏", "捷"};
                                            dialogReplies = null;
                                            dialogFaces = new int[]{4, 4};
                                            break;
                                        case 1:
                                            dialogLines = new String[]{"我现在骏马得骑，美人", "得抱，只求和老大在奋", "斗几年自己开个娱乐城", "。"};
                                            dialogReplies = null;
                                            dialogFaces = new int[]{4, 4};
                                            break;
                                    }
                                }
                                break;
                            // Only lines and a single face are set, so dialogReplies stays null.
                            case 5:
                                String[] lines = {"在我这里可以存储游戏", "记录。"};
                                dialogLines = lines;
                                dialogFaces = new int[]{6};
                                break;
                            default:
                                break;
                        }
                        npcInRange[i] = true;
                    } else {
                        // Dialog fields change only inside a window. After the player walks out,
                        // they keep the last NPC's arrays while every npcInRange entry goes false.
                        npcInRange[i] = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the dialog block, such as npcInRange not yet created, is printed
            // and that frame's dialog update stops.
            System.out.println("加载NPC 对话错误" + e);
        }

    }

    /**
     * This replaces tiles with a 14-row grid read as 14 × columns bytes in row-major order. For
     * columns 80 the file supplies 1120 bytes, and cell [2][5] comes from byte 2 × 80 + 5 = 165.
     */
    private void loadMapFile(String filename, int rows, int columns) {
        // Clearing first lets the old grid become unreachable before the new arrays are allocated.
        if (tiles != null) {
            tiles = null;
        }
        // The row count is fixed at 14 here, whatever rows is passed.
        byte[][] grid = new byte[14][columns];

        // One flat buffer of 14 × columns bytes, filled by a single readFully call.
        byte[] bytes = new byte[columns * 14];
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filename));
        try {
            // A short file throws EOFException, which is only printed. The grid is still built,
            // with the unread tail of bytes left at zero.
            dis.readFully(bytes);
        } catch (IOException ex) {
            System.out.println("GameMap.readByte()" + ex);
        } finally {
            // close() runs after a successful read and after a failed one; its own IOException is
            // ignored.
            try {
                dis.close();
            } catch (IOException ex) {
            }
        }
        // Row r starts at byte r × columns, so with 35 columns row 1 starts at byte 35.
        for (int r = 0; r < 14; r++) {
            for (int c = 0; c < columns; c++) {
                grid[r][c] = bytes[r * columns + c];
            }
        }
        // tiles stays null while reading and only gets the grid once every cell is copied.
        tiles = grid;
    }
}
