/*
 * Six draft readings, port and starboard at forward, mid and aft; any reading left unset defaults
 * to 0.0.
 */
package com.melvitix.tracking.model

data class DraftInput(
    val fwdPort: Double = 0.0,
    val fwdStbd: Double = 0.0,
    val midPort: Double = 0.0,
    val midStbd: Double = 0.0,
    val aftPort: Double = 0.0,
    val aftStbd: Double = 0.0
)
