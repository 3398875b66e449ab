/*
 * Downloads a new APK with DownloadManager, shows its progress in a dialog and opens the system
 * installer when it finishes. downloadAPKDialog deletes any earlier copy, enqueues the download to
 * Downloads/<package>.apk, keeps its id and the dialog views in fields, and starts mQueryRunnable.
 * That runnable polls the download every 500 ms on the main thread and reposts itself until the
 * download succeeds, fails or disappears. getInstance returns a new object each time, so each
 * download keeps its own state.
 */
package com.privetec.walletapp.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.walletapp.R;

import java.io.File;

/**
 * 版本更新：通过DownloadManager下载新版本APK，显示下载进度，下载完成后打开安装界面
 */
public class VersionUpdateUtil {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    // 查询下载进度的间隔
    private static final long QUERY_INTERVAL = 500;

    private Context mContext;
    private DownloadManager mDownloadManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mPercent;
    private String mApkName;
    /**
     * Id returned by enqueue; both the poll and installApk look up the download by it.
     */
    private long mId;

    private VersionUpdateUtil(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mApkName = context.getPackageName() + ".apk";
    }

    public static VersionUpdateUtil getInstance(Context context) {
        return new VersionUpdateUtil(context);
    }

    /**
     * 下载APK并显示进度框
     *
     * @param url 新版本APK的地址
     * @param tag 0：强制更新，进度框不能取消；其他：可以取消进度框，下载在后台继续
     */
    public void downloadAPKDialog(String url, int tag) {
        // 删除上次下载的文件，否则DownloadManager会另起文件名
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mApkName).delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mApkName);
        mId = mDownloadManager.enqueue(request);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_util_download, null, false);
        mProgressBar = view.findViewById(R.id.dialog_util_progress);
        mPercent = view.findViewById(R.id.dialog_util_percent);
        // With tag 0 the dialog ignores back presses and outside taps; otherwise it can be closed
        // while polling goes on, and the installer still opens on success.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("正在下载新版本")
                .setView(view)
                .setCancelable(tag != 0)
                .show();
        // Posting to a main-Looper Handler keeps the view updates on the UI thread.
        mHandler.postDelayed(mQueryRunnable, QUERY_INTERVAL);
    }

    private Runnable mQueryRunnable = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mId));
            // No row means the download was removed, so polling stops.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            // Total size is not positive until it is known, so the bar waits; the long
            // multiplication turns 3,000,000 of 12,000,000 bytes into 25%.
            if (total > 0) {
                int progress = (int) (soFar * 100 / total);
                mProgressBar.setProgress(progress);
                mPercent.setText(progress + "%");
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                mDialog.dismiss();
                installApk();
            } else if (status == DownloadManager.STATUS_FAILED) {
                mDialog.dismiss();
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            } else {
                // Pending, running and paused downloads are checked again after the interval.
                mHandler.postDelayed(this, QUERY_INTERVAL);
            }
        }
    };

    /**
     * 打开安装界面，7.0及以上使用DownloadManager提供的Uri
     */
    private void installApk() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = mDownloadManager.getUriForDownloadedFile(mId);
        } else {
            uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mApkName));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
