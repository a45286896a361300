/*
 * Starts MainActivity with a stored login for the teacher, guardian or student account and checks
 * the contacts tab it shows. The checks cover the new-friend badge, the organisation and
 * department header, frequent contacts, the sections each role sees, pull-to-refresh, keyword
 * search, the links to friend and label screens, and the friend list's letter bar. openContacts
 * and frequentContacts are the shared way in, and tests change BackendStandIn.store() before or
 * between loads to change what the tab receives. Loaded values arrive later, so each check of them
 * is a waitFor, and waitForRequests is used where earlier answers must land before the next step.
 */
package com.velnorel.lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velnorel.lemon.activity.LabelMainListActivity;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.UserInfoActivity;
import com.velnorel.lemon.bean.FriendsListBean;
import com.velnorel.lemon.bean.RelationListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.chat.activity.AddFriendActivity;
import com.velnorel.lemon.chat.activity.MyFriendsActivity;
import com.velnorel.lemon.chat.activity.NewFriendsActivity;
import com.velnorel.lemon.fragment.ContactFragment;
import com.velnorel.lemon.widget.PullListQuickSearchBar;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.BackendStandIn;

/** The contacts tab, reached from the start with a stored login. */
public class ContactsTest extends AppTestBase {

    /**
     * Clicks the contact radio button, then looks the fragment up by the tag "contact"; the cast
     * yields null if no fragment has that tag.
     */
    static ContactFragment openContacts(MainActivity main) {
        click(main, R.id.main_contact_rb);
        return (ContactFragment) main.getSupportFragmentManager().findFragmentByTag("contact");
    }

