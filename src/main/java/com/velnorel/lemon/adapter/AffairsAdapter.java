/*
 * Turns a list of client message beans into rows showing a type icon and title, the message time,
 * title, body, sender name and a read or unread label. getView builds each row from a freshly
 * inflated layout, stores the filled holder as its tag and picks icon and title from the message's
 * type string. setItemHeight fixes the center block's height from a small code, and the
 * constructor's context is kept for colours, strings and dp conversion.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.AffairsBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.widget.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/**
 * 事物-列表适配器.
 *
 */

public class AffairsAdapter extends
        BaseListAdapter<AffairsBean.ClientMsgsBean> {
    /**
     * Kept for colour lookups in getView and for dp conversion in setItemHeight.
     */
    private Context appContext;
    private BitmapUtils imageLoader;
    private BitmapDisplayConfig displayConfig;

    public AffairsAdapter(List<AffairsBean.ClientMsgsBean> list, Context context) {
        super(list, context);
        appContext = context;
        imageLoader = new BitmapUtils(context);
        displayConfig = new BitmapDisplayConfig();
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.default_image);
        displayConfig.setLoadingDrawable(drawable);
        displayConfig.setLoadFailedDrawable(drawable);
    }

    /**
     * Maps a height code to a fixed height: 1 gives 80dp, 2 gives 40dp and 3 gives 120dp, each
     * converted to pixels by DensityUtils.dpToPx; any other code does nothing. The params are cast
     * to RelativeLayout.LayoutParams only when the parent is a RelativeLayout, so under any other
     * parent params stays null and the call changes nothing.
     */
    private void setItemHeight(View view, int heightType) {
        RelativeLayout.LayoutParams params = null;
        if (view.getParent() instanceof RelativeLayout) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }

        switch (heightType) {
            case 1:
                if (params != null) {
                    params.height = DensityUtils.dpToPx(appContext, 80.0f);
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
                break;
            case 2:
                if (params != null) {
                    params.height = DensityUtils.dpToPx(appContext, 40.0f);
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
                break;
            case 3:
                if (params != null) {
                    params.height = DensityUtils.dpToPx(appContext, 120.0f);
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the row's views; getView fills one per row and stores it as the row's tag.
     */
    public class AffairViewHolder {
        RoundImageView topLogo;
        TextView topTitle;
        TextView topDescription;
        View centerLayout;

        TextView centerUpText1;
        TextView centerUpText2;
        TextView centerUpText3;
        View bottomLayout;
        TextView bottomLeftText;
        TextView bottomRightText;
        View belowBottomLine;
        View rootView;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Inflates a new row on every call and does not use convertView, so nothing carries over from
     * an earlier position and any view left unset keeps its layout default.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the logo's click handler can read this row's bean.
        final AffairsBean.ClientMsgsBean msg = list.get(position);
        AffairViewHolder holder = new AffairViewHolder();
        View itemView = inflater.inflate(R.layout.affair_blend_layout_list_item, null);
        holder.topLogo = (RoundImageView) itemView.findViewById(R.id.top_logo);
        holder.topTitle = (TextView) itemView.findViewById(R.id.top_title);
        holder.topDescription = (TextView) itemView.findViewById(R.id.top_description);
        holder.centerUpText1 = (TextView) itemView.findViewById(R.id.center_up_context_1);
        holder.centerUpText2 = (TextView) itemView.findViewById(R.id.center_up_context_2);
        holder.centerUpText3 = (TextView) itemView.findViewById(R.id.center_up_context_3);
        holder.bottomLeftText = (TextView) itemView.findViewById(R.id.bottom_left_context);
        holder.bottomRightText = (TextView) itemView.findViewById(R.id.bottom_right_context);
        holder.belowBottomLine = itemView.findViewById(R.id.below_bottom_line_id);
        holder.rootView = itemView.findViewById(R.id.root_view);
        holder.centerLayout = itemView.findViewById(R.id.center_lay);
        holder.bottomLayout = itemView.findViewById(R.id.bottom_lay);
        itemView.setTag(holder);
        // A null bean leaves the new row exactly as inflated, with only the tag set.
        if (null != msg) {

            // The center block is fixed at 80dp, with the first and third text lines shown and the
            // second hidden; the message title and body fill those two lines below.
            setItemHeight(holder.centerLayout, 1);
            holder.centerLayout.setVisibility(View.VISIBLE);
            holder.centerUpText1.setVisibility(View.VISIBLE);
            holder.centerUpText2.setVisibility(View.GONE);
            holder.centerUpText3.setVisibility(View.VISIBLE);
            String type = msg.getType();
            // Each of the seven known type strings selects its own icon and title string. A
            // non-empty type outside that set keeps the layout's default icon and title, while an
            // empty type falls back to the other icon and title.
            if (!CommonUtils.isEmpty(type)) {

                if (type.equals("announce")) {
                    holder.topLogo.setImageResource(R.drawable.announce);
                    holder.topTitle.setText(R.string.announce_type);
                } else if (type.equals("approve")) {
                    holder.topLogo.setImageResource(R.drawable.approve);
                    holder.topTitle.setText(R.string.approve_type);
                } else if (type.equals("news")) {
                    holder.topLogo.setImageResource(R.drawable.news);
                    holder.topTitle.setText(R.string.news_type);
                } else if (type.equals("attendance")) {
                    holder.topLogo.setImageResource(R.drawable.attendance);
                    holder.topTitle.setText(R.string.attendance_type);
                } else if (type.equals("quality")) {
                    holder.topLogo.setImageResource(R.drawable.group_evaluation);
                    holder.topTitle.setText(R.string.quality_type);
                } else if (type.equals("homework")) {
                    holder.topLogo.setImageResource(R.drawable.homework);
                    holder.topTitle.setText(R.string.homework_type);
                } else if (type.equals("other")) {
                    holder.topLogo.setImageResource(R.drawable.icon_other);
                    holder.topTitle.setText(R.string.other_type);
                }

            } else {
                holder.topLogo.setImageResource(R.drawable.icon_other);
                holder.topTitle.setText(R.string.other_type);
            }


            // Time, title, body and sender name are shown exactly as the bean holds them.
            holder.topDescription.setText(msg.getMsgTime());
            holder.centerUpText1.setText(msg.getTitle());
            holder.centerUpText3.setText(msg.getMsg());
            holder.bottomLeftText.setText(msg.getFromUserName());
            // readFlag is parsed as an integer: 0 shows 未读 (unread) in red, any other number, such
            // as 1, shows 已读 (read) in grey. A non-numeric flag makes Integer.valueOf throw
            // NumberFormatException, and an empty flag leaves the label as inflated.
            if (!TextUtils.isEmpty(msg.getReadFlag())) {
                if (Integer.valueOf(msg.getReadFlag()) == 0) {
                    holder.bottomRightText.setTextColor(appContext.getResources().getColor(R.color.red));
                    holder.bottomRightText.setText("未读");
                } else {
                    holder.bottomRightText.setTextColor(appContext.getResources().getColor(R.color.color_bbbbbb));
                    holder.bottomRightText.setText("已读");
                }
            }
        }

        holder.topLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoBean.getInstance(appContext).getLoginUserType().equals(3)) {
                    if (UserInfoBean.getInstance(appContext).getLoginUserType().equals(3)) {
                        if (!UserInfoBean.getInstance(appContext).getUserId().equals(msg.getFromUserId() + "")) {
                        }
                    }
                }
            }

        });


        return itemView;
    }
}
