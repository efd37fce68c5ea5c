package com.pax.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Keyboard operation manager calss.
 * <p>
 * 
 * <H3> Keyboard code</H3>
 * <table border="1">
 * 	<tr><th>    </th><th>ENTER</th><th>CANCEL</th><th>FN</th><th>num</th><th>CLEAR</th><th>ALPHA</th></tr>
 * 	<tr><td>int</td><td>  13 </td><td>  27   </td><td> 21 </td><td> 35</td><td>  8  </td><td>  7  </td></tr>
 * 	<tr><td>hex</td><td>0x0D </td><td>0x1B   </td><td>0x15</td><td>0x23</td><td>0x08 </td><td>0x07  </td></tr>
 * 	<tr><td>chr</td><td>\r   </td><td>'\33'  </td><td>    </td><td> #</td><td>'\b'  </td><td>'\a'  </td></tr>
 * </table>
 */
public class KeyboardManager {

	private static final String TAG = "KeyboardManager";
    private static KeyboardManager uniqueInstance = null;
    private RpcClient mRpcClient;

	/**
	 * Char 0
	 */
	public static final int KEY0 = 0x30;
	/**
	 * Char 1
	 */
	public static final int KEY1 = 0x31;
	/**
	 * Char 2
	 */
	public static final int KEY2 = 0x32;
	/**
	 * Char 3
	 */
	public static final int KEY3 = 0x33;
	/**
	 * Char 4
	 */
	public static final int KEY4 = 0x34;
	/**
	 * Char 5
	 */
	public static final int KEY5 = 0x35;
	/**
	 * Char 6
	 */
	public static final int KEY6 = 0x36;
	/**
	 * Char 7
	 */
	public static final int KEY7 = 0x37;
	/**
	 * Char 8
	 */
	public static final int KEY8 = 0x38;
	/**
	 * Char 9
	 */
	public static final int KEY9 = 0x39;
	/**
	 * FN key.
	 */
	public static final int KEYFN = 0x15;
	/**
	 * Number sign key.
	 */
	public static final int KEYNUM = 0x23;
	/**
	 * CLEAR key.
	 */
	public static final int KEYCLEAR = 0x08;
	/**
	 * ALPHA key.
	 */
	public static final int KEYALPHA = 0x07;
	/**
	 * ENTER key.
	 */
	public static final int KEYENTER = 0x0D;
	/**
	 * CANCEL key.
	 */
	public static final int KEYCANCEL = 0x1B;

	/**
	 * KeyboardManager instance.
	 */
	private KeyboardManager() throws KeyboardException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            // A PosSideException maps to CONN_ERROR. The manager is registered only after a client
            // is obtained.
            throw new KeyboardException(KeyboardException.CONN_ERROR);
        }
        // notify rpc client.
        RpcClient.synManagersStatus(this, true);
    }

	/**
	 * Get keyboard manager instance.
	 * 
	 * @throws KeyboardException Throw exception if connection with device has a problem.
	 */
    public static KeyboardManager getInstance() throws KeyboardException {

        // If the constructor throws, uniqueInstance stays null and the next call tries again.
        if (uniqueInstance == null) {
            uniqueInstance = new KeyboardManager();
        }
        return uniqueInstance;
    }
    
	/**
	 * finalize instance.
	 * 
	 * @throws KeyboardException Finalize failed.
	 */
    @Override
	public void finalize() throws KeyboardException {
 
	    try {
	        if (mRpcClient != null) {
	            System.out.println("KeyboardManager finalize()");
	            // notify rpc client.
	            RpcClient.synManagersStatus(this, false);
	            mRpcClient.finalize();
	            mRpcClient = null;
	            uniqueInstance = null;
	            super.finalize(); 
	        }
	    } catch (Throwable e) {
	        e.printStackTrace();
	        throw new KeyboardException(KeyboardException.CONN_ERROR);
	    }
	}

	/**
	 * Get a key from the keyboard.
	 * 
	 * <p>Note: If no key is pressed, this interface will be blocked, user in order to not to affect the process should call first kbhit judgment.
	 * 
	 * @return Value pressed at the keyboard.
	 * @see KeyboardException
	 */
	public char getkey() throws KeyboardException {
		int key;

		synchronized (mRpcClient.mLock) {
			try {
				// Polls every 200 ms while the device answers 0xff and holds mRpcClient.mLock
				// throughout. Other calls on that lock wait until a key arrives. SystemClock.sleep
				// ignores interrupts, so interrupting the thread does not end the wait.
				while(true) {
					key = OsPaxApi.getkey();
					//means invalidate keyboard value.
					if (key == 0xff) {
						SystemClock.sleep(200);
					} else {
						break;
					}
				}
				
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				if (e.getMessage()!= null && e.getMessage().indexOf("NoSupport") >= 0) {
					throw new KeyboardException(KeyboardException.NO_SUPPORT_ERROR);
				} else {
					throw new KeyboardException(KeyboardException.CONN_ERROR);
				}
			}
		}

		// Any value other than 0xff is returned as a char, e.g. 13 is KEYENTER.
		return (char)key;
	}

	/**
	 * Clear the knocked keys in cache region.
	 * 
	 * @see KeyboardException
	 */
	public void kbflush() throws KeyboardException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.kbflush();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				if (e.getMessage()!= null && e.getMessage().indexOf("NoSupport") >= 0) {
					throw new KeyboardException(KeyboardException.NO_SUPPORT_ERROR);
				} else {
					throw new KeyboardException(KeyboardException.CONN_ERROR);
				}
			}
		}
	}

	/**
	 * Judge whether there is numerical keys in cache region.
	 * 
	 * @return true if the device reports a key in the cache.
	 * @see KeyboardException
	 */
	public boolean kbhit() throws KeyboardException {
		boolean hit;
		char key;

		synchronized (mRpcClient.mLock) {
			try {
				key = OsPaxApi.kbhit();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				if (e.getMessage()!= null && e.getMessage().indexOf("NoSupport") >= 0) {
					throw new KeyboardException(KeyboardException.NO_SUPPORT_ERROR);
				} else {
					throw new KeyboardException(KeyboardException.CONN_ERROR);
				}
			}
		}

		// Only the low 8 bits count. Zero there means a key is waiting, and anything else means
		// none, so 0x0100 also counts as a hit.
		if ((byte)key == 0) {
			hit = true;
		} else {
			hit = false;
		}

		return hit;
	}

	/**
	 * Control the keyboard key sound.
	 * 
	 * @param data Keyboard sound setting.
	 * @see KeyboardException
	 */
	public void kbmute(byte data) throws KeyboardException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.kbmute(data);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				if (e.getMessage()!= null && e.getMessage().indexOf("NoSupport") >= 0) {
					throw new KeyboardException(KeyboardException.NO_SUPPORT_ERROR);
				} else {
					throw new KeyboardException(KeyboardException.CONN_ERROR);
				}
			}
		}
	}
}
