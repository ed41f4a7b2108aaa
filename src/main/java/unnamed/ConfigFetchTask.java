/*
 * Supplies a future config fetch result. It answers at once with FetchResult code 6 when the skip
 * flag is set and this task is enabled, or when its bucket is missing from the enabled-bucket
 * list. Otherwise it submits ConfigFetcher.INSTANCE on taskRunner and bounds it by TimeoutConfig's
 * millisecond value using scheduler. Any Exception from that chain, timeouts included, is mapped
 * through FallbackFunction with code 7.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ConfigFetchTask implements ConfigTask {
    public final FetchParams params;
    public final boolean enabled;
    public final int bucket;
    public final ScheduledExecutorService scheduler;
    public final TaskExecutor taskRunner;

    public ConfigFetchTask(FetchParams params, boolean enabled, TaskExecutor taskRunner, ScheduledExecutorService scheduler, int bucket) {
        this.params = params;
        this.enabled = enabled;
        this.bucket = bucket;
        this.scheduler = scheduler;
        this.taskRunner = taskRunner;
    }


    @Override
    public final int getPriority() {
        return 50;
    }

    @Override
    public final ListenableFuture fetchConfig() {
        ConfigKey key = GlobalConfig.SKIP_FETCH_FLAG;
        ConfigStore store = ConfigStore.INSTANCE;
        // The skip applies only when the flag is true and this task was built enabled; the flag is
        // cast and unboxed.
        if ((Boolean) store.values.getValue(key) && this.enabled) {
            return FutureUtils.immediateFuture(new FetchResult(null, 6));
        }
        // Matching is by exact string, so spaces break it: with "1, 2" the list holds " 2", and
        // bucket 2 is rejected.
        List list = Arrays.asList(((String) store.values.getValue(GlobalConfig.ENABLED_BUCKETS)).split(","));
        String s = String.valueOf(this.bucket);
        if (!list.contains(s)) {
            return FutureUtils.immediateFuture(new FetchResult(null, 6));
        }
        ListenableFuture<FetchResult> fetchFuture = FutureUtils.submitTask(ConfigFetcher.INSTANCE, DirectExecutor.INSTANCE, taskRunner);
        ListenableFuture withTimeout = FutureUtils.withTimeout(fetchFuture, (Long) TimeoutConfig.INSTANCE.get(), TimeUnit.MILLISECONDS, scheduler);
        return FutureUtils.catching(withTimeout, Exception.class, new FallbackFunction(7, this), taskRunner);
    }
}
