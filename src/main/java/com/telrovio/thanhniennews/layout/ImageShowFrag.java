/*
 * Shows one article image full screen with pinch-zoom, plus its caption. The image entity arrives
 * through the constructor, is written to the saved state as JSON and read back in onCreateView
 * when the fragment is recreated. injectViews wraps the PhotoView in a PhotoViewAttacher and has
 * ImageLoader fetch the URL, refreshing the attacher once the bitmap arrives. writeBitmapToFile
 * saves a bitmap as a PNG on external storage and returns its path.
 */
package com.telrovio.thanhniennews.layout;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * xem hình ảnh full screen có thể zoom
 */
public class ImageShowFrag extends BaseFragment {

    private PhotoView mImageView;
    private TextView mTextView;

    private ObjBaiViet.ImagesEntity mImagesEntity;

    private boolean isBackTask = true;

    public ImageShowFrag() {

    }
    /**
     * The entity is held in this field and in the saved state. When the fragment is built through
     * the empty constructor without either, it stays null, and injectViews leaves both image and
     * caption unset.
     */
    public ImageShowFrag(ObjBaiViet.ImagesEntity imagesEntity) {
        mImagesEntity = imagesEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page the system recreates comes back through the empty constructor.
        if (savedInstanceState != null)
            mImagesEntity = new Gson().fromJson(savedInstanceState.getString("mImagesEntity"), ObjBaiViet.ImagesEntity.class);
        return inflater.inflate(R.layout.frag_image_show, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null entity as the text "null", which fromJson turns back into null on
        // restore, so an empty page stays empty.
        outState.putString("mImagesEntity", new Gson().toJson(mImagesEntity));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View rootView) {
        super.injectViews(rootView);
        mImageView = (PhotoView) Views.findViewById(rootView, R.id.image_show);
        mTextView = (TextView) Views.findViewById(rootView, R.id.text_title_image_show);
        // Created before loading starts so the completion callback can reach it.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(mImageView);
        if (mImagesEntity != null) {
            if (mImagesEntity.getUrl() != null) {
                ImageLoader.getInstance().displayImage(mImagesEntity.getUrl(), mImageView, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Set when loading begins; on failure or cancellation nothing else
                        // changes, so this background stays.
                        mImageView.setBackgroundResource(R.drawable.bg_khongmau);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                        // The bitmap is already in the view here, and update makes the attacher
                        // recompute its zoom and bounds for the new image size.
                        attacher.update();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            // Checked apart from the URL, so a caption is still shown when the entity has no URL.
            if (mImagesEntity.getCaption() != null) {
                mTextView.setText(mImagesEntity.getCaption());
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                default:
                    break;
            }
        }
    };

    /**
     * The file goes in the external storage root as the name plus ".png", so "cover" becomes
     * "<root>/cover.png"; an existing file is overwritten. Returns the absolute path, or null on
     * IOException.
     */
    public String writeBitmapToFile(String filename, Bitmap bitmap) {

        String filepath = Environment.getExternalStorageDirectory()
                .toString();
        Log.d("ddw", "writeBitmapToFile external path:" + filepath);

        File file = new File(filepath, filename + ".png");
        Log.d("ddw", "writeBitmapToFile file.getAbsolutePath:" + file.getAbsolutePath());

        OutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on the failure path; after the success path's close, a second
            // close has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
