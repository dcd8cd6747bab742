/*
 * Pairs an image with a reward card brand and tracks its selection, showing the selected or normal
 * card drawable for each brand. It works like RewardAmountView, keyed by brand instead of amount,
 * and loads drawables through the owning fragment's resources.
 */
package ca.talsanix.impulse10.reward;

import android.widget.ImageView;

import ca.talsanix.impulse10.R;

class RewardCardView {
    final RewardRedemptionFragment fragment;
    private boolean selected;
    private ImageView imageView;
    private RewardBrand brand;

    public RewardCardView(RewardRedemptionFragment fragment, ImageView view, RewardBrand brand) {
        this.fragment = fragment;
        this.selected = false;
        this.imageView = view;
        this.brand = brand;
    }

    public void setSelected(boolean selected) {
        // A null image or brand skips the drawable swap but still records the flag below, so the
        // selection state never depends on the image.
        if ((this.imageView != null) && (this.brand != null)) {
            if (this.brand == RewardBrand.TIMHORTONS) {
                int res = selected ? R.drawable.reward_tim_card_sel : R.drawable.reward_tim_card;
                this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
            } else if (this.brand == RewardBrand.STARBUCKS) {
                int res = selected ? R.drawable.reward_starbucks_card_sel : R.drawable.reward_starbucks_card;
                this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
            } else if (this.brand == RewardBrand.SUBWAY) {
                int res = selected ? R.drawable.reward_subway_card_sel : R.drawable.reward_subway_card;
                this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
            }
        }
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public RewardBrand getBrand() {
        return this.brand;
    }
}