    @Test
    public void contactsTabShowsBadgeOrganisationAndFrequentContacts() throws Exception {
        ContactFragment f = openContacts(startMain("13800000001", "teacher1").get());
        View v = f.getView();
        TextView badge = v.findViewById(R.id.new_friends_count_red);
        // The seeded requests leave two pending for the teacher, so the badge becomes visible with
        // "2".
        waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        TextView org = v.findViewById(R.id.tv_organization_name);
        // The organisation name is the signal that the header has loaded; the department is read
        // right after it without a wait.
        waitFor("organisation", () -> "柠檬实验学校".equals(org.getText().toString()));
        assertEquals("数学组", ((TextView) v.findViewById(R.id.tv_dept_name)).getText().toString());
        // A teacher sees the framework row and not the parents' school block;
        // sectionsFollowTheRole covers the other roles.
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_framework).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.parents_school_lay).getVisibility());
        ListView recent = frequentContacts(v);
        assertEquals(2, recent.getAdapter().getCount());
        // Rows of the frequent list reuse the id tv_organization_name for the contact's name.
        assertEquals("李老师", ((TextView) recent.getAdapter().getView(0, null, recent)
                .findViewById(R.id.tv_organization_name)).getText().toString());
    }

    /** The rows of the frequent contacts, waited for (the tab shows them as one nested list). */
    static ListView frequentContacts(View v) {
        // The tab's list holds a single row whose view contains the frequent-contacts list, so a
        // count of 1 means that row exists. getView is called with no view to recycle, so the
        // inner list comes from a newly built row.
        ListView outer = v.findViewById(R.id.contact_list_view);
        waitFor("frequent contacts", () -> outer.getAdapter().getCount() == 1);
        return outer.getAdapter().getView(0, null, outer).findViewById(R.id.list_view);
    }

    @Test
    public void sectionsFollowTheRole() throws Exception {
        // The guardian gets the parents' school block with the school name and no framework row;
        // its organisation list then gets one entry.
        View v = openContacts(startMain("13800000005", "guardian1").get()).getView();
        assertEquals(View.GONE, v.findViewById(R.id.rl_framework).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.parents_school_lay).getVisibility());
        assertEquals("柠檬实验学校", ((TextView) v.findViewById(R.id.parents_school_id)).getText().toString());
        ListView parents = v.findViewById(R.id.parents_organization_list_view);
        waitFor("parents organisation", () -> parents.getAdapter().getCount() == 1);
        // Clears the static instance of CommonPrefs, so the student start below is not served from
        // the one left by the guardian start.
        clearStatic("com.velnorel.lemon.utils.CommonPrefs", "instance");
        View student = openContacts(startMain("13800000003", "student1").get()).getView();
        assertEquals(View.GONE, student.findViewById(R.id.rl_framework).getVisibility());
        // A student sees the organisation title row and neither the framework row nor the parents'
        // school block.
        assertEquals(View.VISIBLE, student.findViewById(R.id.organization_title_lay).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.parents_school_lay).getVisibility());
    }

    @Test
    public void organisationRowsOpenNothingWithoutTheirData() throws Exception {
        MainActivity main = startMain("13800000001", "teacher1").get();
        // Removing the teacher's own user record (10001) before the tab loads leaves the tab
        // without that user's data. The clicks below must then open nothing and throw nothing, and
        // the organisation name stays empty.
        BackendStandIn.store().list("users").removeIf(u -> "10001".equals(u.get("userId")));
        View v = openContacts(main).getView();
        // Lets the tab's answers arrive, so the clicks run against what was really loaded.
        waitForRequests();
        v.findViewById(R.id.rl_framework).performClick();
        v.findViewById(R.id.rl_dept).performClick();
        assertEquals("", ((TextView) v.findViewById(R.id.tv_organization_name)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsBadgeAndOrganisation() throws Exception {
        View v = openContacts(startMain("13800000001", "teacher1").get()).getView();
        TextView badge = v.findViewById(R.id.new_friends_count_red);
        waitFor("badge", () -> "2".equals(badge.getText().toString()));
        waitForRequests(); // the first load's other answers, which would show the old name after the pull's
        // A third pending request to 10001, which should raise the badge from 2 to 3 on refresh.
        BackendStandIn.store().list("requests").add(new HashMap<>(Map.of("id", "r9",
                "fromUserId", "10002", "toUserId", "10001", "status", "0")));
        BackendStandIn.store().map("org").put("orgName", "柠檬第二学校");
        ((PullToRefreshScrollView) v.findViewById(R.id.scroll_list_view)).pull(false);
        // pull(false) refreshes from the top, while FriendsTest uses pull(true) to load a next
        // page.
        waitFor("badge 3", () -> "3".equals(badge.getText().toString()));
        TextView org = v.findViewById(R.id.tv_organization_name);
        waitFor("new name", () -> "柠檬第二学校".equals(org.getText().toString()));
    }

    @Test
    public void answersAfterTheViewIsGoneAndARecreatedViewRefreshes() throws Exception {
        MainActivity main = startMain("13800000001", "teacher1").get();
        ContactFragment f = openContacts(main);
        waitFor("organisation", () -> "柠檬实验学校".equals(((TextView) f.getView().findViewById(R.id.tv_organization_name)).getText().toString()));
        ((PullToRefreshScrollView) f.getView().findViewById(R.id.scroll_list_view)).pull(false);
        // The refresh just started is still in flight when the detach destroys the fragment's
        // view.
        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        // Delivers those answers while the fragment has no view; an answer that touched the
        // destroyed view would fail here.
        waitForRequests();
        // Attach builds a new view, so every view below is looked up again through f.getView().
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        BackendStandIn.store().map("org").put("orgName", "柠檬第二学校");
        ((PullToRefreshScrollView) f.getView().findViewById(R.id.scroll_list_view)).pull(false);
        TextView org = f.getView().findViewById(R.id.tv_organization_name);
        waitFor("new name", () -> "柠檬第二学校".equals(org.getText().toString()));
        TextView badge = f.getView().findViewById(R.id.new_friends_count_red);
        // No request was added, so the badge on the new view is back at 2.
        waitFor("badge", () -> "2".equals(badge.getText().toString()));
    }

    @Test
    public void searchMyContacts() throws Exception {
        MainActivity main = startMain("13800000001", "teacher1").get();
        View v = openContacts(main).getView();
        EditText edit = v.findViewById(R.id.search_keyword);
        // An empty keyword is refused with a toast before any search runs.
        v.findViewById(R.id.search_btn).performClick();
        waitForToast("请输入关键字");
        edit.setText("李");
        v.findViewById(R.id.search_btn).performClick();
        ListView found = v.findViewById(R.id.contacts_search_listview);
        waitFor("result list", () -> found.getVisibility() == View.VISIBLE);
        // While results are shown, the main layout is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.contact_main_lay).getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("李老师", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        row.findViewById(R.id.head_and_name_lay).performClick();
        Intent card = nextStarted(UserInfoActivity.class);
        // The card is started for 李老师's id, 10002.
        assertEquals("10002", card.getStringExtra("other_user_id"));
        UserInfoActivity shown = launch(UserInfoActivity.class, card);
        waitFor("card", () -> "李老师".equals(((TextView) shown.findViewById(R.id.tv_name)).getText().toString()));
        // The card shows 李老师's department 语文组 and the send-message label.
        assertEquals("语文组", ((TextView) shown.findViewById(R.id.tv_dept)).getText().toString());
        assertEquals(shown.getString(R.string.send_message), ((TextView) shown.findViewById(R.id.tv_send)).getText().toString());
        // Opening another user's card must leave the stored signed-in user as 10001, 王老师.
        assertEquals("10001", UserInfoBean.getInstance(app()).getUserId());
        assertEquals("王老师", UserInfoBean.getInstance(app()).getUserName());
    }

    @Test
    public void noMatchOrClearShowsTheTabAgain() throws Exception {
        View v = openContacts(startMain("13800000001", "teacher1").get()).getView();
        EditText edit = v.findViewById(R.id.search_keyword);
        ListView found = v.findViewById(R.id.contacts_search_listview);
        edit.setText("李");
        v.findViewById(R.id.search_btn).performClick();
        waitFor("result list", () -> found.getVisibility() == View.VISIBLE);
        // the clear icon at the right end of the box
        edit.layout(0, 0, 400, 60);
        float x = 400 - edit.getPaddingRight() - 1;
        // A lone ACTION_UP at that point clears the text and brings the main layout back.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));
        assertEquals("", edit.getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.contact_main_lay).getVisibility());
        edit.setText("李");
        v.findViewById(R.id.search_btn).performClick();
        waitFor("result list", () -> found.getVisibility() == View.VISIBLE);
        edit.setText("赵");
        // The IME search action runs the search; "赵" finds nothing, which hides the result list
        // and shows the main layout again.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("main layout", () -> found.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, v.findViewById(R.id.contact_main_lay).getVisibility());
    }

    @Test
    public void friendAndLabelScreensOpenFromTheTab() throws Exception {
        View v = openContacts(startMain("13800000001", "teacher1").get()).getView();
        // Each entry starts its screen, and launching the started intent checks that the screen
        // builds from it.
        v.findViewById(R.id.add_friend).performClick();
        launch(AddFriendActivity.class, nextStarted(AddFriendActivity.class));
        v.findViewById(R.id.new_friend_id).performClick();
        launch(NewFriendsActivity.class, nextStarted(NewFriendsActivity.class));
        v.findViewById(R.id.my_friend_id).performClick();
        launch(MyFriendsActivity.class, nextStarted(MyFriendsActivity.class));
        v.findViewById(R.id.label_id).performClick();
        launch(LabelMainListActivity.class, nextStarted(LabelMainListActivity.class));
    }

    @Test
    public void frequentContactOpensItsCard() throws Exception {
        ListView recent = frequentContacts(openContacts(startMain("13800000001", "teacher1").get()).getView());
        // The second frequent contact is 10005, started with type 3.
        recent.getAdapter().getView(1, null, recent).performClick();
        Intent card = nextStarted(UserInfoActivity.class);
        assertEquals("10005", card.getStringExtra("other_user_id"));
        assertEquals(3, card.getIntExtra("type", 0));
        launch(UserInfoActivity.class, card);
    }

    @Test
    public void letterBarScrollsTheFriendListToALetter() throws Exception {
        // Clears the cached relation list so the friends added below are fetched and not read from
        // a previous test.
        RelationListBean.clearRelationList();
        // Twenty friends 王0 to 王19, ids 20000 to 20019, all teachers in d_math and each linked to
        // 10001; with the two seeded friends the list reaches at least 22 rows.
        for (int i = 0; i < 20; i++) {
            String id = String.valueOf(20000 + i);
            BackendStandIn.store().list("users").add(new HashMap<>(Map.of("userId", id, "userName", "王" + i,
                    "phone", "139" + id, "role", "Teacher", "deptId", "d_math", "teaches", new ArrayList<>())));
            BackendStandIn.store().list("friends").add(new HashMap<>(Map.of("id", "fx" + i, "a", "10001", "b", id)));
        }
        View v = openContacts(startMain("13800000001", "teacher1").get()).getView();
        v.findViewById(R.id.my_friend_id).performClick();
        MyFriendsActivity friends = launch(MyFriendsActivity.class, nextStarted(MyFriendsActivity.class));
        PullToRefreshListView list = friends.findViewById(R.id.contacts_search_listview);
        waitFor("friends", () -> list.getRefreshableView().getCount() >= 22);
        PullListQuickSearchBar bar = friends.findViewById(R.id.contacts_quick_bar);
        waitFor("bar measured", () -> bar.getHeight() > 0);
        // Runs main-looper tasks due within 400 ms so they finish before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The bar is treated as 27 equal strips; y = 23.5 strips is the middle of strip 23, which
        // must map to "W". With a 540-pixel bar a strip is 20 and y is 470.
        float strip = bar.getHeight() / 27f;
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, strip * 23.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView letter = friends.findViewById(R.id.contacts_fast_position);
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        ListView rows = list.getRefreshableView();
        int first = rows.getFirstVisiblePosition();
        // The list has scrolled to the first 王 row, with 李老师 right before it, so the jump lands on
        // the letter's first entry.
        assertTrue(first > 0);
        assertTrue(((FriendsListBean.FriendsBean) rows.getItemAtPosition(first)).getFriendName().startsWith("王"));
        assertEquals("李老师", ((FriendsListBean.FriendsBean) rows.getItemAtPosition(first - 1)).getFriendName());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, strip * 23.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Lifting the finger hides the big letter again, as INVISIBLE and not GONE.
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }
}
