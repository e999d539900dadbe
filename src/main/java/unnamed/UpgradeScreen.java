/*
 * Offers three item tiers for coins, each with a scrolling description panel. enter lays out the
 * panel and picks the follow-up states, and updateSelection reads keys and pointer holds. update
 * moves the 0-based tierIndex and routes confirm, and render draws counts, prices and the balance.
 * Confirm only checks the balance and moves to a buy or a no-coins state; coins are deducted in
 * the static purchase, which ResultScreen calls when the buy dialog is accepted. tierIndex is
 * static, so it survives those dialogs, and it is taken from ItemMenuScreen on entry from state
 * 105.
 */
package unnamed;

public final class UpgradeScreen {

    private TextPanel descriptionPanel;
    /**
     * Description text id for each tier, indexed by tierIndex 0..2.
     */
    private static final int[] descriptionTextIds = { 46, 47, 48 };
    /**
     * These static layout values are computed once at class initialisation, so Assets.sizes must
     * be loaded before UpgradeScreen is first used.
     */
    private static final int iconY = 100 + Assets.sizes[22][4] / 4;
    private static final int labelY = iconY + Assets.sizes[24][4] / 2;
    private static final int panelTop = iconY + Assets.sizes[24][4] + 2;
    /**
     * Recomputed on every enter from the current frame bottom, because it depends on Overlay2
     * state rather than fixed sizes.
     */
    private static int panelBottom;
    private static final int iconHalfWidth = Assets.sizes[23][3] >> 1;
    private static final int iconHeight = Assets.sizes[23][4];

    private static int tierIndex;

    private boolean backPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean confirmPressed;
    public boolean justEntered;

    /**
     * Targets for confirm: states 15 and 18 below state 100, states 107 and 108 from state 100 up.
     */
    private int buyState;
    private int noMoneyState;

    private static UpgradeScreen instance;

    private UpgradeScreen() {
    }

    public static UpgradeScreen getInstance() {
        if (instance == null) {
            instance = new UpgradeScreen();
        }
        return instance;
    }

    public final void enter(int state) {
        panelBottom = Overlay2.frameBottom - (Assets.images[12].height >> 1) - 10;
        // Only entries above state 100 request the one-off backdrop; state 100 itself gets none
        // but still uses the 107/108 targets, because that test is state < 100.
        this.justEntered = state > 100;
        this.rightPressed = false;
        this.leftPressed = false;
        this.confirmPressed = false;
        this.backPressed = false;

        // Returning from the buy or no-coins dialogs (15, 18, 107, 108) keeps the tier, and
        // arriving from state 105 takes the item screen's choice; any other arrival starts at tier
        // 0.
        if (Events.previousState == 105) {
            tierIndex = ItemMenuScreen.getSelectedIndex();
        } else if (Events.previousState != 18 && Events.previousState != 15 && Events.previousState != 108 && Events.previousState != 107) {
            tierIndex = 0;
        }

        // The panel spans the frame's inner width and runs from just below the price labels down
        // to panelBottom, where the balance image is drawn.
        this.descriptionPanel = new TextPanel(Overlay2.frameX + Overlay2.border, panelTop, Overlay2.frameWidth - (Overlay2.border << 1), panelBottom - panelTop);
        this.descriptionPanel.setText(descriptionTextIds[tierIndex], 0);
        this.descriptionPanel.layout();
        this.descriptionPanel.rewind();
        Overlay2.init();
        if (state < 100) {
            this.buyState = 15;
            this.noMoneyState = 18;
        } else {
            this.buyState = 107;
            this.noMoneyState = 108;
        }
    }

