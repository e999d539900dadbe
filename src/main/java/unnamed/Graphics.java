package unnamed;


/**
 * 屏幕绘制类，实现了基本的图形绘制操作，可以设定颜色，字体的绘制，以及一些常用的绘制命令。
 */
public final class Graphics
{
  public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;
  public javax.microedition.lcdui.Graphics graphics;
  /**
   * At 0 or below, image draws are skipped. Any value below 255 sends images through the per-row
   * path.
   */
  public int alpha=255;
  /**
   * Scale is fixed point where 256 means 1.0, so 128 draws at half size.
   */
  public int scaleX;
  public int scaleY;
  public boolean isBound;
  /**
   * Only slots 2 and 3 are set here, holding the width and height.
   */
  private int[] origin=new int[4];
  private TextFont font=TextFont.createDefault();
  public int[] bounds;

  /**
   * Creates a new instance of Graphic
   */
  public Graphics(final int w,final int h)
  {
    bounds=new int[4];
    scaleX=256;
    scaleY=256;
    bounds[2]=origin[2]=w;
    bounds[3]=origin[3]=h;
  }


  public final void bind(final javax.microedition.lcdui.Graphics g)
  {
    // Only the first call takes effect, and later Graphics objects are ignored while isBound stays
    // set.
    if (isBound)
      return;
    graphics=g;
    isBound=true;
  }

	public final void translate(final int x, final int y)
	{
		graphics.translate(x, y);
	}
	
	
	public final void setClip(final int x, final int y, final int w, final int h)
	{
		graphics.setClip(x, y, w, h);
	}
	
	
	public final void clipRect(final int x, final int y, final int w, final int h)
	{
		graphics.clipRect(x, y, w, h);
	}
	
	
	public final void resetClip()
	{
		graphics.setClip(0, 0, bounds[2], bounds[3]);
	}
	
	public final int getClipX() { return graphics.getClipX(); }
	public final int getClipY() { return graphics.getClipY(); }
	public final int getClipWidth() { return graphics.getClipWidth(); }
	public final int getClipHeight() { return graphics.getClipHeight(); }
	public final int getTranslateX() { return graphics.getTranslateX(); }
	public final int getTranslateY() { return graphics.getTranslateY(); }
	
	public final void setScale(final int sx, final int sy)
	{
		scaleX = sx;
		scaleY = sy;
	}
	
	public final void drawRoundRect(final int x, final int y, final int w, final int h, final int arcW, final int arcH)
	{
		graphics.drawRoundRect(x, y, w, h, arcW, arcH);
	}
	
	public final void resetAlpha()
	{
		alpha = 255;
	}
	
	
	/**
   * Sets the color for rendering.
   * If the alpha channel (FF000000) is greater than zero, also sets the alpha component.
   * 
   * @param color 24-bit RGB or 32-bit ARGB color
   */
	public final void setColor(final int color)
	{
		// Only a nonzero top byte changes alpha, so 0x80FF0000 sets 128 while 0x00FF0000 leaves it
		// unchanged.
		final int colorAlpha; if ((colorAlpha = color >>> 24) > 0) alpha = colorAlpha;
		graphics.setColor(color);
	}
	
	/**
   * Draws the outline of the specified rectangle using the current color and pen. The resulting
   * rectangle will cover an area (width + 1) pixels wide by (height + 1) pixels tall. If either
   * width or height is less than zero, nothing is drawn.
   * 
   * @param x
   *          the x coordinate of the rectangle to be drawn
   * @param y
   *          the y coordinate of the rectangle to be drawn
   * @param w
   *          the width of the rectangle to be drawn, must be positive
   * @param h
   *          the height of the rectangle to be drawn, must be positive
   */
	public final void drawRect(final int x, final int y, final int w, final int h)
	{
		graphics.drawRect(x, y, w, h);
	}
	
	
	/**
   * Fills the specified rectangle with the current color. If either width or height is less than
   * zero, nothing is drawn.
   * 
   * @param x
   *          the upper left pixel (x coordinate) of the rectangle
   * @param y
   *          the upper left pixel (y coordinate) of the rectangle
   * @param w
   *          the width of the rectangle
   * @param h
   *          the height of the rectangle
   */
	public final void fillRect(final int x, final int y, final int w, final int h)
	{
		graphics.fillRect(x, y, w, h);
	}
	
