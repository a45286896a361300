/*
 * Connects AddFriendActivity's view fields to its layout. bind looks up each view by resource id
 * in the given source, casts it to the field's declared type, and stores it on the target. unbind
 * sets the same twelve fields back to null. The two methods must list the same fields, because the
 * activity reads these fields directly and nothing else assigns them.
 */
package com.velnorel.lemon.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnorel.lemon.R;

public class AddFriendActivity$$ViewBinder<T extends com.velnorel.lemon.chat.activity.AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One temporary variable is reused for every lookup. Each result is stored on the target
    // before the next lookup replaces it.
    View view;
    // findRequiredView fails when the id is absent from the source. The quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.friend_circle_back, "field 'friend_circle_back'");
    target.friend_circle_back = finder.castView(view, R.id.friend_circle_back, "field 'friend_circle_back'");
    view = finder.findRequiredView(source, R.id.friends_listview, "field 'friends_listview'");
    target.friends_listview = finder.castView(view, R.id.friends_listview, "field 'friends_listview'");
    // The resource id friends_null_text fills the field nullTxt. The message therefore names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.friends_null_text, "field 'nullTxt'");
    target.nullTxt = finder.castView(view, R.id.friends_null_text, "field 'nullTxt'");
    view = finder.findRequiredView(source, R.id.search_and_scan_lay, "field 'search_and_scan_lay'");
    // This field is declared as a plain View, so the found view is assigned without a cast. The
    // same applies to friends_list_lay and scan_lay.
    target.search_and_scan_lay = view;
    view = finder.findRequiredView(source, R.id.friends_list_lay, "field 'friends_list_lay'");
    target.friends_list_lay = view;
    view = finder.findRequiredView(source, R.id.my_login_name, "field 'my_login_name'");
    target.my_login_name = finder.castView(view, R.id.my_login_name, "field 'my_login_name'");
    view = finder.findRequiredView(source, R.id.header_right_txt_btn, "field 'header_right_txt_btn'");
    target.header_right_txt_btn = finder.castView(view, R.id.header_right_txt_btn, "field 'header_right_txt_btn'");
    view = finder.findRequiredView(source, R.id.header_left_btn, "field 'header_left_btn'");
    target.header_left_btn = finder.castView(view, R.id.header_left_btn, "field 'header_left_btn'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.search_layout_rl, "field 'search_layout_rl'");
    target.search_layout_rl = finder.castView(view, R.id.search_layout_rl, "field 'search_layout_rl'");
    // The id contact_search_et fills the field search_et.
    view = finder.findRequiredView(source, R.id.contact_search_et, "field 'search_et'");
    target.search_et = finder.castView(view, R.id.contact_search_et, "field 'search_et'");
    view = finder.findRequiredView(source, R.id.scan_lay, "field 'scan_lay'");
    target.scan_lay = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the target no longer holds references to its views.
    target.friend_circle_back = null;
    target.friends_listview = null;
    target.nullTxt = null;
    target.search_and_scan_lay = null;
    target.friends_list_lay = null;
    target.my_login_name = null;
    target.header_right_txt_btn = null;
    target.header_left_btn = null;
    target.header_title = null;
    target.search_layout_rl = null;
    target.search_et = null;
    target.scan_lay = null;
  }
}
