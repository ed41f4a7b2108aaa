/*
 * Holds state for a screen that picks music and sound effects: the constructor builds five lazy
 * values from numbered callbacks and keeps four, while the current selections and playback
 * controller are public fields that callers assign directly.
 */
package unnamed;

import android.app.Application;

import com.evdanor.bedtimefan.shared.model.UIMusic;
import com.evdanor.bedtimefan.shared.model.UISoundEffect;

import org.jetbrains.annotations.NotNull;

public final class BedtimeSoundViewModel extends AndroidViewModelBase {

    public final Application application;
    public final SynchronizedLazy soundEffectsLazy;
    public final SynchronizedLazy musicListLazy;
    public final SynchronizedLazy favoritesLazy;
    public final SynchronizedLazy recentLazy;

    /**
     * Null until a caller assigns it, since the constructor never sets these three fields.
     */
    public UIMusic selectedMusic;
    public UISoundEffect selectedSoundEffect;
    public SceneItem playbackController;

    public BedtimeSoundViewModel(@NotNull Application application) {
        super(application);

        this.application = application;
        // Each lazy gets its own ReviewCallback with a distinct integer argument.
        this.soundEffectsLazy = LazyFactory.create(new ReviewCallback(21));
        this.musicListLazy = LazyFactory.create(new ReviewCallback(22));
        // Created but not kept
        LazyFactory.create(new ReviewCallback(23));
        this.favoritesLazy = LazyFactory.create(new ReviewCallback(24));
        this.recentLazy = LazyFactory.create(new ReviewCallback(25));
    }
}