	public final void fillRoundRect(final int x, final int y, final int w, final int h, final int arcW, final int arcH)
	{
		graphics.fillRoundRect(x, y, w, h, arcW, arcH);
	}
	
	public final void fillCircle(final int x, final int y, final int w, final int h)
	{
		graphics.fillArc(x, y, w, h, 0, 360);
	}
	
	
	public final void drawTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3)
	{
		graphics.drawLine(x1, y1, x2, y2);
		graphics.drawLine(x2, y2, x3, y3);
		graphics.drawLine(x3, y3, x1, y1);
	}
	
	
	public final void fillTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3)
	{
		graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}
	
	
	public final void setFont(final TextFont font)
	{
		this.font = font;
		graphics.setFont(font.font);
	}
	
	/**
   * 
   * @param str string
   * @param x offset x
   * @param y offset y
   * @param anchor Graphics anchor flags
   */
	public final void drawString(String str, int x, int y, final int anchor)
	{
		
		// The anchor is turned into a top-left position by hand, so the string is drawn with
		// anchor 0. VCENTER subtracts half the baseline position.
		if ((anchor & Graphics.BOTTOM) != 0) y -= font.font.getHeight();
		if ((anchor & Graphics.BASELINE) != 0) y -= font.font.getBaselinePosition();
		if ((anchor & Graphics.RIGHT) != 0) x -= font.measureWidth(str);
		if ((anchor & Graphics.VCENTER) != 0) y -= font.font.getBaselinePosition() >> 1;
		if ((anchor & Graphics.HCENTER) != 0) x -= font.measureWidth(str) >> 1;
		graphics.drawString(str, x, y, 0);
	}
	
	/**
   * Scales a pixel's own alpha by the current alpha: at alpha 128 an opaque pixel is drawn half
   * see-through.
   */
	private int fade(final int argb)
	{
		return ((argb >>> 24) * alpha / 255) << 24 | argb & 0xFFFFFF;
	}
	
	/**
   * Draws an image, scaled by scaleX/scaleY when they differ from 256, and faded by an alpha
   * below 255.
   */
	public final void drawImage(final BitmapImage img, int x, int y, final int anchor)
	{
		if (alpha <= 0) return;
		
		// This first moves to the unscaled top-left corner. The lines after the size check shift
		// by the size difference, so a 40-pixel image at scale 128 centers on its 20-pixel result.
		if ((anchor & Graphics.BOTTOM) != 0) y -= img.height;
		if ((anchor & Graphics.RIGHT) != 0) x -= img.width;
		if ((anchor & Graphics.VCENTER) != 0) y -= img.height >> 1;
		if ((anchor & Graphics.HCENTER) != 0) x -= img.width >> 1;
		
		if (alpha == 255 && scaleX == 256 && scaleY == 256)
		{
			graphics.drawImage(img.image, x, y, 0);
		}
		else
		{
			int startX = 0;
			int startY = 0;
			int srcWidth = img.width;
			int srcHeight = img.height;
			int clippedWidth = (srcWidth * scaleX) >> 8;
			int clippedHeight = (srcHeight * scaleY) >> 8;
			
			// A scale that rounds to zero draws nothing and also avoids dividing by zero below.
			if (clippedWidth == 0 || clippedHeight == 0) return;
			
			if ((anchor & Graphics.BOTTOM) != 0) y += srcHeight - clippedHeight;
			if ((anchor & Graphics.RIGHT) != 0) x += srcWidth - clippedWidth;
			if ((anchor & Graphics.VCENTER) != 0) y += (srcHeight - clippedHeight) >> 1;
			if ((anchor & Graphics.HCENTER) != 0) x += (srcWidth - clippedWidth) >> 1;
			
			try
			{
				int[] rgbData = new int[srcWidth];
				int[] buffer = new int[clippedWidth];
				// The ratio is source pixels per drawn pixel in 13-bit fixed point. For 40 to 20
				// it is 16384, so column j reads source column 2j.
				int scaleWidthRatio = (srcWidth << 13) / clippedWidth;
				int scaleHeightRatio = (srcHeight << 13) / clippedHeight;
				
				// Pixels left of or above the clip are skipped by starting the loops later, and
				// the right part is trimmed from the width.
				if (x < graphics.getClipX()) startX = graphics.getClipX() - x;
				if (x + clippedWidth > graphics.getClipX() + graphics.getClipWidth()) clippedWidth -= (x + clippedWidth) - (graphics.getClipX() + graphics.getClipWidth());
				if (y < graphics.getClipY()) startY = graphics.getClipY() - y;
				if (y + clippedHeight > graphics.getClipY() + graphics.getClipHeight()) clippedHeight -= (y + clippedHeight) - (graphics.getClipY() + graphics.getClipHeight());
				
				// Each drawn row samples its nearest source row and goes out as a strip 1 pixel
				// tall. Passing true to drawRGB keeps per-pixel transparency.
				for (int i=startY; i < clippedHeight; ++i)
				{
					img.getRgb(rgbData, srcWidth, 0, (i * scaleHeightRatio) >> 13, srcWidth);
					
					for (int j=startX; j < clippedWidth; ++j)
					{
						buffer[j] = fade(rgbData[(j * scaleWidthRatio) >> 13]);
					}
					
					graphics.drawRGB(buffer, 0, clippedWidth, x, y + i, clippedWidth, 1, true);
				}
			}
			catch (Exception ex) { }
		}
	}
	
	
	public final void drawRegion(final BitmapImage img, final int srcX, final int srcY, final int w, final int h, final int type, int x, int y, final int anchor)
	{
		if (alpha <= 0) return;
		
		if (alpha == 255 && scaleX == 256 && scaleY == 256)
		{
			// The unscaled path hands the anchor to drawRegion unchanged.
			graphics.drawRegion(img.image, srcX, srcY, w, h, type, x, y, anchor);
		}
		else
		{
			int clippedWidth = (w * scaleX) >> 8;
			int clippedHeight = (h * scaleY) >> 8;
			
			if (clippedWidth == 0 || clippedHeight == 0) return;
			
			// This shifts by the scaled size, where >> 9 gives half of >> 8. For example, h 30 at
			// scale 512 is 60 tall, and VCENTER subtracts 30.
			if ((anchor & Graphics.BOTTOM) != 0) y -= (h * scaleY) >> 8;
			if ((anchor & Graphics.RIGHT) != 0) x -= (w * scaleX) >> 8;
			if ((anchor & Graphics.VCENTER) != 0) y -= (h * scaleY) >> 9;
			if ((anchor & Graphics.HCENTER) != 0) x -= (w * scaleX) >> 9;
			
			int startX = 0;
			int startY = 0;
			
			try
			{
				int[] rgbData = new int[w];
				int[] buffer = new int[clippedWidth];
				int scaleWidthRatio = (w << 13) / clippedWidth;
				int scaleHeightRatio = (h << 13) / clippedHeight;
				
				if (x < graphics.getClipX()) startX = graphics.getClipX() - x;
				if (x + clippedWidth > graphics.getClipX() + graphics.getClipWidth()) clippedWidth -= (x + clippedWidth) - (graphics.getClipX() + graphics.getClipWidth());
				if (y < graphics.getClipY()) startY = graphics.getClipY() - y;
				if (y + clippedHeight > graphics.getClipY() + graphics.getClipHeight()) clippedHeight -= (y + clippedHeight) - (graphics.getClipY() + graphics.getClipHeight());
				
				for (int i=startY; i < clippedHeight; ++i)
				{
					img.getRgb(rgbData, w, srcX, srcY + ((i * scaleHeightRatio) >> 13), w);
					
					// Only the TRANS_MIRROR bit is applied here, written from the end of the buffer.
					// Other transform bits have no effect on this path.
					if ((type & javax.microedition.lcdui.game.Sprite.TRANS_MIRROR) != 0) // mirrored horizontally
					{
						for (int j=startX; j < clippedWidth; ++j)
						{
							buffer[buffer.length - 1 - j] = fade(rgbData[(j * scaleWidthRatio) >> 13]);
						}
					}
					else
					{
						for (int j=startX; j < clippedWidth; ++j)
						{
							buffer[j] = fade(rgbData[(j * scaleWidthRatio) >> 13]);
						}
					}
					
					graphics.drawRGB(buffer, 0, clippedWidth, x, y + i, clippedWidth, 1, true);
				}
			}
			catch (Exception ex) { }
		}
	}
}
