import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Holds shared UI state, cached images and game counters, and draws each overlay screen through
 * drawScreen. Several fields (lives, animDelays, actionFlags, menuLabels, mapLevel) are reused by
 * more than one screen with different meanings and lengths.
 */
public final class Stage {
	private RecordStore recordStore;
	// 存储用
	private ByteArrayOutputStream byteOut = null;
	// 输出流缓冲
	public Image[] images = null;
	// 图片数组
	public Image[] effectImages = null;
	public Player bgmPlayer = null;
	// 菜单当前选中项
	public byte mode;
	/**
	 * Selected row for screens 13, 19 and 20, range 0..2, kept separate from mode.
	 */
	public byte mapLevel;
	public Image panelImage = null;
	// 面板图片
	public String message = null;
	/**
	 * Advanced by one per frame in screen 24, up to the story length minus one.
	 */
	private int stepCount;
	// 逐字显示的字符数
	public int frameIndex;
	public int offsetX = 0;
	public Random random;
	// 随机数生成器
	public Image[] extraImages = null;
	private Image arrowImage = null;
	public boolean paused2 = false;
	private Image groundTile = null;
	// 地面瓦片
	private Image levelMapImage = null;
	// 关卡地图图片
	private Image[] buttonImages = null;
	// 按钮图片数组
	private Image[] itemIcons = null;
	private Image equipmentStrip = null;
	// 装备图标条
	public boolean busy = false;
	public byte hoverIndex = -1;
	private Image attackImage = null;
	public boolean ready = false;
	public byte level = 0;
	/**
	 * Stays within 0..2; each draw of a marker screen advances it by one and wraps 2 back to 0.
	 */
	private int blinkTick = 0;
	// 闪烁滴答
	private String[] menuLabels = null;
	// 菜单按钮
	public int[][] collisionMap;
	public Image backgroundImage = null;
	public int battleTimer = 0;
	public int[][] collisionMap2;
	public int[] heroPos = null;
	public int[][] attrIndex = null;
	public int[][] cells = null;
	public int enemyCount = 0;
	public Actor[] enemies = null;
	private Image littleMapImage = null;
	// 小地图图片
	private Image bossImage2 = null;
	/**
	 * Screen 6 reads index 2 as a hero frame index. Screen 23 uses index 1 as its walk counter.
	 * Both create it as {0, 0, 5, 0} when null.
	 */
	public byte[] actionFlags = null;
	public byte[] animDelays = null;
	/**
	 * Pixel points of the map nodes for screen 6, built on its first draw. Entry 0 is an empty
	 * array.
	 */
	private int[][] attrTable = null;
	public int[] cursorPosition = null;
	public boolean gameOver = false;
	public Image bossImage = null;
	public int[][] hitBoxes = null;
	public boolean bossActive = false;
	public boolean paused = false;
	public int coinCount = 0;
	public boolean pressed = false;
	public boolean dialogOpen = false;
	public boolean sellMode = false;
	// 卖出模式
	public int lives;
	public byte stage = 0;
	public byte step;
	public byte bonusHp = 0;
	/**
	 * Takes bonusHp's value at construction, which is 0. It does not follow later changes to
	 * bonusHp.
	 */
	public byte nextPhase = bonusHp;
	public byte actionType = 0;
	public int coins = 0;
	public int elapsed = 0;
	public int health = 0;
	public int armor = 0;
	public int combo = 0;
	public int bonus = 0;
	public int elapsedH = 0;
	public int elapsedI = 0;
	public boolean[] achieved = new boolean[6];
	public boolean firstSave = true;
	public int combo2 = 0;
	public int bonus2 = 0;
	public GameCanvas app;
	// 游戏画布（父容器）
	public ImageRenderer resources;
	// 图片渲染器
	public GameMap board;
	// 游戏地图
	public Player2 player;
	// 游戏主角
	public ItemTable itemTable;
	// 物品数据表
	public Boss boss;
	public DialogueScreen config;

