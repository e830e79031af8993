/*
 * Supplies one DetailBaiVietFrag per ObjItemBox to a ViewPager through FragmentPagerAdapter.
 * getItem builds a new fragment, links it back to the hosting activity and records it in a
 * position-keyed SparseArray; destroyItem drops that entry and removes the fragment from its
 * manager. setPrimaryItem tracks the page in front. Callers reach pages through
 * getCurrentFragment, through getCurrentItem for fragments this adapter created, or through
 * findFragmentByPosition, which searches by the tag FragmentPagerAdapter gives its fragments.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.DetailBaiVietActivity;
import com.telrovio.thanhniennews.layout.DetailBaiVietFrag;
import com.telrovio.thanhniennews.object.ObjItemBox;

import java.util.ArrayList;

public class DetailBaiVietAdapter extends FragmentPagerAdapter {

    private ArrayList<ObjItemBox> ListBox;
    private DetailBaiVietFrag mCurrentFragment;
    /**
     * Holds only fragments built by getItem in this adapter instance; fragments the
     * FragmentManager restores by tag never pass through getItem and so are not in it.
     */
    private SparseArray<DetailBaiVietFrag> mPageReferenceMap = new SparseArray<DetailBaiVietFrag>();
    private FragmentManager mFragmentManager;
    private DetailBaiVietActivity mDetailBaiVietViewPageFrag;

    public DetailBaiVietAdapter(FragmentManager supportFragmentManager, ArrayList<ObjItemBox> listbox,
                                DetailBaiVietActivity aDetailBaiVietViewPageFrag) {
        super(supportFragmentManager);
        mFragmentManager = supportFragmentManager;
        ListBox = listbox;
        mDetailBaiVietViewPageFrag = aDetailBaiVietViewPageFrag;
    }

    public DetailBaiVietFrag getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Compared by reference before delegating, so mCurrentFragment is always the page the
        // pager most recently made primary; it stays null until the first call.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((DetailBaiVietFrag) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public DetailBaiVietFrag getItem(int i) {
        // getCount reports 0 for the same null or empty list, so returning null matches a pager
        // with no pages.
        if (ListBox != null && ListBox.size() > 0) {
            final ObjItemBox itemBox = ListBox.get(i);
            DetailBaiVietFrag f = new DetailBaiVietFrag(itemBox);
            f.setmDetailBaiVietViewPageFrag(mDetailBaiVietViewPageFrag);
            // put replaces any earlier fragment at the same position, for example when a page is
            // rebuilt after being destroyed.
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

        try {
            // super.destroyItem only detaches the fragment, so this extra transaction removes it
            // from its manager and a later visit to the position goes through getItem again. The
            // manager null check and the catch keep paging going if the fragment has no manager or
            // the commit fails.
            if (position <= getCount()) {
                mPageReferenceMap.remove(Integer.valueOf(position));
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                if (manager != null) {
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commit();
                }
            }
        } catch (Exception e) {
            // failures while removing the fragment are ignored
        }
    }

    public DetailBaiVietFrag getCurrentItem(int position) {
        return mPageReferenceMap.get(position);
    }

    public DetailBaiVietFrag findFragmentByPosition(int id, int position) {
        // Builds the tag "android:switcher:<id>:<position>" that FragmentPagerAdapter gives its
        // fragments, with id being the ViewPager's view id; it returns null when no fragment with
        // that tag is in the manager.
        return ((DetailBaiVietFrag) mFragmentManager.findFragmentByTag("android:switcher:" + id + ":" + position));
    }


}
