/*
 * Fills the three fields of CommonContactAdapter's contact-cell holder from a cell view:
 * findRequiredView fails, naming the field, when an id is missing, and castView converts each view
 * to the field's type (an ImageView and two TextViews). unbind sets all three back to null so the
 * holder keeps no views.
 */
package com.velnorel.lemon.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class CommonContactAdapter$MyListViewAdapter$NormalViewHolder$$ViewBinder<T extends CommonContactAdapter.MyListViewAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string after the id names the field in the failure message.
    view = finder.findRequiredView(source, R.id.iv_organization_id, "field 'iv_organization_id'");
    target.iv_organization_id = finder.castView(view, R.id.iv_organization_id, "field 'iv_organization_id'");
    view = finder.findRequiredView(source, R.id.tv_organization_name, "field 'tv_organization_name'");
    target.tv_organization_name = finder.castView(view, R.id.tv_organization_name, "field 'tv_organization_name'");
    view = finder.findRequiredView(source, R.id.tv_organization_ralation, "field 'tv_organization_ralation'");
    target.tv_organization_ralation = finder.castView(view, R.id.tv_organization_ralation, "field 'tv_organization_ralation'");
  }

  @Override public void unbind(T target) {
    target.iv_organization_id = null;
    target.tv_organization_name = null;
    target.tv_organization_ralation = null;
  }
}
