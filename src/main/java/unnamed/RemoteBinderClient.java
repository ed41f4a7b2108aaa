/*
 * Binder proxy whose pending work is sent out as one one-way transaction.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderClient extends BinderProxy implements PendingDispatcher {
   @Override
   public final void dispatchPending() {
      // Obtains a parcel and sends it without waiting for a reply.
      this.transactOneWay(this.obtainParcel());
   }

   public RemoteBinderClient(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
