package com.pax.api;

/**
 * PortException extends from Exception in the java standard library.
 *
 */
public class PortException extends Exception {
	
	/**
	 * Exception code for handling an exception
	 */
	public int exceptionCode = CONN_ERROR;

	/**
	 * Parameters to send to the buffer is full.
	 */
	public static final byte SENDING_BUF_ISNOT_NULL = 1;
	/**
	 * Incorrect port number of CWPortOpen.
	 */
	public static final byte INVALID_CHANNEL_NUMBER = 2;
	/**
	 * The port has not been opened.
	 */
	public static final byte CHANNEL_ISNOT_OPEN = 3;
	/**
	 * Communication send the cache value is KS_ERR_COMBUFFULL for 500ms.
	 */
	public static final byte SENDING_BUFFER_ERROR = 4;
	/**
	 * AutoAdapt drive does not load successfully.
	 */
	public static final byte NO_AVAILABLE_PORTS = 5;
	/**
     * Device enumeration and configuration process is not complete(USBDEV dedicated)
     */
	public static final byte CONF_PROCESS_ERROR = 11;
	/**
     * Device has been lost power and connection with the host(USBDEV dedicated)
     */
	public static final byte DEVICE_LOST_POWER = 12;
	/**
     * Unplug and then plug in the device from the host(USBDEV dedicated)
     */
	public static final byte UNPLUG_ERROR = 13;
	/**
     * Device is off(USBDEV dedicated)
     */
	public static final byte DEVICE_IS_OFF = 14;
	/**
	 * RPC IO error & POS side Exception
	 */
	public static final byte CONN_ERROR = (byte)99;
	/**
	 * Error:parameter cannot be null.
	 */
	public static final byte ERR_NULL_POINT = (byte)98;
	/**
	 * If the device doesn't support api.
	 */
	public static final byte NO_SUPPORT_ERROR = (byte)100;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * set usb to serial devices error.
	 */
	public static final byte SERIAL_DEVICES_ERROR= (byte)-19;
	
	/**
	 * set reset usb to serial devices error.
	 */
	public static final byte RESET_USB_ERROR = (byte)-18;
	
	/**
	 * set usb to serial devices are mounted unsuccessful.
	 */
	public static final byte USB_MOUNTED_UNSUCCESSFUL = (byte)-17;
	
	/**
	 * Channel is occupied by the system.
	 */
	public static final byte CHANNEL_IS_OCCUPIED = (byte)-16;
	/**
	 * Invalid communication parameter.
	 */
	public static final byte INVALID_COMMUNICATION_PARAMETER = (byte)-2;
	/**
	 * Timeout of receiving data.
	 */
	public static final byte TIMEOUT_RECEIVING_DATA = (byte)-1;
	
	/**
	 * Constructor for PortException.
	 *
	 * @param detailMessage exception message.
	 */
	public PortException(String detailMessage) {
		// With this constructor exceptionCode keeps its default of 99.
		super(detailMessage);
		
	}

	/**
	 * Constructor for PortException.
	 *
	 * @param detailMessage Custom message.
	 * @param exceptionCode {@link #CHANNEL_IS_OCCUPIED},
	 * 		                {@link #CHANNEL_ISNOT_OPEN},
	 * 		                {@link #CHANNEL_ISNOT_OPEN ...}
	 *               exception code.
	 */
	public PortException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * Constructor for PortException.
	 *
	 * @param exceptionCode
	 * 		                {@link #CHANNEL_IS_OCCUPIED},
	 * 		                {@link #CHANNEL_ISNOT_OPEN},
	 * 		                {@link #CHANNEL_ISNOT_OPEN ...}
	 * 		                exception code.
	 */
	public PortException(int exceptionCode) {
		// The message is looked up from the code, so a code with no case below gets an empty
		// message.
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * Takes an int so that values outside the byte range, such as -255, -254 and -240, keep their
	 * own meaning. Narrowed to a byte, -255 would become 1 and read as SENDING_BUF_ISNOT_NULL.
	 */
	private static String searchMessage(int exceptionCode) {
		String message = "";
		switch (exceptionCode) {
		// The byte constants widen to int here, so TIMEOUT_RECEIVING_DATA matches -1 and not 255.
		case TIMEOUT_RECEIVING_DATA:
		// These are alternate codes for the same conditions: -255 pairs with -1, -254 with -2, and
		// -240 with -16.
		case -255:
			message = "Timeout of receiving buffer data.";
			break;
		case INVALID_COMMUNICATION_PARAMETER:
		case -254:
			message = "Invalid communication parameter. Communication parameter does not match the string rules or data outside the normal range.";
			break;
		case CHANNEL_IS_OCCUPIED:
		case -240:
			message = "Channel is occupied by the system.";
			break;
		case SERIAL_DEVICES_ERROR:
			message = "Setting baudrate, parity and stop bits of usb to serial devices error.";
			break;
		case RESET_USB_ERROR:
			message = "reset usb to serial devices error.";
			break;
		case USB_MOUNTED_UNSUCCESSFUL:
			message = "usb to serial devices are mounted unsuccessful.";
			break;
		case SENDING_BUF_ISNOT_NULL:
			message = "The sending buffer is not null.";
			break;
		case INVALID_CHANNEL_NUMBER:
			message = "Invalid channel number.";
			break;
		case CHANNEL_ISNOT_OPEN:
			message = "Channel is not open and has not connected with any physical port.";
			break;
		case SENDING_BUFFER_ERROR:
			message = "Sending buffer error(Keep full status for 500ms)";
			break;
		case NO_AVAILABLE_PORTS:
			message = "No available physical ports.";
			break;
		case CONF_PROCESS_ERROR:
			message = "Device enumeration and configuration process is not complete(USBDEV dedicated)";
			break;
		case DEVICE_LOST_POWER:
			message = "Device has been lost power and connection with the host(USBDEV dedicated)";
			break;
		case UNPLUG_ERROR:
			message = "Unplug and then plug in the device from the host(USBDEV dedicated)";
			break;
		case DEVICE_IS_OFF:
			message = "Device is off(USBDEV dedicated)";
			break;
		case ERR_NULL_POINT:
			message = "parameter cannot be null";
			break;
		case CONN_ERROR:
			message = "RPC I/O error";
			break;
		}
		// The message is empty for any code without a case, including NO_SUPPORT_ERROR.
		return message;
	}
}
