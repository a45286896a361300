/*
 * Renders one level of departments and people for choosing a label's contacts, one row per
 * CommonContactDataBean entry. Department rows show a child count and a lower_level label, whose
 * color follows the selection state. Person rows show an avatar and, for some roles, the role
 * text. Checkbox taps and row taps are forwarded to optional listeners with the entry found at the
 * row's position at tap time. Selection is stored in each entry's isSeclect flag, which this
 * adapter only reads, so the caller must update it and refresh.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

public class LabelSelectAdapter extends BaseListAdapter<CommonContactDataBean.DataBean> {
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig displayConfig;

    public LabelSelectAdapter(List<CommonContactDataBean.DataBean> data, Context context) {
        super(data, context);
        // One loader and one config serve every row, with the default image shown both while
        // loading and after a failed load.
        bitmapUtils = new BitmapUtils(context);
        displayConfig = new BitmapDisplayConfig();
        Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.default_image);
        displayConfig.setLoadingDrawable(loadingDrawable);
        displayConfig.setLoadFailedDrawable(loadingDrawable);
    }

    /**
     * Both listeners are optional; taps are dropped while the matching listener is null.
     */
    CheckboxListener checkboxListener;
    ItemClickListener itemClickListener;

    public interface CheckboxListener{
        void OnCheckboxListener( CommonContactDataBean.DataBean node);
    }
    public interface ItemClickListener{
        void OnItemClickListener(CommonContactDataBean.DataBean node);
    }

    public void setCheckboxListener(CheckboxListener listener){
        this.checkboxListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        final CommonContactDataBean.DataBean node = list.get(position);
        LabelSelectHolder holder;
        // Holder reuse: child lookups run only when a new row is inflated.
        if (convertView == null){
            holder = new LabelSelectHolder();
            convertView = inflater.inflate(R.layout.label_select_contact_item, null);
            holder.itemLayout = convertView.findViewById(R.id.contact_item_lay);
            holder.rightLayout = convertView.findViewById(R.id.right_lay);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_description);
            holder.numText = (TextView) convertView.findViewById(R.id.num);
            holder.departmentTypeText = (TextView) convertView.findViewById(R.id.department_type);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            convertView.setTag(holder);
        }
        else{
            holder = (LabelSelectHolder) convertView.getTag();
        }

        String name = node.getName();
        // Cut at the first space, so "Ann Lee" shows as "Ann".
        if (name != null && name.contains(" ")){
            name = name.substring(0,name.indexOf(" "));
        }
        holder.nameText.setText(name);
        // Concatenation with an empty string turns the numeric count into text, so 12 becomes
        // "12".
        holder.numText.setText(""+node.getCount());
        holder.departmentTypeText.setText(context.getString(R.string.lower_level));
        if (node.isDepartment()){
            holder.descText.setVisibility(View.GONE);
            // A department gets a checkbox only when its id contains "cls_" together with "stu" or
            // "guard". An id containing "cls_" and "stu" qualifies, while one containing only
            // "cls_" does not. getId must not return null here.
            if (node.getId().contains("cls_")&& (node.getId().contains("stu") || node.getId().contains("guard"))){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.userIcon.setVisibility(View.GONE);
            // Unselected departments show the count and the label in blue; selected ones show them
            // in grey.
            if (!node.isSeclect())
            {
                holder.numText.setTextColor(context.getResources().getColor(R.color.blue));
                holder.departmentTypeText.setTextColor(context.getResources().getColor(R.color.blue));
            }else{
                holder.numText.setTextColor(context.getResources().getColor(R.color.grey_1));
                holder.departmentTypeText.setTextColor(context.getResources().getColor(R.color.grey_1));

            }
        }else{
            // Every person row is checkable, unlike department rows, which pass the id test above.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.userIcon.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            String imageUrl = node.getHeadIcon();
            if (imageUrl != null){
                bitmapUtils.display(holder.userIcon, CommonUtils.toServerUrl(imageUrl),displayConfig);
            }else {
                holder.userIcon.setImageResource(R.drawable.default_image);
            }
            // The role shows only when it is non-empty and contains one of the four listed words,
            // matched as substrings.
            if (!CommonUtils.isEmpty(node.getRole()) && (node.getRole().contains("Admin") || node.getRole().contains("Executive") || node.getRole().contains("Guardian") || node.getRole().contains("Teacher"))){
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(node.getRole());
            }
            else{
                holder.descText.setVisibility(View.GONE);
            }
        }

        // The checked state is written on every bind, so a recycled row never keeps the previous
        // entry's check.
        if (node.isSeclect()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // list.get(position) runs at tap time, so the listener gets whichever entry is at this
        // position then, which is not always the node bound here.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxListener != null){
                    checkboxListener.OnCheckboxListener(list.get(position));
                }
            }
        });
        // Uses the same tap-time lookup and the same null check as the checkbox handler.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.OnItemClickListener(list.get(position));
                }
            }
        });
        return convertView;
    }
    public class LabelSelectHolder{
        View itemLayout;
        View rightLayout;
        CheckBox checkBox;
        TextView nameText;
        TextView descText;
        TextView numText;
        TextView departmentTypeText;
        ImageView userIcon;
    }
}
