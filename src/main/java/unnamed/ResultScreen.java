/*
 * Drives a family of modal dialogs through one singleton, keyed by Events.currentState. enterState
 * sets overlay frames and an icon offset for each state. refreshFlags latches OK and back input,
 * render draws the state's panel, and update acts on the choice and moves to the next state. The
 * dialogs cover a sound on/off choice, a billing purchase, level and item-tier purchases paid from
 * the coin balance, and several two-way choices. ItemMenuScreen or UpgradeScreen set tier before
 * the no-coins states 18 and 108, so render can show that tier's cost and icon.
 */
package unnamed;

public final class ResultScreen extends GameScreen {
    /**
     * Set by enterState for states 15, 107, 18, 108 and 105; the next render clears it after
     * painting the one-off backdrop.
     */
    public boolean entered;
    private static ResultScreen instance;

    /**
     * 0-based item tier; it indexes Levels.tierCosts and picks icon sprite 25 + tier in the
     * non-level branch of states 18 and 108.
     */
    int tier;

    private ResultScreen() {
        this.frameIds = new short[][] { { 24 }, { 23 } };
    }

    public static ResultScreen getInstance() {
        if (instance == null) {
            instance = new ResultScreen();
        }
        return instance;
    }

    public final void enterState(int state) {
        this.prepare();
        // Overlay2 is initialised here only while frameX is still 0; states 18 and 108
        // re-initialise it unconditionally below.
        if (Overlay2.frameX == 0) {
            Overlay2.init();
        }

        switch (state) {
        // Each case picks a vertical icon offset and a frame order; only states 16 and 105 swap
        // the pair to {23} then {24}.
        case 3:
            this.iconY = 20;
            this.frameIds = new short[][] { { 24 }, { 23 } };
            break;
        case 4:
            this.iconY = 60;
            this.frameIds = new short[][] { { 24 }, { 23 } };
            // Clearing attempted puts the billing dialog back in its choice view, because render
            // and update test it to tell the offer from the outcome.
            Billing.attempted = false;
            break;
        case 11:
            this.iconY = 25;
            this.frameIds = new short[][] { { 24 }, { 23 } };
            break;
        case 15:
        case 107:
            this.entered = true;
            this.iconY = 44;
            this.frameIds = new short[][] { { 24 }, { 23 } };
            break;
        case 16:
            this.iconY = 44;
            this.frameIds = new short[][] { { 23 }, { 24 } };
            break;
        case 18:
        // These states set neither iconY nor frameIds, so they keep whatever an earlier entry
        // left.
        case 108:
            Overlay2.init();
            this.entered = true;
            break;
        case 104:
            this.iconY = 25;
            this.frameIds = new short[][] { { 24 }, { 23 } };
            break;
        case 105:
            this.entered = true;
            this.iconY = 56;
            this.frameIds = new short[][] { { 23 }, { 24 } };
            break;
        case 110:
            this.iconY = 62;
            this.frameIds = new short[][] { { 24 }, { 23 } };
        default:
        }

        Overlay2.setFrames(this.frameIds, (short) this.iconY, this.looping);
    }

    public final void refreshFlags() {
        // OK is latched until a handler in update clears it, so a press is kept across calls.
        if (!this.okPending) {
            this.okPending = Events.isPressed((byte) 4, true)
                    || Events.isPressed((byte) 15, true)
                    || Events.isPressed((byte) 5, true)
                    || Pointer.buttonPressed(0);
        }

        if (Events.currentState == 18 || Events.currentState == 108) {
            // In states 18 and 108 reached from state 12 without enough coins for the current
            // level, back is forced off, so only OK closes the dialog; in every other case the
            // back key or pointer button 1 sets it.
            this.backPending = Events.previousState == 12
                    && Levels.getCoins() < Levels.levelCosts[Levels.getLevel()]
                    ? false
                    : Events.isPressed((byte) 6, true)
                            || Pointer.buttonPressed(1);
        } else {
            this.backPending = Events.isPressed((byte) 6, true)
                    || Pointer.buttonPressed(1);
        }
    }

