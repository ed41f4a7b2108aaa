/*
 * Holds one shared log tag, built once by WorkManager's Logger.tagWithPrefix.
 */
package unnamed;

import androidx.work.Logger;

public abstract class BatteryTrackerTags {
   public static final String TAG = Logger.tagWithPrefix("BatteryChrgTracker");
}
