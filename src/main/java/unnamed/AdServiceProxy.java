/*
 * Client-side proxy for a binder interface: sendAdObject writes its one argument into a parcel
 * taken from obtainParcel and sends it through the inherited transact as transaction code 4.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdServiceProxy extends BinderProxy implements AdService {

    public AdServiceProxy(IBinder iBinder, String descriptor, int type) {
        super(iBinder, descriptor, type);
    }

    @Override
    public final void sendAdObject(zze zze) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, zze);
        transact(obtainParcel, 4);
    }
}
