package com.pax.api;

import android.content.Context;
import android.util.Log;

import com.pax.api.model.ETHERNET_PARA;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Singleton over the ethernet calls in OsPaxApi. Each device call holds the RpcClient lock; a
 * non-zero result is thrown as a PosSideException carrying it, and an IOException or a failed RPC
 * link as CONN_ERROR. The RPC client is fetched on each call, so getInstance cannot fail.
 */
public class EthernetManager {

    private static EthernetManager uniqueInstance = null;
    private final static String TAG = "EthernetManager";

    private EthernetManager() {
    }

    /**
     * The device calls need no context; it is accepted for the callers' sake.
     */
    public static EthernetManager getInstance(Context context) {
        if (uniqueInstance == null) {
            uniqueInstance = new EthernetManager();
        }
        return uniqueInstance;
    }

    /**
     * Returns the device's link state, 0 when the link is up. A failure is returned as
     * CONN_ERROR instead of thrown.
     */
    public int ethCheck() {
        try {
            RpcClient rpcClient = RpcClient.getInstance();
            synchronized (rpcClient.mLock) {
                return OsPaxApi.EthCheck();
            }
        } catch (PosSideException e) {
            e.printStackTrace();
            return PosSideException.CONN_ERROR;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return PosSideException.CONN_ERROR;
        }
    }

    public void ethClose() throws PosSideException {
        synchronized (RpcClient.getInstance().mLock) {
            try {
                byte responseCode = OsPaxApi.EthClose();
                if (responseCode != 0) {
                    throw new PosSideException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PosSideException(PosSideException.CONN_ERROR);
            }
        }
    }

    /**
     * Takes the addresses from DHCP instead of ethSet.
     */
    public void openDhcp() throws PosSideException {
        synchronized (RpcClient.getInstance().mLock) {
            try {
                byte responseCode = OsPaxApi.EthOpenDhcp();
                if (responseCode != 0) {
                    throw new PosSideException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PosSideException(PosSideException.CONN_ERROR);
            }
        }
    }

    public void ethSet(ETHERNET_PARA ethernetPara) throws PosSideException {
        synchronized (RpcClient.getInstance().mLock) {
            try {
                byte responseCode = OsPaxApi.EthSet(ethernetPara.serialToBuffer());
                if (responseCode != 0) {
                    throw new PosSideException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PosSideException(PosSideException.CONN_ERROR);
            }
        }
    }

    public void ethOpen() throws PosSideException {
        synchronized (RpcClient.getInstance().mLock) {
            try {
                byte responseCode = OsPaxApi.EthOpen();
                if (responseCode != 0) {
                    throw new PosSideException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PosSideException(PosSideException.CONN_ERROR);
            }
        }
    }
}
