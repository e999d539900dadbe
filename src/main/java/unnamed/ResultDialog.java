/*
 * Runs the end-of-level result screen. enter takes a tier from Board.instance.enter, records it
 * through Save, and for a positive tier adds a computed reward to the score. update animates in
 * stages: it first fills up to three icons as progress rises, then bounces the earned ones, then
 * idles, while left and right move a button selection. render draws the board once after enter,
 * then the title, icons, reward text and either three buttons (positive tier) or two. pollInput
 * sets the shared pressed flags, and update clears them.
 */
package unnamed;

public final class ResultDialog {

    /**
     * Set by enter so that the next render repaints the board beneath the dialog once.
     */
    public boolean needsRedraw;

    private static ResultDialog instance;

    private boolean confirmPressed;

    private boolean rightPressed;

    private boolean leftPressed;

    /**
     * Result of Board.instance.enter. Above zero, it selects the success title, three buttons and
     * a reward; its value is also the number of icons filled.
     */
    private int tier;

    private long reward;

    /**
     * Highest selectable button index: 3 with a positive tier, otherwise 2. selection stays within
     * 1..maxChoice.
     */
    private int maxChoice;

    private int selection;

    /**
     * 0 while the icons fill, 1 while they bounce, 2 when idle; confirm acts on the selection only
     * in state 2.
     */
    private int state;

    /**
     * Fill level measured in icons, rising from -1 up to tier; icon k is full once progress
     * reaches k.
     */
    private float progress;

    private float velocity;

    /**
     * Vertical pixel shift of the earned icons. Negative values move them up, and it returns to 0
     * when the bounce ends.
     */
    private float offset;

    private ResultDialog() {
    }

    public static ResultDialog getInstance() {
        if (instance == null) {
            instance = new ResultDialog();
        }
        return instance;
    }

    public final void enter() {
        this.confirmPressed = false;
        this.rightPressed = false;
        this.leftPressed = false;
        this.needsRedraw = true;
        this.tier = Board.instance.enter();
        Save.recordResult(Save.world(), Save.level(), this.tier);
        if (this.tier > 0) {
            this.maxChoice = 3;
            this.reward = Save.computeReward(this.tier, RewardTable.table);
            // Save.addScore receives the current score plus the reward.
            Save.addScore(Save.getScore() + this.reward);
        } else {
            this.reward = 0L;
            this.maxChoice = 2;
        }
        // The rightmost button starts selected.
        this.selection = this.maxChoice;
        this.state = 0;
        // Starting at -1 delays the first icon's fill by one time unit, because render draws no
        // fill while progress is negative.
        this.progress = -1.0f;
        this.offset = 0.0f;
    }

    public final void pollInput() {
        this.rightPressed = KeyState.isPressed((byte) 3, true) || KeyState.isPressed((byte) 16, true);
        this.leftPressed = KeyState.isPressed((byte) 2, true) || KeyState.isPressed((byte) 14, true);
        if (!this.confirmPressed) {
            // Confirm is latched until update consumes it; a tap below can also set it.
            this.confirmPressed = KeyState.isPressed((byte) 5, true) || KeyState.isPressed((byte) 4, true) || KeyState.isPressed((byte) 15, true) || Input.isPressed(0);
        }
        short buttonSize = Assets.sizes[Assets.buttonIds[0]][3];
        if (this.tier > 0) {
            for (int i = 1; i < 4; i++) {
                // Three buttons are centred at x 60, 120 and 180 on y 222. Hovering only moves the
                // selection; tapping also confirms.
                if (Input.hovered((i * 60) - (buttonSize / 2), 222 - (buttonSize / 2), buttonSize, buttonSize)) {
                    this.selection = i;
                }
                if (Input.tapped((i * 60) - (buttonSize / 2), 222 - (buttonSize / 2), buttonSize, buttonSize)) {
                    this.selection = i;
                    this.confirmPressed = true;
                }
            }
            // Returning here skips the two-button layout, whose buttons are centred at x 80 and
            // 160 (i * 240 / 3).
            return;
        }
        for (int i = 1; i < 3; i++) {
            if (Input.hovered(((i * 240) / 3) - (buttonSize / 2), 222 - (buttonSize / 2), buttonSize, buttonSize)) {
                this.selection = i;
            }
            if (Input.tapped(((i * 240) / 3) - (buttonSize / 2), 222 - (buttonSize / 2), buttonSize, buttonSize)) {
                this.selection = i;
                this.confirmPressed = true;
            }
        }
    }

