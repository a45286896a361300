/*
 * Adapts affair type beans into rows with the same item layout as the type picker, except that no
 * type is protected. In mode 1 each row shows an add icon and a tap hands its bean to an
 * OnTypeRemoveListener and then redraws, so the listener can change the shared list before the
 * refresh. setMode switches modes and refreshes every row, and setListener must be called before
 * any tap in mode 1, since the listener is used without a null check.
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
 * 事物-列表适配器.
 */

public class EditableAffairTypeAdapter extends
        BaseListAdapter<AffairTypeBean.AffairDatasBean> {

    /**
     * Receives the bean of any row tapped in mode 1; unlike the type picker, no type id is
     * excluded.
     */
    public interface OnTypeRemoveListener {
        void onRemove(AffairTypeBean.AffairDatasBean type);
    }

    private BitmapUtils imageLoader;
    private BitmapDisplayConfig displayConfig;
    private OnTypeRemoveListener listener;
    /**
     * 0 hides every icon and ignores taps; any nonzero value shows the add icon, yet only 1
     * forwards taps.
     */
    int mode = 0;

    public EditableAffairTypeAdapter(List<AffairTypeBean.AffairDatasBean> list, Context context) {
        super(list, context);
        imageLoader = new BitmapUtils(context);
        displayConfig = new BitmapDisplayConfig();
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.default_image);
        displayConfig.setLoadingDrawable(drawable);
        displayConfig.setLoadFailedDrawable(drawable);
        mode = 0;
    }


    /**
     * Stores the mode and calls notifyDataSetChanged so visible rows rebind with the new icon
     * state.
     */
    public void setMode(int m) {
        mode = m;
        notifyDataSetChanged();
    }

    public void setListener(OnTypeRemoveListener l) {
        listener = l;
    }

    private static class EditTypeViewHolder {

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
     * Recycles convertView through its tagged holder and rebinds name, icon and click handler on
     * every call, since a reused row still holds the previous item's state.
     */
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        EditTypeViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.affair_edit_item, null);
            holder = new EditTypeViewHolder();
            holder.itemView = convertView.findViewById(R.id.affair_item_id);
            holder.deleteImage = (ImageView)convertView.findViewById(R.id.delete_img);
            holder.nameText = (TextView)convertView.findViewById(R.id.name_id);
            convertView.setTag(holder);
        } else {
            holder = (EditTypeViewHolder)convertView.getTag();
        }

        holder.type = list.get(position);
        String typeName = holder.type.getTypeName();
        holder.nameText.setText(typeName);

        if (mode == 0) {
            holder.deleteImage.setVisibility(View.GONE);
        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setBackgroundResource(R.drawable.icon_add);
        }
        // Final copy so the click handler acts on this position's bean, not whatever the holder is
        // rebound to later.
        final AffairTypeBean.AffairDatasBean item = holder.type;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    listener.onRemove(item);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;

    }

}
