/*
 * Exercises IccManager, MagManager and PiccManager against card state in device.Cards, which setUp
 * resets before each test. One Cards.Card answers the SELECT bytes with FCI. The card is placed
 * either in contact slot 0 or in the contactless field. Its ATR, UID, key A and blocks are what
 * the managers report or change, and swipes come from Cards.swiped. Refused calls come back as
 * exceptions whose code Code.of reads.
 */
package com.pax.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.Card;
import device.Cards;

/**
 * IccManager, MagManager and PiccManager over the card readers.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReadersTest {
    /**
     * The layout is four header bytes, a length byte of 2 at index 4, then two data bytes, and
     * select() splits the array the same way.
     */
    private static final byte[] SELECT = {0, (byte) 0xa4, 4, 0, 2, 0x3f, 0};
    /**
     * FCI holds two data bytes followed by the status bytes 0x90 0x00.
     */
    private static final byte[] FCI = {0x6f, 0, (byte) 0x90, 0};
    private final Cards.Card card = new Cards.Card().answer(SELECT, FCI);

    @Before
    public void setUp() {
        Cards.reset();
        card.atr = new byte[]{0x3b, 0x02, 0x14, 0x50};
        card.uid = new byte[]{1, 2, 3, 4};
    }

    private static APDU_SEND select() {
        APDU_SEND send = new APDU_SEND();
        // The header is copied from indices 0 to 3, and because index 4 holds Lc, the data is
        // copied starting at index 5.
        System.arraycopy(SELECT, 0, send.command, 0, 4);
        send.lc = 2;
        System.arraycopy(SELECT, 5, send.data_in, 0, 2);
        send.le = 256;
        return send;
    }

    @Test
    public void chipCardResetAndApdu() throws Exception {
        IccManager icc = IccManager.getInstance();
        Cards.slots.put((byte) 0, card);
        assertTrue(icc.iccDetect((byte) 0));
        assertFalse(icc.iccDetect((byte) 1));
        assertArrayEquals(card.atr, icc.iccInit((byte) 0));
        APDU_RESP resp = icc.iccIsoCommand((byte) 0, select());
        // The contact reader returns FCI without its last two bytes as data and puts those two
        // bytes in swa and swb.
        assertEquals(2, resp.len_out);
        assertArrayEquals(Arrays.copyOf(FCI, 2), Arrays.copyOf(resp.data_out, 2));
        // Masking swa stops sign extension: 0x90 as a byte is -112, and the mask turns it back
        // into 0x90, which shifted gives 0x9000.
        assertEquals(0x9000, (resp.swa & 0xff) << 8 | resp.swb);
        icc.iccClose((byte) 0);
        // After iccClose the slot must be reset again before it accepts APDUs.
        assertEquals(Cards.NOT_RESET, Code.of(() -> icc.iccIsoCommand((byte) 0, select())));
        assertEquals(Cards.NO_CARD, Code.of(() -> icc.iccInit((byte) 1)));
    }

    @Test
    public void stripeSwipedAndRead() throws Exception {
        MagManager mag = MagManager.getInstance();
        mag.magOpen();
        assertFalse(mag.magSwiped());
        Cards.swiped = new String[]{"B6225880123456789^ZHANG/SAN^2512101", null, null};
        // Whatever the reason, the track-1-only data set before magReset is not reported as a
        // swipe.
        mag.magReset();
        assertFalse(mag.magSwiped());
        Cards.swiped = new String[]{"B6225880123456789^ZHANG/SAN^2512101", "6225880123456789=2512101", null};
        assertTrue(mag.magSwiped());
        MagManager.TrackInfo tracks = mag.magRead();
        // This swipe gives resultCode 3, and the missing track 3 reads as an empty string, not
        // null.
        assertEquals(3, tracks.resultCode);
        assertEquals("B6225880123456789^ZHANG/SAN^2512101", tracks.track1);
        assertEquals("6225880123456789=2512101", tracks.track2);
        assertEquals("", tracks.track3);
        // A second read without a new swipe throws with code 0.
        assertEquals(0, Code.of(mag::magRead)); // nothing swiped since
        mag.magClose();
    }

    @Test
    public void contactlessDetectExchangeMifareRemove() throws Exception {
        PiccManager picc = PiccManager.getInstance();
        assertEquals(Cards.NOT_OPEN, Code.of(() -> picc.piccDetect((byte) 0)));
        picc.piccOpen();
        // With no card in the field, detect returns null instead of throwing.
        assertNull(picc.piccDetect((byte) 0));
        Cards.field = card;
        // A card in the field still has to be detected before commands can be exchanged with it.
        assertEquals(Cards.NOT_ACTIVE, Code.of(() -> picc.piccCmdExchange(SELECT, 256)));
        PiccCardInfo info = picc.piccDetect((byte) 0);
        assertEquals('A', info.cardType[0]);
        assertArrayEquals(card.uid, info.uid);
        // The contactless exchange returns the whole response, status bytes included, unlike
        // iccIsoCommand.
        assertArrayEquals(FCI, picc.piccCmdExchange(SELECT, 256));

        // valueBlock(100, 5) builds the block for value 100 tied to block 5, and it is compared
        // again after the operations.
        byte[] value = Card.valueBlock(100, 5);
        // A key other than card.keyA is refused with AUTH_FAILED.
        assertEquals(Cards.AUTH_FAILED, Code.of(() -> picc.m1Authority((byte) 0, (byte) 4, new byte[6], card.uid)));
        picc.m1Authority((byte) 0, (byte) 4, card.keyA, card.uid);
        picc.m1WriteBlock((byte) 5, value);
        assertArrayEquals(value, picc.m1ReadBlock((byte) 5));
        // '+' adds 20 to block 5's value of 100 and stores 120 in block 6. '-' then takes 50 from
        // block 6, leaving 70, which matches valueBlock(70, 6), while block 5 keeps 100.
        picc.m1Operate((byte) '+', (byte) 5, new byte[]{20, 0, 0, 0}, (byte) 6);
        picc.m1Operate((byte) '-', (byte) 6, new byte[]{50, 0, 0, 0}, (byte) 6);
        assertArrayEquals(Card.valueBlock(70, 6), picc.m1ReadBlock((byte) 6));

        // piccRemove is refused while a card is still in the field, and it succeeds once the field
        // is emptied.
        assertEquals(Cards.IN_FIELD, Code.of(() -> picc.piccRemove((byte) 0, (byte) 0)));
        Cards.field = null;
        picc.piccRemove((byte) 0, (byte) 0);
        picc.piccClose();
        // The write reached the card object itself: block 5 still holds the value block for 100.
        assertArrayEquals(value, card.blocks.get(5));
    }
}
