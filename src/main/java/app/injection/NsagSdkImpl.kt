package app.injection

import android.content.Context
import android.os.Build
import com.zentafen.nsagvpn.pasovat.Pasovat
import xyz.liut.logcat.LogLevel

const val TAG = "NsagSdkImpl"

fun init(context: Context) {
    context.logInit()
}


fun Context.logInit() {
    // ASSERT is the highest level, so the banner passes any logcat level filter.
    val log: (String) -> Unit = { msg -> defaultLogcat.println(LogLevel.ASSERT, TAG, msg, null) }
    log("=============== NsagSdk Init =================")
    log("BRAND = ${Build.BRAND}")
    log("MODEL = ${Build.MODEL}")
    log("VERSION.RELEASE = ${Build.VERSION.RELEASE}")
    log("VERSION.SDK_INT = ${android.os.Build.VERSION.SDK_INT}")
    log("APPLICATION_ID = ${packageName}")
    // These build values are fixed text, not read at run time.
    log("DEBUG = false")
    log("BUILD_TYPE = release")
    log("GIT_HASH = eec84d1fe1cc97662cefe9393871f4d03c002011")
    log("VERSION_NAME = 1.4.4.220913")
    log("=================================================")
    log("\n${Pasovat.version()}")
}
