/*
 * Wraps native terminal services (beeper, fonts, serial number, environment variables, clock,
 * timers and random bytes) behind one lazily created instance. Construction fetches the shared
 * RpcClient and registers this manager with it; finalize unregisters it and clears the instance,
 * so the next getInstance builds a fresh one. Every OsPaxApi call runs while holding the client's
 * mLock, and any IOException from such a call surfaces as a BaseSystemException with CONN_ERROR.
 * Native status codes become exceptions carrying the same code, and fixed-size byte buffers are
 * trimmed or copied down to the returned length.
 */
package com.pax.api;

import android.os.SystemClock;
import android.util.Log;

import com.pax.api.model.ST_FONT;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

public class BaseSystemManager
{
	private static final String TAG = "BaseSystemManager";
	private static BaseSystemManager uniqueInstance = null;
	/**
	 * Comes from RpcClient.getInstance(); its mLock guards every native call, and finalize sets it
	 * to null.
	 */
	private RpcClient mRpcClient;

	private BaseSystemManager() throws BaseSystemException
	{
		try
		{
			mRpcClient = RpcClient.getInstance();
		}
		catch (PosSideException e)
		{
			e.printStackTrace();
			throw new BaseSystemException(BaseSystemException.CONN_ERROR);
		}
		// Registration happens only after the client is obtained, so a failed constructor leaves
		// nothing registered.
		RpcClient.synManagersStatus(this, true);
	}

	/**
	 * Each byte becomes two decimal digits, high nibble first, so 0x59 yields "59"; a nibble above
	 * 9 appends two characters, so 0x0A gives "010".
	 */
	private String bcd2Str(byte bytes[])
	{
		StringBuffer temp = new StringBuffer(bytes.length * 2);

		for (int i = 0; i < bytes.length; i++)
		{
			temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
			temp.append((byte) (bytes[i] & 0x0f));
		}
		return temp.toString();

	}

	/**
	 * Not synchronized; the instance stays cached until finalize resets it.
	 */
	public static BaseSystemManager getInstance() throws BaseSystemException
	{
		if (uniqueInstance == null)
			uniqueInstance = new BaseSystemManager();

		return uniqueInstance;
	}

