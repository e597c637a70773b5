import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

// Draws a level: the background layers, the tile map, the decorations, the HUD,
// the enemies, the boss, the pickups and the overlays.
public final class Stage {

	public Image[] images = null;
	public Image[] effectImages = null;
	public Player bgmPlayer = null;
	public boolean loaded = false;
	public Image background = null;
	public byte stageId;
	public byte nextPhase;
	public Image overlayImage = null;
	public String message = null;
	public int timer;
	// camera offset added to every world position
	public int offsetX = 0;
	public int offsetY = 0;
	public Random random;
	public Image[] digitImages = null;
	public boolean pause = false;
	public boolean stop = false;
	public Image itemImage = null;
	private StageState[] stageState = null;
	public int[][] mapData;
	public int[][] enemyFrames = null;
	public int[][] enemyFramesAlt = null;
	public Image[] enemyImages = null;
	public Actor[] enemies = null;
	public byte[] stageFlags = null;
	public int[] cursorPosition = null;
	public boolean gameOver = false;
	public Image bossImage = null;
	public int[][] bossFrames = null;
	public boolean bossActive = false;
	public boolean locked = false;
	public boolean showName = false;
	public int combo = 0;
	public boolean keyPressed = false;
	public boolean keyReleased = false;
	public boolean moving = false;
	public int speed;
	public byte levelId = 0;
	public byte mode;
	public byte menuIndex = 0;
	public byte lastMenuIndex = menuIndex;
	public byte menuCounter = 0;
	public int score = 0;
	public int coins = 0;
	public int bonus = 0;
	public int frameCount = 0;
	public boolean[] unlocked = new boolean[6];
	public int hpGain = 0;
	public int mpGain = 0;
	public ImageRenderer a2d2;
	public GameMap map;
	public Player2 player;
	public ItemTable item;
	public Boss boss;
	public DialogueScreen dialogueScreen;

