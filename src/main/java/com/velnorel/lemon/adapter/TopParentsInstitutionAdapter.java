/*
 * Shows groups of institutions as outer rows, each containing a ListViewForScrollView whose own
 * MyListViewAdapter lists the group's entries with a logo, org name and department name.
 * createView creates the inner list and adapter only for a newly inflated row, and on every bind
 * passes the group's data list to it, which refreshes the inner list. Entries here are display
 * only, since no click handler is attached to them.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.InstitutionCommonBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.widget.ListViewForScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class TopParentsInstitutionAdapter extends BaseListAdapter<InstitutionCommonBean>{

    public TopParentsInstitutionAdapter(List<InstitutionCommonBean> list, Context context) {
        super(list,context);
    }

    /**
     * Inner list and adapter are built once per inflated row; a recycled row keeps them and just
     * receives the new group's data.
     */
    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        ParentsRowHolder holder;
        if (convertView == null) {
            holder = new ParentsRowHolder();
            convertView = inflater.inflate(R.layout.item_vertical_row, parent,false);
            holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.list_view);
            holder.adapter = new MyListViewAdapter(context);
            holder.listView.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (ParentsRowHolder) convertView.getTag();
        }
        // Tags the inner list with the outer position it currently shows, refreshed on every bind.
        holder.listView.setTag(position);
        holder.adapter.setData(list.get(position).getData());

        return convertView;
    }

    class ParentsRowHolder {
        ListViewForScrollView listView;
        MyListViewAdapter adapter;
    }

    /**
     * Static inner adapter with no reference to the outer adapter, so it builds its own inflater,
     * image loader and display config from the given context.
     */
    static class MyListViewAdapter extends BaseAdapter {

        public BitmapUtils imageLoader; //xutils图片加载对象
        private final BitmapDisplayConfig displayConfig;
        Context context;
        /**
         * Starts empty so getCount returns 0 until setData is called.
         */
        private List<InstitutionCommonBean.DataBean> data = new ArrayList<>();

        LayoutInflater inflater;

        public MyListViewAdapter(Context context) {
            this.context = context;
            imageLoader = new BitmapUtils(context);
            displayConfig = new BitmapDisplayConfig();
            Drawable drawable = context.getResources().getDrawable(R.drawable.default_image);
            displayConfig.setLoadingDrawable(drawable);
            displayConfig.setLoadFailedDrawable(drawable);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Keeps the given list itself and refreshes; a null list would make getCount throw
         * NullPointerException.
         */
        private void setData(List<InstitutionCommonBean.DataBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView through its tagged holder; every bind resets name, department and
         * image, so a reused row shows only its current entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            NormalViewHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_organization_normal, parent, false);
                holder = new NormalViewHolder(view);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (NormalViewHolder) view.getTag();
            }
            InstitutionCommonBean.DataBean bean = data.get(position);
            holder.tv_organization_name.setText(bean.getOrgName());
            holder.tv_organization_ralation.setText(bean.getDepartmentName());
            // CommonUtils.toServerUrl builds the image address, and default_image is shown while
            // loading and when loading fails.
            imageLoader.display(holder.iv_organization_id, CommonUtils.toServerUrl(bean.getHeadUrl()),displayConfig);

            return view;
        }

        static class NormalViewHolder {
            @Bind(R.id.iv_organization_id)
            ImageView iv_organization_id;
            @Bind(R.id.tv_organization_name)
            TextView tv_organization_name;
            @Bind(R.id.tv_organization_ralation)
            TextView tv_organization_ralation;
            @Bind(R.id.top_vertical_line)
            View top_vertical_line;
            @Bind(R.id.bottom_vertical_line)
            View bottom_vertical_line;

            NormalViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }




}
