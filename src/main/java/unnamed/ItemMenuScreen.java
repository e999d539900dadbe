/*
 * Runs a three-slot item picker. updateInput turns key and pointer input into pending flags.
 * update consumes those flags to move a 1-based selection or act on the chosen slot, and render
 * draws the slots with counts and a highlight frame. The selection and the purchased result are
 * static, so they outlive a visit and are read elsewhere through getSelectedIndex. Confirming a
 * held item records it in purchased and goes to state 100; otherwise the coin balance decides
 * between states 105 and 108.
 */
package unnamed;

public final class ItemMenuScreen {

    private boolean backPressed;
    private boolean confirmPressed;
    private boolean nextPressed;
    private boolean prevPressed;

    /**
     * 1-based slot index, kept in 1..3 by update and the pointer loop; it is static, so it keeps
     * its value unless enter arrives from state 100.
     */
    private static int selected = 1;
    /**
     * Stays 0 until a confirmed slot with a positive count is copied here; enter and back both
     * clear it again.
     */
    public static int purchased;
    public boolean introPending;

    private static ItemMenuScreen instance;

    private ItemMenuScreen() {
    }

    public static ItemMenuScreen getInstance() {
        if (instance == null) {
            instance = new ItemMenuScreen();
        }
        return instance;
    }

    public final void enter() {
        this.backPressed = false;
        this.confirmPressed = false;
        this.nextPressed = false;
        this.prevPressed = false;
        purchased = 0;
        // The intro banner is drawn once, by the next render, and only when arriving from state
        // 14, 106 or 108.
        this.introPending = Events.previousState == 14
                || Events.previousState == 106
                || Events.previousState == 108;
        if (Events.previousState == 100) {
            selected = 1;
        }
    }

    public final void updateInput() {
        this.backPressed = Events.isPressed((byte) 6, true) || Pointer.buttonPressed(1);
        // Confirm is latched: once set it stays true until update consumes it, so a press is not
        // lost if updateInput runs again before update.
        if (!this.confirmPressed) {
            this.confirmPressed = Events.isPressed((byte) 5, true)
                    || Events.isPressed((byte) 4, true)
                    || Events.isPressed((byte) 15, true)
                    || Pointer.buttonPressed(0);
        }

        this.nextPressed = Events.isPressed((byte) 3, true) || Events.isPressed((byte) 16, true);
        this.prevPressed = Events.isPressed((byte) 2, true) || Events.isPressed((byte) 14, true);

        // Each slot's hit box is a size-by-size square centred on (slot*60, 160), matching the x
        // positions 60, 120 and 180 used by render.
        short size = Assets.sizes[22][3];
        for (int slot = 1; slot < 4; slot++) {
            if (Pointer.isHeldIn(slot * 60 - size / 2, 160 - size / 2, size, size)) {
                selected = slot;
            }

            // A tap both selects and confirms, while a hold only moves the selection.
            if (Pointer.isTappedIn(slot * 60 - size / 2, 160 - size / 2, size, size)) {
                selected = slot;
                this.confirmPressed = true;
            }
        }
    }

    public final void render(Canvas canvas) {
        if (this.introPending) {
            this.introPending = false;
            Banner2.instance.render(canvas);
            Banner2.instance.renderExtra(canvas);
        }

        Overlay2.drawFrame(canvas);
        // Subtraction binds tighter than the shift, so x is (240 - width) / 2; a 200-pixel title
        // lands at x 20.
        canvas.drawImage(Assets.images[7], 240 - Assets.images[7].width >> 1, 10, 0);
        Assets.drawSprite(24, 60, 160, 0);
        Text.draw(canvas, 2, "" + Levels.countA(), 60, 160 + Assets.sizes[24][4] - 10);
        Assets.drawSprite(24, 120, 160, 0);
        Text.draw(canvas, 2, "" + Levels.countB(), 120, 160 + Assets.sizes[24][4] - 10);
        Assets.drawSprite(24, 180, 160, 0);
        Text.draw(canvas, 2, "" + Levels.countC(), 180, 160 + Assets.sizes[24][4] - 10);
        // Frame sprite 23 marks the selected slot and 22 the others; item icons 25 to 27 are drawn
        // over the frames.
        Assets.drawSprite(selected == 1 ? 23 : 22, 60, 160, 0);
        Assets.drawSprite(25, 60, 160, 0);
        Assets.drawSprite(selected == 2 ? 23 : 22, 120, 160, 0);
        Assets.drawSprite(26, 120, 160, 0);
        Assets.drawSprite(selected == 3 ? 23 : 22, 180, 160, 0);
        Assets.drawSprite(27, 180, 160, 0);
    }

    public final void update() {
        // Back is checked before confirm, so if both are pending in one call, both transitions are
        // requested in that order.
        if (this.backPressed) {
            this.backPressed = false;
            purchased = 0;
            Events.goTo(100);
        }

        if (this.confirmPressed) {
            this.confirmPressed = false;
            // Owned means the selected slot's count is above zero; the switch maps slots 1, 2 and
            // 3 to countA, countB and countC.
            boolean owned = false;
            switch (selected) {
                case 1:
                    if (Levels.countA() > 0) {
                        owned = true;
                    }
                    break;
                case 2:
                    if (Levels.countB() > 0) {
                        owned = true;
                    }
                    break;
                case 3:
                    if (Levels.countC() > 0) {
                        owned = true;
                    }
            }

            if (owned) {
                purchased = selected;
                Events.goTo(100);
            } else if (Levels.getCoins() >= Levels.tierCosts[selected - 1]) {
                Events.goTo(105);
            } else {
                ResultScreen.getInstance().tier = selected - 1;
                Events.goTo(108);
            }
        }

        if (this.nextPressed) {
            this.nextPressed = false;
            // Next and previous clamp instead of wrapping: pressing next on slot 3 leaves it at 3.
            selected = Math.min(selected + 1, 3);
        }

        if (this.prevPressed) {
            this.prevPressed = false;
            selected = Math.max(1, selected - 1);
        }
    }

    /**
     * Converts the 1-based selection to a 0-based index; UpgradeScreen reads it when entered from
     * state 105.
     */
    public static int getSelectedIndex() {
        return selected - 1;
    }
}
