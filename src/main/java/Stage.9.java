import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Holds per-stage loading state and resolves player attacks against bullets, enemies and the boss.
 */
public final class Stage {
    public Image[] images = null;
    public Image background = null;
    public byte mode;
    public byte mapLevel;
    public Image panelImage = null;
    public String message = null;
    public Random random;
    private StageState[] bullets = null;
    /**
     * Indexed by an enemy's animFrame; column 2 is the width used for even kinds when the player
     * is not facing 1.
     */
    public int[][] attrIndex = null;
    /**
     * Same layout as attrIndex, used for odd kinds.
     */
    public int[][] cells = null;
    public Actor[] enemies = null;
    public Image bossImage = null;
    /**
     * Indexed by boss.frame; column 2 is the width used by collideBoss.
     */
    public int[][] hitBoxes = null;
    public boolean bossActive = false;
    public boolean paused = false;
    public byte stage = 0;
    public byte step;
    public ImageRenderer resources;
    public Player2 player;
    public Boss boss;

    // Loads the boss of the current stage over loading steps 12 to 14.
    private void loadStage2() {
        // The boss is inactive only on stage 1 while not paused. Every other stage sets it active,
        // including those that load no boss.
        if (stage == 1 && !paused) {
            bossActive = false;
        } else {
            bossActive = true;
        }

        switch (stage) {
            case 0:
                // Steps 12 to 14 each do one piece of work and advance step by one per call. Any
                // other step, or a stage outside 0 to 9, leaves step unchanged. Stages 0, 2 and 9
                // only advance the step and keep boss, hitBoxes and bossImage as they were.
                switch (step) {
                    case 12:
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 1:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 2000, 270, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        // There is one row per boss frame, twelve in all. collideBoss reads column
                        // 2 as the width added to boss.x.
                        hitBoxes = new int[][]{{0, 8, 45, 48}, {47, 8, 48, 48}, {96, 8, 45, 48},
                                {144, 9, 47, 47}, {190, 2, 56, 54}, {254, 0, 58, 56}, {318, 4, 58, 50},
                                {382, 5, 55, 50}, {443, 11, 36, 45}, {491, 11, 36, 45}, {540, 11, 36, 45},
                                {584, 0, 47, 48}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss1");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 2:
                switch (step) {
                    case 12:
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 3:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1830, 199, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        hitBoxes = new int[][]{{0, 4, 45, 44}, {45, 5, 45, 43}, {90, 3, 27, 45},
                                {117, 4, 27, 44}, {144, 5, 25, 43}, {169, 6, 25, 42}, {194, 2, 26, 46},
                                {220, 3, 26, 45}, {246, 0, 33, 48}, {279, 0, 33, 48}, {312, 3, 28, 45},
                                {340, 4, 28, 44}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Map/MapBack2_2");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 4:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1750, 300, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        hitBoxes = new int[][]{{1, 10, 42, 46}, {47, 9, 46, 46}, {97, 10, 42, 46},
                                {143, 10, 46, 46}, {193, 12, 56, 44}, {256, 8, 56, 48}, {316, 2, 65, 54},
                                {384, 11, 65, 46}, {450, 12, 38, 44}, {497, 12, 44, 44}, {545, 12, 44, 44},
                                {597, 0, 46, 54}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss2");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 5:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1830, 320, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        hitBoxes = new int[][]{{0, 0, 32, 52}, {32, 0, 27, 52}, {59, 0, 27, 52},
                                {86, 0, 27, 52}, {113, 0, 49, 52}, {162, 0, 49, 52}, {211, 0, 49, 52},
                                {260, 0, 33, 52}, {293, 0, 41, 52}, {334, 0, 41, 52}, {375, 0, 41, 52},
                                {424, 0, 30, 52}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss7");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 6:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1860, 156, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        // Same hit box table and image as stage 5.
                        hitBoxes = new int[][]{{0, 0, 32, 52}, {32, 0, 27, 52}, {59, 0, 27, 52},
                                {86, 0, 27, 52}, {113, 0, 49, 52}, {162, 0, 49, 52}, {211, 0, 49, 52},
                                {260, 0, 33, 52}, {293, 0, 41, 52}, {334, 0, 41, 52}, {375, 0, 41, 52},
                                {424, 0, 30, 52}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss7");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 7:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1820, 108, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        // Same hit box table and image as stage 3.
                        hitBoxes = new int[][]{{0, 4, 45, 44}, {45, 5, 45, 43}, {90, 3, 27, 45},
                                {117, 4, 27, 44}, {144, 5, 25, 43}, {169, 6, 25, 42}, {194, 2, 26, 46},
                                {220, 3, 26, 45}, {246, 0, 33, 48}, {279, 0, 33, 48}, {312, 3, 28, 45},
                                {340, 4, 28, 44}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Map/MapBack2_2");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 8:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1860, 320, 0);
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        hitBoxes = new int[][]{{1, 15, 46, 44}, {52, 14, 35, 45}, {97, 15, 46, 44},
                                {145, 14, 46, 45}, {203, 2, 49, 57}, {258, 2, 40, 52}, {318, 1, 46, 54},
                                {374, 15, 46, 41}, {431, 33, 45, 26}, {479, 33, 45, 26}, {527, 33, 45, 26},
                                {575, 0, 55, 60}};
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss4");
                        step = (byte) (step + 1);
                        return;
                }
                break;
            case 9:
                switch (step) {
                    case 12:
                        step = (byte) (step + 1);
                        return;
                    case 13:
                        step = (byte) (step + 1);
                        return;
                    case 14:
                        step = (byte) (step + 1);
                        return;
                }
                break;
        }
    }

    private void collideBullets() {
        // Bullets are caught only while the player is waiting or has finished an action and is in
        // state 6 or 19. Facing is not checked. The window runs from posX - 20 to posX + 100, with
        // a vertical gap under 8.
        if (player.waiting || player.actionDone) {
            for (int i = 0; i < bullets.length; i++) {
                if (bullets[i].x < player.posX + 100 && bullets[i].x > player.posX - 20
                        && Math.abs(player.posY - bullets[i].y) < 8 && (player.state == 6 || player.state == 19)
                        && !bullets[i].dead) {
                    // Dead bullets are skipped. A live bullet already marked hit is marked again
                    // each call while it stays in range.
                    bullets[i].state = 1;
                    bullets[i].hit = true;
                }
            }
            return;
        }
    }

    private void collideEnemies() {
        // Java's && binds tighter than ||, so a waiting player always reaches the hit checks.
        // State 8 is excluded only when actionDone is what let the player in.
        if (player.waiting || player.actionDone && player.state != 8) {
            if (player.facing == 1) {
                for (int i = 0; i < enemies.length; i++) {
                    // Even kinds are tested against a fixed reach from posX - 40 to posX + 65. Odd
                    // kinds below use posX + 20 up to the width of the player's current frame.
                    if (enemies[i].kind % 2 == 0) {
                        if (enemies[i].x < player.posX + 65 && enemies[i].x > player.posX - 40
                                && Math.abs(player.posY - enemies[i].y) < 8
                                && (player.state == 6 || player.state == 19 || player.state == 18)) {
                            if (!enemies[i].stunned) {
                                // The generator is created on first use and kept for all later
                                // rolls.
                                if (random == null) {
                                    random = new Random();
                                }
                                // Math.abs of nextInt() % 100 lies in 0..99, so this is a 10% stun
                                // chance. It applies only to even kinds when facing 1; the other
                                // three branches use 70%.
                                if (Math.abs(random.nextInt() % 100) < 10) {
                                    enemies[i].state = 3;
                                    enemies[i].hit = true;
                                }
                            }
                            if (player.equippedSkills[0] != -1) {
                                // With a skill in slot 0, damage is maxHealth + 2 * defense +
                                // 1..5. For example, maxHealth 100 and defense 5 give 111 to 115.
                                // idleTime takes its own draw, so it can differ from the health
                                // lost.
                                enemies[i].health -= player.maxHealth + (player.defense << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                                enemies[i].idleTime = player.maxHealth + (player.defense << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                            } else {
                                // Without a skill in slot 0, damage is 2 * defense + 1..2 + 10, so
                                // defense 5 gives 21 or 22. Health is not clamped here and can go
                                // below zero.
                                enemies[i].health -= (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                                enemies[i].idleTime = (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            }
                        }
                    } else if (enemies[i].x < player.posX + player.frameRects[player.spriteIndex][2]
                            && enemies[i].x > player.posX + 20 && Math.abs(player.posY - enemies[i].y) < 8
                            && (player.state == 6 || player.state == 19 || player.state == 18)) {
                        if (!enemies[i].stunned) {
                            if (random == null) {
                                random = new Random();
                            }
                            if (Math.abs(random.nextInt() % 100) < 70) {
                                enemies[i].state = 3;
                                enemies[i].hit = true;
                            }
                        }
                        if (player.equippedSkills[0] != -1) {
                            enemies[i].health -= player.maxHealth + (player.defense << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                            enemies[i].idleTime = player.maxHealth + (player.defense << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                        } else {
                            enemies[i].health -= (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            enemies[i].idleTime = (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                        }
                    }
                }
            } else {
                for (int i = 0; i < enemies.length; i++) {
                    if (enemies[i].kind % 2 == 0) {
                        // Facing the other way, the player's reach is shifted left by drawOffsetX
                        // and shortened by 20. The enemy's own width comes from column 2 of
                        // attrIndex for even kinds, or cells for odd kinds, indexed by animFrame.
                        if (enemies[i].x < player.posX + player.frameRects[player.spriteIndex][2] - player.drawOffsetX
                                - 20 && enemies[i].x + attrIndex[enemies[i].animFrame][2] > player.posX - player.drawOffsetX
                                && Math.abs(player.posY - enemies[i].y) < 8 && (player.state == 6
                                || player.state == 19 || player.state == 18)) {
                            if (!enemies[i].stunned) {
                                if (random == null) {
                                    random = new Random();
                                }
                                if (Math.abs(random.nextInt() % 100) < 70) {
                                    enemies[i].state = 3;
                                    enemies[i].hit = true;
                                }
                            }
                            if (player.equippedSkills[0] != -1) {
                                enemies[i].health -= player.maxHealth + (player.defense << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                                enemies[i].idleTime = player.maxHealth + (player.defense << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                            } else {
                                enemies[i].health -= (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                                enemies[i].idleTime = (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            }
                        }
                    } else if (enemies[i].x < player.posX + player.frameRects[player.spriteIndex][2] - player.drawOffsetX
                            - 20 && enemies[i].x + cells[enemies[i].animFrame][2] > player.posX - player.drawOffsetX
                            && Math.abs(player.posY - enemies[i].y) < 8 && (player.state == 6
                            || player.state == 19 || player.state == 18)) {
                        if (!enemies[i].stunned) {
                            if (random == null) {
                                random = new Random();
                            }
                            if (Math.abs(random.nextInt() % 100) < 70) {
                                enemies[i].state = 3;
                                enemies[i].hit = true;
                            }
                        }
                        if (player.equippedSkills[0] != -1) {
                            enemies[i].health -= player.maxHealth + (player.defense << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                            enemies[i].idleTime = player.maxHealth + (player.defense << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                        } else {
                            enemies[i].health -= (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            enemies[i].idleTime = (player.defense << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                        }
                    }
                }
            }
        }
    }

    private void collideBoss() {
        // boss and hitBoxes must already be set. loadStage2 assigns them only for stages 1 and 3
        // to 8. boss.frame must stay within the 12 rows of hitBoxes.
        if (player.waiting || player.actionDone) {
            if (random == null) {
                random = new Random();
            }
            if (player.facing == 0) {
                // Facing 0, the boss's right edge (x plus column 2 of its hit box) must lie
                // strictly inside the player's frame. Otherwise its left edge x is tested. The
                // vertical tolerance is 16, twice that used for enemies and bullets.
                if (boss.x + hitBoxes[boss.frame][2] < player.posX + player.frameRects[player.spriteIndex][2]
                        && boss.x + hitBoxes[boss.frame][2] > player.posX && Math.abs(player.posY - boss.y) < 16
                        && (player.state == 6 || player.state == 19 || player.state == 18)) {
                    boss.state = 3;
                    // Unlike the enemy hits, nextInt() % 5 is not wrapped in Math.abs, so the
                    // spread is -4..4. With defense 5 and maxHealth 100 the boss loses 106 to 114.
                    // timer takes its own draw, so it can differ from the health lost.
                    boss.health -= (player.defense << 1) + player.maxHealth + random.nextInt() % 5;
                    boss.timer = (player.defense << 1) + player.maxHealth + random.nextInt() % 5;
                }
            } else if (boss.x > player.posX
                    && boss.x < player.posX + player.frameRects[player.spriteIndex][2]
                    && Math.abs(player.posY - boss.y) < 16 && (player.state == 6
                    || player.state == 19 || player.state == 18)) {
                boss.state = 3;
                boss.health -= (player.defense << 1) + player.maxHealth + random.nextInt() % 5;
                boss.timer = (player.defense << 1) + player.maxHealth + random.nextInt() % 5;
            }
        }
    }

}
