/*
 * Holds a shared singleton and a lazily created value built in publication mode.
 */
package unnamed;

public final class LazyHolder2 {

    public static final LazyHolder2 instance = new LazyHolder2();

    public static final LazyHolder lazy = LazyFactory.create(LazyMode.PUBLICATION, LazyValueInitializer.INSTANCE);

}
