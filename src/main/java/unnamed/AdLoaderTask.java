/*
 * Initializes an ad adapter held in an AdapterHolder. initialize casts the held adapter to
 * AdapterWrapper, passes it the boolean through configure, then calls one of two delegate entry
 * points with the context wrapped in a WrappedObject. The index fixed at construction picks the
 * entry point. A failure of the delegate call reaches the caller as zzdnn whose cause is the
 * delegate's own Throwable.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdnn;
import com.google.android.gms.internal.ads.zzflf;

public final class AdLoaderTask implements InitializableAdapter {
    public final int index;
    public final AdapterHolder holder;
    public final SignalSource signalProvider;

    /**
     * The owner argument is accepted but not stored.
     */
    public AdLoaderTask(LoaderOwner owner, AdapterHolder adapterHolder, SignalSource signalSource, int i) {
        this.index = i;
        this.holder = adapterHolder;
        this.signalProvider = signalSource;
    }

    @Override
    public final SignalSource getSignalProvider() {
        int i = this.index;
        return this.signalProvider;
    }

    @Override
    public final void initialize(boolean z, Context context, InitCallback callback) throws zzdnn {
        // Index 0 calls the delegate's initialize; every other index calls initializeAlternate.
        switch (this.index) {
            case 0:
                AdapterHolder adapterHolder = this.holder;
                try {
                    AdapterWrapper wrapper = (AdapterWrapper) adapterHolder.adapter;
                    wrapper.configure(z);
                    try {
                        wrapper.delegate.initialize(new WrappedObject(context));
                        return;
                    } catch (Throwable th) {
                        // Wrapping in zzflf and catching it just below turns any Throwable from
                        // the delegate, an Error included, into zzdnn with the original as cause.
                        // Only zzflf is caught, so an exception from the cast or from configure
                        // passes out unchanged unless it is itself a zzflf.
                        throw new zzflf(th);
                    }
                } catch (zzflf e) {
                    throw new zzdnn(e.getCause());
                }
            default:
                AdapterHolder adapterHolder2 = this.holder;
                try {
                    AdapterWrapper wrapper2 = (AdapterWrapper) adapterHolder2.adapter;
                    wrapper2.configure(z);
                    try {
                        wrapper2.delegate.initializeAlternate(new WrappedObject(context));
                        return;
                    } catch (Throwable th2) {
                        throw new zzflf(th2);
                    }
                } catch (zzflf e2) {
                    throw new zzdnn(e2.getCause());
                }
        }
    }
}
