package unnamed;

import java.util.Vector;

/**
 * Shapes Arabic letters into presentation forms and orders runs for left-to-right display. All
 * calls share three static buffers, so calls must not overlap.
 */
public final class ArabicShaper
{

    public ArabicShaper()
    {
    }

    // Reverses each word of the pending run, puts the words in reverse order and prepends them to the output.
    private static final void flushWord()
    {
        String s = wordBuffer.toString();
        String s1 = " ";
        String s2 = s;
        Vector vector = new Vector();
        int i = s2.indexOf(s1);
        // Splits on single spaces; repeated spaces give empty tokens, which keeps the spacing
        // count.
        for(int j = s1.length(); i >= 0; i = (s2 = s2.substring(i + j)).indexOf(s1))
            vector.addElement(s2.substring(0, i));

        vector.addElement(s2);
        String as[] = new String[vector.size()];
        vector.copyInto(as);
        String as1[] = as;
        tokenBuffer.ensureCapacity(wordBuffer.length());
        tokenBuffer.setLength(0);
        // Walks words last to first, each followed by a space: "ab cd" becomes "dc ba ". An empty
        // buffer still prepends one space.
        for(int k = as1.length; k-- != 0;)
        {
            tokenBuffer.append((new StringBuffer(as1[k].length())).append(as1[k]).reverse().toString());
            tokenBuffer.append(" ");
        }

        outputBuffer.insert(0, tokenBuffer);
        wordBuffer.setLength(0);
    }

    /**
     * i 0 prepends the run unreversed; any other value appends it, so Latin text keeps its order.
     */
    private static final void flushWordAt(int i)
    {
        if(i == 0)
            outputBuffer.insert(0, wordBuffer);
        else
            outputBuffer.append(wordBuffer);
        wordBuffer.setLength(0);
    }

    /**
     * Index of the first non-space after i, or -1 if none.
     */
    private static final int nextNonSpace(char ac[], int i)
    {
        for(i++; i < ac.length && ac[i] == ' '; i++);
        if(i >= ac.length)
            return -1;
        else
            return i;
    }

    /**
     * Scans back but stops at index 0 without testing it; -1 only when i is 0.
     */
    private static final int prevNonSpace(char ac[], int i)
    {
        for(i--; i > 0 && ac[i] == ' '; i--);
        if(i < 0)
            return -1;
        else
            return i;
    }

    /**
     * Letters joining on both sides; the array is rebuilt on every call.
     */
    private static final boolean isDualJoining(char c)
    {
        char ac[] = {
            '\u062C', '\u062D', '\u062E', '\u0647', '\u0639', '\u063A', '\u0641', '\u0642', '\u062B', '\u0635', 
            '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062A', '\u0644', '\u0628', '\u064A', '\u0633', 
            '\u0634', '\u0638', '\u067E', '\u0686', '\u06A9', '\u06AF', '\u06CC', '\u0626'
        };
        for(int i = ac.length; i-- != 0;)
            if(c == ac[i])
                return true;

        return false;
    }

