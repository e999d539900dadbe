/*
 * Reads one stage from a resource stream: the mode byte, two star thresholds, the timer maximum
 * and a target, after which Level reads the rest of the stream. The constructor also resets static
 * state held by Loader, Currency, Gauge, Banner, LevelIntro and Combo, so creating a Stage starts
 * a fresh round. render() draws the board shifted by the centring offsets, then removes that shift
 * so the HUD and the intro panel are drawn in screen coordinates. isComplete() and getStars()
 * judge the end of the stage and its star rating from the shared counters according to the mode.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Holds one loaded stage: its board, cursor, timer and star thresholds. m_iMode stores the stage
 * mode (one of the MODE_ constants).
 */
public final class Stage
{
    //<editor-fold defaultstate="collapsed" desc="CONSTANTS">
    public static final int  MODE_SCORE = 1,
                            MODE_PUZZLE = 2,
                            MODE_INGREDIENT = 3;
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Fields">
    public long m_cTarget;
    /**
     * Star thresholds compared in getStars(); the file stores m_cThreshold1 first.
     */
    private long m_cThreshold0, m_cThreshold1;
    public int m_iMode;
    /**
     * Static, so its value is shared by every Stage and outlives the instance that set it.
     */
    public static float m_fTimer;
    public float m_fTimerMax;
    
    public float m_fPuzzleProgress, m_fPuzzleTarget;
    
    public int m_iNumPieces;
    /**
     * Counter compared with the thresholds in the ingredient branch of getStars(); it is reset to
     * 0 on load.
     */
    int m_iCounter;
    
    public Level m_cLevel;
    public Cursor m_cCursor;
    public boolean m_bCursor;
    
    public boolean m_bInputMode;
    
    /**
     * Final, so these are assigned once, at the end of the constructor, from the board size read
     * from the file.
     */
    public final int m_iOffsetX, m_iOffsetY;
    
    public boolean m_bPaused;
    public boolean m_bCompleted;
    //</editor-fold>
    
    public Stage(String strFile)
    {
        try
        {
            // The resource is looked up through the main application class, so strFile is a path
            // resolved against that class.
            DataInputStream dis = new DataInputStream(
                JewelConquest2.ms_vInstance.getClass().getResourceAsStream(strFile));

            // The first byte is the mode. It later indexes Assets.tileFrames as m_iMode - 1, so
            // it must be 1 to 3.
            m_iMode = dis.readByte();
            // Byte order in the file is mode, threshold 1, threshold 0, timer maximum, then one
            // long target; reordering these reads breaks every stage file.
            m_cThreshold1 = dis.readInt();
            m_cThreshold0 = dis.readInt();
            // The timer maximum is stored as an int and widened to float.
            m_fTimerMax = dis.readInt();
            
            // Puzzle and other modes share the same long slot in the file, and only the field
            // matching the mode is filled.
            if(m_iMode == MODE_PUZZLE)
                m_fPuzzleTarget = dis.readLong();
            else
                m_cTarget = dis.readLong();

            // Level consumes the rest of the stream, so the stream is closed only after it
            // returns.
            m_cLevel = new Level(dis);
            
            dis.close();
            
            // The cursor starts at the board centre by integer division: a board 9 wide puts it at
            // column 4.
            m_cCursor = new Cursor(this, m_cLevel, m_cLevel.m_iWidth / 2, m_cLevel.m_iHeight / 2);
            
            Loader.init();
            
            Currency.m_iCount = 0;
            
            Gauge.reset();
            
            Banner.init(m_iMode);
            // The intro panel is as wide as the larger of twice the title text width and the
            // 1-based "world - level" label, so either line fits.
            LevelIntro.m_iWidth = Math.max(Text.measure(0, Strings.texts[64]) << 1, Text.measure(0, "" + (Levels.getWorld() + 1) + " - " + (Levels.getLevelIndex() + 1)));
            LevelIntro.m_iHeight = Text.lineHeight(0) * 5;
            
            // For paths starting with "/ar" the panel starts off-screen to the left; for all other
            // paths it starts to the right of the 240-pixel screen, two panel widths away.
            if(!Strings.paths[Strings.pathIndex].startsWith("/ar"))
                LevelIntro.m_fX = 240 + (LevelIntro.m_iWidth << 1);
            else
                LevelIntro.m_fX = -(LevelIntro.m_iWidth << 1);
            
            LevelIntro.m_iState = 0;
            LevelIntro.m_fTimer = 0.0f;
            
            // The timer starts at its maximum.
            m_fTimer = m_fTimerMax;
            m_fPuzzleProgress = 0.0f;
            m_iCounter = 0;
            m_bInputMode = true;
            m_bCursor = false;
            
            Combo.m_iChain = 0;
        }
        catch(Exception e)
        {
            
        }
        
        // Counts items of category 1; isComplete() ends ingredient stages once none of them
        // remain.
        m_iNumPieces = 0;
        
        for(int i = 0; i < m_cLevel.m_aItems.length; ++i)
            if(m_cLevel.m_aItems[i].data.cat == 1)
                m_iNumPieces++;
        
        
        // Centres the board on the 240x320 screen: a board 8 wide with 24-pixel tiles gives 120 -
        // 96 = 24.
        m_iOffsetX = 120 - m_cLevel.m_iWidth * m_cLevel.TILE_SIZE / 2;
        m_iOffsetY = 160 - m_cLevel.m_iHeight * m_cLevel.TILE_SIZE / 2;
    }

