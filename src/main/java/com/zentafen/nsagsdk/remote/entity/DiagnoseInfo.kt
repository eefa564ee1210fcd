/*
 * Holds an optional exception id, which defaults to null when none is given.
 */
package com.zentafen.nsagsdk.remote.entity

data class DiagnoseInfo(val exceptionId: String? = null)
