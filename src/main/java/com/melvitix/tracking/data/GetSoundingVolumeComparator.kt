package com.melvitix.tracking.data

import com.melvitix.tracking.model.SoundingEntry

class GetSoundingVolumeComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues((a as SoundingEntry).sounding, (b as SoundingEntry).sounding)
}
