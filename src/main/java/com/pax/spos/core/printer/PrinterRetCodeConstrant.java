package com.pax.spos.core.printer;

/**
 * Printer error codes, all negative and counting down from PRNT_FAIL_BASE. Each code is the base
 * minus its position, for example PRNT_BUSY = -10300 - 8 = -10308. The range from -10301 to -10318
 * has no gaps.
 */
public class PrinterRetCodeConstrant {
    /** Printer interface */
    public static final int PRNT_FAIL_BASE        = -10300;
    public static final int PRNT_FAIL             = -10301;  //!< Other errors of printing
    public static final int PRNT_DEV_FAIL         = -10302;
    public static final int PRNT_OUTOF_PAPER      = -10303;  //!< Cause of no paper, the printing is interrupted
    public static final int PRNT_LOSE_COMMAND     = -10304;  //!< Lose the printer command
    public static final int PRNT_FILE_FAIL        = -10305;  //!< Diagram transfer failure
    public static final int PRNT_HANDLE_ERR       = -10306;  //!< Fail to open the printer handle
    public static final int PRNT_CACHE_ERR        = -10307;  //!< Cause  of CACHE, buffer errors
    public static final int PRNT_BUSY             = -10308;  //!< Printer is busy now
    public static final int PRNT_USER_CANCEL      = -10309;  //!< User want printer stop
    public static final int PRNT_LOSE_DRIVER      = -10310;  //!< Printer lost file driver
    public static final int PRNT_DATA_ERR         = -10311;  //!< Printer lattice data are wrong
    public static final int PRNT_LOSE_FONT        = -10312;  //!< Lose the font library
    public static final int PRNT_DEV_UNFINISHED   = -10313;  //!< Fail to complete last printing
    public static final int PRNT_CMD_TIMEOUT      = -10314;  //!< Command execution timeout
    public static final int PRNT_RECV_TIMEOUT     = -10315;  //!< print timeout
    public static final int PRNT_OVERHEAT         = -10316;  //!< printer overheat warning
    public static final int PRNT_DEV_NONE		  = -10317;	 //!< printer unexist
    public static final int PRNT_DEV_TYPE_ERR     = -10318;  //!< printer type unmatch

}
