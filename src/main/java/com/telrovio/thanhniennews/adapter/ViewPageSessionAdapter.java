/*
 * Serves the section pages of a ViewPager, with the home page first and then the sections passed
 * to add. getItem builds a HomeFrag for an entry titled trangchu and a SessionFrag for any other
 * section. Each call to add rebuilds the list and notifies the pager. The pager then uses
 * getItemId and getItemPosition to keep, move or drop the pages it already holds.
 * findFragmentByPosition finds a live page by the same item id the pager tags it with.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.layout.HomeFrag;
import com.telrovio.thanhniennews.layout.SessionFrag;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;

import java.util.ArrayList;
import java.util.List;

public class ViewPageSessionAdapter extends FragmentPagerAdapter {

	private FragmentManager mFragmentManager;
	private Fragment mCurrentFragment;
	
	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (getCurrentFragment() != object) {
			mCurrentFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}

	public ViewPageSessionAdapter(FragmentManager fm) {
		super(fm);
		mFragmentManager = fm;

		// The field has no initializer, so it is still null at this point and the list is always
		// created here.
		if (mArrayListChuyenMuc == null) {
			mArrayListChuyenMuc = new ArrayList<>();
		}

		// The first page is always the home page
		ObjChuyenMuc temp = new ObjChuyenMuc();
		temp.setTitle("trangchu");
		mArrayListChuyenMuc.add(temp);
	}

	ArrayList<ObjChuyenMuc> mArrayListChuyenMuc;

	@Override
	public Fragment getItem(int position) {
		ObjChuyenMuc temp = mArrayListChuyenMuc.get(position);
		if (temp != null) {
			// The match is by title, so a section from add that is titled trangchu also gets a
			// HomeFrag.
			if (temp.getTitle().equals("trangchu")) {
				return new HomeFrag();
			} else {
				return new SessionFrag(temp);
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return mArrayListChuyenMuc.size();
	}

	// A page's fragment is kept under its section (the home page under 0), not its position, so
	// after add reorders the sections each kept page moves with its section.
	@Override
	public long getItemId(int position) {
		return position == 0 ? 0 : mArrayListChuyenMuc.get(position).hashCode();
	}

	@Override
	public int getItemPosition(Object object) {
		// A fragment that is not a SessionFrag, such as the HomeFrag, stays at 0. A SessionFrag
		// whose section is gone after add gets -1, which becomes POSITION_NONE so the pager
		// destroys it. Example: list [home, A, B] followed by add([B]) moves B's page from 2 to 1
		// and drops A's.
		int position = object instanceof SessionFrag ? mArrayListChuyenMuc.indexOf(((SessionFrag) object).getmObjChuyenMuc()) : 0;
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		try {
			if (position <= getCount()) {
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				if(manager != null){
					FragmentTransaction trans = manager.beginTransaction();
					trans.remove((Fragment) object);
					trans.commit();
				}
				
			}
		} catch (Exception e) {
		}

		
	}
	public void add(List<ObjChuyenMuc> mObjChuyenMucs){
		// The home entry is recreated first. For example, add([A, B]) leaves [home, A, B] with a
		// count of 3, and an empty list leaves only the home page.
		mArrayListChuyenMuc.clear();
		ObjChuyenMuc temp = new ObjChuyenMuc();
		temp.setTitle("trangchu");
		mArrayListChuyenMuc.add(temp);
		mArrayListChuyenMuc.addAll(mObjChuyenMucs);
		notifyDataSetChanged();
	}
	
	public Fragment findFragmentByPosition(int viewPagerId, int position)
    {
        return (Fragment) mFragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + getItemId(position));
    }

}