	public void beef(byte mode, int freq) throws BaseSystemException
	{		
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.Beef(mode, freq);
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	public void beep() throws BaseSystemException
	{
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.Beep();
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}
	
	public void beepF(byte pt, int dur) throws BaseSystemException{
		
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.BeepF(pt, dur);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	/**
	 * Sleeps on the calling thread without taking the lock, and ignores interruption as
	 * SystemClock.sleep does.
	 */
	public void delayMs(int ms)
	{
		SystemClock.sleep(ms);
	}

	public ST_FONT[] enumFont(int num) throws BaseSystemException
	{
		if (num <= 0)
		{
			throw new BaseSystemException(ComputingException.RSA_KEY_RET_ERR_BIT, "Invalid parameter");
		}

		synchronized (mRpcClient.mLock)
		{ 
			try
			{
				// Each font record occupies 20 bytes, so num records need num * 20 bytes.
				byte[] fonts = new byte[num * 20];
				int ret = OsPaxApi.EnumFont(fonts, num);
				// A negative result is the native error and is passed on as the code; zero fonts
				// gives null rather than an empty array.
				if (ret < 0)
					throw new BaseSystemException((byte) ret, "EnumFont Ret is" + ret);
				else if (ret == 0)
					return null;

				byte[] data = new byte[20];
				ST_FONT[] ret_font = new ST_FONT[ret];
				for (int i = 0; i < ret; i++)
				{
					ret_font[i] = new ST_FONT();
				}
				// Record i is copied from offset i * 20 into the reused 20-byte buffer before
				// parsing; for example, the third record comes from bytes 40 to 59.
				for (int i = 0; i < ret; i++)
				{
					System.arraycopy(fonts, i * 20, data, 0, 20);
					ret_font[i].serialFromBuffer(data);
				}
				return ret_font;
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	public String exReadSN() throws BaseSystemException
	{
		byte[] snBytes = new byte[32];
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.EXReadSN(snBytes);
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
		// trim drops the trailing NULs and spaces of the 32-byte buffer, since String.trim removes
		// every char up to U+0020.
		return (new String(snBytes)).trim();
	}

	@Override
	public void finalize() throws BaseSystemException
	{
		try
		{
			// The null check makes a second call do nothing; clearing uniqueInstance lets
			// getInstance create and register a new manager.
			if (mRpcClient != null)
			{
				System.out.println("BaseSystemManager finalize()");
				RpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				mRpcClient = null;
				uniqueInstance = null;
				super.finalize();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// Any failure during teardown, including one from super.finalize, becomes CONN_ERROR.
			throw new BaseSystemException(BaseSystemException.CONN_ERROR);
		}
	}

	public String getEnv(String szName, String EncodeName) throws BaseSystemException
	{
		// The value is read into 120 bytes; bytes the native side leaves at zero after its text
		// are trimmed off on return.
		byte[] szValue = new byte[120];
		byte[] temp = null;
		if (szName == null || szName == "")
		{
			throw new BaseSystemException(BaseSystemException.ERR_NULL_POINT);
		}

		// The name is sent NUL-terminated. A null or empty encoding means the platform default,
		// and the same choice decodes the value below, so both directions agree.
		if (EncodeName == null || EncodeName == "")
		{
			// default encoding
			temp = (szName + '\0').getBytes();
		}
		else
		{
			try
			{
				temp = (szName + '\0').getBytes(EncodeName);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				throw new BaseSystemException(BaseSystemException.ERROR_UNSUPPORTED_ENCODING);
			}
		}
		synchronized (mRpcClient.mLock)
		{
			try
			{
				byte responseCode = OsPaxApi.GetEnv(temp, szValue);
				Log.d(TAG, "getEnv." + "responseCode:" + responseCode);

				// A result of 1 means the name was not found; any other result falls through and
				// the buffer is returned.
				if (responseCode == 1)
				{
					throw new BaseSystemException(responseCode, "Doesn't find the parameter name.");
				}

			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}

		if (EncodeName == null || EncodeName == "")
		{
			return new String(szValue).trim();
		}
		else
		{
			try
			{
				return new String(szValue, EncodeName).trim();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				throw new BaseSystemException(BaseSystemException.ERROR_UNSUPPORTED_ENCODING);
			}
		}

	}

	public byte[] getMatrixDot(String data, byte flag, String EncodeName) throws BaseSystemException
	{
		synchronized (mRpcClient.mLock)
		{
			try
			{
				byte[] InfoOut = new byte[64];
				byte[] Width_Height = new byte[2];
				// data.getBytes(EncodeName) can throw UnsupportedEncodingException, which is an
				// IOException, so an unknown encoding is reported here as CONN_ERROR.
				OsPaxApi.s_GetMatrixDot(data.getBytes(EncodeName), InfoOut, Width_Height, flag);

				// Width_Height holds a two-byte length, low byte first; for example, bytes {0x20,
				// 0x00} give 256 * 0 + 32 = 32 bytes copied from InfoOut.
				int offset_intHeight = 256 * Math.abs(Width_Height[1]);
				int offset_Height = Math.abs(Width_Height[0]);
				int height = offset_intHeight + offset_Height;
				byte[] InfoOut_copy = new byte[height];
				System.arraycopy(InfoOut, 0, InfoOut_copy, 0, height);
				return InfoOut_copy;
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}

	}

	public byte[] getTermInfo() throws BaseSystemException
	{
		byte[] infoOut = new byte[30];
		synchronized (mRpcClient.mLock)
		{		
				try
				{
					// The native call returns how many of the 30 bytes are valid, and only that
					// prefix is returned.
					int len = OsPaxApi.GetTermInfo(infoOut);
					byte[] info = new byte[len];
					System.arraycopy(infoOut, 0, info, 0, len);
					return info;
				}
				catch (IOException e)
				{
					Log.e(TAG, e.getMessage());
					throw new BaseSystemException(BaseSystemException.CONN_ERROR);
				}
		}
	}

	public byte[] getTermInfoExt() throws BaseSystemException
	{
		byte[] out = new byte[8192];
		int MAXLEN = out.length;
		
		synchronized (mRpcClient.mLock)
		{		
				try
				{
					int len = OsPaxApi.GetTermInfoExt(out, MAXLEN);
					// Codes -1 to -4 each get their own message; a non-negative result is the
					// count of valid bytes to copy out.
					if (len == -1)
						throw new BaseSystemException((byte) len,
								"The length of output buffer (InfoOut) is not enough.");
					if (len == -2)
						throw new BaseSystemException((byte) len, "The pointer of output buffer (InfoOut) is NULL.");
					if (len == -3)
						throw new BaseSystemException((byte) len, "Error when getting the font library of base.");
					if (len == -4)
						throw new BaseSystemException((byte) len, "Other errors.");

					byte[] info = new byte[len];
					System.arraycopy(out, 0, info, 0, len);
					return info;
				}
				catch (IOException e)
				{
					Log.e(TAG, e.getMessage());
					throw new BaseSystemException(BaseSystemException.CONN_ERROR);
				}
		}
	}

	/**
	 * 获取系统时间日期
	 * @throws BaseSystemException exception
	 */
	public String getTime() throws BaseSystemException
	{
		byte gmt[] = new byte[7];
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.GetTime(gmt);		
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);		
			}
		}
		String bcdTemp = bcd2Str(gmt);
		StringBuffer TimeFormat = new StringBuffer();

		// The 7 BCD bytes give 14 digits with a two-digit year first. Years 00 to 49 get "20"
		// prefixed and 50 to 99 get "19", so "49..." becomes "2049..." and "50..." becomes
		// "1950...".
		int timeYear = Integer.parseInt(bcdTemp.substring(0, 2));
		if ((timeYear >= 0) && (timeYear <= 49))
		{
			TimeFormat.append("20");
		}
		else
		{
			TimeFormat.append("19");
		}
		TimeFormat.append(bcdTemp);
		return TimeFormat.toString();
	}

	public int getTimerCount() throws BaseSystemException
	{
		synchronized (mRpcClient.mLock)
		{
			try
			{
				return OsPaxApi.GetTimerCount();
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());		
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	public byte[] pciGetRandom(int len) throws BaseSystemException
	{
		// Lengths outside 1 to 65536 return null instead of throwing.
		if (len <= 0 || len > 65536)
		{
			return null;
		}
		byte[] temp = new byte[len];	
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.PciGetRandom(temp);
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());		
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}

		return temp;
	}

	public void putEnv(String szName, String szValue, String EncodeName) throws BaseSystemException
	{
		byte[] temp_name = null;
		if (szName == null || szName == "")
		{
			throw new BaseSystemException(BaseSystemException.ERR_NULL_POINT);
		}

		if (EncodeName == null || EncodeName == "")
		{
			// default encoding
			temp_name = (szName + '\0').getBytes();
		}
		else
		{
			try
			{
				temp_name = (szName + '\0').getBytes(EncodeName);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				throw new BaseSystemException(BaseSystemException.ERROR_UNSUPPORTED_ENCODING);
			}
		}
		byte[] temp_value = null;
		// A null value is rejected only after the name has been encoded, and an empty value is
		// sent as a lone NUL.
		if (szValue == null)
		{
			throw new BaseSystemException(BaseSystemException.ERR_NULL_POINT);
		}
		if (EncodeName == null || EncodeName == "")
		{
			// default encoding
			temp_value = (szValue + '\0').getBytes();
		}
		else
		{
			try
			{
				temp_value = (szValue + '\0').getBytes(EncodeName);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				throw new BaseSystemException(BaseSystemException.ERROR_UNSUPPORTED_ENCODING);
			}
		}
		synchronized (mRpcClient.mLock)
		{
			try
			{
				int responseCode = OsPaxApi.PutEnv(temp_name, temp_value);
				Log.d(TAG, "putEnv." + "responseCode:" + responseCode);

				// 1 and 2 are the only results treated as errors; any other result counts as
				// success.
				if (responseCode == 1)
					throw new BaseSystemException((byte) responseCode, "Invalid parameter");
				if (responseCode == 2)
					throw new BaseSystemException((byte) responseCode, "Not enough space");
			}		
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());		
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}

	}

	public byte[] readFontLib(int offset, int len) throws BaseSystemException
	{
		synchronized (mRpcClient.mLock)
		{
			// A non-positive length is rejected with CONN_ERROR before any native call.
			if (len <= 0)
			{
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
			byte[] fontData = new byte[len];
			try
			{
				int ret = OsPaxApi.ReadFontLib(offset, fontData, len);
				// Any nonzero result aborts the read and is passed on as the code, truncated to a
				// byte.
				if (ret != 0)
				{
					throw new BaseSystemException((byte) ret, "Read aborted");
				}
				return fontData;
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}

	}

	public String readSN() throws BaseSystemException
	{
		String sn = "";
		byte[] snByte = new byte[32];
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.ReadSN(snByte);
				// A zero first byte means no serial number. Otherwise the whole 32-byte buffer is
				// decoded untrimmed, so trailing NULs remain, unlike in exReadSN.
				if (snByte[0] == 0)
				{
					sn = "";
				}
				else
				{
					sn = new String(snByte);
				}
				return sn;
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	public byte[] readVerInfo() throws BaseSystemException 
	{
		byte[] info = new byte[10];
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.ReadVerInfo(info);
				return info;
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}

	}

	public void setTime(String time) throws BaseSystemException
	{
		if (time == null)
		{
			throw new BaseSystemException(BaseSystemException.ERR_NULL_POINT);
		}
		synchronized (mRpcClient.mLock)
		{	
			try
			{
				// The length is checked on the default-encoding bytes: exactly 12 characters,
				// forming six two-digit fields from year to second.
				if (time.getBytes().length != 12)
					throw new BaseSystemException(BaseSystemException.ERROR_TIME_LENGTH);
				else
				{
					byte[] temp = time.getBytes();
					byte n = 0, m = 0;
					// Only the first six bytes of dest are filled; the remaining six stay zero.
					byte[] dest = new byte[temp.length];
					byte sRet = 0;

					for (int i = 0; i < (temp.length / 2); i++)
					{
						n = temp[2 * i];
						m = temp[2 * i + 1];
						// Each ASCII digit pair is packed into one BCD byte, so "59" (0x35, 0x39)
						// becomes 0x59. A non-digit in pair i throws code i + 1, so a bad minute
						// pair (i = 4) raises ERROR_MIN.
						if ((n >= 0x30 && n <= 0x39) && (m >= 0x30 && m <= 0x39))
						{
							n = (byte) (n - 0x30);
							m = (byte) (m - 0x30);
							dest[i] = (byte) (n << 4 | m);
						}
						else
						{
							throw new BaseSystemException((byte) (i + 1));
						}
					}
					sRet = OsPaxApi.SetTime(dest);
					// A nonzero native result becomes the code, and its message comes from the
					// fixed list; for example, -1 gives the clock chip message.
					if (sRet != 0)
					{
						throw new BaseSystemException(sRet);
					}

				}
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	public int timerCheck(byte id) throws BaseSystemException
	{			
		synchronized (mRpcClient.mLock)
		{
			try
			{
				return OsPaxApi.TimerCheck(id);
			}		
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

	public void timerSet(byte id, int value) throws BaseSystemException
	{
		synchronized (mRpcClient.mLock)
		{
			try
			{
				OsPaxApi.TimerSet(id, value);
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
				throw new BaseSystemException(BaseSystemException.CONN_ERROR);
			}
		}
	}

}
