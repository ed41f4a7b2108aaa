/*
 * Forwards each AdService call across a binder: every method fills a fresh parcel from obtainData,
 * writes its single argument and sends it through transact under a fixed code, 1 for the listener,
 * 2 for an error code and 3 for metadata.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdServiceProxy2 extends BinderProxy implements AdService {
   @Override
   public final void sendErrorCode(int code) {
      Parcel data = obtainData();
      data.writeInt(code);
      transact(data, 2);
   }

   @Override
   public final void setAdListener(AdListenerCallback listener) {
      Parcel data = obtainData();
      ParcelHelper.writeInterface(data, listener);
      transact(data, 1);
   }

   @Override
   public final void setAdMetadata(zze metadata) {
      Parcel data = obtainData();
      ParcelHelper.writeParcelable(data, metadata);
      transact(data, 3);
   }

   public AdServiceProxy2(IBinder binder, String descriptor, int flags) {
      super(binder, descriptor, flags);
   }
}
