/*
 * Stands in for the app updater library's bound service. startUpdate compares the offered
 * version code with the installed one; for a newer release it asks the user with an AlertDialog
 * on the activity in front, downloads the file through HttpUtils and starts the package
 * installer on it.
 */
package com.galtalin.libs.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public abstract class UpdateService extends Service {

    protected static final String TAG = "AppUpdater";

    public class UpdateBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    private final IBinder binder = new UpdateBinder();
    private final HttpUtils httpUtils = new HttpUtils();
    private Activity front;
    private AppInfo waiting;
    private boolean downloading;

    /** Keeps the activity in front: the prompt needs an activity window. */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            front = activity;
            if (waiting != null) {
                AppInfo info = waiting;
                waiting = null;
                ask(info);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (front == activity) {
                front = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** Whether the steps are logged. */
    protected abstract boolean isDebugMode();

    @Override
    public void onCreate() {
        super.onCreate();
        getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(tracker);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Offers the release when its version code is above the installed one. Without an activity in
     * front, the question waits for the next one to come up.
     */
    public void startUpdate(AppInfo info) {
        int installed;
        try {
            installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        debug("offered %d, installed %d", info.getVersionCode(), installed);
        if (info.getVersionCode() <= installed || info.getFileUrl() == null || downloading) {
            return;
        }
        if (front == null) {
            waiting = info;
        } else {
            ask(info);
        }
    }

    private void ask(final AppInfo info) {
        final Activity activity = front;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("New version " + info.getVersionName())
                .setMessage(info.getDescription())
                .setCancelable(!info.isForcedUpdate())
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, info);
                    }
                });
        if (!info.isForcedUpdate()) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    private void download(Context context, AppInfo info) {
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        final File target = new File(dir, getPackageName() + "-" + info.getVersionCode() + ".apk");
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("Downloading " + info.getVersionName());
        progress.setCancelable(false);
        progress.setMax(100);
        progress.show();
        downloading = true;
        debug("download %s to %s", info.getFileUrl(), target);
        httpUtils.download(info.getFileUrl(), target.getPath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (total > 0) {
                    progress.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                downloading = false;
                progress.dismiss();
                install(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                downloading = false;
                progress.dismiss();
                debug("download failed: %s", msg);
                Toast.makeText(UpdateService.this, "Download failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void install(File apk) {
        debug("install %s", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void debug(String format, Object... args) {
        if (isDebugMode()) {
            Log.d(TAG, String.format(format, args));
        }
    }
}
