/*
 * Feeds a ViewPager with one ImageShowFrag per image entry of an article, and builds a fresh
 * fragment each time the pager asks for a page. setPrimaryItem records the page in view for
 * getCurrentFragment. destroyItem removes the fragment from its FragmentManager in a new
 * transaction after the superclass detaches it. findFragmentByPosition looks a page up by the tag
 * the pager gives it, so it finds the page only while the manager still holds that fragment.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.layout.ImageShowFrag;
import com.telrovio.thanhniennews.object.ObjBaiViet;

import java.util.ArrayList;

public class ImageShowAdapter extends FragmentPagerAdapter {

	private ArrayList<ObjBaiViet.ImagesEntity> ListBox;
	private FragmentManager mFragmentManager;
	private ImageShowFrag mCurrentFragment;

	public ImageShowAdapter(FragmentManager fm, ArrayList<ObjBaiViet.ImagesEntity> ListBox) {
		super(fm);
		mFragmentManager = fm;
		this.ListBox = ListBox;
	}

	public ImageShowFrag getCurrentFragment() {
		return mCurrentFragment;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (getCurrentFragment() != object) {
			mCurrentFragment = ((ImageShowFrag) object);
		}
		super.setPrimaryItem(container, position, object);
	}
	@Override
	public ImageShowFrag getItem(int position) {

		// A null or empty list gives a count of 0, so the pager has no page to ask for; if asked
		// anyway, null is returned.
		if (ListBox != null && ListBox.size() > 0) {
			ObjBaiViet.ImagesEntity temp = ListBox.get(position);
			ImageShowFrag mImageShowFrag = new ImageShowFrag(temp);
			return mImageShowFrag;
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
		if (position <= getCount()) {
			FragmentManager manager = ((Fragment) object).getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commit();
		}
	}
	
	public ImageShowFrag findFragmentByPosition(int viewPagerId, int position)
    {
        return (ImageShowFrag) mFragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

}
