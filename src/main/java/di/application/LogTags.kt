/*
 * Holds the log tag shared by SmfKeyService's log lines.
 */
package di.application

object LogTags {
    const val SMF_TAG = "SmfKeyService"
}
