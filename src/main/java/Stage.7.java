import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class Stage {
    public Image[] images = null;

    public Player bgmPlayer = null;

    public boolean loaded = false;

    public int[][] img_posvl;

    public Image img_bk = null;

    public int imgs1_num = 0;

    private StageState[] imgs1 = null;

    public byte[] cursor = null;

    public byte[] visLayer = null;

    private int[][] imgs1_pos = null;

    public int[] touchXY = null;

    public byte level = 0;

    public ImageRenderer resources;

    public Player2 player;

    /**
     * 事件6进行时：更新动画帧，并将坐标每次3像素移向目标位置
     *
     */
    private void animate() {
        // Nothing moves outside event 6. cursor and touchXY must be set whenever visLayer is.
        if (player.eventActive && player.eventId == 6 && visLayer != null) {
            if (visLayer[1] == 0) {
                // cursor[0] cycles 0, 1, 2, and any value outside 0..1 restarts at 0, so
                // idleFrames needs at least 3 entries.
                if (cursor[0] >= 0 && cursor[0] < 2) {
                    cursor[0]++;
                } else {
                    cursor[0] = 0;
                }
                visLayer[2] = player.idleFrames[cursor[0]];
            } else {
                // cursor[1] cycles 0..3, so walkFrames needs at least 4 entries.
                if (cursor[1] >= 0 && cursor[1] < 3) {
                    cursor[1]++;
                } else {
                    cursor[1] = 0;
                }
                visLayer[2] = player.walkFrames[cursor[1]];
            }

            // touchXY[2] picks the target row in imgs1_pos. Once both coordinates equal it,
            // visLayer[1] is cleared, so the next tick plays idle frames instead of walk frames.
            if (touchXY[0] == imgs1_pos[touchXY[2]][0] && touchXY[1] == imgs1_pos[touchXY[2]][1]) {
                visLayer[1] = 0;
            } else {
                // Each axis moves 3 pixels per tick on its own, then snaps to the target so it
                // never overshoots. For example, x = 10 with a target of 8 steps to 7 and is
                // clamped back to 8.
                if (touchXY[0] > imgs1_pos[touchXY[2]][0]) {
                    touchXY[0] -= 3; //向左
                    if (touchXY[0] <= imgs1_pos[touchXY[2]][0]) {
                        touchXY[0] = imgs1_pos[touchXY[2]][0];
                    }
                }
                // After a left step has clamped, x equals the target, so this test fails and x
                // cannot bounce right within the same tick.
                if (touchXY[0] < imgs1_pos[touchXY[2]][0]) //向右
                {
                    touchXY[0] += 3;
                    if (touchXY[0] >= imgs1_pos[touchXY[2]][0]) {
                        touchXY[0] = imgs1_pos[touchXY[2]][0];
                    }
                }
                if (touchXY[1] > imgs1_pos[touchXY[2]][1]) {
                    touchXY[1] -= 3; //向上
                    if (touchXY[1] <= imgs1_pos[touchXY[2]][1]) {
                        touchXY[1] = imgs1_pos[touchXY[2]][1];
                    }
                }
                if (touchXY[1] < imgs1_pos[touchXY[2]][1]) //向下
                {
                    touchXY[1] += 3;
                    if (touchXY[1] >= imgs1_pos[touchXY[2]][1]) {
                        touchXY[1] = imgs1_pos[touchXY[2]][1];
                    }
                }
            }
        }
    }

    /**
     * 载入图片，并按当前关卡设置位置表、创建对应数量的对象
     *
     */
    private void setupStage() {
        this.img_bk = this.resources.loadImage("baoxiang");
        // Levels other than 1, 3, 6, 7 and 9 load only the background and leave img_posvl and
        // imgs1 unchanged.
        switch (this.level) {
            case 1: {
                img_posvl = (new int[][]{
                    {50, 175},
                    {1860, 55}
                });

                // One StageState is made per img_posvl row. imgs1_num counts up from its current
                // value rather than being reset.
                StageState[] stageStates = new StageState[2];
                for (int i = 0; i < stageStates.length; i++) {
                    stageStates[i] = new StageState(this);
                    stageStates[i].loadLevel();
                    imgs1_num++;
                }
                imgs1 = stageStates;
                break;
            }

            case 3: {
                img_posvl = (new int[][]{
                    {5, 80},
                    {1420, 319}
                });

                StageState[] stageStates = new StageState[2];
                for (int i = 0; i < stageStates.length; i++) {
                    stageStates[i] = new StageState(this);
                    stageStates[i].loadLevel();
                    imgs1_num++;
                }
                imgs1 = stageStates;
                break;
            }

            case 6: {
                img_posvl = (new int[][]{
                    {580, 108},
                    {620, 108},
                    {660, 108}
                });

                StageState[] stageStates = new StageState[3];
                for (int i = 0; i < stageStates.length; i++) {
                    stageStates[i] = new StageState(this);
                    stageStates[i].loadLevel();
                    imgs1_num++;
                }
                imgs1 = stageStates;
                break;
            }

            case 7: {
                img_posvl = (new int[][]{
                    {1600, 324},
                    {400, 130}
                });

                StageState[] stageStates = new StageState[2];
                for (int i = 0; i < stageStates.length; i++) {
                    stageStates[i] = new StageState(this);
                    stageStates[i].loadLevel();
                    imgs1_num++;
                }
                imgs1 = stageStates;
                break;
            }

            case 9: {
                img_posvl = (new int[][]{
                    {770, 271},
                    {870, 271},
                    {1670, 151},
                    {1860, 151},
                    {1620, 271},
                    {1660, 271},
                    {1700, 271},
                    {1740, 271},
                    {830, 127},
                    {870, 127},
                    {910, 127},
                    {950, 127},
                    {990, 127}
                });

                StageState[] stageStates = new StageState[13];
                for (int i = 0; i < stageStates.length; i++) {
                    stageStates[i] = new StageState(this);
                    stageStates[i].loadLevel();
                    imgs1_num++;
                }
                imgs1 = stageStates;
                break;
            }

            default:
                break;
        }
    }
}
