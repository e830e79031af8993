/*
 * Supplies one DetailBaiVietFragBaiDaLuu per ObjBaiViet to a ViewPager through
 * FragmentPagerAdapter, for the DetailBaiVietBaiDaLuuActivity that owns it. getItem creates each
 * page, links it to that activity and records it by position in a SparseArray, destroyItem removes
 * the fragment from its manager and forgets it, and setPrimaryItem keeps a reference to the page
 * in front. Pages can then be fetched through getCurrentFragment, getCurrentItem or the tag lookup
 * in findFragmentByPosition.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.DetailBaiVietBaiDaLuuActivity;
import com.telrovio.thanhniennews.layout.DetailBaiVietFragBaiDaLuu;
import com.telrovio.thanhniennews.object.ObjBaiViet;

import java.util.ArrayList;

public class DetailBaiVietAdapterBaiDaLuu extends FragmentPagerAdapter {

    private ArrayList<ObjBaiViet> ListBox;
    private DetailBaiVietFragBaiDaLuu mCurrentFragment;
    /**
     * Filled only by getItem; fragments the manager reattaches by tag without calling getItem are
     * not tracked here.
     */
    private SparseArray<DetailBaiVietFragBaiDaLuu> mPageReferenceMap = new SparseArray<DetailBaiVietFragBaiDaLuu>();
    private FragmentManager mFragmentManager;
    private DetailBaiVietBaiDaLuuActivity mDetailBaiVietBaiDaLuuActivity;

    public DetailBaiVietAdapterBaiDaLuu(FragmentManager supportFragmentManager, ArrayList<ObjBaiViet> listbox,
                                        DetailBaiVietBaiDaLuuActivity aDetailBaiVietViewPageFrag) {
        super(supportFragmentManager);
        mFragmentManager = supportFragmentManager;
        ListBox = listbox;
        mDetailBaiVietBaiDaLuuActivity = aDetailBaiVietViewPageFrag;
    }

    public DetailBaiVietFragBaiDaLuu getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The reference comparison keeps mCurrentFragment equal to the latest primary page; it is
        // null before the pager's first call.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((DetailBaiVietFragBaiDaLuu) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public DetailBaiVietFragBaiDaLuu getItem(int i) {
        // Returns null for a null or empty list, the same case in which getCount reports 0 pages.
        if (ListBox != null && ListBox.size() > 0) {
            final ObjBaiViet itemBox = ListBox.get(i);
            DetailBaiVietFragBaiDaLuu f = new DetailBaiVietFragBaiDaLuu(itemBox);
            f.setmDetailBaiVietViewPageFragBaiDaLuu(mDetailBaiVietBaiDaLuuActivity);
            mPageReferenceMap.put(i, f);
            return f;
        }
        return null;
    }

    @Override
    public int getCount() {
        if (ListBox != null && ListBox.size() > 0) {
            return ListBox.size();
        } else {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removes the destroyed page in its own transaction after super has detached it, then
        // drops its SparseArray entry, so returning to that position builds a new fragment through
        // getItem.
        if (position <= getCount()) {

            FragmentManager manager = ((Fragment) object).getFragmentManager();

            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
            mPageReferenceMap.remove(Integer.valueOf(position));
        }
    }

    public DetailBaiVietFragBaiDaLuu getCurrentItem(int position) {
        return mPageReferenceMap.get(position);
    }

    public DetailBaiVietFragBaiDaLuu findFragmentByPosition(int id, int position) {
        // Finds a page by the "android:switcher:<id>:<position>" tag FragmentPagerAdapter assigns,
        // with id being the ViewPager's view id; null when no such fragment exists.
        return ((DetailBaiVietFragBaiDaLuu) mFragmentManager.findFragmentByTag("android:switcher:" + id + ":" + position));
    }

}
