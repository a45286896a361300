/*
 * Binds SelectContactBeanTest entries into checkable contact rows for a picker, using the
 * label_select_contact_item layout. A mode number given at construction is passed back with every
 * checkbox tap and row tap, so one pair of listeners can serve several adapters and tell them
 * apart. Each bind writes the shortened name, the count, the description and the checked state.
 * The listeners receive the entry found at the row's position when the tap happens.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.SelectContactBeanTest;

import java.util.List;

public class SelectContactAdapter extends BaseListAdapter<SelectContactBeanTest> {
    /**
     * Passed unchanged to both listeners; the adapter itself never branches on it.
     */
    int mode = 1;

    public SelectContactAdapter(List<SelectContactBeanTest> data, Context context, int mode) {
        super(data, context);
        this.mode = mode;

    }

    /**
     * Both listeners are optional; taps are ignored while the matching listener is null.
     */
    CheckboxListener checkboxListener;
    ItemClickListener itemClickListener;

    public interface CheckboxListener{
        void OnCheckboxListener(int mode, SelectContactBeanTest node);
    }
    public interface ItemClickListener{
        void OnItemClickListener(int mode, SelectContactBeanTest node);
    }

    public void setCheckboxListener(CheckboxListener listener){
        this.checkboxListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        final SelectContactBeanTest node = list.get(position);
        SelectContactHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row reads its holder
        // from the tag.
        if (convertView == null){
            holder = new SelectContactHolder();
            convertView = inflater.inflate(R.layout.label_select_contact_item, null);
            holder.itemLayout = convertView.findViewById(R.id.contact_item_lay);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.numText = (TextView) convertView.findViewById(R.id.num);
            holder.departmentTypeText = (TextView) convertView.findViewById(R.id.department_type);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            convertView.setTag(holder);
        }
        else{
            holder = (SelectContactHolder) convertView.getTag();
        }

        String name = node.getName();
        // Keeps the text before the first space, so "Ann Lee" becomes "Ann"; a null name stays
        // null.
        if (name != null && name.contains(" ")){
            name = name.substring(0,name.indexOf(" "));
        }
        holder.nameText.setText(name);
        holder.numText.setText(node.getCount());
        // Concatenation turns a null description into the text "null".
        holder.departmentTypeText.setText(node.getDescription()+"");
        if (node.isDepartment()){
        }

        // The checked state is rewritten on every bind, so a recycled row never shows a stale
        // check.
        if (node.getSeclect()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // The entry is read at tap time, so if the list changed without a rebind, the listener
        // gets the entry now at this position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxListener != null){
                    checkboxListener.OnCheckboxListener(mode,list.get(position));
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.OnItemClickListener(mode, list.get(position));
                }
            }
        });
        return convertView;
    }
    public class SelectContactHolder{
        View itemLayout;
        CheckBox checkBox;
        TextView nameText;
        TextView numText;
        TextView departmentTypeText;
        ImageView userIcon;
    }
}
