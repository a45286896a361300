/*
 * Draws a vertical column of index letters and turns touches on it into list jumps. A touch's y
 * position picks a letter, the letter is looked up in the map given to setAlphaIndexer, and the
 * matching row is selected in the wrapped list. The letter is also shown in a separate text view
 * found by init; a Handler makes it visible on press and hides it on release. Callers must call
 * setListView, setHight and init before touches arrive, and onDraw and onTouchEvent share the
 * choose field for highlighting.
 */
package com.velnorel.lemon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;

import java.util.HashMap;

/**
 * 通讯录右边的字母索引条，触摸时显示选中的字母
 *
 */
public class PullListQuickSearchBar extends ImageButton {
    /**
     * Default labels, 27 slots; setLetters replaces them, and both drawing and touch mapping
     * divide by this array's length.
     */
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};

    private PullToRefreshListView mList;

    private Handler mHandler;

    private TextView mDialogText;

    /**
     * Height used only for touch mapping, set through setHight; it is separate from the measured
     * height used when drawing.
     */
    private float mHight;

    Paint paint = new Paint();

    boolean showBkg = false;

    /**
     * Index of the highlighted letter, or -1 for none.
     */
    int choose = -1;

    /**
     * Maps a letter to the list position of its first item; letters missing from the map move
     * nothing.
     */
    private HashMap<String, Integer> alphaIndexer;

    public PullListQuickSearchBar(Context context) {
        super(context);
    }

    public PullListQuickSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListQuickSearchBar(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(PullToRefreshListView _list) {
        mList = _list;
    }

    public void setHight(float hight) {
        mHight = hight;
    }

    public void init(View view) {
        mDialogText = (TextView) view.findViewById(R.id.contacts_fast_position);
        mDialogText.setVisibility(View.INVISIBLE);

        mHandler = new Handler();
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slot height uses integer division: for a 540 px view and 27 letters each slot is 20 px,
        // and letter i's baseline sits at the bottom of its slot, 20 * (i + 1).
        int height = getHeight();
        int width = getWidth();
        // 获取每一个字母的高度
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Paint settings are reapplied on every pass because reset() at the end of the loop
            // clears them, so the fake bold of the highlighted letter does not carry over to the
            // next one.
            paint.setColor(this.getResources().getColor(R.color.txt_dark_gray));
            paint.setTextSize(getResources().getDimension(R.dimen.sp12));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == choose) {
                // 设置选中字母的颜色
                paint.setColor(this.getResources().getColor(
                        R.color.txt_dark_gray));
                paint.setFakeBoldText(true);
            }
            // 字母水平居中的x坐标
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight,
                    paint);
            paint.reset();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Example: with mHight 540 and 27 letters each slot is 20 px, so y = 105 gives 5.25, which
        // is cast down to 5, "E". A y beyond the last slot gives an index past the end, so only
        // the switch below runs.
        final int letterIndex = (int) (y / (mHight / letters.length));
        // mDialogText is used in this block without a null check, so init must run before the
        // first touch; mList is likewise needed whenever the letter is in the map.
        if (letterIndex > -1 && letterIndex < letters.length) {
            String key = letters[letterIndex];
            if (alphaIndexer != null && alphaIndexer.containsKey(key)) {
                // 获取首字母出现的索引位置
                int position = alphaIndexer.get(key);
                // Once the list has been laid out, the header view count is added so the index
                // lands on data rows rather than headers; otherwise the raw position is used.
                if (mList.getHeight() > 0) {
                    mList.getRefreshableView().setSelection(position + mList.getRefreshableView().getHeaderViewsCount());
                } else {
                    mList.getRefreshableView().setSelection(position);
                }
            }
            // 显示选中的字母
            mDialogText.setText(letters[letterIndex]);

        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On press the highlight moves only if the letter differs from the value captured
                // before this event, and the popup text is shown.
                showBkg = true;
                if (oldChoose != letterIndex && letterIndex >= 0 && letterIndex < letters.length) {
                    choose = letterIndex;
                    invalidate();
                }
                if (mHandler != null) {
                    // The visibility change is posted to the Handler created in init, so it runs
                    // from that thread's queue after this event returns.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogText != null && mDialogText.getVisibility() == View.INVISIBLE) {
                                mDialogText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != letterIndex && letterIndex >= 0 && letterIndex < letters.length) {
                    choose = letterIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                showBkg = false;
                // Release clears the highlight index and hides the popup text.
                choose = -1;
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogText != null && mDialogText.getVisibility() == View.VISIBLE) {
                                mDialogText.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        // The event is passed on to the ImageButton handling, and its return value is reported.
        return super.onTouchEvent(event);
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }


}