    public final void updateSelection() {
        // Unlike on the item screen, these flags are overwritten on every call rather than
        // latched.
        this.rightPressed = Events.isPressed((byte) 3, true) || Events.isPressed((byte) 16, true);
        this.leftPressed = Events.isPressed((byte) 2, true) || Events.isPressed((byte) 14, true);
        this.confirmPressed = Events.isPressed((byte) 4, true) || Events.isPressed((byte) 15, true) || Events.isPressed((byte) 5, true) || Pointer.buttonPressed(0);
        this.backPressed = Events.isPressed((byte) 6, true) || Pointer.buttonPressed(1);

        short iconSize = Assets.sizes[22][3];
        for (int slot = 1; slot < 4; slot++) {
            // Holding the pointer on an icon centred at (slot*60, 100) selects tier slot - 1 and
            // rewinds its description.
            if (Pointer.isHeldIn(slot * 60 - iconSize / 2, 100 - iconSize / 2, iconSize, iconSize)) {
                tierIndex = slot - 1;
                this.descriptionPanel.setText(descriptionTextIds[tierIndex], 0);
                this.descriptionPanel.rewind();
            }
        }

        if (this.descriptionPanel != null) {
            this.descriptionPanel.handleInput();
        }
    }

    public final void render(Canvas canvas) {
        if (this.justEntered) {
            this.justEntered = false;
            if (Events.currentState < 100) {
                Overlay2.drawBackground(canvas);
            } else {
                Banner2.instance.render(canvas);
            }
        }

        Overlay2.drawFrame(canvas);
        canvas.drawImage(Assets.images[14], 240 - Assets.images[14].width >> 1, 10, 0);
        this.descriptionPanel.render(canvas);
        canvas.setColor(0xFFAF070B);
        // Red rounded badge behind each count: its width is half the frame sprite's width, it is
        // centred on the icon x, and its corners are half that width.
        canvas.fillRoundRect(60 - (iconHalfWidth >> 1),
                100 - Assets.sizes[22][4] / 2 - 3 * Text.height() / 2,
                iconHalfWidth,
                iconHeight,
                iconHalfWidth / 2,
                iconHalfWidth / 2);
        // Counts of 10 or more are drawn as the text +9 instead of the number.
        if (Levels.countA() < 10) {
            Text.draw(canvas,
                    0,
                    "" + Levels.countA(),
                    60,
                    100 - Assets.sizes[22][4] / 2 - Text.height());
        } else {
            Text.draw(canvas, 0, "+9", 60, 100 - Assets.sizes[22][4] / 2 - Text.height());
        }

        canvas.fillRoundRect(120 - (iconHalfWidth >> 1),
                100 - Assets.sizes[22][4] / 2 - 3 * Text.height() / 2,
                iconHalfWidth,
                iconHeight,
                iconHalfWidth / 2,
                iconHalfWidth / 2);
        if (Levels.countB() < 10) {
            Text.draw(canvas,
                    0,
                    "" + Levels.countB(),
                    120,
                    100 - Assets.sizes[23][4] / 2 - Text.height());
        } else {
            Text.draw(canvas, 0, "+9", 120, 100 - Assets.sizes[23][4] / 2 - Text.height());
        }

        canvas.fillRoundRect(180 - (iconHalfWidth >> 1),
                100 - Assets.sizes[22][4] / 2 - 3 * Text.height() / 2,
                iconHalfWidth,
                iconHeight,
                iconHalfWidth / 2,
                iconHalfWidth / 2);
        if (Levels.countC() < 10) {
            Text.draw(canvas,
                    0,
                    "" + Levels.countC(),
                    180,
                    100 - Assets.sizes[23][4] / 2 - Text.height());
        } else {
            Text.draw(canvas, 0, "+9", 180, 100 - Assets.sizes[23][4] / 2 - Text.height());
        }

        Assets.drawSprite(24, 60, iconY, 0);
        // The prices are fixed text here and match the 100, 250 and 400 thresholds tested in
        // update and purchase.
        Text.draw(canvas, 0, "100@", 60, labelY);
        Assets.drawSprite(24, 120, iconY, 0);
        Text.draw(canvas, 0, "250@", 120, labelY);
        Assets.drawSprite(24, 180, iconY, 0);
        Text.draw(canvas, 0, "400@", 180, labelY);
        // Frame 23 marks tierIndex and 22 the other tiers; icons 25 to 27 follow the same order as
        // countA to countC.
        Assets.drawSprite(tierIndex == 0 ? 23 : 22, 60, 100, 0);
        Assets.drawSprite(25, 60, 100, 0);
        Assets.drawSprite(tierIndex == 1 ? 23 : 22, 120, 100, 0);
        Assets.drawSprite(26, 120, 100, 0);
        Assets.drawSprite(tierIndex == 2 ? 23 : 22, 180, 100, 0);
        Assets.drawSprite(27, 180, 100, 0);
        Overlay.renderPrompt(canvas, 0, 6);

        canvas.drawImage(Assets.images[12], 240 - Assets.images[12].width >> 1, panelBottom, 0);
        Text.draw(canvas, 0, Levels.getCoins() + "@", 120, panelBottom + (Assets.images[12].height >> 1));
    }

