/*
 * Drives several small two-choice confirmation and purchase screens that share one singleton
 * instance, with KeyState.screen deciding which one is active. setMode must run on entry: it
 * resets state through prepare(), picks the menu's top offset and row order for the given screen
 * number, and lays out the menu. Each frame, updateFlags latches select and recomputes exit from
 * key state. update turns those flags and the OptionMenu focus into screen changes and gold or
 * tier edits through LevelInfo, and render draws the matching panel.
 */
package unnamed;

public final class BeginnerGame extends Screen {
    /**
     * One-shot request to repaint the background; render clears it after drawing the border
     * (screens below 100) or the board (100 and up).
     */
    public boolean needsRedraw;
    private static BeginnerGame instance;
    /**
     * Index into LevelInfo.tierCosts and offset from sprite 25 for the tier panel drawn on screens
     * 18 and 108 when the previous screen is not 12.
     */
    int tier;

    private BeginnerGame() {
        // Default two rows, item 24 above item 23; modes 18 and 108 in setMode keep whatever rows
        // were set last.
        optionIds = new short[][]{{24}, {23}};
    }

    public static BeginnerGame getInstance() {
        if (instance == null) {
            instance = new BeginnerGame();
        }
        return instance;
    }

    /**
     * The mode values are the same numbers that render and update switch on. Unlisted modes, and
     * 18 and 108, keep the previous topY and optionIds, so the layoutMenu call at the end reuses
     * them.
     */
    public final void setMode(int mode) {
        this.prepare();
        // A layoutX of 0 is treated as "layout not yet computed", so initLayout runs before the
        // first layoutMenu.
        if (Layout.layoutX == 0) {
            Layout.initLayout();
        }
        switch (mode) {
            case 3: {
                this.topY = 20;
                this.optionIds = new short[][]{{24}, {23}};
                break;
            }
            case 4: {
                this.topY = 60;
                this.optionIds = new short[][]{{24}, {23}};
                // Entering mode 4 always leaves practice mode, so render shows the option menu
                // here unless hard mode is set.
                GameMode.practice = false;
                break;
            }
            case 11: {
                this.topY = 25;
                this.optionIds = new short[][]{{24}, {23}};
                break;
            }
            // Row order matters: update buys an upgrade only when row 1 (item 23) is focused.
            case 15:
            case 107: {
                this.needsRedraw = true;
                this.topY = 44;
                this.optionIds = new short[][]{{24}, {23}};
                break;
            }
            case 16: {
                this.topY = 44;
                // The rows are swapped relative to the default, and update pays the level cost on
                // row 0.
                this.optionIds = new short[][]{{23}, {24}};
                break;
            }
            case 18:
            case 108: {
                // Recomputes the layout unconditionally, unlike the guard above, and keeps the
                // previous rows and topY.
                Layout.initLayout();
                this.needsRedraw = true;
                break;
            }
            case 104: {
                this.topY = 25;
                this.optionIds = new short[][]{{24}, {23}};
                break;
            }
            case 105: {
                this.needsRedraw = true;
                this.topY = 56;
                this.optionIds = new short[][]{{23}, {24}};
                break;
            }
            case 110: {
                this.topY = 62;
                this.optionIds = new short[][]{{24}, {23}};
            }
        }
        Layout.layoutMenu(this.optionIds, (short)this.topY, this.cycleOnSelect);
    }

