/*
 * Pairs two Bound values in final fields, with value equality, a hash built from both ends, and a
 * bracketed text form that shows one element when both ends are equal.
 */
package unnamed;

public final class BoundPair {
    public final Bound first;
    public final Bound second;

    public BoundPair(Bound first, Bound second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BoundPair boundPair = (BoundPair) o;
        // Both fields must be non-null, because equals is called on this instance's first and
        // second and a null there throws NullPointerException.
        if (!this.first.equals(boundPair.first) || !this.second.equals(boundPair.second)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * first + second, so swapping the ends usually changes it. For example,
        // hashes 2 and 5 give 67.
        int hash = this.first.hashCode() * 31;
        return hash + this.second.hashCode();
    }

    @Override
    public final String toString() {
        String str;
        String firstText = this.first.toString();
        Bound second = this.second;
        // Equal ends print as a single element, such as "[a]"; otherwise the text is "[a, b]".
        if (this.first.equals(second)) {
            str = "";
        } else {
            str = ", " + second.toString();
        }
        StringBuilder sb = new StringBuilder(str.length() + firstText.length() + 1);
        sb.append("[");
        sb.append(firstText);
        sb.append(str);
        sb.append("]");
        return sb.toString();
    }
}
