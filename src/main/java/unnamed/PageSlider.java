/*
 * Builds the help pages. reset computes the layout and opens the first page, and afterwards each
 * frame runs pollInput, update and render in turn. pollInput only sets request flags. update
 * consumes them, moves between pages, resets the scroller and the animation clock, and on exit
 * deactivates the pager and changes the game state. animTime loops with a length chosen per page.
 * drawDemo moves the origin to (88, panelY) and draws a 3 by 3 gem grid or a draining bar for the
 * current page, then restores the origin.
 */
package unnamed;

/**
 * Singleton help pager. Each page lays out one text id from pageTextIds in a scroller and shows an
 * animated demo under it. pollInput records requests and update acts on them.
 */
public final class PageSlider {
    /**
     * When set, the next render first redraws the level underneath and then clears the flag.
     */
    public boolean           repaintRequested;
    /**
     * One entry per page. The array length is the total shown in the "n / total" counter.
     */
    private static final int[]  pageTextIdsDefault = {50, 51, 52, 53};
    private static final int[]  pageTextIdsAlt     = {54, 53};

    /**
     * Chosen once in the constructor, so a later change to Game.altLayout does not switch the page
     * set.
     */
    private int[]            pageTextIds;
    /**
     * Sum of deltaTime since the page was shown. update wraps it on each page's loop length and
     * drawDemo reads it to pick the frame.
     */
    private float            animTime;
    /**
     * Latched from the confirm inputs and kept until update consumes it. On the last page it turns
     * into an exit.
     */
    private boolean          forwardReady;
    /**
     * Recomputed on every pollInput, so it only survives until the following update.
     */
    private boolean          forwardRequested;
    private boolean          backRequested;
    private boolean          exitRequested;
    /**
     * Always between 0 and pageTextIds.length - 1, because update only moves it when a neighbour
     * page exists.
     */
    private int              pageIndex;
    private ScrollingTextBox scroller;
    private boolean          active;
    /**
     * Set in reset(). It is the vertical origin for drawDemo and the lower limit of the scroller.
     */
    private static int       panelY;

    /**
     * Created lazily by getInstance and reused, so each reset reinitialises the same object.
     */
    private static PageSlider instance;

    private PageSlider() {
        this.active = false;
        this.pageTextIds = Game.altLayout ? pageTextIdsAlt : pageTextIdsDefault;
    }

    public static PageSlider getInstance() {
        if (instance == null)
            instance = new PageSlider();
        return instance;
    }

    public final void reset() {
        // Sits marginY above 146. For example, marginY 6 gives a demo origin at y 140.
        panelY = 146 - GameController.marginY;
        GameController.layoutBox();
        this.forwardReady = false;
        this.forwardRequested = false;
        this.backRequested = false;
        this.exitRequested = false;
        this.pageIndex = 0;
        // The scroller fills the box inside the side margins, from just below the title line down
        // to panelY less twice the height of image 17. For example, boxY 10, marginY 6 and font
        // height 12 put the top at 28, and panelY 140 with an 8-pixel image puts the bottom at
        // 124, giving a height of 96.
        this.scroller = new ScrollingTextBox(
            GameController.boxX + GameController.marginX,
            GameController.boxY
            + GameController.marginY + BitmapFont.getFontHeight(1),
            GameController.boxWidth - (GameController.marginX << 1),
            panelY - (Sprites.images[17].height << 1)
            - (GameController.boxY + GameController.marginY
            + BitmapFont.getFontHeight(1)));
        // Lays out the first page's text at scroll position 0 before activating the scroller.
        this.scroller.layout(this.pageTextIds[this.pageIndex], 0);
        this.scroller.activate();
        this.scroller.resetScroll();
        this.animTime = 0.0F;
        this.active = true;
    }

