/*
 * Object filter whose test is picked by the kind passed to the constructor, with four shared
 * instances for kinds 0 to 3. Each test casts its argument to the type its kind expects, so a
 * mismatched object throws ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class FilterPredicate implements ObjectFilter {

    public final int kind;
    public static final FilterPredicate FULLY_EMPTY;
    public static final FilterPredicate EMPTY_CHECK;
    public static final FilterPredicate KEY_NOT_NULL;
    public static final FilterPredicate VALUE_NOT_NULL;


    static {
        FULLY_EMPTY = new FilterPredicate(0);
        EMPTY_CHECK = new FilterPredicate(1);
        KEY_NOT_NULL = new FilterPredicate(2);
        VALUE_NOT_NULL = new FilterPredicate(3);
    }

    public FilterPredicate(int n) {
        super();
        this.kind = n;
    }

    @Override
    public final boolean test(Object objectToTest) {
        switch (this.kind) {
            case 0:
                return (((LabeledText) objectToTest).label.equals("") && ((LabeledText) objectToTest).text.equals(""));
            case 1:
                return (((TextEntry) objectToTest).text.equals(""));
            case 2:
                return (((Map.Entry) objectToTest).getKey() != null);
            // Kind 3, and any value outside 0 to 2, ends here and accepts any non-null String.
            default:
                return ((String) objectToTest != null);
        }
    }

}
