/*
 * Returns true only when both arguments equal first and second respectively; nulls never match.
 */
package unnamed

class PairEqualityFunction(val first: MatchTarget, val second: MatchTarget) : Function2<MatchValue?, MatchValue?, Boolean> {
    override fun invoke(p1: MatchValue?, p2: MatchValue?): Boolean {
        return p1 == first && p2 == second
    }
}
