/*
 * Acts as the root for resource accessors. The empty nested objects serve as receivers for
 * extension properties. readBytes and getUri resolve paths under the package folder, so
 * "drawable/ic_logo.png" becomes "composeResources/com.melvitix.tracking/drawable/ic_logo.png".
 */
@file:OptIn(InternalResourceApi::class)

package com.melvitix.tracking

import java.io.IOException
import java.net.URISyntaxException

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
    object array
    object drawable
    object string
    object font

    suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/com.melvitix.tracking/$path")

    @Throws(IOException::class, URISyntaxException::class)
    fun getUri(path: String): String = getResourceUri("composeResources/com.melvitix.tracking/$path")

    object plurals
}
