/*
 * Rebuilds onboarding step objects from a Parcel, each instance standing as the CREATOR for one
 * type. Reads must follow the writer's field order exactly, since a mismatch shifts every later
 * read.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepDefinition
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepId
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepLoader
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepPaywall
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepUserReviews
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepWelcome
import studios.slumber.common.onboarding.NextButtonType

/**
 * One creator serving several parcelables, picked by type: 2 CurrentStep, 13
 * OnboardingStepSelection, 14 to 17 the single-instance steps. Each reads in its writer's order.
 */
@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(private val type: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = when (type) {
        // Reads the step definition, then an int, then a flag int where any nonzero value means
        // true.
        2 -> CurrentStep(parcel.readParcelable(OnboardingStepDefinition::class.java.classLoader)!!, parcel.readInt(), parcel.readInt() != 0)
        // The nullable int is stored behind a presence int: 0 means null and no value follows,
        // anything else means the next int is the value. The button type is stored by name, so
        // valueOf throws on a name NextButtonType no longer has.
        13 -> OnboardingStepSelection(
            parcel.readParcelable(OnboardingStepId::class.java.classLoader)!!,
            parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            NextButtonType.valueOf(parcel.readString()!!)
        )
        else -> {
            // The single-instance steps write a marker int only.
            parcel.readInt()
            // Type 14 gives index 0 (OnboardingStepWelcome) through 17 at index 3
            // (OnboardingStepPaywall); a type other than 2, 13 or 14 to 17 throws
            // IndexOutOfBoundsException here.
            listOf(OnboardingStepWelcome, OnboardingStepUserReviews, OnboardingStepLoader, OnboardingStepPaywall)[type - 14]
        }
    } as T

    /**
     * Arrays for the single-instance steps are typed as OnboardingStepDefinition rather than each
     * object's own class.
     */
    override fun newArray(size: Int): Array<T?> = when (type) {
        2 -> arrayOfNulls<CurrentStep>(size)
        13 -> arrayOfNulls<OnboardingStepSelection>(size)
        else -> arrayOfNulls<OnboardingStepDefinition>(size)
    } as Array<T?>
}
