/*
 * Helpers for dotted IPv4 strings: splitting off a CIDR prefix, and converting an address to and
 * from a 32-bit value held in a Long.
 */
package com.zentafen.nsagvpn.pasovat

/**
 * 拆分为 IP 与前缀长度
 */
internal fun String.toIpPair(prefixLength: Int = 32): Pair<String, Int> {
    val splitString = this.split("/")
    if (splitString.size == 1) {
        return Pair(splitString[0], prefixLength)
    } else {
        return Pair(splitString[0], splitString[1].toIntOrNull() ?: prefixLength)
    }
}

/**
 * +1 Long IP
 * */
internal fun parserIP(ipString: String): String {
    var ipString = ipString
    if (ipString.contains("/")) {
        ipString = ipString.substring(0, ipString.lastIndexOf("/"))
    }
    return longToIp(ipToLong(ipString) + 1)
}

/**
 * Long 转 IP
 * */
internal fun longToIp(ipngL: Long): String {
    // Each octet is masked free of the higher bits and then shifted down, e.g. 167772161 yields
    // 10, 0, 0, 1.
    val s = StringBuffer()
        .append((ipngL ushr 24).toString()).append(".")
        .append((0x00FFFFFFL and ipngL ushr 16).toString()).append(".")
        .append((0x0000FFFFL and ipngL ushr 8).toString()).append(".")
        .append((0x000000FFL and ipngL).toString()).toString()
    return s
}

/**
 * get Long IP
 * */
internal fun ipToLong(ping_ip: String): Long {
    val ipLongs= ping_ip.split("\\.".toRegex())
    return (ipLongs[0].toLong() shl 24) + (ipLongs[1].toLong() shl 16) + (ipLongs[2].toLong() shl 8) + ipLongs[3].toLong()
}
