/*
 * Singleton wrapper that drives the telephone modem through native calls in OsPaxApi, over the RPC
 * link held by RpcClient. Construction fetches the RpcClient and registers this manager; finalize
 * unregisters it, finalizes the client and clears the singleton. Each modem call holds the
 * RpcClient's lock for the whole native call. All calls but modemCheck throw ModemException with
 * the device code when that code is nonzero, and every call maps an IOException to
 * NO_SUPPORT_ERROR or CONN_ERROR according to its message. Strings are NUL-terminated and encoded
 * with the platform default charset before they are sent.
 */
package com.pax.api;

import android.util.Log;

import com.pax.api.model.COMM_PARA;

import java.io.IOException;

import pax.util.Lib;
import pax.util.OsPaxApi;
import pax.util.RpcClient;

public class ModemManager {

    private static ModemManager uniqueInstance = null;
    private RpcClient mRpcClient;
    private final static String TAG = "ModemManager";

    /**
     * A failed RpcClient fetch becomes ModemException CONN_ERROR, and registration happens only
     * after a successful fetch.
     */
    private ModemManager() throws ModemException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            throw new ModemException(ModemException.CONN_ERROR);
        }
        RpcClient.synManagersStatus(this, true);
    }

    public static ModemManager getInstance() throws ModemException {
        // Created on the first call and reused until finalize resets uniqueInstance.
        if (uniqueInstance == null) {
            uniqueInstance = new ModemManager();
        }
        return uniqueInstance;
    }

    /**
     * Does its work only while mRpcClient is set, so repeated calls do nothing. Afterwards this
     * instance must not be used, because its methods lock on the now-null mRpcClient; getInstance
     * builds a new manager instead.
     */
    @Override
    public void finalize() throws ModemException {
        try {
            if (mRpcClient != null) {
                System.out.println("ModemManager finalize()");
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new ModemException(ModemException.CONN_ERROR);
        }
    }

    public void hangOff() throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode = OsPaxApi.HangOff();
                // A nonzero device code becomes an exception whose message comes from
                // ModemException.searchMessage.
                if (responseCode != 0) {
                    throw new ModemException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                // An IOException whose message contains "NoSupport" becomes NO_SUPPORT_ERROR. Any
                // other, including one with no message, becomes CONN_ERROR.
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }
        }
    }

    /**
     * The device writes the status into a one-element array, which is returned only when the
     * call's own result code is zero.
     */
    public byte modemAsyncGet() throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                byte[] status = new byte[1];
                byte responseCode = OsPaxApi.ModemAsyncGet(status);
                if (responseCode != 0) {
                    throw new ModemException(responseCode);
                }
                return status[0];
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }
        }
    }

    public byte modemCheck() throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                // Unlike the other calls, this returns the device code as it is, so the caller
                // must interpret a nonzero value; no exception is thrown for it.
                return OsPaxApi.ModemCheck();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }
        }
    }

    public void modemDial(COMM_PARA pstCommPara, String TelNo, byte PreDial)
            throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode;
                // A null number is sent as a lone NUL, that is an empty string. Any other number
                // gets a NUL appended unless it already ends with one.
                if (TelNo == null) {
                    TelNo = "\0";
                }
                if (!TelNo.endsWith("\0")) {

                    TelNo = TelNo + "\0";

                }
                // Without pstCommPara, the native call gets null in place of the serialized
                // parameters.
                if (pstCommPara == null) {
                    responseCode = OsPaxApi.ModemDial(null, TelNo.getBytes(),
                            PreDial);
                } else {
                    responseCode = OsPaxApi.ModemDial(pstCommPara.serialToBuffer(),
                            TelNo.getBytes(), PreDial);
                }

                if (responseCode != 0) { // not ‘\0’
                    throw new ModemException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }
        }
    }

    /**
     * Sends an extended command and returns a reply buffer of exactly len bytes; len must not be
     * negative, because it sizes the array before any device call.
     */
    public byte[] modemExCommand(String Command, short len)
            throws ModemException {
        // Checked before the lock is taken, so a null command never reaches the device.
        if (Command == null) {
            throw new ModemException(ModemException.ERR_NULL_POINT,
                    "Null pointer exception");
        }

        if (!Command.endsWith("\0")) {

            Command = Command + "\0";

        }
        byte[] reply = new byte[len];
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode;
                responseCode = OsPaxApi.ModemExCommand(Command.getBytes(), null,
                        reply, len);
                if (responseCode != 0) { // not ‘\0’

                    // Codes 1 to 3 get command-specific text; for example, code 2 picks index 1,
                    // "Command too long". Other codes, including bytes above 0x7F that arrive as
                    // negative values, fall back to searchMessage.
                    if (responseCode > 0 && responseCode <= 3) {
                        String[] exceptionMessage = new String[]{
                                "Buffer full", "Command too long",
                                "Unsupported command"};
                        String message = exceptionMessage[responseCode - 1];
                        throw new ModemException(responseCode, message);
                    } else {
                        throw new ModemException(responseCode);
                    }

                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }

        }
        // The full len-byte buffer is returned, since no reply length is available to trim it by.
        return reply;
    }

    public void modemReset() throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode = OsPaxApi.ModemReset();
                if (responseCode != 0) { // not ‘\0’
                    throw new ModemException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }

        }
    }

    public byte[] modemRxd() throws ModemException {
        // The same two-byte array carries the 2048-byte capacity in and is read back as the
        // received count after the call.
        byte[] bufLen = Lib.Serail2ByteArray((short) 2048);
        // The native call can fill at most 2048 bytes per receive.
        byte[] outComm = new byte[2048];
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode;
                responseCode = OsPaxApi.ModemRxd(outComm, bufLen);
                // On a nonzero code, no count is read and no data is returned.
                if (responseCode != 0) { // not ‘\0’
                    throw new ModemException(responseCode);
                }
                // Only the first lengthshort bytes are copied out; for example, a count of 12
                // returns a 12-byte array taken from the 2048-byte buffer.
                int lengthshort = Lib.byteArray2Short(bufLen);
                byte[] outData = new byte[lengthshort];
                System.arraycopy(outComm, 0, outData, 0, lengthshort);
                return outData;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }

        }
    }

    public void modemTxd(byte[] OutData) throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                // OutData must be non-null, and its length is passed as a short along with the
                // whole array.
                byte responseCode = OsPaxApi.ModemTxd(OutData,
                        (short) OutData.length);
                if (responseCode != 0) { // not ‘\0’
                    throw new ModemException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }
        }
    }

    public void onHook() throws ModemException {
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode = OsPaxApi.OnHook();
                if (responseCode != 0) { // not ‘\0’
                    throw new ModemException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                if (e.getMessage() != null
                        && e.getMessage().indexOf("NoSupport") >= 0) {
                    throw new ModemException(ModemException.NO_SUPPORT_ERROR);
                } else {
                    throw new ModemException(ModemException.CONN_ERROR);
                }
            }

        }
    }

}
