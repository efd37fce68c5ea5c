// Stand-in for the terminal's card readers behind OsPaxApi: the magnetic stripe swiped, the chip cards in their slots, the contactless card in the field.
package device;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Cards {
    /** a card: its ATR, UID, the answers (data and status words) to the commands it knows (CLA INS P1 P2 [Lc data]), and Mifare blocks under key A (type 0) */
    public static class Card {
        public byte[] atr = new byte[0], uid = new byte[0];
        public final Map<String, byte[]> replies = new HashMap<>();
        public final Map<Integer, byte[]> blocks = new HashMap<>();
        public byte[] keyA = {-1, -1, -1, -1, -1, -1};

        public Card answer(byte[] command, byte[] reply) {
            replies.put(Arrays.toString(command), reply);
            return this;
        }

        byte[] answer(byte[] command) {
            byte[] r = replies.get(Arrays.toString(command));
            return r != null ? r : new byte[]{0x6d, 0};
        }
    }

    /** chip card codes: no card in the slot, no reset before a command */
    public static final byte NO_CARD = 2, NOT_RESET = 7;
    /** contactless codes: reader not open, card not activated, Mifare authentication failed, card in the field */
    public static final byte NOT_OPEN = 2, NOT_ACTIVE = 3, AUTH_FAILED = 4, IN_FIELD = 6;

    /** tracks 1 to 3 of the card swiped and not yet read (null: none) */
    public static String[] swiped;
    public static boolean magOpen;
    public static final Map<Byte, Card> slots = new HashMap<>();
    public static Card field;
    public static boolean piccOpen;

    private static final Set<Byte> powered = new HashSet<>();
    private static boolean active;
    private static int sector;

    public static void reset() {
        swiped = null;
        magOpen = false;
        slots.clear();
        powered.clear();
        field = null;
        piccOpen = active = false;
        sector = -1;
    }

    // ---- magnetic stripe: bit i set for track i+1 read
    static byte magRead(byte[]... tracks) {
        int read = 0;
        for (int i = 0; magOpen && swiped != null && i < 3; i++) {
            if (swiped[i] != null) {
                Terminal.put(swiped[i], tracks[i]);
                read |= 1 << i;
            }
        }
        swiped = null;
        return (byte) read;
    }

    // ---- chip cards
    static byte iccInit(byte slot, byte[] atr) {
        Card c = slots.get(slot);
        if (c == null) return NO_CARD;
        powered.add(slot);
        atr[0] = (byte) c.atr.length;
        System.arraycopy(c.atr, 0, atr, 1, c.atr.length);
        return 0;
    }

    static void iccClose(byte slot) {
        powered.remove(slot);
    }

    static byte iccCommand(byte slot, byte[] send, byte[] resp) {
        Card c = slots.get(slot);
        if (c == null) return NO_CARD;
        if (!powered.contains(slot)) return NOT_RESET;
        APDU_SEND s = new APDU_SEND();
        s.serialFromBuffer(send);
        byte[] cmd = Arrays.copyOf(s.command, s.lc > 0 ? 5 + s.lc : 4); // as sent raw: CLA INS P1 P2 [Lc data]
        if (s.lc > 0) cmd[4] = (byte) s.lc;
        if (s.lc > 0) System.arraycopy(s.data_in, 0, cmd, 5, s.lc);
        byte[] r = c.answer(cmd);
        APDU_RESP a = new APDU_RESP();
        a.len_out = (short) (r.length - 2);
        System.arraycopy(r, 0, a.data_out, 0, r.length - 2);
        a.swa = r[r.length - 2];
        a.swb = r[r.length - 1];
        System.arraycopy(a.serialToBuffer(), 0, resp, 0, resp.length);
        return 0;
    }

    // ---- contactless: type 'A', UID with its length first, CID 0
    static byte piccDetect(byte[] type, byte[] uid, byte[] cid) {
        if (!piccOpen) return NOT_OPEN;
        if (field == null) return 3; // no card
        type[0] = 'A';
        uid[0] = (byte) field.uid.length;
        System.arraycopy(field.uid, 0, uid, 1, field.uid.length);
        cid[0] = 0;
        active = true;
        return 0;
    }

    /** len[0] holds the room for the answer and takes its length */
    static byte piccExchange(int cmdLen, byte[] cmd, int[] len, byte[] out) {
        if (!piccOpen) return NOT_OPEN;
        if (!active || field == null) return NOT_ACTIVE;
        byte[] r = field.answer(Arrays.copyOf(cmd, cmdLen));
        if (r.length > len[0]) return 1;
        System.arraycopy(r, 0, out, 0, r.length);
        len[0] = r.length;
        return 0;
    }

    static byte m1Authority(byte type, byte block, byte[] pwd, byte[] uid) {
        if (!active || field == null) return NOT_ACTIVE;
        if (type != 0 || !Arrays.equals(pwd, field.keyA) || !Arrays.equals(uid, field.uid)) return AUTH_FAILED;
        sector = block / 4;
        return 0;
    }

    static byte m1Block(byte block, byte[] value, boolean write) {
        if (!active || field == null) return NOT_ACTIVE;
        if (block / 4 != sector) return AUTH_FAILED;
        if (write) field.blocks.put((int) block, value.clone());
        else System.arraycopy(field.blocks.getOrDefault((int) block, new byte[16]), 0, value, 0, 16);
        return 0;
    }

    /** '+', '-' or '>' on a value block of the sector authenticated, into the update block, as Card does */
    static byte m1Operate(byte type, byte block, byte[] value, byte to) {
        if (!active || field == null) return NOT_ACTIVE;
        if (block / 4 != sector || to / 4 != sector) return AUTH_FAILED;
        field.blocks.put((int) to, device.Card.operate(type, field.blocks.getOrDefault((int) block, new byte[16]), value, to));
        return 0;
    }

    static byte piccRemove() {
        if (field != null) return IN_FIELD;
        active = false;
        return 0;
    }

    static void piccClose() {
        piccOpen = active = false;
    }
}
