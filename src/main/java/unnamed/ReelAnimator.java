package unnamed;

/**
 * Carousel scene that slides between reels; one slide moves 176 px, the width draw centres on
 * (88).
 */
public final class ReelAnimator extends Scene
{

    private ReelAnimator()
    {
        frameTable = (new short[][] {
            new short[] {
                14
            }, new short[] {
                15
            }, new short[] {
                -1
            }, new short[] {
                16
            }
        });
        // Sound ids played by update, indexed by reelIndex, so keep one entry per frameTable row.
        offsets = (new short[] {
            12, 6, 14, 8
        });
        // Only frameTable's length is used here: four rows give lastReelIndex 3.
        lastReelIndex = frameTable.length - 1;
        // Parallax layers start at 0 only when the singleton is first built; reset does not touch
        // them.
        Background.parallaxX2 = 0.0F;
        Background.parallaxX1 = 0.0F;
        Background.parallaxX0 = 0.0F;
        slideDirection = 0;
    }

    public static ReelAnimator getInstance()
    {
        if(instance == null)
            instance = new ReelAnimator();
        return instance;
    }

    public final void reset()
    {
        clearFlags();
        busy = false;
    }

    public final void handleInput()
    {
        if(Images.sprites[9] == null)
            return;
        // A horizontal drag over 58 px in touch state 3 counts as one swipe; busy holds it until
        // state 1, so one drag turns one reel.
        if(Keys.touchState == 3 && !busy && Math.abs(Keys.touchX2 - Keys.touchX) > 58)
        {
            busy = true;
            // Swiping left sets paused, which update turns into slideDirection 1; swiping right
            // sets visible (-1).
            if(Keys.touchX2 < Keys.touchX)
                paused = true;
            else
                visible = true;
        }
        if(!busy)
        {
            int width = Images.sprites[9].width;
            int height = Images.sprites[9].height;
            visible = GameState.isKeyPressed((byte)3, true) || GameState.isKeyPressed((byte)16, true) || Keys.isTwoTouchInRect(165 - width, 123 - height / 2, width, height);
            paused = GameState.isKeyPressed((byte)2, true) || GameState.isKeyPressed((byte)14, true) || Keys.isTwoTouchInRect(11, 123 - height / 2, width, height);
            // The touch box is nextReelIndex's reel size centred on (88, 123); while idle
            // nextReelIndex equals reelIndex.
            if(!finished)
                finished = GameState.isKeyPressed((byte)4, true) || GameState.isKeyPressed((byte)15, true) || GameState.isKeyPressed((byte)5, true) || Keys.isPressedButton(0) || Keys.isTwoTouchInRect(88 - (Images.reelSizes[Images.reelOrder[nextReelIndex]][3] >> 1), 123 - (Images.reelSizes[Images.reelOrder[nextReelIndex]][4] >> 1), Images.reelSizes[Images.reelOrder[nextReelIndex]][3], Images.reelSizes[Images.reelOrder[nextReelIndex]][4]);
            mirrored = GameState.isKeyPressed((byte)6, true) || Keys.isPressedButton(1);
        }
        if(busy && Keys.touchState == 1)
            busy = false;
    }

    public final void draw(Graphics g)
    {
        // Minus binds before >>, so this centres: a 100 px sprite lands at x 38.
        g.drawSprite(Images.sprites[7], 176 - Images.sprites[7].width >> 1, 6, 0);
        Images.drawReel(Images.reelOrder[reelIndex], 88 + slideOffset, 123 - (Images.reelSizes[Images.reelOrder[reelIndex]][4] >> 1), 0);
        // The incoming reel sits a full 176 px away on the side opposite the slide.
        if(slideDirection != 0)
            Images.drawReel(Images.reelOrder[nextReelIndex], (88 + slideOffset) - 176 * slideDirection, 123 - (Images.reelSizes[Images.reelOrder[nextReelIndex]][4] >> 1), 0);
        g.drawSprite(Images.sprites[9], 165, 123, 10);
        g.drawRegion(Images.sprites[9], 0, 0, Images.sprites[9].width, Images.sprites[9].height, 2, 11, 123, 6);
        Overlay.paintSoftKeys(g, 0, 7);
    }

