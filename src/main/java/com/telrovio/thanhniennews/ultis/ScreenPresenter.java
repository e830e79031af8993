/*
 * Drives fragment navigation inside one container view, keeping its own stack of earlier fragments
 * instead of the FragmentManager back stack. showScreen can push the fragment currently in the
 * container, then adds or replaces it with the new one under a tag built from its hash code.
 * navigateBack pops that stack and shows the popped fragment again with reversed animations. The
 * stack is created lazily and set to null by clearStack, so every reader checks for null first,
 * and instances come only from create.
 */
package com.telrovio.thanhniennews.ultis;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telrovio.thanhniennews.R;

import java.util.Stack;

public class ScreenPresenter {
    private final FragmentManager fragmentManager;
    private final int fragmentContainerId;
    private Stack<Fragment> mBackStack;
    /**
     * Last position passed to the int overload of showScreen; it starts at 0.
     */
    private int curPos;

    private ScreenPresenter(FragmentManager fragmentManager, int fragmentContainerId) {
        this.fragmentContainerId = fragmentContainerId;
        this.fragmentManager = fragmentManager;
    }

    public static ScreenPresenter create(FragmentManager fragmentManager, int fragmentContainerId) {
        return new ScreenPresenter(fragmentManager, fragmentContainerId);
    }

    public void clearStack() {
        try {
            if (mBackStack != null) {
                mBackStack.clear();
                mBackStack = null;
            }
            // Exceptions from dropping the stack or from committing this empty transaction are
            // caught and ignored.
            fragmentManager.beginTransaction()
                    .commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Adds a fragment to the stack without showing it, so a later navigateBack can return to it.
     */
    public void push(Fragment fragment) {
        if (mBackStack == null) {
            mBackStack = new Stack<>();
        }
        mBackStack.push(fragment);
    }

    public void showScreen(Fragment fragment, boolean isAddToBackStack) {
        showScreen(fragment, isAddToBackStack, true);
    }

    public void showScreen(Fragment fragment, boolean isAddToBackStack, int pos) {
        // Both branches end in the animated three-argument call, so this overload's own effect is
        // recording pos, e.g. pos 3 after 1 sets curPos to 3.
        if (pos > curPos) {
            showScreen(fragment, isAddToBackStack);
        } else {
            showScreen(fragment, isAddToBackStack, true);
        }

        curPos = pos;
    }

    public void showScreen(Fragment fragment, boolean isAddToBackStack, boolean isAnimation) {
        if (isAddToBackStack) {
            // The outgoing fragment is saved before the replace so navigateBack can restore it; an
            // empty container pushes nothing.
            Fragment oldFrag = fragmentManager.findFragmentById(fragmentContainerId);
            if (oldFrag != null) {
                if (mBackStack == null) {
                    mBackStack = new Stack<>();
                }
                mBackStack.push(oldFrag);
            }
        }

        String tag = "FRAG_" + fragment.hashCode();
        // If a fragment with this tag is already registered, no transaction is made, so showing
        // the same instance twice does nothing, though the push above has still happened.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // An empty container gets a plain add with no animation; otherwise the new fragment
            // replaces the current one.
            if (fragmentManager.findFragmentById(fragmentContainerId) == null) {
                transaction.add(fragmentContainerId, fragment, tag);
            } else {
                if (isAnimation) {
                    transaction.setCustomAnimations(
                            R.anim.slide_right_to_leftcurrent,
                            R.anim.slide_current_right_to_left,
                            R.anim.left_to_right,
                            R.anim.right_to_left);
                }
                transaction.replace(fragmentContainerId, fragment, tag);
            }
            // commit only schedules the change, so findFragmentById called right afterwards can
            // still return the old fragment.
            transaction.commit();
        }
    }

    public boolean checkEmptyFrag() {
        if (mBackStack == null)
            return true;

        return mBackStack.isEmpty() ? true : false;
    }

    public boolean navigateBack() {
        if (mBackStack == null || mBackStack.isEmpty()) {
            return false;
        }

        Fragment fragment = mBackStack.pop();
        String tag = "FRAG_" + fragment.hashCode();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The enter and exit animations are swapped relative to showScreen, so the motion runs
            // the other way. The method returns true whenever a fragment was popped, even if the
            // tag lookup skipped the transaction.
            transaction.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left, R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
            transaction.replace(fragmentContainerId, fragment, tag);
            transaction.commit();
        }

        return true;
    }

    public Fragment getFragmentCurrent() {
        return fragmentManager.findFragmentById(fragmentContainerId);
    }

    public int getFragmentContainerId() {
        return fragmentContainerId;
    }
}
