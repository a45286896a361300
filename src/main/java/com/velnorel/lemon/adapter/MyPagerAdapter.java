/*
 * Pages a fixed list of fragments, one per position, with the count taken from the list.
 * setPrimaryItem records which fragment is shown and at which position before handing on to the
 * base class.
 */
package com.velnorel.lemon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	public MyPagerAdapter(FragmentManager supportFragmentManager,
			List<Fragment> fragments) {
		super(supportFragmentManager);
		this.fragments=fragments;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	private int currentPosition;
	Fragment currentFragment;
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Refreshed each time the pager reports its primary page, so the fields hold the latest
		// one.
		currentFragment = (Fragment) object;
		currentPosition = position;
		super.setPrimaryItem(container, position, object);
	}
}
