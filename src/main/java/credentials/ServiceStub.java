package credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {
    /**
     * Registers this object as its own local interface, so a same-process queryLocalInterface
     * returns it without a proxy.
     */
    protected ServiceStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Subclasses handle their own transaction codes here.
    protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user range belong to the base Binder; user codes must carry the interface token.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Base handling wins; anything it leaves unhandled, including user codes that passed the
        // token check, goes to dispatchTransact.
        return handled ? true : dispatchTransact(code, data, reply, flags);
    }
}
