package com.pax.api;

import android.util.Log;

import java.io.IOException;

import pax.util.ApComNative;
import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Singleton over the ports. Channel 0 is served locally through ApComNative, and every other
 * channel goes through OsPaxApi. All calls hold mRpcClient.mLock.
 */
public class PortManager {

	/**The instant of PortManager**/
	private static PortManager uniqueInstance = null;
	/**The client to communicate with pos service**/
	private RpcClient mRpcClient;
	/**
	 * Tracks only whether channel 0 was opened through portOpen on this instance. ApComNative
	 * itself is never asked for its state.
	 */
	private boolean apComIsOpen = false;

	private static final String TAG = "PortManager";

	/**
	 * Constructor for PortManager.
	 *
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 */
	private PortManager() throws PortException {
		try{
			mRpcClient = RpcClient.getInstance();
		}catch(PosSideException e){
			e.printStackTrace();
			throw new PortException(PortException.CONN_ERROR);
		}
		// The instance is registered only after the client was obtained.
		RpcClient.synManagersStatus(this, true);
	}

	/**
	 * check serial port attribute.
	 *
	 * @param attr the serial port attribute
	 * @return false if attr is one of the rejected 115200 odd/even parity settings, true otherwise
	 */
	private boolean checkAttr(String attr){
		// Matching ignores case, so "115200,8,E,1" is also rejected. Every other string passes,
		// including other baud rates with parity.
		if(attr.equalsIgnoreCase("115200,7,o,1")||attr.equalsIgnoreCase("115200,7,e,1")||attr.equalsIgnoreCase("115200,7,e,2") 
				||attr.equalsIgnoreCase("115200,8,o,1")||attr.equalsIgnoreCase("115200,8,e,1")||attr.equalsIgnoreCase("115200,8,e,2")){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * get the unique instance of PortManager.
	 *
	 * @return the unique instance
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 */
	public static PortManager getInstance() throws PortException {
		if(uniqueInstance == null){
			uniqueInstance = new PortManager();
		}
		return uniqueInstance;
	}

	/**
	 * Called when an object is no longer used.
	 *
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * {@inheritDoc}
	 */
	@Override
	public void finalize() throws PortException {
		try{
			if(mRpcClient!=null){
				System.out.println("PortManager finalize()");
				RpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				mRpcClient = null;
				// Clearing the singleton lets the next getInstance build a fresh, registered
				// instance. Instance methods must not be called on this object afterwards, since
				// they lock on mRpcClient.
				uniqueInstance = null;
				super.finalize();
			}
		}catch (Throwable e){
			e.printStackTrace();
			throw new PortException(PortException.CONN_ERROR);
		}
	}
	
	/**
	 * Closes a port or Closes stack.
	 *
	 * @param channel port definitions :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#CHANNEL_IS_OCCUPIED},{@link PortException#CHANNEL_ISNOT_OPEN}
	 */
	public void portClose(byte channel) throws PortException{
		// Starts at CONN_ERROR so that an IOException thrown before the device answers reports 99.
		byte responseCode = PortException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			// Channel 0 never reaches OsPaxApi. Closing it without a prior successful portOpen
			// raises CHANNEL_ISNOT_OPEN.
			if(channel == 0) {
				if (!this.apComIsOpen) {
					throw new PortException(PortException.CHANNEL_ISNOT_OPEN);
				}
				ApComNative.close();
				this.apComIsOpen = false;
			}else {
				try{
					responseCode = OsPaxApi.PortClose(channel);
					Log.d(TAG, "portClose.responseCode="+responseCode);
					if(responseCode != 0){
						throw new PortException(responseCode);
					}
				}catch(IOException e){
					Log.e(TAG, e.getMessage());
					throw new PortException(responseCode);
				}
			}
		}
	}
	
	/**
	 * Opens a port.
	 *
	 * @param channel port definitions :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @param attr port opening rules:The default parameter setting method:("115200,8,n,1").
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#INVALID_COMMUNICATION_PARAMETER},{@link PortException#INVALID_CHANNEL_NUMBER},{@link PortException#TIMEOUT_RECEIVING_DATA}
	 */
	public void portOpen(byte channel,String attr) throws PortException{
		byte responseCode = PortException.CONN_ERROR;
		if(attr == null || attr == ""){
			throw new PortException(PortException.ERR_NULL_POINT,"attr cannot be null or an empty string");
		}
		// Passed to the native side NUL-terminated. getBytes uses the platform default charset.
		byte[] str = (attr + '\0').getBytes();
		synchronized (mRpcClient.mLock) {
			if (channel == 0) {
				// Expects exactly four fields: baud, data bits, parity letter and stop bits. For
				// example, "115200,8,n,1" becomes open(115200, 8, 'n', 1). Only the first
				// character of the parity field is used.
				String[] strings = attr.split(",");
				if (strings.length != 4 || !checkAttr(attr)) {
					throw new PortException(PortException.INVALID_COMMUNICATION_PARAMETER);
				}
				try {
					ApComNative.open(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), (byte) strings[2].charAt(0), Integer.parseInt(strings[3]));
					// Set only after open returns without a NumberFormatException.
					apComIsOpen = true;
				} catch (NumberFormatException e) {
					Log.d(TAG, "open serial port failed, NumberFormatException");
					throw new PortException(PortException.INVALID_COMMUNICATION_PARAMETER);
				}
			} else {
				// Apart from channel 0, only channels 3 and 11 can be opened.
				if (channel != 3 && channel != 11)
					throw new PortException(PortException.INVALID_CHANNEL_NUMBER);
				try {
					responseCode = OsPaxApi.PortOpen(channel, str);
					Log.d(TAG, "portOpen.responseCode=" + responseCode);
					if (responseCode != 0) {
						throw new PortException(responseCode);
					}
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PortException(responseCode);
				}
			}
		}
	}
	
