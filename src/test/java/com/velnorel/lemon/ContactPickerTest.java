package com.velnorel.lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorel.lemon.activity.LabelContactsSelectedActivity;
import com.velnorel.lemon.activity.LabelEditManageActivity;
import com.velnorel.lemon.activity.LabelMainListActivity;
import com.velnorel.lemon.activity.LabelSelectContactsActivity;
import com.velnorel.lemon.fragment.LabelSelectAllFragmentOld;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.BackendStandIn;

/** The contact picker: its three tabs, the running count, the picks review and back. */
public class ContactPickerTest extends LabelScreens {

    /**
     * Controller of the editor opened by "新建"; tests return to it with back(picker, editor) once
     * the picker finishes.
     */
    private ActivityController<LabelEditManageActivity> editor;
    private ActivityController<LabelSelectContactsActivity> picker;

    /** Labels list, "新建", then the editor's "+" tile. */
    @Before
    public void openPicker() throws Exception {
        signIn("13800000001", "teacher1");
        ActivityController<LabelMainListActivity> list = start(LabelMainListActivity.class, null);
        click(list.get(), R.id.header_right_txt_btn);
        editor = above(list, LabelEditManageActivity.class);
        tapRow(grid(editor.get()), 0);
        picker = above(editor, LabelSelectContactsActivity.class);
        // The tree loads after the picker starts, so reading the tab before its three top rows
        // arrive could see an empty or partial list.
        waitFor("org tree", () -> rows(tab(picker.get(), 0)).size() == 3);
    }

    /**
     * Returns whole strings such as "Selected (2)"; tests compare them exactly, so the wording and
     * format of the count are part of what they check.
     */
    private String count() {
        return ((TextView) picker.get().findViewById(R.id.selected_num)).getText().toString();
    }

    private void open(int tab, String name) {
        open(picker.get(), tab, name);
    }

    @Test
    public void pickFromTheThreeTabsAndConfirm() {
        assertEquals(Arrays.asList("教学处", "校长办公室", "各年级组"), rows(tab(picker.get(), 0)));
        open(0, "各年级组");
        open(0, "一年级");
        assertEquals(Arrays.asList("一年级1班", "一年级2班"), rows(tab(picker.get(), 0)));
        open(0, "一年级1班");
        // Ticking the pupils' group row counts as one pick, not one per member: the total goes
        // from 0 to 1.
        tick(tab(picker.get(), 0), rows(tab(picker.get(), 0)).indexOf("一年级1班学生"));
        waitFor("count 1", () -> count().equals("Selected (1)"));

        // rg_center switches to the courses tab, whose rows arrive later, hence the wait before
        // opening 数学.
        click(picker.get(), R.id.rg_center);
        waitFor("courses", () -> rows(tab(picker.get(), 1)).contains("数学"));
        open(1, "数学");
        open(1, "一年级");
        tick(tab(picker.get(), 1), 0);
        waitFor("count 2", () -> count().equals("Selected (2)"));

        // Opens the second label on the labels tab; its first member becomes the third pick.
        openOnLabelsTab(picker.get(), 1);
        tick(tab(picker.get(), 2), 0);
        waitFor("count 3", () -> count().equals("Selected (3)"));
        assertEquals("Confirm (3)", ((TextView) picker.get().findViewById(R.id.selected_confirm)).getText().toString());

        click(picker.get(), R.id.selected_confirm);
        assertTrue(picker.get().isFinishing());
        back(picker, editor);
        // Five grid rows: the three named members checked below and two rows whose text is empty.
        waitFor("picked members", () -> rows(grid(editor.get())).size() == 5);
        // the pupils' group comes in as its members, after the single picks
        assertEquals(Arrays.asList("王老师", "张爸爸", "张小明", "", ""), rows(grid(editor.get())));
        type(editor.get(), R.id.label_name_id, "一年级1班");
        click(editor.get(), R.id.header_right_txt_btn);
        waitFor("saved", () -> editor.get().isFinishing());
        // The saved label lists user ids in grid order: 王老师 10001, 张爸爸 10005, 张小明 10003.
        assertEquals(Arrays.asList("10001", "10005", "10003"),
                BackendStandIn.store().find("labels", "labelName", "一年级1班").get("members"));
    }

