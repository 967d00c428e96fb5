/*
 * Declares six drawable resources as lazy extension properties on Res.drawable. Each one is built
 * on first read with a single ResourceItem pointing to a file in the package's composeResources
 * drawable folder. The collector function reads every property, which forces its creation, and
 * registers it by bare name into a map supplied by the caller; allDrawableResources calls it once
 * to fill its lookup.
 */
@file:OptIn(InternalResourceApi::class)

package com.melvitix.tracking

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * This is a getter, so the string is rebuilt on every read; it is the same prefix that
 * Res.readBytes and Res.getUri prepend.
 */
private val resourceDir: String get() = "composeResources/com.melvitix.tracking/"

val Res.drawable.company_logo: DrawableResource by lazy {
    DrawableResource("drawable:company_logo", setOf(ResourceItem(emptySet(), "${resourceDir}drawable/company_logo.png", -1, -1)))
}

val Res.drawable.compose_multiplatform: DrawableResource by lazy {
    // The resource name uses an underscore while the file name keeps its hyphen, so keys and file
    // names do not correspond one to one here.
    DrawableResource("drawable:compose_multiplatform", setOf(ResourceItem(emptySet(), "${resourceDir}drawable/compose-multiplatform.xml", -1, -1)))
}

val Res.drawable.ic_logo: DrawableResource by lazy {
    DrawableResource("drawable:ic_logo", setOf(ResourceItem(emptySet(), "${resourceDir}drawable/ic_logo.png", -1, -1)))
}

val Res.drawable.icon_kapal: DrawableResource by lazy {
    DrawableResource("drawable:icon_kapal", setOf(ResourceItem(emptySet(), "${resourceDir}drawable/icon_kapal.png", -1, -1)))
}

val Res.drawable.plp_logo: DrawableResource by lazy {
    DrawableResource("drawable:plp_logo", setOf(ResourceItem(emptySet(), "${resourceDir}drawable/plp_logo.png", -1, -1)))
}

val Res.drawable.rdm_logo: DrawableResource by lazy {
    DrawableResource("drawable:rdm_logo", setOf(ResourceItem(emptySet(), "${resourceDir}drawable/rdm_logo.png", -1, -1)))
}

/**
 * Keys drop the "drawable:" prefix used in the resource ids, and put overwrites any entry already
 * stored under the same key.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
    map.put("company_logo", Res.drawable.company_logo)
    map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
    map.put("ic_logo", Res.drawable.ic_logo)
    map.put("icon_kapal", Res.drawable.icon_kapal)
    map.put("plp_logo", Res.drawable.plp_logo)
    map.put("rdm_logo", Res.drawable.rdm_logo)
}
