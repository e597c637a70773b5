/*
 * Holds the text and display state of in-game conversations and fills it from a fixed script.
 * loadDialogue picks a lines array and a matching lineStyles array from the dialogue id, from the
 * selector bytes sceneStep, branch, endingBranch, battleBranch and rescueBranch (which callers set
 * before the call), and from quest flags on the shared Stage's player and board. For ids 3 through
 * 8 it also tests the player position against triggerX/triggerY and may mark player event 18
 * active. An id or selector value with no matching case leaves the previous arrays in place.
 */
import javax.microedition.lcdui.Image;

public final class DialogueScreen {
	/**
	 * Text split into short display lines; loadDialogue replaces the whole array, or keeps the old
	 * one when no case matches.
	 */
	public String[] lines = null;
	public int[]    lineStyles = null;
	public Image[] images = null;
	/**
	 * Chooses among the three scripts of dialogue 1 (values 0 to 2).
	 */
	public byte sceneStep = 0;
	/**
	 * Chooses between the two scripts of dialogue 4 (values 0 and 1).
	 */
	public byte branch = 0;
	/**
	 * Chooses among the three scripts of dialogue 6; value 1 also turns the player to face 1 when
	 * the event fires.
	 */
	public byte endingBranch = 0;
	/**
	 * Chooses between the two scripts of dialogue 8 (values 0 and 1).
	 */
	public byte battleBranch = 0;
	/**
	 * Only read once beadQuest and beadFound are both set: 0 gives the long exchange in dialogue
	 * 3, 1 gives the short one.
	 */
	public byte rescueBranch = 0;
	public byte lineIndex = 0;
	public byte pageIndex = 0;
	/**
	 * Centre of the event zone tested by dialogues 3 to 8. It is not assigned in this class, so it
	 * must be set before loadDialogue runs.
	 */
	public int triggerX;
	public int triggerY;
	public boolean[] flags = {true, false, false, false};
	public byte tick = 0;
	public byte frame = 0;
	public int[][] frames = null;
	/**
	 * Shared game state; loadDialogue reads and writes its player, board and boss.
	 */
	public Stage game;

	public DialogueScreen(Stage game) {
		this.game = game;
	}

