/*
 * Holds one chat message with the sender's id, name and role, plus a Long timestamp.
 */
package com.melvitix.tracking.model

data class ChatMessage(
    val id: String,
    val senderId: String,
    val senderName: String,
    val senderRole: String,
    val message: String,
    val timestamp: Long
)
