// Stand-in for the payment terminal behind JniDriver.callFunc: answers each TLV request from device state.
package device;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.base.jni.JniDriver;
import com.pax.spos.core.printer.PrinterRetCodeConstrant;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

/**
 * A request is a TLV list whose first entry, tag CF000000, holds the function code as BCD ("A201");
 * the arguments follow under their SPosFuncConstrants tags. The reply is a TLV list written into
 * pOutData with its length in pOutLen[0] (see {@link #reply}); the return value is the result code,
 * negative on failure (the -10xxx codes of JniRetCodeManager). Each area adds its cases to the switch.
 */
@Implements(JniDriver.class)
public class ShadowJniDriver {
    @Implementation
    protected int callFunc(byte[] pInData, int inLen, byte[] pOutData, int[] pOutLen) {
        List<TLV> request = TLVUtils.bytes2NestedFlatTLVs(Arrays.copyOf(pInData, inLen));
        pOutLen[0] = 0;
        String code = ConvertUtil.bcd2Str(value(request, TAG_FNCODE));
        switch (code) {
            // printer
            case VALUE_FNCODE_PRINTER_INIT:
                Printer.init();
                return 0;
            case VALUE_FNCODE_PRINTER_SETFONT:
                Printer.ascFont = value(request, TAG_PRINTER_SETFONT_ASCFONT)[0];
                Printer.hzFont = value(request, TAG_PRINTER_SETFONT_HZFONT)[0];
                return 0;
            case VALUE_FNCODE_PRINTER_SETSPACE:
                Printer.charSpace = value(request, TAG_PRINTER_SETSPACE_CHARSPACE)[0];
                Printer.lineSpace = value(request, TAG_PRINTER_SETSPACE_LINESPACE)[0];
                return 0;
            case VALUE_FNCODE_PRINTER_LINESTR:
                Printer.text(value(request, TAG_PRINTER_LINESTR_PRNMSG), value(request, TAG_PRINTER_LINESTR_PRNSTYLE)[0]);
                return 0;
            case VALUE_FNCODE_PRINTER_LINESTRSTR:
                Printer.text(value(request, TAG_PRINTER_LINESTRSTR_PRNMSG1), value(request, TAG_PRINTER_LINESTRSTR_PRNMSG2),
                        value(request, TAG_PRINTER_LINESTRSTR_PRNSTYLE1)[0], value(request, TAG_PRINTER_LINESTRSTR_PRNSTYLE2)[0]);
                return 0;
            case VALUE_FNCODE_PRINTER_DRWALINEBYCHAR:
                Printer.rule(value(request, TAG_PRINTER_DRAWLINE_ASCCHAR)[0], value(request, TAG_PRINTER_DRAWLINE_ASCFONT)[0]);
                return 0;
            case VALUE_FNCODE_PRINTER_STARTPRINT:
                return printerCode(Printer.start());
            case VALUE_FNCODE_PRINTER_PRNSTATUS:
                return printerCode(Printer.status);
            // system (SystemState)
            case VALUE_FNCODE_SYSTEM_READSN: case VALUE_FNCODE_SYSTEM_GETTERMINFO: case VALUE_FNCODE_SYSTEM_OPENRPC:
            case VALUE_FNCODE_SYSTEM_CLOSERPC: case VALUE_FNCODE_SYSTEM_GETKEY: case VALUE_FNCODE_SYSTEM_BEEP:
                return Tlvs.answer(SystemState::call, code, request, pOutData, pOutLen);
            // card readers: magnetic, contact, contactless, Mifare (Card)
            case VALUE_FNCODE_CARD_READCARD: case VALUE_FNCODE_CARD_CLOSECARDCHANNEL:
            case VALUE_FNCODE_CARD_MAGOPEN: case VALUE_FNCODE_CARD_MAGCLOSE: case VALUE_FNCODE_CARD_MAGRESET:
            case VALUE_FNCODE_CARD_MAGSWIPED: case VALUE_FNCODE_CARD_MAGREAD:
            case VALUE_FNCODE_CARD_ICCDETECT: case VALUE_FNCODE_CARD_ICCINIT: case VALUE_FNCODE_CARD_ICCAUTORESP:
            case VALUE_FNCODE_CARD_ICCISOCOMMAN: case VALUE_FNCODE_CARD_ICCCLOSE:
            case VALUE_FNCODE_CARD_PICCOPEN: case VALUE_FNCODE_CARD_PICCSETUP: case VALUE_FNCODE_CARD_PICCDETECT:
            case VALUE_FNCODE_CARD_PICCISOCOMMAND: case VALUE_FNCODE_CARD_PICCCMDEXCHANGE:
            case VALUE_FNCODE_CARD_PICCREMOVE: case VALUE_FNCODE_CARD_PICCCLOSE:
            case VALUE_FNCODE_CARD_M1AUTHORITY: case VALUE_FNCODE_CARD_M1READBLOCK: case VALUE_FNCODE_CARD_M1WRITEBLOCK:
            case VALUE_FNCODE_CARD_M1OPERATE:
                return Tlvs.answer(Card::call, code, request, pOutData, pOutLen);
            // EMV kernel (Emv)
            case VALUE_FNCODE_EMV_PROCESS: case VALUE_FNCODE_EMV_QPROCESS: case VALUE_FNCODE_EMV_CLSSPBOCPROCESS:
            case VALUE_FNCODE_EMV_LOADPARA: case VALUE_FNCODE_EMV_LOADCAPK:
                return Tlvs.answer(Emv::call, code, request, pOutData, pOutLen);
            // PIN pad (Ped)
            case VALUE_FNCODE_PED_GETPEDMODULEVER: case VALUE_FNCODE_PED_INITPEDMODULE: case VALUE_FNCODE_PED_WRITEMKEY:
            case VALUE_FNCODE_PED_WRITEWKEY: case VALUE_FNCODE_PED_WRITEPLAINDESKEY: case VALUE_FNCODE_PED_GETPIN:
            case VALUE_FNCODE_PED_CALMAC: case VALUE_FNCODE_PED_CALDES: case VALUE_FNCODE_PED_CALDESBYPLAINDESKEY:
                return Tlvs.answer(Ped::call, code, request, pOutData, pOutLen);
            // modem and serial ports (Comm)
            case VALUE_FNCODE_COMM_SYNCCONNECT: case VALUE_FNCODE_COMM_SYNCSEND: case VALUE_FNCODE_COMM_SYNCSRECV:
            case VALUE_FNCODE_COMM_MODEMHANDUP: case VALUE_FNCODE_COMM_RS232CONNECT: case VALUE_FNCODE_COMM_RS232SEND:
            case VALUE_FNCODE_COMM_RS232RECV: case VALUE_FNCODE_COMM_RS232CLOSE: case VALUE_FNCODE_COMM_RS232CLRBUF:
                return Tlvs.answer(Comm::call, code, request, pOutData, pOutLen);
            default:
                throw new UnsupportedOperationException("device stand-in has no function " + code);
        }
    }

    /** The printer's status as a result code: 0 ready, else PrinterRetCodeConstrant's code. */
    private static int printerCode(byte status) {
        return status == Printer.READY ? 0 : status == Printer.BUSY ? PrinterRetCodeConstrant.PRNT_BUSY
                : status == Printer.OUT_OF_PAPER ? PrinterRetCodeConstrant.PRNT_OUTOF_PAPER : PrinterRetCodeConstrant.PRNT_FAIL;
    }

    /** The value of the first request entry with the tag, or null. */
    static byte[] value(List<TLV> request, int tag) {
        List<TLV> found = TLVUtils.findByTag(tag, request);
        return found.isEmpty() ? null : found.get(0).getValue();
    }

    /** Writes the reply entries into the caller's buffer and their length into pOutLen[0]. */
    static void reply(byte[] pOutData, int[] pOutLen, TLV... tlvs) {
        byte[] out = TLVUtils.TLVs2Bytes(Arrays.asList(tlvs));
        System.arraycopy(out, 0, pOutData, 0, out.length);
        pOutLen[0] = out.length;
    }
}
