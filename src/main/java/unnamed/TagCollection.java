/*
 * Named holder that accepts a list of tags together with a list of uids.
 */
package unnamed;

import java.util.List;

public interface TagCollection {
    void setTags(List tags, List uids);

    String getName();
}
