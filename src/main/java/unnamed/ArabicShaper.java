/*
 * Turns a logical-order string of Arabic-script and Latin text into display order, with Arabic
 * letters replaced by their contextual presentation forms. shapeText first picks each letter's
 * isolated, initial, medial or final form from its neighbours and shapeTable, then merges lam-alef
 * pairs and turns zero-width non-joiners into spaces. A second pass splits the shaped text into
 * runs: flushWord reverses Arabic runs word by word and prepends them to outputBuffer, while
 * flushWordAt moves Latin and digit runs unreversed. wordBuffer, outputBuffer and tokenBuffer are
 * static and shared by every call, so one call must finish before another starts.
 */
package unnamed;

import java.util.Vector;

public final class ArabicShaper
{

    public ArabicShaper()
    {
    }

    // Reverses each word of the pending run, puts the words in reverse order and prepends them to the output.
    private static final void flushWord()
    {
        String rest = wordBuffer.toString();
        String separator = " ";
        Vector wordList = new Vector();
        int at = rest.indexOf(separator);
        // Each pass cuts off the word before the next space and keeps the rest; consecutive spaces
        // yield empty words, which survive as extra spaces, so "a  b" becomes "b  a ".
        for(int skip = separator.length(); at >= 0; at = (rest = rest.substring(at + skip)).indexOf(separator))
            wordList.addElement(rest.substring(0, at));

        // The text after the last space is always added, so an empty run still yields one empty
        // word and prepends a single space.
        wordList.addElement(rest);
        String words[] = new String[wordList.size()];
        wordList.copyInto(words);
        tokenBuffer.ensureCapacity(wordBuffer.length());
        tokenBuffer.setLength(0);
        // Words are taken last to first and each is reversed, so "ab cd" becomes "dc ba " with a
        // trailing space.
        for(int k = words.length; k-- != 0;)
        {
            tokenBuffer.append((new StringBuffer(words[k].length())).append(words[k]).reverse().toString());
            tokenBuffer.append(" ");
        }

        // Prepending puts each later run to the left of earlier ones, which builds the
        // right-to-left order of the line.
        outputBuffer.insert(0, tokenBuffer);
        wordBuffer.setLength(0);
    }

    /**
     * atEnd 0 prepends the run unreversed; any other value appends it, so Latin text keeps its order.
     */
    private static final void flushWordAt(int atEnd)
    {
        if(atEnd == 0)
            outputBuffer.insert(0, wordBuffer);
        else
            outputBuffer.append(wordBuffer);
        wordBuffer.setLength(0);
    }

    /**
     * Index of the first non-space after index, or -1 if none.
     */
    private static final int nextNonSpace(char text[], int index)
    {
        // Starts at index + 1, so the character at index itself is never tested.
        for(index++; index < text.length && text[index] == ' '; index++);
        if(index >= text.length)
            return -1;
        else
            return index;
    }

    /**
     * Scans back but stops at index 0 without testing it; -1 only when index is 0.
     */
    private static final int prevNonSpace(char text[], int index)
    {
        for(index--; index > 0 && text[index] == ' '; index--);
        if(index < 0)
            return -1;
        else
            return index;
    }

    /**
     * True only for the 28 letters listed, which connect on both sides; shapeText uses it to
     * decide whether a neighbour links to the current letter. The array is rebuilt on every call.
     */
    private static final boolean isDualJoining(char c)
    {
        char letters[] = {
            '\u062C', '\u062D', '\u062E', '\u0647', '\u0639', '\u063A', '\u0641', '\u0642', '\u062B', '\u0635', 
            '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062A', '\u0644', '\u0628', '\u064A', '\u0633', 
            '\u0634', '\u0638', '\u067E', '\u0686', '\u06A9', '\u06AF', '\u06CC', '\u0626'
        };
        for(int i = letters.length; i-- != 0;)
            if(c == letters[i])
                return true;

        return false;
    }

