/*
 * Shows the members of one contact label as avatars, along with extra entries flagged 5 and 6 that
 * act as the add button and the delete button. An int editMode switches between viewing and
 * deleting. Tapping the flag-6 entry enters delete mode. Tapping a member in delete mode hands
 * that member to an ItemSelectListener. Tapping the flag-5 entry leaves delete mode and opens
 * LabelSelectContactsActivity. createView both renders rows from editMode and resets it when the
 * list holds two or fewer entries, so binding and the click handlers share that field.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.LabelSelectContactsActivity;
import com.velnorel.lemon.bean.ContactLabelDetailBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

public class LabelDetailAdapter extends BaseListAdapter<ContactLabelDetailBean.DataBean> {


    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig displayConfig;
    /**
     * 0 renders the normal view. Any other value renders rows in the delete layout, but the click
     * handler treats only 1 as delete mode.
     */
    int editMode = 0;
    private ItemSelectListener listener;

    public interface ItemSelectListener {
        void onItemSelect(ContactLabelDetailBean.DataBean item);
    }

    /**
     * Refreshing makes every row re-render for the new mode.
     */
    public void setEditMode(int editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setItemSelectListener(ItemSelectListener listener){
        this.listener = listener;
    }

    public LabelDetailAdapter(List<ContactLabelDetailBean.DataBean> data, Context context) {
        super(data, context);
        bitmapUtils = new BitmapUtils(context);
        displayConfig = new BitmapDisplayConfig();
        Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.default_image);
        displayConfig.setLoadingDrawable(loadingDrawable);
        displayConfig.setLoadFailedDrawable(loadingDrawable);
        editMode = 0;
    }

    @Override
    public void bindData(List<ContactLabelDetailBean.DataBean> data) {
        super.bindData(data);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // With two or fewer entries, delete mode is forced off during each row bind. For a
        // two-entry list, a call to setEditMode(1) is undone as soon as the next row binds.
        if (list.size() <= 2){
            editMode = 0;
        }
        // Every call inflates a new row and ignores convertView, so any view not set below keeps
        // the layout's default. An example is the delete badge on the hidden button entries in
        // delete mode.
        View view = inflater.inflate(R.layout.contact_label_detail_item, null);
        LabelDetailHolder holder = new LabelDetailHolder();
        holder.labelItem = view.findViewById(R.id.label_item);
        holder.headImage = (ImageView)view.findViewById(R.id.head);
        holder.deleteImage = (ImageView)view.findViewById(R.id.delete_img);
        holder.nameText = (TextView) view.findViewById(R.id.item_name);
        view.setTag(holder);
        holder.item = list.get(position);
        if (editMode == 0){
            holder.deleteImage.setVisibility(View.GONE);
            holder.labelItem.setVisibility(View.VISIBLE);
            // Flag 5 draws the add icon and flag 6 the delete icon, both with an empty name. A
            // member with a null user name keeps the layout's default name and image.
            if (holder.item.getExtraItemFlag() == 5){
                holder.nameText.setText("");
                holder.headImage.setImageResource(R.drawable.add_icon);
            }else if (holder.item.getExtraItemFlag() == 6){
                holder.nameText.setText("");
                holder.headImage.setImageResource(R.drawable.delete_icon);
            }else if (holder.item.getUserName() != null) {
                String name = holder.item.getUserName();
                holder.nameText.setText(name);
                if (holder.item.getHeader() != null) {
                    bitmapUtils.display(holder.headImage, CommonUtils.toServerUrl(holder.item.getHeader()), displayConfig);
                }else{
                    holder.headImage.setImageResource(R.drawable.default_image);
                }
            }
        }else{
            // In delete mode the two button entries are hidden entirely, and every member shows a
            // delete badge.
            if (holder.item.getExtraItemFlag() == 5 || holder.item.getExtraItemFlag() == 6 ){
                holder.labelItem.setVisibility(View.GONE);
            }else{
                holder.deleteImage.setVisibility(View.VISIBLE);
                if (holder.item.getUserName() != null){
                    String name = holder.item.getUserName();
                    holder.nameText.setText(name);
                    if (holder.item.getHeader() != null){
                        bitmapUtils.display(holder.headImage, CommonUtils.toServerUrl(holder.item.getHeader()), displayConfig);
                    }
                    else{
                        holder.headImage.setImageResource(R.drawable.default_image);
                    }
                }
            }
        }

        // Captured so the handler acts on this row's entry. editMode and list are read when the
        // tap happens, not when the row is bound.
        final ContactLabelDetailBean.DataBean bean = holder.item;
        holder.labelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While in delete mode with two or fewer entries, every tap is ignored.
                if (editMode == 1 && list.size() <= 2){
                    return;
                }
                if (bean.getExtraItemFlag() == 6){
                    // Delete mode starts only when more than two entries exist. With three
                    // entries, the tap sets editMode to 1 and rebinds all rows.
                    if (list.size() > 2){
                        editMode = 1;
                        notifyDataSetChanged();
                    }else{
                        return;
                    }

                }else if (bean.getExtraItemFlag() == 5){
                    // Leaves delete mode before starting the contact picker with the adapter's
                    // context, so the grid is back in normal view when the user returns.
                    editMode = 0;
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, LabelSelectContactsActivity.class);
                    context.startActivity(intent);
                }else{
                    // A member tap does something only in delete mode. The listener is called
                    // directly, so it must already be set. The refresh afterwards shows any change
                    // the listener made to the list.
                    if (editMode == 1) {
                        listener.onItemSelect(bean);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return view;
    }

    private static class LabelDetailHolder {
        TextView nameText;
        ImageView headImage;
        ImageView deleteImage;
        View labelItem;
        ContactLabelDetailBean.DataBean item;
    }
}
