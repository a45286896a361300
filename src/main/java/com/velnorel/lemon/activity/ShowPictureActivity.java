/*
 * Shows a swipeable gallery of pictures whose URLs arrive in the launching intent, with a counter
 * such as 3/5 above it. onCreate builds one ShowPictureFragment per URL and hands the list to
 * MyPagerAdapter. It opens the pager at the requested index, and a page-change listener keeps the
 * counter in step.
 */
package com.velnorel.lemon.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.MyPagerAdapter;
import com.velnorel.lemon.fragment.ShowPictureFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.activity_show_picture)
public class ShowPictureActivity extends BaseActivity {
    @ViewInject(value = R.id.show_pic_viewpager)
    private ViewPager viewPager;
    @ViewInject(value = R.id.show_picture_txtview)
    private TextView pictureTextView;
    /**
     * One fragment per picture URL, in intent order; the pager adapter reads this list.
     */
    private List<Fragment> fragments;
    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the head_out animation replaces the default exit
        // transition for this close.
        overridePendingTransition(0, R.anim.head_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(activity);


        fragments = new ArrayList<Fragment>();
        // getStringArrayListExtra returns null when the extra is absent, so callers must always
        // send picture_url for the loop below to run.
        final ArrayList<String> pictureUrls = getIntent().getStringArrayListExtra("picture_url");
        final int position = getIntent().getIntExtra("picture_position", 0);
        for (int i = 0; i < pictureUrls.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("pic_url",pictureUrls.get(i));
            // Each fragment receives the starting index, which is the same value for all of them,
            // not its own slot.
            bundle.putInt("pic_position",position);
            ShowPictureFragment showPictureFragment = new ShowPictureFragment();
            showPictureFragment.setArguments(bundle);
            fragments.add(showPictureFragment);
        }
        // The counter is 1-based: starting at index 2 with 5 URLs shows 3/5.
        pictureTextView.setText((position + 1) + "/" + pictureUrls.size());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same 1-based counter as onCreate; selecting index 0 of 4 pages shows 1/4.
                pictureTextView.setText((position + 1) + "/" + pictureUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
