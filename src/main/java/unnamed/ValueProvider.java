package unnamed;

/** Gives a value on request (DelegateHolder, SingletonProvider). */
public interface ValueProvider {
    Object get();
}
