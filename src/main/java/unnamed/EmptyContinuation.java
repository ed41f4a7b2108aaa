package unnamed;

public final class EmptyContinuation implements kotlin.coroutines.f {
    public static final EmptyContinuation instance = new EmptyContinuation();
}
