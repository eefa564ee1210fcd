/*
 * Holds the tag that BaseService writes its log lines under.
 */
package app.http

object LogTag {
    const val TAG = "NsagService"
}
