/*
 * Holds one session or thread snapshot of traffic counters for UDP, TCP, the tun interface and
 * payload protocols, along with lifecycle times, session-file load statistics and error counts. A
 * per-instance Rate built by the imported toRate extension is cached on first access through
 * getRateBean, so the counters should be filled in before that call.
 */
package com.zentafen.nsagsdk.remote.entity.local

import app.http.toRate

/**
 * SDK 会话信息，线程信息
 */
class ActivitiesBean {
    /**
     * Every field starts as null and is kept as a String, so any numeric use needs the reader to
     * convert it and to handle null or non-numeric text.
     */
    var id: String? = null
    var tid: String? = null
    var pid: String? = null
    var session_count: String? = null
    var udp_in_packets: String? = null
    var udp_in_loss_packets: String? = null
    var udp_in_bytes: String? = null
    var udp_in_duration: String? = null
    var udp_out_packets: String? = null
    var udp_out_loss_packets: String? = null
    var udp_out_bytes: String? = null
    var udp_out_duration: String? = null
    var udp_in_errors: String? = null
    var udp_out_errors: String? = null
    var udp_last_read: String? = null
    var udp_last_write: String? = null
    var tcp_establishes: String? = null
    var tcp_established: String? = null
    var tcp_in_packets: String? = null
    var tcp_out_packets: String? = null
    var tcp_in_bytes: String? = null
    var tcp_in_buffered_bytes: String? = null
    var tcp_in_duration: String? = null
    var tcp_out_bytes: String? = null
    var tcp_out_buffered_bytes: String? = null
    var tcp_out_duration: String? = null
    var tcp_in_errors: String? = null
    var tcp_out_errors: String? = null
    var tcp_last_read: String? = null
    var tcp_last_write: String? = null
    var tcp_last_establish: String? = null
    var tun_in_packets: String? = null
    var tun_in_bytes: String? = null
    var tun_in_duration: String? = null
    var tun_out_packets: String? = null
    var tun_out_bytes: String? = null
    var tun_out_duration: String? = null
    var tun_in_errors: String? = null
    var tun_out_errors: String? = null
    var tun_last_read: String? = null
    var tun_last_write: String? = null
    /**
     * The payload counters are split by protocol and direction, separately from the udp_, tcp_ and
     * tun_ groups above.
     */
    var payload_udp_in_packets: String? = null
    var payload_udp_in_bytes: String? = null
    var payload_udp_out_packets: String? = null
    var payload_udp_out_bytes: String? = null
    var payload_tcp_in_packets: String? = null
    var payload_tcp_in_bytes: String? = null
    var payload_tcp_out_packets: String? = null
    var payload_tcp_out_bytes: String? = null
    var payload_icmp_in_packets: String? = null
    var payload_icmp_in_bytes: String? = null
    var payload_icmp_out_packets: String? = null
    var payload_icmp_out_bytes: String? = null
    var idle_duration: String? = null
    var start_time: String? = null
    var restart_time: String? = null
    var last_used_time: String? = null
    var last_used_session: String? = null
    var stop_time: String? = null
    var state: String? = null
    var session_file_load_count: String? = null
    var session_file_load_duration: String? = null
    var session_file_last_load_time: String? = null
    var session_file_last_load_version: String? = null
    var session_file_last_load_duration: String? = null
    var decrypt_errors: String? = null
    var decode_errors: String? = null

    /**
     * 速率对象
     */
    data class Rate(
        val tun_in_rate: Float,
        val tun_out_rate: Float,
        val tun_in_rate_text: String,
        val tun_out_rate_text: String
    )

    // Lazily computed once from the current counters
    private var _rateBean: Rate? = null
        get() {
            // The null check makes toRate run only on the first read; the field is never reset, so
            // counters changed afterwards do not alter the cached Rate.
            if (field == null) {
                field = this.toRate()
            }
            return field!!
        }

    /**
     * Reading _rateBean goes through its custom getter, so the first call computes and stores the
     * Rate and each later call returns that same instance.
     */
    fun getRateBean() = _rateBean!!
}
