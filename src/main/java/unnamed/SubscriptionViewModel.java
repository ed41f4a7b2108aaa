/*
 * Turns a RevenueCat Offering into display state for a subscription screen. Five lazily created
 * state holders carry the status, price text, terms text, trial title and call-to-action text.
 * applyOffering fills them from the product of the offering's first package. It picks a free-trial
 * or no-trial presentation depending on whether that product's free-trial option has an ISO-8601
 * billing period.
 */
package unnamed;

import android.app.Application;

import com.evdanor.bedtimefan.R;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.PricingPhase;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SubscriptionViewModel extends AndroidViewModelBase {
    public final Application application;
    public final SynchronizedLazy redeemDaysLiveData;
    public final SynchronizedLazy priceLiveData;
    public final SynchronizedLazy trialTitleLiveData;
    public final SynchronizedLazy statusLiveData;
    public final SynchronizedLazy termsLiveData;

    public Offering offering;
    /**
     * Taken from the first package and set before the trial check, so it changes even when no
     * trial exists.
     */
    public StoreProduct selectedProduct;

    public SubscriptionViewModel(@NotNull Application app) {
        super(app);

        this.application = app;
        this.redeemDaysLiveData = LazyFactory.create(new LiveDataInitializer(5));
        this.priceLiveData = LazyFactory.create(new LiveDataInitializer(6));
        this.trialTitleLiveData = LazyFactory.create(new LiveDataInitializer(7));
        this.statusLiveData = LazyFactory.create(new LiveDataInitializer(8));
        this.termsLiveData = LazyFactory.create(new LiveDataInitializer(9));
    }

    public final StateFlowValue getStatus() {
        return (StateFlowValue) this.statusLiveData.getValue();
    }

    public final void applyOffering(Offering offering) {
        // A null offering counts as a failure only when none is stored; otherwise the stored one
        // is cleared and the displayed values stay. Example: apply(o), then apply(null), keeps o's
        // texts, and another apply(null) sets LOADING_FAILED.
        if (offering == null && this.offering == null) {
            getStatus().setValue(SubscriptionStatus.LOADING_FAILED);
            return;
        }
        this.offering = offering;
        if (offering != null) {
            List<com.revenuecat.purchases.Package> packages = offering.getAvailablePackages();
            if (packages != null) {
                // Only the first package is used; an empty or null list, or a null product, ends
                // the method without setting any status.
                com.revenuecat.purchases.Package firstPackage = CollectionsKt.firstOrNull(packages);
                if (firstPackage != null) {
                    StoreProduct product = firstPackage.getProduct();
                    if (product != null) {
                        this.selectedProduct = product;
                        SubscriptionOptions options = product.getSubscriptionOptions();
                        SubscriptionOption freeTrial;
                        PricingPhase freePhase;
                        Period billingPeriod;
                        String iso8601;
                        java.time.Period trialPeriod;
                        // A missing link anywhere in the chain from options to the ISO string
                        // means no trial.
                        if (options != null && (freeTrial = options.getFreeTrial()) != null
                                && (freePhase = freeTrial.getFreePhase()) != null
                                && (billingPeriod = freePhase.getBillingPeriod()) != null
                                && (iso8601 = billingPeriod.getIso8601()) != null) {
                            // Parses ISO-8601 date periods such as P7D or P1W, both seven days; an
                            // unparsable string throws DateTimeParseException, which is not caught
                            // here.
                            trialPeriod = java.time.Period.parse(iso8601);
                        } else {
                            trialPeriod = null;
                        }

                        // The trial length is never used; only whether a period was parsed decides
                        // the branch.
                        if (trialPeriod == null) {
                            this.getStatus().setValue(SubscriptionStatus.NON_FREE_TRIAL_AVAILABLE);
                            ((StateFlowValue) this.priceLiveData.getValue()).setValue(this.application.getString(R.string.SUBSCRIPTION_PRICE_DESCRIPTION_WITHOUT_TRIAL, product.getPrice().getFormatted()));
                            ((StateFlowValue) this.termsLiveData.getValue()).setValue(this.application.getString(R.string.FULL_SUBSCRIPTION_TERMS_WITHOUT_TRIAL));
                            ((StateFlowValue) this.redeemDaysLiveData.getValue()).setValue(this.application.getString(R.string.SG_SUBSCRIBE_NOW));
                            return;
                        }

                        // Price and terms both take the formatted price as their format argument;
                        // the trial title and redeem text take none.
                        this.getStatus().setValue(SubscriptionStatus.FREE_TRIAL_AVAILABLE);
                        ((StateFlowValue) this.priceLiveData.getValue()).setValue(this.application.getString(R.string.SUBSCRIPTION_PRICE_DESCRIPTION_IOS_V4, product.getPrice().getFormatted()));
                        ((StateFlowValue) this.termsLiveData.getValue()).setValue(this.application.getString(R.string.FULL_SUBSCRIPTION_TERMS_WITH_TRIAL, product.getPrice().getFormatted()));
                        ((StateFlowValue) this.trialTitleLiveData.getValue()).setValue(this.application.getString(R.string.SUBSCRIPTION_TRIAL_TITLE));
                        ((StateFlowValue) this.redeemDaysLiveData.getValue()).setValue(this.application.getString(R.string.REDEEM_DAYS_FREE));
                    }
                }
            }
        }
    }
}
