/*
 * Factory that reads the model from whatever its ComponentSource yields on each call.
 */
package unnamed;

public final class ValueProviderAdapter implements Factory {
    public final ComponentSource delegate;

    public ValueProviderAdapter(ComponentSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ComponentModel getModel() {
        // The source's result must be a ComponentBundle, or the cast fails.
        return ((ComponentBundle) this.delegate.obtain()).model;
    }
}
