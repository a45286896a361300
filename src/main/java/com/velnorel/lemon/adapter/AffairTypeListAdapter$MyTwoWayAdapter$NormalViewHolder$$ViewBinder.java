/*
 * Fills the two fields of AffairTypeListAdapter's cell holder from a cell view: findRequiredView
 * fails, naming the field, when an id is missing, and castView converts to the field's type;
 * unbind clears both fields again.
 */
package com.velnorel.lemon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class AffairTypeListAdapter$MyTwoWayAdapter$NormalViewHolder$$ViewBinder<T extends AffairTypeListAdapter.MyTwoWayAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_name, "field 'tv_type_name'");
    target.tv_type_name = finder.castView(view, R.id.tv_type_name, "field 'tv_type_name'");
    // downLine is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.tv_type_name_downline, "field 'downLine'");
    target.downLine = view;
  }

  @Override public void unbind(T target) {
    target.tv_type_name = null;
    target.downLine = null;
  }
}
