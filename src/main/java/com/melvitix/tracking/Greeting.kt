/*
 * Builds a greeting from the platform name, which each Greeting instance resolves once when it is
 * constructed.
 */
package com.melvitix.tracking

class Greeting {
    private val platform = getPlatform()

    fun greet(): String {
        return sayHello(platform.name)
    }
}
