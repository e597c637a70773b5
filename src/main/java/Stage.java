import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Owns the shared scene state: the sub-components built in the constructor, the loaded images, and
 * the screens drawn from them.
 */
public final class Stage {
    public GameCanvas 													app;
	public ImageRenderer 												resources;
	public GameMap 														board;
	public Player2 														player;
	public ItemTable 													itemTable;
	private Actor 														actor;
	public Boss 														boss;
	public DialogueScreen 												dialogue;

    /** 主场景初始化 **/
    public Stage(GameCanvas app) {

        this.app 				= app;
        
        // The renderer is created first, so it is already assigned when the other components
        // receive this.
        this.resources 			= new ImageRenderer(this);
        
        this.board 				= new GameMap(this);
        this.player 			= new Player2(this);
        this.actor 				= new Actor(this);
        this.itemTable 			= new ItemTable(this);
        this.dialogue 			= new DialogueScreen(this);
        new StageState(this);

        
        // Every draw method sizes its layout from these two values, so they must be set before any
        // screen is drawn.
        this.resources.clipHeight  = this.app.getHeight();
        this.resources.clipWidth   = this.app.getWidth();
         
        
        /** 加载图片 **/ 
        this.logoImages = new Image[2];
       	this.logoImages[0] = resources.loadImage("cp");
       	this.logoImages[1] = resources.loadImage("sp");
        
        // A music failure is only logged, so the images below still load and construction
        // completes.
        try {
			resources.playMusic("/3.mid");
		} catch (Exception e) {
			System.out.println("一开始加载音乐后开启就出错了!"+e);
		}
        this.panelImage = this.resources.loadImage("ShowText");
        this.storyText = " 话说历史上，赵云是一位常胜将军，胆大心细，兢兢业业，辅佐刘备打下了大半个江山。今天我们要爆料的是历史上鲜为人知的一些独家内幕！那先从长坂坡之战说起吧！！！！";
        
        this.numberImages = new Image[4];
       	this.numberImages[0] = resources.loadImage("number");
       	this.numberImages[1] = resources.loadImage("number1");
       	this.numberImages[2] = resources.loadImage("number2");
       	this.numberImages[3] = resources.loadImage("number3");
        this.arrowImage = resources.loadImage("gang");
        this.hitImage = this.resources.loadImage("hit");
        this.heroHitImage = this.resources.loadImage("hit2");
        this.groundTile = resources.loadImage("Load");
        this.buttonImages = new Image[2];
        this.buttonImages[0] = this.resources.loadImage("TextBackhui");
        this.buttonImages[1] = this.resources.loadImage("TextBackhuang");
        // Sixteen icons, loaded from paths S/S0 to S/S15.
        this.statIcons = new Image[16];
        for (int i = 0; i < this.statIcons.length; i++) {
			this.statIcons[i] = this.resources.loadImage("S/S"+i);
		}
        
        this.itemStrip  = this.resources.loadImage("Properties");
        this.propertyImage   = this.resources.loadImage("Propertie");
        

	}
	
