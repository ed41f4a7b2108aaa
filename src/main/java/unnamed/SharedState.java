package unnamed;

public final class SharedState {
    public static final StateHolder shared = new StateHolder();
    /** The state's first and second parts, which its readers cast to what they hold. */
    public Object first;
    public Object second;
}
