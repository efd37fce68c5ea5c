/*
 * Wraps a PIN entry device's key storage and cryptographic commands behind a lazily created
 * singleton. The constructor obtains the shared RpcClient and registers this manager with it. Each
 * device call then runs inside a block synchronized on that client's mLock, so calls from
 * different threads reach OsPaxApi one at a time. A method allocates fixed-size output buffers,
 * hands them to the OsPaxApi call and, in most cases, turns a nonzero status into a PedException
 * with that code; an IOException becomes CONN_ERROR. The PIN methods attach partial output to the
 * exception and rethrow it through sneakyThrow, and finalize unregisters the manager and clears
 * the singleton.
 */
package com.pax.api;

import android.util.Log;

import com.pax.api.model.RSA_PINKEY;
import com.pax.api.model.ST_KCV_INFO;
import com.pax.api.model.ST_KEY_INFO;
import com.pax.api.model.ST_RSA_KEY;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

public class PedManager {

	/**
	 * Key type codes passed as the type argument of key calls; pedDelTmk uses PED_TMK directly,
	 * while pedDelTwk takes the type from its caller.
	 */
	public static final byte PED_DUKPT = (byte) 6;
	public static final byte PED_TAK = (byte) 4;
	public static final byte PED_TDK = (byte) 5;
	public static final int PED_TIK = 7;
	public static final byte PED_TLK = (byte) 1;
	public static final byte PED_TMK = (byte) 2;
	public static final byte PED_TPK = (byte) 3;
	public static final byte DECRYPT = (byte) 0;
	public static final byte ENCRYPT = (byte) 1;
	private static final String TAG = "PedManager";
	/**
	 * Set back to null by finalize, so the next getInstance builds a new manager and registers it
	 * again.
	 */
	private static PedManager uniqueInstance = null;
	/**
	 * Shared client whose mLock serializes every device call in this class; finalize sets it to
	 * null.
	 */
	private RpcClient mRpcClient;

	/**
	 * Registration through synManagersStatus happens only after a client was obtained; if
	 * getInstance fails, construction stops with CONN_ERROR and nothing is registered.
	 */
	private PedManager() throws PedException {
		try {
			mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			throw new PedException(PedException.CONN_ERROR);
		}
		RpcClient.synManagersStatus(this, true);
	}

	/**
	 * A constructor that throws leaves uniqueInstance null, so a later call tries again instead of
	 * returning a half-built manager.
	 */
	public static PedManager getInstance() throws PedException {
		if (uniqueInstance == null) {
			uniqueInstance = new PedManager();
		}
		return uniqueInstance;
	}

