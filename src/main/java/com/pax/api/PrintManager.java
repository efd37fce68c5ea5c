/*
 * Printing runs in order: prnInit starts a job, prnStep and other queued output add to it,
 * prnStart prints it, and prnStatus can then be polled until it reads 0. Building the manager
 * registers it with RpcClient through synManagersStatus(this, true). finalize undoes that
 * registration and releases the client.
 */
package com.pax.api;

import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Singleton over the printer calls in OsPaxApi. Each device call holds mRpcClient.mLock; a
 * non-zero status byte is thrown as a PrintException carrying it, and an IOException as
 * CONN_ERROR.
 */
public class PrintManager {

    private static PrintManager uniqueInstance = null;
    private RpcClient mRpcClient;
    private final static String TAG = "PrintManager";

    private PrintManager() throws PrintException {
        try {
            // A failure to get the RPC client becomes a PrintException with CONN_ERROR, so
            // getInstance only throws PrintException. In that case the manager is never
            // registered.
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            throw new PrintException(PrintException.CONN_ERROR);
        }
        RpcClient.synManagersStatus(this, true);
    }

    public static PrintManager getInstance() throws PrintException {
        // The one instance is reused until finalize clears uniqueInstance.
        if (uniqueInstance == null) {
            uniqueInstance = new PrintManager();
        }
        return uniqueInstance;
    }

    @Override
    public void finalize() throws PrintException {
        try {
            // finalize sets mRpcClient to null, so a second finalize call does nothing.
            if (mRpcClient != null) {
                System.out.println("PrintManager finalize()");
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                // Clearing the singleton makes the next getInstance build a new manager with a new
                // client and register it again.
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            // Any Throwable here, including one from super.finalize, is rethrown as CONN_ERROR.
            e.printStackTrace();
            throw new PrintException(PrintException.CONN_ERROR);
        }
    }

    public void prnInit() throws PrintException {
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode = OsPaxApi.PrnInit();
                if (responseCode != 0) {
                    throw new PrintException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PrintException(PrintException.CONN_ERROR);
            }
        }
    }

    /**
     * Feeds the paper by step pixels.
     */
    public void prnStep(short step) throws PrintException {
        synchronized (mRpcClient.mLock) {
            try {
                // The step call's result is not checked. Only an IOException makes prnStep throw.
                OsPaxApi.PrnStep(step);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PrintException(PrintException.CONN_ERROR);
            }
        }
    }

    /**
     * Prints what was queued since prnInit.
     */
    public void prnStart() throws PrintException {
        synchronized (mRpcClient.mLock) {
            try {
                byte responseCode = OsPaxApi.PrnStart();
                if (responseCode != 0) {
                    throw new PrintException(responseCode);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PrintException(PrintException.CONN_ERROR);
            }
        }
    }

    /**
     * Returns the printer's status byte as is, 0 when it is idle. An IOException is returned as
     * CONN_ERROR instead of thrown.
     */
    public byte prnStatus() {
        synchronized (mRpcClient.mLock) {
            try {
                return OsPaxApi.PrnStatus();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                return PrintException.CONN_ERROR;
            }
        }
    }
}
