/*
 * Stands in for the scanner library's camera view. The camera is a device and is not driven
 * here: the view shows the viewfinder prompt, and decodeFrame is where a camera frame would be
 * handed in; each frame is decoded for real with zxing and its result goes to the handler.
 */
package com.galtalin.zbarlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZXingScannerView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.viewfinder_mask));
        LayoutInflater.from(context).inflate(R.layout.main, this, true);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /**
     * Decodes one camera frame. While the camera runs, a QR code found goes to the handler, and
     * the view stops taking frames until startCamera is called again. Returns whether one was
     * found.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (!cameraStarted) {
            return false;
        }
        Result result = QRCodeDecoder.decode(frame);
        if (result == null) {
            return false;
        }
        cameraStarted = false;
        if (resultHandler != null) {
            resultHandler.handleResult(result);
        }
        return true;
    }
}
