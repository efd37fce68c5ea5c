/*
 * Exercises CardManager's card readers against the Card test double, whose static fields decide
 * how a card was presented and what it answers. setUp gives every test the same card number, track
 * 2, UID and ATR, and one APDU reply for SELECT_PSE. Each reader follows its own order of calls:
 * open or detect first, then init or authority, then the exchange, and close ends the session. A
 * command sent after iccClose fails with CARD_ICC_ERR_NO_RESET. Readers report the entry as one
 * letter: S, I, C or F.
 */
package com.pax.spos.core.card;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;
import static com.pax.spos.utils.math.ConvertUtil.bcd2Str;
import static com.pax.spos.utils.math.ConvertUtil.str2Bcd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pax.spos.core.card.CardRetCodeConstrants;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.card.model.ApduRespEntity;
import com.pax.spos.core.card.model.ApduSendEntity;
import com.pax.spos.core.card.model.CardInfoEntity;
import com.pax.spos.core.card.model.PiccParaEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.Card;

@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {
    private static final String TRACK2 = "6222021234567890123=25121010000012300000";
    private static final String SELECT_PSE = "00A404000E315041592E5359532E4444463031";
    /**
     * JUnit creates a new test object for each test, so each test gets a fresh manager.
     */
    private final CardManager cards = new CardManager();

    @Before
    public void setUp() {
        Card.reset();
        Card.cardNo = "6222021234567890123";
        Card.track2 = TRACK2;
        Card.uid = str2Bcd("A1B2C3D4");
        Card.atr = str2Bcd("3B6900FF");
        // The reply is keyed by the command in hex; its last two bytes come back as the status
        // words and the rest as data.
        Card.apdus.put(SELECT_PSE, str2Bcd("6F08840E315041599000"));
    }

    @Test
    public void readsACardSwipedInsertedOrTapped() {
        Card.entered = Card.SWIPED;
        // "SIC" allows swipe, insert and tap; the reported entry letter says which one happened.
        CardInfoEntity swiped = cards.readCard("SIC", 60);
        assertEquals("S", swiped.getsActuralEnter());
        assertEquals(TRACK2, swiped.getsTK2());
        assertEquals("6222021234567890123", swiped.getsCardNo());

        Card.entered = Card.INSERTED;
        assertEquals("I", cards.readCard("SIC", 60).getsActuralEnter());
        Card.entered = Card.TAPPED;
        CardInfoEntity tapped = cards.readCard("SIC", 60);
        assertEquals("C", tapped.getsActuralEnter());
        assertArrayEquals(Card.uid, tapped.getbIcSnArray());
        try {
            // Allowing only a swipe while the card was tapped is expected to fail with
            // CARD_ERR_NO_CARD.
            cards.readCard("S", 60);
            throw new AssertionError("a tapped card read as swiped");
        } catch (JniException e) {
            assertEquals(CardRetCodeConstrants.CARD_ERR_NO_CARD, e.getErrCode());
        }
    }

    @Test
    public void readsASwipeAfterTheChipFailed() {
        Card.entered = Card.FALLBACK;
        CardInfoEntity card = cards.readCard("F", 60);
        assertEquals("F", card.getsActuralEnter());
        assertEquals(TRACK2, card.getsTK2());
    }

    @Test
    public void readsTheMagneticStripe() {
        Card.entered = Card.SWIPED;
        // magSwiped before magOpen is expected to report CARD_PICC_ERR_MODUL_FAIL.
        assertEquals(CardRetCodeConstrants.CARD_PICC_ERR_MODUL_FAIL, cards.magSwiped());
        cards.magOpen();
        assertEquals(0, cards.magSwiped());
        byte[] track1 = new byte[79], track2 = new byte[40], track3 = new byte[107], flags = new byte[1];
        assertEquals(0, cards.magRead(track1, track2, track3, flags));
        // Track 2 starts at the beginning of its buffer; only its first TRACK2.length() bytes are
        // compared.
        assertEquals(TRACK2, new String(track2, 0, TRACK2.length()));
        assertEquals(2, flags[0]);
        cards.magClose();
    }

    @Test
    public void exchangesApdusWithAnInsertedChip() {
        Card.entered = Card.INSERTED;
        assertEquals(0, cards.iccDetect((byte) 0));
        byte[] atr = new byte[4];
        assertEquals(0, cards.iccInit((byte) 0, atr));
        // The 4-byte buffer receives the whole ATR set up for the card.
        assertArrayEquals(Card.atr, atr);
        ApduRespEntity resp = new ApduRespEntity();
        assertEquals(0, cards.iccIsoCommand((byte) 0, selectPse(), resp));
        assertEquals("6F08840E31504159", bcd2Str(resp.getDataOut()));
        // The 10-byte reply splits into 8 bytes of data and the two status bytes 90 00.
        assertEquals(8, resp.getiDataOutLen());
        assertEquals("9000", bcd2Str(new byte[]{resp.getbSWA(), resp.getbSWB()}));
        cards.iccClose((byte) 0);
        assertEquals(CardRetCodeConstrants.CARD_ICC_ERR_NO_RESET, cards.iccIsoCommand((byte) 0, selectPse(), resp));
    }

    @Test
    public void setsUpTheFieldAndTalksToATappedCard() {
        Card.entered = Card.TAPPED;
        Card.piccType = 'A';
        cards.piccOpen();
        PiccParaEntity para = new PiccParaEntity();
        para.setA_card_RxThreshold_w((byte) 1);
        para.setA_card_RxThreshold_val((byte) 5);
        para.setA_card_antenna_gain_w((byte) 1);
        para.setA_card_antenna_gain_val((byte) 9);
        para.setF_card_RxThreshold_w((byte) 1);
        para.setF_card_RxThreshold_val((byte) 6);
        // Mode 'W' writes the parameters; each value flagged by its _w byte is stored under its
        // tag in Card.piccPara.
        assertEquals(0, cards.piccSetup((byte) 'W', para));
        assertArrayEquals(new byte[]{5}, Card.piccPara.get(TAG_CARD_PICC_SETUP_PICC_PARA_A_RXTHRESHOLD_VAL));
        assertArrayEquals(new byte[]{9}, Card.piccPara.get(TAG_CARD_PICC_SETUP_PICC_PARA_A_ANTENNA_GAIN_VAL));
        assertArrayEquals(new byte[]{6}, Card.piccPara.get(TAG_CARD_PICC_SETUP_PICC_PARA_F_RXTHRESHOLD_VAL));

        byte[] type = new byte[1], serial = new byte[4];
        // Type and serial buffers are filled, and the last two outputs are passed as null.
        assertEquals(0, cards.piccDetect((byte) 0, type, serial, null, null));
        assertEquals('A', type[0]);
        assertArrayEquals(Card.uid, serial);
        ApduRespEntity resp = new ApduRespEntity();
        assertEquals(0, cards.piccisoCommand((byte) 0, selectPse(), resp));
        assertEquals("6F08840E31504159", bcd2Str(resp.getDataOut()));
        byte[] out = new byte[16];
        // SELECT_PSE is 38 hex digits, which is 19 bytes, and the 10 returned is the whole reply,
        // data plus status words.
        assertEquals(10, cards.piccCmdExchange(19, str2Bcd(SELECT_PSE), out));
        // 'R' removal fails while the card is still present; setting entered to 0 takes the card
        // away.
        assertEquals(CardRetCodeConstrants.CARD_PICC_ERR_REMOVE_FAIL, cards.piccRemove((byte) 'R', (byte) 0));
        Card.entered = 0;
        assertEquals(0, cards.piccRemove((byte) 'R', (byte) 0));
        cards.piccClose();
    }

    @Test
    public void keepsAValueOnAMifareCard() {
        Card.entered = Card.TAPPED;
        Card.piccType = 'M';
        Card.mifareKey = str2Bcd("FFFFFFFFFFFF");
        cards.piccOpen();
        cards.piccDetect((byte) 0, null, null, null, null);
        // Authenticates block 4 with key A before value blocks 5 and 6 are used.
        assertEquals(0, cards.m1Authority((byte) 'A', (byte) 4, Card.mifareKey, Card.uid));
        // Writes the value 100 as a value block at block 5.
        assertEquals(0, cards.m1WriteBlock((byte) 5, Card.valueBlock(100, 5)));
        // Adds the 4-byte amount, low byte first, so 20, to block 5's value and stores the result,
        // 120, in block 6.
        assertEquals(0, cards.m1Operate((byte) 5, (byte) '+', new byte[]{20, 0, 0, 0}, (byte) 6));
        byte[] block = new byte[16];
        assertEquals(0, cards.m1ReadBlock((byte) 6, block));
        assertArrayEquals(Card.valueBlock(120, 6), block);
    }

    private static ApduSendEntity selectPse() {
        ApduSendEntity send = new ApduSendEntity();
        send.setCommand(str2Bcd("00A40400"));
        // Sent by both chip readers; the answer that comes back is the one setUp registers for
        // SELECT_PSE, and 256 is the largest response length expected.
        send.setDataIn("1PAY.SYS.DDF01".getBytes());
        send.setiDataInLen(14);
        send.setiDataRespExpectLen(256);
        return send;
    }
}
