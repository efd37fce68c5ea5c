/*
 * Printer front end that turns each printer operation into a TLV-encoded request and passes it to
 * the inherited callFunc. Every printer method takes the same path: it builds a list whose first
 * TLV is a function code, adds one TLV per argument, serializes the list with TLVUtils, logs the
 * bytes as hex, and calls callFunc with a fresh 4 KB output buffer and length holder. A negative
 * callFunc result is treated as failure. Callers share one instance obtained through getInstance.
 * All methods except PrintStatus rethrow failures through sneakyThrow, so CoreException,
 * PrintException and JniException escape methods that declare no exceptions.
 */
package com.pax.spos.core.printer;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import android.util.Log;

import com.pax.spos.core.base.BaseManager;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.printer.exception.PrintException;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PrintManager extends BaseManager implements PrinterInterface {

    /**
     * Created on the first getInstance call and shared afterwards; the constructor is private, so
     * this is the only way to get a PrintManager.
     */
    private static PrintManager instance = null;

    /**
     * Log tag, resolved from the runtime class name to "PrintManager".
     */
    private final String TAG = this.getClass().getSimpleName();

    private PrintManager() {
    }

    /**
     * Returns the single instance, creating it on first use so that every later caller gets the
     * same object.
     */
    public static PrintManager getInstance() {
        if (instance == null) {
            instance = new PrintManager();
        }
        return instance;
    }

    /**
     * Sends a request carrying only the printer-init function code. It returns callFunc's
     * non-negative result; a negative result becomes a JniException carrying that code.
     */
    @Override
    public int InitPrinter() {
        try {
            Log.v(TAG, "Call Method-[InitPrinter]");
            // Output buffer and single-element length holder for callFunc, allocated fresh on
            // every call.
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            // The function code TLV comes first in every request; its value is the str2Bcd form of
            // the constant string.
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_INIT)));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            // Guards against serialization producing nothing; every method reuses the error code
            // "#0001" for this case.
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("InitPrinter -> bParaInArray", bParaInArray);

            // Only the integer result decides success, and a negative value means failure.
            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
            return nRet;
        } catch (Throwable e) {
            // Any Throwable, including the exceptions thrown just above, is rethrown unchanged.
            // The throw keyword is there because sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends the set-font code with two one-byte TLVs, aAscFont then aHzFont; a non-negative result
     * is discarded.
     */
    @Override
    public void SetFont(byte aAscFont, byte aHzFont) {
        try {
            Log.v(TAG, "Call Method-[SetFont]");
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_SETFONT)));
            tlvs.add(new TLV(TAG_PRINTER_SETFONT_ASCFONT, aAscFont));
            tlvs.add(new TLV(TAG_PRINTER_SETFONT_HZFONT, aHzFont));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("SetFont -> bParaInArray", bParaInArray);

            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends the start-print code with aOptionPrintMode under the NEEDEXIT tag and returns
     * callFunc's non-negative result.
     */
    @Override
    public int StartPrint(byte aOptionPrintMode) {
        try {
            Log.v(TAG, "Call Method-[StartPrint]");
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_STARTPRINT)));
            tlvs.add(new TLV(TAG_PRINTER_STARTPRINT_NEEDEXIT, aOptionPrintMode));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("StartPrint -> bParaInArray", bParaInArray);

            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
            return nRet;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Unlike the other methods this has no try/catch, so CoreException and JniException propagate
     * as the interface declares. It returns callFunc's non-negative result for the status request.
     */
    @Override
    public int PrintStatus() throws CoreException, JniException {
        Log.v(TAG, "Call Method-[StartPrint]");
        byte[] outPararay = new byte[4 * 1024];
        int[] OutParalen = new int[1];

        int nRet = 0;

        List<TLV> tlvs = new ArrayList<>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_PRNSTATUS)));
        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }
        ConvertUtil.prnHexStr("StartPrint -> bParaInArray", bParaInArray);

        nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
        if (nRet < 0) {
            throw new JniException(nRet);
        }
        return nRet;
    }

    /**
     * Prints one line: the text is encoded as GBK bytes and sent with aOptionAlign as the style
     * TLV. A null sPrintStr fails with NullPointerException, which is rethrown through
     * sneakyThrow.
     */
    @Override
    public void FormatPrnText(String sPrintStr, byte aOptionAlign) {
        try {
            Log.v(TAG, "Call Method-[FormatPrnText]");
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_LINESTR)));
            try {
                tlvs.add(new TLV(TAG_PRINTER_LINESTR_PRNMSG, sPrintStr.getBytes("gbk")));
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset becomes PrintException "#1001", which the outer catch
                // then rethrows.
                throw new PrintException("#1001");
            }
            tlvs.add(new TLV(TAG_PRINTER_LINESTR_PRNSTYLE, aOptionAlign));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("FormatPrnText -> bParaInArray", bParaInArray);

            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Two-column variant: the TLVs go in the order left text, right text, left style, right style,
     * with both strings encoded as GBK.
     */
    @Override
    public void FormatPrnText(String sPrnLeftStr, String sPrnRightStr,
                              byte aAlignLeft, byte aAlignRight) {
        try {
            Log.v(TAG, "Call Method-[FormatPrnText]");
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_LINESTRSTR)));
            try {
                tlvs.add(new TLV(TAG_PRINTER_LINESTRSTR_PRNMSG1, sPrnLeftStr.getBytes("gbk")));
                tlvs.add(new TLV(TAG_PRINTER_LINESTRSTR_PRNMSG2, sPrnRightStr.getBytes("gbk")));
            } catch (UnsupportedEncodingException e) {
                throw new PrintException("#1001");
            }
            tlvs.add(new TLV(TAG_PRINTER_LINESTRSTR_PRNSTYLE1, aAlignLeft));
            tlvs.add(new TLV(TAG_PRINTER_LINESTRSTR_PRNSTYLE2, aAlignRight));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("FormatPrnText -> bParaInArray", bParaInArray);

            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends the draw-line code with aLineChar under the ASCCHAR tag and aCharRows under the
     * ASCFONT tag.
     */
    @Override
    public void DrawLineByChar(byte aLineChar, byte aCharRows) {
        try {
            Log.v(TAG, "Call Method-[DrawLineByChar]");
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_DRWALINEBYCHAR)));
            tlvs.add(new TLV(TAG_PRINTER_DRAWLINE_ASCCHAR, aLineChar));
            tlvs.add(new TLV(TAG_PRINTER_DRAWLINE_ASCFONT, aCharRows));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("DrawLineByChar -> bParaInArray", bParaInArray);

            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends character spacing, then line spacing, as one-byte TLVs after the set-space code.
     */
    @Override
    public void SetSpace(byte aCharSpace, byte aLineSpace) {
        try {
            Log.v(TAG, "Call Method-[SetSpace]");
            byte[] outPararay = new byte[4 * 1024];
            int[] OutParalen = new int[1];

            int nRet = 0;

            List<TLV> tlvs = new ArrayList<>();
            tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PRINTER_SETSPACE)));
            tlvs.add(new TLV(TAG_PRINTER_SETSPACE_CHARSPACE, aCharSpace));
            tlvs.add(new TLV(TAG_PRINTER_SETSPACE_LINESPACE, aLineSpace));
            byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
            if (bParaInArray == null || bParaInArray.length <= 0) {
                throw new CoreException("#0001");
            }
            ConvertUtil.prnHexStr("SetSpace -> bParaInArray", bParaInArray);

            nRet = callFunc(bParaInArray, bParaInArray.length, outPararay, OutParalen);
            if (nRet < 0) {
                throw new JniException(nRet);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails here; at call sites T is inferred as
        // RuntimeException, which lets checked exceptions past the compiler. The RuntimeException
        // return type exists only so callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
