package app.util

/** 读取配置：nsag app 的包名 */
object ConfigReader {
    /** nsag app 的包名（与 TicketsDaemonService 判断的应用标识相同） */
    fun nsagPackageName(): String = PathProvider.getAppId()
}
