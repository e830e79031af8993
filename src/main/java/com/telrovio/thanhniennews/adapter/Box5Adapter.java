/*
 * Pages a list of ObjItemBox entries through the support-library FragmentPagerAdapter, one
 * Box5Frag per entry. getCount sizes the pager from the list, and getItem builds each page from
 * the whole list plus the entry at that position. When a page is let go, destroyItem detaches it
 * and then removes it from its fragment manager.
 */
package com.telrovio.thanhniennews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.telrovio.thanhniennews.layout.Box5Frag;
import com.telrovio.thanhniennews.object.ObjItemBox;

import java.util.ArrayList;

public class Box5Adapter extends FragmentPagerAdapter {
    private ArrayList<ObjItemBox> ListBox;

    private boolean ismodeLanspace = false;

    public void setIsmodeLanspace(boolean ismodeLanspace) {
        this.ismodeLanspace = ismodeLanspace;
    }

    public Box5Adapter(FragmentManager fm, ArrayList<ObjItemBox> ListBox) {
        super(fm);
        this.ListBox = ListBox;
    }

    /**
     * Each call builds a new fragment. A null or empty list yields null, which lines up with
     * getCount reporting zero pages.
     */
    @Override
    public Fragment getItem(int position) {
        if (ListBox != null && ListBox.size() > 0) {
            ObjItemBox items = ListBox.get(position);
            Box5Frag frag = new Box5Frag(ListBox, items);
            return frag;
        }
        return null;
    }

    @Override
    public int getCount() {
        if (ListBox != null && ListBox.size() > 0)
            return ListBox.size();
        else
            return 0;
    }

    /**
     * The superclass call only detaches the fragment. The extra transaction then removes it from
     * the manager, and any exception along the way is ignored, such as a NullPointerException from
     * a fragment that has no manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        try {
            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        } catch (Exception e) {

        }
    }
}
