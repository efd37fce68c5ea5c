package com.pax.api;

/**
 * PED operation exception. exceptionCode holds the int status the OsPaxApi PED call returned, or
 * ERR_NULL_POINT / CONN_ERROR. For the PIN calls the device output is kept on the exception, so a
 * caller still gets what the device wrote when the call failed.
 */
public class PedException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int ERR_NULL_POINT = 98;
    public static final int CONN_ERROR = 99;
    public int exceptionCode = CONN_ERROR;

    /**
     * Pin block of a failed pedGetPinBlock or pedReGenPinBlock.
     */
    public byte[] pinBlock;
    /**
     * Verify result of a failed pedVerifyCipherPin or pedVerifyPlainPin.
     */
    public byte[] pinVerifyResult;
    /**
     * KSN and pin block of a failed pedGetPinDukpt.
     */
    public PedManager.PinDukptOutput pinDukptOutput;

    /**
     * Any code other than ERR_NULL_POINT or CONN_ERROR gets an empty message, never null.
     */
    private static String searchMessage(int code) {
        String message = "";
        switch (code) {
            case ERR_NULL_POINT:
                message = "parameter cannot be null";
                break;
            case CONN_ERROR:
                message = "RPC I/O error";
                break;
            default:
                break;
        }
        return message;
    }

    public PedException(int errorCode) {
        super(PedException.searchMessage(errorCode));
        this.exceptionCode = errorCode;
    }

    public PedException(int errorCode, String message) {
        super(message);
        this.exceptionCode = errorCode;
    }

    public void saveOutput_pedGetPinBlock(byte[] pinBlock) {
        this.pinBlock = pinBlock;
    }

    public void saveOutput_pedReGenPinBlock(byte[] pinBlock) {
        this.pinBlock = pinBlock;
    }

    public void saveOutput_pedVerifyCipherPin(byte[] pinVerifyResult) {
        this.pinVerifyResult = pinVerifyResult;
    }

    public void saveOutput_pedVerifyPlainPin(byte[] pinVerifyResult) {
        this.pinVerifyResult = pinVerifyResult;
    }

    public void savePinDukptOutput(PedManager.PinDukptOutput pinDukptOutput) {
        this.pinDukptOutput = pinDukptOutput;
    }
}
