/*
 * Runs a menu of four pages shown one at a time, changed by left and right keys, arrow taps or
 * horizontal swipes. pollInput turns input into pressed flags. update consumes them and starts a
 * slide that moves scrollOffset by a full 240-pixel screen width while shifting the three
 * background scroll values in Layout. When a slide finishes, pageIndex changes with wrap-around;
 * confirm passes that page's entry in actions to KeyState.playSound.
 */
package unnamed;

public final class ScrollMenu extends Screen {

    /**
     * Horizontal shift of the current page in pixels, from -240 to 240.
     */
    private static int scrollOffset = 0;

    /**
     * 0 when idle; 1 while sliding with rising offset toward pageIndex + 1; -1 while sliding
     * toward pageIndex - 1.
     */
    private static int scrollDirection = 0;

    private int pageIndex = 0;

    /**
     * The page sliding in during a move. At rest, update sets it equal to pageIndex, so confirm
     * taps test the sprite of the page shown.
     */
    private int nextIndex = 0;

    private int lastIndex = 0;

    private static ScrollMenu instance;

    private boolean dragging;

    private ScrollMenu() {
        this.rows = new short[][]{new short[]{14}, new short[]{15}, new short[]{-1}, new short[]{16}};
        this.actions = new short[]{12, 6, 14, 8};
        // lastIndex is 3 for the four rows, so page indices wrap between 0 and 3.
        this.lastIndex = this.rows.length - 1;
        Layout.scrollZ = 0.0f;
        Layout.scrollY = 0.0f;
        Layout.scrollX = 0.0f;
        scrollDirection = 0;
    }

    public static ScrollMenu getInstance() {
        if (instance == null) {
            instance = new ScrollMenu();
        }
        return instance;
    }

    public final void enter() {
        clearInput();
        this.dragging = false;
    }

    public final void pollInput() {
        // Arrow image 9 supplies the hit boxes below, so input is ignored until that image is
        // loaded.
        if (Assets.images[9] == null) {
            return;
        }
        // a horizontal swipe of more than 80 pixels flips the page
        if (Input.touchState == 3 && !this.dragging && Math.abs(Input.dragX - Input.touchX) > 80) {
            // dragging lets one swipe flip only one page, and it suppresses key and tap polling
            // until the touch ends with touchState 1.
            this.dragging = true;
            if (Input.dragX < Input.touchX) {
                this.leftPressed = true;
            } else {
                this.rightPressed = true;
            }
        }
        if (!this.dragging) {
            int arrowWidth = Assets.images[9].width;
            int arrowHeight = Assets.images[9].height;
            // Arrow hit boxes are centred on y 167: the right one ends at x 225, and the left one
            // starts at x 15.
            this.rightPressed = KeyState.isPressed((byte) 3, true) || KeyState.isPressed((byte) 16, true) || Input.tapped(225 - arrowWidth, 167 - arrowHeight / 2, arrowWidth, arrowHeight);
            this.leftPressed = KeyState.isPressed((byte) 2, true) || KeyState.isPressed((byte) 14, true) || Input.tapped(15, 167 - arrowHeight / 2, arrowWidth, arrowHeight);
            if (!this.confirmPressed) {
                this.confirmPressed = KeyState.isPressed((byte) 4, true) || KeyState.isPressed((byte) 15, true) || KeyState.isPressed((byte) 5, true) || Input.isPressed(0) || Input.tapped(120 - (Assets.sizes[Assets.spriteIds[this.nextIndex]][3] >> 1), 167 - (Assets.sizes[Assets.spriteIds[this.nextIndex]][4] >> 1), Assets.sizes[Assets.spriteIds[this.nextIndex]][3], Assets.sizes[Assets.spriteIds[this.nextIndex]][4]);
            }
            this.cancelPressed = KeyState.isPressed((byte) 6, true) || Input.isPressed(1);
        }
        if (this.dragging && Input.touchState == 1) {
            this.dragging = false;
        }
    }

