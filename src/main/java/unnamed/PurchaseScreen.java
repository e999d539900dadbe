/*
 * A single shared instance runs several modal dialogs chosen by Game.state. select sets the title
 * and option ids for a state and hands them to GameController.setLayout. pollInput fills the
 * inherited confirm and back flags, which update combines with OptionMenu's focus to change state,
 * spend coins or unlock packs and powerups. render draws the box for the current state. Pack
 * dialogs price the current pack from PlayerProfile.packCosts when returnState is 12; powerup
 * dialogs use powerupCosts[selectedIndex], which ShopScreen and SlotScreen set before switching to
 * an unaffordable state.
 */
package unnamed;

public final class PurchaseScreen extends SpriteFrames {
    /**
     * Set by select for states 15, 107, 18, 108 and 105. render then repaints the background once
     * and clears the flag.
     */
    public boolean needsRedraw;
    private static PurchaseScreen instance;
    /**
     * 0-based powerup index from 0 to 2, written by ShopScreen and SlotScreen just before they
     * switch to an unaffordable state. It indexes powerupCosts and picks icon 25 + index.
     */
    int selectedIndex;

    /**
     * Default option ids. They are kept for any state that select leaves unchanged.
     */
    private PurchaseScreen() {
        optionIds = new short[][]{{24}, {23}};
    }

    /**
     * Creates the shared instance on the first call; later calls return that same object, so state
     * such as selectedIndex persists between dialogs.
     */
    public static PurchaseScreen getInstance() {
        if (instance == null) {
            instance = new PurchaseScreen();
        }
        return instance;
    }

    /**
     * Prepares the dialog for nextState. States 18 and 108, and any unlisted state, keep the title
     * and option ids from the previous call; only the redraw flag and the box layout change for
     * them.
     */
    public final void select(int nextState) {
        clearFlags();
        // Lays out the box only while GameController.boxX is still 0. States 18 and 108 force a
        // fresh layout further down.
        if (GameController.boxX == 0) {
            GameController.layoutBox();
        }
        switch (nextState) {
            case 3 -> {
                titleId = 20;
                optionIds = new short[][]{{24}, {23}};
            }
            case 4 -> {
                titleId = 60;
                optionIds = new short[][]{{24}, {23}};
                // With done cleared, render and update treat state 4 as the option menu until
                // Launcher.done or Launcher.initialized becomes true.
                Launcher.done = false;
            }
            case 107, 15 -> {
                // Makes render repaint the background under this dialog on its next call.
                needsRedraw = true;
                titleId = 44;
                optionIds = new short[][]{{24}, {23}};
            }
            // States 16 and 105 swap the two option ids compared with the other states.
            case 16 -> {
                titleId = 44;
                optionIds = new short[][]{{23}, {24}};
            }
            case 18, 108 -> {
                GameController.layoutBox();
                needsRedraw = true;
            }
            case 105 -> {
                needsRedraw = true;
                titleId = 56;
                optionIds = new short[][]{{23}, {24}};
            }
            case 104 -> {
                titleId = 25;
                optionIds = new short[][]{{24}, {23}};
            }
            case 110 -> {
                titleId = 62;
                optionIds = new short[][]{{24}, {23}};
            }
            case 11 -> {
                titleId = 25;
                optionIds = new short[][]{{24}, {23}};
            }
            default -> {
            }
        }
        // Applied for every state, including those that left optionIds unchanged.
        GameController.setLayout(optionIds, titleId, targetStates);
    }

