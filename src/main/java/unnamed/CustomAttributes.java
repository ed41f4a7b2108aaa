/*
 * Keeps a bounded map of string attributes. Keys and values are trimmed and cut to maxValueLength
 * characters, at most 64 keys are held, and readers get an unmodifiable copy. Every method that
 * touches the map is synchronized on the instance.
 */
package unnamed;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CustomAttributes {
    public final HashMap attributes = new HashMap();
    public final int maxAttributeCount;
    public final int maxValueLength;

    public CustomAttributes(int i) {
        // The key cap is always 64; the constructor argument sets only the length limit.
        this.maxAttributeCount = 64;
        this.maxValueLength = i;
    }

    /**
     * For example, truncate(3, "  abcdef ") trims the input to "abcdef" and returns "abc"; null
     * stays null.
     */
    public static String truncate(int i, String str) {
        String trim = str == null ? null : str.trim();
        return (trim == null || trim.length() <= i) ? trim : trim.substring(0, i);
    }

    public final synchronized Map getAttributes() {
        return Collections.unmodifiableMap(new HashMap(this.attributes));
    }

    public final synchronized boolean putAttribute(String str, String str2) {
        if (str == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        String truncate = truncate(this.maxValueLength, str);
        // At the cap a new key is refused with false, while a key already present may still be
        // updated.
        if (this.attributes.size() >= this.maxAttributeCount && !this.attributes.containsKey(truncate)) {
            return false;
        }
        String truncate2 = truncate(this.maxValueLength, str2);
        String str3 = (String) this.attributes.get(truncate);
        if (str3 == null ? truncate2 == null : str3.equals(truncate2)) {
            return false;
        }
        this.attributes.put(truncate, str2 == null ? "" : truncate2);
        return true;
    }

    public final synchronized void putAttributes(Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            if (str == null) {
                throw new IllegalArgumentException("Custom attribute key must not be null.");
            }
            String truncate = truncate(this.maxValueLength, str);
            // Unlike putAttribute, this drops new keys past the cap silently and writes unchanged
            // values again. A null key throws after earlier entries have already been stored.
            if (this.attributes.size() < this.maxAttributeCount || this.attributes.containsKey(truncate)) {
                String str2 = (String) entry.getValue();
                this.attributes.put(truncate, str2 == null ? "" : truncate(this.maxValueLength, str2));
            }
        }
    }
}
