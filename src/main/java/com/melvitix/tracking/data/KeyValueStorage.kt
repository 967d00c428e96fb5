/*
 * Persists string values as one text file per key in the app's files directory, or in /tmp when
 * the context cannot be read.
 */
package com.melvitix.tracking.data

import java.io.File

class KeyValueStorage {
    private fun getStorageDir(): File {
        return try {
            val context = AppContextHolder.context
            context.filesDir
        } catch (e: Exception) {
            File("/tmp")
        }
    }

    fun saveString(key: String, value: String) {
        try {
            // Each key maps to a file named key.txt, and writing replaces any previous value.
            val file = File(getStorageDir(), "$key.txt")
            file.writeText(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getString(key: String): String? {
        return try {
            val file = File(getStorageDir(), "$key.txt")
            // A missing file and a read error both return null.
            if (file.exists()) file.readText() else null
        } catch (e: Exception) {
            null
        }
    }
}
