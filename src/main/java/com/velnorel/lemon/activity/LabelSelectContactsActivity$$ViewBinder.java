/*
 * Binds the activity's nine view fields from its inflated layout and later releases them. bind
 * looks up each view by id with findRequiredView, which fails with the given field description if
 * the id is absent. It then casts the view to the field's declared type before assigning it.
 * unbind nulls the same nine fields so the activity stops holding the views.
 */
package com.velnorel.lemon.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

@SuppressWarnings("all")
public class LabelSelectContactsActivity$$ViewBinder<T extends LabelSelectContactsActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Called through ButterKnife.bind in the activity's onCreate after setContentView, so every id
     * must already be in the inflated layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // header_left_btn is declared as a plain View, so it takes the found view without a
        // castView step.
        view = finder.findRequiredView(source, R.id.header_left_btn, "field 'header_left_btn'");
        target.header_left_btn = view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
        target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
        view = finder.findRequiredView(source, R.id.rg_left, "field 'rg_left'");
        target.rg_left = finder.castView(view, R.id.rg_left, "field 'rg_left'");
        view = finder.findRequiredView(source, R.id.rg_center, "field 'rg_center'");
        target.rg_center = finder.castView(view, R.id.rg_center, "field 'rg_center'");
        view = finder.findRequiredView(source, R.id.rg_right, "field 'rg_right'");
        target.rg_right = finder.castView(view, R.id.rg_right, "field 'rg_right'");
        view = finder.findRequiredView(source, R.id.group_container, "field 'mGroupContainer'");
        target.mGroupContainer = finder.castView(view, R.id.group_container, "field 'mGroupContainer'");
        view = finder.findRequiredView(source, R.id.teacher_school_container_viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.teacher_school_container_viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.selected_num, "field 'selected_num'");
        target.selected_num = finder.castView(view, R.id.selected_num, "field 'selected_num'");
        view = finder.findRequiredView(source, R.id.selected_confirm, "field 'selected_confirm'");
        target.selected_confirm = finder.castView(view, R.id.selected_confirm, "field 'selected_confirm'");
    }

    /**
     * Clears exactly the fields bind set; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target)
    {
        target.header_left_btn = null;
        target.header_title = null;
        target.rg_left = null;
        target.rg_center = null;
        target.rg_right = null;
        target.mGroupContainer = null;
        target.viewPager = null;
        target.selected_num = null;
        target.selected_confirm = null;
    }
}
