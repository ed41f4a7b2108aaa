/*
 * Immutable box for a short. Two boxes are equal when they hold the same value, and the hash code
 * is that value widened to int, so -1 hashes to -1.
 */
package unnamed;

public final class ShortBox extends ValueBase {
    public final short value;

    public ShortBox(short s) {
        this.value = s;
    }

    @Override
    public final Object getValue() {
        return Short.valueOf(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ShortBox) && this.value == ((ShortBox) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value;
    }
}
