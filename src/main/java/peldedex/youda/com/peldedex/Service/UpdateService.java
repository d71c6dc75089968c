/*
 * A started service downloads an installer from the DownLoadUrl extra with xUtils and saves it as
 * update.apk in the app's external downloads folder, or in the internal files folder. It then
 * opens the package installer through a FileProvider URI. It stops itself by start ID once the
 * download ends either way, or at once when no URL is given.
 */
package peldedex.youda.com.peldedex.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 下载新版本：下载 DownLoadUrl 指向的安装包，下完后打开系统安装界面。
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; work arrives only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String DownLoadUrl = intent == null ? null : intent.getStringExtra("DownLoadUrl");
        if (DownLoadUrl == null || DownLoadUrl.isEmpty()) {
            // stopSelf(startId) stops the service only if no newer start request has arrived, so a
            // later download is not cut short.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir can return null, so internal files storage is used instead; every
        // download uses the same file name.
        final File apk = new File(dir != null ? dir : getFilesDir(), "update.apk");
        RequestParams params = new RequestParams(DownLoadUrl);
        params.setSaveFilePath(apk.getAbsolutePath());
        OverAllTool.showToast(this, "正在下载新版本...");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                OverAllTool.showToast(UpdateService.this, "下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopSelf(startId);
            }
        });
        // Not sticky, so a download lost with the process is not restarted.
        return START_NOT_STICKY;
    }

    /*打开安装界面*/
    void install(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
