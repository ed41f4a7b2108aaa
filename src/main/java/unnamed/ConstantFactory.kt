package unnamed

import studios.slumber.common.model.ReviewRule

/** Fixed values, picked by kind: 11 the review prompt's rules, met one after another. */
class ConstantFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        else -> listOf(
            ReviewRule(minLaunches = 3, minDaysAfterInstall = 1, minKeyEvents = 3),
            ReviewRule(minLaunches = 6, minDaysAfterInstall = 4, minKeyEvents = 10),
            ReviewRule(minLaunches = 12, minDaysAfterInstall = 14, minKeyEvents = 25),
        )
    }
}
