// Stand-in for the terminal's PIN pad (PED) behind OsPaxApi: keys written, the PIN the cardholder types, DUKPT keys and RSA keys.
package device;

import com.pax.api.model.ST_KCV_INFO;
import com.pax.api.model.ST_KEY_INFO;
import com.pax.api.model.ST_RSA_KEY;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PinPad {
    public static final int ERR_NO_KEY = -302, ERR_KCV = -303, ERR_TIMEOUT = -304, NO_PIN = -305, ERR_PARAM = -306;

    /** keys by "type/index" (types as PedManager numbers them: 2 TMK, 3 TPK, 4 TAK, 5 TDK) */
    public static final Map<String, byte[]> keys = new HashMap<>();
    /** the PIN the cardholder types at the next PIN entry (null: nobody types) */
    public static String pin;
    /** DUKPT groups: the initial key and the current KSN */
    public static final Map<Byte, byte[][]> dukpt = new HashMap<>();
    public static final Map<Byte, ST_RSA_KEY> rsa = new HashMap<>();

    public static void reset() {
        keys.clear();
        pin = null;
        dukpt.clear();
        rsa.clear();
    }

    /** triple DES (EDE, ECB) with an 8, 16 or 24-byte key */
    public static byte[] tdes(byte[] key, byte[] data, boolean encrypt) {
        try {
            byte[] k = new byte[24];
            for (int i = 0; i < 24; i++) k[i] = key[key.length == 24 ? i : i % (key.length == 8 ? 8 : 16)];
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** check value: the first 4 bytes of eight zero bytes encrypted */
    public static byte[] kcv(byte[] key) {
        return Arrays.copyOf(tdes(key, new byte[8], true), 4);
    }

    /** CBC MAC over the data padded with zeros */
    public static byte[] mac(byte[] key, byte[] data, int len) {
        byte[] b = new byte[8];
        for (int i = 0; i < len; i += 8) {
            for (int j = 0; j < 8 && i + j < len; j++) b[j] ^= data[i + j];
            b = tdes(key, b, true);
        }
        return b;
    }

    /** key encrypted under the key srcType/srcIdx, or plain when srcIdx is 0; null if that key is missing */
    private static byte[] unwrap(int srcType, byte srcIdx, byte[] value) {
        if (srcIdx == 0) return value;
        byte[] src = keys.get(srcType + "/" + srcIdx);
        return src == null ? null : tdes(src, value, false);
    }

    private static boolean kcvFails(byte[] key, byte[] kcvInfo) {
        if (kcvInfo == null) return false;
        ST_KCV_INFO c = new ST_KCV_INFO();
        c.serialFromBuffer(kcvInfo);
        return c.check_mode == 1 && !Arrays.equals(kcv(key), Arrays.copyOf(c.check_buf, 4));
    }

    static int writeKey(byte[] keyInfo, byte[] kcvInfo) {
        ST_KEY_INFO k = new ST_KEY_INFO();
        k.serialFromBuffer(keyInfo);
        if (k.dst_key_len <= 0 || k.dst_key_len > 24 || k.dst_key_len % 8 != 0) return ERR_PARAM;
        byte[] v = unwrap(k.src_key_type, k.src_key_idx, Arrays.copyOf(k.dst_key_value, k.dst_key_len));
        if (v == null) return ERR_NO_KEY;
        if (kcvFails(v, kcvInfo)) return ERR_KCV;
        keys.put(k.dst_key_type + "/" + k.dst_key_idx, v);
        return 0;
    }

    static int getKcv(byte type, byte idx, byte[] kcvInfo) {
        byte[] k = keys.get(type + "/" + idx);
        if (k == null) return ERR_NO_KEY;
        System.arraycopy(kcv(k), 0, kcvInfo, 4, 4);
        return 0;
    }

    /** ISO 9564 format 0 under the TPK: the typed PIN (lengths allowed by the request) with the 12 card digits before the check digit */
    static int pinBlock(byte keyIdx, byte[] lengths, byte[] cardNo, byte[] out) {
        return pinBlock(keys.get("3/" + keyIdx), lengths, cardNo, out);
    }

    private static int pinBlock(byte[] k, byte[] lengths, byte[] cardNo, byte[] out) {
        if (k == null) return ERR_NO_KEY;
        String typed = pin;
        pin = null;
        if (typed == null || !Arrays.asList(Terminal.cstr(lengths).split(",")).contains("" + typed.length())) return ERR_TIMEOUT;
        if (typed.isEmpty()) return NO_PIN;
        String pan = Terminal.cstr(cardNo);
        String field = String.format("0%X%-14s", typed.length(), typed).replace(' ', 'F');
        BigInteger block = new BigInteger(field, 16).xor(new BigInteger(pan.substring(pan.length() - 13, pan.length() - 1), 16));
        byte[] b = new byte[8];
        byte[] v = block.toByteArray();
        System.arraycopy(v, Math.max(0, v.length - 8), b, Math.max(0, 8 - v.length), Math.min(8, v.length));
        System.arraycopy(tdes(k, b, true), 0, out, 0, 8);
        return 0;
    }

    static int calcMac(byte keyIdx, byte[] data, int len, byte[] out) {
        byte[] k = keys.get("4/" + keyIdx);
        if (k == null) return ERR_NO_KEY;
        System.arraycopy(mac(k, data, len), 0, out, 0, 8);
        return 0;
    }

    /** mode 1 encrypts, 0 decrypts, under the TDK */
    static int calcDes(byte mode, byte[] in, int len, byte[] out, byte keyIdx) {
        return des(keys.get("5/" + keyIdx), mode, in, len, out);
    }

    private static int des(byte[] k, byte mode, byte[] in, int len, byte[] out) {
        if (k == null) return ERR_NO_KEY;
        if (len % 8 != 0 || mode < 0 || mode > 1) return ERR_PARAM;
        System.arraycopy(tdes(k, Arrays.copyOf(in, len), mode == 1), 0, out, 0, len);
        return 0;
    }

    // ---- DUKPT: each KSN gets its key from the initial key (stand-in derivation: the KSN's right half encrypted, doubled)
    static int writeTik(byte srcIdx, byte idx, byte len, byte[] tik, byte[] ksn, byte[] kcvInfo) {
        byte[] v = unwrap(2, srcIdx, Arrays.copyOf(tik, len & 0xff));
        if (v == null) return ERR_NO_KEY;
        if (kcvFails(v, kcvInfo)) return ERR_KCV;
        dukpt.put(idx, new byte[][]{v, Arrays.copyOf(ksn, 10)});
        return 0;
    }

    public static byte[] dukptKey(byte[] ipek, byte[] ksn) {
        byte[] half = tdes(ipek, Arrays.copyOfRange(ksn, 2, 10), true);
        byte[] k = Arrays.copyOf(half, 16);
        System.arraycopy(half, 0, k, 8, 8);
        return k;
    }

    static int ksn(byte idx, byte[] out) {
        byte[][] d = dukpt.get(idx);
        if (d == null) return ERR_NO_KEY;
        System.arraycopy(d[1], 0, out, 0, 10);
        return 0;
    }

    /** the current key of the group, its KSN copied out (the counter stays); null if there is no such group */
    private static byte[] currentKey(byte idx, byte[] ksnOut) {
        byte[][] d = dukpt.get(idx);
        if (d == null) return null;
        System.arraycopy(d[1], 0, ksnOut, 0, 10);
        return dukptKey(d[0], d[1]);
    }

    static int macDukpt(byte idx, byte[] data, short len, byte[] mac, byte[] ksnOut) {
        byte[] k = currentKey(idx, ksnOut);
        if (k == null) return ERR_NO_KEY;
        System.arraycopy(mac(k, data, len), 0, mac, 0, 8);
        return 0;
    }

    /** the PIN block and DES as pinBlock and calcDes answer them, under the current DUKPT key */
    static int pinDukpt(byte idx, byte[] lengths, byte[] cardNo, byte[] ksnOut, byte[] out) {
        return pinBlock(currentKey(idx, ksnOut), lengths, cardNo, out);
    }

    static int desDukpt(byte idx, byte[] in, short len, byte[] out, byte[] ksnOut, byte mode) {
        return des(currentKey(idx, ksnOut), mode, in, len, out);
    }

    /** the transaction counter is the KSN's low 21 bits */
    static int increaseKsn(byte idx) {
        byte[][] d = dukpt.get(idx);
        if (d == null) return ERR_NO_KEY;
        long low = new BigInteger(1, Arrays.copyOfRange(d[1], 7, 10)).longValue();
        long next = (low & ~0x1fffffL) | ((low + 1) & 0x1fffff);
        for (int i = 0; i < 3; i++) d[1][9 - i] = (byte) (next >> 8 * i);
        return 0;
    }

    // ---- RSA: the key's first modulus_len and exponent_len bytes
    static int writeRsa(byte idx, byte[] key) {
        ST_RSA_KEY k = new ST_RSA_KEY();
        k.serialFromBuffer(key);
        if (k.modulus_len <= 0 || k.modulus_len > 512 || k.exponent_len <= 0 || k.exponent_len > 512) return ERR_PARAM;
        rsa.put(idx, k);
        return 0;
    }

    static int rsaRecover(byte idx, byte[] in, byte[] out, byte[] keyInfo) {
        ST_RSA_KEY k = rsa.get(idx);
        if (k == null) return ERR_NO_KEY;
        BigInteger n = new BigInteger(1, Arrays.copyOf(k.modulus, k.modulus_len));
        BigInteger e = new BigInteger(1, Arrays.copyOf(k.exponent, k.exponent_len));
        byte[] r = new BigInteger(1, in).modPow(e, n).toByteArray();
        int m = Math.min(r.length, out.length);
        System.arraycopy(r, r.length - m, out, out.length - m, m);
        System.arraycopy(k.key_info, 0, keyInfo, 0, 128);
        return 0;
    }
}
