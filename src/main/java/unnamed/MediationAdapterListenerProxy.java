/*
 * Sends mediation adapter events across a Binder to a remote listener under the interface
 * descriptor given to BinderProxy. Each sending method takes a Parcel from obtainParcel and writes
 * its arguments in a fixed order. It then passes the Parcel to transactAndRecycle with a fixed
 * transaction code, and that code selects the handler on the remote side.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzccb;

public final class MediationAdapterListenerProxy extends BinderProxy implements MediationAdapterListener {
    public MediationAdapterListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener", 4);
    }

    @Override
    public final void reportAdapterEvent(AdapterEventInterface target, String value) {
        Parcel parcel = this.obtainParcel();
        ParcelHelper.writeRequired(parcel, target);
        parcel.writeString(value);
        // The codes are the protocol: changing one, or giving two methods the same code, routes
        // the event to a different remote handler.
        this.transactAndRecycle(parcel, 10);
    }

    @Override
    public final void reportErrorCode(int code) {
        Parcel parcel = this.obtainParcel();
        parcel.writeInt(code);
        this.transactAndRecycle(parcel, 3);
    }

    @Override
    public final void notifyAdPreload() {
        // Nothing is written beyond what obtainParcel provides; code 25 alone identifies the
        // event.
        this.transactAndRecycle(this.obtainParcel(), 25);
    }

    @Override
    public final void reportAdSize(zze info) {
        Parcel parcel = this.obtainParcel();
        // reportAdInfo writes the same way under code 23, so only 24 versus 23 tells the two apart
        // on the receiving side.
        ParcelHelper.writeOptional(parcel, info);
        this.transactAndRecycle(parcel, 24);
    }

    @Override
    public final void reportNativeAd(zzccb nativeAd) {
        throw null;
    }

    @Override
    public final void reportErrorCodeStub(int code) {
        throw null;
    }

    @Override
    public final void reportMessage(String message) {
        throw null;
    }

    @Override
    public final void reportErrorWithMessage(int code, String message) {
        Parcel parcel = this.obtainParcel();
        parcel.writeInt(code);
        // The int goes first and the string second; Parcel reads are sequential, so swapping them
        // would make the receiver misread both.
        parcel.writeString(message);
        this.transactAndRecycle(parcel, 22);
    }

    @Override
    public final void notifyAdLoaded() {
        this.transactAndRecycle(this.obtainParcel(), 11);
    }

    @Override
    public final void notifyStart() {
        // Lifecycle codes are not consecutive: start 1, stop 2, pause 4, opened 5, resume 6,
        // closed 8.
        this.transactAndRecycle(this.obtainParcel(), 1);
    }

    @Override
    public final void notifyStop() {
        this.transactAndRecycle(this.obtainParcel(), 2);
    }

    @Override
    public final void notifyPause() {
        this.transactAndRecycle(this.obtainParcel(), 4);
    }

    @Override
    public final void notifyResume() {
        this.transactAndRecycle(this.obtainParcel(), 6);
    }

    @Override
    public final void reportRewardEvent(RewardInterface reward) {
        Parcel parcel = this.obtainParcel();
        ParcelHelper.writeRequired(parcel, reward);
        this.transactAndRecycle(parcel, 16);
    }

    @Override
    public final void notifyAdOpened() {
        this.transactAndRecycle(this.obtainParcel(), 5);
    }

    @Override
    public final void notifyAdClosed() {
        this.transactAndRecycle(this.obtainParcel(), 8);
    }

    @Override
    public final void notifyAdImpression() {
        this.transactAndRecycle(this.obtainParcel(), 13);
    }

    @Override
    public final void reportStringPair(String first, String second) {
        Parcel parcel = this.obtainParcel();
        parcel.writeString(first);
        parcel.writeString(second);
        // Order is first then second, matching what the receiver reads for code 9.
        this.transactAndRecycle(parcel, 9);
    }

    @Override
    public final void notifyAdClicked() {
        this.transactAndRecycle(this.obtainParcel(), 20);
    }

    @Override
    public final void notifyAdExit() {
        this.transactAndRecycle(this.obtainParcel(), 18);
    }

    @Override
    public final void notifyAdEnded() {
        this.transactAndRecycle(this.obtainParcel(), 15);
    }

    @Override
    public final void reportAdInfo(zze info) {
        Parcel parcel = this.obtainParcel();
        ParcelHelper.writeOptional(parcel, info);
        this.transactAndRecycle(parcel, 23);
    }
}
