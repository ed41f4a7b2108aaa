/*
 * Stand-in for the consent platform's ConsentInformation (user-messaging-platform, not served
 * here). No consent information is ever requested, so whether privacy options are required stays
 * UNKNOWN, as the platform reports before its first update.
 */
package com.google.android.ump;

public interface ConsentInformation {
    enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
