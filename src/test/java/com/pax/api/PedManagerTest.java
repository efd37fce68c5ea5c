/*
 * Exercises PedManager against the PinPad test device: setUp clears the device and loads a clear
 * TMK at index 1, and write then loads every other key encrypted under that TMK. One test checks
 * that each kind of key works for its own operation, comparing each result with PinPad's helpers
 * or with javax.crypto. The other checks that device refusals surface as error codes, and that a
 * timed-out PIN entry still carries a PIN block.
 */
package com.pax.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.pax.api.model.ST_KCV_INFO;
import com.pax.api.model.ST_KEY_INFO;
import com.pax.api.model.ST_RSA_KEY;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import device.PinPad;

@RunWith(RobolectricTestRunner.class)
public class PedManagerTest {
    /**
     * Five different double-length keys, one per role, so a key used from the wrong slot gives a
     * mismatching result.
     */
    private static final byte[] TMK = key(0x11), TPK = key(0x22), TAK = key(0x33), TDK = key(0x44), IPEK = key(0x55);
    private static final byte[] DATA = "0200 amount 000000012345".getBytes(), PAN = "6225880123456789".getBytes();
    private PedManager ped;

    /**
     * Builds a 16-byte key of byte b with the last byte set to 1; key(0x22), for example, is
     * fifteen 0x22 bytes followed by 0x01.
     */
    private static byte[] key(int b) {
        byte[] k = new byte[16];
        Arrays.fill(k, (byte) b);
        k[15] = 0x01;
        return k;
    }

    /** the key of type/index, sent under the TMK of index 1 */
    private void write(byte type, int idx, byte[] value, ST_KCV_INFO kcv) throws PedException {
        ST_KEY_INFO info = new ST_KEY_INFO();
        info.src_key_type = PedManager.PED_TMK;
        info.src_key_idx = 1;
        info.dst_key_type = type;
        info.dst_key_idx = (byte) idx;
        info.dst_key_len = 16;
        // The value travels encrypted by PinPad.tdes under TMK, which setUp has written at TMK
        // index 1, so write only works after setUp.
        System.arraycopy(PinPad.tdes(TMK, value, true), 0, info.dst_key_value, 0, 16);
        ped.pedWriteKey(info, kcv);
    }

