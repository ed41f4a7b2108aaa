/*
 * Holds the onboarding host's views: inflate builds fragment_onboarding without a parent, finds
 * the back button and progress bar by id, and keeps the layout's root as the view getRoot returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.evdanor.bedtimefan.R;

/** Binding of the onboarding host: the back button, the progress bar and the step container. */
public final class OnboardingFragmentBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final Button backButton;
    public final ProgressBar progressBar;

    private OnboardingFragmentBinding(LinearLayout rootLayout, Button backButton, ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static OnboardingFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so whoever shows the binding must add the root
        // to a container itself.
        View root = inflater.inflate(R.layout.fragment_onboarding, null, false);
        // The cast requires the layout's root element to be a LinearLayout; findViewById gives
        // null for an absent id, which would then sit in the field.
        return new OnboardingFragmentBinding((LinearLayout) root, root.findViewById(R.id.backButton), root.findViewById(R.id.progressBar));
    }
}
