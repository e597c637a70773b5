import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Stage {
    public boolean paused = false;

    public Player gamePlayer;
    public WorldState worldState;
    public Random random;
    public boolean paused2 = false;

    public Image[] images = null;

    public Image[] enemyImages = null;

    public byte mode;
    public byte subMode;
    public String message = null;
    public boolean hit = false;
    public boolean pressed = false;

    public byte stage = 0;

    // Entries of {x, y, unit code}
    private Vector effectList;
    public int enemyHealth = 0;

    public Actor[] enemies = null;
    public int enemyCount = 0;

    public int combo = 0;
    public int bonus = 0;

    // Queues a randomly rolled unit code at the given position; type selects the roll table.
    // Nothing is queued when a roll falls through.
    public final void spawnEnemy(int x, int y, int type) {
        if (this.random == null) {
            this.random = new Random();
        }

        if (this.effectList == null) {
            this.effectList = new Vector(1, 1);
        }

        // Unit codes are laid out as 24 per group and 4 per tier: code = 24 * group + 4 * tier +
        // rank. Example: group 1, tier 2 (stage 4 or more, roll2 of 71 to 80) and rank 1 give 24 +
        // 8 + 1 = 33.
        int unitCode = 0;

        switch (type) {
            case 0: {
                if (Math.abs(this.random.nextInt()) % 100 > 20) {
                    int typeSelect = Math.abs(this.random.nextInt() % 4);
                    switch (typeSelect) {
                        case 1: {
                            // Tiers are tested from the highest down, and each tier also needs a
                            // minimum stage, so a high roll on an early stage falls to the next
                            // tier the stage allows. Example: stage 4 with roll2 = 97 skips the
                            // stage 9, 6 and 5 tiers and lands on codes 32-35.
                            int roll2 = Math.abs(this.random.nextInt()) % 100;
                            // When the stage allows all tiers, the top tier takes 4 of 100 rolls,
                            // the next ones 5, 10, 10 and 10, and the base tier the rest except a
                            // roll of 0.
                            if (roll2 > 95 && this.stage >= 9) {
                                // Within a tier, roll3 above 90 gives the highest code (9 of 100),
                                // 76-90 the next (15), 56-75 the next (20) and 31-55 the lowest
                                // (25); 30 and below queues nothing.
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 47;
                                else if (roll3 > 75) unitCode = 46;
                                else if (roll3 > 55) unitCode = 45;
                                else if (roll3 > 30) unitCode = 44;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 43;
                                else if (roll3 > 75) unitCode = 42;
                                else if (roll3 > 55) unitCode = 41;
                                else if (roll3 > 30) unitCode = 40;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 39;
                                else if (roll3 > 75) unitCode = 38;
                                else if (roll3 > 55) unitCode = 37;
                                else if (roll3 > 30) unitCode = 36;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 35;
                                else if (roll3 > 75) unitCode = 34;
                                else if (roll3 > 55) unitCode = 33;
                                else if (roll3 > 30) unitCode = 32;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 31;
                                else if (roll3 > 75) unitCode = 30;
                                else if (roll3 > 55) unitCode = 29;
                                else if (roll3 > 30) unitCode = 28;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 27;
                                else if (roll3 > 75) unitCode = 26;
                                else if (roll3 > 55) unitCode = 25;
                                else if (roll3 > 30) unitCode = 24;
                                else return;
                            } else {
                                // Reached when roll2 is 0, so no entry is queued.
                                return;
                            }
                            break;
                        }
                        case 2: {
                            int roll2 = Math.abs(this.random.nextInt()) % 100;
                            if (roll2 > 95 && this.stage >= 9) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 71;
                                else if (roll3 > 75) unitCode = 70;
                                else if (roll3 > 55) unitCode = 69;
                                else if (roll3 > 30) unitCode = 68;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 67;
                                else if (roll3 > 75) unitCode = 66;
                                else if (roll3 > 55) unitCode = 65;
                                else if (roll3 > 30) unitCode = 64;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 63;
                                else if (roll3 > 75) unitCode = 62;
                                else if (roll3 > 55) unitCode = 61;
                                else if (roll3 > 30) unitCode = 60;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 59;
                                else if (roll3 > 75) unitCode = 58;
                                else if (roll3 > 55) unitCode = 57;
                                else if (roll3 > 30) unitCode = 56;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 55;
                                else if (roll3 > 75) unitCode = 54;
                                else if (roll3 > 55) unitCode = 53;
                                else if (roll3 > 30) unitCode = 52;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 51;
                                else if (roll3 > 75) unitCode = 50;
                                else if (roll3 > 55) unitCode = 49;
                                else if (roll3 > 30) unitCode = 48;
                                else return;
                            } else {
                                return;
                            }
                            break;
                        }
                        case 3: {
                            int roll2 = Math.abs(this.random.nextInt()) % 100;
                            if (roll2 > 95 && this.stage >= 9) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 95;
                                else if (roll3 > 75) unitCode = 94;
                                else if (roll3 > 55) unitCode = 93;
                                else if (roll3 > 30) unitCode = 92;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 91;
                                else if (roll3 > 75) unitCode = 90;
                                else if (roll3 > 55) unitCode = 89;
                                else if (roll3 > 30) unitCode = 88;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 87;
                                else if (roll3 > 75) unitCode = 86;
                                else if (roll3 > 55) unitCode = 85;
                                else if (roll3 > 30) unitCode = 84;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 83;
                                else if (roll3 > 75) unitCode = 82;
                                else if (roll3 > 55) unitCode = 81;
                                else if (roll3 > 30) unitCode = 80;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 79;
                                else if (roll3 > 75) unitCode = 78;
                                else if (roll3 > 55) unitCode = 77;
                                else if (roll3 > 30) unitCode = 76;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 75;
                                else if (roll3 > 75) unitCode = 74;
                                else if (roll3 > 55) unitCode = 73;
                                else if (roll3 > 30) unitCode = 72;
                                else return;
                            } else {
                                return;
                            }
                            break;
                        }
                        case 0: {
                            int roll2 = Math.abs(this.random.nextInt()) % 100;
                            // In group 0, every tier above the lowest has a cutoff of 5 for its
                            // lowest code, so it queues something on 94 of 100 rolls. The lowest
                            // tier keeps the cutoff of 30.
                            if (roll2 > 95 && this.stage >= 9) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 23;
                                else if (roll3 > 75) unitCode = 22;
                                else if (roll3 > 55) unitCode = 21;
                                else if (roll3 > 5) unitCode = 20;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 19;
                                else if (roll3 > 75) unitCode = 18;
                                else if (roll3 > 55) unitCode = 17;
                                else if (roll3 > 5) unitCode = 16;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 15;
                                else if (roll3 > 75) unitCode = 14;
                                else if (roll3 > 55) unitCode = 13;
                                else if (roll3 > 5) unitCode = 12;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 11;
                                else if (roll3 > 75) unitCode = 10;
                                else if (roll3 > 55) unitCode = 9;
                                else if (roll3 > 5) unitCode = 8;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 7;
                                else if (roll3 > 75) unitCode = 6;
                                else if (roll3 > 55) unitCode = 5;
                                else if (roll3 > 5) unitCode = 4;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) unitCode = 3;
                                else if (roll3 > 75) unitCode = 2;
                                else if (roll3 > 55) unitCode = 1;
                                else if (roll3 > 30) unitCode = 0;
                                else return;
                            } else {
                                return;
                            }
                            break;
                        }
                    }
                    // Leaves the type switch so the chosen code reaches the append below; every
                    // failed roll has already returned.
                    break;
                }
                // The first roll failed, so nothing is queued.
                return;
            }
            case 1: {
                // Stages without a case keep threshold 0, so nearly every roll passes and only
                // top-tier codes come out. On stage 1 only a roll of 99 takes the top-tier path.
                int threshold = 0;
                switch (this.stage) {
                    case 1: threshold = 98; break;
                    case 3: threshold = 95; break;
                    case 6: threshold = 90; break;
                    case 7: threshold = 85; break;
                    case 9: threshold = 70; break;
                }

                if (Math.abs(this.random.nextInt()) % 100 > threshold) {
                    // Top-tier codes of each group
                    int typeSelect = Math.abs(this.random.nextInt() % 4);
                    // These are the same top-tier codes that type 0 gives at stage 9, with no
                    // stage check.
                    switch (typeSelect) {
                        case 0: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) unitCode = 23;
                            else if (roll3 > 75) unitCode = 22;
                            else if (roll3 > 55) unitCode = 21;
                            else if (roll3 > 5) unitCode = 20;
                            else return;
                            break;
                        }
                        case 1: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) unitCode = 47;
                            else if (roll3 > 75) unitCode = 46;
                            else if (roll3 > 55) unitCode = 45;
                            else if (roll3 > 30) unitCode = 44;
                            else return;
                            break;
                        }
                        case 2: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) unitCode = 71;
                            else if (roll3 > 75) unitCode = 70;
                            else if (roll3 > 55) unitCode = 69;
                            else if (roll3 > 30) unitCode = 68;
                            else return;
                            break;
                        }
                        case 3: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) unitCode = 95;
                            else if (roll3 > 75) unitCode = 94;
                            else if (roll3 > 55) unitCode = 93;
                            else if (roll3 > 30) unitCode = 92;
                            else return;
                            break;
                        }
                    }
                    // A top-tier code skips the 96-101 table.
                    break;
                }
                // Tried only after the top-tier roll failed. With threshold 98 the cut is 48, so
                // rolls of 49 and up reach the table. With threshold 0 the cut is -50, so any roll
                // that gets here passes.
                if (Math.abs(this.random.nextInt()) % 100 > threshold - 50) {
                    // Codes 96-101; a failed roll keeps code 0
                    int roll2 = Math.abs(this.random.nextInt() % 6);
                    switch (roll2) {
                        case 0: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            // Codes 96 and 99 pass on 79 of 100 rolls, 97 and 100 on 59, and 98
                            // and 101 on 39.
                            if (roll3 > 20) unitCode = 96;
                            break;
                        }
                        case 1: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 40) unitCode = 97;
                            break;
                        }
                        case 2: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 60) unitCode = 98;
                            break;
                        }
                        case 3: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 20) unitCode = 99;
                            break;
                        }
                        case 4: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 40) unitCode = 100;
                            break;
                        }
                        case 5: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 60) unitCode = 101;
                            break;
                        }
                    }
                    break;
                }
                // Both rolls failed, so nothing is queued.
                return;
            }
        }

        // checkHits reads index 0 as x, 1 as y and 2 as the unit code.
        int[] monsterData = new int[]{x, y, unitCode};
        // New entries go at the end, so older entries are matched first in checkHits.
        this.effectList.addElement(monsterData);
    }

    // Flags the entry the player stands on; removes it when the press flag is set.
    private void checkHits() {
        // The list does not exist before the first spawn; hit keeps its previous value.
        if (this.effectList == null) return;

        // An empty list also leaves hit unchanged, because hit is only written inside the loop.
        for (int i = 0; i < this.effectList.size(); ++i) {
            int[] monsterData = (int[]) this.effectList.elementAt(i);
            // The entry spans x+7 to x+9 and is tested against posX up to posX +
            // srcRect[spriteIndex][2]. Example: an entry at x 100 overlaps a player at posX 95
            // with a value of 20 (109 > 95 and 107 < 115). The rows must be less than 10 apart,
            // and the player must be in state 0 and not jumping.
            if (monsterData[0] + 9 > this.gamePlayer.posX &&
                monsterData[0] + 7 < this.gamePlayer.posX + this.gamePlayer.srcRect[this.gamePlayer.spriteIndex][2] &&
                this.gamePlayer.state == 0 &&
                Math.abs(monsterData[1] - this.gamePlayer.posY) < 10 &&
                !this.gamePlayer.isJumping) {
                this.hit = true;
                // enemyHealth receives the entry's unit code as it is.
                this.enemyHealth = monsterData[2];
                if (this.pressed) {
                    // Removing and then returning at once means the loop never reads the indices
                    // that shifted after the removal.
                    this.effectList.removeElementAt(i);
                    this.pressed = false;
                    this.hit = false;
                }
                // Only the first matching entry counts, even when several overlap the player.
                return;
            }
            // Cleared for each entry that does not match; a later match sets it again and returns.
            this.hit = false;
        }
    }

    /**
     * Restores new-game values. gamePlayer and worldState must be set, inventory must be allocated
     * and unlocked must hold at least 10 flags. effectList, enemies, stage and mode are left as
     * they are.
     */
    private void reset() {
        this.gamePlayer.exp = 0;
        this.gamePlayer.levelUpPending = false;
        this.gamePlayer.expCounter = 0;
        this.gamePlayer.level = 1;
        this.gamePlayer.ex1 = 1;
        this.gamePlayer.ex2 = 1;
        this.gamePlayer.ex3 = 1;
        this.gamePlayer.ex4 = 1;
        this.gamePlayer.gold = 100;
        // Must follow the ex1 assignment: 1 * 15 + 85 = 100.
        this.gamePlayer.health = this.gamePlayer.ex1 * 15 + 85;
        this.gamePlayer.attackBonus = 0;
        // Must follow the ex2 assignment: 1 * 5 + 95 = 100.
        this.gamePlayer.mana = this.gamePlayer.ex2 * 5 + 95;
        this.gamePlayer.defenseBonus = 0;
        this.combo = 0;
        this.bonus = 0;

        // Reset inventory
        for (int i = 0; i < this.gamePlayer.inventory.length; ++i) {
            // Every slot gets -1 in column 0 and a 0 in column 1.
            this.gamePlayer.inventory[i][0] = -1;
            this.gamePlayer.inventory[i][1] = 0;
        }

        // Reset equipped items
        this.gamePlayer.equipped[0] = 0;
        // Together with slot 0 set to 0, the four values 0, 24, 48 and 72 are the lowest unit code
        // of each 24-code group in spawnEnemy.
        this.gamePlayer.equipped[1] = 24;
        this.gamePlayer.equipped[2] = 48;
        this.gamePlayer.equipped[3] = 72;

        // Reset event flags
        this.gamePlayer.introPending = true;
        this.gamePlayer.questAccepted = false;
        this.gamePlayer.questCompleted = false;
        this.gamePlayer.bossDefeated = false;
        this.gamePlayer.gateOpened = false;
        this.gamePlayer.treasureFound = false;
        this.gamePlayer.rewardTaken = false;
        this.gamePlayer.secretFound = false;
        this.gamePlayer.endingReached = false;
        this.gamePlayer.questProgress = 0;
        this.gamePlayer.killCount = 0;
        this.gamePlayer.eventTimer = 0;
        this.gamePlayer.eventStep = 0;

        // Reset map unlock flags
        this.worldState.unlocked[0] = true;
        // Only the first two map flags start set; indices 2 to 9 are cleared.
        this.worldState.unlocked[1] = true;
        this.worldState.unlocked[2] = false;
        this.worldState.unlocked[3] = false;
        this.worldState.unlocked[4] = false;
        this.worldState.unlocked[5] = false;
        this.worldState.unlocked[6] = false;
        this.worldState.unlocked[7] = false;
        this.worldState.unlocked[8] = false;
        this.worldState.unlocked[9] = false;
        this.worldState.shopOpen = false;
        this.worldState.innOpen = false;
        this.worldState.bridgeOpen = false;
        this.worldState.caveOpen = false;
        this.worldState.towerOpen = false;
        this.worldState.shipReady = false;
        this.worldState.castleOpen = false;

        // These are set as fixed values, independent of the health computed from ex1 above.
        this.gamePlayer.baseHealth = 15;
        this.gamePlayer.maxHealth = 19;

        this.paused2 = false;

        this.gamePlayer.specialActive = false;
        this.gamePlayer.specialUsed = false;
        this.hit = false;
    }

}
