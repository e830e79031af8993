/*
 * A LinearLayout row that shows one ObjThoiTiet entry: an icon loaded from a URL, a min-max
 * temperature in °C and a date. init chooses the tablet layout when AppPreferenceManager.modeTable
 * is set and the phone layout otherwise, then finds the three views. setShowData and
 * setShowDataWithNgay share the same icon and temperature logic. They differ only when the date is
 * null: the first leaves the date text as it was, the second shows today's date as dd/MM/yyyy in
 * UIUtils.VN_TIME_ZONE.
 */
package com.telrovio.thanhniennews.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.object.ObjThoiTiet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ItemThoiTiet extends LinearLayout {

    private static final String TAG = ItemThoiTiet.class.getSimpleName();
    private Activity mActivity;
    private TextView mTextTime, mTextValue;
    private ImageView mImageIcon;
    private View mViewRoot;

    public ItemThoiTiet(Context context) {
        super(context);
        // The cast requires an Activity context; any other context throws ClassCastException.
        mActivity = (Activity) context;
        init();
    }

    public ItemThoiTiet(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public ItemThoiTiet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        // The static flags are read only here, so changing them later does not alter a row that
        // already exists.
        if (!AppPreferenceManager.modeTable) {
            if (AppPreferenceManager.modeNight) {
                mViewRoot = inflate(getContext(), R.layout.item_thoitiet, this);
            } else {
                mViewRoot = inflate(getContext(), R.layout.item_thoitiet, this);
            }
        } else {
            // The tablet layout has to provide the same three ids that the lookups below use.
            mViewRoot = inflate(getContext(), R.layout.item_thoitiet_tablet, this);
        }
        mTextTime = Views.findViewById(mViewRoot, R.id.time_item_thoi_tiet);
        mTextTime.setTypeface(UIUtils.getDefaultTypeFace(getContext(), 3));
        mTextValue = Views.findViewById(mViewRoot, R.id.value_thoitiet_itemthoitiet);
        mTextValue.setTypeface(UIUtils.getDefaultTypeFace(getContext(), 3));
        mImageIcon = Views.findViewById(mViewRoot, R.id.image_thoitiet_item_thoitiet);
    }


    //để đảm bảo nút bấm không dính double click
    private void delayView(final View... views) {
        // Disables each non-null view and re-enables it after the platform's long animation
        // duration, swallowing any exception.
        try {
            if (views != null && views.length > 0) {
                for (final View view : views) {
                    if (view != null) {
                        view.setEnabled(false);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, getResources().getInteger(android.R.integer.config_longAnimTime));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void setShowData(ObjThoiTiet data) {
        if (data != null) {
            // A load is started only for a URL that is non-null, non-empty and not the literal
            // text "null"; any other value gets the bundled drawable at once.
            if (data.getIconUrl() != null && !data.getIconUrl().equals("") && !data.getIconUrl().equals("null")) {
                ImageLoader.getInstance().displayImage(data.getIconUrl(), mImageIcon, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The bundled drawable is set as soon as loading starts, so the previous
                        // picture is not shown while the new one loads. The other three callbacks
                        // add nothing, so completion, failure and cancellation are handled by the
                        // display options alone.
                        mImageIcon.setImageResource(R.drawable.thoitietdark_icon);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                mImageIcon.setImageResource(R.drawable.thoitietdark_icon);
            }
            // Temperatures arrive as numeric strings and are rounded to whole degrees. For
            // example, "24.6" and "31.4" show "25-31°C". A non-numeric value is shown as it
            // arrived.
            if (data.getTempMin() != null && data.getTempMax() != null) {
                try {
                    // Math.round on a float rounds half up to an int: "24.5" gives 25 and "-0.5"
                    // gives 0.
                    mTextValue.setText(Math.round(Float.parseFloat(data.getTempMin())) + "-" + Math.round(Float.parseFloat(data.getTempMax())) + "°C");
                } catch (NumberFormatException e) {
                    mTextValue.setText(data.getTempMin() + "-" + data.getTempMax() + "°C");
                }
            }
            if (data.getDate() != null) {
                // The "" prefix turns whatever UIUtils returns into a String for setText.
                mTextTime.setText("" + UIUtils.convertSecondToDateNoHHmm(data.getDate()));
            }
        }
    }

    /**
     * Same as setShowData, except that a missing date is replaced by today's date instead of
     * leaving the old text.
     */
    public void setShowDataWithNgay(ObjThoiTiet data) {
        if (data != null) {
            if (data.getIconUrl() != null && !data.getIconUrl().equals("") && !data.getIconUrl().equals("null")) {
                ImageLoader.getInstance().displayImage(data.getIconUrl(), mImageIcon, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        mImageIcon.setImageResource(R.drawable.thoitietdark_icon);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                mImageIcon.setImageResource(R.drawable.thoitietdark_icon);
            }
            if (data.getTempMin() != null && data.getTempMax() != null) {
                try {
                    mTextValue.setText(Math.round(Float.parseFloat(data.getTempMin())) + "-" + Math.round(Float.parseFloat(data.getTempMax())) + "°C");
                } catch (NumberFormatException e) {
                    mTextValue.setText(data.getTempMin() + "-" + data.getTempMax() + "°C");
                }
            }
            if (data.getDate() != null) {
                mTextTime.setText("" + UIUtils.convertSecondToDateNoHHmm(data.getDate()));
            } else {
                // A fresh formatter is built on each call with its zone set explicitly, so the
                // fallback day follows UIUtils.VN_TIME_ZONE and not the device's default zone.
                // Near midnight the two can give different calendar days.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                simpleDateFormat.setTimeZone(UIUtils.VN_TIME_ZONE);
                // Calendar.getInstance().getTime() is only the current instant; the formatter
                // alone decides which zone's day is printed.
                String ngay = simpleDateFormat.format(Calendar.getInstance().getTime());

                mTextTime.setText("" + ngay);
            }
        }
    }
}
