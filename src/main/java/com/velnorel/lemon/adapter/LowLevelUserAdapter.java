/*
 * Lists the users one level below a department in the shared institution_item row layout. Each
 * bind puts the user name, cut at its first space, in the name field and the full user name in the
 * count field.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.DepartmentLowLevelBean;

import java.util.List;

public class LowLevelUserAdapter extends BaseListAdapter<DepartmentLowLevelBean.UserListBean> {

    public LowLevelUserAdapter(List<DepartmentLowLevelBean.UserListBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        DepartmentLowLevelBean.UserListBean node = list.get(position);
        LowLevelHolder holder;
        // Only a new row inflates and looks up its views; a recycled row reads them from its tag.
        if (convertView == null){
            holder = new LowLevelHolder();
            convertView = inflater.inflate(R.layout.institution_item, null);
            holder.itemLayout = convertView.findViewById(R.id.institution_item_lay);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.countText = (TextView)convertView.findViewById(R.id.tv_child_count);
            convertView.setTag(holder);
        }
        else{
            holder = (LowLevelHolder) convertView.getTag();
        }
        // "Ann Lee" becomes "Ann". A name without a space is used whole, and a null name stays
        // null.
        String userName = node.getUserName();
        if (userName != null && userName.contains(" ")){
            userName = userName.substring(0,userName.indexOf(" "));
        }
        holder.nameText.setText(userName);
        // Uses the name before shortening, so "Ann Lee" appears in full here. A null name becomes
        // the text "null" through concatenation.
        holder.countText.setText(node.getUserName()+"");
        return convertView;
    }
    public class LowLevelHolder{
        View itemLayout;
        TextView nameText;
        TextView countText;
    }
}
