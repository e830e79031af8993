package com.telrovio.thanhniennews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.layout.TimKiemBaiVietFrag;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;

import java.util.ArrayList;

/**
 * Search results for the keyword in extra "KEY_WORD", shown by TimKiemBaiVietFrag. A tapped
 * result opens the article screens the way MainActivity does.
 */
public class TimKiemBaiVietActivity extends BaseActivity {
    private ScreenPresenter screenPresenter;

    @Override
    protected void injectDependencies() {
        screenPresenter = ScreenPresenter.create(getSupportFragmentManager(), android.R.id.content);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A fragment restored after a recreation has lost its keyword, so a new one replaces it.
        screenPresenter.showScreen(TimKiemBaiVietFrag.TimKiemBaiVietFragnewInstance(
                getIntent().getStringExtra(AppPreferenceManager.KEY_WORD)), false, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_rightcurrent,
                R.anim.slide_current_left_to_right);
        finish();
    }

    /**
     * Only DetailBaiVietViewPageFrag is sent from this screen: the results (extras) and the tapped
     * one (tag R.id.refresh_home) go to the article pager, as JSON under KEY_ARRAY and KEY_ITEMBOX.
     */
    public void onNaviFragMain(Events.NaviFrag frag) {
        if (frag != Events.NaviFrag.DetailBaiVietViewPageFrag || frag.getExtras() == null
                || frag.getTag(R.id.refresh_home) == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ARRAY", new Gson().toJson((ArrayList<ObjItemBox>) frag.getExtras()));
        bundle.putString("KEY_ITEMBOX", new Gson().toJson((ObjItemBox) frag.getTag(R.id.refresh_home)));
        Intent intent = new Intent(this, AppPreferenceManager.modeTable
                ? DetailBaiVietTabletActivity.class : DetailBaiVietActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
    }

    public void dongKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
