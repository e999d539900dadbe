/*
 * Runs a four-entry carousel: a centred reel sprite sits between two arrows, and swipes, arrow
 * keys or arrow taps slide to the neighbouring reel with wrap-around. handleInput turns touch, key
 * and tap input into the inherited press flags; update consumes and clears them, animating
 * slideOffset and the GameController parallax layers, or calling Game.setState with the chosen
 * entry's target state. draw renders the current reel at slideOffset and, during a slide, the
 * incoming one a screen width away.
 */
package unnamed;

public final class ReelAnimator extends SpriteFrames
{

    private ReelAnimator()
    {
        optionIds = (new short[][] {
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
        // States that update opens, indexed by reelIndex, so keep one entry per optionIds row.
        targetStates = (new short[] {
            12, 6, 14, 8
        });
        // Only the length of optionIds is used here: four rows give lastReelIndex 3.
        lastReelIndex = optionIds.length - 1;
        // Starts the three parallax layers at zero; scrollBackground moves them during slides.
        GameController.parallaxX2 = 0.0F;
        GameController.parallaxX1 = 0.0F;
        GameController.parallaxX0 = 0.0F;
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
        // Clearing busy lets the next swipe register even if the last touch was not released.
        clearFlags();
        busy = false;
    }

    public final void handleInput()
    {
        // Image 9 is the side arrow used both for tap areas and for drawing; until it exists, no
        // input is read.
        if(Sprites.images[9] == null)
            return;
        // A touch in state 3 whose x has moved more than 58 px from the press point counts as one
        // swipe; busy then blocks further swipes and all key and tap reading until touchState is
        // 1.
        if(TouchInput.touchState == 3 && !busy && Math.abs(TouchInput.pressX - TouchInput.touchX) > 58)
        {
            busy = true;
            // Swiping left sets leftPressed, which update turns into slideDirection 1; swiping right
            // sets rightPressed (-1).
            if(TouchInput.pressX < TouchInput.touchX)
                leftPressed = true;
            else
                rightPressed = true;
        }
        if(!busy)
        {
            int width = Sprites.images[9].width;
            int height = Sprites.images[9].height;
            // rightPressed, leftPressed and backPressed are recomputed on each call, so they hold
            // only this frame's input; the tap rectangles match the arrows drawn at x 165 and x
            // 11, centred on y 123. Example: a 20x30 image gives a right rectangle from (145,
            // 108).
            rightPressed = Game.isActionHeld((byte)3, true) || Game.isActionHeld((byte)16, true) || TouchInput.isTappedInRect(165 - width, 123 - height / 2, width, height);
            leftPressed = Game.isActionHeld((byte)2, true) || Game.isActionHeld((byte)14, true) || TouchInput.isTappedInRect(11, 123 - height / 2, width, height);
            // confirmPressed is only set here, never cleared, so it latches until update consumes
            // it. The tap area is the reel sprite centred at (88, 123); nextReelIndex equals
            // reelIndex when no slide runs, so that is the reel on screen.
            if(!confirmPressed)
                confirmPressed = Game.isActionHeld((byte)4, true) || Game.isActionHeld((byte)15, true) || Game.isActionHeld((byte)5, true) || TouchInput.isPressedButton(0) || TouchInput.isTappedInRect(88 - (Sprites.spriteFrames[Sprites.reelIds[nextReelIndex]][3] >> 1), 123 - (Sprites.spriteFrames[Sprites.reelIds[nextReelIndex]][4] >> 1), Sprites.spriteFrames[Sprites.reelIds[nextReelIndex]][3], Sprites.spriteFrames[Sprites.reelIds[nextReelIndex]][4]);
            backPressed = Game.isActionHeld((byte)6, true) || TouchInput.isPressedButton(1);
        }
        if(busy && TouchInput.touchState == 1)
            busy = false;
    }

    public final void draw(Graphics g)
    {
        // Subtraction binds before the shift, so a 100 px wide image goes at x (176 - 100) / 2 =
        // 38.
        g.drawImage(Sprites.images[7], 176 - Sprites.images[7].width >> 1, 6, 0);
        Sprites.drawSprite(Sprites.reelIds[reelIndex], 88 + slideOffset, 123 - (Sprites.spriteFrames[Sprites.reelIds[reelIndex]][4] >> 1), 0);
        if(slideDirection != 0)
            Sprites.drawSprite(Sprites.reelIds[nextReelIndex], (88 + slideOffset) - 176 * slideDirection, 123 - (Sprites.spriteFrames[Sprites.reelIds[nextReelIndex]][4] >> 1), 0);
        g.drawImage(Sprites.images[9], 165, 123, Graphics.RIGHT | Graphics.VCENTER);
        g.drawRegion(Sprites.images[9], 0, 0, Sprites.images[9].width, Sprites.images[9].height, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, 11, 123, Graphics.LEFT | Graphics.VCENTER);
        OptionMenu.paintSoftKeys(g, 0, 7);
    }

    public final void update(float deltaTime)
    {
        // Every flag is cleared whether or not it acts, so presses made mid-slide are dropped, not
        // queued.
        if(rightPressed)
        {
            rightPressed = false;
            if(slideDirection == 0)
                slideDirection = -1;
        }
        if(leftPressed)
        {
            leftPressed = false;
            if(slideDirection == 0)
                slideDirection = 1;
        }
        if(confirmPressed)
        {
            confirmPressed = false;
            // Confirm opens the state listed for the current reel; reel 2, for example, leads to
            // state 14.
            if(slideDirection == 0)
                Game.setState(targetStates[reelIndex]);
        }
        if(backPressed)
        {
            backPressed = false;
            if(slideDirection == 0)
                Game.setState(11);
        }
        // Slide with direction 1: the offset grows to 176 and is clamped, and on the following
        // call it resets to 0 as reelIndex moves one forward, wrapping from lastReelIndex to 0.
        if(slideDirection == 1)
        {
            if(slideOffset < 176)
            {
                // int += float truncates each step: with deltaTime 0.016, 176*deltaTime is 2.816
                // and the offset gains 2.
                slideOffset += 176 * deltaTime;
                scrollBackground(deltaTime);
                if(slideOffset >= 176)
                    slideOffset = 176;
            } else
            {
                slideOffset = 0;
                reelIndex = reelIndex >= lastReelIndex ? 0 : reelIndex + 1;
                slideDirection = 0;
            }
            // Example: reelIndex 3 with direction 1 gives 4, past lastReelIndex, so the next reel
            // is 0; once the slide ends the direction is 0 and nextReelIndex equals reelIndex.
            nextReelIndex = reelIndex + slideDirection > lastReelIndex ? 0 : reelIndex + slideDirection;
            return;
        }
        if(slideDirection == -1)
        {
            if(slideOffset > -176)
            {
                // Truncation toward zero applies here too: 0 - 2.816 stores -2.
                slideOffset -= 176f * deltaTime;
                scrollBackground(deltaTime);
                if(slideOffset <= -176)
                    slideOffset = -176;
            } else
            {
                slideOffset = 0;
                slideDirection = 0;
                reelIndex = reelIndex <= 0 ? lastReelIndex : reelIndex - 1;
            }
            // Java's % keeps the dividend's sign: reelIndex 0 with direction -1 gives -1 % 4 = -1,
            // below zero, so reel 3 is chosen.
            nextReelIndex = (reelIndex + slideDirection) % (lastReelIndex + 1) < 0 ? lastReelIndex : (reelIndex + slideDirection) % (lastReelIndex + 1);
            return;
        }
        slideDirection = 0;
    }

    /**
     * Layers move 27, 24 and 22 px per unit deltaTime and wrap by one tile width; one
     * subtraction assumes a step shorter than a tile.
     */
    private static void scrollBackground(float deltaTime)
    {
        GameController.parallaxX0 += 27 * slideDirection * deltaTime;
        GameController.parallaxX1 += 24 * slideDirection * deltaTime;
        GameController.parallaxX2 += 22 * slideDirection * deltaTime;
        if(GameController.parallaxX0 > Sprites.images[3].width)
            GameController.parallaxX0 -= Sprites.images[3].width;
        if(GameController.parallaxX0 < -Sprites.images[3].width)
            GameController.parallaxX0 += Sprites.images[3].width;
        if(GameController.parallaxX1 > Sprites.images[3].width)
            GameController.parallaxX1 -= Sprites.images[3].width;
        if(GameController.parallaxX1 < -Sprites.images[3].width)
            GameController.parallaxX1 += Sprites.images[3].width;
        // Layer 2 wraps by image 5's width, while layers 0 and 1 share image 3's.
        if(GameController.parallaxX2 > Sprites.images[5].width)
            GameController.parallaxX2 -= Sprites.images[5].width;
        if(GameController.parallaxX2 < -Sprites.images[5].width)
            GameController.parallaxX2 += Sprites.images[5].width;
    }

    /**
     * Horizontal shift of the current reel in px, clamped to -176..176 and reset to 0 at the end
     * of each slide.
     */
    private static int slideOffset = 0;
    /**
     * Static so that the static scrollBackground can read it; update sets only -1, 0 or 1.
     */
    private static int slideDirection = 0;
    private int reelIndex = 0;
    /**
     * Reel drawn beside the current one during a slide; equals reelIndex when idle.
     */
    private int nextReelIndex = 0;
    private int lastReelIndex = 0;
    private static ReelAnimator instance;
    /**
     * Set by a swipe and cleared by reset or when touchState is 1; while set, handleInput reads no
     * keys or taps.
     */
    private boolean busy;
}
