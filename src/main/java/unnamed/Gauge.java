/*
 * Keeps one static fill bar shared by all callers. reset() sets it full and derives its drawn
 * height; update() is called each step with a current and a target amount, and eases the shown
 * fill toward their ratio while advancing the stripe scroll and the low-fill pulse. drawGauge()
 * paints the bar from that shared state and draws nothing until reset() has set m_iHeight.
 */
package unnamed;

public final class Gauge
{
    //<editor-fold defaultstate="collapsed" desc="Fields">
    private static float m_fBarCurrent = 1.0f;
    /**
     * m_fBarCurrent is the fill actually drawn and trails m_fBarTarget, the clamped ratio; both
     * stay within 0 to 1.
     */
    private static float m_fBarTarget = 1.0f;
    
    /**
     * Horizontal stripe scroll in pixels; it starts at 0 and only decreases, so the remainder in
     * update() keeps it in (-32, 0].
     */
    private static float m_fWaveOffset = 0.0f;
    private static float m_fPulse;
    
    /**
     * Pulse direction: 1 rising, -1 falling, 0 stopped.
     */
    private static int m_iPulseInc;
    private static int m_iHeight;
    
    //</editor-fold>
    
    private Gauge()
    {
        //Do nothing
    }
    
    public static void reset()
    {
        m_fBarTarget = m_fBarCurrent = 1.0f;
        m_fWaveOffset  = m_fPulse = 0.0f;
        m_iPulseInc = 1;
        
        // Integer arithmetic, so a value of 45 at spriteInfo[30][4] gives a bar 30 pixels high.
        m_iHeight = Assets.spriteInfo[30][4] * 2 / 3;
    }
    
    public static void update(float fStep, float fTarget, float fCurrent)
    {
        // The ratio is clamped to 0..1 here and below, so a current of 150 against a target of 100
        // still shows a full bar.
        if((m_fBarTarget = fCurrent / fTarget) < 0.0f)
            m_fBarTarget = 0.0f;

        if(m_fBarTarget > 1.0f)
            m_fBarTarget = 1.0f;
        
        int iMod = 1;
        
        if(m_fBarTarget - m_fBarCurrent < 0.0f)
            iMod = -1;
        
        // The fill moves by half a step toward the target, in the sign of the gap: current 1.0,
        // target 0.4 and fStep 0.1 give a delta of -0.05, so the fill becomes 0.95.
        float fDelta = iMod * fStep * 0.5f;
        
        // When the gap is smaller than one delta the fill snaps to the target instead of
        // overshooting and oscillating around it.
        if(Math.abs(m_fBarTarget - m_fBarCurrent) < Math.abs(fDelta))
            m_fBarCurrent = m_fBarTarget;
        else
            m_fBarCurrent += fDelta;
            
        m_fWaveOffset -= 10 * fStep;
        // Java's remainder keeps the sign of the dividend, so the offset wraps from -32 back
        // toward 0; this matches the 32-pixel stripe spacing in drawGauge().
        m_fWaveOffset %= 32;
        
        
        
        // Below 30% fill, m_fPulse swings up and down between 0 and about 1 to pulse the
        // stripe colour. Otherwise it decays and stops.
        if(m_fBarTarget<0.3f)
        {
            if(m_fPulse>1.0f)
                m_iPulseInc = -1;
            if(m_fPulse<=0.0f)
                m_iPulseInc = 1;
        }
        else
        {
            if(m_fPulse > 0.0f)
                m_iPulseInc = -1;
            else
                m_iPulseInc = 0;
        }
        
        // With the increment at 0 the pulse holds its value; in the falling branch it keeps
        // dropping until it is no longer above 0.
        m_fPulse += m_iPulseInc * fStep * 8;
    }
    
    public static void drawGauge(DrawContext c, int y)
    {
        int iClipX = c.graphics.getClipX();
        int iClipY = c.graphics.getClipY();
        int iClipW = c.graphics.getClipWidth();
        int iClipH = c.graphics.getClipHeight();
        
        for(int i = 0; i < m_iHeight; ++i)
        {
            // Paints one 1-pixel row per line of the bar, blending between the two colours by row
            // position so the background forms a vertical gradient.
            c.setColor(Assets.lerpColor(0xFF361C09, 0xFF885321, (float)i / m_iHeight));
            c.fillRect(40, y - m_iHeight / 2 + i, 160, 1);
        }
        // The clip width scales with the fill, so the red bar and stripes drawn next show only the
        // filled part: a fill of 0.5 exposes 60 of the 120 pixels starting at x 60.
        c.setClip(60, 320 - (Assets.spriteInfo[30][4] >> 1), (int)(120 * m_fBarCurrent), Assets.spriteInfo[30][4] >> 1);
        
        //red shiny bar
        c.setColor(0xFFAA0000);
        c.fillRect(40, y - m_iHeight / 2, 160, m_iHeight);
        
        // Stripes are spaced 160 * 0.2 = 32 pixels apart and shifted by the scroll offset; each
        // pass draws two triangles that form a 24-pixel slanted band.
        for(float i = 0.0f; i < 1.2f; i += 0.2f)
        {
            int iStripeX = 120 + (int)m_fWaveOffset;
            
            c.setColor(Assets.lerpColor(0xFFFFFFFF, 0xFFAA0000, m_fPulse));
            
            c.fillTriangle(iStripeX - 80 + (int)(160 * i),
                            y - m_iHeight / 2,
                            iStripeX - 80 + (int)(160 * i) + 8,
                            y + m_iHeight / 2,
                            iStripeX - 80 + (int)(160 * i) + 16,
                            y - m_iHeight / 2);
            
            c.fillTriangle(iStripeX - 80 + (int)(160 * i) + 8,
                            y + m_iHeight / 2,
                            iStripeX - 80 + (int)(160 * i) + 16,
                            y - m_iHeight / 2,
                            iStripeX - 80 + (int)(160 * i) + 24,
                            y + m_iHeight / 2);
        }
        
        // Restores the clip saved on entry so that later HUD drawing is not limited to the bar
        // area.
        c.setClip(iClipX, iClipY, iClipW, iClipH);
    }
}
