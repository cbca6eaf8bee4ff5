package com.norsatra.running.widget;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into the initials of its pinyin, enough to sort and index names by letter.
 * A level-1 GB2312 hanzi is sorted by pinyin in that code table, so its initial follows from the
 * range its code falls in; any other character is kept as it is.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    // First GB2312 code of each initial above; the last entry ends level 1.
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    private final Charset gb2312 = Charset.forName("GB2312");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * For example "北京" gives "bj" and "A座" gives "Az".
     */
    public String getSpelling(String text) {
        StringBuilder spelling = new StringBuilder();
        for (char c : text.toCharArray()) {
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            int code = bytes.length == 2 ? (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF) : 0;
            char letter = c;
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    letter = INITIALS.charAt(i);
                }
            }
            spelling.append(letter);
        }
        return spelling.toString();
    }
}
