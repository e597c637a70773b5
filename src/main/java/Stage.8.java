import javax.microedition.lcdui.Image;

/**
 * Holds the data of the stage being played. loadStage fills it in one piece per call, so the
 * stage's arrays become non-null one at a time as step moves from 6 to 12.
 */
public final class Stage {

	public Image[] images = null;

	public Image background = null;

	/**
	 * 各点の座標 {x, y}
	 */
	public int[][] collisionMap2;

	/**
	 * {@link #collisionMap2}の各点に対応する値
	 */
	public int[] heroPos = null;

	/**
	 * 切り出し矩形 {x, y, 幅, 高さ}
	 */
	public int[][] attrIndex = null;

	/**
	 * 切り出し矩形 {x, y, 幅, 高さ}
	 */
	public int[][] cells = null;

	/**
	 * Two images for each stage that has enemies, set at step 10.
	 */
	public Image[] enemyImages = null;

	public int enemyCount = 0;

	/**
	 * Replaced as a whole at step 11 of stages that create enemies. It is left untouched in stages
	 * 2 and 9.
	 */
	public Actor[] enemies = null;

	/**
	 * 現在のステージ番号
	 */
	public byte stage = 0;

	/**
	 * 現在のステージの読み込み段階
	 */
	public byte step = 0;

	/**
	 * Must be set before step 10 of stages 0, 1 and 3 to 8. A null value makes loadImage throw a
	 * NullPointerException, which only stage 1 catches.
	 */
	public ImageRenderer resources;