    /** Two picked groups with members in common: each member comes into the label once. */
    @Test
    public void overlappingGroupsAddEachMemberOnce() {
        open(0, "各年级组");
        open(0, "一年级");
        // Ticks the class group itself at the 一年级 level instead of opening it.
        tick(tab(picker.get(), 0), rows(tab(picker.get(), 0)).indexOf("一年级1班"));
        click(picker.get(), R.id.rg_center);
        waitFor("courses", () -> rows(tab(picker.get(), 1)).contains("数学"));
        open(1, "数学");
        // Ticks the whole 一年级 course group, which shares members with the class group ticked
        // above.
        tick(tab(picker.get(), 1), rows(tab(picker.get(), 1)).indexOf("一年级"));
        click(picker.get(), R.id.selected_confirm);
        back(picker, editor);
        waitFor("members", () -> rows(grid(editor.get())).contains("刘小红"));
        // Five is the row count with shared members merged; a member listed once per group would
        // raise it.
        assertEquals(5, rows(grid(editor.get())).size());
    }

    /** After the picks review confirms, a change on the labels tab moves the total by that change. */
    @Test
    public void countAfterReviewFollowsLabelsTab() {
        open(0, "教学处");
        tick(tab(picker.get(), 0), 0);
        openOnLabelsTab(picker.get(), 0);
        tick(tab(picker.get(), 2), 0);
        waitFor("count 2", () -> count().equals("Selected (2)"));
        // Tapping the count opens the review screen, which is confirmed at once with both picks
        // kept.
        click(picker.get(), R.id.selected_num);
        ActivityController<LabelContactsSelectedActivity> review = above(picker, LabelContactsSelectedActivity.class);
        click(review.get(), R.id.header_right_txt_btn);
        back(review, picker);
        // A second tick on the same label member unticks it, so the total goes from 2 to 1.
        tick(tab(picker.get(), 2), 0);
        waitFor("count 1", () -> count().equals("Selected (1)"));
    }

    @Test
    public void reviewPicksAndRemoveOne() {
        open(0, "教学处");
        assertEquals(Arrays.asList("王老师", "李老师"), rows(tab(picker.get(), 0)));
        tick(tab(picker.get(), 0), 0);
        tick(tab(picker.get(), 0), 1);
        waitFor("count 2", () -> count().equals("Selected (2)"));
        click(picker.get(), R.id.selected_num);
        ActivityController<LabelContactsSelectedActivity> review = above(picker, LabelContactsSelectedActivity.class);
        AdapterView<?> picks = grid(review.get());
        // Each review row shows the name with a bracketed number, 0 for these two single picks.
        assertEquals(Arrays.asList("王老师 (0)", "李老师 (0)"), rows(picks));
        // The delete button of row 0's view, built by the adapter with nothing to recycle, is
        // clicked directly; the list and the header title both drop to one.
        picks.getAdapter().getView(0, null, picks).findViewById(R.id.delete_id).performClick();
        assertEquals(Arrays.asList("李老师 (0)"), rows(picks));
        assertEquals("Selected (1)", ((TextView) review.get().findViewById(R.id.header_title)).getText().toString());
        click(review.get(), R.id.header_right_txt_btn);
        back(review, picker);
        // Back on the picker, the count and the tab's boxes follow the removal: row 0 unticked,
        // row 1 still ticked.
        waitFor("count 1", () -> count().equals("Selected (1)"));
        assertFalse(checked(0));
        assertTrue(checked(1));
    }

