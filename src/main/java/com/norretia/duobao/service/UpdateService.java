/*
 * Downloads an APK on a background thread and reports progress to the main thread through
 * UpdateHandler. onStartCommand reads UpdateUrl, UpdateName and UpdateType, picks a download
 * directory, prepares a progress notification and starts DownloadTask, unless the static
 * downloading flag is already set. DownloadTask checks that the target stays inside the directory,
 * appends to any partial file, posts what 2 for progress, then what 0 on success or 1 on failure.
 * progressPercent, notification and downloadFile are shared with UpdateHandler through
 * package-private fields.
 */
package com.norretia.duobao.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.norretia.duobao.R;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * apk download service
 */
@SuppressLint("HandlerLeak")
public class UpdateService extends Service {

    /**
     * This flag is static, so it spans service instances. It is set in onStartCommand and cleared
     * by UpdateHandler; while it is true, a new start request only overwrites the url, name and
     * type fields.
     */
    static boolean downloading = false;
    private static boolean cancelled = false;

    private String updateUrl = "";
    private String updateName = "";
    String updateType = "";
    public File downloadDir = null;
    public File downloadFile = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    PendingIntent installIntent = null;

    private int lastReportedPercent = 0;
    int progressPercent = 0;

    private BufferedInputStream inputStream = null;
    private RandomAccessFile outputFile = null;

    /**
     * This broadcast carries a "progress" extra and is sent by UpdateHandler to any receiver
     * registered for this action.
     */
    Intent progressIntent = new Intent("com.kingnet.communication.RECEIVER");
    private Handler handler = new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Uses the app's APK download directory when external storage is mounted and the internal
     * files directory otherwise, with dest as a child path.
     */
    public File getStorageFile(Context context, String dest) {
        if (FileUtils.isExternalStorageMounted()) {
            return new File(FileUtils.getApkDownloadDir(), dest);
        } else {
            return new File(context.getFilesDir(), dest);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            updateUrl = intent.getStringExtra("UpdateUrl");
            updateName = intent.getStringExtra("UpdateName");
            updateType = intent.getStringExtra("UpdateType");

            if (!downloading) {
                downloading = true;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    downloadDir = getStorageFile(this, "xyduobao");
                } else {
                    downloadDir = new File(Environment.getRootDirectory(), "xyduobao");
                }
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }

                // updateName comes straight from the start intent; isInDir rejects it if it
                // resolves outside downloadDir.
                downloadFile = new File(downloadDir.getPath(), updateName);

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notification = new Notification();
                notification.icon = R.mipmap.logo;
                notification.tickerText = getString(R.string.update_start);

                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.contentView = new RemoteViews(getPackageName(), R.layout.xy_notify_progress);
                notification.contentView.setTextViewText(R.id.xy_notication_app_name, getString(R.string.about_weixin_text_view));
                // This is a placeholder content intent built from an empty Intent; UpdateHandler
                // replaces it with the installer intent on success.
                notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

                //明确当前升级类型为更新apk
                if (updateType.equals("1")) {
                    // The notification is shown only for updateType "1", matching UpdateHandler,
                    // which updates it only for that type.
                    notificationManager.notify(0, notification);
                }

                // The transfer runs off the main thread, and all notification work returns through
                // handler.
                new Thread(new DownloadTask()).start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        notificationManager.cancel(0);
        super.onDestroy();
    }

    /**
     * 下载处理
     */
    class DownloadTask implements Runnable {
        @Override
        public void run() {
            // msg starts as what 0 (success) and each failure path switches it to 1 before
            // sending; an empty updateUrl sends nothing at all.
            Message msg = handler.obtainMessage();
            msg.what = 0;
            try {
                if (!("").equals(updateUrl)) {
                    if (!isInDir(downloadDir, downloadFile)) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                        return;
                    }
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    if (!downloadFile.exists()) {
                        downloadFile.createNewFile();
                    }
                    // 下载新版本文件
                    if (download(updateUrl, downloadFile)) {
                        handler.sendMessage(msg);
                    } else {
                        // download not completed
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }

        private boolean isInDir(File dir, File file) throws IOException {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling folder with the same prefix from passing:
            // /data/xyduobao2/a.apk matches "/data/xyduobao" but not "/data/xyduobao/". Canonical
            // paths also resolve "..", so a name like ../x.apk falls outside.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        public boolean download(String urlStr, File file) throws Exception {
            progressPercent = 0;
            lastReportedPercent = 0;
            cancelled = false;
            URL url = new URL(urlStr);
            // The existing file length and the seek below make the download resume: bytes already
            // on disk are kept, and the Range header asks for the rest.
            long downLength = file.length();
            long fileLength = 0;
            long tempDownlen = file.length();
            long currentDownLen = file.length();

            try {
                URL ul = new URL(urlStr);
                HttpURLConnection urlConn = (HttpURLConnection) ul.openConnection();
                // A first connection is used only to read the total size, which becomes
                // fileLength.
                fileLength = urlConn.getContentLength();
                urlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            byte[] data = new byte[1024];
            int readSize = 0;

            try {
                URLConnection urlConnection = url.openConnection();
                urlConnection.setAllowUserInteraction(true);
                urlConnection.setRequestProperty("Range", "bytes=" + downLength + "-" + fileLength);
                outputFile = new RandomAccessFile(file, "rw");
                outputFile.seek(file.length());
                inputStream = new BufferedInputStream(urlConnection.getInputStream());

                Message startMsg = handler.obtainMessage();
                startMsg.what = 2;
                // The first report gives the share already on disk, e.g. 300000 of 1000000 bytes
                // gives 30.
                startMsg.obj = (int) (100 * currentDownLen / fileLength);
                handler.sendMessage(startMsg);

                // Reading stops at fileLength, at end of stream, or once the static cancelled flag
                // is set.
                while ((tempDownlen < fileLength) && !cancelled) {
                    readSize = inputStream.read(data, 0, 1024);
                    if (readSize == -1) {
                        break;
                    }
                    outputFile.write(data, 0, readSize);
                    tempDownlen += readSize;
                    if (tempDownlen > fileLength) {
                        // When the last read overshoots fileLength, only its in-range part plus
                        // one is counted. For example, fileLength 2000, 1800 bytes before and a
                        // 300-byte read give tempDownlen 2100 and add 300-100+1=201.
                        currentDownLen += readSize - (tempDownlen - fileLength) + 1;
                    } else {
                        currentDownLen += readSize;
                    }

                    progressPercent = (int) (100 * currentDownLen / fileLength);
                    // Progress is posted only after a rise of at least 5 points, e.g. 0, 5, 10,
                    // rather than on every 1024-byte read.
                    if (progressPercent >= lastReportedPercent + 5) {
                        lastReportedPercent = progressPercent;
                        Message progressMsg = handler.obtainMessage();
                        progressMsg.what = 2;
                        progressMsg.obj = Integer.valueOf(progressPercent);
                        handler.sendMessage(progressMsg);

                    }
                }
            } catch (IOException ex) {
                AppLogger.error("updateservive", ex.getMessage());
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputFile != null) {
                    outputFile.close();
                }
            }
            // Success requires both lengths to exceed 1024 bytes and the file on disk to be
            // exactly fileLength bytes long. An IOException during the transfer is only logged, so
            // it surfaces here as a false result.
            if (fileLength > 1024L && currentDownLen > 1024L
                    && file.length() == fileLength) {
                return true;
            } else {
                return false;
            }
        }
    }
}
