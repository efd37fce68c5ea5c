/*
 * Singleton wrapper that drives the magnetic card reader through native calls in OsPaxApi, over
 * the RPC link held by RpcClient. Construction fetches the RpcClient and registers this manager
 * with it; finalize unregisters it and clears the singleton. Every reader call holds the
 * RpcClient's lock while it makes one native call, and turns an IOException into a MagException
 * with CONN_ERROR.
 */
package com.pax.api;

import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

public class MagManager {

    private static MagManager uniqueInstance = null;
    private RpcClient mRpcClient;
    private final static String TAG = "MagManager";

    /**
     * A failure to obtain the RpcClient surfaces as MagException CONN_ERROR, and this manager is
     * registered as active only after a successful fetch.
     */
    private MagManager() throws MagException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            throw new MagException(MagException.CONN_ERROR);
        }
        RpcClient.synManagersStatus(this, true);
    }

    public static MagManager getInstance() throws MagException {
        // Built lazily on the first call; later calls return the same object until finalize clears
        // it.
        if (uniqueInstance == null) {
            uniqueInstance = new MagManager();
        }
        return uniqueInstance;
    }

    /**
     * Does its work only while mRpcClient is set, so a second call does nothing. Clearing
     * uniqueInstance makes the next getInstance build and register a fresh manager.
     */
    @Override
    public void finalize() throws MagException {
        try {
            if (mRpcClient != null) {
                System.out.println("MagManager finalize()");
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new MagException(MagException.CONN_ERROR);
        }
    }

    public void magClose() throws MagException {
        synchronized (mRpcClient.mLock) {
            try {
                OsPaxApi.MagClose();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new MagException(MagException.CONN_ERROR);
            }
        }
    }

    public void magOpen() throws MagException {
        synchronized (mRpcClient.mLock) {
            try {
                OsPaxApi.MagOpen();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new MagException(MagException.CONN_ERROR);
            }
        }
    }

    public TrackInfo magRead() throws MagException {
        // Each track gets its own 256-byte buffer, which the native read fills.
        byte[] track1 = new byte[256];
        byte[] track2 = new byte[256];
        byte[] track3 = new byte[256];
        TrackInfo trackInfo = null;

        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode = OsPaxApi.MagRead(track1, track2, track3);
                // Built before the check below, so a failed read discards it and throws with the
                // raw response code as exceptionCode.
                trackInfo = new TrackInfo(track1, track2, track3,
                        responseCode);
                // low three bits flag which tracks were read
                if ((responseCode & 7) == 0)
                    throw new MagException(responseCode, "read card error.");

            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new MagException(MagException.CONN_ERROR);
            }
            return trackInfo;
        }
    }

    public void magReset() throws MagException {
        synchronized (mRpcClient.mLock) {
            try {
                OsPaxApi.MagReset();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new MagException(MagException.CONN_ERROR);
            }
        }
    }

    public boolean magSwiped() throws MagException {
        boolean ret = true;
        synchronized (mRpcClient.mLock) {
            byte result;
            try {
                result = OsPaxApi.MagSwiped();
                Log.d(TAG, "magSwiped.responseCode:" + result);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new MagException(MagException.CONN_ERROR);
            }
            // Only -1 means no swipe; any other code reports true.
            if (result == -1) {
                ret = false;
            }
            return ret;
        }
    }

    /**
     * Track strings decoded from the read buffers; a track is filled only when its bit in the
     * response code is set, and is otherwise an empty string.
     */
    public class TrackInfo {
        public String track1;
        public String track2;
        public String track3;

        public byte resultCode;

        public TrackInfo(byte[] track_1, byte[] track_2,
                         byte[] track_3, byte responseCode) {
            // Example: responseCode 0x06 sets bits 2 and 4, so track1 is empty while track2 and
            // track3 hold the trimmed buffer text, decoded with the platform default charset.
            if ((responseCode & 1) != 0) {
                track1 = new String(track_1).trim();
            } else {
                track1 = "";
            }

            if ((responseCode & 2) != 0) {
                track2 = new String(track_2).trim();
            } else {
                track2 = "";
            }

            if ((responseCode & 4) != 0) {
                track3 = new String(track_3).trim();
            } else {
                track3 = "";
            }

            this.resultCode = responseCode;
        }
    }
}
