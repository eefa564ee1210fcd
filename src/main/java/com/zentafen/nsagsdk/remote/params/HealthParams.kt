/*
 * Groups four environment sections into one health payload. Each section defaults to a new empty
 * instance, so none starts null, and toString nests each section's own toString output inside this
 * one's.
 */
package com.zentafen.nsagsdk.remote.params

data class HealthParams(
	var hardwareEnv: HardwareEnv = HardwareEnv(),
	var locationEnv: LocationEnv = LocationEnv(),
	var osEnv: OsEnv = OsEnv(),
	var programEnv: ProgramEnv = ProgramEnv()
) {
	override fun toString(): String {
		val builder = StringBuilder()
		builder.append("HealthParams(")
		builder.append("hardwareEnv=")
		builder.append(hardwareEnv)
		builder.append(", ")
		builder.append("locationEnv=")
		builder.append(locationEnv)
		builder.append(", ")
		builder.append("osEnv=")
		builder.append(osEnv)
		builder.append(", ")
		builder.append("programEnv=")
		builder.append(programEnv)
		builder.append(')')
		return builder.toString()
	}
}
