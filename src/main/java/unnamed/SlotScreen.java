/*
 * Lets the player pick one of three powerup slots, showing each owned count. reset clears the
 * request flags and chosenSlot and decides whether render repaints the level once. pollInput fills
 * request flags from keys and touches, and update acts on them. An owned slot is recorded in
 * chosenSlot and the game goes to state 100; an unowned one leads to the shop (105), or to the
 * unaffordable dialog (108) when coins are short.
 */
package unnamed;

public final class SlotScreen {
    private static SlotScreen instance;
    private boolean backRequested;
    private boolean startRequested;
    private boolean nextRequested;
    private boolean prevRequested;
    /**
     * 1-based from 1 to 3. getSelectedSlot converts it to the 0-based index used by ShopScreen and
     * powerupCosts.
     */
    private static int selectedSlot = 1;
    public static int chosenSlot;
    public boolean introPending;

    private SlotScreen() {
    }

    public static SlotScreen getInstance() {
        if (instance == null) {
            instance = new SlotScreen();
        }
        return instance;
    }

    public final void reset() {
        backRequested = false;
        startRequested = false;
        nextRequested = false;
        prevRequested = false;
        chosenSlot = 0;
        // A repaint of the level under the box is needed only when coming from states 14, 106 or
        // 108.
        introPending = Game.returnState == 14 || Game.returnState == 106 || Game.returnState == 108;
        // Returning from 100 resets the selection to the first slot. Any other entry keeps the
        // last one.
        if (Game.returnState == 100) {
            selectedSlot = 1;
        }
    }

    public final void pollInput() {
        backRequested = Game.isActionHeld((byte) 6, true) || TouchInput.isPressedButton(1);
        // Start latches until update consumes it, so a short key press is not lost.
        if (!startRequested) {
            startRequested = Game.isActionHeld((byte) 5, true) || Game.isActionHeld((byte) 4, true) || Game.isActionHeld((byte) 15, true) || TouchInput.isPressedButton(0);
        }
        nextRequested = Game.isActionHeld((byte) 3, true) || Game.isActionHeld((byte) 16, true);
        prevRequested = Game.isActionHeld((byte) 2, true) || Game.isActionHeld((byte) 14, true);
        short iconSize = Sprites.spriteFrames[22][3];
        for (int i = 1; i < 4; i++) {
            // Holding a touch on an icon only moves the selection. A tap also starts with that
            // slot.
            if (TouchInput.isHeldInRect(i * 44 - iconSize / 2, 110 - iconSize / 2, iconSize, iconSize)) {
                selectedSlot = i;
            }
            if (TouchInput.isTappedInRect(i * 44 - iconSize / 2, 110 - iconSize / 2, iconSize, iconSize)) {
                selectedSlot = i;
                startRequested = true;
            }
        }
    }

    public final void render(Graphics g) {
        if (introPending) {
            introPending = false;
            GlobalState.currentLevel.render(g);
            GlobalState.currentLevel.drawDecor(g);
        }
        GameController.drawBox(g);
        BitmapFont.drawString(g, 1, Language.strings[65], 88, GameController.boxY + GameController.marginY, Graphics.HCENTER | Graphics.TOP, -1);
        Sprites.drawSprite(24, 44, 110, 0);
        // Each count is drawn near the bottom of its coin sprite, 6 pixels above its lower edge.
        BitmapFont.drawStringFixed(g, 2, "" + PlayerProfile.getFirstPowerup(), 44, 110 + Sprites.spriteFrames[24][4] - 6);
        Sprites.drawSprite(24, 88, 110, 0);
        BitmapFont.drawStringFixed(g, 2, "" + PlayerProfile.getSecondPowerup(), 88, 110 + Sprites.spriteFrames[24][4] - 6);
        Sprites.drawSprite(24, 132, 110, 0);
        BitmapFont.drawStringFixed(g, 2, "" + PlayerProfile.getThirdPowerup(), 132, 110 + Sprites.spriteFrames[24][4] - 6);
        Sprites.drawSprite(selectedSlot == 1 ? 23 : 22, 44, 110, 0);
        Sprites.drawSprite(25, 44, 110, 0);
        Sprites.drawSprite(selectedSlot == 2 ? 23 : 22, 88, 110, 0);
        Sprites.drawSprite(26, 88, 110, 0);
        Sprites.drawSprite(selectedSlot == 3 ? 23 : 22, 132, 110, 0);
        Sprites.drawSprite(27, 132, 110, 0);
    }

    public final void update() {
        // Back clears chosenSlot, where 0 means no slot was chosen, before leaving to 100.
        if (backRequested) {
            backRequested = false;
            chosenSlot = 0;
            Game.setState(100);
        }
        if (startRequested) {
            startRequested = false;
            // A slot with a count above 0 is used directly and recorded in chosenSlot.
            // Otherwise the player goes to buy it (105), where ShopScreen.enter reads
            // getSelectedSlot, or, if short of coins, to the unaffordable dialog with the 0-based
            // index.
            boolean owned = false;
            switch (selectedSlot) {
                case 1 -> owned = PlayerProfile.getFirstPowerup() > 0;
                case 2 -> owned = PlayerProfile.getSecondPowerup() > 0;
                case 3 -> owned = PlayerProfile.getThirdPowerup() > 0;
            }
            if (owned) {
                chosenSlot = selectedSlot;
                Game.setState(100);
            } else if (PlayerProfile.getCoins() >= PlayerProfile.powerupCosts[selectedSlot - 1]) {
                Game.setState(105);
            } else {
                PurchaseScreen.getInstance().selectedIndex = selectedSlot - 1;
                Game.setState(108);
            }
        }
        if (nextRequested) {
            nextRequested = false;
            // Next and previous clamp the selection to slots 1 to 3. They run after start, so a
            // start uses the slot selected before this call's move.
            selectedSlot = Math.min(selectedSlot + 1, 3);
        }
        if (prevRequested) {
            prevRequested = false;
            selectedSlot = Math.max(1, selectedSlot - 1);
        }
    }

    /**
     * Returns 0 to 2, matching ShopScreen's selectedOption and the powerupCosts indices.
     */
    public static int getSelectedSlot() {
        return selectedSlot - 1;
    }
}
