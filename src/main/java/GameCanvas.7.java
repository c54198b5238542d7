import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

    // ================= 游戏结构 =================
    public boolean running;
    public Player player;
    public int state;
    public int phase;
    public int pendingKey;
    public int chapterId;
    public short mapWidth, mapHeight;
    public byte[][] groundTiles, collisionLayer, decorTiles;
    public byte[] keyBuffer;
    public short encounterRate;
    public byte enemyTypeCount;
    public int tilesPerRow;
    public MapEvent[] events;
    public byte effectIndex;
    public int[][] eventTable;
    public byte[][] itemInfo;
    public short gold, difficulty;
    public byte moveOffsetX, dayPhase, animState2, difficulty2, animFrame2;
    public short[][] heroStats;
    public String[] heroNames;
    public String[][] skillNames;
    public short[][] encounterRates;
    public String[][] itemInfo2;
    public short[][] battleTable;
    public int lineHeight;
    public int loadStage;
    public int eventTimer;
    public Image overlayImage;
    public byte exitFlag;
    public int coinCount, comboCount;
    public short cursorCol, bonusPoints, drawX, drawY;
    public int bufferCount, cameraY;
    public short panelX, panelY, ammo, endRow, armor, cursorY;
    public short selectedIndex;
    public byte colorIndex, fontSize, alignMode, heroIndex;
    public byte[] actionOrder;
    public byte[][] actionQueue;
    public byte actionLimit;
    public short[][] enemyParty;
    public byte introStep;
    public int frameCounter;

    // ================= 单例 =================
    public static GameCanvas instance;

    // ================= 全局常量 =================
    public static int screenWidth;
    public static int screenHeight;
    public static int viewCols;
    public static int viewRows;

    // ================= 随机数 =================
    public static Random random;

    // ================= 全局变量 =================
    public int index;                 // 通用索引
    public int col;                   // 列索引
    public int count;
    public int actorIndex;
    public Image bgImage;
    public Image npcImage;
    public Image[] icons;
    public Image cloudImage;
    public Image bannerImage3;
    public Image bannerImage;
    public Image backgroundImage2;
    public Image background;
    public Image bannerImage2;
    public Image doorImage;
    public Image numberImage;

    public void drawItemMenu(Graphics graphics) {
        loadBackground();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        graphics.drawImage(backgroundImage2, 0, 0, 20);
        int top = 5;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (selectedIndex) {
            case 0: {
                graphics.drawImage(doorImage, 30, 5, 20);
                break;
            }
            case 1: {
                graphics.drawImage(icons[3], 14, top + 4, 20);
                break;
            }
            case 2: {
                graphics.drawImage(icons[3], -16, top + 4, 20);
                break;
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int tempY = top + 53;
        graphics.setColor(0xFFFFFF);
        graphics.drawString(heroNames[this.selectedIndex], 79, top + 8, 20);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int rowY = 49 + top;
        int textX = 21;
        this.index = 0;
        while (this.index < 4) {
            // The list numbers owned items 0..11 first and continues with owned items 35..39.
            // Example: with 5 owned regular items, colorIndex 3 and row 2 ask for entry 5, which
            // becomes entry 0 of the 35..39 range.
            this.actorIndex = this.findNthItem(this.colorIndex + this.index, 0, 11);
            if (this.actorIndex < 0) {
                this.actorIndex = this.colorIndex + this.index - this.countItems(0, 11);
                this.actorIndex = this.findNthItem(this.actorIndex, 35, 39);
                if (this.actorIndex < 0) break;
            }
            graphics.setColor(0xFFFFFF);
            if (this.index == this.fontSize) {
                if (this.actorIndex >= 35) {
                    this.drawWrappedText(graphics, "<\u4efb\u52a1\u7269\u54c1>\n" + this.itemInfo2[this.actorIndex][1], 25, 49 + top + this.lineHeight * 4 - 2 + 10, 0, 3, 8);
                } else {
                    this.drawWrappedText(graphics, this.itemInfo2[this.actorIndex][1], 25, 49 + top + this.lineHeight * 4 - 2 + 10, 0, 3, 8);
                }
                graphics.setColor(0xFF0000);
            }
            graphics.drawString(this.itemInfo2[this.actorIndex][0], textX, rowY, 20);
            graphics.drawString(String.valueOf(this.encounterRates[this.actorIndex][0]), textX + 130, rowY, 16 | 8);
            ++this.index;
            rowY += this.lineHeight;
        }
        switch (this.pendingKey) {
            case -4: 
            case -3: {
                this.handleEquipKeys(graphics);
                break;
            }
            case -6: 
            case 53: {
                // Only the 0..11 range is searched, so a highlighted item from 35..39 gives -1 and
                // the method returns before pendingKey is reset.
                this.alignMode = (byte) this.findNthItem(this.colorIndex + this.fontSize, 0, 11);
                if (this.alignMode < 0) return;
                // In state 2 the effect and the stock decrement happen here. Otherwise phase 4
                // takes over and the stock is still unchanged at this point.
                if (this.state == 2) {
                    this.applyItemEffect(this.alignMode, (byte) this.selectedIndex);
                    this.encounterRates[this.alignMode][0] = (short) (this.encounterRates[this.alignMode][0] - 1);
                    this.showDialog(new StringBuffer().append(this.heroNames[this.selectedIndex]).append("\u4f7f\u7528\u4e86\u4e00\u4e2a").append(this.itemInfo2[this.alignMode][0]).toString(), -1);
                } else {
                    this.phase = 4;
                    // The stock has not been decremented on this path, so count-1 tells whether it
                    // will reach zero.
                    if (this.encounterRates[this.alignMode][0] - 1 <= 0) {
                        this.colorIndex = 0;
                        this.fontSize = 0;
                    }
                }
                // When a stock reaches zero the entry leaves the list, so scroll and cursor go
                // back to the top and cannot point past the end.
                if (this.encounterRates[this.alignMode][0] <= 0) {
                    this.colorIndex = 0;
                    this.fontSize = 0;
                    break;
                }
                break;
            }
            case -2: {
                // The cursor moves down inside the four visible rows only onto a following regular
                // item. A following item from 35..39 is reached by scrolling instead.
                if (this.fontSize < 3 && this.findNthItem(this.colorIndex + this.fontSize + 1, 0, 11) >= 0) {
                    this.fontSize = (byte) (this.fontSize + 1);
                    break;
                }
                if (this.findNthItem(this.colorIndex + this.fontSize + 1, 0, 11) < 0) {
                    this.actorIndex = this.colorIndex + this.fontSize + 1 - this.countItems(0, 11);
                    this.actorIndex = this.findNthItem(this.actorIndex, 35, 39);
                    if (this.actorIndex < 0) break;
                }
                this.colorIndex = (byte) (this.colorIndex + 1);
                break;
            }
            case -1: {
                if (this.fontSize > 0) {
                    this.fontSize = (byte) (this.fontSize - 1);
                    break;
                }
                // At colorIndex 0 the lookup gets -1, and -1 minus the count stays negative, so
                // scrolling stops at the top.
                if (this.findNthItem(this.colorIndex - 1, 0, 11) < 0) {
                    this.actorIndex = this.colorIndex - 1 - this.countItems(0, 11);
                    this.actorIndex = this.findNthItem(this.actorIndex, 35, 39);
                    if (this.actorIndex < 0) break;
                }
                this.colorIndex = (byte) (this.colorIndex - 1);
                break;
            }
            case -7: {
                if (this.state == 2) {
                    this.exitFlag = 1;
                    this.colorIndex = 0;
                    this.fontSize = 0;
                    break;
                }
                this.phase = 1;
                this.colorIndex = 0;
                this.fontSize = 0;
            }
        }
        // 8888 matches no handled key and marks the key as consumed.
        this.pendingKey = 8888;
    }

    /**
     * Items 0..2 add to stat 2 and items 3..5 add to stat 3, each capped by stat 4 and stat 5.
     * Items 6..11 add to stats 4..9 with no cap. Item 6 raises the cap of stat 2 but not stat 2
     * itself, because the clamp runs before it. All sums are cast to short and wrap on overflow.
     */
    public void applyItemEffect(byte byte1, byte byte2) {
        if (byte1 >= 0 && byte1 <= 2) {
            this.heroStats[byte2][2] = (short) (this.heroStats[byte2][2] + this.encounterRates[byte1][1]);
        }
        if (byte1 >= 3 && byte1 <= 5) {
            this.heroStats[byte2][3] = (short) (this.heroStats[byte2][3] + this.encounterRates[byte1][1]);
        }
        if (this.heroStats[byte2][2] > this.heroStats[byte2][4]) {
            this.heroStats[byte2][2] = this.heroStats[byte2][4];
        }
        if (this.heroStats[byte2][3] > this.heroStats[byte2][5]) {
            this.heroStats[byte2][3] = this.heroStats[byte2][5];
        }
        if (byte1 >= 6 && byte1 <= 11) {
            this.heroStats[byte2][byte1 - 2] = (short) (this.heroStats[byte2][byte1 - 2] + this.encounterRates[byte1][1]);
        }
    }

    public void drawSkillMenu(Graphics graphics) {
        loadBackground();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        graphics.drawImage(backgroundImage2, 0, 0, 20);
        if (this.state == 2) {
            drawButtons(graphics, "", "\u8fd4\u56de");
        } else if (this.state == 3) {
            drawButtons(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
        }
        int top = 5;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (this.selectedIndex) {
            case 0: {
                graphics.drawImage(doorImage, 30, 5, 20);
                break;
            }
            case 1: {
                graphics.drawImage(icons[3], 14, top + 4, 20);
                break;
            }
            case 2: {
                graphics.drawImage(icons[3], -16, top + 4, 20);
                break;
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(heroNames[this.selectedIndex], 79, top + 8, 20);
        int rowY = top + 43;
        this.index = 0;
        while (this.index < 3) {
            graphics.setColor(0xFFFFFF);
            // Slots 23..25 of heroStats hold the three skills. A value above 0 makes the skill
            // listed, and an empty slot takes no row.
            if (this.heroStats[this.selectedIndex][23 + this.index] > 0) {
                if (this.heroIndex == this.index) {
                    // skillNames holds two entries per skill: the name at 2i and the description
                    // at 2i+1.
                    this.drawWrappedText(graphics, this.skillNames[this.selectedIndex][(this.heroIndex << 1) + 1], 26, top + 43 + this.lineHeight * 4, 0, 3, 8);
                    graphics.setColor(0xFF0000);
                }
                graphics.drawString(this.skillNames[this.selectedIndex][this.index << 1], 26, rowY, 20);
                rowY += this.lineHeight;
            }
            ++this.index;
        }
        switch (this.pendingKey) {
            case -4: 
            case -3: {
                this.handleEquipKeys(graphics);
                break;
            }
            case -2: {
                // The cursor only advances onto a following slot that is set, so it cannot cross
                // an empty slot.
                if (this.heroIndex < 2 && this.heroStats[this.selectedIndex][23 + this.heroIndex + 1] > 0) {
                    this.heroIndex = (byte) (this.heroIndex + 1);
                    break;
                }
                break;
            }
            case -1: {
                if (this.heroIndex > 0) {
                    this.heroIndex = (byte) (this.heroIndex - 1);
                    break;
                }
                break;
            }
            case -6: 
            case 53: {
                this.alignMode = (byte) (23 + this.heroIndex);
                // In state 2 the list is view only, and confirm returns without acting.
                if (this.state != 2 && this.heroStats[this.selectedIndex][this.alignMode] > 0) {
                    // A skill's cost is three slots after it (26..28) and is compared with stat 3.
                    // Example: skill 1 sits in slot 24 and its cost is heroStats[h][27].
                    if (this.heroStats[this.selectedIndex][3] < this.heroStats[this.selectedIndex][this.alignMode + 3]) {
                        this.showDialog("\u7cbe\u529b\u4e0d\u8db3", -1);
                        this.pendingKey = 8888;
                        return;
                    }
                    this.phase = 4;
                    this.heroIndex = 0;
                    break;
                }
                return;
            }
            case -7: {
                this.heroIndex = 0;
                if (this.state == 2) {
                    this.exitFlag = 1;
                    break;
                }
                this.phase = 1;
                break;
            }
        }
        this.pendingKey = 8888;
    }

    /**
     * 查找第 n 个数量大于 0 的物品
     * @param n 非空项的序号
     * @param start 起始索引
     * @param end 结束索引
     * @return 第 n 个非空项的索引，如果未找到则返回 -1
     */
    public int findNthItem(int n, int start, int end) {
        // n is zero based, and an entry counts only while its stock is above 0. Example: stocks
        // 0,2,0,5 from start with n=1 give start+3.
        int consoleIndex = 0; // 已经过的非空项计数
        if (n < 0) return -1;

        // The loop runs on the field col, so any value a caller kept in col is overwritten.
        // countItems does the same.
        for (col = start; col <= end; col++) {
            // 如果找到第 n 个非空项，返回其索引
            if (consoleIndex == n && encounterRates[col][0] > 0) return col;
            // 如果当前项非空，计数器加一
            if (encounterRates[col][0] > 0) consoleIndex++;
        }

        return -1; // 未找到第 n 个非空项
    }

    /**
     * 计算非空项数量
     * @param start 起始索引
     * @param end 结束索引
     * @return 非空项数量
     */
    public int countItems(int start, int end) {
        int count = 0;  // 非空项计数器
        for (col = start; col <= end; col++) if (encounterRates[col][0] > 0) count++;
        return count;
    }

    /**
     * 绘制面板
     * @param g Graphics对象
     * @param x 面板左上角x坐标
     * @param y 面板左上角y坐标
     * @param width 面板宽度
     * @param height 面板高度
     * @param colorIndex 填充颜色
     * @param fullMode 是否绘制带角饰的边框
     */
    public void drawPanel(Graphics g, int x, int y, int width, int height, int colorIndex, boolean fullMode) {
        // 设置裁剪区域为全屏
        g.setClip(0, 0, screenWidth, screenHeight);
        // 设置填充颜色
        g.setColor(colorIndex);
        // 填充面板背景
        g.fillRect(x, y, width, height);

        // drawRect covers width+1 by height+1 pixels, so the border reaches one pixel past the
        // filled area on the right and the bottom. Each corner line is 5 pixels long.
        if (fullMode) {
            // 设置边框颜色
            g.setColor(184, 174, 149);
            // 绘制面板边框
            g.drawRect(x, y, width, height);
            // 设置装饰颜色
            g.setColor(255, 255, 231);

            // 绘制左上角装饰线
            g.drawLine(x, y, x + 4, y);
            g.drawLine(x, y, x, y + 4);

            // 绘制左下角装饰线
            g.drawLine(x, y + height, x + 4, y + height);
            g.drawLine(x, y + height, x, y + height - 4);

            // 绘制右上角装饰线
            g.drawLine(x + width, y, x + width - 4, y);
            g.drawLine(x + width, y, x + width, y + 4);

            // 绘制右下角装饰线
            g.drawLine(x + width, y + height, x + width - 4, y + height);
            g.drawLine(x + width, y + height, x + width, y + height - 4);
        } else {
            // 非完整模式，只绘制简单边框
            g.setColor(255, 255, 231);
            g.drawRect(x, y, width, height);
        }
    }

    /**
     * 获取镜头跟随状态
     * @return 纵向移动时 3 表示镜头跟随、2 表示不跟随；横向移动时 1 表示跟随、0 表示不跟随；其他方向返回 -1
     */
    public int getMoveState() {
        // 根据当前方向判断
        switch (difficulty2) {
            // comboCount and coinCount are the view origin in tiles, and difficulty and gold are
            // the hero's tile. Moving down, the view follows only while endRow is within mapHeight
            // and either the origin is not negative or the hero is at least viewRows+1 rows below
            // the origin.
            case 1: // 向下
                if (endRow <= mapHeight && // 未超出地图底部
                        (comboCount >= 0 ||
                                difficulty - comboCount >= viewRows + 1))
                    return 3;
                return 2;
            case 2: // 向上
                if (comboCount < 0 ||
                        difficulty - comboCount > viewRows + 1)
                    return 2;
                return 3;
            case 3: // 向右
                if ((coinCount >= 0 ||
                        gold - coinCount >= viewCols + 1) &&
                        ammo <= mapWidth) // 未超出地图右侧
                    return 1;
                return 0;
            case 4: // 向左
                if (coinCount < 0 ||
                        gold - coinCount > viewCols + 1)
                    return 0;
                return 1;
        }
        return -1;
    }

    /**
     * 绘制地图
     * @param g 图形对象
     */
    public void drawMap(Graphics g) {
        // 确定起始绘制位置
        if (getMoveState() == 0) armor = -16;
        if (getMoveState() == 2) cursorY = -16;
        // 初始位置
        drawX = armor;
        drawY = cursorY;
        // 逐行逐列绘制
        for (bonusPoints = panelY; bonusPoints < endRow; bonusPoints++) {
            for (cursorCol = panelX; cursorCol < ammo; cursorCol++) {
                // 设置裁剪区域
                g.setClip(drawX, drawY, 16, 16);
                // 检查当前是否在地图范围内
                if (cursorCol < 0 || bonusPoints < 0 || cursorCol >= mapWidth || bonusPoints >= mapHeight) {
                    // 在地图范围外，填充黑色
                    g.setColor(0);
                    g.fillRect(drawX, drawY, 16, 16);
                } else {
                    // 在地图范围内，绘制地面瓦片
                    cameraY = groundTiles[cursorCol][bonusPoints] / tilesPerRow;
                    bufferCount = groundTiles[cursorCol][bonusPoints] - cameraY * tilesPerRow;
                    if (groundTiles[cursorCol][bonusPoints] >= 0) {
                        // 绘制瓦片图
                        g.drawImage(bgImage, drawX - (bufferCount << 4), drawY - (cameraY << 4), 20);
                    } else {
                        // 如果瓦片索引为负，填充黑色
                        g.setColor(0);
                        g.fillRect(drawX, drawY, 16, 16);
                    }
                    // 绘制装饰层
                    if (decorTiles[cursorCol][bonusPoints] >= 0 && collisionLayer[cursorCol][bonusPoints] != 2) {
                        // 碰撞层不为 2 时绘制装饰物
                        cameraY = decorTiles[cursorCol][bonusPoints] / tilesPerRow;
                        bufferCount = decorTiles[cursorCol][bonusPoints] - cameraY * tilesPerRow;
                        // 绘制
                        g.drawImage(npcImage, drawX - (bufferCount << 4), drawY - (cameraY << 4), 20);
                    }
                }
                // 更新绘制位置
                drawX += 16;
            }
            // 重置列绘制位置并移动到下一行
            drawX = armor;
            drawY += 16;
        }
    }

    /**
     * 更新移动
     */
    public void updateMovement() {
        // 处于移动状态，继续移动
        if (animState2 == 2) {
            animFrame2++; // 移动步骤计数

            // 根据方向更新移动偏移
            switch (difficulty2) {
                case 1: // 向下
                    dayPhase += 4; // 像素移动量
                    break;
                case 2: // 向上
                    dayPhase -= 4;
                    break;
                case 3: // 向右
                    moveOffsetX += 4;
                    break;
                case 4: // 向左
                    moveOffsetX -= 4;
                    break;
            }

            // 移动完成（4步，每步4像素=16像素，刚好一个网格）
            if (animFrame2 >= 4) {
                animFrame2 = 0; // 重置移动步骤
                animState2 = 1; // 恢复静止状态
                moveOffsetX = 0; // 重置水平偏移
                
                // 根据方向更新坐标与镜头偏移
                switch (difficulty2) {
                    case 1: // 向下移动一行
                        if (getMoveState() == 3) comboCount++;
                        difficulty++;
                        dayPhase = 0; // 重置垂直偏移
                        break;
                    case 2: // 向上移动一行
                        if (getMoveState() == 3) comboCount--;
                        difficulty--;
                        dayPhase = 0; // 重置垂直偏移
                        break;
                    case 3: // 向右移动一列
                        if (getMoveState() == 1) coinCount++;
                        gold++;
                        moveOffsetX = 0; // 重置水平偏移
                        break;
                    case 4: // 向左移动一列
                        if (getMoveState() == 1) coinCount--;
                        gold--;
                        moveOffsetX = 0; // 重置水平偏移
                        break;
                }

                // 移动后检测触发事件和遇敌
                effectIndex = findEvent(gold, difficulty, 1);
                if (effectIndex != -1) {
                    // 发现脚本触发，执行脚本
                    events[effectIndex].execute(this, null);
                } else if (rollChance(encounterRate)) {
                    // 发生战斗遭遇
                    count = Math.abs(random.nextInt()) % ((chapterId == 2 || chapterId == 3) ? 2 : 3) + 1;

                    // 添加敌人到敌队
                    clearEnemyParty();
                    for (index = 0; index < count; index++) {
                        actorIndex = Math.abs(random.nextInt()) % enemyTypeCount;
                        // keyBuffer turns a random slot into an enemy id, which later indexes
                        // battleTable.
                        addEnemy(keyBuffer[actorIndex]);
                    }
                    startBattle(); // 开始战斗
                    return; // 进入战斗，退出移动
                }
            }
        }
        // 未处于移动步骤中时检测按键输入
        if (animFrame2 == 0) {
            switch (pendingKey) {
                case -4:
                    // 尝试向右移动
                    if (isWalkable(gold + 1, difficulty)) {
                        moveOffsetX = 0;          // 初始化水平偏移
                        animState2 = 2;        // 进入移动状态
                    }
                    // The direction is set even when the tile is blocked, so the hero turns to
                    // face it. Key 53 (the 5 key) then looks for a mode 0 event on the faced tile.
                    difficulty2 = 3; // 设置移动方向
                    break;
                case -3:
                    // 尝试向左移动
                    if (isWalkable(gold - 1, difficulty)) {
                        moveOffsetX = 0;          // 初始化水平偏移
                        animState2 = 2;        // 进入移动状态
                    }
                    difficulty2 = 4; // 设置移动方向
                    break;
                case -2:
                    // 尝试向下移动
                    if (isWalkable(gold, difficulty + 1)) {
                        dayPhase = 0;            // 初始化垂直偏移
                        animState2 = 2;        // 进入移动状态
                    }
                    difficulty2 = 1; // 设置移动方向
                    break;
                case -1:
                    // 尝试向上移动
                    if (isWalkable(gold, difficulty - 1)) {
                        dayPhase = 0;            // 初始化垂直偏移
                        animState2 = 2;        // 进入移动状态
                    }
                    difficulty2 = 2; // 设置移动方向
                    break;
                case 53:
                    // 检查面前一格的事件
                    short tileX = gold;
                    short tileY = difficulty;
                    switch (this.difficulty2) {
                        case 2: {
                            --tileY;
                            break;
                        }
                        case 1: {
                            ++tileY;
                            break;
                        }
                        case 3: {
                            ++tileX;
                            break;
                        }
                        case 4: {
                            --tileX;
                        }
                    }
                    this.effectIndex = this.findEvent(tileX, tileY, 0);
                    if (this.effectIndex != -1) {
                        this.events[this.effectIndex].execute(this, null);
                    }
                    this.pendingKey = 8888;
                    break;
            }
        }
    }

    public void clearEnemyParty() {
        // The six turn slots cover three heroes and three enemies.
        for (index = 0; index < 6; index++) actionOrder[index] = 0;
        for (index = 0; index < 3; index++) for (col = 0; col < 2; col++) {
            actionQueue[index][col] = 0;
        }
        for (index = 0; index < 3; index++) for (col = 0; col < 6; col++) {
            enemyParty[index][col] = 0;
        }
    }

    public void addEnemy(int enemyId) {
        System.out.println("Enemy" + enemyId);
        for (index = 0; index < 3; index++) {
            // A slot counts as free while column 0 is below 3. Columns 1..4 copy battleTable
            // columns 0..3. When no slot is free the enemy is not added.
            if (enemyParty[index][0] < 3) {
                // 设置敌人索引
                enemyParty[index][0] = (short) enemyId;
                for (col = 1; col < 5; col++) {
                    // 设置敌人属性
                    enemyParty[index][col] = battleTable[enemyId][col - 1];
                }
                // 成功添加敌人，返回
                return;
            }
        }
    }

    /**
     * Turn entries 0..2 are heroes and 10..12 are enemy slots, and any entry below 3 is a hero.
     * With start 0 the list is rebuilt and actionLimit is set. A later start re-sorts only the
     * tail and keeps the earlier entries.
     */
    public void sortTurnOrder(int start) {
        if (start == 0) {
            for (index = 0, col = 0; index < 3; index++) {
                if (heroStats[index][0] > 0) actionOrder[col++] = (byte) index;
            }
            for (index = 0; index < 3; ++index) if (enemyParty[index][1] > 0) actionOrder[col++] = (byte) (index + 10);
            this.actionLimit = (byte) col;
        }
        // Every pair is compared and swapped when the entry at col is slower, which leaves the
        // list fastest first. Example: speeds 1,2 swap to 2,1 when index 1 meets col 0. Hero speed
        // is stat 8 and enemy speed is column 4.
        for (index = start; index < this.actionLimit; ++index) {
            for (col = start; col < this.actionLimit; ++col) {
                short speedA;
                short speedB;
                if (this.actionOrder[index] < 3) {
                    speedA = this.heroStats[this.actionOrder[index]][8];
                } else {
                    speedA = this.enemyParty[this.actionOrder[index] - 10][4];
                }
                if (this.actionOrder[col] < 3) {
                    speedB = this.heroStats[this.actionOrder[col]][8];
                } else {
                    speedB = this.enemyParty[this.actionOrder[col] - 10][4];
                }
                if (speedB >= speedA) continue;
                short temp = (short) this.actionOrder[index];
                this.actionOrder[index] = this.actionOrder[col];
                this.actionOrder[col] = (byte) temp;
            }
        }
    }

    public void startBattle() {
        // The turn order is built before the state switches to battle.
        sortTurnOrder(0);
        selectedIndex = 0;
        this.state = 5;
        this.loadStage = 3;
        this.eventTimer = 0;
        this.phase = 0;  // 初始化阶段（开始）
        this.introStep = 0;
    }

    private void renderPhase(Graphics g) {
        // frameCounter runs 0..5 and then wraps.
        frameCounter = (frameCounter + 1) % 6; // 循环动画计数器
        switch (this.phase) {
            case 0: {
                // The battle view slides up from 128 px below to 0 over nine frames (introStep
                // 0..8), and keys are dropped while it moves.
                if (this.introStep <= 8) {
                    this.pendingKey = 8888;
                    g.setColor(0);
                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    g.translate(0, (8 - this.introStep) * 16);
                    this.paintAndHandleKeys(g);
                    ++this.introStep;
                    break;
                }
                // After the slide a (-1,-1,0) action is queued and phase 1 starts taking input.
                this.queueAction((byte) -1, (byte) -1, (byte) 0);
                this.phase = 1;
                break;
            }
            case 1: {
                this.paintAndHandleKeys(g);
                break;
            }
            case 2: {
                this.paintFrame(g);
                break;
            }
            case 3: {
                this.paintOverlay(g);
                break;
            }
            case 4: {
                this.paintPhase(g);
                break;
            }
            case 5: {
                this.paintAttackSequence(g);
                break;
            }
            case 6: {
                this.settleBattle(g);
                break;
            }
            case 7: {
                this.drawBattle(g);
                break;
            }
            case 8: {
                this.drawEquipPage(g);
            }
        }
    }
}
