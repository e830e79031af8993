/*
 * Supplies one DetailBaiVietFragBaiDaLuuTablet per ObjBaiViet to a ViewPager through
 * FragmentPagerAdapter, for the tablet DetailBaiVietTabletBaiDaLuuActivity. getItem builds each
 * page, gives it the activity and stores it by position in a SparseArray; destroyItem removes the
 * fragment from its manager and the map, and setPrimaryItem records the page in front. The current
 * page, a tracked page by position, or a page found by its pager tag can then be read back through
 * the three accessor methods.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.DetailBaiVietTabletBaiDaLuuActivity;
import com.telrovio.thanhniennews.layout.DetailBaiVietFragBaiDaLuuTablet;
import com.telrovio.thanhniennews.object.ObjBaiViet;

import java.util.ArrayList;

public class DetailBaiVietAdapterBaiDaLuuTablet extends FragmentPagerAdapter {

    private ArrayList<ObjBaiViet> ListBox;
    private DetailBaiVietFragBaiDaLuuTablet mCurrentFragment;
    /**
     * Only fragments created by getItem in this instance land here; a fragment restored by tag
     * after recreation is reattached without passing through getItem.
     */
    private SparseArray<DetailBaiVietFragBaiDaLuuTablet> mPageReferenceMap = new SparseArray<DetailBaiVietFragBaiDaLuuTablet>();
    private FragmentManager mFragmentManager;
    private DetailBaiVietTabletBaiDaLuuActivity mDetailBaiVietViewPageFragTablet;

    public DetailBaiVietAdapterBaiDaLuuTablet(FragmentManager supportFragmentManager, ArrayList<ObjBaiViet> listbox, DetailBaiVietTabletBaiDaLuuActivity aDetailBaiVietViewPageFragTablet) {
        super(supportFragmentManager);
        mFragmentManager = supportFragmentManager;
        ListBox = listbox;
        mDetailBaiVietViewPageFragTablet = aDetailBaiVietViewPageFragTablet;
    }

    public DetailBaiVietFragBaiDaLuuTablet getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Reassigned only when the pager makes a different object primary; until the first call
        // getCurrentFragment returns null.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((DetailBaiVietFragBaiDaLuuTablet) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public DetailBaiVietFragBaiDaLuuTablet getItem(int i) {
        // A null or empty list yields null, matching getCount's 0 for the same list.
        if (ListBox != null && ListBox.size() > 0) {
            final ObjBaiViet itemBox = ListBox.get(i);
            DetailBaiVietFragBaiDaLuuTablet f = new DetailBaiVietFragBaiDaLuuTablet(itemBox);
            f.setmDetailBaiVietViewPageFragBaiDaLuuTablet(mDetailBaiVietViewPageFragTablet);
            // A rebuilt page at the same position replaces the older entry in the map.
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
        // super.destroyItem only detaches the fragment; this second transaction removes it from
        // the manager, and the map entry goes with it, so the position is rebuilt through getItem
        // on the next visit.
        if (position <= getCount()) {

            FragmentManager manager = ((Fragment) object).getFragmentManager();

            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
            mPageReferenceMap.remove(Integer.valueOf(position));
        }
    }

    public DetailBaiVietFragBaiDaLuuTablet getCurrentItem(int position) {
        return mPageReferenceMap.get(position);
    }

    public DetailBaiVietFragBaiDaLuuTablet findFragmentByPosition(int id, int position) {
        // Looks the page up by the tag FragmentPagerAdapter uses,
        // "android:switcher:<id>:<position>", where id is the ViewPager's view id; null when no
        // fragment carries that tag.
        return ((DetailBaiVietFragBaiDaLuuTablet) mFragmentManager.findFragmentByTag("android:switcher:" + id + ":" + position));
    }

}
