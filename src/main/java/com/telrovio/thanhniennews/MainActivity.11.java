package com.telrovio.thanhniennews;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.telrovio.thanhniennews.adapter.BoxChuyenMucAdapter;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.layout.BaiDaLuuFrag;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MainActivity extends BaseActivity {
	
	private BoxChuyenMucAdapter mBoxChuyenMucAdapter;
	private DrawerLayout mDrawerLayout;
	private ImageView mImageBgHeader;
	private ScrollView mLayoutEditMenuChinhLeft;
	private ScrollView mLayoutMenuChinhLeft;
	private ScrollView mLayoutMenuTuyChinhLeft;
	private LinearLayout mLayoutNhanThongBao;
	private LinearLayout mMainMenuLeft;
	private LinearLayout mMainMenuRight;
	private ViewPager mViewPageMain;
	private ViewPageSessionAdapter mViewPageSessionAdapter;
	private ScreenPresenter screenPresenterBaiDaLuu;
	private boolean isChangePns = false;
	private boolean isChangeSapxep = false;

	
	public void gotoVideoPage() {
		// Pager positions are one ahead of list indexes, so category i is shown at page i+1. Every
		// category whose slug contains "video" is visited, so the last one matched ends up
		// selected.
		if(AppPreferenceManager.mArrayListChuyenMuc !=null)
		for(int i=0;i<AppPreferenceManager.mArrayListChuyenMuc.size();i++){
			if(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug()!=null)
				if(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug().contains("video")){
					// If either drawer is open, this call only closes it and returns without
					// changing the page.
					if(mDrawerLayout.isDrawerOpen(mMainMenuLeft)){
						mDrawerLayout.closeDrawer(mMainMenuLeft);	    			
						return;
					}else if(mDrawerLayout.isDrawerOpen(mMainMenuRight)){
						mDrawerLayout.closeDrawer(mMainMenuRight);
						return;
					}
					if(mViewPageMain!=null)
					if(mViewPageMain.getCurrentItem()-1!=i){
						mViewPageMain.setCurrentItem(i+1);
					}
				}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	    super.onConfigurationChanged(newConfig);
	    int heightimg;
	    String bgImganeHeader="";
		// An orientation value of 2 is Configuration.ORIENTATION_LANDSCAPE.
		int  getRotation = getResources().getConfiguration().orientation;
		// Phones use a single header image tag whatever the rotation. Tablets choose between a
		// landscape tag and a portrait tag.
		if(!AppPreferenceManager.modeTable){	
			if(mImageBgHeader.getTag(R.id.btn_back_binhluan)!=null)
				bgImganeHeader=mImageBgHeader.getTag(R.id.btn_back_binhluan)+"";
		}else if (getRotation == 2) {
	    	  GKIMLog.l(4,TAG + " injectViews LANDSCAPE");	    	  
	    	  
	    	  if(mImageBgHeader.getTag(R.id.btn_back_dang_nhap)!=null)
					bgImganeHeader=mImageBgHeader.getTag(R.id.btn_back_dang_nhap)+"";
	    	  heightimg=UIUtils.screenheight*40/100;
	    }else{
	    	GKIMLog.l(4,TAG + " injectViews PORTRAIT");
	    	
	    	if(mImageBgHeader.getTag(R.id.btn_back_dang_ky)!=null)
				bgImganeHeader=mImageBgHeader.getTag(R.id.btn_back_dang_ky)+"";
	    	heightimg=UIUtils.screenwidth*50/100;	    	
	    	 
	    }
		
		// An empty string means no tag was set for this mode, so the current header image is left
		// as it is.
		if(!bgImganeHeader.equals("")){
			ImageLoader.getInstance().displayImage(bgImganeHeader, mImageBgHeader, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			});
		}
	}
	
	@Override
	public void calbackofDialog() {
		super.calbackofDialog();
		loadDangNhap();
	}

	public void loadDataBaiDaLuu() {
		GKIMLog.l(4,"loadDataBaiDaLuu");
		// The stack is cleared first so the saved-articles screen is shown fresh as the only
		// screen.
		screenPresenterBaiDaLuu.clearStack();
		screenPresenterBaiDaLuu.showScreen(new BaiDaLuuFrag(),false,false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void saveSettingPNS() {
		try {
			// A hidden notification layout turns notifications on and only restores the main menu.
			// Any other state turns them off and applies each category's subscription.
			if(mLayoutNhanThongBao.getVisibility()==View.GONE){
				mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
				mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
				mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
				
				AppPreferenceManager.setmPNS(true);
				isChangePns=false;
				GKIMLog.l(4,"AppPreferenceManager true: "+AppPreferenceManager.getmsetmPNS());
			}else{
				AppPreferenceManager.setmPNS(false);
				isChangePns=false;
				GKIMLog.l(4,"AppPreferenceManager false: "+AppPreferenceManager.getmsetmPNS());

				if(AppPreferenceManager.mObjLoginThanhNien!=null){
					APIHelper mAPIHelper=new APIHelper(this);
					// Both lists are built as bracketed, comma-separated section ids. For sections
					// 1, 2 and 3 with only 2 checked, the result is "[1,2,3]" and "[2]".
					// Subscribing uses the topic id, but the lists hold section ids.
					String topic_list="[";
					String topic_id_list="[";
					for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
						ObjChuyenMuc mObjChuyenMuc=AppPreferenceManager.mArrayListChuyenMuc.get(i);
						if (topic_list.equals("[")) topic_list+=mObjChuyenMuc.getSectionId();
						else topic_list+="," + mObjChuyenMuc.getSectionId();
						
						// The check flag is stored as a string, so null or any value other than
						// "true" unsubscribes.
						if(mObjChuyenMuc.getCheckpns()!=null && mObjChuyenMuc.getCheckpns().equals("true")) {
							if(mObjChuyenMuc.getTopic_id()!=null)
								DangKyPNSChanel(mObjChuyenMuc.getTopic_id());
							if (topic_id_list.equals("[")) topic_id_list+=mObjChuyenMuc.getSectionId();
							else topic_id_list+="," + mObjChuyenMuc.getSectionId();
						} else {
							if(mObjChuyenMuc.getTopic_id()!=null)
								HuyDangKyPNSChanel(mObjChuyenMuc.getTopic_id());
						}
					}
					topic_list+="]";
					topic_id_list+="]";
					
					GKIMLog.l(4,"list_menu: "+topic_list);
					GKIMLog.l(4,"list_pns: "+topic_id_list);
					mAPIHelper.setmIApiListener(mIApiListenerUpdateProfile);
					mAPIHelper.UpdateProfile(AppPreferenceManager.mObjLoginThanhNien.getName(), topic_list, topic_id_list, AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
					Tracker mTracker = ((ThanhNienApplication)getApplication()).getDefaultTracker();
					mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("pnsSettings")
					.setAction("pnsRegistered")
					.build());
						

				}
				else{
					// Without a login, subscriptions change only on the device and no profile
					// update is sent.
					for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
						ObjChuyenMuc mObjChuyenMuc=AppPreferenceManager.mArrayListChuyenMuc.get(i);
						if(mObjChuyenMuc.getCheckpns()!=null && mObjChuyenMuc.getCheckpns().equals("true")) {
							if(mObjChuyenMuc.getTopic_id()!=null)
							DangKyPNSChanel(mObjChuyenMuc.getTopic_id());
						} else {
							GKIMLog.l(4,"Huy dang ki: "+mObjChuyenMuc.getTopic_id());
							if(mObjChuyenMuc.getTopic_id()!=null)
							HuyDangKyPNSChanel(mObjChuyenMuc.getTopic_id());
						}
					}

					mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
					mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
					mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {}
	}
	
	/** Lưu lại chuyên mục đã sửa thay đổi vào bộ nhớ local **/
	private void saveChuyenMuc() {
		isChangeSapxep = false;
		mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
		mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
		mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
		if (mBoxChuyenMucAdapter != null) {
			if(AppPreferenceManager.mArrayListChuyenMuc!=null)
				AppPreferenceManager.mArrayListChuyenMuc.clear();
			AppPreferenceManager.mArrayListChuyenMuc.addAll(mBoxChuyenMucAdapter.getData());
			for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
				// Each position is stored under "sothutu" plus its index, and the count is saved
				// beside them. That way the order can be read back as keys 0 to count-1.
				AppPreferenceManager.setjsonByKey("sothutu"+i, AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug());
			}
			NoSQLEntity<Integer> mInts=new NoSQLEntity<Integer>("tongsochuyenmuc","count");
			mInts.setData(AppPreferenceManager.mArrayListChuyenMuc.size());
			NoSQL.with(MainActivity.this).using(Integer.class).save(mInts);
		}
		// The pager is refreshed only when at least one category exists.
		if(AppPreferenceManager.mArrayListChuyenMuc!=null && AppPreferenceManager.mArrayListChuyenMuc.size()>0) {
			mViewPageSessionAdapter.add(AppPreferenceManager.mArrayListChuyenMuc);
		}
		loadLayoutSettingChuyenMuc();
		loadLayoutChuyenMuc();
	}
	
	private void startSnapARiseSdk() {
	}
}
