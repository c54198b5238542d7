import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable{

	public boolean musicOn;//音乐开关
	public Player player;
	public static int currentState;
	public static boolean staticFlag;
	public int levelIndex;
	public int counter;
	public int position;
	public int expStep;
	public Image[] images;
	public Image mainImage;
	public Image backgroundImage2;
	public Image overlayImage;
	public Image frameImage;
	public int[] expTable;//升级经验表
	public String[] skillOwnerNames;
	public String[][] skillTexts;
	public short[][] itemValues;
	public String[][] itemTexts;
	public short[][] enemyStats;
	private int internalValue;

	public void loadMusic() {
		try {
			// Any failure is swallowed and player can stay null. playMusic and stopMusic rely on
			// their own catch blocks to absorb the resulting exception.
			player = Manager.createPlayer(openResource(getClass(), "/0.mid"), "audio/midi");
			// Realizing and prefetching here moves the resource and decoder setup out of
			// playMusic, so start() is quicker when it is called.
			player.realize();
			player.prefetch();
			// MMAPI rejects setLoopCount once a player is started, so it has to be set here rather
			// than in playMusic; -1 loops the tune without end.
			player.setLoopCount(-1);
		} catch (Exception e) {
		}

	}

	public void playMusic() {
		// Music plays only while the switch is on. Turning the switch on through toggleMusic does
		// not start playback, so a later playMusic call is still needed.
		if (musicOn) {
			try {
				player.start();
			} catch (Exception e) {
			}
		}
	}

	public void stopMusic() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}

	private void toggleMusic() {
		musicOn = !musicOn;
		// Only the off direction acts at once.
		if (!musicOn)
			stopMusic();
	}

	public void loadBackground() {
		try {
			// The image is loaded once and then reused. If loading fails the field stays null, so
			// the next call tries again.
			if (backgroundImage2 == null) {
				backgroundImage2 = Image.createImage("/back.png");
			}
		} catch (Exception e) {
			System.out.println("back加载1次");
		}
	}

	public void refresh() {
	}

	// 初始化技能、物品、怪物属性与升级经验表
	public void initGameData() {
		skillOwnerNames[0] = "萧岚";
		// Each skill row alternates a level name at an even index with its description at the next
		// odd index, for three levels.
		skillTexts[0][0] = "无极烈焰一级";
		skillTexts[0][1] = "具有一定的杀伤力";
		skillTexts[0][2] = "无极烈焰二级";
		skillTexts[0][3] = "能给敌人造成重创";
		skillTexts[0][4] = "无极烈焰三级";
		skillTexts[0][5] = "很耗精力";
		skillOwnerNames[1] = "卡希斯";
		skillTexts[1][0] = "行王拳初级";
		skillTexts[1][1] = "将相帝王入门之拳";
		skillTexts[1][2] = "行王拳中级";
		skillTexts[1][3] = "能给敌人造成重创";
		skillTexts[1][4] = "行王拳高级";
		skillTexts[1][5] = "很耗精力";
		skillOwnerNames[2] = "卡希斯";
		skillTexts[2][0] = "指禅功初级";
		skillTexts[2][1] = "以指之威力制敌";
		skillTexts[2][2] = "指禅功中级";
		skillTexts[2][3] = "能给敌人造成重创";
		skillTexts[2][4] = "指禅功高级";
		skillTexts[2][5] = "很耗精力";

		// 物品名称、说明与数值
		itemTexts[0][0] = "香草";
		// Only column 1 of itemValues is written. Rows 35 and above get text but no value.
		itemTexts[0][1] = "体力+20";
		itemValues[0][1] = 40;
		itemTexts[1][0] = "百兽灵丸";
		itemTexts[1][1] = "体力+40";
		itemValues[1][1] = 40;
		itemTexts[2][0] = "九龙散";
		itemTexts[2][1] = "体力+99";
		itemValues[2][1] = 99;
		itemTexts[3][0] = "无常丹";
		itemTexts[3][1] = "精力+20";
		itemValues[3][1] = 20;
		itemTexts[4][0] = "摄妖香";
		itemTexts[4][1] = "精力+50";
		itemValues[4][1] = 50;
		itemTexts[6][0] = "千年血参";
		itemTexts[6][1] = "体力上限+4";
		itemValues[6][1] = 4;
		itemTexts[7][0] = "龙之心屑";
		itemTexts[7][1] = "精力上限+4";
		itemValues[7][1] = 4;
		itemTexts[8][0] = "修罗玉";
		itemTexts[8][1] = "攻击力+2";
		itemValues[8][1] = 2;
		itemTexts[9][0] = "双面佳人";
		itemTexts[9][1] = "防御力+2";
		itemValues[9][1] = 2;
		itemTexts[10][0] = "仙鹿茸";
		itemTexts[10][1] = "敏捷+2";
		itemValues[10][1] = 2;
		itemTexts[11][0] = "玫瑰仙叶";
		itemTexts[11][1] = "道术+2";
		itemValues[11][1] = 2;
		itemTexts[12][0] = "羽毛剑";
		itemTexts[12][1] = "攻击力1";
		itemValues[12][1] = 1;
		itemTexts[13][0] = "化骨剑";
		itemTexts[13][1] = "攻击力1";
		itemValues[13][1] = 1;
		itemTexts[14][0] = "龙剑";
		itemTexts[14][1] = "攻击力15";
		itemValues[14][1] = 15;
		itemTexts[15][0] = "红云剑";
		itemTexts[15][1] = "攻击力40";
		itemValues[15][1] = 40;
		itemTexts[16][0] = "烈鸟剑";
		itemTexts[16][1] = "攻击力1";
		itemValues[16][1] = 1;
		itemTexts[17][0] = "魔龙剑";
		itemTexts[17][1] = "攻击力20";
		itemValues[17][1] = 20;
		itemTexts[18][0] = "指金剑";
		itemTexts[18][1] = "攻击力50";
		itemValues[18][1] = 50;
		itemTexts[19][0] = "铁甲";
		itemTexts[19][1] = "防御1";
		itemValues[19][1] = 1;
		itemTexts[20][0] = "金玉甲";
		itemTexts[20][1] = "防御5";
		itemValues[20][1] = 5;
		itemTexts[21][0] = "龙鳞甲";
		itemTexts[21][1] = "防御力14";
		itemValues[21][1] = 14;
		itemTexts[22][0] = "奇幻袍";
		itemTexts[22][1] = "防御力35";
		itemValues[22][1] = 35;
		itemTexts[23][0] = "金凤袍";
		itemTexts[23][1] = "防御力48";
		itemValues[23][1] = 48;
		itemTexts[24][0] = "牛皮靴";
		itemTexts[24][1] = "敏捷1";
		itemValues[24][1] = 1;
		itemTexts[25][0] = "猪头靴";
		itemTexts[25][1] = "敏捷6";
		itemValues[25][1] = 6;
		itemTexts[26][0] = "像皮靴";
		itemTexts[26][1] = "敏捷16";
		itemValues[26][1] = 16;
		itemTexts[27][0] = "红云鞋";
		itemTexts[27][1] = "敏捷32";
		itemValues[27][1] = 32;
		itemTexts[35][0] = "金盏草";
		itemTexts[35][1] = "药草";
		itemTexts[36][0] = "井水";
		itemTexts[36][1] = "替师父打的井水";
		itemTexts[37][0] = "大力金刚丸";
		itemTexts[37][1] = "用以修炼九阳神功";
		itemTexts[38][0] = "钥匙";
		itemTexts[38][1] = "救下朱元璋所得";
		itemTexts[39][0] = "信";
		itemTexts[39][1] = "岳飞的信";
		itemTexts[45][0] = "卸载装备";
		itemTexts[45][1] = "";

		// 怪物属性
		enemyStats[3][0] = 3;
		enemyStats[3][1] = 3;
		enemyStats[3][2] = 1;
		enemyStats[3][3] = 2;
		enemyStats[3][4] = 1;
		enemyStats[3][5] = 11;
		enemyStats[3][6] = 20;
		enemyStats[3][7] = 0;
		enemyStats[3][8] = 400;
		enemyStats[3][9] = 1;
		enemyStats[3][10] = 120;
		enemyStats[4][0] = 5;
		enemyStats[4][1] = 7;
		enemyStats[4][2] = 2;
		enemyStats[4][3] = 1;
		enemyStats[4][4] = 2;
		enemyStats[4][5] = 11;
		enemyStats[4][6] = 20;
		enemyStats[4][7] = 0;
		enemyStats[4][8] = 400;
		enemyStats[4][9] = 1;
		enemyStats[4][10] = 120;
		enemyStats[5][0] = 7;
		enemyStats[5][1] = 8;
		enemyStats[5][2] = 8;
		enemyStats[5][3] = 8;
		enemyStats[5][4] = 3;
		enemyStats[5][5] = 3;
		enemyStats[5][6] = 250;
		enemyStats[5][7] = 0;
		enemyStats[5][8] = 350;
		enemyStats[5][9] = 2;
		enemyStats[5][10] = 120;
		enemyStats[6][0] = 70;
		enemyStats[6][1] = 15;
		enemyStats[6][2] = 36;
		enemyStats[6][3] = 33;
		enemyStats[6][4] = 4;
		enemyStats[6][5] = 6;
		enemyStats[6][6] = 15;
		enemyStats[6][7] = 3;
		enemyStats[6][8] = 400;
		enemyStats[6][9] = 2;
		enemyStats[6][10] = 124;
		enemyStats[7][0] = 7;
		enemyStats[7][1] = 8;
		enemyStats[7][2] = 8;
		enemyStats[7][3] = 8;
		enemyStats[7][4] = 3;
		enemyStats[7][5] = 3;
		enemyStats[7][6] = 250;
		enemyStats[7][7] = 0;
		enemyStats[7][8] = 350;
		enemyStats[7][9] = 2;
		enemyStats[7][10] = 120;
		enemyStats[8][0] = 7;
		enemyStats[8][1] = 9;
		enemyStats[8][2] = 8;
		enemyStats[8][3] = 8;
		enemyStats[8][4] = 3;
		enemyStats[8][5] = 3;
		enemyStats[8][6] = 250;
		enemyStats[8][7] = 0;
		enemyStats[8][8] = 350;
		enemyStats[8][9] = 2;
		enemyStats[8][10] = 120;
		enemyStats[9][0] = 8;
		enemyStats[9][1] = 9;
		enemyStats[9][2] = 8;
		enemyStats[9][3] = 8;
		enemyStats[9][4] = 3;
		enemyStats[9][5] = 3;
		enemyStats[9][6] = 250;
		enemyStats[9][7] = 0;
		enemyStats[9][8] = 350;
		enemyStats[9][9] = 2;
		enemyStats[9][10] = 120;
		enemyStats[10][0] = 60;
		enemyStats[10][1] = 10;
		enemyStats[10][2] = 8;
		enemyStats[10][3] = 8;
		enemyStats[10][4] = 3;
		enemyStats[10][5] = 3;
		enemyStats[10][6] = 250;
		enemyStats[10][7] = 0;
		enemyStats[10][8] = 350;
		enemyStats[10][9] = 2;
		enemyStats[10][10] = 120;
		enemyStats[11][0] = 90;
		enemyStats[11][1] = 20;
		enemyStats[11][2] = 40;
		enemyStats[11][3] = 15;
		enemyStats[11][4] = 10;
		enemyStats[11][5] = 6;
		enemyStats[11][6] = 15;
		enemyStats[11][7] = 3;
		enemyStats[11][8] = 400;
		enemyStats[11][9] = 2;
		enemyStats[11][10] = 124;
		enemyStats[12][0] = 100;
		enemyStats[12][1] = 24;
		enemyStats[12][2] = 40;
		enemyStats[12][3] = 15;
		enemyStats[12][4] = 10;
		enemyStats[12][5] = 6;
		enemyStats[12][6] = 15;
		enemyStats[12][7] = 3;
		enemyStats[12][8] = 400;
		enemyStats[12][9] = 2;
		enemyStats[12][10] = 124;
		enemyStats[13][0] = 90;
		enemyStats[13][1] = 55;
		enemyStats[13][2] = 42;
		enemyStats[13][3] = 38;
		enemyStats[13][4] = 10;
		enemyStats[13][7] = 3;
		enemyStats[13][8] = 400;
		enemyStats[13][5] = 10;
		enemyStats[13][6] = 15;
		enemyStats[13][9] = 4;
		enemyStats[13][10] = 100;
		enemyStats[14][0] = 100;
		enemyStats[14][1] = 66;
		enemyStats[14][2] = 50;
		enemyStats[14][3] = 45;
		enemyStats[14][4] = 11;
		enemyStats[14][5] = 18;
		enemyStats[14][6] = 20;
		enemyStats[14][7] = 2;
		enemyStats[14][8] = 400;
		enemyStats[14][9] = 5;
		enemyStats[14][10] = 100;
		enemyStats[15][0] = 120;
		enemyStats[15][1] = 78;
		enemyStats[15][2] = 55;
		enemyStats[15][3] = 48;
		enemyStats[15][4] = 12;
		enemyStats[15][5] = 18;
		enemyStats[15][7] = 38;
		enemyStats[15][8] = 500;
		enemyStats[15][5] = 12;
		enemyStats[15][6] = 15;
		enemyStats[15][9] = 5;
		enemyStats[15][10] = 100;
		enemyStats[16][0] = 130;
		enemyStats[16][1] = 88;
		enemyStats[16][2] = 66;
		enemyStats[16][3] = 55;
		enemyStats[16][4] = 13;
		enemyStats[16][5] = 39;
		enemyStats[16][6] = 250;
		enemyStats[16][7] = 4;
		enemyStats[16][8] = 300;
		enemyStats[16][9] = 6;
		enemyStats[16][10] = 100;
		enemyStats[17][0] = 150;
		enemyStats[17][1] = 98;
		enemyStats[17][2] = 72;
		enemyStats[17][3] = 58;
		enemyStats[17][4] = 14;
		enemyStats[17][5] = 3;
		enemyStats[17][6] = 300;
		enemyStats[17][7] = 5;
		enemyStats[17][8] = 400;
		enemyStats[17][9] = 6;
		enemyStats[17][10] = 100;
		enemyStats[18][0] = 180;
		enemyStats[18][1] = 106;
		enemyStats[18][2] = 76;
		enemyStats[18][3] = 62;
		enemyStats[18][4] = 15;
		enemyStats[18][5] = 3;
		enemyStats[18][6] = 350;
		enemyStats[18][7] = 11;
		enemyStats[18][8] = 15;
		enemyStats[18][9] = 7;
		enemyStats[18][10] = 100;
		enemyStats[19][0] = 200;
		enemyStats[19][1] = 110;
		enemyStats[19][2] = 80;
		enemyStats[19][3] = 70;
		enemyStats[19][4] = 16;
		enemyStats[19][5] = 3;
		enemyStats[19][6] = 400;
		enemyStats[19][7] = 4;
		enemyStats[19][8] = 400;
		enemyStats[19][9] = 7;
		enemyStats[19][10] = 100;
		enemyStats[20][0] = 210;
		enemyStats[20][1] = 135;
		enemyStats[20][2] = 95;
		enemyStats[20][3] = 79;
		enemyStats[20][4] = 17;
		enemyStats[20][5] = 24;
		enemyStats[20][6] = 30;
		enemyStats[20][7] = 3;
		enemyStats[20][8] = 400;
		enemyStats[20][9] = 8;
		enemyStats[20][10] = 100;
		enemyStats[21][0] = 220;
		enemyStats[21][1] = 155;
		enemyStats[21][2] = 108;
		enemyStats[21][3] = 89;
		enemyStats[21][4] = 18;
		enemyStats[21][5] = 3;
		enemyStats[21][6] = 400;
		enemyStats[21][7] = 5;
		enemyStats[21][8] = 200;
		enemyStats[21][9] = 10;
		enemyStats[21][10] = 100;
		enemyStats[22][0] = 250;
		enemyStats[22][1] = 188;
		enemyStats[22][2] = 138;
		enemyStats[22][3] = 100;
		enemyStats[22][4] = 20;
		enemyStats[22][5] = 23;
		enemyStats[22][6] = 40;
		enemyStats[22][7] = 3;
		enemyStats[22][8] = 300;
		enemyStats[22][9] = 12;
		enemyStats[22][10] = 100;
		enemyStats[23][0] = 1500;
		enemyStats[23][1] = 220;
		enemyStats[23][2] = 150;
		enemyStats[23][3] = 120;
		enemyStats[23][4] = 30;
		enemyStats[23][5] = 3;
		enemyStats[23][6] = 100;
		enemyStats[23][7] = 5;
		enemyStats[23][8] = 800;
		enemyStats[23][9] = 10;
		enemyStats[23][10] = 100;
		enemyStats[24][0] = 9999;
		enemyStats[24][1] = 350;
		enemyStats[24][2] = 200;
		enemyStats[24][3] = 130;
		enemyStats[24][4] = 1000;
		enemyStats[24][5] = 0;
		enemyStats[24][6] = 0;
		enemyStats[24][7] = 0;
		enemyStats[24][8] = 0;
		enemyStats[24][9] = 15;
		enemyStats[24][10] = 100;

		// 升级经验表：每级的增量比上一级多约两成
		expTable[0] = 16;
		// expTable must hold at least 50 entries. This method leaves levelIndex at 50 and expStep
		// at the last step, so both must be reset before they are used for anything else.
		expStep = expTable[0];
		levelIndex = 1;
		while (levelIndex < 50) {
			// Integer division truncates, so each step grows by a little under a fifth: 16 → 19
			// (16*2/10 = 3), then 22, then 26, giving expTable 16, 35, 57, 83. Multiplying before
			// dividing keeps the small early gains from rounding to zero.
			expStep += expStep * 2 / 10;
			expTable[levelIndex] = expTable[levelIndex - 1] + expStep;
			levelIndex++;
		}
	}
}
