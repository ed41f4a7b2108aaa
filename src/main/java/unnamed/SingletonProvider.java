/*
 * Shared provider whose get returns the value field of one InstanceHolder, built around a
 * SingletonValue.
 */
package unnamed;

public final class SingletonProvider implements ValueProvider {
   public final InstanceHolder delegate = new InstanceHolder(new SingletonValue());
   public static final SingletonProvider INSTANCE = new SingletonProvider();

   @Override
   public final Object get() {
      return this.delegate.value;
   }
}
