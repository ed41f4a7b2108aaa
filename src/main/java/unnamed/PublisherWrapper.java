/*
 * Thin subclass that hands a publisher source unchanged to its base wrapper.
 */
package unnamed;

public final class PublisherWrapper extends PublisherWrapperBase {
    public PublisherWrapper(PublisherSource source) {
        super(source);
    }
}
