/*
 * Static, app-wide store for preference keys, shared session objects, display flags and temporary
 * media file paths. setContext has to run first. It builds the Utils wrapper that every preference
 * accessor delegates to, sets up the global ImageLoader, and picks the directory for the temp
 * photo and video files. Until it runs, the accessors store nothing and return false, null or an
 * empty string.
 */
package com.telrovio.thanhniennews.ultis;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class AppPreferenceManager {
	public static final boolean isAmazone = true;

	public static ObjLoginThanhNien mObjLoginThanhNien;
	public static ArrayList<ObjChuyenMuc> mArrayListChuyenMuc;
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes, held as a float.
	 */
	public static final float FILE_SEND_LENSERVER = (float) (10 * 1024 * 1024);
	public static final float sizeKb = 1024f;
	public static final float sizeMB = 1024 * 1024f;
	public static final float sizeGB = 1024 * 1024 * 1024f;
	/**
	 * The first three factors multiply as int to 1073741824, which still fits in an int. The final
	 * 1024f turns the product into a float of about 1.1e12, so no int overflow occurs.
	 */
	public static final float sizeTerra = 1024 * 1024 * 1024 * 1024f;

	public static final String TEMP_PHOTO_FILE_SENDSERVER = "tn_hinhanh.jpg";
	public static final String TEMP_VIDEO_FILE_SENDSERVER = "tn_video.mp4";
	public static final String PREF_KEYNAME_PNS = "pref_keyname_pns";
	public static final String TEMP_PHOTO_FILE = "temp_photo.jpg";
	/**
	 * Assigned only by setContext; these stay null until it has run.
	 */
	public static File mFilePhoto;
	public static File mFilePhotoSendserver;
	public static File mFileVideoSendserver;
	public static final String PREF_KEYNAME_STEP = "pref_keyname_step";
	public static final String PREF_KEYNAME_TUTORIAL = "pref_keyname_tutorial";
	public static final String PREF_KEYNAME_MODE = "pref_keyname_mode";
	public static final String PREF_KEYNAME_SAP_ID = "pref_keyname_sap_id";
	public static final String KEY_STORYID = "StoryId";
	public static final String KEY_ITEMBAIVIET = "KEY_ITEMBAIVIET";
	public static String TOKENPNS = "";
	public static final String KEY_ARRAY = "KEY_ARRAY";
	public static final String KEY_ALERT = "alert";
	public static int fontsizeWebview;
    public static int fontsizeWebviewCoDinh;
    public static final String MODE_SKIP = "MODE_SKIP";
	public static final String MODE_HIRER = "MODE_HIRER";
	public static final String MODE_HELPER = "MODE_HELPER";
	public static final String PREF_KEYNAME_ACCESS_TOKEN = "pref_keyname_access_token";
	public static final String PREF_KEYNAME_JSON_FACEBOOK = "pref_keyname_json_facebook";
    public static final String PREF_KEYNAME_JSON_USERINFOR = "pref_keyname_json_userinfor";
	public static final String KEY_ITEMBOX = "KEY_ITEMBOX";
	public static final String KEY_WORD = "KEY_WORD";
	public static boolean modeNight = false;
	public static boolean modeTable = false;

	private static String mMyGAKey = "";
	private static Context mContext;
	/**
	 * Created by setContext; each preference accessor checks it for null and falls back to a
	 * default value instead of failing.
	 */
	private static Utils mUtils;

	private static final String PREF_KEYNAME_DEVICE_IMEI = "device_imei";
    /**
     * The boolean setters drop the value silently before setContext, and the boolean getters
     * return false at that point.
     */
    public static void setModeTutorial(boolean b) {
        if (mUtils != null) {
            mUtils.setBoolPref(PREF_KEYNAME_TUTORIAL, b);
        }
    }
    public static boolean getModeTutorial() {
        if (mUtils != null) {
            return mUtils.getBooleanPref(PREF_KEYNAME_TUTORIAL);
        } else {
            return false;
        }
    }
    public static void setmStep(boolean b) {
        if (mUtils != null) {
            mUtils.setBoolPref(PREF_KEYNAME_STEP, b);
        }
    }
    public static boolean getmStep() {
        if (mUtils != null) {
            return mUtils.getBooleanPref(PREF_KEYNAME_STEP);
        } else {
            return false;
        }
    }
    public static void setmPNS(boolean b) {
        if (mUtils != null) {
            mUtils.setBoolPref(PREF_KEYNAME_PNS, b);
        }
    }
    public static boolean getmPNS() {
        if (mUtils != null) {
            return mUtils.getBooleanPref(PREF_KEYNAME_PNS);
        } else {
            return false;
        }
    }

    public static void setmMode(boolean b) {
        if (mUtils != null) {
            mUtils.setBoolPref(PREF_KEYNAME_MODE, b);
        }
    }
    public static boolean getmMode() {
        if (mUtils != null) {
            return mUtils.getBooleanPref(PREF_KEYNAME_MODE);
        } else {
            return false;
        }
    }
    public static void setDeviceIMEI(String accessToken) {
        if (mUtils != null) {
            mUtils.setStringPref(PREF_KEYNAME_DEVICE_IMEI, accessToken);
        }
    }
    /**
     * Returns null when setContext has not run, whereas getAccessToken, getjsonUserinfor and
     * getjsonByKey return an empty string in that case.
     */
    public static String getDeviceIMEI() {
        if (mUtils != null) {
            return mUtils.getStringPref(PREF_KEYNAME_DEVICE_IMEI);
        } else {
            return null;
        }
    }
    public static void setJsonFacebook(String accessToken) {
        if (mUtils != null) {
            mUtils.setStringPref(PREF_KEYNAME_JSON_FACEBOOK, accessToken);
        }
    }
    public static String getJsonFacebook() {
        if (mUtils != null) {
            return mUtils.getStringPref(PREF_KEYNAME_JSON_FACEBOOK);
        } else {
            return null;
        }
    }
	private AppPreferenceManager() {
	}

	/**
	 * Must run before the accessors, the image loader or the temp file fields are used. mUtils is
	 * built on the application context, but mContext keeps c itself.
	 */
	public static void setContext(Context c) {
		mUtils = new Utils(c.getApplicationContext());
		mContext = c;
		//INITIAL options
		ImageLoaderConfiguration.Builder configB = new ImageLoaderConfiguration.Builder(c);
		// Thread.NORM_PRIORITY - 2 is 3, so image loading threads run below normal priority.
		configB.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps only one decoded size of each image in the memory cache.
		configB.denyCacheImageMultipleSizesInMemory();
		// Disk cache files are named by the MD5 of the image URI, so URIs never become file names
		// directly.
		configB.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		configB.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO loads the most recently requested image first.
		configB.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoaderConfiguration configImage = configB.build();
		ImageLoader.getInstance().init(configImage);


		// Temp files go to the external storage root when it is mounted, otherwise to the app's
		// private files directory; only File paths are built here, and nothing is created on disk.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFilePhoto = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE);
			mFilePhotoSendserver = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_SENDSERVER);
			mFileVideoSendserver = new File(Environment.getExternalStorageDirectory(),
					TEMP_VIDEO_FILE_SENDSERVER);
		} else {
			mFilePhoto = new File(c.getFilesDir(), TEMP_PHOTO_FILE);
			mFilePhotoSendserver = new File(c.getFilesDir(), TEMP_PHOTO_FILE_SENDSERVER);
			mFileVideoSendserver = new File(c.getFilesDir(), TEMP_VIDEO_FILE_SENDSERVER);
		}
	}

	public static DisplayImageOptions getOptionImage() {
		// Builds a new options object on each call. RGB_565 decodes at 2 bytes per pixel instead
		// of 4 and drops alpha, and considerExifParams applies the EXIF orientation.
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}


	public static boolean checkCache(String keyName) {
		return false;
	}

	public static boolean isConnectionAvailable() {
		// Needs setContext first, since mUtils is used here without the null check the preference
		// accessors have.
		return mUtils.isConnectionAvailable();
	}

	public static void resetAllStatic() {

	}

	/**
	 * Returns whatever was passed to setContext, which may be an Activity rather than the
	 * application context, or null before setContext.
	 */
	public static Context getApplicationContext() {
		return mContext;
	}

	public static Object getFileType(File imageFile) {
		return null;
	}

	public static String getContentFromCache(String keynamecahe) {
		return null;
	}
    public static void setAccessToken(String accessToken) {
        if (mUtils != null) {
            mUtils.setStringPref(PREF_KEYNAME_ACCESS_TOKEN, accessToken);
        }
    }
    public static String getAccessToken() {
        if (mUtils != null) {
            return mUtils.getStringPref(PREF_KEYNAME_ACCESS_TOKEN);
        } else {
            return "";
        }
    }
    public static void setjsonUserinfor(String accessToken) {
        if (mUtils != null) {
            mUtils.setStringPref(PREF_KEYNAME_JSON_USERINFOR, accessToken);
        }
    }
    public static String getjsonUserinfor() {
        if (mUtils != null) {
            return mUtils.getStringPref(PREF_KEYNAME_JSON_USERINFOR);
        } else {
            return "";
        }
    }
    /**
     * Writes under any key the caller gives, in the same store, so passing one of the PREF_KEYNAME
     * constants overwrites that named value.
     */
    public static void setjsonByKey(String KEY, String accessToken) {
        if (mUtils != null) {
            mUtils.setStringPref(KEY, accessToken);
        }
    }
    /**
     * The argument is used as the preference key.
     */
    public static String getjsonByKey(String accessToken) {
        if (mUtils != null) {
            return mUtils.getStringPref(accessToken);
        } else {
            return "";
        }
    }
}
