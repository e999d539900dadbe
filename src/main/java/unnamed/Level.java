/*
 * Loads a level from a resource stream and then runs it frame by frame. The stream holds a mode
 * byte, two star limits, a time limit, a target that is a progress value in mode 2 and a score
 * otherwise, and then the board data. The constructor also resets the shared HUD statics.
 * pollInput turns keys and touches into cursor flags. update moves the intro box, runs the clock
 * and meters, and ends the level. render draws the board layers and then the screen decor, and
 * getStars rates a finished level. timeLeft is static, so every instance shares one clock and the
 * constructor resets it.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import java.io.DataInputStream;

public final class Level {
    public int mode; //1 - score target, 2 - progress target, 3 - collectables
    /**
     * The star limits are compared in getStars: mode 1 compares them with progress, mode 2 with
     * the score and mode 3 with moves.
     */
    private long twoStarLimit;
    private long threeStarLimit;
    /**
     * Goes negative when the clock runs out, and isComplete and getStars read that as failure.
     */
    public static float timeLeft;
    public float maxTime;
    public long targetScore;
    /**
     * Grows by one per second of play until the goal is reached or the level ends.
     */
    public float progress;
    public float targetProgress;
    public int collectableCount; //number of gems on collectable cells
    /**
     * Reset to 0 by the constructor and read only by getStars for mode 3.
     */
    int moves;
    public Board board;
    public Cursor cursor;
    public boolean introDone;
    public boolean idle;
    /**
     * Stays 0 when mode is not 1, 2 or 3.
     */
    private int bgColor;
    /**
     * Pixel offset that centres the board on the 176x220 screen at (88, 110); see the example at
     * its assignment.
     */
    public final int boardX;
    public final int boardY;
    public boolean isWon;
    public boolean isFailed;
    /**
     * Records that the current touch began on an inner cell, so only a release of that touch can
     * swap.
     */
    private boolean touchOnBoard;
    
    public Level(String resfile) {
        try {
            final DataInputStream din=new DataInputStream(JewelConquest2.ms_vInstance.getClass().getResourceAsStream(resfile));
            mode = din.readByte();

            twoStarLimit = din.readInt();
            threeStarLimit = din.readInt();
            // maxTime is stored as a float, while the stream holds it as an int.
            maxTime = din.readInt();
            
            if (mode == 2)
                targetProgress = din.readLong();
            else
                targetScore = din.readLong();

            //load board
            board = new Board(din);
            din.close();
            cursor=new Cursor(this, board, board.width / 2, board.height / 2);
            
            FadeEffect.fadeIn();

            // begin level
            ScoreKeeper.total = 0;
            HudPanel.reset();
            ProgressMeter.setState(mode);
            
            // The box is as wide as the larger of two widths: twice the title string, or the
            // 1-based pack and level label. Pack 0 and level 4, for example, give the label "1 -
            // 5".
            HudLayout.width = Math.max(BitmapFont.measureWidth(0, Language.strings[64]) << 1, BitmapFont.measureWidth(0, (PlayerProfile.getCurrentPack() + 1) + " - " + (PlayerProfile.getCurrentLevel() + 1)));
            // Five font lines tall; render puts the title on the first line and the label on the
            // third.
            HudLayout.height = BitmapFont.getFontHeight(0) * 5;
            // The box starts off-screen: right of the screen for most languages, left of it for
            // the "/ar" files. update then slides it to the centre.
            if (!Language.languageFiles[Language.currentLanguage].startsWith("/ar")) {
                HudLayout.centerX = 176 + (HudLayout.width << 1);
            } else {
                HudLayout.centerX = -(HudLayout.width << 1);
            }

            HudLayout.state = 0;
            HudLayout.timer = 0.0f;
            timeLeft = maxTime;
            progress = 0;
            moves = 0;
            idle = true;
            introDone = false;
            SlotScreen.chosenSlot = 0;
        } catch (Exception e) {
        }

        // Counted once from the starting board; in mode 3 the meter shows this minus frozenLeft().
        // For example, 8 at the start and 3 left gives 5 of 8.
        collectableCount = 0;
        for (int i = 0; i < board.gems.length; ++i) {
            if (board.gems[i].cell.kind == 1) {
                collectableCount++;
            }
        }
        
        switch (mode) {
            case 1:
                bgColor = 0xFFB0DCBC;
                break;

            case 2:
                bgColor = 0xFFAACAC5;
                break;

            case 3:
                bgColor = 0xFF58DEE4;
                break;

            default:
                break;
        }
        // For example, a board 10 cells wide with cellSize 16 gives 88 - 80 = 8.
        boardX=88-board.width*board.cellSize/2;
        boardY=110-board.height*board.cellSize/2;
    }

    public final void render(Graphics gg) {
        // draw background pattern
        gg.setColor(bgColor);
        // Clears the whole screen with the mode colour before anything else is drawn.
        gg.fillRect(0, 0, 176, 220);
        // Everything down to the matching translate below is drawn in board-relative pixels.
        gg.translate(boardX, boardY);

        // draw tiles
        for (int i = 0; i < board.width; ++i) {
            for (int j = 0; j < board.height; ++j) {
                final Cell cellItem = board.cells[i][j];
                // Cells of kind 2 get no tile. Kinds 0 and 1 get the tile of the current mode (row
                // mode - 1), centred in the cell.
                if (cellItem.kind == 2) {
                    continue;
                }
                switch (cellItem.kind) {
                    case 2:
                        Sprites.drawSprite(Sprites.tileIds[GlobalState.currentLevel.mode - 1][0], cellItem.x * board.cellSize, cellItem.y * board.cellSize, 0);
                        break;
                    case 1:                        
                    case 0:
                        Sprites.drawSprite(Sprites.tileIds[GlobalState.currentLevel.mode - 1][1], cellItem.x * board.cellSize + (board.cellSize / 2), cellItem.y * board.cellSize + (board.cellSize / 2), 0);
                        break;

                    default:
                        break;
                }
            }
        }
        
        // draw static gems
        for (int i = 1; i < board.width - 1; ++i) {
            for (int j = 1; j < board.height - 1; ++j) {
                if (board.cells[i][j].piece.moveState == 0
                        && board.cells[i][j].piece.bounce == 0) {

                    board.cells[i][j].piece.drawBody(gg);
                }
            }
        }
        
        // draw moving gems
        for (int i = 1; i < board.width - 1; i++) {
            for (int j = 1; j < board.height - 1; j++) {
                final Gem gem = board.cells[i][j].piece;
                if (gem.moveState != 0
                    && gem.bounce == 0) 
                {
                    gem.drawBody(gg);
                }
            }
        }
        // draw bouncing gems
        for (int i = 1; i < board.width - 1; i++) {
            for (int j = 1; j < board.height - 1; j++) {
                if (board.cells[i][j].piece.bounce != 0) {
                    board.cells[i][j].piece.drawBody(gg);
                }
            }
        }
        
      // draw screen content without the board offset
        final int tx=gg.getTranslateX(), ty=gg.getTranslateY();

        gg.translate(-tx, -ty);
        GameController.particles.render(gg);
        gg.translate(tx, ty);
        
      //draw overlay
        for (int i = 1; i < board.width - 1; i++) {
            for (int j = 1; j < board.height - 1; j++) {
                if(board.cells[i][j].overlay!=null)
                board.cells[i][j].overlay.render(gg);
            }
        }
        
      //draw debris
        board.debris.render(gg);
        
        //draw hint
        if(board.hintVisible)
            Sprites.drawSprite(Sprites.hintIds[0], (int)(board.hintX*board.cellSize+board.cellSize/2), (int)(board.hintY*board.cellSize+board.cellSize/2), 0);
        
      //glow
        Gem.glowEffect.render(gg);
        Gem.shineEffect.render(gg);
        
      // draw gems
        for (int i = 0; i < board.gems.length; i++) {
            board.gems[i].drawGlow(gg);
        }
        
    //draw animations
        final Animation anim=board.animation;
        anim.sparkles.render(gg);
        if(anim.visible)
            gg.drawImage(Sprites.images[28], (int) anim.x, (int) anim.y, Graphics.BOTTOM | Graphics.RIGHT);
        
      //draw cursor
        if(idle&&introDone)cursor.paint(gg);
        
        // Undoes the board offset; the decor and intro box use screen coordinates.
        gg.translate(-boardX, -boardY);
        drawDecor(gg);
        
      //draw level info
        if ((!introDone)) {
            gg.setColor(0xFFFFFF);
            gg.fillRoundRect((int) ((HudLayout.centerX - (HudLayout.width / 2)) - 2.0f), ((110 - (HudLayout.height / 2)) - 2), HudLayout.width + 4, HudLayout.height + 4, 15, 15);
            gg.setColor(0x5301);
            gg.fillRoundRect((int) (HudLayout.centerX - (HudLayout.width / 2)), (110 - (HudLayout.height / 2)), HudLayout.width, HudLayout.height, 15, 15);
            BitmapFont.drawString(gg, 0, Language.strings[64], (int) (HudLayout.centerX), (110 - (HudLayout.height / 2)) + BitmapFont.getFontHeight(0), Graphics.HCENTER | Graphics.TOP, 0xffffffff);
            BitmapFont.drawString(gg, 0, (PlayerProfile.getCurrentPack() + 1) + " - " + (((PlayerProfile.getCurrentLevel() + 1))), (int) (HudLayout.centerX), (110 - (HudLayout.height / 2)) + (BitmapFont.getFontHeight(0) * 3), Graphics.HCENTER | Graphics.TOP, 0xffffffff);
        }
    }

    public final void drawDecor(Graphics g) {
        ProgressMeter.render(g, Sprites.spriteFrames[28][4] / 2);
        HudPanel.draw(g, 220 - ((3 * Sprites.spriteFrames[30][4]) / 10));

        Sprites.drawSprite(28, 0, 0, 0);

        if (mode == 1) {
            // Each mode's label sprite is right-aligned to its x position by subtracting the
            // sprite's width (index 3). Mode 2 uses x 43 instead of 46.
            Sprites.drawSprite(82, 46 - Sprites.spriteFrames[82][3], 3, 0);
        } else if (mode == 3) {
            Sprites.drawSprite(84, 46 - Sprites.spriteFrames[84][3], 3, 0);
        } else if (mode == 2) {
            Sprites.drawSprite(83, 43 - Sprites.spriteFrames[83][3], 3, 0);
        }

        // This size also gives the tap area that pollInput checks for the power-up icon.
        final short size = Sprites.spriteFrames[22][3];
        Sprites.drawSprite(22, 171 - size / 2, size / 2 + 6, 0);

        int frame = -1;
        // The cursor's mode 1, 2 or 3 picks an extra frame drawn over the icon; other modes add
        // nothing.
        switch (cursor.mode) {
            case 1:
                frame = 25;
                break;

            case 2:
                frame = 26;
                break;

            case 3:
                frame = 27;
                break;
            default:
                break;
        }
        if (frame != -1) {
            Sprites.drawSprite(frame, 171 - size / 2, size / 2 + 6, 0);
        }

        Sprites.drawSprite(30, 0, 220 - Sprites.spriteFrames[30][4], 0);
    }

    /**
     * Reads this frame's keys and touches. The right soft key pauses (101); the left soft key or
     * the power-up icon opens the power-up picker (102); fire skips the intro box; the rest drives
     * the cursor, and only while the board is idle.
     */
    public final void pollInput() {
        // Each action accepts either of two action codes.
        final boolean up = Game.isActionHeld((byte) 0, true) | Game.isActionHeld((byte) 12, true);
        final boolean down = Game.isActionHeld((byte) 1, true) | Game.isActionHeld((byte) 18, true);
        final boolean left = Game.isActionHeld((byte) 2, true) | Game.isActionHeld((byte) 14, true);
        final boolean right = Game.isActionHeld((byte) 3, true) | Game.isActionHeld((byte) 16, true);
        final boolean fire = Game.isActionHeld((byte) 4, true) | Game.isActionHeld((byte) 15, true);
        final short size = Sprites.spriteFrames[22][3];
        final boolean powerUp = Game.isActionHeld((byte) 5, true) | TouchInput.isTappedInRect(171 - size, 6, size, size);
        final boolean pause = Game.isActionHeld((byte) 6, true) | TouchInput.isPressedButton(1);
        // Once the level is won or failed, all input is ignored, including pause.
        if (isWon || isFailed) {
            return;
        }
        if (pause) {
            Game.setState(101);
            return;
        }
        if (!introDone) {
            // Fire during the slide-in or the wait jumps straight to the slide-out.
            if (fire && HudLayout.state < 2) {
                HudLayout.state = 2;
            }
            return;
        }
        if (!idle) {
            // Dropping the touch here means a press made before the board got busy cannot trigger
            // a swap on release.
            touchOnBoard = false;
            return;
        }
        if (powerUp) {
            Game.setState(102);
            return;
        }
        cursor.moveUp = up;
        cursor.moveDown = down;
        cursor.moveLeft = left;
        cursor.moveRight = right;
        cursor.select = fire;
        // A press on an inner cell grabs it; the release swaps toward where the finger went.
        final int col = (TouchInput.touchX - boardX) / board.cellSize;
        final int row = (TouchInput.touchY - boardY) / board.cellSize;
        if (TouchInput.touchState == 2) {
            touchOnBoard = TouchInput.touchX >= boardX && TouchInput.touchY >= boardY && col > 0 && col < board.width - 1 && row > 0 && row < board.height - 1;
            if (touchOnBoard) {
                cursor.pressCol = col;
                cursor.pressRow = row;
                cursor.grab = true;
            }
        } else if (TouchInput.touchState == 1 && touchOnBoard) {
            touchOnBoard = false;
            // The release position may fall outside the inner cells; it is passed on as it is for
            // the cursor to judge.
            cursor.pointerX = TouchInput.touchX < boardX ? -1 : col;
            cursor.pointerY = TouchInput.touchY < boardY ? -1 : row;
            cursor.release = true;
        }
    }

    /**
     * One frame of play. The intro box slides in, waits and slides out; then the clock runs, the
     * meters follow it and the goal, and once the board is idle the cursor moves. A met goal or a
     * run-out clock ends the level: the gems shake and the queue (mode 11) opens the result (103).
     */
    public final void update(float dt) {
        if (!introDone) {
            // The box enters on the side the constructor put it and leaves on the other.
            final int dir = Language.languageFiles[Language.currentLanguage].startsWith("/ar") ? 1 : -1;
            switch (HudLayout.state) {
                case 0:
                    HudLayout.centerX += dir * 440.0f * dt;
                    // The product is non-negative once the box has reached or passed the centre.
                    // For example, with dir -1, centerX 90 gives -2 and the box keeps moving,
                    // while centerX 87 gives 1 and the box snaps to 88.
                    if ((HudLayout.centerX - 88) * dir >= 0) {
                        HudLayout.centerX = 88;
                        HudLayout.state = 1;
                    }
                    break;
                case 1:
                    HudLayout.timer += dt;
                    // Holds the box for 1.5 s unless fire skipped the wait.
                    if (HudLayout.timer >= 1.5f) {
                        HudLayout.state = 2;
                    }
                    break;
                default:
                    HudLayout.centerX += dir * 440.0f * dt;
                    // The intro ends once the box is wholly off either side.
                    if (HudLayout.centerX < -HudLayout.width || HudLayout.centerX > 176 + HudLayout.width) {
                        HudLayout.state = 3;
                        introDone = true;
                    }
                    break;
            }
        }
        // Particles and the board keep updating during the intro as well.
        GameController.particles.update(dt);
        board.update(dt);
        if (introDone && !isWon && !isFailed && !goalReached()) {
            timeLeft -= dt;
            progress += dt;
        }
        HudPanel.update(dt, maxTime, timeLeft);
        switch (mode) {
            case 1:
                ProgressMeter.step(dt, ScoreKeeper.total, targetScore);
                break;
            case 2:
                // The mode 2 meter is fed what remains of targetProgress, not what has been
                // gained.
                ProgressMeter.step(dt, targetProgress - progress, targetProgress);
                break;
            case 3:
                ProgressMeter.step(dt, collectableCount - frozenLeft(), collectableCount);
                break;
            default:
                break;
        }
        // Checking only while idle lets board moves finish before the level ends; isComplete also
        // waits for the meter to settle.
        if (idle && introDone && !isWon && !isFailed) {
            if (isComplete()) {
                // isComplete also returns true when the clock has run out, so a negative timeLeft
                // (for example -0.02) marks the level failed instead.
                isWon = timeLeft >= 0;
                isFailed = !isWon;
                board.actionQueue.setMode(11);
                for (int i = 0; i < board.gems.length; i++) {
                    board.gems[i].shake();
                }
                // The cursor does not update on the frame the level ends.
                return;
            }
            cursor.update();
        }
    }

    /**
     * The goal of the mode is met, whether or not the meter has caught up; the clock stops then.
     */
    private boolean goalReached() {
        switch (mode) {
            case 1:
                return ScoreKeeper.total >= targetScore;
            case 2:
                return progress >= targetProgress;
            case 3:
                return frozenLeft() == 0;
            default:
                return false;
        }
    }

    /**
     * Gems still standing on frozen cells.
     */
    private int frozenLeft() {
        int n = 0;
        for (int i = 0; i < board.gems.length; ++i) {
            // Counts the same way as the constructor's count, but on the board as it is now.
            if (board.gems[i].cell.kind == 1) {
                n++;
            }
        }
        return n;
    }

    /**
     * Adds time but never above maxTime; for example, 55 s left with a 60 s limit plus 10 gives
     * 60. A negative sec lowers the clock with no floor.
     */
    public final void addTime(float sec) {
        timeLeft = Math.min(timeLeft+sec,maxTime);
    }
    
    /**
     * Checks if the level has ended
     * @return true - if all objectives are complete or the time has run out
     */
    public final boolean isComplete() {
        if(timeLeft<0)return true;  //fail state
        switch (mode) {
            case 1:
                // A reached target alone is not enough; the level waits until the meter animation
                // settles.
                if (ScoreKeeper.total < targetScore||!ProgressMeter.isSettled()) {
                    return false;
                }
                break;

            case 2:
                if (progress < targetProgress||!ProgressMeter.isSettled()) {
                    return false;
                }
                break;

            case 3:
                if(!ProgressMeter.isSettled())
                    return false;
                if (frozenLeft() != 0) {
                    return false;
                }
                break;

            default:
                // Other modes never complete, so they can only end by the clock running out.
                return false;
        }
        return true;
    }
    
    /**
     * Returns 0 after a timeout, and otherwise 1 to 3. Mode 1 rewards a low progress (seconds
     * played): with limits 30 and 60, progress 45 gives 2 stars. Mode 2 rewards a high score, and
     * mode 3 rewards few moves. Other modes return 0.
     */
    public final int getStars(){
        if(timeLeft<0)return 0;
        int res=0;
        switch(mode){
            case 1:
                if(progress<=threeStarLimit)res=3;
                else if(progress<=twoStarLimit)res=2;
                else res=1;
                break;
            case 2:
                if(ScoreKeeper.total>= threeStarLimit)res=3;
                else if(ScoreKeeper.total>= twoStarLimit)res=2;
                else res=1;
                break;
            case 3:
                if(moves<=threeStarLimit)res=3;
                else if(moves<=twoStarLimit)res=2;
                else res=1;
                break;
            default:
                break;
        }
        return res;
    }
}