    public final void render(DrawContext c)
    {
        
        // Fills the whole screen with the first tile frame for the mode, which is why the mode
        // must be 1 to 3.
        for(int tx = 0; tx < 240; tx += m_cLevel.TILE_SIZE)
            for(int ty = 0; ty < 320; ty += m_cLevel.TILE_SIZE)
                Assets.drawFrame(Assets.tileFrames[m_iMode - 1][0], tx, ty, 0);
        
        c.translate(m_iOffsetX, m_iOffsetY);
        
        //tiles of type 2 go below all the others
        for(int i = 0; i < m_cLevel.m_iWidth; ++i)
            for(int j = 0; j < m_cLevel.m_iHeight; ++j)
                if(m_cLevel.m_aTiles[i][j].type == 2)
                    m_cLevel.m_aTiles[i][j].draw();
        
        // Remaining tiles go above type 2.
        for(int i = 0; i < m_cLevel.m_iWidth; ++i)
            for(int j = 0; j < m_cLevel.m_iHeight; ++j)
                if(m_cLevel.m_aTiles[i][j].type != 2)
                    m_cLevel.m_aTiles[i][j].draw();
        
        //pieces: idle ones first, then those in a state, then the moving ones on top
        for(int i = 1; i < m_cLevel.m_iWidth - 1; ++i)
            for(int j = 1; j < m_cLevel.m_iHeight - 1; ++j)
                if(m_cLevel.m_aTiles[i][j].piece.state == 0 && m_cLevel.m_aTiles[i][j].piece.motion == 0)
                    m_cLevel.m_aTiles[i][j].piece.render(c);
        
        // These loops, like the one above, skip the outer ring of cells, so border cells never
        // draw a piece.
        for(int i = 1; i < m_cLevel.m_iWidth - 1; ++i)
            for(int j = 1; j < m_cLevel.m_iHeight - 1; ++j)
                if(m_cLevel.m_aTiles[i][j].piece.state != 0 && m_cLevel.m_aTiles[i][j].piece.motion == 0)
                    m_cLevel.m_aTiles[i][j].piece.render(c);
        
        for(int i = 1; i < m_cLevel.m_iWidth - 1; ++i)
            for(int j = 1; j < m_cLevel.m_iHeight - 1; ++j)
                if(m_cLevel.m_aTiles[i][j].piece.motion != 0)
                    m_cLevel.m_aTiles[i][j].piece.render(c);
        
        //particles are drawn in screen coordinates
        int iTransX = c.graphics.getTranslateX();
        // The current translation is read, undone for the particle pass, then put back so the
        // drawing that follows stays aligned with the board.
        int iTransY = c.graphics.getTranslateY();
        c.translate(-iTransX, -iTransY);
        Particles.instance.render(c);
        c.translate(iTransX, iTransY);
        
        for(int i = 1; i < m_cLevel.m_iWidth - 1; ++i)
            for(int j = 1; j < m_cLevel.m_iHeight - 1; ++j)
                if(m_cLevel.m_aTiles[i][j].overlay != null)
                    m_cLevel.m_aTiles[i][j].overlay.render(c);
        
        // Top layer, selection marker, effects, items and player are drawn in this order, each
        // over the previous.
        m_cLevel.m_cTopLayer.render(c);
        // The selection frame is centred on the selected cell, with fractional cell positions
        // scaled by the tile size.
        if(m_cLevel.m_bSelected)
            Assets.drawFrame(Assets.selectFrames[0], (int)(m_cLevel.m_fSelX * m_cLevel.TILE_SIZE + m_cLevel.TILE_SIZE / 2), (int)(m_cLevel.m_fSelY * m_cLevel.TILE_SIZE + m_cLevel.TILE_SIZE / 2), 0);
        
        Effects.hud.render(c);
        Effects.overlay.render(c);
        
        for(int i = 0; i < m_cLevel.m_aItems.length; ++i)
            m_cLevel.m_aItems[i].render(c);
        
        m_cLevel.m_cPlayer.m_cSprite.render(c);
        // The marker image is anchored by its bottom-right corner at the player position.
        if(m_cLevel.m_cPlayer.m_bMarker)
            c.drawImage(Assets.images[28], (int)m_cLevel.m_cPlayer.m_fX, (int)m_cLevel.m_cPlayer.m_fY, Graphics.BOTTOM | Graphics.RIGHT);
        
        if(m_bInputMode && m_bCursor)
            m_cCursor.render(c);
        
        // The board offset is removed before the HUD so that it is drawn in screen coordinates.
        c.translate(-m_iOffsetX, -m_iOffsetY);
        
        renderHud(c);
        
        // While the cursor is hidden, the level intro panel is drawn centred on LevelIntro.m_fX: a
        // white rounded rectangle 2 pixels larger on each side acts as a border behind the filled
        // panel, with the title one line below its top and the level label three lines below.
        if(!m_bCursor)
        {
            c.setColor(0xffffff);
            c.fillRoundRect((int)(LevelIntro.m_fX - LevelIntro.m_iWidth / 2 - 2),
            160 - LevelIntro.m_iHeight / 2 - 2 , LevelIntro.m_iWidth + 4, LevelIntro.m_iHeight + 4, 15, 15);
            c.setColor(0x5301);
            c.fillRoundRect((int)(LevelIntro.m_fX - LevelIntro.m_iWidth / 2),
            160 - LevelIntro.m_iHeight / 2 , LevelIntro.m_iWidth, LevelIntro.m_iHeight, 15, 15);
            Text.draw(c, 0, Strings.texts[64],
            (int)(LevelIntro.m_fX), 160 - LevelIntro.m_iHeight / 2 + Text.lineHeight(0), Graphics.HCENTER | Graphics.TOP, -1);
            Text.draw(c, 0, "" + (Levels.getWorld() + 1) + " - " + (Levels.getLevelIndex() + 1),
            (int)(LevelIntro.m_fX), 160 - LevelIntro.m_iHeight / 2 + Text.lineHeight(0) * 3, Graphics.HCENTER | Graphics.TOP, -1);
        }
    }
    
