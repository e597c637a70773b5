import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage {
    public Image[] images = null;
    public Image[] effectImages = null;

    // Rendering supplies.
    public ImageRenderer resources;
    public Player2 player;
    // Item stat lookup table.
    public ItemTable itemTable;
    public Image background = null;
    private Image levelMapImage = null;
    public Image panelImage = null;
    private Image[] buttonImages = null;
    private String[] menuLabels = null;
    public int[][] offerArrowCells = null;
    private Image effectImageA = null;
    private Image effectImageB = null;
    private Image littleMapImage = null;
    private Image bossImage2 = null;
    private Image attackImage = null;
    public String message = null;
    public byte[] actionFlags = null;
    public byte[] animDelays = null;

    private int[][] attrTable = null;

    public int[] cursorPosition = null;
    public boolean paused2 = false;
    public boolean busy = false;
    public boolean hit = false;
    public boolean dialogOpen = false;
    public byte hoverIndex = -1;
    // Selects the reward text shown after a purchase.
    public byte actionType = 0;
    public int itemPurpose = 0;
    public int purchaseStep = 0;
    /**
     * Used as the highlighted row in the menu panels and as the slot number in the save and load
     * panels.
     */
    public byte mapLevel;
    /**
     * Index into player.equippedSkills or player.inventory for the item whose stats panel 1 shows.
     */
    public byte mode;
    public int frameIndex;
    /**
     * Added to every effect position in paintEffects, both for the clip and for the strip.
     */
    public int offsetX = 0;
    public int offsetY = 0;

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
        if (this.actionFlags != null) {
            this.actionFlags = null;
        }
        if (this.animDelays != null) {
            this.animDelays = null;
        }
        if (attrTable != null) {
            attrTable = null;
        }
        if (cursorPosition != null) {
            cursorPosition = null;
        }
        if (attackImage != null) {
            attackImage = null;
        }
        if (menuLabels != null) {
            menuLabels = null;
        }
        if (bossImage2 != null) {
            bossImage2 = null;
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
                    g.drawString("增加气血上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 80, 17);

                    g.drawString("增加魔法上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 60, 17);

                    g.drawString("攻击力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 40, 17);

                    g.drawString("防御力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, 17);

                    g.drawString("力量:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 0, 17);

                    g.drawString("体质", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 20, 17);

                    g.drawString("耐力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 40, 17);
                    g.drawString("精炼:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 60, 17);
                    // The value column reads stat columns 8, 9, 0, 1, 2, 3, 4, 5 in row order, 20
                    // px apart from clipHeight/2 - 80 to clipHeight/2 + 60, matching the labels
                    // above.
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][8]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 80, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][9]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 60, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][0]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 40, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][1]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][2]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 0, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][3]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 20, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][4]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 40, 17);
                    g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.equippedSkills[this.mode]][5]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 60, 17);
                }
                if (player.eventId == 4) {
                    g.setColor(43263);
                    // Column 10 picks the layout. A value of 20 shows only column 8 under the
                    // health label, 21 shows only column 9 under the mana label, and anything else
                    // shows the full eight-row sheet.
                    if (this.itemTable.itemStats[this.player.inventory[this.mode][0]][10] == 20) {
                        g.drawString("增加生命值:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, 17);
                        g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][8]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, 17);
                        return;
                    } else if (this.itemTable.itemStats[this.player.inventory[this.mode][0]][10] == 21) {
                        g.drawString("增加魔法值:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, 17);
                        g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][9]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, 17);
                        return;
                    } else {
                        g.setColor(43263);
                        g.drawString("增加气血上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 80, 17);

                        g.drawString("增加魔法上限:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 60, 17);

                        g.drawString("攻击力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 40, 17);

                        g.drawString("防御力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 - 20, 17);

                        g.drawString("力量:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 0, 17);

                        g.drawString("体质", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 20, 17);

                        g.drawString("耐力:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 40, 17);
                        g.drawString("精炼:", resources.clipWidth / 2 - 25, resources.clipHeight / 2 + 60, 17);
                        // Any exception from these lookups ends the drawing silently, and the
                        // later values are left blank.
                        try {
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][8]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 80, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][9]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 60, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][0]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 40, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][1]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 - 20, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][2]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 0, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][3]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 20, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][4]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 40, 17);
                            g.drawString(new StringBuffer().append(this.itemTable.itemStats[this.player.inventory[this.mode][0]][5]).toString(), resources.clipWidth / 2 + 40, resources.clipHeight / 2 + 60, 17);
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
                    g.drawString(this.menuLabels[i], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (i * 25), 17);
                }
                // mapLevel is the highlighted row and must be 0 to 2 here, or menuLabels[mapLevel]
                // throws. The highlight redraws that row over the plain button at a 25 px pitch:
                // row 2 sits at clipHeight/2 - 42 + 50.
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 42) + (this.mapLevel * 25), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.mapLevel], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (this.mapLevel * 25), 17);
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
                    g.drawString(this.menuLabels[i], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (i * 25), 17);
                }
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 42) + (this.mapLevel * 25), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.mapLevel], resources.clipWidth / 2, resources.clipHeight / 2 - 39 + (this.mapLevel * 25), 17);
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
                    g.drawString(this.menuLabels[i2], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (i2 * 30), 17);
                }
                // Two-row menus use a 30 px pitch, and mapLevel must be 0 or 1.
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 32) + (this.mapLevel * 30), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.mapLevel], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (this.mapLevel * 30), 17);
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
                    g.drawString(this.menuLabels[i3], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (i3 * 30), 17);
                }
                resources.drawNineSlice(g, this.buttonImages[1], resources.clipWidth / 2 - 25, (resources.clipHeight / 2 - 32) + (this.mapLevel * 30), 50, 22);
                g.setColor(16777215);
                g.drawString(this.menuLabels[this.mapLevel], resources.clipWidth / 2, (resources.clipHeight / 2 - 30) + (this.mapLevel * 30), 17);
                break;
            // 5、读取存档显示
            case 5:
                // When paused2 is true the panel shows the no-save, load-failed text instead and
                // makes no slot call.
                if (!this.paused2) {
                    resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 40, resources.clipHeight / 2 - 85, 80, 170);
                    g.setColor(43263);
                    g.drawString("读", resources.clipWidth / 2, resources.clipHeight / 2 - 70, 17);

                    g.drawString("取", resources.clipWidth / 2, resources.clipHeight / 2 - 50, 17);

                    g.drawString("中", resources.clipWidth / 2, resources.clipHeight / 2 - 30, 17);

                    g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 0, 17);

                    g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 30, 17);

                    g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 60, 17);
                    // Called on every paint while paused2 is false, with mapLevel as the slot. The
                    // second argument is 1 here and 0 in the saving panel.
                    saveOrLoadSlot(this.mapLevel, 1);
                    return;
                }
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 40, resources.clipHeight / 2 - 85, 80, 170);
                g.setColor(43263);
                g.drawString("没有", resources.clipWidth / 2, resources.clipHeight / 2 - 80, 17);

                g.drawString("存档", resources.clipWidth / 2, resources.clipHeight / 2 - 50, 17);

                g.drawString("",resources.clipWidth / 20, resources.clipHeight / 2 - 20, 17);

                g.drawString("", resources.clipWidth / 2, resources.clipHeight / 2 + 10, 17);

                g.drawString("读取", resources.clipWidth / 2, resources.clipHeight / 2 + 30, 17);

                g.drawString("失败", resources.clipWidth / 2, resources.clipHeight / 2 + 60, 17);
                return;
            // 6、存档显示
            case 6:
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 40, resources.clipHeight / 2 - 85, 80, 170);
                g.setColor(43263);
                g.drawString("存", resources.clipWidth / 2, resources.clipHeight / 2 - 70, 17);

                g.drawString("档", resources.clipWidth / 2, resources.clipHeight / 2 - 50, 17);

                g.drawString("中", resources.clipWidth / 2, resources.clipHeight / 2 - 30, 17);

                g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 0, 17);

                g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 30, 17);

                g.drawString(".", resources.clipWidth / 2, resources.clipHeight / 2 + 60, 17);
                saveOrLoadSlot(this.mapLevel, 0);
                break;
            // 7、保存分配确认面板
            case 7:
                resources.drawNineSlice(g, this.panelImage, resources.clipWidth / 2 - 85, resources.clipHeight / 2 - 100, 170, 200);
                g.setColor(16777215);
                g.drawString("是否保存当前分配", resources.clipWidth / 2, resources.clipHeight / 2 + 0, 17);

                // Anchors 36 (BOTTOM | LEFT) and 40 (BOTTOM | RIGHT) pin the two choices 70 px
                // either side of centre, inside the 170 px panel whose edges are 85 px out.
                g.drawString("是", resources.clipWidth / 2 - 70, resources.clipHeight / 2 + 90, 36);

                g.drawString("否", resources.clipWidth / 2 + 70, resources.clipHeight / 2 + 90, 40);
                break;
            case 8:
                g.setColor(0);
                g.fillRect(0, resources.clipHeight / 2 - 50, resources.clipWidth, 100);
                g.setColor(16777215);
                // Using clipWidth - 1 keeps the right edge of the outline on screen.
                g.drawRect(0, resources.clipHeight / 2 - 50, resources.clipWidth - 1, 100);
                if (Purchase.succeeded) {
                    // actionType 0 to 12 selects the reward line; any other value draws only the
                    // success line below it.
                    switch (this.actionType) {
                        case 0:
                            g.drawString("恭喜您获得3000金币秘笈", resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 1:
                            g.drawString("恭喜您获得9个大红包秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 2:
                            g.drawString("恭喜您获得9个大蓝瓶秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 3:
                            g.drawString("恭喜您获得升5级秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 4:
                            g.drawString("恭喜您获得15点属性点",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 5:
                            g.drawString("恭喜您获得顶级武器秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 6:
                            g.drawString("恭喜您获得顶级头盔秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 7:
                            g.drawString("恭喜您获得顶级铠甲秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 8:
                            g.drawString("恭喜您获得顶级战靴秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 9:
                            g.drawString("恭喜您获得双倍经验秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 10:
                            g.drawString("恭喜您获得5000大血包秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 11:
                            g.drawString("恭喜您获得3000大蓝包秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                        case 12:
                            g.drawString("恭喜您成功开启关卡秘笈",  resources.clipWidth / 2, resources.clipHeight / 2 - 20, 17);
                            break;
                    }
                    g.drawString("购置成功，请及时存档",  resources.clipWidth / 2, resources.clipHeight / 2 + 5, 17);
                    return;
                }
                g.drawString("购置失败",  resources.clipWidth / 2, resources.clipHeight / 2 - 10, 17);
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
            g.drawString("金钱或空间不足，无法购买！", resources.clipWidth / 2, resources.clipHeight - 2, 33);
            this.player.messageTimer++;
            // This message lasts 11 calls, since the timer resets only after passing 10; the
            // others last 6. On expiry it also resets busy, hoverIndex, mapLevel and dialogOpen,
            // so the menu highlight returns to the first row.
            if (this.player.messageTimer > 10) {
                this.player.messageTimer = 0;
                this.player.showMessage = false;
                this.busy = false;
                this.hoverIndex = -1;
                this.mapLevel = 0;
                this.dialogOpen = false;
            }
            return;
        }
        if (this.player.eventActive && this.player.eventId == 17) {
            return;
        }
        if (this.hit && !this.player.eventActive) {
            g.setColor(0, 0, 0);
            g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
            g.setColor(16777215);
            g.drawString("背包上线，请及时清理！", resources.clipWidth / 2, resources.clipHeight - 2, 33);
            this.player.messageTimer++;
            if (this.player.messageTimer > 5) {
                this.player.messageTimer = 0;
                this.player.showMessage = false;
            }
            return;
        }
        if (this.player.eventActive && this.player.eventId == 4) {
            g.setColor(0, 0, 0);
            g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
            g.setColor(16777215);
            g.drawString("最佳状态无需使用！", resources.clipWidth / 2, resources.clipHeight - 2, 33);
            this.player.messageTimer++;
            if (this.player.messageTimer > 5) {
                this.player.messageTimer = 0;
                this.player.showMessage = false;
            }
            return;
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, resources.clipHeight - 25, resources.clipWidth, 25);
        g.setColor(16777215);
        g.drawString("魔法值不足，无法使用！", resources.clipWidth / 2, resources.clipHeight - 2, 33);
        this.player.messageTimer++;
        if (this.player.messageTimer > 5) {
            this.player.messageTimer = 0;
            this.player.showMessage = false;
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
            // fallState << 5 is fallState * 32. At fallState 2 the strip starts at px - 64, so its
            // third 32 px frame lands inside the clip.
            g.drawImage(this.effectImageA, (px - (a.fallState << 5)) + this.offsetX, py + this.offsetY, 20);
            a.fallState++;
            // Wraps after frame 2, giving a three-frame cycle of 0, 1, 2.
            if (a.fallState > 2) {
                a.fallState = 0;
            }
        }
        if (p != null) {
            g.setClip(px + this.offsetX, py + this.offsetY, 24, 22);
            // Player frames are 24 x 22 and there are two of them; heightOffset 1 shifts the strip
            // 24 px left.
            g.drawImage(this.effectImageB, (px - (p.heightOffset * 24)) + this.offsetX, py + this.offsetY, 20);
            p.heightOffset++;
            if (p.heightOffset > 1) {
                p.heightOffset = 0;
            }
        }
        if (b != null) {
            g.setClip(px + this.offsetX, py + this.offsetY, 32, 32);
            g.drawImage(this.effectImageA, (px - (b.animFrame << 5)) + this.offsetX, py + this.offsetY, 20);
            b.animFrame++;
            if (b.animFrame > 2) {
                b.animFrame = 0;
            }
        }
        // Restores the full-screen clip so drawing after this call is not cut to the last effect's
        // frame.
        g.setClip(0, 0,  resources.clipWidth, resources.clipHeight);
    }

}