    public final void render(Canvas canvas) {
        // The backdrop is painted once per entry: Overlay2's background below state 100, the
        // banner from state 100 up.
        if (this.entered) {
            this.entered = false;
            if (Events.currentState < 100) {
                Overlay2.drawBackground(canvas);
            } else {
                Banner2.instance.render(canvas);
            }
        }

        switch (Events.currentState) {
        case 4:
            // Until billing is attempted or succeeds, the generic choice overlay is shown. After
            // that, the frame shows message 61 on success or 66 otherwise, centred at (120, 160)
            // and wrapped to the frame width minus both borders.
            if (!Billing.attempted && !Billing.succeeded) {
                Overlay.render(canvas);
            } else {
                Overlay2.drawFrame(canvas);
                if (Billing.succeeded) {
                    Text.draw(canvas,
                            0,
                            new String[] { Strings.table[61] },
                            120,
                            160,
                            Overlay2.frameWidth - (Overlay2.border << 1),
                            Text.colorFor(1),
                            65,
                            2);
                } else {
                    Text.draw(canvas,
                            0,
                            new String[] { Strings.table[66] },
                            120,
                            160,
                            Overlay2.frameWidth - (Overlay2.border << 1),
                            Text.colorFor(1),
                            65,
                            2);
                }
            }

            Overlay.renderPrompt(canvas, 0, -1);
            break;
        // Level purchase panel: message 55 when coins fall short of the current level's cost, 45
        // otherwise, then the cost, the level number and the coin balance.
        case 16:
            Overlay2.drawFrame(canvas);
            canvas.drawImage(Assets.images[7], 240 - Assets.images[7].width >> 1, 5, 0);
            if (Levels.getCoins() < Levels.levelCosts[Levels.getLevel()]) {
                Text.draw(canvas, Strings.table, new short[] { 55 }, 160, Overlay2.frameWidth - (Overlay2.border << 1), Text.colorFor(0), 65, 2);
            } else {
                Text.draw(canvas, Strings.table, new short[] { 45 }, 160, Overlay2.frameWidth - (Overlay2.border << 1), Text.colorFor(0), 65, 2);
            }

            // Two coin sprites sit a third of the sprite width either side of x 120; a 30-pixel
            // sprite gives x 110 and 130.
            Assets.drawSprite(24, 120 - Assets.sizes[24][3] / 3, 186, 0);
            Assets.drawSprite(24, 120 + Assets.sizes[24][3] / 3, 186, 0);
            Text.draw(canvas,
                    0,
                    Levels.levelCosts[Levels.getLevel()] + "@",
                    120,
                    201 + (Assets.sizes[24][4] >> 1));
            Assets.drawSprite(14, 120 - (Assets.sizes[14][3] >> 1), 180, 0);
            // Levels are shown 1-based, so level index 0 is displayed as 1.
            Text.draw(canvas,
                    2,
                    "" + (Levels.getLevel() + 1),
                    120,
                    180 + (Assets.sizes[24][4] >> 2));
            // The prompt variant follows affordability: 1 when the coins cover the level cost, -1
            // otherwise.
            if (Levels.getCoins() < Levels.levelCosts[Levels.getLevel()]) {
                Overlay.renderPrompt(canvas, 0, -1);
            } else {
                Overlay.renderPrompt(canvas, 0, 1);
            }

            canvas.drawImage(Assets.images[12],
                    240 - Assets.images[12].width >> 1,
                    Overlay2.frameBottom - (Assets.images[12].height >> 1) - 20,
                    0);
            // The x adds half the image width back to its left edge, landing near 120; for a
            // 101-pixel image that is 69 + 50 = 119.
            Text.draw(canvas,
                    0,
                    Levels.getCoins() + "@",
                    (240 - Assets.images[12].width >> 1) + (Assets.images[12].width >> 1),
                    Overlay2.frameBottom - (Assets.images[12].height >> 1) + (Assets.images[12].height >> 1) - 20);
            break;
        case 18:
        case 108:
            Overlay2.drawFrame(canvas);
            // Arriving from state 12 shows the level-cost dialog; any other origin shows the item
            // tier stored in tier.
            if (Events.previousState == 12) {
                canvas.drawImage(Assets.images[7], 240 - Assets.images[7].width >> 1, 5, 0);
                if (Levels.getCoins() < Levels.levelCosts[Levels.getLevel()]) {
                    Text.draw(canvas,
                            Strings.table,
                            new short[] { 55 },
                            160,
                            Overlay2.frameWidth - (Overlay2.border << 1),
                            Text.colorFor(0),
                            65,
                            2);
                } else {
                    // The affordable message 44 is anchored at the frame top plus padding, not at
                    // the fixed y 160 used for message 55.
                    Text.draw(canvas,
                            Strings.table,
                            new short[] { 44 },
                            Overlay2.frameTop + Overlay2.padding,
                            Overlay2.frameWidth - (Overlay2.border << 1),
                            Text.colorFor(0),
                            Graphics.HCENTER | Graphics.TOP,
                            Graphics.TOP);
                }
                Assets.drawSprite(24, 120 - Assets.sizes[24][3] / 3, 186, 0);
                Assets.drawSprite(24, 120 + Assets.sizes[24][3] / 3, 186, 0);
                Text.draw(canvas,
                        0,
                        Levels.levelCosts[Levels.getLevel()] + "@",
                        120,
                        201 + (Assets.sizes[24][4] >> 1));
                Assets.drawSprite(14, 120 - (Assets.sizes[14][3] >> 1), 180, 0);
                Text.draw(canvas,
                        2,
                        "" + (Levels.getLevel() + 1),
                        120,
                        180 + (Assets.sizes[24][4] >> 2));
                if (Levels.getCoins() < Levels.levelCosts[Levels.getLevel()]) {
                    Overlay.renderPrompt(canvas, 0, -1);
                } else {
                    Overlay.renderPrompt(canvas, 0, 1);
                }

                canvas.drawImage(Assets.images[12],
                        240 - Assets.images[12].width >> 1,
                        Overlay2.frameBottom - (Assets.images[12].height >> 1) - 20,
                        0);
                Text.draw(canvas,
                        0,
                        Levels.getCoins() + "@",
                        (240 - Assets.images[12].width >> 1) + (Assets.images[12].width >> 1),
                        Overlay2.frameBottom - (Assets.images[12].height >> 1) + (Assets.images[12].height >> 1) - 20);
            } else {
                // Compares coins with Levels.tierCosts[tier]; tier must be a valid index there,
                // and the callers shown store 0 to 2.
                if (Levels.getCoins() < Levels.tierCosts[this.tier]) {
                    Text.draw(canvas,
                            Strings.table,
                            new short[] { 55 },
                            Overlay2.frameTop + Overlay2.padding,
                            Overlay2.frameWidth - (Overlay2.border << 1),
                            Text.colorFor(0),
                            Graphics.HCENTER | Graphics.TOP,
                            Graphics.TOP);
                } else {
                    Text.draw(canvas,
                            Strings.table,
                            new short[] { 44 },
                            Overlay2.frameTop + Overlay2.padding,
                            Overlay2.frameWidth - (Overlay2.border << 1),
                            Text.colorFor(0),
                            Graphics.HCENTER | Graphics.TOP,
                            Graphics.TOP);
                }

                Assets.drawSprite(24, 120, 160, 0);
                // The cost label sits three quarters of the coin sprite's height below y 160.
                Text.draw(canvas,
                        0,
                        Levels.tierCosts[this.tier] + "@",
                        120,
                        160 + 3 * Assets.sizes[24][4] / 4);

                Assets.drawSprite(22, 120, 160, 0);
                Assets.drawSprite(25 + this.tier, 120, 160, 0);

                if (Levels.getCoins() < Levels.tierCosts[this.tier]) {
                    Overlay.renderPrompt(canvas, 0, -1);
                } else {
                    Overlay.renderPrompt(canvas, 0, 1);
                }

                // Here the balance image sits 10 pixels above its anchor, against 20 in the level
                // layouts.
                canvas.drawImage(Assets.images[12],
                        240 - Assets.images[12].width >> 1,
                        Overlay2.frameBottom - (Assets.images[12].height >> 1) - 10,
                        0);
                Text.draw(canvas,
                        0,
                        Levels.getCoins() + "@",
                        (240 - Assets.images[12].width >> 1) + (Assets.images[12].width >> 1),
                        Overlay2.frameBottom - (Assets.images[12].height >> 1) + (Assets.images[12].height >> 1) - 10);
            }
            break;
        default:
            // All other states, such as 3, 11, 15, 104, 105, 107 and 110, use the generic overlay
            // with the -1 prompt.
            Overlay.render(canvas);
            Overlay.renderPrompt(canvas, 0, -1);
        }
    }

