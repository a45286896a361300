/*
 * Shows groups of institutions as outer rows, each holding an inner ListViewForScrollView that
 * lists one group's entries with a logo, org name and department name. The outer createView gives
 * each row its own MyListViewAdapter once and on every bind hands it the group's data list, which
 * refreshes the inner list. Tapping an inner entry opens InstitutionListActivity with the entry's
 * org id and department name, launched through the static fragment when one is set and through the
 * context otherwise.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.InstitutionListActivity;
import com.velnorel.lemon.bean.InstitutionCommonBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.widget.ListViewForScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class TopInstitutionAdapter extends BaseListAdapter<InstitutionCommonBean> {

    /**
     * Static, so one value is shared by every instance and every inner adapter, and it stays set
     * until a caller clears it.
     */
    public static Fragment fragment;


	public TopInstitutionAdapter(List<InstitutionCommonBean> list, Context context) {
		super(list,context);
	}

	/**
	 * The inner list and its adapter are created only when a row is first inflated; a recycled row
	 * keeps both and only receives the new group's data, so no row ever holds a second inner
	 * adapter.
	 */
	@Override
	public View createView(final int position, View convertView,ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            convertView = inflater.inflate(R.layout.item_vertical_row, parent,false);
            holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.list_view);
            holder.adapter = new MyListViewAdapter(context);
            holder.listView.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // Tags the inner list with the outer position it currently shows, refreshed on every bind.
        holder.listView.setTag(position);
        holder.adapter.setData(list.get(position).getData());

        return convertView;
    }

    class RowHolder {
        ListViewForScrollView listView;
        MyListViewAdapter adapter;
    }


    /**
     * Inner adapter for one group's entries. Being static it holds no reference to the outer
     * adapter, so it builds its own inflater and image loader from the context it is given.
     */
    static class MyListViewAdapter extends BaseAdapter {

        public BitmapUtils imageLoader; //xutils图片加载对象
        private final BitmapDisplayConfig displayConfig;
        Context context;
        /**
         * Starts empty so getCount returns 0 before the first setData.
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
         * Stores the given list itself and refreshes the inner list; a null list would make
         * getCount throw NullPointerException.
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
            // Captured for this bind's click handler; the handler is replaced on every bind, so a
            // recycled row always opens the entry it currently shows.
            final InstitutionCommonBean.DataBean bean = data.get(position);
            holder.tv_organization_name.setText(bean.getOrgName());
            holder.tv_organization_ralation.setText(bean.getDepartmentName());
            // The head url is turned into a full address by CommonUtils.toServerUrl, and
            // default_image is shown while loading and when loading fails.
            imageLoader.display(holder.iv_organization_id, CommonUtils.toServerUrl(bean.getHeadUrl()),displayConfig);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,InstitutionListActivity.class);
                    // The org id is sent as a string, so id 15 becomes 15 as text, and the name
                    // extra carries the department name, not the org name.
                    intent.putExtra("institution_id",String.valueOf(bean.getOrgId()));
                    intent.putExtra("institution_name",bean.getDepartmentName());
                    // Uses the fragment when one was set on the class, otherwise the inner
                    // adapter's own context.
                    if(fragment == null) {
                        context.startActivity(intent);
                    }else{
                        fragment.startActivity(intent);
                    }
                }
            });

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
