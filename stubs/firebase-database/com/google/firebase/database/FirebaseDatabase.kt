// Stand-in for com.google.firebase:firebase-database, which no registry here serves. Only the
// members that data/LocationForegroundService.kt calls: values written through setValue are kept
// in memory at their path ("member_locations/<memberId>") in the instance of their database URL.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {
    /** What has been written, keyed by the slash-joined path. */
    val values: MutableMap<String, Any?> = java.util.Collections.synchronizedMap(HashMap())

    val reference: DatabaseReference get() = DatabaseReference(this, "")

    companion object {
        private val instances = java.util.concurrent.ConcurrentHashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = instances.getOrPut(url) { FirebaseDatabase() }
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, val path: String) {
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, if (path.isEmpty()) pathString else "$path/$pathString")

    fun setValue(value: Any?): Task<Void> {
        database.values[path] = value
        return Tasks.forResult(null)
    }
}
