/*
 * Binds ContactLabelTreeFragment's mExpandList to the required expand_list view in the given
 * source, cast to ListView, and clears the field on unbind so the fragment drops the view.
 */
package com.velnorel.lemon.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class ContactLabelTreeFragment$$ViewBinder<T extends ContactLabelTreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expand_list, "field 'mExpandList'");
    target.mExpandList = finder.castView(view, R.id.expand_list, "field 'mExpandList'");
  }

  @Override public void unbind(T target) {
    target.mExpandList = null;
  }
}
