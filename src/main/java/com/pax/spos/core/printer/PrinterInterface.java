/*
 * Printer operations implemented by PrintManager. Only PrintStatus declares CoreException and
 * JniException; the other methods declare none, so implementations must surface failures
 * unchecked.
 */
package com.pax.spos.core.printer;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;

public interface PrinterInterface {
    int InitPrinter();
    void SetFont(byte aAscFont, byte aHzFont);
    int StartPrint(byte aOptionPrintMode);
    int PrintStatus()throws CoreException,JniException;
    void FormatPrnText(String sPrintStr, byte aOptionAlign);
    void FormatPrnText(String sPrnLeftStr, String sPrnRightStr, byte aAlignLeft, byte aAlignRight);
    void DrawLineByChar(byte aLineChar, byte aCharRows);
    void SetSpace(byte aCharSpace, byte aLineSpace);

}
