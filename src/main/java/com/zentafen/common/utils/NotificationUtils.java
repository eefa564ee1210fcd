/*
 * Shows, updates and cancels the app's system notifications and checks whether notifications and
 * notification listeners are enabled. A single lazily created instance holds the application
 * context and the NotificationManager. showNotification and showProgressNotification both build
 * through setNotification with the fixed channel "603232" and post through showNotify. On Android
 * 8.0 and later each build also registers that channel, since a notification there needs a
 * registered channel to be shown.
 */
package com.zentafen.common.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zentafen.common.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 管理类
 */
public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    /**
     * Static but assigned in the constructor, so it is set once the singleton exists; the show and
     * cancel methods rely on it.
     */
    private static NotificationManager manager;
    /**
     * No method changes it, so every notification from the two show methods shares this channel.
     */
    private String channelId = "603232";
    private String channelName = "603232";
    private int requestId = 0;
    private final Context context;
    private static volatile NotificationUtils singleton;

    private NotificationUtils() {
        //得到系统管理器
        context = CommonUtils.getAppContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Double-checked locking: the volatile field makes the second null check see a fully built
     * instance, so the constructor runs at most once.
     */
    public static NotificationUtils getInstance() {
        if (singleton == null) {
            synchronized (NotificationUtils.class) {
                if (singleton == null) {
                    singleton = new NotificationUtils();
                }
            }
        }
        return singleton;
    }


    /**
     * 显示通知
     */
    public void showNotification(int requestId, String title, String content, int drawable, PendingIntent contentIntent) {
        // Reusing a requestId replaces the notification already shown under that id.
        NotificationCompat.Builder builder = setNotification(title, content, channelId, channelName, drawable, null, contentIntent);
        showNotify(requestId, builder);
    }

    /**
     * 显示带进度条的notification，进度条的范围：0~max
     *
     * @param progress 当前进度
     */
    public void showProgressNotification(int requestId, String title, int progress, int max, int drawable, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = setNotification(title, "", channelId, channelName, drawable, null, contentIntent);
        //如果max为0,那么显示不确定进度的条,一直滚动的
        builder.setProgress(max, progress, max <= 0);
        showNotify(requestId, builder);
    }

    /**
     * 创建通知
     */
    public NotificationCompat.Builder setNotification(String title, String content, String channelId, String channelName, int draw, Bitmap bitmap, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知通道
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            //绕过免打扰模式
            channel.setBypassDnd(true);
            channel.canBypassDnd();//可否绕过，免打扰模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            channel.shouldShowLights();//闪关灯
            channel.enableLights(true);
            channel.setLightColor(Color.RED);//闪光颜色
            channel.setShowBadge(false);//桌面launcher消息角标
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 100, 200});//震动频率
            channel.getAudioAttributes();//获取通知音频属性
            channel.getGroup();//获取通知渠道组
            //注册通道，注册后除非卸载再安装否则不改变
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channelId);
            // The second argument to setSmallIcon is the drawable level, used when the icon is a
            // level-list drawable.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(draw, 10000)
                    .setLargeIcon(bitmap)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);//设置点击后取消Notification
        } else {
            // Before 8.0 there are no channels, so sound, lights, vibration and priority are set
            // on the notification itself.
            builder = new NotificationCompat.Builder(context, (Notification) null);
            builder.setSmallIcon(draw);
            builder.setContentIntent(contentIntent);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setLargeIcon(bitmap);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            // 自定义震动（数组内第一位表示刚开始的时候要等待多少时间然后在振动）
            builder.setVibrate(new long[]{200, 1000});
            // 闪光灯 （颜色，亮多久，暗多久）
            builder.setLights(Color.GREEN, 1000, 1000);
            // 设置通知优先级
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        return builder;
    }

    /**
     * 显示通知
     *
     * @param requestId 请求码
     * @param builder   通知
     */
    public void showNotify(int requestId, NotificationCompat.Builder builder) {

        // build runs here, so changes made to the builder after this call need another showNotify
        // to appear.
        manager.notify(requestId, builder.build());

    }

    /**
     * 取消指定id的通知
     *
     * @param requestId
     */
    public void cancelNotify(int requestId) {
        // Removes only a notification this app posted under the same id.
        manager.cancel(requestId);
    }


    /**
     * 通知渠道设置通知栏时Channel和Id不能为null
     */
    public void initNotificationChannel(String id, String name) {
        // NotificationChannel exists only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        // Looks the manager up again rather than using the static field.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * 判断通知权限是否打开
     */
    public boolean isNotificationEnabled(Context context) {
        // On 8.0 and later an app whose notifications are blocked reports importance NONE, so no
        // further check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0后先判断应用的通知重要性
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getImportance() == NotificationManager.IMPORTANCE_NONE) {//通知不可用
                return false;
            }
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection; any failure to
            // find or call them ends in the catch and reports false.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotification.get(Integer.class);
            //判断当前应用是否允许发送通知，返回MODE_ALLOWED表示已开启，其他数值为关闭
            return (int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when one of the enabled listener components belongs to this package; a
     * missing or empty setting gives false.
     */
    public boolean isNotificationListenerEnabled(Context context) {
        try {
            String pkgName = context.getPackageName();
            String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(enabledNotificationListeners)) {
                // The setting holds flattened component names joined by ':', each of the form
                // "package/class".
                final String[] components = enabledNotificationListeners.split(":");
                for (String component : components) {
                    ComponentName componentName = ComponentName.unflattenFromString(component);
                    if (componentName != null) {
                        if (TextUtils.equals(pkgName, componentName.getPackageName())) {
                            return true;
                        }
                        // Other packages' listeners are logged through LogUtil, which also writes
                        // them to the log file once a directory is set.
                        LogUtil.d(TAG, componentName.getPackageName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
