/*
 * Exercises PedManager against the static device.Ped state. The tests build a PIN block, compute a
 * MAC and run DES with work keys sent encrypted under master key 1. They also run DES with a plain
 * key and check that work keys under master index 9, which is never written, are refused. setUp
 * resets the state, starts the inner PED and writes the 16-byte master key at index 1, so every
 * key from workKey() can be loaded. Expected outputs are fixed hex compared through bcd2Str.
 */
package com.pax.spos.core.ped;

import static com.pax.spos.utils.math.ConvertUtil.bcd2Str;
import static com.pax.spos.utils.math.ConvertUtil.str2Bcd;
import static org.junit.Assert.assertEquals;

import com.pax.spos.core.ped.PedRetCodeConstrant;
import com.pax.spos.core.ped.enumerate.EncryptTypeEnum;
import com.pax.spos.core.ped.enumerate.PedTypeEnum;
import com.pax.spos.core.ped.enumerate.WorkKeyTypeEnum;
import com.pax.spos.core.ped.model.DesEntity;
import com.pax.spos.core.ped.model.DesKeyEntity;
import com.pax.spos.core.ped.model.MacEntity;
import com.pax.spos.core.ped.model.MainKeyEntity;
import com.pax.spos.core.ped.model.PinEntity;
import com.pax.spos.core.ped.model.WorkKeyEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Ped;

/** Work keys travel encrypted under master key 1; the DES key 133457799BBCDFF1 gives the textbook 85E813540F0AB405. */
@RunWith(RobolectricTestRunner.class)
public class PedManagerTest {
    private static final String DATA = "0123456789ABCDEF";
    private final PedManager ped = new PedManager();

    @Before
    public void setUp() {
        Ped.reset();
        ped.InitPedModule(PedTypeEnum.INNER);
        ped.WriteMKey(new MainKeyEntity((byte) 1, str2Bcd("11111111111111112222222222222222")));
    }

    @Test
    public void startsAndTakesAPin() {
        Ped.version = "PED 1.02";
        // Starting the inner PED leaves pedType at 0.
        assertEquals(0, Ped.pedType);
        assertEquals("PED 1.02", ped.GetPedModuleVer());

        Ped.typedPin = "1234";
        // Index 2 matches the index of the PIN work key passed to GetPin on the next line.
        PinEntity pin = new PinEntity("6222021234567890123".getBytes(), (byte) 2);
        assertEquals(0, ped.GetPin(workKey(2, "CB4AB541CD5AD4FC256A882726936A5A", WorkKeyTypeEnum.PINKEY), pin));
        assertEquals("21B97251DB63358D", bcd2Str(pin.getbPinDataArray()));
    }

    @Test
    public void macsAndEnciphersWithWorkAndPlainKeys() {
        // The MAC covers 16 bytes, DATA followed by 1122334455667788, under the MAC key at index
        // 3.
        MacEntity mac = new MacEntity(str2Bcd(DATA + "1122334455667788"), (byte) 3);
        assertEquals(0, ped.CalMac(workKey(3, "F7DB60417064728021FCC47C3A0D9EFF", WorkKeyTypeEnum.MACKEY), mac));
        assertEquals("619A43534EC534E1", bcd2Str(mac.getbMacDataArray()));

        WorkKeyEntity desKey = workKey(4, "CF976032FF1CBA9C34BD3F490DB7D023", WorkKeyTypeEnum.DESKEY);
        DesEntity data = new DesEntity((byte) 4, str2Bcd(DATA), EncryptTypeEnum.DDES);
        ped.DesEncrypt(desKey, data, true);
        assertEquals("85E813540F0AB405", bcd2Str(data.getbDataOutArray()));
        // The ciphertext is fed back as input, so decryption must return DATA.
        data.setbDataInArray(data.getbDataOutArray());
        ped.DesDecrypt(desKey, data, false);
        assertEquals(DATA, bcd2Str(data.getbDataOutArray()));

        DesEntity plain = new DesEntity((byte) 5, str2Bcd(DATA), EncryptTypeEnum.DDES);
        // The 16-byte key is the same 8 bytes twice, and double-length DES with equal halves
        // reduces to single DES with that key.
        ped.DesEncryptByPlainKey(new DesKeyEntity((byte) 5, str2Bcd("133457799BBCDFF1133457799BBCDFF1")), plain, true);
        assertEquals("85E813540F0AB405", bcd2Str(plain.getbDataOutArray()));
        plain.setbDataInArray(plain.getbDataOutArray());
        // A null key still recovers DATA, so this decryption depends on the plain key at index 5
        // set by the call above.
        ped.DesDecryptByPlainKey(null, plain, false);
        assertEquals(DATA, bcd2Str(plain.getbDataOutArray()));
    }

    @Test
    public void refusesToUseAKeyThatFailedToLoad() {
        String older = "846C64A56552809E6669AEB2A5D3E135";
        // One work key of every type is loaded first at index getKeyType()+1, so an older key is
        // already in place when the loads below fail.
        for (WorkKeyTypeEnum type : WorkKeyTypeEnum.values()) {
            ped.WriteWkey(workKey(type.getKeyType() + 1, older, type));
        }
        Ped.typedPin = "1234";
        // Each work key names master index 9, which setUp never writes. Loading fails, and each
        // call returns PED_KEY_NOEXIST instead of using the older key.
        assertEquals(PedRetCodeConstrant.PED_KEY_NOEXIST, ped.GetPin(underMissingMaster(2, WorkKeyTypeEnum.PINKEY),
                new PinEntity("6222021234567890123".getBytes(), (byte) 2)));
        assertEquals(PedRetCodeConstrant.PED_KEY_NOEXIST, ped.CalMac(underMissingMaster(3, WorkKeyTypeEnum.MACKEY), new MacEntity(str2Bcd(DATA), (byte) 3)));
        assertEquals(PedRetCodeConstrant.PED_KEY_NOEXIST, ped.DesEncrypt(underMissingMaster(4, WorkKeyTypeEnum.DESKEY),
                new DesEntity((byte) 4, str2Bcd(DATA), EncryptTypeEnum.DDES), true));
    }

    /**
     * Builds a work key under master index 9, using one fixed encrypted value for every type.
     */
    private static WorkKeyEntity underMissingMaster(int index, WorkKeyTypeEnum type) {
        return new WorkKeyEntity((byte) 9, (byte) index, str2Bcd("F7DB60417064728021FCC47C3A0D9EFF"), type);
    }

    /**
     * Builds a work key encrypted under master key 1, the one setUp writes.
     */
    private static WorkKeyEntity workKey(int index, String encrypted, WorkKeyTypeEnum type) {
        return new WorkKeyEntity((byte) 1, (byte) index, str2Bcd(encrypted), type);
    }
}
