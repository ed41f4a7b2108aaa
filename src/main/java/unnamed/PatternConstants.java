/*
 * Exposes the integer constant NONE, set to 0 during class initialization.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class PatternConstants {
    public static final int NONE;

    static {
        Pattern compile = Pattern.compile("");
        NONE = 0;
    }
}
