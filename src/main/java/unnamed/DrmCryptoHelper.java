/*
 * Holds one stateless helper that answers many unrelated callback interfaces, mostly with no-ops
 * or fixed results. As DRM support it returns an error holder for formats whose r is set, reports
 * an empty key set and a disk cache that stores nothing, and turns byte arrays into input streams.
 * The methods with real logic add window insets to view padding, create ciphers and look up named
 * cipher suites in TlsCipherSuite's shared registry. Suite lookup and caching go through that
 * registry, so entries added by one call are visible to later calls.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Provider;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.crypto.Cipher;

public final class DrmCryptoHelper implements TimedEventListener, WindowInsetsListener, ByteArrayConverter, ByteRangeCopier, kotlin.coroutines.f, TaskContinuation, CipherFactory, DiskCacheStore, DrmSessionProvider, TypedElement, KeySource {
    /**
     * The class has no fields, so these nine instances behave the same and differ only by
     * identity.
     */
    public static final DrmCryptoHelper PRIMARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper SECONDARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper TERTIARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper QUATERNARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper QUINARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper SENARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper SEPTENARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper OCTONARY = new DrmCryptoHelper();
    public static final DrmCryptoHelper NONARY = new DrmCryptoHelper();

    /**
     * Always builds a new suite and stores it under the exact name, replacing any earlier entry
     * for that name.
     */
    public static final TlsCipherSuite createCipherSuite(DrmCryptoHelper helper, String name) {
        TlsCipherSuite cipherSuite = new TlsCipherSuite(name);
        TlsCipherSuite.registry.put(name, cipherSuite);
        return cipherSuite;
    }

    /**
     * connect() throws IOException if the connection fails; on success the caller receives the
     * open connection in the holder.
     */
    public static HttpConnectionHolder openHttpConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpConnectionHolder(connection);
    }

    @Override
    public void onEvent(EventSource source,long time) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public byte[] copyOfRange(byte[] source,int offset,int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public void clear() {

    }

    @Override
    public SessionReference preacquireSession(DrmEventDispatcher eventDispatcher,androidx.media3.common.b format) {
        return SessionReference.EMPTY;
    }

    @Override
    public void release() {

    }

    @Override
    public Object getInstance(String algorithm,Provider provider) {
        try {
            // A null provider falls back to the default provider lookup. Checked exceptions such
            // as NoSuchAlgorithmException escape undeclared through sneakyThrow.
            return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public TypedHolder acquireSession(DrmEventDispatcher eventDispatcher,androidx.media3.common.b format) {
        // A format whose r is null gets no session. Any other format gets a holder wrapping error
        // code 6001 with an UnsupportedDrmException.
        if (format.r == null) {
            return null;
        }
        return new TypedHolder(14, new DrmSession.DrmSessionException(6001, new UnsupportedDrmException()));
    }

    @Override
    public TypeConstructor getType() {
        throw new IllegalStateException("This method should not be called");
    }

    @Override
    public File get(CacheKey key) {
        return null;
    }

    @Override
    public Task then(Object result) {
        return TasksUtil.completedTask(Boolean.TRUE);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setPlayer(Looper looper,PlayerIdentity playerId) {

    }

    @Override
    public int getCryptoType(androidx.media3.common.b format) {
        // Agrees with acquireSession: the type is 1 exactly when r is set, and 0 otherwise.
        return format.r != null ? 1 : 0;
    }

    @Override
    public void put(CacheKey key,CacheWriter writer) {

    }

    @Override
    public Object convert(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view,WindowInsetsData insets,RelativePadding padding) {
        // Insets are added to the padding already stored, and padding is changed in place, so each
        // call adds to the result of the one before. Example: LTR layout, start 8 and left inset
        // 24 give start 32. In RTL the right inset goes to the start side.
        padding.bottom += insets.getBottomInset();
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
        boolean isRtl = view.getLayoutDirection() == 1;
        int left = insets.getLeftInset();
        int right = insets.getRightInset();
        int start = padding.start + (isRtl ? right : left);
        padding.start = start;
        int end = padding.end + (isRtl ? left : right);
        padding.end = end;
        view.setPaddingRelative(start, padding.top, end, padding.bottom);
        return insets;
    }

    @Override
    public Set getKeys() {
        return Collections.EMPTY_SET;
    }

    /** Looks up a suite by name, treating the TLS_ and SSL_ prefixes as aliases of each other. */
    public synchronized TlsCipherSuite getCipherSuite(String name) {
        TlsCipherSuite cipherSuite;
        // Throws NullPointerException for a null name before the registry is read.
        name.getClass();
        LinkedHashMap registry = TlsCipherSuite.registry;
        cipherSuite = (TlsCipherSuite) registry.get(name);
        if (cipherSuite == null) {
            // Example: a miss on "TLS_X" retries "SSL_X", and a miss on "SSL_X" retries "TLS_X".
            // Names with neither prefix are looked up again unchanged. The result is then cached
            // under the requested name, so the next lookup of that name hits at once.
            cipherSuite = (TlsCipherSuite) registry.get(name.startsWith("TLS_") ? "SSL_".concat(name.substring(4)) : name.startsWith("SSL_") ? "TLS_".concat(name.substring(4)) : name);
            if (cipherSuite == null) {
                cipherSuite = new TlsCipherSuite(name);
            }
            registry.put(name, cipherSuite);
        }
        return cipherSuite;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as it is. The
        // declared RuntimeException return type is never produced; it only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