    public final void update(float delta) {
        Overlay.update(delta);
        // A generic back returns to the previous state, except in the listed states or when
        // arriving from state 16; those states either handle back themselves or ignore it. When
        // the generic back fires, the per-state switch is skipped for that call.
        if (this.backPending
                && Events.currentState != 3
                && Events.currentState != 4
                && Events.currentState != 107
                && Events.currentState != 15
                && Events.currentState != 18
                && Events.previousState != 16
                && Events.currentState != 108
                && Events.currentState != 11
                && Events.currentState != 105) {
            this.backPending = false;
            Events.goTo(Events.previousState);
        } else {
            switch (Events.currentState) {
            case 3:
                // Apply the sound choice as soon as the selection changes
                if (Overlay.prevPressed || Overlay.nextPressed) {
                    Overlay.tapped = false;
                    // Choice 1 turns sound on and any other choice turns it off; sound 0 is then
                    // played as feedback.
                    Sound.enabled = Overlay.choice == 1;
                    Sound.apply();
                    Sound.play((byte) 0);
                }

                if (this.okPending) {
                    this.okPending = false;
                    // OK moves on to state 4 unless billing already succeeded, in which case it
                    // goes to state 5.
                    if (!Billing.succeeded) {
                        Events.goTo(4);
                    } else {
                        Events.goTo(5);
                    }
                }
                break;
            case 4:
                if (!Billing.attempted && !Billing.succeeded) {
                    if (this.okPending || Overlay.tapped) {
                        Overlay.tapped = false;
                        this.okPending = false;
                        // Choice 0 declines: it returns to state 6 if the dialog was opened from
                        // there, otherwise it goes to state 5.
                        if (Overlay.choice == 0) {
                            if (Events.previousState == 6) {
                                Events.goTo(6);
                            } else {
                                Events.goTo(5);
                            }
                        } else {
                            // A successful purchase grants three of each item
                            Billing.setReturnState(Events.savedState);
                            Billing.purchase();
                            Storage.save("XMASJWLSYS", 0);
                            // The grant depends on succeeded being true right after purchase
                            // returns; otherwise nothing is added here.
                            if (Billing.succeeded) {
                                Levels.setCountA(Levels.countA() + 3);
                                Levels.setCountB(Levels.countB() + 3);
                                Levels.setCountC(Levels.countC() + 3);
                            }
                        }
                    }
                } else if (this.okPending || Overlay.tapped) {
                    Overlay.tapped = false;
                    this.okPending = false;
                    if (Events.previousState == 6) {
                        Events.goTo(6);
                    } else {
                        Events.goTo(5);
                    }
                }
                break;
            case 11:
                if (this.okPending || Overlay.tapped) {
                    // Choice 1 raises Events.pendingBack for the event loop to act on; choice 0
                    // goes to state 5.
                    if (Overlay.choice == 1) {
                        Events.pendingBack = true;
                    } else if (Overlay.choice == 0) {
                        Events.goTo(5);
                    }
                }
                break;
            case 15:
            case 107:
                if (this.okPending || Overlay.tapped) {
                    // Choice 1 buys whatever tier UpgradeScreen holds, through its static
                    // purchase; either choice then returns to the previous state.
                    if (Overlay.choice == 1) {
                        UpgradeScreen.getInstance();
                        UpgradeScreen.purchase();
                    }
                    Events.goTo(Events.previousState);
                }
                break;
            case 16:
                if (this.okPending || Overlay.tapped) {
                    if (Overlay.choice == 0 && Levels.getCoins() >= Levels.levelCosts[Levels.getLevel()]) {
                        // Only choice 0 deducts the current level's cost, when the coins cover it.
                        // Both choices then go to state 12.
                        Levels.setCoins(Levels.getCoins() - Levels.levelCosts[Levels.getLevel()]);
                        Levels.setLevel(Levels.getLevel());
                    }
                    Events.goTo(12);
                }
                break;
            case 18:
            case 108:
                if (Events.previousState == 12) {
                    // Reached from state 12 and affordable: OK pays the level cost and returns,
                    // while back returns without paying. When coins are short, only OK returns,
                    // since refreshFlags keeps back off.
                    if (Levels.getCoins() >= Levels.levelCosts[Levels.getLevel()]) {
                        if (this.okPending) {
                            this.okPending = false;
                            Levels.setCoins(Levels.getCoins() - Levels.levelCosts[Levels.getLevel()]);
                            Levels.setLevel(Levels.getLevel());
                            Events.goTo(Events.previousState);
                        }

                        if (this.backPending) {
                            this.backPending = false;
                            Events.goTo(Events.previousState);
                        }
                    } else if (this.okPending) {
                        this.okPending = false;
                        Events.goTo(Events.previousState);
                    }
                } else if (this.okPending) {
                    this.okPending = false;
                    Events.goTo(Events.previousState);
                }
                break;
            case 104:
                if (this.okPending || Overlay.tapped) {
                    // Choice 0 goes to state 101 and choice 1 to state 5; other choices do
                    // nothing.
                    switch (Overlay.choice) {
                    case 0:
                        Events.goTo(101);
                        break;
                    case 1:
                        Events.goTo(5);
                        break;
                    default:
                    }
                }
                break;
            case 105:
                if (this.okPending || Overlay.tapped) {
                    // Choice 0 goes to state 106 and choice 1 to state 102.
                    switch (Overlay.choice) {
                    case 0:
                        Events.goTo(106);
                        break;
                    case 1:
                        Events.goTo(102);
                    default:
                    }
                }
                break;
            case 110:
                if (this.okPending || Overlay.tapped) {
                    // Choice 0 goes to state 101 and choice 1 to state 17.
                    switch (Overlay.choice) {
                    case 0:
                        Events.goTo(101);
                        break;
                    case 1:
                        Events.goTo(17);
                    default:
                    }
                }
            default:
            }
        }
    }
}