    public final void pollInput() {
        // Only written while false, so a confirm press caught on one frame is not erased by a
        // later frame without input before update sees it.
        if (!this.forwardReady)
            this.forwardReady = Game.isActionHeld((byte) 4, true)
                                || Game.isActionHeld((byte) 15, true)
                                || Game.isActionHeld((byte) 5, true)
                                || TouchInput.isPressedButton(0);
        // Forward also accepts a tap whose press and release both fall strictly inside the strip x
        // 117 to 175. The strip stops at 220 minus the soft-button height, so it does not overlap
        // the corner buttons.
        this.forwardRequested = Game.isActionHeld((byte) 3, true)
                                || Game.isActionHeld((byte) 16, true)
                                || TouchInput.isTappedInRect(117, 0, 58,
                                                               (220
                                                                - Sprites.spriteFrames
                                                                [0][4]));
        // Back uses the matching strip on the left, from x 0 to 58, under the same tap rules.
        this.backRequested = Game.isActionHeld((byte) 2, true)
                             || Game.isActionHeld((byte) 14, true)
                             || TouchInput.isTappedInRect(0, 0, 58,
                                                            (220
                                                             - Sprites.spriteFrames
                                                             [0][4]));
        // Exit comes from action 6 or from a release on the bottom-right corner button.
        this.exitRequested = Game.isActionHeld((byte) 6, true)
                             || TouchInput.isPressedButton(1);
        // The scroller is null until the first reset.
        if (this.scroller != null)
            this.scroller.handleInput();
    }

    public final void render(Graphics graphics) {
        if (this.repaintRequested) {
            this.repaintRequested = false;
            GlobalState.currentLevel.render(graphics);
        }
        // While inactive, only the requested level repaint above is drawn.
        if (false == this.active)
            return;
        else {
            GameController.drawBox(graphics);
            // The title is centred at x 88, half of the 176 from which TouchInput measures the
            // right-hand button.
            BitmapFont.drawString(graphics, 1, Language.strings[49], 88,
                                  GameController.boxY + GameController.marginY,
                                  Graphics.HCENTER | Graphics.TOP, -1);
            if (this.scroller != null)
                this.scroller.render(graphics);
            // Vertical centre of the page counter, shared by both blinking arrows.
            int y = (GameController.panelBottom - GameController.marginY);
            
            // Shows the 1-based page number over the total, for example "2 / 4".
            BitmapFont.drawString(graphics, 0,
                                  (this.pageIndex + 1) + " / "
                                  + this.pageTextIds.length,
                                  88,
                                  GameController.panelBottom
                                  - GameController.marginY,
                                  Graphics.HCENTER | Graphics.VCENTER, -1);
            // The counter is centred at 88, so offsetting the arrows by its full width leaves a
            // gap of half its width beyond each text edge. For example, width 30 puts the text at
            // 73 to 103 and the left arrow's base at 58.
            int textWidth
                = BitmapFont.measureWidth(0, ((this.pageIndex + 1) + " / "
                                              + this.pageTextIds.length));
            int fontHeight = BitmapFont.getFontHeight(0);
            // The arrows are visible on frames where frameCounter % 15 is 8 to 14, which is 7 of
            // every 15. The left arrow only appears when an earlier page exists.
            if (this.pageIndex > 0 && Game.frameCounter % 15 > 7) {
                graphics.setColor(-5647148);
                // The tip lies half a font height left of the base, and the base is a vertical
                // edge one font height tall at 88 - textWidth.
                graphics.fillTriangle(88 - textWidth - fontHeight / 2, y,
                                      88 - textWidth, y - fontHeight / 2,
                                      88 - textWidth, y + fontHeight / 2);
                // A black outline is drawn over the fill.
                graphics.setColor(-16777216);
                graphics.drawTriangle(88 - textWidth - fontHeight / 2, y,
                                      88 - textWidth, y - fontHeight / 2,
                                      88 - textWidth, y + fontHeight / 2);
            }
            // The mirrored right arrow appears only when a later page exists.
            if (this.pageIndex < this.pageTextIds.length - 1
                && Game.frameCounter % 15 > 7) {
                graphics.setColor(-5647148);
                graphics.fillTriangle(textWidth + 88 + fontHeight / 2, y,
                                      textWidth + 88, y + fontHeight / 2,
                                      textWidth + 88, y - fontHeight / 2);
                graphics.setColor(-16777216);
                graphics.drawTriangle(textWidth + 88 + fontHeight / 2, y,
                                      textWidth + 88, y + fontHeight / 2,
                                      textWidth + 88, y - fontHeight / 2);
            }
            this.drawDemo(graphics);
        }
    }

