/*
 * Full-screen dialog that pages through an article's images in a ViewPager with a
 * RoundCornerIndicaor under it, plus a back button. The caller hands over the image list with
 * setListBox before the view is built, because initViewfragment reads ListBox once when it builds
 * the adapter. Back presses arrive through a dialog key listener and are routed to onBackPress.
 * onBackPress first unwinds the child fragments, then dismisses the dialog while a flag blocks
 * repeat presses. The login callback stores the response, parses it with Gson, and signs in
 * through MainActivity on the UI thread.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.ImageShowAdapter;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowImageDialog extends BaseDialogFragment {

  private static final String TAG = "ShowImageDialog";
  /**
   * Set in initViewfragment and given an ImageShowAdapter built on the child fragment manager, so
   * each image page is a child fragment.
   */
  private ViewPager mViewPager;
  private RoundCornerIndicaor mRoundCornerIndicaor;
  private ViewGroup mViewGroup;
  private MainActivity mMainActivity;

  /**
   * Must be set before onCreateView runs. A later call does not reach the pager that is already
   * built.
   */
  private ArrayList<ObjBaiViet.ImagesEntity> ListBox;

  public void setListBox(ArrayList<ObjBaiViet.ImagesEntity> listBox) {
    ListBox = listBox;
  }

  /**
   * Blocks repeated back handling while the close animation runs
   */
  private boolean mAnimationmenu = false;
  private Button BtnBack;

  /**
   * Compares simple class names, so mMainActivity is set only when the host's runtime class is
   * named exactly MainActivity; otherwise the field stays null.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
      mMainActivity = (MainActivity) activity;
    }
  }

  @Override public LayoutInflater getLayoutInflater(final Bundle savedInstanceState) {
    return super.getLayoutInflater(savedInstanceState);
  }

  @Override public void onActivityCreated(final Bundle savedInstanceState) {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onActivityCreated");
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
  }

  @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
    // requestFeature must come before the dialog's content is set, which DialogFragment does in
    // onActivityCreated, after this method returns.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
    return initViewfragment(inflater);
  }

  @Override public void onDestroyView() {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
    super.onDestroyView();
  }

  @Override public void onSaveInstanceState(final Bundle outState) {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
    super.onSaveInstanceState(outState);
  }

  /**
   * Pops one child fragment immediately if any are stacked; only with an empty child back stack is
   * the dialog itself dismissed.
   */
  public void onBackPress() {
    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
      getChildFragmentManager().popBackStackImmediate();
    } else {
      if (mAnimationmenu) return;
      // The reset is posted before the flag is set, but it runs only after the long animation
      // delay, so presses during the close animation return early.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          mAnimationmenu = false;
        }
      }, getResources().getInteger(android.R.integer.config_longAnimTime));
      mAnimationmenu = true;
      dismiss();
    }
  }

  @Override public void onStart() {
    super.onStart();
    GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
    getDialog().getWindow()
        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    getDialog().setOnKeyListener(mOnKeyListener);
    // With cancel disabled, neither an outside touch nor the back key closes the dialog by itself,
    // so back handling goes only through mOnKeyListener.
    setCancelable(false);  //Chặn dialog bị tắt khi ấn ngoài
  }

  @Override public void onStop() {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onStop");
    super.onStop();
  }

  @Override public void onPause() {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onPause");
    super.onPause();
  }

  @Override public void onDestroy() {
    GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroy");
    System.gc();
    Runtime.getRuntime().gc();
    super.onDestroy();
  }

  /**
   * Xử lý sự kiện click button back
   */
  private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
    @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Only ACTION_UP triggers, so one press, which also delivers an ACTION_DOWN, calls
      // onBackPress once. Returning true consumes the event.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
        onBackPress();
        return true;
      }
      return false;
    }
  };

  /**
   * Khởi tạo layout của fragment
   */
  private View initViewfragment(LayoutInflater inflater) {
    // Inflated with a null parent, so the root's layout params come from the dialog window, which
    // onStart sizes to match the parent.
    mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_show_image, null);
    BtnBack = Views.findViewById(mViewGroup, R.id.btn_back_show_image);
    BtnBack.setOnClickListener(mOnClickListener);
    mViewPager = Views.findViewById(mViewGroup, R.id.viewpager_show_image);
    mRoundCornerIndicaor = Views.findViewById(mViewGroup, R.id.indicator_circle_stroke_show_image);
    // With a null list the pager gets no adapter, but the indicator is still attached to it.
    if (ListBox != null) {
      ImageShowAdapter listBoxAdapter = new ImageShowAdapter(getChildFragmentManager(), ListBox);
      mViewPager.setAdapter(listBoxAdapter);
    }
    mRoundCornerIndicaor.setViewPager(mViewPager);
    return mViewGroup;
  }

  /**
   * Hàm xử lí sự kiện click
   */
  public View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      Button button = (Button) v;
      switch (v.getId()) {
        case R.id.btn_tinh_thanh_thoitiet:
          delayView(v);
          break;
        case R.id.btn_3ngaytoi_thoitiet:
          delayView(v);
          break;
        case R.id.btn_dangnhap:
          delayView(v);
          break;
        // Of the four ids, only the back button also closes the dialog after delayView.
        case R.id.btn_back_show_image:
          delayView(v);
          dismiss();
          break;
      }
    }
  };

  /**
   * Phương thức call back của Login Dang Nhap Thanh Nien
   */
  private IApiListener mIApiListener = new IApiListener() {
    @Override public void onSuccess400() {
    }

    @Override public void onSuccess(JSONObject textJson) {
      GKIMLog.l(4, "textJson: " + textJson);
      try {
        if (textJson.has("data")) {
          // Saves the full raw response text under the login service key before parsing, so it is
          // kept even if later steps fail.
          AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login",
              textJson + "");
          ObjLoginThanhNien objLoginThanhNien =
              new Gson().fromJson(textJson.get("data").toString(), ObjLoginThanhNien.class);
          GKIMLog.l(4, "objLoginThanhNien: " + objLoginThanhNien.getName());
          // Đăng nhập trên UI
          mMainActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
              mMainActivity.loadDangNhap();
              dismiss();
            }
          });
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override public void onError500() {
      // Shows a message dialog with a single close button instead of closing this dialog, so the
      // user stays on the image screen.
      final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
      mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
      mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
        @Override public void onClick(View view) {
          mMaterialDialog.dismiss();
        }
      });
      mMaterialDialog.show();
    }
  };

  /**
   * Hàm xử lí sự kiện khi activity trả dữ liệu về fragment hiện tại
   *
   * @param requestCode Mã gửi activity
   * @param resultCode Mã trả fragment
   * @param data dữ liệu thêm trả về
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only calls super and logs the codes; no result is acted on here.
    GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
  }
}