    @Override
    public final void updateFlags() {
        // pendingSelect latches: once any of the select keys or held input 0 sets it, it stays
        // true until update clears it, so a press between frames isn't lost.
        if (!this.pendingSelect) {
            this.pendingSelect = KeyState.wasPressed((byte) 4, true) || KeyState.wasPressed((byte) 15, true) || KeyState.wasPressed((byte) 5, true) || Input.isHeld(0);
        }
        // pendingExit is recomputed on every call. On the level-purchase panel (screens 18 and 108
        // reached from 12), exit is blocked while gold is short of the current tier's level cost,
        // leaving select as the only way out.
        if (KeyState.screen == 18 || KeyState.screen == 108) {
            if (KeyState.previous == 12 && LevelInfo.getGold() < LevelInfo.levelCosts[LevelInfo.getTier()]) {
                this.pendingExit = false;
            } else {
                this.pendingExit = KeyState.wasPressed((byte) 6, true) || Input.isHeld(1);
            }
        } else {
            this.pendingExit = KeyState.wasPressed((byte) 6, true) || Input.isHeld(1);
        }
    }

    @Override
    public final void render(ScreenGraphics screenGraphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            // Screens numbered 100 and up are drawn over the board; lower ones are drawn over the
            // plain border.
            if (KeyState.screen < 100) {
                Layout.drawBorder(screenGraphics);
            } else {
                Board.instance.draw(screenGraphics);
            }
        }
        switch (KeyState.screen) {
            case 18:
            case 108: {
                Layout.drawFrame(screenGraphics);
                // Reached from screen 12, this is the level-purchase panel: the cost for the
                // current tier, the one-based tier number and the player's gold. Text 55 and
                // soft-key argument -1 appear when gold is short; otherwise text 44 and argument 1
                // are used.
                if (KeyState.previous == 12) {
                    // Shift binds weaker than minus, so this is (240 - width) >> 1, which centers
                    // the sprite on a 240-pixel-wide screen; a 100-pixel sprite lands at x 70.
                    screenGraphics.drawImage(Assets.sprites[7], 240 - Assets.sprites[7].width >> 1, 4, 0);
                    if (LevelInfo.getGold() < LevelInfo.levelCosts[LevelInfo.getTier()]) {
                        Text.draw(screenGraphics, LabelTable.texts, new short[]{55}, 149, Layout.height - (Layout.padding << 1), Text.fontFor(0), 65, 2);
                    } else {
                        Text.draw(screenGraphics, LabelTable.texts, new short[]{44}, Layout.leftX + Layout.cellWidth, Layout.height - (Layout.padding << 1), Text.fontFor(0), Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
                    }
                    // Two copies of sprite 24 are placed a third of spriteSizes[24][3] to the left
                    // and to the right of x 120.
                    Assets.draw(24, 120 - Assets.spriteSizes[24][3] / 3, 173, 0);
                    Assets.draw(24, 120 + Assets.spriteSizes[24][3] / 3, 173, 0);
                    Text.draw(screenGraphics, 0, LevelInfo.levelCosts[LevelInfo.getTier()] + "@", 120, 186 + (Assets.spriteSizes[24][4] >> 1));
                    Assets.draw(14, 120 - (Assets.spriteSizes[14][3] >> 1), 167, 0);
                    // getTier() is zero-based and shown plus one, so tier 0 reads "1".
                    Text.draw(screenGraphics, 2, "" + (LevelInfo.getTier() + 1), 120, 167 + (Assets.spriteSizes[24][4] >> 2));
                    if (LevelInfo.getGold() < LevelInfo.levelCosts[LevelInfo.getTier()]) {
                        OptionMenu.paintSoftKeys(screenGraphics, 0, -1);
                    } else {
                        OptionMenu.paintSoftKeys(screenGraphics, 0, 1);
                    }
                    screenGraphics.drawImage(Assets.sprites[12], 240 - Assets.sprites[12].width >> 1, Layout.bottomY - (Assets.sprites[12].height >> 1) - 9 * 2, 0);
                    // The x works out to the sprite's center, for example 70 + 50 = 120 for width
                    // 100. The half-height terms cancel, so y is always bottomY - 18.
                    Text.draw(screenGraphics, 0, LevelInfo.getGold() + "@", (240 - Assets.sprites[12].width >> 1) + (Assets.sprites[12].width >> 1), Layout.bottomY - (Assets.sprites[12].height >> 1) + (Assets.sprites[12].height >> 1) - 9 * 2);
                    return;
                }
                // Otherwise this is the tier panel, whose cost and icon come from this.tier rather
                // than from LevelInfo's current tier.
                if (LevelInfo.getGold() < LevelInfo.tierCosts[this.tier]) {
                    Text.draw(screenGraphics, LabelTable.texts, new short[]{55}, Layout.leftX + Layout.cellWidth, Layout.height - (Layout.padding << 1), Text.fontFor(0), Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
                } else {
                    Text.draw(screenGraphics, LabelTable.texts, new short[]{44}, Layout.leftX + Layout.cellWidth, Layout.height - (Layout.padding << 1), Text.fontFor(0), Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
                }
                Assets.draw(24, 120, 149, 0);
                Text.draw(screenGraphics, 0, LevelInfo.tierCosts[this.tier] + "@", 120, 149 + 3 * Assets.spriteSizes[24][4] / 4);
                Assets.draw(22, 120, 149, 0);
                // The icon is picked by tier: tier 0 uses sprite 25, tier 1 uses sprite 26, and so
                // on.
                Assets.draw(25 + this.tier, 120, 149, 0);
                if (LevelInfo.getGold() < LevelInfo.tierCosts[this.tier]) {
                    OptionMenu.paintSoftKeys(screenGraphics, 0, -1);
                } else {
                    OptionMenu.paintSoftKeys(screenGraphics, 0, 1);
                }
                // Same gold readout as the level panel, but 9 pixels above bottomY instead of 18.
                screenGraphics.drawImage(Assets.sprites[12], 240 - Assets.sprites[12].width >> 1, Layout.bottomY - (Assets.sprites[12].height >> 1) - 9, 0);
                Text.draw(screenGraphics, 0, LevelInfo.getGold() + "@", (240 - Assets.sprites[12].width >> 1) + (Assets.sprites[12].width >> 1), Layout.bottomY - (Assets.sprites[12].height >> 1) + (Assets.sprites[12].height >> 1) - 9);
                return;
            }
            case 4: {
                // Hard mode takes priority: text 61 is shown when hard is set, text 66 for
                // practice, and otherwise the normal two-row menu.
                if (GameMode.practice || GameMode.hard) {
                    Layout.drawFrame(screenGraphics);
                    if (GameMode.hard) {
                        Text.draw(screenGraphics, 0, new String[]{LabelTable.texts[61]}, 120, 149, Layout.height - (Layout.padding << 1), Text.fontFor(1), 65, 2);
                    } else {
                        Text.draw(screenGraphics, 0, new String[]{LabelTable.texts[66]}, 120, 149, Layout.height - (Layout.padding << 1), Text.fontFor(1), 65, 2);
                    }
                } else {
                    OptionMenu.paint(screenGraphics);
                }
                OptionMenu.paintSoftKeys(screenGraphics, 0, -1);
                return;
            }
            case 16: {
                Layout.drawFrame(screenGraphics);
                // Same layout as the level-purchase panel on screens 18 and 108, except that text
                // 45 replaces 44 when gold suffices.
                screenGraphics.drawImage(Assets.sprites[7], 240 - Assets.sprites[7].width >> 1, 4, 0);
                if (LevelInfo.getGold() < LevelInfo.levelCosts[LevelInfo.getTier()]) {
                    Text.draw(screenGraphics, LabelTable.texts, new short[]{55}, 149, Layout.height - (Layout.padding << 1), Text.fontFor(0), 65, 2);
                } else {
                    Text.draw(screenGraphics, LabelTable.texts, new short[]{45}, 149, Layout.height - (Layout.padding << 1), Text.fontFor(0), 65, 2);
                }
                Assets.draw(24, 120 - Assets.spriteSizes[24][3] / 3, 173, 0);
                Assets.draw(24, 120 + Assets.spriteSizes[24][3] / 3, 173, 0);
                Text.draw(screenGraphics, 0, LevelInfo.levelCosts[LevelInfo.getTier()] + "@", 120, 186 + (Assets.spriteSizes[24][4] >> 1));
                Assets.draw(14, 120 - (Assets.spriteSizes[14][3] >> 1), 167, 0);
                Text.draw(screenGraphics, 2, "" + (LevelInfo.getTier() + 1), 120, 167 + (Assets.spriteSizes[24][4] >> 2));
                if (LevelInfo.getGold() < LevelInfo.levelCosts[LevelInfo.getTier()]) {
                    OptionMenu.paintSoftKeys(screenGraphics, 0, -1);
                } else {
                    OptionMenu.paintSoftKeys(screenGraphics, 0, 1);
                }
                screenGraphics.drawImage(Assets.sprites[12], 240 - Assets.sprites[12].width >> 1, Layout.bottomY - (Assets.sprites[12].height >> 1) - 9 * 2, 0);
                Text.draw(screenGraphics, 0, LevelInfo.getGold() + "@", (240 - Assets.sprites[12].width >> 1) + (Assets.sprites[12].width >> 1), Layout.bottomY - (Assets.sprites[12].height >> 1) + (Assets.sprites[12].height >> 1) - 9 * 2);
                return;
            }
        }
        // Every other screen shows only the menu laid out by setMode.
        OptionMenu.paint(screenGraphics);
        OptionMenu.paintSoftKeys(screenGraphics, 0, -1);
    }

    @Override
    public final void update(float delta) {
        // Menu navigation runs first, so focusedRow and confirmed are current for the branches
        // below.
        OptionMenu.updateMenu(delta);
        // Generic back: exit returns to the previous screen, except on the listed screens, which
        // handle exit themselves or ignore it, and never when the previous screen was 16.
        if (this.pendingExit && KeyState.screen != 3 && KeyState.screen != 4 && KeyState.screen != 107 && KeyState.screen != 15 && KeyState.screen != 18 && KeyState.previous != 16 && KeyState.screen != 108 && KeyState.screen != 11 && KeyState.screen != 105) {
            this.pendingExit = false;
            KeyState.goTo(KeyState.previous);
            return;
        }
        switch (KeyState.screen) {
            case 104: {
                // A latched select or a menu confirmation acts on the focused row: row 0 goes to
                // 101 and row 1 to 5; other rows do nothing.
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                switch (OptionMenu.focusedRow) {
                    case 0: {
                        KeyState.goTo(101);
                        break;
                    }
                    case 1: {
                        KeyState.goTo(5);
                        break;
                    }
                }
                break;
            }
            case 105: {
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                switch (OptionMenu.focusedRow) {
                    case 0: {
                        KeyState.goTo(106);
                        break;
                    }
                    case 1: {
                        KeyState.goTo(102);
                        break;
                    }
                }
                break;
            }
            case 3: {
                // Screen 3 is a sound choice: whenever the menu redraws or its value changes,
                // focus on row 1 enables sound, and sound 0 is restarted.
                if (OptionMenu.redrawNeeded || OptionMenu.valueChanged) {
                    OptionMenu.confirmed = false;
                    SoundPlayer.enabled = OptionMenu.focusedRow == 1;
                    SoundPlayer.stop();
                    SoundPlayer.play((byte) 0);
                }
                if (!this.pendingSelect) break;
                this.pendingSelect = false;
                // Select continues to screen 4, or goes straight to 5 in hard mode.
                if (!GameMode.hard) {
                    KeyState.goTo(4);
                    break;
                }
                KeyState.goTo(5);
                break;
            }
            case 110: {
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                switch (OptionMenu.focusedRow) {
                    case 0: {
                        KeyState.goTo(101);
                        break;
                    }
                    case 1: {
                        KeyState.goTo(17);
                        break;
                    }
                }
                break;
            }
            case 18:
            case 108: {
                // From screen 12 this is the level purchase. With too little gold, select just
                // returns. With enough, select pays and returns, and exit returns without paying;
                // for example, gold 500 with a cost of 300 leaves 200.
                if (KeyState.previous == 12) {
                    if (LevelInfo.getGold() < LevelInfo.levelCosts[LevelInfo.getTier()]) {
                        if (this.pendingSelect) {
                            this.pendingSelect = false;
                            KeyState.goTo(KeyState.previous);
                            break;
                        }
                    } else {
                        if (this.pendingSelect) {
                            this.pendingSelect = false;
                            LevelInfo.setGold(LevelInfo.getGold() - LevelInfo.levelCosts[LevelInfo.getTier()]);
                            LevelInfo.setTier(LevelInfo.getTier());
                            KeyState.goTo(KeyState.previous);
                        }
                        if (this.pendingExit) {
                            this.pendingExit = false;
                            KeyState.goTo(KeyState.previous);
                        }
                    }
                } else if (this.pendingSelect) {
                    this.pendingSelect = false;
                    KeyState.goTo(KeyState.previous);
                }
                break;
            }
            case 16: {
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                // Row 0 pays the level cost when gold covers it, and either row then goes to screen
                // 12.
                if (OptionMenu.focusedRow == 0 && LevelInfo.getGold() >= LevelInfo.levelCosts[LevelInfo.getTier()]) {
                    LevelInfo.setGold(LevelInfo.getGold() - LevelInfo.levelCosts[LevelInfo.getTier()]);
                    LevelInfo.setTier(LevelInfo.getTier());
                }
                KeyState.goTo(12);
                break;
            }
            case 4: {
                // Normal mode: row 0 backs out, and any other row starts the level held in
                // KeyState.levelNumber.
                if (!GameMode.practice && !GameMode.hard) {
                    if (!this.pendingSelect && !OptionMenu.confirmed) break;
                    OptionMenu.confirmed = false;
                    this.pendingSelect = false;
                    if (OptionMenu.focusedRow == 0) {
                        // Back goes to screen 6 if that is where the player came from, otherwise
                        // to 5.
                        if (KeyState.previous == 6) {
                            KeyState.goTo(6);
                            break;
                        }
                        KeyState.goTo(5);
                        break;
                    }
                    GameMode.setLevel(KeyState.levelNumber);
                    GameMode.start();
                    SaveData.store("XMASJWLSYS", 0);
                    // hard is read after setLevel and start; when it is set, each of the three
                    // upgrade counters grows by 3.
                    if (GameMode.hard) {
                        LevelInfo.setUpgradeA(LevelInfo.getUpgradeA() + 3);
                        LevelInfo.setUpgradeB(LevelInfo.getUpgradeB() + 3);
                        LevelInfo.setUpgradeC(LevelInfo.getUpgradeC() + 3);
                    }
                    break;
                }
                // Practice or hard: the text panel offers no choice, so any select or confirmation
                // backs out to 6 or 5.
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                OptionMenu.confirmed = false;
                this.pendingSelect = false;
                if (KeyState.previous == 6) {
                    KeyState.goTo(6);
                    break;
                }
                KeyState.goTo(5);
                break;
            }
            case 11: {
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                // Row 1 only raises returnPending and stays on this screen; row 0 goes to screen
                // 5.
                if (OptionMenu.focusedRow == 1) {
                    KeyState.returnPending = true;
                    break;
                }
                if (OptionMenu.focusedRow != 0) break;
                KeyState.goTo(5);
                break;
            }
            case 15:
            case 107: {
                if (!this.pendingSelect && !OptionMenu.confirmed) break;
                if (OptionMenu.focusedRow == 1) {
                    // getInstance creates the upgrade screen if needed before the static
                    // buyUpgrade runs; only row 1 buys, and both rows then return to the previous
                    // screen.
                    UpgradeScreen.getInstance();
                    UpgradeScreen.buyUpgrade();
                }
                KeyState.goTo(KeyState.previous);
            }
        }
    }
}