    public static final String shapeText(String s)
    {
        if(s == null)
            return "";
        char ac1[] = s.toCharArray();
        char ac[] = new char[ac1.length];
        boolean flag1 = false;
        // Neighbours are read from ac1, the unshaped input, so shaping one letter never changes
        // another's test.
        for(int i = s.length(); i-- != 0;)
        {
            // Anything outside U+0621..U+064A and not one of the listed extras is copied
            // unchanged.
            if((ac1[i] < '\u0621' || ac1[i] > '\u064A') && ac1[i] != '\u067E' && ac1[i] != '\u0686' && ac1[i] != '\u0698' && ac1[i] != '\u06A9' && ac1[i] != '\u06AF' && ac1[i] != '\u06CC' && ac1[i] != '\u06C0')
            {
                ac[i] = ac1[i];
                continue;
            }
            int k;
            // Linear lookup; k equal to the table length means no forms, so the letter passes
            // through.
            for(k = 0; k < shapeTable.length; k++)
                if(shapeTable[k].base == ac1[i])
                    break;

            flag1 = false;
            // flag1: the next char connects back, being dual-joining or in the list below. The
            // last char never gets it.
            if(i != s.length() - 1)
            {
                if(!isDualJoining(ac1[i + 1]))
                {
                    char c = ac1[i + 1];
                    char ac2[] = {
                        '\u0627', '\u0623', '\u0625', '\u0622', '\u062F', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', 
                        '\u0629', '\u0649', '\u0698', '\u06C0'
                    };
                    int j = ac2.length;
                    boolean flag;
                    do
                    {
                        if(j-- == 0)
                        {
                            flag = false;
                            break;
                        }
                        if(c == ac2[j])
                        {
                            flag = true;
                            break;
                        }
                    } while(true);
                    flag1 = flag;
                } else
                {
                    flag1 = true;
                }
            }
            boolean flag2 = false;
            // flag2: the previous char is dual-joining; the first char never gets it.
            if(i != 0)
                flag2 = isDualJoining(ac1[i - 1]);
            // Both neighbours give medial, previous only final, next only initial, neither
            // isolated.
            if(k < shapeTable.length)
                if(flag2 && flag1)
                    ac[i] = shapeTable[k].medialForm;
                else
                if(flag2 && !flag1)
                    ac[i] = shapeTable[k].finalForm;
                else
                if(!flag2 && flag1)
                    ac[i] = shapeTable[k].initialForm;
                else
                    ac[i] = shapeTable[k].isolatedForm;
            else
                ac[i] = ac1[i];
        }

        String s1 = String.valueOf(ac);
        // ZWNJ becomes a space, so it also splits words in the reordering below.
        s1 = replaceAll(s1, String.valueOf('\u200C'), " ");
        // Must run after shaping, as it matches shaped forms: lam then final alef collapses to one
        // ligature, U+FEFB or U+FEFC.
        s1 = replaceAll(s1, String.valueOf(ligatureOne), String.valueOf(zwjMarker));
        s1 = replaceAll(s1, String.valueOf(ligatureTwo), String.valueOf(ltrMarker));
        boolean flag = false;
        flag1 = false;
        outputBuffer.setLength(0);
        wordBuffer.setLength(0);
        char ac3[] = s1.toCharArray();
        // flag tracks a Latin/digit run; flag1 makes its flush append instead of prepend. Runs are
        // prepended, so Arabic "X1X2 ABC" ends as "ABC X2X1 ".
        for(int l = 0; l < ac3.length;)
        {
            // Entering a Latin run flushes the pending Arabic text word-reversed.
            if(isLatinOrDigit(ac3[l]) && !flag)
            {
                flag = true;
                flushWord();
                wordBuffer.append(ac3[l]);
                flag1 = false;
            } else
            if(isArabic(ac3[l]) && flag)
            {
                flag = false;
                flushWordAt(((flag1) ? 1 : 0));
                wordBuffer.append(ac3[l]);
            } else
            if(ac3[l] == ':' || ac3[l] == '/' || ac3[l] == '.' || ac3[l] == '?' || isBracket(ac3[l]))
            {
                if(isBracket(ac3[l]))
                {
                    int i1 = nextNonSpace(ac3, l);
                    int i2 = prevNonSpace(ac3, l);
                    // A bracket ending the text joins the current run, mirrored unless the char
                    // before it is Latin or a digit.
                    if(i2 != -1 && isBracket(ac3[l]) && l == ac3.length - 1)
                    {
                        if(!isLatinOrDigit(ac3[i2]))
                            ac3[l] = mirrorBracket(ac3[l]);
                        wordBuffer.append(ac3[l]);
                        l++;
                        continue;
                    }
                    if(!flag)
                    {
                        flushWord();
                        flag1 = false;
                    } else
                    {
                        flushWordAt(((flag1) ? 1 : 0));
                        flag1 = true;
                    }
                    // The char after the opening bracket decides the group: Arabic mirrors the
                    // brackets and treats it as Arabic text.
                    if(i1 != -1 && isArabic(ac3[i1]))
                    {
                        flag = false;
                        ac3[l] = mirrorBracket(ac3[l]);
                    } else
                    {
                        flag = true;
                    }
                    tokenBuffer.setLength(0);
                    tokenBuffer.append(ac3[l]);
                    // Copies up to the next bracket of any kind; l stays on it and the step at the
                    // loop end passes it.
                    for(l++; l < ac3.length && !isBracket(ac3[l]); l++)
                        tokenBuffer.append(ac3[l]);

                    if(l < ac3.length && isBracket(ac3[l]))
                    {
                        if(!flag)
                            ac3[l] = mirrorBracket(ac3[l]);
                        tokenBuffer.append(ac3[l]);
                    }
                    // The group is flushed whole; an Arabic group goes through flushWord and is
                    // word-reversed.
                    wordBuffer.append(tokenBuffer.toString());
                    if(!flag)
                    {
                        flushWord();
                    } else
                    {
                        flushWordAt(((flag1) ? 1 : 0));
                    }
                } else
                if(ac3[l] == '/')
                {
                    int j1 = nextNonSpace(ac3, l);
                    int j2 = prevNonSpace(ac3, l);
                    // Arabic after the slash closes the current run first.
                    if(j1 != -1 && isArabic(ac3[j1]))
                    {
                        if(!flag)
                            flushWord();
                        else
                            flushWordAt(0);
                        wordBuffer.setLength(0);
                    }
                    tokenBuffer.setLength(0);
                    wordBuffer.append(ac3[l]);
                    // Digits after a non-digit and a slash are stored reversed in an Arabic run,
                    // so flushWord restores them: "/12" is buffered as "/21" and output as "12/".
                    // A Latin run is flushed unreversed, so they stay in order there.
                    if(j2 != -1 && !Character.isDigit(ac3[j2]) && j1 != -1 && Character.isDigit(ac3[j1]))
                    {
                        for(int l1 = j1 - l - 1; l1 > 0; l1--)
                            wordBuffer.append(' ');

                        for(l = j1; l < ac3.length && (Character.isDigit(ac3[l]) || ac3[l] == '.'); l++)
                            tokenBuffer.append(ac3[l]);

                        wordBuffer.append(flag ? tokenBuffer : tokenBuffer.reverse());
                        // l already points past the number, so the step is skipped.
                        continue;
                    }
                } else
                {
                    // ':', '.' and '?' stay in the current run without changing direction.
                    wordBuffer.append(ac3[l]);
                }
            } else
            {
                wordBuffer.append(ac3[l]);
            }
            l++;
        }

        if(!flag)
            flushWord();
        else
            flushWordAt(((flag1) ? 1 : 0));
        return outputBuffer.toString();
    }