    public final void renderHud(DrawContext c)
    {
        // The banner is drawn at half of spriteInfo[28][4], the same frame drawn at the top-left
        // below.
        Banner.render(c, Assets.spriteInfo[28][4] / 2);
        
        // The gauge is drawn first so frame 30, drawn last, sits over it.
        Gauge.drawGauge(c, 320 - 3 * Assets.spriteInfo[30][4] / 10);
        Assets.drawFrame(28, 0, 0, 0);
        
        // The mode icon is drawn with its right edge at x 63, using the width read from
        // spriteInfo.
        if(m_iMode == MODE_SCORE)
            Assets.drawFrame(82, 63 - Assets.spriteInfo[82][3], 5, 0);
        else if(m_iMode == MODE_INGREDIENT)
            Assets.drawFrame(84, 63 - Assets.spriteInfo[84][3], 5, 0);
        else if(m_iMode == MODE_PUZZLE)
            Assets.drawFrame(83, 63 - Assets.spriteInfo[83][3], 5, 0);
        
        short sSize = Assets.spriteInfo[22][3];
        // Frame 22 is centred at x 233 - size / 2 and y 10 + size / 2, where size is sSize.
        Assets.drawFrame(22, 233 - sSize / 2, 10 + sSize / 2, 0);
        
        int iSkillFrame = -1;
        
        // Cursor states 1 to 3 map to frames 25 to 27; any other state leaves iSkillFrame at -1
        // and no skill icon is drawn.
        switch(m_cCursor.m_iState)
        {
            case 1:
                iSkillFrame = 25;
                break;
            case 2:
                iSkillFrame = 26;
                break;
            case 3:
                iSkillFrame = 27;
                break;
        }

        if(iSkillFrame != -1)
            Assets.drawFrame(iSkillFrame, 233 - sSize / 2, 10 + sSize / 2, 0);

        
        // Frame 30 is placed so its bottom edge meets the bottom of the 320-pixel screen.
        Assets.drawFrame(30, 0, 320 - Assets.spriteInfo[30][4], 0);
    }

