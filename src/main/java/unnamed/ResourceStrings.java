package unnamed;

import android.content.Context;

/** Labels made of two string resources: a sound's name followed by its speed. */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String format(Context context, int nameRes, int detailRes) {
        return context.getString(nameRes) + " " + context.getString(detailRes);
    }
}