    /**
     * Builds a new row view from the adapter, so the box reflects the adapter's current state and
     * not a child already on screen.
     */
    private boolean checked(int row) {
        ListView list = tab(picker.get(), 0);
        return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkbox_id)).isChecked();
    }

    @Test
    public void backGoesUpOneLevelThenOut() {
        open(0, "各年级组");
        open(0, "一年级");
        open(0, "一年级1班");
        tick(tab(picker.get(), 0), 0);
        waitFor("count 1", () -> count().equals("Selected (1)"));
        // Back at the depth of the class's members goes up one level and drops the pick made
        // there, so the count returns to 0.
        picker.get().onBackPressed();
        assertEquals(Arrays.asList("一年级1班", "一年级2班"), rows(tab(picker.get(), 0)));
        assertEquals("Selected (0)", count());
        // Two more backs reach the top level; the picker stays open until back is pressed there.
        picker.get().onBackPressed();
        picker.get().onBackPressed();
        assertEquals(Arrays.asList("教学处", "校长办公室", "各年级组"), rows(tab(picker.get(), 0)));
        assertFalse(picker.get().isFinishing());
        picker.get().onBackPressed();
        assertTrue(picker.get().isFinishing());
    }

    /** After going back up, the next entry opened is the one tapped, on the labels and course tabs. */
    @Test
    public void backThenOpenAnotherEntry() {
        openOnLabelsTab(picker.get(), 0);
        assertEquals(Arrays.asList("李老师"), rows(tab(picker.get(), 2)));
        // Back returns to the label list, so opening 家长 next must show that label's member and not
        // the previous one.
        picker.get().onBackPressed();
        open(2, "家长");
        assertEquals(Arrays.asList("张爸爸"), rows(tab(picker.get(), 2)));

        click(picker.get(), R.id.rg_center);
        waitFor("courses", () -> rows(tab(picker.get(), 1)).contains("数学"));
        open(1, "数学");
        // Same on the courses tab: after back from 数学, 语文 leads to 一年级 and then to 李老师.
        picker.get().onBackPressed();
        open(1, "语文");
        assertEquals(Arrays.asList("一年级"), rows(tab(picker.get(), 1)));
        open(1, "一年级");
        assertEquals(Arrays.asList("李老师"), rows(tab(picker.get(), 1)));
    }

    /** The all tab's view made again shows the top level once, and back then leaves. */
    @Test
    public void recreatedAllTabShowsTopLevelOnce() {
        open(0, "教学处");
        ViewPager pager = picker.get().findViewById(R.id.teacher_school_container_viewpager);
        Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Detaching and attaching destroys and rebuilds the tab's view while it sits one level
        // down, inside 教学处.
        picker.get().getSupportFragmentManager().beginTransaction().detach(all).commitNow();
        picker.get().getSupportFragmentManager().beginTransaction().attach(all).commitNow();
        waitFor("top level", () -> rows(tab(picker.get(), 0)).contains("教学处"));
        // The rebuilt view starts at the top level, and its three rows appear once, not added a
        // second time.
        assertEquals(Arrays.asList("教学处", "校长办公室", "各年级组"), rows(tab(picker.get(), 0)));
        // Since the view is at the top, one back finishes the picker.
        picker.get().onBackPressed();
        assertTrue(picker.get().isFinishing());
    }

    @Test
    public void oldPickerTabShowsAndAddsRows() {
        // The older fragment is added alone to a plain FragmentActivity, outside the picker.
        ActivityController<FragmentActivity> host = start(FragmentActivity.class, null);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LabelSelectAllFragmentOld()).commitNow();
        ListView top = host.get().findViewById(R.id.lv_listView);
        assertEquals(Arrays.asList("赵五0", "赵五1", "赵五2"), rows(top));
        // Two taps on the first row toast its name and leave the list at four rows instead of
        // three.
        tapRow(top, 0);
        tapRow(top, 0);
        assertEquals("赵五0", lastToast());
        assertEquals(4, rows(top).size());
    }
}
