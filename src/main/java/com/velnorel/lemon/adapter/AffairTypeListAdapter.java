/*
 * Drives an outer list in which each row is a horizontal TwoWayView of the affair types in one
 * AffairTypeBean; the last cell of every row is a "more" footer that opens
 * AffairsBrowseAndEditActivity. Each row's scroll position (index and pixel offset) is written
 * back into its bean when scrolling settles. It is restored with setSelectionFromOffset when the
 * row view is bound again, so recycled rows keep their own scroll. The row's TwoWayView tag holds
 * the outer position and links scroll callbacks to the right bean. The selected index and the
 * click listener are static, shared by all rows and all instances.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.AffairsBrowseAndEditActivity;
import com.velnorel.lemon.bean.AffairTypeBean;
import com.velnorel.lemon.bean.AffairTypeBean.AffairDatasBean;
import com.velnorel.lemon.widget.TwoWayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维的ListView adapter
 */

public class AffairTypeListAdapter extends BaseListAdapter<AffairTypeBean> implements TwoWayView.OnScrollListener {

    /**
     * Compared with the inner position in every row, so the cell at this index is highlighted in
     * each row long enough to have one.
     */
    private static int selectedPosition = 0;

    /**
     * Static although set through an instance method, so the listener set last serves every
     * adapter; while it is null, taps on normal cells do nothing.
     */
    public static ItemClickListener itemClickListener;

    public AffairTypeListAdapter(List<AffairTypeBean> list, Context context) {
        super(list, context);
    }

    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface ItemClickListener {
        void onItemClick(AffairDatasBean datasBean, int position);
    }


    /**
     * The row view most recently inflated by createView, not necessarily the row just bound.
     */
    public TwoWayView twoWayView;

    public void saveScrollState(int checkedPosition) {
        int firstVisiblePosition = twoWayView.getFirstVisiblePosition();
        View cell = twoWayView.getChildAt(0);
        int offset = cell == null ? 0 : cell.getLeft();
        // Keeps the first visible cell as the index when checkedPosition is within four cells of
        // it either way, and otherwise stores checkedPosition so the restore jumps straight to it:
        // with first visible 10, a checked 13 stores 10 and a checked 20 stores 20. The offset is
        // the left edge of the first child, or 0 with no children.
        if ((checkedPosition - firstVisiblePosition <= 4)
                && (firstVisiblePosition - checkedPosition <= 4)) {
            list.get((Integer) twoWayView.getTag()).setIndex(firstVisiblePosition);
        } else {
            list.get((Integer) twoWayView.getTag()).setIndex(checkedPosition);
        }
        list.get((Integer) twoWayView.getTag()).setOffSet(offset);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        HorizontalRowHolder holder = null;
        if (convertView == null) {
            holder = new HorizontalRowHolder();
            convertView = inflater.inflate(R.layout.item_horizontal_row, parent, false);
            holder.twoWayView = (TwoWayView) convertView.findViewById(R.id.mTwoWayView);
            // The outer adapter listens to every row's scrolling; the row's tag tells it which
            // bean to update.
            holder.twoWayView.setOnScrollListener(this);
            holder.adapter = new MyTwoWayAdapter(context);
            holder.twoWayView.setAdapter(holder.adapter);
            twoWayView = holder.twoWayView;
            convertView.setTag(holder);
        } else {
            holder = (HorizontalRowHolder) convertView.getTag();
        }

        // Re-tagged on every bind because a recycled row view may now stand for a different outer
        // position.
        holder.twoWayView.setTag(position);
        holder.adapter.setDatas(list.get(position).getDatas());
        // Restores the saved first cell and its left offset after the new data is set.
        holder.twoWayView.setSelectionFromOffset(list.get(position).getIndex(),
                list.get(position).getOffSet());
        return convertView;
    }

