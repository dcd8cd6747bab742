package ca.talsanix.impulse10.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import ca.talsanix.impulse10.cluster.ActionCallback;

class PhotoLoadCallback implements ActionCallback {
    final PhotoViewerActivity v;
    final File file;

    PhotoLoadCallback(PhotoViewerActivity paramPhotoViewerActivity, File paramFile) {
        this.v = paramPhotoViewerActivity;
        this.file = paramFile;
    }

    public void onAction() {
        // decodeFile returns null for a missing or undecodable file, which leaves the view without
        // a bitmap.
        Bitmap localBitmap = BitmapFactory.decodeFile(this.file.getAbsolutePath());
        this.v.photoView.setImageBitmap(localBitmap);
        this.v.photoAttacher.update();
    }
}
