import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable
{
    public Player player;

    public static int screenWidth;
    public static int screenHeight;

    public int i;
    public int col;
    public int k;
    public int actorIndex;
    public int length;

    public Image[] spriteImages;
    public Image[] bImage;

    public Image attackIcon;
    public Image currentMonster;
    public Image bossImage;
    public Image bannerImage2;
    public int state;
    public int phase;
    public boolean hasOverlay;
    public boolean actionsDisabled;
    public String message;
    public MapEvent[] events;
    public int[] flags;
    public short[][] heroStats;//角色基本属性

    public int[] heroExp;

    public String[] heroNames;
    public String[][] skillNames;
    public short[][] encounterRates;
    public String[][] itemInfo;
    public short[][] battleTable;

    public int loadStage;
    public int eventTimer;
    public Image cursorImage;
    public short selectedIndex;
    public int bonusStat;
    public byte[][] actionQueue;
    public byte actionIndex;
    public byte blinkPhase;
    public short[][] enemyParty;
    public short[][] positions;
    public byte actionType;// 1胜利,2失败
    public byte animFrame3;
    public short damage;
    public byte sfxIndex;
    public byte attackMode;
    public static Random random;
    public int animCounter;
    public Image backgroundImage;



    /**
     * A command below -1 means an enemy hits hero target, -1 is a plain hero attack, 0..19 uses an
     * item on hero target, and 23 or more is a skill of hero actor. The damage field must already
     * be set.
     */
    public void performAction(int actor, int target, int command) {

        if (command >= -1) {
            if (command == -1) {
                enemyParty[target][1] -= damage;
            }
            if (command >= 23) {
                switch (actor) {
                case 0:
                    enemyParty[target][1] -= damage;
                    break;
                case 1:
                    switch (command) {
                    case 23:
                        enemyParty[target][4] -= damage;
                        if (enemyParty[target][4] < 0) {
                            enemyParty[target][4] = 0;
                        }
                        // Column 4 of the target changed, so the turns after the current one are
                        // re-sorted.
                        sortTurnOrder(actionIndex + 1);
                        break;
                    case 24:
                        enemyParty[target][3] -= damage;
                        if (enemyParty[target][3] < 0) {
                            enemyParty[target][3] = 0;
                        }
                        break;
                    case 25:
                        enemyParty[target][2] -= damage;
                        if (enemyParty[target][2] < 0) {
                            enemyParty[target][2] = 0;
                        }
                        break;
                    }
                    break;

                case 2:
                    if (command > 23) {
                        // Drain is a quarter of the damage actually dealt. 40 damage gives +10,
                        // but a target with only 20 left gives +5. The result is capped at column
                        // 4.
                        if (enemyParty[target][1] - damage >= 0) {
                            heroStats[actor][2] += damage >> 2;
                        } else {
                            heroStats[actor][2] += enemyParty[target][1] >> 2;
                        }
                        if (heroStats[actor][2] > heroStats[actor][4]) {
                            heroStats[actor][2] = heroStats[actor][4];
                        }
                    }
                    enemyParty[target][1] -= damage;

                    break;
                }
                // Skill cost is read from column command+3, so skill 23 spends column 26 from
                // column 3.
                heroStats[actor][3] -= heroStats[actor][command + 3];

            }


            if (command >= 0 && command <= 19) {
                // length is reused as a flag, set when the target's column 2 was 0 before the
                // item.
                length = 0;
                if (heroStats[target][2] == 0) {
                    length = 1;
                }
                applyItemEffect((byte) command, (byte) target);
                // If column 2 rose from 0 because of the item, status is set to 2.
                if (heroStats[target][2] > 0 && length == 1) {
                    heroStats[target][0] = 2;
                }
            }


            // Items skip the knockout check. attackMode 1 marks a defeated enemy.
            if (enemyParty[target][1] <= 0 && (command < 0 || command > 19)) {
                enemyParty[target][1] = 0;


                attackMode = 1;
            } else {


                if (command == -1) {

                    // i is a per-mille chance, capped at 800, so this roll never succeeds more
                    // than 80% of the time.
                    i = 0;

                    if (heroStats[actor][22] == 27)
                    {
                        i += 250;
                    }


                    if (heroStats[actor][22] == 34)
                    {
                        i += encounterRates[52][1] * encounterRates[34][1];
                    }

                    if (i > 800)
                    {
                        i = 800;
                    }

                    // On success actionIndex is not advanced, so the same queue entry stays
                    // current.
                    if (rollChance(i)) {
                        blinkPhase = 0;
                    } else {
                        actionIndex++;
                    }

                } else {

                    actionIndex++;
                }

            }
        } else {

            // Hero hit points clamp at 0, and attackMode 1 marks the knockout.
            heroStats[target][2] -= damage;

            if (heroStats[target][2] <= 0) {
                heroStats[target][2] = 0;
                attackMode=1;
            }
            else {

                if (rollChance(battleTable[enemyParty[target][0]][10])) {
                    blinkPhase = 0;

                }
                else {
                    actionIndex++;
                }
                sfxIndex = -1;
            }

        }
        animFrame3=0;
    }



    /**
     * The slot holds a value of 28 or more, and value-28 selects progress row 46+ and the bonus
     * column. Each 20 points raise row [1] by one and reset progress to 0, discarding any excess.
     * For example, value 30 uses row 48 and bonus column 8, value 32 uses column 4, and larger
     * values give no stat bonus. Without a level gain this returns "", so callers can append it
     * unconditionally.
     */
    public String upgradeSkill(int hero, int slot, int amount) {
        length = heroStats[hero][slot] - 28;


        encounterRates[length + 46][0] += amount;

        if (encounterRates[length + 46][0] >= 20) {
            encounterRates[length + 46][1]++;

            encounterRates[length + 46][0] = 0;
            bonusStat = -1;
            switch (length + 28) {
            case 28:
            case 29:
            case 30:
            case 31:
                bonusStat = 6 + length;

                break;

            case 32:
                bonusStat = 4;

                break;
            }
            if (bonusStat >= 0)
            {
                heroStats[hero][bonusStat] += encounterRates[length + 28][1];
            }

            return itemInfo[length + 28][0] + "升级！";
        } else {
            return "";
        }
    }

    /**
     * i below 3 means hero i attacks enemy j. Otherwise i is 10 plus the attacking enemy's index
     * and j is the hero. Enemy positions follow the three hero slots, hence the +3. The target is
     * drawn only on frame 0, and frame 3 ends the attack and advances the queue.
     */
    public void drawAttackAnim(int i, int j, Graphics g) {
        if (i < 3) {
            drawUnit(g, positions[i][0], positions[i][1], actorIndex, 0, 0, 0);
            j += 3;
            if (animFrame3 == 0) {
                drawUnit(g, positions[j][0], positions[j][1], enemyParty[j - 3][0], 0, 0, 0);
            }
        } else {
            i = i - 10;
            i += 3;
            drawUnit(g, positions[i][0], positions[i][1], enemyParty[i - 3][0], 0, 0, 0);

            if (animFrame3 == 0) {
                drawUnit(g, positions[j][0], positions[j][1], j, 0, 0, -1);
            }


        }

        switch (++animFrame3) {
        case 1:
            drawEffect(g, 1, positions[j][0] + 7, positions[j][1] + 10, 2);
            break;
        case 2:
            drawEffect(g, 2, positions[j][0] + 7, positions[j][1] - 20, 2);
            break;
        case 3:
            drawEffect(g, 2, positions[j][0] + 7, positions[j][1] - 40, 2);
            attackMode = 0;
            animFrame3=0;
            actionIndex++;

            sfxIndex = -1;
            break;
        }
    }


    public void drawEffect(Graphics g, int i, int x, int y, int j) {


        if (j == 0) {
            switch (i) {
            case 1:


                g.setColor(0xd8, 0xff, 0);
                g.drawArc(x + 10, y - 39, 10, 3, 0, 360);
                g.drawArc(x + 11, y - 39, 9, 2, 0, 360);
                break;

            case 2:


                g.setColor(0x84, 0xff, 0);
                g.drawArc(x + 5, y - 34, 20, 7, 120, 300);
                g.drawArc(x + 6, y - 34, 18, 6, 120, 300);
                g.drawArc(x + 7, y - 34, 16, 5, 120, 300);
                break;

            case 3:


                g.setColor(2, 240, 2);
                g.drawArc(x + 3, y - 26, 24, 7, 120, 300);
                g.drawArc(x + 4, y - 26, 22, 6, 120, 300);
                g.drawArc(x + 5, y - 26, 20, 5, 120, 300);
                break;

            case 4:


                g.setColor(2, 240, 2);
                g.drawArc(x + 1, y - 17, 29, 8, 120, 300);
                g.drawArc(x + 2, y - 17, 27, 7, 120, 300);
                g.drawArc(x + 3, y - 17, 25, 6, 120, 300);
                break;

            case 5:

                g.setColor(29, 152, 0);
                g.drawArc(x, y - 8, 31, 8, 120, 300);
                g.drawArc(x + 1, y - 8, 29, 7, 120, 300);
                g.drawArc(x + 2, y - 7, 27, 5, 120, 300);
                break;

            }
        }

        if (j == 1) {
            switch (i) {
            case 1:
                y += 8;

                break;

            case 2:
                y += 4;
                break;
            }
            switch (i) {
            case 1:
                g.drawImage(attackIcon, x - 6, y - 3 - 16, 20);

                break;

            case 2:
                g.drawImage(currentMonster, x + 6, y - 3 - 8, 20);
                break;
            case 3:
                g.drawImage(bossImage, x, y - 3 - 8, 20);
                break;

            }
        }

        if (j == 2) {
            switch (i) {
            case 1:


                y -= 4;

                g.setColor(0xff, 0, 0);
                g.drawArc(x + 1, y - 34, 10, 35, 260, 190);
                g.drawArc(x + 1, y - 35, 9, 35, 260, 190);
                g.drawArc(x, y - 35, 9, 34, 260, 190);
                g.setColor(0x76, 0, 0);
                g.drawArc(x, y - 34, 8, 32, 240, 190);
                g.drawArc(x, y - 34, 7, 31, 240, 190);
                g.drawArc(x, y - 34, 7, 30, 240, 190);
                g.drawArc(x, y - 34, 7, 29, 240, 190);
                break;

            case 2:

                g.setColor(0xff, 0, 0);
                g.drawLine(x, y - 21, x, y - 3);
                g.drawLine(x + 1, y - 25, x + 1, y);
                g.drawLine(x + 2, y - 21, x + 2, y - 3);
                g.fillArc(x, y - 24, 3, 24, 0, 360);
                g.setColor(0x76, 0, 0);
                g.drawLine(x + 1, y - 21, x + 1, y - 4);




                break;

            }
        }

        if (j == 3) {
            int baseX = x;
            int baseY = y;
            byte b = (byte) (animFrame3 - 1);
            // case 贯穿：段数越多，依次绘制的部分越多，每段都相对原始坐标定位
            switch (i) {
            case 3:

                {
                    x = baseX - 10;
                    y = baseY + 6;
                    g.setClip(x, y - 35, 20, 35);
                    if (b > 5 && b < 11) {

                        // Shifting the strip left by frame*20 puts that frame inside the 20-px
                        // clip; for example b=8 gives frame 2, drawn at x-40.
                        g.drawImage(currentMonster, x - (b - 6) * 20, y - 35, 20);
                    }
                }

            case 2:

                {
                    x = baseX + 3;
                    y = baseY + 6;
                    g.setClip(x, y - 35, 20, 35);
                    if (b > 2 && b < 8) {

                        g.drawImage(currentMonster, x - (b - 3) * 20, y - 35, 20);
                    }
                }

            case 1:

                {
                    x = baseX + 18;
                    y = baseY + 6;
                    g.setClip(x, y - 35, 20, 35);
                    if (b < 5) {

                        g.drawImage(currentMonster, x - b * 20, y - 35, 20);
                    }
                }
                break;
            }






            // The clip must be restored here, or all later drawing stays confined to the last
            // segment's box.
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        if (j == 4) {
            int baseX = x;
            int baseY = y;
            // Same staggering as above, but with a 32-px strip of frames 0..3. On the fifth tick
            // of each segment, frame 3 is held instead of advancing.
            byte b = (byte) (animFrame3 - 1);
            switch (i) {
            case 3:

                {
                    x = baseX - 10;
                    y = baseY + 6;
                    g.setClip(x, y - 38, 32, 38);
                    if (b > 5 && b < 10) {

                        g.drawImage(bossImage, x - (b - 6) * 32, y - 38, 20);
                    } else if (b == 10) {


                        // With b=10, b-7 is 3, so the last frame repeats rather than stepping past
                        // the strip.
                        g.drawImage(bossImage, x - (b - 7) * 32, y - 38, 20);
                    }
                }

            case 2:

                {
                    x = baseX + 3;
                    y = baseY + 6;
                    g.setClip(x, y - 38, 32, 38);
                    if (b > 2 && b < 7) {

                        g.drawImage(bossImage, x - (b - 3) * 32, y - 38, 20);
                    } else if (b == 7) {


                        g.drawImage(bossImage, x - (b - 4) * 32, y - 38, 20);
                    }
                }

            case 1:

                {
                    x = baseX + 18;
                    y = baseY + 6;
                    g.setClip(x, y - 38, 32, 38);
                    if (b < 4) {

                        g.drawImage(bossImage, x - b * 32, y - 38, 20);
                    } else if (b == 4) {

                        g.drawImage(bossImage, x - (b - 1) * 32, y - 38, 20);
                    }
                }
                break;
            }





            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }


    // 0=战斗继续, 1=敌方全灭, 2=我方全灭
    public byte checkBattleEnd() {
        // Heroes are checked first, so if both sides are down the result is 2. A hero counts only
        // with status above 0 and column 2 above 0.
        i = 0;
        k = -1;
        while (i < 3) {
            if (heroStats[i][0] > 0 && heroStats[i][2] > 0) {
                k = i;
                break;
            }
            i++;
        }
        if (k == -1) {
            return 2;
        }

        i = 0;
        k = -1;
        while (i < 3) {
            if (enemyParty[i][1] > 0) {
                k = i;
                break;
            }
            i++;
        }
        if (k == -1) {
            return 1;
        }
        return 0;
    }


    // rate 以千分比计
    public static boolean rollChance(int rate) {

        // nextInt()%1000 lies in -999..999 and abs maps it to 0..999. A rate of 250 succeeds 25%
        // of the time, 0 never does, and 1000 or more always does.
        if (Math.abs(random.nextInt() % 1000) < rate) {
            return true;
        }
        return false;
    }








    public void settleBattle(Graphics g) {
        String str = "";
        switch (actionType) {
        case 1:
            str += "战斗获胜！";
            actorIndex = 0;
            i = 0;
            animCounter = 0;
            while (i < 3) {
                if (enemyParty[i][0] > 0) {
                    actorIndex += battleTable[enemyParty[i][0]][4];


                    // Each enemy drops at most one item: the column 7 item is rolled only when the
                    // column 5 roll fails. Drops add to the count in encounterRates[item][0].
                    if (rollChance(battleTable[enemyParty[i][0]][6])) {
                        str += "获得"+itemInfo[battleTable[enemyParty[i][0]][5]][0] +"，";
                        encounterRates[battleTable[enemyParty[i][0]][5]][0]++;
                    } else if (rollChance(battleTable[enemyParty[i][0]][8])) {
                        str += "获得"+itemInfo[battleTable[enemyParty[i][0]][7]][0]+ "，";
                        encounterRates[battleTable[enemyParty[i][0]][7]][0]++;
                    }


                }
                i++;
                // animCounter counts every slot, so it ends at 3 and is the skill progress passed
                // below.
                animCounter++;
            }
            str += "得到" + actorIndex + "点经验值！";

            i = 0;
            while (i < 3) {
                if (heroStats[i][0] > 0 && heroStats[i][2] > 0) {
                    // Surviving heroes get status 1 back.
                    heroStats[i][0] = 1;
                    heroExp[i] += actorIndex;
                    // A hero gains at most one level per battle, even past several thresholds.
                    // flags[level-1] is the experience needed, and level 50 is the cap.
                    if (heroStats[i][1] < 50 && heroExp[i] >= flags[heroStats[i][1] - 1]) {
                        heroStats[i][1]++;
                        col = 4;
                        // Columns 4..9 each grow by the matching per-level amount in columns
                        // 10..15.
                        while (col < 10) {
                            heroStats[i][col] += heroStats[i][col + 6];
                            col++;
                        }

                        str += heroNames[i] + "等级上升至" + heroStats[i][1] + "级！";

                        // Level 5 sets column 23 and shows name index 0, and level 14 sets column
                        // 24 and shows index 2. Level 23 also passes this test.
                        if (heroStats[i][1] %9==5 && heroStats[i][1] < 24) {
                            heroStats[i][23 + heroStats[i][1] / 9] = 1;
                            str += heroNames[i] + "学会" + skillNames[i][(heroStats[i][1] / 5 - 1) << 1] + "！";
                        }
                    }
                }
                i++;
            }

            // Only hero 0's slots 20..22 holding 28 or more gain skill progress.
            i=20;
            for(;i<23;i++)
            {
                if(heroStats[0][i]>=28)
                {
                    str+=upgradeSkill(0,i,animCounter);
                }

            }



            break;
        case 2:

            str += "一切都结束了。";
            break;
        default:
            break;
        }
        phase = 7;
        showDialog(str, -1);
    }

    public void drawBattle(Graphics g) {

        drawBackground(g);
        i = 0;
        while (i < 3) {
            if (heroStats[i][0] > 0) {
                drawUnit(g, positions[i][0], positions[i][1], i, 0, 0, i == selectedIndex ? 1 : 0);
            }
            i++;
        }

        i = 0;
        while (i < 3) {
            if (enemyParty[i][1] > 0) {
                drawUnit(g, positions[i + 3][0], positions[i + 3][1], enemyParty[i][0], 0, 0, 0);
            }
            i++;
        }
        g.setClip(0, 0, screenWidth, screenHeight);

        // The outcome is acted on only while actions are enabled. A loss clears map data before
        // loading stage 1.
        if (!actionsDisabled) {
            switch (actionType) {
            case 1:
                state = 5;
                loadStage = 2;
                eventTimer = 0;
                phase = 0;


                break;
            case 2:

                clearMapData();

                state = 5;
                loadStage = 1;
                eventTimer = 0;
                hasOverlay = false;

                break;
            default:
                break;
            }
        }
    }







    public void queueAction(byte targetIndex, byte action, byte side) {

        // A negative index stores nothing and makes the search for the next hero start at 0.
        if (targetIndex >= 0) {
            phase = 1;
            actionQueue[(int) targetIndex][0] = side;
            actionQueue[(int) targetIndex][1] = action;
        } else {
            targetIndex = -1;
        }


        // 找下一个还能行动的角色
        for (targetIndex = (byte) (targetIndex + 1); targetIndex < 3; targetIndex++) {


            if (heroStats[(int) targetIndex][0] > 0 && heroStats[(int) targetIndex][2] > 0) {
                break;
            }

        }

        selectedIndex = targetIndex;

        // No living hero is left to command, so the queue is complete and execution state is reset
        // for phase 5.
        if (selectedIndex >= 3) {
            selectedIndex = 0;
            phase = 5;
            actionIndex = 0;
            animFrame3 = 0;
            sfxIndex = -1;
            attackMode = 0;
        }

        // The item count drops when the action is queued, even when no slot was stored.
        if (action >= 0 && action < 20) {
            encounterRates[action][0]--;
        }
    }


    public void drawBackground(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, 20);
    }

    /**
     * Anchor 36 is BOTTOM|LEFT, so (x,y) is the bottom-left corner. For enemies the clip exposes a
     * single frame of the strip, frame j, by shifting left j*width. Heroes with column 2 at or
     * below 0 are skipped unless m is -1.
     */
    public void drawUnit(Graphics g, int x, int y, int i, int j, int k, int m) {
        int n = 0,h0=0;
        int width,height;

        if (i < 3) {
            width= spriteImages[j].getWidth();
            height= spriteImages[j].getHeight();
        }
        else
        {
            width= spriteImages[i].getWidth();
            height= spriteImages[i].getHeight();
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        if (i < 3) {
            if (heroStats[i][2] <= 0&&m!=-1) {
                g.setClip(0, 0, screenWidth, screenHeight);
            } else {

                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(spriteImages[j], x - i * width, y, 36);
            }
        }
        else
        {
            g.setClip(x, y-height, width, height);
            g.drawImage(spriteImages[i], x - j * width, y, 36);


            g.setClip(0, 0, screenWidth, screenHeight);

            if (m == 2) {

                g.drawImage(cursorImage, x - j * width + spriteImages[i].getWidth() / 2, y - spriteImages[i].getHeight() / 2, 36);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }



}
