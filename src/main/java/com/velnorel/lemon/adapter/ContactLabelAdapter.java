/*
 * Lists contact labels, one text line per label, formatted from the label_list_name string
 * resource with the label's name and member count. Rows reuse a recycled view through a holder
 * with a single field.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.ContactLabelListBean;

import java.util.List;

public class ContactLabelAdapter extends BaseListAdapter<ContactLabelListBean.DataBean> {

    public ContactLabelAdapter(List<ContactLabelListBean.DataBean> data, Context context) {
        super(data, context);
    }

    /**
     * Adds nothing to the base class; the call is handed straight to super.
     */
    @Override
    public void bindData(List<ContactLabelListBean.DataBean> data) {
        super.bindData(data);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ContactLabelListBean.DataBean node = list.get(position);
        LabelHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // is read from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_label_list_item, null);
            holder = new LabelHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
        }
        String name = node.getLabelName();
        // The count is turned into a string before formatting, so both placeholders receive text.
        // For example, the label "Family" with 3 members passes "Family" and "3".
        holder.nameText.setText(context.getString(R.string.label_list_name,name ,  node.getNum()+""));
        return convertView;
    }

    private static class LabelHolder {
        TextView nameText;
    }
}
