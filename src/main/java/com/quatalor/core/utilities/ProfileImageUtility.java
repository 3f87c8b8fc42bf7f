/*
 * Lets a user set a profile picture by camera capture or gallery pick. The image is stored as a
 * JPEG file in the public Pictures directory, its path is kept in AppPreferenceStore, and a
 * downsampled copy is shown in an ImageView with a placeholder view toggled opposite it.
 * dispatchTakePictureIntent and dispatchSelectPictureIntent start the requests, tagged with
 * REQUEST_IMAGE_CAPTURE and REQUEST_IMAGE_SELECT. For a pick result, setPickedImage creates a file
 * and copies the content into it on the main looper, then setProfileImage runs. mCurrentPhotoPath
 * is the shared state: createImageFile and setIfPreviouslySelected set it, and setProfileImage
 * decodes the file it names.
 */
package com.quatalor.core.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quatalor.core.BaseFragment;
import com.quatalor.core.ErrorReportHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.oneformapp.helper.HelperFunctions;

public class ProfileImageUtility {

    /**
     * Passed to startActivityForResult so the owner's onActivityResult can tell a camera capture
     * (1) from a gallery pick (2).
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_IMAGE_SELECT = 2;
    private static final String TAG = ProfileImageUtility.class.getName();
    /**
     * Prefix for the image files; File.createTempFile adds a generated unique part and the .jpg
     * suffix.
     */
    private static final String FILE_NAME = "fillr_profile_image_";
    /**
     * Null when built with the Activity constructor, in which case requests go through activity.
     */
    private BaseFragment fragment = null;
    private Activity activity = null;
    private ImageView profileImage = null;
    private ImageView profileImagePH = null;
    /**
     * Path of the image that setProfileImage decodes.
     */
    private String mCurrentPhotoPath = null;
    private AppPreferenceStore pref = null;
    /**
     * Bound to the main looper, so work posted by downloadImage runs on the UI thread.
     */
    private Handler mHandler = null;

    public ProfileImageUtility(BaseFragment fragment, ImageView profileImage, ImageView profileImagePH, AppPreferenceStore pref) {
        mHandler = new Handler(Looper.getMainLooper());
        this.fragment = fragment;
        // getActivity() is null if the fragment is not attached yet. setProfileImage fetches it
        // again from the fragment in that case.
        this.activity = fragment.getActivity();
        this.profileImage = profileImage;
        this.profileImagePH = profileImagePH;
        this.pref = pref;
    }

