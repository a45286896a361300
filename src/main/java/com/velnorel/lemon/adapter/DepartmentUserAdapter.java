/*
 * Shows the users of one department in the shared institution_item row layout and fills only its
 * name and count fields. The name is cut at its first space, and the count field receives the text
 * form of the user's role list.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.DepartmentInfoBean;

import java.util.List;

public class DepartmentUserAdapter extends BaseListAdapter<DepartmentInfoBean.UserListBean> {

    public DepartmentUserAdapter(List<DepartmentInfoBean.UserListBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        DepartmentInfoBean.UserListBean node = list.get(position);
        DepartmentHolder holder;
        // Holder reuse: only a new row inflates and looks up its views; a recycled row reads them
        // back from its tag.
        if (convertView == null){
            holder = new DepartmentHolder();
            convertView = inflater.inflate(R.layout.institution_item, null);
            holder.itemLayout = convertView.findViewById(R.id.institution_item_lay);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.countText = (TextView)convertView.findViewById(R.id.tv_child_count);
            convertView.setTag(holder);
        }
        else{
            holder = (DepartmentHolder) convertView.getTag();
        }
        // Keeps the part before the first space, so "Ann Lee" becomes "Ann". A name with no space
        // is used whole, and a null name stays null.
        String userName = node.getUserName();
        if (userName != null && userName.contains(" ")){
            userName = userName.substring(0,userName.indexOf(" "));
        }
        holder.nameText.setText(userName);
        // Concatenation turns whatever getRoleList returns into its string form; a null result
        // becomes the text "null".
        holder.countText.setText(node.getRoleList()+"");

        return convertView;
    }
    public class DepartmentHolder{
        View itemLayout;
        TextView nameText;
        TextView countText;
    }
}
