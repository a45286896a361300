/*
 * One page of the first-launch guide, showing the image chosen by the position argument. Page 3
 * also makes the image tappable: a tap records the app version name in CommonPrefs, then opens
 * MainActivity if a user id is stored, or PersonalLoginActivity if not.
 */
package com.velnorel.lemon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.MainActivity;
import com.velnorel.lemon.activity.PersonalLoginActivity;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FirstLaunchFragment extends Fragment {
    /**
     * Both fields inject the same view id, so enterBtn and imageView refer to the one ImageView.
     */
    @ViewInject(R.id.start_launch_img)
    private ImageView enterBtn;
    @ViewInject(R.id.start_launch_img)
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_launch, container, false);
        ViewUtils.inject(this, view);

        // Requires arguments to be set; a missing "position" gives 0, which matches no case and
        // sets no image.
        int position = getArguments().getInt("position");
        setImageView(position);
        return view;
    }

    public void setClick() {
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current version name before leaving the guide.
                CommonPrefs.getInstance().setFirstLaunch(MyApplication.getApp().getVersionName());
                if (!CommonUtils.isEmpty(UserInfoBean.getInstance(getActivity()).getUserId())) {
                    Intent mainActivityIntent = new Intent(getActivity(), MainActivity.class);
                    // MainActivity receives isShow set to 1.
                    mainActivityIntent.putExtra("isShow", 1);
                    startActivity(mainActivityIntent);
                } else {
                    Intent loginActivityIntent = new Intent(getActivity(), PersonalLoginActivity.class);
                    startActivity(loginActivityIntent);
                }
            }
        });
    }

    public void setImageView(int position) {
        // Positions other than 1 to 3 set no image and attach no click.
        switch (position) {
            case 1:
                imageView.setImageResource(R.drawable.first_launch_01);
                break;
            case 2:
                imageView.setImageResource(R.drawable.first_launch_02);
                break;
            case 3:
                imageView.setImageResource(R.drawable.first_launch_03);
                setClick();
                break;
        }
    }
}