	/**
	 * Sends a raw command buffer; cmdOut must already be sized by the caller because the device
	 * writes into it in place.
	 */
	private void pedCmd(byte[] cmdIn, byte[] cmdOut) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.PedCmd(cmdIn, cmdOut);
				if (ret != 0) {
					throw new PedException(ret);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * Returns the whole 2048-byte buffer no matter how many bytes the device wrote. key_in must be
	 * non-null because its length is read, and that length is cast to short, so lengths above
	 * 32767 wrap.
	 */
	public byte[] PedGetPanBlock(byte mode, byte[] pan_in, byte[] key_in,
			byte keyIdx) throws PedException {
		byte[] panBlock = new byte[2048];
		synchronized (mRpcClient.mLock) {
			try {
				int result = OsPaxApi.PedGetPanBlock(mode, pan_in, key_in,
						((short) key_in.length), panBlock, keyIdx);
				if (result != 0) {
					throw new PedException(result);
				}
				return panBlock;
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * The null check on mRpcClient makes a second call a no-op. Steps run in order: unregister,
	 * finalize the client, drop both references, then Object.finalize; any Throwable on the way is
	 * reported as CONN_ERROR.
	 */
	@Override
	public void finalize() throws PedException {
		try {
			if (mRpcClient != null) {
				System.out.println("PedManager finalize()");
				RpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				mRpcClient = null;
				uniqueInstance = null;
				super.finalize();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			throw new PedException(PedException.CONN_ERROR);
		}
	}

	/**
	 * Output has the same length as the input, for example 16 bytes in gives a 16-byte array back;
	 * the null check runs before the lock is taken.
	 */
	public byte[] pedCalcDES(byte mode, byte[] dataIn, byte keyIndex)
			throws PedException {
		if (dataIn == null)
			throw new PedException(PedException.ERR_NULL_POINT, "DataIn cannot be null.");

		int n = dataIn.length;
		byte[] dataOut = new byte[n];

		synchronized (mRpcClient.mLock) {
			try {
				int result = OsPaxApi.PedCalcDES(mode, dataIn, n, dataOut,
						keyIndex);
				if (result != 0)
					throw new PedException(result);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}

		return dataOut;
	}

	/**
	 * Same device call as pedDelTwk(PED_TMK, keyIdx).
	 */
	public void pedDelTmk(byte keyIdx) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.PedEraseKey(PED_TMK, keyIdx);
				if (ret != 0) {
					throw new PedException(ret);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	public void pedDelTwk(byte keyType, byte keyIdx) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.PedEraseKey(keyType, keyIdx);
				if (ret != 0) {
					throw new PedException(ret);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * Output data is sized to the input and the KSN to 10 bytes. The length is passed as a short,
	 * so inputs over 32767 bytes wrap to a negative length.
	 */
	public DukptDesOutput pedDukptDes(byte ucType, byte ucKey, byte[] pucKsn,
			byte[] pucDataIn, byte option) throws PedException {
		int result;

		if (pucDataIn == null) {
			throw new PedException(PedException.ERR_NULL_POINT, "DataIn cannot be null.");
		}

		short len = (short) pucDataIn.length;
		DukptDesOutput output = new DukptDesOutput(this, pucDataIn.length);
		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedDukptDes(ucType, ucKey, pucKsn, len,
						pucDataIn, output.dataOut, output.ksnOut, option);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}

		return output;
	}

	public void pedDukptIncreaseKsn(byte ucKey) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int r = OsPaxApi.PedDukptIncreaseKsn(ucKey);
				if (r != 0) {
					throw new PedException(r);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	public void pedErase() throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int r = OsPaxApi.PedErase();
				if (r != 0) {
					throw new PedException(r);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * The device fills a 10-byte KSN buffer, which is returned as is.
	 */
	public byte[] pedGetDukptKSN(byte keyIndex) throws PedException {
		int result = 0;
		byte[] ksn = new byte[10];
		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedGetDukptKSN(keyIndex, ksn);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}

		return ksn;
	}

	/**
	 * Serializes the KCV info into a buffer that the device updates in place. Four bytes starting
	 * at offset 4 are then copied out as the KCV. The buffer is read back into pstKcvInfo, so the
	 * caller's object also reflects what the device wrote.
	 */
	public byte[] pedGetKcv(byte ucType, byte ucGroupIdx,
			ST_KCV_INFO pstKcvInfo) throws PedException {
		int result = 0;
		byte[] kcv = null;

		if (pstKcvInfo == null)
			throw new PedException(PedException.ERR_NULL_POINT, "KcvInfo cannot be null.");

		byte[] temp = pstKcvInfo.serialToBuffer();
		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedGetKcv(ucType, ucGroupIdx, temp);
				if (result != 0) {
					throw new PedException(result);
				}

				if (temp != null) {
					kcv = new byte[4];
					System.arraycopy(temp, 4, kcv, 0, 4);
					pstKcvInfo.serialFromBuffer(temp);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
		return kcv;
	}

	/**
	 * The MAC buffer is fixed at 8 bytes; the input length is passed unchanged as an int.
	 */
	public byte[] pedGetMac(byte ucFlag, byte[] pucDataIn, byte ucKeyIdx)
			throws PedException {
		int result;

		if (pucDataIn == null) {
			throw new PedException(PedException.ERR_NULL_POINT, "DataIn cannot be null.");
		}
		byte[] mac = new byte[8];

		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedGetMac(ucFlag, pucDataIn,
						pucDataIn.length, mac, ucKeyIdx);
				if (result != 0) {
					throw new PedException(result);
				}

			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
		return mac;
	}

	/**
	 * MacDukptOutput supplies preallocated 8-byte MAC and 10-byte KSN buffers that the device
	 * fills.
	 */
	public MacDukptOutput pedGetMacDukpt(byte ucKey, byte[] pucDataIn,
			byte ucMode) throws PedException {
		int result;

		if (pucDataIn == null) {
			throw new PedException(PedException.ERR_NULL_POINT, "DataIn cannot be null.");
		}

		short len = (short) pucDataIn.length;
		MacDukptOutput output = new MacDukptOutput(this);
		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedGetMacDukpt(ucKey, pucDataIn, len,
						output.macOut, output.ksnOut, ucMode);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
		return output;
	}

	/**
	 * No throws clause: a PedException leaves this method unchecked through sneakyThrow. The
	 * expected-length string is sent NUL-terminated in the platform charset, so "4" goes out as
	 * the bytes '4', 0.
	 */
	public byte[] pedGetPinBlock(byte ucKeyIdx, String expPinLenIn,
			byte[] pucDataIn, byte ucMode, int unTimeout) {
		try {
			int result;
			byte[] pinBlock = new byte[8];

			if (expPinLenIn == null)
				throw new PedException(PedException.ERR_NULL_POINT, "ExpPinLenIn cannot be null or an empty string.");

			byte[] expPinLen = (expPinLenIn + "\0").getBytes();
			synchronized (mRpcClient.mLock) {
				try {
					result = OsPaxApi.PedGetPinBlock(ucKeyIdx, expPinLen,
							pucDataIn, pinBlock, ucMode, unTimeout);
					// Status -305 is passed through like success and returns the 8-byte buffer as
					// filled; any other nonzero status carries that buffer on the exception.
					if (result != 0 && result != -305) {
						PedException exception = new PedException(result);
						if (pinBlock != null) {
							exception.saveOutput_pedGetPinBlock(pinBlock);
						}
						throw exception;
					}
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PedException(PedException.CONN_ERROR);
				}
			}
			return pinBlock;
		} catch (Throwable t) {
			throw PedManager.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * The output object is created before the device call and filled whatever the status, so a
	 * failure exception still carries the KSN and PIN block the device wrote.
	 */
	public PinDukptOutput pedGetPinDukpt(byte ucKey, String expPinLenIn,
			byte[] pucDataIn, byte ucMode, int unTimeout) {
		try {
			int result;
			byte[] pinBlock = new byte[8];
			byte[] ksn = new byte[10];

			if (expPinLenIn == null)
				throw new PedException(PedException.ERR_NULL_POINT, "ExpPinLenIn cannot be null or an empty string.");

			byte[] expPinLen = (expPinLenIn + "\0").getBytes();
			synchronized (mRpcClient.mLock) {
				try {
					PinDukptOutput pinDukptOutput = new PinDukptOutput(this);
					result = OsPaxApi.PedGetPinDukpt(ucKey, expPinLen, pucDataIn,
							ksn, pinBlock, ucMode, unTimeout);
					if (ksn != null && pinBlock != null) {
						pinDukptOutput.setOutput(ksn, pinBlock);
					}
					if (result != 0) {
						PedException exception = new PedException(result);
						exception.savePinDukptOutput(pinDukptOutput);
						throw exception;
					}
					return pinDukptOutput;
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PedException(PedException.CONN_ERROR);
				}
			}
		} catch (Throwable t) {
			throw PedManager.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * The 16-byte buffer is decoded in the platform charset, and trim strips padding of NUL and
	 * other characters at or below space, so "1.00" followed by zero bytes becomes "1.00".
	 */
	public String pedGetVer() throws PedException {
		int result;
		byte[] out = new byte[16];

		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedGetVer(out);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
		return new String(out).trim();
	}

	public void pedInjectKey(byte[] pucDataIn) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int result = OsPaxApi.PedInjectKey(pucDataIn);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * pinBlockOut is the caller's own array, so the device rewrites pinBlockIn in place and the
	 * same object is returned. A null pinBlockIn means no buffer is attached to a failure
	 * exception.
	 */
	public byte[] pedReGenPinBlock(byte ucKey, ST_KEY_INFO pstKeyOldInfo,
			ST_KCV_INFO pstKcvOldInfo, byte[] pucDataIn, byte[] pinBlockIn,
			byte mode) {
		try {
			byte[] pinBlockOut;
			pinBlockOut = pinBlockIn;

			synchronized (mRpcClient.mLock) {
				try {
					int result = OsPaxApi.PedReGenPinBlock(ucKey, pstKeyOldInfo,
							pstKcvOldInfo, pucDataIn, pinBlockOut, mode);
					if (result != 0) {
						PedException exception = new PedException(result);
						if (pinBlockIn != null) {
							exception.saveOutput_pedReGenPinBlock(pinBlockOut);
						}
						throw exception;
					}
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PedException(PedException.CONN_ERROR);
				}
			}
			return pinBlockOut;
		} catch (Throwable t) {
			throw PedManager.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Recovered data is sized to the input length, and key info is a fixed 128-byte buffer.
	 */
	public RsaRecoverOutput pedRsaRecover(byte ucKeyIdx, byte[] pucDataIn)
			throws PedException {
		int result = 0;

		if (pucDataIn == null) {
			throw new PedException(PedException.ERR_NULL_POINT, "pucDataIn cannot be null.");
		}
		RsaRecoverOutput output = new RsaRecoverOutput(this,
				pucDataIn.length);

		synchronized (mRpcClient.mLock) {
			try {
				result = OsPaxApi.PedRsaRecover(ucKeyIdx, pucDataIn,
						output.pucData, output.pucKeyInfo);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
		return output;
	}

	public void pedSetFunctionKey(byte activeFlag) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int r = OsPaxApi.PedSetFunctionKey(activeFlag);
				if (r != 0) {
					throw new PedException(r);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	public void pedSetIntervaltime(int period, int mode) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.PedSetIntervaltime(period, mode);
				if (ret != 0) {
					throw new PedException(ret);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	public void pedSetKeyTag(byte[] keyName) throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int result = OsPaxApi.PedSetKeyTag(keyName);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * The device writes a 2-byte verification result; on a nonzero status it is attached to the
	 * exception rather than returned.
	 */
	public byte[] pedVerifyCipherPin(byte ucKeyIdx, String expPinLenIn,
			RSA_PINKEY pstRsaPinKey, byte ucMode, int unTimeout) {
		try {
			int result;
			byte[] pinVerifyResult = new byte[2];

			if (expPinLenIn == null)
				throw new PedException(PedException.ERR_NULL_POINT, "ExpPinLenIn cannot be null.");

			byte[] expPinLen = (expPinLenIn + "\0").getBytes();
			synchronized (mRpcClient.mLock) {
				try {
					result = OsPaxApi.PedVerifyCipherPin(ucKeyIdx, expPinLen,
							pstRsaPinKey, pinVerifyResult, ucMode, unTimeout);
					if (result != 0) {
						PedException exception = new PedException(result);
						if (pinVerifyResult != null) {
							exception
									.saveOutput_pedVerifyCipherPin(pinVerifyResult);
						}
						throw exception;
					}
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PedException(PedException.CONN_ERROR);
				}
			}
			return pinVerifyResult;
		} catch (Throwable t) {
			throw PedManager.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Works like pedVerifyCipherPin but passes the modulus and exponent lengths straight through;
	 * the 2-byte result travels on the exception when the status is nonzero.
	 */
	public byte[] pedVerifyPlainPin(byte ucPinType, String expPinLenIn,
			byte pucModulLen, int pucExponentLen) {
		try {
			byte[] pinVerifyResult = new byte[2];

			if (expPinLenIn == null)
				throw new PedException(PedException.ERR_NULL_POINT, "ExpPinLenIn cannot be null.");

			byte[] expPinLen = (expPinLenIn + "\0").getBytes();
			synchronized (mRpcClient.mLock) {
				try {
					int ret = OsPaxApi.PedVerifyPlainPin(ucPinType, expPinLen, pinVerifyResult, pucModulLen,
							pucExponentLen);
					if (ret != 0) {
						PedException exception = new PedException(ret);
						if (pinVerifyResult != null) {
							exception.saveOutput_pedVerifyPlainPin(pinVerifyResult);
						}
						throw exception;
					}

				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw new PedException(PedException.CONN_ERROR);
				}
			}
			return pinVerifyResult;
		} catch (Throwable t) {
			throw PedManager.<RuntimeException>sneakyThrow(t);
		}
	}

	public void pedWriteKey(ST_KEY_INFO keyInfo, ST_KCV_INFO pstKcvInfo)
			throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int result = OsPaxApi.PedWriteKey(keyInfo, pstKcvInfo);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	public void pedWriteKeyVar(byte ucKeyType, byte ucKeyIdx,
			byte ucAlgorithm, byte[] pucKeyValue, ST_KCV_INFO stKcvInfo)
			throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				int ret = OsPaxApi.PedWriteKeyVar(ucKeyType, ucKeyIdx, ucAlgorithm,
						pucKeyValue, stKcvInfo);
				if (ret != 0) {
					throw new PedException(ret);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * The buffer is read back into pstRsaKey before the status is checked, so the object reflects
	 * device output even when the call fails. A null key fails inside the lock with a
	 * NullPointerException, not a PedException.
	 */
	public void pedWriteRsaKey(byte ucKeyIdx, ST_RSA_KEY pstRsaKey)
			throws PedException {
		synchronized (mRpcClient.mLock) {
			try {
				byte[] mRsa = pstRsaKey.serialToBuffer();
				int result = OsPaxApi.PedWriteRsaKey(ucKeyIdx, mRsa);
				pstRsaKey.serialFromBuffer(mRsa);
				if (result != 0)
					throw new PedException(result);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	/**
	 * The null check runs before tikLen is taken from the buffer.
	 */
	public void pedWriteTIK(byte mkeyIndex, byte tikIndex, byte[] tikBuf,
			byte[] tikMac, ST_KCV_INFO pstKcvInfo) throws PedException {
		if (tikBuf == null)
			throw new PedException(PedException.ERR_NULL_POINT, "KeyValueIn cannot be null.");

		// Length is cast to a signed byte: 16 stays 16, but 200 becomes -56, so buffers longer
		// than 127 bytes send a negative length.
		byte tikLen = (byte) tikBuf.length;
		synchronized (mRpcClient.mLock) {
			try {
				int result = OsPaxApi.PedWriteTIK(mkeyIndex, tikIndex, tikLen,
						tikBuf, tikMac, pstKcvInfo);
				if (result != 0) {
					throw new PedException(result);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new PedException(PedException.CONN_ERROR);
			}
		}
	}

	// Rethrows any throwable, including checked ones, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so no ClassCastException occurs. The RuntimeException return
		// type lets callers write throw sneakyThrow(t) to satisfy the compiler.
		throw (T) thrown;
	}

	/**
	 * Buffers filled in place by pedDukptDes: dataOut has the caller's length and ksnOut has 10
	 * bytes.
	 */
	public static class DukptDesOutput {
		public byte[] dataOut;
		public byte[] ksnOut;
		final PedManager manager;

		public DukptDesOutput(PedManager manager, int length) {
			this.manager = manager;
			this.dataOut = null;
			this.ksnOut = null;
			this.dataOut = new byte[length];
			this.ksnOut = new byte[10];
		}
	}

	/**
	 * Buffers filled in place by pedGetMacDukpt: an 8-byte MAC and a 10-byte KSN.
	 */
	public static class MacDukptOutput {
		public byte[] ksnOut;
		public byte[] macOut;
		final PedManager manager;

		public MacDukptOutput(PedManager manager) {
			this.manager = manager;
			this.macOut = null;
			this.ksnOut = null;
			this.macOut = new byte[8];
			this.ksnOut = new byte[10];
		}
	}

	/**
	 * Result of pedGetPinDukpt, filled through setOutput; its buffers are fixed at 10 bytes for
	 * the KSN and 8 bytes for the PIN block.
	 */
	public static class PinDukptOutput {
		public byte[] ksnOut;
		public byte[] pinBlockOut;
		final PedManager manager;

		public PinDukptOutput(PedManager manager) {
			this.manager = manager;
			this.pinBlockOut = null;
			this.ksnOut = null;
			this.pinBlockOut = new byte[8];
			this.ksnOut = new byte[10];
		}

		/**
		 * Copies each source over the start of the preallocated arrays. A KSN longer than 10 bytes
		 * or a PIN block longer than 8 throws IndexOutOfBoundsException; pedGetPinDukpt passes
		 * exactly 10 and 8.
		 */
		public void setOutput(byte[] ksn, byte[] pinBlock) {
			System.arraycopy(ksn, 0, this.ksnOut, 0, ksn.length);
			System.arraycopy(pinBlock, 0, this.pinBlockOut, 0, pinBlock.length);
		}
	}

	/**
	 * Buffers filled in place by pedRsaRecover: recovered data sized to the input and 128 bytes of
	 * key info.
	 */
	public static class RsaRecoverOutput {
		public byte[] pucData;
		public byte[] pucKeyInfo;
		final PedManager manager;

		public RsaRecoverOutput(PedManager manager, int length) {
			this.manager = manager;
			this.pucData = null;
			this.pucKeyInfo = null;
			this.pucData = new byte[length];
			this.pucKeyInfo = new byte[128];
		}
	}
}
