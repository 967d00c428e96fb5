package com.melvitix.tracking

interface Platform {
    val name: String
}

/**
 * Each target supplies its own actual; on Android it returns AndroidPlatform.
 */
expect fun getPlatform(): Platform
