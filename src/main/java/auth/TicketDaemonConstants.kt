/*
 * Holds the log tag that TicketDaemon uses for every log line.
 */
package auth

const val logTag = "TicketsDaemonService"
