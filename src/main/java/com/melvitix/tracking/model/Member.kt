/*
 * Holds one member's profile and the tugboat and barge tied to it, as an immutable data class.
 */
package com.melvitix.tracking.model

/**
 * A new member starts unapproved with role "Nahkoda", and optional text fields default to empty
 * strings, not null.
 */
data class Member(
    val id: String,
    val name: String,
    val username: String,
    val tugboatName: String,
    val tugboatRegisterNo: String,
    val bargeName: String,
    val bargeSizeNumeric: String,
    val profilePhotoUrl: String = "",
    val password: String = "",
    val role: String = "Nahkoda",
    val company: String = "Example Shipping Co.",
    val phone: String = "",
    val lastDeviceId: String = "",
    val isApproved: Boolean = false
)
