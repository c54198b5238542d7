import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * 游戏主画布类
 */
public class GameCanvas extends Canvas implements Runnable {
    public boolean musicOn;
    public Player player;
    public static int screenWidth;
    public static int screenHeight;
    public static int lives;
    public static int mapCols;
    public int loopIndex;
    public int rowIndex;
    public int count;
    public int actorIndex;
    public Image titleImage;
    public Image[] doorImage;
    public Image frameImage;
    public Image panelImage;
    public Image iconImage;
    public Image backgroundImage2;
    public Image tileImage;
    public Image leaderPortrait;
    public Image mapImage;
    public int gameState;
    public int phase;
    public int pendingKey;
    public String messageText;
    public short checkpointId;
    public byte moveOffsetX;
    public byte moveOffsetY;
    public short[][] heroStats;
    public int[] heroExp;
    public String[] heroNames;
    public short[][] encounterRates;
    public String[][] itemInfo2;
    public int lineHeight;
    public int charWidth;
    public int loadStage;
    public int eventTimer;
    public Image dialogImage;
    public byte exitFlag;
    public byte inputState;
    public boolean dialogOpen;
    public byte lastKey;
    public String[] menuLabels;
    public int scrollX;
    public int scrollY;
    public short drawX;
    public short drawY;
    public int frameCounter;
    public short panelX;
    public short panelY;
    public short ammo;
    public short endRow;
    public short originX;
    public short originY;
    public short selectedIndex;
    public short statusMenuIndex;
    public byte animFrame;
    public byte shopIndex;
    public byte attackFrame;
    public byte cheatCode;
    public byte deathFrame;
    public String[] bodyPartNames;
    public int bonusStat;

    public void drawMainMenu(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        loadBackground();
        g.drawImage(backgroundImage2, 0, 0, 20);
        for (loopIndex = 0; loopIndex < menuLabels.length; loopIndex++) {
            g.setColor(0);
            // 16711680 is 0xFF0000, red for the selected row.
            if (loopIndex == lastKey) {
                g.setColor(16711680);
            }
            if (loopIndex == 4) {
                // Label 4 gets a suffix showing whether music is on. Rows sit at y 33 +
                // index*lineHeight, and anchor 1|16 is HCENTER|TOP.
                g.drawString(new StringBuffer().append(menuLabels[loopIndex]).append(musicOn ? ":开" : ":关").toString(), screenWidth >> 1, 18 + (loopIndex * lineHeight) + 15, 1 | 16);
            } else {
                g.drawString(menuLabels[loopIndex], screenWidth >> 1, 18 + (loopIndex * lineHeight) + 15, 1 | 16);
            }
        }
        // The save notice stays up for three frames. inputState runs 0, 1, 2 while it is drawn,
        // and closing at 3 resets it to 0 for the next save.
        if (!dialogOpen || inputState >= 3) {
            dialogOpen = false;
            inputState = 0;
        } else {
            drawPanel(g, 4, screenHeight - 53, screenWidth - 9, 47, 5327165, true);
            drawPanel(g, 7, screenHeight - 50, screenWidth - 15, 41, 1060933, true);
            g.setColor(16777215);
            g.drawString("保存成功", 17, screenHeight - 45, 20);
            inputState = (byte) (inputState + 1);
        }
        // 8888 marks that no key is pending. -6 and 53 (Canvas.KEY_NUM5) confirm, -7 goes back,
        // and -1 and -2 move up and down.
        switch (pendingKey) {
            case -7:
                degrade();
                phase = 0;
                break;
            case -6:
            case 53:
                switch (lastKey) {
                    case 0:
                        phase = 0;
                        break;
                    case 1:
                        // The notice only opens when saveGame reports success.
                        if (saveGame()) {
                            dialogOpen = true;
                        }
                        break;
                    case 2:
                        loadProgress();
                        break;
                    case 3:
                        phase = 5;
                        break;
                    case 4:
                        toggleMusic();
                        break;
                    case 5:
                        clearMapData();
                        gameState = 5;
                        loadStage = 1;
                        eventTimer = 0;
                        break;
                }
                break;
            case -2:
                // Moving down from the last label wraps to 0, and moving up from 0 wraps to the
                // last.
                lastKey = (byte) ((lastKey + 1) % menuLabels.length);
                break;
            case -1:
                lastKey = lastKey == 0 ? (byte) (menuLabels.length - 1) : (byte) (lastKey - 1);
                break;
        }
        // 清除已处理的按键
        pendingKey = 8888;
        drawButtons(g, "确定", "返回");
    }