    /**
     * Back is re-read on every call. Confirm only latches.
     */
    public final void pollInput() {
        int focus;
        // Once key 4, 15 or 5 or touch button 0 sets confirm, it stays true after release until
        // update clears it.
        if (!confirmPressed) {
            confirmPressed = Game.isActionHeld((byte) 4, true) || Game.isActionHeld((byte) 15, true) || Game.isActionHeld((byte) 5, true) || TouchInput.isPressedButton(0);
        }
        // For a pack the player cannot afford, the back key is never read because of short-circuit
        // evaluation. backPressed stays false, so only confirm leaves this dialog.
        if (Game.state == 18 || Game.state == 108) {
            if (Game.returnState == 12 && PlayerProfile.getCoins() < PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]) {
                focus = 0;
            } else {
                // In every other case of states 18 and 108, back follows key 6 or touch button 1,
                // as in the remaining states.
                focus = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1) ? 1 : 0;
            }
            backPressed = focus != 0;
            return;
        }
        backPressed = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
    }

    public final void render(Graphics g) {
        // One-shot repaint. Below state 100 it draws the game background; otherwise it draws
        // GlobalState.currentLevel, so states from 100 up are drawn over it.
        if (needsRedraw) {
            needsRedraw = false;
            if (Game.state < 100) {
                GameController.renderBackground(g);
            } else {
                GlobalState.currentLevel.render(g);
            }
        }
        switch (Game.state) {
            // Pack purchase confirmation: shows the message, the pack price between two coin
            // sprites, the pack number and the player's coins.
            case 16 -> {
                GameController.drawBox(g);
                // Text id 55 is shown whenever the player's coins are below the current pack's
                // cost, and 45 otherwise. The same test picks the soft keys below.
                if (PlayerProfile.getCoins() < PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]) {
                    BitmapFont.drawIndexedWrapped(g, Language.strings, new short[]{55}, GameController.boxY + GameController.marginY, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(0));
                } else {
                    BitmapFont.drawIndexedWrapped(g, Language.strings, new short[]{45}, GameController.boxY + GameController.marginY, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(0));
                }
                // The two coin sprites sit at 88 minus and plus a third of sprite 24's width. A
                // width of 30 places them at 78 and 98.
                Sprites.drawSprite(24, 88 - Sprites.spriteFrames[24][3] / 3, 110, 0);
                Sprites.drawSprite(24, 88 + Sprites.spriteFrames[24][3] / 3, 110, 0);
                BitmapFont.drawStringFixed(g, 0, PlayerProfile.packCosts[PlayerProfile.getCurrentPack()] + "@", 88, 110 + 3 * Sprites.spriteFrames[24][4] / 4);
                Sprites.drawSprite(14, 88 - (Sprites.spriteFrames[14][3] >> 1), 97, 0);
                // The pack number is shown 1-based, so getCurrentPack 0 is drawn as "1".
                BitmapFont.drawTitle(g, "" + (PlayerProfile.getCurrentPack() + 1), 97 + (Sprites.spriteFrames[24][4] >> 2));
                if (PlayerProfile.getCoins() < PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]) {
                    OptionMenu.paintSoftKeys(g, 0, -1);
                } else {
                    OptionMenu.paintSoftKeys(g, 0, 1);
                }
                // coin icon, horizontally centred
                g.drawImage(Sprites.images[12], 176 - Sprites.images[12].width >> 1, GameController.contentBottom - (Sprites.images[12].height >> 1) - 13, 0);
                // The first term centres the icon on the 176-wide screen, and adding half the
                // width gives its centre. For width 20: (156 >> 1) + 10 = 88. The two height terms
                // cancel, so the text y is contentBottom - 13.
                BitmapFont.drawStringFixed(g, 0, PlayerProfile.getCoins() + "@", (176 - Sprites.images[12].width >> 1) + (Sprites.images[12].width >> 1), GameController.contentBottom - (Sprites.images[12].height >> 1) + (Sprites.images[12].height >> 1) - 13);
            }
            case 108, 18 -> {
                GameController.drawBox(g);
                // returnState 12 selects the pack variant of these dialogs. Any other returnState
                // shows the powerup chosen by selectedIndex.
                if (Game.returnState == 12) {
                    // Text id 55 when coins fall short of the pack cost, otherwise 44.
                    if (PlayerProfile.getCoins() < PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]) {
                        BitmapFont.drawIndexedWrapped(g, Language.strings, new short[]{55}, GameController.boxY + GameController.marginY, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(0));
                    } else {
                        BitmapFont.drawIndexedWrapped(g, Language.strings, new short[]{44}, GameController.boxY + GameController.marginY, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(0));
                    }
                    // Same layout as state 16, moved lower: coins at y 128 and the pack badge at
                    // 123.
                    Sprites.drawSprite(24, 88 - Sprites.spriteFrames[24][3] / 3, 128, 0);
                    Sprites.drawSprite(24, 88 + Sprites.spriteFrames[24][3] / 3, 128, 0);
                    BitmapFont.drawStringFixed(g, 0, PlayerProfile.packCosts[PlayerProfile.getCurrentPack()] + "@", 88, 137 + (Sprites.spriteFrames[24][4] >> 1));
                    Sprites.drawSprite(14, 88 - (Sprites.spriteFrames[14][3] >> 1), 123, 0);
                    BitmapFont.drawStringFixed(g, 2, "" + (PlayerProfile.getCurrentPack() + 1), 88, 123 + (Sprites.spriteFrames[24][4] >> 2));
                    if (PlayerProfile.getCoins() < PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]) {
                        OptionMenu.paintSoftKeys(g, 0, -1);
                    } else {
                        OptionMenu.paintSoftKeys(g, 0, 1);
                    }
                    // The coin icon is anchored by its bottom centre at (88, 220). The count is
                    // drawn half the icon's height above that, at its vertical middle.
                    g.drawImage(Sprites.images[12], 88, 220, Graphics.BOTTOM | Graphics.HCENTER);
                    BitmapFont.drawStringFixed(g, 0, PlayerProfile.getCoins() + "@", 88, 220 - (Sprites.images[12].height >> 1));
                } else {
                    int y;
                    // Powerup variant: the price is powerupCosts[selectedIndex], and the same coin
                    // test picks message 55 or 44.
                    if (PlayerProfile.getCoins() < PlayerProfile.powerupCosts[selectedIndex]) {
                        BitmapFont.drawIndexedWrapped(g, Language.strings, new short[]{55}, GameController.boxY + GameController.marginY, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(0));
                    } else {
                        BitmapFont.drawIndexedWrapped(g, Language.strings, new short[]{44}, GameController.boxY + GameController.marginY, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(0));
                    }
                    int lines;
                    // The wrapped line count of the chosen message is needed to place the icon
                    // under the text.
                    if (PlayerProfile.getCoins() < PlayerProfile.powerupCosts[selectedIndex]) {
                        lines = BitmapFont.wrapText(new String[]{Language.strings[55]}, GameController.boxWidth - (GameController.marginX << 1), 0);
                    } else {
                        lines = BitmapFont.wrapText(new String[]{Language.strings[44]}, GameController.boxWidth - (GameController.marginX << 1), 0);
                    }
                    // keep the icon below the wrapped message text
                    y = Math.max(110, GameController.boxY + GameController.marginY + lines * BitmapFont.getFontHeight(0) + Sprites.spriteFrames[22][4] / 2);
                    Sprites.drawSprite(24, 88, y, 0);
                    BitmapFont.drawStringFixed(g, 0, PlayerProfile.powerupCosts[selectedIndex] + "@", 88, y + 3 * Sprites.spriteFrames[24][4] / 4);
                    Sprites.drawSprite(22, 88, y, 0);
                    // Index 0 to 2 gives sprites 25 to 27, the same powerup icons that ShopScreen
                    // and SlotScreen draw in their three positions.
                    Sprites.drawSprite(25 + selectedIndex, 88, y, 0);
                    if (PlayerProfile.getCoins() < PlayerProfile.powerupCosts[selectedIndex]) {
                        OptionMenu.paintSoftKeys(g, 0, -1);
                    } else {
                        OptionMenu.paintSoftKeys(g, 0, 1);
                    }
                    // Same centring as in state 16, but without the 13-pixel lift.
                    g.drawImage(Sprites.images[12], 176 - Sprites.images[12].width >> 1, GameController.contentBottom - (Sprites.images[12].height >> 1), 0);
                    BitmapFont.drawStringFixed(g, 0, PlayerProfile.getCoins() + "@", (176 - Sprites.images[12].width >> 1) + (Sprites.images[12].width >> 1), GameController.contentBottom - (Sprites.images[12].height >> 1) + (Sprites.images[12].height >> 1));
                }
            }
            case 4 -> {
                // When Launcher is done or initialized, the box shows text 61 if initialized and
                // 66 otherwise. Before that, the option menu is shown.
                if (Launcher.done || Launcher.initialized) {
                    GameController.drawBox(g);
                    if (Launcher.initialized) {
                        BitmapFont.drawWrapped(g, 0, new String[]{Language.strings[61]}, 88, 110, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(1), 65, 2);
                    } else {
                        BitmapFont.drawWrapped(g, 0, new String[]{Language.strings[66]}, 88, 110, GameController.boxWidth - (GameController.marginX << 1), BitmapFont.getFontHeight(1), 65, 2);
                    }
                } else {
                    OptionMenu.paint(g);
                }
                OptionMenu.paintSoftKeys(g, 0, -1);
            }
            default -> {
                // States with no special drawing (3, 11, 15, 104, 105, 107, 110) show only the
                // option menu.
                OptionMenu.paint(g);
                OptionMenu.paintSoftKeys(g, 0, -1);
            }
        }
    }

    public final void update(float deltaTime) {
        OptionMenu.update(deltaTime);
        // Back returns straight to returnState in any state outside this list, unless returnState
        // is 16. The listed states handle or ignore back in the switch below.
        if (backPressed && Game.state != 3 && Game.state != 4 && Game.state != 107 && Game.state != 15 && Game.state != 18 && Game.returnState != 16 && Game.state != 108 && Game.state != 11 && Game.state != 105) {
            backPressed = false;
            Game.setState(Game.returnState);
        } else {
            switch (Game.state) {
                case 4 -> {
                    // After the launch finishes or succeeds, confirm leaves to state 6 if that is
                    // the returnState, otherwise to 5.
                    if (Launcher.done || Launcher.initialized) {
                        if (confirmPressed || OptionMenu.confirmed) {
                            OptionMenu.confirmed = false;
                            confirmPressed = false;
                            if (Game.returnState == 6) {
                                Game.setState(6);
                            } else {
                                Game.setState(5);
                            }
                        }
                    } else if (confirmPressed || OptionMenu.confirmed) {
                        OptionMenu.confirmed = false;
                        confirmPressed = false;
                        // Focus 0 declines and leaves the same way. Any other focus runs the
                        // Launcher sequence and stays in state 4, where render shows the result
                        // once done or initialized is set.
                        if (OptionMenu.focusIndex == 0) {
                            if (Game.returnState == 6) {
                                Game.setState(6);
                            } else {
                                Game.setState(5);
                            }
                        } else {
                            Launcher.init(Game.midlet);
                            Launcher.verify();
                            SaveStore.openStore("XMASJWLSYS", 0);
                            // Each of the three powerup counts gains 3 only when verify has left
                            // Launcher.initialized true.
                            if (Launcher.initialized) {
                                PlayerProfile.setFirstPowerup(PlayerProfile.getFirstPowerup() + 3);
                                PlayerProfile.setSecondPowerup(PlayerProfile.getSecondPowerup() + 3);
                                PlayerProfile.setThirdPowerup(PlayerProfile.getThirdPowerup() + 3);
                            }
                        }
                    }
                }
                case 3 -> {
                    // Any focus or value change in this menu sets Hints.enabled from whether focus
                    // is on item 1, then stops the music and requests track 0.
                    if (OptionMenu.focusChanged || OptionMenu.valueChanged) {
                        OptionMenu.confirmed = false;
                        Hints.enabled = OptionMenu.focusIndex == 1;
                        Hints.stopMusic();
                        Hints.requestTrack((byte) 0);
                    }
                    // Confirm goes to state 4 while Launcher is not initialized, otherwise
                    // straight to 5.
                    if (confirmPressed) {
                        confirmPressed = false;
                        if (!Launcher.initialized) {
                            Game.setState(4);
                        } else {
                            Game.setState(5);
                        }
                    }
                }
                case 11 -> {
                    if (confirmPressed || OptionMenu.confirmed) {
                        // Focus 1 requests exit and focus 0 goes to state 5. Other focus values do
                        // nothing.
                        if (OptionMenu.focusIndex == 1) {
                            Game.exitRequested = true;
                        } else if (OptionMenu.focusIndex == 0) {
                            Game.setState(5);
                        }
                    }
                }
                case 104 -> {
                    if (confirmPressed || OptionMenu.confirmed) {
                        // Focus 0 goes to 101 and focus 1 to 5. Any other focus ignores the
                        // confirm.
                        switch (OptionMenu.focusIndex) {
                            case 0 -> Game.setState(101);
                            case 1 -> Game.setState(5);
                        }
                    }
                }
                case 105 -> {
                    if (confirmPressed || OptionMenu.confirmed) {
                        switch (OptionMenu.focusIndex) {
                            // Focus 0 goes to 106 and focus 1 back to the shop in state 102.
                            case 0 -> Game.setState(106);
                            case 1 -> Game.setState(102);
                        }
                    }
                }
                case 107, 15 -> {
                    if (confirmPressed || OptionMenu.confirmed) {
                        // Focus 1 buys the powerup ShopScreen has selected, and purchaseSelected
                        // checks the coins again. Either choice returns to returnState.
                        if (OptionMenu.focusIndex == 1) {
                            ShopScreen.purchaseSelected();
                        }
                        Game.setState(Game.returnState);
                    }
                }
                case 108, 18 -> {
                    if (Game.returnState == 12) {
                        // Pack variant when coins are short: only confirm exits, and nothing is
                        // spent.
                        if (PlayerProfile.getCoins() < PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]) {
                            if (confirmPressed) {
                                confirmPressed = false;
                                Game.setState(Game.returnState);
                            }
                        } else {
                            if (confirmPressed) {
                                confirmPressed = false;
                                // Pays the current pack's cost, then unlocks the pack. For
                                // example, 500 coins and a cost of 300 leave 200.
                                PlayerProfile.setCoins(PlayerProfile.getCoins() - PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]);
                                PlayerProfile.unlockPack(PlayerProfile.getCurrentPack());
                                Game.setState(Game.returnState);
                            }
                            // In the affordable case, back leaves without buying.
                            if (backPressed) {
                                backPressed = false;
                                Game.setState(Game.returnState);
                            }
                        }
                    } else if (confirmPressed) {
                        confirmPressed = false;
                        Game.setState(Game.returnState);
                    }
                }
                case 16 -> {
                    if (confirmPressed || OptionMenu.confirmed) {
                        // Focus 0 pays for and unlocks the current pack. Either focus then returns
                        // to state 12.
                        if (OptionMenu.focusIndex == 0) {
                            PlayerProfile.setCoins(PlayerProfile.getCoins() - PlayerProfile.packCosts[PlayerProfile.getCurrentPack()]);
                            PlayerProfile.unlockPack(PlayerProfile.getCurrentPack());
                        }
                        Game.setState(12);
                    }
                }
                case 110 -> {
                    if (confirmPressed || OptionMenu.confirmed) {
                        // Focus 0 goes to 101 and focus 1 to 17.
                        switch (OptionMenu.focusIndex) {
                            case 0 -> Game.setState(101);
                            case 1 -> Game.setState(17);
                        }
                    }
                }
            }
        }
    }
}
