/*
 * Inflates the home screen layout and collects its child views into a HomeBinding, or yields null
 * when an expected view is absent. One stateless object serves as a one-argument function from
 * LayoutInflater, so it can be passed wherever a (LayoutInflater) -> Any? factory is expected.
 * Control runs down a fixed chain of twenty-one ViewLookup.findChildViewById calls against the
 * freshly inflated root, each nested in the success branch of the one before. The first lookup
 * that comes back null has its resource name handed to ErrorReporter.report and ends the chain, so
 * later IDs are never searched and one call reports at most one missing ID.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.R
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The FunctionReferenceImpl arguments give arity 1, HomeBinding as the owner class, the name
 * inflate, a JVM signature string and flags 0. They only describe the reference to Kotlin
 * reflection, while all the work happens in invoke. As an object it is one shared instance, and it
 * holds no mutable fields of its own, so repeated use shares nothing but that metadata.
 */
object HomeBindingInflater : FunctionReferenceImpl(
    1,
    HomeBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/evdanor/bedtimefan/databinding/FragmentHomeBinding;",
    0
), (LayoutInflater) -> Any? {
    /**
     * The return type narrows Any? to HomeBinding?, which an override of the function type
     * permits. Every call inflates a new view tree, so two calls never share views. A null result
     * means a required ID was not found, while a view whose ID is present but whose class does not
     * match its cast throws ClassCastException instead of producing null.
     */
    override fun invoke(p1: LayoutInflater): HomeBinding? {
        // With a null parent and attachToRoot false, the inflated view comes back detached. Layout
        // parameters written on the layout's root element are not turned into LayoutParams,
        // because no parent exists to build them, so whoever receives the binding must add the
        // root to a hierarchy.
        val root: View = p1.inflate(R.layout.fragment_home, null, false)
        // let only scopes the work: root is never null here, so the block always runs, and the
        // value of the nested if chain, a binding or null, becomes what invoke returns.
        return root.let {
            // First link of the chain. The nullable cast lets a missing view arrive as null and
            // fall into the check below, while a found view of the wrong class fails the cast at
            // once.
            val viewTimer = ViewLookup.findChildViewById(root, R.id.actionTimerTextView) as TextView?
            if (viewTimer == null) {
                // getResourceName turns the integer ID into the package:type/entry form, so the
                // report names the view readably. This name lookup happens only on the failure
                // path and costs nothing when the view exists.
                val missingId =
                    root.resources.getResourceName(R.id.actionTimerTextView)
                // The message is the fixed prefix with that resource name appended. Every failure
                // branch below uses the same prefix, so the messages differ only in the name.
                ErrorReporter.report(
                    "Missing required view with ID: ".plus(
                        missingId
                    )
                )
                // If report returns, this null is the value of the whole nested expression: it
                // passes out unchanged through every enclosing if, invoke returns it, and the
                // failed timer lookup is the only one made.
                null
            } else {
                // Reached only once the timer view was found. Unlike the others, this result is
                // not cast, so a view of any class under this ID satisfies the check.
                val viewMask = ViewLookup.findChildViewById(root, R.id.animationMaskView)
                if (viewMask == null) {
                    val missingId =
                        root.resources.getResourceName(R.id.animationMaskView)
                    ErrorReporter.report(
                        "Missing required view with ID: ".plus(
                            missingId
                        )
                    )
                    // Example: with the timer view present but this ID absent, the report names
                    // only this ID, the one view already found is dropped, and the nineteen later
                    // IDs are never looked up.
                    null
                } else {
                    // Third lookup. Because each branch nests inside the last, every view found so
                    // far stays in scope until the constructor call at the bottom uses it.
                    val viewAnimation = ViewLookup.findChildViewById(root, R.id.animationsConstraintLayout) as ConstraintLayout?
                    if (viewAnimation == null) {
                        val missingId =
                            root.resources.getResourceName(R.id.animationsConstraintLayout)
                        ErrorReporter.report(
                            "Missing required view with ID: ".plus(
                                missingId
                            )
                        )
                        null
                    } else {
                        // The banner is cast to AdView from Google Mobile Ads. Only its presence
                        // and class are checked here, and this code loads no ad into it.
                        val viewBanner = ViewLookup.findChildViewById(root, R.id.bannerAdView) as AdView?
                        if (viewBanner == null) {
                            val missingId =
                                root.resources.getResourceName(R.id.bannerAdView)
                            ErrorReporter.report(
                                "Missing required view with ID: ".plus(
                                    missingId
                                )
                            )
                            null
                        } else {
                            // The fifth to seventh lookups expect ConstraintLayout Barrier
                            // helpers. Barrier extends View, so it is found and checked like the
                            // visible views, and a layout lacking any of them makes invoke return
                            // null just as a missing button would.
                            val viewBarrier = ViewLookup.findChildViewById(root, R.id.barrierBottomMixer) as Barrier?
                            if (viewBarrier == null) {
                                val missingId =
                                    root.resources.getResourceName(R.id.barrierBottomMixer)
                                ErrorReporter.report(
                                    "Missing required view with ID: ".plus(
                                        missingId
                                    )
                                )
                                null
                            } else {
                                val viewBarrier2 = ViewLookup.findChildViewById(root, R.id.barrierTopMixer) as Barrier?
                                if (viewBarrier2 == null) {
                                    val missingId =
                                        root.resources.getResourceName(R.id.barrierTopMixer)
                                    // Barrier failures are reported the same way as view failures,
                                    // by resource name alone, so the message does not say what
                                    // kind of view was expected.
                                    ErrorReporter.report(
                                        "Missing required view with ID: ".plus(
                                            missingId
                                        )
                                    )
                                    null
                                } else {
                                    // Seventh lookup. Passing it means every view before the speed
                                    // controls is in place, but a failure from here on still
                                    // discards all of them.
                                    val viewBarrier4 = ViewLookup.findChildViewById(root, R.id.barrierTopSpeedButtons) as Barrier?
                                    if (viewBarrier4 == null) {
                                        val missingId =
                                            root.resources.getResourceName(R.id.barrierTopSpeedButtons)
                                        ErrorReporter.report(
                                            "Missing required view with ID: ".plus(
                                                missingId
                                            )
                                        )
                                        null
                                    } else {
                                        // The four speed lookups, eighth to eleventh, cast to
                                        // TextView, so the layout may declare any TextView
                                        // subclass, a Button among them, under these IDs.
                                        val viewHi = ViewLookup.findChildViewById(root, R.id.buttonSpeedHi) as TextView?
                                        if (viewHi == null) {
                                            val missingId =
                                                root.resources.getResourceName(R.id.buttonSpeedHi)
                                            ErrorReporter.report(
                                                "Missing required view with ID: ".plus(
                                                    missingId
                                                )
                                            )
                                            null
                                        } else {
                                            val viewLow = ViewLookup.findChildViewById(root, R.id.buttonSpeedLow) as TextView?
                                            if (viewLow == null) {
                                                // Example: if only the low-speed ID is absent, eight
                                                // views are found, namely the seven before the speed
                                                // controls plus the high-speed one. Then this report
                                                // runs once and invoke returns null.
                                                val missingId =
                                                    root.resources.getResourceName(R.id.buttonSpeedLow)
                                                ErrorReporter.report(
                                                    "Missing required view with ID: ".plus(
                                                        missingId
                                                    )
                                                )
                                                null
                                            } else {
                                                val viewMed = ViewLookup.findChildViewById(root, R.id.buttonSpeedMed) as TextView?
                                                if (viewMed == null) {
                                                    val missingId =
                                                        root.resources.getResourceName(R.id.buttonSpeedMed)
                                                    ErrorReporter.report(
                                                        "Missing required view with ID: ".plus(
                                                            missingId
                                                        )
                                                    )
                                                    null
                                                } else {
                                                    // Order matters only for reporting. If both the
                                                    // medium and off IDs were missing, the medium check
                                                    // comes first, so only its name is reported and this
                                                    // lookup never runs.
                                                    val viewOff = ViewLookup.findChildViewById(root, R.id.buttonSpeedOff) as TextView?
                                                    if (viewOff == null) {
                                                        val missingId =
                                                            root.resources.getResourceName(R.id.buttonSpeedOff)
                                                        ErrorReporter.report(
                                                            "Missing required view with ID: ".plus(
                                                                missingId
                                                            )
                                                        )
                                                        null
                                                    } else {
                                                        // Twelfth lookup, again a TextView cast. A failure
                                                        // here drops the eleven views already found.
                                                        val viewAnimationTitle = ViewLookup.findChildViewById(root, R.id.currentAnimationTextView) as TextView?
                                                        if (viewAnimationTitle == null) {
                                                            val missingId =
                                                                root.resources.getResourceName(R.id.currentAnimationTextView)
                                                            ErrorReporter.report(
                                                                "Missing required view with ID: ".plus(
                                                                    missingId
                                                                )
                                                            )
                                                            null
                                                        } else {
                                                            // Thirteenth lookup, cast to FrameLayout. Another
                                                            // ViewGroup class under this ID would fail the cast
                                                            // with an exception rather than be reported.
                                                            val viewContainer = ViewLookup.findChildViewById(root, R.id.currentlyPlayingLayout) as FrameLayout?
                                                            if (viewContainer == null) {
                                                                val missingId =
                                                                    root.resources.getResourceName(R.id.currentlyPlayingLayout)
                                                                // A failure this deep discards twelve found views.
                                                                // Each call rebuilds them all from a new inflation,
                                                                // so no partly filled binding is ever returned.
                                                                ErrorReporter.report(
                                                                    "Missing required view with ID: ".plus(
                                                                        missingId
                                                                    )
                                                                )
                                                                null
                                                            } else {
                                                                // The root itself is cast, not looked up: inflate
                                                                // returned the layout's top view, which must be a
                                                                // ConstraintLayout or this line throws. The cast
                                                                // sits this deep in the chain, so a wrong root class
                                                                // only surfaces after the first thirteen lookups
                                                                // have passed.
                                                                val rootLayout = root as ConstraintLayout
                                                                // The search still starts from root. rootLayout is
                                                                // the same object under its narrower type and is
                                                                // kept for the constructor.
                                                                val viewMusic = ViewLookup.findChildViewById(root, R.id.musicRecyclerView) as RecyclerView?
                                                                if (viewMusic == null) {
                                                                    val missingId =
                                                                        root.resources.getResourceName(R.id.musicRecyclerView)
                                                                    ErrorReporter.report(
                                                                        "Missing required view with ID: ".plus(
                                                                            missingId
                                                                        )
                                                                    )
                                                                    null
                                                                } else {
                                                                    val viewMusicTitle = ViewLookup.findChildViewById(root, R.id.textViewMusicTitle) as TextView?
                                                                    if (viewMusicTitle == null) {
                                                                        val missingId =
                                                                            root.resources.getResourceName(R.id.textViewMusicTitle)
                                                                        ErrorReporter.report(
                                                                            "Missing required view with ID: ".plus(
                                                                                missingId
                                                                            )
                                                                        )
                                                                        null
                                                                    } else {
                                                                        // The sixteenth and seventeenth lookups are both
                                                                        // TextView casts, and their results are passed on as
                                                                        // textViewSliderMusic and textViewSliderSound.
                                                                        val viewSInger = ViewLookup.findChildViewById(root, R.id.textViewSliderMusic) as TextView?
                                                                        if (viewSInger == null) {
                                                                            val missingId =
                                                                                root.resources.getResourceName(R.id.textViewSliderMusic)
                                                                            ErrorReporter.report(
                                                                                "Missing required view with ID: ".plus(
                                                                                    missingId
                                                                                )
                                                                            )
                                                                            null
                                                                        } else {
                                                                            val viewSound = ViewLookup.findChildViewById(root, R.id.textViewSliderSound) as TextView?
                                                                            if (viewSound == null) {
                                                                                val missingId =
                                                                                    root.resources.getResourceName(R.id.textViewSliderSound)
                                                                                ErrorReporter.report(
                                                                                    "Missing required view with ID: ".plus(
                                                                                        missingId
                                                                                    )
                                                                                )
                                                                                null
                                                                            } else {
                                                                               // Eighteenth lookup, cast to FrameLayout and stored
                                                                               // in the binding as topFrameLayout.
                                                                               val viewUpgrade = ViewLookup.findChildViewById(root, R.id.topFrameLayout) as FrameLayout?
                                                                                if (viewUpgrade == null) {
                                                                                    val missingId =
                                                                                        root.resources.getResourceName(R.id.topFrameLayout)
                                                                                    ErrorReporter.report(
                                                                                        "Missing required view with ID: ".plus(
                                                                                            missingId
                                                                                        )
                                                                                    )
                                                                                    null
                                                                                } else {
                                                                                    // MaterialButton extends TextView through Button, so
                                                                                    // the layout must use MaterialButton or a subclass
                                                                                    // here. A plain Button under this ID fails the cast
                                                                                    // with an exception rather than being reported.
                                                                                    val viewSubscription = ViewLookup.findChildViewById(root, R.id.upgradeButton) as MaterialButton?
                                                                                    if (viewSubscription == null) {
                                                                                        val missingId =
                                                                                            root.resources.getResourceName(R.id.upgradeButton)
                                                                                        ErrorReporter.report(
                                                                                            "Missing required view with ID: ".plus(
                                                                                                missingId
                                                                                            )
                                                                                        )
                                                                                        null
                                                                                    } else {
                                                                                        // Group is a ConstraintLayout helper that refers to
                                                                                        // other views by ID. Here only its own presence as a
                                                                                        // child is required, not that of the views it refers
                                                                                        // to.
                                                                                        val viewGroup = ViewLookup.findChildViewById(root, R.id.volumeGroup) as Group?
                                                                                        if (viewGroup == null) {
                                                                                            val missingId =
                                                                                                root.resources.getResourceName(R.id.volumeGroup)
                                                                                            ErrorReporter.report(
                                                                                                "Missing required view with ID: ".plus(
                                                                                                    missingId
                                                                                                )
                                                                                            )
                                                                                            null
                                                                                        } else {
                                                                                            // Last lookup. The SeekBar cast also accepts any
                                                                                            // SeekBar subclass.
                                                                                            val viewVolume = ViewLookup.findChildViewById(root, R.id.volumeSeekBar) as SeekBar?
                                                                                            if (viewVolume == null) {
                                                                                                val missingId =
                                                                                                    root.resources.getResourceName(R.id.volumeSeekBar)
                                                                                                // On this last failure path twenty views have
                                                                                                // already been found. They are dropped together with
                                                                                                // the inflated tree, since only local variables
                                                                                                // refer to them.
                                                                                                ErrorReporter.report(
                                                                                                    "Missing required view with ID: ".plus(
                                                                                                        missingId
                                                                                                    )
                                                                                                )
                                                                                                null
                                                                                            } else {
                                                                                                // Built only when all twenty-one lookups succeeded.
                                                                                                // The same rootLayout instance fills both root and
                                                                                                // homeConstraintLayout, so the two fields always
                                                                                                // refer to one view.
                                                                                                HomeBinding(
                                                                                                    root = rootLayout,
                                                                                                    actionTimerTextView = viewTimer,
                                                                                                    animationMaskView = viewMask,
                                                                                                    animationsConstraintLayout = viewAnimation,
                                                                                                    bannerAdView = viewBanner,
                                                                                                    buttonSpeedHi = viewHi,
                                                                                                    buttonSpeedLow = viewLow,
                                                                                                    buttonSpeedMed = viewMed,
                                                                                                    buttonSpeedOff = viewOff,
                                                                                                    currentAnimationTextView = viewAnimationTitle,
                                                                                                    currentlyPlayingLayout = viewContainer,
                                                                                                    homeConstraintLayout = rootLayout,
                                                                                                    musicRecyclerView = viewMusic,
                                                                                                    textViewSliderMusic = viewSInger,
                                                                                                    textViewSliderSound = viewSound,
                                                                                                    topFrameLayout = viewUpgrade,
                                                                                                    upgradeButton = viewSubscription,
                                                                                                    volumeGroup = viewGroup,
                                                                                                    volumeSeekBar = viewVolume
                                                                                                )
                                                                                            } as HomeBinding?
                                                                                        } as HomeBinding?
                                                                                    } as HomeBinding?
                                                                                } as HomeBinding?
                                                                            } as HomeBinding?
                                                                        } as HomeBinding?
                                                                    } as HomeBinding?
                                                                } as HomeBinding?
                                                            } as HomeBinding?
                                                        } as HomeBinding?
                                                    } as HomeBinding?
                                                } as HomeBinding?
                                            } as HomeBinding?
                                        } as HomeBinding?
                                    } as HomeBinding?
                                } as HomeBinding?
                            } as HomeBinding?
                        } as HomeBinding?
                    } as HomeBinding?
                } as HomeBinding?
            } as HomeBinding?
        }
    }
}
