package unnamed;

/** A scrolling text box for showing text information inside a scrollable area. Includes a scrollbar and automatic
 * blinking for when scrolling is needed, and supports both key and touch input. */
public final class ScrollingTextBox {
    private int originX;
    private int originY;
    private int width;
    private int height;
    private int padding;
    private int border;
    private int innerWidth;
    private int innerHeight;
    private int inset;
    private int textId;
    private int font;
    private int lineSpacing;
    private int rowHeight;
    private int contentHeight;
    private float thumbOffset;
    private int thumbHeight;
    private int trackHeight;
    private boolean blinkOn = true;
    private float blinkTimer;
    private boolean scrollingUp;
    private boolean scrollingDown;
    private float scrollOffset;
    private boolean selected;
    private float delay;
    private float holdTimer;

    public ScrollingTextBox(int x, int y, int boxWidth, int boxHeight) {
        super();

        originX = x;
        originY = y;	// Top-left corner
        width = boxWidth;
        height = boxHeight;	// Dimensions
        padding = 1;	// Padding size
        // The border value is also the scrollbar thumb width, and three borders give the width of
        // the arrow column.
        border = 2;		// Scrollbar size, border size
        inset = 3;		// Scrollbar slot size
    }

    /** Resets any scrolling behavior. */
    public final void resetScroll() { scrollOffset = thumbOffset = 0f; delay = 1f; holdTimer = -1f; blinkTimer = 0f; }
    /** Handles any input, both touch and key-based. */
    public final void handleInput() { if (!selected) {
        // Touching the upper half scrolls up and the lower half scrolls down; this manual input is
        // ignored while auto-scrolling.
        scrollingUp = Game.isActionHeld((byte)0, true) || Game.isActionHeld((byte)12, true) || TouchInput.isHeldInRect(originX, originY, width, height/2);
        scrollingDown = Game.isActionHeld((byte)1, true) || Game.isActionHeld((byte)18, true) || TouchInput.isHeldInRect(originX, originY+height/2, width, height/2);
    } }
    /** Updates the scrollbar and blinking behavior. */
    public final void update(final float dt) { if (selected) {
        // Auto-scroll waits one unit of delay, then moves two rows per unit. On reaching the end
        // it holds for one unit and restarts from the top.
        if (delay > 0) { delay -= dt; return; }
        scrollBy(rowHeight*2f*dt); if (holdTimer < 0 && scrollOffset >= contentHeight-innerHeight) { holdTimer = 1f; return; }
        if (holdTimer>0) { holdTimer -= dt; if (holdTimer<=0) resetScroll(); }
    }
    else {
        // The arrows toggle every 0.35 units while the box is in manual mode.
        blinkTimer += dt; if (blinkTimer > 0.35f) { blinkTimer = 0; blinkOn = !blinkOn; }
        if (scrollingUp) scrollBy(-rowHeight*1.5f*dt); if (scrollingDown) scrollBy(rowHeight*1.5f*dt);
    } }
    /** Renders the scrollbar in a "translated" coordinate space. */
    public final void render(final Graphics g) {
        final int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight(); g.translate(originX, originY);
        // The scrollbar is drawn only when the wrapped text is taller than the inner area;
        // otherwise the text is centred.
        if (contentHeight > innerHeight) {
            // After these translations the origin sits at the scrollbar column,
            // padding+innerWidth+padding from the box edge.
            g.setColor(0xff717f24); g.fillRoundRect(0, 0, width, height, 0+padding, 0+padding); g.translate(0+padding, 0+padding); g.translate(innerWidth+padding, 0); g.setColor(0xffb11f1f);
            if (!selected && blinkOn) { g.fillTriangle(0, inset, inset, 0, border*3, inset); g.fillTriangle(0, innerHeight-inset, inset, innerHeight, border*3, innerHeight-inset); }
            // The thumb starts inset+1 below the top so it clears the up arrow.
            g.fillRect(border, (int)thumbOffset+ inset +1, border, thumbHeight); g.translate(-(innerWidth+padding), 0); g.setClip(0, 0, innerWidth, innerHeight);
            BitmapFont.drawWrapped(g, font, new String[]{Language.strings[textId]}, 0, -(int)scrollOffset, innerWidth, rowHeight, Graphics.TOP | Graphics.LEFT, 0);
        }
        else { g.translate(0+padding, 0+padding); BitmapFont.drawWrapped(g, font, new String[]{Language.strings[textId]}, innerWidth/2, innerHeight/2, innerWidth, rowHeight, Graphics.HCENTER | Graphics.TOP, Graphics.VCENTER); }
        g.translate(-(0+padding), -(0+padding)); g.translate(-originX, -originY); g.setClip(cx, cy, cw, ch);
    }
    /** Handles layout-related operations to be able to know how to render the scrollbar. If the text fits inside
     * the box, no scrollbar is drawn. */
    public final void layout(final int stringId, final int fontId) {
        // Must run before update or render, since rowHeight, contentHeight and trackHeight are
        // only set here.
        textId = stringId; font = fontId; innerWidth = width-(padding<<1); innerHeight = height-(padding<<1);
        byte lines = BitmapFont.wrapIndexed(Language.strings, new short[]{(short)textId}, innerWidth, font);
        // Spacing is a tenth of the font height in integer division, so a 12 px font gives spacing
        // 1 and rows of 13.
        lineSpacing = BitmapFont.getFontHeight(font)/10; rowHeight = BitmapFont.getFontHeight(font)+lineSpacing;
        contentHeight = lines*(BitmapFont.getFontHeight(font)+lineSpacing);
        if (contentHeight > innerHeight) {
            // The text is wrapped again at a narrower width, width-9, to leave room for the
            // scrollbar. A narrower wrap can add lines.
            innerWidth = width-padding*3-border*3;
            contentHeight = BitmapFont.wrapIndexed(Language.strings, new short[]{(short)textId}, innerWidth, font)*(BitmapFont.getFontHeight(font)+lineSpacing);
        }
        // For innerHeight 46 and contentHeight 92, the track is 39 and the thumb is 39*46/92 = 19.
        trackHeight = innerHeight-(inset<<1)-1; thumbHeight = Math.min(trackHeight, trackHeight*innerHeight/contentHeight);
        resetScroll();
    }
    /** Scroll by the specified amount. Clamps to allowed bounds as necessary. */
    private void scrollBy(final float amount) { scrollOffset += amount; if (scrollOffset < 0) scrollOffset = 0; else if (scrollOffset > contentHeight-innerHeight) scrollOffset = Math.max(0, contentHeight-innerHeight); thumbOffset = trackHeight*scrollOffset/contentHeight; }
    /** Activates automatic scrolling, resetting it first if it was not active yet. */
    public final void activate() { if (true != selected) resetScroll(); selected = true; }
}