    public final void update(float delta) {
        if (this.rightPressed) {
            this.rightPressed = false;
            // Left and right clamp to 0..2 without wrapping and reload the matching description.
            tierIndex = Math.min(tierIndex + 1, 2);
            this.descriptionPanel.setText(descriptionTextIds[tierIndex], 0);
            this.descriptionPanel.rewind();
        }

        if (this.leftPressed) {
            this.leftPressed = false;
            tierIndex = Math.max(0, tierIndex - 1);
            this.descriptionPanel.setText(descriptionTextIds[tierIndex], 0);
            this.descriptionPanel.rewind();
        }

        if (this.confirmPressed) {
            this.confirmPressed = false;

            // Confirm does not deduct coins. With 300 coins, tier 1 (250) goes to buyState, while
            // tier 2 (400) stores 2 in ResultScreen.tier and goes to noMoneyState.
            switch (tierIndex) {
                case 0:
                    if (Levels.getCoins() >= 100L) {
                        Events.goTo(this.buyState);
                    } else {
                        ResultScreen.getInstance().tier = tierIndex;
                        Events.goTo(this.noMoneyState);
                    }
                    break;
                case 1:
                    if (Levels.getCoins() >= 250L) {
                        Events.goTo(this.buyState);
                    } else {
                        ResultScreen.getInstance().tier = tierIndex;
                        Events.goTo(this.noMoneyState);
                    }
                    break;
                case 2:
                    if (Levels.getCoins() >= 400L) {
                        Events.goTo(this.buyState);
                    } else {
                        ResultScreen.getInstance().tier = tierIndex;
                        Events.goTo(this.noMoneyState);
                    }
                    break;
                default:
                    break;
            }
        }

        if (this.backPressed) {
            this.backPressed = false;
            // Back leaves to state 5 below state 100, otherwise to state 102.
            if (Events.currentState < 100) {
                Events.goTo(5);
            } else {
                Events.goTo(102);
            }
        }

        // The panel is advanced by delta on every update, after the input is handled.
        if (this.descriptionPanel != null) {
            this.descriptionPanel.update(delta);
        }
    }

    /**
     * Spends the selected tier's price and adds one item only when the balance covers it;
     * otherwise nothing changes. With 300 coins on tier 1, the balance becomes 50 and countB rises
     * by one.
     */
    public static void purchase() {
        switch (tierIndex) {
            case 0:
                if (Levels.getCoins() >= 100L) {
                    Levels.setCoins(Levels.getCoins() - 100L);
                    Levels.setCountA(Levels.countA() + 1);
                }
                break;
            case 1:
                if (Levels.getCoins() >= 250L) {
                    Levels.setCoins(Levels.getCoins() - 250L);
                    Levels.setCountB(Levels.countB() + 1);
                }
                break;
            case 2:
                if (Levels.getCoins() >= 400L) {
                    Levels.setCoins(Levels.getCoins() - 400L);
                    Levels.setCountC(Levels.countC() + 1);
                }
                break;
            default:
                break;
        }
    }
}
