/*
 * Pages through a fixed list of ImageViews: instantiateItem adds the view for a position to the
 * pager and returns that view as its key, so isViewFromObject can compare by identity, and
 * destroyItem removes it again. Each view must have no other parent when added, or addView throws.
 */
package com.velnorel.lemon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewImageAdapter extends PagerAdapter {
    private ArrayList<ImageView> images;
    public ViewImageAdapter(ArrayList<ImageView> images) {
        this.images = images;
    }
    @Override
    public int getCount() {
        return images.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        return images.get(position);
    }
}
