/*
 * When run, reports one cache progress update by filling a map with string values and handing it
 * to the callback.
 */
package unnamed;

import java.util.HashMap;

public final class PrecacheProgressTask implements Runnable {
    public final String src;
    public final String cachedSrc;
    public final int bytesLoaded;
    public final int totalBytes;
    public final EventCallback callback;

    public PrecacheProgressTask(EventCallback callback, String src, String cachedSrc, int bytesLoaded, int totalBytes) {
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.bytesLoaded = bytesLoaded;
        this.totalBytes = totalBytes;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HashMap status = new HashMap();
        status.put("event", "precacheProgress");
        status.put("src", this.src);
        status.put("cachedSrc", this.cachedSrc);
        status.put("bytesLoaded", Integer.toString(this.bytesLoaded));
        status.put("totalBytes", Integer.toString(this.totalBytes));
        // Every report from this task marks the cache as not ready, and counts are sent as decimal
        // strings, for example 512 as "512".
        status.put("cacheReady", "0");
        this.callback.onEvent(status);
    }
}
