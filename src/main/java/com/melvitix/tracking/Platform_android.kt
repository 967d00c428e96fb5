/*
 * Returns a new AndroidPlatform on every call; nothing is cached.
 */
package com.melvitix.tracking

fun getPlatform(): Platform = AndroidPlatform()
