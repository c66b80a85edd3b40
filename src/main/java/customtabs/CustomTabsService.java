/*
 * Declares a binder interface with three calls and a client-side Proxy that turns each call into a
 * Parcel transaction on a remote IBinder. Every Proxy method writes the interface token and its
 * arguments, sends them with a fixed transaction code, rethrows any exception reported by the
 * remote side, then reads one int as the boolean result and recycles both parcels.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface {
    boolean mayLaunchUrl(CustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException;

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    public abstract class Stub extends Binder implements CustomTabsService {
        public static final int DEFAULT_VALUE = 0;

        /**
         * Wraps a remote IBinder; asBinder hands back that same binder.
         */
        public static class Proxy implements CustomTabsService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The receiving side checks this token before reading the arguments, so it
                    // must match the name it expects.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback is cast to CustomTabsCallback.Stub, so it must be one; a null
                    // writes a null binder.
                    data.writeStrongBinder((CustomTabsCallback.Stub) callback);
                    // Code 3 selects newSession on the receiving side, while warmup uses 2 and
                    // mayLaunchUrl uses 4.
                    if (!this.remote.transact(3, data, reply, 0)) {
                        int defaultValue = Stub.DEFAULT_VALUE;
                    }
                    // Rethrows an exception the remote method wrote into the reply before any
                    // result is read.
                    reply.readException();

                    boolean result = false;
                    // Any nonzero int, e.g. 1, gives true; only 0 gives false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }

                    return result;
                } finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int defaultValue = Stub.DEFAULT_VALUE;
                    }
                    reply.readException();

                    boolean result = false;
                    if (reply.readInt() != 0) {
                        result = true;
                    }

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? (CustomTabsCallback.Stub) callback : null);
                    // A presence flag precedes the Uri: 1 then the Uri's fields, or just 0 for
                    // null, and the reader must follow the same order.
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    // The bundle is always flagged present and written without a null check, so a
                    // null bundle fails here.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    // writeTypedList writes the list size and then each bundle; a null list is
                    // written as -1.
                    data.writeTypedList(bundles);
                    if (!this.remote.transact(4, data, reply, 0)) {
                        int defaultValue = Stub.DEFAULT_VALUE;
                    }
                    reply.readException();

                    boolean result = false;
                    if (reply.readInt() != 0) {
                        result = true;
                    }

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
