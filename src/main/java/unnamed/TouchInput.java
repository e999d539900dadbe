/*
 * Platform touch callbacks update the shared static state and ask Game to refresh, and the query
 * methods read it during the next frame. Press checks need touchState 2 and tap or button checks
 * need the release state 1. Tap and button checks also need both the press point and the release
 * point inside the area, while held checks only look at the current point. Every rectangle test
 * uses strict comparisons, so a point exactly on an edge counts as outside.
 */
package unnamed;

/**
 * Static touch state. pressX/pressY hold the press point and touchX/touchY the latest one.
 * touchState is 2 on press, 1 on release, and 3 on a move that started from 0.
 */
public final class TouchInput {
    private static int[] touchStates = { 0, 0 };
    public static int   touchState = 0;
    public static boolean touching = false;
    public static int   touchX, touchY, pressX, pressY;
    /**
     * Counts move events since the last release, and only onTouchUp resets it.
     */
    private static int  holdFrames;
    
    /**
     * Takes edges rather than a width and height, and can only return true while Game.altLayout is
     * set and the state is 2 or 3.
     */
    public static boolean isTouchInRect(int left, int top, int right,
                                        int bottom) {
        return (((touchState == 2)
                 || (touchState == 3 && holdFrames < 5)
                 || touchState == 3)
                && Game.altLayout && touchX > left && touchX < right
                && touchY > top && touchY < bottom);
    }
    
    /**
     * The press point and the current point start out equal.
     */
    public static void onTouchDown(int x, int y) {
        touching = true;
        pressX = x;
        pressY = y;
        touchX = pressX;
        touchY = pressY;
        touchState = 2;
        Game.refresh();
    }
    
    /**
     * Only the current point changes, so pressX and pressY still hold where the touch began for
     * the tap checks.
     */
    public static void onTouchUp(int x, int y) {
        touching = false;
        touchX = x;
        touchY = y;
        touchState = 1;
        holdFrames = 0;
        Game.refresh();
    }
    
    /**
     * A move changes the state only from 0, so a touch that began with state 2 keeps it while
     * moving.
     */
    public static void onTouchMove(int x, int y) {
        touching = true;
        touchX = x;
        touchY = y;
        if (touchState == 0)
            touchState = 3;
        holdFrames++;
        Game.refresh();
    }
    
    /**
     * Reports only on release, and both the press and release points must be in the corner. Button
     * 1 is bottom-right and 0 is bottom-left, both sized by Sprites.spriteFrames[0]. Button 2 is
     * always false.
     */
    public static boolean isPressedButton(int button) {
        if (touchState != 1)
            return false;
        switch (button) {
            case 2:
                return false;
            case 1:
                // For example, if frame 0 is 40 by 20, both points need x above 136 and y above
                // 200.
                if (touchX > (176 - Sprites.spriteFrames[0][3])
                    && touchY > (220 - Sprites.spriteFrames[0][4])
                    && pressX > (176 - Sprites.spriteFrames[0][3])
                    && pressY > (220 - Sprites.spriteFrames[0][4]))
                    return true;
                return false;
            case 0:
                if (touchX < Sprites.spriteFrames[0][3]
                    && touchY > (220 - Sprites.spriteFrames[0][4])
                    && pressX < Sprites.spriteFrames[0][3]
                    && pressY > (220 - Sprites.spriteFrames[0][4]))
                    return true;
                return false;
        }
        return false;
    }
    
    /**
     * Checks only the current point while a finger is down, so sliding into the corner counts.
     */
    public static boolean isHeldButton(int button) {
        if (!touching)
            return false;
        switch (button) {
            case 2:
                return false;
            case 1:
                if (touchX > (176 - Sprites.spriteFrames[0][3])
                    && touchY > (220 - Sprites.spriteFrames[0][4]))
                    return true;
                return false;
            case 0:
                if (touchX < Sprites.spriteFrames[0][3]
                    && touchY > (220 - Sprites.spriteFrames[0][4]))
                    return true;
                return false;
        }
        return false;
    }
    
    /**
     * True only while touchState is still 2, and only the current point is tested.
     */
    public static boolean isPressInRect(int x, int y, int width, int height) {
        return (touchState == 2 && touchX > x && touchX < x + width
                && touchY > y && touchY < y + height);
    }
    
    public static boolean isHeldInRect(int x, int y, int width, int height) {
        return (touching && touchX > x && touchX < x + width
                && touchY > y && touchY < y + height);
    }
    
    /**
     * For the rectangle (0, 0, 58, h), a touch at x 0 or x 58 fails. Both the press and the
     * release must fall in x 1 to 57.
     */
    public static boolean isTappedInRect(int x, int y, int width,
                                           int height) {
        return (touchState == 1 && touchX > x
                && touchX < x + width && touchY > y
                && touchY < y + height
                && pressX > x && pressX < x + width
                && pressY > y && pressY < y + height);
    }
}
