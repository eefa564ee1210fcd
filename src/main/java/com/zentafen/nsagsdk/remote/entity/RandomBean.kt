package com.zentafen.nsagsdk.remote.entity

/**
 * @FileName:com.zentafen.nsagsdk.remote.entity.RandomBean
 */
data class RandomBean (val random: String)