	/**
	 * Each text row is 20 px below the last, down to y 230. On screens under about 240 px high,
	 * the last row meets the back label at clipHeight-10.
	 */
	public final void drawHelp(Graphics g) {
		resources.drawNineSlice(g,this.panelImage,0,0, resources.clipWidth, resources.clipHeight);
		g.setColor(0xffffff);
		g.drawString("游戏说明", resources.clipWidth/2, 50, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("2号键或上方向键：跳跃键", resources.clipWidth/2, 70, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("4号键或左方向键：向左移动", resources.clipWidth/2, 90, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("6号键或右方向键：向右移动", resources.clipWidth/2, 110, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("8号键或下方向键：捡拾物品", resources.clipWidth/2, 130, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("5号键或中建：攻击", resources.clipWidth/2, 150, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("7号键：切换必杀", resources.clipWidth/2, 170, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("9号键：发必杀技", resources.clipWidth/2, 190, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("左软键：系统菜单/确定", resources.clipWidth/2, 210, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("右软键：属性菜单/取消", resources.clipWidth/2, 230, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("返回", resources.clipWidth-10, resources.clipHeight-10, Graphics.RIGHT|Graphics.BOTTOM);
	}
	
	/**
	 * The answers sit over the soft keys. Left gives yes and right gives no, matching the
	 * confirm/cancel roles in the help screen.
	 */
	public final void drawSoundMenu(Graphics g) {
		resources.drawNineSlice(g,this.panelImage,0,0, resources.clipWidth, resources.clipHeight);
		g.setColor(0xffffff);
		g.drawString("是否开启音乐", resources.clipWidth/2, resources.clipHeight/2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("是", 10, resources.clipHeight-10, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("否", resources.clipWidth-10, resources.clipHeight-10, Graphics.RIGHT|Graphics.BOTTOM);
	}
	
	public final void drawAbout(Graphics g) {
		resources.drawNineSlice(g,this.panelImage,0,0, resources.clipWidth, resources.clipHeight);
		g.setColor(0xffffff);
		g.drawString("关于", resources.clipWidth/2, 40, Graphics.HCENTER | Graphics.BOTTOM);
		// An anchor of 0 is treated as TOP|LEFT.
		g.drawString("本产品由示例互动", 10, 40, 0);
		g.drawString("娱乐有限公司提供", 10, 60, 0);
		g.drawString("联系电话：", 10, 80, 0);
		g.drawString("000-00000000", 10, 100, 0);
		g.drawString("邮箱：", 10, 120, 0);
		g.drawString("support@mail.example", 10, 140, 0);
		g.drawString("谢谢您的支持！！！", 10, 160, 0);
		g.drawString("返回", resources.clipWidth-10, resources.clipHeight-10, Graphics.RIGHT|Graphics.BOTTOM);
	}
	
	public final void drawLoading(Graphics g) {
		resources.drawNineSlice(g,this.panelImage,0,0, resources.clipWidth, resources.clipHeight);
		g.setColor(0xffffff);
		g.drawString("加载中。。。", resources.clipWidth-10, resources.clipHeight-10, Graphics.RIGHT|Graphics.BOTTOM);
	}
	
	/**
	 * Called once per frame. The lazy setup runs only on the first call, so cursorPosition[2]
	 * keeps the stage value from that call.
	 */
	public final void drawLevelIntro(Graphics g){
		if (this.heroAnim == null) {
			this.heroAnim = new byte[]{0,0,5,0}; 
		}
		if (this.animDelays == null) {
			this.animDelays = new byte[] { 1,1 };
		}
		if (this.cursorPosition == null) {
			// The baseline is clipHeight - clipHeight/5 - 6. For example, 320 gives 320 - 64 - 6 =
			// 250.
			this.cursorPosition = new int[]{0,resources.clipHeight-(resources.clipHeight/5)-6,stage};
		}
		if (this.levelMapImage == null) {
			this.levelMapImage = resources.loadImage("LevelMapName");
		}
		
		g.setColor(0x0);
		g.fillRect(0,0,resources.clipWidth,resources.clipHeight);
		resources.drawNineSlice(g,this.panelImage,resources.clipWidth/2-45,resources.clipHeight/2-80,90, 50);
		g.setColor(0xffffff);
		// The anchor is RIGHT, and the frame width is added to x. The hero's left edge therefore
		// lands at cursorPosition[0] + step*10, moving 10 px per step.
		resources.drawImageRegion(g, player.heroImage, cursorPosition[0]+(step*10)+player.frameRects[player.walkFrames[heroAnim[1]]][2], cursorPosition[1],
				player.frameRects[player.walkFrames[heroAnim[1]]][0],
				player.frameRects[player.walkFrames[heroAnim[1]]][2],
				player.frameRects[player.walkFrames[heroAnim[1]]][3], Graphics.RIGHT|Graphics.BOTTOM);
		
		// Cycles 0..3 to walk through the first four entries of walkFrames, so walkFrames needs at
		// least four entries.
		heroAnim[1]++;
		if (heroAnim[1]>3) {
			heroAnim[1] = 0;
		}
		
		// A 10 px ground strip is revealed up to 40 px past the hero, so the road appears as the
		// hero advances.
		g.setClip(0, resources.clipHeight-(resources.clipHeight/5)-6, 40+cursorPosition[0]+(step*10), 10);
		// One extra tile covers the partial last tile. For example, 240/32 = 7 tiles plus 1 gives
		// 256 px, which is at least 240.
		for (int i = 0; i < resources.clipWidth/this.groundTile.getWidth()+1; i++) {
			g.drawImage(groundTile, i*this.groundTile.getWidth(), resources.clipHeight-(resources.clipHeight/5)-6, 0);
		}
		
		// This is a 60x20 window onto the level-name image. Each stage's name is expected on its
		// own 20 px row.
		g.setClip(resources.clipWidth/2-30, resources.clipHeight/2-63, 60, 20);
		// Stage 0 is handled separately because (0-1)*20 would shift the image down. Stages 0 and
		// 1 both show the first row.
		if (stage==0) {
			g.drawImage(levelMapImage, resources.clipWidth/2, resources.clipHeight/2-63, Graphics.HCENTER|Graphics.TOP);
		}else {
			g.drawImage(levelMapImage, resources.clipWidth/2, resources.clipHeight/2-63-(stage-1)*20, Graphics.HCENTER|Graphics.TOP);
		}
		
		// The clip is reset so drawing after this method is not confined to the name window.
		g.setClip(0, 0, resources.clipWidth, resources.clipHeight);
		
	}


	/**
	 * Paints one frame in painter's order, so anything drawn later covers what came before; the
	 * HUD is drawn before enemies, the boss and the player, so they can cover it. Each call also
	 * advances state (blink and dialogue counters, the level 5 boss walk, pickup blinking, boss
	 * state and events), so calling it more than once per frame speeds those up.
	 */
	public final void drawStage(Graphics graphics) {
		// far background layers
		switch (this.stage) {
			case 0:
			case 1:
			case 3:
			case 9:
				// A flat colour fills the top 97 rows, underneath the layers drawn next.
				graphics.setColor(45, 69, 64);
				graphics.fillRect(0, 0, this.resources.clipWidth, 97);
				for (int i = 0; i < 4; i++) {
					// Java's % keeps the sign of offsetX, so with width 240 and offsetX -500 the
					// shift is -20. The first copy therefore starts less than one width from
					// elementX[0], and the other copies are laid side by side from there. Only offsetX
					// is applied, so background layers never move vertically.
					graphics.drawImage(board.backImages[0], board.elementX[0] + this.offsetX % this.resources.clipWidth + i * board.backImages[0].getWidth(), board.elementY[0], Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < 2; i++) {
					graphics.drawImage(board.backImages[1], board.elementX[1] + this.offsetX % this.resources.clipWidth + i * board.backImages[1].getWidth(), board.elementY[1], Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 2:
				graphics.drawImage(board.backImages[0], board.elementX[0] + this.offsetX, board.elementY[0], Graphics.BOTTOM | Graphics.LEFT);
				// Each spark is a 14x8 window into backImages[1]. swayTimer picks the 14-pixel
				// column, and shakeOffset shifts the sheet up to pick the row.
				graphics.setClip(board.cloud2X + this.offsetX, board.floatY2, 14, 8);
				graphics.drawImage(board.backImages[1], board.cloud2X + this.offsetX - board.swayTimer * 14, board.floatY2 - board.shakeOffset, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(board.cloud3X + this.offsetX, board.floatY3, 14, 8);
				graphics.drawImage(board.backImages[1], board.cloud3X + this.offsetX - board.swayTimer * 14, board.floatY3 - board.shakeOffset, Graphics.TOP | Graphics.LEFT);
				// This spark sits 20 pixels below floatY1.
				graphics.setClip(board.cloud1X + this.offsetX, board.floatY1 + 20, 14, 8);
				graphics.drawImage(board.backImages[1], board.cloud1X + this.offsetX - board.swayTimer * 14, board.floatY1 + 20 - board.shakeOffset, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(board.cloud4X + this.offsetX, board.floatY4, 14, 8);
				graphics.drawImage(board.backImages[1], board.cloud4X + this.offsetX - board.swayTimer * 14, board.floatY4 - board.shakeOffset, Graphics.TOP | Graphics.LEFT);
				// For toggle 0 or 1, Math.abs(toggle - 1) picks the other frame (0 gives
				// 1, 1 gives 0), so this object animates out of step with those using toggle
				// directly. The clip rises one frame height above elementY to match anchor 36
				// (BOTTOM | LEFT), and the image is shifted left by the frame's source x.
				graphics.setClip(board.elementX[7] + this.offsetX, board.elementY[2] - board.elementRects[12 + Math.abs(board.toggle - 1)][3],
						board.elementRects[12 + Math.abs(board.toggle - 1)][2], board.elementRects[12 + Math.abs(board.toggle - 1)][3]);
				graphics.drawImage(board.backImages[3], board.elementX[7] + this.offsetX - board.elementRects[12 + Math.abs(board.toggle - 1)][0], board.elementY[2], Graphics.BOTTOM | Graphics.LEFT);
				this.resources.drawImageRegion(graphics, board.backImages[3], board.elementX[7] - 65 + this.offsetX, board.elementY[2], board.elementRects[board.toggle + 12][0], board.elementRects[board.toggle + 12][2],
						board.elementRects[board.toggle + 12][3], Graphics.BOTTOM | Graphics.RIGHT);
				graphics.setClip(board.elementX[1] + this.offsetX, board.elementY[1] - board.elementRects[0 + board.toggle][3], board.elementRects[0 + board.toggle][2], board.elementRects[0 + board.toggle][3]);
				graphics.drawImage(board.backImages[2], board.elementX[1] + this.offsetX - board.elementRects[0 + board.toggle][0], board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
				graphics.setClip(board.elementX[2] + this.offsetX, board.elementY[1] - board.elementRects[2 + Math.abs(board.toggle - 1)][3],
						board.elementRects[2 + Math.abs(board.toggle - 1)][2], board.elementRects[2 + Math.abs(board.toggle - 1)][3]);
				graphics.drawImage(board.backImages[2], board.elementX[2] + this.offsetX - board.elementRects[2 + Math.abs(board.toggle - 1)][0], board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
				// The object at elementX[3] shows only while zhugeCaught is set. The one at elementX[4]
				// shows while zhugeCaught is unset or once chaseDone is set.
				if (board.zhugeCaught) {
					graphics.setClip(board.elementX[3] + this.offsetX, board.elementY[1] - board.elementRects[4 + board.toggle][3], board.elementRects[4 + board.toggle][2],
							board.elementRects[4 + board.toggle][3]);
					graphics.drawImage(board.backImages[2], board.elementX[3] + this.offsetX - board.elementRects[4 + board.toggle][0], board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
				}
				graphics.setClip(board.elementX[5] + this.offsetX, board.elementY[1] - board.elementRects[8 + board.toggle][3], board.elementRects[8 + board.toggle][2], board.elementRects[8 + board.toggle][3]);
				graphics.drawImage(board.backImages[2], board.elementX[5] + this.offsetX - board.elementRects[8 + board.toggle][0], board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
				graphics.setClip(board.elementX[6] + this.offsetX, board.elementY[1] - board.elementRects[10 + Math.abs(board.toggle - 1)][3],
						board.elementRects[10 + Math.abs(board.toggle - 1)][2], board.elementRects[10 + Math.abs(board.toggle - 1)][3]);
				graphics.drawImage(board.backImages[2], board.elementX[6] + this.offsetX - board.elementRects[10 + Math.abs(board.toggle - 1)][0], board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
				if (!board.zhugeCaught || board.chaseDone) {
					graphics.setClip(board.elementX[4] + this.offsetX, board.elementY[1] - board.elementRects[6 + Math.abs(board.toggle - 1)][3],
							board.elementRects[6 + Math.abs(board.toggle - 1)][2], board.elementRects[6 + Math.abs(board.toggle - 1)][3]);
					graphics.drawImage(board.backImages[2], board.elementX[4] + this.offsetX - board.elementRects[6 + Math.abs(board.toggle - 1)][0], board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
				}
				// Restore the full-screen clip; otherwise every later draw would be cut to the
				// last object's frame.
				graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
				break;
			case 4:
				for (int i = 0; i < 2; i++) {
					// Here the wrap uses each layer's own width, so each layer repeats at its own
					// period.
					graphics.drawImage(board.backImages[1], board.elementX[1] + this.offsetX % board.backImages[1].getWidth() + i * board.backImages[1].getWidth(),
							board.elementY[0], Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < 3; i++) {
					graphics.drawImage(board.backImages[0], board.elementX[0] + this.offsetX % board.backImages[0].getWidth() + i * board.backImages[0].getWidth(),
							board.elementY[1], Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < 6; i++) {
					graphics.drawImage(board.backImages[2], board.elementX[2] + this.offsetX % board.backImages[2].getWidth() + i * board.backImages[2].getWidth(),
							board.elementY[2], Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 5:
			case 8:
				for (int i = 0; i < 3; i++) {
					graphics.drawImage(board.backImages[3], board.elementX[3] + this.offsetX % board.backImages[3].getWidth() + i * board.backImages[3].getWidth(),
							board.elementY[3], Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 6:
			case 7:
				graphics.setColor(135, 62, 5);
				// A flat band 43 rows high, starting at y 277.
				graphics.fillRect(0, 277, this.resources.clipWidth, 43);
				for (int i = 0; i < 4; i++) {
					graphics.drawImage(board.backImages[0], board.elementX[0] + this.offsetX % board.backImages[0].getWidth() + i * board.backImages[0].getWidth(),
							board.elementY[0], Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < 2; i++) {
					graphics.drawImage(board.backImages[1], board.elementX[1] + this.offsetX % board.backImages[1].getWidth() + i * board.backImages[1].getWidth(),
							board.elementY[1], Graphics.TOP | Graphics.LEFT);
				}
				break;
			default:
				break;
		}
		// Level 2 has no tile map or decorations; its whole scene is drawn in the background
		// switch.
		if (stage != 2) {
			// visible part of the 24x24 tile map
			int startRow = -this.offsetY / 24;
			int startCol;
			// Drawing starts three columns left of the camera, clamped at 0. On a 240-wide screen
			// with offsetX -480 this is column 17, and up to 16 columns follow.
			if ((startCol = -this.offsetX / 24 - 3) <= 0) {
				startCol = 0;
			}
			int rows = this.resources.clipHeight / 24 + 3;
			int cols = this.resources.clipWidth / 24 + 6;
			// Clamp to the map edges so row and col stay inside tiles. Only row 0's length is
			// checked, so every row must be at least that long.
			if (startCol + cols >= board.tiles[0].length) {
				cols = board.tiles[0].length - startCol;
			}
			if (startRow + rows >= board.tiles.length) {
				rows = board.tiles.length - startRow;
			}
			for (int row = startRow; row < startRow + rows; row++) {
				for (int col = startCol; col < startCol + cols; col++) {
					int tile = board.tiles[row][col] - 1;
					graphics.setClip(col * 24 + this.offsetX, row * 24 + this.offsetY, 24, 24);
					// Tile values are 1-based. Value 11 with tileColumns 8 gives index 10, which
					// is cell column 2 and row 1, so the tileset is shifted 48 left and 24 up and
					// the 24x24 clip shows only that cell. A stored 0 gives index -1, which puts
					// the tileset just right of the clip, so the cell stays blank.
					graphics.drawImage(board.elementImage, col * 24 - tile % board.tileUnit * 24 + this.offsetX, row * 24 - tile / board.tileUnit * 24 + this.offsetY,
							Graphics.TOP | Graphics.LEFT);
				}
			}
			graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
			// decorations placed on the map
			switch (this.stage) {
				case 0:
					// From index 2 up, elementX and elementY hold decoration positions grouped by
					// image. The ranges for each level are fixed here, so those arrays need at
					// least that many entries; level 3 reads up to index 67.
					for (int i = 2; i < 9; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 9; i < 14; i++) {
						graphics.drawImage(board.backImages[5], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 14; i < 20; i++) {
						graphics.drawImage(board.backImages[4], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 20; i < 22; i++) {
						graphics.drawImage(board.backImages[3], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					// Three animated pieces sit at fixed world x 62, 110 and 141, with their
					// bottoms at y 247. They use frames 0, 6 and 8, offset by toggle.
					if (board.townNpcsShown) {
						graphics.setClip(62 + this.offsetX, 247 - board.elementRects[0 + board.toggle][3] + this.offsetY, board.elementRects[0 + board.toggle][2],
								board.elementRects[0 + board.toggle][3]);
						graphics.drawImage(board.npcImages[0], 62 + this.offsetX - board.elementRects[0 + board.toggle][0], 247 + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
						graphics.setClip(110 + this.offsetX, 247 - board.elementRects[6 + board.toggle][3] + this.offsetY, board.elementRects[6 + board.toggle][2],
								board.elementRects[6 + board.toggle][3]);
						graphics.drawImage(board.npcImages[0], 110 + this.offsetX - board.elementRects[6 + board.toggle][0], 247 + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
						graphics.setClip(141 + this.offsetX, 247 - board.elementRects[8 + board.toggle][3] + this.offsetY, board.elementRects[8 + board.toggle][2],
								board.elementRects[8 + board.toggle][3]);
						graphics.drawImage(board.npcImages[0], 141 + this.offsetX - board.elementRects[8 + board.toggle][0], 247 + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
					break;
				case 1:
					for (int i = 2; i < 14; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 14; i < 30; i++) {
						graphics.drawImage(board.backImages[5], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 30; i < 46; i++) {
						graphics.drawImage(board.backImages[4], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 46; i < 56; i++) {
						graphics.drawImage(board.backImages[3], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					graphics.drawImage(board.backImages[6], board.elementX[57] + this.offsetX, board.elementY[57] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					break;
				case 3:
					for (int i = 2; i < 17; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 17; i < 30; i++) {
						graphics.drawImage(board.backImages[5], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 30; i < 47; i++) {
						graphics.drawImage(board.backImages[4], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 47; i < 66; i++) {
						graphics.drawImage(board.backImages[3], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					if (board.beadShown) {
						// elementX[67] serves as the blink counter
						board.elementX[67]++;
						if (board.elementX[67] % 5 == 0) {
							graphics.drawImage(board.backImages[6], board.elementX[66] + this.offsetX, board.elementY[66] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
						}
						if (board.elementX[67] > 10) {
							board.elementX[67] = 0;
						}
					}
					break;
				case 5:
				case 8:
					// Each image repeats 20 times at fixed spacings of 240, 250 and 223 pixels,
					// and ignores offsetY.
					for (int i = 0; i < 20; i++) {
						graphics.drawImage(board.backImages[1], board.elementX[1] + this.offsetX + i * 240, board.elementY[1], Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 0; i < 20; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[2] + this.offsetX + i * 250, board.elementY[2], Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 0; i < 20; i++) {
						graphics.drawImage(board.backImages[0], board.elementX[0] + this.offsetX + i * 223, board.elementY[0], Graphics.BOTTOM | Graphics.LEFT);
					}
					break;
				case 6:
					for (int i = 2; i < 15; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 15; i < 24; i++) {
						graphics.drawImage(board.backImages[3], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 24; i < 32; i++) {
						graphics.drawImage(board.backImages[4], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 32; i < 37; i++) {
						graphics.drawImage(board.backImages[5], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 37; i < 43; i++) {
						graphics.drawImage(board.backImages[6], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					break;
				case 7:
					for (int i = 2; i < 15; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 15; i < 27; i++) {
						graphics.drawImage(board.backImages[3], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 27; i < 35; i++) {
						graphics.drawImage(board.backImages[4], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 35; i < 46; i++) {
						graphics.drawImage(board.backImages[5], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 46; i < 61; i++) {
						graphics.drawImage(board.backImages[6], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					break;
				case 9:
					for (int i = 2; i < 12; i++) {
						graphics.drawImage(board.backImages[2], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 12; i < 17; i++) {
						graphics.drawImage(board.backImages[5], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 17; i < 22; i++) {
						graphics.drawImage(board.backImages[4], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					for (int i = 22; i < 24; i++) {
						graphics.drawImage(board.backImages[3], board.elementX[i] + this.offsetX, board.elementY[i] + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
					}
					break;
				default:
					break;
			}
		}
		// passPointFrames rows hold source x, source y, width and height. The clip is the frame's
		// size at the sprite's screen position.
		graphics.setClip(board.passPointX + board.passPointOffsetX + this.offsetX, board.passPointY + board.passPointOffsetY + this.offsetY, board.passPointFrames[board.animPhase][2], board.passPointFrames[board.animPhase][3]);
		graphics.drawImage(board.passPointImage, board.passPointX + board.passPointOffsetX + this.offsetX - board.passPointFrames[board.animPhase][0], board.passPointY + board.passPointOffsetY + this.offsetY - board.passPointFrames[board.animPhase][1],
				Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
		// HUD: portrait, hp, mp and experience bars, level number
		graphics.setClip(0, 0, 121, 41);
		graphics.drawImage(player.hudImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The bar's fill is the clip width, 57 * hp / max hp, where max hp = constitution*25 +
		// endurance*5 + 70 + healthBonus. With constitution 2, endurance 3 and no bonus, max is 135 and hp
		// 90 fills 57*90/135 = 38 px. Multiplying first keeps integer division from rounding every
		// partial bar down to 0.
		graphics.setClip(49, 21, 57 * player.health / (player.constitution * 25 + player.endurance * 5 + 70 + player.healthBonus), 5);
		// Redrawing the HUD image at (43, -21) inside the clip puts its lower strip under the bar.
		// Screen row 21 shows image row 42, and the mp and experience bars below read rows 48 and
		// 54.
		graphics.drawImage(player.hudImage, 43, -21, Graphics.TOP | Graphics.LEFT);
		if (this.hpGain > 0) {
			this.drawNumber(graphics, this.numberImages[2], 120, 20, this.hpGain);
		}
		// Max mp is spirit*3 + 97 + manaBonus, and the fill follows the same 57-pixel rule.
		graphics.setClip(49, 27, 57 * player.mana / (player.spirit * 3 + 97 + player.manaBonus), 5);
		graphics.drawImage(player.hudImage, 43, -21, Graphics.TOP | Graphics.LEFT);
		if (this.mpGain > 0) {
			this.drawNumber(graphics, this.numberImages[3], 120, 30, this.mpGain);
		}
		// Experience needed is 10*level² + 120 + stage*8*level; at level 3 in level 2 that is 90
		// + 120 + 48 = 258.
		graphics.setClip(49, 33, 57 * player.experience / (10 * player.level * player.level + 120 + (this.stage << 3) * player.level), 3);
		graphics.drawImage(player.hudImage, 43, -21, Graphics.TOP | Graphics.LEFT);
		this.drawNumber(graphics, this.numberImages[0], 8, 42, player.level);
		graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
		// Enemies wait until the intro is done or has reached step 6. Levels 2 and 9 draw none
		// here.
		if (stage != 2 && stage != 9 && (this.player.introDone || this.player.tutorialStep >= 6)) {
			for (int i = 0; i < enemies.length; i++) {
				Actor actor = enemies[i];
				// Only enemies with screen x in (-100, width] and screen y in [0, height + 100]
				// are drawn.
				if (actor.x + this.offsetX <= this.resources.clipWidth && actor.x + this.offsetX > -100 && actor.y + this.offsetY <= this.resources.clipHeight + 100
						&& actor.y + this.offsetY >= 0) {
					if (!actor.cleared) {
						// Even phases use sheet 0 with evenEnemyFrames, and odd phases use sheet 1
						// with oddEnemyFrames.
						if (actor.kind % 2 == 0) {
							if (actor.facingLeft) {
								this.resources.drawImageAnchored(graphics, this.enemyImages[0], actor.x + this.offsetX, actor.y + this.offsetY, this.evenEnemyFrames[actor.animFrame][0],
										this.evenEnemyFrames[actor.animFrame][1], this.evenEnemyFrames[actor.animFrame][2], this.evenEnemyFrames[actor.animFrame][3], Graphics.BOTTOM | Graphics.LEFT);
							} else {
								// x plus the frame width is the right edge of the unflipped frame,
								// paired with anchor 40 (BOTTOM | RIGHT).
								this.resources.drawImageRegion(graphics, this.enemyImages[0], actor.x + this.offsetX + this.evenEnemyFrames[actor.animFrame][2], actor.y + this.offsetY,
										this.evenEnemyFrames[actor.animFrame][0], this.evenEnemyFrames[actor.animFrame][2], this.evenEnemyFrames[actor.animFrame][3], Graphics.BOTTOM | Graphics.RIGHT);
							}
						} else if (actor.facingLeft) {
							this.resources.drawImageAnchored(graphics, this.enemyImages[1], actor.x + this.offsetX, actor.y + this.offsetY, this.oddEnemyFrames[actor.animFrame][0],
									this.oddEnemyFrames[actor.animFrame][1], this.oddEnemyFrames[actor.animFrame][2], this.oddEnemyFrames[actor.animFrame][3], Graphics.BOTTOM | Graphics.LEFT);
						} else {
							this.resources.drawImageRegion(graphics, this.enemyImages[1], actor.x + this.offsetX + this.oddEnemyFrames[actor.animFrame][2], actor.y + this.offsetY,
									this.oddEnemyFrames[actor.animFrame][0], this.oddEnemyFrames[actor.animFrame][2], this.oddEnemyFrames[actor.animFrame][3], Graphics.BOTTOM | Graphics.RIGHT);
						}
					}
					// State 3 shows the hit effect and the hit value. The value rises 5 pixels per
					// bubbleOffset step.
					if (actor.state == 3) {
						this.paintEffects(graphics, actor.x + 2, actor.y - this.oddEnemyFrames[actor.animFrame][3] + 10, actor, null, null);
						this.drawNumber(graphics, this.numberImages[0], actor.x + this.offsetX + 15, actor.y + this.offsetY - 60 - actor.effectFrame * 5, actor.lastDamage);
					}
				}
			}
		}
		if (stage == 1) {
			if (dialogue.flags[0]) {
				this.resources.drawFrameInts(graphics, dialogue.images[2], 1755 + this.offsetX, 270 + this.offsetY, dialogue.frames[0], Graphics.BOTTOM | Graphics.LEFT);
			}
			if (dialogue.flags[1] && !dialogue.flags[0]) {
				// With tick and frame starting at 0, the frame advances every second tick. Frames
				// 1 to 3 each show for two draws, and then step 2 shows frame 4.
				this.resources.drawFrameInts(graphics, dialogue.images[2], 1730 + this.offsetX, 270 + this.offsetY, dialogue.frames[dialogue.frame + 1], Graphics.BOTTOM | Graphics.LEFT);
				dialogue.tick++;
				if (dialogue.tick % 2 == 0) {
					dialogue.frame++;
				}
				if (dialogue.tick > 9) {
					dialogue.tick = 0;
				}
				if (dialogue.frame > 2) {
					dialogue.frame = 2;
					dialogue.flags[1] = false;
					dialogue.flags[2] = true;
					// Event 15 is raised only if no event is active at that moment. The step moves
					// on either way, so the event is not retried.
					if (!this.player.eventActive) {
						this.player.eventActive = true;
						this.player.eventId = 15;
						dialogue.tick = 0;
					}
				}
			}
			if (dialogue.flags[2]) {
				this.resources.drawFrameInts(graphics, dialogue.images[2], 1740 + this.offsetX, 270 + this.offsetY, dialogue.frames[4], Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		// The boss is drawn only in levels 1, 4, 5, 6 and 8 while bossActive. Levels 3 and 7 draw
		// their boss figure separately, further down.
		if (stage != 0 && stage != 2 && stage != 3 && stage != 7 && stage != 9 && bossActive) {
			if (boss.x + this.offsetX > -100 && boss.y + this.offsetY >= 0 && boss.x + this.offsetX <= this.resources.clipWidth && boss.y + this.offsetY <= this.resources.clipHeight) {
				if (this.stage != 5) {
					if (!boss.cleared) {
						if (boss.facingLeft) {
							this.resources.drawImageAnchored(graphics, this.bossImage, boss.x + this.offsetX, boss.y + this.offsetY, this.bossFrames[boss.frame][0], this.bossFrames[boss.frame][1],
									this.bossFrames[boss.frame][2], this.bossFrames[boss.frame][3], Graphics.BOTTOM | Graphics.LEFT);
						} else {
							this.resources.drawImageRegion(graphics, this.bossImage, boss.x + this.offsetX + this.bossFrames[boss.frame][2], boss.y + this.offsetY,
									this.bossFrames[boss.frame][0], this.bossFrames[boss.frame][2], this.bossFrames[boss.frame][3], Graphics.BOTTOM | Graphics.RIGHT);
						}
						if (boss.state == 3) {
							this.paintEffects(graphics, boss.x + 10, boss.y - this.bossFrames[boss.frame][3] + 10, null, null, boss);
							this.drawNumber(graphics, this.numberImages[0], boss.x + this.offsetX + 10, boss.y + this.offsetY - 65 - boss.animFrame * 5, boss.lastDamage);
						}
					}
				} else if (this.player.flags[1] && !boss.cleared) {
					if (boss.facingLeft) {
						this.resources.drawImageAnchored(graphics, this.bossImage, boss.x + this.offsetX, boss.y + this.offsetY, this.bossFrames[boss.frame][0], this.bossFrames[boss.frame][1],
								this.bossFrames[boss.frame][2], this.bossFrames[boss.frame][3], Graphics.BOTTOM | Graphics.LEFT);
					} else {
						this.resources.drawImageRegion(graphics, this.bossImage, boss.x + this.offsetX + this.bossFrames[boss.frame][2], boss.y + this.offsetY, this.bossFrames[boss.frame][0],
								this.bossFrames[boss.frame][2], this.bossFrames[boss.frame][3], Graphics.BOTTOM | Graphics.RIGHT);
					}
					if (boss.state == 3) {
						this.paintEffects(graphics, boss.x + 10, boss.y - this.bossFrames[boss.frame][3] + 10, null, null, boss);
						this.drawNumber(graphics, this.numberImages[0], boss.x + this.offsetX + 10, boss.y + this.offsetY - 65 - boss.animFrame * 5, boss.lastDamage);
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
			if (this.stage == 4 && boss.cleared && boss.visible && !this.board.zhugeCaught) {
				this.player.eventActive = true;
				this.player.eventId = 23;
			}
			if (this.stage == 4 && boss.cleared && !boss.visible && !this.board.zhugeCaught) {
				// A 25x43 window with its bottom at y 300. toggle 1 moves the image 25 pixels
				// left, which shows its second 25-pixel frame.
				graphics.setClip(1720 + this.offsetX, 257 + this.offsetY, 25, 43);
				switch (this.board.toggle) {
					case 0:
						graphics.drawImage(this.dialogue.images[3], 1720 + this.offsetX, 300 + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
						break;
					case 1:
						graphics.drawImage(this.dialogue.images[3], 1695 + this.offsetX, 300 + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
						break;
					default:
						break;
				}
				graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
			}
			if (this.stage == 5 && this.player.flags[1]) {
				if (this.player.flags[0]) {
					this.resources.drawImageAnchored(graphics, this.bossImage, boss.x + this.offsetX, boss.y + this.offsetY, this.bossFrames[boss.frame][0], this.bossFrames[boss.frame][1],
							this.bossFrames[boss.frame][2], this.bossFrames[boss.frame][3], Graphics.BOTTOM | Graphics.LEFT);
				} else {
					// walks off to the right
					this.resources.drawImageRegion(graphics, this.bossImage, boss.x + this.offsetX + this.bossFrames[boss.frame][2] + 2, boss.y + this.offsetY, this.bossFrames[boss.frame][0],
							this.bossFrames[boss.frame][2], this.bossFrames[boss.frame][3], Graphics.BOTTOM | Graphics.RIGHT);
					// The boss walks 5 pixels per draw, cycling frames 1 to 3. Past x 1930 both
					// flags clear and map event 5 is set, which also ends this block.
					boss.x += 5;
					boss.frame++;
					if (boss.frame > 3) {
						boss.frame = 1;
					}
				}
				if (boss.x > 1930) {
					this.player.flags[1] = false;
					this.player.flags[0] = false;
					this.board.unlocked[5] = true;
				}
			}
		}
		if (stage == 3 || stage == 7) {
			// Frames 2 and 3 of the boss sheet (for toggle 0 or 1) follow the map animation,
			// not the boss's own frame.
			resources.drawImageAnchored(graphics, this.bossImage, this.boss.x + this.offsetX, this.boss.y + this.offsetY, this.bossFrames[this.board.toggle + 2][0], this.bossFrames[this.board.toggle + 2][1],
					this.bossFrames[this.board.toggle + 2][2], this.bossFrames[this.board.toggle + 2][3], Graphics.BOTTOM | Graphics.LEFT);
		}
		drawDroppedItems(graphics);
		// Pickups exist only in levels 1, 3, 6, 7 and 9.
		if (stage != 0 && stage != 2 && stage != 4 && stage != 5 && stage != 8) {
			for (int i = 0; i < chests.length; i++) {
				StageState pickup = chests[i];
				if (!pickup.collected) {
					graphics.drawImage(this.chestImage, pickup.x + this.offsetX, pickup.y + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
				}
				// State 1 marks the pickup collected. While blinking it is drawn on ticks 0, 2 and
				// 4. Once the tick passes 4, blinking stops and one kind 1 enemy spawns at the
				// pickup's position.
				if (pickup.state == 1) {
					pickup.collected = true;
					if (pickup.blinking) {
						if (pickup.blinkTick % 2 == 0) {
							graphics.drawImage(this.chestImage, pickup.x + this.offsetX, pickup.y + this.offsetY, Graphics.BOTTOM | Graphics.LEFT);
						}
						pickup.blinkTick++;
						if (pickup.blinkTick > 4) {
							pickup.blinkTick = 0;
							pickup.blinking = false;
							this.dropItem(pickup.x, pickup.y, 1);
						}
					}
				}
			}
		}
		// In level 0 the player appears from intro step 1; other levels always draw the player.
		if (this.player.introDone || this.player.tutorialStep >= 1 || stage != 0) {
			this.player.paint(graphics);
			this.player.paintEffects(graphics);
		}
		if (overItem) {
			drawItemName(graphics);
		}
		drawScreen(graphics, this.player.eventId);
		if (this.player.showWarning) {
			paintWarning(graphics);
		}
		if (stage != 0 && stage != 2 && stage != 3 && stage != 7 && stage != 9 && bossActive) {
			this.boss.drawOverlay(graphics);
		}
		if (stage == 0 && !this.player.introDone && !this.player.questLocked && this.player.tutorialStep > 2) {
			// 16711680 is 0xFF0000, pure red. Anchor 24 (TOP | RIGHT) pins the text to the
			// top-right corner.
			graphics.setColor(16711680);
			graphics.drawString("\u63090\u952e\u8df3\u8fc7", resources.clipWidth, 0, Graphics.TOP | Graphics.RIGHT);
		}
	}


        /**
         * Draws the panel with five selectable rows and highlights the row at mode.
         */
        public final void drawTitleMenu(Graphics g) {

            // パネル描画
            resources.drawNineSlice(g, panelImage,
    				resources.clipWidth/4+10,
            				resources.clipHeight/2-80,
            				resources.clipWidth/4*2-20,
            				167);

            // 選択ボタン描画
    		for (int i=0; i<5; i++) {
    			resources.drawNineSlice(g, this.buttonImages[0],
    					resources.clipWidth/6*2+1,
    					resources.clipHeight/2-68+i*30,
    					this.menuTextImage.getWidth(), 22);

    			// Drawn after the plain button so the highlight covers it; rows are 30 pixels
    			// apart, so mode is expected to be 0 to 4.
    			resources.drawNineSlice(g, this.buttonImages[1],
    					resources.clipWidth/6*2+1,
    					resources.clipHeight/2-68+this.mode*30,
    					this.menuTextImage.getWidth(), 22);
    		}

            // 項目テキストを描画
    		for (int i=0; i<5; i++) {
    	        // Text is drawn last so it sits on top of the buttons; rows read frameRects 1 to
    	        // 5, so it needs at least six entries.
    	        resources.drawFrameBytes(g, this.menuTextImage,
    	        		resources.clipWidth/6*2+3,
    	        		resources.clipHeight/2-65+i*30,
    	                this.frameRects[i+1], Graphics.TOP|Graphics.LEFT);
    		}
    	}



        /*** 数字描画
         ***/
        public final void drawNumber(Graphics g, Image number, int x, int y, int value) {

            // The image holds ten digit glyphs side by side; integer division drops leftover
            // pixels, so an 85-pixel-wide image gives 8-pixel cells.
            int width = number.getWidth()/10;
            int height = number.getHeight();

            // The digit count picks the branch, so leading zeros are never drawn, and negative
            // values draw nothing.
            if (value/10000 > 0) {
                // ５桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                // Each cell is clipped, then the strip is shifted left by digit*width so only that
                // glyph shows; with width 8, digit 3 in cell 1 draws the strip at x-24+8.
                g.drawImage(number, x-(value/10000*width), y, Graphics.LEFT|Graphics.TOP);

                 // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-((value%10000)/1000)*width+width, y, Graphics.LEFT|Graphics.TOP);

                 // ２番目の桁を表示
                g.setClip(x+width*2, y, width, height);
                g.drawImage(number, x-((value%1000)/100)*width+width*2, y, Graphics.LEFT|Graphics.TOP);

                 // ３番目の桁を表示
                g.setClip(x+width*3, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width+width*3, y, Graphics.LEFT|Graphics.TOP);

                 // ４番目の桁を表示
                g.setClip(x+width*4, y, width, height);
                g.drawImage(number, x-(value%10)*width+width*4, y, Graphics.LEFT|Graphics.TOP);

             } else if (value/1000 > 0) {
                // ４桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-(value/1000*width), y, Graphics.LEFT|Graphics.TOP);

                 // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-((value%1000)/100)*width+width, y, Graphics.LEFT|Graphics.TOP);

                 // ２番目の桁を表示
                g.setClip(x+width*2, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width+width*2, y, Graphics.LEFT|Graphics.TOP);

                 // ３番目の桁を表示
                g.setClip(x+width*3, y, width, height);
                g.drawImage(number, x-(value%10)*width+width*3, y, Graphics.LEFT|Graphics.TOP);

            } else if (value/100 > 0) {
                // ３桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-((value%1000)/100)*width, y, Graphics.LEFT|Graphics.TOP);

                // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width+width, y, Graphics.LEFT|Graphics.TOP);

                // ２番目の桁を表示
                g.setClip(x+width*2, y, width, height);
                g.drawImage(number, x-(value%10)*width+width*2, y, Graphics.LEFT|Graphics.TOP);

            } else if (value/10 > 0) {
                // ２桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width, y, Graphics.LEFT|Graphics.TOP);

                // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-(value%10)*width+width, y, Graphics.LEFT|Graphics.TOP);

            } else if (value >= 0) {
                // １桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-(value%10)*width, y, Graphics.LEFT|Graphics.TOP);
            }

            // Restore the full-screen clip, or everything drawn afterwards stays clipped to the
            // last digit cell.
            g.setClip(0, 0, resources.clipWidth, resources.clipHeight);
        }


	// UI绘制方法
	// ========================================================================
	/** Draw the screen selected by {@code screen}. */
	public final void drawScreen(Graphics graphics, byte screen) {
		// Loaded from "sign" on the first call and kept. Screens 2, 10, 12 and 18 draw parts of it
		// as the bobbing marker.
		this.signImage = this.signImage == null ? this.resources.loadImage("sign") : this.signImage;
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
							Graphics.TOP | Graphics.HCENTER);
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
								* 30, Graphics.TOP | Graphics.HCENTER);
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
							Graphics.TOP | Graphics.HCENTER);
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
						Graphics.TOP | Graphics.HCENTER);
				return;
			}
			case 2 : {
				// The four bytes of animDelays are added to strength, constitution, endurance and
				// spirit (indices 0..3) in every figure on this screen. They are subtracted from
				// statPoints in the figure at the bottom.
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
					graphics.drawImage(this.statIcons[n],
							this.resources.clipWidth / 2 - 50,
							this.resources.clipHeight / 2 - 88 + 7 + n * 18, Graphics.VCENTER | Graphics.HCENTER);
					++n;
				}
				n = 0;
				// Two rows of four boxes. statIcons 7, 8 sit in the left column and 9, 10 in the
				// right; statIcons 15 marks the bottom row.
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
					graphics.drawImage(this.statIcons[n + 7],
							this.resources.clipWidth / 2 - 60,
							this.resources.clipHeight / 2 + 47 + n * 18, Graphics.VCENTER | Graphics.HCENTER);
					graphics.drawImage(this.statIcons[n + 9],
							this.resources.clipWidth / 2 + 18,
							this.resources.clipHeight / 2 + 47 + n * 18, Graphics.VCENTER | Graphics.HCENTER);
					++n;
				}
				this.resources.drawNineSlice(graphics, this.buttonImages[0],
						this.resources.clipWidth / 2 - 75,
						this.resources.clipHeight / 2 + 76, 85, 15);
				graphics.drawImage(this.statIcons[15],
						this.resources.clipWidth / 2 - 33,
						this.resources.clipHeight / 2 + 83, Graphics.VCENTER | Graphics.HCENTER);
				this.resources.drawNineSlice(graphics, this.buttonImages[0],
						this.resources.clipWidth / 2 + 15,
						this.resources.clipHeight / 2 + 76, 60, 15);
				graphics.drawImage(this.arrowImage, this.resources.clipWidth
						/ 2 + 25, this.resources.clipHeight / 2 + 28, Graphics.VCENTER | Graphics.HCENTER);
				this.drawNumber(graphics, this.numberImages[1], this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 85, this.player.gold);
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 67, this.player.level);
				graphics.drawImage(this.arrowImage, this.resources.clipWidth
						/ 2 + 25, this.resources.clipHeight / 2 - 44, Graphics.VCENTER | Graphics.HCENTER);
				this.drawNumber(graphics, this.numberImages[1], this.resources.clipWidth / 2
						- 12, this.resources.clipHeight / 2 - 49,
						this.player.health);
				try {
					// Figure: (constitution + animDelays[1]) * 25 + (endurance + animDelays[2]) * 5 +
					// 70 + healthBonus. With constitution 3, endurance 2, zero bytes and no bonus it
					// is 75 + 10 + 70 = 155. A failure is logged and the rest of the screen still
					// draws.
					this.drawNumber(graphics, this.numberImages[1],
							this.resources.clipWidth / 2 + 30,
							this.resources.clipHeight / 2 - 49,
							(this.player.constitution + this.animDelays[1]) * 25
									+ (this.player.endurance + this.animDelays[2])
									* 5 + 70 + this.player.healthBonus);
				}
				catch (Exception e) {
					System.out.println("\u753b\u6570\u8840\u503c\u9519\u8bef"
							+ e);
				}
				graphics.drawImage(this.arrowImage, this.resources.clipWidth
						/ 2 + 25, this.resources.clipHeight / 2 - 26, Graphics.VCENTER | Graphics.HCENTER);
				this.drawNumber(graphics, this.numberImages[1], this.resources.clipWidth / 2
						- 12, this.resources.clipHeight / 2 - 31,
						this.player.mana);
				// Figure: (spirit + animDelays[3]) * 5 + 95 + manaBonus. With spirit 4 and
				// no bonus it is 20 + 95 = 115.
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 + 30,
						this.resources.clipHeight / 2 - 31,
						(this.player.spirit + this.animDelays[3]) * 5 + 95
								+ this.player.manaBonus);
				try {
					// Figure: twice (strength + animDelays[0]), plus attack when
					// equipment[0] holds an id, or plus 10 when it is -1. Strength 5 with slot
					// 0 empty gives 10 + 10 = 20.
					if (this.player.equipment[0] != -1) {
						this.drawNumber(graphics, this.numberImages[1],
								this.resources.clipWidth / 2 + 10,
								this.resources.clipHeight / 2 - 13,
								((this.player.strength + this.animDelays[0]) << 1)
										+ this.player.attack);
					}
					else {
						this.drawNumber(graphics, this.numberImages[1],
								this.resources.clipWidth / 2 + 10,
								this.resources.clipHeight / 2 - 13,
								((this.player.strength + this.animDelays[0]) << 1)
										+ 10);
					}
					// Every branch of this nested test draws the same sum, endurance + animDelays[2]
					// + defense, at the same place. The figure therefore does not depend on
					// slots 1..3.
					if (this.player.equipment[1] == -1) {
						if (this.player.equipment[2] == -1) {
							if (this.player.equipment[3] == -1) {
								this.drawNumber(graphics, this.numberImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.endurance
												+ this.animDelays[2]
												+ this.player.defense);
							}
							else {
								this.drawNumber(graphics, this.numberImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.endurance
												+ this.animDelays[2]
												+ this.player.defense);
							}
						}
						else if (this.player.equipment[3] == -1) {
							this.drawNumber(graphics, this.numberImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.endurance + this.animDelays[2]
											+ this.player.defense);
						}
						else {
							this.drawNumber(graphics, this.numberImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.endurance + this.animDelays[2]
											+ this.player.defense);
						}
					}
					else {
						if (this.player.equipment[2] == -1) {
							if (this.player.equipment[3] == -1) {
								this.drawNumber(graphics, this.numberImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.endurance
												+ this.animDelays[2]
												+ this.player.defense);
							}
							else {
								this.drawNumber(graphics, this.numberImages[1],
										this.resources.clipWidth / 2 + 10,
										this.resources.clipHeight / 2 + 5,
										this.player.endurance
												+ this.animDelays[2]
												+ this.player.defense);
							}
						}
						else if (this.player.equipment[3] == -1) {
							this.drawNumber(graphics, this.numberImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.endurance + this.animDelays[2]
											+ this.player.defense);
						}
						else {
							this.drawNumber(graphics, this.numberImages[1],
									this.resources.clipWidth / 2 + 10,
									this.resources.clipHeight / 2 + 5,
									this.player.endurance + this.animDelays[2]
											+ this.player.defense);
						}
					}
				}
				catch (Exception e) {
					System.out.println(" \u5c5e\u6027\u754c\u9762\u753b\u9519\u4e86"
							+ e);
				}
				// experience is drawn left of the figure computed below on the same row.
				this.drawNumber(graphics, this.numberImages[1], this.resources.clipWidth / 2
						- 12, this.resources.clipHeight / 2 + 23,
						this.player.experience);
				// Figure beside experience: 20 * level * level + 120 + stage * level. Level 3 on
				// stage 2 gives 180 + 120 + 6 = 306.
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 + 30,
						this.resources.clipHeight / 2 + 23, 20
								* this.player.level * this.player.level + 120
								+ this.stage * this.player.level);
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 - 27,
						this.resources.clipHeight / 2 + 42,
						this.player.strength + this.animDelays[0]);
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 - 27,
						this.resources.clipHeight / 2 + 60,
						this.player.endurance + this.animDelays[2]);
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 + 51,
						this.resources.clipHeight / 2 + 42,
						this.player.constitution + this.animDelays[1]);
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 + 51,
						this.resources.clipHeight / 2 + 60,
						this.player.spirit + this.animDelays[3]);
				// mode 0..3 highlights one of the four small buttons and redraws its icon
				// (statIcons 11..14) over the highlight. Other values highlight nothing here.
				switch (this.mode) {
					case 0 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 - 75,
								this.resources.clipHeight / 2 + 40, 30, 15);
						graphics.drawImage(this.statIcons[11],
								this.resources.clipWidth / 2 - 60,
								this.resources.clipHeight / 2 + 47, Graphics.VCENTER | Graphics.HCENTER);
						break;
					}
					case 1 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 - 75,
								this.resources.clipHeight / 2 + 58, 30, 15);
						graphics.drawImage(this.statIcons[12],
								this.resources.clipWidth / 2 - 60,
								this.resources.clipHeight / 2 + 65, Graphics.VCENTER | Graphics.HCENTER);
						break;
					}
					case 2 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 + 3,
								this.resources.clipHeight / 2 + 40, 30, 15);
						graphics.drawImage(this.statIcons[13],
								this.resources.clipWidth / 2 + 18,
								this.resources.clipHeight / 2 + 47, Graphics.VCENTER | Graphics.HCENTER);
						break;
					}
					case 3 : {
						this.resources.drawNineSlice(graphics, this.buttonImages[1],
								this.resources.clipWidth / 2 + 3,
								this.resources.clipHeight / 2 + 58, 30, 15);
						graphics.drawImage(this.statIcons[14],
								this.resources.clipWidth / 2 + 18,
								this.resources.clipHeight / 2 + 65, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				// statPoints minus the four animDelays bytes; it drops by one for each byte added above.
				this.drawNumber(graphics, this.numberImages[1],
						this.resources.clipWidth / 2 + 40,
						this.resources.clipHeight / 2 + 78,
						this.player.statPoints - this.animDelays[3]
								- this.animDelays[2] - this.animDelays[1]
								- this.animDelays[0]);
				// The popup is drawn on every level other than 1 until hintSeen is set. bobOffset
				// steps 0, 1, 2, 0 once per draw and lifts the four marker sprites by that many
				// pixels.
				if (this.player.level != 1 && !this.hintSeen) {
					if (this.bobOffset == 2) {
						this.bobOffset = 0;
					}
					else {
						++this.bobOffset;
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
					// Two lines share one y. levelUpLines[subRow] is anchored BOTTOM|LEFT (36) and
					// ends at y. levelUpLines[subRow + 1] is anchored TOP|LEFT (20) and starts
					// there. subRow must stay within 0..4, because index subRow + 1 is read from a
					// six-entry array.
					graphics.drawString(levelUpLines[this.subRow],
							this.resources.clipWidth / 2 - 70,
							this.resources.clipHeight / 2, Graphics.BOTTOM | Graphics.LEFT);
					graphics.drawString(levelUpLines[this.subRow + 1],
							this.resources.clipWidth / 2 - 70,
							this.resources.clipHeight / 2, Graphics.TOP | Graphics.LEFT);
					// Each 14x16 clip moves with its image, so the same top-left part of
					// signImage shows while it bobs. The clip is restored to the full screen at
					// the end of the screen.
					graphics.setClip(this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 30
									- this.bobOffset, 14, 16);
					graphics.drawImage(this.signImage,
							this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 30
									- this.bobOffset, Graphics.TOP | Graphics.LEFT);
					graphics.setClip(this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 48
									- this.bobOffset, 14, 16);
					graphics.drawImage(this.signImage,
							this.resources.clipWidth / 2 - 67,
							this.resources.clipHeight / 2 + 48
									- this.bobOffset, Graphics.TOP | Graphics.LEFT);
					graphics.setClip(this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 30
									- this.bobOffset, 14, 16);
					graphics.drawImage(this.signImage,
							this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 30
									- this.bobOffset, Graphics.TOP | Graphics.LEFT);
					graphics.setClip(this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 48
									- this.bobOffset, 14, 16);
					graphics.drawImage(this.signImage,
							this.resources.clipWidth / 2 + 11,
							this.resources.clipHeight / 2 + 48
									- this.bobOffset, Graphics.TOP | Graphics.LEFT);
				}
				// Drawn last so the panelType panel sits on top of everything else on this
				// screen.
				if (this.panelOpen) {
					this.paintPanel(graphics, this.panelType);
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
						this.resources.clipHeight / 2 - 80 + 2, Graphics.TOP | Graphics.HCENTER);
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
				// equipment holds one item id per slot, with -1 for empty. Ids above 95 draw
				// neither icon nor name. The highlight above reads mode 0..3 as the slot.
				while (n < this.player.equipment.length) {
					if (this.player.equipment[n] != -1) {
						if (this.player.equipment[n] <= 95) {
							graphics.setClip(
									this.resources.clipWidth / 2 - 54,
									this.resources.clipHeight / 2 - 50 + n * 30,
									18, 30);
							// The strip holds one 18-pixel column per kind, so the image is
							// shifted left by (id / 4) * 18 and clipped to an 18x30 window. For id
							// 29 the kind is 7 and the shift is 126 pixels.
							graphics.drawImage(this.itemStrip,
									this.resources.clipWidth / 2 - 54
											- this.player.equipment[n]
											/ 4 * 18,
									this.resources.clipHeight / 2 - 49 + n * 30,
									Graphics.TOP | Graphics.LEFT);
						}
						// The clip is reset before the name is drawn, so the text is not cut to
						// the 18-pixel icon window.
						graphics.setClip(0, 0, this.resources.clipWidth,
								this.resources.clipHeight);
						if (this.player.equipment[n] <= 95) {
							// For ids 0..95, id % 4 picks the name colour: 0 white, 1 green
							// 0x00FF00, 2 blue 0x0054FF, 3 violet 0xAE00FF. The kind id / 4 runs
							// 0..23 and selects the name string below.
							if (this.player.equipment[n] % 4 == 0) {
								graphics.setColor(16777215);
							}
							else if (this.player.equipment[n] % 4 == 1) {
								graphics.setColor(65280);
							}
							else if (this.player.equipment[n] % 4 == 2) {
								graphics.setColor(21759);
							}
							else if (this.player.equipment[n] % 4 == 3) {
								graphics.setColor(11403519);
							}
							switch (this.player.equipment[n] / 4) {
								case 0 : {
									graphics.drawString(
											"\u7ea2\u7f28\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 1 : {
									graphics.drawString(
											"\u9525\u5929\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 2 : {
									graphics.drawString(
											"\u53cc\u5203\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 3 : {
									graphics.drawString(
											"\u65ad\u9b42\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 4 : {
									graphics.drawString(
											"\u87ba\u65cb\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 5 : {
									graphics.drawString(
											"\u4e7e\u5764\u67aa",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 6 : {
									graphics.drawString(
											"\u725b\u89d2\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 7 : {
									graphics.drawString(
											"\u591c\u8760\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 8 : {
									graphics.drawString(
											"\u957f\u80dc\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 9 : {
									graphics.drawString(
											"\u72ec\u89d2\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 10 : {
									graphics.drawString(
											"\u767e\u7fce\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 11 : {
									graphics.drawString(
											"\u5929\u7f61\u76d4",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 12 : {
									graphics.drawString(
											"\u94c1\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 13 : {
									graphics.drawString(
											"\u725b\u76ae\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 14 : {
									graphics.drawString(
											"\u56db\u5b9d\u978b",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 15 : {
									graphics.drawString(
											"\u72ec\u89d2\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 16 : {
									graphics.drawString(
											"\u9e92\u9e9f\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 17 : {
									graphics.drawString(
											"\u5929\u7f61\u9774",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 18 : {
									graphics.drawString(
											"\u76ae\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 19 : {
									graphics.drawString(
											"\u4eae\u94f6\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 20 : {
									graphics.drawString(
											"\u767e\u517d\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 21 : {
									graphics.drawString(
											"\u62dc\u5929\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 22 : {
									graphics.drawString(
											"\u7384\u5764\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
									break;
								}
								case 23 : {
									graphics.drawString(
											"\u5929\u7f61\u7532",
											this.resources.clipWidth / 2 + 20,
											this.resources.clipHeight / 2 - 50
													+ n * 30, Graphics.TOP | Graphics.HCENTER);
								}
							}
						}
					}
					++n;
				}
				if (this.panelOpen) {
					this.paintPanel(graphics, this.panelType);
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
						this.resources.clipHeight / 2 - 78, Graphics.TOP | Graphics.HCENTER);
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
								graphics.drawImage(this.itemStrip,
										this.resources.clipWidth / 2 - 59
												- this.player.inventory[cell][0]
												/ 4 * 18 + cell % 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22, Graphics.TOP | Graphics.LEFT);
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
								graphics.drawImage(this.itemStrip, this.resources.clipWidth
										/ 2
										- 59
										- (this.player.inventory[cell][0] / 6
												+ this.player.inventory[cell][0]
												% 6 + 8)
										* 18 + cell % 5 * 25,
										this.resources.clipHeight / 2 - 45 + cell
												/ 5 * 22, Graphics.TOP | Graphics.LEFT);
							}
							graphics.setClip(0, 0, this.resources.clipWidth,
									this.resources.clipHeight);
							// A count of 1 is not drawn. Larger counts are drawn 11 pixels down
							// inside the cell.
							if (this.player.inventory[cell][1] > 1) {
								this.drawNumber(graphics, this.numberImages[1],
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
					// Outside useMode, a grey box (0x6C6B6B) shows the selected item's name,
					// coloured by id % 4 for ids 0..95. Ids 96..101 are always white, and other
					// ids above 95 leave the box empty. In useMode the box shows player.gold and
					// an itemStats value instead.
					if (!this.useMode) {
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
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 1 : {
										graphics.drawString(
												"\u9525\u5929\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 2 : {
										graphics.drawString(
												"\u53cc\u5203\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 3 : {
										graphics.drawString(
												"\u65ad\u9b42\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 4 : {
										graphics.drawString(
												"\u87ba\u65cb\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 5 : {
										graphics.drawString(
												"\u4e7e\u5764\u67aa",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 6 : {
										graphics.drawString(
												"\u725b\u89d2\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 7 : {
										graphics.drawString(
												"\u591c\u8760\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 8 : {
										graphics.drawString(
												"\u957f\u80dc\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 9 : {
										graphics.drawString(
												"\u72ec\u89d2\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 10 : {
										graphics.drawString(
												"\u767e\u7fce\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 11 : {
										graphics.drawString(
												"\u5929\u7f61\u76d4",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 12 : {
										graphics.drawString(
												"\u94c1\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 13 : {
										graphics.drawString(
												"\u725b\u76ae\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 14 : {
										graphics.drawString(
												"\u56db\u5b9d\u978b",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 15 : {
										graphics.drawString(
												"\u72ec\u89d2\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 16 : {
										graphics.drawString(
												"\u9e92\u9e9f\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 17 : {
										graphics.drawString(
												"\u5929\u7f61\u9774",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 18 : {
										graphics.drawString(
												"\u76ae\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 19 : {
										graphics.drawString(
												"\u4eae\u94f6\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 20 : {
										graphics.drawString(
												"\u767e\u517d\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 21 : {
										graphics.drawString(
												"\u62dc\u5929\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 22 : {
										graphics.drawString(
												"\u7384\u5764\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
										break;
									}
									case 23 : {
										graphics.drawString(
												"\u5929\u7f61\u7532",
												this.resources.clipWidth / 2,
												this.resources.clipHeight / 2
														+ 60, Graphics.TOP | Graphics.HCENTER);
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
													+ 60, Graphics.TOP | Graphics.HCENTER);
								}
								else if (this.player.inventory[this.mode][0] == 97) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u4e2d\u74f6\u56de\u590d\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, Graphics.TOP | Graphics.HCENTER);
								}
								else if (this.player.inventory[this.mode][0] == 98) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5927\u74f6\u56de\u590d\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, Graphics.TOP | Graphics.HCENTER);
								}
								else if (this.player.inventory[this.mode][0] == 99) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5c0f\u74f6\u7518\u9732\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, Graphics.TOP | Graphics.HCENTER);
								}
								else if (this.player.inventory[this.mode][0] == 100) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u4e2d\u74f6\u7518\u9732\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, Graphics.TOP | Graphics.HCENTER);
								}
								else if (this.player.inventory[this.mode][0] == 101) {
									graphics.setColor(16777215);
									graphics.drawString(
											"\u5927\u74f6\u7518\u9732\u836f",
											this.resources.clipWidth / 2,
											this.resources.clipHeight / 2
													+ 60, Graphics.TOP | Graphics.HCENTER);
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
								"\u5f53\u524d\u91d1\u989d\uff1a" + this.player.gold,
								this.resources.clipWidth / 2,
								this.resources.clipHeight / 2 + 65, Graphics.BOTTOM | Graphics.HCENTER);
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
										"\u51fa\u552e\u4ef7\u683c\uff1a" + this.itemTable.itemStats[this.player.inventory[this.mode][0]][7] / 2,
										this.resources.clipWidth / 2,
										this.resources.clipHeight / 2 + 65, Graphics.TOP | Graphics.HCENTER);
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
									"\u51fa\u552e\u4ef7\u683c\uff1a" + this.itemTable.itemStats[this.player.inventory[this.mode][0]][7],
									this.resources.clipWidth / 2,
									this.resources.clipHeight / 2 + 65, Graphics.TOP | Graphics.HCENTER);
						}
					}
				}
				catch (Exception e) {}
				try {
					if (this.panelOpen) {
						this.paintPanel(graphics, this.panelType);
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
						this.resources.clipHeight / 2 - 80, Graphics.TOP | Graphics.HCENTER);
				// Only the first matching line of this chain is shown. Each test pairs a player
				// flag with a board flag that must still be false. The two tests after the chain
				// are independent and add lines 30 and 60 pixels lower.
				if (this.player.searchQuest && !this.board.searchDone) {
					graphics.drawString(
							"\u5bfb\u627e\u7518\u592b\u4eba\u548c\u963f\u6597\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				}
				else if (this.player.zhugeQuest
						&& !this.board.zhugeCaught) {
					graphics.drawString(
							"\u627e\u56de\u8bf8\u845b\u4eae\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				}
				else if (this.player.chaseQuest
						&& !this.board.chaseDone) {
					graphics.drawString(
							"\u8ffd\u56de\u5b59\u5c1a\u9999\u593a\u56de\u963f\u6597",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				}
				else if (this.player.syrupQuest
						&& !this.board.syrupDelivered) {
					graphics.drawString(
							"\u66ff\u75c5\u4eba\u4e70\u963f\u83ab\u897f",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString(
							"\u6797\u7cd6\u6d46\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50 + 30, Graphics.TOP | Graphics.HCENTER);
				}
				else if (this.player.bossFlag
						&& !this.board.guanyuDone) {
					graphics.drawString(
							"\u6d88\u706d\u66f9\u4e15\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				}
				else {
					graphics.drawString(
							"\u5f53\u524d\u6ca1\u6709\u4efb\u52a1\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				}
				if (this.player.beadQuest
						&& !this.board.beadFound) {
					graphics.drawString(
							"\u5e2e\u8001\u4f2f\u627e\u5230\u5b9a\u4f4d\u73e0\u3002",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50 + 30, Graphics.TOP | Graphics.HCENTER);
				}
				if (this.player.syrupBought
						&& !this.board.mapBought) {
					graphics.drawString(
							"\u5f97\u5230" + this.player.syrupCount
									+ "\u4e2a\u7cd6\u6d46",
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 - 50 + 60, Graphics.TOP | Graphics.HCENTER);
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
				this.crossImage = this.crossImage == null
						? this.resources.loadImage("Cross")
						: this.crossImage;
				try {
					// mapNodePositions holds the pixel point of each map node, built once from the clip
					// size on the first draw. Later changes to clipWidth or clipHeight are not
					// picked up. Any exception is swallowed and leaves the fields null.
					this.mapNodePositions = this.mapNodePositions == null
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
							: this.mapNodePositions;
					this.heroAnim = this.heroAnim == null
							? new byte[]{0, 0, 5, 0}
							: this.heroAnim;
				}
				catch (Exception e) {}
				// cursorPosition is created once, from mapNodePositions[stage], and keeps stage in
				// element 2. stage must be 1..9 on first draw: entry 0 of mapNodePositions is an empty
				// array, so stage 0 throws here.
				this.cursorPosition = this.cursorPosition == null
						? (new int[]{this.mapNodePositions[this.stage][0],
								this.mapNodePositions[this.stage][1], this.stage})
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
						this.resources.clipHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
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
									- (this.cursorPosition[2] - 1) * 20, Graphics.TOP | Graphics.LEFT);
					// mapCursorReady is set on every frame where the row above is drawn, that is,
					// whenever animDelays[1] is 0.
					this.mapCursorReady = true;
					graphics.setClip(0, 0, this.resources.clipWidth,
							this.resources.clipHeight);
				}
				int n = 0;
				// The last entry of unlocked is not checked. For each false unlocked[n], a cross
				// is drawn at node n + 1, anchored by its bottom-left corner (36).
				while (n < this.board.unlocked.length - 1) {
					if (!this.board.unlocked[n]) {
						graphics.drawImage(this.crossImage,
								this.mapNodePositions[n + 1][0],
								this.mapNodePositions[n + 1][1], Graphics.BOTTOM | Graphics.LEFT);
					}
					++n;
				}
				try {
					// animDelays[0] picks the facing. At 0 the hero frame heroAnim[2] is drawn
					// normally, 10 pixels left of the cursor. Otherwise it is drawn mirrored and
					// placed by its right edge (anchor 40).
					if (this.animDelays[0] == 0) {
						this.resources.drawImageAnchored(graphics, this.player.heroImage,
								this.cursorPosition[0] - 10,
								this.cursorPosition[1],
								this.player.frameRects[this.heroAnim[2]][0],
								this.player.frameRects[this.heroAnim[2]][1],
								this.player.frameRects[this.heroAnim[2]][2],
								this.player.frameRects[this.heroAnim[2]][3], Graphics.BOTTOM | Graphics.LEFT);
					}
					else {
						this.resources.drawImageRegion(graphics, this.player.heroImage,
								this.cursorPosition[0]
										+ this.player.frameRects[this.heroAnim[2]][2],
								this.cursorPosition[1],
								this.player.frameRects[this.heroAnim[2]][0],
								this.player.frameRects[this.heroAnim[2]][2],
								this.player.frameRects[this.heroAnim[2]][3], Graphics.BOTTOM | Graphics.RIGHT);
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
				switch (this.player.tutorialStep) {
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
						this.resources.clipHeight - 24, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString(
						this.player.dialogText[this.player.dialogScroll + 1],
						45,
						this.resources.clipHeight - 24, Graphics.TOP | Graphics.LEFT);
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
				// The marker at the bottom right bobs up to 2 pixels as bobOffset cycles 0..2. Its
				// clip is a 14x10 window, and the image is anchored BOTTOM|RIGHT (40) at the
				// clip's right edge.
				if (this.bobOffset == 2) {
					this.bobOffset = 0;
				}
				else {
					++this.bobOffset;
				}
				graphics.setClip(
						this.resources.clipWidth - 19,
						this.resources.clipHeight - 15 - this.bobOffset, 14, 10);
				graphics.drawImage(
						this.signImage,
						this.resources.clipWidth - 5,
						this.resources.clipHeight - 5 - this.bobOffset, Graphics.BOTTOM | Graphics.RIGHT);
				graphics.setClip(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				return;
			}
			case 11 : {
				// This screen uses sceneTicks as a frame counter. Calls 1..9 clear the screen to black.
				// On the tenth call the counter is reset to 0, event 10 is raised and board.townNpcsShown
				// is cleared. posX is set to 250 on every one of these frames.
				this.player.posX = 250;
				++this.sceneTicks;
				if (this.sceneTicks < 10) {
					graphics.setColor(0);
					graphics.fillRect(0, 0, this.resources.clipWidth,
							this.resources.clipHeight);
				}
				else {
					this.sceneTicks = 0;
					this.player.eventActive = true;
					this.player.eventId = 10;
					this.board.townNpcsShown = false;
				}
				return;
			}
			case 12 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				// dialogFaces[dialogStep] selects the face. Values 1..6 show dialogLines from
				// lineIndex with npcImages 1, 3, 0, 4, 2 and 5. Value 0 shows dialogReplies
				// from replyIndex with npcImages[6]. Any other value leaves the box without text.
				if (this.board.dialogFaces[this.board.dialogStep] == 1
						|| this.board.dialogFaces[this.board.dialogStep] == 2
						|| this.board.dialogFaces[this.board.dialogStep] == 3
						|| this.board.dialogFaces[this.board.dialogStep] == 4
						|| this.board.dialogFaces[this.board.dialogStep] == 5
						|| this.board.dialogFaces[this.board.dialogStep] == 6) {
					graphics.setColor(16777215);
					graphics.drawString(
							this.board.dialogLines[this.board.lineIndex],
							50,
							this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
					graphics.drawString(
							this.board.dialogLines[this.board.lineIndex + 1],
							50,
							this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
				}
				switch (this.board.dialogFaces[this.board.dialogStep]) {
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
				if (this.board.dialogFaces[this.board.dialogStep] == 0) {
					graphics.setColor(16777215);
					graphics.drawString(
							this.board.dialogReplies[this.board.replyIndex],
							50,
							this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
					graphics.drawString(
							this.board.dialogReplies[this.board.replyIndex + 1],
							50,
							this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(
							this.board.npcImages[6],
							4,
							this.resources.clipHeight - 48 + 4, 0);
				}
				if (this.bobOffset == 2) {
					this.bobOffset = 0;
				}
				else {
					++this.bobOffset;
				}
				graphics.setClip(
						this.resources.clipWidth - 19,
						this.resources.clipHeight - 15 - this.bobOffset, 14, 10);
				graphics.drawImage(
						this.signImage,
						this.resources.clipWidth - 19 + 14,
						this.resources.clipHeight - 5 - this.bobOffset, Graphics.BOTTOM | Graphics.RIGHT);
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
							this.resources.clipHeight / 2 - 43 + n * 30, Graphics.TOP | Graphics.HCENTER);
					++n;
				}
				// This menu uses subRow, not mode, as the selected row, and it must be 0..2.
				this.resources.drawNineSlice(graphics, this.buttonImages[1],
						this.resources.clipWidth / 2 - 25,
						this.resources.clipHeight / 2 - 45 + this.subRow
								* 30, 50, 22);
				graphics.setColor(16777215);
				graphics.drawString(this.menuLabels[this.subRow],
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 43 + this.subRow
								* 30, Graphics.TOP | Graphics.HCENTER);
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
							this.itemStrip,
							this.resources.clipWidth / 2 - 74 - 24 * 18 - n
									* 18,
							this.resources.clipHeight / 2 - 91 + n * 22, Graphics.TOP | Graphics.LEFT);
					graphics.setColor(255, 255, 255);
					graphics.setClip(this.resources.clipWidth / 2 - 56,
							this.resources.clipHeight / 2 - 90,
							this.resources.clipWidth / 2 + 56, 150);
					graphics.drawString(
							this.itemTable.itemNames[n],
							this.resources.clipWidth / 2 + 3,
							this.resources.clipHeight / 2 - 89 + n * 22, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString(
							String.valueOf(this.itemTable.itemStats[n + 96][7]),
							this.resources.clipWidth / 2 + 50,
							this.resources.clipHeight / 2 - 89 + n * 22, Graphics.TOP | Graphics.HCENTER);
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
								"\u56de\u590dHP\uff1a" + this.itemTable.itemStats[this.mode + 96][8],
								this.resources.clipWidth / 2,
								this.resources.clipHeight / 2 + 42 + 3, Graphics.TOP | Graphics.HCENTER);
					}
					else if (this.mode < 6) {
						graphics.drawString(
								"\u56de\u590dMP\uff1a" + this.itemTable.itemStats[this.mode + 96][9],
								this.resources.clipWidth / 2,
								this.resources.clipHeight / 2 + 42 + 3, Graphics.TOP | Graphics.HCENTER);
					}
					graphics.drawString(
							"\u91d1\u5e01\uff1a" + this.player.gold,
							this.resources.clipWidth / 2,
							this.resources.clipHeight / 2 + 42 + 28, Graphics.TOP | Graphics.HCENTER);
					++n;
				}
				graphics.setClip(0, 0, this.resources.clipWidth, this.resources.clipHeight);
				if (this.panelOpen) {
					this.paintPanel(graphics, this.panelType);
				}
				return;
			}
			case 15 : {
				this.resources.drawNineSlice(graphics, this.panelImage, 0,
						this.resources.clipHeight - 48,
						this.resources.clipWidth, 48);
				graphics.setColor(16777215);
				graphics.drawString(
						this.dialogue.lines[this.dialogue.lineIndex],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString(
						this.dialogue.lines[this.dialogue.lineIndex + 1],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
				// dialogue.lineStyles[spare] picks dialogue.images 0 or 1. Other styles draw no face.
				// dialogue.lineIndex indexes the line pair, so marker + 1 must exist.
				switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
					case 0 : {
						graphics.drawImage(
								this.dialogue.images[0],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 1 : {
						graphics.drawImage(
								this.dialogue.images[1],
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
						this.dialogue.lines[this.dialogue.lineIndex],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString(
						this.dialogue.lines[this.dialogue.lineIndex + 1],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
				switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
					case 0 : {
						graphics.drawImage(
								this.dialogue.images[0],
								4,
								this.resources.clipHeight - 48 + 4, 0);
						break;
					}
					case 1 : {
						graphics.drawImage(
								this.dialogue.images[1],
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
						this.dialogue.lines[this.dialogue.lineIndex],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString(
						this.dialogue.lines[this.dialogue.lineIndex + 1],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
				// Styles 0, 2, 3 and 4 map to npcImages 4, 1, 2 and 3. Style 1 draws no face.
				switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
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
						this.dialogue.lines[this.dialogue.lineIndex],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString(
						this.dialogue.lines[this.dialogue.lineIndex + 1],
						45,
						this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
				// Faces depend on stage. Stages 3 and 7 allow image 0 only, 5 and 8 allow 0..1, 4
				// allows 0..2, and 6 allows 0..3. Other stages draw none.
				switch (this.stage) {
					case 3 : {
						switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
							case 0 : {
								graphics.drawImage(
										this.dialogue.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 4 : {
						switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
							case 0 : {
								graphics.drawImage(
										this.dialogue.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.dialogue.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 2 : {
								graphics.drawImage(
										this.dialogue.images[2],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 5 : {
						switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
							case 0 : {
								graphics.drawImage(
										this.dialogue.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.dialogue.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 6 : {
						switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
							case 0 : {
								graphics.drawImage(
										this.dialogue.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.dialogue.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 2 : {
								graphics.drawImage(
										this.dialogue.images[2],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 3 : {
								graphics.drawImage(
										this.dialogue.images[3],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 7 : {
						switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
							case 0 : {
								graphics.drawImage(
										this.dialogue.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
						break;
					}
					case 8 : {
						switch (this.dialogue.lineStyles[this.dialogue.pageIndex]) {
							case 0 : {
								graphics.drawImage(
										this.dialogue.images[0],
										4,
										this.resources.clipHeight - 48 + 4, 0);
								break;
							}
							case 1 : {
								graphics.drawImage(
										this.dialogue.images[1],
										4,
										this.resources.clipHeight - 48 + 4, 0);
							}
						}
					}
				}
				if (this.bobOffset == 2) {
					this.bobOffset = 0;
				}
				else {
					++this.bobOffset;
				}
				graphics.setClip(
						this.resources.clipWidth - 19,
						this.resources.clipHeight - 15 - this.bobOffset, 14, 10);
				graphics.drawImage(
						this.signImage,
						this.resources.clipWidth - 19 + 14,
						this.resources.clipHeight - 5 - this.bobOffset, Graphics.BOTTOM | Graphics.RIGHT);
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
						this.resources.clipHeight / 2 - 90, Graphics.TOP | Graphics.HCENTER);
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
						RecordStore store = RecordStore.openRecordStore("zhaoyun" + slot, false);
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								store.getRecord(1));
						store.closeRecordStore();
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
								"\u5b58\u6863 " + (slot + 1),
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55,
								Graphics.TOP | Graphics.LEFT);
						graphics.drawString(
								" " + saves[slot][1] + "/" + saves[slot][2]
										+ "\uff0c"
										+ saves[slot][3]
										+ ":"
										+ saves[slot][4]
										+ ":"
										+ saves[slot][5]
										+ "\u3002",
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 49 + slot * 55, Graphics.TOP | Graphics.LEFT);
					}
					else {
						graphics.drawString(
								"\u65e0\u5b58\u6863",
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55, Graphics.TOP | Graphics.LEFT);
					}
					++slot;
				}
				// The selected slot, subRow 0..2, gets a red 159x49 frame. It is redrawn in
				// white over the blue text the loop drew. subRow outside 0..2 throws on
				// saves[subRow].
				graphics.setColor(16711680);
				graphics.drawRect(this.resources.clipWidth / 2 - 80,
						this.resources.clipHeight / 2 - 70 + this.subRow * 55,
						159, 49);
				graphics.setColor(16777215);
				if (saves[this.subRow][0] != null) {
					graphics.drawString(
							"\u5b58\u6863 " + (this.subRow + 1),
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.subRow * 55,
							Graphics.TOP | Graphics.LEFT);
					graphics.drawString(
							" " + saves[this.subRow][1] + "/" + saves[this.subRow][2]
									+ "\uff0c"
									+ saves[this.subRow][3]
									+ ":"
									+ saves[this.subRow][4]
									+ ":"
									+ saves[this.subRow][5]
									+ "\u3002",
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 49 + this.subRow * 55, Graphics.TOP | Graphics.LEFT);
				}
				else {
					graphics.drawString(
							"\u65e0\u5b58\u6863",
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.subRow * 55, Graphics.TOP | Graphics.LEFT);
				}
				if (this.panelOpen) {
					this.paintPanel(graphics, this.panelType);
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
						this.resources.clipHeight / 2 - 90, Graphics.TOP | Graphics.HCENTER);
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
						RecordStore store = RecordStore.openRecordStore("zhaoyun" + slot, false);
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								store.getRecord(1));
						store.closeRecordStore();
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
								"\u5b58\u6863 " + (slot + 1),
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55,
								Graphics.TOP | Graphics.LEFT);
						graphics.drawString(
								" " + saves[slot][1] + "/" + saves[slot][2]
										+ "\uff0c"
										+ saves[slot][3]
										+ ":"
										+ saves[slot][4]
										+ ":"
										+ saves[slot][5]
										+ "\u3002",
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 49 + slot * 55, Graphics.TOP | Graphics.LEFT);
					}
					else {
						graphics.drawString(
								"\u65e0\u5b58\u6863",
								this.resources.clipWidth / 2 - 79,
								this.resources.clipHeight / 2 - 69 + slot * 55, Graphics.TOP | Graphics.LEFT);
					}
					++slot;
				}
				graphics.setColor(16711680);
				graphics.drawRect(this.resources.clipWidth / 2 - 80,
						this.resources.clipHeight / 2 - 70 + this.subRow * 55,
						159, 49);
				graphics.setColor(16777215);
				if (saves[this.subRow][0] != null) {
					graphics.drawString(
							"\u5b58\u6863 " + (this.subRow + 1),
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.subRow * 55,
							Graphics.TOP | Graphics.LEFT);
					graphics.drawString(
							" " + saves[this.subRow][1] + "/" + saves[this.subRow][2]
									+ "\uff0c"
									+ saves[this.subRow][3]
									+ ":"
									+ saves[this.subRow][4]
									+ ":"
									+ saves[this.subRow][5]
									+ "\u3002",
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 49 + this.subRow * 55, Graphics.TOP | Graphics.LEFT);
				}
				else {
					graphics.drawString(
							"\u65e0\u5b58\u6863",
							this.resources.clipWidth / 2 - 79,
							this.resources.clipHeight / 2 - 69 + this.subRow * 55, Graphics.TOP | Graphics.LEFT);
				}
				if (this.panelOpen) {
					this.paintPanel(graphics, this.panelType);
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
						this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString(
						"\u83ab\u897f\u6797\u7cd6\u6d46",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50 + 25, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString(
						"\u5355\u4ef7\uff1a1500\u4e00\u74f6",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50 + 50, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("\u662f",
						this.resources.clipWidth / 2 - 40,
						this.resources.clipHeight / 2 + 60, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("\u5426",
						this.resources.clipWidth / 2 + 40,
						this.resources.clipHeight / 2 + 60, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			}
			case 22 : {
				this.resources.drawNineSlice(graphics, this.panelImage,
						this.resources.clipWidth / 2 - 85,
						this.resources.clipHeight / 2 - 100, 170, 200);
				graphics.setColor(16777215);
				graphics.drawString("\u662f\u5426\u8d2d\u7fe0\u7af9\u6797",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("\u5730\u56fe",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2 - 50 + 25, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("\u662f",
						this.resources.clipWidth / 2 - 40,
						this.resources.clipHeight / 2 + 60, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("\u5426",
						this.resources.clipWidth / 2 + 40,
						this.resources.clipHeight / 2 + 60, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			}
			case 23 : {
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.resources.clipWidth,
						this.resources.clipHeight);
				// These assignments repeat on every frame while the scene plays, not once, and
				// dialogue.branch grows by one each time. sceneTicks again counts frames, from 0 until it
				// passes 40.
				this.player.posX = 1600;
				this.offsetX = -1565;
				this.player.facing = 1;
				this.dialogue.triggerX = 1630;
				this.dialogue.triggerY = 300;
				this.dialogue.branch++;
				this.boss.active = true;
				this.heroAnim = this.heroAnim == null
						? (new byte[]{0, 0, 5, 0}) : this.heroAnim;
				graphics.setColor(16777215);
				// The hero moves 5 pixels per frame. Anchor 40 is BOTTOM|RIGHT, so the frame width
				// (element 2 of the frame rectangle) is added to put its left edge at sceneTicks * 5.
				this.resources.drawImageRegion(graphics, this.player.heroImage, 0
						+ this.sceneTicks * 5 + this.player.frameRects[this.player.walkFrames[this.heroAnim[1]]][2],
						this.resources.clipHeight - this.resources.clipHeight / 5 - 6,
						this.player.frameRects[this.player.walkFrames[this.heroAnim[1]]][0],
						this.player.frameRects[this.player.walkFrames[this.heroAnim[1]]][2],
						this.player.frameRects[this.player.walkFrames[this.heroAnim[1]]][3],
						Graphics.BOTTOM | Graphics.RIGHT);
				// heroAnim[1] indexes walkFrames and cycles 0, 1, 2, 3 so the walk animation
				// loops every four frames.
				this.heroAnim[1]++;
				if (this.heroAnim[1] > 3) {
					this.heroAnim[1] = 0;
				}
				graphics.setColor(16777215);
				graphics.drawString(
						"\u8bf8\uff08\u732a\uff09\u3002\u3002\u3002\u845b\u4eae\u4f60\u5728\u54ea\uff1f",
						this.resources.clipWidth / 2,
						this.resources.clipHeight / 2, Graphics.TOP | Graphics.HCENTER);
				// The clip widens by 5 pixels per frame (40 + sceneTicks * 5), so the ground strip is
				// uncovered from the left just ahead of the hero. It is 10 pixels high at the
				// hero's baseline.
				graphics.setClip(
						0,
						this.resources.clipHeight
								- this.resources.clipHeight / 5 - 6,
						40 + this.sceneTicks * 5, 10);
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
				++this.sceneTicks;
				// After the frame where sceneTicks reaches 41, the scene ends: boss.visible is cleared,
				// the event is closed with id -1, and the counter goes back to 0.
				if (this.sceneTicks > 40) {
					this.boss.visible = false;
					this.player.eventActive = false;
					this.player.eventId = -1;
					this.sceneTicks = 0;
					graphics.setClip(0, 0, this.resources.clipWidth,
							this.resources.clipHeight);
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
				// storyChars reaches story.length() - 1 the event closes. storyChars is not reset
				// here, so it must be zeroed before this screen is shown again.
				if (this.storyChars < story.length() - 1) {
					this.storyChars++;
					ImageRenderer.drawWrappedText(graphics, story, this.storyChars, 10,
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
				System.out.println("fffffffffffffffffffffffffffrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr-----------"
						+ this.player.dialogScroll);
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
						this.resources.clipHeight - 48 + 24, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString(
						this.player.dialogText[this.player.dialogScroll + 1],
						50,
						this.resources.clipHeight - 48 + 24, Graphics.TOP | Graphics.LEFT);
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


    /**
     * Drops references so the images and tables can be reclaimed. menuLabels is included so the
     * next menu builds its own labels.
     */
    public final void clear() {
        if (this.levelMapImage != null) {
            this.levelMapImage = null;
        }
        if (this.littleMapImage != null) {
            this.littleMapImage = null;
        }
        if (this.heroAnim != null) {
            this.heroAnim = null;
        }
        if (this.animDelays != null) {
            this.animDelays = null;
        }
        if (mapNodePositions != null) {
            mapNodePositions = null;
        }
        if (cursorPosition != null) {
            cursorPosition = null;
        }
        if (signImage != null) {
            signImage = null;
        }
        if (menuLabels != null) {
            menuLabels = null;
        }
        if (crossImage != null) {
            crossImage = null;
        }
    }


    public final void paintPanel(Graphics g, int type) {
        switch (type) {
            // 1、物品属性面板
            case 1:
                // The panel is 170 x 200 and centred, with its left edge at clipWidth/2 - 85 and
                // its top at clipHeight/2 - 100. Anchor 17 is TOP | HCENTER.
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 85, resources.clipHeight / 2 - 100, 170, 200);
                if (player.eventId == 3) {
                    // 43263 is RGB 0x00A8FF and 16777215 is 0xFFFFFF; highlighted rows switch to
                    // the latter.
                    g.setColor(43263);
                    g.drawString("增加气血上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 80, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("增加魔法上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 60, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("攻击力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("防御力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("力量:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("体质", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("耐力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("精炼:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                    // The value column reads stat columns 8, 9, 0, 1, 2, 3, 4, 5 in row order, 20
                    // px apart from clipHeight/2 - 80 to clipHeight/2 + 60, matching the labels
                    // above.
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][8]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 80, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][9]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 60, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][0]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][1]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][2]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][3]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][4]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(String.valueOf(this.itemTable.itemStats[this.player.equipment[this.mode]][5]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                }
                if (player.eventId == 4) {
                    g.setColor(43263);
                    // Column 10 picks the layout. A value of 20 shows only column 8 under the
                    // health label, 21 shows only column 9 under the mana label, and anything else
                    // shows the full eight-row sheet.
                    if (this.itemTable.itemStats[this.player.inventory[this.mode][0]][10] == 20) {
                        g.drawString("增加生命值:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                        g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][8]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                        return;
                    } else if (this.itemTable.itemStats[this.player.inventory[this.mode][0]][10] == 21) {
                        g.drawString("增加魔法值:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                        g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][9]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                        return;
                    } else {
                        g.setColor(43263);
                        g.drawString("增加气血上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 80, Graphics.TOP | Graphics.HCENTER);

                        g.drawString("增加魔法上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 60, Graphics.TOP | Graphics.HCENTER);

                        g.drawString("攻击力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);

                        g.drawString("防御力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);

                        g.drawString("力量:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);

                        g.drawString("体质", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);

                        g.drawString("耐力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("精炼:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                        // Any exception from these lookups ends the drawing silently, and the
                        // later values are left blank.
                        try {
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][8]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 80, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][9]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 60, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][0]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][1]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][2]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][3]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][4]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(String.valueOf(this.itemTable.itemStats[this.player.inventory[this.mode][0]][5]), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                        } catch (Exception e6) {
                        }
                    }
                }
                break;
            // 2、装备操作菜单：查看、卸下、取消
            case 0:
                // Labels are built only while the array is null, so whichever menu filled it first
                // keeps its labels until clear() sets it back to null. clear() has to run before
                // switching to a menu with different labels.
                if (this.menuLabels == null) {
                    this.menuLabels = new String[]{"查看", "卸下", "取消"};
                }
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 35, resources.clipHeight / 2 - 50, 70, 91);
                g.setColor(43263);
                for (int i = 0; i < 3; i++) {
                    resources.drawNineSlice(g, this.buttonImages[0], resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 42 + (i * 25), 50, 22);
                    g.drawString(this.menuLabels[i], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (i * 25), Graphics.TOP | Graphics.HCENTER);
                }
                // subRow is the highlighted row and must be 0 to 2 here, or menuLabels[subRow]
                // throws. The highlight redraws that row over the plain button at a 25 px pitch:
                // row 2 sits at clipHeight/2 - 42 + 50.
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 42) + (this.subRow * 25), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.subRow], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (this.subRow * 25), Graphics.TOP | Graphics.HCENTER);
                break;
            // 物品操作菜单：查看、使用、取消
            case 2:
                if (this.menuLabels == null) {
                    this.menuLabels = new String[]{"查看", "使用", "取消"};
                }
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 35, resources.clipHeight / 2 - 50, 70, 91);
                g.setColor(43263);
                for (int i = 0; i < 3; i++) {
                    resources.drawNineSlice(g, this.buttonImages[0], resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 42 + (i * 25), 50, 22);
                    g.drawString(this.menuLabels[i], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (i * 25), Graphics.TOP | Graphics.HCENTER);
                }
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 42) + (this.subRow * 25), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.subRow], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (this.subRow * 25), Graphics.TOP | Graphics.HCENTER);
                break;
            // 3、商店购买面板
            case 3:
                if (this.menuLabels == null) {
                    this.menuLabels = new String[]{"购买", "取消"};
                }
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 35, resources.clipHeight / 2 - 43, 70, 76);
                g.setColor(43263);
                for (int i2 = 0; i2 < 2; i2++) {
                    resources.drawNineSlice(g, this.buttonImages[0], resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 32 + (i2 * 30), 50, 22);
                    g.drawString(this.menuLabels[i2], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (i2 * 30), Graphics.TOP | Graphics.HCENTER);
                }
                // Two-row menus use a 30 px pitch, and subRow must be 0 or 1.
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 32) + (this.subRow * 30), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.subRow], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (this.subRow * 30), Graphics.TOP | Graphics.HCENTER);
                // 打开对话框
                this.dialogOpen = true;
                break;
            // 4、确定与取消面板
            case 4:
                if (this.menuLabels == null) {
                    this.menuLabels = new String[]{"确定", "取消"};
                }
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 35, resources.clipHeight / 2 - 43, 70, 76);
                g.setColor(43263);
                for (int i3 = 0; i3 < 2; i3++) {
                    resources.drawNineSlice(g, this.buttonImages[0], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 32) + (i3 * 30), 50, 22);
                    g.drawString(this.menuLabels[i3], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (i3 * 30), Graphics.TOP | Graphics.HCENTER);
                }
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 32) + (this.subRow * 30), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.subRow], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (this.subRow * 30), Graphics.TOP | Graphics.HCENTER);
                break;
            // 5、读取存档显示
            case 5:
                // When loadFailed is true the panel shows the no-save, load-failed text instead and
                // makes no slot call.
                if (!this.loadFailed) {
                    resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 40, resources.clipHeight / 2 - 85, 80, 170);
                    g.setColor(43263);
                    g.drawString("读", resources.clipWidth / 2, resources.clipHeight / 2 - 70, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("取", resources.clipWidth / 2, resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("中", resources.clipWidth / 2, resources.clipHeight / 2 - 30, Graphics.TOP | Graphics.HCENTER);

                    g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);

                    g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);

                    g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                    // Called on every paint while loadFailed is false, with subRow as the slot. The
                    // second argument is 1 here and 0 in the saving panel.
                    saveOrLoadSlot(this.subRow, 1);
                    return;
                }
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 40, resources.clipHeight / 2 - 85, 80, 170);
                g.setColor(43263);
                g.drawString("没有", resources.clipWidth / 2, resources.clipHeight / 2 - 80, Graphics.TOP | Graphics.HCENTER);

                g.drawString("存档", resources.clipWidth / 2, resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);

                g.drawString("",resources.clipWidth / 20, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);

                g.drawString("", resources.clipWidth / 2, resources.clipHeight / 2 + 10, Graphics.TOP | Graphics.HCENTER);

                g.drawString("读取", resources.clipWidth / 2, resources.clipHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);

                g.drawString("失败", resources.clipWidth / 2, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                return;
            // 6、存档显示
            case 6:
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 40, resources.clipHeight / 2 - 85, 80, 170);
                g.setColor(43263);
                g.drawString("存", resources.clipWidth / 2, resources.clipHeight / 2 - 70, Graphics.TOP | Graphics.HCENTER);

                g.drawString("档", resources.clipWidth / 2, resources.clipHeight / 2 - 50, Graphics.TOP | Graphics.HCENTER);

                g.drawString("中", resources.clipWidth / 2, resources.clipHeight / 2 - 30, Graphics.TOP | Graphics.HCENTER);

                g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);

                g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);

                g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                saveOrLoadSlot(this.subRow, 0);
                break;
            // 7、保存分配确认面板
            case 7:
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 85, resources.clipHeight / 2 - 100, 170, 200);
                g.setColor(16777215);
                g.drawString("是否保存当前分配", resources.clipWidth / 2, resources.clipHeight / 2 + 0, Graphics.TOP | Graphics.HCENTER);

                // Anchors 36 (BOTTOM | LEFT) and 40 (BOTTOM | RIGHT) pin the two choices 70 px
                // either side of centre, inside the 170 px panel whose edges are 85 px out.
                g.drawString("是", resources.clipWidth / 2 - 70, resources.clipHeight / 2 + 90, Graphics.BOTTOM | Graphics.LEFT);

                g.drawString("否", resources.clipWidth / 2 + 70, resources.clipHeight / 2 + 90, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 8:
                g.setColor(0);
                g.fillRect(0, resources.clipHeight / 2 - 50, resources.clipWidth, 100);
                g.setColor(16777215);
                // Using clipWidth - 1 keeps the right edge of the outline on screen.
                g.drawRect(0, resources.clipHeight / 2 - 50, resources.clipWidth - 1, 100);
                if (GameState.rewardReady) {
                    // actionType 0 to 12 selects the reward line; any other value draws only the
                    // success line below it.
                    switch (this.actionType) {
                        case 0:
                            g.drawString("恭喜您获得3000金币秘笈", resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 1:
                            g.drawString("恭喜您获得9个大红包秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 2:
                            g.drawString("恭喜您获得9个大蓝瓶秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 3:
                            g.drawString("恭喜您获得升5级秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 4:
                            g.drawString("恭喜您获得15点属性点",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 5:
                            g.drawString("恭喜您获得顶级武器秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 6:
                            g.drawString("恭喜您获得顶级头盔秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 7:
                            g.drawString("恭喜您获得顶级铠甲秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 8:
                            g.drawString("恭喜您获得顶级战靴秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 9:
                            g.drawString("恭喜您获得双倍经验秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 10:
                            g.drawString("恭喜您获得5000大血包秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 11:
                            g.drawString("恭喜您获得3000大蓝包秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 12:
                            g.drawString("恭喜您成功开启关卡秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                    }
                    g.drawString("购置成功，请及时存档",  resources.clipWidth / 2, resources.clipHeight / 2 + 5, Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                g.drawString("购置失败",  resources.clipWidth / 2, resources.clipHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
        }
    }


    // Bottom message bar; hides itself once the timer runs out.
    private void paintWarning(Graphics g) {
        // Checks run in priority order: event 14 first, then event 17, which shows nothing, then
        // the hit flag only when no event is active, then event 4, with the mana message as the
        // fallback.
        if (this.player.eventActive && this.player.eventId == 14) {
            g.setColor(0, 0, 0);
            g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
            g.setColor(16777215);
            // Anchor 33 is BOTTOM | HCENTER, so the text sits 2 px above the bottom edge of the 25
            // px bar.
            g.drawString("金钱或空间不足，无法购买！", resources.clipWidth / 2, resources.clipHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
            this.player.warningTimer++;
            // This message lasts 11 calls, since the timer resets only after passing 10; the
            // others last 6. On expiry it also resets panelOpen, panelType, subRow and dialogOpen,
            // so the menu highlight returns to the first row.
            if (this.player.warningTimer > 10) {
                this.player.warningTimer = 0;
                this.player.showWarning = false;
                this.panelOpen = false;
                this.panelType = -1;
                this.subRow = 0;
                this.dialogOpen = false;
            }
            return;
        }
        if (this.player.eventActive && this.player.eventId == 17) {
            return;
        }
        if (this.overItem && !this.player.eventActive) {
            g.setColor(0, 0, 0);
            g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
            g.setColor(16777215);
            g.drawString("背包上线，请及时清理！", resources.clipWidth / 2, resources.clipHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
            this.player.warningTimer++;
            if (this.player.warningTimer > 5) {
                this.player.warningTimer = 0;
                this.player.showWarning = false;
            }
            return;
        }
        if (this.player.eventActive && this.player.eventId == 4) {
            g.setColor(0, 0, 0);
            g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
            g.setColor(16777215);
            g.drawString("最佳状态无需使用！", resources.clipWidth / 2, resources.clipHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
            this.player.warningTimer++;
            if (this.player.warningTimer > 5) {
                this.player.warningTimer = 0;
                this.player.showWarning = false;
            }
            return;
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
        g.setColor(16777215);
        g.drawString("魔法值不足，无法使用！", resources.clipWidth / 2, resources.clipHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
        this.player.warningTimer++;
        if (this.player.warningTimer > 5) {
            this.player.warningTimer = 0;
            this.player.showWarning = false;
        }
    }


    /**
     * Each effect is one frame of a horizontal sprite strip. The clip shows a single frame, and
     * the strip is shifted left by the frame number times the frame width. Every call advances the
     * frame, so animation speed follows the paint rate.
     */
    public final void paintEffects(Graphics g, int px, int py, Actor a, Player2 p, Boss b) {
        if (a != null) {
            g.setClip(px + this.offsetX, py + this.offsetY, 32, 32);
            // effectFrame << 5 is effectFrame * 32. At effectFrame 2 the strip starts at px - 64, so its
            // third 32 px frame lands inside the clip.
            g.drawImage(this.hitImage, (px - (a.effectFrame << 5)) + this.offsetX, py + this.offsetY, Graphics.TOP | Graphics.LEFT);
            a.effectFrame++;
            // Wraps after frame 2, giving a three-frame cycle of 0, 1, 2.
            if (a.effectFrame > 2) {
                a.effectFrame = 0;
            }
        }
        if (p != null) {
            g.setClip(px + this.offsetX, py + this.offsetY, 24, 22);
            // Player frames are 24 x 22 and there are two of them; hitFrame 1 shifts the strip
            // 24 px left.
            g.drawImage(this.heroHitImage, (px - (p.hitFrame * 24)) + this.offsetX, py + this.offsetY, Graphics.TOP | Graphics.LEFT);
            p.hitFrame++;
            if (p.hitFrame > 1) {
                p.hitFrame = 0;
            }
        }
        if (b != null) {
            g.setClip(px + this.offsetX, py + this.offsetY, 32, 32);
            g.drawImage(this.hitImage, (px - (b.animFrame << 5)) + this.offsetX, py + this.offsetY, Graphics.TOP | Graphics.LEFT);
            b.animFrame++;
            if (b.animFrame > 2) {
                b.animFrame = 0;
            }
        }
        // Restores the full-screen clip so drawing after this call is not cut to the last effect's
        // frame.
        g.setClip(0, 0,  resources.clipWidth, resources.clipHeight);
    }


    /**
     * Runs one update of the state held in gameState. State 11 loads a level over several updates,
     * driven by step. State 12 is gameplay. States 13 and 17 build the title assets and move to
     * states 2 and 3. State 14 re-arms level cleanup and enters state 11. State 19 waits out and
     * grants a task reward. Any other value does nothing here.
     */
    public final void update() {
        // resumeState follows gameState except while gameState is 8, so during state 8 it still holds
        // the state that came before it.
        if (gameState != 8) {
            resumeState = gameState;
        }
        switch (gameState) { 
            case 11:
                try {
                    // The release of the previous level's data runs only while firstPass is true.
                    // If anything in it throws, firstPass stays true and the whole release is
                    // retried on the next update.
                    if (firstPass) {
                        // 400 is Player.STARTED, so only a playing track is stopped and closed. A
                        // failure there is logged, and the rest of the release still runs.
                        if (bgmPlayer.getState() == 400) {
                            try {
                                bgmPlayer.stop(); 
                                bgmPlayer.close(); 
                            } catch (Exception e) { 
                                System.out.println("加载中关闭音乐出错!!" + e);
                            }

                        }
                        if (droppedItems != null) {
                            droppedItems.removeAllElements();
                        }
                        if (board.tiles != null) {
                            board.tiles = null;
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
                        if (board.dialogReplies != null) {
                            board.dialogReplies = null;
                        }
                        if (board.dialogFaces != null) {
                            board.dialogFaces = null;
                        }
                        if (board.npcInRange != null) {
                            board.npcInRange = null;
                        }
                        if (board.elementImage != null) {
                            board.elementImage = null;
                        }
                        if (enemyImages != null) {
                            enemyImages = null;
                        }
                        if (chestPositions != null) {
                            chestPositions = null;
                        }
                        if (enemyPositions != null) {
                            enemyPositions = null;
                        }
                        if (enemyKinds != null) {
                            enemyKinds = null;
                        }
                        if (evenEnemyFrames != null) {
                            evenEnemyFrames = null;
                        }
                        if (oddEnemyFrames != null) {
                            oddEnemyFrames = null;
                        }
                        if (enemies != null) {
                            enemies = null;
                        }
                        enemyCount = 0;
                        chestIndex = 0;
                        if (bossImage != null) {
                            bossImage = null;
                        }
                        if (boss != null) {
                            boss = null;
                        }
                        if (bossFrames != null) {
                            bossFrames = null;
                        }
                        if (logoImages != null) {
                            logoImages = null;
                        }

                        if (player.dialogText != null) {
                            player.dialogText = null;
                        }
                        if (player.dialogData != null) {
                            player.dialogData = null;
                        }
                        if (dialogue.lines != null) {
                            dialogue.lines = null;
                        }
                        if (dialogue.lineStyles != null) {
                            dialogue.lineStyles = null;
                        }
                        if (dialogue.images != null) {
                            dialogue.images = null;
                        }
                        if (dialogue.lineStyles != null) {
                            dialogue.lineStyles = null;
                        }
                        if (titleImages != null) {
                            titleImages = null;
                        }
                        // firstPass is cleared only after clear() succeeds, so later updates in
                        // state 11 skip the release.
                        clear();
                        firstPass = false;
                    }
                } catch (Exception e) {
                    System.out.println("清空错误" + e);
                }
                try {
                    // This block runs on every update spent in state 11. A failure anywhere from
                    // loadStage to loadBoss is logged, and the step switch below still runs, so
                    // loading always moves forward.
                    board.loadStage(stage);

                    // Step 4 places the player and camera for the level, and step 5 resets the
                    // player's action and animation state. Both advance step. Any other step
                    // leaves the player alone here.
                    switch (this.step) {
                        case 4:
                            switch (stage) {
                                case 0:
                                    player.posX = 20;
                                    player.posY = 248;
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    player.baseY = 7;
                                    break;
                                case 1:
                                    player.posX = 20;
                                    player.posY = 270;
                                    this.offsetX = 0;
                                    this.offsetY = -48;
                                    player.baseY = 7;
                                    break;
                                // Level 2 places the player 15 pixels above the bottom of the clip
                                // area. Levels 2, 5 and 8 keep whatever baseY the player already
                                // had, and levels outside 0 to 9 are not placed at all.
                                case 2:
                                    player.posX = 20;
                                    player.posY = this.resources.clipHeight - 15;
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    break;
                                case 3:
                                    player.posX = 0;
                                    player.posY = 270;
                                    this.offsetX = 0;
                                    this.offsetY = -48;
                                    player.baseY = 7;
                                    break;
                                case 4:
                                    player.posX = 48;
                                    player.posY = 300;
                                    this.offsetX = -26;
                                    this.offsetY = -48;
                                    player.baseY = 12;
                                    break;
                                case 5:
                                    player.posX = 0;
                                    player.posY = 320;
                                    this.offsetX = 0;
                                    this.offsetY = -48;
                                    break;
                                case 6:
                                    player.posX = 10;
                                    player.posY = 300;
                                    this.offsetX = 0;
                                    this.offsetY = -48;
                                    player.baseY = 12;
                                    break;
                                case 7:
                                    player.posX = 10;
                                    this.offsetX = 0;
                                    player.posY = 300;
                                    this.offsetY = -48;
                                    player.baseY = 12;
                                    break;
                                case 8:
                                    player.posX = 0;
                                    player.posY = 320;
                                    this.offsetX = 0;
                                    this.offsetY = -48;
                                    break;
                                case 9:
                                    player.posX = 0;
                                    player.posY = 270;
                                    this.offsetX = 0;
                                    this.offsetY = -48;
                                    player.baseY = 7;
                                    break;
                                default:
                                    break;
                            }
                            this.step++;

                            break;
                        case 5:
                            player.state = 0;
                            player.spriteIndex = 0;
                            player.skillIndex = 0;
                            player.stepCount = 0;
                            player.attacking = false;

                            player.busy = false;
                            player.inAction = false;
                            player.actionDone = false;
                            player.pose = 0;

                            player.attackStep = 0;
                            player.chargeStep = 0;

                            player.idleFrame = 0;
                            player.walkFrame = 0;
                            player.animStep = 0;
                            // facing 1 selects the first of the two horizontal camera rules used
                            // in state 12.
                            player.facing = 1; 

                            player.flashing = false;
                            player.flashTimer = 0; 
                            player.moving = false;
                            player.eventActive = false;
                            player.eventId = -1;
                            this.step++;
                            break;
                        default:
                            break;
                    }
                    loadEnemies();
                    loadBoss();
                } catch (Exception e) {
                    System.out.println("加载时候出错" + e);
                }

                // Steps 15 to 17 each take one update and then return. Any other step just
                // returns, leaving the level-loading block above to repeat.
                switch (step) {
                    case 15:

                        // Levels 0 and 2, and any level without a case, keep the previous dialogue
                        // images and trigger point. step still advances.
                        switch (stage) {
                            case 1:
                                dialogue.images = new Image[3];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");
                                dialogue.images[1] = resources.loadImage("NpcT/zl");
                                dialogue.images[2] = resources.loadImage("tiaojing");
                                dialogue.triggerX = 1660;
                                dialogue.triggerY = 270;

                                // The table has five four-value rows. The second value is always 0
                                // and the fourth always 47. Each first value roughly equals the
                                // previous first plus third, for example 0 + 21 and 22, or 49 + 45
                                // = 94.
                                dialogue.frames = new int[][]{{0, 0, 21, 47}, {22, 0, 28, 47}, {49, 0, 45, 47}, {94, 0, 34, 47}, {128, 0, 17, 47}};

                                break;
                            case 3:
                                dialogue.images = new Image[1];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");

                                dialogue.triggerX = 1700;
                                dialogue.triggerY = 199;
                                break;

                            case 4:
                                dialogue.images = new Image[4];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");
                                dialogue.images[1] = resources.loadImage("NpcT/xhd");
                                dialogue.images[2] = resources.loadImage("NpcT/zgl");
                                dialogue.images[3] = resources.loadImage("zhugeliang");

                                dialogue.triggerX = 1560;
                                dialogue.triggerY = 300;
                                break;
                            case 5:
                                dialogue.images = new Image[2];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");
                                dialogue.images[1] = resources.loadImage("NpcT/ssx");

                                dialogue.triggerX = 1720;
                                dialogue.triggerY = 320;
                                break;
                            case 6:
                                dialogue.images = new Image[5];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");
                                dialogue.images[1] = resources.loadImage("NpcT/lb");
                                dialogue.images[2] = resources.loadImage("NpcT/ssx");
                                dialogue.images[3] = resources.loadImage("NpcT/zf");
                                dialogue.images[4] = resources.loadImage("zhangfei");

                                // Levels 6 and 8 put the dialogue trigger at x 0.
                                dialogue.triggerX = 0;
                                dialogue.triggerY = 300;
                                break;
                            case 7:
                                dialogue.images = new Image[1];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");

                                dialogue.triggerX = 1750;
                                dialogue.triggerY = 108;
                                break;
                            case 8:
                                dialogue.images = new Image[2];
                                dialogue.images[0] = resources.loadImage("NpcT/zy");
                                dialogue.images[1] = resources.loadImage("NpcT/cp");

                                dialogue.triggerX = 0;
                                dialogue.triggerY = 320;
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
                            System.out.println("宝箱加载错误" + exception);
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
                        // The background track is started only when musicOn is set. A failure is
                        // logged and loading still finishes.
                        if (musicOn) {
                            try {
                                bgmPlayer.start();
                            } catch (Exception e) {
                                System.out.println("加载完成后.开启音乐出错!" + e);
                            }

                        }
                        // Loading ends by entering gameplay with step reset to 0 for the next
                        // load.
                        gameState = 12;
                        step = 0;
                        clear();
                        return;
                    default:
                        return;
                }

            case 12:
                // Camera follows the player horizontally
                if (this.player.facing == 1) {
                    // -offsetX - posX is the negated on-screen x of the player, so the abs is the
                    // player's distance from the left edge. When facing is 1, the camera scrolls
                    // by 30, 9 or 3 while that distance is at least 85, 50 or 40. It stops below
                    // 40.
                    if (Math.abs(-this.offsetX - this.player.posX) >= 85) {
                        this.offsetX -= 30;
                    } else if (Math.abs(-this.offsetX - this.player.posX) >= 50) {
                        this.offsetX -= 9;
                    } else if (Math.abs(-this.offsetX - this.player.posX) >= 40) {
                        this.offsetX -= 3;
                    }
                } else if (Math.abs(-this.offsetX - this.player.posX) <= this.resources.clipWidth - 130) {
                    this.offsetX += 30;
                } else if (Math.abs(-this.offsetX - this.player.posX) <= this.resources.clipWidth - 90) {
                    this.offsetX += 9;
                } else if (Math.abs(-this.offsetX - this.player.posX) <= this.resources.clipWidth - 80) {
                    this.offsetX += 3;
                }
                if (this.stage != 2) {
                    // Both vertical chains run on the same update, each using the offset the one
                    // before it left behind. Scrolling settles once the player's screen y lies
                    // between 121 and 129. Level 2 has no vertical follow.
                    if (Math.abs(-this.offsetY - this.player.posY) >= 180) {
                        this.offsetY -= 30;
                    } else if (Math.abs(-this.offsetY - this.player.posY) >= 150) {
                        this.offsetY -= 15;
                    } else if (Math.abs(-this.offsetY - this.player.posY) >= 130) {
                        this.offsetY -= 3;
                    }
                    if (Math.abs(-this.offsetY - this.player.posY) <= 80) {
                        this.offsetY += 30;
                    } else if (Math.abs(-this.offsetY - this.player.posY) <= 100) {
                        this.offsetY += 15;
                    } else if (Math.abs(-this.offsetY - this.player.posY) <= 120) {
                        this.offsetY += 3;
                    }
                }
                // The offset is first capped at 0, then floored at -(map width - clipWidth). For
                // example, a map width of 960 with clipWidth 240 gives -720. If the map is
                // narrower than the screen, this floor is positive and, because it is applied
                // second, it wins over the cap.
                if (this.offsetX >= 0) {
                    this.offsetX = 0;
                }
                if (this.stage == 4) {
                    // On level 4 only, the player cannot pass 150 pixels before the right end of
                    // the width used in these clamps, board.tiles[0].length * tileWidth.
                    if (this.player.posX >= this.board.tiles[0].length * this.board.tileWidth - 150) {
                        this.player.posX = this.board.tiles[0].length * this.board.tileWidth - 150;
                    }
                }
                if (this.stage != 2) {
                    if (this.offsetX <= -(this.board.tiles[0].length * this.board.tileWidth - this.resources.clipWidth)) {
                        this.offsetX = -(this.board.tiles[0].length * this.board.tileWidth - this.resources.clipWidth);
                    }
                } else {
                    // Level 2 uses a fixed width of 510 instead of the map data. Its vertical
                    // offset is only capped at 0, never floored.
                    if (this.offsetX <= -(510 - this.resources.clipWidth)) {
                        this.offsetX = -(510 - this.resources.clipWidth);
                    }
                }
                if (this.offsetY >= 0) {
                    this.offsetY = 0;
                }
                if (this.stage != 2) {
                    // The vertical floor works the same way, using board.tiles.length * tileHeight as
                    // the height. It is skipped on level 2.
                    if (this.offsetY <= -(this.board.tiles.length * this.board.tileHeight - this.resources.clipHeight)) {
                        this.offsetY = -(this.board.tiles.length * this.board.tileHeight - this.resources.clipHeight);
                    }
                }
                if (this.stage != 2) {
                    if (this.stage != 9) {
                        if (!this.player.eventActive) {
                            // Enemies only act once player.introDone is set or tutorialStep has
                            // reached 6. They also wait while an event runs, and never act on
                            // levels 2 and 9.
                            if (this.player.introDone || this.player.tutorialStep >= 6) {
                                for (int i = 0; i < this.enemies.length; ++i) {
                                    // Every enemy moves and acts on every update, whether or not
                                    // it is visible. Only animation and attacks are limited to the
                                    // visible window checked below.
                                    this.enemies[i].updateMovement();
                                    this.enemies[i].updateAction();
                                    // Only enemies that are on screen and still alive are animated
                                    if (this.enemies[i].x + this.offsetX <= this.resources.clipWidth && this.enemies[i].x + this.offsetX > -100 && this.enemies[i].y + this.offsetY <= this.resources.clipHeight + 100 && this.enemies[i].y + this.offsetY >= 0 && !this.enemies[i].cleared) {
                                        // timer only advances while the enemy is visible and not
                                        // cleared. The every-second-tick frame steps therefore
                                        // pause off screen. The window allows 100 pixels of margin
                                        // left of the screen and below it, and none right of it or
                                        // above it.
                                        ++this.enemies[i].timer;
                                        switch (this.enemies[i].state) {
                                            case 0:
                                                // States 0 and 1 both cycle frames 0 to 3, one frame
                                                // every second tick. States other than 0, 1, 2 and 4
                                                // get no animation here.
                                                if (this.enemies[i].timer % 2 == 0) {
                                                    ++this.enemies[i].animFrame;
                                                }
                                                if (this.enemies[i].animFrame > 3) {
                                                    this.enemies[i].animFrame = 0;
                                                    break;
                                                }
                                                break;
                                            case 1:
                                                if (this.enemies[i].timer % 2 == 0) {
                                                    ++this.enemies[i].animFrame;
                                                }
                                                if (this.enemies[i].animFrame > 3) {
                                                    this.enemies[i].animFrame = 0;
                                                    break;
                                                }
                                                break;
                                            case 2:
                                                // A pending attack restarts the swing at frame 4 and
                                                // sets swinging. The swing then loops through frames
                                                // 4 to 7 for as long as the enemy stays in state 2.
                                                if (this.enemies[i].attackPending) {
                                                    this.enemies[i].swinging = true;
                                                    this.enemies[i].animFrame = 4;
                                                    this.enemies[i].attackPending = false;
                                                    break;
                                                }
                                                try {
                                                    if (this.enemies[i].swinging) {
                                                        if (this.enemies[i].timer % 2 == 0) {
                                                            ++this.enemies[i].animFrame;
                                                        }
                                                        // Frame 5 lasts two updates because frames advance
                                                        // on every second tick. Setting player.flashing is
                                                        // what keeps one swing from hitting twice, and no
                                                        // further hit lands until something clears that
                                                        // flag.
                                                        if (this.enemies[i].animFrame == 5 && !this.player.flashing) {
                                                            this.player.flashing = true;
                                                            // random is created lazily here, the first time any
                                                            // enemy lands a hit.
                                                            if (this.random == null) {
                                                                this.random = new Random();
                                                            }
                                                            // nextInt() can be negative, so the remainder is -1,
                                                            // 0 or 1. Math.abs folds that to 0 or 1, which makes
                                                            // n1 either 1 or 2.
                                                            int n1 = Math.abs(this.random.nextInt() % 2) + 1;
                                                            // Damage goes to combo2 first, then to the player's health
                                                            if (this.enemies[i].power - this.player.endurance - this.player.defense <= 0) {
                                                                // The whole hit comes off combo2 whenever combo2 is
                                                                // above zero, even if the hit is larger. Nothing
                                                                // carries over to health. For example, combo2 = 2
                                                                // and a hit of 7 leave health untouched and combo2
                                                                // at -5, which the clamp below then raises to 0.
                                                                if (this.combo2 > 0) {
                                                                    this.combo2 -= n1 + 1;
                                                                    this.player.damageTaken = n1 + 1;
                                                                } else {
                                                                    this.player.health -= n1 + 1;
                                                                    this.player.damageTaken = n1 + 1;
                                                                }
                                                            } else if (this.combo2 > 0) {
                                                                this.combo2 -= this.enemies[i].power - this.player.endurance - this.player.defense + n1;
                                                                this.player.damageTaken = this.enemies[i].power - this.player.endurance - this.player.defense + n1;
                                                            } else {
                                                                this.player.health -= this.enemies[i].power - this.player.endurance - this.player.defense + n1;
                                                                this.player.damageTaken = this.enemies[i].power - this.player.endurance - this.player.defense + n1;
                                                            }
                                                            if (this.combo2 <= 0) {
                                                                this.combo2 = 0;
                                                            }
                                                        }
                                                        if (this.enemies[i].animFrame > 7) {
                                                            this.enemies[i].animFrame = 4;
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    System.out.println("敌人对主角攻击" + ex);
                                                }
                                                break;
                                            case 4:
                                                // deathStarted ensures the death animation starts at
                                                // frame 8 only once. Without it, each update would
                                                // reset the frame and the animation would never get
                                                // past 8.
                                                if (!this.enemies[i].deathStarted && this.enemies[i].animFrame != 8) {
                                                    this.enemies[i].animFrame = 8;
                                                    this.enemies[i].deathStarted = true;
                                                }
                                                if (this.enemies[i].timer % 2 == 0) {
                                                    ++this.enemies[i].animFrame;
                                                }
                                                // Once frame 9 is passed, the enemy is marked
                                                // cleared. That drops it from the animation block
                                                // above, so experience is awarded and dropItem is
                                                // called only once. expReward << 1 doubles the reward
                                                // while dirtyFlag is set, for example expReward 15 gives
                                                // 30.
                                                if (this.enemies[i].animFrame > 9) {
                                                    this.enemies[i].animFrame = 8;
                                                    this.enemies[i].cleared = true;
                                                    if (!this.dirtyFlag) {
                                                        this.player.experience += this.enemies[i].expReward;
                                                    } else {
                                                        this.player.experience += this.enemies[i].expReward << 1;
                                                    }
                                                    this.dropItem(this.enemies[i].x, this.enemies[i].y, 0);
                                                    break;
                                                }
                                                break;
                                            default: {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Enemy collision is skipped while actor is cleared.
                                if (!this.actor.cleared) {
                                    this.collideEnemies();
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
                                        if (!this.player.eventActive) {
                                            if (this.bossActive) {
                                                this.boss.updateMovement();
                                                this.boss.updateAction();
                                                this.boss.updateFrame();
                                                if (!this.boss.cleared) {
                                                    this.collideBoss();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Chests are struck only on levels other than 0, 2, 4, 5 and 8.
                if (this.stage != 0 && this.stage != 2 && this.stage != 4 && this.stage != 5 && this.stage != 8) {
                    this.collideChests();
                }
                // The player is updated before the board, the animations, the dialogue trigger
                // check and checkPickup, so each of those sees this update's player position.
                this.player.tick();
                this.player.update();
                this.board.update();
                this.moveMapCursor();
                this.dialogue.loadDialogue(this.stage, this.player.posX, this.player.posY);
                // frameTick cycles through 0 to 8, which is nine updates per round.
                if (this.frameTick < 8) {
                    ++this.frameTick;
                } else {
                    this.frameTick = 0;
                }
                this.checkPickup();
                // On level 2, once bossFlag and guanyuDone are both set, the player is moved to
                // x 210 and the camera to -190, putting the player 20 pixels from the left edge.
                // Event 25 then starts. On every other update this state simply ends.
                if (this.stage != 2 || !this.player.bossFlag || !this.board.guanyuDone) {
                    break;
                }
                this.player.posX = 210;
                this.offsetX = -190;
                this.player.eventActive = true;
                this.player.eventId = 25;
                return;
            case 13:
                // The eight rectangles hold six 78-by-15 entries stacked 15 pixels apart from y 0
                // to 75, and two 20-by-20 entries at y 90, at x 0 and x 20.
                titleImages = new Image[2];
                titleImages[0] = resources.loadImage("gamelogo");
                titleImages[1] = resources.loadImage("menu");
                menuTextImage = resources.loadImage("Letter");
                frameRects = new byte[][]{{0, 0, 78, 15}, {0, 15, 78, 15}, {0, 30, 78, 15}, {0, 45, 78, 15}, {0, 60, 78, 15}, {0, 75, 78, 15}, {0, 90, 20, 20}, {20, 90, 20, 20}};
                reset();
                gameState = 2;
                step = 0;
                return;
            case 14:
                // Setting firstPass again makes the next level load release the current level's
                // data first.
                firstPass = true;
                dialogue.endingBranch = 0;
                dialogue.battleBranch = 0;
                gameState = 11;
                return;
            // A new game rebuilds the same title assets as state 13. It then clears dialogue
            // progress, player quest and message flags and board talk stages before entering state
            // 3.
            case 17:
                titleImages = new Image[2];
                titleImages[0] = resources.loadImage("gamelogo");
                titleImages[1] = resources.loadImage("menu");
                menuTextImage = resources.loadImage("Letter");
                frameRects = new byte[][]{{0, 0, 78, 15}, {0, 15, 78, 15}, {0, 30, 78, 15}, {0, 45, 78, 15}, {0, 60, 78, 15}, {0, 75, 78, 15}, {0, 90, 20, 20}, {20, 90, 20, 20}};
                reset();
                dialogue.lines = null;
                dialogue.lineStyles = null;
                dialogue.images = null;
                dialogue.sceneStep = 0;
                dialogue.rescueBranch = 0;
                dialogue.branch = 0;
                dialogue.endingBranch = 0;
                dialogue.battleBranch = 0;
                dialogue.lineIndex = 0;
                dialogue.pageIndex = 0;
                dialogue.triggerX = 0;
                dialogue.triggerY = 0;
                dialogue.flags[0] = true;
                dialogue.flags[1] = false;
                dialogue.flags[2] = false;
                dialogue.flags[3] = false;
                dialogue.tick = 0;
                dialogue.frame = 0;
                dialogue.frames = null;
                player.flags[0] = true;
                player.flags[1] = true;
                player.flags[2] = true;
                player.puzzleState[0] = false;
                player.puzzleState[1] = false;
                player.syrupBought = false;
                player.shopOpen = false;
                player.syrupCount = 0;
                player.messageFlags[0] = false;
                player.messageFlags[1] = false;
                player.messageFlags[2] = false;
                player.messageFlags[3] = false;
                player.cutsceneActive = false;
                player.mapReady = false;
                // The board is reached through the player here, and its townNpcsShown flag is set as part
                // of the reset.
                this.board.townNpcsShown = true;
                board.talkStage = 0;
                board.talkStage2 = 0;
                board.talkStage3 = 0;
                board.talkStage4 = 0;
                step = 0;
                sceneTicks = 0;
                frameCounter = 0;
                storyChars = 0;
                frameIndex = 0;
                gameState = 3;
                return;
            case 16:
                gameState = 14;
                return;
            case 18:
                gameState = 13;
                return;
            case 19:
                // Every reward type follows the same rule: once its counter reaches the target
                // held in coins, panelOpen and panelType 8 are set once. introDone then counts 20
                // updates. After that, the reward is granted only if GameState.rewardReady is set,
                // and in either case the state returns to 12 with introDone, panelOpen, actionStarted,
                // coins and that counter cleared.
                if (!actionStarted) {
                    GameState.request(this);
                }
                switch (actionType) {
                    case 0:
                        if (elapsed >= coins) {
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    player.gold += 3000;
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 1:
                        if (elapsed >= coins) {
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            {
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
                                                        player.inventory[j][1] = player.inventory[j][1] + 9;
                                                        break;
                                                    }
                                                } else if (player.inventory[j][0] == -1) {
                                                    player.inventory[j][0] = 98;
                                                    player.inventory[j][1] = 9;
                                                    break;
                                                }
                                            }
                                        }
                                        gameState = 12;
                                        introDone = 0;
                                        panelOpen = false;
                                        actionStarted = false;
                                        elapsed = 0;
                                        coins = 0;
                                    } else {
                                        gameState = 12;
                                        introDone = 0;
                                        panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            {
                                ++introDone;
                                if (introDone >= 20) {
                                    if (GameState.rewardReady) {
                                        for (int k = 0; k < player.inventory.length + 1; ++k) {
                                            if (k < player.inventory.length) {
                                                if (player.inventory[k][0] == 101) {
                                                    if (player.inventory[k][1] < 20) {
                                                        player.inventory[k][1] = player.inventory[k][1] + 9;
                                                        break;
                                                    }
                                                } else if (player.inventory[k][0] == -1) {
                                                    player.inventory[k][0] = 101;
                                                    player.inventory[k][1] = 9;
                                                    break;
                                                }
                                            }
                                        }
                                        gameState = 12;
                                        introDone = 0;
                                        panelOpen = false;
                                        actionStarted = false;
                                        elapsed = 0;
                                        coins = 0;
                                    } else {
                                        gameState = 12;
                                        introDone = 0;
                                        panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    player.level += 5;
                                    player.statPoints += 10;
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsed = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 4:
                        // Type 4 measures health against coins and clears health afterwards. Its
                        // reward is 15 stat points plus 3 of item 98.
                        if (health >= coins) {
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    player.statPoints += 15;
                                    for (int l = 0; l < player.inventory.length + 1; ++l) {
                                        if (l < player.inventory.length) {
                                            if (player.inventory[l][0] == 98) {
                                                if (player.inventory[l][1] < 20) {
                                                    player.inventory[l][1] = player.inventory[l][1] + 3;
                                                    break;
                                                }
                                            } else if (player.inventory[l][0] == -1) {
                                                player.inventory[l][0] = 98;
                                                player.inventory[l][1] = 3;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    health = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int j = 0; j < player.inventory.length + 1; ++j) {
                                        if (j < player.inventory.length) {
                                            if (player.inventory[j][0] == 23) {
                                                if (player.inventory[j][1] < 20) {
                                                    ++player.inventory[j][1];
                                                    break;
                                                }
                                            } else if (player.inventory[j][0] == -1) {
                                                player.inventory[j][0] = 23;
                                                player.inventory[j][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    armor = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int j = 0; j < player.inventory.length + 1; ++j) {
                                        if (j < player.inventory.length) {
                                            if (player.inventory[j][0] == 47) {
                                                if (player.inventory[j][1] < 20) {
                                                    ++player.inventory[j][1];
                                                    break;
                                                }
                                            } else if (player.inventory[j][0] == -1) {
                                                player.inventory[j][0] = 47;
                                                player.inventory[j][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    combo = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int j = 0; j < player.inventory.length + 1; ++j) {
                                        if (j < player.inventory.length) {
                                            if (player.inventory[j][0] == 95) {
                                                if (player.inventory[j][1] < 20) {
                                                    ++player.inventory[j][1];
                                                    break;
                                                }
                                            } else if (player.inventory[j][0] == -1) {
                                                player.inventory[j][0] = 95;
                                                player.inventory[j][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    bonus = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    for (int j = 0; j < player.inventory.length + 1; ++j) {
                                        if (j < player.inventory.length) {
                                            if (player.inventory[j][0] == 71) {
                                                if (player.inventory[j][1] < 20) {
                                                    ++player.inventory[j][1];
                                                    break;
                                                }
                                            } else if (player.inventory[j][0] == -1) {
                                                player.inventory[j][0] = 71;
                                                player.inventory[j][1] = 1;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsedE = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    // Type 9 sets dirtyFlag to match GameState.rewardReady. While
                                    // the flag is set, enemy kills give double experience.
                                    dirtyFlag = true;
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    atk = 0;
                                    coins = 0;
                                } else {
                                    dirtyFlag = false;
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    atk = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 10:
                        if (elapsedH >= coins) {
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    // Type 10 adds 5000 to combo2. Enemy hits drain combo2 before
                                    // touching health.
                                    combo2 += 5000;
                                    for (int j = 0; j < player.inventory.length + 1; ++j) {
                                        if (j < player.inventory.length) {
                                            if (player.inventory[j][0] == 97) {
                                                if (player.inventory[j][1] < 20) {
                                                    player.inventory[j][1] += 3;
                                                    break;
                                                }
                                            } else if (player.inventory[j][0] == -1) {
                                                player.inventory[j][0] = 97;
                                                player.inventory[j][1] = 3;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsedH = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsedH = 0;
                                    coins = 0;
                                }
                            }
                        }
                        break;
                    case 11:
                        if (elapsedI >= coins) {
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    bonus2 += 3000;
                                    for (int j = 0; j < player.inventory.length + 1; ++j) {
                                        if (j < player.inventory.length) {
                                            if (player.inventory[j][0] == 100) {
                                                if (player.inventory[j][1] < 20) {
                                                    player.inventory[j][1] += 3;
                                                    break;
                                                }
                                            } else if (player.inventory[j][0] == -1) {
                                                player.inventory[j][0] = 100;
                                                player.inventory[j][1] = 3;
                                                break;
                                            }
                                        }
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    elapsedI = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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
                            if (!panelOpen) {
                                panelOpen = true;
                                panelType = 8;
                            }
                            ++introDone;
                            if (introDone >= 20) {
                                if (GameState.rewardReady) {
                                    // Type 12 unlocks entry 7 of board.unlocked. Entries that are
                                    // already true are left as they are.
                                    if (!board.unlocked[7]) {
                                        board.unlocked[7] = true;
                                    }
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
                                    actionStarted = false;
                                    def = 0;
                                    coins = 0;
                                } else {
                                    gameState = 12;
                                    introDone = 0;
                                    panelOpen = false;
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


    /**
     * 事件6进行时：更新动画帧，并将坐标每次3像素移向目标位置
     *
     */
    private void moveMapCursor() {
        // Nothing moves outside event 6. drawScreen sets animDelays after the arrays read here.
        if (player.eventActive && player.eventId == 6 && animDelays != null) {
            if (animDelays[1] == 0) {
                // heroAnim[0] cycles 0, 1, 2, and any value outside 0..1 restarts at 0, so
                // idleFrames needs at least 3 entries.
                if (heroAnim[0] >= 0 && heroAnim[0] < 2) {
                    heroAnim[0]++;
                } else {
                    heroAnim[0] = 0;
                }
                heroAnim[2] = player.idleFrames[heroAnim[0]];
            } else {
                // heroAnim[3] cycles 0..3, so walkFrames needs at least 4 entries.
                if (heroAnim[3] >= 0 && heroAnim[3] < 3) {
                    heroAnim[3]++;
                } else {
                    heroAnim[3] = 0;
                }
                heroAnim[2] = player.walkFrames[heroAnim[3]];
            }

            // cursorPosition[2] picks the target row in mapNodePositions. Once both coordinates equal it,
            // animDelays[1] is cleared, so the next tick plays idle frames instead of walk frames.
            if (cursorPosition[0] == mapNodePositions[cursorPosition[2]][0] && cursorPosition[1] == mapNodePositions[cursorPosition[2]][1]) {
                animDelays[1] = 0;
            } else {
                // Each axis moves 3 pixels per tick on its own, then snaps to the target so it
                // never overshoots. For example, x = 10 with a target of 8 steps to 7 and is
                // clamped back to 8.
                if (cursorPosition[0] > mapNodePositions[cursorPosition[2]][0]) {
                    cursorPosition[0] -= 3; //向左
                    if (cursorPosition[0] <= mapNodePositions[cursorPosition[2]][0]) {
                        cursorPosition[0] = mapNodePositions[cursorPosition[2]][0];
                    }
                }
                // After a left step has clamped, x equals the target, so this test fails and x
                // cannot bounce right within the same tick.
                if (cursorPosition[0] < mapNodePositions[cursorPosition[2]][0]) //向右
                {
                    cursorPosition[0] += 3;
                    if (cursorPosition[0] >= mapNodePositions[cursorPosition[2]][0]) {
                        cursorPosition[0] = mapNodePositions[cursorPosition[2]][0];
                    }
                }
                if (cursorPosition[1] > mapNodePositions[cursorPosition[2]][1]) {
                    cursorPosition[1] -= 3; //向上
                    if (cursorPosition[1] <= mapNodePositions[cursorPosition[2]][1]) {
                        cursorPosition[1] = mapNodePositions[cursorPosition[2]][1];
                    }
                }
                if (cursorPosition[1] < mapNodePositions[cursorPosition[2]][1]) //向下
                {
                    cursorPosition[1] += 3;
                    if (cursorPosition[1] >= mapNodePositions[cursorPosition[2]][1]) {
                        cursorPosition[1] = mapNodePositions[cursorPosition[2]][1];
                    }
                }
            }
        }
    }


    /**
     * 载入图片，并按当前关卡设置位置表、创建对应数量的对象
     *
     */
    private void loadChests() {
        this.chestImage = this.resources.loadImage("baoxiang");
        // Levels other than 1, 3, 6, 7 and 9 load only the background and leave chestPositions and
        // chests unchanged.
        switch (this.stage) {
            case 1: {
                chestPositions = (new int[][]{
                    {50, 175},
                    {1860, 55}
                });

                // One StageState is made per chestPositions row. chestIndex counts up from its current
                // value rather than being reset.
                chests = new StageState[2];
                for (int i = 0; i < chests.length; i++) {
                    chests[i] = new StageState(this);
                    chests[i].loadPosition();
                    chestIndex++;
                }
                break;
            }

            case 3: {
                chestPositions = (new int[][]{
                    {5, 80},
                    {1420, 319}
                });

                chests = new StageState[2];
                for (int i = 0; i < chests.length; i++) {
                    chests[i] = new StageState(this);
                    chests[i].loadPosition();
                    chestIndex++;
                }
                break;
            }

            case 6: {
                chestPositions = (new int[][]{
                    {580, 108},
                    {620, 108},
                    {660, 108}
                });

                chests = new StageState[3];
                for (int i = 0; i < chests.length; i++) {
                    chests[i] = new StageState(this);
                    chests[i].loadPosition();
                    chestIndex++;
                }
                break;
            }

            case 7: {
                chestPositions = (new int[][]{
                    {1600, 324},
                    {400, 130}
                });

                chests = new StageState[2];
                for (int i = 0; i < chests.length; i++) {
                    chests[i] = new StageState(this);
                    chests[i].loadPosition();
                    chestIndex++;
                }
                break;
            }

            case 9: {
                chestPositions = (new int[][]{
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

                chests = new StageState[13];
                for (int i = 0; i < chests.length; i++) {
                    chests[i] = new StageState(this);
                    chests[i].loadPosition();
                    chestIndex++;
                }
                break;
            }

            default:
                break;
        }
    }


	/**
	 * ステージごとのデータを一段階ずつ読み込み、stepを進める。
	 */
	private void loadEnemies() {
		// Only stages 0 to 9 are handled. Any other stage value falls through to the outer default
		// and leaves every field and step unchanged, so repeated calls make no progress.
		switch (stage) {
		case 0:
			// Each handled step stores one array and advances step by one, which spreads the
			// loading over six calls. Steps below 6 or from 12 up hit the default and return
			// without advancing, so this method alone never moves step out of those ranges.
			switch (step) {
			case 6:
				enemyPositions = new int[][] { { 580, 247 }, { 620, 247 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 0, 1 };
				step++;
				return;
			case 8:
				// Twelve rectangles of {x, y, width, height}. For example, {4, 0, 32, 59} spans x
				// 4 to 35 and y 0 to 58.
				evenEnemyFrames = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 593, 0, 39, 59 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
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
				// point and pairs with the enemyKinds entry at the same index.
				enemyPositions = new int[][] { { 180, 270 }, { 45, 175 }, { 210, 223 }, { 445, 270 }, { 470, 199 },
						{ 490, 199 }, { 520, 127 }, { 740, 103 }, { 888, 318 }, { 950, 318 }, { 970, 223 }, { 1070, 127 },
						{ 1220, 127 }, { 1540, 151 }, { 1450, 199 }, { 1550, 199 }, { 1450, 270 }, { 1520, 270 },
						{ 1580, 53 }, { 1580, 53 }, { 500, 270 }, { 100, 270 } };
				step++;
				return;
			case 7:
				// Has the same length as enemyPositions of this stage, 22, so each index maps one
				// point to one value.
				enemyKinds = new int[] { 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 593, 0, 39, 59 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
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
					Actor[] actors = new Actor[22];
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
				enemyPositions = new int[][] { { 270, 295 }, { 450, 295 }, { 600, 295 }, { 470, 246 }, { 600, 246 },
						{ 700, 151 }, { 900, 246 }, { 1060, 295 }, { 1160, 295 }, { 1270, 296 }, { 1100, 223 },
						{ 1200, 223 }, { 1280, 223 }, { 1150, 153 }, { 1430, 246 }, { 1530, 152 }, { 1850, 321 },
						{ 430, 55 }, { 570, 55 }, { 700, 55 }, { 820, 55 }, { 950, 55 }, { 1080, 55 }, { 1200, 55 },
						{ 1340, 55 }, { 1450, 55 }, { 1700, 55 }, { 1700, 55 }, { 1850, 55 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 9, 9, 9, 6, 9, 6, 9, 6, 9, 6, 9, 6, 6, 9, 6, 6, 9, 6, 9, 6, 9, 9, 6, 6, 9, 6, 6,
						9, 6 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 594, 0, 39, 59 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 0, 3, 28, 45 }, { 32, 3, 30, 45 }, { 67, 3, 28, 45 }, { 100, 2, 37, 46 },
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
				// There are 29 actors, one for each of the 29 points in enemyPositions and each of
				// the 29 entries in enemyKinds of this stage.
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
				enemyPositions = new int[][] { { 192, 300 }, { 240, 300 }, { 312, 276 }, { 432, 276 }, { 375, 276 },
						{ 500, 300 }, { 550, 300 }, { 560, 252 }, { 640, 252 }, { 770, 276 }, { 860, 276 }, { 940, 300 },
						{ 1030, 300 }, { 970, 252 }, { 1080, 252 }, { 1140, 324 }, { 1200, 324 }, { 1200, 276 },
						{ 1300, 276 }, { 1340, 300 }, { 1450, 300 }, { 1400, 252 }, { 1500, 252 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 8, 1, 1, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8, 8, 1, 8, 8, 1, 8, 1, 8, 1, 8 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 4, 0, 32, 59 }, { 61, 0, 28, 59 }, { 105, 0, 31, 59 }, { 153, 0, 35, 59 },
						{ 188, 0, 56, 59 }, { 241, 0, 50, 59 }, { 319, 0, 48, 59 }, { 383, 0, 49, 59 }, { 445, 0, 41, 59 },
						{ 493, 0, 41, 59 }, { 541, 0, 41, 59 }, { 593, 0, 39, 59 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 0, 9, 37, 46 }, { 38, 9, 36, 46 }, { 76, 9, 37, 46 }, { 115, 9, 35, 46 },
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
				enemyPositions = new int[][] { { 192, 320 }, { 240, 320 }, { 312, 320 }, { 432, 320 }, { 520, 320 },
						{ 620, 320 }, { 720, 320 }, { 820, 320 }, { 920, 320 }, { 1020, 320 }, { 1120, 320 }, { 1220, 320 },
						{ 1320, 320 }, { 1420, 320 }, { 1520, 320 }, { 1620, 320 }, { 1720, 320 }, { 700, 320 },
						{ 1500, 320 }, { 300, 320 }, { 1100, 320 }, { 500, 320 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 3, 0, 38, 51 }, { 52, 0, 26, 51 }, { 96, 0, 37, 51 }, { 143, 0, 34, 51 },
						{ 194, 0, 38, 51 }, { 243, 0, 41, 51 }, { 302, 0, 42, 51 }, { 366, 0, 39, 51 }, { 425, 0, 38, 51 },
						{ 473, 0, 38, 51 }, { 521, 0, 38, 51 }, { 571, 0, 39, 51 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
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
				enemyPositions = new int[][] { { 120, 276 }, { 150, 61 }, { 240, 61 }, { 390, 61 }, { 540, 300 },
						{ 650, 300 }, { 800, 300 }, { 570, 203 }, { 690, 203 }, { 790, 203 }, { 600, 108 }, { 730, 108 },
						{ 940, 299 }, { 1360, 253 }, { 1450, 253 }, { 1270, 83 }, { 1380, 83 }, { 1450, 83 },
						{ 1650, 252 }, { 1750, 252 }, { 1880, 252 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 2, 3, 2, 3, 2, 2, 3, 2, 3, 2, 3, 2, 2, 3, 2, 2, 3, 2, 2, 3, 2 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 5, 0, 43, 53 }, { 59, 0, 43, 53 }, { 109, 0, 43, 53 }, { 156, 0, 43, 53 },
						{ 201, 0, 64, 53 }, { 265, 0, 64, 53 }, { 329, 0, 64, 53 }, { 393, 0, 64, 53 }, { 463, 0, 31, 53 },
						{ 510, 0, 31, 53 }, { 557, 0, 31, 53 }, { 603, 0, 42, 53 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 7, 0, 41, 54 }, { 55, 0, 43, 54 }, { 106, 0, 41, 54 }, { 152, 0, 43, 54 },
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
				enemyPositions = new int[][] { { 30, 108 }, { 80, 108 }, { 520, 276 }, { 490, 132 }, { 650, 132 },
						{ 510, 60 }, { 570, 60 }, { 720, 60 }, { 830, 278 }, { 960, 278 }, { 1000, 278 }, { 1100, 278 },
						{ 900, 228 }, { 900, 228 }, { 900, 108 }, { 1080, 108 }, { 1120, 108 }, { 1230, 108 },
						{ 1200, 108 }, { 1270, 300 }, { 1370, 300 }, { 1530, 84 }, { 1620, 84 }, { 1780, 279 },
						{ 1900, 279 }, { 1780, 205 }, { 1900, 205 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 2, 3, 2, 3, 2, 2, 3, 2, 3, 2, 3, 2, 2, 3, 2, 2, 3, 3, 2, 3, 2, 2, 3, 3, 2, 2, 3 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 0, 0, 37, 55 }, { 38, 0, 36, 55 }, { 76, 0, 37, 55 }, { 115, 0, 35, 55 },
						{ 157, 0, 55, 55 }, { 221, 0, 57, 55 }, { 281, 0, 54, 55 }, { 345, 0, 54, 55 }, { 402, 0, 43, 55 },
						{ 447, 0, 43, 55 }, { 495, 0, 43, 55 }, { 542, 0, 44, 46 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 5, 0, 43, 53 }, { 59, 0, 43, 53 }, { 109, 0, 43, 53 }, { 156, 0, 46, 53 },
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
				enemyPositions = new int[][] { { 192, 320 }, { 240, 320 }, { 312, 320 }, { 432, 320 }, { 520, 320 },
						{ 620, 320 }, { 720, 320 }, { 820, 320 }, { 920, 320 }, { 1020, 320 }, { 1120, 320 }, { 1220, 320 },
						{ 1320, 320 }, { 1420, 320 }, { 1520, 320 }, { 1620, 320 }, { 1720, 320 }, { 700, 320 },
						{ 1500, 320 }, { 320, 320 }, { 1100, 320 }, { 500, 320 } };
				step++;
				return;
			case 7:
				enemyKinds = new int[] { 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0 };
				step++;
				return;
			case 8:
				evenEnemyFrames = new int[][] { { 0, 3, 28, 45 }, { 32, 3, 30, 45 }, { 67, 3, 28, 45 }, { 100, 2, 37, 46 },
						{ 144, 2, 44, 46 }, { 199, 1, 47, 47 }, { 249, 1, 45, 47 }, { 298, 1, 45, 47 }, { 350, 9, 27, 38 },
						{ 381, 9, 31, 37 }, { 414, 9, 31, 37 }, { 452, 0, 45, 45 } };
				step++;
				return;
			case 9:
				oddEnemyFrames = new int[][] { { 9, 0, 39, 54 }, { 57, 0, 47, 54 }, { 107, 0, 39, 54 }, { 158, 0, 36, 54 },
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


    // Loads the boss of the current stage over loading steps 12 to 14.
    private void loadBoss() {
        // The boss is inactive only on stage 1 while not bossTriggered. Every other stage sets it active,
        // including those that load no boss.
        if (stage == 1 && !bossTriggered) {
            bossActive = false;
        } else {
            bossActive = true;
        }

        switch (stage) {
            case 0:
                // Steps 12 to 14 each do one piece of work and advance step by one per call. Any
                // other step, or a stage outside 0 to 9, leaves step unchanged. Stages 0, 2 and 9
                // only advance the step and keep boss, bossFrames and bossImage as they were.
                switch (step) {
                    case 12:
                        step++;
                        return;
                    case 13:
                        step++;
                        return;
                    case 14:
                        step++;
                        return;
                }
                break;
            case 1:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 2000, 270, 0);
                        step++;
                        return;
                    case 13:
                        // There is one row per boss frame, twelve in all. collideBoss reads column
                        // 2 as the width added to boss.x.
                        bossFrames = new int[][]{{0, 8, 45, 48}, {47, 8, 48, 48}, {96, 8, 45, 48},
                                {144, 9, 47, 47}, {190, 2, 56, 54}, {254, 0, 58, 56}, {318, 4, 58, 50},
                                {382, 5, 55, 50}, {443, 11, 36, 45}, {491, 11, 36, 45}, {540, 11, 36, 45},
                                {584, 0, 47, 48}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss1");
                        step++;
                        return;
                }
                break;
            case 2:
                switch (step) {
                    case 12:
                        step++;
                        return;
                    case 13:
                        step++;
                        return;
                    case 14:
                        step++;
                        return;
                }
                break;
            case 3:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1830, 199, 0);
                        step++;
                        return;
                    case 13:
                        bossFrames = new int[][]{{0, 4, 45, 44}, {45, 5, 45, 43}, {90, 3, 27, 45},
                                {117, 4, 27, 44}, {144, 5, 25, 43}, {169, 6, 25, 42}, {194, 2, 26, 46},
                                {220, 3, 26, 45}, {246, 0, 33, 48}, {279, 0, 33, 48}, {312, 3, 28, 45},
                                {340, 4, 28, 44}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Map/MapBack2_2");
                        step++;
                        return;
                }
                break;
            case 4:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1750, 300, 0);
                        step++;
                        return;
                    case 13:
                        bossFrames = new int[][]{{1, 10, 42, 46}, {47, 9, 46, 46}, {97, 10, 42, 46},
                                {143, 10, 46, 46}, {193, 12, 56, 44}, {256, 8, 56, 48}, {316, 2, 65, 54},
                                {384, 11, 65, 46}, {450, 12, 38, 44}, {497, 12, 44, 44}, {545, 12, 44, 44},
                                {597, 0, 46, 54}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss2");
                        step++;
                        return;
                }
                break;
            case 5:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1830, 320, 0);
                        step++;
                        return;
                    case 13:
                        bossFrames = new int[][]{{0, 0, 32, 52}, {32, 0, 27, 52}, {59, 0, 27, 52},
                                {86, 0, 27, 52}, {113, 0, 49, 52}, {162, 0, 49, 52}, {211, 0, 49, 52},
                                {260, 0, 33, 52}, {293, 0, 41, 52}, {334, 0, 41, 52}, {375, 0, 41, 52},
                                {424, 0, 30, 52}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss7");
                        step++;
                        return;
                }
                break;
            case 6:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1860, 156, 0);
                        step++;
                        return;
                    case 13:
                        // Same hit box table and image as stage 5.
                        bossFrames = new int[][]{{0, 0, 32, 52}, {32, 0, 27, 52}, {59, 0, 27, 52},
                                {86, 0, 27, 52}, {113, 0, 49, 52}, {162, 0, 49, 52}, {211, 0, 49, 52},
                                {260, 0, 33, 52}, {293, 0, 41, 52}, {334, 0, 41, 52}, {375, 0, 41, 52},
                                {424, 0, 30, 52}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss7");
                        step++;
                        return;
                }
                break;
            case 7:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1820, 108, 0);
                        step++;
                        return;
                    case 13:
                        // Same hit box table and image as stage 3.
                        bossFrames = new int[][]{{0, 4, 45, 44}, {45, 5, 45, 43}, {90, 3, 27, 45},
                                {117, 4, 27, 44}, {144, 5, 25, 43}, {169, 6, 25, 42}, {194, 2, 26, 46},
                                {220, 3, 26, 45}, {246, 0, 33, 48}, {279, 0, 33, 48}, {312, 3, 28, 45},
                                {340, 4, 28, 44}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Map/MapBack2_2");
                        step++;
                        return;
                }
                break;
            case 8:
                switch (step) {
                    case 12:
                        boss = new Boss(this, 1860, 320, 0);
                        step++;
                        return;
                    case 13:
                        bossFrames = new int[][]{{1, 15, 46, 44}, {52, 14, 35, 45}, {97, 15, 46, 44},
                                {145, 14, 46, 45}, {203, 2, 49, 57}, {258, 2, 40, 52}, {318, 1, 46, 54},
                                {374, 15, 46, 41}, {431, 33, 45, 26}, {479, 33, 45, 26}, {527, 33, 45, 26},
                                {575, 0, 55, 60}};
                        step++;
                        return;
                    case 14:
                        bossImage = resources.loadImage("Enemy/Boss4");
                        step++;
                        return;
                }
                break;
            case 9:
                switch (step) {
                    case 12:
                        step++;
                        return;
                    case 13:
                        step++;
                        return;
                    case 14:
                        step++;
                        return;
                }
                break;
        }
    }


    private void collideChests() {
        // Chests are struck only while the player is attacking or has finished an action and is in
        // state 6 or 19. Facing is not checked. The window runs from posX - 20 to posX + 100, with
        // a vertical gap under 8.
        if (player.attacking || player.actionDone) {
            for (int i = 0; i < chests.length; i++) {
                if (chests[i].x < player.posX + 100 && chests[i].x > player.posX - 20
                        && Math.abs(player.posY - chests[i].y) < 8 && (player.state == 6 || player.state == 19)
                        && !chests[i].collected) {
                    // Dead chests are skipped. A live chest already marked hit is marked again
                    // each call while it stays in range.
                    chests[i].state = 1;
                    chests[i].blinking = true;
                }
            }
            return;
        }
    }


    private void collideEnemies() {
        // Java's && binds tighter than ||, so an attacking player always reaches the hit checks.
        // State 8 is excluded only when actionDone is what let the player in.
        if (player.attacking || player.actionDone && player.state != 8) {
            if (player.facing == 1) {
                for (int i = 0; i < enemies.length; i++) {
                    // Even kinds are tested against a fixed reach from posX - 40 to posX + 65. Odd
                    // kinds below use posX + 20 up to the width of the player's current frame.
                    if (enemies[i].kind % 2 == 0) {
                        if (enemies[i].x < player.posX + 65 && enemies[i].x > player.posX - 40
                                && Math.abs(player.posY - enemies[i].y) < 8
                                && (player.state == 6 || player.state == 19 || player.state == 18)) {
                            if (!enemies[i].cleared) {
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
                            if (player.equipment[0] != -1) {
                                // With a skill in slot 0, damage is attack + 2 * strength +
                                // 1..5. For example, attack 100 and strength 5 give 111 to 115.
                                // lastDamage takes its own draw, so it can differ from the health
                                // lost.
                                enemies[i].health -= player.attack + (player.strength << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                                enemies[i].lastDamage = player.attack + (player.strength << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                            } else {
                                // Without a skill in slot 0, damage is 2 * strength + 1..2 + 10, so
                                // strength 5 gives 21 or 22. Health is not clamped here and can go
                                // below zero.
                                enemies[i].health -= (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                                enemies[i].lastDamage = (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            }
                        }
                    } else if (enemies[i].x < player.posX + player.frameRects[player.spriteIndex][2]
                            && enemies[i].x > player.posX + 20 && Math.abs(player.posY - enemies[i].y) < 8
                            && (player.state == 6 || player.state == 19 || player.state == 18)) {
                        if (!enemies[i].cleared) {
                            if (random == null) {
                                random = new Random();
                            }
                            if (Math.abs(random.nextInt() % 100) < 70) {
                                enemies[i].state = 3;
                                enemies[i].hit = true;
                            }
                        }
                        if (player.equipment[0] != -1) {
                            enemies[i].health -= player.attack + (player.strength << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                            enemies[i].lastDamage = player.attack + (player.strength << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                        } else {
                            enemies[i].health -= (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            enemies[i].lastDamage = (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                        }
                    }
                }
            } else {
                for (int i = 0; i < enemies.length; i++) {
                    if (enemies[i].kind % 2 == 0) {
                        // Facing the other way, the player's reach is shifted left by drawOffsetX
                        // and shortened by 20. The enemy's own width comes from column 2 of
                        // evenEnemyFrames for even kinds, or oddEnemyFrames for odd kinds, indexed by animFrame.
                        if (enemies[i].x < player.posX + player.frameRects[player.spriteIndex][2] - player.drawOffsetX
                                - 20 && enemies[i].x + evenEnemyFrames[enemies[i].animFrame][2] > player.posX - player.drawOffsetX
                                && Math.abs(player.posY - enemies[i].y) < 8 && (player.state == 6
                                || player.state == 19 || player.state == 18)) {
                            if (!enemies[i].cleared) {
                                if (random == null) {
                                    random = new Random();
                                }
                                if (Math.abs(random.nextInt() % 100) < 70) {
                                    enemies[i].state = 3;
                                    enemies[i].hit = true;
                                }
                            }
                            if (player.equipment[0] != -1) {
                                enemies[i].health -= player.attack + (player.strength << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                                enemies[i].lastDamage = player.attack + (player.strength << 1)
                                        + (Math.abs(random.nextInt() % 5) + 1);
                            } else {
                                enemies[i].health -= (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                                enemies[i].lastDamage = (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            }
                        }
                    } else if (enemies[i].x < player.posX + player.frameRects[player.spriteIndex][2] - player.drawOffsetX
                            - 20 && enemies[i].x + oddEnemyFrames[enemies[i].animFrame][2] > player.posX - player.drawOffsetX
                            && Math.abs(player.posY - enemies[i].y) < 8 && (player.state == 6
                            || player.state == 19 || player.state == 18)) {
                        if (!enemies[i].cleared) {
                            if (random == null) {
                                random = new Random();
                            }
                            if (Math.abs(random.nextInt() % 100) < 70) {
                                enemies[i].state = 3;
                                enemies[i].hit = true;
                            }
                        }
                        if (player.equipment[0] != -1) {
                            enemies[i].health -= player.attack + (player.strength << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                            enemies[i].lastDamage = player.attack + (player.strength << 1)
                                    + (Math.abs(random.nextInt() % 5) + 1);
                        } else {
                            enemies[i].health -= (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                            enemies[i].lastDamage = (player.strength << 1) + (Math.abs(random.nextInt() % 2) + 1) + 10;
                        }
                    }
                }
            }
        }
    }


    private void collideBoss() {
        // boss and bossFrames must already be set. loadBoss assigns them only for stages 1 and 3
        // to 8. boss.frame must stay within the 12 rows of bossFrames.
        if (player.attacking || player.actionDone) {
            if (random == null) {
                random = new Random();
            }
            if (player.facing == 0) {
                // Facing 0, the boss's right edge (x plus column 2 of its hit box) must lie
                // strictly inside the player's frame. Otherwise its left edge x is tested. The
                // vertical tolerance is 16, twice that used for enemies and chests.
                if (boss.x + bossFrames[boss.frame][2] < player.posX + player.frameRects[player.spriteIndex][2]
                        && boss.x + bossFrames[boss.frame][2] > player.posX && Math.abs(player.posY - boss.y) < 16
                        && (player.state == 6 || player.state == 19 || player.state == 18)) {
                    boss.state = 3;
                    // Unlike the enemy hits, nextInt() % 5 is not wrapped in Math.abs, so the
                    // spread is -4..4. With strength 5 and attack 100 the boss loses 106 to 114.
                    // lastDamage takes its own draw, so it can differ from the health lost.
                    boss.health -= (player.strength << 1) + player.attack + random.nextInt() % 5;
                    boss.lastDamage = (player.strength << 1) + player.attack + random.nextInt() % 5;
                }
            } else if (boss.x > player.posX
                    && boss.x < player.posX + player.frameRects[player.spriteIndex][2]
                    && Math.abs(player.posY - boss.y) < 16 && (player.state == 6
                    || player.state == 19 || player.state == 18)) {
                boss.state = 3;
                boss.health -= (player.strength << 1) + player.attack + random.nextInt() % 5;
                boss.lastDamage = (player.strength << 1) + player.attack + random.nextInt() % 5;
            }
        }
    }


	//equip: equip an item; the item already in its slot goes back to the inventory
	public final void equip(int i) {
		int j;

		// Column 10 picks the slot: 4, 8, 12 and 16 map to equipment[0] to [3], and any other
		// value changes nothing. Columns 0-5, 8 and 9 are the stat amounts added on equip and
		// taken off when the item is swapped out.
		if (itemTable.itemStats[i][10] == 4) {
			// An empty slot only adds the new item's stats. Health and mana are not clamped on
			// this path.
			if (player.equipment[0] == -1) {
				player.equipment[0] = i;
				player.healthBonus += itemTable.itemStats[i][8];
				player.manaBonus += itemTable.itemStats[i][9];
				player.attack += itemTable.itemStats[i][0];
				player.defense += itemTable.itemStats[i][1];
				player.strength += itemTable.itemStats[i][2];
				player.constitution += itemTable.itemStats[i][3];
				player.endurance += itemTable.itemStats[i][4];
				player.spirit += itemTable.itemStats[i][5];
			} else {
				// The old item goes to whichever row comes first: a row already holding its id
				// with fewer than 20, or an empty row (id -1). A row already at 20 is skipped and
				// the scan goes on. If no row qualifies, nothing changes and item i is not
				// equipped.
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equipment[0]) { // 同种物品叠加，最多20个
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							// The old item's stats must be removed before equipment[0] is
							// overwritten with i, because these lines read the old id from that
							// slot.
							player.healthBonus -= itemTable.itemStats[player.equipment[0]][8];
							player.manaBonus -= itemTable.itemStats[player.equipment[0]][9];
							player.attack -= itemTable.itemStats[player.equipment[0]][0];
							player.defense -= itemTable.itemStats[player.equipment[0]][1];
							player.strength -= itemTable.itemStats[player.equipment[0]][2];
							player.constitution -= itemTable.itemStats[player.equipment[0]][3];
							player.endurance -= itemTable.itemStats[player.equipment[0]][4];
							player.spirit -= itemTable.itemStats[player.equipment[0]][5];
							player.equipment[0] = i;
							player.healthBonus += itemTable.itemStats[i][8];
							player.manaBonus += itemTable.itemStats[i][9];
							player.attack += itemTable.itemStats[i][0];
							player.defense += itemTable.itemStats[i][1];
							player.strength += itemTable.itemStats[i][2];
							player.constitution += itemTable.itemStats[i][3];
							player.endurance += itemTable.itemStats[i][4];
							player.spirit += itemTable.itemStats[i][5];
							// Health is capped at constitution*25 + 70 + endurance*5 + healthBonus,
							// using the stats after the swap. For example, 2, 3 and 10 give 50 +
							// 70 + 15 + 10 = 145. The cap only lowers health and never raises it.
							if (player.health > player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus) {
								player.health = player.constitution * 25 + 70
										+ player.endurance * 5 + player.healthBonus;
							}
							// Mana is capped at spirit*5 + 95 + manaBonus. For example,
							// spirit 4 and manaBonus 5 give 20 + 95 + 5 = 120.
							if (player.mana > player.spirit * 5 + 95
									+ player.manaBonus) {
								player.mana = player.spirit * 5 + 95
										+ player.manaBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) { // 否则，找1个空的物品栏
						player.inventory[j][0] = player.equipment[0];
						player.inventory[j][1] = 1;
						player.healthBonus -= itemTable.itemStats[player.equipment[0]][8];
						player.manaBonus -= itemTable.itemStats[player.equipment[0]][9];
						player.attack -= itemTable.itemStats[player.equipment[0]][0];
						player.defense -= itemTable.itemStats[player.equipment[0]][1];
						player.strength -= itemTable.itemStats[player.equipment[0]][2];
						player.constitution -= itemTable.itemStats[player.equipment[0]][3];
						player.endurance -= itemTable.itemStats[player.equipment[0]][4];
						player.spirit -= itemTable.itemStats[player.equipment[0]][5];
						player.equipment[0] = i;
						player.healthBonus += itemTable.itemStats[i][8];
						player.manaBonus += itemTable.itemStats[i][9];
						player.attack += itemTable.itemStats[i][0];
						player.defense += itemTable.itemStats[i][1];
						player.strength += itemTable.itemStats[i][2];
						player.constitution += itemTable.itemStats[i][3];
						player.endurance += itemTable.itemStats[i][4];
						player.spirit += itemTable.itemStats[i][5];
						if (player.health > player.constitution * 25 + 70
								+ player.endurance * 5 + player.healthBonus) {
							player.health = player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus;
						}
						if (player.mana > player.spirit * 5 + 95
								+ player.manaBonus) {
							player.mana = player.spirit * 5 + 95
									+ player.manaBonus;
						}
						break;
					}
				}
			}
		} else if (itemTable.itemStats[i][10] == 8) {
			// Slots 1, 2 and 3 repeat the slot 0 logic line for line, so a change to one branch
			// has to be made in all four.
			if (player.equipment[1] == -1) {
				player.equipment[1] = i;
				player.healthBonus += itemTable.itemStats[i][8];
				player.manaBonus += itemTable.itemStats[i][9];
				player.attack += itemTable.itemStats[i][0];
				player.defense += itemTable.itemStats[i][1];
				player.strength += itemTable.itemStats[i][2];
				player.constitution += itemTable.itemStats[i][3];
				player.endurance += itemTable.itemStats[i][4];
				player.spirit += itemTable.itemStats[i][5];
			} else {
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equipment[1]) {
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							player.healthBonus -= itemTable.itemStats[player.equipment[1]][8];
							player.manaBonus -= itemTable.itemStats[player.equipment[1]][9];
							player.attack -= itemTable.itemStats[player.equipment[1]][0];
							player.defense -= itemTable.itemStats[player.equipment[1]][1];
							player.strength -= itemTable.itemStats[player.equipment[1]][2];
							player.constitution -= itemTable.itemStats[player.equipment[1]][3];
							player.endurance -= itemTable.itemStats[player.equipment[1]][4];
							player.spirit -= itemTable.itemStats[player.equipment[1]][5];
							player.equipment[1] = i;
							player.healthBonus += itemTable.itemStats[i][8];
							player.manaBonus += itemTable.itemStats[i][9];
							player.attack += itemTable.itemStats[i][0];
							player.defense += itemTable.itemStats[i][1];
							player.strength += itemTable.itemStats[i][2];
							player.constitution += itemTable.itemStats[i][3];
							player.endurance += itemTable.itemStats[i][4];
							player.spirit += itemTable.itemStats[i][5];
							if (player.health > player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus) {
								player.health = player.constitution * 25 + 70
										+ player.endurance * 5 + player.healthBonus;
							}
							if (player.mana > player.spirit * 5 + 95
									+ player.manaBonus) {
								player.mana = player.spirit * 5 + 95
										+ player.manaBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) {
						player.inventory[j][0] = player.equipment[1];
						player.inventory[j][1] = 1;
						player.healthBonus -= itemTable.itemStats[player.equipment[1]][8];
						player.manaBonus -= itemTable.itemStats[player.equipment[1]][9];
						player.attack -= itemTable.itemStats[player.equipment[1]][0];
						player.defense -= itemTable.itemStats[player.equipment[1]][1];
						player.strength -= itemTable.itemStats[player.equipment[1]][2];
						player.constitution -= itemTable.itemStats[player.equipment[1]][3];
						player.endurance -= itemTable.itemStats[player.equipment[1]][4];
						player.spirit -= itemTable.itemStats[player.equipment[1]][5];
						player.equipment[1] = i;
						player.healthBonus += itemTable.itemStats[i][8];
						player.manaBonus += itemTable.itemStats[i][9];
						player.attack += itemTable.itemStats[i][0];
						player.defense += itemTable.itemStats[i][1];
						player.strength += itemTable.itemStats[i][2];
						player.constitution += itemTable.itemStats[i][3];
						player.endurance += itemTable.itemStats[i][4];
						player.spirit += itemTable.itemStats[i][5];
						if (player.health > player.constitution * 25 + 70
								+ player.endurance * 5 + player.healthBonus) {
							player.health = player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus;
						}
						if (player.mana > player.spirit * 5 + 95
								+ player.manaBonus) {
							player.mana = player.spirit * 5 + 95
									+ player.manaBonus;
						}
						break;
					}
				}
			}
		} else if (itemTable.itemStats[i][10] == 12) {
			if (player.equipment[2] == -1) {
				player.equipment[2] = i;
				player.healthBonus += itemTable.itemStats[i][8];
				player.manaBonus += itemTable.itemStats[i][9];
				player.attack += itemTable.itemStats[i][0];
				player.defense += itemTable.itemStats[i][1];
				player.strength += itemTable.itemStats[i][2];
				player.constitution += itemTable.itemStats[i][3];
				player.endurance += itemTable.itemStats[i][4];
				player.spirit += itemTable.itemStats[i][5];
			} else {
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equipment[2]) {
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							player.healthBonus -= itemTable.itemStats[player.equipment[2]][8];
							player.manaBonus -= itemTable.itemStats[player.equipment[2]][9];
							player.attack -= itemTable.itemStats[player.equipment[2]][0];
							player.defense -= itemTable.itemStats[player.equipment[2]][1];
							player.strength -= itemTable.itemStats[player.equipment[2]][2];
							player.constitution -= itemTable.itemStats[player.equipment[2]][3];
							player.endurance -= itemTable.itemStats[player.equipment[2]][4];
							player.spirit -= itemTable.itemStats[player.equipment[2]][5];
							player.equipment[2] = i;
							player.healthBonus += itemTable.itemStats[i][8];
							player.manaBonus += itemTable.itemStats[i][9];
							player.attack += itemTable.itemStats[i][0];
							player.defense += itemTable.itemStats[i][1];
							player.strength += itemTable.itemStats[i][2];
							player.constitution += itemTable.itemStats[i][3];
							player.endurance += itemTable.itemStats[i][4];
							player.spirit += itemTable.itemStats[i][5];
							if (player.health > player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus) {
								player.health = player.constitution * 25 + 70
										+ player.endurance * 5 + player.healthBonus;
							}
							if (player.mana > player.spirit * 5 + 95
									+ player.manaBonus) {
								player.mana = player.spirit * 5 + 95
										+ player.manaBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) {
						player.inventory[j][0] = player.equipment[2];
						player.inventory[j][1] = 1;
						player.healthBonus -= itemTable.itemStats[player.equipment[2]][8];
						player.manaBonus -= itemTable.itemStats[player.equipment[2]][9];
						player.attack -= itemTable.itemStats[player.equipment[2]][0];
						player.defense -= itemTable.itemStats[player.equipment[2]][1];
						player.strength -= itemTable.itemStats[player.equipment[2]][2];
						player.constitution -= itemTable.itemStats[player.equipment[2]][3];
						player.endurance -= itemTable.itemStats[player.equipment[2]][4];
						player.spirit -= itemTable.itemStats[player.equipment[2]][5];
						player.equipment[2] = i;
						player.healthBonus += itemTable.itemStats[i][8];
						player.manaBonus += itemTable.itemStats[i][9];
						player.attack += itemTable.itemStats[i][0];
						player.defense += itemTable.itemStats[i][1];
						player.strength += itemTable.itemStats[i][2];
						player.constitution += itemTable.itemStats[i][3];
						player.endurance += itemTable.itemStats[i][4];
						player.spirit += itemTable.itemStats[i][5];
						if (player.health > player.constitution * 25 + 70
								+ player.endurance * 5 + player.healthBonus) {
							player.health = player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus;
						}
						if (player.mana > player.spirit * 5 + 95
								+ player.manaBonus) {
							player.mana = player.spirit * 5 + 95
									+ player.manaBonus;
						}
						break;
					}
				}
			}
		} else if (itemTable.itemStats[i][10] == 16) {
			if (player.equipment[3] == -1) {
				player.equipment[3] = i;
				player.healthBonus += itemTable.itemStats[i][8];
				player.manaBonus += itemTable.itemStats[i][9];
				player.attack += itemTable.itemStats[i][0];
				player.defense += itemTable.itemStats[i][1];
				player.strength += itemTable.itemStats[i][2];
				player.constitution += itemTable.itemStats[i][3];
				player.endurance += itemTable.itemStats[i][4];
				player.spirit += itemTable.itemStats[i][5];
			} else {
				for (j = 0; j < player.inventory.length; j++) {
					if (player.inventory[j][0] == player.equipment[3]) {
						if (player.inventory[j][1] < 20) {
							player.inventory[j][1] += 1;
							player.healthBonus -= itemTable.itemStats[player.equipment[3]][8];
							player.manaBonus -= itemTable.itemStats[player.equipment[3]][9];
							player.attack -= itemTable.itemStats[player.equipment[3]][0];
							player.defense -= itemTable.itemStats[player.equipment[3]][1];
							player.strength -= itemTable.itemStats[player.equipment[3]][2];
							player.constitution -= itemTable.itemStats[player.equipment[3]][3];
							player.endurance -= itemTable.itemStats[player.equipment[3]][4];
							player.spirit -= itemTable.itemStats[player.equipment[3]][5];
							player.equipment[3] = i;
							player.healthBonus += itemTable.itemStats[i][8];
							player.manaBonus += itemTable.itemStats[i][9];
							player.attack += itemTable.itemStats[i][0];
							player.defense += itemTable.itemStats[i][1];
							player.strength += itemTable.itemStats[i][2];
							player.constitution += itemTable.itemStats[i][3];
							player.endurance += itemTable.itemStats[i][4];
							player.spirit += itemTable.itemStats[i][5];
							if (player.health > player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus) {
								player.health = player.constitution * 25 + 70
										+ player.endurance * 5 + player.healthBonus;
							}
							if (player.mana > player.spirit * 5 + 95
									+ player.manaBonus) {
								player.mana = player.spirit * 5 + 95
										+ player.manaBonus;
							}
							break;
						}
					} else if (player.inventory[j][0] == -1) {
						player.inventory[j][0] = player.equipment[3];
						player.inventory[j][1] = 1;
						player.healthBonus -= itemTable.itemStats[player.equipment[3]][8];
						player.manaBonus -= itemTable.itemStats[player.equipment[3]][9];
						player.attack -= itemTable.itemStats[player.equipment[3]][0];
						player.defense -= itemTable.itemStats[player.equipment[3]][1];
						player.strength -= itemTable.itemStats[player.equipment[3]][2];
						player.constitution -= itemTable.itemStats[player.equipment[3]][3];
						player.endurance -= itemTable.itemStats[player.equipment[3]][4];
						player.spirit -= itemTable.itemStats[player.equipment[3]][5];
						player.equipment[3] = i;
						player.healthBonus += itemTable.itemStats[i][8];
						player.manaBonus += itemTable.itemStats[i][9];
						player.attack += itemTable.itemStats[i][0];
						player.defense += itemTable.itemStats[i][1];
						player.strength += itemTable.itemStats[i][2];
						player.constitution += itemTable.itemStats[i][3];
						player.endurance += itemTable.itemStats[i][4];
						player.spirit += itemTable.itemStats[i][5];
						if (player.health > player.constitution * 25 + 70
								+ player.endurance * 5 + player.healthBonus) {
							player.health = player.constitution * 25 + 70
									+ player.endurance * 5 + player.healthBonus;
						}
						if (player.mana > player.spirit * 5 + 95
								+ player.manaBonus) {
							player.mana = player.spirit * 5 + 95
									+ player.manaBonus;
						}
						break;
					}
				}
			}
		}
	}


	/**
	 * Draws a 20 px black strip along the bottom of the screen. While overItem is set, it centres
	 * the name for dropCode on that strip: 0-95 are 24 names in four colours each, and 96-101 are
	 * six names in white. Any other value leaves only the strip.
	 */
	private void drawItemName(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, resources.clipHeight - 20, resources.clipWidth, 20);
		if (overItem) {
			if (dropCode <= 95) {
				// dropCode % 4 picks the colour and dropCode / 4 picks the name. For example, 13 draws
				// the case 3 name in green.
				if (dropCode % 4 == 0) {
					g.setColor(0xffffff);
				} else if (dropCode % 4 == 1) {
					g.setColor(0x00ff00);
				} else if (dropCode % 4 == 2) {
					g.setColor(0x0054ff);
				} else if (dropCode % 4 == 3) {
					g.setColor(0xae00ff);
				}
				switch (dropCode / 4) {
					case 0:
						g.drawString("红缨枪", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 1:
						g.drawString("锥天枪", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 2:
						g.drawString("双刃枪", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 3:
						g.drawString("断魂枪", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 4:
						g.drawString("螺旋枪", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 5:
						g.drawString("乾坤枪", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 6:
						g.drawString("牛角盔", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 7:
						g.drawString("夜蝠盔", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 8:
						g.drawString("长胜盔", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 9:
						g.drawString("独角盔", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 10:
						g.drawString("百翎盔", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 11:
						g.drawString("天罡盔", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 12:
						g.drawString("铁靴", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 13:
						g.drawString("牛皮靴", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 14:
						g.drawString("四宝鞋", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 15:
						g.drawString("独角靴", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 16:
						g.drawString("麒麟靴", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 17:
						g.drawString("天罡靴", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 18:
						g.drawString("皮甲", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 19:
						g.drawString("亮银甲", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 20:
						g.drawString("百兽甲", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 21:
						g.drawString("拜天甲", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 22:
						g.drawString("玄坤甲", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
					case 23:
						g.drawString("天罡甲", resources.clipWidth / 2, resources.clipHeight - 1,
								Graphics.HCENTER | Graphics.BOTTOM);
						break;
				}
			} else if (dropCode == 96) {
				g.setColor(0xffffff);
				g.drawString("小瓶回复药", resources.clipWidth / 2,
						resources.clipHeight - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (dropCode == 97) {
				g.setColor(0xffffff);
				g.drawString("中瓶回复药", resources.clipWidth / 2,
						resources.clipHeight - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (dropCode == 98) {
				g.setColor(0xffffff);
				g.drawString("大瓶回复药", resources.clipWidth / 2,
						resources.clipHeight - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (dropCode == 99) {
				g.setColor(0xffffff);
				g.drawString("小瓶甘露药", resources.clipWidth / 2,
						resources.clipHeight - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (dropCode == 100) {
				g.setColor(0xffffff);
				g.drawString("中瓶甘露药", resources.clipWidth / 2,
						resources.clipHeight - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			} else if (dropCode == 101) {
				g.setColor(0xffffff);
				g.drawString("大瓶甘露药", resources.clipWidth / 2,
						resources.clipHeight - 1, Graphics.HCENTER
								| Graphics.BOTTOM);
			}
		}
	}


	/**
	 * Draws each droppedItems entry as one cell cut from the itemStrip strip, then restores a
	 * full-screen clip. While droppedItems is null nothing is drawn and the clip is not reset.
	 */
	private void drawDroppedItems(Graphics g) {
		int i;

		if (droppedItems != null) {
			for (i = 0; i < droppedItems.size(); i++) {
				int[] entry = (int[]) droppedItems.elementAt(i);
				// Indexes 0-95 use one cell per group of four, so cell entry[2] / 4 (0-23) is
				// shown. The division runs before the multiply. For example, 13 gives cell 3 and
				// shifts the image 54 px left, so that cell lands in the 18x18 clip whose bottom
				// edge is entry[1].
				if (entry[2] <= 95) {
					g.setClip(entry[0] + offsetX, entry[1] - 18
							+ offsetY, 18, 18);
					g.drawImage(itemStrip, entry[0] - entry[2] / 4
							* 18 + offsetX, entry[1] + offsetY,
							Graphics.LEFT | Graphics.BOTTOM);
					// When frameTick is a multiple of 8, a propertyImage overlay is drawn from 20
					// px cells. It is clipped to a 20x20 area that starts 1 px left of and 2 px
					// above the item cell.
					if (frameTick % 8 == 0) {
						g.setClip(entry[0] + offsetX - 1, entry[1]
								- 20 + offsetY, 20, 20);
						g.drawImage(propertyImage, entry[0] - entry[2] / 4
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
							g.drawImage(itemStrip, entry[0] - 18 * 24
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 97: // 中瓶回复药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(itemStrip, entry[0] - 18 * 25
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 98: // 大瓶回复药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(itemStrip, entry[0] - 18 * 26
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 99: // 小瓶甘露药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(itemStrip, entry[0] - 18 * 27
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 100: // 中瓶甘露药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(itemStrip, entry[0] - 18 * 28
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
						case 101: // 大瓶甘露药
							g.setClip(entry[0] + offsetX, entry[1] - 18
									+ offsetY, 15, 18);
							g.drawImage(itemStrip, entry[0] - 18 * 29
									+ offsetX, entry[1] + offsetY,
									Graphics.LEFT | Graphics.BOTTOM);
							break;
					}
				}
			}
			// Resets the clip to the whole screen so that later drawing is not cut to the last
			// cell.
			g.setClip(0, 0, resources.clipWidth, resources.clipHeight);
		}
	}


    // Queues a randomly rolled item code at the given position; type selects the roll table.
    // Nothing is queued when a roll falls through.
    public final void dropItem(int x, int y, int type) {
        if (this.random == null) {
            this.random = new Random();
        }

        if (this.droppedItems == null) {
            this.droppedItems = new Vector(1, 1);
        }

        // Item codes are laid out as 24 per group and 4 per tier: code = 24 * group + 4 * tier +
        // rank. Example: group 1, tier 2 (stage 4 or more, roll2 of 71 to 80) and rank 1 give 24 +
        // 8 + 1 = 33.
        int itemCode = 0;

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
                                if (roll3 > 90) itemCode = 47;
                                else if (roll3 > 75) itemCode = 46;
                                else if (roll3 > 55) itemCode = 45;
                                else if (roll3 > 30) itemCode = 44;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 43;
                                else if (roll3 > 75) itemCode = 42;
                                else if (roll3 > 55) itemCode = 41;
                                else if (roll3 > 30) itemCode = 40;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 39;
                                else if (roll3 > 75) itemCode = 38;
                                else if (roll3 > 55) itemCode = 37;
                                else if (roll3 > 30) itemCode = 36;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 35;
                                else if (roll3 > 75) itemCode = 34;
                                else if (roll3 > 55) itemCode = 33;
                                else if (roll3 > 30) itemCode = 32;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 31;
                                else if (roll3 > 75) itemCode = 30;
                                else if (roll3 > 55) itemCode = 29;
                                else if (roll3 > 30) itemCode = 28;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 27;
                                else if (roll3 > 75) itemCode = 26;
                                else if (roll3 > 55) itemCode = 25;
                                else if (roll3 > 30) itemCode = 24;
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
                                if (roll3 > 90) itemCode = 71;
                                else if (roll3 > 75) itemCode = 70;
                                else if (roll3 > 55) itemCode = 69;
                                else if (roll3 > 30) itemCode = 68;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 67;
                                else if (roll3 > 75) itemCode = 66;
                                else if (roll3 > 55) itemCode = 65;
                                else if (roll3 > 30) itemCode = 64;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 63;
                                else if (roll3 > 75) itemCode = 62;
                                else if (roll3 > 55) itemCode = 61;
                                else if (roll3 > 30) itemCode = 60;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 59;
                                else if (roll3 > 75) itemCode = 58;
                                else if (roll3 > 55) itemCode = 57;
                                else if (roll3 > 30) itemCode = 56;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 55;
                                else if (roll3 > 75) itemCode = 54;
                                else if (roll3 > 55) itemCode = 53;
                                else if (roll3 > 30) itemCode = 52;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 51;
                                else if (roll3 > 75) itemCode = 50;
                                else if (roll3 > 55) itemCode = 49;
                                else if (roll3 > 30) itemCode = 48;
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
                                if (roll3 > 90) itemCode = 95;
                                else if (roll3 > 75) itemCode = 94;
                                else if (roll3 > 55) itemCode = 93;
                                else if (roll3 > 30) itemCode = 92;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 91;
                                else if (roll3 > 75) itemCode = 90;
                                else if (roll3 > 55) itemCode = 89;
                                else if (roll3 > 30) itemCode = 88;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 87;
                                else if (roll3 > 75) itemCode = 86;
                                else if (roll3 > 55) itemCode = 85;
                                else if (roll3 > 30) itemCode = 84;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 83;
                                else if (roll3 > 75) itemCode = 82;
                                else if (roll3 > 55) itemCode = 81;
                                else if (roll3 > 30) itemCode = 80;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 79;
                                else if (roll3 > 75) itemCode = 78;
                                else if (roll3 > 55) itemCode = 77;
                                else if (roll3 > 30) itemCode = 76;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 75;
                                else if (roll3 > 75) itemCode = 74;
                                else if (roll3 > 55) itemCode = 73;
                                else if (roll3 > 30) itemCode = 72;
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
                                if (roll3 > 90) itemCode = 23;
                                else if (roll3 > 75) itemCode = 22;
                                else if (roll3 > 55) itemCode = 21;
                                else if (roll3 > 5) itemCode = 20;
                                else return;
                            } else if (roll2 > 90 && this.stage >= 6) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 19;
                                else if (roll3 > 75) itemCode = 18;
                                else if (roll3 > 55) itemCode = 17;
                                else if (roll3 > 5) itemCode = 16;
                                else return;
                            } else if (roll2 > 80 && this.stage >= 5) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 15;
                                else if (roll3 > 75) itemCode = 14;
                                else if (roll3 > 55) itemCode = 13;
                                else if (roll3 > 5) itemCode = 12;
                                else return;
                            } else if (roll2 > 70 && this.stage >= 4) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 11;
                                else if (roll3 > 75) itemCode = 10;
                                else if (roll3 > 55) itemCode = 9;
                                else if (roll3 > 5) itemCode = 8;
                                else return;
                            } else if (roll2 > 60 && this.stage >= 3) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 7;
                                else if (roll3 > 75) itemCode = 6;
                                else if (roll3 > 55) itemCode = 5;
                                else if (roll3 > 5) itemCode = 4;
                                else return;
                            } else if (roll2 > 0) {
                                int roll3 = Math.abs(this.random.nextInt()) % 100;
                                if (roll3 > 90) itemCode = 3;
                                else if (roll3 > 75) itemCode = 2;
                                else if (roll3 > 55) itemCode = 1;
                                else if (roll3 > 30) itemCode = 0;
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
                            if (roll3 > 90) itemCode = 23;
                            else if (roll3 > 75) itemCode = 22;
                            else if (roll3 > 55) itemCode = 21;
                            else if (roll3 > 5) itemCode = 20;
                            else return;
                            break;
                        }
                        case 1: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) itemCode = 47;
                            else if (roll3 > 75) itemCode = 46;
                            else if (roll3 > 55) itemCode = 45;
                            else if (roll3 > 30) itemCode = 44;
                            else return;
                            break;
                        }
                        case 2: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) itemCode = 71;
                            else if (roll3 > 75) itemCode = 70;
                            else if (roll3 > 55) itemCode = 69;
                            else if (roll3 > 30) itemCode = 68;
                            else return;
                            break;
                        }
                        case 3: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 90) itemCode = 95;
                            else if (roll3 > 75) itemCode = 94;
                            else if (roll3 > 55) itemCode = 93;
                            else if (roll3 > 30) itemCode = 92;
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
                            if (roll3 > 20) itemCode = 96;
                            break;
                        }
                        case 1: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 40) itemCode = 97;
                            break;
                        }
                        case 2: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 60) itemCode = 98;
                            break;
                        }
                        case 3: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 20) itemCode = 99;
                            break;
                        }
                        case 4: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 40) itemCode = 100;
                            break;
                        }
                        case 5: {
                            int roll3 = Math.abs(this.random.nextInt()) % 100;
                            if (roll3 > 60) itemCode = 101;
                            break;
                        }
                    }
                    break;
                }
                // Both rolls failed, so nothing is queued.
                return;
            }
        }

        // checkPickup reads index 0 as x, 1 as y and 2 as the item code.
        int[] drop = new int[]{x, y, itemCode};
        // New entries go at the end, so older entries are matched first in checkPickup.
        this.droppedItems.addElement(drop);
    }


    // Flags the entry the player stands on; removes it when the press flag is set.
    private void checkPickup() {
        // The list does not exist before the first spawn; overItem keeps its previous value.
        if (this.droppedItems == null) return;

        // An empty list also leaves overItem unchanged, because overItem is only written inside the loop.
        for (int i = 0; i < this.droppedItems.size(); ++i) {
            int[] drop = (int[]) this.droppedItems.elementAt(i);
            // The entry spans x+7 to x+9 and is tested against posX up to posX +
            // srcRect[spriteIndex][2]. Example: an entry at x 100 overlaps a player at posX 95
            // with a value of 20 (109 > 95 and 107 < 115). The rows must be less than 10 apart,
            // and the player must be in state 0 and not jumping.
            if (drop[0] + 9 > this.player.posX &&
                drop[0] + 7 < this.player.posX + this.player.frameRects[this.player.spriteIndex][2] &&
                this.player.state == 0 &&
                Math.abs(drop[1] - this.player.posY) < 10 &&
                !this.player.inAction) {
                this.overItem = true;
                // dropCode receives the entry's item code as it is.
                this.dropCode = drop[2];
                if (this.pickedUp) {
                    // Removing and then returning at once means the loop never reads the indices
                    // that shifted after the removal.
                    this.droppedItems.removeElementAt(i);
                    this.pickedUp = false;
                    this.overItem = false;
                }
                // Only the first matching entry counts, even when several overlap the player.
                return;
            }
            // Cleared for each entry that does not match; a later match sets it again and returns.
            this.overItem = false;
        }
    }


    /**
     * Restores new-game values. player and board must be set, inventory must be allocated
     * and unlocked must hold at least 10 flags. droppedItems, enemies, stage and mode are left as
     * they are.
     */
    private void reset() {
        this.player.statPoints = 0;
        this.player.levelUpPending = false;
        this.player.experience = 0;
        this.player.level = 1;
        this.player.constitution = 1;
        this.player.spirit = 1;
        this.player.strength = 1;
        this.player.endurance = 1;
        this.player.gold = 100;
        // Must follow the constitution assignment: 1 * 15 + 85 = 100.
        this.player.health = this.player.constitution * 15 + 85;
        this.player.healthBonus = 0;
        // Must follow the spirit assignment: 1 * 5 + 95 = 100.
        this.player.mana = this.player.spirit * 5 + 95;
        this.player.manaBonus = 0;
        this.combo = 0;
        this.bonus = 0;

        // Reset inventory
        for (int i = 0; i < this.player.inventory.length; ++i) {
            // Every slot gets -1 in column 0 and a 0 in column 1.
            this.player.inventory[i][0] = -1;
            this.player.inventory[i][1] = 0;
        }

        // Reset equipment items
        this.player.equipment[0] = 0;
        // Together with slot 0 set to 0, the four values 0, 24, 48 and 72 are the lowest item code
        // of each 24-code group in dropItem.
        this.player.equipment[1] = 24;
        this.player.equipment[2] = 48;
        this.player.equipment[3] = 72;

        // Reset event flags
        this.player.searchQuest = true;
        this.player.zhugeQuest = false;
        this.player.beadQuest = false;
        this.player.syrupBought = false;
        this.player.chaseQuest = false;
        this.player.syrupQuest = false;
        this.player.bossFlag = false;
        this.player.secondSyrupQuest = false;
        this.player.returnedToTown = false;
        this.player.dialogPos = 0;
        this.player.dialogScroll = 0;
        this.player.eventTimer = 0;
        this.player.tutorialStep = 0;

        // Reset map unlock flags
        this.board.unlocked[0] = true;
        // Only the first two map flags start set; indices 2 to 9 are cleared.
        this.board.unlocked[1] = true;
        this.board.unlocked[2] = false;
        this.board.unlocked[3] = false;
        this.board.unlocked[4] = false;
        this.board.unlocked[5] = false;
        this.board.unlocked[6] = false;
        this.board.unlocked[7] = false;
        this.board.unlocked[8] = false;
        this.board.unlocked[9] = false;
        this.board.searchDone = false;
        this.board.zhugeCaught = false;
        this.board.beadFound = false;
        this.board.chaseDone = false;
        this.board.syrupDelivered = false;
        this.board.guanyuDone = false;
        this.board.mapBought = false;

        // These are set as fixed values, independent of the health computed from constitution above.
        this.player.attack = 15;
        this.player.defense = 19;

        this.loadFailed = false;

        this.player.introDone = false;
        this.player.questLocked = false;
        this.overItem = false;
    }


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
                // Opening the store and streams only happens while firstPass is true. This method
                // clears it and never sets it back. A second call without resetting it reuses
                // whatever streams the first call left behind.
                if (this.firstPass) {
                    if (this.recordStore != null) {
                        this.recordStore = null;
                    }
                    try {
                        // Opening with create set to false fails when the slot has never been
                        // saved. The catch then creates the store instead.
                        this.recordStore = RecordStore.openRecordStore("zhaoyun" + slot, false);
                    } catch (Exception e) {
                        try {
                            this.recordStore = RecordStore.openRecordStore("zhaoyun" + slot, true);
                            // A new store has no records. Adding this one-byte placeholder makes
                            // record ID 1 exist, so the setRecord(1, ...) call below can overwrite
                            // it.
                            byte[] buf = new byte[1];
                            this.recordStore.addRecord(buf, 0, buf.length);
                        } catch (Exception ex) {
                            System.out.println("建立错误! " + ex);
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
                    this.firstPass = false;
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
                    this.dataOut.writeInt(this.player.statPoints);
                    this.dataOut.writeBoolean(this.player.levelUpPending);
                    this.dataOut.writeInt(this.player.experience);
                    this.dataOut.writeByte(this.player.level);
                    this.dataOut.writeInt(this.player.constitution);
                    this.dataOut.writeInt(this.player.spirit);
                    this.dataOut.writeInt(this.player.strength);
                    this.dataOut.writeInt(this.player.endurance);
                    this.dataOut.writeInt(this.player.gold);
                    this.dataOut.writeInt(this.player.health);
                    this.dataOut.writeInt(this.player.healthBonus);
                    this.dataOut.writeInt(this.player.mana);
                    this.dataOut.writeInt(this.player.manaBonus);
                    this.dataOut.writeBoolean(this.player.searchQuest);
                    this.dataOut.writeBoolean(this.player.zhugeQuest);
                    this.dataOut.writeBoolean(this.player.beadQuest);
                    this.dataOut.writeBoolean(this.player.chaseQuest);
                    this.dataOut.writeBoolean(this.player.syrupQuest);
                    this.dataOut.writeBoolean(this.player.bossFlag);
                    this.dataOut.writeBoolean(this.player.introDone);
                    this.dataOut.writeBoolean(this.player.questLocked);
                    this.dataOut.writeInt(this.player.eventTimer);
                    this.dataOut.writeInt(this.player.tutorialStep);
                    this.dataOut.writeByte(this.player.dialogPos);
                    this.dataOut.writeByte(this.player.dialogScroll);
                    this.dataOut.writeBoolean(this.board.beadShown);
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
                    this.dataOut.writeBoolean(this.board.searchDone);
                    this.dataOut.writeBoolean(this.board.zhugeCaught);
                    this.dataOut.writeBoolean(this.board.beadFound);
                    this.dataOut.writeBoolean(this.board.chaseDone);
                    this.dataOut.writeBoolean(this.board.syrupDelivered);
                    this.dataOut.writeBoolean(this.board.guanyuDone);
                    this.dataOut.writeInt(this.player.equipment[0]);
                    this.dataOut.writeInt(this.player.equipment[1]);
                    this.dataOut.writeInt(this.player.equipment[2]);
                    this.dataOut.writeInt(this.player.equipment[3]);
                    this.dataOut.writeBoolean(this.player.cutsceneActive);
                    this.dataOut.writeBoolean(this.player.mapReady);
                    this.dataOut.writeBoolean(this.player.secondSyrupQuest);
                    this.dataOut.writeBoolean(this.board.mapBought);
                    this.dataOut.writeInt(this.player.attack);
                    this.dataOut.writeInt(this.player.defense);
                    this.dataOut.writeBoolean(this.player.flags[0]);
                    this.dataOut.writeBoolean(this.player.flags[1]);
                    this.dataOut.writeBoolean(this.player.flags[2]);
                    this.dataOut.writeBoolean(this.player.puzzleState[0]);
                    this.dataOut.writeBoolean(this.player.puzzleState[1]);
                    this.dataOut.writeBoolean(this.player.syrupBought);
                    this.dataOut.writeBoolean(this.player.shopOpen);
                    this.dataOut.writeBoolean(this.player.messageFlags[0]);
                    this.dataOut.writeBoolean(this.player.messageFlags[1]);
                    this.dataOut.writeBoolean(this.player.messageFlags[2]);
                    this.dataOut.writeBoolean(this.player.messageFlags[3]);
                    this.dataOut.writeByte(this.player.syrupCount);
                    this.dataOut.writeByte(this.dialogue.sceneStep);
                    this.dataOut.writeByte(this.dialogue.branch);
                    this.dataOut.writeByte(this.dialogue.endingBranch);
                    this.dataOut.writeByte(this.dialogue.battleBranch);
                    this.dataOut.writeByte(this.board.talkStage);
                    this.dataOut.writeByte(this.board.talkStage2);
                    this.dataOut.writeByte(this.board.talkStage3);
                    this.dataOut.writeByte(this.board.talkStage4);
                    this.dataOut.writeByte(this.dialogue.rescueBranch);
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
                    // The achieved and dialogue.flags loops also depend on array lengths. achieved
                    // is six booleans, so the format changes if that size changes.
                    for (int x = 0; x < this.achieved.length; ++x) {
                        this.dataOut.writeBoolean(this.achieved[x]);
                    }
                    for (int x = 0; x < this.dialogue.flags.length; ++x) {
                        this.dataOut.writeBoolean(this.dialogue.flags[x]);
                    }
                    this.dataOut.writeBoolean(this.player.returnedToTown);
                    this.dataOut.writeBoolean(this.mapCursorReady);
                    this.dataOut.writeBoolean(this.bossTriggered);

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
                    System.out.println("存档出错 ! " + e);
                    try {
                        this.recordStore.closeRecordStore();
                    } catch (Exception ex) {
                    }
                }
                // These are cleared whether the save succeeded or failed.
                this.panelOpen = false;
                this.panelType = -1;
                break;
            case 1: // 读取
                if (this.firstPass) {
                    // panelOpen and panelType stay at these values while loading. They are reset only
                    // after the read section below runs, not on the early returns.
                    this.panelOpen = true;
                    this.panelType = 5;
                    if (this.recordStore != null) {
                        this.recordStore = null;
                    }
                    try {
                        // A slot that was never saved has no store. loadFailed is set so the caller
                        // can tell the load did not happen, and no game state is touched.
                        this.recordStore = RecordStore.openRecordStore("zhaoyun" + slot, false);
                    } catch (Exception e) {
                        this.loadFailed = true;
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
                        // above, state is left untouched and loadFailed is raised.
                        try {
                            this.recordStore.closeRecordStore();
                        } catch (Exception ex) {
                        }
                        this.loadFailed = true;
                        return;
                    }
                    this.firstPass = false;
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
                    this.player.statPoints = this.dataIn.readInt();
                    this.player.levelUpPending = this.dataIn.readBoolean();
                    this.player.experience = this.dataIn.readInt();
                    this.player.level = this.dataIn.readByte();
                    this.player.constitution = this.dataIn.readInt();
                    this.player.spirit = this.dataIn.readInt();
                    this.player.strength = this.dataIn.readInt();
                    this.player.endurance = this.dataIn.readInt();
                    this.player.gold = this.dataIn.readInt();
                    this.player.health = this.dataIn.readInt();
                    this.player.healthBonus = this.dataIn.readInt();
                    this.player.mana = this.dataIn.readInt();
                    this.player.manaBonus = this.dataIn.readInt();
                    this.player.searchQuest = this.dataIn.readBoolean();
                    this.player.zhugeQuest = this.dataIn.readBoolean();
                    this.player.beadQuest = this.dataIn.readBoolean();
                    this.player.chaseQuest = this.dataIn.readBoolean();
                    this.player.syrupQuest = this.dataIn.readBoolean();
                    this.player.bossFlag = this.dataIn.readBoolean();
                    this.player.introDone = this.dataIn.readBoolean();
                    this.player.questLocked = this.dataIn.readBoolean();
                    this.player.eventTimer = this.dataIn.readInt();
                    this.player.tutorialStep = this.dataIn.readInt();
                    this.player.dialogPos = this.dataIn.readByte();
                    this.player.dialogScroll = this.dataIn.readByte();
                    this.board.beadShown = this.dataIn.readBoolean();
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
                    this.board.searchDone = this.dataIn.readBoolean();
                    this.board.zhugeCaught = this.dataIn.readBoolean();
                    this.board.beadFound = this.dataIn.readBoolean();
                    this.board.chaseDone = this.dataIn.readBoolean();
                    this.board.syrupDelivered = this.dataIn.readBoolean();
                    this.board.guanyuDone = this.dataIn.readBoolean();
                    this.player.equipment[0] = this.dataIn.readInt();
                    this.player.equipment[1] = this.dataIn.readInt();
                    this.player.equipment[2] = this.dataIn.readInt();
                    this.player.equipment[3] = this.dataIn.readInt();
                    this.player.cutsceneActive = this.dataIn.readBoolean();
                    this.player.mapReady = this.dataIn.readBoolean();
                    this.player.secondSyrupQuest = this.dataIn.readBoolean();
                    this.board.mapBought = this.dataIn.readBoolean();
                    this.player.attack = this.dataIn.readInt();
                    this.player.defense = this.dataIn.readInt();
                    this.player.flags[0] = this.dataIn.readBoolean();
                    this.player.flags[1] = this.dataIn.readBoolean();
                    this.player.flags[2] = this.dataIn.readBoolean();
                    this.player.puzzleState[0] = this.dataIn.readBoolean();
                    this.player.puzzleState[1] = this.dataIn.readBoolean();
                    this.player.syrupBought = this.dataIn.readBoolean();
                    this.player.shopOpen = this.dataIn.readBoolean();
                    this.player.messageFlags[0] = this.dataIn.readBoolean();
                    this.player.messageFlags[1] = this.dataIn.readBoolean();
                    this.player.messageFlags[2] = this.dataIn.readBoolean();
                    this.player.messageFlags[3] = this.dataIn.readBoolean();
                    this.player.syrupCount = this.dataIn.readByte();
                    this.dialogue.sceneStep = this.dataIn.readByte();
                    this.dialogue.branch = this.dataIn.readByte();
                    this.dialogue.endingBranch = this.dataIn.readByte();
                    this.dialogue.battleBranch = this.dataIn.readByte();
                    this.board.talkStage = this.dataIn.readByte();
                    this.board.talkStage2 = this.dataIn.readByte();
                    this.board.talkStage3 = this.dataIn.readByte();
                    this.board.talkStage4 = this.dataIn.readByte();
                    this.dialogue.rescueBranch = this.dataIn.readByte();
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
                    for (int x = 0; x < this.dialogue.flags.length; ++x) {
                        this.dialogue.flags[x] = this.dataIn.readBoolean();
                    }
                    this.player.returnedToTown = this.dataIn.readBoolean();
                    this.mapCursorReady = this.dataIn.readBoolean();
                    this.bossTriggered = this.dataIn.readBoolean();

                    this.recordStore.closeRecordStore();
                    this.recordStore = null;
                    this.byteIn.close();
                    this.byteIn = null;
                    this.dataIn.close();
                    this.dataIn = null;
                } catch (Exception e) {
                    System.out.println("读取时出错" + e);
                    try {
                        this.recordStore.closeRecordStore();
                    } catch (Exception ex) {
                    }
                }
                this.panelOpen = false;
                this.panelType = -1;
                // gameState and subRow are set after every load attempt that gets this far, even one
                // that failed partway through the read.
                this.gameState = 14;
                this.subRow = 0;
                break;
            default:
                break;
        }
    }

    private RecordStore 											recordStore;
    private ByteArrayOutputStream  									byteOut							= null;
    private DataOutputStream 										dataOut 						= null;
    private ByteArrayInputStream   									byteIn							= null;
    private DataInputStream 										dataIn							= null;
    public Image[] 													logoImages 							= null;
    public Image[] 													titleImages 					= null;
    public Player 													bgmPlayer 						= null;
    public boolean 													musicOn 							= false;
    public byte[][] 												frameRects 						= null;
    public Image 													menuTextImage 						= null;
    public byte 													mode;
    public Image 													panelImage 						= null;
    public String 													storyText 						= null;
    public int 														frameCounter;
    public int 														offsetX 						= 0;
    public int 														offsetY 						= 0;
	public Random 													random;
    private Vector 													droppedItems;
	public Image[] 													numberImages 					= null;
	private Image 													arrowImage 						= null;
	public boolean 													loadFailed 						= false;
	private Image 													groundTile 						= null;
	private Image 													levelMapImage 					= null;
	private Image[] 												buttonImages 					= null;
	private Image[] 												statIcons 						= null;
	private Image 													propertyImage 					= null;

	public boolean 													panelOpen 							= false;
	public byte 													panelType 						= -1;
	private Image 													signImage 					= null;
	public boolean 													hintSeen 							= false;
	/**
	 * Selected row for screens 13, 19 and 20, range 0..2, kept separate from mode.
	 */
	public byte 													subRow 							= 0;
	private int 													bobOffset 						= 0;
	private String[] 												menuLabels 						= null;
	public int[][] 													chestPositions;
	public int 														chestIndex 					= 0;
	private StageState[] 											chests 						= null;
	public int[][] 													enemyPositions;
	public int[] 													enemyKinds 						= null;
	public int[][] 													evenEnemyFrames 						= null;
	public int[][] 													oddEnemyFrames 							= null;
	public Image[] 													enemyImages 					= null;
	public int 														enemyCount 						= 0;
	public Actor[] 													enemies 						= null;
	private Image 													hitImage 					= null;
	private Image 													heroHitImage 					= null;
	private Image 													littleMapImage 					= null;
	private Image 													crossImage 						= null;
	public byte[] 													heroAnim 					= null;
	public byte[] 													animDelays 						= null;
	private int[][] 												mapNodePositions 						= null;
	public int[] 													cursorPosition 					= null;
	public boolean 													mapCursorReady 						= false;
	public Image 													bossImage 						= null;
	public int[][] 													bossFrames 						= null;
	public boolean 													bossActive 						= false;
	public boolean 													bossTriggered 							= false;
	public boolean 													overItem 							= false;
	public boolean 													pickedUp  						= false;
	public boolean 													dialogOpen  					= false;
    private int frameTick 											= 0;

	public int 														sceneTicks;
	public byte 													stage 							= 0;
	public byte 													step;

	public byte 													gameState 						= 0;
	/**
	 * Field initializers run in textual order, so this copies gameState's already-set value of 0.
	 */
	public byte 													resumeState						= gameState;

	public byte 													actionType 						= 0;
    public int 														coins							= 0;
    public int 														elapsed							= 0;
    public int 														health							= 0;
    public int 														armor							= 0;			
    public int 														combo							= 0;		
    public int 														bonus							= 0;	
    public int 														elapsedE						= 0;
    public int 														atk								= 0;
    public int 														def								= 0;
    public int 														elapsedH						= 0;
    public int 														elapsedI						= 0;
	public int 														introDone						= 0;       
    public boolean 													actionStarted 					= false;
    private boolean 												pendingSave 					= false;
	public boolean 													dirtyFlag 						= false;
    /**
     * Six achievement flags, all false until set.
     */
    public boolean[] 												achieved 						= new boolean[6];
    public boolean 													firstPass 						= true;			
    public int 														combo2 							= 0;
    public int 														bonus2 							= 0;

	public Image chestImage = null;

	public int hpGain = 0;

	public int mpGain = 0;

	/**
	 * Advanced by one per frame in screen 24, up to the story length minus one.
	 */
	private int storyChars;

	public int frameIndex;

	public boolean useMode = false;

    private byte[] data;

	private Image itemStrip = null;

	/**
	 * Uses the same index scheme as entry[2] in droppedItems: 0-95 for equipment, 96-101 for the
	 * potions.
	 */
	public int dropCode = 0;

}
