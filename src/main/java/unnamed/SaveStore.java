/*
 * Persists game data in device record stores, one store per kind of data, and loads string tables
 * and the language list. openStore is the single entry point: in read mode it loads the last
 * record of the named store into a buffer, in write mode it starts a fresh 512-byte buffer; then
 * one shared cursor walks the buffer, and the same code either reads each field into, or writes it
 * from, the static fields of PlayerProfile, Language, Hints and Launcher. A write deletes the
 * store and adds the used bytes as its only record. Font probes run at class load so loadLanguages
 * can hide languages whose script the device font cannot show.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore {

    private static RecordStore recordStore = null;
    private static byte[] buffer;
    private static byte[] pendingBytes;
    private static int mode; // 0 = write, 1 = read
    private static String storeName;
    /**
     * Shared cursor for every field transfer in both modes; it restarts at 0 on each openStore
     * call.
     */
    private static int readPos;
    /**
     * True after openStore when a buffer was available: always in write mode, and in read mode
     * only when a record was read.
     */
    public static boolean loaded;
    // a script counts as supported when the device font tells its glyphs apart
    private static boolean bengaliEnabled = TextFont.createDefault().measureWidth(String.valueOf('\u09f7')) != TextFont.createDefault().measureWidth(String.valueOf('\u0985'));
    /**
     * True when the two characters draw different pixels in the device font, checked pixel by
     * pixel rather than by width.
     */
    private static boolean russianEnabled = !sameRendering("\u0460", "\u0416");
    private static boolean arabicEnabled = TextFont.createDefault().measureWidth(String.valueOf('\u0627')) != TextFont.createDefault().measureWidth(String.valueOf('\u0628'));
    /**
     * True when the five-character string draws differently from its own first four characters;
     * loadStringTable shapes Arabic text itself only when this is false.
     */
    public static final boolean ligatureSupported = !sameRendering("\u0627\u0644\u0645\u0633\u062d", "\u0627\u0644\u0645\u0633");

    // ---- byte helpers ----

    private static int readInt(byte[] data, int offset) {
        // Big-endian: bytes 0, 0, 1, 2 give 258. Each byte is masked with 0xff so a negative byte
        // adds its unsigned value.
        return ((data[offset] & 0xff) << 24) +
               ((data[offset + 1] & 0xff) << 16) +
               ((data[offset + 2] & 0xff) << 8) +
               (data[offset + 3] & 0xff);
    }

    private static int writeInt(int value, byte[] data, int offset) {
        data[offset++] = (byte) (value >> 24);
        data[offset++] = (byte) (value >> 16);
        data[offset++] = (byte) (value >> 8);
        data[offset] = (byte) value;
        return 4;
    }

    /**
     * Read mode ignores the passed value and returns the stored byte, with 1 meaning true; write
     * mode stores 1 or 0 and returns the value unchanged, so callers can assign the result back in
     * both modes.
     */
    private static boolean transferBoolean(boolean value) {
        if (mode == 1) {
            value = buffer[readPos++] == 1;
        } else {
            buffer[readPos] = (byte) (value ? 1 : 0);
            readPos++;
        }
        return value;
    }

    /**
     * Opens or creates the named store, then closes and deletes it, so the name no longer exists
     * afterwards. A RecordStoreException still yields true; any other exception yields false, and
     * the write path then saves nothing.
     */
    private static boolean recreateStore(String name) {
        recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            if (recordStore != null) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(name);
                recordStore = null;
            }
            return true;
        } catch (RecordStoreException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized static void openStore(String name, int readMode) {
        storeName = name;
        mode = readMode;
        readPos = 0;

        if (mode == 1) {
            buffer = null;
            recordStore = null;
            try {
                // Opening without create makes a missing store throw, which lands in the catch
                // below.
                recordStore = RecordStore.openRecordStore(name, false);
                int count = recordStore.getNumRecords();
                if (count != 0) {
                    // Record ids start at 1; each pass overwrites buffer, so only the last
                    // record's bytes remain.
                    for (int i = 0; i < count; i++) {
                        buffer = recordStore.getRecord(i + 1);
                    }
                    recordStore.closeRecordStore();
                } else {
                    // An empty store is closed and deleted, and buffer stays null, so loaded ends
                    // false.
                    recordStore.closeRecordStore();
                    recreateStore(name);
                }
            } catch (Exception e) {
                recreateStore(name);
            }
        } else {
            buffer = new byte[512];
        }

        loaded = buffer != null;
        if (buffer == null) return;

        // Game settings store
        if (name.equals("XMASJWLSYS")) {
            // Layout: one boolean byte, a 4-byte language index, one boolean byte, 6 bytes in all;
            // both modes must keep this order.
            Hints.enabled = transferBoolean(Hints.enabled);
            int lang = Language.currentLanguage;
            if (mode == 1) {
                lang = readInt(buffer, readPos);
                readPos += 4;
            } else {
                readPos += writeInt(lang, buffer, readPos);
            }
            Language.currentLanguage = lang;
            Launcher.initialized = transferBoolean(Launcher.initialized);
        }

        // Pack unlocks store
        if (name.equals("XMASJWLPCK")) {
            // Layout: a count byte, then one byte per pack, then PlayerProfile.initialized; with
            // three packs that is 1 + 3 + 1 = 5 bytes. The count is one signed byte, so an array
            // longer than 127 would not read back.
            boolean[] unlocked = PlayerProfile.packUnlocked;
            if (mode == 1) {
                unlocked = new boolean[buffer[readPos++]];
                for (int i = 0; i < unlocked.length; i++) {
                    unlocked[i] = buffer[readPos++] == 1;
                }
            } else {
                buffer[readPos++] = (byte) unlocked.length;
                for (int i = 0; i < unlocked.length; i++) {
                    buffer[readPos++] = (byte) (unlocked[i] ? 1 : 0);
                }
            }
            PlayerProfile.packUnlocked = unlocked;
            PlayerProfile.initialized = transferBoolean(PlayerProfile.initialized);
        }

        // Level scores store
        if (name.equals("XMASJWLLVL")) {
            int[][] scores = PlayerProfile.levelScores;
            if (mode == 1) {
                // All row lengths come before any score so the reader can allocate every row
                // first. Three packs of twelve levels take 1 + 3 + 36 * 4 = 148 bytes, within the
                // 512-byte buffer.
                scores = new int[buffer[readPos++]][];
                for (int i = 0; i < scores.length; i++) {
                    scores[i] = new int[buffer[readPos++]];
                }
                for (int i = 0; i < scores.length; i++) {
                    for (int j = 0; j < scores[i].length; j++) {
                        scores[i][j] = readInt(buffer, readPos);
                        readPos += 4;
                    }
                }
            } else {
                buffer[readPos++] = (byte) scores.length;
                for (int i = 0; i < scores.length; i++) {
                    buffer[readPos++] = (byte) scores[i].length;
                }
                for (int i = 0; i < scores.length; i++) {
                    for (int j = 0; j < scores[i].length; j++) {
                        readPos += writeInt(scores[i][j], buffer, readPos);
                    }
                }
            }
            PlayerProfile.levelScores = scores;
        }

        // Coins store
        if (name.equals("XMASJWLCASH")) {
            long coins = PlayerProfile.coins;
            if (mode == 1) {
                // Eight bytes, most significant first; the last three shifts are done in int,
                // which is enough because each masked byte stays below bit 24.
                coins = (((long) buffer[readPos] & 0xff) << 56) +
                        (((long) buffer[readPos + 1] & 0xff) << 48) +
                        (((long) buffer[readPos + 2] & 0xff) << 40) +
                        (((long) buffer[readPos + 3] & 0xff) << 32) +
                        (((long) buffer[readPos + 4] & 0xff) << 24) +
                        ((buffer[readPos + 5] & 0xff) << 16) +
                        ((buffer[readPos + 6] & 0xff) << 8) +
                        (buffer[readPos + 7] & 0xff);
                readPos += 8;
            } else {
                int start = readPos;
                buffer[readPos++] = (byte) (coins >> 56 & 255L);
                buffer[readPos++] = (byte) (coins >> 48 & 255L);
                buffer[readPos++] = (byte) (coins >> 40 & 255L);
                buffer[readPos++] = (byte) (coins >> 32 & 255L);
                buffer[readPos++] = (byte) (coins >> 24 & 255L);
                buffer[readPos++] = (byte) (coins >> 16 & 255L);
                buffer[readPos++] = (byte) (coins >> 8 & 255L);
                buffer[readPos] = (byte) (coins & 255L);
                readPos = start + 8;
            }
            PlayerProfile.coins = coins;
        }

        // Power-up counts store
        if (name.equals("XMASJWLPWRUP")) {
            int[] counts = PlayerProfile.powerupCounts;
            if (mode == 1) {
                counts = new int[buffer[readPos++]];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = readInt(buffer, readPos);
                    readPos += 4;
                }
            } else {
                buffer[readPos++] = (byte) counts.length;
                for (int i = 0; i < counts.length; i++) {
                    readPos += writeInt(counts[i], buffer, readPos);
                }
            }
            PlayerProfile.powerupCounts = counts;
        }

        if (mode == 0) {
            pendingBytes = new byte[readPos];
            System.arraycopy(buffer, 0, pendingBytes, 0, readPos);
            buffer = null;
            // Deleting the old store first leaves each store with exactly one record, so the read
            // loop's last record is this one.
            if (recreateStore(storeName)) {
                recordStore = null;
                try {
                    recordStore = RecordStore.openRecordStore(storeName, true);
                    // The old store is already deleted here, so with too little free space nothing
                    // is saved under this name; the empty store is closed.
                    if (readPos > recordStore.getSizeAvailable()) {
                        recordStore.closeRecordStore();
                        return;
                    }
                    recordStore.addRecord(pendingBytes, 0, readPos);
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    // On failure the store is deleted again, so the next read finds nothing and
                    // loaded ends false.
                    recreateStore(storeName);
                }
            }
        }
    }

    /**
     * Builds Language.languageNames and Language.languageFiles from the first string table of
     * /cf.lng.
     */
    public static void loadLanguages() {
        String[] lines = new String[32];
        loadStringTable("/cf.lng", 0, lines);
        int validCount = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null && !lines[i].equals("")) {
                validCount++;
            }
        }
        // each language takes three entries: file, name, extra
        int langCount = validCount / 3;
        String[] names = new String[langCount];
        String[] files = new String[langCount];
        String[] extras = new String[langCount];
        for (int i = 0; i < langCount; i++) {
            names[i] = "";
            files[i] = "";
            extras[i] = "";
        }
        for (int i = 0; i < validCount; i += 3) {
            files[i / 3] = lines[i];
            names[i / 3] = lines[i + 1];
            extras[i / 3] = lines[i + 2];
        }
        // Drops the final character of the last language's extra entry.
        extras[langCount - 1] = extras[langCount - 1].substring(0, extras[langCount - 1].length() - 1);
        // Languages whose file entry starts with ar, bn or ru are dropped when that script's font
        // probe failed, and ja is always dropped; langCount shrinks once per drop so the arrays
        // below fit exactly, and the copying loop repeats the same test to stay in step.
        for (int i = 0; i < files.length; i++) {
            if (files[i].startsWith("ar") && !arabicEnabled) {
                langCount--;
                names[i] = null;
            } else if (files[i].startsWith("bn") && !bengaliEnabled) {
                langCount--;
                names[i] = null;
            } else if (files[i].startsWith("ru") && !russianEnabled) {
                langCount--;
                names[i] = null;
            } else if (files[i].startsWith("ja")) {
                langCount--;
                names[i] = null;
            }
        }
        Language.languageNames = new String[langCount];
        Language.languageFiles = new String[langCount];
        int count = 0;
        for (int i = 0; i < files.length; i++) {
            if ((!files[i].startsWith("ar") || arabicEnabled) &&
                (!files[i].startsWith("bn") || bengaliEnabled) &&
                (!files[i].startsWith("ru") || russianEnabled) &&
                !files[i].startsWith("ja")) {
                Language.languageNames[count] = names[i];
                // Stored with a leading slash, the form loadStringTable takes, where characters 1
                // and 2 become the language code.
                Language.languageFiles[count] = "/" + files[i];
                count++;
            }
        }
    }

    /**
     * Reads table number startIndex of a resource into out from out[0] on. The file opens with an
     * int offset per table; at that offset come a short entry count, a short maximum length, the
     * entry lengths, then each entry's bytes. Any read error ends the read silently and leaves the
     * remaining entries of out unchanged.
     */
    public static void loadStringTable(String path, int startIndex, String[] out) {
        short count = 0;
        DataInputStream stream;
        System.gc();
        try {
            stream = new DataInputStream(JewelConquest2.ms_vInstance.getClass().getResourceAsStream(path));
            stream.skip(startIndex << 2);
            int tableOffset = stream.readInt();
            // startIndex * 4 + 4 bytes are already consumed, so this skip lands exactly at
            // tableOffset.
            stream.skip(tableOffset - (startIndex << 2) - 4);
            count = stream.readShort();
            int[] lengths = new int[count];
            int maxLen = stream.readShort();
            // buf is reused for every entry, so maxLen must cover the longest one.
            byte[] buf = new byte[maxLen];
            // lengths are stored in one byte, or two when the high bit is set
            for (int i = 0; i < count; i++) {
                lengths[i] = stream.readByte();
                // For example, bytes 0x85 then 0x02 give 5 | (2 << 7) = 261; the first byte is
                // read signed, but masking with 0x7f keeps only its low seven bits.
                if ((lengths[i] & 0x80) != 0) {
                    lengths[i] &= 0x7f;
                    int high = stream.readByte() << 7;
                    lengths[i] |= high;
                }
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < lengths[i]; j++) {
                    buf[j] = stream.readByte();
                }
                try {
                    // skip a UTF-8 byte order mark on the first entry
                    if (i == 0 && buf[0] == -17 && buf[1] == -69 && buf[2] == -65) {
                        out[i] = new String(buf, 3, lengths[i] - 3, "UTF-8");
                    } else {
                        out[i] = new String(buf, 0, lengths[i], "UTF-8");
                    }
                } catch (Exception e) {
                    // If UTF-8 decoding fails, the platform's default encoding is used.
                    out[i] = new String(buf, 0, lengths[i]);
                }
            }
            stream.close();
        } catch (Exception e) {}
        // When the Arabic probe passed but ligatureSupported is false, each string from an /ar or
        // /cf path containing a character in U+0600 to U+06FF or U+0750 to U+077F, the Arabic and
        // Arabic Supplement blocks, is passed through ArabicShaper.
        if (arabicEnabled && !ligatureSupported && (path.startsWith("/ar") || path.startsWith("/cf"))) {
            for (int i = 0; i < count; i++) {
                boolean shaped = false;
                for (int j = 0; j < out[i].length(); j++) {
                    if (out[i].charAt(j) >= 1536 && out[i].charAt(j) <= 1791 ||
                        out[i].charAt(j) >= 1872 && out[i].charAt(j) <= 1919) {
                        shaped = true;
                        break;
                    }
                }
                if (shaped) {
                    out[i] = ArabicShaper.shapeText(out[i]);
                }
            }
        }
        // The language code comes from the path, so a path starting "/ar" gives "ar"; measure mode
        // 1 is the default, and mode 0 is used only for ar, bn or ru when that script's probe
        // passed.
        JewelConquest2.ms_zLanguage = path.substring(1, 3);
        BitmapFont.setMeasureMode(1);
        if ((arabicEnabled && JewelConquest2.ms_zLanguage.equals("ar")) ||
            (bengaliEnabled && JewelConquest2.ms_zLanguage.equals("bn")) ||
            (russianEnabled && JewelConquest2.ms_zLanguage.equals("ru"))) {
            BitmapFont.setMeasureMode(0);
        }
        System.gc();
    }

    // draws both strings with the device font and compares the pixels
    private static boolean sameRendering(String str1, String str2) {
        // Both images are a square one font-height wide, so only glyph pixels inside that square
        // are compared; identical pixel arrays count as the same rendering.
        Image img1 = Image.createImage(TextFont.createDefault().font.getHeight(), TextFont.createDefault().font.getHeight());
        Image img2 = Image.createImage(TextFont.createDefault().font.getHeight(), TextFont.createDefault().font.getHeight());
        img1.getGraphics().drawString(str1, 0, 0, 0);
        img2.getGraphics().drawString(str2, 0, 0, 0);
        int[] pixels1 = new int[img1.getWidth() * img1.getHeight()];
        int[] pixels2 = new int[img2.getWidth() * img2.getHeight()];
        img1.getRGB(pixels1, 0, img1.getWidth(), 0, 0, img1.getWidth(), img1.getHeight());
        img2.getRGB(pixels2, 0, img2.getWidth(), 0, 0, img2.getWidth(), img2.getHeight());
        boolean same = true;
        for (int i = 0; i < pixels1.length; i++) {
            if (pixels1[i] != pixels2[i]) {
                same = false;
                break;
            }
        }
        return same;
    }
}
