/*
 * Opens an SQLite database through SQLiteOpenHelper and returns it wrapped as a DatabaseSession. a
 * locks K, clears w and calls j. j makes the parent folder, tries the open and retries once after
 * 500 ms; if v allows, it deletes the file after an SQLiteException and tries a third time. The
 * framework then runs onConfigure, then onCreate or a migration, then onOpen, and each wraps its
 * own failure with a CallbackStage for j to sort. A migration sets w, so a closes and reopens;
 * onOpen sets L and close clears it.
 */
package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import unnamed.ConnectionErrorHandler;
import unnamed.CallbackStage;
import unnamed.DatabaseConfig;
import unnamed.DatabaseSession;
import unnamed.DatabaseSessionsKt;
import unnamed.ErrorReporter;
import unnamed.OpenLock;
import unnamed.SessionAction;
import unnamed.SessionCallbacks;
import unnamed.TypedHolder;

public final class a extends SQLiteOpenHelper {
    // whether a broken database may be deleted and recreated
    public final boolean v;
    /**
     * Supplies the target version, the callback object that is cast to SessionCallbacks, and
     * migrate, which serves both upgrades and downgrades.
     */
    public final DatabaseConfig i;
    /**
     * Used to find the database path for folder creation and to delete the file in j.
     */
    public final Context d;
    // set while an upgrade or downgrade runs during opening
    public boolean w;
    /**
     * Locked around every open in a and around close; the finally blocks always unlock it.
     */
    public final OpenLock K;
    /**
     * Passed to every wrap call; close sets its value to null.
     */
    public final TypedHolder e;

    public a(Context context, String name, TypedHolder sessionFactory, DatabaseConfig databaseConfig, boolean deleteOnError) {
        // requireNonNull throws NullPointerException for a null context or config; the configured
        // version becomes the helper's target version.
        super(Objects.requireNonNull(context), name, null, Objects.requireNonNull(databaseConfig).version, new ConnectionErrorHandler(databaseConfig, sessionFactory));
        this.d = context;
        this.e = sessionFactory;
        this.i = databaseConfig;
        this.v = deleteOnError;
        Object companion = OpenLock.COMPANION;
        String lockName = name;
        // A null name means an in-memory database, so a random UUID gives its lock a name of its
        // own.
        if (name == null) {
            lockName = UUID.randomUUID().toString();
        }
        File cacheDir = context.getCacheDir();
        this.K = new OpenLock(lockName, cacheDir, false);
    }

