/*
 * Shows three powerups side by side with their owned counts, fixed prices of 100, 250 and 400, and
 * a scrolling description of the selected one. enter resets the request flags, chooses the
 * selection, builds the description box and picks which pair of purchase dialog states to use.
 * pollInput turns keys and touches into request flags that update consumes. On confirm, update
 * goes to the affordable dialog when coins cover the price; otherwise it records the index in
 * PurchaseScreen.selectedIndex and goes to the unaffordable one. purchaseSelected, called from
 * PurchaseScreen, does the actual deduction and count increment.
 */
package unnamed;

public final class ShopScreen {
    /**
     * Computed once, when the class is initialised, so Sprites.spriteFrames must be loaded before
     * ShopScreen is first used.
     */
    private static final int coinRowY = 68 + Sprites.spriteFrames[22][4] / 4;
    /**
     * The price label sits at the vertical middle of the coin sprite drawn at coinRowY.
     */
    private static final int costLabelY = coinRowY + Sprites.spriteFrames[24][4] / 2;
    /**
     * The description text starts 2 pixels below the coin sprites.
     */
    private static final int descriptionTopY = coinRowY + Sprites.spriteFrames[24][4] + 2;
    /**
     * Recomputed in enter because it depends on GameController.contentBottom and the coin image
     * height.
     */
    private static int descriptionBottomY;
    private static final int halfIconWidth = Sprites.spriteFrames[23][3] >> 1;
    private static final int iconHeight = Sprites.spriteFrames[23][4];
    /**
     * Indexed by selectedOption 0 to 2. Each entry is a text id for the description box.
     */
    private static final int[] descriptionTextIds = {46, 47, 48};
    private static ShopScreen instance;
    private ScrollingTextBox descriptionBox;
    /**
     * Static, so it survives between enter calls and is what purchaseSelected reads.
     */
    private static int selectedOption;
    private boolean rightRequested;
    private boolean leftRequested;
    private boolean confirmRequested;
    private boolean backRequested;
    public boolean entering;
    /**
     * Dialog states for confirm, set in enter: 15 and 18 below state 100, 107 and 108 otherwise.
     */
    private int affordableState;
    private int unaffordableState;

    private ShopScreen() {
    }

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    /**
     * Must run before pollInput, render or update. It creates descriptionBox, which the touch loop
     * and render use without a null check.
     */
    public final void enter(int previousState) {
        // Keeps the description box ending 6 pixels above the coin image drawn at the bottom.
        descriptionBottomY = GameController.contentBottom - (Sprites.images[12].height >> 1) - 6;
        // Triggers a one-time background repaint in render only when arriving from a state above
        // 100.
        entering = previousState > 100;
        rightRequested = false;
        leftRequested = false;
        confirmRequested = false;
        backRequested = false;
        // Coming from the slot dialog (105) takes its 0-based slot. Coming back from a purchase
        // dialog keeps the previous choice, and any other entry starts at the first powerup.
        if (Game.returnState == 105) {
            selectedOption = SlotScreen.getSelectedSlot();
        } else if (Game.returnState != 18 && Game.returnState != 15 && Game.returnState != 108 && Game.returnState != 107) {
            selectedOption = 0;
        }
        descriptionBox = new ScrollingTextBox(GameController.boxX + GameController.marginX, descriptionTopY, GameController.boxWidth - (GameController.marginX << 1), descriptionBottomY - descriptionTopY);
        descriptionBox.layout(descriptionTextIds[selectedOption], 0);
        descriptionBox.activate();
        descriptionBox.resetScroll();
        GameController.layoutBox();
        // Purchase dialogs come in pairs: 15/18 below state 100 and 107/108 otherwise. previousState
        // 100 itself takes the second pair but leaves entering false.
        if (previousState < 100) {
            affordableState = 15;
            unaffordableState = 18;
        } else {
            affordableState = 107;
            unaffordableState = 108;
        }
    }