	/**
	 * ステージごとのデータを一段階ずつ読み込み、stepを進める。
	 */
	private void loadStage() {
		// Only stages 0 to 9 are handled. Any other stage value falls through to the outer default
		// and leaves every field and step unchanged, so repeated calls make no progress.
		switch (stage) {
		case 0:
			// Each handled step stores one array and advances step by one, which spreads the
			// loading over six calls. Steps below 6 or from 12 up hit the default and return
			// without advancing, so this method alone never moves step out of those ranges.
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 580, 247 }, { 620, 247 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 0, 1 };
				step++;
				return;
			case 8:
				// Twelve rectangles of {x, y, width, height}. For example, {4, 0, 32, 59} spans x
				// 4 to 35 and y 0 to 58.
				attrIndex = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 593, 0, 39, 59 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
						{ 198, 0, 55, 54 }, { 258, 0, 58, 54 }, { 327, 0, 62, 54 }, { 391, 0, 56, 54 }, { 464, 0, 40, 54 },
						{ 512, 0, 40, 54 }, { 560, 0, 40, 54 }, { 608, 0, 45, 54 } };
				step++;
				return;
			case 10:
				// Without a try block, an exception from loadImage leaves step at 10, so the next
				// call tries the same load again.
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy1"),
						this.resources.loadImage("Enemy/Enemy2") };
				step++;
				return;
			case 11: {
				// The actors are built in a local array and assigned to enemies only once all are
				// made. While they are built, enemies still refers to the previous array, and a
				// partly filled array is never visible through it.
				Actor[] actors = new Actor[2];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					// enemyCount rises by one per actor and is not reset here. After step 11 it
					// has grown by the actor count (2 for this stage) on top of its earlier value.
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			// Steps outside 6 to 11 return without change.
			default:
				return;
			}
		case 1:
			switch (step) {
			case 6:
				// Points may repeat; {1580, 53} appears twice. Each entry still counts as its own
				// point and pairs with the heroPos entry at the same index.
				collisionMap2 = new int[][] { { 180, 270 }, { 45, 175 }, { 210, 223 }, { 445, 270 }, { 470, 199 },
						{ 490, 199 }, { 520, 127 }, { 740, 103 }, { 888, 318 }, { 950, 318 }, { 970, 223 }, { 1070, 127 },
						{ 1220, 127 }, { 1540, 151 }, { 1450, 199 }, { 1550, 199 }, { 1450, 270 }, { 1520, 270 },
						{ 1580, 53 }, { 1580, 53 }, { 500, 270 }, { 100, 270 } };
				step++;
				return;
			case 7:
				// Has the same length as collisionMap2 of this stage, 22, so each index maps one
				// point to one value.
				heroPos = new int[] { 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 593, 0, 39, 59 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
						{ 198, 0, 55, 54 }, { 258, 0, 58, 54 }, { 327, 0, 62, 54 }, { 391, 0, 56, 54 }, { 464, 0, 40, 54 },
						{ 512, 0, 40, 54 }, { 560, 0, 40, 54 }, { 608, 0, 45, 54 } };
				step++;
				return;
			case 10:
				// In this stage a failed image load is swallowed. enemyImages keeps its previous
				// value and step still advances, so loading moves on instead of retrying step 10.
				try {
					enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy1"),
							this.resources.loadImage("Enemy/Enemy2") };
				} catch (Exception e) {
				}
				step++;
				return;
			case 11:
				// If an Actor constructor or reset throws here, enemies keeps its old array and
				// step still advances. enemyCount keeps the increments made for the actors created
				// before the failure.
				try {
					Actor[] actors = new Actor[21];
					for (int i = 0; i < actors.length; i++) {
						actors[i] = new Actor(this);
						actors[i].reset();
						enemyCount++;
					}
					enemies = actors;
				} catch (Exception e) {
				}
				step++;
				return;
			default:
				return;
			}
		// Steps 6 to 11 only advance. Every data field keeps whatever an earlier stage left in it,
		// or null if nothing was loaded before.
		case 2:
			// このステージは読み込むデータがない
			switch (step) {
			case 6:
				step++;
				return;
			case 7:
				step++;
				return;
			case 8:
				step++;
				return;
			case 9:
				step++;
				return;
			case 10:
				step++;
				return;
			case 11:
				step++;
				return;
			default:
				return;
			}
		case 3:
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 270, 295 }, { 450, 295 }, { 600, 295 }, { 470, 246 }, { 600, 246 },
						{ 700, 151 }, { 900, 246 }, { 1060, 295 }, { 1160, 295 }, { 1270, 296 }, { 1100, 223 },
						{ 1200, 223 }, { 1280, 223 }, { 1150, 153 }, { 1430, 246 }, { 1530, 152 }, { 1850, 321 },
						{ 430, 55 }, { 570, 55 }, { 700, 55 }, { 820, 55 }, { 950, 55 }, { 1080, 55 }, { 1200, 55 },
						{ 1340, 55 }, { 1450, 55 }, { 1700, 55 }, { 1700, 55 }, { 1850, 55 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 9, 9, 9, 6, 9, 6, 9, 6, 9, 6, 9, 6, 6, 9, 6, 6, 9, 6, 9, 6, 9, 9, 6, 6, 9, 6, 6,
						9, 6 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 594, 0, 39, 59 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 0, 3, 28, 45 }, { 32, 3, 30, 45 }, { 67, 3, 28, 45 }, { 100, 2, 37, 46 },
						{ 144, 2, 44, 46 }, { 199, 1, 47, 47 }, { 249, 1, 45, 47 }, { 298, 1, 45, 47 }, { 350, 9, 27, 38 },
						{ 381, 9, 31, 37 }, { 414, 9, 31, 37 }, { 452, 0, 45, 45 } };
				step++;
				return;
			case 10:
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy6"),
						this.resources.loadImage("Enemy/Enemy9") };
				step++;
				return;
			case 11: {
				// There are 29 actors, one for each of the 29 points in collisionMap2 and each of
				// the 29 entries in heroPos of this stage.
				Actor[] actors = new Actor[29];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			default:
				return;
			}
		case 4:
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 192, 300 }, { 240, 300 }, { 312, 276 }, { 432, 276 }, { 375, 276 },
						{ 500, 300 }, { 550, 300 }, { 560, 252 }, { 640, 252 }, { 770, 276 }, { 860, 276 }, { 940, 300 },
						{ 1030, 300 }, { 970, 252 }, { 1080, 252 }, { 1140, 324 }, { 1200, 324 }, { 1200, 276 },
						{ 1300, 276 }, { 1340, 300 }, { 1450, 300 }, { 1400, 252 }, { 1500, 252 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 8, 1, 1, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8, 8, 1, 8, 8, 1, 8, 1, 8, 1, 8 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 593, 0, 39, 59 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 0, 9, 37, 46 }, { 38, 9, 36, 46 }, { 76, 9, 37, 46 }, { 115, 9, 35, 46 },
						{ 157, 2, 55, 53 }, { 221, 4, 57, 50 }, { 281, 6, 54, 48 }, { 345, 13, 54, 41 }, { 402, 20, 43, 27 },
						{ 447, 21, 43, 26 }, { 495, 21, 43, 26 }, { 542, 0, 44, 46 } };
				step++;
				return;
			case 10:
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy1"),
						this.resources.loadImage("Enemy/Enemy8") };
				step++;
				return;
			case 11: {
				Actor[] actors = new Actor[23];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			default:
				return;
			}
		case 5:
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 192, 320 }, { 240, 320 }, { 312, 320 }, { 432, 320 }, { 520, 320 },
						{ 620, 320 }, { 720, 320 }, { 820, 320 }, { 920, 320 }, { 1020, 320 }, { 1120, 320 }, { 1220, 320 },
						{ 1320, 320 }, { 1420, 320 }, { 1520, 320 }, { 1620, 320 }, { 1720, 320 }, { 700, 320 },
						{ 1500, 320 }, { 300, 320 }, { 1100, 320 }, { 500, 320 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 3, 0, 38, 51 }, { 52, 0, 26, 51 }, { 96, 0, 37, 51 }, { 143, 0, 34, 51 },
						{ 194, 0, 38, 51 }, { 243, 0, 41, 51 }, { 302, 0, 42, 51 }, { 366, 0, 39, 51 }, { 425, 0, 38, 51 },
						{ 473, 0, 38, 51 }, { 521, 0, 38, 51 }, { 571, 0, 39, 51 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
						{ 198, 0, 55, 54 }, { 258, 0, 58, 54 }, { 327, 0, 62, 54 }, { 391, 0, 56, 54 }, { 464, 0, 40, 54 },
						{ 512, 0, 40, 54 }, { 560, 0, 40, 54 }, { 608, 0, 45, 54 } };
				step++;
				return;
			case 10:
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy5"),
						this.resources.loadImage("Enemy/Enemy2") };
				step++;
				return;
			case 11: {
				Actor[] actors = new Actor[22];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			default:
				return;
			}
		case 6:
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 120, 276 }, { 150, 61 }, { 240, 61 }, { 390, 61 }, { 540, 300 },
						{ 650, 300 }, { 800, 300 }, { 570, 203 }, { 690, 203 }, { 790, 203 }, { 600, 108 }, { 730, 108 },
						{ 940, 299 }, { 1360, 253 }, { 1450, 253 }, { 1270, 83 }, { 1380, 83 }, { 1450, 83 },
						{ 1650, 252 }, { 1750, 252 }, { 1880, 252 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 2, 3, 2, 3, 2, 2, 3, 2, 3, 2, 3, 2, 2, 3, 2, 2, 3, 2, 2, 3, 2 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 5, 0, 43, 53 }, { 59, 0, 43, 53 }, { 109, 0, 43, 53 }, { 156, 0, 43, 53 },
						{ 201, 0, 64, 53 }, { 265, 0, 64, 53 }, { 329, 0, 64, 53 }, { 393, 0, 64, 53 }, { 463, 0, 31, 53 },
						{ 510, 0, 31, 53 }, { 557, 0, 31, 53 }, { 603, 0, 42, 53 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 7, 0, 41, 54 }, { 55, 0, 43, 54 }, { 106, 0, 41, 54 }, { 152, 0, 43, 54 },
						{ 198, 0, 64, 54 }, { 262, 0, 64, 54 }, { 326, 0, 64, 54 }, { 390, 0, 64, 54 }, { 453, 0, 31, 54 },
						{ 499, 0, 32, 54 }, { 547, 0, 32, 54 }, { 595, 0, 44, 54 } };
				step++;
				return;
			case 10:
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy3"),
						this.resources.loadImage("Enemy/Enemy4") };
				step++;
				return;
			case 11: {
				Actor[] actors = new Actor[21];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			default:
				return;
			}
		case 7:
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 30, 108 }, { 80, 108 }, { 520, 276 }, { 490, 132 }, { 650, 132 },
						{ 510, 60 }, { 570, 60 }, { 720, 60 }, { 830, 278 }, { 960, 278 }, { 1000, 278 }, { 1100, 278 },
						{ 900, 228 }, { 900, 228 }, { 900, 108 }, { 1080, 108 }, { 1120, 108 }, { 1230, 108 },
						{ 1200, 108 }, { 1270, 300 }, { 1370, 300 }, { 1530, 84 }, { 1620, 84 }, { 1780, 279 },
						{ 1900, 279 }, { 1780, 205 }, { 1900, 205 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 2, 3, 2, 3, 2, 2, 3, 2, 3, 2, 3, 2, 2, 3, 2, 2, 3, 3, 2, 3, 2, 2, 3, 3, 2, 2, 3 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 0, 0, 37, 55 }, { 38, 0, 36, 55 }, { 76, 0, 37, 55 }, { 115, 0, 35, 55 },
						{ 157, 0, 55, 55 }, { 221, 0, 57, 55 }, { 281, 0, 54, 55 }, { 345, 0, 54, 55 }, { 402, 0, 43, 55 },
						{ 447, 0, 43, 55 }, { 495, 0, 43, 55 }, { 542, 0, 44, 46 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 5, 0, 43, 53 }, { 59, 0, 43, 53 }, { 109, 0, 43, 53 }, { 156, 0, 46, 53 },
						{ 201, 0, 64, 53 }, { 265, 0, 57, 53 }, { 329, 0, 61, 53 }, { 393, 0, 61, 53 }, { 463, 0, 31, 53 },
						{ 510, 0, 31, 53 }, { 556, 0, 31, 53 }, { 604, 0, 43, 53 } };
				step++;
				return;
			case 10:
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy8"),
						this.resources.loadImage("Enemy/Enemy7") };
				step++;
				return;
			case 11: {
				Actor[] actors = new Actor[27];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			default:
				return;
			}
		case 8:
			switch (step) {
			case 6:
				collisionMap2 = new int[][] { { 192, 320 }, { 240, 320 }, { 312, 320 }, { 432, 320 }, { 520, 320 },
						{ 620, 320 }, { 720, 320 }, { 820, 320 }, { 920, 320 }, { 1020, 320 }, { 1120, 320 }, { 1220, 320 },
						{ 1320, 320 }, { 1420, 320 }, { 1520, 320 }, { 1620, 320 }, { 1720, 320 }, { 700, 320 },
						{ 1500, 320 }, { 320, 320 }, { 1100, 320 }, { 500, 320 } };
				step++;
				return;
			case 7:
				heroPos = new int[] { 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0 };
				step++;
				return;
			case 8:
				attrIndex = new int[][] { { 0, 3, 28, 45 }, { 32, 3, 30, 45 }, { 67, 3, 28, 45 }, { 100, 2, 37, 46 },
						{ 144, 2, 44, 46 }, { 199, 1, 47, 47 }, { 249, 1, 45, 47 }, { 298, 1, 45, 47 }, { 350, 9, 27, 38 },
						{ 381, 9, 31, 37 }, { 414, 9, 31, 37 }, { 452, 0, 45, 45 } };
				step++;
				return;
			case 9:
				cells = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
						{ 198, 0, 55, 54 }, { 258, 0, 58, 54 }, { 327, 0, 62, 54 }, { 391, 0, 56, 54 }, { 464, 0, 40, 54 },
						{ 512, 0, 40, 54 }, { 560, 0, 40, 54 }, { 608, 0, 45, 54 } };
				step++;
				return;
			case 10:
				enemyImages = new Image[] { this.resources.loadImage("Enemy/Enemy9"),
						this.resources.loadImage("Enemy/Enemy2") };
				step++;
				return;
			case 11: {
				Actor[] actors = new Actor[22];
				for (int i = 0; i < actors.length; i++) {
					actors[i] = new Actor(this);
					actors[i].reset();
					enemyCount++;
				}
				enemies = actors;
				step++;
				return;
			}
			default:
				return;
			}
		case 9:
			// このステージは読み込むデータがない
			switch (step) {
			case 6:
				step++;
				return;
			case 7:
				step++;
				return;
			case 8:
				step++;
				return;
			case 9:
				step++;
				return;
			case 10:
				step++;
				return;
			case 11:
				step++;
				return;
			default:
				return;
			}
		default:
			break;
		}
	}

}
