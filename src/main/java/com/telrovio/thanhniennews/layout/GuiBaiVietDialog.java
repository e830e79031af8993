/*
 * A full-screen dialog fragment lets the user write a story with a title, an optional name and the
 * content, add at most one image, one video and one audio attachment, and post it through
 * APIHelper. Each attachment is an ItemBoxAttach row added to mLayoutAttach and held in its own
 * field. The row's keyed tag R.id.btn_gui_gop_y stores the file path that the post step reads
 * back. One shared click listener serves the header buttons and the buttons inside attachment
 * rows. Audio can also be recorded in place with one AudioRecorder. Stopping a recording pauses
 * the recorder, registers the file in MediaStore and fills in the row. Server replies come back
 * through mIApiListener, which shows result dialogs on the UI thread.
 */
package com.telrovio.thanhniennews.layout;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.lassana.recorder.AudioRecorder;
import com.github.lassana.recorder.AudioRecorderBuilder;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.gui.ItemBoxAttach;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.interfaceapp.IAttachListener;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class GuiBaiVietDialog extends BaseDialogFragment {
	private static final String TAG = "GuiBaiVietDialog";
	private ViewGroup mViewGroup;
	private MainActivity mMainActivity;
	private Button BtnBack, BtnAudio, BtnImage, BtnVideo, BtnGui;
	/**
	 * These plain tags, set with View.setTag(Object), mark which kind an attachment row is. The
	 * cancel branch compares them with equals against the autoboxed Integer, which is separate
	 * from the keyed path tag.
	 */
	private static final int BOX_IMAGE = 241;
	private static final int BOX_VIDEO = 242;
	private static final int BOX_AUDIO = 243;
	/**
	 * A null field means no attachment of that kind yet; while a field is non-null, the matching
	 * header button refuses to add another and shows a message instead.
	 */
	private ItemBoxAttach itemBoxHinhAnh, itemBoxVideo, itemBoxAudio;
	private LinearLayout mLayoutAttach;
	private EditText mEditTieuDe, mEditTenNguoiDung, mEditNoiDung;
	/**
	 * Set by the pause callback to the file the recorder wrote. ghiam and the stop branch read it
	 * to fill in a row's path before the new pause result arrives.
	 */
	private String mActiveRecordFileName;
	/**
	 * Built in initViewfragment and kept across view recreation unless its status is
	 * STATUS_UNKNOWN; start, pause, onDestroy and invalidateViews all use this one instance.
	 */
	private AudioRecorder mAudioRecorder;
	/**
	 * Matched in onRequestPermissionsResult so results for other requests are ignored.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 1;
	/**
	 * Caches the MediaStore row of the first saved recording. Once set, saveCurrentRecordToMediaDB
	 * returns it without inserting again, even when given a different file.
	 */
	private Uri mAudioRecordUri;

	public GuiBaiVietDialog() {
		super();
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Compares simple class names instead of using instanceof. Any other host activity leaves
		// mMainActivity null, yet the recorder builder, attachment rows and picker dialogs all use
		// it.
		if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
			mMainActivity = (MainActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is created, which is why it runs in
		// onCreate.
		setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
		// Window features must be requested before content is set. onCreateView runs before the
		// inflated view is installed in the dialog, so this is the last safe point.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the inflated layout supply the whole look, and the
		// animation style plays on show and dismiss.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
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

	/**
	 * First pops any child fragment. Otherwise it dismisses once, and the mAnimationmenu guard
	 * drops further back presses for config_longAnimTime milliseconds while the exit animation
	 * runs.
	 */
	public void onBackPress() {
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStackImmediate();
			return;
		}
		if (mAnimationmenu) {
			return;
		}
		// The flag is cleared later by a Handler on the thread that called onBackPress, and it is
		// set right after the post so the guard is up before dismiss.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mAnimationmenu = false;
			}
		}, getResources().getInteger(android.R.integer.config_longAnimTime));
		mAnimationmenu = true;
		dismiss();
	}

	private boolean mAnimationmenu = false;

	@Override
	public void onStart() {
		super.onStart();
		GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
		// Stretching the window to MATCH_PARENT in both dimensions makes the dialog full screen;
		// the window exists by onStart, so the size is applied here.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().setOnKeyListener(mOnKeyListener);
		// Turning off cancelable stops back or outside taps from closing the dialog by default, so
		// back only reaches onBackPress through mOnKeyListener.
		setCancelable(false);
	}

	private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the key-up event of Back is consumed, so one press triggers onBackPress once.
			// Key-down returns false, and because the dialog is not cancelable it does not close
			// it.
			if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				onBackPress();
				return true;
			}
			return false;
		}
	};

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

		// A recording still running when the fragment is destroyed is cancelled, and the host
		// activity's result becomes RESULT_CANCELED.
		if (mAudioRecorder.isRecording()) {
			mAudioRecorder.cancel();
			getActivity().setResult(Activity.RESULT_CANCELED);
		}

		System.gc();
		Runtime.getRuntime().gc();

		super.onDestroy();
	}

	private View initViewfragment(LayoutInflater inflater) {
		// Inflates with a null parent, so the root's XML layout params are not resolved against a
		// container. All five header buttons then share mOnClickListener.
		mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_guibaiviet, null);

		BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_guibaiviet);
		BtnBack.setOnClickListener(mOnClickListener);

		BtnAudio = (Button) Views.findViewById(mViewGroup, R.id.btn_ghiam_guibaiviet);
		BtnAudio.setOnClickListener(mOnClickListener);

		BtnImage = (Button) Views.findViewById(mViewGroup, R.id.btn_image_guibaiviet);
		BtnImage.setOnClickListener(mOnClickListener);

		BtnVideo = (Button) Views.findViewById(mViewGroup, R.id.btn_video_guibaiviet);
		BtnVideo.setOnClickListener(mOnClickListener);

		BtnGui = (Button) Views.findViewById(mViewGroup, R.id.btn_post_guibaiviet);
		BtnGui.setOnClickListener(mOnClickListener);


		mLayoutAttach = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_show_attach);

		mEditTieuDe = (EditText) Views.findViewById(mViewGroup, R.id.tieu_de);
		mEditTenNguoiDung = (EditText) Views.findViewById(mViewGroup, R.id.ten_nguoi_dung);
		mEditNoiDung = (EditText) Views.findViewById(mViewGroup, R.id.noi_dung);

		// A fresh recorder gets a new timestamped file from getNextFileName; an existing one in a
		// known status is reused with its earlier file name.
		if (mAudioRecorder == null || mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_UNKNOWN) {
			mAudioRecorder = AudioRecorderBuilder.with(mMainActivity)
					.fileName(getNextFileName()).config(AudioRecorder.MediaRecorderConfig.DEFAULT).loggable().build();
		}

		return mViewGroup;
	}

	private String getNextFileName() {
		// Builds a path in the public Music directory, for example
		// ".../Music/Record_123456789.mp4" when currentTimeMillis returns 123456789. Writing there
		// is why tryStart asks for WRITE_EXTERNAL_STORAGE.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
				.getAbsolutePath()
				+ File.separator + "Record_" + System.currentTimeMillis() + ".mp4";
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			boolean allGranted = grantResults.length > 0;
			// A single denied permission makes allGranted false. An empty grantResults array
			// counts as not granted.
			for (int grantResult : grantResults) {
				allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
			}
			if (allGranted) {
				// With both permissions granted, recording starts straight from the permission
				// result, without the user pressing record again.
				start();
			} else {
				showNeedPermissionsMessage();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from started activities are only logged here.
		GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
	}

	/**
	 * On API 23 and up, start runs only when RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are both
	 * granted. If the system says a rationale should be shown for either one,
	 * showNeedPermissionsMessage runs and no request is made. Otherwise both are requested
	 * together and the answer arrives in onRequestPermissionsResult. Older versions grant at
	 * install, so start runs at once.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void tryStart() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionAudioRecord = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.RECORD_AUDIO);
			int writeStorageRecord = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionAudioRecord == PackageManager.PERMISSION_GRANTED && writeStorageRecord == PackageManager.PERMISSION_GRANTED) {
				start();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.RECORD_AUDIO)) {
				showNeedPermissionsMessage();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showNeedPermissionsMessage();
			} else {
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_CODE_PERMISSIONS);
			}
		} else {
			start();
		}
	}

	private void showNeedPermissionsMessage() {
		invalidateViews();
	}

	private void start() {
		// Starting is asynchronous, and the listener runs when the recorder reports back. On
		// failure the host activity's result becomes RESULT_CANCELED.
		mAudioRecorder.start(new AudioRecorder.OnStartListener() {
			@Override
			public void onStarted() {
				invalidateViews();
			}

			@Override
			public void onException(Exception e) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				invalidateViews();
			}
		});
	}

	private void pause(final ItemBoxAttach itemBox) {
		// The recorder's pause ends the current take and reports the file name. That file is
		// stored, registered in MediaStore and attached to itemBox. The resulting content Uri,
		// which is null if the insert failed, is then set as the host activity's RESULT_OK data.
		mAudioRecorder.pause(new AudioRecorder.OnPauseListener() {
			@Override
			public void onPaused(String activeRecordFileName) {
				mActiveRecordFileName = activeRecordFileName;
				getActivity().setResult(Activity.RESULT_OK,
						new Intent().setData(saveCurrentRecordToMediaDB(mActiveRecordFileName, itemBox)));
				invalidateViews();
			}

			@Override
			public void onException(Exception e) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				invalidateViews();
			}
		});
	}

	private void invalidateViews() {
		switch (mAudioRecorder.getStatus()) {
			default: {
				break;
			}
		}
	}

	/**
	 * Persists current record to MediaStore DB
	 *
	 * @return Uri if all good and null otherwise
	 */
	public Uri saveCurrentRecordToMediaDB(String filePath, ItemBoxAttach itemBox) {
		// A cached Uri short-circuits everything, including updating itemBox with the new file.
		if (mAudioRecordUri != null) {
			return mAudioRecordUri;
		}

		Activity activity = getActivity();
		Resources resources = activity.getResources();
		ContentValues cv = new ContentValues();
		File f = new File(filePath);
		long current = System.currentTimeMillis();
		// DATE_ADDED uses the current time and DATE_MODIFIED uses the file's lastModified. Both
		// are cut from milliseconds to seconds, for example 1,500,000,000,000 ms / 1000 =
		// 1,500,000,000 s, which still fits in an int.
		long modDate = f.lastModified();
		Date date = new Date(current);
		// The title is the current time formatted with a pattern taken from string resources in
		// the default locale.
		String titleFormat = resources.getString(R.string.audio_db_title_format);
		SimpleDateFormat formatter = new SimpleDateFormat(titleFormat,
				Locale.getDefault());
		String title = formatter.format(date);
		GKIMLog.l(4, "getAbsolutePath: " + f.getAbsolutePath());
		// A given row gets the same path tag and name that the stop branch sets, so the post step
		// finds the real file.
		if (itemBox != null) {
			itemBox.setTag(R.id.btn_gui_gop_y, f.getAbsolutePath());
			itemBox.setName(f);
		}

		// The row is flagged as not music and described with the app's artist and album strings
		// and a generic audio MIME type.
		cv.put(MediaStore.Audio.Media.IS_MUSIC, "0");
		cv.put(MediaStore.Audio.Media.TITLE, title);
		cv.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
		cv.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
		cv.put(MediaStore.Audio.Media.DATE_MODIFIED, (int) (modDate / 1000));
		cv.put(MediaStore.Audio.Media.DURATION, 1L);
		cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
		cv.put(MediaStore.Audio.Media.ARTIST, resources.getString(R.string.audio_db_artist_name));
		cv.put(MediaStore.Audio.Media.ALBUM, resources.getString(R.string.audio_db_album_name));

		Log.d(TAG, "Inserting audio record: " + cv.toString());

		ContentResolver resolver = activity.getContentResolver();
		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Log.d(TAG, "ContentURI: " + base);

		// insert returns null on failure. Null is returned and the cache stays empty, so a later
		// call tries again, and the media scanner is only asked to scan the file after a
		// successful insert.
		mAudioRecordUri = resolver.insert(base, cv);
		if (mAudioRecordUri == null) {
			return null;
		}
		activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f)));

		return mAudioRecordUri;
	}

	/**
	 * Called with the file picked in HinhAnhShowDialog. It builds the image row with a preview and
	 * hides the recording controls. The path under the btn_gui_gop_y key is what the post step
	 * uploads.
	 */
	private IAttachListener mIAttachListener = new IAttachListener() {
		@Override
		public void onThanhCong(File mHInhAnh) {
			itemBoxHinhAnh = new ItemBoxAttach(mMainActivity);
			itemBoxHinhAnh.setTag(BOX_IMAGE);
			itemBoxHinhAnh.setIcon(R.drawable.icon_image_attach);
			itemBoxHinhAnh.setName(mHInhAnh);
			itemBoxHinhAnh.setTag(R.id.btn_gui_gop_y, mHInhAnh.getAbsolutePath());
			itemBoxHinhAnh.setHinhAnh(mHInhAnh);
			itemBoxHinhAnh.setLayoutGhiAm(false);
			itemBoxHinhAnh.setmOnClickListener(mOnClickListener);
			mLayoutAttach.addView(itemBoxHinhAnh);
		}
	};

	/**
	 * Same steps as the image listener, but without a preview; the row is stored as the video
	 * attachment.
	 */
	private IAttachListener mIAttachListenerVideo = new IAttachListener() {
		@Override
		public void onThanhCong(File mVideo) {
			itemBoxVideo = new ItemBoxAttach(mMainActivity);
			itemBoxVideo.setTag(BOX_VIDEO);
			itemBoxVideo.setIcon(R.drawable.icon_video_attach);
			itemBoxVideo.setName(mVideo);
			itemBoxVideo.setTag(R.id.btn_gui_gop_y, mVideo.getAbsolutePath());
			itemBoxVideo.setLayoutGhiAm(false);
			itemBoxVideo.setmOnClickListener(mOnClickListener);
			mLayoutAttach.addView(itemBoxVideo);
		}
	};

	/**
	 * Receives an audio file from AudioShowDialog and builds a finished audio row with no
	 * recording controls.
	 */
	private IAttachListener mIAttachListenerAudio = new IAttachListener() {
		@Override
		public void onThanhCong(File mAudio) {
			itemBoxAudio = new ItemBoxAttach(mMainActivity);
			itemBoxAudio.setTag(BOX_AUDIO);
			itemBoxAudio.setIcon(R.drawable.icon_audio_attach);
			itemBoxAudio.setName(mAudio);
			itemBoxAudio.setTag(R.id.btn_gui_gop_y, mAudio.getAbsolutePath());
			itemBoxAudio.setLayoutGhiAm(false);
			itemBoxAudio.setmOnClickListener(mOnClickListener);
			mLayoutAttach.addView(itemBoxAudio);
		}
	};

	/**
	 * Builds an audio row with its recording controls shown. The path tag is set only if an
	 * earlier take left mActiveRecordFileName; otherwise the stop branch and pause fill it in.
	 */
	public void ghiam() {
		itemBoxAudio = new ItemBoxAttach(mMainActivity);
		itemBoxAudio.setTag(BOX_AUDIO);
		itemBoxAudio.setIcon(R.drawable.icon_audio_attach);
		itemBoxAudio.setLayoutGhiAm(true);
		itemBoxAudio.setmOnClickListener(mOnClickListener);
		if (mActiveRecordFileName != null) {
			File mFileGhiAm = new File(mActiveRecordFileName);
			GKIMLog.l(4, "Ghi AM: " + mFileGhiAm.getAbsolutePath());
			itemBoxAudio.setTag(R.id.btn_gui_gop_y, mFileGhiAm.getAbsolutePath());
			GKIMLog.l(4, "Tag Ghi AM: " + itemBoxAudio.getTag(R.id.btn_gui_gop_y));
		}
		mLayoutAttach.addView(itemBoxAudio);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final Button button = (Button) v;
			switch (v.getId()) {
				case R.id.btn_back_guibaiviet:
					delayView(v);
					dismiss();
					break;
				case R.id.btn_ghiam_guibaiviet:
					delayView(v);
					// Only one audio attachment is allowed. With none present the picker opens;
					// otherwise a message dialog says only one recording can be added.
					if (itemBoxAudio == null) {
						AudioShowDialog dialog = new AudioShowDialog();
						dialog.setmIAttachListener(mIAttachListenerAudio);
						dialog.setmGuiBaiVietDialog(GuiBaiVietDialog.this);
						// A newly constructed DialogFragment has no Dialog until it is shown, so
						// getDialog() is null here and show always runs.
						if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

						} else {
							dialog.show(mMainActivity.getSupportFragmentManager(), "AudioShowDialog");
						}
					} else {
						final MaterialDialog mMaterialDialog = new MaterialDialog(mMainActivity);
						mMaterialDialog.setMessage(mMainActivity.getString(R.string.ban_chi_co_the_tai_1_ghi_am));
						mMaterialDialog.setPositiveButton(mMainActivity.getString(R.string.dong), new View.OnClickListener() {
							@Override
							public void onClick(View arg1) {
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.show();
					}
					break;
				case R.id.btn_image_guibaiviet:
					delayView(v);
					if (itemBoxHinhAnh == null) {
						HinhAnhShowDialog dialog = new HinhAnhShowDialog();
						dialog.setmIAttachListener(mIAttachListener);
						if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

						} else {
							dialog.show(mMainActivity.getSupportFragmentManager(), "HinhAnhShowDialog");
						}
					} else {
						final MaterialDialog mMaterialDialog = new MaterialDialog(mMainActivity);
						mMaterialDialog.setMessage(mMainActivity.getString(R.string.ban_chi_co_the_tai_1_hinh_anh));
						mMaterialDialog.setPositiveButton(mMainActivity.getString(R.string.dong), new View.OnClickListener() {
							@Override
							public void onClick(View arg1) {
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.show();
					}
					break;
				case R.id.btn_video_guibaiviet:
					delayView(v);
					if (itemBoxVideo == null) {
						VideoShowDialog dialog = new VideoShowDialog();
						dialog.setmIAttachListener(mIAttachListenerVideo);
						if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

						} else {
							dialog.show(mMainActivity.getSupportFragmentManager(), "VideoShowDialog");
						}
					} else {
						final MaterialDialog mMaterialDialog = new MaterialDialog(mMainActivity);
						mMaterialDialog.setMessage(mMainActivity.getString(R.string.ban_chi_co_the_tai_1_video));
						mMaterialDialog.setPositiveButton(mMainActivity.getString(R.string.dong), new View.OnClickListener() {
							@Override
							public void onClick(View arg1) {
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.show();
					}
					break;
				case R.id.btn_post_guibaiviet:
					delayView(v);
					// Title and content are both required, and an empty one only shows a prompt.
					// The name stays null when its field is empty.
					if (mEditTieuDe.getText().toString().equals("") || mEditNoiDung.getText().toString().equals("")) {
						final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
						mMaterialDialog.setMessage(getString(R.string.vui_long_nhap_tieu_de_va_noi_dung));
						mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.show();
					} else {
						try {
							// Posting needs a login object with a non-null access token; without
							// one the click does nothing further.
							if (AppPreferenceManager.mObjLoginThanhNien != null && AppPreferenceManager.mObjLoginThanhNien.getAccessToken() != null) {
								try {
									String ten_nguoi_dung = null, tieu_de = null, noi_dung = null, anh = null, audio = null, video = null;
									if (!mEditTenNguoiDung.getText().toString().equals("")) {
										ten_nguoi_dung = mEditTenNguoiDung.getText() + "";
									}
									tieu_de = mEditTieuDe.getText() + "";
									noi_dung = mEditNoiDung.getText() + "";


									//////// audio ///////////////////////////////////////////
									if (itemBoxAudio != null) {
										// Each attachment is checked in turn: audio, then video,
										// then image. The limit is 10 * 1024 * 1024 = 10,485,760
										// bytes, so a 10,485,761-byte file shows the limit message
										// and returns before anything is posted. A path that is
										// missing or is not a file skips the size check but is
										// still sent.
										GKIMLog.l(4, "Tag1: " + itemBoxAudio.getTag());
										if (itemBoxAudio.getTag(R.id.btn_gui_gop_y) != null) {
											GKIMLog.l(4, "attach1: " + itemBoxAudio.getTag(R.id.btn_gui_gop_y));
											audio = itemBoxAudio.getTag(R.id.btn_gui_gop_y) + "";
											if (audio != null) {
												File fAudio = new File(audio);
												if (fAudio.exists() && fAudio.isFile()) {
													final float Max = (float) 10;
													long length = fAudio.length();
													GKIMLog.l(4, "File size: " + length + "MB");
													if (length > (Max * 1024 * 1024)) {
														final MaterialDialog mMaterialDialogB5 = new MaterialDialog(mMainActivity);
														mMaterialDialogB5.setMessage(getString(R.string.khong_duoc_phep_upload_file) + " " + Max + "MB");
														mMaterialDialogB5.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
															@Override
															public void onClick(View arg0) {
																mMaterialDialogB5.dismiss();
															}
														});
														mMaterialDialogB5.show();
														return;
													}
												}
											}
										}
									}


									//////// video ///////////////////////////////////////////
									if (itemBoxVideo != null) {
										GKIMLog.l(4, "Tag2: " + itemBoxVideo.getTag());
										if (itemBoxVideo.getTag(R.id.btn_gui_gop_y) != null) {
											GKIMLog.l(4, "attach2: " + itemBoxVideo.getTag(R.id.btn_gui_gop_y));
											video = itemBoxVideo.getTag(R.id.btn_gui_gop_y) + "";
											if (video != null) {
												File fVideo = new File(video);
												if (fVideo.exists() && fVideo.isFile()) {
													final float Max = (float) 10;
													long length = fVideo.length();
													GKIMLog.l(4, "File size: " + length + "MB");
													if (length > (Max * 1024 * 1024)) {
														final MaterialDialog mMaterialDialogB5 = new MaterialDialog(mMainActivity);
														mMaterialDialogB5.setMessage(getString(R.string.khong_duoc_phep_upload_file) + " " + Max + "MB");
														mMaterialDialogB5.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
															@Override
															public void onClick(View arg0) {
																mMaterialDialogB5.dismiss();
															}
														});
														mMaterialDialogB5.show();
														return;
													}
												}
											}
										}
									}


									//////// image ///////////////////////////////////////////
									if (itemBoxHinhAnh != null) {
										GKIMLog.l(4, "Tag3: " + itemBoxHinhAnh.getTag());
										if (itemBoxHinhAnh.getTag(R.id.btn_gui_gop_y) != null) {
											GKIMLog.l(4, "attach3: " + itemBoxHinhAnh.getTag(R.id.btn_gui_gop_y));
											anh = itemBoxHinhAnh.getTag(R.id.btn_gui_gop_y) + "";
											if (anh != null) {
												File fAnh = new File(anh);
												if (fAnh.exists() && fAnh.isFile()) {
													final float Max = (float) 10;
													long length = fAnh.length();
													GKIMLog.l(4, "File size: " + length + "MB");
													if (length > (Max * 1024 * 1024)) {
														final MaterialDialog mMaterialDialogB5 = new MaterialDialog(mMainActivity);
														mMaterialDialogB5.setMessage(getString(R.string.khong_duoc_phep_upload_file) + " " + Max + "MB");
														mMaterialDialogB5.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
															@Override
															public void onClick(View arg0) {
																mMaterialDialogB5.dismiss();
															}
														});
														mMaterialDialogB5.show();
														return;
													}
												}
											}
										}
									}

									// Sends every field together with the access token, and the
									// server's answer comes back through mIApiListener.
									APIHelper mAPIHelper = new APIHelper(mMainActivity);
									mAPIHelper.setmIApiListener(mIApiListener);
									mAPIHelper.postStory(ten_nguoi_dung, tieu_de, noi_dung, audio, video, anh, AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
								} catch (Exception e) {
									GKIMLog.l(4, e.getMessage());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// The record button toggles by comparing its label. The row that owns it is the
				// view's plain tag. On "ghi_am" the label changes to "ket_thuc" and tryStart runs.
				case R.id.btn_ghiam_box_attach:
					delayView(v);
					if (button.getText().equals(getString(R.string.ghi_am))) {
						if (v.getTag() != null) {
							ItemBoxAttach mBoxAttach = (ItemBoxAttach) v.getTag();
							if (mBoxAttach != null)
								mBoxAttach.setNameBtnGhiAm(getString(R.string.ket_thuc));
						}
						tryStart();
					} else if (button.getText().equals(getString(R.string.ket_thuc))) {
						if (v.getTag() != null) {
							ItemBoxAttach mBoxAttach = (ItemBoxAttach) v.getTag();
							if (mBoxAttach != null) {
								mBoxAttach.setLayoutGhiAm(false);
								if (mActiveRecordFileName != null) {
									File mFileGhiAm = new File(mActiveRecordFileName);
									GKIMLog.l(4, "File local: " + mFileGhiAm.getName());
									mBoxAttach.setTag(R.id.btn_gui_gop_y, mFileGhiAm.getAbsolutePath());
									mBoxAttach.setName(mFileGhiAm);
								}
								pause(mBoxAttach);
							}
						}
					}
					break;
				// Removes the row and clears the field that matches its plain tag, so another
				// attachment of that kind can be added. The file and any MediaStore row are left
				// in place.
				case R.id.btn_cancel_attach:
					delayView(v);
					if (v.getTag() != null) {
						ItemBoxAttach mBoxAttachCancel = (ItemBoxAttach) v.getTag();
						if (mBoxAttachCancel != null) {
							mLayoutAttach.removeView(mBoxAttachCancel);
							if (mBoxAttachCancel.getTag().equals(BOX_AUDIO)) {
								itemBoxAudio = null;
							}
							if (mBoxAttachCancel.getTag().equals(BOX_IMAGE)) {
								itemBoxHinhAnh = null;
							}
							if (mBoxAttachCancel.getTag().equals(BOX_VIDEO)) {
								itemBoxVideo = null;
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};

	private IApiListener mIApiListener = new IApiListener() {
		@Override
		public void onSuccess(JSONObject mJSONObject) {
			final JSONObject textJson = mJSONObject;
			GKIMLog.l(4, "textJson: " + textJson);
			// Only a "result" equal to "SUCCESS" is acted on; a missing key or any other value
			// leaves the dialog open with no message.
			if (textJson.has("result")) {
				try {
					final Gson gson = new Gson();
					if (textJson.getString("result").equals("SUCCESS")) {
						// The inner runOnUiThread runs at once because it is already on the UI
						// thread. So the analytics event and the success dialog happen before
						// dismiss, and the message dialog belongs to the activity, so it stays
						// visible after this fragment closes.
						mMainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mMainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Tracker t = ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker();
										t.send(new HitBuilders.EventBuilder()
												.setCategory("postStoryComment")
												.setAction("postedSuccess")
												.build());

										final MaterialDialog mMaterialDialog = new MaterialDialog(GuiBaiVietDialog.this.getActivity());
										mMaterialDialog.setMessage(getString(R.string.gui_bai_viet_thanh_cong));
										mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												mMaterialDialog.dismiss();
											}
										});
										mMaterialDialog.show();
									}
								});
								dismiss();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onSuccess400() {
		}

		@Override
		public void onError500() {
			// Network callbacks may arrive off the main thread, so the failure analytics event and
			// the error dialog are posted to the UI thread.
			mMainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tracker t = ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker();
					t.send(new HitBuilders.EventBuilder()
							.setCategory("postStoryComment")
							.setAction("postedFailed")
							.build());

					final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
					mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
					mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mMaterialDialog.dismiss();
						}
					});
					mMaterialDialog.show();
				}
			});
		}
	};

	/**
	 * Allocates an array of file.length() bytes, cast to int, and fills it with one read into
	 * offset 0 before closing the stream.
	 */
	public byte[] loadFileAsBytesArray(String fileName) throws Exception {
		File file = new File(fileName);
		int length = (int) file.length();
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
		byte[] bytes = new byte[length];
		bis.read(bytes, 0, bytes.length);
		bis.close();
		return bytes;
	}
}
