/*
 * One-key login helper built on the QuickLogin SDK: it lazily creates and caches a single
 * QuickLogin client and builds the UnifyUiConfig that styles the login screen. The config places
 * logo, masked number, slogan and login button by increasing top offsets (90, 190, 240, 280),
 * keeps the privacy text near the bottom and adds a custom "切换认证方式" text view whose clicks go to
 * the caller's CustomViewListener. When the privacy agreement is not accepted, the listener shakes
 * the privacy text. The class is static-only and cannot be instantiated.
 */
package com.drabevel.demo.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.common.utils.DpUtils;
import com.drabevel.demo.R;
import com.drabevel.uikit.util.UikitLogUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

/**
 * 一键登录工具类
 */
public class YDUtils {
    private static final String TAG = "YDUtils";

    /**
     * Cached process-wide; once set it is returned to every caller, so the Context given on later
     * getInstance calls is ignored.
     */
    private static QuickLogin quickLogin;

    /**
     * 禁止实例化
     */
    private YDUtils() throws Exception {
        // Throwing here also blocks creation through reflection, not only through normal code,
        // because the constructor is private.
        throw new Exception("不允许实例化");
    }

    /**
     * Returns the cached client, creating it on the first call from the given context and the
     * business id string.
     */
    public static QuickLogin getInstance(Context context) {
        if (quickLogin == null) {
            quickLogin = QuickLogin.getInstance(context, "YOUR_BUSINESS_ID");
            // Logs the SDK version once, when the client is created.
            UikitLogUtils.d(TAG, quickLogin.getSDKVersion());
        }

        return quickLogin;
    }


    /**
     * 一键登录自定义布局
     *
     * @param context            上下文
     * @param customViewListener 一键登录自定义控件监听
     * @return 登录配置参数
     */
    public static UnifyUiConfig getOneKeyUiConfig(Context context, LoginUiHelper.CustomViewListener customViewListener) {
        // Built in code rather than inflated, so it can be handed to addCustomView below as the
        // extra clickable control.
        TextView tv = new TextView(context);
        tv.setText("切换认证方式");
        tv.setTextColor(context.getResources().getColor(R.color.koal_blue_5a94f2));
        // setTextSize(float) uses sp units, so this is 14 sp.
        tv.setTextSize(14);
        int left = 8, top = 8, right = 8, bottom = 8;
        // setPadding takes raw pixels, so this is 8 px on each side at any screen density, unlike
        // the top margin below, which goes through dp conversion.
        tv.setPadding(left, top, right, bottom);
        tv.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //水平居中
        layoutParams.topMargin = DpUtils.dip2px(context, 400);
        // The view is also pushed down by a 400 dp top margin converted to pixels, putting it
        // below the login button area.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);

        //一键登录界面配置
        UnifyUiConfig config = new UnifyUiConfig.Builder()
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setStatusBarDarkColor(true)
                /**
                 *------------------logo位置 ----------------------
                 *------------------------------------------------
                 */
                //设置logo图片及大小
                .setLogoIconName("logo")
                .setLogoWidth(80)
                .setLogoHeight(80)
                //相对于parent布局的上边距
                .setLogoTopYOffset(90)
                /**
                 * ------------------手机号位置 ----------------------
                 * ------------------------------------------------
                 */
                //设置号码字体颜色
                .setMaskNumberColor(Color.BLACK)
                //设置字体大小
                .setMaskNumberSize(25)
                //设置字体
                .setMaskNumberTypeface(Typeface.SERIF)
                //相对于parent布局的上边距
                .setMaskNumberTopYOffset(190)
                /**
                 * ------------------品牌语位置 ----------------------
                 * ------------------------------------------------
                 */
                .setSloganSize(13)
                .setSloganColor(Color.parseColor("#9A9A9A"))
                //相对于parent布局的上边距
                .setSloganTopYOffset(240)
                /**
                 * ------------------按钮位置 ----------------------
                 * ------------------------------------------------
                 */
                //设置文字
                .setLoginBtnText("一键登录")
                //设置文字颜色
                .setLoginBtnTextColor(Color.WHITE)
                //设置按钮样式图片资源
                .setLoginBtnBackgroundRes("koal_login_one_key_auth_bt")
                //设置按钮宽
                .setLoginBtnWidth(240)
                //设置按钮高
                .setLoginBtnHeight(45)
                //设置文字大小
                .setLoginBtnTextSize(15)
                //相对于parent布局的上边距
                .setLoginBtnTopYOffset(280)
                /**
                 * ----------------- 隐私协议区域 ----------------------
                 * ------------------------------------------------
                 */
                //设置隐私协议第一部分字样
                .setPrivacyTextStart("我已阅读并同意")
                //设置隐私协议第二部分字样
                .setProtocolText("用户协议")
                //设置隐私协议第二部分链接
                .setProtocolLink("https://www.baidu.com")

                //设置隐私协议第三部分字样
                .setPrivacyTextEnd("")
                //设置隐私协议字体颜色
                .setPrivacyTextColor(Color.parseColor("#292929"))
                //设置隐私协议链接字体颜色
                .setPrivacyProtocolColor(Color.parseColor("#3F51B5"))

                //设置隐私协议字的大小
                .setPrivacySize(13)
                //相对于parent布局的下边距
                .setPrivacyBottomYOffset(24)
                //设置边距
                .setPrivacyMarginLeft(40)
                .setPrivacyMarginRight(40)
                //隐私协议文案居中
                .setPrivacyTextGravityCenter(true)
                //隐私协议文案布局居中
                .setPrivacyTextLayoutGravity(Gravity.CENTER)
                //checkbox顶部对齐
                .setCheckBoxGravity(Gravity.TOP)
                //checkbox宽
                .setPrivacyCheckBoxWidth(20)
                //checkbox高
                .setPrivacyCheckBoxHeight(20)
                //协议文案与checkbox之间的距离
                .setPrivacyTextMarginLeft(8)
                //去除隐私协议栏中的标点符号
                .setHidePrivacySmh(true)
                /**
                 * ----------------- 点击隐私协议，跳转到协议详情页的标题设置 ----------------------
                 * --------------------------------------------------------------
                 * 传入值顺序分别为移动、联通、电信
                 */
                .setProtocolPageNavTitle("移动服务及隐私协议", "联通服务及隐私协议", "电信服务及隐私协议")
                .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                //“切换认证方式”按钮控件
                .addCustomView(tv, "pick_auth", 0, customViewListener)
                /**
                 *----------------------------------
                 *---- 未同意隐私协议时抖动提示 --------
                 *----------------------------------
                 */
                .setLoginListener(new LoginListener() {
                    // Called by the SDK with the privacy text view and the login button; the body
                    // animates only the text and returns true every time.
                    @Override
                    public boolean onDisagreePrivacy(TextView privacyText, Button loginBtn) {
                        // translationX runs 0 → 40 → -40 → 0 px, a left-right shake that ends
                        // where it started, so repeated calls do not drift the view.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(privacyText, "translationX", 0f, 40f, -40f, 0f);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        return true;
                    }
                })
                .build(context);
        // The custom view is registered under the id "pick_auth" with customViewListener, so taps
        // on the text view go to the caller; build(context) produces the config object the caller
        // hands back to the SDK.
        return config;
    }




}
