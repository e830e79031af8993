package com.telrovio.thanhniennews;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.gui.ItemMenuChuyenMuc;
import com.telrovio.thanhniennews.layout.HomeFrag;
import com.telrovio.thanhniennews.layout.SessionFrag;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Main screen host. Its back handling unwinds, in order: open drawers, the detail presenter, the
 * search layout, the saved-articles layout, and finally the app itself.
 */
public class MainActivity extends BaseActivity {
	
	private Button BtnUploadHome,BtnVideoHome,BtnCheDoHome,BtnSubSeesionHome,TextSubSeesionRight;
	private ScreenPresenter screenPresenterDetail;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mLayoutBaiDaLuu ,mLayoutShowSubSeesionRight ;

	private LinearLayout mLayoutTimKiemBaiViet;

	private LinearLayout mMainMenuRight;
	private ImageView mImageBgHeader;
	private LinearLayout mMainMenuLeft;

	private ViewPageSessionAdapter mViewPageSessionAdapter;
	private ViewPager mViewPageMain 	;
	private TextView mTextBase,mTextPhienBan;
	private ImageView mImageLogo;
	private ScreenPresenter screenPresenterTimKiemBaiViet;
	private ScreenPresenter screenPresenterBaiDaLuu;
	
	/**
	 * Pending-change flags for the left drawer. Back asks to save while a flag is true, and clears
	 * it once the user picks save or discard.
	 */
	private boolean isChangePns = false;
	private boolean isChangeSapxep = false;

	/*
	 * Closes open drawers (asking to save pending changes first), then steps back
	 * through the detail, search and saved-article screens, and finally asks
	 * whether to exit the app.
	 */
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
			
