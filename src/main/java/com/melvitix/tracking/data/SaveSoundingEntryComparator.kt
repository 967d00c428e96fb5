package com.melvitix.tracking.data

import com.melvitix.tracking.model.SoundingEntry

/**
 * Orders sounding entries by ascending sounding value using compareValues; equal soundings compare
 * as zero.
 */
class SaveSoundingEntryComparator : Comparator<SoundingEntry> {
    override fun compare(a: SoundingEntry, b: SoundingEntry): Int = compareValues(a.sounding, b.sounding)
}
