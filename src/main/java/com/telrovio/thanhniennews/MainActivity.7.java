package com.telrovio.thanhniennews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFrag;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFragTablet;
import com.telrovio.thanhniennews.layout.SubSessionFrag;
import com.telrovio.thanhniennews.layout.ThoiTietDialog;
import com.telrovio.thanhniennews.layout.TinDiaPhuongDialog;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.object.ObjThoiTiet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import java.util.ArrayList;

/**
 * Main screen that hosts the news pager, the two side drawers and overlay containers. Navigation
 * requests are routed through onNaviFragMain, which opens a new activity or shows a screen in one
 * of the overlay layouts.
 */
public class MainActivity extends BaseActivity {



    private ScreenPresenter screenPresenterBaiDaLuu;
    private ScreenPresenter screenPresenterTimKiemBaiViet;
    private ScreenPresenter screenPresenterDetail;


    private ViewPager mViewPageMain;
    private LinearLayout mMainMenuLeft, mMainMenuRight;
    private DrawerLayout mDrawerLayout;

    private LinearLayout mLayoutBaiDaLuu, mLayoutDetail, mLayoutTimKiemBaiViet;




    private TextView mTextPhienBan;

    private ArrayList<ObjCity> mArrayListCity;

    /**
     * Cached forecast data handed to ThoiTietDialog when present. A null value simply leaves the
     * dialog's own setter uncalled.
     */
    public ArrayList<ObjThoiTiet> mArrayThoiTiet3Ngay;
    public ObjThoiTiet mObjThoiTiet;
    /**
     * Its tag holds the selected city id. ThoiTietFrag refuses to open while the tag is null.
     */
    public Button mBtnThanhPho;

    /**
     * Single dispatcher for navigation events. Every case that needs extras or a tag breaks out
     * before touching drawers or layouts when they are null, so an incomplete event does nothing
     * at all. The tag for article details is stored under R.id.refresh_home.
     */
    public void onNaviFragMain(Events.NaviFrag frag) {
        switch (frag) {
            case HomeFrag:
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutBaiDaLuu.setVisibility(View.GONE);
                mLayoutDetail.setVisibility(View.GONE);

                // Dropping the detail stack on the way home keeps stale article screens from
                // reappearing the next time mLayoutDetail is shown.
                screenPresenterDetail.clearStack();

                // The home screen is the only case that unlocks the left drawer. Every other
                // layout locks it closed.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                break;
            case DetailBaiVietViewPageFrag:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                GKIMLog.l(4, "Clear task");
                screenPresenterDetail.clearStack();

                // modeTable picks the tablet activity instead of the phone one. Both branches
                // build identical extras, so a change to the keys must be made in both.
                if (!AppPreferenceManager.modeTable) {
                    // The list and the tapped item travel as Gson JSON strings in the Bundle. The
                    // receiving activity must read the same keys, KEY_ARRAY and KEY_ITEMBOX, and
                    // parse the same types.
                    String jsonArray = new Gson().toJson((ArrayList<ObjItemBox>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjItemBox) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                } else {
                    String jsonArray = new Gson().toJson((ArrayList<ObjItemBox>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjItemBox) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietTabletActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                }

                break;

            case DetailBaiVietViewPageFragBaiLienQuan:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }


                if (!AppPreferenceManager.modeTable) {

                    // Related articles are stacked inside this activity's detail container instead
                    // of starting a new activity. The stack is not cleared first, unlike the other
                    // detail cases.
                    screenPresenterDetail.showScreen(new DetailBaiVietViewPageFrag((ArrayList<ObjItemBox>) frag.getExtras(), (ObjItemBox) frag.getTag(R.id.refresh_home)), true, true);
                } else {
                    screenPresenterDetail.showScreen(new DetailBaiVietViewPageFragTablet((ArrayList<ObjItemBox>) frag.getExtras(), (ObjItemBox) frag.getTag(R.id.refresh_home)), true, true);
                }

                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.VISIBLE);

                // On a phone the right drawer stays usable while a related article is shown. On a
                // tablet both drawers are locked closed.
                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);

                break;

            case DetailVideoFrag:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }


                screenPresenterDetail.clearStack();