	// Loads the lines and per-line styles of a dialogue; when the player stands
	// next to the trigger point, the scripted event 18 is started as well.
	public final void loadDialogue(byte dialogueId, int playerX, int playerY) {
		switch(dialogueId) {
		case 0:
			this.lines = new String[]{"赵云：老大我把公子带", "回来了~", "刘备：儿子~~~我的儿", "子~~~~~", "张飞：小白脸你立功了", "", "刘备：那我老婆呢？", "", "赵云：嫂子被曹贼戏称", "二奶，结果一气之下投", "井自尽以示清白。。。", "嫂子实在是女中豪杰。", "刘备：（没准真是曹贼", "的二奶，NND我竟然让", "二手货给骗了。这破孩", "子也没准。。。。）", "啪嗒~（孩子被轻轻的", "放在地上）", "为了一个破孩子险些害", "死我一员大将！", "赵云：老大我愿为您赴", "汤蹈火，请不要太责难", "自己。", "", "刘备：没事，摔摔更健", "康！", "关羽：大哥！大哥！！", "", "刘备：怎么这时候才回", "来？我都在老王的铺子", "里吃了两天的驴火了。", "", "关羽：票确实不好搞，", "本来想直接去建业，结", "果卖没了。我只好买了", "几张去夏口的，这不现", "在还差一张票没买到。", "我回来吃口饭一会再去", "买。", "", "刘备：不用了，嫂子不", "去了。咱们可以即日起", "程了~", "", "赵云：那我们先收拾行", "李去了。"};
			// Dialogue 0 depends on no selector or zone, so it always loads the same script.
			this.lineStyles = new int[]{0, 2, 3, 2, 0, 0, 2, 2, 2, 2, 0, 0, 2, 4, 2, 2, 4, 4, 4, 4, 2, 2, 0};
			break;
		case 1:
			switch(this.sceneStep) {
			case 0:
				this.lines = new String[]{"赵云：大嫂，你怎么在", "这？赶快跟我回去吧，", "老大等着你呢。", "", "糜夫人：那个死没良心", "的，竟然丢下我和孩子", "自己跑了，看我回去不", "削死他", "赵云：“......”", "", "糜夫人：怎么就一个人", "，就由你背着我了。", "赵云：大嫂，小心前面", "有口井！", "糜夫人：什么？！ 啊", "~~~~~啊~~~~~~"};
				this.lineStyles = new int[]{0, 0, -1, -1, 0, -1, 0, -1};
				break;
			case 1:
				this.lines = new String[]{"赵云：大嫂~~~大嫂~~", "呜呜~~大嫂，我太感动", "了，想不到你为了让我", "能把孩子带回去，情愿", "牺牲自己。大嫂，你就", "放心的去吧，我肯定会", "完成你的遗愿的！", "（一边往井里填土一边", "说）", "", "（井里传来一阵幽幽的", "声音： 赵云，你个白", "痴，我恨你！！！照", "顾好我的孩子。）"};
				this.lineStyles = new int[]{0, 0, 0, 0, -1, -1, -1};
				break;
			case 2:
				this.lines = new String[]{"张辽：前面抱孩子的将", "军留步！！！", "赵云：找我啥事？", "", "张辽：刚才跳井的是曹", "操的二奶，这孩子必定", "是我家曹公的亲骨肉。", "可否把孩子交给我，来", "日我一定在我家曹公面", "前替将军美言几句。", "赵云：怎么这么乱呀。", "（黑社会老大的女人", "关系果然不一般）孩", "子倒是无所谓，就是。", "张辽：啥事你尽管出口", "。", "赵云：兄弟，不是我不", "想给你，我拼死拼活的", "救出这孩子，结果又是", "曹丞相的公子，这事你", "不拍出5000w我恐怕", "会不好相送的。", "张辽：那就没办法了，", "我的年终奖也靠他了。", "拿命来~~~~", ""};
				this.lineStyles = new int[]{1, 0, 1, 1, 1, 0, 0, 1, 0, 0, 0, 1, 1};
				break;
			default:
				break;
			}
			break;
		// Dialogue 2 assigns nothing, so whatever the last call loaded stays shown.
		case 2:
			break;
		case 3:
			// The zone starts 15 units left of triggerX with no right bound, and it covers
			// strictly less than 10 units above and below triggerY. With triggerX 100 and triggerY
			// 50, x 86 and y 41 to 59 qualify, but x 85 or y 60 do not.
			if(playerX > this.triggerX - 15 && playerY < this.triggerY + 10 && playerY > this.triggerY - 10 && this.game.boss.active) {
				// Only the event flags are set here; the lines below load whether or not the event
				// fires.
				this.game.player.eventActive = true;
				this.game.player.eventId = 18;
			}

			// The three visit checks below exclude each other. With beadQuest false and
			// beadFound true none applies, and the previous lines stay.
			if(!this.game.player.beadQuest && !this.game.board.beadFound) {
				this.lines = new String[]{"赵云：这个猪头军师到", "底往哪里去了！哎呀", "，走了半天我都走迷糊", "了，我得找个人问问", "赵云：大爷！", "", "老伯：干啥呀？", "", "赵云：你知道这里是什", "么地方不？", "老伯：问村长去！", "", "赵云：“。。。”从植", "物学的角度上来说，这", "大爷不认识路！算了，", "还是打的吧！ ", "老伯：小伙子你等等，", "看你身强力壮的一定能", "帮我个忙。", "", "赵云：赶路要紧，等我", "回来再来帮你。", "老伯：据说这里的路有", "十八弯，这里的水是九", "连环，十八弯呀十八弯", "九连环呀九连环~", "赵云：“ 。。。”大", "爷 ，你这是吓唬我？", "老伯：将军神武，我以", "糟老头哪敢吓您。我最", "近出门把孙子从米国给", "我带回来而定位珠给丢", "在林子里了，要是你找", "到那颗珠子换给我，我", "就知道怎么走出这鬼地", "方了。", "赵云：还有这种好东西", "早说呀，我去去就回~"};
				this.lineStyles = new int[]{0, 0, 0, -1, 0, -1, 0, 0, -1, -1, 0, -1, -1, 0, -1, -1, -1, -1, 0};
			}

			if(this.game.player.beadQuest && !this.game.board.beadFound) {
				this.lines = new String[]{"老伯：十八弯呀十八弯", "~九连环呀九连环~"};
				this.lineStyles = new int[]{-1};
			}

			if(this.game.player.beadQuest && this.game.board.beadFound) {
				// Returning from each case skips the final break; since nothing follows the outer
				// switch, the effect is the same.
				switch(this.rescueBranch) {
				case 0:
					this.lines = new String[]{"赵云：是这玩意吧？", "", "老伯：你也认识？", "", "赵云：您把这玩意扔到", "宝箱里。不认识也难呀", "老伯：好好好，我来看", "看这里是什么地方。", "赵云：这样我就可以找", "到诸葛亮了~", "老伯：您说诸葛亮？就", "是那个头上裹毛巾，手", "攥一把鸡毛的小胡子？", "", "赵云：很形象呀~你看", "到他了？", "老伯：恩，你给我找定", "位珠时刚看到他晃晃悠", "悠的往赤壁去了。还问", "我要不要去和他喝一杯", "，要不是为了等你我就", "和他去逍遥了。", "赵云： 。。。。。。", "", "老伯：你还问这里的地", "名吗？我很忙的，", "没事我可走了~", "", "赵云：问你个头。我的", "事都让你给耽误了，我", "恨不得我把你打", "出星星来，在放进坛子", "里塞上我们老板的袜子", "和内裤，拽进龙须沟沉", "了你。", "", "老伯：你好毒呀，我儿", "子可是米国的什么桶？", "你敢惹我！", "", "赵云：疯子，我躲他远", "点。办正事要紧。"};
					this.lineStyles = new int[]{0, -1, 0, -1, 0, -1, -1, 0, -1, -1, -1, 0, -1, -1, 0, 0, 0, 0, -1, -1, 0};
					return;
				case 1:
					this.lines = new String[]{"老伯：跟你说的都累了", "，我先歇会。"};
					this.lineStyles = new int[]{-1};
					return;
				default:
					return;
				}
			}

			break;
		case 4:
			// Same zone as dialogue 3, but no event while the board's zhugeCaught is set.
			if(playerX > this.triggerX - 15 && playerY < this.triggerY + 10 && playerY > this.triggerY - 10 && this.game.boss.active && !this.game.board.zhugeCaught) {
				this.game.player.eventActive = true;
				this.game.player.eventId = 18;
			}

			switch(this.branch) {
			case 0:
				this.lines = new String[]{"赵云：大哥，你有没有", "看见一个手拿羽扇，长", "相猥琐的人？", "", "夏侯敦：你想知道啊？", "你要是想知道的话你就", "说话嘛，你不说我怎么", "知道你想知道呢，虽然", "你很有诚意地看着我，", "可是你还是要跟我说你", "想知道的。你真的想知", "道嘛？你不是真的想知", "道吧？难道你真的想知", "道吗？", "赵云：我知道了，你神", "经病！", "夏侯敦：算了，我不跟", "地球人一般见识！", "赵云：我对你的鄙视不", "是一句两句能说完的！", "夏侯敦：我们精神病也", "是有自尊的！我跟你拼", "了", ""};
				this.lineStyles = new int[]{0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1};
				return;
			case 1:
				this.lines = new String[]{"诸葛亮：先生，麻烦您", "给我一例煎饼果子，七", "分熟，少少辣，多一些", "sauce，嗯，还有，", "extra egg，谢谢。", "", "赵云：我靠！想不到你", "携款私逃，竟然跑来这", "里装小资。", "", "诸葛亮：饶命啊英雄！", "", "赵云：放心，我不杀你", "我要把你抓回去让老大", "处置！", "", "诸葛亮：Are you sure？", "", "赵云：I’m sure.", "", "诸葛亮：Why are you ", "so sure?", "赵云：你D爷", ""};
				this.lineStyles = new int[]{2, 2, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0};
				return;
			default:
				break;
			}
			break;
		case 5:
			// Besides the usual zone and boss checks, this one needs the player's own flags[0],
			// not this screen's flags array.
			if(playerX > this.triggerX - 15 && playerY < this.triggerY + 10 && playerY > this.triggerY - 10 && this.game.boss.active && this.game.player.flags[0]) {
				this.game.player.eventActive = true;
				this.game.player.eventId = 18;
			}

			this.lines = new String[]{"赵云：大嫂，你这是要", "干什么去！", "孙尚香：我娘家十年一", "度的赌神大赛马上就要", "开始了，我身为赌神世", "家第八代传人，岂有不", "去参加之理！", "", "赵云：大嫂，老大出差", "还没回来，再说你娘家", "那边社会治安也不好，", "要是出了点事，我可担", "当不起啊！", "", "孙尚香：不用怕，咱上", "面有人！", "赵云：......那也不行", "我今天绝对不能让你走", "孙尚香：非礼呀！非礼", "呀！！小白脸趁大哥不", "在家打我主意了！！快", "来人呀~~~", "赵云：这也太毒了。行", "！你走，你走。你走我", "跟着（我要随时与老大", "保持联系）。", "孙尚香：奶奶我才不陪", "你玩了，长江渡口的船", "已经准备好了，你慢慢", "跟着吧。"};
			this.lineStyles = new int[]{0, 1, 1, 1, 0, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1};
			break;
		case 6:
			// Same zone, but no event once the board's chaseDone is set.
			if(playerX > this.triggerX - 15 && playerY < this.triggerY + 10 && playerY > this.triggerY - 10 && this.game.boss.active && !this.game.board.chaseDone) {
				this.game.player.eventActive = true;
				this.game.player.eventId = 18;
				// The facing is forced only for endingBranch 1 and only when the zone check above
				// passes; the other branches keep the current facing.
				if(this.endingBranch == 1 && this.game.player.facing != 1) {
					this.game.player.facing = 1;
				}
			}

			// endingBranch values above 2 fall through with the earlier arrays untouched.
			switch(this.endingBranch) {
			case 0:
				this.lines = new String[]{"赵云：不行，嫂子走了", "，我要给老大打个电话", "赵云：12300000000。", "嘟。。。嘟。。。赚钱", "了赚钱了我都不知道怎", "么去花（天津味）。", "刘备：喂，云云啊，你", "知不知道这是长途加漫", "游，接电话很贵的", "", "赵云：“。。。”老大", "，嫂子带着孩子跑了！", "刘备：跑了？跟哪个小", "白脸跑了？有我英俊没", "赵云：她是回娘家参加", "赌神大赛了，你也知道", "那不在咱们的管辖范围", "内，万一发生点意外怎", "么办？", "", "刘备：这个婆娘赌瘾又", "犯了，实在不行就让她", "回去吧，但把孩子给截", "下来，我可不想他成为", "第九代传人，我通知下", "小飞子，让他去支援你", "赵云：收到！", ""};
				this.lineStyles = new int[]{0, 0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 0};
				return;
			case 1:
				this.lines = new String[]{"赵云：大嫂，大哥发话", "了，让你回去。", "孙尚香：就不，我一出", "生就是为了要成为赌神", "，人生有几个十年？不", "让我参加这场赌神大赛", "，还不如让我死了算了", "", "赵云：等以后老大统一", "了南方，到时直接封您", "做环宇乾坤，六界通吃", "，八面生风，十分满意", "的赌神之神。", "", "孙尚香：说的轻巧，如", "果现在让你出家当和尚", "你干么？", "", "赵云：我去过，但我没", "过四级，寺里不收", "孙尚香：我意已决，你", "再挡路别怪我不客气了", "赵云：我家老大有交代", "，您走也行，请把公子", "留下。", "", "孙尚香：你说留就留？", "不给，不给，就不给", "有本事你来抢回去？", "", "赵云：好说不行偏要让", "我玩非礼。那在下就不", "客气了！", ""};
				this.lineStyles = new int[]{0, 2, 2, 2, 0, 0, 0, 2, 2, 0, 2, 0, 0, 2, 2, 0, 0};
				return;
			case 2:
				this.lines = new String[]{"张飞：别打了~~观众", "都散场了。", "孙尚香：小样的，怎么", "样？拿我没辙吧。", "赵云：要不是因为你是", "老大的妞，我早就叫你", "张飞：嫂子，别折腾了", "赌钱的时候带着孩子晦", "气，我看你还是把孩子", "留下吧。", "孙尚香：你们合起火来", "欺负我？", "张飞：就是欺负你了怎", "么样？", "孙尚香：得，反正也不", "是我亲身骨肉，破孩子", "留给你们吧。等老娘中", "了头彩回来再好好修理", "你们。", ""};
				this.lineStyles = new int[]{3, 2, 0, 3, 3, 2, 3, 2, 2, 2};
				break;
			}

			return;
		case 7:
			// Dialogue 7 also bounds the zone on the right. With triggerX 100, x from 86 to 399
			// counts as inside.
			if(playerX > this.triggerX - 15 && playerX < this.triggerX + 300 && playerY < this.triggerY + 10 && playerY > this.triggerY - 10) {
				if(this.game.boss.active) {
					this.game.player.eventActive = true;
					this.game.player.eventId = 18;
				}
			} else {
				// Whenever the player is outside the zone, boss.active is switched on. The first
				// call made inside the zone while it is still off fires no event, but a later call
				// inside the zone does.
				this.game.boss.active = true;
			}

			// The text depends only on syrupBought; both scripts return at once, so nothing below
			// this case runs for dialogue 7.
			if(!this.game.player.syrupBought) {
				this.lines = new String[]{"赵云：咋么又是你？", "", "老伯：又见面了,小心", "我儿子来收拾你！", "赵云：老伯别急，您儿", "子是米国的那个x桶？", "老伯：你怕了吧？", "", "赵云：那您是那x桶他", "爹？您也是米国来的难", "民？", "", "老伯：什么叫难民？我", "是代表米国那嘎的来投", "资的~", "", "赵云：很好，很好，欢", "迎，欢迎。您看我能帮", "您做点什么吗？", "", "老伯：你忙你的吧，我", "在这嘎的过得挺好。有", "空叫那个手攥鸡毛的大", "兄弟一起过来整两盅。", "赵云：这事好说~这是", "我帮您，那您也为我做", "点事吧。我们老大病了", "现在想要你送两瓶阿莫", "西林糖浆表表爱心。您", "看咱们你来我往君子之", "交是不是应该让我拿", "两瓶糖浆走。", "老伯：那玩意是花钱买", "来的哈，所以呢，你要", "是想要你就花钱买走它", "", "赵云：有没有不花钱的", "方法？", "老伯：从逻辑学的角度", "上看，没有。"};
				this.lineStyles = new int[]{0, -1, 0, -1, 0, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, -1, -1, 0, -1};
				return;
			} else {
				this.lines = new String[]{"老伯：快来买救世神药", "呀~多买点吧回家熬粥", "也挺好的", ""};
				this.lineStyles = new int[]{-1, -1};
				return;
			}
		case 8:
			// The zone matches dialogue 3, but no event fires once the board's guanyuDone is set.
			if(playerX > this.triggerX - 15 && playerY < this.triggerY + 10 && playerY > this.triggerY - 10 && this.game.boss.active && !this.game.board.guanyuDone) {
				this.game.player.eventActive = true;
				this.game.player.eventId = 18;
			}

			// battleBranch values other than 0 and 1 keep the previous arrays.
			switch(this.battleBranch) {
			case 0:
				this.lines = new String[]{"赵云：地瓜！地瓜！这", "是土豆！我方伤亡惨重", "！你方损失如何？！", "", "地瓜：土豆！土豆！这", "是地瓜！我军已全部阵", "亡！这是录音，不用回", "复！！", "赵云：......我靠！", "有没有搞错！不行，为", "了年终奖金，我要坚持", "下去！"};
				this.lineStyles = new int[]{0, 0, -1, -1, 0, 0};
				return;
			case 1:
				this.lines = new String[]{"曹丕：听说有人砸我家", "场子？真是反了。我亲", "自在这坐镇还容得你等", "小白脸在这撒野？", "赵云：曹的儿子你全家", "好吗？", "曹丕：靠，去年流行的", "这个你没完了吧。", "赵云：我只是回忆起往", "事有些感慨，想当年你", "爸爸都视我为偶像。哎", "物是人非呀", "曹丕：一把年纪了还老", "黄瓜涂绿漆，我到要叫", "你看看什么是青春偶像", "", "赵云：你个脑残体快快", "把赌场交出来，我饶你", "一条狗命。", "", "曹丕：今天我要把你打", "成糖伴西红柿！！！"};
				// This case ends the switch without a break, which is harmless because it is the
				// last one.
				this.lineStyles = new int[]{1, 1, 0, 1, 0, 0, 1, 1, 0, 0, 1};
			}
		}

	}
}
