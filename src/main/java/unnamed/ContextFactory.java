/*
 * Builds a ContextBoundService on each create call from the shared main dispatcher and the context
 * of the module passed to the constructor.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Factory {
    public final ValueSource provider;

    public ContextFactory(ContextModule appModule) {
        provider = appModule;
    }

    @Override
    public final ContextBoundService create() {
        MainDispatcher mainDispatcher = MainDispatcherHolder.INSTANCE;
        NullChecks.checkNotNull(mainDispatcher);
        Context context = ((ContextModule) provider).getContext();
        return new ContextBoundService(mainDispatcher, context, 6);
    }
}
