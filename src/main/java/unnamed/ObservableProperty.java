/*
 * Holds one value whose writes are gated by the shared options: setValue replaces it only while
 * options.locked is false, and otherwise reports an error.
 */
package unnamed;

public final class ObservableProperty {
    public final RendererOptions options;
    public Object value;

    public ObservableProperty(Object initialValue, RendererOptions options) {
        this.options = options;
        this.value = initialValue;
    }

    public final void setValue(PropertyRef property,Object newValue) {
        // Only null-checked: a null property throws NullPointerException even when the options are
        // unlocked.
        property.getClass();
        if (!this.options.locked) {
            this.value = newValue;
        } else {
            // On this path the stored value stays unchanged.
            Check.error("Cannot modify readonly DescriptorRendererOptions");
        }
    }

    @Override
    public final String toString() {
        return "ObservableProperty(value=" + this.value + ")";
    }
}