    /**
     * Returns "" for null; otherwise returns the shaped text in display order, taken from
     * outputBuffer. The result length can differ from the input's: lam-alef pairs shrink to one
     * char, and flushWord adds a trailing space per word.
     */
    public static final String shapeText(String text)
    {
        if(text == null)
            return "";
        char input[] = text.toCharArray();
        // shaped keeps input's indexes, so the first pass maps position to position; the length
        // changes only in the replacements after it.
        char shaped[] = new char[input.length];
        boolean joinsNext = false;
        // Neighbours are read from input, the unshaped text, so shaping one letter never changes
        // another's test.
        for(int i = text.length(); i-- != 0;)
        {
            // Anything outside U+0621..U+064A, except the seven extra letters listed, is copied
            // unchanged; this covers digits, Latin text and every other character above U+064A.
            if((input[i] < '\u0621' || input[i] > '\u064A') && input[i] != '\u067E' && input[i] != '\u0686' && input[i] != '\u0698' && input[i] != '\u06A9' && input[i] != '\u06AF' && input[i] != '\u06CC' && input[i] != '\u06C0')
            {
                shaped[i] = input[i];
                continue;
            }
            int entry;
            // Linear lookup; entry equal to the table length means no forms, so the letter passes
            // through.
            for(entry = 0; entry < shapeTable.length; entry++)
                if(shapeTable[entry].base == input[i])
                    break;

            joinsNext = false;
            // joinsNext: the next char connects back, being dual-joining or in the list below. The
            // last char never gets it.
            if(i != text.length() - 1)
            {
                // A dual-joining next char sets joinsNext directly; only otherwise is the
                // right-joining list searched.
                if(!isDualJoining(input[i + 1]))
                {
                    char nextChar = input[i + 1];
                    char rightJoining[] = {
                        '\u0627', '\u0623', '\u0625', '\u0622', '\u062F', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', 
                        '\u0629', '\u0649', '\u0698', '\u06C0'
                    };
                    int j = rightJoining.length;
                    boolean found;
                    do
                    {
                        // j walks the list from its end; when it was already 0 the search ends
                        // with found false.
                        if(j-- == 0)
                        {
                            found = false;
                            break;
                        }
                        if(nextChar == rightJoining[j])
                        {
                            found = true;
                            break;
                        }
                    } while(true);
                    joinsNext = found;
                } else
                {
                    joinsNext = true;
                }
            }
            boolean joinsPrevious = false;
            // joinsPrevious: the previous char is dual-joining; the first char never gets it.
            if(i != 0)
                joinsPrevious = isDualJoining(input[i - 1]);
            // Example: in U+0628 U+0644 U+0645 the lam has dual-joining letters on both sides and
            // takes its medial form, the beh (first, lam after it) its initial form, and the meem
            // (last, lam before it) its final form.
            if(entry < shapeTable.length)
                if(joinsPrevious && joinsNext)
                    shaped[i] = shapeTable[entry].medialForm;
                else
                if(joinsPrevious && !joinsNext)
                    shaped[i] = shapeTable[entry].finalForm;
                else
                if(!joinsPrevious && joinsNext)
                    shaped[i] = shapeTable[entry].initialForm;
                else
                    shaped[i] = shapeTable[entry].isolatedForm;
            else
                shaped[i] = input[i];
        }

        String shapedText = String.valueOf(shaped);
        // Zero-width non-joiner U+200C becomes a plain space, so it also acts as a word break when
        // runs are later split on spaces.
        shapedText = replaceAll(shapedText, String.valueOf('\u200C'), " ");
        // Lam followed by alef leaves the first pass as initial lam U+FEDF plus final alef U+FE8E,
        // since alef is right-joining; the pair becomes one ligature, so U+0644 U+0627 alone ends
        // as U+FEFB.
        shapedText = replaceAll(shapedText, String.valueOf(initialLamAlef), String.valueOf(lamAlefIsolated));
        // Same for a lam that is joined from before (medial U+FEE0), whose pair becomes the final
        // ligature U+FEFC.
        shapedText = replaceAll(shapedText, String.valueOf(medialLamAlef), String.valueOf(lamAlefFinal));
        boolean inLatin = false;
        boolean appendRun = false;
        // The static buffers still hold the previous call's text, so both are cleared before the
        // pass.
        outputBuffer.setLength(0);
        wordBuffer.setLength(0);
        char chars[] = shapedText.toCharArray();
        // inLatin tracks a Latin/digit run; appendRun makes its flush append instead of prepend.
        // Runs are prepended, so Arabic "X1X2 ABC" ends as "ABC X2X1 ".
        for(int pos = 0; pos < chars.length;)
        {
            // A letter or digit after non-Latin text closes the pending Arabic run, which
            // flushWord reverses and prepends, and opens a Latin run.
            if(isLatinOrDigit(chars[pos]) && !inLatin)
            {
                inLatin = true;
                flushWord();
                wordBuffer.append(chars[pos]);
                appendRun = false;
            } else
            if(isArabic(chars[pos]) && inLatin)
            {
                inLatin = false;
                flushWordAt(appendRun ? 1 : 0);
                wordBuffer.append(chars[pos]);
            } else
            if(chars[pos] == ':' || chars[pos] == '/' || chars[pos] == '.' || chars[pos] == '?' || isBracket(chars[pos]))
            {
                if(isBracket(chars[pos]))
                {
                    int next = nextNonSpace(chars, pos);
                    int prev = prevNonSpace(chars, pos);
                    // A bracket that is the last char is mirrored unless the char before it is
                    // Latin or a digit, then added to the run without starting a group.
                    if(prev != -1 && isBracket(chars[pos]) && pos == chars.length - 1)
                    {
                        if(!isLatinOrDigit(chars[prev]))
                            chars[pos] = mirrorBracket(chars[pos]);
                        wordBuffer.append(chars[pos]);
                        pos++;
                        continue;
                    }
                    // The run before the bracket is flushed first; after a Latin run appendRun
                    // becomes true, so a Latin group and the Latin text that follows it are
                    // appended at the end instead of prepended.
                    if(!inLatin)
                    {
                        flushWord();
                        appendRun = false;
                    } else
                    {
                        flushWordAt(appendRun ? 1 : 0);
                        appendRun = true;
                    }
                    // The group's kind comes from the first non-space char after the bracket:
                    // Arabic makes an Arabic group, anything else, another bracket included, a
                    // Latin one.
                    if(next != -1 && isArabic(chars[next]))
                    {
                        inLatin = false;
                        // Example: for "(X)" with X Arabic, both brackets are mirrored, giving
                        // ")X(", and flushWord's reversal turns that into "(X) ".
                        chars[pos] = mirrorBracket(chars[pos]);
                    } else
                    {
                        inLatin = true;
                    }
                    tokenBuffer.setLength(0);
                    tokenBuffer.append(chars[pos]);
                    // Copies up to the next bracket of any kind; pos stays on it and the step at the
                    // loop end passes it.
                    for(pos++; pos < chars.length && !isBracket(chars[pos]); pos++)
                        tokenBuffer.append(chars[pos]);

                    if(pos < chars.length && isBracket(chars[pos]))
                    {
                        if(!inLatin)
                            chars[pos] = mirrorBracket(chars[pos]);
                        tokenBuffer.append(chars[pos]);
                    }
                    // The whole group, spaces included, is flushed as one run; an Arabic group is
                    // still split at spaces and its word order reversed by flushWord.
                    wordBuffer.append(tokenBuffer.toString());
                    if(!inLatin)
                    {
                        flushWord();
                    } else
                    {
                        flushWordAt(appendRun ? 1 : 0);
                    }
                } else
                if(chars[pos] == '/')
                {
                    int next = nextNonSpace(chars, pos);
                    int prev = prevNonSpace(chars, pos);
                    // A slash followed by Arabic closes the current run first, so the slash starts
                    // the next run; a Latin run here is always prepended, whatever appendRun
                    // holds.
                    if(next != -1 && isArabic(chars[next]))
                    {
                        if(!inLatin)
                            flushWord();
                        else
                            flushWordAt(0);
                        wordBuffer.setLength(0);
                    }
                    tokenBuffer.setLength(0);
                    wordBuffer.append(chars[pos]);
                    // Digits after a non-digit and a slash are stored reversed in an Arabic run,
                    // so flushWord restores them: "/12" is buffered as "/21" and output as "12/".
                    // A Latin run is flushed unreversed, so they stay in order there.
                    if(prev != -1 && !Character.isDigit(chars[prev]) && next != -1 && Character.isDigit(chars[next]))
                    {
                        // Spaces between the slash and the number are kept, one for one.
                        for(int spaces = next - pos - 1; spaces > 0; spaces--)
                            wordBuffer.append(' ');

                        for(pos = next; pos < chars.length && (Character.isDigit(chars[pos]) || chars[pos] == '.'); pos++)
                            tokenBuffer.append(chars[pos]);

                        wordBuffer.append(inLatin ? tokenBuffer : tokenBuffer.reverse());
                        // pos already points past the number, so the step is skipped.
                        continue;
                    }
                } else
                {
                    // ':', '.' and '?' stay in the current run; in an Arabic run they are reversed
                    // along with the word they touch.
                    wordBuffer.append(chars[pos]);
                }
            } else
            {
                // Spaces, letters that match the current run and any other symbols join the run
                // unchanged.
                wordBuffer.append(chars[pos]);
            }
            pos++;
        }

        // The last run is flushed as at any run change, so text that ends in an Arabic run gets a
        // trailing space.
        if(!inLatin)
            flushWord();
        else
            flushWordAt(appendRun ? 1 : 0);
        return outputBuffer.toString();
    }