    public final DatabaseSession a(boolean writable) {
        OpenLock lock = this.K;
        try {
            // The lock argument is true only for a named database that is not yet opened, e.g. the
            // first open of a file; in-memory databases always pass false.
            lock.lock(!this.L && getDatabaseName() != null);
            this.w = false;
            SQLiteDatabase database = j(writable);
            if (this.w) {
                // reopen after an upgrade or downgrade
                close();
                // On this second pass the stored version already matches, so no migration runs, w
                // stays false and the onOpen callbacks run as usual.
                return a(writable);
            }
            return DatabaseSessionsKt.wrap(this.e, database);
        } finally {
            lock.unlock();
        }
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void close() {
        OpenLock lock = this.K;
        try {
            lock.lock(lock.processLock);
            super.close();
            // Clearing L makes the next open redo the folder step in j and pass true to the lock
            // again for a named database.
            this.e.value = null;
            this.L = false;
        } finally {
            lock.unlock();
        }
    }

    public final SQLiteDatabase j(boolean writable) {
        try {
            String databaseName = getDatabaseName();
            boolean opened = this.L;
            Context context = this.d;
            if (databaseName != null && !opened) {
                File parentFile = context.getDatabasePath(databaseName).getParentFile();
                if (parentFile != null) {
                    // Creates any missing parent folders of the database file before SQLite tries
                    // to create the file.
                    parentFile.mkdirs();
                    if (!parentFile.isDirectory()) {
                        parentFile.toString();
                    }
                }
            }
            try {
                if (writable) {
                    return getWritableDatabase();
                }
                return getReadableDatabase();
            } catch (Throwable firstError) {
                // try once more after a short pause
                try {
                    // The first attempt's failure is dropped; an interrupt during the pause is
                    // ignored and the second attempt still runs.
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {
                }
                try {
                    if (writable) {
                        return getWritableDatabase();
                    }
                    return getReadableDatabase();
                } catch (Throwable retryError) {
                    Throwable error = retryError;
                    // A wrapped callback failure is sorted by ordinal: 0 to 3 rethrow the error
                    // taken from it, any ordinal other than 4 reports and returns null, and 4 goes
                    // on only for an SQLiteException.
                    if (error instanceof FrameworkSQLiteOpenHelper$OpenHelper$CallbackException) {
                        FrameworkSQLiteOpenHelper$OpenHelper$CallbackException callbackException = (FrameworkSQLiteOpenHelper$OpenHelper$CallbackException) error;
                        int ordinal = callbackException.d.ordinal();
                        error = callbackException.e;
                        if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3) {
                            throw error;
                        }
                        if (ordinal != 4) {
                            ErrorReporter.report();
                            return null;
                        }
                        if (!(error instanceof SQLiteException)) {
                            throw error;
                        }
                    }
                    // Deletion happens only for an SQLiteException on a named database with v set;
                    // e.g. the same exception with v false is rethrown unchanged.
                    if (!(error instanceof SQLiteException) || databaseName == null || !this.v) {
                        throw error;
                    }
                    // The third attempt finds no file, so the framework creates one and calls
                    // onCreate.
                    context.deleteDatabase(databaseName);
                    try {
                        if (writable) {
                            return getWritableDatabase();
                        }
                        return getReadableDatabase();
                    } catch (FrameworkSQLiteOpenHelper$OpenHelper$CallbackException e) {
                        // A callback failure on the third attempt is unwrapped and rethrown with
                        // no further handling.
                        throw e.e;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked throwables pass through unchanged, with no throws clause on j.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void onConfigure(SQLiteDatabase database) {
        Objects.requireNonNull(database);
        // Runs only outside a migration and when the stored version differs from the configured
        // one, as for a new file at version 0 or before an upgrade.
        if (!this.w && this.i.version != database.getVersion()) {
            database.setMaxSqlCacheSize(1);
        }
        try {
            DatabaseSessionsKt.wrap(this.e, database);
            this.i.getClass();
        } catch (Throwable error) {
            throw new FrameworkSQLiteOpenHelper$OpenHelper$CallbackException(CallbackStage.ON_CONFIGURE, error);
        }
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
        Objects.requireNonNull(database);
        try {
            DatabaseConfig databaseConfig = this.i;
            // A failed cast of callback to SessionCallbacks is also wrapped as an ON_CREATE
            // failure.
            DatabaseSession session = DatabaseSessionsKt.wrap(this.e, database);
            ((SessionCallbacks) databaseConfig.callback).onCreate(new SessionAction(session));
        } catch (Throwable error) {
            throw new FrameworkSQLiteOpenHelper$OpenHelper$CallbackException(CallbackStage.ON_CREATE, error);
        }
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Objects.requireNonNull(database);
        // Set before migrate runs, so onOpen skips its callback and a closes and reopens.
        this.w = true;
        try {
            // Going from stored version 5 down to configured version 3 passes oldVersion 5 and
            // newVersion 3.
            this.i.migrate(DatabaseSessionsKt.wrap(this.e, database), oldVersion, newVersion);
        } catch (Throwable error) {
            throw new FrameworkSQLiteOpenHelper$OpenHelper$CallbackException(CallbackStage.ON_DOWNGRADE, error);
        }
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase database) {
        Objects.requireNonNull(database);
        // Skipped during a migration; the reopen in a calls onOpen again with w false.
        if (!this.w) {
            try {
                DatabaseConfig databaseConfig = this.i;
                DatabaseSession session = DatabaseSessionsKt.wrap(this.e, database);
                SessionCallbacks sessionCallbacks = (SessionCallbacks) databaseConfig.callback;
                sessionCallbacks.onOpen(new SessionAction(session));
                // The session is stored only after onOpen returns without throwing.
                sessionCallbacks.session = session;
            } catch (Throwable error) {
                throw new FrameworkSQLiteOpenHelper$OpenHelper$CallbackException(CallbackStage.ON_OPEN, error);
            }
        }
        // Set even when the callback was skipped; close clears it again before the reopen.
        this.L = true;
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Objects.requireNonNull(database);
        this.w = true;
        try {
            // A file at version 2 opened with a config at version 4 passes 2 and 4.
            this.i.migrate(DatabaseSessionsKt.wrap(this.e, database), oldVersion, newVersion);
        } catch (Throwable error) {
            throw new FrameworkSQLiteOpenHelper$OpenHelper$CallbackException(CallbackStage.ON_UPGRADE, error);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast goes unchecked and the throwable leaves as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    // set once the database has been opened
    public boolean L;
    public static final int M;

    static {
        M = 0;
    }
}
