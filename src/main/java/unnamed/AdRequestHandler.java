/*
 * Turns one ad request into a running load. executeRequest fills the shared request builder with
 * the params, the extras and a callback wrapping the listener, then copies the builder. It builds
 * an AdComponent from the parent of the adapter config and the service module, and returns the
 * future of the loader's default request.
 */
package unnamed;

import android.os.Bundle;

public final class AdRequestHandler extends AdRequestHandlerBase {
    public final ConfigProvider configProvider;
    public final ServiceModule serviceProvider;
    public final AdapterConfig adapterConfig;
    public final AdRequestBuilder requestBuilder;
    public final ListenerSettings listenerSettings;

    public AdRequestHandler(AdapterConfig adapterConfig, AdRequestBuilder requestBuilder, ServiceModule serviceModule, ConfigProvider configProvider, ListenerSettings listenerSettings) {
        this.adapterConfig = adapterConfig;
        this.requestBuilder = requestBuilder;
        this.serviceProvider = serviceModule;
        this.configProvider = configProvider;
        this.listenerSettings = listenerSettings;
    }

    @Override
    public final AdResultFuture executeRequest(AdRequestParams params, Bundle bundle, SignalSource signalSource, AdLoadListener listener) {
        AdRequestBuilder builder = this.requestBuilder;
        builder.request = params;
        builder.extras = bundle;
        builder.callback = new TaskCallback(listener, signalSource, this.configProvider, 18);
        // The flag is read from the global client config on every call. When it is off, the
        // builder's listenerSettings keep whatever an earlier call left there.
        if (((Boolean) AdsClientConfig.instance.flags.get(Flags.listenerSettingsFlag)).booleanValue()) {
            builder.listenerSettings = this.listenerSettings;
        }
        AdapterConfig parentConfig = this.adapterConfig.parent;
        // The copy fixes this call's values for the loader even if the shared builder is filled
        // again later.
        AdRequestBuilder builderCopy = new AdRequestBuilder(builder);
        ServiceModule serviceModule = this.serviceProvider;
        BuilderChecks.checkBuilderRequirement(serviceModule, ServiceModule.class);
        AdLoader loader = new AdComponent(parentConfig, new ModuleFactory(22), serviceModule, builderCopy, new DefaultModule(), null, null).build();
        return loader.load(loader.defaultRequest());
    }
}
