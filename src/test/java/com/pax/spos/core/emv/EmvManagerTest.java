/*
 * Runs EmvManager's contact and contactless flows against the static device.Card and device.Emv
 * state. An EmvCallBackHandler logs each kernel question into asked and answers it. Each test
 * loads AID parameters and a CA key with LoadPara and LoadCAPK, builds a transaction with
 * transaction() and runs a process call. It then checks the callback log, the result and the print
 * data. setUp resets card and kernel and refills the card number, two AIDs and tags 9F26 and 9F27.
 */
package com.pax.spos.core.emv;

import static com.pax.spos.utils.math.ConvertUtil.bcd2Str;
import static com.pax.spos.utils.math.ConvertUtil.str2Bcd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pax.spos.core.emv.EmvRetCodeConstrant;
import com.pax.spos.core.emv.callback.EmvCallBackHandler;
import com.pax.spos.core.emv.model.EmvEntity;
import com.pax.spos.core.emv.model.EmvTransParaEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Card;
import device.Emv;

@RunWith(RobolectricTestRunner.class)
public class EmvManagerTest {
    /** What the app's callbacks were asked, in order. */
    private final List<String> asked = new ArrayList<>();
    private final EmvManager emv = new EmvManager(RuntimeEnvironment.getApplication(), new EmvCallBackHandler() {
        public int cEmvAppSel(String[] aids) {
            asked.add("select " + String.join(",", aids));
            // Returning 1 matches the 4F value asserted later, A000000333010102, which is entry 1,
            // counting from zero, of the card's AID list.
            return 1;
        }

        public int cEmvCerVerify(String[] cert) {
            asked.add("certificate " + cert[0] + " " + cert[1]);
            return 0;
        }

        public int cEmvGetCardHolderOnlinePwd(byte[] result) {
            asked.add("online PIN");
            return 0;
        }

        public int cEmvOnlineProc(byte[] request, byte[] result, byte[] rspCode, byte[] authCode) {
            // Writes response code "00" and an authorisation code into the kernel's arrays. The
            // "00" shows up in the print data as 8A 02 30 30.
            asked.add("online " + bcd2Str(request));
            System.arraycopy("00".getBytes(), 0, rspCode, 0, 2);
            System.arraycopy("A1B2C3".getBytes(), 0, authCode, 0, 6);
            return 0;
        }

        public int cEmvDispCardNo(String cardNo) {
            asked.add("card " + cardNo);
            return 0;
        }
    });

    @Before
    public void setUp() {
        Emv.reset();
        Card.reset();
        Card.cardNo = "6222021234567890123";
        Card.aids.addAll(Arrays.asList("A000000333010101", "A000000333010102"));
        Card.emvData.put("9F26", "1122334455667788");
        Card.emvData.put("9F27", "80");
    }

    @Test
    public void runsAChipTransactionOnlineWithTheAppAnsweringTheKernel() {
        Card.entered = Card.INSERTED;
        Card.cvm = 4;
        EmvEntity trans = transaction("9F269F02");
        // With no parameters loaded, the same transaction ends with PDKEMV_NO_APP, so loading must
        // come before processing.
        assertEquals(EmvRetCodeConstrant.PDKEMV_NO_APP, emv.EmvProcess(trans));
        // BF01 with length 08 wraps the 8-byte TLV 9F06 05 A000000333, which is one 5-byte AID
        // prefix.
        emv.LoadPara(1, str2Bcd("BF0108" + "9F0605A000000333"));
        emv.LoadCAPK(1, str2Bcd("9F0605A0000003339F220101"));

        assertEquals(0, emv.EmvProcess(trans));
        // The online request is the tags named by transaction("9F269F02"), in TLV form. It holds
        // 9F26 08 with the card's 1122334455667788, then 9F02 06 with the amount "100" written as
        // 000000000100.
        assertEquals(Arrays.asList("select A000000333010101,A000000333010102", "card 6222021234567890123", "online PIN",
                "online 9F260811223344556677889F0206000000000100"), asked);
        assertEquals(Emv.APPROVED, trans.getEmvTxResp().getbTxResult());
        // Print data follows the tag list 4F8A: the selected AID under 4F, then the response code
        // under 8A.
        assertEquals("4F08A0000003330101028A023030", bcd2Str(trans.getEmvTxResp().getbPrnDataArray()));
        assertNull(Emv.issuerData);
    }

    @Test
    public void runsContactlessTransactionsQuickOrFull() {
        Card.entered = Card.TAPPED;
        Card.cvm = 1;
        Card.emvData.put("9F62", "01");
        Card.emvData.put("9F61", "110101199001011234");
        Card.emvData.put("9F27", "40");
        emv.LoadPara(1, str2Bcd("9F0605A000000333"));
        emv.LoadCAPK(1, str2Bcd("9F0605A0000003339F220101"));

        EmvEntity quick = transaction("9F26");
        assertEquals(0, emv.QPbocProcess(quick));
        // The quick path asks only for the card number. The full path below also asks for
        // application selection and for certificate verification with the 9F62 and 9F61 values.
        assertEquals(Arrays.asList("card 6222021234567890123"), asked);
        assertEquals(Emv.APPROVED, quick.getEmvTxResp().getbTxResult());

        // Cleared so the second flow's questions are checked on their own.
        asked.clear();
        EmvEntity full = transaction("9F26");
        assertEquals(0, emv.ClssPbocProcess(full));
        assertEquals(Arrays.asList("select A000000333010101,A000000333010102", "card 6222021234567890123",
                "certificate 01 110101199001011234"), asked);
        assertEquals(Emv.APPROVED, full.getEmvTxResp().getbTxResult());
    }

    @Test
    public void declinesWhenTheOnlineRequestCarriesNoData() {
        Card.entered = Card.INSERTED;
        // An 8-byte AID is loaded here instead of the 5-byte prefix used elsewhere, and the log
        // below shows no selection question.
        emv.LoadPara(1, str2Bcd("9F0608A000000333010101"));
        emv.LoadCAPK(1, str2Bcd("9F0605A0000003339F220101"));
        // null leaves the online tag list unset. The assertions below then expect no online
        // callback and a DECLINED result.
        EmvEntity trans = transaction(null);
        assertEquals(0, emv.EmvProcess(trans));
        assertEquals(Arrays.asList("card 6222021234567890123"), asked);
        assertEquals(Emv.DECLINED, trans.getEmvTxResp().getbTxResult());
    }

    /**
     * Builds a transaction for amount "100" that names onlineTags (hex, or null for none) for the
     * online request and tags 4F and 8A for the print data.
     */
    private static EmvEntity transaction(String onlineTags) {
        EmvTransParaEntity para = new EmvTransParaEntity();
        para.setPosSer("000001");
        para.setAmt("100");
        para.setStrDate("250101");
        para.setStrTime("120000");
        para.setbReqOnlTagListArray(onlineTags == null ? null : str2Bcd(onlineTags));
        para.setbPrtTagListArray(str2Bcd("4F8A"));
        return new EmvEntity(para);
    }
}
