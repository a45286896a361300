/*
 * Binds DepartmentListActivity's three view fields from a source view tree, and clears them again.
 * bind looks up each id as a required view and casts the title to TextView and the list to
 * PullToRefreshListView, while the back button stays a plain View. unbind nulls all three
 * references.
 */
package com.velnorel.lemon.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;

public class DepartmentListActivity$$ViewBinder<T extends com.velnorel.lemon.activity.DepartmentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field label is the text ButterKnife uses in the error it raises when a required
    // view is missing from the source.
    view = finder.findRequiredView(source, R.id.header_left_btn, "field 'header_left_btn'");
    target.header_left_btn = view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.<TextView>castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.<PullToRefreshListView>castView(view, R.id.list_view, "field 'list_view'");
  }

  @Override public void unbind(T target) {
    target.header_left_btn = null;
    target.header_title = null;
    target.list_view = null;
  }
}
