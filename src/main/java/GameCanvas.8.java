import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Battle screen. The paint methods both draw a frame and consume the one pending key, so battle
 * state lives in public fields that they read and change on every call.
 */
public class GameCanvas extends Canvas implements Runnable {

    public Player player;
    public static int screenWidth, screenHeight, sharedValue;
    /**
     * index, col and count are scratch values reused by every paint method, so they keep nothing
     * useful from one call to the next.
     */
    public int index, col, count, actorIndex;
    public Image[] spriteImages;
    public Image backImage, background, numberImage;
    public int phase;
    public int pendingKey;
    public MapEvent[] events;
    public short[][] heroStats, encounterRates, battleTable;
    public Image arrowImage;
    public short cursorCol, bonusPoints;
    public int bufferCount;
    public short selectedIndex;           // 0 or actor id
    public byte alignMode;
    //fightmode values
    public byte[] actionOrder;               // full actions sequence order: actor number (0..2 heroes, 10..12 enemies)
    public byte[][] actionQueue;        // queue for all actors: 0: target, 1: cast skill number
    public byte actionLimit, actionIndex;
    public short[][] enemyParty, positions;
    /**
     * armorType also holds the chosen target: 0..2 for a hero, 10..12 for an enemy, the same
     * numbering as actionOrder. animFrame3 counts frames of the current action and is set back to
     * 0 where an action is skipped.
     */
    public byte actionType, armorType, fireMode, animFrame3;
    public short damage;
    public byte sfxIndex, attackMode;
    public static Random random;
    public byte commandIndex;