    /** triple DES (ECB) with a 16-byte key, as javax.crypto computes it */
    private static byte[] des3(byte[] key, int mode, byte[] data) throws Exception {
        // DESede needs 24 bytes: the 16-byte key K1K2 is padded to 24 and its first 8 bytes are
        // copied to the end, giving K1K2K1.
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(k, "DESede"));
        return c.doFinal(data);
    }

    private static ST_KCV_INFO kcv(byte[] check) {
        ST_KCV_INFO kcv = new ST_KCV_INFO();
        kcv.check_mode = 1;
        // Only the first 4 bytes of check go into check_buf, so check must be at least 4 bytes
        // long.
        System.arraycopy(check, 0, kcv.check_buf, 0, 4);
        return kcv;
    }

    @Before
    public void setUp() throws Exception {
        // Clears the device's keys and state so that nothing from one test carries into the next.
        PinPad.reset();
        ped = PedManager.getInstance();
        ST_KEY_INFO tmk = new ST_KEY_INFO();
        tmk.dst_key_type = PedManager.PED_TMK;
        tmk.dst_key_idx = 1;
        tmk.dst_key_len = 16;
        System.arraycopy(TMK, 0, tmk.dst_key_value, 0, 16);
        // The TMK is written in clear: no source key is set and no check value is given.
        ped.pedWriteKey(tmk, null);
    }

    @Test
    public void keysPinBlockMacDesDukptRsa() throws Exception {
        // Only the TPK write carries a KCV; a wrong one is refused, as the second test shows.
        write(PedManager.PED_TPK, 2, TPK, kcv(PinPad.kcv(TPK)));
        write(PedManager.PED_TAK, 3, TAK, null);
        write(PedManager.PED_TDK, 4, TDK, null);
        ST_KCV_INFO info = new ST_KCV_INFO();
        // pedGetKcv both returns the check value and fills info.check_buf, and both are checked.
        assertArrayEquals(PinPad.kcv(TPK), ped.pedGetKcv(PedManager.PED_TPK, (byte) 2, info));
        assertArrayEquals(PinPad.kcv(TPK), Arrays.copyOf(info.check_buf, 4));

        PinPad.pin = "1234";
        byte[] block = ped.pedGetPinBlock((byte) 2, "4,6", PAN, (byte) 0, 30000);
        // The block is decrypted with the TPK and compared with the clear block expected for PIN
        // 1234 and this PAN; BigInteger.toByteArray gives exactly 8 bytes here because the top
        // byte 0x04 needs no sign byte.
        assertArrayEquals(new BigInteger("04126C7FEDCBA987", 16).toByteArray(), PinPad.tdes(TPK, block, false));

        // MAC mode 0 over the whole of DATA with the TAK at index 3 must equal PinPad.mac over the
        // same bytes.
        assertArrayEquals(PinPad.mac(TAK, DATA, DATA.length), ped.pedGetMac((byte) 0, DATA, (byte) 3));
        // Zero-padded to 16 bytes, which is two whole DES blocks.
        byte[] clear = Arrays.copyOf(DATA, 16);
        byte[] enc = ped.pedCalcDES(PedManager.ENCRYPT, clear, (byte) 4);
        assertArrayEquals(PinPad.tdes(TDK, clear, true), enc);
        assertArrayEquals(clear, ped.pedCalcDES(PedManager.DECRYPT, enc, (byte) 4));

        // A 10-byte KSN whose last byte starts at 1; the increase further down turns it into 2.
        byte[] ksn = {(byte) 0xff, (byte) 0xff, (byte) 0x98, 0x76, 0x54, 0x32, 0x10, (byte) 0xe0, 0, 1};
        ped.pedWriteTIK((byte) 0, (byte) 1, IPEK, ksn, null);
        assertArrayEquals(ksn, ped.pedGetDukptKSN((byte) 1));
        // The MAC, PIN and DES calls all report this KSN unchanged and use the one key derived
        // from it, so only pedDukptIncreaseKsn moves the counter.
        PedManager.MacDukptOutput mac = ped.pedGetMacDukpt((byte) 1, DATA, (byte) 0);
        assertArrayEquals(ksn, mac.ksnOut);
        byte[] key = PinPad.dukptKey(IPEK, ksn);
        assertArrayEquals(PinPad.mac(key, DATA, DATA.length), mac.macOut);
        PinPad.pin = "1234";
        PedManager.PinDukptOutput pin = ped.pedGetPinDukpt((byte) 1, "4", PAN, (byte) 0, 30000);
        assertArrayEquals(ksn, pin.ksnOut);
        // The DUKPT PIN block is the same clear block, encrypted with the derived key by plain
        // triple DES.
        assertArrayEquals(des3(key, Cipher.ENCRYPT_MODE, new BigInteger("04126C7FEDCBA987", 16).toByteArray()), pin.pinBlockOut);
        PedManager.DukptDesOutput des = ped.pedDukptDes((byte) 0, (byte) 1, ksn, clear, PedManager.ENCRYPT);
        assertArrayEquals(ksn, des.ksnOut);
        assertArrayEquals(des3(key, Cipher.ENCRYPT_MODE, clear), des.dataOut);
        assertArrayEquals(clear, ped.pedDukptDes((byte) 0, (byte) 1, ksn, des.dataOut, PedManager.DECRYPT).dataOut);
        ped.pedDukptIncreaseKsn((byte) 1);
        assertEquals(2, ped.pedGetDukptKSN((byte) 1)[9]);

        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(512);
        RSAPrivateCrtKey priv = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
        ST_RSA_KEY pub = new ST_RSA_KEY();
        // The modulus of a 512-bit key can come back as 65 bytes with a leading zero sign byte, so
        // its last 64 bytes are taken.
        byte[] n = priv.getModulus().toByteArray(), e = priv.getPublicExponent().toByteArray();
        pub.modulus_len = 64;
        System.arraycopy(n, n.length - 64, pub.modulus, 0, 64);
        pub.exponent_len = e.length;
        System.arraycopy(e, 0, pub.exponent, 0, e.length);
        // A marker byte that pedRsaRecover must hand back in pucKeyInfo.
        pub.key_info[0] = 7;
        ped.pedWriteRsaKey((byte) 1, pub);
        // Raw RSA with the private exponent; pedRsaRecover applies the stored public key to get
        // the value back.
        byte[] signed = new BigInteger("1234567890abcdef", 16).modPow(priv.getPrivateExponent(), priv.getModulus()).toByteArray();
        PedManager.RsaRecoverOutput out = ped.pedRsaRecover((byte) 1, signed);
        // Read as unsigned, so any leading zero bytes in pucData do not affect the comparison.
        assertEquals(new BigInteger("1234567890abcdef", 16), new BigInteger(1, out.pucData));
        assertEquals(7, out.pucKeyInfo[0]);
    }

    @Test
    public void refusalsOfThePinPadBecomeCodes() throws Exception {
        // Index 9 was never written, so the call is expected to fail with ERR_NO_KEY.
        assertEquals(PinPad.ERR_NO_KEY, Code.of(() -> ped.pedGetKcv(PedManager.PED_TPK, (byte) 9, new ST_KCV_INFO())));
        // A check value of four zero bytes is expected to be refused with ERR_KCV.
        assertEquals(PinPad.ERR_KCV, Code.of(() -> write(PedManager.PED_TPK, 2, TPK, kcv(new byte[4]))));
        write(PedManager.PED_TPK, 2, TPK, null);
        // With a 1000 ms limit the entry times out; the thrown PedException holds both the code
        // and a pinBlock field, and the field is set even on timeout.
        PedException timeout = assertThrows(PedException.class, () -> ped.pedGetPinBlock((byte) 2, "4", PAN, (byte) 0, 1000));
        assertEquals(PinPad.ERR_TIMEOUT, timeout.exceptionCode);
        assertNotNull(timeout.pinBlock);
        PinPad.pin = ""; // ENTER alone where no PIN is allowed: the device's "no PIN" passes
        // With "0,4" a zero-length PIN is allowed, and the result is still a full 8-byte block.
        assertEquals(8, ped.pedGetPinBlock((byte) 2, "0,4", PAN, (byte) 0, 1000).length);
    }
}