    private static final boolean isLatinOrDigit(char c)
    {
        // Letters 'A'..'Z' and 'a'..'z' plus anything Character.isDigit accepts; the brackets and
        // signs between the two letter ranges are not Latin.
        return (c >= 'A' & c <= 'Z') | (c >= 'a' & c <= 'z') | Character.isDigit(c);
    }

    /**
     * Swaps each of the three bracket pairs; any other char gives '"', a case the callers here
     * never reach, as they pass only brackets.
     */
    private static final char mirrorBracket(char c)
    {
        char mirrored;
        switch(c)
        {
        case '(':
            mirrored = ')';
            break;

        case ')':
            mirrored = '(';
            break;

        case '[':
            mirrored = ']';
            break;

        case ']':
            mirrored = '[';
            break;

        case '{':
            mirrored = '}';
            break;

        case '}':
            mirrored = '{';
            break;

        default:
            mirrored = '"';
            break;
        }
        return mirrored;
    }

    /**
     * Only round, square and curly brackets; angle brackets are ordinary characters here.
     */
    private static final boolean isBracket(char c)
    {
        return c == '(' || c == ')' || c == '[' || c == ']' || c == '{' || c == '}';
    }

    /**
     * Everything from U+0621 up counts, including the U+FBxx and U+FExx presentation forms from
     * the first pass and any script above U+0621.
     */
    private static final boolean isArabic(char c)
    {
        return c >= '\u0621';
    }

