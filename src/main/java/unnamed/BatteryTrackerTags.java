package unnamed;

public abstract class BatteryTrackerTags {
   public static final String TAG = WorkLogger.tagWithPrefix("BatteryChrgTracker");
}
