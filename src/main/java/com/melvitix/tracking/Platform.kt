/*
 * Describes a runtime platform by a display name, which Greeting places in its message.
 */
package com.melvitix.tracking

interface Platform {
    val name: String
}
