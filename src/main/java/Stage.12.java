import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Holds the live game state and saves it to, or loads it from, a record store with one record per
 * save slot.
 */
public final class Stage {
    private RecordStore recordStore;

    private byte[] data;
    private ByteArrayOutputStream byteOut = null;
    private DataOutputStream dataOut = null;
    private ByteArrayInputStream byteIn = null;
    private DataInputStream dataIn = null;

    // action 0 saves the game into slot "zhaoyun<slot>", action 1 loads it
    private void saveOrLoadSlot(int slot, int action) {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so January is stored as "1" only because of this +1.
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DATE));
        String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(cal.get(Calendar.MINUTE));
        String second = String.valueOf(cal.get(Calendar.SECOND));
        switch (action) {
            case 0: // 存档
                // Opening the store and streams only happens while firstSave is true. This method
                // clears it and never sets it back. A second call without resetting it reuses
                // whatever streams the first call left behind.
                if (this.firstSave) {
                    if (this.recordStore != null) {
                        this.recordStore = null;
                    }
                    try {
                        // Opening with create set to false fails when the slot has never been
                        // saved. The catch then creates the store instead.
                        this.recordStore = RecordStore.openRecordStore(new StringBuffer("zhaoyun").append(slot).toString(), false);
                    } catch (Exception e) {
                        try {
                            this.recordStore = RecordStore.openRecordStore(new StringBuffer("zhaoyun").append(slot).toString(), true);
                            // A new store has no records. Adding this one-byte placeholder makes
                            // record ID 1 exist, so the setRecord(1, ...) call below can overwrite
                            // it.
                            byte[] buf = new byte[1];
                            this.recordStore.addRecord(buf, 0, buf.length);
                        } catch (Exception ex) {
                            System.out.println(new StringBuffer("建立错误! ").append(ex).toString());
                        }
                    }
                    if (this.byteOut != null) {
                        this.byteOut = null;
                    }
                    if (this.dataOut != null) {
                        this.dataOut = null;
                    }
                    this.byteOut = new ByteArrayOutputStream();
                    this.dataOut = new DataOutputStream(this.byteOut);
                    this.firstSave = false;
                }

                // The write order here is the record format. Loading reads the same fields in
                // exactly this order. A field added, removed, retyped or moved on one side must be
                // changed the same way on the other, or every later field is misread. Saves
                // written before such a change will then no longer load correctly.
                try {
                    // The date and time are written as six separate UTF strings. Loading reads and
                    // discards them, so they affect only the record's length.
                    this.dataOut.writeUTF(year);
                    this.dataOut.writeUTF(month);
                    this.dataOut.writeUTF(day);
                    this.dataOut.writeUTF(hour);
                    this.dataOut.writeUTF(minute);
                    this.dataOut.writeUTF(second);
                    this.dataOut.writeByte(this.stage);
                    this.dataOut.writeInt(this.player.exp);
                    this.dataOut.writeBoolean(this.player.levelUpPending);
                    this.dataOut.writeInt(this.player.expCounter);
                    this.dataOut.writeByte(this.player.level);
                    this.dataOut.writeInt(this.player.attackPower);
                    this.dataOut.writeInt(this.player.strength);
                    this.dataOut.writeInt(this.player.defense);
                    this.dataOut.writeInt(this.player.agility);
                    this.dataOut.writeInt(this.player.gold);
                    this.dataOut.writeInt(this.player.health);
                    this.dataOut.writeInt(this.player.attackBonus);
                    this.dataOut.writeInt(this.player.mana);
                    this.dataOut.writeInt(this.player.defenseBonus);
                    this.dataOut.writeBoolean(this.player.paused);
                    this.dataOut.writeBoolean(this.player.interacted);
                    this.dataOut.writeBoolean(this.player.firstVisit);
                    this.dataOut.writeBoolean(this.player.rareTrigger);
                    this.dataOut.writeBoolean(this.player.hitFlag);
                    this.dataOut.writeBoolean(this.player.bossFlag);
                    this.dataOut.writeBoolean(this.player.introDone);
                    this.dataOut.writeBoolean(this.player.questLocked);
                    this.dataOut.writeInt(this.player.eventTimer);
                    this.dataOut.writeInt(this.player.questStage);
                    this.dataOut.writeByte(this.player.dialogPos);
                    this.dataOut.writeByte(this.player.dialogScroll);
                    this.dataOut.writeBoolean(this.board.active);
                    this.dataOut.writeBoolean(this.board.unlocked[0]);
                    this.dataOut.writeBoolean(this.board.unlocked[1]);
                    this.dataOut.writeBoolean(this.board.unlocked[2]);
                    this.dataOut.writeBoolean(this.board.unlocked[3]);
                    this.dataOut.writeBoolean(this.board.unlocked[4]);
                    this.dataOut.writeBoolean(this.board.unlocked[5]);
                    this.dataOut.writeBoolean(this.board.unlocked[6]);
                    this.dataOut.writeBoolean(this.board.unlocked[7]);
                    this.dataOut.writeBoolean(this.board.unlocked[8]);
                    this.dataOut.writeBoolean(this.board.unlocked[9]);
                    this.dataOut.writeBoolean(this.board.ended);
                    this.dataOut.writeBoolean(this.board.questActive);
                    this.dataOut.writeBoolean(this.board.mapInitDone);
                    this.dataOut.writeBoolean(this.board.metZhuge);
                    this.dataOut.writeBoolean(this.board.metLiubei);
                    this.dataOut.writeBoolean(this.board.guanyuDone);
                    this.dataOut.writeInt(this.player.equippedSkills[0]);
                    this.dataOut.writeInt(this.player.equippedSkills[1]);
                    this.dataOut.writeInt(this.player.equippedSkills[2]);
                    this.dataOut.writeInt(this.player.equippedSkills[3]);
                    this.dataOut.writeBoolean(this.player.cutsceneActive);
                    this.dataOut.writeBoolean(this.player.mapReady);
                    this.dataOut.writeBoolean(this.player.hasBonus);
                    this.dataOut.writeBoolean(this.board.mapBought);
                    this.dataOut.writeInt(this.player.maxHealth);
                    this.dataOut.writeInt(this.player.maxEnergy);
                    this.dataOut.writeBoolean(this.player.flags[0]);
                    this.dataOut.writeBoolean(this.player.flags[1]);
                    this.dataOut.writeBoolean(this.player.flags[2]);
                    this.dataOut.writeBoolean(this.player.puzzleState[0]);
                    this.dataOut.writeBoolean(this.player.puzzleState[1]);
                    this.dataOut.writeBoolean(this.player.bossDefeated);
                    this.dataOut.writeBoolean(this.player.shopOpen);
                    this.dataOut.writeBoolean(this.player.messageFlags[0]);
                    this.dataOut.writeBoolean(this.player.messageFlags[1]);
                    this.dataOut.writeBoolean(this.player.messageFlags[2]);
                    this.dataOut.writeBoolean(this.player.messageFlags[3]);
                    this.dataOut.writeByte(this.player.bonusCount);
                    this.dataOut.writeByte(this.config.scene);
                    this.dataOut.writeByte(this.config.branch);
                    this.dataOut.writeByte(this.config.endingBranch);
                    this.dataOut.writeByte(this.config.battleBranch);
                    this.dataOut.writeByte(this.board.talkStage);
                    this.dataOut.writeByte(this.board.talkStage2);
                    this.dataOut.writeByte(this.board.talkStage3);
                    this.dataOut.writeByte(this.board.talkStage4);
                    this.dataOut.writeByte(this.config.rescueBranch);
                    // The number of ints written depends on the inventory dimensions at save time.
                    // Loading walks the array it has then, so both must have the same shape.
                    for (int x = 0; x < this.player.inventory.length; ++x) {
                        for (int y = 0; y < this.player.inventory[x].length; ++y) {
                            this.dataOut.writeInt(this.player.inventory[x][y]);
                        }
                    }
                    this.dataOut.writeInt(this.combo2);
                    this.dataOut.writeInt(this.bonus2);
                    this.dataOut.writeBoolean(this.pendingSave);
                    this.dataOut.writeBoolean(this.dirtyFlag);
                    // The achieved and config.flags loops also depend on array lengths. achieved
                    // is six booleans, so the format changes if that size changes.
                    for (int x = 0; x < this.achieved.length; ++x) {
                        this.dataOut.writeBoolean(this.achieved[x]);
                    }
                    for (int x = 0; x < this.config.flags.length; ++x) {
                        this.dataOut.writeBoolean(this.config.flags[x]);
                    }
                    this.dataOut.writeBoolean(this.player.returnedToTown);
                    this.dataOut.writeBoolean(this.gameOver);
                    this.dataOut.writeBoolean(this.paused);

                    // The whole snapshot is built in memory first and stored with a single
                    // setRecord call. If a write throws, the catch below is reached before
                    // setRecord, and the stored record keeps its previous contents.
                    this.data = this.byteOut.toByteArray();
                    // This replaces the one-byte placeholder, or the previous save, in place.
                    this.recordStore.setRecord(1, this.data, 0, this.data.length);
                    this.recordStore.closeRecordStore();
                    this.recordStore = null;
                    this.byteOut.close();
                    this.byteOut = null;
                    this.dataOut.close();
                    this.dataOut = null;
                } catch (Exception e) {
                    System.out.println(new StringBuffer("存档出错 ! ").append(e).toString());
                }
                // These are cleared whether the save succeeded or failed.
                this.busy = false;
                this.hoverIndex = -1;
                break;
            case 1: // 读取
                if (this.firstSave) {
                    // busy and hoverIndex stay at these values while loading. They are reset only
                    // after the read section below runs, not on the early returns.
                    this.busy = true;
                    this.hoverIndex = 5;
                    if (this.recordStore != null) {
                        this.recordStore = null;
                    }
                    try {
                        // A slot that was never saved has no store. paused2 is set so the caller
                        // can tell the load did not happen, and no game state is touched.
                        this.recordStore = RecordStore.openRecordStore(new StringBuffer("zhaoyun").append(slot).toString(), false);
                    } catch (Exception e) {
                        this.paused2 = true;
                        return;
                    }
                    if (this.byteOut != null) {
                        this.byteOut = null;
                    }

                    if (this.dataOut != null) {
                        this.dataOut = null;
                    }

                    try {
                        // getRecord(1) returns a copy of the bytes. The read below works from that
                        // array, not from the store.
                        this.byteIn = new ByteArrayInputStream(this.recordStore.getRecord(1));
                        this.dataIn = new DataInputStream(this.byteIn);
                    } catch (Exception e) {
                        // Reaching here means the store exists but record 1 could not be read. As
                        // above, state is left untouched and paused2 is raised.
                        this.paused2 = true;
                        return;
                    }
                    this.firstSave = false;
                }

                try {
                    // These skip the six timestamp strings written at save time. Each must still
                    // be read so that the stage byte is next in the stream.
                    this.dataIn.readUTF();
                    this.dataIn.readUTF();
                    this.dataIn.readUTF();
                    this.dataIn.readUTF();
                    this.dataIn.readUTF();
                    this.dataIn.readUTF();
                    // Each value is assigned as soon as it is read. If a read throws partway, the
                    // fields before it hold loaded values and the rest keep their current in-game
                    // values.
                    this.stage = this.dataIn.readByte();
                    this.player.exp = this.dataIn.readInt();
                    this.player.levelUpPending = this.dataIn.readBoolean();
                    this.player.expCounter = this.dataIn.readInt();
                    this.player.level = this.dataIn.readByte();
                    this.player.attackPower = this.dataIn.readInt();
                    this.player.strength = this.dataIn.readInt();
                    this.player.defense = this.dataIn.readInt();
                    this.player.agility = this.dataIn.readInt();
                    this.player.gold = this.dataIn.readInt();
                    this.player.health = this.dataIn.readInt();
                    this.player.attackBonus = this.dataIn.readInt();
                    this.player.mana = this.dataIn.readInt();
                    this.player.defenseBonus = this.dataIn.readInt();
                    this.player.paused = this.dataIn.readBoolean();
                    this.player.interacted = this.dataIn.readBoolean();
                    this.player.firstVisit = this.dataIn.readBoolean();
                    this.player.rareTrigger = this.dataIn.readBoolean();
                    this.player.hitFlag = this.dataIn.readBoolean();
                    this.player.bossFlag = this.dataIn.readBoolean();
                    this.player.introDone = this.dataIn.readBoolean();
                    this.player.questLocked = this.dataIn.readBoolean();
                    this.player.eventTimer = this.dataIn.readInt();
                    this.player.questStage = this.dataIn.readInt();
                    this.player.dialogPos = this.dataIn.readByte();
                    this.player.dialogScroll = this.dataIn.readByte();
                    this.board.active = this.dataIn.readBoolean();
                    this.board.unlocked[0] = this.dataIn.readBoolean();
                    this.board.unlocked[1] = this.dataIn.readBoolean();
                    this.board.unlocked[2] = this.dataIn.readBoolean();
                    this.board.unlocked[3] = this.dataIn.readBoolean();
                    this.board.unlocked[4] = this.dataIn.readBoolean();
                    this.board.unlocked[5] = this.dataIn.readBoolean();
                    this.board.unlocked[6] = this.dataIn.readBoolean();
                    this.board.unlocked[7] = this.dataIn.readBoolean();
                    this.board.unlocked[8] = this.dataIn.readBoolean();
                    this.board.unlocked[9] = this.dataIn.readBoolean();
                    this.board.ended = this.dataIn.readBoolean();
                    this.board.questActive = this.dataIn.readBoolean();
                    this.board.mapInitDone = this.dataIn.readBoolean();
                    this.board.metZhuge = this.dataIn.readBoolean();
                    this.board.metLiubei = this.dataIn.readBoolean();
                    this.board.guanyuDone = this.dataIn.readBoolean();
                    this.player.equippedSkills[0] = this.dataIn.readInt();
                    this.player.equippedSkills[1] = this.dataIn.readInt();
                    this.player.equippedSkills[2] = this.dataIn.readInt();
                    this.player.equippedSkills[3] = this.dataIn.readInt();
                    this.player.cutsceneActive = this.dataIn.readBoolean();
                    this.player.mapReady = this.dataIn.readBoolean();
                    this.player.hasBonus = this.dataIn.readBoolean();
                    this.board.mapBought = this.dataIn.readBoolean();
                    this.player.maxHealth = this.dataIn.readInt();
                    this.player.maxEnergy = this.dataIn.readInt();
                    this.player.flags[0] = this.dataIn.readBoolean();
                    this.player.flags[1] = this.dataIn.readBoolean();
                    this.player.flags[2] = this.dataIn.readBoolean();
                    this.player.puzzleState[0] = this.dataIn.readBoolean();
                    this.player.puzzleState[1] = this.dataIn.readBoolean();
                    this.player.bossDefeated = this.dataIn.readBoolean();
                    this.player.shopOpen = this.dataIn.readBoolean();
                    this.player.messageFlags[0] = this.dataIn.readBoolean();
                    this.player.messageFlags[1] = this.dataIn.readBoolean();
                    this.player.messageFlags[2] = this.dataIn.readBoolean();
                    this.player.messageFlags[3] = this.dataIn.readBoolean();
                    this.player.bonusCount = this.dataIn.readByte();
                    this.config.scene = this.dataIn.readByte();
                    this.config.branch = this.dataIn.readByte();
                    this.config.endingBranch = this.dataIn.readByte();
                    this.config.battleBranch = this.dataIn.readByte();
                    this.board.talkStage = this.dataIn.readByte();
                    this.board.talkStage2 = this.dataIn.readByte();
                    this.board.talkStage3 = this.dataIn.readByte();
                    this.board.talkStage4 = this.dataIn.readByte();
                    this.config.rescueBranch = this.dataIn.readByte();
                    // The inventory array must already exist with the same dimensions it had when
                    // the slot was saved. Otherwise the remaining fields shift and are read from
                    // the wrong bytes.
                    for (int x = 0; x < this.player.inventory.length; ++x) {
                        for (int y = 0; y < this.player.inventory[x].length; ++y) {
                            this.player.inventory[x][y] = this.dataIn.readInt();
                        }
                    }
                    this.combo2 = this.dataIn.readInt();
                    this.bonus2 = this.dataIn.readInt();
                    this.pendingSave = this.dataIn.readBoolean();
                    this.dirtyFlag = this.dataIn.readBoolean();
                    for (int x = 0; x < this.achieved.length; ++x) {
                        this.achieved[x] = this.dataIn.readBoolean();
                    }
                    for (int x = 0; x < this.config.flags.length; ++x) {
                        this.config.flags[x] = this.dataIn.readBoolean();
                    }
                    this.player.returnedToTown = this.dataIn.readBoolean();
                    this.gameOver = this.dataIn.readBoolean();
                    this.paused = this.dataIn.readBoolean();

                    this.recordStore.closeRecordStore();
                    this.recordStore = null;
                    this.byteIn.close();
                    this.byteIn = null;
                    this.dataIn.close();
                    this.dataIn = null;
                } catch (Exception e) {
                    System.out.println(new StringBuffer("读取时出错").append(e).toString());
                }
                this.busy = false;
                this.hoverIndex = -1;
                // mapLevel and level are set after every load attempt that gets this far, even one
                // that failed partway through the read.
                this.mapLevel = 14;
                this.level = 0;
                break;
            default:
                break;
        }
    }
    public Image[] images = null;
    public boolean ready = false;
    public Image backgroundImage = null;
    public byte step;
    public byte level;
    public int combo = 0;
    public boolean paused2 = false;
    public boolean busy = false;
    public byte hoverIndex = -1;
    public boolean pressed = false;
    public byte mode = 0;
    public int[][] animTimers;
    public Image background = null;
    public int bonus = 0;
    public int[][] attrIndex;
    public int[] heroPos = null;
    public int[][] collisionMap = null;
    public int[][] cells = null;
    public int[] cursorPosition = null;
    public boolean hit = false;
    public Image bossImage = null;
    public int[][] hitBoxes = null;
    public boolean gameOver = false;
    public boolean paused = false;
    public boolean bossActive = false;
    public int elapsedE = 0;
    public boolean loaded = false;
    public boolean actionStarted = false;
    public boolean dialogOpen = false;
    public int elapsed;
    public byte stage = 0;
    public byte actionType;
    public byte mapLevel = 0;
    /**
     * This initializer runs once when the object is built, when mapLevel is still 0. nextPhase
     * therefore starts at 0 and does not follow later changes to mapLevel.
     */
    public byte nextPhase = mapLevel;
    public byte bonusHp = 0;
    public int coins = 0;
    public int lives = 0;
    public int introDone = 0;
    public int coinCount = 0;
    public int health = 0;
    public int armor = 0;
    public int offsetX = 0;
    public int battleTimer = 0;
    public boolean blockInput = false;
    /**
     * This is private but still part of the save format. It is written and read between bonus2 and
     * dirtyFlag.
     */
    private boolean pendingSave = false;
    public boolean dirtyFlag = false;
    /**
     * The length of this array fixes how many booleans the save format holds for it. Six are
     * written and six are read.
     */
    public boolean[] achieved = new boolean[6];
    /**
     * While true, the next saveOrLoadSlot call opens the slot's store and creates fresh streams.
     * Once that call has cleared it, it must be set to true again before another save or load.
     */
    public boolean firstSave = true;
    public int combo2 = 0;
    public int bonus2 = 0;
    public ImageRenderer resources;
    public GameMap board;
    public Player2 player;
    public Boss boss;
    public DialogueScreen config;
}
