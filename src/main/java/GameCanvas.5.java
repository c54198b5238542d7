import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable
{
	public boolean musicOn;  	// 音效开关标志
	public Player player;
	public static int screenWidth;					// 显示宽度
	public static int screenHeight;				// 显示高度
	public static int globalOption;
	public static int globalValue;
	public static boolean ready;
	public int index;
	public int col;
	public int count;
	public Image bgImage;
	public Image[] spriteImages;
	public Image heroSprite;
	public Image npcImage;
	public Image heroImage;
	public Image enemyImage;
	public Image[] icons;
	public Image bulletImage;
	public Image attackIcon;
	public Image currentMonster;
	public Image bossImage;
	public Image backImage;
	public Image cloudImage;
	public Image menuLockImage;
	public Image bannerImage;
	public Image backgroundImage2;
	public Image background;
	public Image cursorImage2;
	public Image bannerImage2;
	public Image doorImage;
	public Image barFillAlt;
	public Image barFill;
	public Image numberImage;

	// 当前画面状态,当前状态的子状态
	public int state;
	public int phase;
	public boolean hasOverlay;
	public boolean actionsDisabled;
	public int pendingKey;				// 当前按键值（8888 表示无按键）

	public String controlsHelp;
	public String aboutText;
	public String message;

	public int chapterId;
	public MapEvent[] events;
	public byte effectIndex;						// 事件数组的下标
	public short lives;
	public short maxLives;
	public byte state2;
	public byte difficulty;
	public int[] dataTable;
	public int lineHeight;
	public int charWidth;
	public long lastFrameTime;
	public long bestTime2;
	public boolean fastMode;
	public boolean savedMusic;
	public int mouseX;
	public int mouseY;
	public int savedKey;
	public int loadStage;
	public int eventTimer;
	public Image dialogBack;
	public Image cursorImage3;
	public Image arrowImage;
	public Image helpImage;
	public long logoStartTime;
	public byte menuCursor;
	public String[] helpTexts;
	public Image backdrop;
	public Image cursorImage;
	public int menuSelection;
	public byte exitFlag;
	public byte nextState;
	public String[] chapterNames;
	public short selectedIndex;
	public Image backgroundImage;
	public Image dialogBackground;
	public boolean hasFocus;				// 应用获得焦点标志

	private int cacheSize;
	private long endTime;
	private static long baseSeed;
	private byte defaultLevel = 2;
	private int bufferPos;
	private int bufferLength;
	private int bufferMark;
	private static int activeCount;

	public void run()
	{
		// Two modes share this thread. While activeCount is below 1, it runs only a paced
		// countdown loop, hands over to verifyAndStart and ends. Otherwise it runs the game loop.
		if (activeCount < 1)
		{
			while (baseSeed < endTime)
			{
				if (isShown())
				{
					long start = System.currentTimeMillis();

					onIdle();
					repaint();
					serviceRepaints();

					int delta =  (int)(System.currentTimeMillis() - start);
					if (delta < cacheSize)
					{
						try
						{
							Thread.sleep(cacheSize - delta);
						}
						catch (Exception e)
						{
						}

						// baseSeed advances one cacheSize per shown frame, whether or not the
						// frame finished early. The loop therefore ends after (endTime - baseSeed)
						// / cacheSize shown frames, and it does not advance while the canvas is
						// hidden.
						baseSeed += cacheSize;
					}
					else
					{
						baseSeed += cacheSize;
					}
				}
			}

			incrementActive();
			try
			{
				verifyAndStart();
			}
			catch (Exception e)
			{
			}

			return;
		}

		initData();
		state = 0;
		phase = 0;
		while (ready)
		{
			try
			{
				refreshScreen();
				// The target frame period is 139 ms. A frame that took 100 ms sleeps 39 ms, and
				// one that overran still sleeps 20 ms.
				bestTime2 = (long) 139 - (System.currentTimeMillis() - lastFrameTime);

				if (bestTime2 <= 0)
					bestTime2 = 20;
				// fastMode ignores the frame time and always sleeps 80 ms.
				if (fastMode)
				{
					Thread.sleep(80);
				}
				else
				{
					Thread.sleep(bestTime2);
				}
				// 更新起始时刻
				lastFrameTime = System.currentTimeMillis();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (GameMidlet.instance != null)
			GameMidlet.instance.destroyApp(true);
	}


	protected void hideNotify()
	{
		// While activeCount is 1, a hide only bumps the count and returns, so this one hide does
		// not pause.
		if (activeCount == 1)
		{
			activeCount++;
			return;
		}

		// State is saved only when not already paused, so a second hide keeps the screen to return
		// to instead of overwriting it with 6.
		if (state != 6)
		{
			savedMusic = musicOn;
			if (musicOn)
				toggleMusic();
			// mouseX and mouseY hold the paused state and phase, and drawPaused restores them.
			mouseX = state;
			mouseY = phase;
			state = 6;
		}
		hasFocus = false;
		pendingKey = 8888;
	}

	protected void showNotify()
	{
	}

	private void refreshScreen()
	{
		repaint();
		serviceRepaints();
	}

	private void renderState(Graphics g)
	{
		applyFont(g);

		// While a dialog is up, the key is hidden from the screen below and restored only for
		// processKey, so only the dialog reacts to it.
		if (actionsDisabled)
		{
			savedKey = pendingKey;
			pendingKey = 8888;
		}

		switch (state)
		{
		case 0:
			stopMusic();
			drawLogo(g);

			break;
		case 1:
			playMusic();
			drawTitle(g);
			break;
		case 2:
			playMusic();
			drawChapter(g);

			break;
		case 3:
			playMusic();
			renderPhase(g);
			break;
		case 4:
			playMusic();
			drawConfirm(g);
			break;
		case 5:
			playMusic();
			drawLoading(g);
			break;
		case 6:
			playMusic();
			drawPaused(g);
			break;
		}

		if (hasOverlay)
			events[effectIndex].draw(this, g);

		if (actionsDisabled)
		{
			if (savedKey != 8888)
				pendingKey = savedKey;
			processKey();
			paintDialog(g);
			savedKey = 8888;
		}
	}

	// 画暂停界面
	public void drawPaused(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setColor(0xffffff);
		g.drawString("游戏暂停", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER
				| Graphics.TOP);

		g
				.drawString("按任意键继续游戏", screenWidth >> 1, (screenHeight >> 1) + 30,
						Graphics.HCENTER | Graphics.TOP);
		// Music comes back as it was before the pause, because hideNotify stored it in savedMusic.
		musicOn = savedMusic;
		playMusic();
		if (hasFocus)
		{
			hasFocus = false;
			// Clear the key that resumed the game so the restored screen does not act on it.
			pendingKey = 8888;
			state = mouseX;
			phase = mouseY;
		}
	}

	// 画读取时的界面
	public void drawLoading(Graphics g)
	{
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		g.drawString("加载中", screenWidth >> 1, screenHeight >> 1,
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffffff);
		g.fillRect(0, screenHeight / 2 + 30, screenWidth, 1);
		// Progress bar: the white line is overdrawn in black up to screenWidth * eventTimer / 5.
		// With width 240 and eventTimer 2 that is 96 px.
		g.setClip(0, screenHeight / 2 + 30, screenWidth * eventTimer
				/ 5, 1);
		g.setColor(0x000000);
		g.fillRect(0, screenHeight / 2 + 30, screenWidth, 1);
		g.setClip(0, 0, screenWidth, screenHeight);

		if (hasFocus)
		{
			// hasFocus is cleared before loading. If an image fails, the exception is swallowed,
			// eventTimer stays below 5, state stays 5, and the stage is not run again until
			// hasFocus is set.
			try
			{
				switch (loadStage)
				{
				// Each stage frees the previous screen's images and runs System.gc before loading,
				// so the old and new sets are not held in memory together. Every stage calls
				// advanceLoad exactly five times, and the state changes only when eventTimer
				// reaches 5, so eventTimer must be 0 when a stage starts.
				case 1:
					hasFocus = false;
					pendingKey = 8888;
					backgroundImage = null;
					bgImage = null;
					dialogBack = null;
					cursorImage3 = null;
					arrowImage = null;
					helpImage = null;
					backgroundImage2 = null;
					doorImage = null;
					dialogBackground = null;

					bulletImage = null;
					for (col = 1; col < 19; col++)
						icons[col] = null;
					npcImage = null;
					heroSprite = null;
					System.gc();

					advanceLoad();

					dialogBackground = Image.createImage("/speak.png");

					enemyImage = Image.createImage("/title.png");
					advanceLoad();


					backdrop= Image.createImage("/select1.png");
					advanceLoad();

					backgroundImage2 = Image.createImage("/back.png");
					advanceLoad();

					advanceLoad();

					if (eventTimer == 5) // 当执行完所有的资源加载步骤后
					{
						state = 1;
						phase = 0;

						//主菜单当前列表项
						menuCursor = 0;
					}
					break;

				case 2:
					hasFocus = false;
					pendingKey = 8888;
					enemyImage = null;
					backdrop = null;
					backgroundImage2 = null;
					attackIcon = null;
					
					currentMonster = null;
					
					bossImage = null;
					barFillAlt = null;
					barFill = null;
					index = 0;
					while (index < 6)
					{
						spriteImages[index] = null;
						index++;
					}
					backgroundImage = null;
					backImage = null;
					bannerImage = null;
					doorImage = null;
					cursorImage = null;
					numberImage = null;

					bannerImage2 = null;
					cursorImage2 = null;
					background = null;
					menuLockImage = null;
					cloudImage = null;
					System.gc();

					backgroundImage2 = Image.createImage("/back.png");
					advanceLoad();

					doorImage = Image.createImage("/head1.png");

					// 对话框
					if (dialogBackground == null)
					{
						// Stage 1 may already have loaded it.
						dialogBackground = Image.createImage("/speak.png");
					}

					bulletImage = Image.createImage("/sword.png");
					advanceLoad();

					icons[0] = null;
					// icons[0] is left null, and slots 1 to 18 come from /1.png to /18.png.
					for (col = 1; col < 19; col++)
					{
						icons[col] = Image.createImage("/" + col + ".png");
					}

					npcImage = Image.createImage("/NPC.png");

					heroSprite = Image.createImage("/role.png");
					advanceLoad();

					advanceLoad();
					advanceLoad();

					if (eventTimer == 5) // 当执行完所有的资源加载步骤后
					{
						state = 2;

					}
					break;

				case 3:
					hasFocus = false;
					pendingKey = 8888;

					backgroundImage2 = null;
					doorImage = null;

					bulletImage = null;
					for (col = 1; col < 19; col++)
					{
						icons[col] = null;
					}

					npcImage = null;
					heroSprite = null;
					System.gc();

					advanceLoad();

					attackIcon = Image.createImage("/m1.png");
					// currentMonster and bossImage start as the same image as attackIcon, and
					// cloudImage below shares dialogBackground.
					currentMonster = attackIcon;
					
					bossImage = attackIcon;
		
					barFillAlt = Image.createImage("/mp.png");
					barFill = Image.createImage("/hp.png");
					advanceLoad();
					
					for (index = 0; index < 6; index++)
					{
						spriteImages[index] = Image.createImage("/f" + index + ".png");
					}

					backImage = Image.createImage("/magicResult.png");

					doorImage = Image.createImage("/head1.png");

					cursorImage = Image.createImage("/in.png");

					numberImage = Image.createImage("/numx.png");

					bannerImage2 = Image.createImage("/bar.png");

					cursorImage2 = Image.createImage("/ff.png");

					background = Image.createImage("/form.png");

					menuLockImage = Image.createImage("/menu_lock.png");

					cloudImage = dialogBackground;

				
					advanceLoad();
					advanceLoad();

					// Chapters 1 to 13 use fight image set 1, and chapters 14 and 15 use set 2.
					// Any other id loads none.
					switch (chapterId)
					{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
						loadFightImage(1);
						break;

					case 14:
					case 15:
						loadFightImage(2);
						break;
					}
					advanceLoad();
					// 当执行完所有的资源加载步骤后
					if (eventTimer == 5)
						state = 3;
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				
			}
		}
	}

	// 推进加载进度并重画
	public int advanceLoad()
	{
		// The forced repaint lets the progress bar update between blocking image loads.
		eventTimer++;
		// 重新显示
		repaint();
		serviceRepaints();
		return eventTimer;
	}

	// 确认提示界面
	public void drawConfirm(Graphics g)
	{
		switch (phase)
		{
		case 0:
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, screenHeight);
			if (dialogBack == null)
			{
				try
				{
					dialogBack = Image.createImage("/back.png");

					cursorImage3 = Image.createImage("/can.png");

					arrowImage = Image.createImage("/yes.png");

					helpImage = Image.createImage("/no.png");
				}
				catch (Exception e)
				{
				}
			}

			g.drawImage(dialogBack, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER
					| Graphics.VCENTER);

			g.drawImage(cursorImage3, screenWidth >> 1, screenHeight >> 1,
					Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(arrowImage, 3, screenHeight - 10, Graphics.LEFT
 	                      | Graphics.BOTTOM);

			g.drawImage(helpImage, screenWidth - 3, screenHeight
					- 10, Graphics.RIGHT | Graphics.BOTTOM);

			switch (pendingKey)
			{
			// -7 starts with music off and -6 with music on. Both go to loading stage 1 with the
			// progress reset.
			case -7:

				if (musicOn)
				{
					toggleMusic();
				}
				musicOn = false;


				state = 5;
				loadStage = 1;
				eventTimer = 0;

				pendingKey = 8888;
				return;

			case -6:
				musicOn = true;
				playMusic();


				state = 5;
				loadStage = 1;
				eventTimer = 0;

				pendingKey = 8888;
				return;
			}
			break;
		}
	}

	/********************************** LOGO画面 *******************************************/	
	private void drawLogo(Graphics g)
	{
		// phase is post-incremented, so each frame runs the next step: logo1, then logo2, then the
		// switch to state 4.
		switch (phase++)
		{
		case 0:
			try
			{
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				heroImage = Image.createImage("/logo1.png");
				// Subtraction binds tighter than >>, so this is (screenWidth - width) / 2. A width
				// of 240 and an image of 100 give 70.
				g.drawImage(heroImage, screenWidth - heroImage.getWidth() >> 1,
						screenHeight - heroImage.getHeight() >> 1, Graphics.LEFT
								| Graphics.TOP);

				logoStartTime = now();
			}
			catch (Exception e)
			{
			}
			break;
		case 1:
			try
			{
				heroImage = null;
				try
				{
					// Each logo stays at least 1500 ms. If 400 ms have passed since it was drawn,
					// this sleeps 1100 ms.
					if (1500 - (now() - logoStartTime) > 0)
					{
						Thread.sleep(1500 - (now() - logoStartTime));
					}
				}
				catch (Exception e)
				{
				}

				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);

				heroImage = Image.createImage("/logo2.png");
				g.drawImage(heroImage, screenWidth - heroImage.getWidth() >> 1,
						screenHeight - heroImage.getHeight() >> 1, Graphics.LEFT
								| Graphics.TOP);

				logoStartTime = now();

				System.gc();

			}
			catch (Exception e)
			{
			}
			break;
		case 2:
			try
			{
				heroImage = null;
				System.gc();

				state = 4;
				phase = 0;

				if (1500 - (now() - logoStartTime) > 0)
				{
					Thread.sleep(1500 - (now() - logoStartTime));
				}
			}
			catch (Exception e)
			{
			}
			break;
		}
	}

	private void drawTitle(Graphics g)
	{
		
		switch (phase)
		{
		case 0:
			// 裁减区域为全屏
			g.setClip(0, 0, screenWidth, screenHeight);
			// 重画背景
			g.setColor(0xffffff);
			g.fillRect(0, 0,  screenWidth, screenHeight);

			g.drawImage(enemyImage, 0, 0, g.TOP | g.LEFT);
		
			int startY = 88;
	
			// 在当前菜单项上画选择框
			for (index = 0; index < 6; index++)
			{
				// Only cursor positions 0 to 5 get a highlight, while the wrap below uses
				// helpTexts.length.
				if (index == menuCursor)
				{
					g.drawImage(backdrop, 130, 50 + 25 * index, g.TOP
							| g.LEFT);					
				}
			}

			g.setClip(0, 0, screenWidth, screenHeight);
			
			
			switch (pendingKey)
			{
			case -6:
			// 53 is Canvas.KEY_NUM5.
			case 53:
				// Cursor 0 to 5 maps to phases 1 to 6: story text then a new game, loadProgress,
				// controls, about, music toggle, exit.
				if (menuCursor == 4)
					toggleMusic();
				// 进入所选菜单项
				phase = menuCursor + 1;
				pendingKey = 8888;
				return;

			case -2:
				if (menuCursor < helpTexts.length - 1)
					menuCursor++;
				else
					menuCursor = 0;
				pendingKey = 8888;
				return;
			case -1:
				if (menuCursor > 0)
					menuCursor--;
				else
					menuCursor = (byte) (helpTexts.length - 1);
				pendingKey = 8888;
				return;

			}
			break;
		case 1:
			phase = 7;
			break;
		case 2:
			// phase returns to the menu only when loadProgress returns 0.
			if (loadProgress() == 0)
				phase = 0;
			break;
		case 3:
			loadBackground();
			if (drawTextPage(g, controlsHelp) != 0)
			{
				tick();
				phase = 0;
			}
			break;
		case 4:
			loadBackground();
			if (drawTextPage(g, aboutText) != 0)
			{
				tick();
				phase = 0;
			}
			break;
		case 5:
			phase = 0;
			break;
		case 6:
			toggleMusic();
			ready = false;
			break;
		case 7:
			loadBackground();
			if (drawTextPage(g, message) != 0)
			{
				tick();
				initTables();
				lives = 6;
				maxLives = 8;
				loadMap(1);
				difficulty = 1;
			}
			break;
		}
	}

	public byte drawTextPage(Graphics g, String aboutText)
	{		
	
		String spChar = aboutText;

		// 裁减区域为全屏
		g.setClip(0, 0, screenWidth, screenHeight);
		// 重画背景
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.drawImage(backgroundImage2, 0, 0, g.TOP | g.LEFT);

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x000000);
		// lineHeight must be nonzero. For example, screenHeight 320 and lineHeight 20 give 14
		// lines a page, so 30 lines make 3 pages.
		int lineNum = (screenHeight - 40) / lineHeight;
		int outx = 12;
		int outy = 12;
		
		int x1 = 0;
		int x2 = 0;
		int row = 0;

		// 末尾补换行，使最后一行也能被截取
		spChar += '\n';

		Vector tem = new Vector();
		for (int s = 0; s < spChar.length(); s++)
		{
			x1 += Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM).charWidth(spChar.charAt(s));
			// A line breaks at a newline or once its width reaches screenWidth - 36. On a width
			// break the current character starts the next line, and on a newline it is dropped.
			if (x1 >= screenWidth - 3 * outx || spChar.charAt(s) == '\n')
			{
				tem.addElement(spChar.substring(x2, s));
				x2 = s;
				if (spChar.charAt(s) == '\n')
					x2++;
				x1 = 0;
			}
		}

		String[] lines = new String[tem.size()];
		
		for (int h = 0; h < tem.size(); h++)
		{
			lines[h] = (String) tem.elementAt(h);
		}
		
		for (int h = 0; h < lines.length; h++)
		{
			// menuSelection is the page index, and only rows on that page are drawn.
			if (row < (menuSelection + 1) * lineNum
					&& row >= menuSelection * lineNum)
			{
				g.drawString(lines[h], outx,
						outy + (row % lineNum) * lineHeight,
						0);
			}
			row++;
			
		}
		switch (pendingKey)
		{
		case -7:
			pendingKey = 8888;
			menuSelection = 0;
			// Only -7 leaves the page. It returns 1 and resets the page to 0 for the next text,
			// and every other result is 0.
			return 1;
		case -6:
		case -5:
		case -2:
		case 53:
			if (menuSelection < (lines.length % lineNum == 0 ? lines.length
					/ lineNum
					: lines.length / lineNum + 1) - 1)
				menuSelection++;
			break;
		case -1:
			if (menuSelection > 0)
				menuSelection--;
			break;
		}
		
		// Any key not handled above is dropped.
		pendingKey = 8888;
	
		// This is a reference comparison: only the message string itself gets "跳过", and other
		// texts get "返回". "翻页" is shown only when there is more than one page.
		if (aboutText == message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) > 1)
		{
			drawButtons(g, "翻页","跳过");
		}
		
		if (aboutText != message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) > 1)
		{
			drawButtons(g, "翻页","返回");
		}
		
		if (aboutText == message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) == 1)
		{
			drawButtons(g, "","跳过");
		}
		
		if (aboutText != message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) == 1)
		{
			drawButtons(g, "","返回");
		}
		
		return 0;
	}
	
	// 显示软键信息（翻页、跳过或返回）
	public void drawButtons(Graphics g, String leftLabel, String rightLabel)
	{
		g.setColor(0, 0, 0);
		// The left label is skipped when either label is empty.
		if (leftLabel.length() != 0 && rightLabel.length() != 0)
			drawOutlinedString(
					g, 
					leftLabel,
					3, 
					screenHeight - 10, 					
					0xffea70,
					0x9e552e, 
					(Graphics.BASELINE | Graphics.LEFT));
		drawOutlinedString(g, rightLabel, 
				screenWidth- 3, screenHeight
				- 10, 0xffea70, 0x9e552e,(Graphics.BASELINE | Graphics.RIGHT));
	}
	private void drawChapter(Graphics g)
	{
		switch (phase)
		{
		case 0:
			// Keys are read only when no dialog or overlay is up and state2 is 1.
			if (!actionsDisabled && hasOverlay == false)
			{
				updateMovement();
				if (state2 == 1)
				{
					switch (pendingKey)
					{
					case -7:
						phase = 1;
						// exitFlag records which key led on: 1 for -7, 0 for -6.
						exitFlag = 1;
						pendingKey = 8888;
						selectedIndex = 0;
						break;

					case -6:
						
						phase = 2;
						exitFlag = 0;
						
						pendingKey = 8888;
				
						break;
					}
				}
			}

			drawPanel(g);
			break;
		case 1:
			drawCurrentPage(g);
			break;
		case 2:
			drawPanel(g);
			drawMainMenu(g);
			break;

		case 3:
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);

			phase = 4;

			// 准备地图出现动画
			nextState = 0;
			break;

		case 4:
			// The map is loaded only on the first frame of the opening animation.
			if (nextState == 0)
			{
				// 首次加载地图
				loadMap(chapterId);
			}

			drawPanel(g);

			// 裁减区域为全屏
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0x000000);

			// Two black halves slide apart by screenWidth / 20 per frame. At width 240 each moves
			// 12 px, so at nextState 9 they are 108 px out, and the animation ends when nextState
			// reaches 10.
			g.fillRect(0
					- (screenWidth / 20 * nextState), 0, screenWidth>>1,
					screenHeight);
			g.fillRect((screenWidth>>1) + (screenWidth / 20 * nextState),
					0, screenWidth>>1, screenHeight);
			nextState++;

			// 若动画完毕，退出动画
			if (nextState >= 10)
				phase = 0;
			break;
		case 5:
			loadBackground();
			if (drawTextPage(g, controlsHelp) != 0)
			{
				tick();
				phase = 2;
			}
			break;
		}

		// chapterId is 1-based here. The box width grows with the name: 6 characters at charWidth
		// 12 give 92.
		if (phase == 3 || phase == 4)
		{
			// 绘制章节名称
			drawBox(g, (screenWidth >> 1) - 52 - 2, 75, 
					(chapterNames[chapterId - 1]).length() * charWidth + 20, 26, 0x103045,true);
			g.setColor(0xE8DCC0);
			g .drawString(chapterNames[chapterId - 1], (screenWidth >> 1) -52 - 2
					+ 10, 80, 0);
		}
	}
}
