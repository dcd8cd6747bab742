/*
 * Shows a loaded photo by decoding the file into a bitmap and placing it in the activity's photo
 * view. It then calls update on the activity's photoAttacher so that it works on the new image.
 */
package ca.talsanix.impulse10.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import ca.talsanix.impulse10.cluster.ActionCallback;

class PhotoLoadCallback implements ActionCallback {
    final PhotoViewerActivity activity;
    final File file;

    PhotoLoadCallback(PhotoViewerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public void onAction() {
        Bitmap bitmap = BitmapFactory.decodeFile(this.file.getAbsolutePath());
        this.activity.photoView.setImageBitmap(bitmap);
        this.activity.photoAttacher.update();
    }
}
