/*
 * Appends "Rate" to a referrer's value, so "slumber" becomes "slumberRate".
 */
@file:JvmName("PlayStoreReferrerKt")

package studios.slumber.common.tools

fun PlayStoreReferrer.valueWithReviewSuffix() = value + "Rate"
