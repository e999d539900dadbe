/*
 * Loads three bitmap fonts, each from a PNG sheet plus a .dat metrics file, and draws text in one
 * of two ways. Text goes glyph by glyph from the sheet when measureMode is 1 and its first
 * character is below 256. Otherwise it goes through a system font with optional outline and
 * shadow. loadFont must run for a font before measureWidth, drawString or wrapText use it; it
 * builds the per-font glyph table that every bitmap path reads. findCharIndex maps characters to
 * glyph indices and leaves accent state in static fields that the drawing loop consumes, while
 * wrapText fills the shared wrappedLines array that the wrapped drawing methods then draw under a
 * 999-character cap.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public final class BitmapFont {
   /**
    * Base names of the name.png and name.dat resource pairs; the font index taken by every method
    * is a position in this array.
    */
   private static final String[] fontNames = new String[]{"white_font", "title_font", "num_font"};
   private static final byte fontCount = (byte)fontNames.length;
   private static TextFont[] fonts;
   /**
    * Per font: [0] indexes systemSizes, [1] indexes systemStyles, [2] is the colour drawStyled
    * uses for the main text.
    */
   private static int[][] fontStyles;
   /**
    * Per font, shadows and outlines stay null unless loadFont found the flag set; [0] is the
    * colour, then x and y offsets, -1,-1 for shadows and 1,1 for outlines.
    */
   private static int[][] shadows;
   private static int[][] outlines;
   /**
    * Indexed by fontStyles[font][0], which loadFont caps at 2. systemStyles is indexed by
    * fontStyles[font][1].
    */
   private static final int[] systemSizes = new int[]{Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
   private static final int[] systemStyles = new int[]{Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_ITALIC};
   private static byte[] fontHeights;
   private static byte[] fontBaselines;
   private static byte[] lineHeights;
   /**
    * Per font and glyph, the seven values listed where loadFont builds them; after loading, this
    * is the only glyph data kept.
    */
   private static short[][][] glyphs;
   /**
    * Per sheet row, [0] is the row's pixel height and [1] its baseline; freed at the end of
    * loadFont.
    */
   private static byte[][][] glyphRows;
   /**
    * Per sheet row, the x edges of its glyphs, so n+1 values bound n glyphs; freed at the end of
    * loadFont.
    */
   private static short[][][] glyphX;
   /**
    * The characters each font holds in glyph order; a character's position here is its glyph
    * index.
    */
   private static String[] charSets;
   private static byte[][] charOffsets;
   private static byte[][] charAdvances;
   private static byte[] firstRowHeights;
   private static byte[] firstRowBaselines;
   private static byte[] maxRowHeights;
   private static byte[] letterSpacing;
   private static byte[] heights;
   private static byte[] baselines;
   public static byte[] lineSpacing;
   private static BitmapImage[][] fontImages;
   /**
    * Accent glyph index and its upward shift, set as a side effect of findCharIndex. drawString
    * and measureWidth reset them. Zero or -1 (not in the charset) means no accent, so glyph 0 can
    * never serve as an accent.
    */
   private static int accentGlyph;
   private static int accentRaise;
   /**
    * Accent lift read from the most recently loaded .dat file, shared by all fonts and copied into
    * accentRaise for capitals.
    */
   private static int accentShift;
   /**
    * Height read from the most recently loaded .dat file; drawString uses it for bottom and
    * vertical-centre anchoring of every font.
    */
   private static int lineHeight;
   /**
    * Row 0 holds five marks for the five-letter ranges in findCharIndex, row 1 four marks for the
    * four-letter ranges.
    */
   private static final char[][] accentChars;
   /**
    * 1 selects the bitmap path in isSimpleText and the tallest bitmap row in getFontHeight; any
    * other value uses the system font.
    */
   private static int measureMode;
   /**
    * Output of wrapText, followed by null after the last line; it has 32 slots and wrapText writes
    * one per line.
    */
   private static String[] wrappedLines;
   private static byte lineCount;
   private static short totalChars;
   /**
    * Running character count for the 999 cap in the wrapped drawing methods, reset at their start.
    */
   private static int charsDrawn;
   private static int startY;

   static {
      fonts = new TextFont[fontCount];
      fontStyles = new int[fontCount][3];
      shadows = new int[fontCount][];
      outlines = new int[fontCount][];
      fontHeights = new byte[fontCount];
      fontBaselines = new byte[fontCount];
      lineHeights = new byte[fontCount];
      glyphs = new short[fontCount][][];
      glyphRows = new byte[fontCount][][];
      glyphX = new short[fontCount][][];
      charSets = new String[fontCount];
      charOffsets = new byte[fontCount][];
      charAdvances = new byte[fontCount][];
      firstRowHeights = new byte[fontCount];
      firstRowBaselines = new byte[fontCount];
      maxRowHeights = new byte[fontCount];
      letterSpacing = new byte[fontCount];
      heights = new byte[fontCount];
      baselines = new byte[fontCount];
      lineSpacing = new byte[fontCount];
      fontImages = new BitmapImage[fontCount][5];
      accentChars = new char[][]{{'`', '\u00b4', '\u02c6', '\u02dc', '\u00a8'}, {'`', '\u00b4', '\u02c6', '\u00a8'}};
      measureMode = 1;
      wrappedLines = new String[32];
   }

   /**
    * Reads the .dat fields in a fixed order and must run for a font index before drawing or
    * measuring with it; calling it again reloads everything for that index.
    */
   public static void loadFont(int font) {
      DataInputStream dataInputStream = null;

      // Read errors are swallowed by the catch below, so fields not yet reached keep their earlier
      // values.
      try {
         try {
            fontImages[font][0] = BitmapImage.load("/" + fontNames[font] + ".png");
         } catch (Exception e) {
            // retry once if the first load failed
            if (fontImages[font][0] == null) {
               fontImages[font][0] = BitmapImage.load("/" + fontNames[font] + ".png");
            }
         }

         System.gc();
         dataInputStream = new DataInputStream(JewelConquest2.ms_vInstance.getClass().getResourceAsStream("/" + fontNames[font] + ".dat"));
         // The first byte counts two-byte header units that are skipped unread; a value of 3 skips
         // 6 bytes.
         int headerSize = dataInputStream.readByte() << 1;
         dataInputStream.skipBytes(headerSize);
         charSets[font] = "";
         // Charset: a short count followed by that many chars, appended in glyph order.
         short count = dataInputStream.readShort();

         int index;
         for(index = 0; index < count; ++index) {
            charSets[font] = charSets[font] + String.valueOf(dataInputStream.readChar());
         }

         // Sheet rows: a short row count, then per row a short length and that many x edges.
         count = dataInputStream.readShort();
         glyphX[font] = new short[count][];

         for(index = 0; index < count; ++index) {
            short rowLength = dataInputStream.readShort();
            glyphX[font][index] = new short[rowLength];

            for(int k = 0; k < rowLength; ++k) {
               glyphX[font][index][k] = dataInputStream.readShort();
            }
         }

         // Row metrics: a short count, then per row a short length and that many bytes.
         count = dataInputStream.readShort();
         glyphRows[font] = new byte[count][];

         for(index = 0; index < count; ++index) {
            short rowLength = dataInputStream.readShort();
            glyphRows[font][index] = new byte[rowLength];

            for(int k = 0; k < rowLength; ++k) {
               glyphRows[font][index][k] = dataInputStream.readByte();
            }
         }

         letterSpacing[font] = dataInputStream.readByte();
         accentShift = dataInputStream.readByte();
         lineHeight = dataInputStream.readByte();
         // The spacing byte only advances the stream; spacing is held at zero, so pen movement
         // comes from glyph advances alone.
         letterSpacing[font] = 0;
         short sizeValue = dataInputStream.readShort();
         // Maps the size value into 0..2 for systemSizes. For example, 30/27 gives 1, and 80/27
         // gives 2 because of the cap.
         fontStyles[font][0] = Math.min(2, sizeValue / 27);
         // This byte must be 0, 1 or 2 because it indexes systemStyles when the system font is
         // created below.
         fontStyles[font][1] = dataInputStream.readByte();
         fontStyles[font][2] = dataInputStream.readInt();
         byte shadowFlag = dataInputStream.readByte();
         byte outlineFlagX = dataInputStream.readByte();
         byte outlineFlagY = dataInputStream.readByte();
         int shadowColor = dataInputStream.readInt();
         int outlineColor = dataInputStream.readInt();
         // A shadow needs a positive flag, while an outline needs both outline flags non-zero.
         if (shadowFlag > 0) {
            shadows[font] = new int[3];
            shadows[font][0] = shadowColor;
            shadows[font][1] = -1;
            shadows[font][2] = -1;
         }

         if (outlineFlagX != 0 && outlineFlagY != 0) {
            outlines[font] = new int[3];
            outlines[font][0] = outlineColor;
            outlines[font][1] = 1;
            outlines[font][2] = 1;
         }

         // Advance and x-offset pairs, consumed one per charset character by the glyph loop below.
         short metricsCount = dataInputStream.readShort();
         charAdvances[font] = new byte[metricsCount];
         charOffsets[font] = new byte[metricsCount];

         for(int k = 0; k < metricsCount; ++k) {
            charAdvances[font][k] = dataInputStream.readByte();
            charOffsets[font][k] = dataInputStream.readByte();
         }
      } catch (Exception e) {
      }

      // Closing sits outside the parse try, so the stream is closed after both success and a read
      // failure.
      try {
         if (dataInputStream != null) {
            dataInputStream.close();
         }
      } catch (IOException e) {
      }

      // The system font is built for every font, since drawStyled and the non-bitmap measure path
      // both use it.
      fonts[font] = TextFont.create(systemStyles[fontStyles[font][1]], systemSizes[fontStyles[font][0]]);
      lineHeights[font] = (byte)fonts[font].font.getHeight();
      fontHeights[font] = (byte)fonts[font].font.getHeight();
      fontBaselines[font] = (byte)fonts[font].font.getBaselinePosition();
      // These system-metric copies are overwritten a few lines later by the bitmap copies.
      System.arraycopy(fontHeights, 0, heights, 0, fontHeights.length);
      System.arraycopy(fontBaselines, 0, baselines, 0, fontBaselines.length);
      System.arraycopy(lineHeights, 0, lineSpacing, 0, lineHeights.length);
      // Row 0 gives the reference height and baseline that every glyph's y offset is measured
      // from.
      firstRowHeights[font] = glyphRows[font][0][0];
      firstRowBaselines[font] = glyphRows[font][0][1];
      maxRowHeights[font] = 0;

      int charIndex;
      // Finds the tallest sheet row, which getFontHeight and getDefaultSpacing report.
      for(charIndex = 0; charIndex < glyphRows[font].length; ++charIndex) {
         if (glyphRows[font][charIndex][0] > maxRowHeights[font]) {
            maxRowHeights[font] = glyphRows[font][charIndex][0];
         }
      }

      // Once these copies run, heights, baselines and lineSpacing hold bitmap metrics for every
      // font loaded so far.
      System.arraycopy(firstRowHeights, 0, heights, 0, heights.length);
      System.arraycopy(firstRowBaselines, 0, baselines, 0, baselines.length);
      System.arraycopy(maxRowHeights, 0, lineSpacing, 0, lineSpacing.length);

      // per glyph: source x, width, source y, height, y offset, x offset, advance
      try {
         glyphs[font] = new short[charSets[font].length()][7];
         int metricsIndex = 0;

         for(charIndex = 0; charIndex < charSets[font].length(); ++charIndex) {
            int rowTop = 0;
            int rowStart = 0;

            int row;
            // Walks down the sheet rows to the one holding this glyph, summing earlier row heights
            // into rowTop. Rows with 11 and 6 edges hold 10 and 5 glyphs, so glyph 12 lands in row
            // 1 at column 2, with rowTop equal to row 0's height.
            for(row = 0; row < glyphX[font].length && charIndex >= rowStart + glyphX[font][row].length - 1; ++row) {
               rowStart += glyphX[font][row].length - 1;
               rowTop += glyphRows[font][row][0];
            }

            glyphs[font][charIndex][0] = glyphX[font][row][charIndex - rowStart];
            glyphs[font][charIndex][1] = (short)(glyphX[font][row][charIndex - rowStart + 1] - glyphX[font][row][charIndex - rowStart]);
            glyphs[font][charIndex][2] = (short)rowTop;
            glyphs[font][charIndex][3] = glyphRows[font][row][0];
            // Aligns baselines: a row whose baseline value is 2 less than row 0's is drawn 2
            // pixels lower.
            glyphs[font][charIndex][4] = (short)(firstRowBaselines[font] - glyphRows[font][row][1]);
            // metricsIndex moves in step with charIndex, so the advance and offset tables need an
            // entry for each charset character.
            glyphs[font][charIndex][5] = charOffsets[font][metricsIndex];
            glyphs[font][charIndex][6] = charAdvances[font][metricsIndex];
            ++metricsIndex;
         }
      } catch (Exception e) {
      }

      // The raw row tables are dropped once glyphs is built; nothing reads them after this.
      glyphRows[font] = null;
      glyphX[font] = null;
   }

   /**
    * Bitmap width is the sum of glyph advances plus letterSpacing per character, so advances 6, 5
    * and 7 give 18. Other text is measured by the system font.
    */
   public static int measureWidth(int font, String text) {
      if (isSimpleText(text)) {
         int width = 0;
         int length;
         if ((length = text.length()) == 0) {
            return 0;
         } else {
            for(int k = 0; k < length; ++k) {
               int glyph = findCharIndex(font, text.charAt(k)) & 255;
               width += glyphs[font][glyph][6] + letterSpacing[font];
            }

            // findCharIndex may have set accent state; clearing it keeps a measurement from
            // leaving an accent for the next drawn character.
            accentGlyph = 0;
            accentRaise = 0;
            return width;
         }
      } else {
         return fonts[font].measureWidth(text);
      }
   }

   /**
    * Mode 1 reports the tallest bitmap row, any other mode the system font height.
    */
   public static int getFontHeight(int font) {
      return measureMode == 1 ? maxRowHeights[font] : lineHeights[font];
   }

   /**
    * Tallest bitmap row of font 0, whatever the measureMode.
    */
   public static int getDefaultSpacing() {
      return maxRowHeights[0];
   }

   /**
    * Anchor bits: HCENTER, RIGHT and VCENTER as in Graphics, and 64 bottom-aligns. anchor >> 8
    * picks the fontImages slot. A negative maxChars draws the whole string, and null text draws
    * nothing.
    */
   public static void drawString(Graphics graphics, int font, String text, int x, int y, int anchor, int maxChars) {
      if (text != null) {
         if (isSimpleText(text)) {
            int glyph = 0;
            // The caller's clip is saved because each glyph narrows it to its own cell and it is
            // restored after every glyph.
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            int imageIndex = anchor >> 8;
            int charIndex = 0;
            int drawX = x;
            int drawY = y;
            // Anchoring below measures the full text even when count is smaller, so a partly drawn
            // string already sits where the finished one will.
            int count = maxChars >= 0 ? Math.min(maxChars, text.length()) : text.length();
            if ((anchor & Graphics.HCENTER) != 0) {
               drawX = x - (measureWidth(font, text) >> 1);
            } else if ((anchor & Graphics.RIGHT) != 0) {
               drawX = x - measureWidth(font, text);
            }

            if ((anchor & 64) != 0) {
               // Vertical anchoring uses the .dat lineHeight, not the glyph heights of this font.
               drawY = y - lineHeight;
            } else if ((anchor & Graphics.VCENTER) != 0) {
               drawY = y - (lineHeight >> 1);
            }

            while(charIndex < count) {
               glyph = findCharIndex(font, text.charAt(charIndex)) & 255;
               // Clipping to the glyph's cell and drawing the whole sheet shifted so that the
               // glyph's source corner lands at pen plus offsets shows only that glyph.
               graphics.clipRect(drawX + glyphs[font][glyph][5], drawY + glyphs[font][glyph][4], glyphs[font][glyph][1], glyphs[font][glyph][3]);
               graphics.drawImage(fontImages[font][imageIndex], drawX - glyphs[font][glyph][0] + glyphs[font][glyph][5], drawY - glyphs[font][glyph][2] + glyphs[font][glyph][4], Graphics.TOP | Graphics.LEFT);
               graphics.setClip(clipX, clipY, clipWidth, clipHeight);
               // draw the accent glyph centred above the base letter; -1 is an accent missing
               // from the charset, drawn as nothing
               if (accentGlyph != 0) {
                  if (accentGlyph > 0) {
                     // Centres the accent over the base letter. A base 8 wide with an accent 4 wide
                     // gives drawX+2. Capitals are raised further by accentRaise.
                     int accentX = drawX + (glyphs[font][glyph][1] >> 1) - (glyphs[font][accentGlyph][1] >> 1);
                     graphics.clipRect(accentX, drawY + glyphs[font][accentGlyph][4] - accentRaise, glyphs[font][accentGlyph][1], glyphs[font][accentGlyph][3]);
                     graphics.drawImage(fontImages[font][imageIndex], accentX - glyphs[font][accentGlyph][0], drawY - glyphs[font][accentGlyph][2] + glyphs[font][accentGlyph][4] - accentRaise, Graphics.TOP | Graphics.LEFT);
                     graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                  }
                  accentGlyph = 0;
                  accentRaise = 0;
               }

               // Only the base glyph moves the pen; the accent adds no width.
               drawX += glyphs[font][glyph][6] + letterSpacing[font];
               ++charIndex;
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
         } else {
            drawStyled(graphics, font, text, x, y, anchor, maxChars);
         }
      }
   }

   public static void drawTitle(Graphics graphics, String text, int y) {
      if (isSimpleText(text)) {
         int charIndex = 0;
         int length = text.length();
         // The line is centred on x 88; each glyph is centred in its advance from the pen.
         int drawX = 88 - (measureWidth(2, text) >> 1);
         graphics.setScale(256, 256);

         while(charIndex < length) {
            int glyph = findCharIndex(2, text.charAt(charIndex)) & 255;
            // Source y is the row top plus the glyph's y offset, with the row height as the region
            // height. Each region is centred on the pen plus half its advance, and on y.
            graphics.drawRegion(fontImages[2][0], glyphs[2][glyph][0], glyphs[2][glyph][2] + glyphs[2][glyph][4], glyphs[2][glyph][1], glyphs[2][glyph][3], 0, drawX + (glyphs[2][glyph][6] >> 1), y, Graphics.HCENTER | Graphics.VCENTER);
            drawX += glyphs[2][glyph][6] + letterSpacing[2];
            ++charIndex;
         }

         graphics.setScale(256, 256);
         // Leaves a fixed 0,0,176,220 clip rather than whatever clip the caller had.
         graphics.setClip(0, 0, 176, 220);
      } else {
         // Text that fails the bitmap test is drawn with the system font, centred on 88, y.
         drawStyled(graphics, 2, text, 88, y, Graphics.HCENTER | Graphics.VCENTER, -1);
      }
   }

   /**
    * Forces the bitmap path for one centred draw and then restores the caller's mode.
    */
   public static void drawStringFixed(Graphics graphics, int font, String text, int x, int y) {
      int previousMode = measureMode;
      measureMode = 1;
      drawString(graphics, font, text, x, y, Graphics.HCENTER | Graphics.VCENTER, -1);
      measureMode = previousMode;
   }

   /**
    * Draws outline, then shadow, then main colour, so the main text ends on top; only the first
    * count characters are drawn.
    */
   private static void drawStyled(Graphics graphics, int font, String text, int x, int y, int anchor, int maxChars) {
      int count = maxChars >= 0 ? Math.min(maxChars, text.length()) : text.length();
      graphics.setFont(fonts[font]);
      if ((anchor & Graphics.VCENTER) != 0) {
         // Turns vertical centring into a top anchor: y moves up half the font height and VCENTER
         // is swapped for TOP. For example, y=100 with height 14 gives 93.
         y -= fonts[font].font.getHeight() >> 1;
         anchor = anchor ^ Graphics.VCENTER | Graphics.TOP;
      }

      if (outlines[font] != null) {
         graphics.setColor(outlines[font][0]);
         graphics.drawString(text.substring(0, count), x + outlines[font][1], y + outlines[font][2], anchor);
      }

      if (shadows[font] != null) {
         graphics.setColor(shadows[font][0]);
         // With -1 as loaded, the shadow lands one pixel up and left of the text.
         graphics.drawString(text.substring(0, count), x + shadows[font][1], y + shadows[font][1], anchor);
      }

      graphics.setColor(fontStyles[font][2]);
      graphics.drawString(text.substring(0, count), x, y, anchor);
   }

   // accented capitals and lower case letters map to the base letter plus an accent glyph
   private static int findCharIndex(int font, int ch) {
      int index = 0;

      try {
         index = charSets[font].indexOf(ch);
      } catch (Exception e) {
         System.err.checkError();
      }

      // Five-value ranges index row 0 of accentChars and four-value ranges index row 1, so ch
      // minus the range start stays in bounds; ch 194 looks up accentChars[0][2].
      if (ch >= 192 && ch <= 196) {
         index = charSets[font].indexOf("A");
         accentGlyph = charSets[font].indexOf(accentChars[0][ch - 192]);
         // Only the capital ranges set accentRaise; the lower-case ranges leave it at 0.
         accentRaise = accentShift;
      } else if (ch >= 200 && ch <= 203) {
         index = charSets[font].indexOf("E");
         accentGlyph = charSets[font].indexOf(accentChars[1][ch - 200]);
         accentRaise = accentShift;
      } else if (ch >= 204 && ch <= 207) {
         index = charSets[font].indexOf("I");
         accentGlyph = charSets[font].indexOf(accentChars[1][ch - 204]);
         accentRaise = accentShift;
      } else if (ch >= 210 && ch <= 214) {
         index = charSets[font].indexOf("O");
         accentGlyph = charSets[font].indexOf(accentChars[0][ch - 210]);
         accentRaise = accentShift;
      } else if (ch >= 217 && ch <= 220) {
         index = charSets[font].indexOf("U");
         accentGlyph = charSets[font].indexOf(accentChars[1][ch - 217]);
         accentRaise = accentShift;
      } else if (ch >= 224 && ch <= 228) {
         index = charSets[font].indexOf("a");
         accentGlyph = charSets[font].indexOf(accentChars[0][ch - 224]);
      } else if (ch >= 232 && ch <= 235) {
         index = charSets[font].indexOf("e");
         accentGlyph = charSets[font].indexOf(accentChars[1][ch - 232]);
      } else if (ch >= 236 && ch <= 239) {
         index = charSets[font].indexOf(305);
         accentGlyph = charSets[font].indexOf(accentChars[1][ch - 236]);
      } else if (ch >= 242 && ch <= 246) {
         index = charSets[font].indexOf("o");
         accentGlyph = charSets[font].indexOf(accentChars[0][ch - 242]);
      } else if (ch >= 249 && ch <= 252) {
         index = charSets[font].indexOf("u");
         accentGlyph = charSets[font].indexOf(accentChars[1][ch - 249]);
      }

      // Characters missing from the charset fall back to its last glyph.
      if (index == -1) {
         index = charSets[font].length() - 1;
      }

      return index;
   }

   public static void setMeasureMode(int mode) {
      measureMode = mode;
   }

   public static int getMeasureMode() {
      return measureMode;
   }

   /**
    * Only the first character is tested, so a string starting below 256 takes the bitmap path in
    * mode 1 even if later characters are wider.
    */
   private static boolean isSimpleText(String text) {
      boolean simple = true;
      if (measureMode == 1 && text.charAt(0) < 256) {
         simple = true;
      } else {
         simple = false;
      }

      return simple;
   }

   /**
    * blockAnchor positions the whole block: 64 puts it above y and VCENTER centres it on y.
    * Drawing stops once 999 characters are counted, at length-1 per line.
    */
   public static void drawWrapped(Graphics graphics, int font, String[] lines, int x, int y, int maxWidth, int lineGap, int anchor, int blockAnchor) {
      charsDrawn = 0;
      startY = y;
      // wrapText fills wrappedLines, and its count sizes the block offset below.
      lineCount = wrapText(lines, maxWidth, font);
      if ((blockAnchor & 64) != 0) {
         // With lineGap 12 and 3 lines, the block moves up 36 here, or 18 when VCENTER is set.
         startY -= lineGap * lineCount;
      } else if ((blockAnchor & Graphics.VCENTER) != 0) {
         startY -= lineGap * lineCount >> 1;
      }

      if (wrappedLines != null) {
         int lineY = startY;

         for(int k = 0; k < wrappedLines.length && wrappedLines[k] != null; ++k) {
            charsDrawn += wrappedLines[k].length() - 1;
            if (999 < charsDrawn) {
               // The overflowing line is cut so the count ends at 999. With 990 already counted, a
               // 16-character line makes charsDrawn 1005, and 15 - 6 = 9 characters are drawn.
               drawString(graphics, font, wrappedLines[k], x, lineY, anchor, wrappedLines[k].length() - 1 - (charsDrawn - 999));
               break;
            }

            drawString(graphics, font, wrappedLines[k], x, lineY, anchor, -1);
            lineY += lineGap;
         }

      }
   }

   /**
    * Maps indices to texts and draws them in font 0, each line centred on x 88, with the block's
    * top at y.
    */
   public static void drawIndexedWrapped(Graphics graphics, String[] texts, short[] indices, int y, int maxWidth, int lineGap) {
      String[] lines = new String[indices.length];

      for(int k = 0; k < indices.length; ++k) {
         lines[k] = texts[indices[k]];
      }

      drawWrapped(graphics, 0, lines, 88, y, maxWidth, lineGap, Graphics.HCENTER | Graphics.TOP, Graphics.TOP);
   }

   /**
    * Centres the block vertically on y 110 and each line on its own y. measureMode is forced to 1
    * during wrapping and drawing.
    */
   public static void drawIndexedCentered(Graphics graphics, String[] texts, short[] indices, int maxWidth, int lineGap) {
      String[] lines = new String[indices.length];

      for(int k = 0; k < indices.length; ++k) {
         lines[k] = texts[indices[k]];
      }

      int previousMode = measureMode;
      measureMode = 1;
      charsDrawn = 0;
      startY = 110;
      lineCount = wrapText(lines, maxWidth, 0);
      startY -= lineGap * lineCount >> 1;
      if (wrappedLines != null) {
         int lineY = startY;

         for(int k = 0; k < wrappedLines.length && wrappedLines[k] != null; ++k) {
            charsDrawn += wrappedLines[k].length() - 1;
            if (999 < charsDrawn) {
               drawString(graphics, 0, wrappedLines[k], 88, lineY, Graphics.HCENTER | Graphics.VCENTER, wrappedLines[k].length() - 1 - (charsDrawn - 999));
               break;
            }

            drawString(graphics, 0, wrappedLines[k], 88, lineY, Graphics.HCENTER | Graphics.VCENTER, -1);
            lineY += lineGap;
         }

         measureMode = previousMode;
      }
   }

   /**
    * Wraps the indexed texts into wrappedLines without drawing and returns the line count.
    */
   public static byte wrapIndexed(String[] texts, short[] indices, int maxWidth, int font) {
      String[] lines = new String[indices.length];

      for(int k = 0; k < lines.length; ++k) {
         lines[k] = texts[indices[k]];
      }

      return wrapText(lines, maxWidth, font);
   }

   /**
    * Each input string starts a new line. A break may follow a space or '/', and, when the
    * language is ja, any character above 255. Width is measured from lineStart through each break
    * candidate, and the last candidate that fits becomes breakPos.
    */
   public static byte wrapText(String[] lines, int maxWidth, int font) {
      int pos = 0;
      int lineStart = 0;
      int breakPos = 0;
      int lineIndex = 0;
      int width = 0;
      byte count = 0;
      totalChars = 0;

      for(int k = 0; k < wrappedLines.length; ++k) {
         wrappedLines[k] = null;
      }

      while(lineIndex < lines.length) {
         String text = lines[lineIndex];

         while(text != null && pos < text.length()) {
            boolean wideChar = false;
            if (JewelConquest2.ms_zLanguage.equals("ja") && text.charAt(pos) > 255) {
               wideChar = true;
            } else {
               wideChar = false;
            }

            boolean isBreak;
            if (text.charAt(pos) == ' ' || text.charAt(pos) == '/' || wideChar) {
               isBreak = true;
            } else {
               isBreak = false;
            }

            if (isBreak || pos + 1 == text.length()) {
               // Take 6-pixel advances, maxWidth 20 and the text "ab cd". At the space, "ab "
               // measures 18 and breakPos becomes 3. At "d", "ab cd" measures 30, so "ab" is
               // emitted and "cd" follows as the remainder.
               width = lineStart < pos + 1 ? measureWidth(font, text.substring(lineStart, pos + 1)) : 0;
            }

            if ((isBreak || pos + 1 == text.length()) && width < maxWidth) {
               breakPos = pos + 1;
            }

            if (isBreak && width >= maxWidth || pos + 1 == text.length()) {
               // When no fitting break was found since lineStart, the line ends just before pos.
               if (lineStart == breakPos) {
                  breakPos = pos;
               }

               wrappedLines[count] = text.substring(lineStart, breakPos);
               // Trimming drops the break space. A line that trims to nothing becomes a single
               // space, so later charAt(0) tests still find a character.
               wrappedLines[count] = wrappedLines[count].trim();
               if (wrappedLines[count].equals("")) {
                  wrappedLines[count] = " ";
               }

               // totalChars counts the untrimmed characters of each line.
               totalChars = (short)(totalChars + (breakPos - lineStart));
               ++count;
               lineStart = breakPos;
               breakPos = pos + 1;
            }

            ++pos;
            // After the last character, any text beyond the final emitted break becomes its own
            // line.
            if (pos >= text.length() && lineStart < pos) {
               wrappedLines[count] = text.substring(lineStart, pos);
               wrappedLines[count] = wrappedLines[count].trim();
               if (wrappedLines[count].equals("")) {
                  wrappedLines[count] = " ";
               }

               totalChars = (short)(totalChars + (pos - lineStart));
               ++count;
            }
         }

         ++lineIndex;
         pos = 0;
         lineStart = 0;
         breakPos = 0;
         width = 0;
      }

      // right-to-left languages: reverse the line order
      if (Language.languageFiles[Language.currentLanguage].startsWith("/ar") && !SaveStore.ligatureSupported && (wrappedLines[0].charAt(0) > 255 || wrappedLines[0].charAt(0) != ' ') && count > 1) {
         // Swaps line k with line count-1-k; with 3 lines, 0 and 2 swap and 1 stays.
         for(int k = 0; k < count / 2; ++k) {
            if (count - 1 - k != k) {
               String swap = wrappedLines[count - 1 - k];
               wrappedLines[count - 1 - k] = wrappedLines[k];
               wrappedLines[k] = swap;
            }
         }
      }

      lineCount = count;
      return count;
   }
}
