package com.pax.api;

import android.util.Log;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;
import com.pax.api.model.PICC_PARA;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Singleton over the contactless reader calls in OsPaxApi. Every device call holds
 * mRpcClient.mLock. Every failure surfaces as a PiccException that carries the device return code,
 * or 99 when the call itself failed.
 */
public class PiccManager {

	/**The instant of PiccManager**/
	private static PiccManager uniqueInstance = null;
	/**The client to communicate with pos service**/
	private RpcClient mRpcClient;
	private static final String TAG = "PiccManager";

	/**
	 * Constructor for PiccManager.
	 *
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 */
	private PiccManager() throws PiccException {
		try{
			mRpcClient = RpcClient.getInstance();
		}catch(PosSideException e){
			e.printStackTrace();
			// 99 is the connection-error code this class uses whenever no device result is
			// available.
			throw new PiccException(PiccException.CONN_ERROR);
		}
		// The instance is registered with RpcClient only after the client was obtained, so a
		// failed construction leaves nothing registered.
		RpcClient.synManagersStatus(this, true);
	}

	/**
	 * get the unique instance of PiccManager.
	 *
	 * @return the unique instance
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 */
	public static PiccManager getInstance() throws PiccException {
		if(uniqueInstance == null) {
			// Later calls reuse this instance until finalize clears it.
			uniqueInstance = new PiccManager();
		}
		return uniqueInstance;
	}

	/**
	 * Called when an object is no longer used.
	 *
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * {@inheritDoc}
	 */
	@Override
	public void finalize() throws PiccException {
		try{
			// A second call does nothing, because the first call sets mRpcClient to null.
			if(mRpcClient!=null){
				System.out.println("PiccManager finalize()");
				// Deregisters before the client is finalized, which reverses the constructor's
				// order.
				RpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				mRpcClient = null;
				// Clearing the singleton lets the next getInstance build a fresh, registered
				// instance. Instance methods must not be called on this object afterwards, since
				// they all lock on mRpcClient.
				uniqueInstance = null;
				super.finalize();
			}
		}catch (Throwable e){
			e.printStackTrace();
			throw new PiccException(PiccException.CONN_ERROR);
		}
	}

