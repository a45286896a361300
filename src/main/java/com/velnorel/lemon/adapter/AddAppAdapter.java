/*
 * Backs a grid of apps (AppBean) in which, while edit mode is on, each cell shows an add badge,
 * and a tap on that badge reports the cell's position to an AddListener. The adapter reads the
 * list it was given directly, so changes the caller makes to that list appear after
 * notifyDataSetChanged. setEditMode flips one flag and refreshes the grid. getView then reads that
 * flag on every bind to choose the badge visibility and the cell background. Icons load
 * asynchronously through Universal Image Loader, using a base URL plus each app's logo path.
 */
package com.velnorel.lemon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.bean.AppBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddAppAdapter extends BaseAdapter {

    private Context context;
    private int mode;
    private List<AppBean> apps;
    /**
     * Read on every bind: false hides the add badge and selects the normal background, true shows
     * the badge and the edit background.
     */
    private boolean editMode = false;
    /**
     * Must be set before any badge can be tapped in edit mode, because the badge click handler
     * calls it directly.
     */
    public AddListener addListener;

    public interface AddListener{
        public void add(int pos);
    }
    public AddAppAdapter(Context context, List<AppBean> apps, int mode){
        this.context = context;
        this.mode = mode;
        this.apps = apps;
    }

    public void setAddListener(AddListener listener){
        this.addListener = listener;
    }

    /**
     * Refreshing after the change makes every visible cell rebind, so all badges and backgrounds
     * switch together.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        AddAppHolder holder = null;
        // Only a new cell inflates the layout and looks up its children; a recycled cell takes the
        // cached holder from its tag. Passing the parent with attachToRoot false gives the cell
        // the parent's layout params without attaching it.
        if(view == null){
            holder = new AddAppHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_app_layout, viewGroup, false);
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_app_icon);
            holder.nameText = (TextView) view.findViewById(R.id.tv_app_name);
            holder.addIcon = (ImageView) view.findViewById(R.id.iv_remove);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            view.setTag(holder);
        }else{
            holder = (AddAppHolder) view.getTag();
        }
        if (editMode) {
            holder.addIcon.setVisibility(View.VISIBLE);
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_add);
            holder.addIcon.setImageDrawable(drawable);
        }else{
            holder.addIcon.setVisibility(View.GONE);
        }
        if(editMode){
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_app_item_bg));
        }else{
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_app_item_normal_bg));
        }
        // A new listener is set on each bind, so a recycled cell reports the position it shows
        // now, not the position it was created for.
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addListener.add(position);
            }
        });
        AppBean appBean = apps.get(position);
        holder.nameText.setText(appBean.getClientName());
        // The base comes from the lemon.iconUrl system property, or a built-in default when that
        // property is unset. The logo path is appended as is, so a logo of icons/a.png becomes
        // base plus "icons/a.png".
        String iconUrl = System.getProperty("lemon.iconUrl", "http://203.0.113.1:2001/") + appBean.getClientLogo();
        ImageLoader.getInstance().displayImage(iconUrl,holder.iconImage);
        return view;
    }
    class AddAppHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView addIcon;
        RelativeLayout contentLayout;
    }
}
