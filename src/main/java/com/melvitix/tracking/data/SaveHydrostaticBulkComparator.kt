package com.melvitix.tracking.data

import com.melvitix.tracking.model.HydrostaticEntry

/**
 * Orders hydrostatic entries by ascending draft using compareValues, so equal drafts compare as
 * zero.
 */
class SaveHydrostaticBulkComparator : Comparator<HydrostaticEntry> {
    override fun compare(a: HydrostaticEntry, b: HydrostaticEntry): Int = compareValues(a.draft, b.draft)
}
