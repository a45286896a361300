/*
 * Shows a centered list of report reasons that a tap outside can cancel, and reports the tapped
 * row's index through IntCallback.onResult. The adapter is built from the same list the click
 * handler checks, so positions match the rows shown.
 */
package com.velnorel.lemon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.ReportListAdapter;
import com.velnorel.lemon.callback.IntCallback;

import java.util.List;

/**
 * 举报的dialog
 *
 */
public class ReportDialog extends Dialog {
    private ListView listView;
    private ReportListAdapter adapter;
    private IntCallback callBack;
    private List<String> list;

    public ReportDialog(Context context, IntCallback callBack, List<String> list) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_for_report);
        this.callBack = callBack;
        this.list = list;
        // The adapter must exist before initDialog, which attaches it to the ListView.
        adapter = new ReportListAdapter(list, context);
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    // 加载控件及赋值
    private void initDialog() {
        listView = (ListView) findViewById(R.id.list_dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row whose text equals "取消" closes the dialog without a callback. For the list
                // [a, b, 取消], tapping index 1 calls onResult(1) and index 2 only dismisses; every
                // tap dismisses.
                if (!list.get(position).equals("取消")) {
                    callBack.onResult(position);
                }
                dismiss();
            }
        });

    }
}
