package com.melvitix.tracking.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.melvitix.tracking.data.AppContextHolder
import com.melvitix.tracking.data.KeyValueStorage
import java.util.UUID

fun currentTimeMillis(): Long = System.currentTimeMillis()

/**
 * This device's id: its Android ID, or else an id generated once and kept in KeyValueStorage.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(): String {
    val androidId = try {
        Settings.Secure.getString(AppContextHolder.context.contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        null
    }
    if (!androidId.isNullOrBlank()) return androidId
    val storage = KeyValueStorage()
    return storage.getString("device_id") ?: UUID.randomUUID().toString().also { storage.saveString("device_id", it) }
}
