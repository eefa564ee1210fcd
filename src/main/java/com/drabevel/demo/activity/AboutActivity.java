/*
 * About screen that shows the app name and version, marks when a newer version is known, and runs
 * the update flow. Clicking the version row asks the server on a background thread whether a build
 * newer than VERSION_CODE exists for the signed-in user; a positive answer opens an update dialog
 * on the UI thread. Confirming downloads the APK with an OkHttp client from
 * GmOkHttpClientBuilderFactory and reports progress and completion as notifications; the success
 * notification launches the installer. A separate routine downloads through DownLoadRunnable and
 * drives the dialog built in showDownloadDialog via main-thread Handler messages.
 */
package com.drabevel.demo.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kl.okhttp3.gm.GmOkHttpClientBuilderFactory;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.AppUtils;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.NotificationUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.SsoConstant;
import com.zentafen.kzt.ssologin.bean.UpdateVersionBean;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.demo.BuildConfig;
import com.drabevel.demo.KoalApp;
import com.drabevel.demo.R;
import com.drabevel.demo.utils.DownLoadRunnable;
import com.drabevel.demo.utils.UpdateRemindDialog;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.util.DownloadUtil;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 *  关于我们
 */
public class AboutActivity extends KBaseActivity {
    private static final String TAG = "AboutActivity";

    private ImageView ivLogo;
    private TextView tvVersion;
    private ConstraintLayout clCHeckVersion;
    private TextView tvNewVersionTip;
    private TextView llServiceAgreement;
    private TextView llPrivacyPolicy;
    private TextView llShare;
    private TextView llUploadLog;

