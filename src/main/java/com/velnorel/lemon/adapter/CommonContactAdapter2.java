/*
 * Renders a mixed contact list of departments and people from CommonContactDataBean entries
 * through the createView hook of BaseListAdapter. Department rows show the right-hand section with
 * a child count, and they hide the avatar and the role. Person rows show an avatar loaded through
 * xUtils BitmapUtils and, for some roles, the role text. Each branch sets the visibility of all
 * three optional views, so a recycled row never keeps the previous row's layout.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

public class CommonContactAdapter2 extends BaseListAdapter<CommonContactDataBean.DataBean> {
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig displayConfig;
    public CommonContactAdapter2(List<CommonContactDataBean.DataBean> data, Context context) {
        super(data, context);
        // One BitmapUtils and one display config serve every row. The same default image appears
        // while an avatar loads and after a load fails.
        bitmapUtils = new BitmapUtils(context);
        displayConfig = new BitmapDisplayConfig();
        Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.default_image);
        displayConfig.setLoadingDrawable(loadingDrawable);
        displayConfig.setLoadFailedDrawable(loadingDrawable);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // The entry is taken from the base class's list at bind time.
        CommonContactDataBean.DataBean node = list.get(position);
        ContactHolder holder;
        if (convertView == null){
            holder = new ContactHolder();
            convertView = inflater.inflate(R.layout.institution_item, null);
            holder.itemLayout = convertView.findViewById(R.id.institution_item_lay);
            holder.rightLayout = convertView.findViewById(R.id.right_lay);
            holder.headIcon = (ImageView)convertView.findViewById(R.id.head_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.countText = (TextView)convertView.findViewById(R.id.tv_child_count);
            holder.descriptionText = (TextView)convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        }
        else{
            holder = (ContactHolder) convertView.getTag();
        }
        String name = node.getName();
        // Keeps only the text before the first space, so "Ann Lee" becomes "Ann". A name without a
        // space is used whole, and a null name is left unchanged.
        if (name != null && name.contains(" ")){
            name = name.substring(0,name.indexOf(" "));
        }
        // Departments hide both the avatar and the role line and show the right-hand count section
        // instead.
        if (node.isDepartment()){
            holder.headIcon.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.descriptionText.setVisibility(View.GONE);
        }else{
            holder.rightLayout.setVisibility(View.GONE);
            holder.headIcon.setVisibility(View.VISIBLE);
            // The role text shows only when the role is non-empty and contains one of the four
            // listed words. The match is on substrings, so "Head Teacher" also qualifies.
            if (!CommonUtils.isEmpty(node.getRole()) && (node.getRole().contains("Admin") || node.getRole().contains("Executive") || node.getRole().contains("Guardian") || node.getRole().contains("Teacher"))){
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(node.getRole());
            }else{
                holder.descriptionText.setVisibility(View.GONE);
            }

            String imageUrl = node.getHeadIcon();
            // With no avatar path, the default image is set directly and no load starts.
            if (imageUrl != null){
                bitmapUtils.display(holder.headIcon, CommonUtils.toServerUrl(imageUrl),displayConfig);
            }else {
                holder.headIcon.setImageResource(R.drawable.default_image);
            }
        }
        holder.nameText.setText(name);
        // A zero count shows as blank rather than "0"; a count of 4 shows "4".
        holder.countText.setText(node.getCount() == 0 ? "" : node.getCount()+"");

        return convertView;
    }
    public class ContactHolder{
        View itemLayout;
        View rightLayout;
        ImageView headIcon;
        TextView nameText;
        TextView countText;
        TextView descriptionText;
    }
}
