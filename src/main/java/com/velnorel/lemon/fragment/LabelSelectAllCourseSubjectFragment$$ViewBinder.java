/*
 * Looks up the list view and the select-all checkbox in the fragment's inflated layout and stores
 * them in the fragment's fields, and clears those fields again on unbind.
 */
package com.velnorel.lemon.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;
import com.velnorel.lemon.widget.ListViewForScrollView;

public class LabelSelectAllCourseSubjectFragment$$ViewBinder<T extends com.velnorel.lemon.fragment.LabelSelectAllCourseSubjectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field name if the id is missing from the layout, so both
   * views must exist in it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'lv_listView'");
    target.lv_listView = finder.castView(view, R.id.lv_listView, "field 'lv_listView'");
    view = finder.findRequiredView(source, R.id.all_department_checkbox, "field 'all_department_checkbox'");
    target.all_department_checkbox = finder.castView(view, R.id.all_department_checkbox, "field 'all_department_checkbox'");
  }

  /**
   * Clears both fields so the fragment no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.lv_listView = null;
    target.all_department_checkbox = null;
  }
}
