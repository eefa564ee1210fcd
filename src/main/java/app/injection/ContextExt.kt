/*
 * Runs a block except in the configured nsag package or that name with 2 appended; any exception
 * from the block is caught and logged, not rethrown.
 */
package app.injection

import android.content.Context
import app.util.PathProvider.ConfigReader

inline fun Context.runIfNotNsagApp(block: () -> Unit) {
    // 仅在非 nsag app 中执行 block，失败时记录异常
    if(packageName != ConfigReader.nsagPackageName() && packageName != "${ConfigReader.nsagPackageName()}2" )
        runCatching {
            block.invoke()
        }.onFailure {
            it.logThrowable("runIfNotNsagApp")
        }
}