    public ProfileImageUtility(Activity activity, ImageView profileImage, ImageView profileImagePH, AppPreferenceStore pref) {
        mHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.profileImage = profileImage;
        this.profileImagePH = profileImagePH;
        this.pref = pref;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and then closes both streams. IO errors are
     * reported and not rethrown, so the caller gets no signal of a partial copy.
     */
    private void copyAndClose(InputStream input, FileOutputStream output) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(input);
            outputStream = new BufferedOutputStream(output);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            ErrorReportHandler.reportException(e);
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                ErrorReportHandler.reportException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates an empty, uniquely named JPEG and records its path in both mCurrentPhotoPath and
     * pref before anything is written to it, so later calls to setProfileImage or
     * setIfPreviouslySelected use this file.
     */
    private File createImageFile() throws IOException {
        File image = File.createTempFile(FILE_NAME, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        mCurrentPhotoPath = image.getAbsolutePath();
        pref.storeProfileImagePath(mCurrentPhotoPath);
        return image;
    }

    /**
     * Decodes in two passes over two separately opened streams. The first pass reads only the
     * dimensions, and the second decodes with a power-of-two sample size chosen from them.
     */
    private Bitmap decodeUri(Uri selectedImageUri) throws FileNotFoundException {
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = activity.getContentResolver().openInputStream(selectedImageUri);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }
        // The new size we want to scale to
        final int REQUIRED_SIZE = 100;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        // Halves until a further halving would take either side below 100 px. Example: 800x600
        // gives 400x300 (scale 2), then 200x150 (scale 4); 150/2 = 75 is below 100, so scale stays
        // 4. If bounds decoding failed, outWidth is -1, -1/2 is 0, and scale stays 1.
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        // A fresh stream is needed because the bounds pass read the first one. A
        // FileNotFoundException from either open reaches the caller.
        InputStream imageStream = activity.getContentResolver().openInputStream(selectedImageUri);
        try {
            return BitmapFactory.decodeStream(imageStream, null, options2);
        } finally {
            closeQuietly(imageStream);
        }
    }

    /**
     * Null-tolerant close used by decodeUri's finally blocks; close failures are only reported.
     */
    private void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            ErrorReportHandler.reportException(e);
        }
    }

    /**
     * Swaps the placeholder for the image, skipping any view that is null. Must run on the UI
     * thread, which setProfileImage arranges.
     */
    private void setSelectedImage(Bitmap image) {
        if (profileImagePH != null) {
            profileImagePH.setVisibility(View.GONE);
        }
        if (profileImage != null) {
            profileImage.setVisibility(View.VISIBLE);
        }
        if (profileImage != null) {
            profileImage.setImageBitmap(image);
        }
    }

    /**
     * Ends with no stored path and the placeholder shown. The stored image file is deleted first,
     * so if that throws, none of this happens.
     */
    public void deleteImage() {
        try {
            String path = pref.getProfileImagePath();
            if (path != null) {
                // The result of delete() is not checked, so a missing file still lets the stored
                // path and the views be reset.
                new File(path).delete();
            }
            pref.storeProfileImagePath(null);
            pref.removeProfileImagePath();
            profileImage.setVisibility(View.GONE);
            profileImagePH.setVisibility(View.VISIBLE);
        } catch (SecurityException e) {
            ErrorReportHandler.reportException(e);
            e.printStackTrace();
        }
    }

    public void dispatchSelectPictureIntent() {
        Intent penv_select_photo;
        penv_select_photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        penv_select_photo.setType("image/*");
        penv_select_photo.setAction(Intent.ACTION_GET_CONTENT);
        // The fragment is used when present, so the result reaches the fragment's
        // onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(penv_select_photo, REQUEST_IMAGE_SELECT);
        } else {
            activity.startActivityForResult(penv_select_photo, REQUEST_IMAGE_SELECT);
        }
    }

    public void dispatchTakePictureIntent() {
        Intent penv_take_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no installed app handles image capture, nothing happens and no file is created.
        if (penv_take_photo.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                if (photoFile != null) {
                    // EXTRA_OUTPUT asks the camera app to write the full image into the file
                    // created above instead of returning a small bitmap in the result extras.
                    penv_take_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    if (fragment != null) {
                        fragment.startActivityForResult(penv_take_photo, REQUEST_IMAGE_CAPTURE);
                    } else {
                        activity.startActivityForResult(penv_take_photo, REQUEST_IMAGE_CAPTURE);
                    }
                }
            } catch (IOException e) {
                ErrorReportHandler.reportException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The copy, decode and listener call run on the UI thread after the current message. Nothing
     * happens unless activity, data and its URI are all non-null. The listener is called after
     * setProfileImage returns.
     */
    public void downloadImage(final Intent data, final File file, final ProfileImageDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    if (activity != null && data != null && data.getData() != null) {
                        is = activity.getContentResolver().openInputStream(data.getData());
                        // Opening the output can throw FileNotFoundException; the catch below then
                        // closes the input already opened.
                        OutputStream os = new FileOutputStream(file);
                        copyAndClose(is, (FileOutputStream) os);
                        // Decodes mCurrentPhotoPath, not file, so it shows this copy when file is
                        // the one createImageFile last created, as setPickedImage arranges.
                        setProfileImage();
                        if (listener != null) {
                            listener.onProfileImageDownloadComplete();
                        }
                    }
                } catch (FileNotFoundException e) {
                    ErrorReportHandler.reportException(e);
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException i) {
                            ErrorReportHandler.reportException(e);
                            Log.d(TAG, "Failed");
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the image from the stored path if there is one. With no pref or no stored path, the
     * placeholder is shown, and that branch needs both views to be non-null.
     */
    public void setIfPreviouslySelected() {
        if (pref != null && pref.getProfileImagePath() != null) {
            mCurrentPhotoPath = pref.getProfileImagePath();
            setProfileImage();
        } else {
            profileImage.setVisibility(View.GONE);
            profileImagePH.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results without a content URI are ignored. createImageFile also points mCurrentPhotoPath and
     * the stored path at the new file, which downloadImage then fills.
     */
    public void setPickedImage(Intent data, ProfileImageDownloadListener listener) {
        if (data != null && data.getData() != null) {
            try {
                File file = createImageFile();
                downloadImage(data, file, listener);
            } catch (IOException e) {
                ErrorReportHandler.reportException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the file at mCurrentPhotoPath through decodeUri and hands the bitmap to the UI
     * thread. Any exception, including a null activity or a null path, is reported and leaves the
     * views unchanged.
     */
    public void setProfileImage() {
        try {
            // Covers a fragment that was not attached when this object was built.
            if (activity == null && fragment != null) {
                activity = fragment.getActivity();
            }
            float targetWidth = HelperFunctions.dp2px(activity.getResources(), 100);
            float targetHeight = HelperFunctions.dp2px(activity.getResources(), 100);

            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;

            int photoWidth = (int) (bmpFactoryOptions.outWidth / targetWidth);
            int photoHeight = (int) (bmpFactoryOptions.outHeight / targetHeight);
            int scaleFactor = Math.min(photoWidth, photoHeight);
            bmpFactoryOptions.inJustDecodeBounds = false;
            bmpFactoryOptions.inSampleSize = scaleFactor;
            bmpFactoryOptions.inPurgeable = true;
            Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
            final Bitmap finalBitmap = decodeUri(uri);
            if (finalBitmap != null) {
                if (activity != null) {
                    // runOnUiThread runs the action at once when already on the UI thread, as when
                    // called from downloadImage's posted Runnable.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setSelectedImage(finalBitmap);
                        }
                    });
                }

            }
        } catch (Exception e) {
            ErrorReportHandler.reportException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called by downloadImage after the picked image has been copied and setProfileImage has run.
     */
    public interface ProfileImageDownloadListener {
        void onProfileImageDownloadComplete();
    }
}