			// The category-order prompt is checked before the notification prompt. The return
			// makes one back press show at most one dialog.
			if (isChangeSapxep) {
				final MaterialDialog mMaterialDialog = new MaterialDialog(
						MainActivity.this);
				mMaterialDialog.setMessage(""+getString(R.string.ban_co_muon_luu_thay_doi_chuyen_muc) );

				mMaterialDialog.setPositiveButton(getString(R.string.luu),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both buttons close the drawer and clear the flag, so the next
								// back press goes through normal navigation instead of prompting
								// again.
								mDrawerLayout.closeDrawer(mMainMenuLeft);
								saveChuyenMuc();
								isChangeSapxep = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.setNegativeButton(getString(R.string.bo_qua),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							    mDrawerLayout.closeDrawer(mMainMenuLeft);
							    isChangeSapxep = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.show();
				
				return;
			}
			if(isChangePns) {
				final MaterialDialog mMaterialDialog = new MaterialDialog(
						MainActivity.this);
				mMaterialDialog
						.setMessage(""+getString(R.string.ban_co_muon_luu_thay_doi));

				mMaterialDialog.setPositiveButton(getString(R.string.luu),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDrawerLayout.closeDrawer(mMainMenuLeft);
								saveSettingPNS();
								isChangePns = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.setNegativeButton(getString(R.string.bo_qua),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDrawerLayout.closeDrawer(mMainMenuLeft);
								isChangePns = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.show();

			} else {
				mDrawerLayout.closeDrawer(mMainMenuLeft);
				isChangePns = false;
			}
			
		}else	if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
			mDrawerLayout.closeDrawer(mMainMenuRight);
		} else {
			// A true result means the detail presenter handled the press, and nothing else
			// happens.
			if (screenPresenterDetail
					.navigateBack()) {
			} else if (mLayoutTimKiemBaiViet != null
					&& mLayoutTimKiemBaiViet.getVisibility() == View.VISIBLE) 
			{
				// Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED and 1 is LOCK_MODE_LOCKED_CLOSED.
				// This is the default after leaving search: left usable, right locked. The
				// branches below then adjust it to the page underneath.
				mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
				mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
				// When the saved-articles layout is still open under search, leaving search
				// returns to that list, so both drawers stay locked.
				if (mLayoutBaiDaLuu != null
						&& mLayoutBaiDaLuu.getVisibility() == View.VISIBLE)
				{
					mDrawerLayout.setDrawerLockMode(1, mMainMenuLeft);
					mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
					GKIMLog.l(Log.INFO, "disable");
				}else
				if (mViewPageSessionAdapter != null) {
					Fragment currentFragment = mViewPageSessionAdapter
							.getCurrentFragment();
					// Fragments are matched by simple class name. Only HomeFrag and SessionFrag
					// restore any header state; any other page keeps the default lock modes.
					if (currentFragment.getClass().getSimpleName()
							.equals(HomeFrag.class.getSimpleName())) {
						mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
						mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
						mTextPhienBan.setVisibility(View.VISIBLE);
					} else if (currentFragment.getClass().getSimpleName()
							.equals(SessionFrag.class.getSimpleName())) {
						SessionFrag frag = (SessionFrag) currentFragment;

						mImageLogo.setVisibility(View.GONE);
						mTextBase.setVisibility(View.VISIBLE);
						BtnCheDoHome.setVisibility(View.GONE);
						BtnVideoHome.setVisibility(View.VISIBLE);
						mTextBase.setText(""
								+ frag.getTextChuyenMuc());
						BtnUploadHome.setVisibility(View.GONE);
						// A category page with its object unlocks both drawers, because the right
						// drawer lists that category's subsections.
						if (frag.getmObjChuyenMuc()!=null) {
							mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
							mDrawerLayout.setDrawerLockMode(0, mMainMenuRight);
							BtnSubSeesionHome.setVisibility(View.VISIBLE);
							mTextPhienBan.setVisibility(View.VISIBLE);
							mImageBgHeader
							.setImageResource(R.drawable.color_xanh);
							
							// A slug containing "video" shows the upload button instead of the
							// video button. It also relocks the right drawer and hides the
							// subsection button.
							if (frag.getmObjChuyenMuc().getSlug()!=null 
									&&frag.getmObjChuyenMuc().getSlug().contains("video")) {
								BtnUploadHome.setVisibility(View.VISIBLE);
								BtnVideoHome.setVisibility(View.GONE);
								mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
								mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
								BtnSubSeesionHome.setVisibility(View.GONE);
							}
							
							// All three URL tags are cleared first. Without this, a category
							// lacking one of the images would keep the previous category's URL in
							// that tag.
							mImageBgHeader
							.setTag(R.id.btn_back_binhluan,null);
					mImageBgHeader
							.setTag(R.id.btn_back_dang_nhap, null);
					mImageBgHeader
							.setTag(R.id.btn_back_dang_ky, null);

					// An orientation of 2 is Configuration.ORIENTATION_LANDSCAPE.
					int orientation = getResources()
							.getConfiguration().orientation;
					String ImageUrl = "";
					if (frag.getmObjChuyenMuc()
							.getTopBackgroudImage() != null
							&& !frag.getmObjChuyenMuc()
									.getTopBackgroudImage()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_binhluan,
										frag.getmObjChuyenMuc()
												.getTopBackgroudImage());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_landscape() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_nhap,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_landscape());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_portrait() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_ky,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_portrait());
					}

					// Image choice: in phone mode the plain top image is used. In tablet mode the
					// landscape or portrait image follows the current orientation. If the chosen
					// value is null or empty, ImageUrl stays "" and the plain drawable is used.
					// For example, in tablet landscape with a null landscape image, the header
					// stays plain even if a portrait image exists.
					if (!AppPreferenceManager.modeTable) {
						if (frag.getmObjChuyenMuc()
								.getTopBackgroudImage() != null) {
							ImageUrl = frag.getmObjChuyenMuc()
									.getTopBackgroudImage();
						}
					} else {
						if (orientation == 2) {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews LANDSCAPE");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_landscape();
							}
						} else {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews PORTRAIT");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_portrait();
							}
						}
					}
					if (!ImageUrl.equals("")) {

						ImageLoader
								.getInstance()
								.displayImage(
										ImageUrl,
										mImageBgHeader,
										AppPreferenceManager
												.getOptionImage(),
										new ImageLoadingListener() {

											// The plain drawable is shown while loading and after
											// a failure, so the previous category's header never
											// lingers.
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason failReason) {

												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
											}
										});
					} else {
						mImageBgHeader
								.setImageResource(R.drawable.color_xanh);
					}
							if (frag.getmObjChuyenMuc().getTitle()!=null) {
								TextSubSeesionRight.setText(""+frag.getmObjChuyenMuc().getTitle());
							}
							
							// The title text is cleared only for the exact slug "the-thao", and
							// only when a header image is being loaded.
							if (frag.getmObjChuyenMuc().getSlug()!=null && frag.getmObjChuyenMuc().getSlug().equals("the-thao")
									&& !ImageUrl.equals("")) {
								mTextBase.setText("");
							}
							
							if (mLayoutShowSubSeesionRight != null) {

								// Old entries are removed first so repeated back presses don't
								// stack duplicate subsection items.
								if (mLayoutShowSubSeesionRight
										.getChildCount() > 0) {
									mLayoutShowSubSeesionRight
											.removeAllViews();
								}
								if (frag.getmObjChuyenMuc()
										.getSubsection() != null
										&& frag.getmObjChuyenMuc()
												.getSubsection().size() > 0) {
									for (int i = 0; i < frag
											.getmObjChuyenMuc()
											.getSubsection().size(); i++) {
									 	
										ItemMenuChuyenMuc item = new ItemMenuChuyenMuc(
												MainActivity.this);
										item.setName(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i)).getTitle());
										item.setShowIconDrag(false);
										item.setShowIcon(false);
										item.setClickable(true);
										item.setOnClickListener(mOnClickListenerSubSeesion);
										// Every item shares one click listener, so the tag holding
										// the subsection object is what tells the items apart.
										item.setTag(frag.getmObjChuyenMuc()
												.getSubsection().get(i));
										mLayoutShowSubSeesionRight
												.addView(item);
										item.setIcon(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i))
														.getSectionicon());
									}
								} else {
									// A category with no subsections has nothing for the right
									// drawer, so that drawer is locked and its button hidden.
									mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
									mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
									BtnSubSeesionHome
									.setVisibility(View.GONE);
									mTextPhienBan.setVisibility(View.VISIBLE);
								}
							}
							
						}else{
							mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
							mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
							BtnSubSeesionHome
							.setVisibility(View.GONE);
							mTextPhienBan.setVisibility(View.VISIBLE);
						}
						
					}
				}
				// The view pager is made visible before the slide starts, so the page shows under
				// the outgoing layout.
				screenPresenterTimKiemBaiViet
						.clearStack();
				mViewPageMain.setVisibility(View.VISIBLE);
				UIUtils
						.slidetraisangphaimatluon(
								mLayoutTimKiemBaiViet,
								getApplicationContext());
				// This expects the slide call to have set an animation on the layout;
				// getAnimation() would return null otherwise. The layout is set GONE only when the
				// animation ends, so the slide stays visible.
				mLayoutTimKiemBaiViet
						.getAnimation()
						.setAnimationListener(
								new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										mLayoutTimKiemBaiViet
												.setVisibility(View.GONE);

									}
								});
			} else if (mLayoutBaiDaLuu != null
					&& mLayoutBaiDaLuu.getVisibility() == View.VISIBLE) {
				// Leaving saved articles starts with both drawers locked. Only the Home page
				// unlocks the left drawer here. A category page unlocks just the right drawer, and
				// leaves the left one locked.
				mDrawerLayout.setDrawerLockMode(1, mMainMenuLeft);
				mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
			
				
				if (mViewPageSessionAdapter != null) {
					Fragment currentFragment = mViewPageSessionAdapter
							.getCurrentFragment();
					if (currentFragment.getClass().getSimpleName()
							.equals(HomeFrag.class.getSimpleName())) {
						mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
						mTextPhienBan.setVisibility(View.VISIBLE);
					} else if (currentFragment.getClass().getSimpleName()
							.equals(SessionFrag.class.getSimpleName())) {
						SessionFrag frag = (SessionFrag) currentFragment;

						mImageLogo.setVisibility(View.GONE);
						mTextBase.setVisibility(View.VISIBLE);
						BtnCheDoHome.setVisibility(View.GONE);
						BtnVideoHome.setVisibility(View.VISIBLE);
						mTextBase.setText(""
								+ frag.getTextChuyenMuc());
						BtnUploadHome.setVisibility(View.GONE);
						if (frag.getmObjChuyenMuc()!=null) {
							// Unlike the search branch, the left drawer's lock mode is not changed
							// here and stays locked.
							mDrawerLayout.setDrawerLockMode(0, mMainMenuRight);
							BtnSubSeesionHome.setVisibility(View.VISIBLE);
							mTextPhienBan.setVisibility(View.VISIBLE);
							mImageBgHeader
							.setImageResource(R.drawable.color_xanh);
							
							if (frag.getmObjChuyenMuc().getSlug()!=null 
									&&frag.getmObjChuyenMuc().getSlug().contains("video")) {
								BtnUploadHome.setVisibility(View.VISIBLE);
								BtnVideoHome.setVisibility(View.GONE);
								mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
								BtnSubSeesionHome.setVisibility(View.GONE);
							}
							

					// Same header-image and URL-tag rules as the search branch, except the three
					// tags are not cleared first. A category without one of the images keeps the
					// earlier URL in that tag.
					int orientation = getResources()
							.getConfiguration().orientation;
					String ImageUrl = "";
					if (frag.getmObjChuyenMuc()
							.getTopBackgroudImage() != null
							&& !frag.getmObjChuyenMuc()
									.getTopBackgroudImage()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_binhluan,
										frag.getmObjChuyenMuc()
												.getTopBackgroudImage());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_landscape() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_nhap,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_landscape());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_portrait() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_ky,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_portrait());
					}

					if (!AppPreferenceManager.modeTable) {
						if (frag.getmObjChuyenMuc()
								.getTopBackgroudImage() != null) {
							ImageUrl = frag.getmObjChuyenMuc()
									.getTopBackgroudImage();
						}
					} else {
						if (orientation == 2) {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews LANDSCAPE");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_landscape();
							}
						} else {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews PORTRAIT");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_portrait();
							}
						}
					}
					if (!ImageUrl.equals("")) {

						ImageLoader
								.getInstance()
								.displayImage(
										ImageUrl,
										mImageBgHeader,
										AppPreferenceManager
												.getOptionImage(),
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason failReason) {

												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
											}
										});
					} else {
						mImageBgHeader
								.setImageResource(R.drawable.color_xanh);
					}
							if (frag.getmObjChuyenMuc().getTitle()!=null) {
								TextSubSeesionRight.setText(""+frag.getmObjChuyenMuc().getTitle());
							}
							
							if (frag.getmObjChuyenMuc().getSlug()!=null && frag.getmObjChuyenMuc().getSlug().equals("the-thao")
									&& !ImageUrl.equals("")) {
								mTextBase.setText("");
							}
							
							// The subsection menu is rebuilt the same way as in the search branch,
							// removing old entries before adding new ones.
							if (mLayoutShowSubSeesionRight != null) {

								if (mLayoutShowSubSeesionRight
										.getChildCount() > 0) {
									mLayoutShowSubSeesionRight
											.removeAllViews();
								}
								if (frag.getmObjChuyenMuc()
										.getSubsection() != null
										&& frag.getmObjChuyenMuc()
												.getSubsection().size() > 0) {
									for (int i = 0; i < frag
											.getmObjChuyenMuc()
											.getSubsection().size(); i++) {
									 	
										ItemMenuChuyenMuc item = new ItemMenuChuyenMuc(
												MainActivity.this);
										item.setName(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i)).getTitle());
										item.setShowIconDrag(false);
										item.setShowIcon(false);
										item.setClickable(true);
										item.setOnClickListener(mOnClickListenerSubSeesion);
										item.setTag(frag.getmObjChuyenMuc()
												.getSubsection().get(i));
										mLayoutShowSubSeesionRight
												.addView(item);
										item.setIcon(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i))
														.getSectionicon());
									}
								} else {
									mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
									BtnSubSeesionHome
									.setVisibility(View.GONE);
									mTextPhienBan.setVisibility(View.VISIBLE);
								}
							}
							
	
						}else{
							mDrawerLayout.setDrawerLockMode(1, mMainMenuLeft);
							BtnSubSeesionHome
							.setVisibility(View.GONE);
							mTextPhienBan.setVisibility(View.VISIBLE);
						}
					}
				}
				// The saved-articles slide-out also relies on an animation being set by the slide
				// call, and hides the layout at the animation's end.
				screenPresenterBaiDaLuu
						.clearStack();
				mViewPageMain.setVisibility(View.VISIBLE);
				UIUtils
						.slidetraisangphaimatluon(mLayoutBaiDaLuu,
								getApplicationContext());
				mLayoutBaiDaLuu.getAnimation().setAnimationListener(
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mLayoutBaiDaLuu.setVisibility(View.GONE);

							}
						});
			} else {
				// Reached only when no drawer, presenter or overlay consumed the press. Exiting
				// needs confirmation.
				runOnUiThread(new Runnable() {
					public void run() {
						final MaterialDialog dialog = new MaterialDialog(
								MainActivity.this);
						dialog.setMessage(""+getString(R.string.ban_muon_thoat_khoi_thanh_nien_khong));
						dialog.setPositiveButton(getString(R.string.co),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// "Yes" ends the whole process rather than only finishing
										// this activity.
										android.os.Process.killProcess(android.os.Process.myPid());
										System.exit(0);
										dialog.dismiss();
									}
								});
						dialog.setNegativeButton(getString(R.string.khong),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				});
			}
		}
	}

}
