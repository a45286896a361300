/*
 * Shows an endlessly swiping image banner with a row of indicator dots and optional
 * auto-scrolling. One of the setImgUrlData overloads supplies either image URLs or drawable
 * resource ids; it rebuilds the dots, installs a fresh pager adapter, jumps to a high start item
 * and starts rolling. The adapter reports Integer.MAX_VALUE pages and maps each position onto the
 * list with a modulo. onPageSelected uses the same modulo to move the highlighted dot. A
 * handler-driven runnable advances one page every 3000 ms, pauses while a page is touched and
 * stops when the view is detached.
 */
package com.velnorel.lemon.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnorel.lemon.R;
import com.velnorel.lemon.utils.DensityUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner View
 */

public class BannerHeaderView extends FrameLayout implements ViewPager.OnPageChangeListener{

    private ViewPager mViewPager;
    private LinearLayout mDotLl;
    private FrameLayout rootView;
    private Context mContext;

    private Integer[] mIdList;
    private List<String> mUrlList;
    /**
     * One dot per image, in list order. Its size is the modulus that turns pager positions into
     * image indexes for the dots and for the click callback.
     */
    private List<ImageView> dotList=null;
    private BannerPagerAdapter mAdapter=null;

    private Handler mHandler=null;
    private AutoRollRunnable mAutoRollRunnable=null;

    /**
     * Index into dotList of the dot currently drawn as selected, so the next page change can reset
     * it. The modulo in onPageSelected keeps it within 0..size-1.
     */
    private int prePosition=0;

    public BannerHeaderView(Context context) {
        this(context,null);
    }

