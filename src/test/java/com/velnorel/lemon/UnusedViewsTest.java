/*
 * Exercises views and helpers on a bare Activity that is rebuilt before each test. The tests run
 * in Robolectric and check results through measured sizes, visibilities, texts and the calls a
 * listener or canvas receives. Header states and height clamping, text capping, lists that measure
 * every row, divider drawing, pager adapters, request building, two dialog helpers and the banner
 * each get their own test. Canvas lines and click listeners append to the shared calls list, and
 * its contents are then compared in order.
 */
package com.velnorel.lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.velnorel.lemon.adapter.ViewImageAdapter;
import com.velnorel.lemon.bean.TokenInfoBean;
import com.velnorel.lemon.pojo.RequestPackage;
import com.velnorel.lemon.view.MsgHeader;
import com.velnorel.lemon.widget.CustomTextView;
import com.velnorel.lemon.widget.DividerGridView;
import com.velnorel.lemon.widget.ExpandableListViewForScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The views and helpers no screen uses, where they have behaviour of their own. */
public class UnusedViewsTest extends AppTestBase {

    /**
     * A set-up Activity that hosts every view, gives the expected strings and colours, and owns
     * the windows the dialogs open in.
     */
    private Activity host;
    /**
     * Starts empty in each test, because JUnit builds a new instance per test method. It records
     * paint colour and stroke width per drawn line, or the id of each clicked view, in the order
     * they happen.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void host() {
        // setup() drives the Activity through create, start and resume, so setContentView and
        // dialog windows work on it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void msgHeaderShowsTheHintOrTheLoadingGifByState() {
        MsgHeader header = new MsgHeader(host);
        TextView hint = header.findViewById(R.id.xlistview_header_hint_textview);
        View gif = header.findViewById(R.id.xlistview_loading);
        // READY shows the release text and keeps the GIF invisible. REFRESHING removes the hint
        // entirely (GONE) and shows the GIF. NORMAL brings the hint back with the pull text.
        header.setState(MsgHeader.STATE_READY);
        assertEquals(host.getString(R.string.release_show_more), hint.getText().toString());
        assertEquals(View.INVISIBLE, gif.getVisibility());
        header.setState(MsgHeader.STATE_REFRESHING);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, gif.getVisibility());
        header.setState(MsgHeader.STATE_NORMAL);
        assertEquals(host.getString(R.string.pull_to_loading_more), hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.INVISIBLE, gif.getVisibility());

        // A negative height is clamped to 0 on the first child's layout params rather than stored
        // as -5.
        header.setVisiableHeight(-5);
        assertEquals(0, header.getChildAt(0).getLayoutParams().height);
        header.setVisiableHeight(60);
        // The header is measured with an exact width and an unbounded height, then laid out,
        // before the height set above is read back as 60.
        header.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 400, header.getMeasuredHeight());
        assertEquals(60, header.getVisiableHeight());
    }

    @Test
    public void customTextViewCapsAtFiveCharacters() {
        // Built with null attributes, as code would create it without a layout.
        CustomTextView capped = new CustomTextView(host, null);
        // Seven characters are cut to the first five, "abcde"; the shorter "abc" passes through
        // unchanged.
        capped.setStr("abcdefg");
        assertEquals("abcde", capped.getText().toString());
        capped.setStr("abc");
        assertEquals("abc", capped.getText().toString());
    }

    @Test
    public void scrollFriendlyListsMeasureEveryRow() {
        // Ten 40 px cells in four columns make ceil(10/4) = 3 rows. The expected 120 px is more
        // than the exact 50 px offered, so the grid ignores the height limit.
        DividerGridView grid = new DividerGridView(host, null);
        grid.setNumColumns(4);
        // Resource 0 is never inflated, because getView is overridden and builds each cell itself.
        grid.setAdapter(new ArrayAdapter<String>(host, 0, Collections.nCopies(10, "x")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(host);
                // Fixed 50 by 40 list params make every row exactly 40 px tall.
                cell.setLayoutParams(new AbsListView.LayoutParams(50, 40));
                return cell;
            }
        });
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(3 * 40, grid.getMeasuredHeight());

        ExpandableListViewForScrollView list = new ExpandableListViewForScrollView(host);
        // Without a divider, the expected height is just the sum of the rows.
        list.setDivider(null);
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five groups with empty child lists, so only group rows count toward the height.
            groups.add(Collections.singletonMap("name", "group " + i));
            children.add(new ArrayList<>());
        }
        list.setAdapter(new SimpleExpandableListAdapter(host, groups, R.layout.report_list_item,
                new String[] {"name"}, new int[] {R.id.report_item_txt}, children,
                R.layout.report_list_item, new String[0], new int[0]));
        // A group row from the same adapter, measured at the same width, gives the height each row
        // is expected to add.
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        row.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Only 10 px are offered exactly, yet five full rows are expected.
        list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
        assertEquals(5 * row.getMeasuredHeight(), list.getMeasuredHeight());
    }

    @Test
    public void dividerGridViewDrawsInTheColourAndHeightSetLater() {
        // Four cells in four columns give a single row.
        DividerGridView grid = new DividerGridView(host, null);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1,
                Collections.nCopies(4, "x")));
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 400, grid.getMeasuredHeight());
        // The colour is passed as a resource id and the height in pixels, after layout, so drawing
        // must read the current values.
        grid.setDiverColor(R.color.main_color);
        grid.setDiverHeight(6);
        // The canvas records each drawLine call instead of drawing, keeping the paint's resolved
        // colour and stroke width.
        grid.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                calls.add(paint.getColor() + "/" + paint.getStrokeWidth());
            }
        });
        // Exactly four lines are expected, each in the resolved colour with a 6.0 stroke.
        assertEquals(Collections.nCopies(4, host.getColor(R.color.main_color) + "/6.0"), calls);
    }

    @Test
    public void viewImageAdapterPagesTheImagesItIsGiven() {
        // The two ImageView instances are the pages. The later assertSame proves the adapter adds
        // these very views rather than new ones.
        ArrayList<ImageView> images = new ArrayList<>(List.of(new ImageView(host), new ImageView(host)));
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new ViewImageAdapter(images));
        // Attaching the pager and idling the main looper lets the pending layout run, which is
        // when the pager adds its pages.
        host.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        assertSame(pager, images.get(1).getParent());
    }

    @Test
    public void requestPackageBuildsTheQueryAndTheBearerHeader() throws Exception {
        // The token is saved through DbUtils into the app database, from which RequestPackage
        // takes it for the Authorization header.
        TokenInfoBean token = new TokenInfoBean();
        token.setAccess_token("tok-1");
        DbUtils.create(app()).saveOrUpdate(token);
        // Insertion order is kept, so the query comes out as k=v&x=y.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("k", "v");
        params.put("x", "y");
        RequestPackage pack = new RequestPackage().getInstance(app(), "http://host/a", params);
        assertEquals("http://host/a?k=v&x=y", pack.getUrl());
        assertEquals("Authorization", pack.getHeadParams().getHeaders().get(0).name);
        assertEquals("Bearer tok-1", pack.getHeadParams().getHeaders().get(0).value);
        // With an empty map, "?" is still appended, so "b" becomes "b?".
        assertEquals("b?", pack.getInstance(app(), "b", new LinkedHashMap<>()).getUrl());
    }

    @Test
    public void galtalinDialogHelperPinsItsLoadingDialogAndHidesCancel() {
        com.galtalin.tools.DialogHelper helper = com.galtalin.tools.DialogHelper.getInstance(host);
        com.galtalin.tools.DialogHelper.LoadingDialog loading = helper.showLoadingDialog(1);
        assertEquals(Gravity.TOP, loading.getWindow().getAttributes().gravity);
        // Expected height is the display height minus 110, as the dialog sets its window.
        int displayHeight = host.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(displayHeight - 110, loading.getWindow().getAttributes().height);
        loading.setContent("Loading lessons");
        TextView content = loading.findViewById(R.id.load_content);
        assertEquals("Loading lessons", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.imageViewLoading).getVisibility());

        // WarningDialog is an inner class and is created through the helper instance.
        com.galtalin.tools.DialogHelper.WarningDialog warning = helper.new WarningDialog(host);
        warning.show();
        warning.setContent("Leave?");
        // false hides both the cancel button and the line_p divider beside it.
        warning.setWithCancelBtn(false);
        assertEquals(View.GONE, warning.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, warning.findViewById(R.id.line_p).getVisibility());
        // The listener records the clicked view's id, so one confirm click yields one entry.
        warning.setOnClickListener(v -> calls.add("" + v.getId()));
        warning.findViewById(R.id.confirm).performClick();
        assertEquals(Collections.singletonList("" + R.id.confirm), calls);
    }

    @Test
    public void commonDialogHelperNamesButtonsAndSharesOneListener() {
        // Unlike the galtalin helper, this one is built with its constructor.
        com.velnorel.lemon.common.DialogHelper helper = new com.velnorel.lemon.common.DialogHelper();
        com.velnorel.lemon.common.DialogHelper.WarningDialog warning = helper.new WarningDialog(host);
        warning.show();
        warning.setContent(R.string.confirm);
        // Cancel and confirm labels are given as string resource ids.
        warning.setButtonNames(R.string.cancel, R.string.confirm);
        assertEquals(host.getString(R.string.confirm),
                ((TextView) warning.findViewById(R.id.content)).getText().toString());
        // One listener serves both buttons, and the ids arrive in click order.
        warning.setOnClickListener(v -> calls.add("" + v.getId()));
        warning.findViewById(R.id.cancel).performClick();
        warning.findViewById(R.id.confirm).performClick();
        assertEquals(List.of("" + R.id.cancel, "" + R.id.confirm), calls);

        com.velnorel.lemon.common.DialogHelper.LoadingDialog loading = helper.new LoadingDialog(host);
        loading.show();
        loading.setContent("Saving");
        assertEquals("Saving", ((TextView) loading.findViewById(R.id.load_content)).getText().toString());
    }

    @Test
    public void bannerTakesShorterDataAndUrlImages() {
        com.velnorel.lemon.view.BannerHeaderView banner = new com.velnorel.lemon.view.BannerHeaderView(host);
        banner.setImgUrlData(new Integer[]{R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3});
        android.support.v4.view.ViewPager pager = banner.findViewById(R.id.vp);
        pager.setCurrentItem(pager.getCurrentItem() + 1); // the third image and dot
        // Two images while the pager sits on the third page; the dot row must shrink to two.
        banner.setImgUrlData(new Integer[]{R.drawable.banner_1, R.drawable.banner_2});
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.ll_dot)).getChildCount());

        // Attached to the host so the URL images can load and be shown.
        com.velnorel.lemon.view.BannerHeaderView urls = new com.velnorel.lemon.view.BannerHeaderView(host);
        host.setContentView(urls);
        String icons = com.velnorel.lemon.appconstant.ApiUrls.baseUrl + "icons/";
        urls.setImgUrlData(List.of(icons + "b1.png", icons + "b2.png"));
        android.support.v4.view.ViewPager urlPager = urls.findViewById(R.id.vp);
        // Images from URLs arrive asynchronously, so the test polls until the first page has a
        // drawable.
        waitFor("url image shown", () -> urlPager.getChildCount() > 0
                && ((android.widget.ImageView) urlPager.getChildAt(0)).getDrawable() != null);
    }
}
