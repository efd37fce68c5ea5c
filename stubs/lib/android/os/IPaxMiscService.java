// Stand-in for the PAX ROM's IPaxMiscService AIDL interface behind the "PaxMiscService" system service (not served as a jar).
package android.os;

/**
 * Follows the shape of AIDL-generated binder code. asInterface returns the in-process Stub when
 * the binder has one, and otherwise a Proxy that writes the interface token and int arguments into
 * a Parcel. The Stub's onTransact checks the token, runs the method and writes a boolean result as
 * 1 or 0. The transaction codes count up from FIRST_CALL_TRANSACTION in declaration order, as AIDL
 * numbers them, so a service whose AIDL file declares these methods in another order would not see
 * the same codes.
 */
public interface IPaxMiscService extends IInterface {
    void disableKeyEvent() throws RemoteException;

    void enableKeyEvent() throws RemoteException;

    void enableShareNetwork() throws RemoteException;

    boolean disableMobileData() throws RemoteException;

    boolean enableMobileData() throws RemoteException;

    boolean mapKeyEvent(int fromKeyCode, int toKeyCode) throws RemoteException;

    abstract class Stub extends Binder implements IPaxMiscService {
        static final String DESCRIPTOR = "android.os.IPaxMiscService";
        static final int TRANSACTION_disableKeyEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_enableKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_enableShareNetwork = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_disableMobileData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_enableMobileData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_mapKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPaxMiscService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPaxMiscService) {
                return (IPaxMiscService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_disableKeyEvent || code > TRANSACTION_mapKeyEvent) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_disableKeyEvent:
                    disableKeyEvent();
                    reply.writeNoException();
                    break;
                case TRANSACTION_enableKeyEvent:
                    enableKeyEvent();
                    reply.writeNoException();
                    break;
                case TRANSACTION_enableShareNetwork:
                    enableShareNetwork();
                    reply.writeNoException();
                    break;
                case TRANSACTION_disableMobileData: {
                    boolean result = disableMobileData();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_enableMobileData: {
                    boolean result = enableMobileData();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                default: {
                    int fromKeyCode = data.readInt();
                    int toKeyCode = data.readInt();
                    boolean result = mapKeyEvent(fromKeyCode, toKeyCode);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
            }
            return true;
        }

        static class Proxy implements IPaxMiscService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            // sends one call with its int arguments and returns the reply's int, or 0 when it has none
            private int call(int code, boolean hasResult, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return hasResult ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disableKeyEvent() throws RemoteException {
                call(TRANSACTION_disableKeyEvent, false);
            }

            @Override
            public void enableKeyEvent() throws RemoteException {
                call(TRANSACTION_enableKeyEvent, false);
            }

            @Override
            public void enableShareNetwork() throws RemoteException {
                call(TRANSACTION_enableShareNetwork, false);
            }

            @Override
            public boolean disableMobileData() throws RemoteException {
                return call(TRANSACTION_disableMobileData, true) != 0;
            }

            @Override
            public boolean enableMobileData() throws RemoteException {
                return call(TRANSACTION_enableMobileData, true) != 0;
            }

            @Override
            public boolean mapKeyEvent(int fromKeyCode, int toKeyCode) throws RemoteException {
                return call(TRANSACTION_mapKeyEvent, true, fromKeyCode, toKeyCode) != 0;
            }
        }
    }
}
