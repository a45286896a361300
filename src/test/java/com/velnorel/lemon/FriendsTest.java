/*
 * Exercises adding friends by number and by QR scan, the incoming request list and the my-friends
 * list against the data in BackendStandIn.store(). Each test clears RelationListBean's static
 * fields and logs in through storeUser. Most then open their screen as the contacts tab does:
 * MainActivity is launched, the tab and one entry are clicked, and the started intent is launched.
 * List rows exist only after layout, so row and layOut measure and lay a list out 480 pixels wide
 * before reading children, and waitFor covers answers that arrive later. The tests below the
 * divider edit the store to reach sorting, paging, row reuse and error branches.
 */
package com.velnorel.lemon;

import static com.velnorel.lemon.AffairsTest.text;
import static com.velnorel.lemon.OrganisationTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.zbarlib.ZXingScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.activity.CaptureActivity;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.UserInfoActivity;
import com.velnorel.lemon.bean.FriendsListBean;
import com.velnorel.lemon.chat.activity.AddFriendActivity;
import com.velnorel.lemon.chat.activity.MyFriendsActivity;
import com.velnorel.lemon.chat.activity.NewFriendsActivity;
import com.velnorel.lemon.view.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.BackendStandIn;

/** Find users, friend requests, my friends. */
public class FriendsTest extends AppTestBase {

    @Before
    public void freshFriends() throws Exception {
        // Both static fields are cleared so friend data loaded in an earlier test is not reused
        // here.
        clearStatic("com.velnorel.lemon.bean.RelationListBean", "instance");
        clearStatic("com.velnorel.lemon.bean.RelationListBean", "contactsList");
    }

    /** Logs in at the stand-in and stores its answer as the login screen does. */
    private static void logIn(String userId, String phone) throws Exception {
        String password = BackendStandIn.store().user(userId).get("password").toString();
        assertEquals(userId, storeUser(phone, password).getUserId());
    }

    /** A screen from the intent the contacts tab builds for it (no user stored: Main needs one). */
    private static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** Main as the login opens it, then the contacts tab's entry that starts the screen. */
    private static <T extends Activity> T fromContactsTab(int entry, Class<T> type) {
        registerUpdateService();
        Activity main = launch(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("main_extra", 2).putExtra("isShow", 0));
        click(main, R.id.main_contact_rb);
        // Clicking an entry only starts the screen; nextStarted takes that intent and launch
        // builds the activity from it.
        click(main, entry);
        return launch(type, nextStarted(type));
    }

    /**
     * Idles first so pending adapter updates apply, then an exact 480 by height measure and a
     * layout make the list create its child views; without the layout getChildAt finds nothing.
     */
    private static void layOut(ListView list, int height) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** Row i of a list, laid out. */
    private static View row(ListView list, int i) {
        layOut(list, 1600);
        // Child index is position plus header count minus first visible position; with one header,
        // nothing scrolled and i = 1, that is child 2. Yields null when that row has no child, as
        // deletingTheLastFriendEmptiesTheList relies on.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static ListView friendList(MyFriendsActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.contacts_search_listview)).getRefreshableView();
    }

    private static MyFriendsActivity myFriends() {
        MyFriendsActivity a = fromContactsTab(R.id.my_friend_id, MyFriendsActivity.class);
        // Both conditions are needed because the unsorted server order shows first.
        waitFor("friends listed and sorted", () -> rows(friendList(a)) > 0 && sortedByLetter(friendList(a)));
        return a;
    }

    /** The server lists by name; the app sorts by letter once the list is saved. */
    private static boolean sortedByLetter(ListView list) {
        // Compares each row's first letter with the row before it, starting at the second data
        // row, so zero or one rows count as sorted. compareTo is plain String order, so "#" (35)
        // sorts before "A" (65).
        for (int i = list.getHeaderViewsCount() + 1; i < list.getHeaderViewsCount() + rows(list); i++) {
            String before = ((FriendsListBean.FriendsBean) list.getItemAtPosition(i - 1)).getFirstLetter();
            if (before.compareTo(((FriendsListBean.FriendsBean) list.getItemAtPosition(i)).getFirstLetter()) > 0) {
                return false;
            }
        }
        return true;
    }

