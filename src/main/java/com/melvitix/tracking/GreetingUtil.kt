/*
 * Wraps a name in a greeting, for example "Android 34" becomes "Hello, Android 34!".
 */
package com.melvitix.tracking

fun sayHello(to: String): String {
    return "Hello, $to!"
}
