/*
 * Fills a row of up to three story cards, one per container, from three stories given to the
 * four-argument constructor together with the full story list. The three stories and the list are
 * kept across recreation as JSON in the saved-state bundle and read back in onCreateView.
 * injectViews builds an ItemBoxHome view for each non-null story, places it in its container, and
 * makes a tap animate it and then open the detail screen through MainActivity. It then shows or
 * hides the third container by orientation when tablet mode is on.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.gui.ItemBoxHome;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.Views;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Box5FragTable extends BaseFragment {

    private LinearLayout LayoutBox1;
    private LinearLayout LayoutBox2;
    private LinearLayout LayoutBox3;

    private boolean isBackTask = true;
    private MainActivity mMainActivity;

    /**
     * Stories for the three containers in order; a null story leaves its container empty.
     */
    private ObjItemBox mObjItemBox1;
    private ObjItemBox mObjItemBox2;
    private ObjItemBox mObjItemBox3;

    /**
     * Full list handed to the detail screen whichever card is tapped.
     */
    private ArrayList<ObjItemBox> ListBox;

    public Box5FragTable() {
    }

    /**
     * The system rebuilds fragments with the empty constructor, so these values come back only
     * from the bundle written in onSaveInstanceState.
     */
    public Box5FragTable(ArrayList<ObjItemBox> listbox, ObjItemBox objItemBox1, ObjItemBox objItemBox2, ObjItemBox objItemBox3) {
        this.mObjItemBox1 = objItemBox1;
        this.mObjItemBox2 = objItemBox2;
        this.mObjItemBox3 = objItemBox3;
        this.ListBox = listbox;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host whose simple class name is MainActivity is kept; otherwise mMainActivity
        // stays null and taps do not navigate.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            this.mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A row the system recreates comes back through the empty constructor.
        if (savedInstanceState != null) {
            // Each key matches one written in onSaveInstanceState; a story saved as null comes
            // back null, and its container stays empty.
            mObjItemBox1 = new Gson().fromJson(savedInstanceState.getString("KEY_ITEMBOX1"), ObjItemBox.class);
            mObjItemBox2 = new Gson().fromJson(savedInstanceState.getString("KEY_ITEMBOX2"), ObjItemBox.class);
            mObjItemBox3 = new Gson().fromJson(savedInstanceState.getString("KEY_ITEMBOX3"), ObjItemBox.class);
            ListBox = new Gson().fromJson(savedInstanceState.getString("KEY_ARRAY"), new TypeToken<ArrayList<ObjItemBox>>() {
            }.getType());
        }
        return inflater.inflate(R.layout.item_2box_tablet, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ITEMBOX1", new Gson().toJson(mObjItemBox1));
        outState.putString("KEY_ITEMBOX2", new Gson().toJson(mObjItemBox2));
        outState.putString("KEY_ITEMBOX3", new Gson().toJson(mObjItemBox3));
        outState.putString("KEY_ARRAY", new Gson().toJson(ListBox));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View target) {
        super.injectViews(target);

        // The three containers come from item_2box_tablet, and this method adds at most one card
        // to each.
        LayoutBox1 = (LinearLayout) Views.findViewById(target, R.id.box_view1);
        LayoutBox2 = (LinearLayout) Views.findViewById(target, R.id.box_view2);
        LayoutBox3 = (LinearLayout) Views.findViewById(target, R.id.box_view3);

        if (mObjItemBox1 != null) {
            // The card is created in code with the host activity as its context, set to full-box
            // mode, sized to the container's width and its own height, and tagged with its story.
            ItemBoxHome itemBoxHome = new ItemBoxHome(mMainActivity);
            itemBoxHome.setClickable(true);
            itemBoxHome.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemBoxHome.setFullBox(true);
            LayoutBox1.addView(itemBoxHome);
            itemBoxHome.setmObjItemBox(mObjItemBox1);
            itemBoxHome.setTag(mObjItemBox1);

            itemBoxHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Animates the tapped view v, not the whole row: it shrinks to 80% and back,
                    // and navigation runs only when the animation stops.
                    ViewAnimator
                            .animate(v)
                            .scale(1, 0.8f, 1)
                            .onEnd(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    if (mMainActivity != null) {

                                        // Each card's handler reads its own field, so tapping the
                                        // first card sends mObjItemBox1 as the R.id.refresh_home
                                        // tag along with the full list.
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox1));
                                    }
                                }
                            }).start();

                }
            });

        }

        // Same construction as the first card, for the second container and story.
        if (mObjItemBox2 != null) {
            ItemBoxHome itemBoxHome = new ItemBoxHome(mMainActivity);
            itemBoxHome.setClickable(true);
            itemBoxHome.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutBox2.addView(itemBoxHome);
            itemBoxHome.setFullBox(true);
            itemBoxHome.setmObjItemBox(mObjItemBox2);
            itemBoxHome.setTag(mObjItemBox2);

            itemBoxHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewAnimator
                            .animate(v)
                            .scale(1, 0.8f, 1)
                            .onEnd(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    if (mMainActivity != null) {
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox2));
                                    }
                                }
                            }).start();

                }
            });
        }

        // Same again for the third container; whether that container is visible is decided below.
        if (mObjItemBox3 != null) {
            ItemBoxHome itemBoxHome = new ItemBoxHome(mMainActivity);
            itemBoxHome.setClickable(true);
            itemBoxHome.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutBox3.addView(itemBoxHome);
            itemBoxHome.setFullBox(true);
            itemBoxHome.setmObjItemBox(mObjItemBox3);
            itemBoxHome.setTag(mObjItemBox3);

            itemBoxHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewAnimator
                            .animate(v)
                            .scale(1, 0.8f, 1)
                            .onEnd(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    if (mMainActivity != null) {
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox3));
                                    }
                                }
                            }).start();

                }
            });
        }

        // With tablet mode on, landscape shows the third container and portrait hides it; with
        // tablet mode off, its visibility stays as the layout sets it.
        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (AppPreferenceManager.modeTable) {
                LayoutBox3.setVisibility(View.VISIBLE);
            }
        } else {

            if (AppPreferenceManager.modeTable) {
                LayoutBox3.setVisibility(View.GONE);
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
