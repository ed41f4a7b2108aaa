/*
 * One static HashSet is shared by every caller, and nothing here synchronizes access to it.
 */
package unnamed;

import java.util.HashSet;

public final class UrlSet {
    public static final HashSet urls = new HashSet();
}
