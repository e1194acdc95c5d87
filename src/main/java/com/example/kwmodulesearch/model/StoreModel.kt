/*
 * Immutable store record whose text fields may be null.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper
import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java serialization, so every property type
 * must be serializable too. The address, contact and photo strings accept null, while
 * availableNum, distance and province are non-null Ints.
 */
data class StoreModel(
    val address_city: String?,
    val address_district: String?,
    val address_province: String?,
    val address_street: String?,
    val availableNum: Int,
    val city: String?,
    val contact_phone_01: String?,
    val distance: Int,
    val district: String?,
    val photo: String?,
    val province: Int,
    val store_code: String?,
    val store_desc: String?
) : IProguardKeeper, Serializable
