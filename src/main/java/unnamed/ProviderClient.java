package unnamed;

import android.database.Cursor;
import android.net.Uri;

/** A font-provider query client, as DelegateHolder (type 12) wraps a ContentProviderClient. */
public interface ProviderClient {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