    public final void render(ScreenGraphics g) {
        g.drawImage(Assets.images[7], 240 - Assets.images[7].width >> 1, 9, 0);
        Assets.drawSprite(Assets.spriteIds[this.pageIndex], 120 + scrollOffset, 167 - (Assets.sizes[Assets.spriteIds[this.pageIndex]][4] >> 1), 0);
        if (scrollDirection != 0) {
            // The incoming page is drawn one screen width behind the current one. With direction 1
            // and offset 100, the current page is at x 220 and the incoming one at -20.
            Assets.drawSprite(Assets.spriteIds[this.nextIndex], 120 + scrollOffset - 240 * scrollDirection, 167 - (Assets.sizes[Assets.spriteIds[this.nextIndex]][4] >> 1), 0);
        }
        g.drawImage(Assets.images[9], 225, 167, Graphics.VCENTER | Graphics.RIGHT);
        g.drawImageRegion(Assets.images[9], 0, 0, Assets.images[9].width, Assets.images[9].height, 2, 15, 167, Graphics.VCENTER | Graphics.LEFT);
        OptionMenu.paintSoftKeys(g, 0, 7);
    }

    public final void update(float deltaTime) {
        // Presses during a slide are consumed but do not start another slide.
        if (this.rightPressed) {
            this.rightPressed = false;
            if (scrollDirection == 0) {
                scrollDirection = -1;
            }
        }
        if (this.leftPressed) {
            this.leftPressed = false;
            if (scrollDirection == 0) {
                scrollDirection = 1;
            }
        }
        if (this.confirmPressed) {
            this.confirmPressed = false;
            if (scrollDirection == 0) {
                KeyState.playSound(this.actions[this.pageIndex]);
            }
        }
        if (this.cancelPressed) {
            this.cancelPressed = false;
            if (scrollDirection == 0) {
                KeyState.playSound(11);
            }
        }
        if (scrollDirection == 1) {
            if (scrollOffset < 240) {
                // At 240 pixels per unit of deltaTime, a slide lasts one unit. The page index
                // changes on the call after the offset reaches 240.
                scrollOffset = (int) (scrollOffset + 240.0f * deltaTime);
                scrollBackground(deltaTime);
                if (scrollOffset >= 240) {
                    scrollOffset = 240;
                }
            } else {
                scrollOffset = 0;
                this.pageIndex = this.pageIndex < this.lastIndex ? this.pageIndex + 1 : 0;
                scrollDirection = 0;
            }
            // During the slide, nextIndex is the incoming page and wraps past lastIndex to 0.
            this.nextIndex = this.pageIndex + scrollDirection > this.lastIndex ? 0 : this.pageIndex + scrollDirection;
            return;
        }
        if (scrollDirection == -1) {
            if (scrollOffset > -240) {
                scrollOffset = (int) (scrollOffset - 240.0f * deltaTime);
                scrollBackground(deltaTime);
                if (scrollOffset <= -240) {
                    scrollOffset = -240;
                }
            } else {
                scrollOffset = 0;
                scrollDirection = 0;
                this.pageIndex = this.pageIndex > 0 ? this.pageIndex - 1 : this.lastIndex;
            }
            // Java's remainder keeps the sign of its left operand, so pageIndex 0 gives -1 here,
            // which is mapped to lastIndex 3.
            this.nextIndex = (this.pageIndex + scrollDirection) % (this.lastIndex + 1) < 0 ? this.lastIndex : (this.pageIndex + scrollDirection) % (this.lastIndex + 1);
            return;
        }
        scrollDirection = 0;
    }

    // moves the background layers at different speeds and wraps them around
    private static void scrollBackground(float deltaTime) {
        // The layers move 37, 33 and 30 pixels per unit in the slide direction, and each wrap
        // keeps a layer within one image width of 0.
        Layout.scrollX += scrollDirection * 37 * deltaTime;
        Layout.scrollY += scrollDirection * 33 * deltaTime;
        Layout.scrollZ += scrollDirection * 30 * deltaTime;
        if (Layout.scrollX > Assets.images[3].width) {
            Layout.scrollX -= Assets.images[3].width;
        }
        if (Layout.scrollX < -Assets.images[3].width) {
            Layout.scrollX += Assets.images[3].width;
        }
        if (Layout.scrollY > Assets.images[3].width) {
            Layout.scrollY -= Assets.images[3].width;
        }
        if (Layout.scrollY < -Assets.images[3].width) {
            Layout.scrollY += Assets.images[3].width;
        }
        if (Layout.scrollZ > Assets.images[5].width) {
            Layout.scrollZ -= Assets.images[5].width;
        }
        if (Layout.scrollZ < -Assets.images[5].width) {
            Layout.scrollZ += Assets.images[5].width;
        }
    }
}
