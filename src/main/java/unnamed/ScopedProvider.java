/*
 * Provider whose get method builds a new object on each call from four stored values, with kind
 * choosing the product: 0 gives an AppInfoReader, 1 a ResourceManager, and any other value a
 * SessionController. The stored values are loosely typed, so each branch casts them to the types
 * its product needs.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

public final class ScopedProvider extends BaseProvider {
    public final int kind;

    public final Object scope;
    public final IdentityKey module;
    public final Object dependency;
    public final Object config;

    public ScopedProvider(
            IdentityKey module,
            Object scope,
            Object dependency,
            Object config,
            int i
    ) {
        super();
        this.kind = i;
        this.module = module;
        this.scope = scope;
        this.dependency = dependency;
        this.config = config;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Kind 0 requires module to be AppDependencies, scope a ServiceBundle, dependency
                // SystemServices and config AppSettings; any mismatch throws ClassCastException.
                return new AppInfoReader((Context) ((AppDependencies) module).context,
                        ((Context) ((AppDependencies) module).context).getPackageManager(),
                        ((AppDependencies) module).appInfo, (AppPreferences) ((ServiceBundle) scope).second,
                        (ActivityManager) ((SystemServices) dependency).activityManager,
                        (UsageStats) ((ServiceBundle) scope).first, (AppSettings) config);
            case 1:
                return new ResourceManager((DelegateHolder) scope, (Context) ((AppDependencies) module).context,
                        ((Context) ((AppDependencies) module).context).getResources(),
                        (AssetLoader) dependency, (FileStore) ((AppDependencies) module).store,
                        (File) ((AppDependencies) module).directory,
                        (TaskRunner) ((AppDependencies) module).taskRunner, (LazyValue) config,
                        (ResponseParser) ((AppDependencies) module).parser);
            default:
                // Here module must be a ServiceBundle, and the settings are read from its core
                // object.
                return new SessionController(((ServiceBundle) module).core, ((ServiceBundle) module).core.settings,
                        (SessionStore) scope, (LazyValue) dependency, (SessionOptions) ((ServiceBundle) module).first,
                        (CompletionCallback) config);
        }
    }

    /**
     * Fixes kind to 1, so get always builds a ResourceManager, with argument types that match that
     * branch's casts.
     */
    public ScopedProvider(
            DelegateHolder delegateHolder,
            AppDependencies dependencies,
            AssetLoader assetLoader,
            LazyValue lazyValue) {
        this.kind = 1;
        this.scope = delegateHolder;
        this.module = dependencies;
        this.dependency = assetLoader;
        this.config = lazyValue;
    }
}
