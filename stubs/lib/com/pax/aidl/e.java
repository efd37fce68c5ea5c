// Stand-in for the Stub of the POS service's AIDL interface d (not served as a jar).
package com.pax.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class e extends Binder implements d {
    static final String DESCRIPTOR = "com.pax.aidl.d";
    static final int TRANSACTION_a = IBinder.FIRST_CALL_TRANSACTION;

    public e() {
        attachInterface(this, DESCRIPTOR);
    }

    // asInterface
    public static d a(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof d) {
            return (d) local;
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
            a_2 callback = b_2.asInterface(data.readStrongBinder());
            PosEntity entity = data.readInt() != 0 ? PosEntity.CREATOR.createFromParcel(data) : null;
            a(callback, entity);
            reply.writeNoException();
            return true;
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    static class Proxy implements d {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void a(a_2 callback, PosEntity entity) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                if (entity != null) {
                    data.writeInt(1);
                    entity.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_a, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
