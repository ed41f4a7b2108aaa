package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list that DelegateHolder's item appear/disappear callbacks drive: its item animator, the
 * runner of pending animations, its recycler's scrap and its hidden animating views. The served
 * RecyclerView keeps the last three package-private or private.
 */
public interface ItemAnimationHost {
    RecyclerView.ItemAnimator getItemAnimator();

    void postAnimationRunner();

    void unscrapView(RecyclerView.ViewHolder holder);

    void addAnimatingView(RecyclerView.ViewHolder holder);
}
