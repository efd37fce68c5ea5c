// Stand-in for the POS service's AIDL interface; its class name is the bind action (not served as a jar).
package com.pax.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
    void a(a_2 callback, PosEntity entity) throws RemoteException;
}
