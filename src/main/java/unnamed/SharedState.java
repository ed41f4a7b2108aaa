package unnamed;

public final class SharedState {
    public static final StateHolder shared = new StateHolder();
}
