// Stand-in for the terminal's scan engine behind pax.util.Scanner: a scan reads the next label a run puts before the engine.
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;

import pax.util.Scanner;

@Implements(Scanner.class)
public class ShadowScanner {
    /** labels before the engine, read one per scan */
    public static final ArrayDeque<String> labels = new ArrayDeque<>();
    public static boolean present, open;
    private static String label;
    private static boolean cancelled;

    public static void reset() {
        labels.clear();
        present = true;
        open = cancelled = false;
        label = null;
    }

    @Implementation
    protected static int open() {
        open = present;
        return present ? 0 : -1;
    }

    @Implementation
    protected static int close() {
        open = false;
        return 0;
    }

    @Implementation
    protected static String getScanLabel() {
        return label;
    }

    /** 0 with a label read, 1 when cancelled first, -2 without an open engine; waits for a label or a cancel */
    @Implementation
    protected static synchronized int scanBegin() {
        if (!open) return -2;
        cancelled = false;
        try {
            while (labels.isEmpty() && !cancelled) ShadowScanner.class.wait(100);
        } catch (InterruptedException e) {
            cancelled = true;
        }
        if (cancelled) return 1;
        label = labels.poll();
        return 0;
    }

    @Implementation
    protected static synchronized int scanCancel() {
        cancelled = true;
        ShadowScanner.class.notifyAll();
        return 0;
    }
}
