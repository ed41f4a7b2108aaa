/*
 * Approximates a Period in days from its largest positive unit alone, so P1Y2M gives 365.
 */
package studios.slumber.common.extensions

import java.time.Period

val Period.amountInDays: Int
    get() = if (years > 0) years * 365
        else if (months > 0) months * 30
        else if (days > 0) days
        else 0
