/*
 * Thin subclass that hands an observed source unchanged to its base wrapper.
 */
package unnamed;

public final class ValueObserverWrapper extends ObserverWrapperBase {
    public ValueObserverWrapper(ObservedSource source) {
        super(source);
    }
}
