/*
 * Holds a nullable list of package strings in backticks, since package is a Kotlin keyword;
 * toString prints the list like [a, b].
 */
package com.zentafen.nsagsdk.remote.params

/**
 *
 * @description acquisition environment
 */
data class ProgramEnv(var `package`: List<String>? = null) { override fun toString(): String {
    val builder = StringBuilder()
    builder.append("ProgramEnv(")
    builder.append("package=")
    builder.append(`package`)
    builder.append(')')
    return builder.toString()
} }
