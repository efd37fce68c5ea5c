// Stand-in for the Stub of the POS service's callback AIDL interface a_2 (not served as a jar).
package com.pax.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b_2 extends Binder implements a_2 {
    static final String DESCRIPTOR = "com.pax.aidl.a_2";
    static final int TRANSACTION_a = IBinder.FIRST_CALL_TRANSACTION;

    public b_2() {
        attachInterface(this, DESCRIPTOR);
    }

    public static a_2 asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof a_2) {
            return (a_2) local;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_a) {
            data.enforceInterface(DESCRIPTOR);
            PosEntity entity = data.readInt() != 0 ? PosEntity.CREATOR.createFromParcel(data) : null;
            int result = a(entity);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    static class Proxy implements a_2 {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int a(PosEntity entity) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (entity != null) {
                    data.writeInt(1);
                    entity.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_a, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
