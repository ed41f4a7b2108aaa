package unnamed;

/** An entry DelegateHolder groups by its duration and speed ratio. */
public class GroupedEntry {
    public final int durationMs;
    public final int speedRatio;

    public GroupedEntry(int durationMs, int speedRatio) {
        this.durationMs = durationMs;
        this.speedRatio = speedRatio;
    }

    @Override
    public String toString() {
        return "GroupedEntry{durationMs=" + durationMs + ", speedRatio=" + speedRatio + "}";
    }
}
