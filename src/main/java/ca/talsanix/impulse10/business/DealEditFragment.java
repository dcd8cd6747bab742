/*
 * Form fragment for a deal's name, business name, phone, website and square image. The image goes
 * from a chooser dialog to a gallery pick or a camera capture, then through a square crop. It ends
 * as a downscaled, encoded string in imageData, and onActivityResult routes each step by its
 * request code. showDeal fills the form from an existing deal, validateForm checks the required
 * fields in order, and getFormData returns the values keyed for posting. All views are bound in
 * onCreateView, so the other methods need it to have run first.
 */
package ca.talsanix.impulse10.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.Deal;
import ca.talsanix.impulse10.cluster.AppUtils;

import com.squareup.picasso.Picasso;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DealEditFragment extends Fragment {
    // Request codes
    static final int CAMERACHOOSE = 101;
    /**
     * These match the request codes the crop library uses for its crop and pick activities, so
     * those results reach onActivityResult under these values.
     */
    private static final int CROP_IMAGE = 6709;
    private static final int GALLERYCHOOSE = 9162;

    private ImageView dealImageView;
    private TextView dealNameValue;
    /**
     * Package-visible so DealImageButtonListener can clear its error.
     */
    TextView dealImageLabel;

    /**
     * Set by ImageSourceClickListener before the camera starts, and read back when the
     * CAMERACHOOSE result arrives.
     */
    Uri cameraImageUri;
    private EditText dealNameEdit;
    private EditText businessNameEdit;
    private EditText phoneEdit;
    private EditText websiteEdit;
    private TextView dealNameLabel;
    /**
     * Set to "preview" by showDeal or to the encoded bitmap by handleCropResult. validateForm
     * checks it with AppUtils.isEmpty, and getFormData sends it as "image".
     */
    private String imageData = "";
    /**
     * A cropped bitmap taller than this many pixels is scaled to this size on both edges before it
     * is encoded.
     */
    private final int maxImageEdge = 200;

    private ImageView dealNameInfoButton;
    private ImageView dealImageInfoButton;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener fragmentListener;

    // TODO: Rename and change types of parameters
    private String firstParam;
    private String secondParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two values are read only when arguments were supplied.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_edit_deal, container, false);

        dealNameLabel = (TextView) root.findViewById(R.id.tv_post_dealname);
        TextView businessnameLabel = (TextView) root.findViewById(R.id.tv_post_bizname);
        dealImageLabel = (TextView) root.findViewById(R.id.tv_post_dealimage);
        TextView phoneLabel = (TextView) root.findViewById(R.id.tv_post_phone);

        // Each of these labels must contain an asterisk, because markRequiredField colours it.
        markRequiredField(dealNameLabel);
        markRequiredField(businessnameLabel);
        markRequiredField(dealImageLabel);
        markRequiredField(phoneLabel);

        dealNameEdit = (EditText) root.findViewById(R.id.edt_post_dealname);
        businessNameEdit = (EditText) root.findViewById(R.id.edt_post_bizname);
        phoneEdit = (EditText) root.findViewById(R.id.edt_post_phone);
        websiteEdit = (EditText) root.findViewById(R.id.edt_post_website);
        dealNameValue = (TextView) root.findViewById(R.id.tv_post_dealname_val);

        dealNameInfoButton = (ImageView) root.findViewById(R.id.btn_info_dealname);
        dealImageInfoButton = (ImageView) root.findViewById(R.id.btn_info_dealimage);

        dealImageView = (ImageView) root.findViewById(R.id.iv_post_deal_img_load);
        // Must run after the views above are bound, since the listeners are attached to them.
        setClickListeners();
        return root;
    }

    private void setClickListeners() {
        dealImageView.setOnClickListener(new DealImageButtonListener(this));

        dealNameInfoButton.setOnClickListener(new DealNameInfoListener(this));

        dealImageInfoButton.setOnClickListener(new DealImageInfoListener(this));
    }

    /**
     * A null deal leaves the form untouched. Otherwise the editable name is collapsed and a
     * read-only copy is shown, and the other fields and the image are filled from the deal.
     */
    public void showDeal(Deal deal) {
        if (deal != null) {
            // Zero height together with INVISIBLE removes the edit's space while it stays in the
            // layout.
            dealNameEdit.getLayoutParams().height = 0;
            dealNameEdit.setVisibility(View.INVISIBLE);
            dealNameInfoButton.setVisibility(View.INVISIBLE);
            dealNameValue.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dealNameValue.setVisibility(View.VISIBLE);
            dealNameValue.setText(deal.dealName);
            dealNameLabel.setText("DEAL TITLE");
            // The name is also copied into the hidden edit, so validateForm and getFormData still
            // see it.
            dealNameEdit.setText(deal.dealName);
            businessNameEdit.setText(deal.businessName);
            phoneEdit.setText(deal.phone);
            websiteEdit.setText(deal.website);

            // This non-empty marker lets validateForm accept the existing image. getFormData then
            // sends "preview" as the image unless a new crop replaces it.
            imageData = "preview";
            Picasso.with(getActivity())
                    .load(AppUtils.getDealImageUrl(deal.id, getActivity()))
                    .resize(150, 150)
                    .centerCrop()
                    .placeholder(R.drawable.deal_image_place_holder).into(dealImageView);

        }
    }

    /**
     * Every value is the field's current text, except "image", which carries imageData.
     */
    public HashMap<String, Object> getFormData() {
        HashMap<String, Object> postdata = new HashMap<>();
        postdata.put("deal_name", dealNameEdit.getText().toString());

        postdata.put("business_name", businessNameEdit.getText().toString());
        postdata.put("phone", phoneEdit.getText().toString());
        postdata.put("website", websiteEdit.getText().toString());
        postdata.put("image", imageData);
        return postdata;
    }
    /**
     * Checks run in field order and stop at the first empty one, which alone gets an error. With a
     * name filled in and an empty business name, only the business field is marked and false is
     * returned. The image error goes on its label because the image has no edit field.
     */
    public boolean validateForm() {
        if (AppUtils.isEmpty(dealNameEdit.getText().toString())) {
            dealNameEdit.setError("Please describe your deal.");
        } else if (AppUtils.isEmpty(businessNameEdit.getText().toString())) {
            businessNameEdit.setError("Please provide your business name.");
        } else if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
            phoneEdit.setError("Please provide a contact number.");
        } else if (AppUtils.isEmpty(imageData)) {
            dealImageLabel.setError("Please choose your store image");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Item 0 of R.array.image_choose opens the gallery, and any other item opens the camera, as
     * decided in ImageSourceClickListener.
     */
    final void showImageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Upload an image for your business.");
        builder.setItems(R.array.image_choose, new ImageSourceClickListener(this));
        builder.setNegativeButton("Cancel", new DialogDismissListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The output always goes to the same "cropped" file in the cache directory, so each crop
     * overwrites the last one. Starting the crop with this fragment brings the result back to its
     * onActivityResult as CROP_IMAGE. Any exception is only logged.
     */
    private void cropImage(Uri sourceUri) {
        try {
            Uri destinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
            Crop.of(sourceUri, destinationUri)
                    .asSquare()
                    .start(getActivity(), this);
        } catch (Exception e) {
            Log.e("crop failed", e.getMessage());
        }
    }

    /**
     * Set only by a successful crop.
     */
    private Uri croppedImageUri;

    public Uri getCroppedUri() {
        return croppedImageUri;
    }
    /**
     * A result other than RESULT_OK changes nothing, so the earlier image and imageData stay. On
     * success the crop is shown at 150 by 150 and encoded.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            croppedImageUri = Crop.getOutput(result);
            Picasso.with(getActivity())
                    .load(croppedImageUri)
                    .resize(150, 150)
                    .centerCrop()
                    .placeholder(R.drawable.deal_image_place_holder)
                    .into(dealImageView);
            try {
                Bitmap responseBmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), croppedImageUri);
                // Only the height is tested, because the crop asks for a square. A 600-pixel crop
                // becomes 200 by 200, while a 150-pixel crop is kept as it is.
                if (responseBmp.getHeight() > maxImageEdge) {
                    Log.e("Bitmap Compress", "edge=" + responseBmp.getHeight());
                    responseBmp = Bitmap.createScaledBitmap(responseBmp, maxImageEdge, maxImageEdge, false);
                }
                // If reading or encoding the bitmap throws, imageData keeps its earlier value and
                // the failure is only logged.
                imageData = AppUtils.encodeBitmap(responseBmp);
            } catch (Exception e) {
                Log.e("Get cropped image error", "" + e.getMessage());
            }
        }
    }

    /**
     * When createOutputFile returns null, Uri.fromFile throws, and ImageSourceClickListener
     * catches that and shows its message.
     */
    static Uri getOutputUri(int code) {
        return Uri.fromFile(createOutputFile(code));
    }

    /**
     * Only type 1 yields a file: a PNG path named IMG_ plus the time in yyyyMMdd_HHmmss form,
     * inside a MyCameraApp folder under the public Pictures directory. The folder is created if
     * missing, and null is returned if it cannot be made. Two calls in the same second give the
     * same name.
     */
    private static File createOutputFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".png");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Gallery and camera results are each sent on to a crop, and the crop result is then handled
     * by handleCropResult. Unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        Uri dealImageUri;
        switch (requestCode) {
            case GALLERYCHOOSE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's URI comes from the result intent, and it is also shown in
                    // a long toast before cropping.
                    dealImageUri = result.getData();
                    Toast.makeText(getActivity(), "Image from p:\n" + result.getData(), Toast.LENGTH_LONG).show();
                    cropImage(dealImageUri);
                }
                break;
            case CAMERACHOOSE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes to the URI passed as EXTRA_OUTPUT, so the stored
                    // cameraImageUri is used instead of the result intent.
                    if (cameraImageUri != null && !AppUtils.isEmpty(cameraImageUri.getPath())) {
                        cropImage(cameraImageUri);
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    AppUtils.showMessage(getActivity(), "Photo capture failed, please choose from gallery.");
                }
                break;
            case CROP_IMAGE:
                handleCropResult(resultCode, result);
                break;
            default:
                break;
        }
    }

    /**
     * Colours the first asterisk in the label red. With "Phone *" the index is 6, so the span
     * covers 6 to 7. A label without an asterisk gives -1, and setSpan then throws.
     */
    private void markRequiredField(TextView label) {
        SpannableString conditionLabel = new SpannableString(label.getText());
        int i = label.getText().toString().indexOf("*");
        Log.e("ASTERISK INDEX", "::::::" + i);
        Log.e("Span length", "::::::" + conditionLabel.length());

        conditionLabel.setSpan(
                new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setText(conditionLabel);
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise a
     * ClassCastException naming the activity is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // The listener reference is dropped so the fragment does not hold the detached activity.
        super.onDetach();
        fragmentListener = null;
    }

}