    /**
     * Command menu: draws both parties, then applies the pending key to commandIndex (0..3) or to
     * the chosen command.
     */
    public void paintAndHandleKeys(Graphics graphics) {

        drawBackground(graphics);

        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0) {
                drawUnit(graphics, positions[index][0], positions[index][1], index, 0, 0, index == selectedIndex ? 1 : 0);
            }
        }
        for (index = 0; index < 3; index++) {
            if (enemyParty[index][1] > 0) {
                drawUnit(graphics, positions[index + 3][0], positions[index + 3][1],
                        enemyParty[index][0], 0, 0, 0);
            }
        }
        paintHud(graphics);
        // 53 is Canvas.KEY_NUM5. The negative codes are the raw device key codes this game listens
        // for.
        switch (pendingKey) {
            case -6:
            case 53:
                switch (commandIndex) {
                    // Each command sets the phase, the targeting mode in fireMode and the first
                    // target. If nobody on that side is alive, the default 10 or 0 stays.
                    case 0:
                        phase = 4;
                        fireMode = 0;
                        armorType = 10;
                        for (index = 0; index < 3; index++) {
                            if (enemyParty[index][1] > 0) {
                                armorType = (byte) (index + 10);
                                break;
                            }
                        }
                        break;
                    case 1:
                        phase = 3;
                        fireMode = 2;
                        armorType = 10;
                        for (index = 0; index < 3; index++) {
                            if (enemyParty[index][1] > 0) {
                                armorType = (byte) (index + 10);
                                break;
                            }
                        }
                        break;
                    case 2:
                        phase = 2;
                        fireMode = 1;
                        armorType = 0;
                        for (index = 0; index < 3; index++) {
                            if (heroStats[index][0] > 0) {
                                armorType = (byte) index;
                                break;
                            }
                        }
                        break;
                    // Steps back to the previous hero whose entries 0 and 2 are both positive. At
                    // hero 0, or with no such hero before, the selection stays put.
                    case 3:
                        actorIndex = selectedIndex;
                        switch (selectedIndex) {
                            case 1:        // looking for living hero
                                if (heroStats[0][0] > 0 && heroStats[0][2] > 0) {
                                    selectedIndex--;
                                }
                                break;
                            case 2:        // looking for living hero
                                if (heroStats[1][0] > 0 && heroStats[1][2] > 0) {
                                    selectedIndex--;
                                } else if (heroStats[0][0] > 0 && heroStats[0][2] > 0) {
                                    selectedIndex -= 2;
                                }
                                break;
                        }
                        // Only when the selection really moved and that hero had queued a skill
                        // (id >= 0) does column 0 of the skill's row get one added back.
                        if (actorIndex != selectedIndex && actionQueue[selectedIndex][1] >= 0) {
                            if (selectedIndex < 20) {
                                encounterRates[actionQueue[selectedIndex][1]][0]++;
                            }
                        }
                        break;
                }
                break;
            case -4:
                commandIndex++;
                // The menu wraps both ways: 3 goes to 0, and -1 to 3.
                if (commandIndex > 3) {
                    commandIndex = 0;
                }
                break;
            case -3:
                commandIndex--;
                if (commandIndex < 0) {
                    commandIndex = 3;
                }
                break;
        }
        // 8888 matches no handled key, so a key acts once and is not repeated on the next repaint.
        pendingKey = 8888;
    }

    public void paintFrame(Graphics graphics) {
        drawItemMenu(graphics);
    }

    public void paintOverlay(Graphics graphics) {
        drawSkillMenu(graphics);
    }

    /**
     * Target selection. Enemy modes (0, 2) highlight the selected hero and the targeted enemy with
     * looks 1 and 2, and hero mode (1) highlights the targeted hero with look 3.
     */
    public void paintPhase(Graphics graphics) {

        drawBackground(graphics);
        paintHud(graphics);
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0) {
                switch (fireMode) {
                    case 0:
                    case 2:
                        drawUnit(graphics, positions[index][0], positions[index][1],
                                index, 0, 0, index == selectedIndex ? 1 : 0);
                        break;
                    case 1:
                        drawUnit(graphics, positions[index][0], positions[index][1],
                                index, 0, 0, index == armorType ? 3 : 0);
                        break;
                }
            }
        }
        for (index = 0; index < 3; index++) {
            if (enemyParty[index][0] > 0 && enemyParty[index][1] > 0) {
                switch (fireMode) {
                    case 0:
                    case 2:
                        drawUnit(graphics, positions[index + 3][0], positions[index + 3][1],
                                enemyParty[index][0], 0, 0,
                                index == armorType - 10 ? 2 : 0);
                        break;
                    case 1:
                        drawUnit(graphics, positions[index + 3][0], positions[index + 3][1],
                                enemyParty[index][0], 0, 0, 0);
                        break;
                }
            }
        }
        switch (pendingKey) {
            case -7:
                phase = 1;
                break;
            case -6:
            case 53:
                // Mode 0 queues skill -1, the plain attack. The other modes queue skill alignMode.
                switch (fireMode) {
                    case 0:
                        actorIndex = -1;
                        break;
                    case 1:
                    case 2:
                        actorIndex = alignMode;
                        break;
                }
                queueAction((byte) selectedIndex, (byte) actorIndex, armorType);
                break;
            // Moves the target right past empty slots. There is no wrap, so the last living slot
            // stays put. Hero moves check only entry 0, while enemy moves check entry 1.
            case -2:
                switch (armorType) {
                    case 0:        // hero
                        if (heroStats[1][0] > 0) {
                            armorType += 1;
                        } else if (heroStats[2][0] > 0) {
                            armorType += 2;
                        }
                        break;
                    case 1:        // hero
                        if (heroStats[2][0] > 0) {
                            armorType += 1;
                        }
                        break;
                    case 10:        // monster
                        if (enemyParty[1][1] > 0) {
                            armorType += 1;
                        } else if (enemyParty[2][1] > 0) {
                            armorType += 2;
                        }
                        break;
                    case 11:        // monster
                        if (enemyParty[2][1] > 0) {
                            armorType += 1;
                        }
                        break;
                }
                break;
            // Same as above, moving left.
            case -1:
                switch (armorType) {
                    case 1:        // hero
                        if (heroStats[0][0] > 0) {
                            armorType -= 1;
                        }
                        break;
                    case 2:        // hero
                        if (heroStats[1][0] > 0) {
                            armorType -= 1;
                        } else if (heroStats[0][0] > 0) {
                            armorType -= 2;
                        }
                        break;
                    case 11:        // monster
                        if (enemyParty[0][1] > 0) {
                            armorType -= 1;
                        }
                        break;
                    case 12:        // monster
                        if (enemyParty[1][1] > 0) {
                            armorType -= 1;
                        } else if (enemyParty[0][1] > 0) {
                            armorType -= 2;
                        }
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * Plays the queued actions in actionOrder, one animation frame per call. Once actionIndex
     * reaches actionLimit the round ends and control goes back to the menu, or to phase 6 when
     * checkBattleEnd returns 1 or 2.
     */
    public void paintAttackSequence(Graphics graphics) {
        if (actionIndex >= actionLimit) {
            pendingKey = 8888;
            actionIndex = 0;
            phase = 0;
            selectedIndex = 0;
            actionType = checkBattleEnd();
            if (actionType == 1 || actionType == 2) {
                phase = 6;
            } else {
                // End-of-round gain for hero 0 when its entry 20 is 33. Entry 2 is raised by the
                // product of two table values and capped at entry 4. Example: 3*2 = 6 added to 97
                // with a cap of 100 gives 100.
                if (heroStats[0][20] == 33) {
                    heroStats[0][2] += encounterRates[33][1] * encounterRates[51][1];
                    if (heroStats[0][2] > heroStats[0][4]) {
                        heroStats[0][2] = heroStats[0][4];
                    }
                }
            }
            return;
        }

        actorIndex = actionOrder[actionIndex];
        if (actorIndex < 3) {        // hero
            col = actionQueue[actorIndex][0] - 10;
            // A hero with entry 2 at 0 or below, or with state 2, loses this action. State 2 then
            // falls back to 1, so it lasts one turn.
            if ((heroStats[actorIndex][2] <= 0) || (heroStats[actorIndex][0] == 2)) {
                heroStats[actorIndex][0] = 1;
                actionIndex++;
                return;
            }
            // If the queued enemy died earlier this round, the first living enemy becomes the
            // target and is written back to the queue. If none is left, the action is dropped.
            if (attackMode == 0 && col >= 0) {
                if (enemyParty[col][1] <= 0) {
                    col = -1;
                    for (index = 0; index < 3; index++) {        // looking for alive target
                        if (enemyParty[index][1] > 0) {
                            col = index;
                            actionQueue[actorIndex][0] = (byte) (col + 10);
                            break;
                        }
                    }
                }
                if (col == -1) {
                    animFrame3 = 0;
                    actionIndex++;
                    return;
                }
            }
        } else {        // Monster
            col = -1;
            // A monster that died before its turn is skipped.
            if (attackMode == 0 && enemyParty[actorIndex - 10][1] <= 0) {
                actionIndex++;
                return;
            }
        }

        drawBackground(graphics);
        paintHud(graphics);
        // The acting unit, its target and the hero in sfxIndex are left out here because the
        // animation below draws them at moving offsets.
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0 && actorIndex != index && sfxIndex != index) {
                drawUnit(graphics, positions[index][0], positions[index][1], index, 0, 0, 0);
            }
        }
        for (index = 0; index < 3; index++) {
            if (enemyParty[index][1] > 0 && index != col && actorIndex - 10 != index) {
                drawUnit(graphics, positions[index + 3][0], positions[index + 3][1], enemyParty[index][0], 0, 0, 0);
            }
        }

        // attackMode 1 hands the whole frame to drawAttackAnim. The target is col for heroes and
        // sfxIndex for monsters.
        if (attackMode == 1) {
            drawAttackAnim(actorIndex, (col == -1) ? (int) sfxIndex : col, graphics);
            return;
        }

        if (actorIndex < 3) {        // hero
            animFrame3++;
            if (actionQueue[actorIndex][1] == -1) {        //autoattack
                switch (animFrame3) {
                    case 1:
                        // Plain attack: entry 6 minus enemy defence, at least 1. Example: 12 - 15
                        // gives 1.
                        damage = (short) (heroStats[actorIndex][6] - enemyParty[col][3]);
                        if (damage <= 0) {
                            damage = 1;
                        }
                        selectedIndex = (short) actorIndex;
                        drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[col + 3][0] + 25, positions[col + 3][1],
                                actorIndex, 0, 0, 0);
                        break;
                    case 2:
                        drawUnit(graphics, positions[col + 3][0] - 7, positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[col + 3][0] + 30, positions[col + 3][1],
                                actorIndex, 1, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(String.valueOf(damage), positions[col + 3][0] + 8, positions[col + 3][1] - 28, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                                actorIndex, 0, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(String.valueOf(damage) + "", positions[col + 3][0] + 8, positions[col + 3][1] - 32, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                                actorIndex, 0, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(String.valueOf(damage) + "", positions[col + 3][0] + 8, positions[col + 3][1] - 36, Graphics.TOP | Graphics.LEFT);
                        // The hit lands on frame 4, the last frame of this animation.
                        performAction(actorIndex, col, -1);
                        break;
                }
            }
            if (actionQueue[actorIndex][1] >= 0 && actionQueue[actorIndex][1] <= 19) {        // cast spell
                drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                        actorIndex, 2, 0, 0);

                // Skills 0..19. The white dot blinks on even frames.
                if (animFrame3 % 2 == 0) {
                    graphics.setColor(0xFFFFFF);
                    graphics.fillArc(positions[actorIndex][0] - 8, positions[actorIndex][1] - 20, 8, 8, 0, 360);
                }
                // Effect layers trail: frame n draws layers n-2..n, limited to 1..5, so frame 7
                // shows only layer 5.
                switch (animFrame3) {
                    case 1:
                        damage = encounterRates[actionQueue[actorIndex][1]][1];
                        selectedIndex = (short) actorIndex;
                        drawEffect(graphics, 1, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 2:
                        drawEffect(graphics, 1, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 2, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 3:
                        drawEffect(graphics, 1, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 2, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 3, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 4:
                        drawEffect(graphics, 2, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 3, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 4, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 5:
                        drawEffect(graphics, 3, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 4, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 5, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 6:
                        drawEffect(graphics, 4, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 5, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 7:
                        drawEffect(graphics, 5, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                }
                // The value rises 2 px per frame after frame 4: y is -36 at frame 5 and -40 at
                // frame 7.
                if (animFrame3 > 4) {
                    graphics.setColor(0xFF00FF);
                    graphics.drawString(String.valueOf(damage) + "",
                            positions[actorIndex][0] + 8,
                            positions[actorIndex][1] - 34 - ((animFrame3 - 4) << 1),
                            Graphics.TOP | Graphics.LEFT);
                    if (animFrame3 >= 7) {
                        // selectedIndex was set to the caster on frame 1, so the caster is the one
                        // passed on.
                        performAction(actorIndex, selectedIndex, actionQueue[actorIndex][1]);
                    }
                }
            }
            if (actionQueue[actorIndex][1] >= 23) {        // heroAttack
                if (animFrame3 == 1) {
                    // Skill ids from 23 read the hero's column id+6, scaled by entry 9 over 20,
                    // minus half the enemy defence, at least 4. Example: id 23 reads column 29:
                    // 40*10/20 - 15/2 = 20 - 7 = 13. The product is computed as int before the
                    // cast to short.
                    damage = (short) ((heroStats[actorIndex][(actionQueue[actorIndex][1] + 6)] * heroStats[actorIndex][9]) / 20);
                    damage -= (enemyParty[col][3] >> 1);
                    if (damage < 4) {
                        damage = 4;
                    }
                }
                drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                        actorIndex, 2, 0, 0);
                if ((actorIndex == 0 || actorIndex == 1 || actorIndex == 2) && (animFrame3 % 2 == 1)) {
                    graphics.setColor(0xFFFFFF);
                    graphics.fillArc(positions[actorIndex][0] - 8, positions[actorIndex][1] - 20, 8, 8, 0, 360);
                }
                // number of frames the attack animation lasts
                switch (actorIndex) {
                    case 0:
                        index = 4;
                        break;
                    case 1:
                        // Only ids 23..25 set a length for heroes 1 and 2: 5, 8 or 11 frames.
                        if ((actionQueue[actorIndex][1] - 23 + 1) == 1) {
                            index = 5;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 2) {
                            index = 8;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 3) {
                            index = 11;
                        }
                        break;
                    case 2:
                        if ((actionQueue[actorIndex][1] - 23 + 1) == 1) {
                            index = 5;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 2) {
                            index = 8;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 3) {
                            index = 11;
                        }
                        break;
                }
                // The target jolts 7 px right on every fourth frame while the animation runs.
                if (animFrame3 <= index && animFrame3 % 4 == 0) {
                    drawUnit(graphics, positions[col + 3][0] + 7, positions[col + 3][1],
                            enemyParty[col][0], 0, 0, 0);
                } else {
                    drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                            enemyParty[col][0], 0, 0, 0);
                }

                // The value appears from the last frame and rises 2 px per frame.
                if (animFrame3 >= index) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage) + "", positions[col + 3][0] + 10,
                            positions[col + 3][1] - 32 - ((animFrame3 - (index - 1)) << 1),
                            Graphics.TOP | Graphics.LEFT);
                }

                if (animFrame3 <= index) {
                    if (actorIndex == 0 && animFrame3 < index) {
                        // Step per frame from hero 0 toward the target, stopping 25 px short.
                        // Example: (150-25-40)/4 = 21, so frame 2 is drawn at x = 150-42-2 = 106.
                        // Integer division can give 0, and 0 is bumped to 1 so the effect still
                        // moves.
                        cursorCol = (short) ((positions[actorIndex][0] - 25 - positions[col + 3][0]) / index);
                        bonusPoints = (short) ((positions[actorIndex][1] - positions[col + 3][1]) / index);
                        cursorCol = (cursorCol == 0) ? (short) (cursorCol + 1) : cursorCol;
                        bonusPoints = (bonusPoints == 0) ? (short) (bonusPoints + 1) : bonusPoints;
                        drawEffect(graphics, actionQueue[actorIndex][1] - 23 + 1, positions[actorIndex][0] - (animFrame3 * cursorCol) - 2, positions[actorIndex][1] - (animFrame3 * bonusPoints) - 4, 1);
                    }

                    if (actorIndex == 1) {
                        drawEffect(graphics, actionQueue[actorIndex][1] - 23 + 1, positions[col + 3][0],
                                positions[col + 3][1], 3);
                    }
                    if (actorIndex == 2) {
                        drawEffect(graphics, actionQueue[actorIndex][1] - 23 + 1, positions[col + 3][0],
                                positions[col + 3][1], 4);
                    }

                    // Clips to a 40x46 box above the target and shifts backImage by 40 px per
                    // frame, so frame n shows the n-th 40-px cell of the strip.
                    graphics.setClip(positions[col + 3][0], positions[col + 3][1] - 46, 40, 46);
                    graphics.drawImage(backImage, positions[col + 3][0] - (animFrame3 * 40),
                            positions[col + 3][1] - 46, Graphics.LEFT | Graphics.TOP);
                    // The clip must be reset, or every later draw this frame would be cut to the
                    // box.
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
                // Two frames after the animation ends, the hit is applied, which leaves time for
                // the value to rise.
                if (animFrame3 >= index + 2) {
                    performAction(actorIndex, col, actionQueue[actorIndex][1]);
                }
            }
        } else {                 // Monster attack
            // From here actorIndex is the enemy slot 0..2. actionOrder sets it again on the next
            // call.
            actorIndex -= 10;
            animFrame3++;
            switch (animFrame3) {
                case 1:        // Start Monster attack actions
                    index = 0;
                    count = 0;
                    while (index < 3) {
                        if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                            count++;
                        }
                        index++;
                    }
                    // With no living hero the monster's action is dropped.
                    if (count == 0) {
                        sfxIndex = -1;
                        animFrame3 = 0;
                        actionIndex++;
                        break;
                    }
                    index = 0;
                    // Picks the count-th living hero, counting from 0.
                    count = Math.abs(random.nextInt()) % count;        // actor who will Get hit
                    sfxIndex = -1;
                    // Walks the slots and counts living heroes until the picked one is passed, so
                    // index-1 is its slot. Example: hero 0 dead, 1 and 2 alive, pick 1: the walk
                    // stops with index 3, so slot 2 is hit.
                    while (sfxIndex < count) {        // looking for alive target
                        if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                            sfxIndex++;
                        }
                        index++;
                    }
                    sfxIndex = (byte) (index - 1);
                    // Column 9 of the monster type's battleTable row is a minimum that also
                    // replaces equal values.
                    damage = (short) (enemyParty[actorIndex][2] - heroStats[sfxIndex][7]);
                    if (damage <= battleTable[enemyParty[actorIndex][0]][9]) {
                        damage = battleTable[enemyParty[actorIndex][0]][9];
                    }        // Attack power := attack power - defence power
                    selectedIndex = (short) sfxIndex;
                    drawUnit(graphics, positions[sfxIndex][0], positions[sfxIndex][1],
                            sfxIndex, 0, 0, 0);
                    // Frames 1-2 draw the monster 30 px left of the hero. From frame 3 it is back
                    // in its own slot.
                    drawUnit(graphics, positions[sfxIndex][0] - 30, positions[sfxIndex][1],
                            enemyParty[actorIndex][0], 0, 0, 0);
                    break;
                case 2:
                    drawUnit(graphics, positions[sfxIndex][0] + 7, positions[sfxIndex][1],
                            sfxIndex, 0, 0, 0);
                    drawUnit(graphics, positions[sfxIndex][0] - 30, positions[sfxIndex][1],
                            enemyParty[actorIndex][0], 1, 0, 0);
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage),
                            positions[sfxIndex][0] + 9,
                            positions[sfxIndex][1] - 30,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    drawUnit(graphics, positions[sfxIndex][0], positions[sfxIndex][1],
                            sfxIndex, 0, 0, 0);
                    drawUnit(graphics, positions[actorIndex + 3][0], positions[actorIndex + 3][1],
                            enemyParty[actorIndex][0], 0, 0, 0);
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage),
                            positions[sfxIndex][0] + 9,
                            positions[sfxIndex][1] - 34,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:
                    drawUnit(graphics, positions[sfxIndex][0], positions[sfxIndex][1],
                            sfxIndex, 0, 0, 0);
                    drawUnit(graphics, positions[actorIndex + 3][0], positions[actorIndex + 3][1],
                            enemyParty[actorIndex][0], 0, 0, 0);
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage), positions[sfxIndex][0] + 9, positions[sfxIndex][1] - 38, Graphics.TOP | Graphics.LEFT);
                    // -2 marks a monster attack, where heroes pass -1 for a plain attack or the
                    // skill id.
                    performAction(actorIndex, sfxIndex, -2);
                    break;
            }
        }
    }

}
