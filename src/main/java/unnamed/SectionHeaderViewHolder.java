/*
 * RecyclerView holder for a library section header. A static helper inflates the header layout
 * into a MaterialTextView before the superclass constructor runs, and the holder wraps that one
 * view in a TextItemBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanor.bedtimefan.R;
import com.google.android.material.textview.MaterialTextView;

public final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextItemBinding binding;

    public SectionHeaderViewHolder(ViewGroup parent) {
        super(inflateRoot(parent));
        MaterialTextView root = (MaterialTextView) this.itemView;
        TextItemBinding it = new TextItemBinding(root, root, 1);
        this.binding = it;
    }

    /**
     * Static because it must run inside the super(...) argument before any instance field exists;
     * attachToRoot is false so RecyclerView attaches the view itself.
     */
    private static MaterialTextView inflateRoot(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_section, parent, false);
        // A null inflation result fails here with a "rootView" message instead of a later cast
        // error.
        if (inflate == null) {
            throw new NullPointerException("rootView");
        }
        MaterialTextView root = (MaterialTextView) inflate;
        return root;
    }
}
