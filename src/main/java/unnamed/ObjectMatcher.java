/*
 * A single check that decides whether an object matches, given a MatchContext.
 */
package unnamed;

public interface ObjectMatcher {
    boolean matches(Object t, MatchContext typeTokenCompanion);
}
