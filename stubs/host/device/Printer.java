// Stand-in for the terminal's thermal printer: what it was sent, what it printed, and its status.
package device;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One printer behind both SDK paths (OsPaxApi Prn* and the JniDriver A2xx codes). Lines, ruled lines
 * and paper steps queue until a start; a start on a ready printer moves them to {@link #printed}.
 */
public final class Printer {
    public static final byte READY = 0, BUSY = 1, OUT_OF_PAPER = 2;
    /** The printer's status, set by a run. */
    public static byte status;
    /**
     * What came out, in order: "L 2/2 text" (alignment L/R/C, ASCII/Chinese font), "LR 2/2 left|right"
     * (a line in two parts), "rule - x1" (a line of a character), "step 150" (paper fed by pixels).
     */
    public static final List<String> printed = new ArrayList<>();
    static final List<String> queued = new ArrayList<>();
    static int ascFont, hzFont, charSpace, lineSpace;

    public static void reset() {
        status = READY;
        printed.clear();
        init();
    }

    /** Empties the queue and restores the default font. */
    static void init() {
        queued.clear();
        ascFont = hzFont = 1;
        charSpace = lineSpace = 0;
    }

    /** Queues each line of GBK text with the current font and the alignment byte. */
    static void text(byte[] gbk, byte align) {
        String text = new String(gbk, Charset.forName("GBK"));
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        for (String line : text.split("\n", -1)) {
            queued.add(align(align) + " " + ascFont + "/" + hzFont + " " + line);
        }
    }

    /** Queues a line with a left and a right part. */
    static void text(byte[] left, byte[] right, byte alignLeft, byte alignRight) {
        Charset gbk = Charset.forName("GBK");
        queued.add(align(alignLeft) + align(alignRight) + " " + ascFont + "/" + hzFont + " "
                + new String(left, gbk) + "|" + new String(right, gbk).replace("\n", ""));
    }

    static void rule(byte ch, byte rows) {
        queued.add("rule " + (char) ch + " x" + rows);
    }

    static void step(short pixels) {
        queued.add("step " + pixels);
    }

    /** Prints the queue if the printer is ready; returns the status. */
    static byte start() {
        if (status == READY) {
            printed.addAll(queued);
            queued.clear();
        }
        return status;
    }

    /** by the low digit, so the template's 1, 2, 4 and the app's 0x31, 0x32, 0x34 both align */
    private static String align(byte align) {
        return (align & 0xf) == 2 ? "R" : (align & 0xf) == 4 ? "C" : "L";
    }
}