    public final void pollInput() {
        rightRequested = Game.isActionHeld((byte) 3, true) || Game.isActionHeld((byte) 16, true);
        leftRequested = Game.isActionHeld((byte) 2, true) || Game.isActionHeld((byte) 14, true);
        confirmRequested = Game.isActionHeld((byte) 4, true) || Game.isActionHeld((byte) 15, true) || Game.isActionHeld((byte) 5, true) || TouchInput.isPressedButton(0);
        backRequested = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
        short iconSize = Sprites.spriteFrames[22][3];
        // touching one of the three icons selects it
        for (int i = 1; i < 4; i++) {
            // Icons are centred at x 44, 88 and 132, y 68. Each hit box is a square the size of
            // sprite 22's width.
            if (TouchInput.isHeldInRect(i * 44 - iconSize / 2, 68 - iconSize / 2, iconSize, iconSize)) {
                selectedOption = i - 1;
                descriptionBox.layout(descriptionTextIds[selectedOption], 0);
                descriptionBox.resetScroll();
            }
        }
        // Passes input on to the box so the description can scroll.
        if (descriptionBox != null) {
            descriptionBox.handleInput();
        }
    }

    public final void render(Graphics g) {
        // A single background repaint: the game background below state 100, otherwise the current
        // level.
        if (entering) {
            entering = false;
            if (Game.state < 100) {
                GameController.renderBackground(g);
            } else {
                GlobalState.currentLevel.render(g);
            }
        }
        GameController.drawBox(g);
        descriptionBox.render(g);
        // A rounded badge behind each owned count, drawn in this colour above each icon.
        g.setColor(0xFFAF070B);
        g.fillRoundRect(44 - (halfIconWidth >> 1), 68 - Sprites.spriteFrames[22][4] / 2 - 3 * BitmapFont.getDefaultSpacing() / 2, halfIconWidth, iconHeight, halfIconWidth / 2, halfIconWidth / 2);
        // Counts of 10 or more are shown as "+9", so one badge width fits every count.
        if (PlayerProfile.getFirstPowerup() < 10) {
            BitmapFont.drawStringFixed(g, 0, "" + PlayerProfile.getFirstPowerup(), 44, 68 - Sprites.spriteFrames[22][4] / 2 - BitmapFont.getDefaultSpacing());
        } else {
            BitmapFont.drawStringFixed(g, 0, "+9", 44, 68 - Sprites.spriteFrames[22][4] / 2 - BitmapFont.getDefaultSpacing());
        }
        g.fillRoundRect(88 - (halfIconWidth >> 1), 68 - Sprites.spriteFrames[22][4] / 2 - 3 * BitmapFont.getDefaultSpacing() / 2, halfIconWidth, iconHeight, halfIconWidth / 2, halfIconWidth / 2);
        if (PlayerProfile.getSecondPowerup() < 10) {
            BitmapFont.drawStringFixed(g, 0, "" + PlayerProfile.getSecondPowerup(), 88, 68 - Sprites.spriteFrames[23][4] / 2 - BitmapFont.getDefaultSpacing());
        } else {
            BitmapFont.drawStringFixed(g, 0, "+9", 88, 68 - Sprites.spriteFrames[23][4] / 2 - BitmapFont.getDefaultSpacing());
        }
        g.fillRoundRect(132 - (halfIconWidth >> 1), 68 - Sprites.spriteFrames[22][4] / 2 - 3 * BitmapFont.getDefaultSpacing() / 2, halfIconWidth, iconHeight, halfIconWidth / 2, halfIconWidth / 2);
        if (PlayerProfile.getThirdPowerup() < 10) {
            BitmapFont.drawStringFixed(g, 0, "" + PlayerProfile.getThirdPowerup(), 132, 68 - Sprites.spriteFrames[23][4] / 2 - BitmapFont.getDefaultSpacing());
        } else {
            BitmapFont.drawStringFixed(g, 0, "+9", 132, 68 - Sprites.spriteFrames[23][4] / 2 - BitmapFont.getDefaultSpacing());
        }
        Sprites.drawSprite(24, 44, coinRowY, 0);
        BitmapFont.drawStringFixed(g, 0, "100@", 44, costLabelY);
        Sprites.drawSprite(24, 88, coinRowY, 0);
        BitmapFont.drawStringFixed(g, 0, "250@", 88, costLabelY);
        Sprites.drawSprite(24, 132, coinRowY, 0);
        BitmapFont.drawStringFixed(g, 0, "400@", 132, costLabelY);
        // The selected position uses frame 23 and the others 22. Sprites 25 to 27 are the powerup
        // icons drawn on top.
        Sprites.drawSprite(selectedOption == 0 ? 23 : 22, 44, 68, 0);
        Sprites.drawSprite(25, 44, 68, 0);
        Sprites.drawSprite(selectedOption == 1 ? 23 : 22, 88, 68, 0);
        Sprites.drawSprite(26, 88, 68, 0);
        Sprites.drawSprite(selectedOption == 2 ? 23 : 22, 132, 68, 0);
        Sprites.drawSprite(27, 132, 68, 0);
        OptionMenu.paintSoftKeys(g, 0, 6);
        // The same centring as in PurchaseScreen: the image x is half of 176 minus its width.
        g.drawImage(Sprites.images[12], 176 - Sprites.images[12].width >> 1, descriptionBottomY, 0);
        BitmapFont.drawStringFixed(g, 0, PlayerProfile.getCoins() + "@", 88, descriptionBottomY + (Sprites.images[12].height >> 1));
    }

