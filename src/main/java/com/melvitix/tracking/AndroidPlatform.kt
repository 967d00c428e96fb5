/*
 * Supplies the Platform name as "Android" followed by the device's SDK API level.
 */
package com.melvitix.tracking

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
