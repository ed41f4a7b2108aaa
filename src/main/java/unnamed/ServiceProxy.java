/*
 * Binder client proxy. sendCallback writes the callback's interface into a fresh parcel and sends
 * it through the base proxy as transaction 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy extends BinderProxy implements CallbackService {
    public ServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final void sendCallback(ServiceCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeInterface(data, callback);
        sendTransaction(data, 1);
    }
}