    public final void update(float deltaTime) {
        // The confirm keys step forward, and on the last page they close the help instead.
        if (this.forwardReady) {
            this.forwardReady = false;
            if (this.pageIndex < this.pageTextIds.length - 1)
                this.forwardRequested = true;
            else
                this.exitRequested = true;
        }
        // Relaying the text and zeroing animTime restarts the new page's demo from its first
        // frame.
        if (this.forwardRequested) {
            this.forwardRequested = false;
            if (this.pageIndex < this.pageTextIds.length - 1) {
                this.pageIndex++;
                this.scroller.layout(this.pageTextIds[this.pageIndex], 0);
                this.scroller.resetScroll();
                this.animTime = 0.0F;
            }
        }
        // Back is handled after forward, so both on one frame cancel out. From page 1, forward
        // goes to 2 and back returns to 1.
        if (this.backRequested) {
            this.backRequested = false;
            if (this.pageIndex > 0) {
                this.pageIndex--;
                this.scroller.layout(this.pageTextIds[this.pageIndex], 0);
                this.scroller.resetScroll();
                this.animTime = 0.0F;
            }
        }
        // Handled after paging, so an exit on the same frame still closes the help.
        if (this.exitRequested) {
            this.exitRequested = false;
            this.active = false;
            Game.setState(100);
        }
        // The scroller and clock still advance on the frame that exit was handled.
        this.scroller.update(deltaTime);
        this.animTime += deltaTime;
        // Loop lengths per page. Pages drawing the progress bar wrap at 1.0 because its clip width
        // reaches zero there. Default page 1 never wraps because drawDemo uses only the
        // fractional part.
        if (Game.altLayout) {
            switch (this.pageIndex) {
                case 0:
                    // The last stage of this demo starts at 1.4, so the cleared board stays on
                    // screen for about 1.0 before the loop restarts.
                    if (this.animTime > 2.4F)
                        this.animTime = 0.0F;
                    break;
                case 1:
                    if (this.animTime >= 1.0F)
                        this.animTime = 0.0F;
                    break;
            }
        } else {
            switch (this.pageIndex) {
                case 2:
                    // The cleared board drawn from 0.8 onward holds for about 1.0 before the loop
                    // restarts.
                    if (this.animTime > 1.8F)
                        this.animTime = 0.0F;
                    break;
                case 0:
                    // With >=, step in drawDemo stays 0..7.
                    if (this.animTime >= 3.2F)
                        this.animTime = 0.0F;
                    break;
                case 3:
                    if (this.animTime >= 1.0F)
                        this.animTime = 0.0F;
                    break;
                case 1:
                    break;
            }
        }
    }