	// UI绘制方法
	// ========================================================================
	/** Draw the screen selected by {@code screen}. */
	public final void drawScreen(Graphics graphics, byte screen) {
		// Loaded from "sign" on the first call and kept. Screens 2, 10, 12 and 18 draw parts of it
		// as the bobbing marker.
		this.attackImage = this.attackImage == null ? this.resources.loadImage("sign") : this.attackImage;
		switch (screen) {
			case 0 : {
				// menuLabels is filled only when null and is shared by screens 0, 1 and 13, which
				// need 6, 5 and 3 entries. It must be set back to null when switching between
				// them. Otherwise the old labels appear, and a shorter array throws on a higher
				// index.
				this.menuLabels = this.menuLabels == null
						? (new String[]{"\u5b58\u50a8\u6e38\u620f",
								"\u8bfb\u53d6\u8fdb\u5ea6",
								"\u6e38\u620f\u8bbe\u7f6e",
								"\u6e38\u620f\u5e2e\u52a9",
								"\u6e38\u620f\u5173\u4e8e",
								"\u9000\u51fa\u6e38\u620f"})
						: this.menuLabels;
				// Anchor 17 is HCENTER|TOP, so labels centre on clipWidth / 2. Rows are 30 pixels
				// apart: the top of row i is clipHeight / 2 - 89 + i * 30.
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 47,
						this.resources.clipHeight / 2 - 100, 94, 195);
				graphics.setColor(43263);
				int idx = 0;
				while (idx < 6) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 36,
							this.resources.clipHeight / 2 - 97 + 8 + idx * 30,
							72, 22);
					graphics.drawString(this.menuLabels[idx],
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 97 + 10 + idx * 30,
							17);
					++idx;
				}
				// The highlight is drawn after the six buttons so it covers the selected one, and
				// the label is then redrawn in white. mode must be 0..5, because menuLabels[mode]
				// is read. The offset -89 equals -97 + 8, the row top used in the loop.
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 36,
						this.resources.clipHeight / 2 - 89 + this.mode * 30,
						72, 22);
				graphics.setColor(16777215);
				graphics.drawString(this.menuLabels[this.mode],
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 97 + 10 + this.mode
								* 30, 17);
				return;
			}
			case 1 : {
				// Same layout as screen 0 with five rows starting 12 pixels lower (-85 instead of
				// -97). mode must be 0..4.
				this.menuLabels = this.menuLabels == null
						? (new String[]{"\u4eba\u7269\u5c5e\u6027",
								"\u5f53\u524d\u88c5\u5907",
								"\u6301\u6709\u7269\u54c1",
								"\u5df2\u63a5\u4efb\u52a1",
								"\u6e38\u620f\u79d8\u7b08"})
						: this.menuLabels;
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 47,
						this.resources.clipHeight / 2 - 88, 94, 166);
				graphics.setColor(43263);
				int n = 0;
				while (n < 5) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 36,
							this.resources.clipHeight / 2 - 85 + 8 + n * 30,
							72, 22);
					graphics.drawString(this.menuLabels[n],
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 85 + 10 + n * 30,
							17);
					++n;
				}
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 36,
						this.resources.clipHeight / 2 - 77 + this.mode * 30,
						72, 22);
				graphics.setColor(16777215);
				graphics.drawString(this.menuLabels[this.mode],
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 85 + 10 + this.mode * 30,
						17);
				return;
			}
			case 2 : {
				// The four bytes of animDelays are added to defense, attackPower, agility and
				// strength (indices 0..3) in every figure on this screen. They are subtracted from
				// exp in the figure at the bottom.
				this.animDelays = this.animDelays == null ? new byte[4] : this.animDelays;
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				int n = 0;
				while (n < 7) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 70,
							this.resources.clipHeight / 2 - 88 + n * 18, 40, 15);
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 20,
							this.resources.clipHeight / 2 - 88 + n * 18, 90,
							15);
					// Seven icon rows, 18 pixels apart. Anchor 3 (HCENTER|VCENTER) centres each
					// icon between its two boxes.
					graphics.drawImage(this.itemIcons[n],
							this.resources.clipWidth / 2 - 50,
							this.resources.clipHeight / 2 - 88 + 7 + n * 18, 3);
					++n;
				}
				n = 0;
				// Two rows of four boxes. itemIcons 7, 8 sit in the left column and 9, 10 in the
				// right; itemIcons 15 marks the bottom row.
				while (n < 2) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 75,
							this.resources.clipHeight / 2 + 40 + n * 18, 30,
							15);
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 40,
							this.resources.clipHeight / 2 + 40 + n * 18, 37,
							15);
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 + 3,
							this.resources.clipHeight / 2 + 40 + n * 18, 30,
							15);
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 + 38,
							this.resources.clipHeight / 2 + 40 + n * 18, 37,
							15);
					graphics.drawImage(this.itemIcons[n + 7],
							this.resources.clipWidth / 2 - 60,
							this.resources.clipHeight / 2 + 47 + n * 18, 3);
					graphics.drawImage(this.itemIcons[n + 9],
							this.resources.clipWidth / 2 + 18,
							this.resources.clipHeight / 2 + 47 + n * 18, 3);
					++n;
				}
				this.resources.drawNineSlice(graphics, this.buttonImages[0],
						this.resources.clipWidth / 2 - 75,
						this.resources.clipHeight / 2 + 76, 85, 15);
				graphics.drawImage(this.itemIcons[15],
						this.resources.clipWidth / 2 - 33,
						this.resources.clipHeight / 2 + 83, 3);
				this.resources.drawNineSlice(graphics, this.buttonImages[0],
						this.resources.clipWidth / 2 + 15,
						this.resources.clipHeight / 2 + 76, 60, 15);
				graphics.drawImage(this.arrowImage, this.resources.clipWidth
						/ 2 + 25, this.resources.clipHeight / 2 + 28, 3);
				this.drawNumber(graphics, this.extraImages[1], this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 85, this.player.gold);
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 67, this.player.level);
				graphics.drawImage(this.arrowImage, this.resources.clipWidth
						/ 2 + 25, this.resources.clipHeight / 2 - 44, 3);
				this.drawNumber(graphics, this.extraImages[1], this.resources.clipWidth / 2
						- 12, this.resources.clipHeight / 2 - 49,
						this.player.health);
				try {
					// Figure: (attackPower + animDelays[1]) * 25 + (agility + animDelays[2]) * 5 +
					// 70 + attackBonus. With attackPower 3, agility 2, zero bytes and no bonus it
					// is 75 + 10 + 70 = 155. A failure is logged and the rest of the screen still
					// draws.
					this.drawNumber(graphics, this.extraImages[1],
							this.resources.clipWidth / 2 + 30,
							this.resources.clipHeight / 2 - 49,
							(this.player.attackPower + this.animDelays[1]) * 25
									+ (this.player.agility + this.animDelays[2])
									* 5 + 70 + this.player.attackBonus);
				}
				catch (Exception e) {
					System.out.println(new StringBuffer(
							"\u753b\u6570\u8840\u503c\u9519\u8bef")
							.append(e).toString());
				}
				graphics.drawImage(this.arrowImage, this.resources.clipWidth
						/ 2 + 25, this.resources.clipHeight / 2 - 26, 3);
				this.drawNumber(graphics, this.extraImages[1], this.resources.clipWidth / 2
						- 12, this.resources.clipHeight / 2 - 31,
						this.player.mana);
				// Figure: (strength + animDelays[3]) * 5 + 95 + defenseBonus. With strength 4 and
				// no bonus it is 20 + 95 = 115.
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 + 30,
						this.resources.clipHeight / 2 - 31,
						(this.player.strength + this.animDelays[3]) * 5 + 95
								+ this.player.defenseBonus);
				try {
					// Figure: twice (defense + animDelays[0]), plus maxHealth when
					// equippedSkills[0] holds an id, or plus 10 when it is -1. Defense 5 with slot
					// 0 empty gives 10 + 10 = 20.
					if (this.player.equippedSkills[0] != -1) {
						this.drawNumber(graphics, this.extraImages[1],
								this.resources.clipWidth / 2 + 10,
								this.resources.clipHeight / 2 - 13,
								((this.player.defense + this.animDelays[0]) << 1)
										+ this.player.maxHealth);
					}
					else {
						this.drawNumber(graphics, this.extraImages[1],
								this.resources.clipWidth / 2 + 10,
								this.resources.clipHeight / 2 - 13,
								((this.player.defense + this.animDelays[0]) << 1)
										+ 10);
					}
					// Every branch of this nested test draws the same sum, agility + animDelays[2]
					// + maxEnergy, at the same place. The figure therefore does not depend on
					// slots 1..3.
					if (this.player.equippedSkills[1] == -1) {
						if (this.player.equippedSkills[2] == -1) {
							if (this.player.equippedSkills[3] == -1) {
								this.drawNumber(graphics, this.extraImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.agility
												+ this.animDelays[2]
												+ this.player.maxEnergy);
							}
							else {
								this.drawNumber(graphics, this.extraImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.agility
												+ this.animDelays[2]
												+ this.player.maxEnergy);
							}
						}
						else if (this.player.equippedSkills[3] == -1) {
							this.drawNumber(graphics, this.extraImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.agility + this.animDelays[2]
											+ this.player.maxEnergy);
						}
						else {
							this.drawNumber(graphics, this.extraImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.agility + this.animDelays[2]
											+ this.player.maxEnergy);
						}
					}
					else {
						if (this.player.equippedSkills[2] == -1) {
							if (this.player.equippedSkills[3] == -1) {
								this.drawNumber(graphics, this.extraImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.agility
												+ this.animDelays[2]
												+ this.player.maxEnergy);
							}
							else {
								this.drawNumber(graphics, this.extraImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.agility
												+ this.animDelays[2]
												+ this.player.maxEnergy);
							}
						}
						else if (this.player.equippedSkills[3] == -1) {
							this.drawNumber(graphics, this.extraImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.agility + this.animDelays[2]
											+ this.player.maxEnergy);
						}
						else {
							this.drawNumber(graphics, this.extraImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.agility + this.animDelays[2]
											+ this.player.maxEnergy);
						}
					}
				}
				catch (Exception e) {
					System.out.println(new StringBuffer(
							" \u5c5e\u6027\u754c\u9762\u753b\u9519\u4e86")
							.append(e).toString());
				}
				// expCounter is drawn left of the figure computed below on the same row.
				this.drawNumber(graphics, this.extraImages[1], this.resources.clipWidth / 2
						- 12, this.resources.clipHeight / 2 + 23,
						this.player.expCounter);
				// Figure beside expCounter: 20 * level * level + 120 + stage * level. Level 3 on
				// stage 2 gives 180 + 120 + 6 = 306.
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 + 30,
						this.resources.clipHeight / 2 + 23, 20
								* this.player.level * this.player.level + 120
								+ this.stage * this.player.level);
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 - 27,
						this.resources.clipHeight / 2 + 42,
						this.player.defense + this.animDelays[0]);
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 - 27,
						this.resources.clipHeight / 2 + 60,
						this.player.agility + this.animDelays[2]);
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 + 51,
						this.resources.clipHeight / 2 + 42,
						this.player.attackPower + this.animDelays[1]);
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 + 51,
						this.resources.clipHeight / 2 + 60,
						this.player.strength + this.animDelays[3]);
				// mode 0..3 highlights one of the four small buttons and redraws its icon
				// (itemIcons 11..14) over the highlight. Other values highlight nothing here.
				switch (this.mode) {
					case 0 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 - 75,
								this.resources.clipHeight / 2 + 40, 30, 15);
						graphics.drawImage(this.itemIcons[11],
								this.resources.clipWidth / 2 - 60,
								this.resources.clipHeight / 2 + 47, 3);
						break;
					}
					case 1 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 - 75,
								this.resources.clipHeight / 2 + 58, 30, 15);
						graphics.drawImage(this.itemIcons[12],
								this.resources.clipWidth / 2 - 60,
								this.resources.clipHeight / 2 + 65, 3);
						break;
					}
					case 2 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 + 3,
								this.resources.clipHeight / 2 + 40, 30, 15);
						graphics.drawImage(this.itemIcons[13],
								this.resources.clipWidth / 2 + 18,
								this.resources.clipHeight / 2 + 47, 3);
						break;
					}
					case 3 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 + 3,
								this.resources.clipHeight / 2 + 58, 30, 15);
						graphics.drawImage(this.itemIcons[14],
								this.resources.clipWidth / 2 + 18,
								this.resources.clipHeight / 2 + 65, 3);
					}
				}
				// exp minus the four animDelays bytes; it drops by one for each byte added above.
				this.drawNumber(graphics, this.extraImages[1],
						this.resources.clipWidth / 2 + 40,
						this.resources.clipHeight / 2 + 78,
						this.player.exp - this.animDelays[3]
								- this.animDelays[2] - this.animDelays[1]
								- this.animDelays[0]);
				// The popup is drawn on every level other than 1 until ready is set. blinkTick
				// steps 0, 1, 2, 0 once per draw and lifts the four marker sprites by that many
				// pixels.
				if (this.player.level != 1 && !this.ready) {
					if (this.blinkTick == 2) {
						this.blinkTick = 0;
					}
					else {
						++this.blinkTick;
					}
					this.resources.drawNineSlice(graphics, this.panelImage,
							this.resources.clipWidth / 2 - 80,
							this.resources.clipHeight / 2 - 24, 160, 48);
					String[] levelUpLines = {
							"\u606d\u559c\u60a8\u5347\u7ea7\u4e86\uff01\u6bcf",
							"\u5347\u4e00\u7ea7\u4f1a\u6709\u4e24\u4e2a\u989d",
							"\u5916\u5c5e\u6027\u70b9\uff0c\u6309\u5de6\u53f3",
							"\u65b9\u5411\u952e\u7531\u60a8\u81ea\u7531\u5206",
							"\u914d\uff0c\u795d\u60a8\u6e38\u620f\u6109\u5feb",
							""};
					graphics.setColor(16777215);
					// Two lines share one y. levelUpLines[level] is anchored BOTTOM|LEFT (36) and
					// ends at y. levelUpLines[level + 1] is anchored TOP|LEFT (20) and starts
					// there. level must stay within 0..4, because index level + 1 is read from a
					// six-entry array.
					graphics.drawString(levelUpLines[this.level],
							this.resources.clipWidth / 2 - 70,
							this.resources.clipHeight / 2, 36);
					graphics.drawString(levelUpLines[this.level + 1],
							this.resources.clipWidth / 2 - 70,
							this.resources.clipHeight / 2, 20);
					// Each 14x16 clip moves with its image, so the same top-left part of
					// attackImage shows while it bobs. The clip is restored to the full screen at
					// the end of the screen.
					graphics.setClip(this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 30
									- this.blinkTick, 14, 16);
					graphics.drawImage(this.attackImage,
							this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 30
									- this.blinkTick, 20);
					graphics.setClip(this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 48
									- this.blinkTick, 14, 16);
					graphics.drawImage(this.attackImage,
							this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 48
									- this.blinkTick, 20);
					graphics.setClip(this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 30
									- this.blinkTick, 14, 16);
					graphics.drawImage(this.attackImage,
							this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 30
									- this.blinkTick, 20);
					graphics.setClip(this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 48
									- this.blinkTick, 14, 16);
					graphics.drawImage(this.attackImage,
							this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 48
									- this.blinkTick, 20);
				}
				// Drawn last so the hoverIndex panel sits on top of everything else on this
				// screen.
				if (this.busy) {
					this.paintPanel(graphics, this.hoverIndex);
				}
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 3 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 70,
						this.resources.clipHeight / 2 - 90, 140, 180);
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 35,
						this.resources.clipHeight / 2 - 80, 70, 22);
				graphics.setColor(16777215);
				graphics.drawString("\u88c5\u5907",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 80 + 2, 17);
				int n = 0;
				while (n < 4) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 60,
							this.resources.clipHeight / 2 - 50 + n * 30, 30,
							22);
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 20,
							this.resources.clipHeight / 2 - 50 + n * 30, 80, 22);
					++n;
				}
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 60,
						this.resources.clipHeight / 2 - 50 + this.mode * 30,
						30, 22);
				n = 0;
				// equippedSkills holds one item id per slot, with -1 for empty. Ids above 95 draw
				// neither icon nor name. The highlight above reads mode 0..3 as the slot.
				while (n < this.player.equippedSkills.length) {
					if (this.player.equippedSkills[n] != -1) {
						if (this.player.equippedSkills[n] <= 95) {
							graphics.setClip(
									this.resources.clipWidth / 2 - 54,
									this.resources.clipHeight / 2 - 50 + n * 30,
									18, 30);
							// The strip holds one 18-pixel column per kind, so the image is
							// shifted left by (id / 4) * 18 and clipped to an 18x30 window. For id
							// 29 the kind is 7 and the shift is 126 pixels.
							graphics.drawImage(this.equipmentStrip,
									this.resources.clipWidth / 2 - 54
											- this.player.equippedSkills[n]
											/ 4 * 18,
									this.resources.clipHeight / 2 - 49 + n * 30,
									20);
						}
						// The clip is reset before the name is drawn, so the text is not cut to
						// the 18-pixel icon window.
						graphics.setClip(0, 0, this.resources.clipWidth,
								this.resources.clipHeight);
						if (this.player.equippedSkills[n] <= 95) {
							// For ids 0..95, id % 4 picks the name colour: 0 white, 1 green
							// 0x00FF00, 2 blue 0x0054FF, 3 violet 0xAE00FF. The kind id / 4 runs
							// 0..23 and selects the name string below.
							if (this.player.equippedSkills[n] % 4 == 0) {
								graphics.setColor(16777215);
							}
							else if (this.player.equippedSkills[n] % 4 == 1) {
								graphics.setColor(65280);
							}
							else if (this.player.equippedSkills[n] % 4 == 2) {
								graphics.setColor(21759);
							}
							else if (this.player.equippedSkills[n] % 4 == 3) {
								graphics.setColor(11403519);
							}
							switch (this.player.equippedSkills[n] / 4) {
								case 0 : {
									graphics.drawString(
											"\u7ea2\u7f28\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 1 : {
									graphics.drawString(
											"\u9525\u5929\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 2 : {
									graphics.drawString(
											"\u53cc\u5203\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 3 : {
									graphics.drawString(
											"\u65ad\u9b42\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 4 : {
									graphics.drawString(
											"\u87ba\u65cb\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 5 : {
									graphics.drawString(
											"\u4e7e\u5764\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 6 : {
									graphics.drawString(
											"\u725b\u89d2\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 7 : {
									graphics.drawString(
											"\u591c\u8760\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 8 : {
									graphics.drawString(
											"\u957f\u80dc\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 9 : {
									graphics.drawString(
											"\u72ec\u89d2\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 10 : {
									graphics.drawString(
											"\u767e\u7fce\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 11 : {
									graphics.drawString(
											"\u5929\u7f61\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 12 : {
									graphics.drawString(
											"\u94c1\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 13 : {
									graphics.drawString(
											"\u725b\u76ae\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 14 : {
									graphics.drawString(
											"\u56db\u5b9d\u978b",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 15 : {
									graphics.drawString(
											"\u72ec\u89d2\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 16 : {
									graphics.drawString(
											"\u9e92\u9e9f\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 17 : {
									graphics.drawString(
											"\u5929\u7f61\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 18 : {
									graphics.drawString(
											"\u76ae\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 19 : {
									graphics.drawString(
											"\u4eae\u94f6\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 20 : {
									graphics.drawString(
											"\u767e\u517d\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 21 : {
									graphics.drawString(
											"\u62dc\u5929\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 22 : {
									graphics.drawString(
											"\u7384\u5764\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
									break;
								}
								case 23 : {
									graphics.drawString(
											"\u5929\u7f61\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, 17);
								}
							}
						}
					}
					++n;
				}
				if (this.busy) {
					this.paintPanel(graphics, this.hoverIndex);
				}
				return;
			}
			case 4 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 70,
						this.resources.clipHeight / 2 - 90, 140, 180);
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 35,
						this.resources.clipHeight / 2 - 80, 70, 22);
				graphics.setColor(16777215);
				graphics.drawString("\u7269\u54c1",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 78, 17);
				int n = 0;
				while (n < 5) {
					for (int y = 0; y < 4; ++y) {
						this.resources.drawNineSlice(graphics,
								this.buttonImages[0],
								this.resources.clipWidth / 2 - 62 + n * 25,
								this.resources.clipHeight / 2 - 45 + y * 22, 24,
								20);
					}
					++n;
				}
				// The grid is 5 columns by 4 rows of 25x22 pixels; mode 7 selects column 2, row 1.
				// Cells use the same rule, so only the first 20 inventory entries land inside the
				// grid.
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 62 + this.mode % 5 * 25,
						this.resources.clipHeight / 2 - 45 + this.mode / 5 * 22,
						24, 20);
				int cell = 0;
				try {
					// inventory[cell] is {item id, count}, with id -1 marking an empty cell. Any
					// exception stops drawing the remaining cells without a message.
					while (cell < this.player.inventory.length) {
						if (this.player.inventory[cell][0] != -1) {
							if (this.player.inventory[cell][0] <= 95) {
								graphics.setClip(
										this.resources.clipWidth / 2 - 59 + cell
												% 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22 + 0, 18, 19);
								graphics.drawImage(this.equipmentStrip,
										this.resources.clipWidth / 2 - 59
												- this.player.inventory[cell][0]
												/ 4 * 18 + cell % 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22, 20);
							}
							else {
								graphics.setClip(
										this.resources.clipWidth / 2 - 59 + cell
												% 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22 + 0, 18, 19);
								// Ids above 95 use the strip columns after the 24 equipment
								// columns, shifted by (id / 6 + id % 6 + 8) * 18. For id 96 that
								// is (16 + 0 + 8) * 18 = 432, and for id 101 it is (16 + 5 + 8) *
								// 18 = 522. Screen 14 uses the same columns for its item n at 24 *
								// 18 + n * 18.
								graphics.drawImage(this.equipmentStrip, this.resources.clipWidth
										/ 2
										- 59
										- (this.player.inventory[cell][0] / 6
												+ this.player.inventory[cell][0]
												% 6 + 8)
										* 18 + cell % 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22, 20);
							}
							graphics.setClip(0, 0, this.resources.clipWidth,
									this.resources.clipHeight);
							// A count of 1 is not drawn. Larger counts are drawn 11 pixels down
							// inside the cell.
							if (this.player.inventory[cell][1] > 1) {
								this.drawNumber(graphics, this.extraImages[1],
										this.resources.clipWidth / 2 - 52 + cell
												% 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22 + 11,
										this.player.inventory[cell][1]);
							}
						}
						++cell;
					}
				}
				catch (Exception e) {}
				try {
					// Outside sellMode, a grey box (0x6C6B6B) shows the selected item's name,
					// coloured by id % 4 for ids 0..95. Ids 96..101 are always white, and other
					// ids above 95 leave the box empty. In sellMode the box shows player.gold and
					// an itemStats value instead.
					if (!this.sellMode) {
						if (this.player.inventory[this.mode][0] != -1) {
							graphics.setColor(7105387);
							graphics.fillRoundRect(
									this.resources.clipWidth / 2 - 65,
									this.resources.clipHeight / 2 + 55, 130,
									30, 5, 5);
							if (this.player.inventory[this.mode][0] <= 95) {
								if (this.player.inventory[this.mode][0] % 4 == 0) {
									graphics.setColor(16777215);
								}
								else if (this.player.inventory[this.mode][0] % 4 == 1) {
									graphics.setColor(65280);
								}
								else if (this.player.inventory[this.mode][0] % 4 == 2) {
									graphics.setColor(21759);
								}
								else if (this.player.inventory[this.mode][0] % 4 == 3) {
									graphics.setColor(11403519);
								}
								switch (this.player.inventory[this.mode][0] / 4) {
									case 0 : {
										graphics.drawString(
												"\u7ea2\u7f28\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 1 : {
										graphics.drawString(
												"\u9525\u5929\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 2 : {
										graphics.drawString(
												"\u53cc\u5203\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 3 : {
										graphics.drawString(
												"\u65ad\u9b42\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 4 : {
										graphics.drawString(
												"\u87ba\u65cb\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 5 : {
										graphics.drawString(
												"\u4e7e\u5764\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 6 : {
										graphics.drawString(
												"\u725b\u89d2\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 7 : {
										graphics.drawString(
												"\u591c\u8760\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 8 : {
										graphics.drawString(
												"\u957f\u80dc\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 9 : {
										graphics.drawString(
												"\u72ec\u89d2\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 10 : {
										graphics.drawString(
												"\u767e\u7fce\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 11 : {
										graphics.drawString(
												"\u5929\u7f61\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 12 : {
										graphics.drawString(
												"\u94c1\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 13 : {
										graphics.drawString(
												"\u725b\u76ae\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 14 : {
										graphics.drawString(
												"\u56db\u5b9d\u978b",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 15 : {
										graphics.drawString(
												"\u72ec\u89d2\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 16 : {
										graphics.drawString(
												"\u9e92\u9e9f\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 17 : {
										graphics.drawString(
												"\u5929\u7f61\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 18 : {
										graphics.drawString(
												"\u76ae\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 19 : {
										graphics.drawString(
												"\u4eae\u94f6\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 20 : {
										graphics.drawString(
												"\u767e\u517d\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 21 : {
										graphics.drawString(
												"\u62dc\u5929\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 22 : {
										graphics.drawString(
												"\u7384\u5764\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
										break;
									}
									case 23 : {
										graphics.drawString(
												"\u5929\u7f61\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, 17);
									}
								}
							}
							else {
								// Ids 96..101 each have a fixed white name. Higher ids leave the
								// box empty.
								if (this.player.inventory[this.mode][0] == 96) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5c0f\u74f6\u56de\u590d\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, 17);
								}
								else if (this.player.inventory[this.mode][0] == 97) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u4e2d\u74f6\u56de\u590d\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, 17);
								}
								else if (this.player.inventory[this.mode][0] == 98) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5927\u74f6\u56de\u590d\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, 17);
								}
								else if (this.player.inventory[this.mode][0] == 99) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5c0f\u74f6\u7518\u9732\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, 17);
								}
								else if (this.player.inventory[this.mode][0] == 100) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u4e2d\u74f6\u7518\u9732\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, 17);
								}
								else if (this.player.inventory[this.mode][0] == 101) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5927\u74f6\u7518\u9732\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, 17);
								}
							}
						}
					}
					else {
						graphics.setColor(0);
						graphics.fillRoundRect(
								this.resources.clipWidth / 2 - 65,
								this.resources.clipHeight / 2 + 45, 130, 40, 5,
								5);
						graphics.setColor(16777215);
						// Anchor 33 (HCENTER|BOTTOM) puts this line just above y. The line below
						// uses 17 (HCENTER|TOP) at the same y, giving two stacked lines.
						graphics.drawString(
								new StringBuffer("\u5f53\u524d\u91d1\u989d\uff1a").append(this.player.gold).toString(),
								this.resources.clipWidth / 2,
								this.resources.clipHeight / 2 + 65, 33);
						// Ids 0..95 show itemStats[id][7] / 2 with integer division, so 301 gives
						// 150. Ids 96..101 show the full value. The colour is set before the -1
						// test, so an empty cell (-1 is <= 95) sets a colour but draws no value.
						if (this.player.inventory[this.mode][0] <= 95) {
							if (this.player.inventory[this.mode][0] % 4 == 0) {
								graphics.setColor(16777215);
							}
							else if (this.player.inventory[this.mode][0] % 4 == 1) {
								graphics.setColor(65280);
							}
							else if (this.player.inventory[this.mode][0] % 4 == 2) {
								graphics.setColor(21759);
							}
							else if (this.player.inventory[this.mode][0] % 4 == 3) {
								graphics.setColor(11403519);
							}
							if (this.player.inventory[this.mode][0] != -1) {
								graphics.drawString(
										new StringBuffer("\u51fa\u552e\u4ef7\u683c\uff1a").append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][7] / 2)
												.toString(),
										this.resources.clipWidth / 2,
										this.resources.clipHeight / 2 + 65, 17);
							}
						}
						else if (this.player.inventory[this.mode][0] == 96
								|| this.player.inventory[this.mode][0] == 97
								|| this.player.inventory[this.mode][0] == 98
								|| this.player.inventory[this.mode][0] == 99
								|| this.player.inventory[this.mode][0] == 100
								|| this.player.inventory[this.mode][0] == 101) {
							graphics.setColor(16777215);
							graphics.drawString(
									new StringBuffer("\u51fa\u552e\u4ef7\u683c\uff1a").append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][7])
											.toString(),
									this.resources.clipWidth / 2,
									this.resources.clipHeight / 2 + 65, 17);
						}
					}
				}
				catch (Exception e) {}
				try {
					if (this.busy) {
						this.paintPanel(graphics, this.hoverIndex);
					}
				}
				catch (Exception e) {}
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 5 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				graphics.setColor(43263);
				graphics.drawString("\u5f53\u524d\u4efb\u52a1",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 80, 17);
				// Only the first matching line of this chain is shown. Each test pairs a player
				// flag with a board flag that must still be false. The two tests after the chain
				// are independent and add lines 30 and 60 pixels lower.
				if (this.player.paused && !this.board.ended) {
					graphics.drawString(
							"\u5bfb\u627e\u7518\u592b\u4eba\u548c\u963f\u6597\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, 17);
				}
				else if (this.player.interacted
						&& !this.board.questActive) {
					graphics.drawString(
							"\u627e\u56de\u8bf8\u845b\u4eae\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, 17);
				}
				else if (this.player.rareTrigger
						&& !this.board.metZhuge) {
					graphics.drawString(
							"\u8ffd\u56de\u5b59\u5c1a\u9999\u593a\u56de\u963f\u6597",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, 17);
				}
				else if (this.player.hitFlag
						&& !this.board.metLiubei) {
					graphics.drawString(
							"\u66ff\u75c5\u4eba\u4e70\u963f\u83ab\u897f",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, 17);
					graphics.drawString(
							"\u6797\u7cd6\u6d46\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50 + 30, 17);
				}
				else if (this.player.bossFlag
						&& !this.board.guanyuDone) {
					graphics.drawString(
							"\u6d88\u706d\u66f9\u4e15\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, 17);
				}
				else {
					graphics.drawString(
							"\u5f53\u524d\u6ca1\u6709\u4efb\u52a1\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, 17);
				}
				if (this.player.firstVisit
						&& !this.board.mapInitDone) {
					graphics.drawString(
							"\u5e2e\u8001\u4f2f\u627e\u5230\u5b9a\u4f4d\u73e0\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50 + 30, 17);
				}
				if (this.player.bossDefeated
						&& !this.board.mapBought) {
					graphics.drawString(
							new StringBuffer("\u5f97\u5230").append(this.player.bonusCount)
									.append("\u4e2a\u7cd6\u6d46").toString(),
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50 + 60, 17);
				}
				return;
			}
			case 6 : {
				// The three map images are loaded on first use and kept for later frames.
				this.levelMapImage = this.levelMapImage == null
						? this.resources.loadImage("LevelMapName")
						: this.levelMapImage;
				this.littleMapImage = this.littleMapImage == null
						? this.resources.loadImage("LittleMap")
						: this.littleMapImage;
				this.bossImage2 = this.bossImage2 == null
						? this.resources.loadImage("Cross")
						: this.bossImage2;
				try {
					// attrTable holds the pixel point of each map node, built once from the clip
					// size on the first draw. Later changes to clipWidth or clipHeight are not
					// picked up. Any exception is swallowed and leaves the fields null.
					this.attrTable = this.attrTable == null
							? (new int[][]{new int[0],
									{this.resources.clipWidth / 2 - 14,
											this.resources.clipHeight / 2 - 70},
									{this.resources.clipWidth / 2 - 14,
											this.resources.clipHeight / 2 - 15},
									{this.resources.clipWidth / 2 - 69,
											this.resources.clipHeight / 2 - 17},
									{this.resources.clipWidth / 2 - 69,
											this.resources.clipHeight / 2 + 39},
									{this.resources.clipWidth / 2 + 43,
											this.resources.clipHeight / 2 - 17},
									{this.resources.clipWidth / 2 + 43,
											this.resources.clipHeight / 2 + 39},
									{this.resources.clipWidth / 2 - 14,
											this.resources.clipHeight / 2 + 39},
									{this.resources.clipWidth / 2 - 14,
											this.resources.clipHeight / 2 + 97},
									{this.resources.clipWidth / 2 - 69,
											this.resources.clipHeight / 2 + 97}})
							: this.attrTable;
					this.actionFlags = this.actionFlags == null
							? new byte[]{0, 0, 5, 0}
							: this.actionFlags;
				}
				catch (Exception e) {}
				// cursorPosition is created once, from attrTable[stage], and keeps stage in
				// element 2. stage must be 1..9 on first draw: entry 0 of attrTable is an empty
				// array, so stage 0 throws here.
				this.cursorPosition = this.cursorPosition == null
						? (new int[]{this.attrTable[this.stage][0],
								this.attrTable[this.stage][1], this.stage})
						: this.cursorPosition;
				// animDelays is shared with screen 2, which reads indices 0..3. Each screen
				// creates its own array only when the field is null, so it must be set back to
				// null between the two screens. Otherwise screen 2 reads past this two-element
				// array.
				this.animDelays = this.animDelays == null
						? (new byte[]{1, 0}) : this.animDelays;
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 88,
						this.resources.clipHeight / 2 - 103, 176, 206);
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				graphics.drawImage(this.littleMapImage,
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2, 3);
				if (this.animDelays[1] == 0) {
					graphics.setClip(this.resources.clipWidth / 2 + 20,
							this.resources.clipHeight / 2 - 85, 80, 20);
					// levelMapImage is read as rows 20 pixels high. Row cursorPosition[2] - 1 is
					// shown through an 80x20 clip; for example, stage 3 shifts the image up 40
					// pixels.
					graphics.drawImage(
							this.levelMapImage,
							this.resources.clipWidth / 2 + 20,
							this.resources.clipHeight / 2 - 85
									- (this.cursorPosition[2] - 1) * 20, 20);
					// gameOver is set on every frame where the row above is drawn, that is,
					// whenever animDelays[1] is 0.
					this.gameOver = true;
					graphics.setClip(0, 0, this.resources.clipWidth,
							this.resources.clipHeight);
				}
				int n = 0;
				// The last entry of unlocked is not checked. For each false unlocked[n], a cross
				// is drawn at node n + 1, anchored by its bottom-left corner (36).
				while (n < this.board.unlocked.length - 1) {
					if (!this.board.unlocked[n]) {
						graphics.drawImage(this.bossImage2,
								this.attrTable[n + 1][0],
								this.attrTable[n + 1][1], 36);
					}
					++n;
				}
				try {
					// animDelays[0] picks the facing. At 0 the hero frame actionFlags[2] is drawn
					// normally, 10 pixels left of the cursor. Otherwise it is drawn mirrored and
					// placed by its right edge (anchor 40).
					if (this.animDelays[0] == 0) {
						this.resources.drawImageAnchored(graphics, this.player.heroImage,
								this.cursorPosition[0] - 10,
								this.cursorPosition[1],
								this.player.frameRects[this.actionFlags[2]][0],
								this.player.frameRects[this.actionFlags[2]][1],
								this.player.frameRects[this.actionFlags[2]][2],
								this.player.frameRects[this.actionFlags[2]][3], 36);
					}
					else {
						this.resources.drawImageMirrored(graphics, this.player.heroImage,
								this.cursorPosition[0]
										+ this.player.frameRects[this.actionFlags[2]][2],
								this.cursorPosition[1],
								this.player.frameRects[this.actionFlags[2]][0],
								this.player.frameRects[this.actionFlags[2]][2],
								this.player.frameRects[this.actionFlags[2]][3], 40);
					}
				}
				catch (Exception e) {}
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 7 : {
				this.drawSoundMenu(graphics);
				return;
			}
			case 8 : {
				this.drawHelp(graphics);
				return;
			}
			case 9 : {
				this.drawAbout(graphics);
				return;
			}
			case 10 : {
				// dialogText and dialogData are rebuilt on every frame for the current scene, so a
				// scene is edited by changing both arrays together. A scene number with no case
				// keeps whatever arrays the previous frame left.
				switch (this.player.dialogScene) {
					case 0 : {
						this.player.dialogText = new String[]{
								"\u5218\u5907\uff1a\u6211\u7231\u6d17\u6fa1~~\u76ae\u80a4",
								"\u597d\u597d~~\u54e6\u4e5f~~\u597d\u54c8\u76ae\uff01",
								"\u5f20\u98de\uff1a\u5927\u54e5\uff0c\u522b\u4e50\u4e86\uff0c",
								"\u66f9\u64cd\u90a3\u516b\u76ae\u5e26\u7740\u4ed6\u624b\u4e0b",
								"\u6765\u6536\u8d4c\u503a\u6765\u4e86...", "",
								"\u5218\u5907\uff1a\u8d4c\u503a\uff1f\u5565\u8d4c\u503a\uff1f", "",
								"\u5f20\u98de\uff1a\u6211\u9760\uff01\u4e00\u4e2a\u6708\u524d",
								"\uff0c\u4f60\u501f\u6211\u5341\u4e07\u4e24\u53bb\u8ddf\u4ed6",
								"\u63a8\u724c\u4e5d\uff0c\u7ed3\u679c\u4f60\u8f93\u7ed9\u4ed6",
								"\u4e00\u767e\u4e07\u4e24\uff0c\u5230\u73b0\u5728\u8fd8\u6ca1",
								"\u7ed9\u4ed6\u5462\uff01", "",
								"\u5218\u5907\uff1a\u2026\u2026\u8fd9\u548b\u529e\uff0c\u8fd9",
								"\u4e2a\u6708\u7684\u4fdd\u62a4\u8d39\u8fd8\u6ca1\u6536\u4e0a",
								"\u6765\u5462\uff01", "",
								"\u5f20\u98de\uff1a\u5927\u54e5\uff0c\u8981\u4e0d\u54b1\u4eec",
								"\u5f00\u6e9c\u5427\u2026\u2026",
								"\u5173\u7fbd\uff1a\u5c31\u662f\u5927\u54e5\uff0c\u73b0\u5728",
								"\u5317\u65b9\u7684\u751f\u610f\u8d8a\u6765\u8d8a\u4e0d\u597d",
								"\u505a\u4e86\uff0c\u54b1\u4eec\u53bb\u5357\u65b9\u53d1\u5c55", "",
								"\u5218\u5907\uff1a\uff08YY\u4e2d\uff09\u5357\u65b9\uff1f",
								"\u8c8c\u4f3cPLMM\u6bd4\u8f83\u591a\uff0c", "\u563f\u563f!!!", "",
								"\u5173\u7fbd\uff1a\u8ba9\u54b1\u4eec\u7684\u6253\u624b\u4e91",
								"\u4ed4\u66ff\u54b1\u4eec\u57ab\u540e\uff0c",
								"\u201c\u767d\u91d1\u6253\u624b\u201d\u7684\u79f0\u53f7\u4e5f",
								"\u4e0d\u662f\u767d\u53eb\u7684",
								"\u5218\u5907\uff1a\u6b63\u597d\u6211\u4e5f\u4e0d\u60f3\u8ba9",
								"\u8fd9\u4e2a\u5c0f\u767d\u8138\u548c\u6211\u53bb\u62a2",
								"PLMM~\u3002\u4e09\u5f1f\u4f60\u53bb\u901a\u77e5",
								"\u8d75\u4e91\u53eb\u4ed6\u57ab\u540e\uff0c\u4e8c\u5f1f\u4f60",
								"\u53bb\u4e70\u706b\u8f66\u7968\uff0c\u6211\u53bb\u8865\u8865",
								"\u5986\uff0c\u4e00\u4f1a\u8001\u738b\u7684\u9a74\u8089\u706b",
								"\u70e7\u94fa\u95e8\u524d\u96c6\u5408~", "",
								"\u5173\u7fbd\uff1a\u5927\u54e5\u8981\u4e0d\u6211\u548c\u4e09",
								"\u5f1f\u6362\u6362\u4efb\u52a1\u5427\uff0c\u5927\u5e74\u5e95",
								"\u4e86\u5c31\u7b97\u80e1\u54e5\u51fa\u9762\u4e86\u4f46\u7968",
								"\u8fd8\u662f\u4e0d\u592a\u597d\u641e\u5b9a\u3002\u3002\u3002",
								"\u5218\u5907\uff1a\u597d\u6b79\u4f60\u4e5f\u662f\u540d\u4eba",
								"\uff0c\u5229\u7528\u4e00\u4e0b\u4f60\u7684\u8eab\u4efd\u591a",
								"\u6df7\u4e24\u5f20\u7968\u51fa\u6765\u3002\u8fd9\u4e8b\u5c31",
								"\u8fd9\u4e48\u5b9a\u4e86\uff0c\u6563\u4f1a\u3002",
								"\u5173\u7fbd\uff1a\u6211\u9760\u8fd9\u56de\u6211\u53c8\u8981",
								"\u81ea\u5df1\u57ab\u94b1\u4e86\u3002\u3002\u3002"};
						this.player.dialogData = new byte[]{0, 2, 2, 0, 2, 2, 2, 0,
								0, 2, 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1};
						break;
					}
					case 1 : {
						this.player.dialogText = new String[]{
								"\u8d75\u4e91\uff1a\u8fd9\u5e74\u5934\u505a\u6253\u624b\u96be",
								"\uff0c\u505a\u4e2a\u51fa\u540d\u7684\u6253\u624b\u66f4\u96be",
								"\uff01\u6bcf\u6b21\u8001\u5927\u53bb\u7838\u4eba\u5bb6\u573a",
								"\u5b50\uff0c\u90fd\u8ba9\u6211\u5f53\u524d\u950b\uff0c\u53d7",
								"\u4f24\u770b\u90ce\u4e2d\u7684\u94b1\u4e5f\u4e0d\u7ed9\u62a5",
								"\uff0c\u6bcf\u6708\u7684\u5de5\u8d44\u90fd\u82b1\u5728\u533b",
								"\u836f\u8d39\u4e0a\u4e86\u3002", "", ""};
						this.player.dialogData = new byte[]{4, 4, 4, 4};
						break;
					}
					case 2 : {
						this.player.dialogText = new String[]{
								"\u5f20\u98de\uff1a\u5c0f\u767d\u8138\uff0c\u5c0f\u767d\u8138", "",
								"\u8d75\u4e91\uff1a\u98de\u54e5\u4f60\u662f\u6765\u7ed9\u6211",
								"\u9001\u5e74\u7ec8\u5956\u91d1\u7684\uff1f",
								"\u5f20\u98de\uff1a\u9760\uff0c\u4e0b\u534a\u5e74\u7ecf\u6d4e",
								"\u5371\u673a\u95f9\u5f97\u6211\u628a\u8089\u94fa\u548c\u5178",
								"\u5f53\u884c\u90fd\u5173\u4e86\uff0c\u73b0\u5728\u9e21\u8089",
								"\u90fd\u4e0d\u6562\u5403\u4e86\u8fd8\u5e74\u7ec8\u5956\u91d1",
								"\u5462\u3002\u3002", "",
								"\u8bf4\u70b9\u6b63\u4e8b\uff0c\u8001\u5927\u8bf4\u7ed9\u4f60",
								"\u4e00\u4e2a\u5149\u5b97\u201c\u5996\u201d\u7956\uff0c\u626c",
								"\u540d\u7acb\u201c\u7897\u201d\uff0c\u540d\u5782\u5343",
								"\u201c\u5c4e\u201d\u7684\u597d\u673a\u4f1a~",
								"\u8d75\u4e91\uff1a\u6ca1\u94b1\u5565\u4e5f\u522b\u63d0\u3002", "",
								"\u5f20\u98de\uff1a\u4e8c\u54e5\u8bf4\u4e86\u4f60\u8981\u662f",
								"\u4e0d\u613f\u610f\uff0c\u5c31\u53bb\u66ff\u4ed6\u6392\u961f",
								"\u4e70\u706b\u8f66\u7968\u53bb\uff01\uff01\uff01", "",
								"\u8d75\u4e91\uff1a\u6211\u5c31\u6ca1\u6709\u5176\u4ed6\u9009",
								"\u62e9\u4e86\u5417\uff1f",
								"\u5f20\u98de\uff1a\u6069\u3002\u3002\u3002\u597d\u50cf\u662f",
								"\u6709\uff0c\u5149\u5b97\u201c\u5996\u201d\u7956\u3001\u626c",
								"\u540d\u7acb\u201c\u7897\u201d\u3001\u540d\u5782\u5343",
								"\u201c\u5c4e\u201d\u4f60\u9009\u54ea\u4e00\u4e2a\uff1f",
								"\u8d75\u4e91\uff1a\u54ce\uff0c\u8fd9\u90fd\u4ec0\u4e48\u6c5f",
								"\u6e56\u554a\uff0c\u4e0b\u624b\u5fd2\u9ed1\u4e86\uff01\u98de",
								"\u54e5\u4f60\u8981\u662f\u660e\u5e74\u4e0d\u6210\u5df4\u83f2",
								"\u7279\u6211\u73b0\u5728\u5c31\u78d5\u6b7b\u5728\u8fd9\u3002",
								"\u5f20\u98de\uff1a\u5df4\u83f2\u7279\uff1f\u80fd\u5403\u5417", "\uff1f",
								"\u8d75\u4e91\uff1a\uff08\u5077\u5077\u5730\u653e\u51fa\u4e86",
								"\u9119\u89c6\u7684\u773c\u795e\uff09",
								"\u5f20\u98de\uff1a\u8bf4\u8bf4\u6b63\u4e8b\u5427\uff0c\u66f9",
								"\u64cd\u6765\u54b1\u4eec\u5730\u76d8\u6536\u4fdd\u62a4\u8d39",
								"\u5df2\u7ecf\u6253\u5230\u54b1\u4eec\u5bb6\u95e8\u53e3\u4e86",
								"\uff0c\u8fd8\u8bf4\u8981\u628a\u4f60\u5bb6\u5c0f\u59e8\u5b50",
								"\u62b5\u5230\u7fe0\u82b1\u697c\u53bb\u505aJ\uff0c\u4f60",
								"\u770b\u8fd9\u4e8b\u548b\u6574\u3002",
								"\u8d75\u4e91\uff1a\u5929\u8981\u4e0b\u96e8\uff0c\u5a18\u8981",
								"\u5ac1\u4eba\u3002\u3002\u3002\u968f\u5979\u4eec\u53bb\u5427",
								"\u5f20\u98de\uff1a\u4f60\u6709\u79cd\u518d\u8bf4\u4e00\u904d", "\uff1f",
								"\u8d75\u4e91\uff1a\u66f9\u64cd\u4f60\u6b3a\u4eba\u592a\u751a",
								"\u8001\u5a18\u548c\u4f60\u62fc\u4e86",
								"\u5f20\u98de\uff1a\u4f60\u8fd8\u662f\u5148\u719f\u6089\u719f",
								"\u6089,\u62db\u5f0f\u5427\uff01\u6211\u6765\u7ed9\u4f60", "\u628a\u628a\u5173", "",
								"\u9996\u5148\u8bf7\u63096\u952e\uff0c\u6216\u53f3\u65b9",
								"\u5411\u952e\u63a7\u5236\u5411\u53f3\u79fb\u52a8"};
						this.player.dialogData = new byte[]{2, 4, 2, 2, 2, 2, 2, 4, 2,
								2, 4, 2, 2, 4, 4, 2, 4, 2, 2, 2, 4, 2, 4, 2, 2, 2};
						break;
					}
					case 3 : {
						this.player.dialogText = new String[]{
								"\u5582\uff0c\u542c\u6211\u53e3\u4ee4\uff01",
								"\u73b0\u5728\uff0c\u6309\u53f3\u65b9\u5411\u952e",
								"\u6216\u8005\u63096\u952e\uff0c\u63a7\u5236",
								"\u5411\u53f3\u79fb\u52a8\uff01"};
						this.player.dialogData = new byte[]{2, 2};
						break;
					}
					case 4 : {
						this.player.dialogText = new String[]{
								"\u5f88\u597d\uff0c\u5f88\u4e0d\u9519~",
								"\u73b0\u5728\uff0c\u6309\u5de6\u65b9\u5411\u952e",
								"\u6216\u8005\u63094\u952e\uff0c\u63a7\u5236",
								"\u5411\u5de6\u79fb\u52a8\uff01"};
						this.player.dialogData = new byte[]{2, 2};
						break;
					}
					case 5 : {
						this.player.dialogText = new String[]{
								"\u5b8c\u6210\u7684\u5f88\u597d~",
								"\u8bf7\u6309\u4e0a\u65b9\u5411\u952e",
								"\u6216\u8005\u63092\u952e\uff0c\u63a7\u5236",
								"\u5411\u4e0a\u8df3\u8dc3\uff01",
								"\u671f\u95f4\u914d\u54084\u53f7\u952e6\u53f7\u952e",
								"\u6216\u5de6\u53f3\u65b9\u5411\u952e",
								"\u6765\u63a7\u5236\u8df3\u8dc3\u7684\u65b9\u5411", ""};
						this.player.dialogData = new byte[]{2, 2, 2, 2};
						break;
					}
					case 6 : {
						this.player.dialogText = new String[]{
								"\u6069\uff0c\u57fa\u672c\u7684\u79fb\u52a8\u5df2",
								"\u7ecf\u5927\u4f53\u638c\u63e1\u4e86\uff01",
								"\u73b0\u5728\u8981\u6559\u4f60\u5982\u4f55\u5bf9",
								"\u4ed8\u90a3\u4e9b\u602a\u7269\uff01",
								"\u4f60\u53ef\u4ee5\u901a\u8fc7\u6309\u4e2d\u952e",
								"\u6216\u8005\u6570\u5b57\u952e5\u6765\u53d1",
								"\u52a8\u653b\u51fb\uff01", "",
								"\u62ff\u524d\u9762\u7684\u602a\u7269\u7ec3\u7ec3",
								"\u624b\u5427\uff01"};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2};
						break;
					}
					case 7 : {
						this.player.dialogText = new String[]{
								"\u770b\u6765\u4f60\u5df2\u7ecf\u5b66\u4f1a\u57fa\u672c",
								"\u653b\u51fb\u4e86~",
								"\u73b0\u5728\u5c31\u6765\u5b66\u4e60\u8fde\u51fb\uff01", "",
								"\u4f60\u53ef\u4ee5\u901a\u8fc7\u8fde\u7eed\u6309\u4e2d\u952e",
								"\u6216\u8005\u6570\u5b57\u952e5\u6765\u53d1",
								"\u52a8\u8fde\u51fb\uff01", "",
								"\u4e0a\u5427\uff01\u6740\u6b7b\u90a3\u4e9b\u602a\u7269\uff01", ""};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2};
						break;
					}
					case 8 : {
						this.player.dialogText = new String[]{
								"\u653b\u51fb\u7684\u5b66\u4e60\u6211\u4eec\u5c31",
								"\u5230\u8fd9\u91cc\uff01",
								"\u73b0\u5728\u6765\u5b66\u4e60\u4f60\u7684\u7279",
								"\u6b8a\u6280\u80fd\uff01",
								"\u4f60\u4e00\u5171\u67095\u4e2d\u7279\u6b8a",
								"\u6280\u80fd\uff0c\u5206\u522b\u662f\uff1a",
								"\u82b1\uff0c\u5723\uff0c\u98ce\uff0c\u6708\uff0c\u9e1f", "",
								"\u5f53\u6280\u80fd\u8db3\u591f\u65f6\uff0c",
								"\u6309\u6570\u5b57\u952e9\u6765\u53d1\u52a8\uff01",
								"\u73b0\u5728\u5c31\u8bd5\u8bd5\u5427\uff01", ""};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2, 2};
						break;
					}
					case 9 : {
						this.player.dialogText = new String[]{
								"\u5df2\u7ecf\u5b66\u5b8c\u5fc5\u6740\u7684\u65bd",
								"\u653e\u4e86\uff0c\u73b0\u5728\u6559\u4f60\u5207",
								"\u6362\u7279\u6b8a\u6280\u80fd\u7684\u7c7b\u578b\uff01", "",
								"\u6b65\u9aa4\u5f88\u7b80\u5355\uff0c",
								"\u53ea\u9700\u8981\u6309\u6570\u5b57\u952e",
								"7\uff0c\u5c31\u53ef\u4ee5\u8f7b\u677e",
								"\u5207\u6362\u7c7b\u578b\u4e86\uff01",
								"\u8bd5\u8bd5\u770b\u5427\uff01", ""};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2};
						break;
					}
					case 10 : {
						this.player.dialogText = new String[]{
								"\u73b0\u5728\u6211\u4eec\u6765\u8c08\u8c08\u88c5\u5907",
								"\uff0c\u602a\u7269\u6b7b\u4ea1\u968f\u5373\u6389\u88c5",
								"\u5907\uff0c\u6309\u4e0b\u65b9\u5411\u952e\u62168",
								"\u53f7\u952e\u6361\u62fe\u5730\u4e0a\u7684\u7269\u54c1",
								"\uff0c\u4f60\u6361\u5230\u4e86\u5417\uff1f\uff0c\u6ca1",
								"\u6361\u5230\u4e5f\u4e0d\u8981\u7070\u5fc3\u4e00\u4f1a",
								"\u5c31\u4f1a\u6709\u5f97", ""};
						this.player.dialogData = new byte[]{2, 2, 2, 2};
						break;
					}
					case 11 : {
						this.player.dialogText = new String[]{
								"\u6361\u4e86\u4e1c\u897f\u8bb0\u5f97\u8981\u4f7f\u7528",
								"\u554a\uff0c\u6309\u53f3\u8f6f\u952e\u5f00\u542f\u529f",
								"\u80fd\u83dc\u5355\u3002\u9009\u62e9\u7269\u54c1\u9879",
								"\u6309\u4e2d\u952e\u6216\u4e94\u53f7\u952e\u3002\u9009",
								"\u62e9\u8981\u7528\u7684\u7269\u54c1\uff0cOk\uff0c",
								"\u6210\u529f\u4e86\u3002\u8fd9\u6837\u6211\u4eec\u5c31",
								"\u6709\u673a\u4f1a\u6d88\u706d\u66f4\u591a\u7684\u654c",
								"\u4eba\u4e86\u3002\u5f88\u7b80\u5355\u628a\uff01"};
						this.player.dialogData = new byte[]{2, 2, 2, 2};
						break;
					}
					case 12 : {
						this.player.dialogText = new String[]{
								"\u4e0b\u9762\u6211\u4eec\u8c08\u8c08\u5347\u7ea7\uff0c",
								"\u6bcf\u5347\u4e00\u7ea7\u90fd\u4f1a\u6709\u56db",
								"\u70b9\u81ea\u7531\u70b9\u6570\u53ef\u4f9b\u60a8",
								"\u4e3a\u4e3b\u89d2\u5206\u914d\u80fd\u529b\u3002",
								"\u529b\u91cf\u662f\u589e\u52a0\u653b\u51fb\u529b",
								"\uff0c\u8010\u529b\u589e\u52a0\u9632\u5fa1\u529b",
								"\uff0c\u4f53\u8d28\u589e\u52a0\u6c14\u8840\u4e0a",
								"\u9650\uff0c\u7cbe\u7ec3\u589e\u52a0\u6280\u80fd",
								"\u4e0a\u9650\u3002\u5206\u914d\u597d\u4ee5\u540e",
								"\u6309\u786e\u5b9a\u952e\u5b8c\u6210\u3002"};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2};
						break;
					}
					case 13 : {
						this.player.dialogText = new String[]{
								"\u6700\u540e\u5728\u6559\u4e9b\u5b9e\u7528\u7684",
								"\uff0c\u4e3b\u89d2\u6361\u5230\u7269\u54c1\u540e",
								"\u53ef\u4ee5\u6309\u53f3\u8f6f\u952e\u9009\u62e9",
								"\u6301\u6709\u7269\u54c1\u91cc\u67e5\u627e\u548c",
								"\u4f7f\u7528\uff0c\u4e0d\u60f3\u8981\u7684\u8bdd",
								"\u53ef\u4ee5\u5230\u6751\u91cc\u5356\u7ed9\u5546",
								"\u4eba\uff0c\u4f60\u8981\u77e5\u9053\u94b1\u53ef",
								"\u662f\u7528\u5904\u5f88\u5927\u7684"};
						this.player.dialogData = new byte[]{2, 2, 2, 2};
						break;
					}
					case 14 : {
						this.player.dialogText = new String[]{
								"\u6709\u4e86\u6781\u54c1\u88c5\u5907\uff0c\u548c",
								"\u9ad8\u7b49\u7ea7\u9000\u51fa\u4e4b\u540e\u518d",
								"\u6b21\u8fdb\u5165\uff0c\u786e\u4ece\u5934\u5f00",
								"\u59cb\uff0c\u662f\u4e0d\u662f\u5f88\u90c1\u95f7\u5462\uff1f",
								"\u60f3\u8981\u89e3\u51b3\u8fd9\u4e2a\u95ee\u9898\uff0c",
								"\u4f60\u53ef\u4ee5\u5728\u7687\u5bab\u5916\u627e",
								"\u5230\u5b58\u50a8NPC",
								"\u9009\u62e9\u5b58\u50a8\u8fdb\u5ea6\uff0c",
								"\u8fd9\u6837\u4f60\u5c31\u53ef\u4ee5\u628a",
								"\u5f53\u524d\u7684\u8fdb\u5ea6\u50a8\u5b58\u4e0b",
								"\u6765\uff0c\u4e0b\u6b21\u8fdb\u5165\u7684\u65f6\u5019",
								"\u53ea\u9700\u8981\u5728\u4e3b\u83dc\u5355\u6216\u8005",
								"\u5de6\u952e\u83dc\u5355\u4e2d\u9009\u62e9\u7ee7\u7eed",
								"\u6e38\u620f\u6216\u8bfb\u53d6\u8fdb\u5ea6\uff0c",
								"\u7136\u540e\u9009\u62e9\u76f8\u5e94\u7684\u5b58",
								"\u6863\uff0c\u5c31\u53ef\u4ee5\u7ee7\u7eed\u6e38\u620f",
								"\u5566\uff01", ""};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2, 2, 2, 2, 2};
						break;
					}
					case 15 : {
						this.player.dialogText = new String[]{
								"\u597d\u5566\uff0c\u5148\u6559\u4f60\u8fd9\u4e48",
								"\u591a\u5427\uff01",
								"\u8fd9\u4e2a\u4e16\u754c\u662f\u9700\u8981\u4f60",
								"\u53bb\u6162\u6162\u63a2\u7d22\u7684\uff01",
								"\u5411\u524d\u51b2\u5427\uff01",
								"\u5728\u5730\u56fe\u7684\u5c3d\u5934\uff0c",
								"\u6709\u4e00\u4e2a\u7ea2\u8272\u7684\u7bad\u5934\uff0c",
								"\u90a3\u91cc\u4fbf\u662f\u901a\u5f80\u4e0b\u4e00",
								"\u4e2a\u5730\u70b9\u7684\u4f20\u9001\u5904\uff0c",
								"\u4f60\u53ef\u4ee5\u901a\u8fc7\u7ad9\u5728\u4f20",
								"\u9001\u70b9\u7684\u4e0a\u65b9\uff0c\u5e76\u4e14\u6309",
								"\u4e0b\u65b9\u5411\u952e\u4e0b\uff0c\u6765\u8fdb\u5165",
								"\u573a\u666f\u9009\u62e9\u83dc\u5355\uff0c",
								"\u5728\u573a\u666f\u9009\u62e9\u83dc\u5355\u4e2d\uff0c",
								"\u4f60\u53ef\u4ee5\u6309\u65b9\u5411\u952e\u6765",
								"\u9009\u62e9\u60f3\u8981\u53bb\u7684\u5730\u65b9\uff0c",
								"\u5e76\u4e14\u6309\u4e2d\u952e\u6765\u8fdb\u5165",
								"\u8be5\u573a\u666f\uff01"};
						this.player.dialogData = new byte[]{2, 2, 2, 2, 2, 2, 2, 2, 2};
						break;
					}
					case 16 : {
						this.player.dialogText = new String[]{
								"\u57fa\u672c\u4e0a\u90fd\u6559\u5b8c\u4e86\uff0c\u8d76",
								"\u7d27\u6309\u53f3\u8f6f\u952e\u9009\u62e9\u4efb\u52a1",
								"\u4fe1\u606f\u67e5\u770b\u4e00\u4e0b\u4e0b\u4e00\u6b65",
								"\u7684\u52a8\u5411\u3002\u660e\u767d\u4e86\u5c31\u8d76",
								"\u7d27\u53bb\u5b8c\u6210\u8001\u5927\u4ea4\u7ed9\u7684",
								"\u4efb\u52a1\u53bb\u5427~"};
						this.player.dialogData = new byte[]{2, 2, 2};
						break;
					}
				}
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				// Same two-line trick as the other dialogue boxes: the line at dialogScroll sits
				// above y (anchor 36) and the one at dialogScroll + 1 sits below it (anchor 20).
				// dialogScroll must therefore stay at most dialogText.length - 2.
				graphics.drawString(
						this.player.dialogText[this.player.dialogScroll],
						45,
						this.resources.clipHeight - 24, 36);
				graphics.drawString(
						this.player.dialogText[this.player.dialogScroll + 1],
						45,
						this.resources.clipHeight - 24, 20);
				// dialogData is indexed by dialogPos, separately from dialogScroll, and holds one
				// face code per line pair. Codes 0, 1, 2 and 4 draw npcImages[1], [3], [2] and
				// [4]. Code 3 or any other value draws no face.
				switch (this.player.dialogData[this.player.dialogPos]) {
					case 0 : {
						graphics.drawImage(
								this.board.npcImages[1],
								4,
								this.resources.clipHeight - 44, 0);
						break;
					}
					case 1 : {
						graphics.drawImage(
								this.board.npcImages[3],
								4,
								this.resources.clipHeight - 44, 0);
						break;
					}
					case 2 : {
						graphics.drawImage(
								this.board.npcImages[2],
								4,
								this.resources.clipHeight - 44, 0);
						break;
					}
					case 4 : {
						graphics.drawImage(
								this.board.npcImages[4],
								4,
								this.resources.clipHeight - 44, 0);
					}
				}
				// The marker at the bottom right bobs up to 2 pixels as blinkTick cycles 0..2. Its
				// clip is a 14x10 window, and the image is anchored BOTTOM|RIGHT (40) at the
				// clip's right edge.
				if (this.blinkTick == 2) {
					this.blinkTick = 0;
				}
				else {
					++this.blinkTick;
				}
				graphics.setClip(
						this.resources.clipWidth - 19,
						this.resources.clipHeight - 15 - this.blinkTick, 14, 10);
				graphics.drawImage(
						this.attackImage,
						this.resources.clipWidth - 5,
						this.resources.clipHeight - 5 - this.blinkTick, 40);
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 11 : {
				// This screen uses lives as a frame counter. Calls 1..9 clear the screen to black.
				// On the tenth call the counter is reset to 0, event 10 is raised and board.loaded
				// is cleared. posX is set to 250 on every one of these frames.
				this.player.posX = 250;
				++this.lives;
				if (this.lives < 10) {
					graphics.setColor(0);
					graphics.fillRect(0, 0, this.resources.clipWidth,
							this.resources.clipHeight);
				}
				else {
					this.lives = 0;
					this.player.eventActive = true;
					this.player.eventId = 10;
					this.board.loaded = false;
				}
				return;
			}
			case 12 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				// dialogFaces[cameraX] selects the face. Values 1..6 show dialogLines from
				// scrollOffset with npcImages 1, 3, 0, 4, 2 and 5. Value 0 shows dialogSpeakers
				// from scrollY with npcImages[6]. Any other value leaves the box without text.
				if (this.board.dialogFaces[this.board.cameraX] == 1
						|| this.board.dialogFaces[this.board.cameraX] == 2
						|| this.board.dialogFaces[this.board.cameraX] == 3
						|| this.board.dialogFaces[this.board.cameraX] == 4
						|| this.board.dialogFaces[this.board.cameraX] == 5
						|| this.board.dialogFaces[this.board.cameraX] == 6) {
					graphics.setColor(16777215);
					graphics.drawString(
							this.board.dialogLines[this.board.scrollOffset],
							50,
							this.resources.clipHeight - 48 + 24, 36);
					graphics.drawString(
							this.board.dialogLines[this.board.scrollOffset + 1],
							50,
							this.resources.clipHeight - 48 + 24, 20);
				}
				switch (this.board.dialogFaces[this.board.cameraX]) {
					case 1 : {
						graphics.drawImage(
								this.board.npcImages[1],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 2 : {
						graphics.drawImage(
								this.board.npcImages[3],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 3 : {
						graphics.drawImage(
								this.board.npcImages[0],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 4 : {
						graphics.drawImage(
								this.board.npcImages[4],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 5 : {
						graphics.drawImage(
								this.board.npcImages[2],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 6 : {
						graphics.drawImage(
								this.board.npcImages[5],
								4,
								this.resources.clipHeight - 48 + 4, 0);
					}
				}
				if (this.board.dialogFaces[this.board.cameraX] == 0) {
					graphics.setColor(16777215);
					graphics.drawString(
							this.board.dialogSpeakers[this.board.scrollY],
							50,
							this.resources.clipHeight - 48 + 24, 36);
					graphics.drawString(
							this.board.dialogSpeakers[this.board.scrollY + 1],
							50,
							this.resources.clipHeight - 48 + 24, 20);
					graphics.drawImage(
							this.board.npcImages[6],
							4,
							this.resources.clipHeight - 48 + 4, 0);
				}
				if (this.blinkTick == 2) {
					this.blinkTick = 0;
				}
				else {
					++this.blinkTick;
				}
				graphics.setClip(
						this.resources.clipWidth - 19,
						this.resources.clipHeight - 15 - this.blinkTick, 14, 10);
				graphics.drawImage(
						this.attackImage,
						this.resources.clipWidth - 19 + 14,
						this.resources.clipHeight - 5 - this.blinkTick, 40);
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 13 : {
				this.menuLabels = this.menuLabels == null
						? (new String[]{"\u8d2d\u4e70",
								"\u51fa\u552e", "\u53d6\u6d88"})
						: this.menuLabels;
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 35,
						this.resources.clipHeight / 2 - 54, 70, 100);
				graphics.setColor(43263);
				int n = 0;
				while (n < 3) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 25,
							this.resources.clipHeight / 2 - 45 + n * 30, 50, 22);
					graphics.drawString(this.menuLabels[n],
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 43 + n * 30, 17);
					++n;
				}
				// This menu uses mapLevel, not mode, as the selected row, and it must be 0..2.
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 25,
						this.resources.clipHeight / 2 - 45 + this.mapLevel
								* 30, 50, 22);
				graphics.setColor(16777215);
				graphics.drawString(this.menuLabels[this.mapLevel],
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 43 + this.mapLevel
								* 30, 17);
				return;
			}
			case 14 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				int n = 0;
				while (n < 6) {
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 75,
							this.resources.clipHeight / 2 - 90 + n * 22, 20, 20);
					this.resources.drawNineSlice(graphics,
							this.buttonImages[0],
							this.resources.clipWidth / 2 - 45,
							this.resources.clipHeight / 2 - 90 + n * 22, 120,
							20);
					++n;
				}
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 75,
						this.resources.clipHeight / 2 - 90 + this.mode * 22,
						20, 20);
				n = 0;
				// Rows list ids 96..101: itemNames[n], price itemStats[n + 96][7], and strip
				// column 24 + n.
				while (n < 6) {
					graphics.setClip(this.resources.clipWidth / 2 - 74,
							this.resources.clipHeight / 2 - 90, 18, 150);
					graphics.drawImage(
							this.equipmentStrip,
							this.resources.clipWidth / 2 - 74 - 24 * 18 - n
									* 18,
							this.resources.clipHeight / 2 - 91 + n * 22, 20);
					graphics.setColor(255, 255, 255);
					graphics.setClip(this.resources.clipWidth / 2 - 56,
							this.resources.clipHeight / 2 - 90,
							this.resources.clipWidth / 2 + 56, 150);
					graphics.drawString(
							this.itemTable.itemNames[n],
							this.resources.clipWidth / 2 + 3,
							this.resources.clipHeight / 2 - 89 + n * 22, 17);
					graphics.drawString(
							new StringBuffer().append(this.itemTable.itemStats[n + 96][7]).toString(),
							this.resources.clipWidth / 2 + 50,
							this.resources.clipHeight / 2 - 89 + n * 22, 17);
					graphics.setClip(0, 0, this.resources.clipWidth,
							this.resources.clipHeight);
					graphics.setColor(16777215);
					graphics.drawLine(
							this.resources.clipWidth / 2 - 80,
							this.resources.clipHeight / 2 + 42,
							this.resources.clipWidth / 2 + 80,
							this.resources.clipHeight / 2 + 42);
					graphics.drawLine(
							this.resources.clipWidth / 2 - 80,
							this.resources.clipHeight / 2 + 42 + 25,
							this.resources.clipWidth / 2 + 80,
							this.resources.clipHeight / 2 + 42 + 25);
					graphics.setColor(16777215);
					// mode 0..2 shows itemStats[mode + 96][8], and mode 3..5 shows itemStats[mode
					// + 96][9]. Anything else shows only the player.gold line.
					if (this.mode < 3) {
						graphics.drawString(
								new StringBuffer(
										"\u56de\u590dHP\uff1a").append(this.itemTable.itemStats[this.mode + 96][8]).toString(),
								this.resources.clipWidth / 2,
								this.resources.clipHeight / 2 + 42 + 3, 17);
					}
					else if (this.mode < 6) {
						graphics.drawString(
								new StringBuffer(
										"\u56de\u590dMP\uff1a").append(this.itemTable.itemStats[this.mode + 96][9]).toString(),
								this.resources.clipWidth / 2,
								this.resources.clipHeight / 2 + 42 + 3, 17);
					}
					graphics.drawString(
							new StringBuffer("\u91d1\u5e01\uff1a").append(this.player.gold).toString(),
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 + 42 + 28, 17);
					++n;
				}
				graphics.setClip(0, 0, 121, 111);
				if (this.busy) {
					this.paintPanel(graphics, this.hoverIndex);
				}
				return;
			}
			case 15 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				graphics.drawString(
						this.config.lines[this.config.marker],
						45,
						this.resources.clipHeight - 48 + 24, 36);
				graphics.drawString(
						this.config.lines[this.config.marker + 1],
						45,
						this.resources.clipHeight - 48 + 24, 20);
				// config.lineStyles[spare] picks config.images 0 or 1. Other styles draw no face.
				// config.marker indexes the line pair, so marker + 1 must exist.
				switch (this.config.lineStyles[this.config.spare]) {
					case 0 : {
						graphics.drawImage(
								this.config.images[0],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 1 : {
						graphics.drawImage(
								this.config.images[1],
								4,
								this.resources.clipHeight - 48 + 4, 0);
					}
				}
				return;
			}
			case 16 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				graphics.drawString(
						this.config.lines[this.config.marker],
						45,
						this.resources.clipHeight - 48 + 24, 36);
				graphics.drawString(
						this.config.lines[this.config.marker + 1],
						45,
						this.resources.clipHeight - 48 + 24, 20);
				switch (this.config.lineStyles[this.config.spare]) {
					case 0 : {
						graphics.drawImage(
								this.config.images[0],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 1 : {
						graphics.drawImage(
								this.config.images[1],
								4,
								this.resources.clipHeight - 48 + 4, 0);
					}
				}
				return;
			}
			case 17 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				graphics.drawString(
						this.config.lines[this.config.marker],
						45,
						this.resources.clipHeight - 48 + 24, 36);
				graphics.drawString(
						this.config.lines[this.config.marker + 1],
						45,
						this.resources.clipHeight - 48 + 24, 20);
				// Styles 0, 2, 3 and 4 map to npcImages 4, 1, 2 and 3. Style 1 draws no face.
				switch (this.config.lineStyles[this.config.spare]) {
					case 0 : {
						graphics.drawImage(
								this.board.npcImages[4],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 2 : {
						graphics.drawImage(
								this.board.npcImages[1],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 3 : {
						graphics.drawImage(
								this.board.npcImages[2],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 4 : {
						graphics.drawImage(
								this.board.npcImages[3],
								4,
								this.resources.clipHeight - 48 + 4, 0);
					}
				}
				return;
			}
			case 18 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				graphics.drawString(
						this.config.lines[this.config.marker],
						45,
						this.resources.clipHeight - 48 + 24, 36);
				graphics.drawString(
						this.config.lines[this.config.marker + 1],
						45,
						this.resources.clipHeight - 48 + 24, 20);
				// Faces depend on stage. Stages 3 and 7 allow image 0 only, 5 and 8 allow 0..1, 4
				// allows 0..2, and 6 allows 0..3. Other stages draw none.
				switch (this.stage) {
					case 3 : {
						switch (this.config.lineStyles[this.config.spare]) {
							case 0 : {
								graphics.drawImage(
										this.config.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 4 : {
						switch (this.config.lineStyles[this.config.spare]) {
							case 0 : {
								graphics.drawImage(
										this.config.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.config.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 2 : {
								graphics.drawImage(
										this.config.images[2],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 5 : {
						switch (this.config.lineStyles[this.config.spare]) {
							case 0 : {
								graphics.drawImage(
										this.config.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.config.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 6 : {
						switch (this.config.lineStyles[this.config.spare]) {
							case 0 : {
								graphics.drawImage(
										this.config.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.config.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 2 : {
								graphics.drawImage(
										this.config.images[2],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 3 : {
								graphics.drawImage(
										this.config.images[3],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 7 : {
						switch (this.config.lineStyles[this.config.spare]) {
							case 0 : {
								graphics.drawImage(
										this.config.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 8 : {
						switch (this.config.lineStyles[this.config.spare]) {
							case 0 : {
								graphics.drawImage(
										this.config.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.config.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
					}
				}
				if (this.blinkTick == 2) {
					this.blinkTick = 0;
				}
				else {
					++this.blinkTick;
				}
				graphics.setClip(
						this.resources.clipWidth - 19,
						this.resources.clipHeight - 15 - this.blinkTick, 14, 10);
				graphics.drawImage(
						this.attackImage,
						this.resources.clipWidth - 19 + 14,
						this.resources.clipHeight - 5 - this.blinkTick, 40);
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 19 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				int row = 0;
				int column = 0;
				int index = 0;
				graphics.setColor(43263);
				graphics.drawString("\u5b58\u50a8\u8fdb\u5ea6",
						this.resources.clipWidth / 2,
						this.resources.clipWidth / 2 - 51, 17);
				// The empty strings are always replaced: either by values read from the store or
				// by null on failure.
				String[][] saves = new String[][]{{"", "", "", "", "", ""},
						{"", "", "", "", "", ""},
						{"", "", "", "", "", ""}};
				// 读取三个存档槽的摘要，读取失败的槽位记为空
				int slot = 0;
				while (slot < 3) {
					graphics.setColor(16777215);
					graphics.fillRect(this.resources.clipWidth / 2 - 80,
							this.resources.clipHeight / 2 - 70 + slot * 55, 80 * 2,
							50);
					graphics.setColor(0);
					graphics.fillRect(this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + slot * 55, 79 * 2,
							48);
					try {
						// Each slot has its own record store, named by a fixed prefix plus the
						// slot index 0..2, opened without creating it. Record 1 holds six UTF
						// strings. Any failure (missing store, short record) sets all six fields
						// to null, which the drawing loop shows with the no-save string.
						RecordStore store = RecordStore.openRecordStore(new StringBuffer("zhaoyun").append(slot).toString(), false);
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								store.getRecord(1));
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						saves[slot][0] = dataInputStream.readUTF();
						saves[slot][1] = dataInputStream.readUTF();
						saves[slot][2] = dataInputStream.readUTF();
						saves[slot][3] = dataInputStream.readUTF();
						saves[slot][4] = dataInputStream.readUTF();
						saves[slot][5] = dataInputStream.readUTF();
					}
					catch (Exception e) {
						saves[slot][0] = null;
						saves[slot][1] = null;
						saves[slot][2] = null;
						saves[slot][3] = null;
						saves[slot][4] = null;
						saves[slot][5] = null;
					}
					++slot;
				}
				slot = 0;
				while (slot < 3) {
					graphics.setColor(43263);
					// Only field 0 is tested for null. Fields 1..5 are joined as " 1/2，3:4:5。" on
					// the second line of the slot box.
					if (saves[slot][0] != null) {
						graphics.drawString(
								new StringBuffer("\u5b58\u6863 ").append(slot + 1).toString(),
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55,
								20);
						graphics.drawString(
								new StringBuffer(" ").append(saves[slot][1]).append("/").append(saves[slot][2])
										.append("\uff0c")
										.append(saves[slot][3])
										.append(":")
										.append(saves[slot][4])
										.append(":")
										.append(saves[slot][5])
										.append("\u3002")
										.toString(),
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 49 + slot * 55, 20);
					}
					else {
						graphics.drawString(
								"\u65e0\u5b58\u6863",
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55, 20);
					}
					++slot;
				}
				// The selected slot, mapLevel 0..2, gets a red 159x49 frame. It is redrawn in
				// white over the blue text the loop drew. mapLevel outside 0..2 throws on
				// saves[mapLevel].
				graphics.setColor(16711680);
				graphics.drawRect(this.resources.clipWidth / 2 - 80,
						this.resources.clipHeight / 2 - 70 + this.mapLevel * 55,
						159, 49);
				graphics.setColor(16777215);
				if (saves[this.mapLevel][0] != null) {
					graphics.drawString(
							new StringBuffer("\u5b58\u6863 ").append(this.mapLevel + 1).toString(),
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.mapLevel * 55,
							20);
					graphics.drawString(
							new StringBuffer(" ").append(saves[this.mapLevel][1]).append("/").append(saves[this.mapLevel][2])
									.append("\uff0c")
									.append(saves[this.mapLevel][3])
									.append(":")
									.append(saves[this.mapLevel][4])
									.append(":")
									.append(saves[this.mapLevel][5])
									.append("\u3002")
									.toString(),
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 49 + this.mapLevel * 55, 20);
				}
				else {
					graphics.drawString(
							"\u65e0\u5b58\u6863",
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.mapLevel * 55, 20);
				}
				if (this.busy) {
					this.paintPanel(graphics, this.hoverIndex);
				}
				return;
			}
			case 20 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				graphics.setColor(43263);
				graphics.drawString("\u8bfb\u53d6\u8fdb\u5ea6",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 90, 17);
				String[][] saves = new String[][]{{"", "", "", "", "", ""},
						{"", "", "", "", "", ""},
						{"", "", "", "", "", ""}};
				// 读取三个存档槽的摘要，读取失败的槽位记为空
				int slot = 0;
				// Same reading and layout as screen 19; only the heading differs.
				while (slot < 3) {
					graphics.setColor(16777215);
					graphics.fillRect(this.resources.clipWidth / 2 - 80,
							this.resources.clipHeight / 2 - 70 + slot * 55, 80 * 2,
							50);
					graphics.setColor(0);
					graphics.fillRect(this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + slot * 55, 79 * 2,
							48);
					try {
						RecordStore store = RecordStore.openRecordStore(new StringBuffer("zhaoyun").append(slot).toString(), false);
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								store.getRecord(1));
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						saves[slot][0] = dataInputStream.readUTF();
						saves[slot][1] = dataInputStream.readUTF();
						saves[slot][2] = dataInputStream.readUTF();
						saves[slot][3] = dataInputStream.readUTF();
						saves[slot][4] = dataInputStream.readUTF();
						saves[slot][5] = dataInputStream.readUTF();
					}
					catch (Exception e) {
						saves[slot][0] = null;
						saves[slot][1] = null;
						saves[slot][2] = null;
						saves[slot][3] = null;
						saves[slot][4] = null;
						saves[slot][5] = null;
					}
					++slot;
				}
				slot = 0;
				while (slot < 3) {
					graphics.setColor(43263);
					if (saves[slot][0] != null) {
						graphics.drawString(
								new StringBuffer("\u5b58\u6863 ").append(slot + 1).toString(),
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55,
								20);
						graphics.drawString(
								new StringBuffer(" ").append(saves[slot][1]).append("/").append(saves[slot][2])
										.append("\uff0c")
										.append(saves[slot][3])
										.append(":")
										.append(saves[slot][4])
										.append(":")
										.append(saves[slot][5])
										.append("\u3002")
										.toString(),
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 49 + slot * 55, 20);
					}
					else {
						graphics.drawString(
								"\u65e0\u5b58\u6863",
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55, 20);
					}
					++slot;
				}
				graphics.setColor(16711680);
				graphics.drawRect(this.resources.clipWidth / 2 - 80,
						this.resources.clipHeight / 2 - 70 + this.mapLevel * 55,
						159, 49);
				graphics.setColor(16777215);
				if (saves[this.mapLevel][0] != null) {
					graphics.drawString(
							new StringBuffer("\u5b58\u6863 ").append(this.mapLevel + 1).toString(),
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.mapLevel * 55,
							20);
					graphics.drawString(
							new StringBuffer(" ").append(saves[this.mapLevel][1]).append("/").append(saves[this.mapLevel][2])
									.append("\uff0c")
									.append(saves[this.mapLevel][3])
									.append(":")
									.append(saves[this.mapLevel][4])
									.append(":")
									.append(saves[this.mapLevel][5])
									.append("\u3002")
									.toString(),
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 49 + this.mapLevel * 55, 20);
				}
				else {
					graphics.drawString(
							"\u65e0\u5b58\u6863",
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.mapLevel * 55, 20);
				}
				if (this.busy) {
					this.paintPanel(graphics, this.hoverIndex);
				}
				return;
			}
			case 21 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				graphics.setColor(16777215);
				graphics.drawString("\u662f\u5426\u8d2d\u4e70\u963f",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50, 17);
				graphics.drawString(
						"\u83ab\u897f\u6797\u7cd6\u6d46",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50 + 25, 17);
				graphics.drawString(
						"\u5355\u4ef7\uff1a1500\u4e00\u74f6",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50 + 50, 17);
				graphics.drawString("\u662f",
						this.resources.clipWidth / 2 - 40,
						this.resources.clipHeight / 2 + 60, 36);
				graphics.drawString("\u5426",
						this.resources.clipWidth / 2 + 40,
						this.resources.clipHeight / 2 + 60, 40);
				return;
			}
			case 22 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				graphics.setColor(16777215);
				graphics.drawString("\u662f\u5426\u8d2d\u7fe0\u7af9\u6797",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50, 17);
				graphics.drawString("\u5730\u56fe",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50 + 25, 17);
				graphics.drawString("\u662f",
						this.resources.clipWidth / 2 - 40,
						this.resources.clipHeight / 2 + 60, 36);
				graphics.drawString("\u5426",
						this.resources.clipWidth / 2 + 40,
						this.resources.clipHeight / 2 + 60, 40);
				return;
			}
			case 23 : {
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				// These assignments repeat on every frame while the scene plays, not once, and
				// config.branch grows by one each time. lives again counts frames, from 0 until it
				// passes 40.
				this.player.posX = 1600;
				this.offsetX = -1565;
				this.player.facing = 1;
				this.config.triggerX = 1630;
				this.config.triggerY = 300;
				this.config.branch++;
				this.boss.active = true;
				this.actionFlags = this.actionFlags == null
						? (new byte[]{0, 0, 5, 0}) : this.actionFlags;
				graphics.setColor(16777215);
				// The hero moves 5 pixels per frame. Anchor 40 is BOTTOM|RIGHT, so the frame width
				// (element 2 of the frame rectangle) is added to put its left edge at lives * 5.
				this.resources.drawImageMirrored(graphics, this.player.heroImage, 0
						+ this.lives * 5 + this.player.frameRects[this.player.walkFrames[this.actionFlags[1]]][2],
						this.resources.clipHeight - this.resources.clipHeight / 5 - 6,
						this.player.frameRects[this.player.walkFrames[this.actionFlags[1]]][0],
						this.player.frameRects[this.player.walkFrames[this.actionFlags[1]]][2],
						this.player.frameRects[this.player.walkFrames[this.actionFlags[1]]][3],
						40);
				// actionFlags[1] indexes walkFrames and cycles 0, 1, 2, 3 so the walk animation
				// loops every four frames.
				this.actionFlags[1]++;
				if (this.actionFlags[1] > 3) {
					this.actionFlags[1] = 0;
				}
				graphics.setColor(16777215);
				graphics.drawString(
						"\u8bf8\uff08\u732a\uff09\u3002\u3002\u3002\u845b\u4eae\u4f60\u5728\u54ea\uff1f",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2, 17);
				// The clip widens by 5 pixels per frame (40 + lives * 5), so the ground strip is
				// uncovered from the left just ahead of the hero. It is 10 pixels high at the
				// hero's baseline.
				graphics.setClip(
						0,
						this.resources.clipHeight
								- this.resources.clipHeight / 5 - 6,
						40 + this.lives * 5, 10);
				int x = 0;
				// One tile more than clipWidth / tileWidth covers any remainder. For example,
				// width 176 with 32-pixel tiles gives 5 + 1 = 6 tiles, 192 pixels.
				while (x < this.resources.clipWidth / this.groundTile.getWidth() + 1) {
					graphics.drawImage(
							this.groundTile,
							x * this.groundTile.getWidth(),
							this.resources.clipHeight - this.resources.clipHeight / 5 - 6, 0);
					++x;
				}
				++this.lives;
				// After the frame where lives reaches 41, the scene ends: boss.visible is cleared,
				// the event is closed with id -1, and the counter goes back to 0.
				if (this.lives > 40) {
					this.boss.visible = false;
					this.player.eventActive = false;
					this.player.eventId = -1;
					this.lives = 0;
					return;
				}
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 24 : {
				String story = " \u8001\u5927\u627e\u56de\u8bf8\u845b\u4eae\u540e\u53c8\u88ab\u5176\u82b1\u8a00\u5de7\u8bed\u6240\u9a97\uff0c\u5e26\u7740\u5927\u91cf\u73b0\u91d1\u5750\u7740\u897f\u53bb\u7684\u5217\u8f66\u76f4\u5954\u6210\u90fd\u8a93\u8981\u4e0e\u5218\u748b\u4e09\u7f3a\u4e00\u62fc\u4e2a\u4f60\u6b7b\u6211\u6d3b\u3002\u57ce\u91cc\u73b0\u5728\u53c8\u51fa\u4e86\u4e00\u6863\u5b50\u4e8b\u3002";
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				graphics.setColor(16777215);
				// Each frame shows one more character of story through drawWrappedText. Once
				// stepCount reaches story.length() - 1 the event closes. stepCount is not reset
				// here, so it must be zeroed before this screen is shown again.
				if (this.stepCount < story.length() - 1) {
					this.stepCount++;
					ImageRenderer.drawWrappedText(graphics, story, this.stepCount, 10,
							10, 12);
				}
				else {
					this.player.eventActive = false;
					this.player.eventId = -1;
				}
				return;
			}
			case 25 : {
				// Prints dialogScroll to the console on every frame this screen is drawn.
				System.out.println(new StringBuffer(
						"fffffffffffffffffffffffffffrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr-----------")
						.append(this.player.dialogScroll)
						.toString());
				this.player.dialogText = new String[]{
						"\u5218\u5907\uff1a\u51ef\u65cb\u800c\u5f52\u4e86\uff1f",
						"",
						"\u8d75\u4e91\uff1a\u957f\u5b89\u7684\u4e8b\u6211\u90fd\u66ff",
						"\u60a8\u641e\u5b9a\u4e86\uff0c\u5c31\u662f\u8fd9\u6b21\u635f",
						"\u5931\u6bd4\u8f83\u4e25\u91cd\u3002\u60a8\u770b\u662f\u4e0d",
						"\u662f\u3002 ",
						"\u5218\u5907\uff1a\u597d\u8bf4\uff0c\u620f\u4e5f\u6f14\u5b8c",
						"\u4e86\u3002\u6211\u4eec\u8fd9\u6b63\u6536\u5de5\u5462\uff0c",
						"\u4f60\u770b\u770b\u5bfc\u6f14\u548c\u8d22\u52a1\u8fd8\u5728",
						"\u5417\uff1f\u8fd9\u662f\u627e\u4ed6\u4eec\u5546\u91cf\u5408",
						"\u9002\u3002",
						"",
						"\u8d75\u4e91\uff1a\u3002\u3002\u3002",
						""};
				// Codes 0 and 1 draw npcImages[6] and npcImages[0]. Both arrays are rebuilt on
				// every frame.
				this.player.dialogData = new byte[]{1, 0, 0, 1,
						1, 1, 0};
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				graphics.drawString(
						this.player.dialogText[this.player.dialogScroll],
						50,
						this.resources.clipHeight - 48 + 24, 36);
				graphics.drawString(
						this.player.dialogText[this.player.dialogScroll + 1],
						50,
						this.resources.clipHeight - 48 + 24, 20);
				switch (this.player.dialogData[this.player.dialogPos]) {
					case 0 : {
						graphics.drawImage(
								this.board.npcImages[6],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 1 : {
						graphics.drawImage(
								this.board.npcImages[0],
								4,
								this.resources.clipHeight - 48 + 4, 0);
					}
				}
				return;
			}
			case 26 : {
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				graphics.setColor(16777215);
				graphics.drawRect(0, 0, this.resources.clipWidth - 1,
						this.resources.clipHeight - 1);
				graphics.setColor(4095);
				graphics.drawString("\u7acb\u5373\u83b7\u5f973000\u91d1\u5e01",
						10, 20, 0);
				graphics.drawString(
						"\u7acb\u5373\u83b7\u5f979\u4e2a\u5927\u7ea2\u5305",
						10, 40, 0);
				graphics.drawString(
						"\u7acb\u5373\u83b7\u5f979\u4e2a\u5927\u84dd\u74f6  ",
						10, 60, 0);
				graphics.drawString("\u7acb\u5373\u53475\u7ea7 ", 10, 80, 0);
				graphics.drawString(
						"\u7acb\u5373\u83b7\u5f9715\u70b9\u5c5e\u6027\u70b9\u6570",
						10, 100, 0);
				graphics.drawString(
						"\u7acb\u5373\u83b7\u5f97\u9876\u7ea7\u6b66\u5668 ", 10,
						120, 0);
				graphics.drawString(
						"\u83b7\u5f97\u9876\u7ea7\u5934\u76d4 ", 10, 140, 0);
				graphics.drawString(
						"\u83b7\u5f97\u9876\u7ea7\u94e0\u7532    ", 10, 160,
						0);
				graphics.drawString(
						"\u83b7\u5f97\u9876\u7ea7\u6218\u9774     ", 10, 180,
						0);
				graphics.drawString(
						"\u6253\u602a\u53cc\u500d\u7ecf\u9a8c    ", 10, 200, 0);
				graphics.drawString(
						"\u7acb\u5373\u83b7\u5f975000\u6c14\u8840\u4e0a\u7ebf",
						10, 220, 0);
				graphics.drawString(
						"\u7acb\u5373\u83b7\u5f973000\u6280\u80fd\u4e0a\u7ebf",
						10, 240, 0);
				graphics.setColor(16777215);
				// The frame steps 20 pixels per row from y = 20, matching the twelve lines above,
				// so mode should be 0..11.
				graphics.drawRect(5, 20 + this.mode * 20, 220, 20);
			}
		}
	}
}
