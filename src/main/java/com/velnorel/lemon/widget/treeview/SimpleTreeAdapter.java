/*
 * List adapter that builds each tree row from a layout and reuses row views through a holder kept
 * in the view's tag. Row content comes from the given Node: an icon of -1 marks a row that shows a
 * play image and a learner count instead of an icon resource.
 */
package com.velnorel.lemon.widget.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorel.lemon.R;

import java.util.List;

/**
 * @description 简单实用于ListView可展开的自定义适配器
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapter(ListView tree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		super(tree, context, datas, defaultExpandLevel);

	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {
		// Every element of datas must be a FileBean, or this cast throws ClassCastException;
		// position indexes datas directly.
		FileBean fileBean = (FileBean) datas.get(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its views are cached in a holder set as its tag; a recycled
		// row reuses that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_adapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.childGroup_title);
			viewHolder.playIcon = (ImageView) convertView
					.findViewById(R.id.iv_play);
			viewHolder.readNum = (TextView) convertView.findViewById(R.id.tv_readNum);
			viewHolder.groupLine = convertView.findViewById(R.id.view_group_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set all three visibilities because a recycled row keeps whatever state its
		// previous position left.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.playIcon.setVisibility(View.VISIBLE);
			viewHolder.readNum.setVisibility(View.VISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon
					.setImageResource(node.getIcon());
			viewHolder.readNum.setVisibility(View.GONE);
			viewHolder.playIcon.setVisibility(View.GONE);	
		}
		// Set even when hidden; a count of 12 gives "12人学过".
		viewHolder.readNum.setText(node.getCount()+"人学过");
		viewHolder.title.setText(node.getName());

		return convertView;
	}

	/**
	 * Caches the row's view lookups so findViewById runs only when a row is first inflated.
	 */
	private final class ViewHolder {
		ImageView icon;
		TextView title;
		ImageView playIcon;
		TextView readNum;
		View groupLine;
	}

}
