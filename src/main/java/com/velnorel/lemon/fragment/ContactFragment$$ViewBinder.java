/*
 * Connects the views of ContactFragment's layout to its fields, and sends clicks on the
 * organization title to its onClick. bind looks up each id in the source through the finder and
 * casts the view wherever the field has a narrower type than View. unbind clears the same fields
 * again. ContactFragment reaches both through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so bind always runs before any of these fields is read.
 */
package com.velnorel.lemon.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnorel.lemon.R;

public class ContactFragment$$ViewBinder<T extends ContactFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source, and the quoted text names the field
   * in the error. A layout that lacks any of these ids therefore fails here, instead of leaving a
   * null field for later code to hit.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts_search_bar_layout, "field 'mSearchLayout'");
    // castView casts the found view to the field's declared type, for example LinearLayout for
    // mSearchLayout. Fields declared as plain View, such as contact_main_lay, take the found view
    // directly.
    target.mSearchLayout = finder.castView(view, R.id.contacts_search_bar_layout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.search_keyword, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_keyword, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.contact_main_lay, "field 'contact_main_lay'");
    target.contact_main_lay = view;
    view = finder.findRequiredView(source, R.id.contacts_search_listview, "field 'contacts_search_listview'");
    target.contacts_search_listview = finder.castView(view, R.id.contacts_search_listview, "field 'contacts_search_listview'");
    view = finder.findRequiredView(source, R.id.parents_school_lay, "field 'parents_school_lay'");
    target.parents_school_lay = view;
    view = finder.findRequiredView(source, R.id.parents_organization_list_view_lay, "field 'parents_organization_list_view_lay'");
    target.parents_organization_list_view_lay = view;
    view = finder.findRequiredView(source, R.id.parents_organization_list_view, "field 'parents_organization_list_view'");
    target.parents_organization_list_view = finder.castView(view, R.id.parents_organization_list_view, "field 'parents_organization_list_view'");
    view = finder.findRequiredView(source, R.id.contact_list_view, "field 'contact_list_view'");
    target.contact_list_view = finder.castView(view, R.id.contact_list_view, "field 'contact_list_view'");
    view = finder.findRequiredView(source, R.id.scroll_list_view, "field 'freshScrollListView'");
    target.freshScrollListView = finder.castView(view, R.id.scroll_list_view, "field 'freshScrollListView'");
    view = finder.findRequiredView(source, R.id.add_friend, "field 'add_friend'");
    target.add_friend = finder.castView(view, R.id.add_friend, "field 'add_friend'");
    view = finder.findRequiredView(source, R.id.new_friend_id, "field 'new_friend_id'");
    target.new_friend_id = view;
    view = finder.findRequiredView(source, R.id.new_friends_count_red, "field 'new_friends_count_red'");
    target.new_friends_count_red = finder.castView(view, R.id.new_friends_count_red, "field 'new_friends_count_red'");
    view = finder.findRequiredView(source, R.id.my_friend_id, "field 'my_friend_id'");
    target.my_friend_id = view;
    view = finder.findRequiredView(source, R.id.label_id, "field 'label_id'");
    target.label_id = view;
    // organization_title has no field of its own. It is looked up only so that a click listener
    // can be attached to it.
    view = finder.findRequiredView(source, R.id.organization_title, "method 'onClick'");
    // The debouncing listener passes the clicked view on to target.onClick and drops taps that
    // follow the previous one too quickly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets to null the fields that bind assigned, so the fragment keeps no reference to the
   * destroyed view tree. The organization_title listener stays on that view.
   */
  @Override public void unbind(T target) {
    target.mSearchLayout = null;
    target.searchBtn = null;
    target.searchEditText = null;
    target.contact_main_lay = null;
    target.contacts_search_listview = null;
    target.parents_school_lay = null;
    target.parents_organization_list_view_lay = null;
    target.parents_organization_list_view = null;
    target.contact_list_view = null;
    target.freshScrollListView = null;
    target.add_friend = null;
    target.new_friend_id = null;
    target.new_friends_count_red = null;
    target.my_friend_id = null;
    target.label_id = null;
  }
}
