/*
 * Carries one session's statistics as flat, mutable text fields with no logic of its own, and
 * NodeBean.items holds a list of these.
 */
package com.zentafen.nsagsdk.remote.entity.local

/**
 * Every property is a nullable String that starts as null, so an absent value stays null and
 * numbers, ratios and times must be parsed by whoever reads them; as a plain class rather than a
 * data class, two instances are equal only when they are the same object.
 */
class SessionsBean {
    var decrypt_errors: String? = null
    var end_time: String? = null
    var decode_errors: String? = null
    var heartbeat_in_requests: String? = null
    var tcp_established: String? = null
    var tcp_in_buffered_bytes: String? = null
    var tcp_out_buffered_bytes: String? = null
    var heartbeat_last_out_request: String? = null
    var current_rtt: String? = null
    var tun_last_write: String? = null
    var udp_out_packets: String? = null
    /**
     * Loss ratios are text too, so nothing here fixes their scale or format.
     */
    var udp_out_loss_ratio: String? = null
    var udp_loss_ratio: String? = null
    var tun_out_bytes: String? = null
    var payload_tcp_out_bytes: String? = null
    var tun_in_bytes: String? = null
    var udp_last_read: String? = null
    var udp_out_loss_packets: String? = null
    var udp_in_loss_ratio: String? = null
    var gcm_cipher_counter: String? = null
    var payload_icmp_in_bytes: String? = null
    var tcp_last_establish: String? = null
    var tun_out_packets: String? = null
    var payload_udp_in_bytes: String? = null
    var tcp_last_read: String? = null
    var tcp_last_write: String? = null
    var begin_time: String? = null
    var udp_out_errors: String? = null
    var tcp_in_bytes: String? = null
    var payload_tcp_in_bytes: String? = null
    var udp_last_write: String? = null
    var payload_icmp_in_packets: String? = null
    var payload_tcp_out_packets: String? = null
    var tcp_in_packets: String? = null
    var udp_out_bytes: String? = null
    /**
     * id, session_id, tunnel_id and remote_server_id are separate fields, and nothing here links
     * or checks them against each other.
     */
    var id: String? = null
    var payload_icmp_out_packets: String? = null
    var tcp_out_bytes: String? = null
    var payload_udp_out_packets: String? = null
    var session_id: String? = null
    var tcp_out_packets: String? = null
    var tunnel_id: String? = null
    var heartbeat_last_in_request: String? = null
    var payload_tcp_in_packets: String? = null
    var payload_udp_out_bytes: String? = null
    var payload_udp_in_packets: String? = null
    var udp_in_loss_packets: String? = null
    var udp_in_errors: String? = null
    var payload_icmp_out_bytes: String? = null
    var udp_in_packets: String? = null
    var udp_in_bytes: String? = null
    var heartbeat_out_requests: String? = null
    var remote_server_id: String? = null
    var tun_in_packets: String? = null
    var tun_last_read: String? = null
}
