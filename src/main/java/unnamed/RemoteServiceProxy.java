/*
 * Passes its binder, string and int unchanged to BinderInterfaceBase and adds nothing.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy extends BinderInterfaceBase implements IInterface {
    public RemoteServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
