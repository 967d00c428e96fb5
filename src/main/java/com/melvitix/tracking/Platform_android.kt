package com.melvitix.tracking

/**
 * A new AndroidPlatform is created on every call rather than cached.
 */
actual fun getPlatform(): Platform = AndroidPlatform()
