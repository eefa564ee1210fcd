package com.zentafen.nsagsdk.remote.entity

import com.google.gson.JsonElement

/**
 * @FileName:com.zentafen.nsagsdk.remote.entity.ErrorBean
 */
data class ErrorBean (
    val code: Int = 0,
    val message: String? = null,
    val errors: List<ErrorsDetailBean>? = null,
    val errorData: JsonElement? = null
)
