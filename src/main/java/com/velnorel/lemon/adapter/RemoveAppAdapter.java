/*
 * Backs a grid of the user's home apps (AppBean) in which, while edit mode is on, each cell shows
 * a remove badge, and a tap on that badge reports the cell's position to a RemoveListener. The
 * list passed in is read directly, so the caller can change it and refresh. setEditMode stores the
 * flag and refreshes, and getView reads the flag on each bind to choose badge visibility and
 * background. App icons load asynchronously through Universal Image Loader from a configurable
 * base URL plus each logo path.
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

public class RemoveAppAdapter extends BaseAdapter {

    private Context context;
    private int mode;
    private List<AppBean> apps;
    /**
     * Read on every bind: true shows the remove badge and the edit background, false hides the
     * badge and uses the normal background.
     */
    private boolean editMode = false;
    /**
     * Must be set before any badge can be tapped in edit mode, because the click handler calls it
     * directly.
     */
    public RemoveListener removeListener;

    public interface RemoveListener{
        public void remove(int pos);
    }
    public RemoveAppAdapter(Context context, List<AppBean> homeApps, int mode){
        this.context = context;
        this.mode = mode;
        this.apps = homeApps;
    }

    public void setRemoveListener(RemoveListener listener){
        this.removeListener = listener;
    }

    /**
     * Refreshing makes every visible cell rebind, so all badges switch on or off together.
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
        // Ids are positions, so they shift when earlier apps are removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        RemoveAppHolder holder = null;
        // Only a new cell inflates and looks up its children. The parent supplies layout params,
        // and attachToRoot is false so the grid adds the cell itself.
        if(view == null){
            holder = new RemoveAppHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_app_layout, viewGroup, false);
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_app_icon);
            holder.nameText = (TextView) view.findViewById(R.id.tv_app_name);
            holder.removeIcon = (ImageView) view.findViewById(R.id.iv_remove);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            view.setTag(holder);
        }else{
            holder = (RemoveAppHolder) view.getTag();
        }
        if (editMode) {
            holder.removeIcon.setVisibility(View.VISIBLE);
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_remove);
            holder.removeIcon.setImageDrawable(drawable);
        }else{
            holder.removeIcon.setVisibility(View.GONE);
        }
        if(editMode){
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_app_item_bg));
        }else{
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_app_item_normal_bg));
        }
        // A new listener is attached on every bind, so a recycled cell reports its current
        // position rather than the one it was created for.
        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeListener.remove(position);
            }
        });
        AppBean appBean = apps.get(position);
        holder.nameText.setText(appBean.getClientName());
        // The base URL is the lemon.iconUrl system property when set, otherwise a built-in
        // default. The app's logo path is appended unchanged.
        String iconUrl = System.getProperty("lemon.iconUrl", "http://203.0.113.1:2001/") + appBean.getClientLogo();
        ImageLoader.getInstance().displayImage(iconUrl,holder.iconImage);
        return view;
    }
    class RemoveAppHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView removeIcon;
        RelativeLayout contentLayout;
    }
}
