package com.melvitix.tracking.data

import com.melvitix.tracking.model.HydrostaticEntry

class GetHydrostaticEntryFromListComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues((a as HydrostaticEntry).draft, (b as HydrostaticEntry).draft)
}
