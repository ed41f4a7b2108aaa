package unnamed;

import android.os.Bundle;

import com.bugsnag.android.Configuration;
import com.bugsnag.android.ManifestConfigLoader;

/**
 * Reads the crash reporter's configuration from the manifest meta-data, through bugsnag's own
 * manifest loader (its bundle form, which Kotlin code cannot call). A missing API key throws.
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static Configuration read(Bundle metaData) {
        return new ManifestConfigLoader().load$bugsnag_android_core_release(metaData, null);
    }
}
