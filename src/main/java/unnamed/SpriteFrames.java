package unnamed;

public abstract class SpriteFrames {

    public byte currentFrame = -1;
    public short[][] frameTable = null;
    public short[] frameData = null;
    public short[] offsets = null;

    protected boolean flipX;
    protected boolean loop;
    protected boolean paused;
    protected boolean visible;
    protected boolean finished;
    protected boolean mirrored;

    SpriteFrames() {}

    /**
     * Sets every state flag back to false; currentFrame and the frame, data and offset arrays are
     * left as they are.
     */
    protected final void clearFlags() {
        flipX = false;
        loop = false;
        paused = false;
        visible = false;
        finished = false;
        mirrored = false;
    }
}
