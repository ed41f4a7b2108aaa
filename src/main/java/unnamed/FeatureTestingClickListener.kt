/*
 * Handles debug buttons on the feature-testing screen, choosing its work by the action code fixed
 * at construction. Each branch edits stored state, either directly or through activity helpers,
 * and several then refresh the matching label or reload view-model state so the screen shows the
 * change at once.
 */
package unnamed

import android.view.View
import com.evdanor.bedtimefan.presentation.develop.FeatureTestingActivity
import studios.slumber.common.Logger

class FeatureTestingClickListener(
    private val activity: FeatureTestingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Action 0: for each of the four sounds, removes its "<name>_unlock_time" key and
                // reports that user property as an empty string, then reloads acquired items so
                // the cleared unlocks are picked up.
                listOf<Enum<*>>(
                    CricketsSound.CRICKETS,
                    CricketsSound.FIRE,
                    CricketsSound.RAIN,
                    MusicType.SOOTHE
                ).forEach { actSound ->
                    val store = activity.preferenceStore
                    val editor = store.preferences.edit()
                    editor.remove(actSound.toString() + "_unlock_time")
                    editor.commit()
                    val context = store.context
                    Logger.updateUserProperties(context, mapOf(actSound.toString() + "_unlock_time" to ""))
                }
                activity.purchaseViewModel.loadAcquiredItems()
            }

            1 -> {
                // Actions 1 and 2 pass -1 and 1 to the same launch-count key; the label is read
                // back from the store afterwards rather than computed here.
                activity.decrementPreference(-1, "numberOfLaunchesKey")
                activity.binding.launchCountText.text = "Launch count: ${activity.preferenceStore.numberOfLaunches}"
            }

            2 -> {
                activity.decrementPreference(1, "numberOfLaunchesKey")
                activity.binding.launchCountText.text = "Launch count: ${activity.preferenceStore.numberOfLaunches}"
            }

            3 -> {
                val length = -1L
                // Same pattern as actions 1 and 2, on the long play-count key.
                activity.decrementLongPreference(length, "numberOfPlaysKey")
                activity.binding.playCountText.text = "Play count: ${activity.preferenceStore.numberOfPlays}"
            }

            4 -> {
                val length = 1L
                activity.decrementLongPreference(length, "numberOfPlaysKey")
                activity.binding.playCountText.text = "Play count: ${activity.preferenceStore.numberOfPlays}"
            }

            5 -> {
                activity.loadHashId()
            }

            // Action 6 resets consent state: it clears the form slot, removes the tracked written
            // keys from consent preferences before emptying that set, deletes the listed stored
            // keys, and resets the in-progress flag under the lock.
            6 -> {
                val consent = activity.blockStoreClient
                consent.formSlot.reference.set(null)
                val storage = consent.storage
                val application = storage.application
                val writtenKeys = storage.writtenKeys
                // Must run before writtenKeys.clear(), which would otherwise leave nothing to
                // remove.
                ConsentPreferences.removeAll(application, writtenKeys)
                writtenKeys.clear()
                storage.preferences.edit().remove("stored_info").remove("consent_status").remove("consent_type")
                    .remove("privacy_options_requirement_status").remove("is_pub_misconfigured")
                    .remove("written_values").commit()
                synchronized(consent.lock) {
                    consent.isRequestInProgress = false
                }
                activity.binding.consentGrantedText.text = "Consent Granted: ${activity.blockStoreClient.consentGranted()}"
            }

            7 -> {
                // Cycles the geography state through 0, 1, 2 and back to 0; a missing key reads as
                // 0, so the first tap stores 1, and any value other than 0 or 1 resets to 0.
                when (activity.adsState.preferences.getInt("adsGeographyState", 0)) {
                    0 -> {
                        val editor = activity.adsState.preferences.edit()
                        editor.putInt("adsGeographyState", 1)
                        editor.commit()
                    }
                    1 -> {
                        val editor = activity.adsState.preferences.edit()
                        editor.putInt("adsGeographyState", 2)
                        editor.commit()
                    }
                    else -> {
                        val editor = activity.adsState.preferences.edit()
                        editor.putInt("adsGeographyState", 0)
                        editor.commit()
                    }
                }
                activity.showDebugState()
            }

            else -> {
                activity.preferenceStore.hasOnboardingDisplayed = false
            }
        }
    }

}
