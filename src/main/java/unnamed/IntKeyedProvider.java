/*
 * Wraps an int whose get makes a new IntValueHolder on each call; two providers are equal exactly
 * when their ints match, and the hash is the int itself, which keeps it consistent with that
 * equality.
 */
package unnamed;

public final class IntKeyedProvider extends ValueBase {
    public final int value;

    public IntKeyedProvider(int value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return new IntValueHolder(value);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IntKeyedProvider)) {
            return false;
        }
        IntKeyedProvider that = (IntKeyedProvider) other;
        return value == that.value;
    }

    @Override
    public final int hashCode() {
        ValueType type = IntValueHolder.type;
        return value;
    }
}
