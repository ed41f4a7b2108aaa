package unnamed;

import android.database.Cursor;
import android.net.Uri;

/** Looks up the thumbnail of an image URI in the media store (DelegateHolder). */
public interface ThumbnailQuery {
    Cursor queryThumbnail(Uri uri);
}