    private static ListView requestList(NewFriendsActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.new_friends_listview)).getRefreshableView();
    }

    private static NewFriendsActivity newFriends() {
        NewFriendsActivity a = fromContactsTab(R.id.new_friend_id, NewFriendsActivity.class);
        waitFor("requests listed", () -> rows(requestList(a)) > 0);
        return a;
    }

    private static AddFriendActivity searchFor(String number) {
        AddFriendActivity a = fromContactsTab(R.id.add_friend, AddFriendActivity.class);
        type(a, R.id.contact_search_et, number);
        // The search answer comes later, so callers wait for the result panel or a toast.
        click(a, R.id.search_layout_rl);
        return a;
    }

    private static boolean pendingRequest(String from, String to) {
        // True only for a request from the given user that is still at status "0".
        for (Map<String, Object> q : BackendStandIn.store().requestsTo(to)) {
            if (from.equals(q.get("fromUserId")) && "0".equals(q.get("status"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void findUserByNumber() throws Exception {
        logIn("10001", "13800000001");
        // An empty number is refused at once with a toast, so lastToast is read without waiting.
        AddFriendActivity a = searchFor("");
        assertEquals("请输入关键字", lastToast());

        type(a, R.id.contact_search_et, "13800000004");
        click(a, R.id.search_layout_rl);
        waitFor("result shown", () -> a.findViewById(R.id.friends_list_lay).getVisibility() == View.VISIBLE);
        View found = row(a.findViewById(R.id.friends_listview), 0);
        assertEquals("刘小红", text(found, R.id.item_title));
        // The search and scan panel hides while a result is listed.
        assertEquals(View.GONE, a.findViewById(R.id.search_and_scan_lay).getVisibility());

        type(a, R.id.contact_search_et, "13899999999");
        click(a, R.id.search_layout_rl);
        // An unknown number toasts and swaps the panels back: search and scan shown, result list
        // hidden.
        waitForToast("未找到相关联系人");
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_and_scan_lay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.friends_list_lay).getVisibility());
    }

    @Test
    public void sendRequestFromResult() throws Exception {
        logIn("10001", "13800000001");
        AddFriendActivity a = searchFor("13800000003");
        waitFor("result shown", () -> a.findViewById(R.id.friends_list_lay).getVisibility() == View.VISIBLE);
        // The result row's add button sends the request, and the screen finishes once the answer
        // arrives.
        row(a.findViewById(R.id.friends_listview), 0).findViewById(R.id.add_concern_btn).performClick();
        waitFor("request sent", a::isFinishing);
        assertEquals(app().getString(R.string.send_request_tips), lastToast());

        // Logged in as the receiver 10003, the request shows with the sender's name.
        logIn("10003", "13800000003");
        NewFriendsActivity other = newFriends();
        assertEquals("王老师", text(row(requestList(other), 0), R.id.item_title));
    }

    @Test
    public void requestByScanningQrCode() throws Exception {
        logIn("10001", "13800000001");
        AddFriendActivity a = fromContactsTab(R.id.add_friend, AddFriendActivity.class);
        click(a, R.id.scan_lay);
        CaptureActivity capture = launch(CaptureActivity.class, nextStarted(CaptureActivity.class));
        // The scanner view is the first child of content_frame.
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) capture.findViewById(R.id.content_frame)).getChildAt(0);
        // Decoding a frame that holds "10004" finishes the capture screen with result code 20 and
        // the text in QR_RESULT.
        assertTrue(scanner.decodeFrame(qrCode("10004")));
        assertTrue(capture.isFinishing());
        assertEquals(20, shadowOf(capture).getResultCode());
        assertEquals("10004", shadowOf(capture).getResultIntent().getStringExtra("QR_RESULT"));

        // The same code and result intent are fed back to the add-friend screen, which sends the
        // request and finishes.
        shadowOf(a).receiveResult(new Intent(a, CaptureActivity.class), 20, shadowOf(capture).getResultIntent());
        waitFor("request sent", a::isFinishing);
        assertTrue(pendingRequest("10001", "10004"));
        // A request sent this way carries the fixed scan text as its content.
        assertEquals("通过扫描用户二维码添加好友", BackendStandIn.store().requestsTo("10004").get(0).get("content"));
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes at 200 by 200 and copies the matrix row by row at index y * 200 + x, e.g. x = 3,
        // y = 2 is index 403; set cells become opaque black, the rest opaque white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] px = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                px[y * 200 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void incomingRequestsRecentAndOlder() throws Exception {
        logIn("10001", "13800000001");
        // r2 (刘小红) was just sent again; r1 (张小明) is days old
        BackendStandIn.store().find("requests", "id", "r2")
                .put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        NewFriendsActivity a = newFriends();
        ListView list = requestList(a);
        assertEquals(2, rows(list));
        View recent = row(list, 0);
        View older = row(list, 1);
        assertEquals("刘小红", text(recent, R.id.item_title));
        // The request stamped now is headed "当前", the older one "最近", and the older one's message
        // shows as its description.
        assertEquals("当前", text(recent, R.id.dateTitle));
        assertEquals("张小明", text(older, R.id.item_title));
        assertEquals("王老师您好", text(older, R.id.item_description));
        assertEquals("最近", text(older, R.id.dateTitle));
        // With requests present, the empty-list text stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.friends_null_text).getVisibility());
    }

    @Test
    public void acceptOrRefuse() throws Exception {
        logIn("10001", "13800000001");
        NewFriendsActivity a = newFriends();
        ListView list = requestList(a);
        // Agrees to row 1, the request from 张小明 (10003).
        row(list, 1).findViewById(R.id.agree_friend).performClick();
        waitForToast("你添加了新朋友");
        View zhang = row(list, 1); // redrawn
        assertEquals(app().getString(R.string.agree_succeful), text(zhang, R.id.agree_state));
        assertEquals(View.GONE, zhang.findViewById(R.id.agree_or_refuse_lay).getVisibility());
        // Agreeing creates the friendship in the store, while refusing row 0 (10004) below creates
        // none.
        assertNotNull(BackendStandIn.store().friendship("10001", "10003"));

        row(list, 0).findViewById(R.id.refuse_friend).performClick();
        waitForToast("你已拒绝了新朋友");
        assertEquals(app().getString(R.string.refuse_succeful), text(row(list, 0), R.id.agree_state));
        assertNull(BackendStandIn.store().friendship("10001", "10004"));
    }

    @Test
    public void myFriendsSortedWithLetters() throws Exception {
        logIn("10001", "13800000001");
        // The seeded friends of 10001 are 李老师 and 张爸爸, each headed by its letter.
        ListView list = friendList(myFriends());
        View li = row(list, 0);
        View zhang = row(list, 1);
        assertEquals("李老师", text(li, R.id.contact_item_name));
        assertEquals("L", text(li, R.id.contact_item_alpha));
        assertEquals("张爸爸", text(zhang, R.id.contact_item_name));
        assertEquals("Z", text(zhang, R.id.contact_item_alpha));
    }

    @Test
    public void searchAmongFriendsActsOnTheFoundRow() throws Exception {
        logIn("10001", "13800000001");
        MyFriendsActivity a = myFriends();
        type(a, R.id.search_keyword, "张");
        click(a, R.id.search_btn);
        ListView list = friendList(a);
        waitFor("one friend found", () -> rows(list) == 1);
        View zhang = row(list, 0);
        assertEquals("张爸爸", text(zhang, R.id.contact_item_name));
        // Item positions count header views, so the first data row sits at the header count.
        int pos = list.getHeaderViewsCount();
        // The click opens 张爸爸's card (10005); the long click then asks for a confirmation that
        // names him.
        list.performItemClick(zhang, pos, list.getItemIdAtPosition(pos));
        assertEquals("10005", nextStarted(UserInfoActivity.class).getStringExtra("other_user_id"));
        list.getOnItemLongClickListener().onItemLongClick(list, zhang, pos, list.getItemIdAtPosition(pos));
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("张爸爸"));
    }

    @Test
    public void deleteFriendAfterConfirm() throws Exception {
        logIn("10001", "13800000001");
        MyFriendsActivity a = myFriends();
        ListView list = friendList(a);
        // Second data row, 张爸爸.
        int pos = list.getHeaderViewsCount() + 1;
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), pos, list.getItemIdAtPosition(pos));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("张爸爸"));
        // Confirming deletes the friendship and reloads the list, leaving only 李老师.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("list reloaded", () -> rows(list) == 1);
        assertEquals("李老师", text(row(list, 0), R.id.contact_item_name));
        assertNull(BackendStandIn.store().friendship("10001", "10005"));
    }

    @Test
    public void friendRowOpensTheirCard() throws Exception {
        logIn("10001", "13800000001");
        MyFriendsActivity a = myFriends();
        ListView list = friendList(a);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), pos, list.getItemIdAtPosition(pos));
        Intent intent = nextStarted(UserInfoActivity.class);
        // Cards opened from the friend list carry type 3.
        assertEquals(3, intent.getIntExtra("type", 0));
        UserInfoActivity card = launch(UserInfoActivity.class, intent);
        waitFor("card shown", () -> "李老师".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void addFriendOpensFromBothLists() throws Exception {
        logIn("10001", "13800000001");
        // The header's right button on both lists starts the add-friend screen.
        click(myFriends(), R.id.header_right_btn);
        assertNotNull(nextStarted(AddFriendActivity.class));
        click(newFriends(), R.id.header_right_btn);
        assertNotNull(nextStarted(AddFriendActivity.class));
    }

    // ---- rules, branches and error paths the flows above rest on ---------------------------

    private static void befriend(String userId, String name, String friendOf) {
        // Copies user 10004's record and changes its id, phone ("139" plus the id) and name; the
        // copy is shallow, so nested values such as lists are shared with 10004. Then adds a
        // friendship linking the new user to friendOf.
        Map<String, Object> u = BackendStandIn.store().user("10004");
        Map<String, Object> copy = new LinkedHashMap<>(u);
        copy.put("userId", userId);
        copy.put("phone", "139" + userId);
        copy.put("userName", name);
        BackendStandIn.store().list("users").add(copy);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", "f" + userId);
        f.put("a", friendOf);
        f.put("b", userId);
        BackendStandIn.store().list("friends").add(f);
    }

    @Test
    public void friendsSortNonLettersFirstAndHeadEachLetterOnce() throws Exception {
        befriend("20001", "Anna", "10001");
        befriend("20002", "8号", "10001");
        befriend("20003", "张小白", "10001");
        logIn("10001", "13800000001");
        ListView list = friendList(myFriends());
        // Expected order: the non-letter group "#" first, then A, L and Z; a head shows only on a
        // letter's first row, so 张爸爸 under Z has none (null).
        String[] names = {"8号", "Anna", "李老师", "张小白", "张爸爸"};
        String[] heads = {"#", "A", "L", "Z", null};
        assertEquals(names.length, rows(list));
        for (int i = 0; i < names.length; i++) {
            View r = row(list, i);
            assertEquals(names[i], text(r, R.id.contact_item_name));
            TextView head = r.findViewById(R.id.contact_item_alpha);
            assertEquals(heads[i], head.getVisibility() == View.VISIBLE ? head.getText().toString() : null);
        }
    }

    private static void request(String from, String applyTime, String status) {
        Map<String, Object> q = new LinkedHashMap<>();
        // The id joins sender and time, so one sender's requests differ by time; each goes to
        // 10001 with empty content.
        q.put("id", "q" + from + applyTime);
        q.put("fromUserId", from);
        q.put("toUserId", "10001");
        q.put("content", "");
        q.put("applyTime", applyTime);
        q.put("status", status);
        BackendStandIn.store().list("requests").add(q);
    }

    @Test
    public void pendingRequestInAReusedRowShowsItsButtons() throws Exception {
        logIn("10001", "13800000001");
        // Ten handled requests at hours 10 to 19, which with the two seeded ones makes 12 rows.
        for (int hour = 10; hour < 20; hour++) {
            request("10002", "2026-12-13 " + hour + ":00:00", "1"); // handled, after the seeded two
        }
        ListView list = requestList(newFriends());
        assertEquals(12, rows(list));
        // A 300-pixel list shows only some rows, so jumping to the last row makes the list reuse
        // views of rows scrolled away.
        layOut(list, 300);
        list.setSelection(list.getHeaderViewsCount() + 11); // scrolled down: the top rows' views are reused
        layOut(list, 300);
        // The last child is the seeded pending request from 张小明; its view, possibly taken from a
        // handled row, must still show the buttons and not the handled state.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("张小明", text(last, R.id.item_title));
        assertEquals(View.VISIBLE, last.findViewById(R.id.agree_or_refuse_lay).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.agree_state).getVisibility());
    }

    @Test
    public void pullingUpAddsTheNextPageOfRequests() throws Exception {
        logIn("10001", "13800000001");
        for (int minute = 10; minute < 25; minute++) {
            // Fifteen handled requests at 10:10 to 10:24; with the two seeded ones there are 17,
            // but the first load shows 15.
            request("10002", "2026-12-13 10:" + minute + ":00", "1"); // a page of them, after the seeded two
        }
        NewFriendsActivity a = newFriends();
        ListView list = requestList(a);
        assertEquals(15, rows(list));
        ((PullToRefreshListView) a.findViewById(R.id.new_friends_listview)).pull(true);
        // The pull loads the next page, adding the remaining two, so 张小明 ends up last, at index
        // 16.
        waitFor("next page added", () -> rows(list) == 17);
        assertEquals("张小明", text(row(list, 16), R.id.item_title));
    }

    @Test
    public void requestRowsHeadFirstOfEachPeriodAndShowHandledOutcome() throws Exception {
        logIn("10001", "13800000001");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // r1 is set to status "1" and r2 to "2", and two pending requests are stamped now.
        BackendStandIn.store().find("requests", "id", "r1").put("status", "1");
        BackendStandIn.store().find("requests", "id", "r2").put("status", "2");
        request("10002", now, "0");
        request("10005", now, "0");
        ListView list = requestList(newFriends());
        assertEquals(4, rows(list));
        // Null in heads means the date head is hidden: the two rows stamped now share "当前" and the
        // two older ones share "最近". Null in states means pending, whose buttons must be visible;
        // handled rows hide them and show refuse_succeful or agree_succeful instead.
        String[] heads = {"当前", null, "最近", null};
        String[] states = {null, null, app().getString(R.string.refuse_succeful), app().getString(R.string.agree_succeful)};
        for (int i = 0; i < 4; i++) {
            View r = row(list, i);
            TextView head = r.findViewById(R.id.dateTitle);
            assertEquals(heads[i], head.getVisibility() == View.VISIBLE ? head.getText().toString() : null);
            TextView state = r.findViewById(R.id.agree_state);
            assertEquals(states[i], state.getVisibility() == View.VISIBLE ? state.getText().toString() : null);
            assertEquals(states[i] == null ? View.VISIBLE : View.GONE, r.findViewById(R.id.agree_or_refuse_lay).getVisibility());
        }
    }

    @Test
    public void refusedScanShowsTheServerMessageAndRepeatingItSendsNothing() throws Exception {
        logIn("10001", "13800000001");
        AddFriendActivity a = open(AddFriendActivity.class);
        // 99999 is an id the store does not hold, so the server's message is toasted.
        Intent scanned = new Intent().putExtra("QR_RESULT", "99999");
        click(a, R.id.scan_lay);
        shadowOf(a).receiveResult(new Intent(a, CaptureActivity.class), 20, scanned);
        waitForToast("用户不存在");
        // The toast count after the first refusal; the same scan again, once its requests drain,
        // must leave it unchanged.
        int shown = ShadowToast.shownToastCount();
        click(a, R.id.scan_lay);
        shadowOf(a).receiveResult(new Intent(a, CaptureActivity.class), 20, scanned);
        waitForRequests();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutUserAddFriendAndScanSayNotLoggedIn() {
        // With no stored user, the header's add button and scanning only toast 用户未登录 and start no
        // activity.
        click(open(MyFriendsActivity.class), R.id.header_right_btn);
        assertEquals("用户未登录", lastToast());
        click(open(AddFriendActivity.class), R.id.scan_lay);
        assertEquals("用户未登录", lastToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void searchWithoutMatchEmptiesAndClearingRestoresFriends() throws Exception {
        logIn("10001", "13800000001");
        MyFriendsActivity a = myFriends();
        ListView list = friendList(a);
        type(a, R.id.search_keyword, "nobody");
        click(a, R.id.search_btn);
        // A keyword that matches nobody empties the list.
        waitFor("nothing found", () -> rows(list) == 0);

        ClearEditText edit = a.findViewById(R.id.search_keyword);
        // Touches inside the right padding, 2 pixels in from the laid-out edge, at y = 5; a lone
        // ACTION_UP there clears the text and brings both friends back.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        long t = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        waitFor("friends back", () -> rows(list) == 2);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void deletingTheLastFriendEmptiesTheList() throws Exception {
        // 10003's only friend is 10002, so one delete leaves the list empty.
        logIn("10003", "13800000003");
        MyFriendsActivity a = myFriends();
        ListView list = friendList(a);
        int pos = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), pos, list.getItemIdAtPosition(pos));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("friend gone", () -> BackendStandIn.store().friendship("10003", "10002") == null);
        waitFor("list emptied", () -> rows(list) == 0); // the delete's answer starts the reload
        // With no rows there is no child at all, so row returns null.
        assertNull(row(list, 0));
    }
}
