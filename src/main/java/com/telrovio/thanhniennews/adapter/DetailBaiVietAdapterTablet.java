/*
 * Supplies a ViewPager with one DetailBaiVietFragTablet per ObjItemBox in the list, and hands each
 * page the owning tablet activity. The pager calls getItem to build pages, setPrimaryItem to mark
 * the page in view, and destroyItem to drop pages; destroyItem also removes the fragment from its
 * FragmentManager. Built pages are kept by position in mPageReferenceMap, so getCurrentItem finds
 * only pages that getItem built and destroyItem has not yet dropped. findFragmentByPosition
 * instead asks the FragmentManager for the page by the pager's tag.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.DetailBaiVietTabletActivity;
import com.telrovio.thanhniennews.layout.DetailBaiVietFragTablet;
import com.telrovio.thanhniennews.object.ObjItemBox;

import java.util.ArrayList;

public class DetailBaiVietAdapterTablet extends FragmentPagerAdapter {

	private ArrayList<ObjItemBox> ListBox;
	private DetailBaiVietFragTablet mCurrentFragment;
	private FragmentManager mFragmentManager;
	private DetailBaiVietTabletActivity mDetailBaiVietViewPageFragTablet;
	/**
	 * Filled only by getItem. The pager calls getItem only when its FragmentManager holds no
	 * fragment under that page's tag, so pages the manager restored on its own are not in this
	 * map.
	 */
	private SparseArray<DetailBaiVietFragTablet> mPageReferenceMap = new SparseArray<>();

	public DetailBaiVietAdapterTablet(FragmentManager fm, ArrayList<ObjItemBox> ListBox, DetailBaiVietTabletActivity temp) {
		super(fm);
		mFragmentManager = fm;
		this.ListBox = ListBox;
		mDetailBaiVietViewPageFragTablet = temp;
	}

	
	public DetailBaiVietFragTablet getCurrentFragment() {
		return mCurrentFragment;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast assumes every page object the pager reports is a DetailBaiVietFragTablet.
		if (getCurrentFragment() != object) {
			mCurrentFragment = ((DetailBaiVietFragTablet) object);
		}
		super.setPrimaryItem(container, position, object);
	}
	@Override
	public DetailBaiVietFragTablet getItem(int position) {

		if (ListBox != null && ListBox.size() > 0) {
			ObjItemBox temp = ListBox.get(position);
			DetailBaiVietFragTablet mDetailBaiVietFragTablet = new DetailBaiVietFragTablet(temp);
			mDetailBaiVietFragTablet.setmDetailBaiVietViewPageFragTablet(mDetailBaiVietViewPageFragTablet);
			mPageReferenceMap.put(position, mDetailBaiVietFragTablet);
			return mDetailBaiVietFragTablet;
		}

		return null;
	}

	@Override
	public int getCount() {
		if (ListBox != null && ListBox.size() > 0) {
			return ListBox.size();
		}
		return 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		super.destroyItem(container, position, object);
		try {
			// After the superclass has detached the page, its map entry is dropped and the
			// fragment is removed through its own manager. Any exception here is caught and
			// ignored.
			if (position <= getCount()) {
				mPageReferenceMap.remove(Integer.valueOf(position));
				FragmentManager manager = ((Fragment) object)
						.getFragmentManager();
				if(manager != null){
					FragmentTransaction trans = manager.beginTransaction();
					trans.remove((Fragment) object);
					trans.commit();
				}
				
			}
		} catch (Exception e) {
		}

	}
	
	public DetailBaiVietFragTablet getCurrentItem(int position) {
		return mPageReferenceMap.get(position);
	}
	public DetailBaiVietFragTablet findFragmentByPosition(int viewPagerId, int position){
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>, and this
		// adapter keeps the default item id, which is the position.
		return (DetailBaiVietFragTablet) mFragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

	

}
