package com.pax.api;

import android.util.Log;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Ic operation manager calss.
 * <p>
 * {@code APDU_SEND} Send data frame. </br> 
 * {@code APDU_RESP} Response data frame. </br>
 */
public class IccManager{

	private static final String TAG = "IccManager";
    private static IccManager uniqueInstance = null;
    private RpcClient mRpcClient;

	/**
	 * IccManager instance.
	 */
    private IccManager() throws IccException {
        // A PosSideException maps to CONN_ERROR. The manager is registered only after a client is
        // obtained.
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            throw new IccException(IccException.CONN_ERROR);
        }
        // notify rpc client.
        RpcClient.synManagersStatus(this, true);
    }
    
	/**
	 * Get Icc manager instance.
	 * 
	 * @throws IccException Throw exception if connection with device has a problem.
	 */
    public static IccManager getInstance() throws IccException{

        // If the constructor throws, uniqueInstance stays null and the next call tries again.
        if (uniqueInstance == null) {
            uniqueInstance = new IccManager();
        }
        return uniqueInstance;
    }

	/**
	 * finalize instance.
	 * 
	 * @throws IccException Finalize failed.
	 */
    @Override
    public void finalize() throws IccException {
        try {
            // The null check makes a second finalize do nothing. uniqueInstance is cleared so
            // getInstance will build a new manager. Any Throwable is reported as CONN_ERROR.
            if (mRpcClient != null) {
                System.out.println("IccManager finalize()");
                // notify rpc client.
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IccException(IccException.CONN_ERROR);
        }
    }

	/**
	 * Enable response command automatically.
	 * 
	 * @param slot Slot where IC card is.
	 * @param status The response command state.
	 */
    public void iccAutoResp(byte slot, byte status) throws IccException{
        synchronized (mRpcClient.mLock) {
            try {
                // The return value is not inspected, so only an RPC IOException raises. The same
                // holds for iccClose and iccLight.
                OsPaxApi.IccAutoResp(slot, status);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new IccException(IccException.CONN_ERROR);
            }
        }
    }

	/**
	 * Close channel {@link #iccInit(byte)} activated.
	 * 
	 * @param slot Slot where IC card is.
	 */
    public void iccClose(byte slot) throws IccException {
        synchronized (mRpcClient.mLock) {
            try {
                OsPaxApi.IccClose(slot);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new IccException(IccException.CONN_ERROR);
            }
        }
    }

	/**
	 * Detect whether the IC card is present or removed.
	 * 
	 * @param slot Slot where IC card is.
	 * @return Status of IC card.
	 */
    public boolean iccDetect(byte slot) throws IccException{
    	boolean detected;
        byte result;

        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.IccDetect(slot);

                // 0 means present and 0xff means absent. 0xff is the NOT_CALL value but is not an
                // error here. Any other code raises IccException with that code.
                if (result == 0) {
                    // means card detected.
                    detected = true;
                } else if (result == (byte) 0xff) {
                    // means no card detected.
                    detected = false;
                } else {
                	// means other error occurred.
                    throw new IccException(result);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new IccException(IccException.CONN_ERROR);
            }
        }

        return detected;
    }

	/**
	 * Initialize the sequences of reset the IC card, and open logic channel.
	 * 
	 * @param slot Slot where IC card is.
	 * @return Answer to reset.
	 * @see IccException
	 */
    public byte[] iccInit(byte slot) throws IccException{
    	byte[] atr;
        byte result;

        // One length byte plus room for up to 32 ATR bytes.
        atr = new byte[33];

        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.IccInit(slot, atr);
                if (result != 0) {
                    throw new IccException(result);
                }

                // first byte means length of atr.
                byte atrLen = atr[0];
                // atr[0] is signed, so the length must be 0 to 32 or arraycopy throws
                // IndexOutOfBoundsException. A value of 128 or more turns negative and throws
                // NegativeArraySizeException. For example, atr[0] = 19 returns atr[1..19].
                byte[] buf = new byte[atrLen];
                System.arraycopy(atr, 1, buf, 0, atrLen);
                // return the buf that without length byte.
                return buf;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new IccException(IccException.CONN_ERROR);
            }
        }
    }

	/**
	 * Card operation.
	 * 
	 * @param slot Slot where IC card is.
	 * @param apduSend Data package to send.
	 * @return Response data package.
	 * @see IccException
	 * @see APDU_SEND
	 * @see APDU_RESP
	 */
    public APDU_RESP iccIsoCommand(byte slot, APDU_SEND apduSend) throws IccException{
    	byte[] sendBuf, recvBuf;
    	APDU_RESP resp = new APDU_RESP();
        byte result;


        if (apduSend == null) {
            throw new IccException(IccException.ERR_NULL_POINT, "APDU_SEND cannot be null.");
        }

        sendBuf = apduSend.serialToBuffer();
        // An empty APDU_RESP is serialized only to size the receive buffer. The device fills that
        // buffer in place.
        recvBuf = resp.serialToBuffer();

        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.IccIsoCommand(slot, sendBuf, recvBuf);
                if (result != 0) {
                    throw new IccException(result);
                }
                // The response is parsed only after a zero result. On any other result no
                // APDU_RESP is returned.
                resp.serialFromBuffer(recvBuf);
                return resp;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new IccException(IccException.CONN_ERROR);
            }
        }
    }

	/**
	 * Turn on or turn off the LED.
	 * 
	 * @param status LED state.
	 */
    public void iccLight(byte status) throws IccException{
        synchronized (mRpcClient.mLock) {
            try {
                OsPaxApi.IccLight(status);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new IccException(IccException.CONN_ERROR);
            }
        }
    }
}