    private void drawDemo(Graphics graphics) {
        // Cell spacing is one pixel more than sprite frame 31's width and height. Cells sit at -x,
        // 0 and x around the translated origin.
        int x = Sprites.spriteFrames[31][3] + 1;
        int y = Sprites.spriteFrames[31][4] + 1;
        // Every branch draws relative to this origin, and the matching translate at the end must
        // run for later drawing to land in the right place.
        graphics.translate(88, panelY);
        if (Game.altLayout) {
            switch (this.pageIndex) {
                case 1:
                    this.drawProgressBar(graphics);
                    break;
                case 0:
                    // Alt page 0 holds the full grid until 0.5. It then shows image 23 on the
                    // left-middle cell, slides it to the centre, swaps the two gems, and drops the
                    // middle column.
                    if (this.animTime < 0.5F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], 0, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    } else if (this.animTime < 0.6F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], 0, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                        graphics.drawImage(Sprites.images[23], -x, 0, 0);
                    } else if (this.animTime < 1.1F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], 0, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                        // The image moves from -x to the centre over 0.5. For example, with x 20
                        // at 0.85 it is at -20 + (int)(0.25 * 40) = -10.
                        graphics.drawImage(Sprites.images[23],
                                           (-x
                                            + ((int) ((this.animTime - 0.6F)
                                                      * (x << 1)))),
                                           0, 0);
                    } else if (this.animTime < 1.3000001F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        // Over 0.2 this gem moves from -x to 0 while the centre gem moves from 0
                        // to -x. At 1.2 with x 20 both are at -10, so they cross halfway.
                        Sprites.drawSprite(Sprites.gemIds[2],
                                     (-(int) (x - x * (this.animTime - 1.1F)
                                              / 0.2F)),
                                     0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4],
                                     (-(int) (x * (this.animTime - 1.1F)
                                              / 0.2F)),
                                     0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    } else if (this.animTime < 1.4000001F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        // The two gems stay swapped, which lines up the three gemIds[2] sprites in
                        // the middle column.
                        Sprites.drawSprite(Sprites.gemIds[2], 0, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    } else {
                        // The three middle-column sprites are left out, leaving six gems.
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    }
            }
        } else {
            switch (this.pageIndex) {
                case 2:
                    // Default page 2 is the same swap demo, with the moving cell marked by a
                    // highlight box on the left-middle cell until 0.5.
                    if (this.animTime < 0.5F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], 0, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                        graphics.setColor(-16744193);
                        // Each box spans one cell centred on it, starting half a cell left and
                        // above the cell centre. The two later calls inset it by 1 and 2 pixels.
                        graphics.fillRect(-(x / 2) - x, -(y / 2), x, y);
                        graphics.fillRect(-(x / 2) + 1 - x, -(y / 2) + 1, x - 2, y - 2);
                        graphics.fillRect(-(x / 2) + 2 - x, -(y / 2) + 2, x - 4, y - 4);
                    } else if (this.animTime < 0.7F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2],
                                     (-(int) (x - x * (this.animTime - 0.5F)
                                              / 0.2F)),
                                     0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4],
                                     (-(int) (x * (this.animTime - 0.5F)
                                              / 0.2F)),
                                     0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    } else if (this.animTime < 0.8F) {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    } else {
                        Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                        Sprites.drawSprite(Sprites.gemIds[4], -x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                        Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                        Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    }
                    break;
                case 0:
                    Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                    Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                    Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                    Sprites.drawSprite(Sprites.gemIds[2], -x, 0, 0);
                    Sprites.drawSprite(Sprites.gemIds[4], 0, 0, 0);
                    Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                    Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                    Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                    Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    // Steps run from 0 to 7. Even steps highlight the centre, and steps 1, 3, 5
                    // and 7 highlight the right, upper, left and lower neighbours. For example,
                    // animTime 1.3 gives step 3, the cell above the centre.
                    int step = (int) (this.animTime / 0.4F);
                    graphics.setColor(-65536);
                    if (step % 2 == 0) {
                        graphics.fillRect(-(x / 2), -(y / 2), x, y);
                        graphics.fillRect(-(x / 2) + 1, -(y / 2) + 1, x - 2, y - 2);
                        graphics.fillRect(-(x / 2) + 2, -(y / 2) + 2, x - 4, y - 4);
                    } else if (step == 1) {
                        graphics.fillRect(-(x / 2) + x, -(y / 2), x, y);
                        graphics.fillRect(-(x / 2) + x + 1, -(y / 2) + 1, x - 2, y - 2);
                        graphics.fillRect(-(x / 2) + x + 2, -(y / 2) + 2, x - 4, y - 4);
                    } else if (step == 3) {
                        graphics.fillRect(-(x / 2), -(y / 2) - y, x, y);
                        graphics.fillRect(-(x / 2) + 1, -(y / 2) + 1 - y, x - 2, y - 2);
                        graphics.fillRect(-(x / 2) + 2, -(y / 2) + 2 - y, x - 4, y - 4);
                    } else if (step == 5) {
                        graphics.fillRect(-(x / 2) - x, -(y / 2), x, y);
                        graphics.fillRect(-(x / 2) + 1 - x, -(y / 2) + 1, x - 2, y - 2);
                        graphics.fillRect(-(x / 2) + 2 - x, -(y / 2) + 2, x - 4, y - 4);
                    } else if (step == 7) {
                        graphics.fillRect(-(x / 2), -(y / 2) + y, x, y);
                        graphics.fillRect(-(x / 2) + 1, -(y / 2) + 1 + y, x - 2, y - 2);
                        graphics.fillRect(-(x / 2) + 2, -(y / 2) + 2 + y, x - 4, y - 4);
                    }
                    break;
                case 3:
                    this.drawProgressBar(graphics);
                    break;
                case 1:
                    Sprites.drawSprite(Sprites.gemIds[0], -x, -y, 0);
                    Sprites.drawSprite(Sprites.gemIds[2], 0, -y, 0);
                    Sprites.drawSprite(Sprites.gemIds[3], x, -y, 0);
                    Sprites.drawSprite(Sprites.gemIds[2], -x, 0, 0);
                    Sprites.drawSprite(Sprites.gemIds[4], 0, 0, 0);
                    Sprites.drawSprite(Sprites.gemIds[1], x, 0, 0);
                    Sprites.drawSprite(Sprites.gemIds[1], -x, y, 0);
                    Sprites.drawSprite(Sprites.gemIds[2], 0, y, 0);
                    Sprites.drawSprite(Sprites.gemIds[3], x, y, 0);
                    // Only the fractional part is used, so the centre highlight swaps colour every
                    // half unit without the clock ever wrapping.
                    if (this.animTime - (int) this.animTime < 0.5F)
                        graphics.setColor(-65536);
                    else
                        graphics.setColor(-16744193);
                    graphics.fillRect(-(x / 2), -(y / 2), x, y);
                    graphics.fillRect(-(x / 2) + 1, -(y / 2) + 1, x - 2, y - 2);
                    graphics.fillRect(-(x / 2) + 2, -(y / 2) + 2, x - 4, y - 4);
            }
        }
        graphics.translate(-88, -panelY);
    }

    private void drawProgressBar(Graphics graphics) {
        // The current clip is saved so it can be restored after drawing the partial fill.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int width = graphics.getClipWidth();
        int height = graphics.getClipHeight();
        graphics.setColor(-16777216);

        // The outline spans the full width of sprite frame 85, starting a third of its height
        // above the origin and running two thirds of its height tall.
        graphics.drawRect(-Sprites.spriteFrames[85][3] / 2,
                          -(Sprites.spriteFrames[85][4] / 3), Sprites.spriteFrames[85][3],
                          (2 * Sprites.spriteFrames[85][4] / 3));
        // Clip shrinks as animTime grows, so the bar empties over time
        graphics.setClip(-Sprites.spriteFrames[85][3] / 2,
                         -(Sprites.spriteFrames[85][4] / 3),
                         (Sprites.spriteFrames[85][3]
                          - ((int) (Sprites.spriteFrames[85][3] * this.animTime))),
                         2 * Sprites.spriteFrames[85][4] / 3);
        graphics.setColor(-5636096);
        
        graphics.fillRect(-Sprites.spriteFrames[85][3] / 2,
                          -(Sprites.spriteFrames[85][4] / 3), Sprites.spriteFrames[85][3],
                          2 * Sprites.spriteFrames[85][4] / 3);
        // The saved clip is restored in the same translated coordinates it was read in, before the
        // sprite is drawn over the bar.
        graphics.setClip(clipX, clipY, width, height);
        
        Sprites.drawSprite(85, 0, 0, 0);
    }
}