	/**
	 * Paints one frame in painter's order, so anything drawn later covers what came before; the
	 * HUD is drawn before enemies, the boss and the player, so they can cover it. Each call also
	 * advances state (blink and dialogue counters, the level 5 boss walk, pickup blinking, boss
	 * state and events), so calling it more than once per frame speeds those up.
	 */
	public final void drawStage(Graphics graphics) {
		GameMap gameMap = this.map;
		// far background layers
		switch (gameMap.game.levelId) {
			case 0:
			case 1:
			case 3:
			case 9:
				// A flat colour fills the top 97 rows, underneath the layers drawn next.
				graphics.setColor(45, 69, 64);
				graphics.fillRect(0, 0, gameMap.game.a2d2.width, 97);
				for (int i = 0; i < 4; i++) {
					// Java's % keeps the sign of offsetX, so with width 240 and offsetX -500 the
					// shift is -20. The first copy therefore starts less than one width from
					// layerX, and the other copies are laid side by side from there. Only offsetX
					// is applied, so background layers never move vertically.
					graphics.drawImage(gameMap.layers[0], gameMap.layerX[0] + gameMap.game.offsetX % gameMap.game.a2d2.width + i * gameMap.layers[0].getWidth(), gameMap.layerY[0], 20);
				}
				for (int i = 0; i < 2; i++) {
					graphics.drawImage(gameMap.layers[1], gameMap.layerX[1] + gameMap.game.offsetX % gameMap.game.a2d2.width + i * gameMap.layers[1].getWidth(), gameMap.layerY[1], 20);
				}
				break;
			case 2:
				graphics.drawImage(gameMap.layers[0], gameMap.layerX[0] + gameMap.game.offsetX, gameMap.layerY[0], 36);
				// Each spark is a 14x8 window into layers[1]. sparkFrame picks the 14-pixel
				// column, and sparkRow shifts the sheet up to pick the row.
				graphics.setClip(gameMap.sparkX1 + gameMap.game.offsetX, gameMap.sparkY1, 14, 8);
				graphics.drawImage(gameMap.layers[1], gameMap.sparkX1 + gameMap.game.offsetX - gameMap.sparkFrame * 14, gameMap.sparkY1 - gameMap.sparkRow, 20);
				graphics.setClip(gameMap.sparkX2 + gameMap.game.offsetX, gameMap.sparkY2, 14, 8);
				graphics.drawImage(gameMap.layers[1], gameMap.sparkX2 + gameMap.game.offsetX - gameMap.sparkFrame * 14, gameMap.sparkY2 - gameMap.sparkRow, 20);
				// This spark sits 20 pixels below sparkY0.
				graphics.setClip(gameMap.sparkX0 + gameMap.game.offsetX, gameMap.sparkY0 + 20, 14, 8);
				graphics.drawImage(gameMap.layers[1], gameMap.sparkX0 + gameMap.game.offsetX - gameMap.sparkFrame * 14, gameMap.sparkY0 + 20 - gameMap.sparkRow, 20);
				graphics.setClip(gameMap.sparkX3 + gameMap.game.offsetX, gameMap.sparkY3, 14, 8);
				graphics.drawImage(gameMap.layers[1], gameMap.sparkX3 + gameMap.game.offsetX - gameMap.sparkFrame * 14, gameMap.sparkY3 - gameMap.sparkRow, 20);
				// For frameIndex 0 or 1, Math.abs(frameIndex - 1) picks the other frame (0 gives
				// 1, 1 gives 0), so this object animates out of step with those using frameIndex
				// directly. The clip rises one frame height above layerY to match anchor 36
				// (BOTTOM | LEFT), and the image is shifted left by the frame's source x.
				graphics.setClip(gameMap.layerX[7] + gameMap.game.offsetX, gameMap.layerY[2] - gameMap.frames[12 + Math.abs(gameMap.frameIndex - 1)][3],
						gameMap.frames[12 + Math.abs(gameMap.frameIndex - 1)][2], gameMap.frames[12 + Math.abs(gameMap.frameIndex - 1)][3]);
				graphics.drawImage(gameMap.layers[3], gameMap.layerX[7] + gameMap.game.offsetX - gameMap.frames[12 + Math.abs(gameMap.frameIndex - 1)][0], gameMap.layerY[2], 36);
				gameMap.game.a2d2.drawRegionFlipped(graphics, gameMap.layers[3], gameMap.layerX[7] - 65 + gameMap.game.offsetX, gameMap.layerY[2], gameMap.frames[gameMap.frameIndex + 12][0], gameMap.frames[gameMap.frameIndex + 12][2],
						gameMap.frames[gameMap.frameIndex + 12][3], 40);
				graphics.setClip(gameMap.layerX[1] + gameMap.game.offsetX, gameMap.layerY[1] - gameMap.frames[0 + gameMap.frameIndex][3], gameMap.frames[0 + gameMap.frameIndex][2], gameMap.frames[0 + gameMap.frameIndex][3]);
				graphics.drawImage(gameMap.layers[2], gameMap.layerX[1] + gameMap.game.offsetX - gameMap.frames[0 + gameMap.frameIndex][0], gameMap.layerY[1], 36);
				graphics.setClip(gameMap.layerX[2] + gameMap.game.offsetX, gameMap.layerY[1] - gameMap.frames[2 + Math.abs(gameMap.frameIndex - 1)][3],
						gameMap.frames[2 + Math.abs(gameMap.frameIndex - 1)][2], gameMap.frames[2 + Math.abs(gameMap.frameIndex - 1)][3]);
				graphics.drawImage(gameMap.layers[2], gameMap.layerX[2] + gameMap.game.offsetX - gameMap.frames[2 + Math.abs(gameMap.frameIndex - 1)][0], gameMap.layerY[1], 36);
				// The object at layerX[3] shows only while the switch is on. The one at layerX[4]
				// shows while the switch is off or once switchShown is set.
				if (gameMap.switchOn) {
					graphics.setClip(gameMap.layerX[3] + gameMap.game.offsetX, gameMap.layerY[1] - gameMap.frames[4 + gameMap.frameIndex][3], gameMap.frames[4 + gameMap.frameIndex][2],
							gameMap.frames[4 + gameMap.frameIndex][3]);
					graphics.drawImage(gameMap.layers[2], gameMap.layerX[3] + gameMap.game.offsetX - gameMap.frames[4 + gameMap.frameIndex][0], gameMap.layerY[1], 36);
				}
				graphics.setClip(gameMap.layerX[5] + gameMap.game.offsetX, gameMap.layerY[1] - gameMap.frames[8 + gameMap.frameIndex][3], gameMap.frames[8 + gameMap.frameIndex][2], gameMap.frames[8 + gameMap.frameIndex][3]);
				graphics.drawImage(gameMap.layers[2], gameMap.layerX[5] + gameMap.game.offsetX - gameMap.frames[8 + gameMap.frameIndex][0], gameMap.layerY[1], 36);
				graphics.setClip(gameMap.layerX[6] + gameMap.game.offsetX, gameMap.layerY[1] - gameMap.frames[10 + Math.abs(gameMap.frameIndex - 1)][3],
						gameMap.frames[10 + Math.abs(gameMap.frameIndex - 1)][2], gameMap.frames[10 + Math.abs(gameMap.frameIndex - 1)][3]);
				graphics.drawImage(gameMap.layers[2], gameMap.layerX[6] + gameMap.game.offsetX - gameMap.frames[10 + Math.abs(gameMap.frameIndex - 1)][0], gameMap.layerY[1], 36);
				if (!gameMap.switchOn || gameMap.switchShown) {
					graphics.setClip(gameMap.layerX[4] + gameMap.game.offsetX, gameMap.layerY[1] - gameMap.frames[6 + Math.abs(gameMap.frameIndex - 1)][3],
							gameMap.frames[6 + Math.abs(gameMap.frameIndex - 1)][2], gameMap.frames[6 + Math.abs(gameMap.frameIndex - 1)][3]);
					graphics.drawImage(gameMap.layers[2], gameMap.layerX[4] + gameMap.game.offsetX - gameMap.frames[6 + Math.abs(gameMap.frameIndex - 1)][0], gameMap.layerY[1], 36);
				}
				// Restore the full-screen clip; otherwise every later draw would be cut to the
				// last object's frame.
				graphics.setClip(0, 0, gameMap.game.a2d2.width, gameMap.game.a2d2.height);
				break;
			case 4:
				for (int i = 0; i < 2; i++) {
					// Here the wrap uses each layer's own width, so each layer repeats at its own
					// period.
					graphics.drawImage(gameMap.layers[1], gameMap.layerX[1] + gameMap.game.offsetX % gameMap.layers[1].getWidth() + i * gameMap.layers[1].getWidth(),
							gameMap.layerY[0], 20);
				}
				for (int i = 0; i < 3; i++) {
					graphics.drawImage(gameMap.layers[0], gameMap.layerX[0] + gameMap.game.offsetX % gameMap.layers[0].getWidth() + i * gameMap.layers[0].getWidth(),
							gameMap.layerY[1], 20);
				}
				for (int i = 0; i < 6; i++) {
					graphics.drawImage(gameMap.layers[2], gameMap.layerX[2] + gameMap.game.offsetX % gameMap.layers[2].getWidth() + i * gameMap.layers[2].getWidth(),
							gameMap.layerY[2], 20);
				}
				break;
			case 5:
			case 8:
				for (int i = 0; i < 3; i++) {
					graphics.drawImage(gameMap.layers[3], gameMap.layerX[3] + gameMap.game.offsetX % gameMap.layers[3].getWidth() + i * gameMap.layers[3].getWidth(),
							gameMap.layerY[3], 20);
				}
				break;
			case 6:
			case 7:
				graphics.setColor(135, 62, 5);
				// A flat band 43 rows high, starting at y 277.
				graphics.fillRect(0, 277, gameMap.game.a2d2.width, 43);
				for (int i = 0; i < 4; i++) {
					graphics.drawImage(gameMap.layers[0], gameMap.layerX[0] + gameMap.game.offsetX % gameMap.layers[0].getWidth() + i * gameMap.layers[0].getWidth(),
							gameMap.layerY[0], 20);
				}
				for (int i = 0; i < 2; i++) {
					graphics.drawImage(gameMap.layers[1], gameMap.layerX[1] + gameMap.game.offsetX % gameMap.layers[1].getWidth() + i * gameMap.layers[1].getWidth(),
							gameMap.layerY[1], 20);
				}
				break;
			default:
				break;
		}
		// Level 2 has no tile map or decorations; its whole scene is drawn in the background
		// switch.
		if (levelId != 2) {
			// visible part of the 24x24 tile map
			gameMap = this.map;
			int startRow = -gameMap.game.offsetY / 24;
			int startCol;
			// Drawing starts three columns left of the camera, clamped at 0. On a 240-wide screen
			// with offsetX -480 this is column 17, and up to 16 columns follow.
			if ((startCol = -gameMap.game.offsetX / 24 - 3) <= 0) {
				startCol = 0;
			}
			int rows = gameMap.game.a2d2.height / 24 + 3;
			int cols = gameMap.game.a2d2.width / 24 + 6;
			// Clamp to the map edges so row and col stay inside tiles. Only row 0's length is
			// checked, so every row must be at least that long.
			if (startCol + cols >= gameMap.tiles[0].length) {
				cols = gameMap.tiles[0].length - startCol;
			}
			if (startRow + rows >= gameMap.tiles.length) {
				rows = gameMap.tiles.length - startRow;
			}
			for (int row = startRow; row < startRow + rows; row++) {
				for (int col = startCol; col < startCol + cols; col++) {
					int tile = gameMap.tiles[row][col] - 1;
					graphics.setClip(col * 24 + gameMap.game.offsetX, row * 24 + gameMap.game.offsetY, 24, 24);
					// Tile values are 1-based. Value 11 with tileColumns 8 gives index 10, which
					// is cell column 2 and row 1, so the tileset is shifted 48 left and 24 up and
					// the 24x24 clip shows only that cell. A stored 0 gives index -1, which puts
					// the tileset just right of the clip, so the cell stays blank.
					graphics.drawImage(gameMap.tileset, col * 24 - tile % gameMap.tileColumns * 24 + gameMap.game.offsetX, row * 24 - tile / gameMap.tileColumns * 24 + gameMap.game.offsetY,
							20);
				}
			}
			graphics.setClip(0, 0, gameMap.game.a2d2.width, gameMap.game.a2d2.height);
			// decorations placed on the map
			gameMap = this.map;
			switch (gameMap.game.levelId) {
				case 0:
					// From index 2 up, layerX and layerY hold decoration positions grouped by
					// image. The ranges for each level are fixed here, so those arrays need at
					// least that many entries; level 3 reads up to index 67.
					for (int i = 2; i < 9; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 9; i < 14; i++) {
						graphics.drawImage(gameMap.layers[5], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 14; i < 20; i++) {
						graphics.drawImage(gameMap.layers[4], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 20; i < 22; i++) {
						graphics.drawImage(gameMap.layers[3], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					// Three animated pieces sit at fixed world x 62, 110 and 141, with their
					// bottoms at y 247. They use frames 0, 6 and 8, offset by frameIndex.
					if (gameMap.animateDecor) {
						graphics.setClip(62 + gameMap.game.offsetX, 247 - gameMap.frames[0 + gameMap.frameIndex][3] + gameMap.game.offsetY, gameMap.frames[0 + gameMap.frameIndex][2],
								gameMap.frames[0 + gameMap.frameIndex][3]);
						graphics.drawImage(gameMap.decorImages[0], 62 + gameMap.game.offsetX - gameMap.frames[0 + gameMap.frameIndex][0], 247 + gameMap.game.offsetY, 36);
						graphics.setClip(110 + gameMap.game.offsetX, 247 - gameMap.frames[6 + gameMap.frameIndex][3] + gameMap.game.offsetY, gameMap.frames[6 + gameMap.frameIndex][2],
								gameMap.frames[6 + gameMap.frameIndex][3]);
						graphics.drawImage(gameMap.decorImages[0], 110 + gameMap.game.offsetX - gameMap.frames[6 + gameMap.frameIndex][0], 247 + gameMap.game.offsetY, 36);
						graphics.setClip(141 + gameMap.game.offsetX, 247 - gameMap.frames[8 + gameMap.frameIndex][3] + gameMap.game.offsetY, gameMap.frames[8 + gameMap.frameIndex][2],
								gameMap.frames[8 + gameMap.frameIndex][3]);
						graphics.drawImage(gameMap.decorImages[0], 141 + gameMap.game.offsetX - gameMap.frames[8 + gameMap.frameIndex][0], 247 + gameMap.game.offsetY, 36);
					}
					graphics.setClip(0, 0, gameMap.game.a2d2.width, gameMap.game.a2d2.height);
					break;
				case 1:
					for (int i = 2; i < 14; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 14; i < 30; i++) {
						graphics.drawImage(gameMap.layers[5], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 30; i < 46; i++) {
						graphics.drawImage(gameMap.layers[4], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 46; i < 56; i++) {
						graphics.drawImage(gameMap.layers[3], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					graphics.drawImage(gameMap.layers[6], gameMap.layerX[57] + gameMap.game.offsetX, gameMap.layerY[57] + gameMap.game.offsetY, 36);
					break;
				case 3:
					for (int i = 2; i < 17; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 17; i < 30; i++) {
						graphics.drawImage(gameMap.layers[5], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 30; i < 47; i++) {
						graphics.drawImage(gameMap.layers[4], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 47; i < 66; i++) {
						graphics.drawImage(gameMap.layers[3], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					if (gameMap.blinkOn) {
						// layerX[67] serves as the blink counter
						gameMap.layerX[67]++;
						if (gameMap.layerX[67] % 5 == 0) {
							graphics.drawImage(gameMap.layers[6], gameMap.layerX[66] + gameMap.game.offsetX, gameMap.layerY[66] + gameMap.game.offsetY, 36);
						}
						if (gameMap.layerX[67] > 10) {
							gameMap.layerX[67] = 0;
						}
					}
					break;
				case 5:
				case 8:
					// Each image repeats 20 times at fixed spacings of 240, 250 and 223 pixels,
					// and ignores offsetY.
					for (int i = 0; i < 20; i++) {
						graphics.drawImage(gameMap.layers[1], gameMap.layerX[1] + gameMap.game.offsetX + i * 240, gameMap.layerY[1], 36);
					}
					for (int i = 0; i < 20; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[2] + gameMap.game.offsetX + i * 250, gameMap.layerY[2], 36);
					}
					for (int i = 0; i < 20; i++) {
						graphics.drawImage(gameMap.layers[0], gameMap.layerX[0] + gameMap.game.offsetX + i * 223, gameMap.layerY[0], 36);
					}
					break;
				case 6:
					for (int i = 2; i < 15; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 15; i < 24; i++) {
						graphics.drawImage(gameMap.layers[3], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 24; i < 32; i++) {
						graphics.drawImage(gameMap.layers[4], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 32; i < 37; i++) {
						graphics.drawImage(gameMap.layers[5], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 37; i < 43; i++) {
						graphics.drawImage(gameMap.layers[6], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					break;
				case 7:
					for (int i = 2; i < 15; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 15; i < 27; i++) {
						graphics.drawImage(gameMap.layers[3], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 27; i < 35; i++) {
						graphics.drawImage(gameMap.layers[4], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 35; i < 46; i++) {
						graphics.drawImage(gameMap.layers[5], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 46; i < 61; i++) {
						graphics.drawImage(gameMap.layers[6], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					break;
				case 9:
					for (int i = 2; i < 12; i++) {
						graphics.drawImage(gameMap.layers[2], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 12; i < 17; i++) {
						graphics.drawImage(gameMap.layers[5], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 17; i < 22; i++) {
						graphics.drawImage(gameMap.layers[4], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					for (int i = 22; i < 24; i++) {
						graphics.drawImage(gameMap.layers[3], gameMap.layerX[i] + gameMap.game.offsetX, gameMap.layerY[i] + gameMap.game.offsetY, 36);
					}
					break;
				default:
					break;
			}
		}
		gameMap = this.map;
		// spriteFrames rows hold source x, source y, width and height. The clip is the frame's
		// size at the sprite's screen position.
		graphics.setClip(gameMap.spriteX + gameMap.spriteShiftX + gameMap.game.offsetX, gameMap.spriteY + gameMap.spriteShiftY + gameMap.game.offsetY, gameMap.spriteFrames[gameMap.spriteFrame][2], gameMap.spriteFrames[gameMap.spriteFrame][3]);
		graphics.drawImage(gameMap.spriteImage, gameMap.spriteX + gameMap.spriteShiftX + gameMap.game.offsetX - gameMap.spriteFrames[gameMap.spriteFrame][0], gameMap.spriteY + gameMap.spriteShiftY + gameMap.game.offsetY - gameMap.spriteFrames[gameMap.spriteFrame][1],
				20);
		graphics.setClip(0, 0, gameMap.game.a2d2.width, gameMap.game.a2d2.height);
		// HUD: portrait, hp, mp and experience bars, level number
		Player2 hud = this.player;
		graphics.setClip(0, 0, 121, 41);
		graphics.drawImage(hud.hudImage, 0, 0, 20);
		// The bar's fill is the clip width, 57 * hp / max hp, where max hp = vitality*25 +
		// strength*5 + 70 + hpBonus. With vitality 2, strength 3 and no bonus, max is 135 and hp
		// 90 fills 57*90/135 = 38 px. Multiplying first keeps integer division from rounding every
		// partial bar down to 0.
		graphics.setClip(49, 21, 57 * hud.hp / (hud.vitality * 25 + hud.strength * 5 + 70 + hud.hpBonus), 5);
		// Redrawing the HUD image at (43, -21) inside the clip puts its lower strip under the bar.
		// Screen row 21 shows image row 42, and the mp and experience bars below read rows 48 and
		// 54.
		graphics.drawImage(hud.hudImage, 43, -21, 20);
		if (hud.game.hpGain > 0) {
			hud.game.drawNumber(graphics, hud.game.digitImages[2], 120, 20, hud.game.hpGain);
		}
		// Max mp is spirit*3 + 97 + mpBonus, and the fill follows the same 57-pixel rule.
		graphics.setClip(49, 27, 57 * hud.mp / (hud.spirit * 3 + 97 + hud.mpBonus), 5);
		graphics.drawImage(hud.hudImage, 43, -21, 20);
		if (hud.game.mpGain > 0) {
			hud.game.drawNumber(graphics, hud.game.digitImages[3], 120, 30, hud.game.mpGain);
		}
		// Experience needed is 10*level² + 120 + levelId*8*level; at level 3 in level 2 that is 90
		// + 120 + 48 = 258.
		graphics.setClip(49, 33, 57 * hud.exp / (10 * hud.level * hud.level + 120 + (hud.game.levelId << 3) * hud.level), 3);
		graphics.drawImage(hud.hudImage, 43, -21, 20);
		hud.game.drawNumber(graphics, hud.game.digitImages[0], 8, 42, hud.level);
		graphics.setClip(0, 0, hud.game.a2d2.width, hud.game.a2d2.height);
		// Enemies wait until the intro is done or has reached step 6. Levels 2 and 9 draw none
		// here.
		if (levelId != 2 && levelId != 9 && (this.player.introDone || this.player.introStep >= 6)) {
			for (int i = 0; i < enemies.length; i++) {
				Actor actor = enemies[i];
				// Only enemies with screen x in (-100, width] and screen y in [0, height + 100]
				// are drawn.
				if (actor.x + actor.game.offsetX <= actor.game.a2d2.width && actor.x + actor.game.offsetX > -100 && actor.y + actor.game.offsetY <= actor.game.a2d2.height + 100
						&& actor.y + actor.game.offsetY >= 0) {
					if (!actor.hidden) {
						// Even phases use sheet 0 with enemyFrames, and odd phases use sheet 1
						// with enemyFramesAlt.
						if (actor.phase % 2 == 0) {
							if (actor.facingRight) {
								actor.game.a2d2.drawRegion(graphics, actor.game.enemyImages[0], actor.x + actor.game.offsetX, actor.y + actor.game.offsetY, actor.game.enemyFrames[actor.frame][0],
										actor.game.enemyFrames[actor.frame][1], actor.game.enemyFrames[actor.frame][2], actor.game.enemyFrames[actor.frame][3], 36);
							} else {
								// x plus the frame width is the right edge of the unflipped frame,
								// paired with anchor 40 (BOTTOM | RIGHT).
								actor.game.a2d2.drawRegionFlipped(graphics, actor.game.enemyImages[0], actor.x + actor.game.offsetX + actor.game.enemyFrames[actor.frame][2], actor.y + actor.game.offsetY,
										actor.game.enemyFrames[actor.frame][0], actor.game.enemyFrames[actor.frame][2], actor.game.enemyFrames[actor.frame][3], 40);
							}
						} else if (actor.facingRight) {
							actor.game.a2d2.drawRegion(graphics, actor.game.enemyImages[1], actor.x + actor.game.offsetX, actor.y + actor.game.offsetY, actor.game.enemyFramesAlt[actor.frame][0],
									actor.game.enemyFramesAlt[actor.frame][1], actor.game.enemyFramesAlt[actor.frame][2], actor.game.enemyFramesAlt[actor.frame][3], 36);
						} else {
							actor.game.a2d2.drawRegionFlipped(graphics, actor.game.enemyImages[1], actor.x + actor.game.offsetX + actor.game.enemyFramesAlt[actor.frame][2], actor.y + actor.game.offsetY,
									actor.game.enemyFramesAlt[actor.frame][0], actor.game.enemyFramesAlt[actor.frame][2], actor.game.enemyFramesAlt[actor.frame][3], 40);
						}
					}
					// State 3 shows the hit effect and the hit value. The value rises 5 pixels per
					// bubbleOffset step.
					if (actor.state == 3) {
						actor.game.paintEffects(graphics, actor.x + 2, actor.y - actor.game.enemyFramesAlt[actor.frame][3] + 10, actor, null, null);
						actor.game.drawNumber(graphics, actor.game.digitImages[0], actor.x + actor.game.offsetX + 15, actor.y + actor.game.offsetY - 60 - actor.bubbleOffset * 5, actor.hitValue);
					}
				}
			}
		}
		if (levelId == 1) {
			DialogueScreen dialogue = this.dialogueScreen;
			if (dialogue.steps[0]) {
				dialogue.game.a2d2.drawFrame(graphics, dialogue.images[2], 1755 + dialogue.game.offsetX, 270 + dialogue.game.offsetY, dialogue.frames[0], 36);
			}
			if (dialogue.steps[1] && !dialogue.steps[0]) {
				// With tick and frame starting at 0, the frame advances every second tick. Frames
				// 1 to 3 each show for two draws, and then step 2 shows frame 4.
				dialogue.game.a2d2.drawFrame(graphics, dialogue.images[2], 1730 + dialogue.game.offsetX, 270 + dialogue.game.offsetY, dialogue.frames[dialogue.frame + 1], 36);
				dialogue.tick++;
				if (dialogue.tick % 2 == 0) {
					dialogue.frame++;
				}
				if (dialogue.tick > 9) {
					dialogue.tick = 0;
				}
				if (dialogue.frame > 2) {
					dialogue.frame = 2;
					dialogue.steps[1] = false;
					dialogue.steps[2] = true;
					// Event 15 is raised only if no event is active at that moment. The step moves
					// on either way, so the event is not retried.
					if (!dialogue.game.player.eventActive) {
						dialogue.game.player.eventActive = true;
						dialogue.game.player.eventId = 15;
						dialogue.tick = 0;
					}
				}
			}
			if (dialogue.steps[2]) {
				dialogue.game.a2d2.drawFrame(graphics, dialogue.images[2], 1740 + dialogue.game.offsetX, 270 + dialogue.game.offsetY, dialogue.frames[4], 36);
			}
		}
		// The boss is drawn only in levels 1, 4, 5, 6 and 8 while bossActive. Levels 3 and 7 draw
		// their boss figure separately, further down.
		if (levelId != 0 && levelId != 2 && levelId != 3 && levelId != 7 && levelId != 9 && bossActive) {
			Boss boss = this.boss;
			if (boss.x + boss.game.offsetX > -100 && boss.y + boss.game.offsetY >= 0 && boss.x + boss.game.offsetX <= boss.game.a2d2.width && boss.y + boss.game.offsetY <= boss.game.a2d2.height) {
				if (boss.game.levelId != 5) {
					if (!boss.dead) {
						if (boss.facingRight) {
							boss.game.a2d2.drawRegion(graphics, boss.game.bossImage, boss.x + boss.game.offsetX, boss.y + boss.game.offsetY, boss.game.bossFrames[boss.frame][0], boss.game.bossFrames[boss.frame][1],
									boss.game.bossFrames[boss.frame][2], boss.game.bossFrames[boss.frame][3], 36);
						} else {
							boss.game.a2d2.drawRegionFlipped(graphics, boss.game.bossImage, boss.x + boss.game.offsetX + boss.game.bossFrames[boss.frame][2], boss.y + boss.game.offsetY,
									boss.game.bossFrames[boss.frame][0], boss.game.bossFrames[boss.frame][2], boss.game.bossFrames[boss.frame][3], 40);
						}
						if (boss.state == 3) {
							boss.game.paintEffects(graphics, boss.x + 10, boss.y - boss.game.bossFrames[boss.frame][3] + 10, null, null, boss);
							boss.game.drawNumber(graphics, boss.game.digitImages[0], boss.x + boss.game.offsetX + 10, boss.y + boss.game.offsetY - 65 - boss.bubbleOffset * 5, boss.hitValue);
						}
					}
				} else if (boss.game.player.bossFlags[1] && !boss.dead) {
					if (boss.facingRight) {
						boss.game.a2d2.drawRegion(graphics, boss.game.bossImage, boss.x + boss.game.offsetX, boss.y + boss.game.offsetY, boss.game.bossFrames[boss.frame][0], boss.game.bossFrames[boss.frame][1],
								boss.game.bossFrames[boss.frame][2], boss.game.bossFrames[boss.frame][3], 36);
					} else {
						boss.game.a2d2.drawRegionFlipped(graphics, boss.game.bossImage, boss.x + boss.game.offsetX + boss.game.bossFrames[boss.frame][2], boss.y + boss.game.offsetY, boss.game.bossFrames[boss.frame][0],
								boss.game.bossFrames[boss.frame][2], boss.game.bossFrames[boss.frame][3], 40);
					}
					if (boss.state == 3) {
						boss.game.paintEffects(graphics, boss.x + 10, boss.y - boss.game.bossFrames[boss.frame][3] + 10, null, null, boss);
						boss.game.drawNumber(graphics, boss.game.digitImages[0], boss.x + boss.game.offsetX + 10, boss.y + boss.game.offsetY - 65 - boss.bubbleOffset * 5, boss.hitValue);
					}
				}
			}
			switch (boss.kind) {
				case 0:
					// A kind 0 boss with zero or less health is put in state 4 during drawing.
					if (boss.health <= 0) {
						boss.state = 4;
					}
					break;
				default:
					break;
			}
			// This event is raised again on every draw while these conditions hold.
			if (boss.game.levelId == 4 && boss.dead && boss.finished && !boss.game.map.switchOn) {
				boss.game.player.eventActive = true;
				boss.game.player.eventId = 23;
			}
			if (boss.game.levelId == 4 && boss.dead && !boss.finished && !boss.game.map.switchOn) {
				// A 25x43 window with its bottom at y 300. frameIndex 1 moves the image 25 pixels
				// left, which shows its second 25-pixel frame.
				graphics.setClip(1720 + boss.game.offsetX, 257 + boss.game.offsetY, 25, 43);
				switch (boss.game.map.frameIndex) {
					case 0:
						graphics.drawImage(boss.game.dialogueScreen.images[3], 1720 + boss.game.offsetX, 300 + boss.game.offsetY, 36);
						break;
					case 1:
						graphics.drawImage(boss.game.dialogueScreen.images[3], 1695 + boss.game.offsetX, 300 + boss.game.offsetY, 36);
						break;
					default:
						break;
				}
				graphics.setClip(0, 0, boss.game.a2d2.width, boss.game.a2d2.height);
			}
			if (boss.game.levelId == 5 && boss.game.player.bossFlags[1]) {
				if (boss.game.player.bossFlags[0]) {
					boss.game.a2d2.drawRegion(graphics, boss.game.bossImage, boss.x + boss.game.offsetX, boss.y + boss.game.offsetY, boss.game.bossFrames[boss.frame][0], boss.game.bossFrames[boss.frame][1],
							boss.game.bossFrames[boss.frame][2], boss.game.bossFrames[boss.frame][3], 36);
				} else {
					// walks off to the right
					boss.game.a2d2.drawRegionFlipped(graphics, boss.game.bossImage, boss.x + boss.game.offsetX + boss.game.bossFrames[boss.frame][2] + 2, boss.y + boss.game.offsetY, boss.game.bossFrames[boss.frame][0],
							boss.game.bossFrames[boss.frame][2], boss.game.bossFrames[boss.frame][3], 40);
					// The boss walks 5 pixels per draw, cycling frames 1 to 3. Past x 1930 both
					// flags clear and map event 5 is set, which also ends this block.
					boss.x += 5;
					boss.frame++;
					if (boss.frame > 3) {
						boss.frame = 1;
					}
				}
				if (boss.x > 1930) {
					boss.game.player.bossFlags[1] = false;
					boss.game.player.bossFlags[0] = false;
					boss.game.map.events[5] = true;
				}
			}
		}
		if (levelId == 3 || levelId == 7) {
			// Frames 2 and 3 of the boss sheet (for frameIndex 0 or 1) follow the map animation,
			// not the boss's own frame.
			a2d2.drawRegion(graphics, this.bossImage, this.boss.x + this.offsetX, this.boss.y + this.offsetY, this.bossFrames[this.map.frameIndex + 2][0], this.bossFrames[this.map.frameIndex + 2][1],
					this.bossFrames[this.map.frameIndex + 2][2], this.bossFrames[this.map.frameIndex + 2][3], 36);
		}
		drawSlots(graphics);
		// Pickups exist only in levels 1, 3, 6, 7 and 9.
		if (levelId != 0 && levelId != 2 && levelId != 4 && levelId != 5 && levelId != 8) {
			for (int i = 0; i < stageState.length; i++) {
				StageState pickup = stageState[i];
				if (!pickup.collected) {
					graphics.drawImage(pickup.game.itemImage, pickup.x + pickup.game.offsetX, pickup.y + pickup.game.offsetY, 36);
				}
				// State 1 marks the pickup collected. While blinking it is drawn on ticks 0, 2 and
				// 4. Once the tick passes 4, blinking stops and one kind 1 enemy spawns at the
				// pickup's position.
				if (pickup.state == 1) {
					pickup.collected = true;
					if (pickup.blinking) {
						if (pickup.blinkTick % 2 == 0) {
							graphics.drawImage(pickup.game.itemImage, pickup.x + pickup.game.offsetX, pickup.y + pickup.game.offsetY, 36);
						}
						pickup.blinkTick++;
						if (pickup.blinkTick > 4) {
							pickup.blinkTick = 0;
							pickup.blinking = false;
							pickup.game.spawnEnemy(pickup.x, pickup.y, 1);
						}
					}
				}
			}
		}
		// In level 0 the player appears from intro step 1; other levels always draw the player.
		if (this.player.introDone || this.player.introStep >= 1 || levelId != 0) {
			this.player.draw(graphics);
			this.player.drawOverlay(graphics);
		}
		if (showName) {
			drawName(graphics);
		}
		paintPanel(graphics, this.player.eventId);
		if (this.player.showWarning) {
			paintWarning(graphics);
		}
		if (levelId != 0 && levelId != 2 && levelId != 3 && levelId != 7 && levelId != 9 && bossActive) {
			this.boss.drawOverlay(graphics);
		}
		if (levelId == 0 && !this.player.introDone && !this.player.introSkipped && this.player.introStep > 2) {
			// 16711680 is 0xFF0000, pure red. Anchor 24 (TOP | RIGHT) pins the text to the
			// top-right corner.
			graphics.setColor(16711680);
			graphics.drawString("\u63090\u952e\u8df3\u8fc7", a2d2.width, 0, 24);
		}
	}
}
