package com.melvitix.tracking.data

import android.content.Context

/**
 * The application context, set by MainActivity. Reading it before then throws.
 */
object AppContextHolder {
    lateinit var context: Context
}
