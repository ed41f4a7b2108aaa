/*
 * Base type for an onboarding step: its id, whether progress is shown, and which next-button type
 * it uses, all Parcelable.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType

abstract class OnboardingStepDefinition(
  open val id: OnboardingStepId,
  open val shouldDisplayProgress: Boolean,
  open val nextButtonType: NextButtonType
) : Parcelable
