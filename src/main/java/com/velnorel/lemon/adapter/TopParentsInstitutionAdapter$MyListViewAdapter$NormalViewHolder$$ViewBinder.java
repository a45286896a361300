/*
 * Binds the five view fields of TopParentsInstitutionAdapter's NormalViewHolder to views inside a
 * row and clears them again. bind looks up each id with findRequiredView, which fails with an
 * error naming the field when the id is absent, and casts the image and text views to their field
 * types, while the two vertical lines stay plain Views. unbind sets every field back to null so
 * the holder keeps no reference to the row.
 */
package com.velnorel.lemon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class TopParentsInstitutionAdapter$MyListViewAdapter$NormalViewHolder$$ViewBinder<T extends TopParentsInstitutionAdapter.MyListViewAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_organization_id, "field 'iv_organization_id'");
    target.iv_organization_id = finder.castView(view, R.id.iv_organization_id, "field 'iv_organization_id'");
    view = finder.findRequiredView(source, R.id.tv_organization_name, "field 'tv_organization_name'");
    target.tv_organization_name = finder.castView(view, R.id.tv_organization_name, "field 'tv_organization_name'");
    view = finder.findRequiredView(source, R.id.tv_organization_ralation, "field 'tv_organization_ralation'");
    target.tv_organization_ralation = finder.castView(view, R.id.tv_organization_ralation, "field 'tv_organization_ralation'");
    view = finder.findRequiredView(source, R.id.top_vertical_line, "field 'top_vertical_line'");
    target.top_vertical_line = view;
    view = finder.findRequiredView(source, R.id.bottom_vertical_line, "field 'bottom_vertical_line'");
    target.bottom_vertical_line = view;
  }

  @Override
  public void unbind(T target) {
    target.iv_organization_id = null;
    target.tv_organization_name = null;
    target.tv_organization_ralation = null;
    target.top_vertical_line = null;
    target.bottom_vertical_line = null;
  }
}
