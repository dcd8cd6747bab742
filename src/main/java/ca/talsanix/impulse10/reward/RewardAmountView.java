/*
 * Pairs an image with a reward amount and tracks whether it is selected. Selecting swaps between
 * the normal and selected drawable for the amounts 10, 15, 25 and 50, loaded through the owning
 * fragment's resources.
 */
package ca.talsanix.impulse10.reward;

import android.widget.ImageView;

import ca.talsanix.impulse10.R;

class RewardAmountView {
    final RewardRedemptionFragment fragment;
    private boolean selected;
    private ImageView imageView;
    /**
     * Fixed at construction and returned unchanged by getAmount.
     */
    private int amount;

    public RewardAmountView(RewardRedemptionFragment fragment, ImageView view, int amount) {
        this.fragment = fragment;
        this.selected = false;
        this.imageView = view;
        this.amount = amount;
    }

    public void setSelected(boolean selected) {
        // With no image, or an amount of 0, the drawable is left alone. Any amount outside the
        // four cases also keeps its current image.
        if ((this.imageView != null) && (this.amount != 0)) {
            switch (this.amount) {
                case 10: {
                    int res = selected ? R.drawable.reward_amount_10_sel : R.drawable.reward_amount_10;
                    this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
                    break;
                }
                case 15: {
                    int res = selected ? R.drawable.reward_amount_15_sel : R.drawable.reward_amount_15;
                    this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
                    break;
                }
                case 25: {
                    int res = selected ? R.drawable.reward_amount_25_sel : R.drawable.reward_amount_25;
                    this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
                    break;
                }
                case 50: {
                    int res = selected ? R.drawable.reward_amount_50_sel : R.drawable.reward_amount_50;
                    this.imageView.setImageDrawable(fragment.getResources().getDrawable(res));
                    break;
                }
            }
        }
        // Stored in every case, so isSelected reflects the last call even when the image could not
        // change.
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getAmount() {
        return this.amount;
    }
}
