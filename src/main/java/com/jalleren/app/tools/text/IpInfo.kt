/*
 * Holds a subnet's computed network, broadcast, host range and host count.
 */
package com.jalleren.app.tools.text

internal data class IpInfo(
    val network: String,
    val broadcast: String,
    val firstHost: String,
    val lastHost: String,
    val hostCount: Long,
)
