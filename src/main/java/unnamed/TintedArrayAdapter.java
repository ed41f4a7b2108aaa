/*
 * Builds ArrayAdapter rows and highlights the row whose text matches the dropdown's current text,
 * using the dropdown's selectedItemColor, inside a ripple when one can be made. updateColors turns
 * the dropdown's selectedRippleColor and selectedItemColor into the ripple and tint lists kept in
 * two fields, and getView reads those fields. The constructor calls updateColors once, so it must
 * be called again after those dropdown colors change, or rows keep the old lists.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class TintedArrayAdapter extends ArrayAdapter {
    public final DropdownTextView spinner;

    /**
     * Despite the name, this holds the tint for the highlight background, not the text color.
     */
    public ColorStateList textColors;
    public ColorStateList rippleColors;

    public TintedArrayAdapter(DropdownTextView spinner,Context context,int resource,String[] items) {
        super(context, resource, items);
        this.spinner = spinner;

        updateColors();
    }

    public final void updateColors() {
        ColorStateList rippleList;
        DropdownTextView spinner = this.spinner;
        ColorStateList colorStateList = spinner.selectedRippleColor;
        ColorStateList tintList = null;
        if (colorStateList != null) {
            // The ripple shows the pressed color from selectedRippleColor when pressed and
            // transparent (0) otherwise. Its list is null when no ripple color is set.
            int[] pressedState = {android.R.attr.state_pressed};
            int[] colors = new int[2];
            colors[0] = colorStateList.getColorForState(pressedState, 0);
            colors[1] = 0;
            int[][] states = {pressedState, new int[0]};
            rippleList = new ColorStateList(states, colors);
        } else {
            rippleList = null;
        }
        this.rippleColors = rippleList;
        // The tint list is built only when the item color is non-zero and a ripple color exists;
        // otherwise it is null.
        if (spinner.selectedItemColor != 0 && spinner.selectedRippleColor != null) {
            // In a ColorStateList state spec, a negated attribute id means that state must be
            // absent.
            int[] hoverState = {android.R.attr.state_hovered, -16842919};
            int[] colors;
            colors = new int[3];
            int[] selectedState = {android.R.attr.state_selected, -16842919};

            int colorForState = spinner.selectedRippleColor.getColorForState(selectedState, 0);
            int colorForState2 = spinner.selectedRippleColor.getColorForState(hoverState, 0);

            // Each state's ripple color is laid over the solid item color. ColorStateList picks
            // the first matching entry, so selected wins over hovered, and the plain item color is
            // the fallback.
            colors[0] = ColorBlending.compositeColors(colorForState, spinner.selectedItemColor);
            colors[1] = ColorBlending.compositeColors(colorForState2, spinner.selectedItemColor);

            colors[2] = spinner.selectedItemColor;

            int[][] states = {selectedState, hoverState, new int[0]};

            tintList = new ColorStateList(states, colors);
        }
        this.textColors = tintList;
    }

    @Override
    public final View getView(int position,View convertView,ViewGroup parent) {
        Drawable background;
        View itemView = super.getView(position, convertView, parent);
        if (itemView instanceof TextView) {
            TextView textView = (TextView) itemView;
            DropdownTextView spinner = this.spinner;
            // Matches rows by text content. A zero selectedItemColor turns highlighting off for
            // every row.
            if (spinner.getText().toString().contentEquals(textView.getText()) && spinner.selectedItemColor != 0) {
                ColorDrawable colorDrawable = new ColorDrawable(spinner.selectedItemColor);
                if (this.rippleColors != null) {
                    // Setting a null tint list clears any tint. This happens if the item color was
                    // zero when updateColors last ran.
                    colorDrawable.setTintList(this.textColors);
                    background = new RippleDrawable(this.rippleColors, colorDrawable, null);
                } else {
                    background = colorDrawable;
                }
            } else {
                background = null;
            }
            // The background is also set to null for rows that do not match, which clears a
            // highlight left on a recycled convertView.
            textView.setBackground(background);
        }
        return itemView;
    }
}
