/*
 * Keeps one process-wide RPC link to the terminal through a lazily created singleton. getInstance
 * builds the instance, whose constructor calls OsPaxApi.open_rpc and throws PosSideException
 * unless it returns ERROR_DATA_OK. Manager classes report whether they are in use through
 * synManagersStatus, which keeps one static flag per Managers ordinal and sets gcManager only when
 * no flag is set. finalize closes the link and clears the singleton only in that case, and only
 * while the link is open.
 */
package pax.util;

import android.util.Log;

import com.pax.api.BaseSystemManager;
import com.pax.api.ComputingManager;
import com.pax.api.FileOperateManager;
import com.pax.api.IccManager;
import com.pax.api.MagManager;
import com.pax.api.PedManager;
import com.pax.api.PiccManager;
import com.pax.api.PortManager;
import com.pax.api.PosSideException;
import com.pax.api.PrintManager;

public class RpcClient {
    private static final String TAG = "RpcClient";
    /**
     * Stays null when the constructor throws, so a later getInstance call tries to open the link
     * again.
     */
    private static RpcClient uniqueInstance = null;
    private boolean isRpcOpenned = false;
    public final Object mLock = new Object();

    private static boolean gcManager = false;

    /**
     * One slot per Managers constant, all false at start. synManagersStatus never writes the
     * keyboard, modem or scanner slots, so they stay false.
     */
    private static boolean[] managers = new boolean[Managers.values().length];


    private void closeRPC() {
        // The flag is cleared before the native close, so a repeated call does nothing.
        if (isRpcOpenned) {
            System.out.println("RpcClient close rpc");
            isRpcOpenned = false;
            OsPaxApi.close_rpc();
        }
    }

    private RpcClient() throws PosSideException {
        open_rpc();
    }

    /**
     * Synchronized, so two threads cannot both see null and open the link twice.
     */
    public static synchronized RpcClient getInstance() throws PosSideException {
        if (uniqueInstance == null) {
            uniqueInstance = new RpcClient();
        }
        return uniqueInstance;
    }

    private boolean open_rpc() throws PosSideException {
        System.out.println("RpcClient open rpc");
        int ret = OsPaxApi.open_rpc();
        if (ret == OsPaxApi.ERROR_DATA_OK) {
            System.out.println("RpcClient open rpc success!");
            isRpcOpenned = true;
            return isRpcOpenned;
        } else if (ret == OsPaxApi.ERROR_DATA_INITED) {
            isRpcOpenned = false;
            Log.e(TAG, "open rpc failure:ERROR_DATA_INITED," + ret);
            throw new PosSideException("ERROR_DATA_INITED");
        } else if (ret == OsPaxApi.ERROR_DATA_CONNECT) {
            isRpcOpenned = false;
            Log.e(TAG, "open rpc failure:ERROR_DATA_CONNECT," + ret);
            throw new PosSideException("ERROR_DATA_CONNECT");
        } else {
            isRpcOpenned = false;
            Log.e(TAG, "open rpc failure:other," + ret);
            throw new PosSideException("ERROR_DATA_CONNECT");
        }
    }

    /**
     * An object of none of the listed types changes no slot but still triggers the recount below.
     */
    public static void synManagersStatus(Object obj,boolean status){

        if(obj instanceof BaseSystemManager){

            managers[Managers.baseSystem.ordinal()] = status;

        }else if(obj instanceof ComputingManager){

            managers[Managers.computing.ordinal()] = status;

        }else if(obj instanceof FileOperateManager){

            managers[Managers.fileOperate.ordinal()] = status;

        }else if(obj instanceof IccManager){

            managers[Managers.icc.ordinal()] = status;

        }else if(obj instanceof MagManager){

            managers[Managers.magic.ordinal()] = status;

        }else if(obj instanceof PedManager){

            managers[Managers.ped.ordinal()] = status;

        }else if(obj instanceof PiccManager){

            managers[Managers.picc.ordinal()] = status;

        }else if(obj instanceof PortManager){

            managers[Managers.port.ordinal()] = status;

        }else if(obj instanceof PrintManager){

            managers[Managers.printer.ordinal()] = status;

        }
        // The RPC link may only be closed once no manager is in use
        for(boolean manager:managers){
            if(manager) {
                gcManager = false;
                return;
            }
            // Reached only while every slot checked so far is false, so after the loop gcManager
            // is true only when all 12 slots are false.
            gcManager = true;
        }
    }
    @Override
    public void finalize() throws Throwable {
        // Both conditions must hold: if a manager is still marked in use, or the link is already
        // closed, the link and uniqueInstance are left untouched.
        if(gcManager && isRpcOpenned) {
            closeRPC();
            uniqueInstance = null;
            System.out.println("RpcClient finalize()");
            super.finalize();
        }
    }
    public boolean isRpcOpenned() {
        return isRpcOpenned;
    }
}
