/*
 * Groups the enum values passed around as navigation and UI events: opening the menu, and the
 * target activities, fragments, dialogs, functions and child fragments. NaviActivity and NaviFrag
 * also carry a payload object and int-keyed tags, which are set through chained calls and read
 * back by whoever handles the event. Each enum constant is one shared instance, so extras or tags
 * set on it stay attached until they are overwritten, and every later user of that constant sees
 * them.
 */
package com.telrovio.thanhniennews.ultis;

import android.util.SparseArray;

public class Events {

    public enum Menu {
        Open
    }

    public enum NaviActivity {
        SplashActivity,
        MainActivity;

        /**
         * Shared by every use of this constant; withExtras replaces the value rather than adding
         * to it.
         */
        private Object extras;
        /**
         * Created lazily on the first setTag, so getTag returns null for every key until then.
         */
        private SparseArray<Object> mKeyedTags;

        public Object getExtras() {
            return extras;
        }

        public NaviActivity withExtras(Object extras) {
            this.extras = extras;
            return this;
        }

        public Object getTag(int key) {
            if (mKeyedTags != null)
                return mKeyedTags.get(key);
            return null;
        }

        public NaviActivity setTag(int key, Object tag) {
            // Keys must be resource ids from the app's own package, not framework ids
            if ((key >>> 24) < 0x2) {
                throw new IllegalArgumentException("The key must be an application-specific "
                        + "resource id.");
            }

            setKeyedTag(key, tag);
            return this;
        }

        private void setKeyedTag(int key, Object tag) {
            if (mKeyedTags == null) {
                // Starts with room for two tags and grows as more keys are added; putting an
                // existing key replaces its value.
                mKeyedTags = new SparseArray<Object>(2);
            }
            mKeyedTags.put(key, tag);
        }
    }

    public enum NaviFrag {
        SplashFrag,
        HomeFrag,
        DetailBaiVietViewPageFrag,
        DetailBaiVietViewPageFragBaiLienQuan,
        DetailVideoFrag,
        BaiDaLuu,
        DetailBaiVietFragBaiDaLuu,
        TimKiemBaiViet,
        SubSessionFrag,
        ThoiTietFrag,
        TinDiaPhuong;

        private Object extras;
        private SparseArray<Object> mKeyedTags;

        public Object getExtras() {
            return extras;
        }

        public NaviFrag withExtras(Object extras) {
            this.extras = extras;
            return this;
        }

        public Object getTag(int key) {
            if (mKeyedTags != null)
                return mKeyedTags.get(key);
            return null;
        }

        public NaviFrag setTag(int key, Object tag) {
            // Keys must be resource ids from the app's own package, not framework ids
            if ((key >>> 24) < 0x2) {
                throw new IllegalArgumentException("The key must be an application-specific "
                        + "resource id.");
            }

            setKeyedTag(key, tag);
            return this;
        }

        private void setKeyedTag(int key, Object tag) {
            if (mKeyedTags == null) {
                mKeyedTags = new SparseArray<Object>(2);
            }
            mKeyedTags.put(key, tag);
        }
    }

    public enum NaviDialog {
        ChatDialog
    }

    public enum NaviFuncion {
        OpenCamera,
        OpenGallery,
        Back
    }

    public enum NaviChildFrag {
        MapChildFrag,
        LocationChildFrag,
        ChatChildFrag,
        MoreChildFrag,
        CreateNewChatFrag
    }

}
