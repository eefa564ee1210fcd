/*
 * Holds one fault record; repair is REPAIRED (1) or NOT_REPAIRED (0) and defaults to not repaired.
 */
package app.fault

data class FaultInfo(
    var faultInfo: String? = null,
    var repair: Int = NOT_REPAIRED,
    var faultState: String? = null,
    var faultLog: String? = null
) {
    companion object {
        const val NORMAL = "normal"
        const val REPAIRED = 1
        const val NOT_REPAIRED = 0
        const val MALFUNCTION = "Malfunction"
    }
}