    public final void update(float f)
    {
        // Flags are consumed once per frame; a slide starts only when idle, so presses during a
        // slide are dropped.
        if(visible)
        {
            visible = false;
            if(slideDirection == 0)
                slideDirection = -1;
        }
        if(paused)
        {
            paused = false;
            if(slideDirection == 0)
                slideDirection = 1;
        }
        if(finished)
        {
            finished = false;
            if(slideDirection == 0)
                GameState.playSound(offsets[reelIndex]);
        }
        if(mirrored)
        {
            mirrored = false;
            if(slideDirection == 0)
                GameState.playSound(11);
        }
        if(slideDirection == 1)
        {
            if(slideOffset < 176)
            {
                // int += float truncates each step: with f 0.016, 176*f is 2.816 and the offset
                // gains 2.
                slideOffset += 176 * f;
                scrollBackground(f);
                if(slideOffset >= 176)
                    slideOffset = 176;
            } else
            {
                // Runs on the call after the clamp, wrapping reelIndex 3 to 0.
                slideOffset = 0;
                reelIndex = reelIndex >= lastReelIndex ? 0 : reelIndex + 1;
                slideDirection = 0;
            }
            nextReelIndex = reelIndex + slideDirection > lastReelIndex ? 0 : reelIndex + slideDirection;
            return;
        }
        if(slideDirection == -1)
        {
            if(slideOffset > -176)
            {
                float delta = 176f * f;
                slideOffset -= delta;
                scrollBackground(f);
                if(slideOffset <= -176)
                    slideOffset = -176;
            } else
            {
                slideOffset = 0;
                slideDirection = 0;
                reelIndex = reelIndex <= 0 ? lastReelIndex : reelIndex - 1;
            }
            // Java % keeps the sign: reelIndex 0 gives -1 % 4 = -1, mapped to lastReelIndex 3.
            nextReelIndex = (reelIndex + slideDirection) % (lastReelIndex + 1) < 0 ? lastReelIndex : (reelIndex + slideDirection) % (lastReelIndex + 1);
            return;
        }
        slideDirection = 0;
    }

    /**
     * Layers move 27, 24 and 22 px per unit f and wrap by one tile width; one subtraction assumes
     * a step shorter than a tile.
     */
    private static void scrollBackground(float f)
    {
        Background.parallaxX0 += 27 * slideDirection * f;
        Background.parallaxX1 += 24 * slideDirection * f;
        Background.parallaxX2 += 22 * slideDirection * f;
        if(Background.parallaxX0 > (float)Images.sprites[3].width)
            Background.parallaxX0 -= Images.sprites[3].width;
        if(Background.parallaxX0 < (float)(-Images.sprites[3].width))
            Background.parallaxX0 += Images.sprites[3].width;
        if(Background.parallaxX1 > (float)Images.sprites[3].width)
            Background.parallaxX1 -= Images.sprites[3].width;
        if(Background.parallaxX1 < (float)(-Images.sprites[3].width))
            Background.parallaxX1 += Images.sprites[3].width;
        if(Background.parallaxX2 > (float)Images.sprites[5].width)
            Background.parallaxX2 -= Images.sprites[5].width;
        if(Background.parallaxX2 < (float)(-Images.sprites[5].width))
            Background.parallaxX2 += Images.sprites[5].width;
    }

    /**
     * Static, unlike reelIndex, so static scrollBackground can read them.
     */
    private static int slideOffset = 0;
    private static int slideDirection = 0;
    private int reelIndex = 0;
    private int nextReelIndex = 0;
    private int lastReelIndex = 0;
    private static ReelAnimator instance;
    private boolean busy;
}
