/*
 * Maps each enum constant to a Play Store application id string held in value.
 */
package studios.slumber.common.tools

enum class PlayStoreApplicationId(val value: String) {
    SLUMBER("fm.slumber.sleep.meditation.stories"),
    DSS("com.kitefaster.whitenoise"),
    BTF("com.evdanor.bedtimefan"),
}
