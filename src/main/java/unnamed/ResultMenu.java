/*
 * Runs the result screen shown after a level ends. reset() must run first: it reads the level's
 * star tier, stores it in the player profile, pays the coin reward and sets up the choice buttons.
 * handleInput() turns keys and touches into pending flags. update() runs the star fill and bounce
 * animation and then acts on those flags, either finishing the animation or switching the game
 * state. render() draws the level backdrop, title, stars, reward and buttons from the shared
 * fields.
 */
package unnamed;

public final class ResultMenu {
    public boolean needsRedraw;
    private static ResultMenu instance;
    private boolean actionPressed;
    private boolean rightPressed;
    private boolean leftPressed;
    private int tier;
    private long reward;
    private int maxChoice;
    private int selection;
    private int phase;
    private float progress;
    private float velocity;
    private float offsetY;
    private ResultMenu() {}
    /**
     * One shared instance is created on the first call and reused by every later call.
     */
    public static ResultMenu getInstance() { if (instance == null) instance = new ResultMenu(); return instance; }
    public final void reset() {
        // Each call stores the tier and adds the reward to the coins again, so the screen is meant
        // to be reset once per result.
        actionPressed = rightPressed = leftPressed = false; needsRedraw = true; tier = GlobalState.currentLevel.getStars(); PlayerProfile.setLevelScore(PlayerProfile.getCurrentPack(), PlayerProfile.getCurrentLevel(), tier);
        // A tier above zero offers three buttons, the third moving on to the next level; otherwise
        // only two are offered. The selection starts on the rightmost button.
        if (tier > 0) { maxChoice = 3; reward = PlayerProfile.computeReward(tier, ScoreKeeper.total); PlayerProfile.setCoins(PlayerProfile.getCoins()+reward); }
        else { reward = 0; maxChoice = 2; } selection = maxChoice; phase = 0; progress = -1; offsetY = 0;
    }
    public final void handleInput() {
        rightPressed = Game.isActionHeld((byte)3, true) || Game.isActionHeld((byte)16, true); leftPressed = Game.isActionHeld((byte)2, true) || Game.isActionHeld((byte)14, true);
        // actionPressed is only set here, never cleared, so a press stays pending until update()
        // consumes it.
        if (!actionPressed) actionPressed = Game.isActionHeld((byte)5, true) || Game.isActionHeld((byte)4, true) || Game.isActionHeld((byte)15, true) || TouchInput.isPressedButton(0); final short buttonSize = Sprites.spriteFrames[Sprites.buttonIds[0]][3];
        // With three buttons the centres are x = 44, 88 and 132 at y = 165; with two they are
        // 176*i/3, giving 58 and 117, which matches render(). Holding a button moves the
        // selection, and tapping it also confirms.
        if (tier > 0) { for (int i = 1; i < 4; i++) { if (TouchInput.isHeldInRect((i*44)-buttonSize/2, 165-buttonSize/2, buttonSize, buttonSize)) selection = i; if (TouchInput.isTappedInRect((i*44)-buttonSize/2, 165-buttonSize/2, buttonSize, buttonSize)) { selection = i; actionPressed = true; } } }
        else { for (int i = 1; i < 3; i++) { if (TouchInput.isHeldInRect((i*176/3)-buttonSize/2, 165-buttonSize/2, buttonSize, buttonSize)) selection = i; if (TouchInput.isTappedInRect((i*176/3)-buttonSize/2, 165-buttonSize/2, buttonSize, buttonSize)) { selection = i; actionPressed = true; } } }
    }
    public final void render(final Graphics g) {
        // The clip is saved so it can be restored after the per-star clipping below. The level is
        // redrawn only when reset() has set needsRedraw.
        final int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight(); if (needsRedraw) { needsRedraw = false; GlobalState.currentLevel.render(g); } GameController.drawBox(g);
        final String title = tier > 0 ? Language.strings[39] : Language.strings[40];
        // The banner image is used only when the title fits within two thirds of the banner's
        // width.
        if (BitmapFont.measureWidth(0, title) > 2*Sprites.images[21].width/3) {
            // the title does not fit the banner image, so a rounded box sized to the text is drawn instead
            final int boxW = BitmapFont.measureWidth(0, title+"MM");
            // White outline 2 px larger on every side, with a corner radius of one font height.
            g.setColor(-1); g.fillRoundRect(88-boxW/2-2, 13+Sprites.images[21].height/2-BitmapFont.getFontHeight(0)-2, boxW+4, (BitmapFont.getFontHeight(0)<<1)+4, BitmapFont.getFontHeight(0), BitmapFont.getFontHeight(0));
            g.setColor(tier > 0 ? -4521984 : -11184811); g.fillRoundRect(88-boxW/2, 13+Sprites.images[21].height/2-BitmapFont.getFontHeight(0), boxW, BitmapFont.getFontHeight(0)<<1, BitmapFont.getFontHeight(0), BitmapFont.getFontHeight(0));
        }
        else g.drawImage(Sprites.images[21+(tier > 0 ? 0 : 1)], 88, 13, Graphics.HCENTER | Graphics.TOP);
        BitmapFont.drawString(g, 0, title, 88, 13+Sprites.images[21].height/2, Graphics.HCENTER | Graphics.VCENTER, -1);
        final short w = Sprites.spriteFrames[51][3], h = Sprites.spriteFrames[51][4];
        // Empty star slots sit at -1.75, -0.5 and 0.75 star widths from centre x 88, a step of
        // 1.25 widths.
        float emptyOff = -1.75f; for (int i = 0; i < 3; i++) { Sprites.drawSprite(Sprites.starIds[0], 88 + (int)(emptyOff*w), 81-h/2+getOffset(i), 0); emptyOff += 1.25f; }
        float xOff = -1.75f; for (int i = 1; i < 4; i++) {
            // Stars above the tier still advance the x offset, and a negative progress means
            // nothing is filled yet.
            if (tier < i) { xOff += 1.25f; continue; } if (progress < 0) break;
            // The clip shows star i from the bottom up as progress goes from i-1 to i. For example,
            // progress 1.5 shows half of star 2.
            g.setClip(88+(int)(xOff*w), 81+h/2-(int)((progress-i+1)*h)+getOffset(i-1), w, (int)((progress-i+1)*h));
            Sprites.drawSprite(Sprites.starIds[1], 88 + (int)(xOff*w), 81-h/2+getOffset(i-1), 0); g.setClip(cx, cy, cw, ch); xOff += 1.25f;
        }
        // Measure mode 1 is used only for the reward line and then put back.
        int oldMode = BitmapFont.getMeasureMode(); BitmapFont.setMeasureMode(1); BitmapFont.drawStringFixed(g, 1, "+"+reward+" @", 88, 123); BitmapFont.setMeasureMode(oldMode);
        final short buttonSize = Sprites.spriteFrames[36][3];
        if (tier > 0) {
            g.setColor(0xff000000); Sprites.drawSprite(selection == 1 ? Sprites.buttonIds[1] : Sprites.buttonIds[0], 44-buttonSize/2, 165-buttonSize/2, 0); Sprites.drawSprite(43, 44, 165, 0); Sprites.drawSprite(selection == 2 ? Sprites.buttonIds[1] : Sprites.buttonIds[0], 88-buttonSize/2, 165-buttonSize/2, 0); Sprites.drawSprite(42, 88, 165, 0);
            Sprites.drawSprite(selection == 3 ? Sprites.buttonIds[1] : Sprites.buttonIds[0], 132-buttonSize/2, 165-buttonSize/2, 0); Sprites.drawSprite(44, 132, 165, 0);
        }
        else {
            Sprites.drawSprite(selection == 1 ? Sprites.buttonIds[1] : Sprites.buttonIds[0], 58-buttonSize/2, 165-buttonSize/2, 0); Sprites.drawSprite(43, 58, 165, 0); Sprites.drawSprite(selection == 2 ? Sprites.buttonIds[1] : Sprites.buttonIds[0], 117-buttonSize/2, 165-buttonSize/2, 0); Sprites.drawSprite(42, 117, 165, 0);
        }
        g.setClip(cx, cy, cw, ch);
    }
    public final void update(final float dt) {
        switch (phase) {
            // progress starts at -1, so no star appears during the first unit of dt. It then rises
            // one star per unit until it reaches the tier.
            case 0: if (progress < tier) progress = Math.min(progress+dt, tier); else { progress = tier; velocity = -55f; phase++; } break;
            // Starting at velocity -55 with an acceleration of 110, the stars rise to -13.75 and
            // return to 0 after one unit of dt, which ends the bounce.
            case 1: offsetY += velocity*dt; velocity += 110f*dt; if (offsetY > 0) { offsetY = 0; phase++; } break;
        }
        if (rightPressed) { rightPressed = false; selection = Math.min(selection+1, maxChoice); }
        if (leftPressed) { leftPressed = false; selection = Math.max(1, selection-1); }
        // A confirm made before phase 2 only skips to the finished animation; a later confirm acts
        // on the selection.
        if (actionPressed) { actionPressed = false; if (phase != 2) { phase = 2; offsetY = 0; progress = tier; return; } switch (selection) {
            case 1: Game.setState(13); break;
            case 2: Game.setState(17); break;
            case 3:
                // Levels run from 0 to 11 in a pack; below 11 the next level is chosen and state
                // 17 follows, the same as choice 2.
                if (PlayerProfile.getCurrentLevel() < 11) { PlayerProfile.setCurrentLevel(PlayerProfile.getCurrentLevel()+1); Game.setState(17); return; }
                // On the last level of packs 0 and 1, an unlocked next pack starts at level 0. A
                // locked next pack still becomes the current pack, and state 12 follows.
                if (PlayerProfile.getCurrentPack() < 2) {
                    if (PlayerProfile.isPackUnlocked(PlayerProfile.getCurrentPack()+1)) { PlayerProfile.setCurrentPack(PlayerProfile.getCurrentPack()+1); PlayerProfile.setCurrentLevel(0); Game.setState(17); return; }
                    else PlayerProfile.setCurrentPack(PlayerProfile.getCurrentPack()+1);
                }
                Game.setState(12); break;
        } }
    }
    /**
     * Only the earned stars, those with an index below the tier, take the bounce offset.
     */
    private int getOffset(final int index) { return index < tier ? (int)offsetY : 0; }
}