    public final void advance(float fStep)
    {
        // The timer never exceeds m_fTimerMax.
        m_fTimer = Math.min(m_fTimer + fStep, m_fTimerMax);
    }
    
    public final boolean isComplete()
    {
        // A timer below zero ends the stage whatever the mode; getStars() then returns 0.
        if(m_fTimer < 0)
            return true;
        
        switch(m_iMode)
        {
            // Score and puzzle modes also wait for Banner.isDone(), so reaching the target alone
            // does not end the stage.
            case MODE_SCORE:
                return Currency.m_iCount >= m_cTarget && Banner.isDone();
            case MODE_PUZZLE:
                return m_fPuzzleProgress >= m_fPuzzleTarget && Banner.isDone();
            case MODE_INGREDIENT:
                boolean res = false;
                if(Banner.isDone())
                {
                    //end condition is reached once no item of category 1 is left
                    res = true;
                    for(int i = 0; i < m_cLevel.m_aItems.length; ++i)
                        if(m_cLevel.m_aItems[i].data.cat == 1)
                        {
                            res = false;
                            break;
                        }
                }
                
                return res;
        }
        
        // A mode outside 1 to 3 never completes except through the timer.
        return false;
    }

    public final int getStars()
    {
        if(m_fTimer < 0)
            return 0;
        
        int res = 0;
        
        switch(m_iMode)
        {
            // Lower progress earns more stars; the checks run in order, so meeting both thresholds
            // leaves 3.
            case MODE_SCORE:
                //one star: completed
                res = 1;
                
                //2 stars
                if(m_fPuzzleProgress <= m_cThreshold1)
                    res = 2;


                //3 stars
                if(m_fPuzzleProgress <= m_cThreshold0)
                    res = 3;
                
                break;
                
            case MODE_PUZZLE:
                
                res = 1;
                
                // Higher counts earn more stars: with thresholds 500 and 1000, a count of 700
                // gives 2 and 1200 gives 3.
                if(Currency.m_iCount >= m_cThreshold1)
                    res = 2;
                
                if(Currency.m_iCount >= m_cThreshold0)
                    res = 3;
                
                break;
                
            case MODE_INGREDIENT:
                
                res = 1;
                
                // Fewer counts earn more stars, and threshold 0 is checked last so it decides the
                // 3-star case.
                if(m_iCounter <= m_cThreshold1)
                    res = 2;
                if(m_iCounter <= m_cThreshold0)
                    res = 3;
                
                break;
        }
        
        
        return res;
    }
    
}