    public final void render(ScreenGraphics g) {
        int clipX = g.graphics.getClipX();
        int clipY = g.graphics.getClipY();
        int clipWidth = g.graphics.getClipWidth();
        int clipHeight = g.graphics.getClipHeight();
        if (this.needsRedraw) {
            this.needsRedraw = false;
            Board.instance.render(g);
        }
        Layout.apply(g);
        String title = this.tier > 0 ? LabelTable.labels[39] : LabelTable.labels[40];
        // a title too wide for the banner image gets a rounded box instead
        if (Text.measure(0, title) > 2 * Assets.images[21].width / 3) {
            int boxWidth = Text.measure(0, title + "MM");
            g.setColor(-1);
            g.fillRoundRect(120 - boxWidth / 2 - 2, 18 + Assets.images[21].height / 2 - Text.lineHeight(0) - 2, boxWidth + 4, (Text.lineHeight(0) << 1) + 4, Text.lineHeight(0), Text.lineHeight(0));
            g.setColor(this.tier > 0 ? -4521984 : -11184811);
            g.fillRoundRect(120 - boxWidth / 2, 18 + Assets.images[21].height / 2 - Text.lineHeight(0), boxWidth, Text.lineHeight(0) << 1, Text.lineHeight(0), Text.lineHeight(0));
        } else if (this.tier > 0) {
            g.drawImage(Assets.images[21], 120, 18, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(Assets.images[22], 120, 18, Graphics.HCENTER | Graphics.TOP);
        }
        // The title is centred on the banner's middle whether the banner or the box was drawn.
        Text.drawAligned(g, 0, title, 120, 18 + (Assets.images[21].height / 2), Graphics.HCENTER | Graphics.VCENTER, -1);
        short iconWidth = Assets.sizes[51][3];
        short iconHeight = Assets.sizes[51][4];
        // Offsets of -1.75, -0.5 and 0.75 icon widths place the slots 1.25 widths apart. With
        // iconWidth 40, their left edges are at 50, 100 and 150, so the row spans 50 to 190 around
        // x 120.
        float slotOffset = -1.75f;
        for (int j = 0; j < 3; j++) {
            Assets.drawSprite(Assets.iconIds[0], 120 + (int) (slotOffset * iconWidth), (111 - (iconHeight / 2)) + offsetFor(j), 0);
            slotOffset += 1.25f;
        }
        // earned icons fill up from the bottom as progress grows
        float filledOffset = -1.75f;
        for (int k = 1; k < 4; k++) {
            if (this.tier >= k) {
                if (this.progress < 0.0f) {
                    break;
                }
                // The clip keeps the bottom (progress - k + 1) icon heights of slot k. For
                // example, at progress 1.5, icon 1 is fully shown and icon 2 shows only its lower
                // half.
                g.setClip(120 + (int) (filledOffset * iconWidth), (111 + (iconHeight / 2)) - (int) ((this.progress - k + 1.0f) * iconHeight) + offsetFor(k - 1), iconWidth, (int) ((this.progress - k + 1.0f) * iconHeight));
                Assets.drawSprite(Assets.iconIds[1], 120 + (int) (filledOffset * iconWidth), (111 - (iconHeight / 2)) + offsetFor(k - 1), 0);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            filledOffset += 1.25f;
        }
        int currentFont = Text.currentFont();
        Text.setFont(1);
        // Font 1 is used only for the reward line, and the previous font is restored afterwards.
        Text.draw(g, 1, "+" + this.reward + " @", 120, 167);
        Text.setFont(currentFont);
        short buttonSize = Assets.sizes[36][3];
        if (this.tier > 0) {
            g.setColor(-16777216);
            // Selected buttons use buttonIds[1] and the others use buttonIds[0]; sprites 43, 42
            // and 44 are drawn at each button's centre.
            if (this.selection == 1) {
                Assets.drawSprite(Assets.buttonIds[1], 60 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            } else {
                Assets.drawSprite(Assets.buttonIds[0], 60 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            }
            Assets.drawSprite(43, 60, 222, 0);
            if (this.selection == 2) {
                Assets.drawSprite(Assets.buttonIds[1], 120 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            } else {
                Assets.drawSprite(Assets.buttonIds[0], 120 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            }
            Assets.drawSprite(42, 120, 222, 0);
            if (this.selection == 3) {
                Assets.drawSprite(Assets.buttonIds[1], 180 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            } else {
                Assets.drawSprite(Assets.buttonIds[0], 180 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            }
            Assets.drawSprite(44, 180, 222, 0);
        } else {
            if (this.selection == 1) {
                Assets.drawSprite(Assets.buttonIds[1], 80 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            } else {
                Assets.drawSprite(Assets.buttonIds[0], 80 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            }
            Assets.drawSprite(43, 80, 222, 0);
            if (this.selection == 2) {
                Assets.drawSprite(Assets.buttonIds[1], 160 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            } else {
                Assets.drawSprite(Assets.buttonIds[0], 160 - (buttonSize / 2), 222 - (buttonSize / 2), 0);
            }
            Assets.drawSprite(42, 160, 222, 0);
        }
        // Restores the clip saved at the start, which the fill loop changes.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void update(float deltaTime) {
        switch (this.state) {
            case 0:
                // The fill rises one icon per unit of deltaTime from -1 to tier, so three
                // icons take four units.
                if (this.progress < this.tier) {
                    // Math.min keeps progress from overshooting tier on a large step.
                    this.progress = Math.min(this.progress + deltaTime, this.tier);
                    break;
                }
                this.progress = this.tier;
                // The bounce starts upward at 74 pixels per unit, and gravity adds 149 per unit.
                // It peaks near 74*74/(2*149), about 18 pixels, and lands after about one unit.
                this.velocity = -74.0f;
                this.state = 1;
                break;
            case 1:
                // icons jump up and fall back under gravity
                this.offset += this.velocity * deltaTime;
                this.velocity = (149.0f * deltaTime) + this.velocity;
                // Landing is detected once offset turns positive, and offset is then clamped back
                // to 0.
                if (this.offset > 0.0f) {
                    this.offset = 0.0f;
                    this.state = 2;
                    break;
                }
                break;
            default:
                break;
        }
        if (this.rightPressed) {
            this.rightPressed = false;
            // The selection is clamped to 1..maxChoice; it does not wrap.
            this.selection = Math.min(this.selection + 1, this.maxChoice);
        }
        if (this.leftPressed) {
            this.leftPressed = false;
            this.selection = Math.max(1, this.selection - 1);
        }
        if (this.confirmPressed) {
            this.confirmPressed = false;
            // A confirm before the idle state only jumps the animation to its end state. Another
            // confirm is needed to act on the selection.
            if (this.state != 2) {
                this.state = 2;
                this.offset = 0.0f;
                this.progress = this.tier;
                return;
            }
            switch (this.selection) {
                case 1:
                    KeyState.playSound(13);
                    return;
                case 2:
                    KeyState.playSound(17);
                    return;
                case 3:
                    // Levels 0-11 advance within the world; after level 11, the next of worlds 0-2
                    // is tried.
                    if (Save.level() < 11) {
                        Save.setLevel(Save.level() + 1);
                        KeyState.playSound(17);
                        return;
                    } else if (Save.world() < 2) {
                        if (Save.isWorldOpen(Save.world() + 1)) {
                            Save.setWorld(Save.world() + 1);
                            Save.setLevel(0);
                            KeyState.playSound(17);
                            return;
                        }
                        // If the next world is not open, the world index still advances, the level
                        // is left unchanged, and sound 12 plays.
                        Save.setWorld(Save.world() + 1);
                        KeyState.playSound(12);
                        return;
                    } else {
                        // At level 11 of world 2 there is no next level, so only sound 12 plays.
                        KeyState.playSound(12);
                        return;
                    }
                default:
                    break;
            }
        }
    }

    private int offsetFor(int slot) {
        // Only slots that hold an earned icon bounce; with tier 0, no slot moves even though
        // the bounce still runs.
        if (slot < this.tier) {
            return (int) this.offset;
        }
        return 0;
    }
}