    /**
     * target must be non-empty, as charAt(0) is read. After each replacement the scan restarts near
     * the start.
     */
    private static String replaceAll(String text, String target, String replacement)
    {
        for(int i = 0; i < text.length(); i++)
            if(text.charAt(i) == target.charAt(0) && text.substring(i).startsWith(target))
            {
                // Example: replacing "ab" with "c" in "xaby" gives "xcy"; after a replacement
                // index 0 is not checked again.
                text = text.substring(0, i) + replacement + text.substring(i + target.length(), text.length());
                i = 0;
            }

        return text;
    }

    /**
     * Rows from the static block, searched linearly by base letter in shapeText.
     */
    private static ArabicGlyph shapeTable[];
    /**
     * Holds the run being collected; every flush empties it.
     */
    private static final StringBuffer wordBuffer = new StringBuffer();
    /**
     * Display-order result, built mostly by prepending and returned at the end of shapeText.
     */
    private static final StringBuffer outputBuffer = new StringBuffer();
    /**
     * Scratch buffer shared by flushWord, bracket groups and numbers after slashes; each user
     * resets its length before use.
     */
    private static final StringBuffer tokenBuffer = new StringBuffer();

    static 
    {
        // 43 rows, one per base letter handled; right-joining letters such as U+0627 repeat two
        // codes across the four slots, and U+0621 uses one code in all four.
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
     * Lam then alef as the first pass leaves them when nothing joins the lam from before.
     */
    private static final String initialLamAlef= "\uFEDF\uFE8E";
    /**
     * The same pair when the lam is joined from before.
     */
    private static final String medialLamAlef= "\uFEE0\uFE8E";
    private static final String lamAlefIsolated= String.valueOf((char)0xFEFB);
    private static final String lamAlefFinal= String.valueOf((char)0xFEFC);
}
