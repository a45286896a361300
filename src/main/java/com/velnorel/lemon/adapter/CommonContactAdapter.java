/*
 * Drives an outer list in which each row holds a ListViewForScrollView of the contacts in one
 * CommonContactBean. Binding a row hands the bean's contact list to that row's inner adapter. The
 * inner adapter shows each contact's name and avatar and opens UserInfoActivity for the tapped
 * contact. Each inner adapter owns its own BitmapUtils for loading avatars.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.velnorel.lemon.activity.UserInfoActivity;
import com.velnorel.lemon.bean.CommonContactBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.widget.ListViewForScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通联系人adapter
 */

public class CommonContactAdapter extends BaseListAdapter<CommonContactBean> {

    public CommonContactAdapter(List<CommonContactBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ContactRowHolder holder = null;
        if (convertView == null) {
            holder = new ContactRowHolder();
            // The inner list and its adapter are built once per new row view; a recycled row keeps
            // them and only gets new data.
            convertView = inflater.inflate(R.layout.item_vertical_row, parent, false);
            holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.list_view);
            holder.adapter = new MyListViewAdapter(context);
            holder.listView.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (ContactRowHolder) convertView.getTag();
        }
        // Records the outer position on the inner list view at each bind, since a recycled row may
        // stand for another position.
        holder.listView.setTag(position);
        holder.adapter.setData(list.get(position).getData());
        return convertView;
    }

    class ContactRowHolder {
        ListViewForScrollView listView;
        MyListViewAdapter adapter;
    }

    static class MyListViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        private List<CommonContactBean.DataBean> data = new ArrayList<>();
        /**
         * One image loader per inner adapter, so one for each row view created.
         */
        public BitmapUtils bitmapUtils;
        private final BitmapDisplayConfig displayConfig;

        public MyListViewAdapter(Context context) {
            this.context = context;
            bitmapUtils = new BitmapUtils(context);
            displayConfig = new BitmapDisplayConfig();
            // The default head picture serves both while an avatar loads and when loading fails.
            Drawable drawable = context.getResources().getDrawable(R.drawable.default_head);
            displayConfig.setLoadingDrawable(drawable);
            displayConfig.setLoadFailedDrawable(drawable);

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Takes the list by reference and redraws the inner list.
         */
        private void setData(List<CommonContactBean.DataBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NormalViewHolder normalHolder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contact_normal, parent, false);
                normalHolder = new NormalViewHolder(convertView);
                convertView.setTag(normalHolder);
            } else {
                normalHolder = (NormalViewHolder) convertView.getTag();
            }

            final CommonContactBean.DataBean dataBean = data.get(position);
            normalHolder.tv_organization_name.setText(dataBean.getChatToName());
            // The header value is passed through CommonUtils.toServerUrl before loading, with
            // displayConfig supplying the placeholders.
            bitmapUtils.display(normalHolder.iv_organization_id, CommonUtils.toServerUrl(dataBean.getHeader()), displayConfig);

            // A new listener per bind captures this position's contact, so a recycled view opens
            // the contact it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    // The id is sent as a string under "other_user_id", alongside type 3.
                    intent.putExtra("other_user_id", String.valueOf(dataBean.getId()));
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        static class NormalViewHolder {
            @Bind(R.id.iv_organization_id)
            ImageView iv_organization_id;
            @Bind(R.id.tv_organization_name)
            TextView tv_organization_name;
            @Bind(R.id.tv_organization_ralation)
            TextView tv_organization_ralation;

            NormalViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
