package ca.talsanix.impulse10.main;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import ca.talsanix.impulse10.R;

class HelpPagesPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpPagesActivity v;

    HelpPagesPageChangeListener(HelpPagesActivity paramHelpPagesActivity) {
        this.v = paramHelpPagesActivity;
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    /**
     * Enlarges the dot for the selected page and switches the skip button label.
     */
    public void onPageSelected(int paramInt) {
        this.v.currentPage = paramInt;
        if ((this.v.dots != null) && (this.v.dots.size() > 0)) {
            // Expects at least four dots whenever the list is non-empty, matching the four pages
            // of HelpPagesAdapter.
            for (int i = 0; i < 4; i++) {
                ImageView localImageView = (ImageView) this.v.dots.get(i);
                if (i == this.v.currentPage) {
                    localImageView.setImageResource(R.drawable.helppage_dot_focus);
                    localImageView.getLayoutParams().height = 20;
                    localImageView.getLayoutParams().width = 20;
                } else {
                    localImageView.setImageResource(R.drawable.helppage_dot_normal);
                    localImageView.getLayoutParams().height = 15;
                    localImageView.getLayoutParams().width = 15;
                }
            }
        }
        // On the last page the skip button reads ENTER; elsewhere it reads SKIP.
        if (paramInt == this.v.pagerAdapter.getCount() - 1)
            this.v.skipButton.setText("ENTER");
        else
            this.v.skipButton.setText("SKIP");
    }

    public void onPageScrollStateChanged(int paramInt) {
    }
}
