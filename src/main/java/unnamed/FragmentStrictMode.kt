/*
 * Applies fragment strict-mode rules to fragment reuse: onFragmentReuse builds a
 * FragmentReuseViolation, finds the policy that governs the fragment, and hands the violation to
 * handlePolicyViolation only when that policy detects reuse and does not allow the violation for
 * the fragment's class. Policies come from the fragment's ancestors, with the lax default as
 * fallback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.fragment.app.strictmode.FragmentStrictMode.Flag
import androidx.fragment.app.strictmode.FragmentStrictMode.Policy
import androidx.fragment.app.strictmode.Violation

/**
 * StrictMode для Fragments: обнаружение повторного использования экземпляров Fragment.
 */
abstract class FragmentStrictMode private constructor() {
  companion object {
    @JvmField
    val defaultPolicy: Policy = Policy.LAX

    /** Returns the currently active policy for the provided [Fragment]. */
    @JvmStatic
    fun getPolicy(fragment: Fragment?): Policy {
      // Walks from the fragment up through its parents; the first added fragment whose parent
      // manager carries a policy decides, so a policy set on an outer manager covers nested
      // fragments that have none of their own.
      var f = fragment
      while (f != null) {
        if (f.isAdded) {
          val policy = f.parentFragmentManager.strictModePolicy
          if (policy != null) {
            return policy
          }
        }
        f = f.parentFragment
      }
      return defaultPolicy
    }

    @JvmStatic
    fun onFragmentReuse(
      originalFragment: Fragment,
      previousFragmentId: String
    ) {
      val violation: Violation =
        FragmentReuseViolation(
          originalFragment,
          "Attempting to reuse fragment "
            + originalFragment
            + " with previous ID "
            + previousFragmentId
        )
      logIfDebuggingEnabled(violation)
      val policy = getPolicy(originalFragment)
      if (policy.flags.contains(Flag.DETECT_FRAGMENT_REUSE) &&
        shouldReportViolation(
          policy, originalFragment.javaClass,
          FragmentReuseViolation::class.java
        )
      ) {
        handlePolicyViolation(policy, violation)
      }
    }

    @JvmStatic
    fun logIfDebuggingEnabled(violation: Violation) {
      if (FragmentManager.isLoggingEnabled(3)) {
        violation.fragment.javaClass
      }
    }

    @JvmStatic
    fun shouldReportViolation(
      policy: Policy,
      fragmentClass: Class<out Fragment?>,
      violationClass: Class<out Violation?>
    ): Boolean {
      // No entry for the fragment's class means nothing is allowed, so the violation is reported;
      // otherwise an allowance for the violation's direct superclass, other than Violation itself,
      // or for the violation class itself suppresses it.
      val allowedClasses = policy.mAllowedViolations[fragmentClass.name]
        ?: // No policy for given fragment
        return true
      if (violationClass.superclass != Violation::class.java) {
        if (allowedClasses.contains(violationClass.superclass)) {
          return false
        }
      }
      return !allowedClasses.contains(violationClass)
    }

    @JvmStatic
    fun handlePolicyViolation(
      policy: Policy,
      violation: Violation
    ) {
      val parent = violation.fragment
      policy.flags.contains(Flag.PENALTY_LOG)

      if (policy.flags.contains(Flag.PENALTY_DEATH)) {
        val runnable = Runnable { throw violation }

        // A fragment that is not added is not reached through its parent manager, so the violation
        // is thrown at once on the calling thread; an added one throws on its host handler's
        // thread, inline when already there and posted otherwise.
        if (!parent.isAdded) {
          runnable.run()
        } else {
          val handler = parent.parentFragmentManager.host.handler
          if (handler.looper == Looper.myLooper()) {
            runnable.run()
          } else {
            handler.post(runnable)
          }
        }
      }
    }
  }
}
