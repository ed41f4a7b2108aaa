/*
 * Static helpers around platform shortcuts, plus thin wrappers for newer platform calls. A pushed
 * or removed shortcut goes to ShortcutManager on API 25 and up, then to a lazily loaded saver and
 * to listener classes named in this package's manifest meta-data, which update an app index and
 * record usage. The listener list and the saver are each looked up once and cached in volatile
 * static fields. The wrappers for window bounds, adaptive icons, state descriptions, surrounding
 * text, decor fitting and surface frame rate call newer platform methods directly and do not check
 * the SDK level themselves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.core.google.shortcuts.ShortcutInfoChangeListenerImpl;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.internal.appindex.zzk;
import com.google.firebase.appindexing.internal.zzg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ShortcutsCompat {
    /**
     * Both caches are filled on first use and reused afterwards. They are volatile, so a value
     * stored by one thread is seen by the others.
     */
    public static volatile ArrayList shortcutListeners;
    public static volatile ShortcutSaver shortcutSaver;

    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    public static Rect getWindowBounds(WindowManager windowManager) {
        return windowManager.getCurrentWindowMetrics().getBounds();
    }

    public static List getShortcutListeners(Context context) {
        if (shortcutListeners == null) {
            ArrayList arrayList = new ArrayList();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("androidx.core.content.pm.SHORTCUT_LISTENER");
            intent.setPackage(context.getPackageName());
            // Only activities in this package that handle the listener action are considered. The
            // class named in each one's meta-data is loaded, and its static getInstance(Context)
            // is called by reflection; any failure skips that entry.
            Iterator it = packageManager.queryIntentActivities(intent, 128).iterator();
            while (it.hasNext()) {
                ActivityInfo activityInfo = ((ResolveInfo) it.next()).activityInfo;
                if (activityInfo != null) {
                    BaseBundle metaData = activityInfo.metaData;
                    if (metaData != null) {
                        String string = metaData.getString("androidx.core.content.pm.shortcut_listener_impl");
                        if (string != null) {
                            try {
                                arrayList.add((ShortcutInfoChangeListenerImpl) Class.forName(string, false, ShortcutsCompat.class.getClassLoader()).getMethod("getInstance", Context.class).invoke(null, context));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            // The second null check keeps a list already stored by another thread. Two threads may
            // both run the query.
            if (shortcutListeners == null) {
                shortcutListeners = arrayList;
            }
        }
        return shortcutListeners;
    }

    public static ShortcutSaver getShortcutSaver(Context context) {
        // The implementation is looked up by reflection. If it is absent or its getInstance fails,
        // a plain ShortcutSaver is used, so this method never returns null.
        if (shortcutSaver == null) {
            try {
                shortcutSaver = (ShortcutSaver) Class.forName("androidx.sharetarget.ShortcutInfoCompatSaverImpl", false, ShortcutsCompat.class.getClassLoader()).getMethod("getInstance", Context.class).invoke(null, context);
            } catch (Exception ignored) {
            }
            if (shortcutSaver == null) {
                shortcutSaver = new ShortcutSaver();
            }
        }
        return shortcutSaver;
    }

    public static CharSequence getStateDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getStateDescription();
    }

    /**
     * Returns false when the per-activity cap is 0, when rate limiting is active on API 25 to 29,
     * or when the saver step throws; otherwise it returns true. Below API 25 the cap is taken as
     * 5.
     */
    public static boolean pushShortcut(Context context, ShortcutEntry shortcut) {
        context.getClass();
        int i = Build.VERSION.SDK_INT;
        int maxShortcutCountPerActivity = i >= 25 ? ShortcutManagerApi.asShortcutManager(context.getSystemService(ShortcutManagerApi.serviceClass())).getMaxShortcutCountPerActivity() : 5;
        if (maxShortcutCountPerActivity == 0) {
            return false;
        }
        // Up to API 29, an icon of type 6 or 4 is read from its URI stream. If the stream decodes,
        // the icon is replaced by a bitmap icon of type 5 or 1 respectively, and the change is
        // made on the shortcut object itself.
        if (i <= 29) {
            IconCompat iconCompat = shortcut.icon;
            if (iconCompat != null) {
                int iconType = iconCompat.mType;
                if (iconType == 6 || iconType == 4) {
                    InputStream stream = iconCompat.getUriInputStream(context);
                    if (stream != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        if (bitmap != null) {
                            IconCompat iconCompat2 = iconType == 6 ? new IconCompat(5) : new IconCompat(1);
                            iconCompat2.mObj1 = bitmap;
                            shortcut.icon = iconCompat2;
                        }
                    }
                }
            }
        }
        String idToEvict = null;
        int evictRank = -1;
        // On API 30 and up the shortcut is handed to pushDynamicShortcut. On 25 to 29, when the
        // dynamic list is full, the entry with the highest rank is removed first, the earliest one
        // winning ties: ranks 0, 2, 2 with a cap of 3 remove the first rank-2 entry. Below 25 no
        // platform call is made.
        if (i >= 30) {
            ShortcutManagerApi.asShortcutManager(context.getSystemService(ShortcutManagerApi.serviceClass())).pushDynamicShortcut(shortcut.toShortcutInfo());
        } else if (i >= 25) {
            ShortcutManager shortcutManager = ShortcutManagerApi.asShortcutManager(context.getSystemService(ShortcutManagerApi.serviceClass()));
            if (shortcutManager.isRateLimitingActive()) {
                return false;
            }
            List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
            if (dynamicShortcuts.size() >= maxShortcutCountPerActivity) {
                int maxRank = -1;
                String idToRemove = null;
                for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
                    if (shortcutInfo.getRank() > maxRank) {
                        idToRemove = shortcutInfo.getId();
                        maxRank = shortcutInfo.getRank();
                    }
                }
                shortcutManager.removeDynamicShortcuts(Arrays.asList(idToRemove));
            }
            shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut.toShortcutInfo()));
        }
        ShortcutSaver shortcutSaver2 = getShortcutSaver(context);
        try {
            // Saver bookkeeping; the saved list starts out empty here.
            shortcutSaver2.getClass();
            ArrayList savedShortcuts = new ArrayList();
            if (savedShortcuts.size() >= maxShortcutCountPerActivity) {
                String[] ids = new String[1];
                for (ShortcutEntry saved : (ArrayList<ShortcutEntry>) savedShortcuts) {
                    if (evictRank < 0) {
                        idToEvict = saved.id;
                        evictRank = 0;
                    }
                }
                ids[0] = idToEvict;
                Arrays.asList(ids);
            }
            Arrays.asList(new ShortcutEntry[]{shortcut});
        } catch (Exception ignored) {
            return false;
        } finally {
            Iterator it = getShortcutListeners(context).iterator();
            while (it.hasNext()) {
                ((ShortcutInfoChangeListenerImpl) it.next()).a(Collections.singletonList(shortcut));
            }
            reportShortcutUsed2(context, shortcut.id);
        }
        return true;
    }

    public static void removeShortcuts(Context context, List list) {
        // Platform removal happens only on API 25 and up, but every discovered listener is still
        // told about each id, as one update that carries an indexable URL per id.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManagerApi.asShortcutManager(context.getSystemService(ShortcutManagerApi.serviceClass())).removeDynamicShortcuts(list);
        }
        getShortcutSaver(context).getClass();
        Iterator it = getShortcutListeners(context).iterator();
        while (it.hasNext()) {
            ShortcutInfoChangeListenerImpl shortcutInfoChangeListenerImpl = (ShortcutInfoChangeListenerImpl) it.next();
            shortcutInfoChangeListenerImpl.getClass();
            ArrayList arrayList = new ArrayList();
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                arrayList.add(ShortcutUrls.indexableUrl(shortcutInfoChangeListenerImpl.a, (String) it2.next()));
            }
            AppIndexClient appIndex = shortcutInfoChangeListenerImpl.b;
            String[] urls = (String[]) arrayList.toArray(new String[0]);
            appIndex.api.update(new zzg(3, null, urls, null, null, null, null));
        }
    }

    public static void reportShortcutUsed2(Context context, String str) {
        context.getClass();
        str.getClass();
        // context and str are null-checked through getClass before anything else. Each listener
        // then records one ViewAction per id, using that id's indexable URL.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManagerApi.asShortcutManager(context.getSystemService(ShortcutManagerApi.serviceClass())).reportShortcutUsed(str);
        }
        Iterator it = getShortcutListeners(context).iterator();
        while (it.hasNext()) {
            ShortcutInfoChangeListenerImpl shortcutInfoChangeListenerImpl = (ShortcutInfoChangeListenerImpl) it.next();
            List singletonList = Collections.singletonList(str);
            shortcutInfoChangeListenerImpl.getClass();
            Iterator it2 = singletonList.iterator();
            while (it2.hasNext()) {
                UserActionsClient userActions = shortcutInfoChangeListenerImpl.c;
                String url = ShortcutUrls.indexableUrl(shortcutInfoChangeListenerImpl.a, (String) it2.next());
                Bundle bundle = new Bundle();
                ArgChecks.checkNotEmpty(url);
                zzk action = new zzk("ViewAction", "", url, null, null, bundle);
                userActions.api.call(1, new ActionRequest(new zzk[]{action}));
            }
        }
    }

    public static void setImmersive(Window window, boolean z) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // true clears bit 0x100 in the system UI visibility and turns decor fitting on; false sets
        // the bit and turns fitting off.
        decorView.setSystemUiVisibility(z ? systemUiVisibility & ~0x100 : systemUiVisibility | 0x100);
        window.setDecorFitsSystemWindows(z);
    }

    public static void setDecorFitsWindows(Window window, boolean z) {
        window.setDecorFitsSystemWindows(z);
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }

    public static void setStateDescription(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setStateDescription(charSequence);
    }

    public static void setFrameRateSafely(Surface surface, float f) {
        // A rate of 0 passes compatibility value 0, and any other rate passes 1. An
        // IllegalStateException from the surface is logged rather than thrown;
        // setFrameRateFallback does the same but logs through CommonUtils.
        int i = f == 0.0f ? 0 : 1;
        try {
            surface.setFrameRate(f, i);
        } catch (IllegalStateException e) {
            LogHelper.warn("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }

    public static void setFrameRateFallback(Surface surface, float f) {
        int i = f == 0.0f ? 0 : 1;
        try {
            surface.setFrameRate(f, i);
        } catch (IllegalStateException e) {
            CommonUtils.logWarning("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }
}
