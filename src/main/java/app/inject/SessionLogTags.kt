/*
 * Holds the log tag string used for the session handler.
 */
package app.inject

/**
 * 日志标记
 * */
object SessionLogTags {

    const val SESSION_HANDLER_TAG = "SessionHandlerImpl"

}
