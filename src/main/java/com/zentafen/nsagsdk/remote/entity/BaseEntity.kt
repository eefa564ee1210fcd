/*
 * Generic response envelope with an id, an API version, and optional data and error fields that
 * default to null.
 */
package com.zentafen.nsagsdk.remote.entity

data class BaseEntity<T>(var id: String, var apiVersion: String, var data: T? = null, var error: ErrorBean? = null)
