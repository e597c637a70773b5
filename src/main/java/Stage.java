import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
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
	public DialogueScreen 												config;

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
        this.config 			= new DialogueScreen(this);
        new StageState(this);

        
        // Every draw method sizes its layout from these two values, so they must be set before any
        // screen is drawn.
        this.resources.clipHeight  = this.app.getHeight();
        this.resources.clipWidth   = this.app.getWidth();
         
        
        /** 加载图片 **/ 
        Image[] varLocalImage2 = new Image[2];
       	varLocalImage2[0] = resources.loadImage("cp");
       	varLocalImage2[1] = resources.loadImage("sp");
        this.images = varLocalImage2;
        
        // A music failure is only logged, so the images below still load and construction
        // completes.
        try {
			resources.playMusic("/3.mid");
		} catch (Exception e) {
			System.out.println("一开始加载音乐后开启就出错了!"+e);
		}
        this.panelImage = this.resources.loadImage("ShowText");
        this.message = " 话说历史上，赵云是一位常胜将军，胆大心细，兢兢业业，辅佐刘备打下了大半个江山。今天我们要爆料的是历史上鲜为人知的一些独家内幕！那先从长坂坡之战说起吧！！！！";
        
        Image[] varLocalImage3 = new Image[4];
       	varLocalImage3[0] = resources.loadImage("number");
       	varLocalImage3[1] = resources.loadImage("number1");
       	varLocalImage3[2] = resources.loadImage("number2");
       	varLocalImage3[3] = resources.loadImage("number3");
        this.numberImages = varLocalImage3;
        this.arrowImage = resources.loadImage("gang");
        this.effectImageA = this.resources.loadImage("hit");
        this.effectImageB = this.resources.loadImage("hit2");
        this.groundTile = resources.loadImage("Load");
        Image[] varLocalImage4 = new Image[2];
        varLocalImage4[0] = this.resources.loadImage("TextBackhui");
        varLocalImage4[1] = this.resources.loadImage("TextBackhuang");
        this.buttonImages = varLocalImage4;
        // Sixteen icons, loaded from paths S/S0 to S/S15.
        this.itemIcons = new Image[16];
        for (int i = 0; i < this.itemIcons.length; i++) {
			this.itemIcons[i] = this.resources.loadImage("S/S"+i);
		}
        
        this.equipmentStrip  = this.resources.loadImage("Properties");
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
		g.drawString("关于", resources.clipWidth/2, 50, Graphics.HCENTER | Graphics.BOTTOM);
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
		if (this.actionFlags == null) {
			this.actionFlags = new byte[]{0,0,5,0}; 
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
		resources.drawImageRegion(g, player.heroImage, cursorPosition[0]+(step*10)+player.frameRects[player.walkFrames[actionFlags[1]]][2], cursorPosition[1],
				player.frameRects[player.walkFrames[actionFlags[1]]][0],
				player.frameRects[player.walkFrames[actionFlags[1]]][2],
				player.frameRects[player.walkFrames[actionFlags[1]]][3], Graphics.RIGHT|Graphics.BOTTOM);
		
		// Cycles 0..3 to walk through the first four entries of walkFrames, so walkFrames needs at
		// least four entries.
		actionFlags[1]++;
		if (actionFlags[1]>3) {
			actionFlags[1] = 0;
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
	
    private RecordStore 											recordStore;
    private byte[] 													recordData;
    private ByteArrayOutputStream  									byteOut							= null;
    private DataOutputStream 										dataOut 						= null;
    private ByteArrayInputStream   									byteIn							= null;
    private DataInputStream 										dataIn							= null;
    public Image[] 													images 							= null;
    public Image[] 													effectImages 					= null;
    public Player 													bgmPlayer 						= null;
    public boolean 													loaded 							= false;
    public byte[][] 												frameRects 						= null;
    public Image 													background 						= null;
    public byte 													phase;
    public byte 													mode;
    public Image 													panelImage 						= null;
    public String 													message 						= null;
    public int 														frameCounter;
    private int 													speedLevel;
    public int 														objCount;
    public int 														offsetX 						= 0;
    public int 														offsetY 						= 0;
	public Random 													seedRandom;
    private Vector 													effectList;
	public Image[] 													numberImages 					= null;
	private Image 													arrowImage 						= null;
	public boolean 													paused2 						= false;
	private Image 													groundTile 						= null;
	private Image 													levelMapImage 					= null;
	private Image[] 												buttonImages 					= null;
	private Image[] 												itemIcons 						= null;
	private Image 													equipmentStrip 					= null;
	private Image 													propertyImage 					= null;

	public boolean 													busy 							= false;
	public byte 													hoverIndex 						= -1;
	private Image 													attackImage 					= null;
	public boolean 													ready 							= false;
	public byte 													level 							= 0;
	private int 													blinkTick 						= 0;
	private String[] 												menuLabels 						= null;
	public int[][] 													collisionMap;
	public Image 													backgroundImage 				= null;
	public int 														battleTimer 					= 0;
	private StageState[] 											bullets 						= null;
	public int[][] 													collisionMap2;
	public int[] 													heroPos 						= null;
	public int[][] 													attrIndex 						= null;
	public int[][] 													cells 							= null;
	public Image[] 													enemyImages 					= null;
	public int 														enemyCount 						= 0;
	public Actor[] 													enemies 						= null;
	private Image 													effectImageA 					= null;
	private Image 													effectImageB 					= null;
	private Image 													littleMapImage 					= null;
	private Image 													bossImage2 						= null;
	public byte[] 													actionFlags 					= null;
	public byte[] 													animDelays 						= null;
	private int[][] 												attrTable 						= null;
	public int[] 													cursorPosition 					= null;
	public boolean 													gameOver 						= false;
	private Image 													introImage 						= null;
	public Image 													bossImage 						= null;
	private Image 													keyImage 						= null;
	private Image 													iconImage 						= null;
	public int[][] 													hitBoxes 						= null;
	private String[] 												helpTexts 						= null;
	private String[] 												aboutTexts 						= null;
	private String[] 												soundTexts 						= null;
	private String[] 												propertyTexts 					= null;
	private byte[] 													buffer 							= null;
	public boolean 													bossActive 						= false;
	public boolean 													paused 							= false;
	public boolean 													hit 							= false;
	public int 														coinCount 						= 0;
	public boolean 													pressed  						= false;
	public boolean 													dialogOpen  					= false;
    private int frameTick 											= 0;
    public boolean 													stopped 						= false;

	public int 														lives;
	public byte 													stage 							= 0;
	public byte 													step;

	public byte 													bonusHp 						= 0;
	/**
	 * Field initializers run in textual order, so this copies bonusHp's already-set value of 0.
	 */
	public byte 													nextPhase						= bonusHp;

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
    public boolean 													firstSave 						= true;			
    public int 														combo2 							= 0;
    public int 														bonus2 							= 0;
	
}