    public BannerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Views are inflated first and the listener is registered last, because initListener needs the
     * mViewPager that initViews finds.
     */
    public BannerHeaderView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initViews();
        initData();
        initListener();



    }

    private void initData() {
        dotList=new ArrayList<ImageView>();
        mAutoRollRunnable=new AutoRollRunnable();
        // Created on the constructing thread, so it binds to that thread's Looper and the
        // auto-roll runs there.
        mHandler=new Handler();
        mAdapter=new BannerPagerAdapter();
    }

    private void initListener() {
        mViewPager.setOnPageChangeListener(this);
    }

    private void initViews() {
        View.inflate(mContext, R.layout.widgets_banner,this);
        mViewPager= (ViewPager) findViewById(R.id.vp);
        mDotLl= (LinearLayout) findViewById(R.id.ll_dot);
        rootView=   (FrameLayout) findViewById(R.id.root_view);
        int width=DensityUtils.getScreenWidth(mContext);
        // The pager is screen width wide and width/2.24 tall. On a 1080 px wide screen that is
        // (int)482.14 = 482 px.
        LayoutParams params = new LayoutParams(width, (int)(width /2.24));
        mViewPager.setLayoutParams(params);
    }


    /**
     * Removing the pending callback on detach keeps the runnable from re-posting itself and paging
     * a view that is no longer shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRoll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example with 4 dots: selecting page 10006 clears the old dot and highlights dot 10006 % 4 =
     * 2, which becomes prePosition.
     */
    @Override
    public void onPageSelected(int position) {
        dotList.get(prePosition).setBackgroundResource(R.drawable.banner_dot_normal);
        dotList.get(position%dotList.size()).setBackgroundResource(R.drawable.banner_dot_select);
        prePosition=position%dotList.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Pages are ImageViews. Views removed in destroyItem are kept in recycledViews, and
     * instantiateItem reuses them before it makes any new ImageView.
     */
    private class BannerPagerAdapter extends PagerAdapter{
        private List<ImageView> recycledViews=new ArrayList<ImageView>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object!=null&&object instanceof ImageView){
                ImageView view= (ImageView) object;
                container.removeView(view);
                recycledViews.add(view);
            }
        }

        @Override
        public int getCount() {
            // A practically endless page count lets the user keep swiping in either direction.
            // Every position is reduced modulo the list size to pick an image.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView imageView;
            if (recycledViews.size()>0){
                imageView=recycledViews.remove(0);
            }else {
                imageView=  new ImageView(mContext);
            }
            // Each instantiation replaces the view's touch listener, so the captured position
            // matches the page the view now shows.
            imageView.setOnTouchListener(new OnTouchListener() {
                private int lastDownX=0;
                private long downTime=0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // Touching a page pauses auto-roll. ACTION_UP, or ACTION_CANCEL when
                            // the pager takes over a swipe, restarts it.
                            mAutoRollRunnable.stop();
                            lastDownX=(int)v.getX();
                            downTime=System.currentTimeMillis();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            mAutoRollRunnable.start();
                            break;

                        case MotionEvent.ACTION_UP:
                            mAutoRollRunnable.start();
                            // A tap is reported when the view's own x, not the touch point, is
                            // unchanged since ACTION_DOWN and the press lasted under 500 ms. The
                            // listener gets the image index position % dotList.size().
                            int x=(int)v.getX();
                            long upTime=System.currentTimeMillis();
                            if (lastDownX==x&&(upTime-downTime)<500){
                                if (headerViewClickListener!=null){
                                    headerViewClickListener.HeaderViewClick(position%dotList.size());
                                }
                            }
                    }
                    // Returning true keeps this listener receiving the rest of the gesture after
                    // ACTION_DOWN.
                    return true;
                }
            });
            container.addView(imageView);
            // Pages show the images of whichever list was set last: resource ids, or URLs.
            if (mIdList != null) {
                imageView.setImageResource(mIdList[position%mIdList.length]);
            } else {
                // Each call hands the URL to a new xUtils BitmapUtils, which loads the image into
                // the view.
                new BitmapUtils(mContext).display(imageView, mUrlList.get(position%mUrlList.size()), new BitmapDisplayConfig());
            }
            return imageView;
        }

    }
    /**
     * Self-reposting task. The running flag turns repeated start or stop calls into no-ops, and
     * removeCallbacks before posting keeps at most one copy pending.
     */
    private class AutoRollRunnable implements Runnable{
        boolean running=false;

        public void start(){
            if (!running){
                running=true;
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this,3000);
            }
        }

        public void stop(){
            if (running){
                mHandler.removeCallbacks(this);
                running=false;
            }
        }

        @Override
        public void run() {
            if (running){
                // Moves one page right, then schedules the next move 3000 ms later. With the huge
                // page count there is always a next item.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                mHandler.postDelayed(this,3000);
            }
        }
    }

    /**
     * The dots and the page images come from the URL list. datas must not be null, because the
     * start position below reads its size even when the dot loop is skipped.
     */
    public void setImgUrlData(List<String> datas){
        // Clearing mIdList makes instantiateItem read the URLs.
        mUrlList=datas;
        mIdList=null;
        if (mUrlList != null && !mUrlList.isEmpty()){
            // Old dots are removed and prePosition is reset to 0, so the first dot, drawn selected
            // below, matches the stored selection.
            dotList.clear();
            prePosition=0;
            mDotLl.removeAllViews();
            ImageView dot;
            // One LayoutParams object is shared by all dots and gives each an 8 dp right margin as
            // spacing.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mUrlList.size(); i++) {
                dot=new ImageView(mContext);
                if (i==0){
                    dot.setBackgroundResource(R.drawable.banner_dot_select);
                }else {
                    dot.setBackgroundResource(R.drawable.banner_dot_normal);
                }
                params.setMargins(0,0,DensityUtils.dp2px(mContext,8f),0);
                dot.setLayoutParams(params);
                mDotLl.addView(dot);
                dotList.add(dot);
            }
        }
        // A new adapter drops views recycled for the previous list. Starting at 10000 plus the
        // size leaves thousands of items to swipe back through; for example, 3 URLs start at item
        // 10003.
        mAdapter=new BannerPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(10000+mUrlList.size());
        startRoll();
    }


    /**
     * Same steps as the URL overload, but for drawable resource ids. mUrlList is left as it is,
     * and instantiateItem uses the ids while mIdList is non-null.
     */
    public void setImgUrlData(Integer[] datas){
        mIdList=datas;
        if (mIdList != null && mIdList.length !=0){
            dotList.clear();
            prePosition=0;
            mDotLl.removeAllViews();
            ImageView dot;
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mIdList.length; i++) {
                dot=new ImageView(mContext);
                if (i==0){
                    dot.setBackgroundResource(R.drawable.banner_dot_select);
                }else {
                    dot.setBackgroundResource(R.drawable.banner_dot_normal);
                }
                params.setMargins(0,0,DensityUtils.dp2px(mContext,8f),0);
                dot.setLayoutParams(params);
                mDotLl.addView(dot);
                dotList.add(dot);
            }
        }
        mAdapter=new BannerPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(10000+mIdList.length);
        startRoll();
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener){
        headerViewClickListener=listener;
    }

    public interface HeaderViewClickListener{
        void HeaderViewClick(int position);
    }
    /**
     * Receives the tapped image's index in the current list; while it is null, taps are ignored.
     */
    private HeaderViewClickListener headerViewClickListener;


    //开始轮播
    public void startRoll(){
        // Has no effect while already rolling. The first page change comes 3000 ms after the call.
        mAutoRollRunnable.start();
    }
    //停止滚动
    public void stopRoll(){
        mAutoRollRunnable.stop();
    }

}