    @Override
    public void onScrollStateChanged(TwoWayView view, int scrollState) {

        // The position is saved for any scroll state other than 2.
        if (scrollState != 2) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            View cell = view.getChildAt(0);
            int offset = cell == null ? 0 : cell.getLeft();
            list.get((Integer) view.getTag()).setIndex(firstVisiblePosition);
            list.get((Integer) view.getTag()).setOffSet(offset);
        }
    }

    @Override
    public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    class HorizontalRowHolder {
        TwoWayView twoWayView;
        MyTwoWayAdapter adapter;
    }

    static class MyTwoWayAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        private List<AffairDatasBean> datas = new ArrayList<>();

        /**
         * Takes the list by reference and redraws the row's cells.
         */
        private void setDatas(List<AffairDatasBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        private final int VIEWTYPE_NORMAL = 2;
        private final int VIEWTYPE_MORE = 1;

        public MyTwoWayAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int ret = 0;
            // The last entry is drawn as the "more" footer rather than by its name: with five
            // entries, positions 0 to 3 are normal cells and 4 is the footer, and a single entry
            // gives only the footer.
            if (position == datas.size() - 1) {
                ret = VIEWTYPE_MORE;
            } else {
                ret = VIEWTYPE_NORMAL;
            }
            return ret;
        }

        @Override
        public int getViewTypeCount() {
            // The types used are 1 and 2; a count of 3 keeps both below the count, as the list
            // view requires.
            return 3;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NormalViewHolder normalHolder = null;
            FootTag tag = null;
            final int viewType = getItemViewType(position);

            // New views are inflated and tagged by type; a recycled view is cast to the holder of
            // its type because the list view recycles per type.
            if (convertView == null) {

                switch (viewType) {
                    case VIEWTYPE_MORE:
                        convertView = inflater.inflate(
                                R.layout.item_subject_more_affair_foot,
                                parent, false);
                        convertView.setTag(new FootTag());
                        break;
                    case VIEWTYPE_NORMAL:
                        convertView = inflater.inflate(R.layout.item_affair_type, parent, false);
                        normalHolder = new NormalViewHolder(convertView);
                        convertView.setTag(normalHolder);
                        break;
                }
            } else {

                switch (viewType) {
                    case VIEWTYPE_MORE:
                        tag = (FootTag) convertView.getTag();
                        break;
                    case VIEWTYPE_NORMAL:
                        normalHolder = (NormalViewHolder) convertView.getTag();

                        break;
                }
            }

            switch (viewType) {
                case VIEWTYPE_MORE:


                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context, AffairsBrowseAndEditActivity.class);
                            context.startActivity(intent);
                        }
                    });

                    break;
                case VIEWTYPE_NORMAL:
                    final AffairDatasBean datasBean = datas.get(position);
                    normalHolder.tv_type_name.setText(datasBean.getTypeName());
                    // Sets the highlight colour and underline for the selected index and resets
                    // both on other cells, since recycled views may still carry the highlight.
                    if (selectedPosition == position) {
                        normalHolder.tv_type_name.setTextColor(this.context.getResources().getColor(R.color.button_blue_pressed));
                        normalHolder.downLine.setVisibility(View.VISIBLE);
                    } else {
                        normalHolder.tv_type_name.setTextColor(this.context.getResources().getColor(R.color.black));
                        normalHolder.downLine.setVisibility(View.GONE);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (itemClickListener != null) {
                                // Only the tapped cell's index is stored; nothing here redraws the
                                // row, so other cells change colour at their next bind.
                                selectedPosition = position;
                                itemClickListener.onItemClick(datasBean, position);
                            }
                        }
                    });

                    break;

            }


            return convertView;
        }

        /**
         * The fields are filled by the generated ViewBinder when the holder is built.
         */
        static class NormalViewHolder {
            @Bind(R.id.tv_type_name)
            TextView tv_type_name;
            @Bind(R.id.tv_type_name_downline)
            View downLine;

            NormalViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class FootTag {

        }
    }
}
