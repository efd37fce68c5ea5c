// Stand-in for the terminal's base system behind OsPaxApi: beeper, clock, serial number, environment, timers, fonts, file system and keypad.
package device;

import android.os.SystemClock;

import com.pax.api.model.FILE_INFO;
import com.pax.api.model.ST_FONT;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Terminal {
    /** errno-like codes the file calls leave for GetLastError */
    public static final int ENOENT = 2, EBADF = 9, ENOSPC = 28, EINVAL = 22;
    /** returned by the install calls for a file that is not there */
    public static final int NO_FILE = -2;
    public static final int ENV_SLOTS = 16, CAPACITY = 64 * 1024;

    public static int beeps;
    public static String serialNumber;
    public static final byte[] version = new byte[10];
    public static byte[] termInfo;
    public static final Map<String, String> env = new HashMap<>();
    public static final List<ST_FONT> fonts = new ArrayList<>();
    /** files of the device's file system, and what the install calls took in ("app name", ...) */
    public static final Map<String, byte[]> files = new LinkedHashMap<>();
    public static final List<String> installed = new ArrayList<>();
    /** keys pressed and not yet read; a device without keypad answers its natives "NoSupport" */
    public static final ArrayDeque<Character> keys = new ArrayDeque<>();
    public static boolean hasKeypad;
    public static byte keyMute;

    private static LocalDateTime clock;
    private static long clockSetAt;
    private static final Map<Byte, Long> timers = new HashMap<>();
    private static final Map<Integer, int[]> handles = new HashMap<>(); // fd -> {position}
    private static final Map<Integer, String> handleNames = new HashMap<>();
    private static int nextFd, lastError;

    public static void reset() {
        beeps = 0;
        serialNumber = null;
        Arrays.fill(version, (byte) 0);
        termInfo = new byte[0];
        env.clear();
        fonts.clear();
        files.clear();
        installed.clear();
        keys.clear();
        hasKeypad = true;
        keyMute = 0;
        clock = LocalDateTime.of(2020, 1, 1, 0, 0);
        clockSetAt = SystemClock.elapsedRealtime();
        timers.clear();
        handles.clear();
        handleNames.clear();
        nextFd = 1;
        lastError = 0;
    }

    /** the NUL-terminated string at the start of a request buffer */
    public static String cstr(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    /** all the string's UTF-8 bytes that fit */
    static void put(String s, byte[] out) {
        byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, out, 0, Math.min(b.length, out.length));
    }

    // ---- clock: seven BCD bytes, yy MM dd hh mm ss and the weekday (1 = Monday)
    static void getTime(byte[] out) {
        LocalDateTime t = clock.plusNanos((SystemClock.elapsedRealtime() - clockSetAt) * 1_000_000L);
        int[] v = {t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(),
                t.getSecond(), t.getDayOfWeek().getValue()};
        for (int i = 0; i < 7; i++) out[i] = (byte) (v[i] / 10 << 4 | v[i] % 10);
    }

    /** answers 2..6 for the first field (month .. second) out of range */
    static byte setTime(byte[] bcd) {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) v[i] = (bcd[i] >> 4 & 0xf) * 10 + (bcd[i] & 0xf);
        int[] max = {99, 12, 31, 23, 59, 59};
        for (int i = 1; i < 6; i++) {
            if (v[i] > max[i] || (i <= 2 && v[i] == 0)) return (byte) (i + 1);
        }
        try {
            clock = LocalDateTime.of(2000 + v[0], v[1], v[2], v[3], v[4], v[5]);
        } catch (java.time.DateTimeException e) {
            return 3;
        }
        clockSetAt = SystemClock.elapsedRealtime();
        return 0;
    }

    // ---- timers count down in 100 ms ticks
    static void timerSet(byte id, int ticks) {
        timers.put(id, SystemClock.elapsedRealtime() + ticks * 100L);
    }

    static int timerCheck(byte id) {
        Long end = timers.get(id);
        return end == null ? 0 : (int) Math.max(0, (end - SystemClock.elapsedRealtime() + 99) / 100);
    }

    // ---- environment
    static byte getEnv(byte[] name, byte[] value) {
        String v = env.get(cstr(name));
        if (v == null) return 1;
        put(v, value);
        return 0;
    }

    static byte putEnv(byte[] name, byte[] value) {
        String n = cstr(name);
        if (n.isEmpty()) return 1;
        if (!env.containsKey(n) && env.size() >= ENV_SLOTS) return 2;
        env.put(n, cstr(value));
        return 0;
    }

    static void random(byte[] out) {
        new SecureRandom().nextBytes(out);
    }

    static int enumFont(byte[] out, int max) {
        int n = Math.min(max, fonts.size());
        for (int i = 0; i < n; i++) System.arraycopy(fonts.get(i).serialToBuffer(), 0, out, i * 20, 20);
        return n;
    }

    // ---- file system
    private static int fail(int error) {
        lastError = error;
        return -1;
    }

    static int lastError() {
        return lastError;
    }

    /** flags: 1 read and write, 2 create */
    static int open(byte[] name, int flags) {
        String n = cstr(name);
        if (!files.containsKey(n)) {
            if ((flags & 2) == 0) return fail(ENOENT);
            files.put(n, new byte[0]);
        }
        handles.put(nextFd, new int[1]);
        handleNames.put(nextFd, n);
        return nextFd++;
    }

    static int close(int fd) {
        return handles.remove(fd) == null ? fail(EBADF) : 0;
    }

    static int read(int fd, byte[] buf, int size) {
        int[] h = handles.get(fd);
        if (h == null) return fail(EBADF);
        byte[] f = files.get(handleNames.get(fd));
        int n = Math.max(0, Math.min(size, f.length - h[0]));
        System.arraycopy(f, h[0], buf, 0, n);
        h[0] += n;
        return n;
    }

    static int write(int fd, byte[] buf, int size) {
        int[] h = handles.get(fd);
        if (h == null) return fail(EBADF);
        String n = handleNames.get(fd);
        byte[] f = files.get(n);
        if (h[0] + size > f.length && freesize() < h[0] + size - f.length) return fail(ENOSPC);
        if (h[0] + size > f.length) files.put(n, f = Arrays.copyOf(f, h[0] + size));
        System.arraycopy(buf, 0, f, h[0], size);
        h[0] += size;
        return size;
    }

    /** whence as FileOperateManager numbers it: 0 current, 1 start, 2 end */
    static int seek(int fd, int offset, int whence) {
        int[] h = handles.get(fd);
        if (h == null) return fail(EBADF);
        int base = whence == 0 ? h[0] : whence == 1 ? 0 : files.get(handleNames.get(fd)).length;
        if (whence < 0 || whence > 2 || base + offset < 0) return fail(EINVAL);
        h[0] = base + offset;
        return 0;
    }

    static long tell(int fd) {
        int[] h = handles.get(fd);
        return h == null ? fail(EBADF) : h[0];
    }

    static int truncate(int fd, int length) {
        if (!handles.containsKey(fd)) return fail(EBADF);
        if (length < 0) return fail(EINVAL);
        String n = handleNames.get(fd);
        files.put(n, Arrays.copyOf(files.get(n), length));
        return 0;
    }

    static int remove(byte[] name) {
        return files.remove(cstr(name)) == null ? fail(ENOENT) : 0;
    }

    /** the file's place in the list, or -1 */
    static int exists(byte[] name) {
        return new ArrayList<>(files.keySet()).indexOf(cstr(name));
    }

    static int size(byte[] name) {
        byte[] f = files.get(cstr(name));
        return f == null ? fail(ENOENT) : f.length;
    }

    static int freesize() {
        int used = 0;
        for (byte[] f : files.values()) used += f.length;
        return CAPACITY - used;
    }

    static int fileInfo(byte[] out) {
        int i = 0;
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            FILE_INFO info = new FILE_INFO();
            put(e.getKey(), info.name);
            info.length = e.getValue().length;
            System.arraycopy(info.serialToBuffer(), 0, out, 40 * i++, 40);
        }
        return i;
    }

    /** the install calls take a file of the file system in as app, font, monitor or parameters; a name sent
     *  without its NUL runs on past the buffer, so it names no file */
    static int install(String what, byte[] name) {
        String n = cstr(name);
        if (!files.containsKey(n) || n.getBytes(StandardCharsets.UTF_8).length == name.length) return NO_FILE;
        installed.add(what + " " + n);
        return 0;
    }

    // ---- keypad: 0xff when no key waits
    static void keypad() throws IOException {
        if (!hasKeypad) throw new IOException("NoSupport");
    }

    static char getkey() throws IOException {
        keypad();
        return keys.isEmpty() ? 0xff : keys.poll();
    }

    static char kbhit() throws IOException {
        keypad();
        return keys.isEmpty() ? (char) 0xff : 0;
    }
}
