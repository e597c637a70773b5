import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds stage state, applies equipment swaps to the player's stats and inventory, and draws the
 * item name bar and item cells.
 */
public final class Stage {

	public Image[] images = null;
	public Image img_Prompt = null;
	public String promptText = null;
	public int offsetX = 0;
	public int offsetY = 0;
	/**
	 * Each element is an int[]: [0] is x and [1] is the bottom y of the cell before
	 * offsetX/offsetY are added, and [2] is the item index.
	 */
	private Vector effectList;
	private Image inerImg = null;
	private Image img_doClean = null;
	private boolean tag_back = false;
	/**
	 * Uses the same index scheme as entry[2] in effectList: 0-95 for equipment, 96-101 for the
	 * potions.
	 */
	private int tagNum = 0;
	public boolean keyPress_back = false;
	public boolean keyPress_ok = false;
	private int myPassNum = 0;
	public boolean stageOver = false;
	public int myCombo;
	public byte stage_current = 0;
	public byte stage_state;
	public byte action_type = 0;
	/**
	 * Initialised from action_type, which is still 0 here because field initialisers run in
	 * declaration order.
	 */
	public byte last_action_type = action_type;
	public byte action_step = 0;
	public int stageBonus = 0;
	public int stageScore = 0;
	private ImageRenderer gameRender;
	public Player2 player;
	public ItemTable itemTable;

