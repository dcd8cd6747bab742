/*
 * Shows a deal's coupon image with pinch zoom. The image is looked for as "<deal_id>_coupon.png"
 * in the app's external Pictures folder and decoded straight away if found. Otherwise it is
 * downloaded from the coupon URL to that file by a FileDownloadTask, with a PhotoLoadCallback that
 * holds this activity and the file. Any exception on either path is logged and leaves the view
 * empty.
 */
package ca.talsanix.impulse10.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewerActivity extends Activity {


    ImageView photoView;
    PhotoViewAttacher photoAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        Bundle extras = getIntent().getExtras();
        // Extras are read without a null check, so the activity expects to be started with a
        // "deal_id" extra.
        String  deal_id = extras.getString("deal_id");
        if(!AppUtils.isEmpty(deal_id))
            AppUtils.getCouponUrl(deal_id,this);
        photoView=(ImageView)findViewById(R.id.iv_photo_viewer);

        photoAttacher=new PhotoViewAttacher(photoView);
        try {

            // With deal_id 42, the file is 42_coupon.png in the app's external Pictures folder.
            File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), deal_id+"_coupon.png");
            if (image.exists()) {

                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the view blank.
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());

                photoView.setImageBitmap(bitmap);

            }
                else {
                PhotoLoadCallback callback = new PhotoLoadCallback(this, image);

                String url=AppUtils.getCouponUrl(deal_id,this);
                // The download gets the target file and the callback, so the callback can load the
                // same file once it is saved.
                FileDownloadTask task = new FileDownloadTask(url, image, this, callback,true);
                task.execute();
            }
            } catch (Exception e) {
                Log.e("decoding image", "" + e.getMessage());
            }
       // Refreshes the zoom attacher after the image is set, so it uses the drawable now in the
       // view.
       photoAttacher.update();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }
}
