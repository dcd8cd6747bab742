/*
 * Handles a choice in the image source dialog: item 0 opens the crop library's image picker, and
 * any other item starts the camera.
 */
package ca.talsanix.impulse10.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import ca.talsanix.impulse10.cluster.AppUtils;

import com.soundcloud.android.crop.Crop;

class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final DealEditFragment fragment;

    ImageSourceClickListener(DealEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Crop.pickImage(fragment.getActivity(), fragment);
        } else {
            // The output URI is stored on the fragment before the camera starts, so
            // onActivityResult can crop the photo. A null file, a missing camera app or any other
            // exception shows a message pointing to the gallery instead.
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fragment.cameraImageUri = DealEditFragment.getOutputUri(1);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraImageUri);
                fragment.startActivityForResult(intent, DealEditFragment.CAMERACHOOSE);
            } catch (Exception e) {
                AppUtils.showMessage(fragment.getActivity(), "Photo capture failed, please choose from gallery.");
            }
        }
    }
}
