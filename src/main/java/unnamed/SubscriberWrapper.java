/*
 * Thin subclass that hands an observed source unchanged to its base wrapper.
 */
package unnamed;

public final class SubscriberWrapper extends ObserverWrapperBase {
    public SubscriberWrapper(ObservedSource source) {
        super(source);
    }
}
