/*
 * Scans QR codes through the camera with ZXingScannerView, and can also decode a QR image picked
 * from the gallery. The camera starts in onResume and stops in onPause, and each live scan arrives
 * in handleResult. For a gallery pick (request code 2), onActivityResult resolves the file path
 * and decodes it on a worker thread. The worker posts DECODE_SUCCEEDED or DECODE_FAILED to
 * resultHandler, which dismisses the progress dialog. Both paths end in handleDecodedText, which
 * returns non-empty text under "QR_RESULT" and closes the screen.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.Result;
import com.velnorel.lemon.R;
import com.velnorel.lemon.view.ToolbarTopView;
import com.galtalin.zbarlib.QRCodeDecoder;
import com.galtalin.zbarlib.ZXingScannerView;

import java.io.File;

public class CaptureActivity extends BaseActivity implements View.OnClickListener,ZXingScannerView.ResultHandler{
    private ZXingScannerView scannerView;
    private ProgressDialog progressDialog;
    private String imagePath;

    // 这些内容与处理结果相关
    private static final int DECODE_SUCCEEDED = 300;
    /**
     * Message codes for resultHandler; the only requirement is that the two values differ.
     */
    private static final int DECODE_FAILED = 303;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_capture);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        // The scanner view is created in code and added to content_frame, not declared in the
        // layout.
        this.scannerView = new ZXingScannerView(this);
        contentFrame.addView(this.scannerView);

        // 头部
        ToolbarTopView toolbarTopView = (ToolbarTopView) findViewById(R.id.toolbartopview);
        toolbarTopView.getBackView().setVisibility(View.VISIBLE);
        toolbarTopView.getCommitView().setVisibility(View.INVISIBLE);
        toolbarTopView.getTitleView().setText(R.string.qrcode_scanning);
        toolbarTopView.getCommitView().setText(R.string.photo);

        toolbarTopView.getBackView().setOnClickListener(this);
        toolbarTopView.getCommitView().setOnClickListener(this);
        toolbarTopView.getCommitView().setBackgroundResource(R.drawable.btn_press_blue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other non-OK results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 图库
            case 2:
                // Resolves the picked content URI to a file path through the DATA column. If the
                // cursor has no row, imagePath keeps its previous value.
                Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        this.imagePath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在扫描");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Decoding runs off the main thread so the UI keeps drawing. The outcome comes
                    // back through resultHandler, where the dialog and the toast can be touched.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = decodeQrFromFile(imagePath);
                            if (result != null) {                                // Success!
                                Message message = resultHandler.obtainMessage();
                                message.what = DECODE_SUCCEEDED;
                                message.obj = result;
                                resultHandler.sendMessage(message);
                            } else {
                                // Fail!
                                Message message = resultHandler.obtainMessage();
                                message.what = DECODE_FAILED;
                                message.obj = getString(R.string.scanning_failed);
                                resultHandler.sendMessage(message);
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Created while the activity is being built, so messages are handled on that thread. Every
     * message dismisses progressDialog, which is always created before the worker that posts to
     * this handler starts.
     */
    @SuppressLint("HandlerLeak")
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            switch (msg.what) {
                case DECODE_SUCCEEDED:
                    if (msg.obj != null) {
                        handleDecodedText((String) msg.obj);
                    }
                    break;
                case DECODE_FAILED:
                    Toast.makeText(CaptureActivity.this, (String) msg.obj,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Returns null for an empty path or a missing file, and the caller reports that as
     * DECODE_FAILED. Otherwise it returns the decoder's output, and a null from the decoder counts
     * as failure too.
     */
    public String decodeQrFromFile(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            return QRCodeDecoder.syncDecodeQRCode(imagePath);
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts, so the first scan already has a
        // receiver.
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void handleResult(Result rawResult) {
        handleDecodedText(rawResult.getText());
    }

    private void handleDecodedText(final String result) {
        // Empty text from the camera or a file shows the failure toast and keeps the screen open
        // for another try.
        if (!TextUtils.isEmpty(result)) {
            finishWithResult(result, null);
        } else {
            Toast.makeText(this, R.string.scanning_failed, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 完成任务
     * @param result 结果
     * @param bitmap bitmap
     */
    private void finishWithResult(final String result, Bitmap bitmap) {
        Intent intent = new Intent();
        intent.putExtra("QR_RESULT", result);
        // The result code is 20 rather than RESULT_OK, so a caller has to compare against 20 to
        // read "QR_RESULT".
        setResult(20, intent);
        this.finish();
    }


    @Override
    public void onClick(View v) {

        // Only the back button acts; a click on the commit view does nothing.
        if (v.getId() == R.id.toolbar_top_back_btn) {
            finish();
        } else if (v.getId() == R.id.toolbar_top_commit_btn) {
        }
    }
}
