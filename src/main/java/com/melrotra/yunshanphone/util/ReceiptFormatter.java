package com.melrotra.yunshanphone.util;

public class ReceiptFormatter {
    /**
     * A line that starts with 'a' after trimming loses its surrounding spaces and that 'a': "  ab"
     * becomes "b"; other lines keep their whitespace.
     */
    public static String normalizeLines(String originStr) {
        String[] lines = originStr.split("\n");

        String result = "";
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].trim().startsWith("a")) {
                lines[i] = lines[i].trim().substring(1, lines[i].trim().length());
            }

            if (i == lines.length - 1) {
                if (lines[i].contains("d")) {
                    lines[i] = lines[i].replace("d", "").replace("m", "");
                }
            }
            result += lines[i] + "\n";
        }

        // '!' is removed only after the line pass, so "!ab" does not start with 'a' and becomes
        // "ab".
        return result.replaceAll("!", "");
    }

    /**
     * Adds (max - length) / 2 spaces on each side with integer division: "abc" padded to 10 gets 3
     * per side and is 9 wide; a string at least max long is returned as is.
     */
    private static String padCenter(String st, int max) {
        if (max > st.length()) {
            int diff = (max - st.length()) / 2;

            String strEmpty = "";
            for (int i = 0; i < diff; i++) {
                strEmpty += " ";
            }

            return strEmpty + st + strEmpty;
        }

        return st;
    }

    public static String formatReceipt(String originStr) {
        originStr = normalizeLines(originStr);

        String[] lines = originStr.split("\n");
        String result = "";

        //find the longest line
        int maxLen = 0;
        for (String line : lines) {
            if (line.length() > maxLen) {
                maxLen = line.length();
            }
        }

        // A longest line of 20 gives a target of 26.
        int targetLen = (int) (maxLen * 1.3f);

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            // Any line containing nine dashes is replaced as a whole.
            if (line.contains("---------")) {
                // repeatString starts with one copy and adds one per count, so a target of 26
                // gives count (int) 28.6 = 28 and 29 dashes.
                result += repeatString("-", (int) (targetLen * 1.1f)) + "\n";
                continue;
            }

            if (i == 0 || i == 1) {
                result += padCenter(line, targetLen) + "\n";
                continue;
            }

            // The marker is searched in the whole normalized text, not in the current line.
            if (originStr.contains("结班单") && i == 2) {
                result += padCenter(line, targetLen) + "\n";
                continue;
            }

            if (originStr.contains("对账单") || originStr.contains("结账单")) {
                if (i == 3) {
                    result += padCenter(line, targetLen) + "\n";
                    continue;
                }
            }

            result += line + "\n";
        }

        return result;
    }

    /**
     * Returns count + 1 copies of str; a count of 0 or less returns one copy.
     */
    private static String repeatString(String str, int count) {
        String result = str;
        while (count > 0) {
            count--;
            result += str;
        }

        return result;
    }

}