	/**
	 * Checks whether some mifare card block password is correct.
	 *
	 * @param type Type of password: 0, password A; Non 0, password B
	 * @param sec Block number of block will be check
	 * @param pwd Password, length 6 bytes
	 * @param snr Card serial number, length of 4 bytes
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public void m1Authority(byte type,byte sec,byte[] pwd, byte[] snr) throws PiccException{
		// Starts at 99 so that an IOException thrown before the device answers reports the
		// connection-error code.
		byte responseCode = PiccException.CONN_ERROR;
		// Holding the client lock keeps calls made through the same client from interleaving on
		// the device.
		synchronized (mRpcClient.mLock) {
			try {
				responseCode = OsPaxApi.M1Authority(type, sec, pwd, snr);
				if (responseCode != 0)
					throw new PiccException(responseCode);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(responseCode);
			}
		}
	}

	/**
	 * Operates the purse of mifare card.
	 *
	 * @param type Operation type: PiccExtend.MIFARER, Read (16 bytes are read each time); PiccExtend.MIFAREW, Write (16 bytes are written each time); PiccExtend.MIFAREI, Increment (Blocks that can be manipulated increase); PiccExtend.MIFARED, Decrements (block can be manipulated decreases).
	 * @param block block number
	 * @param value value which does not include response code
	 * @param updateBlkNo block the result is written to
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public void m1Operate(byte type, byte block, byte[] value,byte updateBlkNo) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.M1Operate(type, block, value, updateBlkNo);
				if (rscode != 0)
					throw new PiccException(rscode);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Reads a block of data from Mifare card.
	 *
	 * @param block block address
	 * @return Block value. 16 bytes
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public byte[] m1ReadBlock(byte block) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		// The device writes one 16-byte block into this buffer.
		byte[] out = new byte[16];
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.M1ReadBlock(block, out);
				if (rscode != 0)
					throw new PiccException(rscode);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
		return out;
	}

	/**
	 * Write block data to Mifare card.
	 *
	 * @param block Block address
	 * @param in input values to write. 16 bytes.
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public void m1WriteBlock(byte block,byte[] in) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.M1WriteBlock(block, in);
				if (rscode != 0) {
					throw new PiccException(rscode);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Closes card reader.
	 *
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 */
	public void piccClose() throws PiccException{
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.PiccClose();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(PiccException.CONN_ERROR);
			}
		}
	}

	/**
	 * Communicates with the cardwitch ISO 7816-3 APDU format command.
	 *
	 * @param sendApduBuffer protocol APDU data sent
	 * @param maxRcvLength the maximum length of recvApduBuffer
	 * @return the data for APDU Receive.
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public byte[] piccCmdExchange(byte[] sendApduBuffer, int maxRcvLength) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;

		// One-element array used as an in/out parameter: on entry it holds the buffer capacity,
		// and on return it holds the number of bytes the card sent. A negative maxRcvLength fails
		// at the allocation below with NegativeArraySizeException.
		int[] rcvLen = {maxRcvLength};
		byte[] recvApduBuffer = new byte[rcvLen[0]];

		synchronized (mRpcClient.mLock) {
			try {
				// A null sendApduBuffer throws NullPointerException here, before the device is
				// called.
				rscode = OsPaxApi.PiccCmdExchange(sendApduBuffer.length, sendApduBuffer, rcvLen, recvApduBuffer);
				if (rscode != 0) {
					if (rscode == PiccException.PARAMETER_ERROR)
						throw new PiccException(rscode, "Parameter error.");
					else if (rscode == PiccException.MODULE_NOT_OPENED)
						throw new PiccException(rscode, "Module not opened.");
					else if (rscode == PiccException.CARD_NOT_ACTIVATED)
						throw new PiccException(rscode, "Card is not activated.");
					else if (rscode == PiccException.TRANSMISSION_ERROR)
						throw new PiccException(rscode, "Transmission error.");
					else if (rscode == PiccException.PROTOCOL_ERROR)
						throw new PiccException(rscode, "Protocol error.");
					else if (rscode == PiccException.TIMEOUT)
						throw new PiccException(rscode, "Command timeout.");
					else
					throw new PiccException(rscode,"Unknown error.");
				}
				// Trims the result to the reported length; for example, a capacity of 256 with a
				// 2-byte reply yields a 2-byte array.
				int len = rcvLen[0];
				byte[] out = new byte[len];
				System.arraycopy(recvApduBuffer,0,out,0,len);
				return out;
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Searches IC/RF/Felica card (single card mode)
	 *
	 * @param type card search model:COMBMODE/TYPEAB_ONLY/TYPEA_ONLY/TYPEB_ONLY/FELICA_ONLY
	 * @return PiccCardInfo object, or null if the detection returned 3
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other error than 0 or 3
	 */
	public PiccCardInfo piccDetect(byte type) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		byte[] modeOut = new byte[1];
		byte[] cardLen = new byte[1];
		// Sized 32, so the length prefix plus the UID must fit in 32 bytes.
		byte[] cardUid = new byte[32];//1byte(length of uid)+uid
		byte[] extraInfo = new byte[100*3];
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.PiccDetect(type,modeOut,cardUid,cardLen,extraInfo);
				if (rscode == 0){
					// cardUid[0] holds the UID length and the UID bytes follow it; for example,
					// {4, u0, u1, u2, u3, ...} gives a 4-byte uid.
					byte[] uid = new byte[cardUid[0]];
					System.arraycopy(cardUid,1,uid,0,uid.length);
					return new PiccCardInfo(modeOut,uid,cardLen,extraInfo);
				}
				else if (rscode == 3){
					return null;
				}
				else
					throw new PiccException(rscode);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Initializes Felica card parameter
	 *
	 * @param sysCode Felica card system code, refer to Felica protocol specification
	 * @param reqCode Command parameters, refer to Felica protocol specification
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public void piccInitFelica(byte sysCode,byte reqCode) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.PiccInitFelica(sysCode,reqCode);
				if (rscode != 0)
					throw new PiccException(rscode);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Operates IC card by ISO 7816-4 standard commands
	 *
	 * @param cardType card type:0x01:Typea Card; 0x02:Typeb Card; 0x03:ID card
	 * @param send APDU_SEND object to send
	 * @return APDU_RESPONSE object received
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public APDU_RESP piccIsoCommand(byte cardType, APDU_SEND send) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		APDU_RESP response = new APDU_RESP();
		byte[] outBuffer;
		byte[] inBuffer;
		if(send != null){
			outBuffer = send.serialToBuffer();
		}else{
			// Rejected before the lock is taken. 98 matches the null-parameter code used by
			// PortException.
			throw new PiccException(PiccException.ERR_NULL_POINT,"APDU_SEND cannot be null.");
		}
		// Serializing an empty response gives the device an output buffer in the layout
		// serialFromBuffer expects.
		inBuffer = response.serialToBuffer();

		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.PiccIsoCommand(cardType, outBuffer, inBuffer);
				// The buffer is decoded before the result is checked, but the response is returned
				// only when the result is 0.
				response.serialFromBuffer(inBuffer);
				if (rscode != 0)
					throw new PiccException(rscode);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
		return response;
	}

	/**
	 * Sets the sensing indication light of card reader.
	 *
	 * @param mode indication light id:1~4
	 * @param state status:LIGHT_ON/LIGHT_OFF/LIGHT_FLASH
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 */
	public void piccLight(byte mode,byte state) throws PiccException{
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.PiccLight(mode,state);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(PiccException.CONN_ERROR);
			}
		}
	}

	/**
	 * Opens card reader.
	 *
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public void piccOpen() throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.PiccOpen();
				if (rscode != 0){
					throw new PiccException(rscode);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Moves the card off the sensing area.
	 * Under ALONE, KEEP mode, Memory card is still in the sensing area.
	 *
	 * @param removeType triger type: REMOVE_ALONE/REMOVE_KEEP/REMOVE_TIME
	 * @param timeOut timeout type: * timeOut >= 10 timeout value(Unit:10ms) 0<timeOut<10 timeout value(in 10ms) 0 unlimited timeout
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned 1~6 or 0x15
	 */
	public void piccRemove(byte removeType,byte timeOut) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.PiccRemove(removeType,timeOut);
				// Only the listed codes raise an exception; any other result, including 0, returns
				// normally.
				if(rscode == PiccException.PARAMETER_ERROR){
					throw new PiccException(rscode,"Parameter error.");
				}else if(rscode == PiccException.MODULE_NOT_OPENED){
					throw new PiccException(rscode,"Module is not opened.");
				}else if(rscode == PiccException.CARD_NOT_ACTIVATED){
					throw new PiccException(rscode,"Card is not activated.");
				}else if(rscode == PiccException.TRANSMISSION_ERROR){
					throw new PiccException(rscode,"Transmission error.");
				}else if(rscode == PiccException.PROTOCOL_ERROR){
					throw new PiccException(rscode,"Protocol error.");
				}else if(rscode == PiccException.CARD_IN_AREA){
					throw new PiccException(rscode,"Card is still in inductive area");
				}else if(rscode == PiccException.TIMEOUT){
					throw new PiccException(rscode);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
		}
	}

	/**
	 * Config and query card reader param.
	 *
	 * @param queryOrParaSet card reader query type: QUERY_SUPPORT/QUERY_DEVICE/ SETPARA_DEVICE/QUERY_DEVICE_STATUS
	 * @param picc_para the para to be setted if queryOrParaSet is SETPARA_DEVICE or QUERY_SUPPORT
	 * @return PICC_PARA Object
	 * @throws PiccException {@link PiccException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PiccException if method returned other result than 0
	 */
	public PICC_PARA piccSetup(byte queryOrParaSet,PICC_PARA picc_para) throws PiccException{
		byte rscode = PiccException.CONN_ERROR;
		// For modes 119 and 87 the caller must supply the parameters. For any other mode an empty
		// PICC_PARA is created to receive the reader's answer.
		if((queryOrParaSet == 119 || queryOrParaSet == 87)&& picc_para == null){
			throw new PiccException(PiccException.ERR_NULL_POINT,"PICC_PARA cannot be null.");
		}else if(picc_para == null)
			picc_para = new PICC_PARA();
		// The same buffer carries the parameters in and the reader's values out.
		byte[] paraOutOrIn = picc_para.serialToBuffer();

		synchronized (mRpcClient.mLock) {
			try {
				rscode = OsPaxApi.PiccSetup(queryOrParaSet,paraOutOrIn);
				if (rscode != 0) {
					throw new PiccException(rscode);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PiccException(rscode);
			}
			// The caller's object is updated in place and returned, so the argument and the result
			// are the same object.
			picc_para.serialFromBuffer(paraOutOrIn);
			return picc_para;
		}
	}

}