	/**
	 * Gets data from receiving buffer port.
	 *
	 * @param channel Port definition :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @param in_len the number of data received
	 * @return the buffer of data peeped.
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#ERR_NULL_POINT}if method returned other error than positive integers
	 */
	public byte[] portPeep(byte channel,short in_len) throws PortException{
		int peek_num = PortException.CONN_ERROR;
		// Channel 0 has no peek operation and is rejected.
		if(channel == 0)
			throw new PortException(PortException.INVALID_CHANNEL_NUMBER);
		if(in_len <=0){
			throw new PortException(PortException.ERR_NULL_POINT,"want_len must be greater than 0 ");
		}
		// in_len is a short, so at most 32767 bytes can be peeked at once.
		byte[] peep_out = new byte[in_len];
		synchronized (mRpcClient.mLock) {
			try {
				peek_num = OsPaxApi.PortPeep(channel, peep_out, in_len);
				if (peek_num < 0) {
					if (peek_num == -2) {
						throw new PortException(peek_num, "Channel number wrong.");
					} else if (peek_num == -3) {
						throw new PortException(peek_num, "Unopened channel.");
					} else if (peek_num == -240) {
						throw new PortException(peek_num, "Modem is running.");
					} else {
						throw new PortException(peek_num);
					}
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PortException(PortException.CONN_ERROR);
			}
			// A result of 0 yields an empty array.
			byte[] out = new byte[peek_num];
			System.arraycopy(peep_out, 0, out, 0, peek_num);
			return out;
		}
	}
	
	/**
	 * Receives data from serial port receive buffer.
	 *
	 * @param channel Port definition :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @param usRcvLen Require receving how many bytes data
	 * @param usTimeoutMs Receive timeout(in milliseconds)
	 * @return the received data buffer.
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#ERR_NULL_POINT} if param irregular.
	 */
	public byte[] portRecvs(byte channel, int usRcvLen, int usTimeoutMs) throws PortException{
		if(usRcvLen <=0){
			throw new PortException(PortException.ERR_NULL_POINT,"usRcvLen must be greater than 0 ");
		}
		// For channel 0 this is scratch space for each read; the bytes are gathered into rcv.
		byte[] out = new byte[usRcvLen];
		int actualRcvLen = 0;
		long start;
		synchronized (mRpcClient.mLock) {
			if(channel == 0){
				start = System.currentTimeMillis();
				byte[] rcv = new byte[usRcvLen];
				int rcvCount = 0;
				long end;
				do{
					// Each read asks only for the bytes still missing. The deadline is checked
					// only after the read returns.
					actualRcvLen = ApComNative.recv(out, usRcvLen, usTimeoutMs);
					Log.d(TAG, "actualRcvLen :" + actualRcvLen);
					end = System.currentTimeMillis();
					// A timeout is raised only while nothing has arrived. Once some bytes have
					// come in, running out of time just ends the loop.
					if ((actualRcvLen == 0 || end-start>usTimeoutMs) && rcvCount == 0 && actualRcvLen <= 0){
						throw new PortException(PortException.TIMEOUT_RECEIVING_DATA);
					}else if(actualRcvLen == -19){
						throw new PortException(PortException.CHANNEL_ISNOT_OPEN);
					}else if(actualRcvLen < 0){
						throw new PortException(actualRcvLen);
					}else if(actualRcvLen > 0){
						System.arraycopy(out, 0, rcv, rcvCount, actualRcvLen);
						rcvCount += actualRcvLen;
						// usRcvLen now counts the bytes still missing; for example, asking for 10
						// and reading 6 leaves 4.
						usRcvLen -= actualRcvLen;
					}
				}while((end-start<=usTimeoutMs) && (usRcvLen > 0));

				// Only the bytes received before the deadline are returned.
				return java.util.Arrays.copyOf(rcv, rcvCount);
			} else {
				try {
					actualRcvLen = OsPaxApi.PortRecvs(channel, out, usRcvLen, usTimeoutMs);
					Log.d(TAG, "actualRcvLen :" + actualRcvLen);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PortException(PortException.CONN_ERROR);
				}
				if (actualRcvLen < 0) {
					// Passed as an int so that codes below -128 keep their own message.
					throw new PortException(actualRcvLen);
				}
				byte[] rcv = new byte[actualRcvLen];
				System.arraycopy(out, 0, rcv, 0, actualRcvLen);
				return rcv;
			}
		}
	}
	
	/**
	 * Clears the serial port cache data.
	 *
	 * @param channel Port definition :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#CHANNEL_ISNOT_OPEN} if method returned other error than 0.
	 */
	public void portReset(byte channel) throws PortException{
		byte responseCode = PortException.CONN_ERROR;
		synchronized (mRpcClient.mLock) {
			if(channel == 0){
				if (!apComIsOpen) {
					throw new PortException(PortException.CHANNEL_ISNOT_OPEN);
				}
				ApComNative.clear_buffer();
			}else{
				try{
					responseCode = OsPaxApi.PortReset(channel);
					if(responseCode != 0)
						throw new PortException(responseCode);
				}catch(IOException e){
					Log.e(TAG, e.getMessage());
					throw new PortException(responseCode);
				}
			}
		}
	}

	/**
	 * Send data to serial port.
	 *
	 * @param channel Port definition :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @param str transmission data
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#ERR_NULL_POINT},{@link PortException#CHANNEL_ISNOT_OPEN},{@link PortException#TIMEOUT_RECEIVING_DATA}
	 */
	public void portSends(byte channel,byte[] str) throws PortException{
		byte responseCode = PortException.CONN_ERROR;
		if(str == null ){
			throw new PortException(PortException.ERR_NULL_POINT,"str cannot be null.");
		}
		synchronized (mRpcClient.mLock) {
			if (channel == 0) {
				// Only -19 raises an exception; any other return value from send is treated as
				// success.
				if (ApComNative.send(str) == -19) {
					throw new PortException(PortException.CHANNEL_ISNOT_OPEN);
				}
			} else {
				try {
					responseCode = OsPaxApi.PortSends(channel, str, str.length);
					if (responseCode != 0)
						throw new PortException(responseCode);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PortException(responseCode);
				}
			}
		}
	}
	
	/**
	 *  Queries the status of the data transmit cache, indicating if the operation is complete.
	 *
	 * @param channel Port definition :{@link PortExtend#PORT_ASYNC1}/{@link PortExtend#PORT_ASYNC2}/{@link PortExtend#PORT_PED}/{@link PortExtend#PORT_MODEM}/{@link PortExtend#PORT_USB}/{@link PortExtend#PORT_USBDEV}
	 * @return 0:The cache is cleared;
	 *		   1:No Clear
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 * @throws PortException {@link PortException#INVALID_CHANNEL_NUMBER}.
	 */
	public byte portTxPoolCheck(byte channel) throws PortException{
		byte responseCode = PortException.CONN_ERROR;
		if(channel == 0)
			throw new PortException(PortException.INVALID_CHANNEL_NUMBER);
		
		synchronized (mRpcClient.mLock) {
			try{
				responseCode = OsPaxApi.PortTxPoolCheck(channel);
				// 0 and 1 are the two cache states; any other value is a device error.
				if(responseCode ==1 || responseCode == 0 ){
					return responseCode;
				}else{
					throw new PortException(responseCode);
				}
			}catch(IOException e){
				Log.e(TAG, e.getMessage());
				throw new PortException(responseCode);
			}
		}
	}

	/**
	 * Close USB area, exposing serial communication function.
	 *
	 * @param isOpen if usb function is open or close
	 * @throws PortException {@link PortException#CONN_ERROR} Rpc/Service connection error.
	 */
	public void portUsbSwitch(boolean isOpen) throws PortException{
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.kbhit();
				OsPaxApi.usbSwitch((byte)(isOpen?1:0));
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				String exceptionMessage = e.getMessage();
				// A message containing "NoSupport" maps to NO_SUPPORT_ERROR. Anything else, including
				// a null message, maps to CONN_ERROR.
				if(exceptionMessage!=null && exceptionMessage.indexOf("NoSupport")>=0)
					throw new PortException(PortException.NO_SUPPORT_ERROR);
				else
					throw new PortException(PortException.CONN_ERROR);
			}
		}
	}

}
