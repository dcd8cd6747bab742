/*
 * A help screen of swipeable pages with four dot indicators and a custom page transformer.
 * Location tracking starts when the screen is created, and the client connects in onStart and
 * disconnects in onStop. Pages report completion through onDone, which moves the pager one page
 * forward. Activity results are passed on to each page fragment.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.BaseLocationActivity;
import ca.talsanix.impulse10.cluster.PageTransformer;
import ca.talsanix.impulse10.cluster.SimpleCallback;

import com.gc.materialdesign.views.ButtonFlat;

import java.util.ArrayList;

public class HelpPagesActivity extends BaseLocationActivity implements SimpleCallback {

    private LinearLayout indexLayout;
    HelpPagesAdapter pagerAdapter;
    private ViewPager pager;
    int currentPage=0;
    ArrayList<ImageView>dots;
    ButtonFlat skipButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_pages);

       indexLayout=(LinearLayout)findViewById(R.id.lnl_help_index);
       // A tap anywhere on the dot row goes to HelpPagesBackListener.
       indexLayout.setOnClickListener(new HelpPagesBackListener(this));
       skipButton=(ButtonFlat)findViewById(R.id.btn_tutorial_skip);
        skipButton.setOnClickListener(new HelpPagesSkipListener(this));

        // Must follow the lookup of indexLayout, because the dots are added to it.
        addDotIndicators();

        pager=(ViewPager)findViewById(R.id.pager);
        pagerAdapter=new HelpPagesAdapter(this,getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new HelpPagesPageChangeListener(this));
        pager.setPageTransformer(true, new PageTransformer());
        startLocationTracking(true);


    }
    @Override
    protected void onStart() {
        super.onStart();
        connect();
    }
    @Override
    protected void onStop(){
        super.onStop();
        disconnect();
    }
    @Override
    public void onLocationAvailable() {

    }

    @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
       // Each non-null fragment gets the same request code, result code and data, so each page
       // must filter out results it did not start.
       super.onActivityResult(requestCode, resultCode, data);
       // The location settings resolution was started here; its result belongs to the pages.
       for (Fragment page : getSupportFragmentManager().getFragments())
           if (page != null) page.onActivityResult(requestCode, resultCode, data);
   }
    @Override
    public void onDone() {
        // The pre-increment stores the new index before it is used, so currentPage always names
        // the page just requested.
        pager.setCurrentItem(++currentPage,true);
    }

        /**
         *helper for page indicators
         */
        private void addDotIndicators(){
            dots=new ArrayList<ImageView>();
            // Exactly four dots are made; the first starts focused at 20 by 20 pixels and the rest
            // are 15 by 15.
            for (int i=0;i<4;i++){

                ImageView dot=new ImageView(this);
                dot.setImageResource(R.drawable.helppage_dot_normal);
                LinearLayout.LayoutParams dotParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Spaces the dots 5 pixels apart on each side horizontally.
                dotParams.setMargins(5, 0, 5, 0);
                dotParams.height=15;
                dotParams.width=15;
                if(i==0){
                    dot.setImageResource(R.drawable.helppage_dot_focus);
                    dotParams.height=20;
                    dotParams.width=20;
                }
                dot.setLayoutParams(dotParams);
                dots.add(dot);
                indexLayout.addView(dot);

            }
        }
}
