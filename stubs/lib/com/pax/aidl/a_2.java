// Stand-in for the POS service's callback AIDL interface (not served as a jar).
package com.pax.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    int a(PosEntity entity) throws RemoteException;
}
