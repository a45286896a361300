/*
 * Connects the institution list screen's layout views to its fields and releases them again. bind
 * looks up each view by resource id in the given source, casts it through the finder where the
 * field type needs it, and stores it on the target. unbind sets the same eleven fields back to
 * null. bind must run after the layout is in place, because every lookup is required.
 */
package com.velnorel.lemon.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class InstitutionListActivity$$ViewBinder<T extends com.velnorel.lemon.activity.InstitutionListActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; it only carries the found view into the following
		// cast or assignment.
		View view;
		// findRequiredView fails instead of returning null when the id is missing from source, and
		// the quoted text names the field in that failure.
		view = finder.findRequiredView(source, R.id.header_left_btn, "field 'header_left_btn'");
		// header_left_btn and contact_main_lay are declared as plain View, so no cast is needed.
		target.header_left_btn = view;
		view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
		// castView turns a wrong view type at this id into an error that names the field, instead
		// of a bare ClassCastException at the assignment.
		target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
		view = finder.findRequiredView(source, R.id.rg_left, "field 'mRgLeft'");
		target.mRgLeft = finder.castView(view, R.id.rg_left, "field 'mRgLeft'");
		view = finder.findRequiredView(source, R.id.rg_right, "field 'mRgRight'");
		target.mRgRight = finder.castView(view, R.id.rg_right, "field 'mRgRight'");
		view = finder.findRequiredView(source, R.id.group_container, "field 'mGroupContainer'");
		target.mGroupContainer = finder.castView(view, R.id.group_container, "field 'mGroupContainer'");
		view = finder.findRequiredView(source, R.id.teacher_school_container_viewpager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.teacher_school_container_viewpager, "field 'viewPager'");
		view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
		target.tvNavTitle = finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
		view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
		target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
		view = finder.findRequiredView(source, R.id.search_keyword, "field 'searchEditText'");
		target.searchEditText = finder.castView(view, R.id.search_keyword, "field 'searchEditText'");
		view = finder.findRequiredView(source, R.id.contact_main_lay, "field 'contact_main_lay'");
		target.contact_main_lay = view;
		view = finder.findRequiredView(source, R.id.contacts_search_listview, "field 'contacts_search_listview'");
		target.contacts_search_listview = finder.castView(view, R.id.contacts_search_listview, "field 'contacts_search_listview'");
	}

	@Override
	public void unbind(T target) {
		// After unbind the target's view fields are null, so target code that runs later must not
		// assume they are still set.
		target.header_left_btn = null;
		target.header_title = null;
		target.mRgLeft = null;
		target.mRgRight = null;
		target.mGroupContainer = null;
		target.viewPager = null;
		target.tvNavTitle = null;
		target.searchBtn = null;
		target.searchEditText = null;
		target.contact_main_lay = null;
		target.contacts_search_listview = null;
	}

}
