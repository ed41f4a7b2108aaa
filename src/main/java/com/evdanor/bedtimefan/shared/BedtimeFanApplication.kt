/*
 * Sets up app-wide services when the process starts. It installs a log filter and copies entries
 * from an older shared-preferences file into the current preferences. Then it starts the crash
 * client, Firebase and the bootstrapper, and finally runs version migrations. The steps run in a
 * fixed order inside onCreate. If the crash-reporting config can't be read from the manifest,
 * onCreate returns early and none of the later services start.
 */
package com.evdanor.bedtimefan.shared

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import java.io.File

import studios.slumber.common.Logger

import com.google.firebase.analytics.FirebaseAnalytics as Analytics
import unnamed.AppPreferences
import unnamed.BootstrapConfig
import unnamed.Bootstrapper
import studios.slumber.common.logger.ConnectionErrorMessageLogFilter as ClientFilter
import unnamed.ConfigBuilder
import unnamed.ConfigReader
import com.bugsnag.android.Client as CrashClient
import unnamed.CrashClientHolder
import unnamed.logger
import unnamed.CrashLog
import com.bugsnag.android.Client as CrashReporter
import unnamed.ReviewCallback
import unnamed.ServiceInitializer
import com.google.firebase.FirebaseApp
import studios.slumber.common.migration.SGMigrationManager as UpgradeManager

class BedtimeFanApplication : Application() {

    /**
     * Built on first access in onCreate, where its context is also used to locate the old
     * preferences file.
     */
    private val prefsHolder: Lazy<AppPreferences> = lazy {
        ServiceInitializer(this).appPreferences()
    }

    private val upgradeManager: Lazy<UpgradeManager> = lazy {
        ServiceInitializer(this).upgradeManager()
    }

    private val crashReporter: Lazy<CrashReporter> = lazy {
        ServiceInitializer(this).crashReporter()
    }

    private val analyticsHolder: Lazy<Analytics> = lazy {
        ServiceInitializer(this).analytics()
    }

    /** Starts and binds the player service (MainActivity). */
    val playerServiceIntent by lazy { Intent(this, BedtimeFanPlayer::class.java) }


    override fun onCreate() {
        super.onCreate()
        Logger.clientFilters = listOf(ClientFilter())
        val prefs = prefsHolder.value
        val keyName = "com.kitefaster.whitenoise.preference_file_key"
        val oldPrefs =
            prefs.context.getSharedPreferences(keyName, MODE_PRIVATE)

        // The old file needs migrating only while it has entries. Step 3 clears and deletes it, so
        // later launches skip this block.
        val didUpgrade = oldPrefs.all.isNotEmpty()

        if (didUpgrade) {
            // 1. Map old key value to values
            val oldValues = mutableMapOf<String, Any?>()
            // Only String, Long, Boolean and Int entries are copied; entries of any other type are
            // not carried over.
            oldPrefs.all.forEach {
                when (val value = it.value) {
                    is String -> {
                        oldValues[it.key] = value
                    }
                    is Long -> {
                        oldValues[it.key] = value
                    }
                    is Boolean -> {
                        oldValues[it.key] = value
                    }
                    is Int -> {
                        oldValues[it.key] = value
                    }
                }
            }

            // 2. Save old key-values in new pref file
            with(prefs.prefs.edit()) {
                // Keys keep their old names, so an old entry overwrites a same-named entry already
                // in the new file.
                for (value in oldValues) {
                    val nextValue = value.value
                    when (nextValue) {
                        is String -> {
                            putString(value.key, nextValue)
                        }
                        is Long -> {
                            putLong(value.key, nextValue)
                        }
                        is Boolean -> {
                            putBoolean(value.key, nextValue)
                        }
                        is Int -> {
                            putInt(value.key, nextValue)
                        }
                    }
                }
                // commit writes synchronously, so the copied values are on disk before the old
                // file is cleared below.
                commit()
            }

            // 3. Remove old preferences and old file
            with(oldPrefs.edit()) {
                // Clearing through the editor first leaves the file empty even if the delete below
                // fails, which still keeps didUpgrade false on later launches.
                clear()
                commit()
            }
            val dataPath = prefs.context.applicationInfo.dataDir
            File("$dataPath/shared_prefs", "$keyName.xml").delete()
        }

        // Reads the crash-reporting config from the manifest's application meta-data. On any
        // exception the warning is logged and onCreate returns, so the crash client, Firebase, the
        // bootstrapper and the migrations below are skipped.
        val config = try {
            ConfigReader.read(packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            ).metaData)
        } catch (exc: Exception) {
            CrashLog.warn("Bugsnag is unable to read config from manifest.", exc)
            return
        }
        // Creation happens under the holder's lock, so a client is created only when none is held
        // yet, and racing callers can't both create one.
        synchronized(CrashClientHolder.lock) {
            if (CrashClientHolder.client == null) {
                CrashClientHolder.client = CrashClient(this, config)
            } else {
                // Already started: the existing client is kept
                CrashClientHolder.instance().logger
            }
        }

        FirebaseApp.initializeApp(this)

        // Starts the bootstrapper with a config whose only field set here is the application
        // context, after Firebase is initialised.
        Bootstrapper.start(
            BootstrapConfig(
                ConfigBuilder().apply {
                    context = applicationContext
                }
            )
        )

        // Runs last, after the preferences copy and service start-up. It receives a version string
        // and a ReviewCallback built with 5.
        upgradeManager.value.performMigrationsAndUpgradeBuildDetails(
            "2.16.1", ReviewCallback(5)
        )
    }
}
