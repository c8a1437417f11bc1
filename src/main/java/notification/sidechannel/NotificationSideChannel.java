/*
 * Declares a Binder interface that sends one notification to a remote binder, with a client Proxy
 * that marshals the call. notify writes the interface token, package name, id and tag. It then
 * writes a 1 or 0 marker for whether a Notification follows, and the notification itself when
 * present. The parcel goes out as a one-way FIRST_CALL_TRANSACTION with no reply parcel, so the
 * caller does not wait for the remote side. The parcel is recycled in finally even when transact
 * throws.
 */
package notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    abstract class Stub extends Binder implements NotificationSideChannel {
        public static final int INTERFACE_ID = 0;

        public static final class Proxy implements NotificationSideChannel {

            public IBinder remote;

            @Override
            public void notify(String packageName, int id, String tag, Notification notification) throws RemoteException {
                Parcel p = Parcel.obtain();
                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeString(packageName);
                    p.writeInt(id);
                    p.writeString(tag);
                    if (notification != null) {
                        p.writeInt(1);
                        notification.writeToParcel(p, 0);
                    } else {
                        p.writeInt(0);
                    }
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, p, null, android.os.Binder.FLAG_ONEWAY);
                } finally {
                    p.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    void notify(String packageName, int id, String tag, Notification notification)
            throws RemoteException;
}
