/*
 * Shows a full-screen, untitled dialog with a transparent window that pages through four tutorial
 * images. initViewfragment connects a ViewPager to the inner FragmentPagerAdapter, ties a four-dot
 * indicator to it, and relabels the skip button on the last page. That button dismisses the
 * dialog, and onStart turns off dismissal by the back key or by an outside touch. In table mode a
 * blurred background that matches the current orientation is set when the view is built and again
 * on each configuration change.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

public class TutorialDialog extends DialogFragment {
    private static final String TAG = TutorialDialog.class.getSimpleName();


    private ViewGroup mViewGroup;
    private ViewPager mViewPager;
    private Button mBtnBoQua;
    private LinearLayout mViewImage;

    private boolean mAnimationmenu = false;

    public TutorialDialog() {
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {

        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        // The no-title style with the DialogNoFrame theme is applied here in onCreate, before
        // onCreateDialog builds the dialog that uses it.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after this view is returned. The transparent window background lets the layout draw its
        // own background.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return initViewfragment(inflater);
    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }


    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            }

            return false;
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bo_qua:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Pops a child fragment if there is one. Otherwise it only sets mAnimationmenu for the long
     * animation time, so repeat calls inside that window return early; it never dismisses the
     * dialog.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu)
                return;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mAnimationmenu = false;
                }
            }, getResources().getInteger(android.R.integer.config_longAnimTime));
            mAnimationmenu = true;


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Stretches the window to full screen. This runs after super.onStart, which shows the
        // dialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The back key and outside touches no longer close the dialog, so the button's dismiss()
        // is what closes it.
        setCancelable(false);

    }


    @Override
    public void onStop() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStop");
        super.onStop();
    }


    @Override
    public void onPause() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onPause");
        super.onPause();
    }


    @Override
    public void onDestroy() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroy");
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    private View initViewfragment(LayoutInflater inflater) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_tutorial, null);
        mViewImage = (LinearLayout) Views.findViewById(mViewGroup, R.id.view_group_tutorial);
        mViewPager = (ViewPager) Views.findViewById(mViewGroup, R.id.viewpager);
        // Uses the child fragment manager because the page fragments live inside this dialog's
        // fragment.
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // A limit of 3 with four pages keeps every page alive, so swiping never rebuilds an image
        // fragment.
        mViewPager.setOffscreenPageLimit(3);

        // mBtnBoQua is assigned further down; this callback reads it only when a page is selected
        // after setup.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the last of the four pages from getCount, where the label changes
                // from skip to start; the click still dismisses the dialog either way.
                if (position == 3) {
                    mBtnBoQua.setText(R.string.bat_dau);
                } else mBtnBoQua.setText(R.string.bo_qua);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        indicator(mViewGroup, R.id.indicator_circle_stroke);

        mBtnBoQua = (Button) Views.findViewById(mViewGroup, R.id.btn_bo_qua);
        mBtnBoQua.setOnClickListener(mOnClickListener);

        // Only table mode sets a background here, chosen by orientation; phone mode keeps the
        // background from the layout.
        int orientation = getActivity().getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
            if (AppPreferenceManager.modeTable)
                mViewImage.setBackgroundResource(R.drawable.tutorial_blur_bg_landspace);

        } else {
            GKIMLog.l(4, TAG + " injectViews PORTRAIT");
            if (AppPreferenceManager.modeTable)
                mViewImage.setBackgroundResource(R.drawable.tutorial_blur_bg);
        }

        return mViewGroup;
    }

    private void indicator(View view, int id) {
        RoundCornerIndicaor mIndicaor = (RoundCornerIndicaor) Views.findViewById(view, id);
        // The dot count of 4 matches PagerAdapter.getCount.
        mIndicaor.setViewPager(mViewPager, 4);
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions 0 to 3 map to the four tutorial drawables in order; any other index gets
            // an ImageTutorialFrag built with no argument.
            if (i == 0) {

                return new ImageTutorialFrag(R.drawable.tutorial_1);
            } else if (i == 1) {

                return new ImageTutorialFrag(R.drawable.tutorial_2);

            } else if (i == 2) {

                return new ImageTutorialFrag(R.drawable.tutorial_3);

            } else if (i == 3) {

                return new ImageTutorialFrag(R.drawable.tutorial_4);
            } else return new ImageTutorialFrag();

        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the orientation check from initViewfragment so that the table-mode background
        // follows rotation.
        int orientation = getActivity().getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
            if (AppPreferenceManager.modeTable)
                mViewImage.setBackgroundResource(R.drawable.tutorial_blur_bg_landspace);

        } else {
            GKIMLog.l(4, TAG + " injectViews PORTRAIT");
            if (AppPreferenceManager.modeTable)
                mViewImage.setBackgroundResource(R.drawable.tutorial_blur_bg);
        }
    }
}
