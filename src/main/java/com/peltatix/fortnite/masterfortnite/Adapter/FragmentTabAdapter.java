/*
 * Feeds a support ViewPager with android.app fragments that are registered with titles through
 * addFragment. instantiateItem and destroyItem queue attach, add and detach steps in one shared
 * transaction, and finishUpdate commits it at once. A page leaving the screen is detached, not
 * removed, so its instance and place in the manager remain. isViewFromObject matches pager views
 * to fragments by their root view.
 */
package com.peltatix.fortnite.masterfortnite.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of framework fragments for the support ViewPager. Each page keeps the fragment instance
 * it was given, so getItem hands back the same fragment that is shown at that position.
 */
public class FragmentTabAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Transaction of the current pager update. It is null between updates, created by the first
     * instantiate or destroy call, and reset after the commit in finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;

    public FragmentTabAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * position must be from 0 to getCount(), or ArrayList.add throws. Both lists are inserted at
     * the same index so each title stays paired with its fragment.
     */
    public void addFragment(int position, Fragment fragment, String title) {
        mFragments.add(position, fragment);
        mTitles.add(position, title);
        notifyDataSetChanged();
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A detached fragment only needs its view rebuilt, and one never added is put into the
        // container. One already attached is returned unchanged.
        if (fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
