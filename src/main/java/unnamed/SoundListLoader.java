/*
 * Builds the sound library list from a player state and a set of acquired items, as a
 * three-argument suspend lambda. invoke creates a fresh loader, stores both inputs on it and runs
 * invokeSuspend straight away; that body has no suspension point, so the list is returned
 * directly. Fan sounds are always unlocked, while rain, fire, crickets and the soothe track each
 * lock on their own purchase. The other music tracks lock on full access, and that full-access
 * flag is also written to the view model as a side effect. A null state yields an empty list and
 * does neither.
 */
package unnamed;

import android.content.Context;

import com.evdanor.bedtimefan.R;
import com.evdanor.bedtimefan.shared.model.UIMusic;
import com.evdanor.bedtimefan.shared.model.UISoundEffect;

import java.util.Objects;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import studios.slumber.common.extensions.ContextExtensionsKt;
import studios.slumber.common.purchases.domain.AcquiredItem;

public final class SoundListLoader extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Set only on the instance that invoke creates; the loader built by the constructor leaves
     * both fields null.
     */
    public Set acquiredItems;
    public PlayerState state;
    public final LibraryViewModel viewModel;

    /**
     * Arity 3 counts the two inputs plus the continuation.
     */
    public SoundListLoader(LibraryViewModel viewModel, Continuation continuation) {
        super(3, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A new loader per call keeps each call's inputs in its own fields, while viewModel is
        // shared.
        SoundListLoader loader = new SoundListLoader(viewModel, (Continuation) obj3);
        loader.state = (PlayerState) obj;
        loader.acquiredItems = (Set) obj2;
        // Unit stands for a successful resume, so throwOnFailure passes and the list is built
        // immediately.
        return loader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PlayerState uiState = state;
        Set acquiredList = acquiredItems;
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The null check covers the state only; past this point the acquired set must be non-null
        // because contains is called on it.
        if (uiState == null) {
            return EmptyList.INSTANCE;
        }
        LibraryViewModel viewModel = this.viewModel;
        Context context = viewModel.application;
        // True when FullAccess is absent from the set, and that same value is stored in
        // viewModel.fullAccess.
        boolean fullAccessLocked = !acquiredList.contains(AcquiredItem.FullAccess.INSTANCE);
        viewModel.fullAccess.setValue(fullAccessLocked);
        boolean rainLocked = !PurchaseUtils.contains(acquiredList, PurchasableItems.RAIN);
        boolean cricketsLocked = !PurchaseUtils.contains(acquiredList, PurchasableItems.CRICKETS);
        boolean fireLocked = !PurchaseUtils.contains(acquiredList, PurchasableItems.FIRE);
        boolean sootheLocked = !PurchaseUtils.contains(acquiredList, PurchasableItems.SOOTHE);
        // requireNonNull throws NullPointerException if getString returns null, and every header
        // and promo string below gets the same check.
        UILibrarySection fanHeader = new UILibrarySection(Objects.requireNonNull(context.getString(R.string.FAN)));
        // Fan entries pass false, so they are never locked whatever was bought; the floor fan has
        // no medium speed, giving two entries instead of three.
        UISoundEffect boxFanLo = SoundItemFactory.buildSoundEffect(CricketsSound.BOX_FAN, FanSpeed.SPEED_LOW, false, context, uiState);
        UISoundEffect boxFanMid = SoundItemFactory.buildSoundEffect(CricketsSound.BOX_FAN, FanSpeed.SPEED_MED, false, context, uiState);
        UISoundEffect boxFanHi = SoundItemFactory.buildSoundEffect(CricketsSound.BOX_FAN, FanSpeed.SPEED_HI, false, context, uiState);
        UISoundEffect floorFanLo = SoundItemFactory.buildSoundEffect(CricketsSound.FLOOR_FAN, FanSpeed.SPEED_LOW, false, context, uiState);
        UISoundEffect floorFanHi = SoundItemFactory.buildSoundEffect(CricketsSound.FLOOR_FAN, FanSpeed.SPEED_HI, false, context, uiState);
        UISoundEffect deskFanLo = SoundItemFactory.buildSoundEffect(CricketsSound.DESK_FAN, FanSpeed.SPEED_LOW, false, context, uiState);
        UISoundEffect deskFanMid = SoundItemFactory.buildSoundEffect(CricketsSound.DESK_FAN, FanSpeed.SPEED_MED, false, context, uiState);
        UISoundEffect deskFanHi = SoundItemFactory.buildSoundEffect(CricketsSound.DESK_FAN, FanSpeed.SPEED_HI, false, context, uiState);
        UILibrarySection natureHeader = new UILibrarySection(Objects.requireNonNull(context.getString(R.string.NATURE)));
        // All three rain speeds share one lock flag, and fire and crickets below follow the same
        // pattern with their own flags.
        UISoundEffect rainLo = SoundItemFactory.buildSoundEffect(CricketsSound.RAIN, FanSpeed.SPEED_LOW, rainLocked, context, uiState);
        UISoundEffect rainMid = SoundItemFactory.buildSoundEffect(CricketsSound.RAIN, FanSpeed.SPEED_MED, rainLocked, context, uiState);
        UISoundEffect rainHi = SoundItemFactory.buildSoundEffect(CricketsSound.RAIN, FanSpeed.SPEED_HI, rainLocked, context, uiState);
        UISoundEffect fireLo = SoundItemFactory.buildSoundEffect(CricketsSound.FIRE, FanSpeed.SPEED_LOW, fireLocked, context, uiState);
        UISoundEffect fireMid = SoundItemFactory.buildSoundEffect(CricketsSound.FIRE, FanSpeed.SPEED_MED, fireLocked, context, uiState);
        UISoundEffect fireHi = SoundItemFactory.buildSoundEffect(CricketsSound.FIRE, FanSpeed.SPEED_HI, fireLocked, context, uiState);
        UISoundEffect cricketsLo = SoundItemFactory.buildSoundEffect(CricketsSound.CRICKETS, FanSpeed.SPEED_LOW, cricketsLocked, context, uiState);
        UISoundEffect cricketsMid = SoundItemFactory.buildSoundEffect(CricketsSound.CRICKETS, FanSpeed.SPEED_MED, cricketsLocked, context, uiState);
        UISoundEffect cricketsHi = SoundItemFactory.buildSoundEffect(CricketsSound.CRICKETS, FanSpeed.SPEED_HI, cricketsLocked, context, uiState);
        UILibrarySection musicHeader = new UILibrarySection(Objects.requireNonNull(context.getString(R.string.SG_MUSIC)));
        // The playing flag is true only when this track is the state's current music and music is
        // playing, so at most one track shows as playing.
        UIMusic soothe = SoundItemFactory.buildSleepMusic(
                MusicType.SOOTHE, sootheLocked,
                uiState.music == MusicType.SOOTHE && uiState.isMusicPlaying(),
                viewModel.application, uiState, null);
        // Deep sleep, ultra relax and healing calm are locked by the full-access flag rather than
        // by a purchase of their own.
        UIMusic deepSleep = SoundItemFactory.buildSleepMusic(
                MusicType.DEEP_SLEEP, fullAccessLocked,
                uiState.music == MusicType.DEEP_SLEEP && uiState.isMusicPlaying(),
                viewModel.application, uiState, null);
        UIMusic ultraRelax = SoundItemFactory.buildSleepMusic(
                MusicType.ULTRA_RELAX, fullAccessLocked,
                uiState.music == MusicType.ULTRA_RELAX && uiState.isMusicPlaying(),
                viewModel.application, uiState, null);
        UIMusic healingCalm = SoundItemFactory.buildSleepMusic(
                MusicType.HEALING_CALM, fullAccessLocked,
                uiState.music == MusicType.HEALING_CALM && uiState.isMusicPlaying(),
                viewModel.application, uiState, null);
        // The order is the display order, so each header must directly precede its items. The
        // final entry is null, and left out, when the package checked here is not installed.
        return CollectionsKt.listOfNotNull(
                fanHeader, boxFanLo, boxFanMid, boxFanHi,
                floorFanLo, floorFanHi,
                deskFanLo, deskFanMid, deskFanHi,
                natureHeader, rainLo, rainMid, rainHi,
                fireLo, fireMid, fireHi,
                cricketsLo, cricketsMid, cricketsHi,
                musicHeader, soothe, deepSleep, ultraRelax, healingCalm,
                new UILibrarySection(Objects.requireNonNull(context.getString(R.string.SG_MORE_SOUNDS))),
                new UILibraryPromo("com.kitefaster.whitenoise",
                        Objects.requireNonNull(context.getString(R.string.SG_APP_NAME_DSS)),
                        Objects.requireNonNull(context.getString(R.string.PROMOTION_MORE_SOUNDS)),
                        Objects.requireNonNull(context.getString(R.string.SG_GET)),
                        R.drawable.ic_promotion_star),
                ContextExtensionsKt.isPackageInstalled(context, "com.amazon.dee.app")
                        ? new UILibraryPromo("YOUR_ALEXA_SKILL_ID",
                                Objects.requireNonNull(context.getString(R.string.PROMOTION_ALEXA_TITLE)),
                                Objects.requireNonNull(context.getString(R.string.PROMOTION_ALEXA_DESCRIPTION)),
                                Objects.requireNonNull(context.getString(R.string.SG_ADD)),
                                R.drawable.ic_promotion_alexa)
                        : null);
    }
}