	//equip: equip an item; the item already in its slot goes back to the inventory
	public final void equip(int i) {
		int j;

		// Column 10 picks the slot: 4, 8, 12 and 16 map to equippedSkills[0] to [3], and any other
		// value changes nothing. Columns 0-5, 8 and 9 are the stat amounts added on equip and
		// taken off when the item is swapped out.
		if (itemTable.itemStats[i][10] == 4) {
			// An empty slot only adds the new item's stats. Health and mana are not clamped on
			// this path.
			if (player.equippedSkills[0] == -1) {
				player.equippedSkills[0] = i;
				player.attackBonus += itemTable.itemStats[i][8];
				player.defenseBonus += itemTable.itemStats[i][9];
				player.maxHealth += itemTable.itemStats[i][0];
				player.maxEnergy += itemTable.itemStats[i][1];
				player.defense += itemTable.itemStats[i][2];
				player.attackPower += itemTable.itemStats[i][3];
				player.vitality += itemTable.itemStats[i][4];
				player.strength += itemTable.itemStats[i][5];
			} else {
				// The old item goes to whichever row comes first: a row already holding its id
				// with fewer than 20, or an empty row (id -1). A row already at 20 is skipped and
				// the scan goes on. If no row qualifies, nothing changes and item i is not
				// equipped.
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equippedSkills[0]) { // 同种物品叠加，最多20个
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							// The old item's stats must be removed before equippedSkills[0] is
							// overwritten with i, because these lines read the old id from that
							// slot.
							player.attackBonus -= itemTable.itemStats[player.equippedSkills[0]][8];
							player.defenseBonus -= itemTable.itemStats[player.equippedSkills[0]][9];
							player.maxHealth -= itemTable.itemStats[player.equippedSkills[0]][0];
							player.maxEnergy -= itemTable.itemStats[player.equippedSkills[0]][1];
							player.defense -= itemTable.itemStats[player.equippedSkills[0]][2];
							player.attackPower -= itemTable.itemStats[player.equippedSkills[0]][3];
							player.vitality -= itemTable.itemStats[player.equippedSkills[0]][4];
							player.strength -= itemTable.itemStats[player.equippedSkills[0]][5];
							player.equippedSkills[0] = i;
							player.attackBonus += itemTable.itemStats[i][8];
							player.defenseBonus += itemTable.itemStats[i][9];
							player.maxHealth += itemTable.itemStats[i][0];
							player.maxEnergy += itemTable.itemStats[i][1];
							player.defense += itemTable.itemStats[i][2];
							player.attackPower += itemTable.itemStats[i][3];
							player.vitality += itemTable.itemStats[i][4];
							player.strength += itemTable.itemStats[i][5];
							// Health is capped at attackPower*25 + 70 + vitality*5 + attackBonus,
							// using the stats after the swap. For example, 2, 3 and 10 give 50 +
							// 70 + 15 + 10 = 145. The cap only lowers health and never raises it.
							if (player.health > player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus) {
								player.health = player.attackPower * 25 + 70
										+ player.vitality * 5 + player.attackBonus;
							}
							// Mana is capped at strength*5 + 95 + defenseBonus. For example,
							// strength 4 and defenseBonus 5 give 20 + 95 + 5 = 120.
							if (player.mana > player.strength * 5 + 95
									+ player.defenseBonus) {
								player.mana = player.strength * 5 + 95
										+ player.defenseBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) { // 否则，找1个空的物品栏
						player.inventory[j][0] = player.equippedSkills[0];
						player.inventory[j][1] = 1;
						player.attackBonus -= itemTable.itemStats[player.equippedSkills[0]][8];
						player.defenseBonus -= itemTable.itemStats[player.equippedSkills[0]][9];
						player.maxHealth -= itemTable.itemStats[player.equippedSkills[0]][0];
						player.maxEnergy -= itemTable.itemStats[player.equippedSkills[0]][1];
						player.defense -= itemTable.itemStats[player.equippedSkills[0]][2];
						player.attackPower -= itemTable.itemStats[player.equippedSkills[0]][3];
						player.vitality -= itemTable.itemStats[player.equippedSkills[0]][4];
						player.strength -= itemTable.itemStats[player.equippedSkills[0]][5];
						player.equippedSkills[0] = i;
						player.attackBonus += itemTable.itemStats[i][8];
						player.defenseBonus += itemTable.itemStats[i][9];
						player.maxHealth += itemTable.itemStats[i][0];
						player.maxEnergy += itemTable.itemStats[i][1];
						player.defense += itemTable.itemStats[i][2];
						player.attackPower += itemTable.itemStats[i][3];
						player.vitality += itemTable.itemStats[i][4];
						player.strength += itemTable.itemStats[i][5];
						if (player.health > player.attackPower * 25 + 70
								+ player.vitality * 5 + player.attackBonus) {
							player.health = player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus;
						}
						if (player.mana > player.strength * 5 + 95
								+ player.defenseBonus) {
							player.mana = player.strength * 5 + 95
									+ player.defenseBonus;
						}
						break;
					}
				}
			}
		} else if (itemTable.itemStats[i][10] == 8) {
			// Slots 1, 2 and 3 repeat the slot 0 logic line for line, so a change to one branch
			// has to be made in all four.
			if (player.equippedSkills[1] == -1) {
				player.equippedSkills[1] = i;
				player.attackBonus += itemTable.itemStats[i][8];
				player.defenseBonus += itemTable.itemStats[i][9];
				player.maxHealth += itemTable.itemStats[i][0];
				player.maxEnergy += itemTable.itemStats[i][1];
				player.defense += itemTable.itemStats[i][2];
				player.attackPower += itemTable.itemStats[i][3];
				player.vitality += itemTable.itemStats[i][4];
				player.strength += itemTable.itemStats[i][5];
			} else {
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equippedSkills[1]) {
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							player.attackBonus -= itemTable.itemStats[player.equippedSkills[1]][8];
							player.defenseBonus -= itemTable.itemStats[player.equippedSkills[1]][9];
							player.maxHealth -= itemTable.itemStats[player.equippedSkills[1]][0];
							player.maxEnergy -= itemTable.itemStats[player.equippedSkills[1]][1];
							player.defense -= itemTable.itemStats[player.equippedSkills[1]][2];
							player.attackPower -= itemTable.itemStats[player.equippedSkills[1]][3];
							player.vitality -= itemTable.itemStats[player.equippedSkills[1]][4];
							player.strength -= itemTable.itemStats[player.equippedSkills[1]][5];
							player.equippedSkills[1] = i;
							player.attackBonus += itemTable.itemStats[i][8];
							player.defenseBonus += itemTable.itemStats[i][9];
							player.maxHealth += itemTable.itemStats[i][0];
							player.maxEnergy += itemTable.itemStats[i][1];
							player.defense += itemTable.itemStats[i][2];
							player.attackPower += itemTable.itemStats[i][3];
							player.vitality += itemTable.itemStats[i][4];
							player.strength += itemTable.itemStats[i][5];
							if (player.health > player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus) {
								player.health = player.attackPower * 25 + 70
										+ player.vitality * 5 + player.attackBonus;
							}
							if (player.mana > player.strength * 5 + 95
									+ player.defenseBonus) {
								player.mana = player.strength * 5 + 95
										+ player.defenseBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) {
						player.inventory[j][0] = player.equippedSkills[1];
						player.inventory[j][1] = 1;
						player.attackBonus -= itemTable.itemStats[player.equippedSkills[1]][8];
						player.defenseBonus -= itemTable.itemStats[player.equippedSkills[1]][9];
						player.maxHealth -= itemTable.itemStats[player.equippedSkills[1]][0];
						player.maxEnergy -= itemTable.itemStats[player.equippedSkills[1]][1];
						player.defense -= itemTable.itemStats[player.equippedSkills[1]][2];
						player.attackPower -= itemTable.itemStats[player.equippedSkills[1]][3];
						player.vitality -= itemTable.itemStats[player.equippedSkills[1]][4];
						player.strength -= itemTable.itemStats[player.equippedSkills[1]][5];
						player.equippedSkills[1] = i;
						player.attackBonus += itemTable.itemStats[i][8];
						player.defenseBonus += itemTable.itemStats[i][9];
						player.maxHealth += itemTable.itemStats[i][0];
						player.maxEnergy += itemTable.itemStats[i][1];
						player.defense += itemTable.itemStats[i][2];
						player.attackPower += itemTable.itemStats[i][3];
						player.vitality += itemTable.itemStats[i][4];
						player.strength += itemTable.itemStats[i][5];
						if (player.health > player.attackPower * 25 + 70
								+ player.vitality * 5 + player.attackBonus) {
							player.health = player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus;
						}
						if (player.mana > player.strength * 5 + 95
								+ player.defenseBonus) {
							player.mana = player.strength * 5 + 95
									+ player.defenseBonus;
						}
						break;
					}
				}
			}
		} else if (itemTable.itemStats[i][10] == 12) {
			if (player.equippedSkills[2] == -1) {
				player.equippedSkills[2] = i;
				player.attackBonus += itemTable.itemStats[i][8];
				player.defenseBonus += itemTable.itemStats[i][9];
				player.maxHealth += itemTable.itemStats[i][0];
				player.maxEnergy += itemTable.itemStats[i][1];
				player.defense += itemTable.itemStats[i][2];
				player.attackPower += itemTable.itemStats[i][3];
				player.vitality += itemTable.itemStats[i][4];
				player.strength += itemTable.itemStats[i][5];
			} else {
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equippedSkills[2]) {
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							player.attackBonus -= itemTable.itemStats[player.equippedSkills[2]][8];
							player.defenseBonus -= itemTable.itemStats[player.equippedSkills[2]][9];
							player.maxHealth -= itemTable.itemStats[player.equippedSkills[2]][0];
							player.maxEnergy -= itemTable.itemStats[player.equippedSkills[2]][1];
							player.defense -= itemTable.itemStats[player.equippedSkills[2]][2];
							player.attackPower -= itemTable.itemStats[player.equippedSkills[2]][3];
							player.vitality -= itemTable.itemStats[player.equippedSkills[2]][4];
							player.strength -= itemTable.itemStats[player.equippedSkills[2]][5];
							player.equippedSkills[2] = i;
							player.attackBonus += itemTable.itemStats[i][8];
							player.defenseBonus += itemTable.itemStats[i][9];
							player.maxHealth += itemTable.itemStats[i][0];
							player.maxEnergy += itemTable.itemStats[i][1];
							player.defense += itemTable.itemStats[i][2];
							player.attackPower += itemTable.itemStats[i][3];
							player.vitality += itemTable.itemStats[i][4];
							player.strength += itemTable.itemStats[i][5];
							if (player.health > player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus) {
								player.health = player.attackPower * 25 + 70
										+ player.vitality * 5 + player.attackBonus;
							}
							if (player.mana > player.strength * 5 + 95
									+ player.defenseBonus) {
								player.mana = player.strength * 5 + 95
										+ player.defenseBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) {
						player.inventory[j][0] = player.equippedSkills[2];
						player.inventory[j][1] = 1;
						player.attackBonus -= itemTable.itemStats[player.equippedSkills[2]][8];
						player.defenseBonus -= itemTable.itemStats[player.equippedSkills[2]][9];
						player.maxHealth -= itemTable.itemStats[player.equippedSkills[2]][0];
						player.maxEnergy -= itemTable.itemStats[player.equippedSkills[2]][1];
						player.defense -= itemTable.itemStats[player.equippedSkills[2]][2];
						player.attackPower -= itemTable.itemStats[player.equippedSkills[2]][3];
						player.vitality -= itemTable.itemStats[player.equippedSkills[2]][4];
						player.strength -= itemTable.itemStats[player.equippedSkills[2]][5];
						player.equippedSkills[2] = i;
						player.attackBonus += itemTable.itemStats[i][8];
						player.defenseBonus += itemTable.itemStats[i][9];
						player.maxHealth += itemTable.itemStats[i][0];
						player.maxEnergy += itemTable.itemStats[i][1];
						player.defense += itemTable.itemStats[i][2];
						player.attackPower += itemTable.itemStats[i][3];
						player.vitality += itemTable.itemStats[i][4];
						player.strength += itemTable.itemStats[i][5];
						if (player.health > player.attackPower * 25 + 70
								+ player.vitality * 5 + player.attackBonus) {
							player.health = player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus;
						}
						if (player.mana > player.strength * 5 + 95
								+ player.defenseBonus) {
							player.mana = player.strength * 5 + 95
									+ player.defenseBonus;
						}
						break;
					}
				}
			}
		} else if (itemTable.itemStats[i][10] == 16) {
			if (player.equippedSkills[3] == -1) {
				player.equippedSkills[3] = i;
				player.attackBonus += itemTable.itemStats[i][8];
				player.defenseBonus += itemTable.itemStats[i][9];
				player.maxHealth += itemTable.itemStats[i][0];
				player.maxEnergy += itemTable.itemStats[i][1];
				player.defense += itemTable.itemStats[i][2];
				player.attackPower += itemTable.itemStats[i][3];
				player.vitality += itemTable.itemStats[i][4];
				player.strength += itemTable.itemStats[i][5];
			} else {
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equippedSkills[3]) {
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							player.attackBonus -= itemTable.itemStats[player.equippedSkills[3]][8];
							player.defenseBonus -= itemTable.itemStats[player.equippedSkills[3]][9];
							player.maxHealth -= itemTable.itemStats[player.equippedSkills[3]][0];
							player.maxEnergy -= itemTable.itemStats[player.equippedSkills[3]][1];
							player.defense -= itemTable.itemStats[player.equippedSkills[3]][2];
							player.attackPower -= itemTable.itemStats[player.equippedSkills[3]][3];
							player.vitality -= itemTable.itemStats[player.equippedSkills[3]][4];
							player.strength -= itemTable.itemStats[player.equippedSkills[3]][5];
							player.equippedSkills[3] = i;
							player.attackBonus += itemTable.itemStats[i][8];
							player.defenseBonus += itemTable.itemStats[i][9];
							player.maxHealth += itemTable.itemStats[i][0];
							player.maxEnergy += itemTable.itemStats[i][1];
							player.defense += itemTable.itemStats[i][2];
							player.attackPower += itemTable.itemStats[i][3];
							player.vitality += itemTable.itemStats[i][4];
							player.strength += itemTable.itemStats[i][5];
							if (player.health > player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus) {
								player.health = player.attackPower * 25 + 70
										+ player.vitality * 5 + player.attackBonus;
							}
							if (player.mana > player.strength * 5 + 95
									+ player.defenseBonus) {
								player.mana = player.strength * 5 + 95
										+ player.defenseBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) {
						player.inventory[j][0] = player.equippedSkills[3];
						player.inventory[j][1] = 1;
						player.attackBonus -= itemTable.itemStats[player.equippedSkills[3]][8];
						player.defenseBonus -= itemTable.itemStats[player.equippedSkills[3]][9];
						player.maxHealth -= itemTable.itemStats[player.equippedSkills[3]][0];
						player.maxEnergy -= itemTable.itemStats[player.equippedSkills[3]][1];
						player.defense -= itemTable.itemStats[player.equippedSkills[3]][2];
						player.attackPower -= itemTable.itemStats[player.equippedSkills[3]][3];
						player.vitality -= itemTable.itemStats[player.equippedSkills[3]][4];
						player.strength -= itemTable.itemStats[player.equippedSkills[3]][5];
						player.equippedSkills[3] = i;
						player.attackBonus += itemTable.itemStats[i][8];
						player.defenseBonus += itemTable.itemStats[i][9];
						player.maxHealth += itemTable.itemStats[i][0];
						player.maxEnergy += itemTable.itemStats[i][1];
						player.defense += itemTable.itemStats[i][2];
						player.attackPower += itemTable.itemStats[i][3];
						player.vitality += itemTable.itemStats[i][4];
						player.strength += itemTable.itemStats[i][5];
						if (player.health > player.attackPower * 25 + 70
								+ player.vitality * 5 + player.attackBonus) {
							player.health = player.attackPower * 25 + 70
									+ player.vitality * 5 + player.attackBonus;
						}
						if (player.mana > player.strength * 5 + 95
								+ player.defenseBonus) {
							player.mana = player.strength * 5 + 95
									+ player.defenseBonus;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Draws a 20 px black strip along the bottom of the screen. While tag_back is set, it centres
	 * the name for tagNum on that strip: 0-95 are 24 names in four colours each, and 96-101 are
	 * six names in white. Any other value leaves only the strip.
	 */
	private void drawName(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, gameRender.height - 20, gameRender.width, 20);
		if (tag_back) {
			if (tagNum <= 95) {
				// tagNum % 4 picks the colour and tagNum / 4 picks the name. For example, 13 draws
				// the case 3 name in green.
				if (tagNum % 4 == 0) {
					g.setColor(0xffffff);
				} else if (tagNum % 4 == 1) {
					g.setColor(0x00ff00);
				} else if (tagNum % 4 == 2) {
					g.setColor(0x0054ff);
				} else if (tagNum % 4 == 3) {
					g.setColor(0xae00ff);
				}
				switch (tagNum / 4) {
					case 0:
						g.drawString("红缨枪", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 1:
						g.drawString("锥天枪", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 2:
						g.drawString("双刃枪", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 3:
						g.drawString("断魂枪", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 4:
						g.drawString("螺旋枪", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 5:
						g.drawString("乾坤枪", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 6:
						g.drawString("牛角盔", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 7:
						g.drawString("夜蝠盔", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 8:
						g.drawString("长胜盔", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 9:
						g.drawString("独角盔", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 10:
						g.drawString("百翎盔", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 11:
						g.drawString("天罡盔", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 12:
						g.drawString("铁靴", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 13:
						g.drawString("牛皮靴", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 14:
						g.drawString("四宝鞋", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 15:
						g.drawString("独角靴", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 16:
						g.drawString("麒麟靴", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 17:
						g.drawString("天罡靴", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 18:
						g.drawString("皮甲", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 19:
						g.drawString("亮银甲", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 20:
						g.drawString("百兽甲", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 21:
						g.drawString("拜天甲", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 22:
						g.drawString("玄坤甲", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 23:
						g.drawString("天罡甲", gameRender.width / 2, gameRender.height - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
				}
			} else if (tagNum == 96) {
				g.setColor(0xffffff);
				g.drawString("小瓶回复药", gameRender.width / 2,
						gameRender.height - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (tagNum == 97) {
				g.setColor(0xffffff);
				g.drawString("中瓶回复药", gameRender.width / 2,
						gameRender.height - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (tagNum == 98) {
				g.setColor(0xffffff);
				g.drawString("大瓶回复药", gameRender.width / 2,
						gameRender.height - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (tagNum == 99) {
				g.setColor(0xffffff);
				g.drawString("小瓶甘露药", gameRender.width / 2,
						gameRender.height - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (tagNum == 100) {
				g.setColor(0xffffff);
				g.drawString("中瓶甘露药", gameRender.width / 2,
						gameRender.height - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (tagNum == 101) {
				g.setColor(0xffffff);
				g.drawString("大瓶甘露药", gameRender.width / 2,
						gameRender.height - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Draws each effectList entry as one cell cut from the inerImg strip, then restores a
	 * full-screen clip. While effectList is null nothing is drawn and the clip is not reset.
	 */
	private void drawSlots(Graphics g) {
		int i;

		if (effectList != null) {
			for (i = 0; i < effectList.size(); i++) {
				int[] entry = (int[]) effectList.elementAt(i);
				// Indexes 0-95 use one cell per group of four, so cell entry[2] / 4 (0-23) is
				// shown. The division runs before the multiply. For example, 13 gives cell 3 and
				// shifts the image 54 px left, so that cell lands in the 18x18 clip whose bottom
				// edge is entry[1].
				if (entry[2] <= 95) {
					g.setClip(entry[0] + offsetX, entry[1] - 18
							+ offsetY, 18, 18);
					g.drawImage(inerImg, entry[0] - entry[2] / 4
							* 18 + offsetX, entry[1] + offsetY,
							Graphics.LEFT | Graphics.BOTTOM);
					// When myPassNum is a multiple of 8, an img_doClean overlay is drawn from 20
					// px cells. It is clipped to a 20x20 area that starts 1 px left of and 2 px
					// above the item cell.
					if (myPassNum % 8 == 0) {
						g.setClip(entry[0] + offsetX - 1, entry[1]
								- 20 + offsetY, 20, 20);
						g.drawImage(img_doClean, entry[0] - entry[2] / 4
								* 20 + offsetX - 1, entry[1]
								+ offsetY, Graphics.LEFT
								| Graphics.BOTTOM);
					}
				} else {
					// Indexes 96-101 follow the equipment cells at positions 24-29 of the same
					// strip, with a narrower 15 px clip. For example, 96 shifts the image 18*24 =
					// 432 px left. Values above 101 draw nothing.
					switch (entry[2]) {
						case 96: // 小瓶回复药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(inerImg, entry[0] - 18 * 24
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 97: // 中瓶回复药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(inerImg, entry[0] - 18 * 25
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 98: // 大瓶回复药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(inerImg, entry[0] - 18 * 26
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 99: // 小瓶甘露药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(inerImg, entry[0] - 18 * 27
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 100: // 中瓶甘露药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(inerImg, entry[0] - 18 * 28
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 101: // 大瓶甘露药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(inerImg, entry[0] - 18 * 29
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
					}
				}
			}
			// Resets the clip to the whole screen so that later drawing is not cut to the last
			// cell.
			g.setClip(0, 0, gameRender.width, gameRender.height);
		}
	}
}
