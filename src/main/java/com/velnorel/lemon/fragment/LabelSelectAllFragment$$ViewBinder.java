/*
 * Finds the fragment's list view and select-all checkbox in the inflated view by resource id and
 * assigns them to its fields. findRequiredView fails with the quoted field name when a view is
 * missing.
 */
package com.velnorel.lemon.fragment;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class LabelSelectAllFragment$$ViewBinder<T extends LabelSelectAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.lv_listView = finder.castView(finder.findRequiredView(source, R.id.lv_listView, "field 'lv_listView'"), R.id.lv_listView, "field 'lv_listView'");
    target.all_department_checkbox = finder.castView(finder.findRequiredView(source, R.id.all_department_checkbox, "field 'all_department_checkbox'"), R.id.all_department_checkbox, "field 'all_department_checkbox'");
  }

  /**
   * Drops both view references, so the fields read null after unbinding.
   */
  @Override public void unbind(T target) {
    target.lv_listView = null;
    target.all_department_checkbox = null;
  }
}
