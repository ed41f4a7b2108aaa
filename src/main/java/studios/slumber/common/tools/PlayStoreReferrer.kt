/*
 * Pairs each enum constant with the referrer string held in value.
 */
package studios.slumber.common.tools

enum class PlayStoreReferrer(val value: String) {
    SLUMBER("slumber"),
    DSS("DeepSleepSounds"),
    BTF("BedtimeFan")
}