    public final void update(float deltaTime) {
        if (rightRequested) {
            rightRequested = false;
            // Right moves to the higher index, clamped at 2. Left moves to the lower index, clamped
            // at 0.
            selectedOption = Math.min(selectedOption + 1, 2);
            descriptionBox.layout(descriptionTextIds[selectedOption], 0);
            descriptionBox.resetScroll();
        }
        if (leftRequested) {
            leftRequested = false;
            selectedOption = Math.max(0, selectedOption - 1);
            descriptionBox.layout(descriptionTextIds[selectedOption], 0);
            descriptionBox.resetScroll();
        }
        if (confirmRequested) {
            confirmRequested = false;
            switch (selectedOption) {
                case 0 -> {
                    // The thresholds match the labels drawn in render: 100, 250 and 400.
                    if (PlayerProfile.getCoins() >= 100L) {
                        Game.setState(affordableState);
                    } else {
                        // The unaffordable dialog reads this index to show the right icon and
                        // price.
                        PurchaseScreen.getInstance().selectedIndex = selectedOption;
                        Game.setState(unaffordableState);
                    }
                }
                case 1 -> {
                    if (PlayerProfile.getCoins() >= 250L) {
                        Game.setState(affordableState);
                    } else {
                        PurchaseScreen.getInstance().selectedIndex = selectedOption;
                        Game.setState(unaffordableState);
                    }
                }
                case 2 -> {
                    if (PlayerProfile.getCoins() >= 400L) {
                        Game.setState(affordableState);
                    } else {
                        PurchaseScreen.getInstance().selectedIndex = selectedOption;
                        Game.setState(unaffordableState);
                    }
                }
            }
        }
        if (backRequested) {
            backRequested = false;
            // Back returns to state 5 below state 100, and to 102 otherwise.
            if (Game.state < 100) {
                Game.setState(5);
            } else {
                Game.setState(102);
            }
        }
        if (descriptionBox != null) {
            descriptionBox.update(deltaTime);
        }
    }

    /**
     * Nothing changes when coins are below the selected price. For example, 300 coins with option
     * 2 (400) buy nothing, while option 1 leaves 50 and adds one to the second count.
     */
    public static void purchaseSelected() {
        switch (selectedOption) {
            case 0 -> {
                if (PlayerProfile.getCoins() >= 100L) {
                    PlayerProfile.setCoins(PlayerProfile.getCoins() - 100L);
                    PlayerProfile.setFirstPowerup(PlayerProfile.getFirstPowerup() + 1);
                }
            }
            case 1 -> {
                if (PlayerProfile.getCoins() >= 250L) {
                    PlayerProfile.setCoins(PlayerProfile.getCoins() - 250L);
                    PlayerProfile.setSecondPowerup(PlayerProfile.getSecondPowerup() + 1);
                }
            }
            case 2 -> {
                if (PlayerProfile.getCoins() >= 400L) {
                    PlayerProfile.setCoins(PlayerProfile.getCoins() - 400L);
                    PlayerProfile.setThirdPowerup(PlayerProfile.getThirdPowerup() + 1);
                }
            }
        }
    }
}
