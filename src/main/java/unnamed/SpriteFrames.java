package unnamed;

public abstract class SpriteFrames {

    public byte titleId = -1;
    public short[][] optionIds = null;
    public short[] labelIds = null;
    public short[] targetStates = null;

    protected boolean upPressed;
    protected boolean downPressed;
    protected boolean leftPressed;
    protected boolean rightPressed;
    protected boolean confirmPressed;
    protected boolean backPressed;

    SpriteFrames() {}

    /**
     * Sets every key flag back to false; titleId and the option, label and target state arrays
     * are left as they are.
     */
    protected final void clearFlags() {
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        confirmPressed = false;
        backPressed = false;
    }
}
