/*
 * Adapts a list of affair type beans into rows that show each type's name and, outside mode 0, a
 * delete icon on every type whose id is not 2, 3 or 4. The caller switches modes with setMode,
 * which redraws all rows, and registers an OnTypeSelectedListener with setListener. In mode 1,
 * tapping a row whose type is not 2, 3 or 4 passes that bean to the listener and only then
 * redraws, so the listener can change the shared list before the refresh.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.AffairTypeBean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/**
 * 事务类型 - 列表适配器.
 *
 */

public class AffairTypeAdapter extends
        BaseListAdapter<AffairTypeBean.AffairDatasBean> {

    /**
     * Receives the bean of the row tapped in mode 1; types with id 2, 3 or 4 never reach it.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(AffairTypeBean.AffairDatasBean type);
    }

    private BitmapUtils imageLoader;
    private BitmapDisplayConfig displayConfig;
    private OnTypeSelectedListener listener;
    /**
     * 0 hides every delete icon and ignores taps. Any other value shows the icon on removable
     * types, but only 1 forwards taps to the listener.
     */
    int mode = 0;

    public AffairTypeAdapter(List<AffairTypeBean.AffairDatasBean> list, Context context) {
        super(list, context);
        imageLoader = new BitmapUtils(context);
        displayConfig = new BitmapDisplayConfig();
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.default_image);
        displayConfig.setLoadingDrawable(drawable);
        displayConfig.setLoadFailedDrawable(drawable);
        mode = 0;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Stores the new mode and calls notifyDataSetChanged so the visible rows rebind with the
     * matching icon visibility and click behaviour.
     */
    public void setMode(int m) {
        mode = m;
        notifyDataSetChanged();
    }

    public void setListener(OnTypeSelectedListener l) {
        listener = l;
    }

    private static class TypeViewHolder {

        View itemView;
        ImageView deleteImage;
        TextView nameText;
        AffairTypeBean.AffairDatasBean type;
    }

    @Override
    public void bindData(List<AffairTypeBean.AffairDatasBean> list) {
        super.bindData(list);
    }

    /**
     * Reuses convertView when one is given, reading its holder from the tag; otherwise it inflates
     * the row and caches its three views. Name, icon and click handler are rebound on every call,
     * because a recycled row still carries the previous position's state.
     */
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.affair_edit_item, null);
            holder = new TypeViewHolder();
            holder.itemView = convertView.findViewById(R.id.affair_item_id);
            holder.deleteImage = (ImageView)convertView.findViewById(R.id.delete_img);
            holder.nameText = (TextView)convertView.findViewById(R.id.name_id);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder)convertView.getTag();
        }

        holder.type = list.get(position);
        String typeName = holder.type.getTypeName();
        holder.nameText.setText(typeName);

        if (mode == 0) {
            holder.deleteImage.setVisibility(View.GONE);
        } else if (holder.type.getTypeId() != 2 && holder.type.getTypeId() != 3 && holder.type.getTypeId() != 4) {
            // types 2, 3 and 4 cannot be removed
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setBackgroundResource(R.drawable.search_clear_pressed);
        } else {
            holder.deleteImage.setVisibility(View.GONE);
        }
        // Captured in a final local so the click handler acts on this position's bean even after
        // the holder is rebound to another row.
        final AffairTypeBean.AffairDatasBean item = holder.type;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    if (item.getTypeId() == 2 || item.getTypeId() == 3 || item.getTypeId() == 4) {
                        return;
                    } else {
                        // listener is called without a null check, so setListener must run before
                        // any tap in mode 1.
                        listener.onTypeSelected(item);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;

    }

}
