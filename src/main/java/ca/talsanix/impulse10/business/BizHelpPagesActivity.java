/*
 * Shows a paged help tutorial in a ViewPager fed by HelpPagesAdapter, with a row of indicator dots
 * in lnl_help_index and a skip button that goes through BackToHomeListener. onCreate binds
 * helpIndex before addDots, because addDots adds its views to that layout. onDone, the
 * SimpleCallback hook, moves the pager forward one page with a smooth scroll and uses currentPage
 * as the running index. Page changes are reported to HelpPageChangeListener, which gets this
 * activity.
 */
package ca.talsanix.impulse10.business;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.PageTransformer;
import ca.talsanix.impulse10.cluster.SimpleCallback;

import com.gc.materialdesign.views.ButtonFlat;

import java.util.ArrayList;

public class BizHelpPagesActivity extends FragmentActivity implements SimpleCallback {
   
    private ViewPager pager;
    HelpPagesAdapter pagerAdapter;
    
    private LinearLayout helpIndex;
    ArrayList<ImageView> dots;
    
    /**
     * Starts at 0 to match the pager's first page. Only onDone changes it in this class.
     */
    int currentPage = 0;
    
    ButtonFlat skipButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_pages);
        
        helpIndex = (LinearLayout) findViewById(R.id.lnl_help_index);
        helpIndex.setOnClickListener(new BizHelpClickListener(this));
        skipButton = (ButtonFlat) findViewById(R.id.btn_tutorial_skip);
        skipButton.setBackgroundColor(Color.parseColor("#f7f7f7"));
        skipButton.setOnClickListener(new BackToHomeListener(this));
        
        // Must run after helpIndex is bound above, since each dot is added to it.
        addDots();

        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new HelpPagesAdapter(this, getSupportFragmentManager());
        
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new HelpPageChangeListener(this));
        
        // The true flag makes ViewPager draw pages in reverse order while PageTransformer animates
        // them.
        pager.setPageTransformer(true, new PageTransformer());
        
    }

    @Override
    public void onDone() {
        // The pre-increment updates the field before the call, so from page 0 the pager scrolls to
        // page 1 and currentPage holds 1.
        pager.setCurrentItem(++currentPage, true);
    }
    
    private void addDots() {
        dots = new ArrayList<ImageView>();

        // The count of four is fixed here and is not read from the pager adapter.
        for (int i = 0; i < 4; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.helppage_dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(5, 0, 5, 0);
            // LayoutParams sizes are raw pixels, so each dot is 15 by 15 px with 5 px on each
            // side.
            params.height = 15;
            params.width = 15;

            // The first dot starts in the focused image and size of 20 by 20 px, because the pager
            // opens on page 0.
            if (i == 0) {
                dot.setImageResource(R.drawable.helppage_dot_focus);
                params.height = 20;
                params.width = 20;
            }

            dot.setLayoutParams(params);
            dots.add(dot);
            helpIndex.addView(dot);
        }

    }
}