    public void drawMapView(Graphics g) {
        // Casting through byte wraps the result into -128..127. A moveOffsetX of 5 gives -21, but
        // 113 gives -129, which wraps to 127.
        drawX = (short) (byte) ((-moveOffsetX) - 16);
        drawY = (short) (byte) ((-moveOffsetY) - 16);
        originX = drawX;
        originY = drawY;
        panelX = (short) scrollX;
        panelY = (short) scrollY;
        // The drawn range spans lives+2 columns and mapCols+2 rows from the scroll position.
        // scrollX 10 with lives 11 gives ammo 23.
        ammo = (short) (panelX + lives + 2);
        endRow = (short) (panelY + mapCols + 2);
        drawMap(g);
        paintMap(g);
    }

    public void drawCurrentPage(Graphics g) {
        loadBackground();
        // exitFlag 3 and 4 both lead to drawItemMenu.
        switch (exitFlag) {
            case 0:
                drawStatusPage(g);
                break;
            case 1:
                drawItemPage(g);
                break;
            case 2:
                drawEquipPage(g);
                break;
            case 3:
            case 4:
                drawItemMenu(g);
                break;
            case 5:
                drawSkillMenu(g);
                break;
        }
    }

    /**
     * 左右键在已入队的角色之间切换
     */
    public void cycleHero(Graphics g) {
        switch (pendingKey) {
            case -4:
                // Hero 0 is always selectable, and heroes whose heroStats[i][0] is not 1 are
                // skipped. Right (-4) goes 0→1→2→0 and left (-3) goes the other way. If neither
                // hero 1 nor hero 2 has joined, the index stays 0.
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        }
                        break;
                    case 1:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                    case 2:
                        selectedIndex = 0;
                        break;
                }
                break;
            case -3:
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        }
                        break;
                    case 1:
                        selectedIndex = 0;
                        break;
                    case 2:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 绘制角色选择页面
     */
    public void drawStatusPage(Graphics g) {
        loadBackground();
        g.drawImage(backgroundImage2, 0, 0, 20);
        drawButtons(g, "确定", "返回");
        int rowY = 14;
        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            // For all three nested panels, the last argument is true on every row except the
            // selected one.
            drawPanel(g, 12, rowY, 148, 45, 4803878, selectedIndex != loopIndex);
            drawPanel(g, 13, rowY + 1, 146, 43, 4803878, selectedIndex != loopIndex);
            drawPanel(g, 15, rowY + 3, 142, 39, 16187334, selectedIndex != loopIndex);
            g.setColor(255, 255, 231);
            g.drawRect(19, rowY + 7, 31, 31);
            // Heroes who have not joined get no portrait or stats and are covered by a panel in
            // another colour.
            if (heroStats[loopIndex][0] == 1) {
                // 头像图中每个角色占 30 像素宽
                g.setClip(20, rowY + 8, 30, 30);
                // Drawing the sheet at x 20, -10 or -40 places sheet columns 0, 30 or 60 in the
                // clip window 20..49. The clip is reset to full screen afterwards so later text is
                // not cut.
                switch (loopIndex) {
                    case 0:
                        g.drawImage(doorImage[3], 20, rowY + 8, 20);
                        break;
                    case 1:
                        g.drawImage(doorImage[3], -10, rowY + 8, 20);
                        break;
                    case 2:
                        g.drawImage(doorImage[3], -40, rowY + 8, 20);
                        break;
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(8680793);
                g.drawString(new StringBuffer().append("体力     ").append(String.valueOf(heroStats[loopIndex][2]))
                        .append("/").append(String.valueOf(heroStats[loopIndex][4])).toString(), 58, rowY + 6, 20);
                g.drawString(new StringBuffer().append("精力     ").append(String.valueOf(heroStats[loopIndex][3]))
                        .append("/").append(String.valueOf(heroStats[loopIndex][5])).toString(), 58, rowY + 24, 20);
            } else {
                drawPanel(g, 12, rowY, 148, 45, 5327165, true);
            }
            // Rows are 59 pixels apart, at y 14, 73 and 132.
            rowY += 59;
        }
        switch (pendingKey) {
            case -7:
                phase = 0;
                degrade();
                break;
            case -6:
            case 53:
                exitFlag = 1;
                break;
            case -2:
                // This uses the same skipping order as cycleHero, but on the down (-2) and up (-1)
                // keys.
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        }
                        break;
                    case 1:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                    case 2:
                        selectedIndex = 0;
                        break;
                }
                break;
            case -1:
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        }
                        break;
                    case 1:
                        selectedIndex = 0;
                        break;
                    case 2:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * 绘制角色属性及子菜单页面
     */
    public void drawItemPage(Graphics g) {
        loadBackground();
        int top = 0;
        g.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        g.drawImage(backgroundImage2, 0, 0, 20);
        for (rowIndex = 0; rowIndex < 3; rowIndex++) {
            drawPanel(g, 11, 24 + (lineHeight + 15) * rowIndex + 30, charWidth * 2 + 17, lineHeight + 8, 4803878, rowIndex != statusMenuIndex);
            drawPanel(g, 12, 25 + (lineHeight + 15) * rowIndex + 30, charWidth * 2 + 15, lineHeight + 6, 4803878, rowIndex != statusMenuIndex);
            drawPanel(g, 14, 27 + (lineHeight + 15) * rowIndex + 30, charWidth * 2 + 11, lineHeight + 2, 4803878, rowIndex != statusMenuIndex);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (selectedIndex) {
            case 0:
                g.drawImage(leaderPortrait, 30, 5, 20);
                break;
            case 1:
                // Heroes 1 and 2 share doorImage[3], shifted 30 pixels per hero as on the status
                // page.
                g.drawImage(doorImage[3], 14, top + 9, 20);
                break;
            case 2:
                g.drawImage(doorImage[3], -16, top + 9, 20);
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        int infoY = top + 53;
        g.setColor(16777215);
        g.drawString(heroNames[selectedIndex], 79, top + 8, 20);
        // labelX sits 10 pixels right of the menu panels, which start at x 11 and are
        // charWidth*2+17 wide. Values end four characters further on, right-aligned by anchor 24.
        int labelX = 11 + charWidth * 2 + 17 + 10;
        g.drawString("等级", labelX, infoY, 20);
        g.drawString("经验", labelX, infoY + lineHeight, 20);
        g.drawString("攻击", labelX, infoY + lineHeight * 2, 20);
        g.drawString("防御", labelX, infoY + lineHeight * 3, 20);
        g.drawString("敏捷", labelX, infoY + lineHeight * 4, 20);
        g.drawString("武术", labelX, infoY + lineHeight * 5, 20);
        int valueX = 11 + charWidth * 2 + 17 + 10 + charWidth * 4;
        g.drawString(String.valueOf(heroStats[selectedIndex][1]), valueX, infoY, 24);
        g.drawString(String.valueOf(heroExp[selectedIndex]), valueX, infoY + lineHeight, 24);
        g.drawString(String.valueOf(heroStats[selectedIndex][6]), valueX, infoY + lineHeight * 2, 24);
        g.drawString(String.valueOf(heroStats[selectedIndex][7]), valueX, infoY + lineHeight * 3, 24);
        g.drawString(String.valueOf(heroStats[selectedIndex][8]), valueX, infoY + lineHeight * 4, 24);
        g.drawString(String.valueOf(heroStats[selectedIndex][9]), valueX, infoY + lineHeight * 5, 24);
        int menuY = 60;
        g.setColor(16187334);
        g.drawString("装备", 22, menuY, 20);
        g.drawString("物品", 22, menuY + (lineHeight + 15), 20);
        g.drawString("武功", 22, menuY + (lineHeight + 15) * 2, 20);
        drawButtons(g, "确定", "返回");
        switch (pendingKey) {
            case -7:
                phase = 0;
                degrade();
                break;
            case -6:
            case 53:
                // Confirm opens the page that drawCurrentPage routes to: row 0 the equip page
                // (exitFlag 2), row 1 the item menu (3), row 2 the skill menu (5).
                switch (statusMenuIndex) {
                    case 0:
                        exitFlag = 2;
                        break;
                    case 1:
                        exitFlag = 3;
                        break;
                    case 2:
                        exitFlag = 5;
                        break;
                }
                break;
            case -2:
                switch (statusMenuIndex) {
                    case 0:
                        statusMenuIndex = 1;
                        break;
                    case 1:
                        statusMenuIndex = 2;
                        break;
                    case 2:
                        statusMenuIndex = 0;
                        break;
                }
                break;
            case -1:
                switch (statusMenuIndex) {
                    case 0:
                        statusMenuIndex = 2;
                        break;
                    case 1:
                        statusMenuIndex = 0;
                        break;
                    case 2:
                        statusMenuIndex = 1;
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * 绘制装备状态页面
     */
    public void drawEquipPage(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        g.drawImage(backgroundImage2, 0, 0, 20);
        int bodyStartY = 5;
        drawButtons(g, "确定", "返回");
        g.setClip(0, 0, screenWidth, screenHeight);

        switch (selectedIndex) {
            case 0:
                g.drawImage(leaderPortrait, 30, 5, 20);
                break;
            case 1:
                g.drawImage(doorImage[3], 14, bodyStartY + 4, 20);
                break;
            case 2:
                g.drawImage(doorImage[3], -16, bodyStartY + 4, 20);
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
        g.drawString(heroNames[selectedIndex], 79, bodyStartY + 8, 20);

        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            g.setColor(16777215);
            if (loopIndex == animFrame) {
                g.setColor(16711680);
            }
            g.drawString(bodyPartNames[loopIndex], 11, 50 + bodyStartY + (lineHeight * loopIndex) - 8, 20);
            // Equipped ids are kept in heroStats[hero][20..22]; a value of 0 or below is drawn as
            // 无.
            actorIndex = heroStats[selectedIndex][20 + loopIndex];
            if (actorIndex <= 0) {
                g.drawString("无", 45, 50 + bodyStartY + (lineHeight * loopIndex) - 8, 20);
            } else {
                g.drawString(itemInfo2[actorIndex][0], 45, 50 + bodyStartY + (lineHeight * loopIndex) - 8, 20);
                g.drawString(itemInfo2[actorIndex][1], 45 + (itemInfo2[actorIndex][0].length() * charWidth) + 10, 50 + bodyStartY + (lineHeight * loopIndex) - 8, 20);
            }
        }
        int startX = 11;
        // The list starts four lines below the slots. With lineHeight 16 that is 53 + 64 = 117.
        int startY = (50 + bodyStartY) - 2 + (lineHeight * 4);
        for (loopIndex = 0; loopIndex < 4; loopIndex++) {
            g.setColor(16777215);
            // The list stops at the first negative result. Any id above 34 is drawn as entry 45
            // and ends the list, with no stock count.
            actorIndex = findNthItem(cheatCode + loopIndex, 12, 45);
            if (actorIndex < 0) {
                break;
            }
            if (actorIndex > 34) {
                actorIndex = 45;
            }
            if (loopIndex == deathFrame && attackFrame == 1) {
                g.setColor(16711680);
            }
            g.drawString(itemInfo2[actorIndex][0], startX, startY, 20);
            g.drawString(itemInfo2[actorIndex][1], startX + (itemInfo2[actorIndex][0].length() * charWidth) + 10, startY, 20);
            if (actorIndex == 45) {
                break;
            }
            // Anchor 8|24 equals 24 (TOP|RIGHT), so the stock count from encounterRates[id][0] is
            // right-aligned after the name and the description.
            g.drawString(String.valueOf(encounterRates[actorIndex][0]), startX + (itemInfo2[actorIndex][0].length() * charWidth) + (itemInfo2[actorIndex][1].length() * charWidth) + 15, startY + 1, 8 | 24);
            startY += lineHeight;
        }
        switch (pendingKey) {
            case -7:
                // Back returns to the attribute page (exitFlag 1) when gameState is 2; otherwise
                // it sets phase 1.
                if (gameState == 2) {
                    exitFlag = 1;
                } else {
                    phase = 1;
                }
                animFrame = 0;
                shopIndex = 0;
                attackFrame = 0;
                cheatCode = 0;
                deathFrame = 0;
                break;
            case -6:
            case 53:
                // With attackFrame 0, animFrame moves between the three slots. With attackFrame 1,
                // the cursor moves through the item list, where deathFrame is the row and
                // cheatCode the scroll offset.
                switch (attackFrame) {
                    case 0:
                        attackFrame = 1;
                        break;
                    case 1:
                        String equipMsg = heroNames[selectedIndex];
                        actorIndex = heroStats[selectedIndex][20 + animFrame];
                        // A negative result becomes 45, the entry that only clears the slot.
                        count = findNthItem(cheatCode + deathFrame, 12, 34);
                        if (count < 0) {
                            count = 45;
                        }
                        // Heroes 1 and 2 cannot take item 12 or any id from 28 up. Setting count
                        // and actorIndex to -1 makes both the unequip and the equip step below
                        // skip, so the slot keeps its item.
                        if ((selectedIndex == 1 && count == 12) || (selectedIndex == 2 && count == 12) || ((selectedIndex == 1 || selectedIndex == 2) && count >= 28)) {
                            if (count != 45) {
                                equipMsg = (equipMsg + "不能装备") + itemInfo2[count][0];
                                count = -1;
                                actorIndex = -1;
                            }
                        } else if (!(((count >= 19 && count <= 23) || count == 29 || count == 32 || count == 33) && animFrame == 0) && !(((count >= 12 && count <= 18) || count == 28 || count == 31) && animFrame == 1) && !(((count >= 24 && count <= 27) || count == 30 || count == 34) && animFrame == 2) && count != 45) {
                            equipMsg = itemInfo2[count][0] + "不能装在此位置！";
                            count = -1;
                            actorIndex = -1;
                        }
                        // Unequip must run before equip. It reads the old id from the slot to
                        // remove its stats and return it to stock in encounterRates[id][0], and
                        // only then is the slot cleared. Ids below 12, including the empty 0, skip
                        // this step.
                        if (actorIndex >= 12) {
                            //卸下原有的装备
                            adjustEquipStats((byte) selectedIndex, (byte) heroStats[selectedIndex][20 + animFrame], (byte) -1);
                            encounterRates[heroStats[selectedIndex][20 + animFrame]][0]++;
                            equipMsg = (equipMsg + "卸下") + itemInfo2[heroStats[selectedIndex][20 + animFrame]][0] + "\n";
                            heroStats[selectedIndex][20 + animFrame] = 0;
                        }
                        if (count >= 12 && count != 45) {
                            //装上新的装备
                            adjustEquipStats((byte) selectedIndex, (byte) count, (byte) 1);
                            encounterRates[count][0]--;
                            heroStats[selectedIndex][20 + animFrame] = (short) count;
                            equipMsg = (equipMsg + "装备上") + itemInfo2[count][0];
                        }
                        // Nothing was worn and nothing was chosen, so no message is shown.
                        if (actorIndex <= 0 && count == 45) {
                            equipMsg = "";
                        }
                        if (equipMsg.length() > 2) {
                            showDialog(equipMsg, -1);
                        }
                        // Both confirm and cancel reset the slot cursor, the mode, the list offset
                        // and the list cursor, so the next visit starts on slot 0 in slot mode.
                        animFrame = 0;
                        shopIndex = 0;
                        attackFrame = 0;
                        cheatCode = 0;
                        deathFrame = 0;
                        break;
                }
                break;
            case -4:
            case -3:
                cycleHero(g);
                break;
            case -2:
                switch (attackFrame) {
                    case 0:
                        if (animFrame < 2) {
                            animFrame++;
                        }
                        break;
                    case 1:
                        // The row cursor only reaches row 1. Moving further scrolls the list by
                        // raising cheatCode, and only while the current row still has an entry.
                        if (deathFrame < 1 && findNthItem(cheatCode + deathFrame + 1, 12, 34) >= 0) {
                            deathFrame++;
                        } else if (findNthItem(cheatCode + deathFrame, 12, 34) >= 0) {
                            cheatCode++;
                        }
                        break;
                }
                break;
            case -1:
                switch (attackFrame) {
                    case 0:
                        if (animFrame > 0) {
                            animFrame--;
                        }
                        break;
                    case 1:
                        if (deathFrame > 0) {
                            deathFrame--;
                        } else if (findNthItem(cheatCode - 1, 12, 34) >= 0) {
                            cheatCode--;
                        }
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * 调整装备属性，op 为 1 表示装上，-1 表示卸下
     */
    public void adjustEquipStats(byte heroIndex, byte equipId, byte op) {
        // Ids 12–18 add to stat 6, 19–23 to stat 7 and 24–27 to stat 8 (shown as 攻击, 防御, 敏捷 on the
        // attribute page), scaled by encounterRates[equipId][1]. Calling with op -1 and the same
        // id undoes exactly what op 1 added, as long as encounterRates[equipId][1] has not changed
        // in between. heroStats is short[][], so each compound addition narrows silently and wraps
        // past 32767.
        if (equipId >= 12 && equipId <= 18) {
            heroStats[heroIndex][6] += encounterRates[equipId][1] * op;
        }
        if (equipId >= 19 && equipId <= 23) {
            heroStats[heroIndex][7] += encounterRates[equipId][1] * op;
        }
        if (equipId >= 24 && equipId <= 27) {
            heroStats[heroIndex][8] += encounterRates[equipId][1] * op;
        }
        bonusStat = -1;
        switch (equipId) {
            case 13:
            case 14:
            case 15:
            case 22:
            case 26:
                bonusStat = 9;
                break;
            case 16:
            case 17:
            case 18:
            case 23:
                bonusStat = 8;
                break;
            case 25:
                bonusStat = 7;
                break;
            case 28:
            case 29:
            case 30:
            case 31:
                // Ids 28–31 raise stats 6–9 in turn, multiplied by the value in rows 46–49 of
                // encounterRates. Id 29 with [29][1] = 3 and [47][1] = 2 adds 6 to stat 7. These
                // ids leave bonusStat at -1.
                heroStats[heroIndex][6 + (equipId - 28)] += encounterRates[equipId][1] * encounterRates[46 + (equipId - 28)][1] * op;
                break;
            case 32:
                // Id 32 takes row 50 as its multiplier and raises stat 4, the maximum shown after
                // 体力 on the status page. Ids 33 and 34 change no stat here.
                heroStats[heroIndex][4] += encounterRates[equipId][1] * encounterRates[46 + (equipId - 28)][1] * op;
                break;
        }
        if (bonusStat >= 0) {
            // The extra bonus is half the item value, rounded down, plus one. A value of 7 gives
            // 7/2+1 = 4. Ids 22 and 26 therefore also raise stat 9, on top of their range stat
            // above.
            heroStats[heroIndex][bonusStat] += (encounterRates[equipId][1] / 2 + 1) * op;
        }
    }
}