    /**
     * Stays null until showDownloadDialog creates it, so the handler code and onDestroy check for
     * null first.
     */
    private ProgressDialog progressDialog;
    private DownLoadRunnable downLoadRunnable;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        ivLogo = findViewById(R.id.iv_logo);
        tvVersion = findViewById(R.id.tv_version);
        clCHeckVersion = findViewById(R.id.cl_check_version);
        tvNewVersionTip = findViewById(R.id.tv_red_round);
        llServiceAgreement = findViewById(R.id.ll_service_agreement);
        llPrivacyPolicy = findViewById(R.id.ll_privacy_policy);
        llShare = findViewById(R.id.ll_share);
        llUploadLog = findViewById(R.id.ll_upload_log);
    }

    @Override
    public void initData() {
        setToolbar("关于我们");
        tvVersion.setText(getString(R.string.koal_app_name)+" V " + BuildConfig.VERSION_NAME);
        // Reads the process-wide flag that the version check below writes; the flag defaults to
        // false.
        tvNewVersionTip.setVisibility(KoalApp.hasNewVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * A value of -1 means no progress notification has been posted yet. The first onDownloading
     * call sets it to 1, and that is the id cancelled on success.
     */
    private int downloadingRequestId = -1;  // 正在下载的下载请求id
    @Override
    public void initListener() {
        clCHeckVersion.setOnClickListener(v -> {

            // uiasMgr, loadingDialog and context are inherited from KBaseActivity. Without user
            // info the click does nothing, because the check needs the user id.
            UserInfoBean userInfoBean = uiasMgr.getUserInfo();
            if (userInfoBean != null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();
                // The network check runs off the UI thread, and the loading dialog is hidden as
                // soon as the result arrives, before the result is inspected.
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean checkVersionResult = uiasMgr.checkVersion(userInfoBean.getId(), BuildConfig.VERSION_CODE);
                    Log.d(TAG, "initListener: " + checkVersionResult);
                    loadingDialog.hideDelayShow();
                    if (checkVersionResult.isSuccess()) {
                        // On success the result object is cast to UpdateVersionBean. Its
                        // isNewVersion answer is stored in the shared flag and also decides
                        // between the update dialog and a toast.
                        UpdateVersionBean checkResultBean = (UpdateVersionBean)checkVersionResult.getResultObj();
                        KoalApp.hasNewVersion = checkResultBean.isNewVersion();
                        if(checkResultBean.isNewVersion()){           // 有新版本
                            // Showing the dialog touches views, so it is posted back to the UI
                            // thread.
                            ThreadUtils.runInUiThread(() -> showUpdateDialog(checkResultBean));
                        } else {
                            ToastUtils.showSuccess("无新版本");
                        }
                    } else {
                        ToastUtils.showError("获取版本更新信息失败");
                    }
                });
            }
        });
        llPrivacyPolicy.setOnClickListener(v -> {
        });
        llShare.setOnClickListener(v -> {
            ShareActivity.start(context);
        });
    }

    private void showUpdateDialog(UpdateVersionBean currentAppViewBean) {
        UpdateVersionBean.ClientPackageVoBean clientPackageVoBean = currentAppViewBean.getClientPackageVo();
        // A forced update passes an empty cancel label and keeps the dialog open after confirm. An
        // optional update shows a cancel label and dismisses the dialog once the download has been
        // started.
        boolean forceUpdate = clientPackageVoBean.isForceUpdate();
        String version = clientPackageVoBean.getPackageVersion();

        // The dialog receives the installed VERSION_NAME alongside the server's package version.
        UpdateRemindDialog dialog = new UpdateRemindDialog(activity, BuildConfig.VERSION_NAME, version);
        dialog.show();
        dialog.setContent("更新说明: " + clientPackageVoBean.getUpdateContent()
                + "\r\n" + "升级描述: " + clientPackageVoBean.getDescription()
                + "\r\n"
        );
        String leftBtnText = forceUpdate ? "" : "取消";
        dialog.setCancelBtn(leftBtnText, null);
        dialog.setConfirmBtn("立即升级", v -> {
            downloadApkByGm(clientPackageVoBean);
            if (!forceUpdate) {
                dialog.dismiss();
            }
        }, false);
    }

    private void showDownloadDialog() {
        // 创建一个ProgressDialog对象，并指定上下文为当前Activity
        progressDialog = new ProgressDialog(context);
        // 设置对话框的标题为“请稍后”
        progressDialog.setTitle("请稍后");
        // 设置对话框的消息为“正在下载中”
        progressDialog.setMessage("正在下载中");
        // 设置对话框的最大进度为100
        progressDialog.setMax(100);
        // 设置对话框的当前进度为0
        progressDialog.setProgress(0);
        // 设置对话框的风格为水平风格
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 显示对话框
        progressDialog.show();
    }

    private void downloadApkByGm(UpdateVersionBean.ClientPackageVoBean clientPackageVoBean) {
        String downloadLink = clientPackageVoBean.getDownloadLink();
        // A link that already starts with "http" is used as-is, and anything else is treated as a
        // path under SsoConstant.APP_DOWNLOAD_URL. A null link fails the first test and is
        // concatenated as the text "null".
        String downloadUrl = downloadLink != null && downloadLink.startsWith("http") ? downloadLink : SsoConstant.APP_DOWNLOAD_URL + downloadLink;

        // 获取应用的外部缓存目录的路径
        String savePath = context.getExternalCacheDir().getAbsolutePath();
        // The APK name is the last path segment, or the text after its first '=' when the segment
        // holds one, with .apk appended if missing. Example: .../get?name=app.apk gives the
        // segment get?name=app.apk and then app.apk, while .../pkg/42 gives 42.apk.
        String[] split = downloadUrl.split("/");
        String apkName = split[split.length - 1];
        if (apkName.contains("=")) {
            apkName = apkName.split("=")[1];
        }
        if (!apkName.endsWith(".apk")) {
            apkName = apkName + ".apk";
        }
        // The OkHttp builder gets a connect timeout of 0, which OkHttp treats as no timeout; the
        // builder is only built once a download actually starts.
        NotificationUtils notificationUtils = NotificationUtils.getInstance();
        // 获取OkHttpClient.Builder对象
        OkHttpClient.Builder builder = GmOkHttpClientBuilderFactory.getInstance(false);

        // 设置连接超时时间
        builder.connectTimeout(0, TimeUnit.SECONDS);

        // 获取文件的完整路径
        String saveFilePath = savePath + "/" + apkName;

        File file = new File(saveFilePath);
        Log.d(TAG, "downloadApkByGm: file = " + file.getPath());
        Log.d(TAG, "downloadApkByGm: file1 = " + saveFilePath);
        // An APK left over from an earlier download prompts a choice. Redownloading deletes the
        // file and then downloads again, while installing hands the existing file to AppUtils
        // without any network call.
        if (file.exists()) {
            RemindDialog remindDialog = new RemindDialog(activity);
            remindDialog.show();
            remindDialog.setTitle("应用更新");
            remindDialog.setContent("检测到更新文件已存在，是否直接安装");
            remindDialog.setLeftBtn("重新下载", v -> {
                file.delete();
                doDownloadFile(downloadUrl, saveFilePath, notificationUtils, builder);
            });
            remindDialog.setRightBtn("直接安装", v -> {
                AppUtils.installApk(file.getPath());
            });
        } else {
            doDownloadFile(downloadUrl, saveFilePath, notificationUtils, builder);
        }
    }

    private void doDownloadFile(String downloadUrl, String saveFilePath, NotificationUtils notificationUtils, OkHttpClient.Builder builder) {
        String[] split1 = saveFilePath.split("/");
        String finalApkName = split1[split1.length - 1];
        // The client is built from the passed builder at call time, so a redownload started from
        // the reminder dialog reuses the same settings.
        DownloadUtil.get().setOkHttpClient(builder.build())
                .download(downloadUrl, saveFilePath, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.d(TAG, "onDownloadSuccess: savePath= " + saveFilePath);
                        // Cancels the progress notification (id 1) if one was posted, then posts
                        // the result under id 0, so the two entries never replace each other.
                        if (downloadingRequestId >= 0) {
                            // 把进行中的取消掉
                            notificationUtils.cancelNotify(downloadingRequestId);
                        }
                        File file = new File(saveFilePath);
                        if (file.exists()) {
                            // Tapping the success notification starts the install intent that
                            // AppUtils creates for the downloaded file.
                            Intent intent = AppUtils.createInstallIntent(context, file);
                            // 显示
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationUtils.showNotification(0, finalApkName, "下载成功", R.mipmap.icon_icon, pendingIntent);
                        } else {
                            ToastUtils.showError("获取下载文件失败");
                        }

                    }

                    @Override
                    public void onDownloading(long total, long progress) {
                        Log.d(TAG, "onDownloading: total = " + total + ", progress = " + progress);
                        // Each progress callback re-posts notification 1 with the bytes received
                        // so far, formatted by FileUtils, and tapping it reopens this screen. The
                        // total is only logged.
                        downloadingRequestId = 1;
                        Intent intent = new Intent(context, AboutActivity.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationUtils.showNotification(downloadingRequestId, finalApkName, "下载更新包，已下载：" + FileUtils.readableFileSize(progress), R.mipmap.icon_icon, pendingIntent);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Log.d(TAG, "onDownloadFailed: ");
                        ToastUtils.showError("下载失败");
                    }
                });
    }

    private void downloadApk(UpdateVersionBean.ClientPackageVoBean clientPackageVoBean) {
        // Both the base download URL and the package link must be non-empty. If either is missing,
        // an error toast is shown and the method stops before any thread starts.
        if (TextUtils.isEmpty(SsoConstant.APP_DOWNLOAD_URL)) {
            ToastUtils.showError("获取升级服务失败");
            return;
        }
        String downloadUrl = clientPackageVoBean.getDownloadLink();
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showError("获取更新地址失败");
            return;
        }
        if (!downloadUrl.startsWith("http")) {
            downloadUrl = SsoConstant.APP_DOWNLOAD_URL + downloadUrl;
        }
        // The Handler is bound to the main looper, so handleMessage runs on the UI thread and may
        // update the progress dialog. Messages that arrive after the activity is destroyed are
        // dropped.
        downLoadRunnable = new DownLoadRunnable(context, downloadUrl, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "handleMessage: " + msg.what);
                if (isDestroy()) {
                    return;
                }
                switch (msg.what) {
                    case 8:     // 下载完成
                        if (progressDialog != null) {
                            progressDialog.setProgress(100);
                            progressDialog.dismiss();
                        }
                        ToastUtils.showSuccess("下载完成");
                        break;
                    case 16:    // 下载失败
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showError("下载失败");

                        break;
                    case 2:     // 下载中，obj 为进度
                        if (progressDialog != null) {
                            // msg.obj is cast to Integer and applied to a dialog whose maximum,
                            // set in showDownloadDialog, is 100.
                            progressDialog.setProgress((Integer) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        ThreadUtils.runInBackGroundThread(downLoadRunnable);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not left attached
        // to the finishing activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