                // only the tapped item is marked as chosen
                ArrayList<ObjItemBox> arrayList = (ArrayList<ObjItemBox>) frag.getExtras();
                for (int i = 0 ; i < arrayList.size() ; i++) {
                    arrayList.get(i).setIsChoose("");
                }
                // The flags are reset on the caller's own list items before the tapped box is set,
                // so the JSON sent below carries exactly one "true". If the tapped box is also in
                // the list, this order leaves that element marked. Resetting after setting it
                // would clear it again.
                ObjItemBox objItemBox = (ObjItemBox) frag.getTag(R.id.refresh_home);
                objItemBox.setIsChoose("true");
                if (!AppPreferenceManager.modeTable) {
                    String jsonArray = new Gson().toJson(arrayList);
                    String jsonBox = new Gson().toJson(objItemBox);

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailVideoBaiVietActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                } else {
                    String jsonArray = new Gson().toJson(arrayList);
                    String jsonBox = new Gson().toJson(objItemBox);

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailVideoTabletActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                }

                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.VISIBLE);
                // The detail layout is animated in here even though the video itself opens in a
                // separate activity.
                UIUtils.slidephaisangtrai(mLayoutDetail, getApplicationContext());

                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);
                break;

            case DetailBaiVietFragBaiDaLuu:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                screenPresenterDetail.clearStack();

                if (!AppPreferenceManager.modeTable) {
                    // Saved articles are ObjBaiViet rather than ObjItemBox, so the single item
                    // goes under KEY_ITEMBAIVIET instead of KEY_ITEMBOX.
                    String jsonArray = new Gson().toJson((ArrayList<ObjBaiViet>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjBaiViet) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBAIVIET", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietBaiDaLuuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                } else {
                    String jsonArray = new Gson().toJson((ArrayList<ObjBaiViet>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjBaiViet) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBAIVIET", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietTabletBaiDaLuuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                }

                break;

            case BaiDaLuu:
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }

                // No data is needed for the saved-articles list, so an empty bundle is attached.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(MainActivity.this, BaiDaLuuActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                break;


            case TimKiemBaiViet:
                if (frag.getExtras() == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }

                Bundle bundle1 = new Bundle();
                // The extras are turned into the search keyword by string concatenation. The null
                // check above means the literal "null" is never sent.
                bundle1.putString("KEY_WORD", frag.getExtras() + "");

                Intent intent1 = new Intent(MainActivity.this, TimKiemBaiVietActivity.class);
                intent1.putExtras(bundle1);
                MainActivity.this.startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                break;
            case SubSessionFrag:
                if (frag.getExtras() == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }

                // SubSessionFrag and the weather dialog share the screenPresenterBaiDaLuu
                // container. Whichever opens clears the other.
                screenPresenterBaiDaLuu.clearStack();

                ObjChuyenMuc chuyenMuc2 = (ObjChuyenMuc) frag.getExtras();
                screenPresenterBaiDaLuu.showScreen(new SubSessionFrag(chuyenMuc2), false, false);
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutBaiDaLuu.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.GONE);


                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);

                break;
            case ThoiTietFrag:
                // The weather view needs a city. Without a tag on the city button, nothing
                // changes.
                if (mBtnThanhPho.getTag() == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                // clearStack before showScreen keeps a single screen in this container. Opening
                // weather twice does not pile up dialogs.
                screenPresenterBaiDaLuu.clearStack();

                ThoiTietDialog diaLog = new ThoiTietDialog();

                if (mObjThoiTiet != null) {
                    diaLog.setmObjThoiTiet(mObjThoiTiet);
                }
                // The tag is turned into a String by concatenation, so a numeric id such as 7
                // becomes "7". Null has already been ruled out above.
                diaLog.setmCityID(mBtnThanhPho.getTag() + "");

                if (mArrayThoiTiet3Ngay != null)
                    diaLog.setmArrayThoiTiet3Ngay(mArrayThoiTiet3Ngay);

                if (mArrayListCity != null)
                    diaLog.setmArrayListCity(mArrayListCity);

                screenPresenterBaiDaLuu.showScreen(diaLog, false, false);
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutBaiDaLuu.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.GONE);


                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);

                break;
            case TinDiaPhuong:
                if (frag.getExtras() == null)
                    break;
                // Local news needs two values, the extras and the tag under
                // R.id.btn_3ngaytoi_thoitiet. Both are passed to the dialog as Strings.
                if (frag.getTag(R.id.btn_3ngaytoi_thoitiet) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                // Local news uses the screenPresenterTimKiemBaiViet container and
                // mLayoutTimKiemBaiViet, separate from the container used by weather and
                // sub-sections.
                screenPresenterTimKiemBaiViet.clearStack();

                TinDiaPhuongDialog diaLog1 = new TinDiaPhuongDialog(frag.getExtras() + "", frag.getTag(R.id.btn_3ngaytoi_thoitiet) + "");
                screenPresenterTimKiemBaiViet.showScreen(diaLog1, false, false);
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutTimKiemBaiViet.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.GONE);


                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }


                // This is the only case that hides mTextPhienBan. The other overlay cases make it
                // visible.
                mTextPhienBan.setVisibility(View.GONE);

                break;
            default:
                break;
        }

    }



    /*
    * on new intent for opening a story from a push notification
    * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GKIMLog.l(4, "onNewIntent");
        Bundle extras = intent.getExtras();

        // The analytics event is sent for any intent that has extras, before checking whether the
        // alert is usable. An intent with extras but no alert is still counted as an opened
        // notification.
        if (extras != null) {
            ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("storyPNS")
                    .setAction("userOpenPNS")
                    .build());
            GKIMLog.l(4, "extras: " + extras.toString());
            String alert = extras.getString("alert");
            // Both null and empty alerts are ignored, because the alert text becomes the story
            // title shown in the detail.
            if (alert != null && !alert.equals("")) {
                final ObjItemBox box = new ObjItemBox();
                box.setStoryid(extras.getString("StoryId"));
                box.setStorytitle(alert);
                // The notification carries one story, so a one-element list is built. The same box
                // is passed as the tag, which makes the opened item the list's only entry and
                // satisfies both null checks in the DetailBaiVietViewPageFrag case.
                ArrayList<ObjItemBox> list = new ArrayList<ObjItemBox>();
                list.add(box);
                onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(list)
                        .setTag(R.id.refresh_home, box));
            }
        }
    }
}
