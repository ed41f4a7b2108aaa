/*
 * Shows the settings list and reacts to what the settings, billing and purchase view models
 * report. In onViewCreated it observes one-off results, list state and offer state, wires the list
 * adapter and the subscription button, and logs a trace. Results map to actions such as restarting
 * the app, opening links or sharing logs. Restore requests come back through onResult, which ends
 * the restore-in-progress state.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData

import com.bugsnag.android.Severity
import com.evdanor.bedtimefan.R

import studios.slumber.common.Logger
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.openPlayStoreSubscription
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.model.SnackbarType
import studios.slumber.common.model.UIErrorMessage
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.SlumberPurchaseError
import studios.slumber.common.purchases.presentation.PurchaseViewModel

class SettingsFragment :
    BindingFragment<SettingsBinding>(SettingsBinding::inflate),
    PurchaseEventListener {

    /**
     * These are scoped to the activity, so they are the same instances that other fragments in it
     * obtain.
     */
    val settingsViewModel: SettingsViewModel by activityViewModels()
    val billingViewModel: BillingViewModel by activityViewModels()
    val accountViewModel: AppStartViewModel by activityViewModels()
    val purchaseViewModel: PurchaseViewModel by activityViewModels(
        factoryProducer = SettingsProducer(this, 0)
    )

    /**
     * Created on first access and kept by the fragment instance across view recreations.
     */
    private val adapter: SettingsAdapter by lazy(SettingsProducer(this, 1))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and do
        // not pile up when it is recreated.
        settingsViewModel.results
            .observe(viewLifecycleOwner) { onResultChange(it) }
        settingsViewModel.stateFlow.asLiveData()
            .observe(viewLifecycleOwner) { onStateChange(it) }
        billingViewModel.offerState.asLiveData()
            .observe(viewLifecycleOwner) { onOfferStateChange(it) }

        requireBinding.setupViews()

        Logger.leaveTrace("Settings displayed", context = context)
    }

    private fun SettingsBinding.setupViews() {
        rvSettings.adapter = adapter
        clManageSubscription.setOnSingleClickListener { openPlayStoreSubscription() }
    }

    /**
     * Used as an expression, so every SettingsResult case needs a branch for this to compile;
     * RestorePurchase passes this fragment as the listener that later receives onResult.
     */
    private fun onResultChange(result: SettingsResult) = when (result) {
        is SettingsResult.AppRestartRequired ->
            newAppInstance(activity?.baseContext)
        is SettingsResult.OpenWebLink ->
            openWebLink(result.webLink)
        is SettingsResult.SendLogs ->
            requireActivity().shareLogs(result.message)
        is SettingsResult.SendFeedback ->
            requireContext().shareFeedback(result.aboutTextId)
        is SettingsResult.RestorePurchase ->
            purchaseViewModel.restorePurchases(this@SettingsFragment)
    }

    private fun onStateChange(state: SettingsState?) = adapter.submitList(state.toData())

    /**
     * Any other state, including null, leaves the button's visibility as it was.
     */
    private fun onOfferStateChange(state: BillingState?) {
        when (state) {
            is PremiumEligible ->
                requireBinding.clManageSubscription.visibility = View.GONE
            is ManageSubscription ->
                requireBinding.clManageSubscription.visibility = View.VISIBLE
            else -> {
            }
        }
    }

    fun openWebLink(webLink: String) =
        try {
            // Any exception, such as no app being able to open the link, shows a snackbar and is
            // logged at INFO severity instead of crashing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webLink)))
        } catch (e: Exception) {
            UIErrorMessage.Snackbar(getString(R.string.SG_OPEN_WEB_LINK_ERROR), 0, SnackbarType.Default)
                .display(requireBinding.llContainer)
            Logger.logError(e, context, Severity.INFO)
        }

    override fun onResult(result: PurchaseResult) {
        with(result) {
            // Every result is handled first. Only a restore failure, a restore success, or a
            // failure because no earlier purchase exists ends the restore-in-progress state; other
            // results leave it set.
            handle(requireActivity())

            if (this is PurchaseResult.RestoreFail) {
                settingsViewModel.setRestoreInProgress(false)
            } else if (this is PurchaseResult.RestoreSuccess) {
                settingsViewModel.setRestoreInProgress(false)
            } else if (this is PurchaseResult.Fail &&
                error is SlumberPurchaseError.NoPriorPurchaseFound
            ) {
                settingsViewModel.setRestoreInProgress(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This assumes the parent is a HomeFragment; otherwise the !! or the cast throws. Setting
        // the listener on each resume makes reselecting the tab scroll this fragment's list to the
        // top.
        val parent = (parentFragment!! as HomeFragment).requireBinding as HomeBinding
        parent.bottomNavigation.setOnItemReselectedListener {
            requireBinding.rvSettings.smoothScrollToPosition(0)
        }
    }
}