    private static final boolean isLatinOrDigit(char c)
    {
        // Letters 'A'..'Z' and 'a'..'z' plus anything Character.isDigit accepts; the brackets and
        // signs between the two letter ranges are not Latin.
        return (c >= 'A' & c <= 'Z') | (c >= 'a' & c <= 'z') | Character.isDigit(c);
    }

    /**
     * Swaps a bracket with its partner so it reads correctly once the run is reversed.
     */
    private static final char mirrorBracket(char c)
    {
        char c1;
        switch(c)
        {
        case 40: // '('
            c1 = ')';
            break;

        case 41: // ')'
            c1 = '(';
            break;

        case 91: // '['
            c1 = ']';
            break;

        case 93: // ']'
            c1 = '[';
            break;

        case 123: // '{'
            c1 = '}';
            break;

        case 125: // '}'
            c1 = '{';
            break;

        default:
            c1 = '"';
            break;
        }
        return c1;
    }

    private static final boolean isBracket(char c)
    {
        return c == '(' || c == ')' || c == '[' || c == ']' || c == '{' || c == '}';
    }

    private static final boolean isArabic(char c)
    {
        // A lower bound alone also covers shaped letters at U+FB56 and above.
        return c >= '\u0621';
    }

    /**
     * s1 must be non-empty, as charAt(0) is read. After each replacement the scan restarts near
     * the start.
     */
    private static String replaceAll(String s, String s1, String s2)
    {
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) == s1.charAt(0) && s.substring(i).startsWith(s1))
            {
                s = (new StringBuffer()).append(s.substring(0, i)).append(s2).append(s.substring(i + s1.length(), s.length())).toString();
                i = 0;
            }

        return s;
    }

    private static ArabicGlyph shapeTable[];
    private static final StringBuffer wordBuffer = new StringBuffer();
    private static final StringBuffer outputBuffer = new StringBuffer();
    private static final StringBuffer tokenBuffer = new StringBuffer();

    static 
    {
        // Searched by base letter in shapeText; a letter missing here passes through unshaped.
        shapeTable = (new ArabicGlyph[] {
            new ArabicGlyph('\u0630', '\uFEAC', '\uFEAB', '\uFEAC', '\uFEAB'), new ArabicGlyph('\u062F', '\uFEAA', '\uFEA9', '\uFEAA', '\uFEA9'), new ArabicGlyph('\u062C', '\uFE9E', '\uFE9F', '\uFEA0', '\uFE9D'), new ArabicGlyph('\u062D', '\uFEA2', '\uFEA3', '\uFEA4', '\uFEA1'), new ArabicGlyph('\u062E', '\uFEA6', '\uFEA7', '\uFEA8', '\uFEA5'), new ArabicGlyph('\u0647', '\uFEEA', '\uFEEB', '\uFEEC', '\uFEE9'), new ArabicGlyph('\u0639', '\uFECA', '\uFECB', '\uFECC', '\uFEC9'), new ArabicGlyph('\u063A', '\uFECE', '\uFECF', '\uFED0', '\uFECD'), new ArabicGlyph('\u0641', '\uFED2', '\uFED3', '\uFED4', '\uFED1'), new ArabicGlyph('\u0642', '\uFED6', '\uFED7', '\uFED8', '\uFED5'), 
            new ArabicGlyph('\u062B', '\uFE9A', '\uFE9B', '\uFE9C', '\uFE99'), new ArabicGlyph('\u0635', '\uFEBA', '\uFEBB', '\uFEBC', '\uFEB9'), new ArabicGlyph('\u0636', '\uFEBE', '\uFEBF', '\uFEC0', '\uFEBD'), new ArabicGlyph('\u0637', '\uFEC2', '\uFEC3', '\uFEC4', '\uFEC1'), new ArabicGlyph('\u0643', '\uFEDA', '\uFEDB', '\uFEDC', '\uFED9'), new ArabicGlyph('\u0645', '\uFEE2', '\uFEE3', '\uFEE4', '\uFEE1'), new ArabicGlyph('\u0646', '\uFEE6', '\uFEE7', '\uFEE8', '\uFEE5'), new ArabicGlyph('\u062A', '\uFE96', '\uFE97', '\uFE98', '\uFE95'), new ArabicGlyph('\u0627', '\uFE8E', '\uFE8D', '\uFE8E', '\uFE8D'), new ArabicGlyph('\u0644', '\uFEDE', '\uFEDF', '\uFEE0', '\uFEDD'), 
            new ArabicGlyph('\u0628', '\uFE90', '\uFE91', '\uFE92', '\uFE8F'), new ArabicGlyph('\u064A', '\uFEF2', '\uFEF3', '\uFEF4', '\uFEF1'), new ArabicGlyph('\u0633', '\uFEB2', '\uFEB3', '\uFEB4', '\uFEB1'), new ArabicGlyph('\u0634', '\uFEB6', '\uFEB7', '\uFEB8', '\uFEB5'), new ArabicGlyph('\u0638', '\uFEC6', '\uFEC7', '\uFEC8', '\uFEC5'), new ArabicGlyph('\u0632', '\uFEB0', '\uFEAF', '\uFEB0', '\uFEAF'), new ArabicGlyph('\u0648', '\uFEEE', '\uFEED', '\uFEEE', '\uFEED'), new ArabicGlyph('\u0629', '\uFE94', '\uFE93', '\uFE93', '\uFE93'), new ArabicGlyph('\u0649', '\uFEF0', '\uFEEF', '\uFEF0', '\uFEEF'), new ArabicGlyph('\u0631', '\uFEAE', '\uFEAD', '\uFEAE', '\uFEAD'), 
            new ArabicGlyph('\u0624', '\uFE86', '\uFE85', '\uFE86', '\uFE85'), new ArabicGlyph('\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'), new ArabicGlyph('\u0626', '\uFE8A', '\uFE8B', '\uFE8C', '\uFE89'), new ArabicGlyph('\u0623', '\uFE84', '\uFE83', '\uFE84', '\uFE83'), new ArabicGlyph('\u0622', '\uFE82', '\uFE81', '\uFE82', '\uFE81'), new ArabicGlyph('\u0625', '\uFE88', '\uFE87', '\uFE88', '\uFE87'), new ArabicGlyph('\u067E', '\uFB57', '\uFB58', '\uFB59', '\uFB56'), new ArabicGlyph('\u0686', '\uFB7B', '\uFB7C', '\uFB7D', '\uFB7A'), new ArabicGlyph('\u0698', '\uFB8B', '\uFB8A', '\uFB8B', '\uFB8A'), new ArabicGlyph('\u06A9', '\uFB8F', '\uFB90', '\uFB91', '\uFB8E'), 
            new ArabicGlyph('\u06AF', '\uFB93', '\uFB94', '\uFB95', '\uFB92'), new ArabicGlyph('\u06CC', '\uFBFD', '\uFEF3', '\uFEF4', '\uFBFC'), new ArabicGlyph('\u06C0', '\uFBA5', '\uFBA4', '\uFBA5', '\uFBA4')
        });
        // Alternative glyph table; built but never used.
        ArabicGlyph altGlyphs[] = {
            new ArabicGlyph('\u0630', '\u00B5', '\u0082', '\u00B5', '\u0082'), new ArabicGlyph('\u062F', '\u00B4', '\u0081', '\u00B4', '\u0081'), new ArabicGlyph('\u062C', '\u009B', '\u00B1', '\u00F9', '\u00BF'), new ArabicGlyph('\u062D', '\u009C', '\u00B2', '\u00FA', '\u00C0'), new ArabicGlyph('\u062E', '\u009D', '\u00B3', '\u00FE', '\u00C1'), new ArabicGlyph('\u0647', '\u00AC', '\u00E4', '\u0093', '\u00D5'), new ArabicGlyph('\u0639', '\u00C9', '\u00D3', '\u008B', '\u00A4'), new ArabicGlyph('\u063A', '\u00CA', '\u00DD', '\u008C', '\u00A5'), new ArabicGlyph('\u0641', '\u00A6', '\u00DE', '\u008D', '\u00CC'), new ArabicGlyph('\u0642', '\u00A7', '\u00DF', '\u008E', '\u00CE'), 
            new ArabicGlyph('\u062B', '\u00BD', '\u00AF', '\u00EA', '\u0099'), new ArabicGlyph('\u0635', '\u00C4', '\u00C8', '\u0087', '\u00A0'), new ArabicGlyph('\u0636', '\u00C5', '\u00CB', '\u0088', '\u00A1'), new ArabicGlyph('\u0637', '\u00C6', '\u00CD', '\u00CD', '\u00A2'), new ArabicGlyph('\u0643', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new ArabicGlyph('\u0645', '\u00D2', '\u00E2', '\u0091', '\u00AA'), new ArabicGlyph('\u0646', '\u00D4', '\u00E3', '\u0092', '\u00AB'), new ArabicGlyph('\u062A', '\u00BD', '\u00AF', '\u00EA', '\u0099'), new ArabicGlyph('\u0627', '\u00BB', '\u0080', '\u00BB', '\u0080'), new ArabicGlyph('\u0644', '\u00D1', '\u00E1', '\u0090', '\u00A9'), 
            new ArabicGlyph('\u0628', '\u00BC', '\u00AE', '\u00E9', '\u0098'), new ArabicGlyph('\u064A', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new ArabicGlyph('\u0633', '\u00C2', '\u00B8', '\u00B8', '\u009E'), new ArabicGlyph('\u0634', '\u00C3', '\u00B9', '\u00B9', '\u009F'), new ArabicGlyph('\u0638', '\u00C7', '\u00CD', '\u00CD', '\u00C7'), new ArabicGlyph('\u0632', '\u00B7', '\u00B7', '\u00B7', '\u00B7'), new ArabicGlyph('\u0648', '\u0094', '\u0094', '\u0094', '\u0094'), new ArabicGlyph('\u0629', '\u00DA', '\u00DA', '\u00DA', '\u00DA'), new ArabicGlyph('\u0649', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new ArabicGlyph('\u0631', '\u00B6', '\u00B6', '\u00B6', '\u00B6'), 
            new ArabicGlyph('\u0624', '\u00E7', '\u00E7', '\u00E7', '\u00E7'), new ArabicGlyph('\u0621', '\u00BA', '\u00BA', '\u00BA', '\u00BA'), new ArabicGlyph('\u0626', '\u00D7', '\u00E8', '\u0097', '\u00D7'), new ArabicGlyph('\u0623', '\u0080', '\u0080', '\u0080', '\u0080'), new ArabicGlyph('\u0622', '\u0080', '\u0080', '\u0080', '\u0080'), new ArabicGlyph('\u0625', '\u0080', '\u0080', '\u0080', '\u0080'), new ArabicGlyph('\u067E', '\u00BC', '\u00AE', '\u00E9', '\u0098'), new ArabicGlyph('\u0686', '\u009B', '\u00B1', '\u00F9', '\u00BF'), new ArabicGlyph('\u0698', '\u00B7', '\u00B7', '\u00B7', '\u00B7'), new ArabicGlyph('\u06A9', '\u00CF', '\u00E0', '\u008F', '\u00A8'), 
            new ArabicGlyph('\u06AF', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new ArabicGlyph('\u06CC', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new ArabicGlyph('\u06C0', '\u00AC', '\u00E4', '\u0093', '\u00D5')
        };
    }

    /**
     * Lam initial and medial forms followed by final alef, matched after shaping.
     */
    private static final String ligatureOne= (new StringBuffer()).append(String.valueOf('\uFEDF')).append(String.valueOf('\uFE8E')).toString();
    private static final String ligatureTwo= (new StringBuffer()).append(String.valueOf('\uFEE0')).append(String.valueOf('\uFE8E')).toString();
    private static final String zwjMarker= String.valueOf((char)0xFEFB);
    private static final String ltrMarker= String.valueOf((char)0xFEFC);
}
