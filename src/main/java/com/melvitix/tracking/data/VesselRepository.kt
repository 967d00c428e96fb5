/*
 * Keeps the fleet list, tank layouts, hydrostatic and sounding tables, checklist history and draft
 * survey reports, both in memory and in a key-value store. Hydrostatic tables are cached per key
 * taken from the vessel and sounding tables per tank id. Both load from storage on first use, fall
 * back to built-in defaults, and are written back whole after every save. Draft, trim and sounding
 * lookups find the two rows that bracket the value and pass them to
 * DraftSurveyCalculator.interpolate. Checklists are re-read from storage on each access, survey
 * reports are cached after the first read, and both are handed to FirestoreSync after a local
 * save.
 */
package com.melvitix.tracking.data

import com.melvitix.tracking.logic.DraftSurveyCalculator
import com.melvitix.tracking.model.DraftInput
import com.melvitix.tracking.model.DraftSurveyResult
import com.melvitix.tracking.model.HydrostaticEntry
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.model.SoundingEntry
import com.melvitix.tracking.model.SurveyReport
import com.melvitix.tracking.model.Tank
import com.melvitix.tracking.model.Vessel
import com.melvitix.tracking.model.VesselType

/**
 * All state lives in this process-wide singleton. The caches below fill on first access and are
 * never evicted, so once a key is cached its storage entry is not read again for the life of the
 * process. Every caller shares the same lists.
 */
object VesselRepository {
    /**
     * Backing store for every persisted value. The keys used here are hydro_<key>,
     * sounding_<tankId>, checklists and survey_reports, and each holds plain text that the
     * matching persist and deserialize pair write and read.
     */
    private val storage = KeyValueStorage()
    /**
     * The seeded fleet is held only in memory. addVessel appends here and nothing in this object
     * writes the list to storage, so added vessels last only until the process ends. getVessels
     * hands out this same list.
     */
    private val vessels = mutableListOf<Vessel>(
        Vessel("101", "BG. PRIMA PERKASA 3001", VesselType.BARGE, "300 Feet", 91.44),
        Vessel("102", "BG. PRIMA PERKASA 3002", VesselType.BARGE, "300 Feet", 91.44),
        Vessel("103", "BG. PRIMA PERKASA 3003", VesselType.BARGE, "300 Feet", 91.44),
        Vessel("105", "BG. PRIMA PERKASA 3005", VesselType.BARGE, "300 Feet", 91.44),
        Vessel("201", "BG. PRIMA PERKASA 3301", VesselType.BARGE, "330 Feet", 100.58),
        Vessel("202", "BG. PRIMA PERKASA 3302", VesselType.BARGE, "330 Feet", 100.58),
        Vessel("203", "BG. PRIMA PERKASA 3303", VesselType.BARGE, "330 Feet", 100.58),
        Vessel("31", "TB. PRIMA LAYAR 01", VesselType.TUGBOAT, "Tugboat"),
        Vessel("32", "TB. PRIMA LAYAR 02", VesselType.TUGBOAT, "Tugboat"),
        Vessel("33", "TB. PRIMA LAYAR 03", VesselType.TUGBOAT, "Tugboat"),
        Vessel("35", "TB. PRIMA LAYAR 05", VesselType.TUGBOAT, "Tugboat"),
        Vessel("36", "TB. PRIMA LAYAR 06", VesselType.TUGBOAT, "Tugboat"),
        Vessel("37", "TB. PRIMA LAYAR 07", VesselType.TUGBOAT, "Tugboat")
    )
    
    /**
     * Null until the first report access. getSurveyReportsMutable then loads it from storage once,
     * and every later read, add, delete or clear works on this list before rewriting storage.
     */
    private var surveyReports: MutableList<SurveyReport>? = null

    /**
     * Cache of hydrostatic tables. Each key is the output of getHydrostaticKey, or that output
     * plus a _0.5 or _1.0 suffix for the trim tables. Every save re-sorts the list by draft before
     * persisting it.
     */
    private val hydrostaticTables = mutableMapOf<String, MutableList<HydrostaticEntry>>()
    /**
     * A list loaded from the built-in defaults keeps its listed order, highest sounding first,
     * until a save sorts it ascending. A list read back from storage keeps the stored order.
     */
    private val soundingTables = mutableMapOf<String, MutableList<SoundingEntry>>() // Key: tank id
    /**
     * Filled once in init and never changed afterwards. Only the tugboat ids get an entry.
     */
    private val tanks = mutableMapOf<String, List<Tank>>() // Key: VesselId

    /**
     * Runs when the object is first touched, before any method body, so getTanksForVessel always
     * sees the tugboat layouts.
     */
    init {
        // All tugboats share the same tank layout
        val tugboatIds = listOf("31", "32", "33", "35", "36", "37")
        // The ids are a fixed list, not read from vessels, so a tugboat added later through
        // addVessel gets no tank list.
        for (id in tugboatIds) {
            // Each vessel gets its own fifteen Tank objects. The first argument joins the vessel
            // id and a t-number, for example 31_t1 to 31_t15, which keeps tank ids distinct across
            // the fleet. The remaining arguments are the same for every tugboat.
            tanks[id] = listOf(
                Tank("${id}_t1", id, "APT (P)", "After Peak Tank"),
                Tank("${id}_t2", id, "APT (S)", "After Peak Tank"),
                Tank("${id}_t3", id, "FOT 3 (P)", "Fuel Oil Tank"),
                Tank("${id}_t4", id, "FOT 3 (C)", "Fuel Oil Tank"),
                Tank("${id}_t5", id, "FOT 3 (S)", "Fuel Oil Tank"),
                Tank("${id}_t6", id, "FODT (P)", "Fuel Oil Daily Tank"),
                Tank("${id}_t7", id, "FODT (S)", "Fuel Oil Daily Tank"),
                Tank("${id}_t8", id, "FOT 2 (P)", "Fuel Oil Tank"),
                Tank("${id}_t9", id, "FOT 2 (C)", "Fuel Oil Tank"),
                Tank("${id}_t10", id, "FOT 2 (S)", "Fuel Oil Tank"),
                Tank("${id}_t11", id, "FOT 1 (P)", "Fuel Oil Tank"),
                Tank("${id}_t12", id, "FOT 1 (S)", "Fuel Oil Tank"),
                Tank("${id}_t13", id, "FWT (P)", "Fresh Water Tank"),
                Tank("${id}_t14", id, "FWT (S)", "Fresh Water Tank"),
                Tank("${id}_t15", id, "FPT", "Fore Peak Tank")
            )
        }
    }

    /**
     * Returns the backing list itself rather than a copy, so callers see vessels added later.
     */
    fun getVessels(): List<Vessel> = vessels
    /**
     * Exact, case-sensitive match on category. An unknown category gives an empty list.
     */
    fun getVesselsByCategory(category: String): List<Vessel> = vessels.filter { it.category == category }
    /**
     * There is no check for a repeated id. Lookups by id use find, so they return the first vessel
     * added with that id.
     */
    fun addVessel(vessel: Vessel) { vessels.add(vessel) }

    /**
     * Barges, unknown ids and any vessel added at runtime all get an empty list, never null.
     */
    fun getTanksForVessel(vesselId: String): List<Tank> {
        return tanks[vesselId] ?: emptyList()
    }

    /**
     * Picks the cache and storage key for a vessel's hydrostatic table. A known vessel maps to its
     * category, so every vessel with the same category reads and writes one shared table. An id
     * not found in vessels becomes the key itself; that key has no default and starts empty unless
     * storage holds hydro_<id>.
     */
    private fun getHydrostaticKey(vesselId: String): String {
        val v = vessels.find { it.id == vesselId }
        return v?.category ?: vesselId
    }

    /**
     * Adds or replaces one row in the vessel's shared table, then persists the whole table. A row
     * whose draft equals the new draft is removed first, so saving draft 1.0 onto the 300 Feet
     * defaults replaces the 1.000 row. The first save for a key also writes all the untouched
     * default rows to storage.
     */
    fun saveHydrostaticEntry(vesselId: String, entry: HydrostaticEntry) {
        val key = getHydrostaticKey(vesselId)
        val table = getHydrostaticTableMutable(key)
        // This is Double equality. 1.0 and 1.0000001 are different drafts, so the second would add
        // a new row instead of replacing the first.
        table.removeAll { it.draft == entry.draft }
        table.add(entry)
        // Keeps the table and its stored text in ascending draft order. sortBy is stable, so rows
        // with equal drafts keep their relative order.
        if (table.size > 1) {
            table.sortBy { it.draft }
        }
        // The full table is serialized on every call, not just the changed row.
        persistHydrostaticTable(key, table)
    }

    /**
     * Merges a batch into the vessel's shared table with one write. Every existing row whose draft
     * appears in the batch is removed, then the whole batch is added as given. Two batch entries
     * with the same draft therefore both remain. An empty batch changes no rows but still rewrites
     * the table.
     */
    fun saveHydrostaticBulk(vesselId: String, entries: List<HydrostaticEntry>) {
        val key = getHydrostaticKey(vesselId)
        val table = getHydrostaticTableMutable(key)
        // A set of the incoming drafts lets removeAll test each existing row with one lookup
        // instead of scanning the batch.
        val draftsToReplace = entries.map { it.draft }.toSet()
        table.removeAll { it.draft in draftsToReplace }
        table.addAll(entries)
        if (table.size > 1) {
            table.sortBy { it.draft }
        }
        persistHydrostaticTable(key, table)
    }

    /**
     * Returns the cached list for a key and loads it on first use. Storage is tried first. Null or
     * blank text selects a built-in default by exact key match, and any other key starts as an
     * empty list. After that, storage is not consulted again for that key, and callers mutate this
     * same instance.
     */
    private fun getHydrostaticTableMutable(key: String): MutableList<HydrostaticEntry> {
        if (!hydrostaticTables.containsKey(key)) {
            val data = storage.getString("hydro_$key")
            // Stored blank text counts as missing, so a key whose stored text is empty comes back
            // with its defaults rather than as an empty table.
            val table = if (data.isNullOrBlank()) {
                when (key) {
                    "300 Feet" -> getDefault300FeetTable().toMutableList()
                    "300 Feet_0.5" -> getDefault300FeetTrim0_5Table().toMutableList()
                    "300 Feet_1.0" -> getDefault300FeetTrim1_0Table().toMutableList()
                    "330 Feet" -> getDefault330FeetTable().toMutableList()
                    "330 Feet_0.5" -> getDefault330FeetTrim0_5Table().toMutableList()
                    "330 Feet_1.0" -> getDefault330FeetTrim1_0Table().toMutableList()
                    else -> mutableListOf()
                }
            } else {
                // deserializeHydrostatic skips lines it can't use, so a damaged line shortens the
                // table instead of failing the load.
                deserializeHydrostatic(data).toMutableList()
            }
            soundingTables.remove("dummy")
            // The list is cached before returning, so later calls and saves work on this exact
            // instance.
            hydrostaticTables[key] = table
        }
        // The non-null assertion holds because the branch above has just stored the key whenever
        // it was absent.
        return hydrostaticTables[key]!!
    }

    /**
     * Read-only view of the cached mutable list. It is the same instance, so later saves show
     * through to anyone still holding it.
     */
    fun getHydrostaticTable(vesselId: String): List<HydrostaticEntry> {
        val key = getHydrostaticKey(vesselId)
        return getHydrostaticTableMutable(key)
    }

    /**
     * Looks up a row for any draft without changing the table. An exact match returns the stored
     * row. Otherwise the nearest rows below and above are found in a sorted copy, and each of
     * displacement, tpc, lcf and mtc is passed to DraftSurveyCalculator.interpolate with the
     * requested draft. For draft 1.02 on the 300 Feet defaults, the bracket is 1.000 (1885.7) and
     * 1.050 (1984.2).
     */
    fun getHydrostaticEntryFromList(table: List<HydrostaticEntry>, draft: Double): HydrostaticEntry? {
        // An empty table, such as the one an unknown key starts with, yields null, so callers must
        // handle a missing entry.
        if (table.isEmpty()) return null
        // Exact match uses ==, so a draft that differs from a row only by rounding error goes
        // through interpolation with that row as one side.
        table.find { it.draft == draft }?.let { return it }
        // Sorting a copy lets this work on lists in any order, including lists passed in by
        // callers.
        val sorted = table.sortedBy { it.draft }
        // The comparisons are strict. Because no exact match exists at this point, neither bracket
        // row can share the requested draft.
        val lower = sorted.lastOrNull { it.draft < draft }
        val upper = sorted.firstOrNull { it.draft > draft }
        if (lower != null && upper != null) {
            return HydrostaticEntry(
                draft = draft,
                displacement = DraftSurveyCalculator.interpolate(draft, lower.draft, lower.displacement, upper.draft, upper.displacement),
                tpc = DraftSurveyCalculator.interpolate(draft, lower.draft, lower.tpc, upper.draft, upper.tpc),
                lcf = DraftSurveyCalculator.interpolate(draft, lower.draft, lower.lcf, upper.draft, upper.lcf),
                mtc = DraftSurveyCalculator.interpolate(draft, lower.draft, lower.mtc, upper.draft, upper.mtc)
            )
        }
        // Outside the table only one side exists, and that row is returned as is, keeping its own
        // draft. On the 300 Feet defaults, 0.05 gives the 0.100 row and 6.0 gives the 5.500 row;
        // there is no extrapolation.
        return lower ?: upper
    }

    /**
     * Level-keel lookup on the vessel's base table only; the trim tables are not used here.
     */
    fun getHydrostaticEntry(vesselId: String, draft: Double): HydrostaticEntry? {
        val table = getHydrostaticTable(vesselId)
        return getHydrostaticEntryFromList(table, draft)
    }

    /**
     * Chooses or blends the base, _0.5 and _1.0 tables by absolute trim, so trim by the head and
     * trim by the stern are treated alike. The suffixes must match the default keys in
     * getHydrostaticTableMutable for the built-in trim tables to be found. Near 0, 0.5 or 1.0 a
     * single table is used. Between those points, the two surrounding tables are each looked up at
     * the draft and then blended by trim.
     */
    fun getHydrostaticEntryForTrim(vesselId: String, draft: Double, trim: Double): HydrostaticEntry? {
        val key = getHydrostaticKey(vesselId)
        val table0 = getHydrostaticTableMutable(key)
        val table05Key = "${key}_0.5"
        val table10Key = "${key}_1.0"
        // The 300 Feet and 330 Feet keys always count as having trim tables, because defaults
        // exist for them. Any other key needs a stored hydro_ string. The test is only for null,
        // so stored blank text still counts and then loads as an empty table.
        val hasTable05 = storage.getString("hydro_$table05Key") != null || key == "300 Feet" || key == "330 Feet"
        val hasTable10 = storage.getString("hydro_$table10Key") != null || key == "300 Feet" || key == "330 Feet"
        // Without a 0.5 table the trim is ignored and the plain draft lookup is used.
        if (!hasTable05) {
            return getHydrostaticEntry(vesselId, draft)
        }
        val table05 = getHydrostaticTableMutable(table05Key)
        // table10 stays null for a key with a 0.5 table but no 1.0 table. That disables both 1.0
        // branches below, so every trim past the 0.5 band falls through to the 0.5 table in the
        // final branch.
        val table10 = if (hasTable10) getHydrostaticTableMutable(table10Key) else null
        val absTrim = kotlin.math.abs(trim)
        // Branch order matters: the snap checks come before the blends. Worked cases: trim 0.03
        // uses the base table, and 0.47 uses the 0.5 table directly. Trim 0.3 blends the base and
        // 0.5 tables, and 0.7 blends the 0.5 and 1.0 tables. Trim 0.97 uses the 1.0 table, and 1.4
        // falls through to the last branch, which also uses the 1.0 table.
        return when {
            absTrim <= 0.05 -> getHydrostaticEntryFromList(table0, draft)
            kotlin.math.abs(absTrim - 0.5) <= 0.05 -> getHydrostaticEntryFromList(table05, draft)
            // Only reached when a 1.0 table exists. It is checked before the blends, so trims from
            // about 0.95 to 1.05 read that table directly.
            table10 != null && kotlin.math.abs(absTrim - 1.0) <= 0.05 -> getHydrostaticEntryFromList(table10, draft)
            // Blend between level and 0.5 trim. At trim 0.25 and draft 1.0 on the 300 Feet
            // defaults, displacements 1885.7 and 1902.9 are passed with trim points 0.0 and 0.5,
            // which puts the requested trim halfway along that pair. If either lookup is null, the
            // 0.5 entry is returned when present.
            absTrim < 0.5 -> {
                val e0 = getHydrostaticEntryFromList(table0, draft)
                val e05 = getHydrostaticEntryFromList(table05, draft)
                if (e0 != null && e05 != null) {
                    HydrostaticEntry(
                        draft = draft,
                        displacement = DraftSurveyCalculator.interpolate(absTrim, 0.0, e0.displacement, 0.5, e05.displacement),
                        tpc = DraftSurveyCalculator.interpolate(absTrim, 0.0, e0.tpc, 0.5, e05.tpc),
                        lcf = DraftSurveyCalculator.interpolate(absTrim, 0.0, e0.lcf, 0.5, e05.lcf),
                        mtc = DraftSurveyCalculator.interpolate(absTrim, 0.0, e0.mtc, 0.5, e05.mtc)
                    )
                } else e05 ?: e0
            }
            // Reached only for absolute trims above about 0.55 and below about 0.95 when a 1.0
            // table exists. The same field-by-field blend uses trim points 0.5 and 1.0, and
            // prefers the 1.0 entry when one side is missing.
            table10 != null && absTrim < 1.0 -> {
                val e05 = getHydrostaticEntryFromList(table05, draft)
                val e10 = getHydrostaticEntryFromList(table10, draft)
                if (e05 != null && e10 != null) {
                    HydrostaticEntry(
                        draft = draft,
                        displacement = DraftSurveyCalculator.interpolate(absTrim, 0.5, e05.displacement, 1.0, e10.displacement),
                        tpc = DraftSurveyCalculator.interpolate(absTrim, 0.5, e05.tpc, 1.0, e10.tpc),
                        lcf = DraftSurveyCalculator.interpolate(absTrim, 0.5, e05.lcf, 1.0, e10.lcf),
                        mtc = DraftSurveyCalculator.interpolate(absTrim, 0.5, e05.mtc, 1.0, e10.mtc)
                    )
                } else e10 ?: e05
            }
            else -> getHydrostaticEntryFromList(table10 ?: table05, draft)
        }
    }

    /**
     * Same replace, sort and persist cycle as saveHydrostaticEntry, but per tank id and matched on
     * exact sounding. The first save for a tank that started from defaults writes those rows too,
     * now in ascending order.
     */
    fun saveSoundingEntry(tankId: String, entry: SoundingEntry) {
        val table = getSoundingTableMutable(tankId)
        table.removeAll { it.sounding == entry.sounding }
        table.add(entry)
        if (table.size > 1) {
            table.sortBy { it.sounding }
        }
        persistSoundingTable(tankId, table)
    }

    /**
     * Loads one tank's table once and caches it. When storage is blank or missing, the tankId
     * string is matched against the listed names to pick a default. Several spellings share one
     * table, and port and starboard share the same rows. Any other string starts as an empty list.
     */
    private fun getSoundingTableMutable(tankId: String): MutableList<SoundingEntry> {
        if (!soundingTables.containsKey(tankId)) {
            val data = storage.getString("sounding_$tankId")
            soundingTables[tankId] = if (data.isNullOrBlank()) {
                when (tankId) {
                    "APT (P)", "APT (S)" -> getDefaultSoundingAPT_P().toMutableList()
                    "FOT 3 (P)", "FOT 3 (S)", "F.O.T NO.3 (P)", "F.O.T NO.3 (S)", "FOT NO.3 (P)", "FOT NO.3 (S)" -> getDefaultSoundingFOT3_P().toMutableList()
                    "FOT 3 (C)", "F.O.T NO.3 (C)", "FOT NO.3 (C)" -> getDefaultSoundingFOT3_C().toMutableList()
                    "FODT (P)", "FODT (S)", "F.O.D.T (P)", "F.O.D.T (S)", "F.O.D.T. (P)", "F.O.D.T. (S)" -> getDefaultSoundingFODT_P().toMutableList()
                    "FOT 2 (P)", "FOT 2 (S)", "F.O.T NO.2 (P)", "F.O.T NO.2 (S)", "FOT NO.2 (P)", "FOT NO.2 (S)" -> getDefaultSoundingFOT2_P().toMutableList()
                    "FOT 1 (P)", "FOT 1 (S)", "F.O.T NO.1 (P)", "F.O.T NO.1 (S)", "FOT NO.1 (P)", "FOT NO.1 (S)" -> getDefaultSoundingFOT1_P().toMutableList()
                    "FWT (P)", "FWT (S)", "F.W.T (P)", "F.W.T (S)", "F.W.T. (P)", "F.W.T. (S)" -> getDefaultSoundingFWT_P().toMutableList()
                    "FPT", "F.P.T", "F.P.T.", "FORE PEAK TANK" -> getDefaultSoundingFPT().toMutableList()
                    else -> mutableListOf()
                }
            } else {
                // The read-back path rounds soundings to 0.1, so a value saved with more decimals
                // comes back rounded once the cache is rebuilt from storage.
                deserializeSounding(data).toMutableList()
            }
        }
        // The non-null assertion holds because the branch above has just stored the tank id
        // whenever it was absent.
        return soundingTables[tankId]!!
    }

    /**
     * Returns the cached list itself. Default tables come back highest sounding first until a save
     * re-sorts them.
     */
    fun getSoundingTable(tankId: String): List<SoundingEntry> {
        return getSoundingTableMutable(tankId)
    }

    // Checklist History
    fun saveChecklistReport(data: Map<String, String>, indexToUpdate: Int = -1) {
        // A null current member is replaced by a placeholder Member, so the report is still
        // stamped and saved.
        val currentMember = MemberRepository.currentMember
            ?: Member("UNKNOWN", "Unknown", "unknown", "", "", "", "", "", "", "Crew")
        
        // Stamp the data with the current surveyor's identity before saving
        val finalData = data.toMutableMap().apply {
            // These lines overwrite any surveyor keys already in data. The stamp therefore
            // reflects whoever is signed in at save time, even when an older report is being
            // edited.
            this["surveyorName"] = currentMember.name
            this["surveyorId"] = currentMember.id
            this["surveyorRole"] = currentMember.role
        }
        
        // History is re-read and re-parsed from storage on every save; checklists have no
        // in-memory cache.
        val history = getChecklistReports().toMutableList()
        // A valid indexToUpdate keeps the report's position in the list. The default -1, or any
        // index past the end, appends a new report instead of failing.
        if (indexToUpdate >= 0 && indexToUpdate < history.size) {
            history[indexToUpdate] = finalData
        } else {
            history.add(finalData)
        }
        // The whole history is stored locally before FirestoreSync is called, so the local copy is
        // already written when the sync starts.
        persistChecklists(history)
        
        // Sync to Firestore
        FirestoreSync.syncChecklist(finalData)
    }

    /**
     * Parses the stored text into one map per non-blank line. Each line is split on ';' and each
     * piece on its first '=', so a value may itself contain '='. A piece with no '=' becomes a key
     * with an empty value. A missing or blank store gives an empty list, and positions in this
     * list are the indices that saveChecklistReport and deleteChecklistReport take.
     */
    fun getChecklistReports(): List<Map<String, String>> {
        val data = storage.getString("checklists") ?: ""
        if (data.isBlank()) return emptyList()
        return data.lines().mapNotNull { line ->
            if (line.isBlank()) null else {
                val map = mutableMapOf<String, String>()
                line.split(";").forEach { entry ->
                    val parts = entry.split("=", limit = 2)
                    // A later piece with the same key overwrites an earlier one in the map.
                    if (parts.size == 2) map[parts[0]] = parts[1] else map[parts[0]] = ""
                }
                map
            }
        }
    }

    /**
     * Out-of-range indices are ignored and nothing is written. The index refers to the order
     * returned by getChecklistReports.
     */
    fun deleteChecklistReport(index: Int) {
        val history = getChecklistReports().toMutableList()
        if (index >= 0 && index < history.size) {
            history.removeAt(index)
            persistChecklists(history)
        }
    }

    /**
     * An empty string reads back as no reports. Only local storage changes here; no sync call is
     * made.
     */
    fun clearChecklists() {
        storage.saveString("checklists", "")
    }

    /**
     * Writes one line per report, each entry as key=value, joined by ';' in the map's iteration
     * order. Nothing is escaped, so keys must be free of '=' and values free of ';' and line
     * breaks to read back intact.
     */
    private fun persistChecklists(reports: List<Map<String, String>>) {
        val serialized = reports.joinToString("\n") { map ->
            map.entries.joinToString(";") { "${it.key}=${it.value}" }
        }
        storage.saveString("checklists", serialized)
    }

    /**
     * Converts a sounding to a volume using the tank's table. An exact sounding match returns the
     * stored volume; otherwise the bracketing rows are interpolated. On the APT defaults, a
     * sounding of 225.0 lies between 224.7 (26.260) and 228.0 (26.796). An empty table returns
     * 0.0, so a tank with no table reads as empty rather than failing.
     */
    fun getSoundingVolume(tankId: String, sounding: Double): Double {
        val table = getSoundingTable(tankId)
        if (table.isEmpty()) return 0.0
        table.find { it.sounding == sounding }?.let { return it.volume }
        // Sorting a copy is needed because default tables are held highest first.
        val sorted = table.sortedBy { it.sounding }
        val lower = sorted.lastOrNull { it.sounding < sounding }
        val upper = sorted.firstOrNull { it.sounding > sounding }
        // Below the lowest or above the highest sounding, the end row's volume is returned. For
        // example, 300.0 on the APT defaults gives 26.796, and a negative sounding gives 0.0.
        return if (lower != null && upper != null) {
            DraftSurveyCalculator.interpolate(sounding, lower.sounding, lower.volume, upper.sounding, upper.volume)
        } else lower?.volume ?: upper?.volume ?: 0.0
    }

    /**
     * Writes sounding,volume per line. Double's string form keeps full precision, but
     * deserializeSounding rounds the sounding when it is read back.
     */
    private fun persistSoundingTable(tankId: String, table: List<SoundingEntry>) {
        val serialized = table.joinToString("\n") { "${it.sounding},${it.volume}" }
        storage.saveString("sounding_$tankId", serialized)
    }

    /**
     * Lines with fewer than two fields are skipped and extra fields are ignored. Unparseable
     * numbers become 0.0 instead of dropping the row, so a bad sounding can show up as a row at
     * 0.0.
     */
    private fun deserializeSounding(data: String): List<SoundingEntry> {
        return data.lines().mapNotNull { line ->
            if (line.isBlank()) null else {
                val parts = line.split(",")
                if (parts.size >= 2) {
                    val sounding = parts[0].toDoubleOrNull() ?: 0.0
                    // Soundings are stored in cm, as saved, and only rounded below. The volume is
                    // used exactly as stored.
                    val volume = parts[1].toDoubleOrNull() ?: 0.0
                    
                    // Round safely to 1 decimal place (Nearest 0.1)
                    val roundedS = kotlin.math.round(sounding * 10.0) / 10.0
                    // kotlin.math.round sends ties to the even integer. So 30.25 becomes 302.5,
                    // rounds to 302 and reads back as 30.2, while 30.26 gives 302.6, rounds to 303
                    // and reads back as 30.3.
                    SoundingEntry(roundedS, volume)
                } else null
            }
        }
    }

    /**
     * Appends without checking for an existing id, so saving the same report twice stores two
     * copies. deleteSurveyReport later removes both. The local write happens before the sync call.
     */
    fun saveSurveyReport(report: SurveyReport) {
        val reports = getSurveyReportsMutable()
        reports.add(report)
        persistSurveyReports(reports)
        
        // Sync to Firestore
        FirestoreSync.syncSurveyReport(report)
    }

    /**
     * Removes every report with this id and rewrites storage even when none matched. An empty id
     * returns before the cache is loaded or storage is touched.
     */
    fun deleteSurveyReport(id: String) {
        if (id.isEmpty()) return
        val reports = getSurveyReportsMutable()
        reports.removeAll { it.id == id }
        persistSurveyReports(reports)
    }

    /**
     * Returns the cached list itself, in save order, so later saves and deletes show through.
     */
    fun getSurveyReports(): List<SurveyReport> {
        return getSurveyReportsMutable()
    }

    /**
     * Empties the cached list and stores an empty string, which loads back as no reports.
     */
    fun clearSurveyReports() {
        val reports = getSurveyReportsMutable()
        reports.clear()
        persistSurveyReports(reports)
    }

    /**
     * First call reads survey_reports; later calls reuse this list, and storage is not read again.
     */
    private fun getSurveyReportsMutable(): MutableList<SurveyReport> {
        if (surveyReports == null) {
            val data = storage.getString("survey_reports")
            surveyReports = if (data.isNullOrBlank()) {
                mutableListOf()
            } else {
                deserializeSurveyReports(data).toMutableList()
            }
        }
        return surveyReports!!
    }

    /**
     * Writes five comma-separated numbers per line in the order draft, displacement, tpc, lcf,
     * mtc, which deserializeHydrostatic reads back by position.
     */
    private fun persistHydrostaticTable(key: String, table: List<HydrostaticEntry>) {
        val serialized = table.joinToString("\n") { "${it.draft},${it.displacement},${it.tpc},${it.lcf},${it.mtc}" }
        storage.saveString("hydro_$key", serialized)
    }

    /**
     * Needs at least five fields. Shorter lines are dropped, extra fields are ignored, and bad
     * numbers become 0.0 while the row is kept.
     */
    private fun deserializeHydrostatic(data: String): List<HydrostaticEntry> {
        return data.lines().mapNotNull { line ->
            if (line.isBlank()) null else {
                val parts = line.split(",")
                if (parts.size >= 5) {
                    HydrostaticEntry(
                        draft = parts[0].toDoubleOrNull() ?: 0.0,
                        displacement = parts[1].toDoubleOrNull() ?: 0.0,
                        tpc = parts[2].toDoubleOrNull() ?: 0.0,
                        lcf = parts[3].toDoubleOrNull() ?: 0.0,
                        mtc = parts[4].toDoubleOrNull() ?: 0.0
                    )
                } else null
            }
        }
    }

    /**
     * Uses nested separators. ';' splits the top-level fields, the twelfth field holds density,
     * results and draft input joined by '|', and the results and input use ','. The fuel and fresh
     * water totals follow that group, so a row has fourteen ';' fields. Free-text fields such as
     * vesselName, pol and pod must not contain ';' or line breaks, or the fields shift on read.
     */
    private fun persistSurveyReports(reports: List<SurveyReport>) {
        val serialized = reports.joinToString("\n") { r ->
            val res = r.results
            val inp = r.input
            // Format: id;vesselId;vesselName;pol;pod;surveyDate;date;type;surveyorName;surveyorId;surveyorRole;density|results|input;fuelTotal;fwTotal
            "${r.id};${r.vesselId};${r.vesselName};${r.pol};${r.pod};${r.surveyDate};${r.date};${r.type};${r.surveyorName};${r.surveyorId};${r.surveyorRole};" + 
            "${r.density}" + 
            "|" + "${res.meanFwd},${res.meanMid},${res.meanAft},${res.meanOfMeans},${res.trim},${res.displacement},${res.firstTrimCorrection},${res.secondTrimCorrection},${res.densityCorrection},${res.netDisplacement}" + 
            "|" + "${inp.fwdPort},${inp.fwdStbd},${inp.midPort},${inp.midStbd},${inp.aftPort},${inp.aftStbd}" +
            ";${r.fuelTotal};${r.fwTotal}"
        }
        // The whole list is rewritten on every change.
        storage.saveString("survey_reports", serialized)
    }

    /**
     * Reads each non-blank line by its field count. Twelve or more is the current layout, nine to
     * eleven the older one, and fewer fields drop the line. Any exception while parsing, such as a
     * missing '|' section or too few result values, drops only that line.
     */
    private fun deserializeSurveyReports(data: String): List<SurveyReport> {
        return data.lines().mapNotNull { line ->
            if (line.isBlank()) return@mapNotNull null
            try {
                val parts = line.split(";")
                // A current row has fourteen fields. Rows with thirteen or twelve still parse,
                // with the missing totals set to 0.0.
                if (parts.size >= 12) {
                    // resParts[0] is density, [1] the ten result values and [2] the six draft
                    // readings. An index past the end throws, and the catch below drops the row.
                    val resParts = parts[11].split("|")
                    val rVals = resParts[1].split(",")
                    val iVals = resParts[2].split(",")
                    // Unparseable values fall back field by field: date to 0L, density to 1.025,
                    // and every other number to 0.0.
                    SurveyReport(
                        id = parts[0],
                        vesselId = parts[1],
                        vesselName = parts[2],
                        pol = parts[3],
                        pod = parts[4],
                        surveyDate = parts[5],
                        date = parts[6].toLongOrNull() ?: 0L,
                        type = parts[7],
                        surveyorName = parts[8],
                        surveyorId = parts[9],
                        surveyorRole = parts[10],
                        density = resParts[0].toDoubleOrNull() ?: 1.025,
                        fuelTotal = if (parts.size >= 13) parts[12].toDoubleOrNull() ?: 0.0 else 0.0,
                        fwTotal = if (parts.size >= 14) parts[13].toDoubleOrNull() ?: 0.0 else 0.0,
                        results = DraftSurveyResult(
                            meanFwd = rVals[0].toDoubleOrNull() ?: 0.0,
                            meanMid = rVals[1].toDoubleOrNull() ?: 0.0,
                            meanAft = rVals[2].toDoubleOrNull() ?: 0.0,
                            meanOfMeans = rVals[3].toDoubleOrNull() ?: 0.0,
                            trim = rVals[4].toDoubleOrNull() ?: 0.0,
                            displacement = rVals[5].toDoubleOrNull() ?: 0.0,
                            firstTrimCorrection = rVals[6].toDoubleOrNull() ?: 0.0,
                            secondTrimCorrection = rVals[7].toDoubleOrNull() ?: 0.0,
                            densityCorrection = rVals[8].toDoubleOrNull() ?: 0.0,
                            netDisplacement = rVals[9].toDoubleOrNull() ?: 0.0
                        ),
                        input = DraftInput(
                            fwdPort = iVals[0].toDoubleOrNull() ?: 0.0,
                            fwdStbd = iVals[1].toDoubleOrNull() ?: 0.0,
                            midPort = iVals[2].toDoubleOrNull() ?: 0.0,
                            midStbd = iVals[3].toDoubleOrNull() ?: 0.0,
                            aftPort = iVals[4].toDoubleOrNull() ?: 0.0,
                            aftStbd = iVals[5].toDoubleOrNull() ?: 0.0
                        )
                    )
                } else if (parts.size >= 9) {
                    // Older format without surveyor fields and fuel/fresh water totals
                    val resParts = parts[8].split("|")
                    // Older rows carry the density group in the ninth field and have no surveyor
                    // fields or totals. Fixed surveyor values are filled in, and the totals take
                    // whatever defaults SurveyReport declares.
                    val rVals = resParts[1].split(",")
                    val iVals = resParts[2].split(",")
                    SurveyReport(
                        id = parts[0],
                        vesselId = parts[1],
                        vesselName = parts[2],
                        pol = parts[3],
                        pod = parts[4],
                        surveyDate = parts[5],
                        date = parts[6].toLongOrNull() ?: 0L,
                        type = parts[7],
                        surveyorName = "Capt. John Doe",
                        surveyorId = "PLP-001",
                        surveyorRole = "Senior Marine Surveyor",
                        density = resParts[0].toDoubleOrNull() ?: 1.025,
                        results = DraftSurveyResult(
                            meanFwd = rVals[0].toDoubleOrNull() ?: 0.0,
                            meanMid = rVals[1].toDoubleOrNull() ?: 0.0,
                            meanAft = rVals[2].toDoubleOrNull() ?: 0.0,
                            meanOfMeans = rVals[3].toDoubleOrNull() ?: 0.0,
                            trim = rVals[4].toDoubleOrNull() ?: 0.0,
                            displacement = rVals[5].toDoubleOrNull() ?: 0.0,
                            firstTrimCorrection = rVals[6].toDoubleOrNull() ?: 0.0,
                            secondTrimCorrection = rVals[7].toDoubleOrNull() ?: 0.0,
                            densityCorrection = rVals[8].toDoubleOrNull() ?: 0.0,
                            netDisplacement = rVals[9].toDoubleOrNull() ?: 0.0
                        ),
                        input = DraftInput(
                            fwdPort = iVals[0].toDoubleOrNull() ?: 0.0,
                            fwdStbd = iVals[1].toDoubleOrNull() ?: 0.0,
                            midPort = iVals[2].toDoubleOrNull() ?: 0.0,
                            midStbd = iVals[3].toDoubleOrNull() ?: 0.0,
                            aftPort = iVals[4].toDoubleOrNull() ?: 0.0,
                            aftStbd = iVals[5].toDoubleOrNull() ?: 0.0
                        )
                    )
                } else null
            } catch (e: Exception) { null }
        }
    }

    /**
     * Built-in table for the 300 Feet key, used only when storage has nothing for that key. Rows
     * run in ascending draft from 0.100 to 5.500, mostly 0.05 apart, with values in
     * HydrostaticEntry's order. Each call builds a fresh list and callers copy it, so edits never
     * change these values.
     */
    private fun getDefault300FeetTable() = listOf(
        HydrostaticEntry(0.100, 191.0, 17.3, 46.92, 81.9), HydrostaticEntry(0.150, 277.9, 17.6, 46.87, 85.7),
        HydrostaticEntry(0.200, 366.4, 17.8, 47.01, 88.5), HydrostaticEntry(0.250, 456.4, 18.1, 47.16, 91.3),
        HydrostaticEntry(0.300, 547.6, 18.2, 47.17, 93.0), HydrostaticEntry(0.350, 639.6, 18.4, 47.15, 94.3),
        HydrostaticEntry(0.400, 732.0, 18.5, 47.14, 95.7), HydrostaticEntry(0.450, 824.8, 18.7, 47.14, 97.2),
        HydrostaticEntry(0.500, 918.3, 18.8, 47.16, 98.7), HydrostaticEntry(0.550, 1012.6, 19.0, 47.20, 100.4),
        HydrostaticEntry(0.600, 1107.6, 19.1, 47.24, 102.2), HydrostaticEntry(0.650, 1203.3, 19.2, 47.31, 103.9),
        HydrostaticEntry(0.700, 1299.6, 19.3, 47.42, 105.0), HydrostaticEntry(0.750, 1396.4, 19.4, 47.31, 106.7),
        HydrostaticEntry(0.800, 1493.6, 19.4, 47.33, 106.9), HydrostaticEntry(0.850, 1591.1, 19.6, 47.11, 109.3),
        HydrostaticEntry(0.900, 1689.2, 19.6, 47.13, 109.6), HydrostaticEntry(0.950, 1787.4, 19.6, 47.16, 109.9),
        HydrostaticEntry(1.000, 1885.7, 19.6, 47.19, 110.2), HydrostaticEntry(1.050, 1984.2, 19.6, 47.21, 110.4),
        HydrostaticEntry(1.100, 2082.5, 19.7, 47.24, 110.7), HydrostaticEntry(1.150, 2180.8, 19.7, 47.27, 111.0),
        HydrostaticEntry(1.200, 2279.2, 19.7, 47.31, 111.4), HydrostaticEntry(1.250, 2377.8, 19.7, 47.34, 111.7),
        HydrostaticEntry(1.300, 2476.4, 19.7, 47.38, 112.1), HydrostaticEntry(1.350, 2576.6, 20.2, 46.56, 119.9),
        HydrostaticEntry(1.400, 2676.2, 20.2, 46.59, 120.3), HydrostaticEntry(1.450, 2777.4, 20.2, 46.63, 120.7),
        HydrostaticEntry(1.500, 2878.7, 20.3, 46.67, 121.1), HydrostaticEntry(1.550, 2980.1, 20.3, 46.71, 121.5),
        HydrostaticEntry(1.600, 3081.7, 20.3, 46.73, 121.8), HydrostaticEntry(1.650, 3183.2, 20.3, 46.75, 122.0),
        HydrostaticEntry(1.700, 3284.7, 20.3, 46.77, 122.2), HydrostaticEntry(1.750, 3386.2, 20.3, 46.79, 122.5),
        HydrostaticEntry(1.800, 3487.8, 20.3, 46.81, 122.8), HydrostaticEntry(1.850, 3589.5, 20.4, 46.84, 123.1),
        HydrostaticEntry(1.900, 3692.0, 20.6, 46.44, 127.4), HydrostaticEntry(1.950, 3795.0, 20.6, 46.47, 127.8),
        HydrostaticEntry(2.000, 3898.1, 20.6, 46.50, 128.2), HydrostaticEntry(2.050, 4001.4, 20.7, 46.53, 128.6),
        HydrostaticEntry(2.100, 4104.7, 20.7, 46.56, 128.9), HydrostaticEntry(2.150, 4208.2, 20.7, 46.57, 129.0),
        HydrostaticEntry(2.200, 4311.6, 20.7, 46.58, 129.2), HydrostaticEntry(2.250, 4415.1, 20.7, 46.60, 129.3),
        HydrostaticEntry(2.300, 4518.7, 20.7, 46.61, 129.5), HydrostaticEntry(2.350, 4622.3, 20.7, 46.62, 129.6),
        HydrostaticEntry(2.400, 4726.9, 21.2, 45.77, 138.0), HydrostaticEntry(2.450, 4832.7, 21.2, 45.79, 138.3),
        HydrostaticEntry(2.500, 4938.6, 21.2, 45.80, 138.5), HydrostaticEntry(2.550, 5044.5, 21.2, 45.81, 138.7),
        HydrostaticEntry(2.600, 5150.4, 21.2, 45.82, 138.9), HydrostaticEntry(2.650, 5256.5, 21.2, 45.84, 139.1),
        HydrostaticEntry(2.700, 5362.6, 21.2, 45.85, 139.3), HydrostaticEntry(2.750, 5468.8, 21.2, 45.87, 139.5),
        HydrostaticEntry(2.800, 5575.0, 21.2, 45.87, 139.7), HydrostaticEntry(2.850, 5681.2, 21.2, 45.88, 139.8),
        HydrostaticEntry(2.900, 5787.7, 21.4, 45.66, 142.2), HydrostaticEntry(2.950, 5894.7, 21.4, 45.60, 143.1),
        HydrostaticEntry(3.000, 6001.9, 21.4, 45.54, 143.9), HydrostaticEntry(3.050, 6109.3, 21.5, 45.49, 144.6),
        HydrostaticEntry(3.100, 6217.0, 21.6, 45.27, 146.9), HydrostaticEntry(3.150, 6325.0, 21.6, 45.28, 147.0),
        HydrostaticEntry(3.200, 6433.1, 21.6, 45.28, 147.2), HydrostaticEntry(3.250, 6541.2, 21.6, 45.29, 147.3),
        HydrostaticEntry(3.300, 6649.3, 21.6, 45.30, 147.4), HydrostaticEntry(3.350, 6757.4, 21.6, 45.31, 147.6),
        HydrostaticEntry(3.400, 6865.4, 21.6, 45.32, 147.8), HydrostaticEntry(3.450, 6974.4, 21.9, 44.81, 153.5),
        HydrostaticEntry(3.500, 7084.0, 21.9, 44.83, 153.8), HydrostaticEntry(3.550, 7193.6, 21.9, 44.85, 154.2),
        HydrostaticEntry(3.600, 7303.3, 21.9, 44.86, 154.4), HydrostaticEntry(3.650, 7413.0, 22.0, 44.87, 154.5),
        HydrostaticEntry(3.700, 7522.7, 22.0, 44.87, 154.6), HydrostaticEntry(3.750, 7632.5, 22.0, 44.88, 154.8),
        HydrostaticEntry(3.800, 7742.7, 22.1, 44.70, 156.8), HydrostaticEntry(3.850, 7853.1, 22.1, 44.59, 158.2),
        HydrostaticEntry(3.900, 7963.7, 22.2, 44.56, 158.8), HydrostaticEntry(3.950, 8074.5, 22.2, 44.50, 159.5),
        HydrostaticEntry(4.000, 8185.5, 22.2, 44.45, 160.2), HydrostaticEntry(4.050, 8296.6, 22.2, 44.46, 160.3),
        HydrostaticEntry(4.100, 8407.8, 22.2, 44.46, 160.4), HydrostaticEntry(4.150, 8519.0, 22.2, 44.47, 160.5),
        HydrostaticEntry(4.200, 8630.2, 22.2, 44.48, 160.6), HydrostaticEntry(4.250, 8741.4, 22.2, 44.48, 160.7),
        HydrostaticEntry(4.280, 8808.2, 22.2, 44.49, 160.8), HydrostaticEntry(4.300, 8852.7, 22.3, 44.49, 160.9),
        HydrostaticEntry(4.350, 8963.9, 22.3, 44.50, 161.0), HydrostaticEntry(4.400, 9075.2, 22.3, 44.51, 161.1),
        HydrostaticEntry(4.450, 9186.6, 22.3, 44.52, 161.2), HydrostaticEntry(4.500, 9297.9, 22.3, 44.53, 161.3),
        HydrostaticEntry(4.550, 9409.3, 22.3, 44.54, 161.4), HydrostaticEntry(4.600, 9520.7, 22.3, 44.54, 161.5),
        HydrostaticEntry(4.650, 9632.1, 22.3, 44.54, 161.5), HydrostaticEntry(4.675, 9687.8, 22.3, 44.54, 161.5),
        HydrostaticEntry(4.700, 9743.5, 22.3, 44.54, 161.5),
        HydrostaticEntry(4.750, 9854.9, 22.3, 44.54, 161.5), HydrostaticEntry(4.800, 9966.3, 22.3, 44.54, 161.5),
        HydrostaticEntry(4.850, 10077.7, 22.3, 44.54, 161.5), HydrostaticEntry(4.900, 10189.1, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.950, 10300.5, 22.3, 44.55, 161.5), HydrostaticEntry(5.000, 10412.0, 22.3, 44.55, 161.5),
        HydrostaticEntry(5.050, 10523.4, 22.3, 44.54, 161.5), HydrostaticEntry(5.100, 10634.8, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.150, 10746.2, 22.3, 44.54, 161.5), HydrostaticEntry(5.200, 10857.6, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.250, 10969.0, 22.3, 44.54, 161.5), HydrostaticEntry(5.300, 11080.4, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.350, 11191.8, 22.3, 44.54, 161.5), HydrostaticEntry(5.400, 11303.2, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.450, 11414.6, 22.3, 44.54, 161.5), HydrostaticEntry(5.500, 11526.0, 22.3, 44.54, 161.5)
    )

    /**
     * Default for the 330 Feet key, with the same layout. It runs from 0.100 to 6.100, and lookups
     * beyond the last row return that row unchanged.
     */
    private fun getDefault330FeetTable() = listOf(
        HydrostaticEntry(0.100, 246.2, 22.2, 49.31, 123.6), HydrostaticEntry(0.150, 357.7, 22.4, 49.24, 126.8),
        HydrostaticEntry(0.200, 470.4, 22.6, 49.29, 129.1), HydrostaticEntry(0.250, 584.1, 22.8, 49.35, 131.5),
        HydrostaticEntry(0.300, 699.0, 23.0, 49.43, 134.0), HydrostaticEntry(0.350, 814.7, 23.2, 49.51, 136.5),
        HydrostaticEntry(0.400, 931.2, 23.4, 49.59, 138.9), HydrostaticEntry(0.450, 1048.6, 23.6, 49.67, 141.4),
        HydrostaticEntry(0.500, 1166.9, 23.8, 49.74, 143.9), HydrostaticEntry(0.550, 1285.9, 23.9, 49.76, 145.1),
        HydrostaticEntry(0.600, 1405.8, 24.0, 49.81, 146.2), HydrostaticEntry(0.650, 1526.4, 24.2, 49.72, 148.6),
        HydrostaticEntry(0.700, 1647.3, 24.2, 49.79, 149.3), HydrostaticEntry(0.750, 1768.8, 24.4, 49.52, 153.5),
        HydrostaticEntry(0.800, 1891.1, 24.5, 49.58, 154.2), HydrostaticEntry(0.850, 2013.5, 24.5, 49.65, 155.0),
        HydrostaticEntry(0.900, 2136.2, 24.6, 49.72, 155.8), HydrostaticEntry(0.950, 2259.1, 24.6, 49.78, 156.6),
        HydrostaticEntry(1.000, 2382.1, 24.6, 49.85, 157.3), HydrostaticEntry(1.050, 2505.4, 24.7, 49.91, 158.1),
        HydrostaticEntry(1.100, 2628.8, 24.7, 49.98, 158.9), HydrostaticEntry(1.150, 2752.5, 24.7, 50.05, 159.7),
        HydrostaticEntry(1.200, 2876.3, 24.8, 50.07, 160.0), HydrostaticEntry(1.250, 3000.2, 24.8, 50.10, 160.3),
        HydrostaticEntry(1.300, 3124.1, 24.8, 50.12, 160.6), HydrostaticEntry(1.350, 3248.2, 24.8, 50.15, 160.9),
        HydrostaticEntry(1.400, 3372.3, 24.8, 50.17, 161.3), HydrostaticEntry(1.450, 3496.4, 24.8, 50.20, 161.6),
        HydrostaticEntry(1.500, 3620.7, 24.9, 50.23, 161.9), HydrostaticEntry(1.550, 3748.7, 25.5, 49.10, 175.1),
        HydrostaticEntry(1.600, 3875.7, 25.5, 49.12, 175.5), HydrostaticEntry(1.650, 4002.8, 25.6, 49.15, 175.8),
        HydrostaticEntry(1.700, 4128.5, 25.6, 49.17, 176.2), HydrostaticEntry(1.750, 4256.4, 25.6, 49.19, 176.6),
        HydrostaticEntry(1.800, 4384.4, 25.6, 49.22, 177.0), HydrostaticEntry(1.850, 4512.5, 25.6, 49.24, 177.4),
        HydrostaticEntry(1.900, 4640.7, 25.6, 49.27, 177.8), HydrostaticEntry(1.950, 4769.0, 25.7, 49.29, 178.2),
        HydrostaticEntry(2.000, 4897.4, 25.7, 49.32, 178.6), HydrostaticEntry(2.050, 5025.9, 25.7, 49.35, 179.0),
        HydrostaticEntry(2.100, 5154.5, 25.7, 49.37, 179.4), HydrostaticEntry(2.150, 5283.2, 25.7, 49.39, 179.7),
        HydrostaticEntry(2.200, 5411.9, 25.7, 49.40, 179.9), HydrostaticEntry(2.250, 5540.7, 25.8, 49.42, 180.3),
        HydrostaticEntry(2.300, 5669.5, 25.8, 49.44, 180.5), HydrostaticEntry(2.350, 5798.4, 25.8, 49.46, 180.8),
        HydrostaticEntry(2.400, 5928.1, 26.0, 49.13, 185.1), HydrostaticEntry(2.450, 6058.2, 26.0, 49.08, 186.3),
        HydrostaticEntry(2.500, 6188.4, 26.1, 49.05, 187.1), HydrostaticEntry(2.550, 6318.9, 26.1, 49.07, 187.4),
        HydrostaticEntry(2.600, 6449.6, 26.2, 49.02, 188.6), HydrostaticEntry(2.650, 6580.6, 26.3, 48.82, 191.6),
        HydrostaticEntry(2.700, 6712.0, 26.3, 48.84, 191.9), HydrostaticEntry(2.750, 6843.5, 26.3, 48.85, 192.1),
        HydrostaticEntry(2.800, 6975.0, 26.3, 48.86, 192.3), HydrostaticEntry(2.850, 7106.6, 26.3, 48.87, 192.5),
        HydrostaticEntry(2.900, 7238.2, 26.3, 48.88, 192.8), HydrostaticEntry(2.950, 7369.9, 26.4, 48.90, 193.0),
        HydrostaticEntry(3.000, 7501.6, 26.4, 48.91, 193.2), HydrostaticEntry(3.050, 7634.3, 26.7, 48.40, 199.9),
        HydrostaticEntry(3.100, 7767.7, 26.7, 48.41, 200.1), HydrostaticEntry(3.150, 7901.2, 26.7, 48.42, 200.4),
        HydrostaticEntry(3.200, 8034.7, 26.7, 48.44, 200.6), HydrostaticEntry(3.250, 8168.3, 26.7, 48.45, 200.8),
        HydrostaticEntry(3.300, 8301.9, 26.7, 48.46, 201.1), HydrostaticEntry(3.350, 8435.5, 26.7, 48.48, 201.3),
        HydrostaticEntry(3.400, 8569.1, 26.7, 48.49, 201.6), HydrostaticEntry(3.450, 8703.2, 26.8, 48.32, 204.0),
        HydrostaticEntry(3.500, 8837.5, 26.9, 48.21, 205.8), HydrostaticEntry(3.550, 8972.1, 26.9, 48.22, 206.0),
        HydrostaticEntry(3.600, 9106.7, 27.0, 48.18, 206.9), HydrostaticEntry(3.650, 9241.6, 27.0, 48.13, 207.8),
        HydrostaticEntry(3.700, 9376.7, 27.0, 48.10, 208.5), HydrostaticEntry(3.750, 9511.9, 27.0, 48.12, 208.7),
        HydrostaticEntry(3.800, 9647.1, 27.1, 48.13, 208.9), HydrostaticEntry(3.850, 9782.3, 27.1, 48.14, 209.1),
        HydrostaticEntry(3.900, 9917.6, 27.1, 48.16, 209.4), HydrostaticEntry(3.950, 10052.9, 27.1, 48.17, 209.6),
        HydrostaticEntry(4.000, 10188.3, 27.1, 48.18, 209.8), HydrostaticEntry(4.050, 10323.7, 27.1, 48.20, 210.1),
        HydrostaticEntry(4.100, 10459.3, 27.1, 48.21, 210.3), HydrostaticEntry(4.150, 10594.8, 27.1, 48.23, 210.5),
        HydrostaticEntry(4.200, 10730.5, 27.1, 48.24, 210.7), HydrostaticEntry(4.250, 10866.1, 27.1, 48.25, 210.8),
        HydrostaticEntry(4.300, 11001.8, 27.1, 48.26, 210.9), HydrostaticEntry(4.350, 11137.6, 27.1, 48.27, 211.0),
        HydrostaticEntry(4.400, 11273.3, 27.2, 48.28, 211.2), HydrostaticEntry(4.450, 11409.1, 27.2, 48.29, 211.3),
        HydrostaticEntry(4.500, 11545.0, 27.2, 48.30, 211.4), HydrostaticEntry(4.550, 11680.8, 27.2, 48.31, 211.6),
        HydrostaticEntry(4.600, 11816.7, 27.2, 48.32, 211.7), HydrostaticEntry(4.650, 11952.6, 27.2, 48.33, 211.8),
        HydrostaticEntry(4.700, 12088.6, 27.2, 48.34, 212.0), HydrostaticEntry(4.750, 12224.5, 27.2, 48.35, 212.1),
        HydrostaticEntry(4.800, 12360.6, 27.2, 48.36, 212.2), HydrostaticEntry(4.850, 12496.6, 27.2, 48.37, 212.4),
        HydrostaticEntry(4.900, 12632.6, 27.2, 48.38, 212.5), HydrostaticEntry(4.950, 12768.7, 27.2, 48.40, 212.7),
        HydrostaticEntry(5.000, 12904.8, 27.2, 48.41, 212.8), HydrostaticEntry(5.050, 13040.9, 27.2, 48.42, 213.0),
        HydrostaticEntry(5.100, 13177.1, 27.2, 48.43, 213.1), HydrostaticEntry(5.150, 13313.2, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.185, 13408.6, 27.2, 48.44, 213.3), HydrostaticEntry(5.200, 13449.5, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.250, 13585.7, 27.2, 48.44, 213.3), HydrostaticEntry(5.300, 13721.9, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.350, 13858.1, 27.2, 48.44, 213.3), HydrostaticEntry(5.400, 13994.3, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.450, 14130.5, 27.2, 48.44, 213.3), HydrostaticEntry(5.500, 14266.8, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.550, 14403.0, 27.2, 48.44, 213.3), HydrostaticEntry(5.600, 14539.2, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.650, 14675.4, 27.2, 48.44, 213.3), HydrostaticEntry(5.700, 14811.6, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.750, 14947.8, 27.2, 48.44, 213.3), HydrostaticEntry(5.800, 15084.0, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.850, 15220.3, 27.2, 48.44, 213.3), HydrostaticEntry(5.900, 15356.5, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.950, 15492.7, 27.2, 48.44, 213.3), HydrostaticEntry(6.000, 15628.9, 27.2, 48.44, 213.3),
        HydrostaticEntry(6.050, 15765.1, 27.2, 48.44, 213.3), HydrostaticEntry(6.100, 15901.3, 27.2, 48.44, 213.3)
    )

    /**
     * Default for the APT (P) and APT (S) names. Rows run from the highest sounding down to 0.0;
     * getSoundingVolume sorts a copy, so this order does not change its results.
     */
    private fun getDefaultSoundingAPT_P() = listOf(
        SoundingEntry(228.0, 26.796), SoundingEntry(224.7, 26.260), SoundingEntry(224.5, 26.234), SoundingEntry(220.0, 25.505),
        SoundingEntry(210.0, 23.892), SoundingEntry(200.0, 22.281), SoundingEntry(190.0, 20.678), SoundingEntry(180.0, 19.087),
        SoundingEntry(170.0, 17.379), SoundingEntry(160.0, 15.871), SoundingEntry(150.0, 14.369), SoundingEntry(140.0, 12.872),
        SoundingEntry(130.0, 11.381), SoundingEntry(120.0, 9.897), SoundingEntry(110.0, 8.448), SoundingEntry(100.0, 7.038),
        SoundingEntry(90.0, 5.632), SoundingEntry(80.0, 4.231), SoundingEntry(70.0, 2.868), SoundingEntry(60.0, 1.836),
        SoundingEntry(50.0, 1.101), SoundingEntry(40.0, 0.591), SoundingEntry(30.2, 0.268), SoundingEntry(30.0, 0.264),
        SoundingEntry(20.0, 0.085), SoundingEntry(10.0, 0.014), SoundingEntry(0.0, 0.0)
    )

    /**
     * Shared by every listed spelling of FOT 3 port and starboard. The top row is 313.9, so any
     * higher reading returns 21.705.
     */
    private fun getDefaultSoundingFOT3_P() = listOf(
        SoundingEntry(313.9, 21.705), SoundingEntry(309.1, 21.271), SoundingEntry(308.9, 21.249), SoundingEntry(300.0, 20.443),
        SoundingEntry(280.0, 18.638), SoundingEntry(260.0, 16.841), SoundingEntry(240.0, 15.054), SoundingEntry(220.0, 13.276),
        SoundingEntry(200.0, 11.508), SoundingEntry(180.0, 9.750), SoundingEntry(160.0, 8.001), SoundingEntry(140.0, 6.262),
        SoundingEntry(120.0, 4.533), SoundingEntry(100.0, 2.864), SoundingEntry(80.0, 1.456), SoundingEntry(60.0, 0.612),
        SoundingEntry(41.4, 0.217), SoundingEntry(40.0, 0.199), SoundingEntry(20.0, 0.033), SoundingEntry(0.0, 0.0)
    )

    /**
     * Default for the FOT 3 centre names, with its own rows. The top row is 349.1, so any higher
     * reading returns 26.469.
     */
    private fun getDefaultSoundingFOT3_C() = listOf(
        SoundingEntry(349.1, 26.469), SoundingEntry(342.3, 25.940), SoundingEntry(342.0, 25.913), SoundingEntry(340.0, 25.761),
        SoundingEntry(320.0, 24.201), SoundingEntry(300.0, 22.641), SoundingEntry(280.0, 21.081), SoundingEntry(260.0, 19.521),
        SoundingEntry(240.0, 17.961), SoundingEntry(220.0, 16.401), SoundingEntry(200.0, 14.558), SoundingEntry(180.0, 12.374),
        SoundingEntry(160.0, 10.190), SoundingEntry(140.0, 8.006), SoundingEntry(120.0, 5.842), SoundingEntry(100.0, 3.960),
        SoundingEntry(80.0, 2.453), SoundingEntry(60.0, 1.306), SoundingEntry(40.0, 0.514), SoundingEntry(30.4, 0.265),
        SoundingEntry(20.0, 0.092), SoundingEntry(0.0, 0.0)
    )

    /**
     * Default for the FODT names. From 10.0 up, volume rises by 0.156 per 10 of sounding, so 45.0
     * falls halfway between 0.624 and 0.780.
     */
    private fun getDefaultSoundingFODT_P() = listOf(
        SoundingEntry(140.0, 2.184), SoundingEntry(137.2, 2.140), SoundingEntry(137.1, 2.138), SoundingEntry(130.0, 2.028),
        SoundingEntry(120.0, 1.872), SoundingEntry(110.0, 1.716), SoundingEntry(100.0, 1.560), SoundingEntry(90.0, 1.404),
        SoundingEntry(80.0, 1.248), SoundingEntry(70.0, 1.092), SoundingEntry(60.0, 0.936), SoundingEntry(50.0, 0.780),
        SoundingEntry(40.0, 0.624), SoundingEntry(30.0, 0.468), SoundingEntry(20.0, 0.312), SoundingEntry(10.0, 0.156),
        SoundingEntry(1.4, 0.022), SoundingEntry(0.0, 0.0)
    )

    /**
     * Default for the FOT 2 names. The top row is 150.0, so any higher reading returns 10.884.
     */
    private fun getDefaultSoundingFOT2_P() = listOf(
        SoundingEntry(150.0, 10.884), SoundingEntry(147.8, 10.666), SoundingEntry(147.7, 10.656), SoundingEntry(140.0, 9.883),
        SoundingEntry(130.0, 8.896), SoundingEntry(120.0, 7.929), SoundingEntry(110.0, 6.983), SoundingEntry(100.0, 6.056),
        SoundingEntry(90.0, 5.150), SoundingEntry(80.0, 4.263), SoundingEntry(70.0, 3.397), SoundingEntry(60.0, 2.567),
        SoundingEntry(50.0, 1.845), SoundingEntry(40.0, 1.241), SoundingEntry(30.0, 0.754), SoundingEntry(20.0, 0.385),
        SoundingEntry(10.0, 0.134), SoundingEntry(8.6, 0.109), SoundingEntry(0.0, 0.0)
    )

    /**
     * Default for the FOT 1 names. The top row is 405.0, so any higher reading returns 36.802.
     */
    private fun getDefaultSoundingFOT1_P() = listOf(
        SoundingEntry(405.0, 36.802), SoundingEntry(400.0, 36.284), SoundingEntry(397.9, 36.066), SoundingEntry(397.5, 36.029),
        SoundingEntry(380.0, 34.213), SoundingEntry(360.0, 32.148), SoundingEntry(340.0, 30.089), SoundingEntry(320.0, 28.035),
        SoundingEntry(300.0, 25.988), SoundingEntry(280.0, 23.947), SoundingEntry(260.0, 21.911), SoundingEntry(240.0, 19.882),
        SoundingEntry(220.0, 17.859), SoundingEntry(200.0, 15.841), SoundingEntry(180.0, 13.830), SoundingEntry(160.0, 11.825),
        SoundingEntry(140.0, 9.826), SoundingEntry(120.0, 7.880), SoundingEntry(100.0, 6.016), SoundingEntry(80.0, 4.233),
        SoundingEntry(60.0, 2.549), SoundingEntry(40.0, 1.233), SoundingEntry(20.0, 0.383), SoundingEntry(19.5, 0.368),
        SoundingEntry(0.0, 0.0)
    )

    /**
     * Default for the FWT names. The top row is 200.0, so any higher reading returns 29.664.
     */
    private fun getDefaultSoundingFWT_P() = listOf(
        SoundingEntry(200.0, 29.664), SoundingEntry(197.2, 29.071), SoundingEntry(197.0, 29.041), SoundingEntry(190.0, 27.560),
        SoundingEntry(180.0, 25.479), SoundingEntry(170.0, 23.422), SoundingEntry(160.0, 21.394), SoundingEntry(150.0, 19.398),
        SoundingEntry(140.0, 17.445), SoundingEntry(130.0, 15.547), SoundingEntry(120.0, 13.707), SoundingEntry(110.0, 11.927),
        SoundingEntry(100.0, 10.212), SoundingEntry(90.0, 8.568), SoundingEntry(80.0, 7.005), SoundingEntry(70.0, 5.545),
        SoundingEntry(60.0, 4.231), SoundingEntry(50.0, 3.091), SoundingEntry(40.0, 2.124), SoundingEntry(30.0, 1.332),
        SoundingEntry(20.0, 0.714), SoundingEntry(10.7, 0.297), SoundingEntry(10.0, 0.270), SoundingEntry(0.0, 0.0)
    )

    /**
     * Reached by the FPT, F.P.T, F.P.T. and FORE PEAK TANK names. The top row is 519.8, so any
     * higher reading returns 39.887.
     */
    private fun getDefaultSoundingFPT() = listOf(
        SoundingEntry(519.8, 39.887), SoundingEntry(514.7, 39.090), SoundingEntry(514.4, 39.050), SoundingEntry(500.0, 36.807),
        SoundingEntry(480.0, 33.698), SoundingEntry(460.0, 30.661), SoundingEntry(440.0, 27.749), SoundingEntry(420.0, 24.983),
        SoundingEntry(400.0, 22.377), SoundingEntry(380.0, 19.939), SoundingEntry(360.0, 17.699), SoundingEntry(340.0, 15.675),
        SoundingEntry(320.0, 13.858), SoundingEntry(300.0, 11.952), SoundingEntry(280.0, 10.228), SoundingEntry(260.0, 8.617),
        SoundingEntry(240.0, 7.119), SoundingEntry(220.0, 5.806), SoundingEntry(200.0, 4.649), SoundingEntry(180.0, 3.625),
        SoundingEntry(160.0, 2.744), SoundingEntry(140.0, 2.018), SoundingEntry(120.0, 1.411), SoundingEntry(100.0, 0.924),
        SoundingEntry(80.0, 0.559), SoundingEntry(68.7, 0.399), SoundingEntry(60.0, 0.294), SoundingEntry(40.0, 0.119),
        SoundingEntry(20.0, 0.028), SoundingEntry(0.0, 0.0)
    )

    /**
     * Default for the 300 Feet_0.5 key. getHydrostaticEntryForTrim uses it alone near trim 0.5 and
     * as one side of both blends. It covers the same draft range, 0.100 to 5.500, as the base 300
     * Feet table.
     */
    private fun getDefault300FeetTrim0_5Table() = listOf(
        HydrostaticEntry(0.100, 222.8, 14.3, 55.05, 45.9), HydrostaticEntry(0.150, 300.1, 16.6, 50.52, 71.3),
        HydrostaticEntry(0.200, 387.1, 17.8, 48.35, 87.1), HydrostaticEntry(0.250, 476.2, 18.0, 48.24, 89.4),
        HydrostaticEntry(0.300, 566.2, 18.2, 48.19, 91.5), HydrostaticEntry(0.350, 657.0, 18.4, 48.16, 93.7),
        HydrostaticEntry(0.400, 749.1, 18.6, 48.07, 96.7), HydrostaticEntry(0.450, 842.4, 18.8, 48.11, 98.7),
        HydrostaticEntry(0.500, 936.9, 18.9, 48.11, 100.3), HydrostaticEntry(0.550, 1032.0, 19.0, 48.03, 101.4),
        HydrostaticEntry(0.600, 1127.6, 19.1, 47.95, 102.4), HydrostaticEntry(0.650, 1223.5, 19.2, 47.88, 103.3),
        HydrostaticEntry(0.700, 1319.8, 19.3, 47.81, 104.3), HydrostaticEntry(0.750, 1416.5, 19.3, 47.76, 105.2),
        HydrostaticEntry(0.800, 1513.5, 19.4, 47.71, 106.1), HydrostaticEntry(0.850, 1610.6, 19.4, 47.67, 106.9),
        HydrostaticEntry(0.900, 1707.8, 19.4, 47.69, 107.3), HydrostaticEntry(0.950, 1805.1, 19.5, 47.57, 108.9),
        HydrostaticEntry(1.000, 1902.9, 19.6, 47.60, 109.2), HydrostaticEntry(1.050, 2000.9, 19.7, 47.39, 111.7),
        HydrostaticEntry(1.100, 2099.6, 19.7, 47.42, 112.1), HydrostaticEntry(1.150, 2198.3, 19.8, 47.46, 112.5),
        HydrostaticEntry(1.200, 2297.2, 19.8, 47.50, 112.8), HydrostaticEntry(1.250, 2396.3, 19.8, 47.54, 113.2),
        HydrostaticEntry(1.300, 2496.1, 19.8, 47.58, 113.6), HydrostaticEntry(1.350, 2595.6, 19.8, 47.61, 114.0),
        HydrostaticEntry(1.400, 2695.0, 19.9, 47.63, 114.2), HydrostaticEntry(1.450, 2794.4, 19.9, 47.65, 114.4),
        HydrostaticEntry(1.500, 2893.8, 19.9, 47.67, 114.6), HydrostaticEntry(1.550, 2993.3, 19.9, 47.70, 114.9),
        HydrostaticEntry(1.600, 3094.1, 20.3, 46.86, 122.7), HydrostaticEntry(1.650, 3194.6, 20.4, 46.89, 123.1),
        HydrostaticEntry(1.700, 3296.3, 20.4, 46.93, 123.5), HydrostaticEntry(1.750, 3398.3, 20.4, 46.96, 123.8),
        HydrostaticEntry(1.800, 3500.3, 20.4, 46.99, 124.2), HydrostaticEntry(1.850, 3602.5, 20.4, 47.02, 124.5),
        HydrostaticEntry(1.900, 3704.7, 20.4, 47.03, 124.7), HydrostaticEntry(1.950, 3807.0, 20.5, 47.04, 124.9),
        HydrostaticEntry(2.000, 3909.3, 20.5, 47.05, 125.0), HydrostaticEntry(2.050, 4011.7, 20.5, 47.06, 125.2),
        HydrostaticEntry(2.100, 4114.6, 20.7, 46.64, 129.4), HydrostaticEntry(2.150, 4218.1, 20.7, 46.65, 129.6),
        HydrostaticEntry(2.200, 4321.7, 20.7, 46.67, 129.8), HydrostaticEntry(2.250, 4425.3, 20.7, 46.68, 130.0),
        HydrostaticEntry(2.300, 4529.0, 20.7, 46.70, 130.2), HydrostaticEntry(2.350, 4632.7, 20.7, 46.71, 130.4),
        HydrostaticEntry(2.400, 4736.5, 20.8, 46.73, 130.5), HydrostaticEntry(2.450, 4840.3, 20.8, 46.74, 130.7),
        HydrostaticEntry(2.500, 4944.3, 20.8, 46.76, 130.9), HydrostaticEntry(2.550, 5048.2, 20.8, 46.77, 131.1),
        HydrostaticEntry(2.600, 5152.2, 20.8, 46.78, 131.2), HydrostaticEntry(2.650, 5258.3, 21.2, 45.92, 139.6),
        HydrostaticEntry(2.700, 5364.6, 21.2, 45.93, 139.7), HydrostaticEntry(2.750, 5470.9, 21.2, 45.93, 139.9),
        HydrostaticEntry(2.800, 5577.2, 21.3, 45.94, 140.0), HydrostaticEntry(2.850, 5683.6, 21.3, 45.94, 140.2),
        HydrostaticEntry(2.900, 5790.0, 21.3, 45.95, 140.3), HydrostaticEntry(2.950, 5896.5, 21.3, 45.95, 140.4),
        HydrostaticEntry(3.000, 6003.0, 21.3, 45.96, 140.5), HydrostaticEntry(3.050, 6109.5, 21.3, 45.96, 140.7),
        HydrostaticEntry(3.100, 6216.0, 21.3, 45.97, 140.8), HydrostaticEntry(3.150, 6322.8, 21.4, 45.72, 143.7),
        HydrostaticEntry(3.200, 6430.0, 21.5, 45.68, 144.6), HydrostaticEntry(3.250, 6537.4, 21.5, 45.66, 145.2),
        HydrostaticEntry(3.300, 6645.1, 21.6, 45.61, 146.3), HydrostaticEntry(3.350, 6753.1, 21.7, 45.42, 148.6),
        HydrostaticEntry(3.400, 6861.3, 21.7, 45.43, 148.7), HydrostaticEntry(3.450, 6969.5, 21.7, 45.44, 148.8),
        HydrostaticEntry(3.500, 7077.8, 21.7, 45.44, 148.9), HydrostaticEntry(3.550, 7186.1, 21.7, 45.45, 149.0),
        HydrostaticEntry(3.600, 7294.4, 21.7, 45.45, 149.2), HydrostaticEntry(3.650, 7402.7, 21.7, 45.46, 149.3),
        HydrostaticEntry(3.700, 7512.2, 22.0, 44.93, 154.9), HydrostaticEntry(3.750, 7622.1, 22.0, 44.94, 155.0),
        HydrostaticEntry(3.800, 7732.0, 22.0, 44.94, 155.1), HydrostaticEntry(3.850, 7842.0, 22.0, 44.94, 155.3),
        HydrostaticEntry(3.900, 7951.9, 22.0, 44.95, 155.4), HydrostaticEntry(3.950, 8061.9, 22.0, 44.95, 155.5),
        HydrostaticEntry(4.000, 8172.0, 22.1, 44.78, 157.6), HydrostaticEntry(4.050, 8282.5, 22.1, 44.78, 157.7),
        HydrostaticEntry(4.100, 8393.2, 22.2, 44.67, 159.1), HydrostaticEntry(4.150, 8504.1, 22.2, 44.64, 159.6),
        HydrostaticEntry(4.200, 8615.1, 22.2, 44.58, 160.5), HydrostaticEntry(4.250, 8726.4, 22.3, 44.54, 161.1),
        HydrostaticEntry(4.280, 8793.2, 22.3, 44.54, 161.2), HydrostaticEntry(4.300, 8837.7, 22.3, 44.55, 161.3),
        HydrostaticEntry(4.350, 8949.1, 22.3, 44.55, 161.4), HydrostaticEntry(4.400, 9060.5, 22.3, 44.55, 161.4),
        HydrostaticEntry(4.450, 9171.8, 22.3, 44.55, 161.5), HydrostaticEntry(4.500, 9283.2, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.550, 9394.6, 22.3, 44.55, 161.5), HydrostaticEntry(4.600, 9506.0, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.650, 9617.4, 22.3, 44.55, 161.5), HydrostaticEntry(4.675, 9673.1, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.700, 9728.8, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.750, 9840.2, 22.3, 44.55, 161.5), HydrostaticEntry(4.800, 9951.7, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.850, 10063.1, 22.3, 44.55, 161.5), HydrostaticEntry(4.900, 10174.5, 22.3, 44.54, 161.5),
        HydrostaticEntry(4.950, 10285.9, 22.3, 44.54, 161.5), HydrostaticEntry(5.000, 10397.3, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.050, 10508.7, 22.3, 44.54, 161.5), HydrostaticEntry(5.100, 10620.1, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.150, 10731.5, 22.3, 44.54, 161.5), HydrostaticEntry(5.200, 10842.9, 22.3, 44.54, 161.5),
        HydrostaticEntry(5.250, 10954.3, 22.3, 44.54, 161.5), 
        HydrostaticEntry(5.300, 11063.8, 21.1, 42.21, 137.2), HydrostaticEntry(5.350, 11164.0, 18.9, 37.70, 97.7),
        HydrostaticEntry(5.400, 11252.6, 16.6, 33.13, 66.3), HydrostaticEntry(5.450, 11329.8, 14.3, 28.55, 42.4),
        HydrostaticEntry(5.500, 11395.6, 12.0, 23.97, 25.1)
    )

    /**
     * Default for the 300 Feet_1.0 key. It is used alone for trims near 1.0 and beyond, and as the
     * upper side of the 0.5 to 1.0 blend.
     */
    private fun getDefault300FeetTrim1_0Table() = listOf(
        HydrostaticEntry(0.100, 310.4, 12.9, 58.84, 33.4), HydrostaticEntry(0.150, 373.9, 13.0, 58.95, 34.0),
        HydrostaticEntry(0.200, 443.6, 14.5, 56.30, 46.6), HydrostaticEntry(0.250, 519.0, 15.6, 54.27, 58.3),
        HydrostaticEntry(0.300, 600.6, 16.9, 52.00, 72.8), HydrostaticEntry(0.350, 688.0, 18.0, 49.77, 88.5),
        HydrostaticEntry(0.400, 779.6, 18.4, 49.13, 93.8), HydrostaticEntry(0.450, 872.1, 18.6, 48.96, 95.5),
        HydrostaticEntry(0.500, 965.3, 18.7, 48.83, 96.9), HydrostaticEntry(0.550, 1059.0, 18.8, 48.71, 98.2),
        HydrostaticEntry(0.600, 1153.6, 18.9, 48.53, 100.1), HydrostaticEntry(0.650, 1248.7, 19.0, 48.39, 101.7),
        HydrostaticEntry(0.700, 1344.3, 19.1, 48.31, 102.8), HydrostaticEntry(0.750, 1440.5, 19.2, 48.25, 103.8),
        HydrostaticEntry(0.800, 1536.9, 19.3, 48.19, 104.9), HydrostaticEntry(0.850, 1633.5, 19.4, 48.14, 105.9),
        HydrostaticEntry(0.900, 1730.5, 19.4, 48.10, 106.9), HydrostaticEntry(0.950, 1827.8, 19.5, 48.06, 107.9),
        HydrostaticEntry(1.000, 1925.4, 19.5, 48.03, 108.8), HydrostaticEntry(1.050, 2023.2, 19.6, 48.00, 109.8),
        HydrostaticEntry(1.100, 2121.3, 19.6, 48.04, 110.2), HydrostaticEntry(1.150, 2219.6, 19.7, 47.90, 111.7),
        HydrostaticEntry(1.200, 2318.1, 19.7, 47.92, 112.0), HydrostaticEntry(1.250, 2416.8, 19.9, 47.69, 114.4),
        HydrostaticEntry(1.300, 2516.0, 19.9, 47.71, 114.6), HydrostaticEntry(1.350, 2615.4, 19.9, 47.74, 114.9),
        HydrostaticEntry(1.400, 2714.7, 19.9, 47.77, 115.2), HydrostaticEntry(1.450, 2814.2, 19.9, 47.80, 115.5),
        HydrostaticEntry(1.500, 2914.5, 19.9, 47.83, 115.9), HydrostaticEntry(1.550, 3014.5, 20.0, 47.87, 116.2),
        HydrostaticEntry(1.600, 3114.5, 20.0, 47.90, 116.5), HydrostaticEntry(1.650, 3214.6, 20.0, 47.92, 116.8),
        HydrostaticEntry(1.700, 3314.8, 20.0, 47.93, 116.9), HydrostaticEntry(1.750, 3415.0, 20.0, 47.94, 117.1),
        HydrostaticEntry(1.800, 3516.2, 20.5, 47.09, 124.9), HydrostaticEntry(1.850, 3617.3, 20.5, 47.11, 125.0),
        HydrostaticEntry(1.900, 3719.7, 20.5, 47.12, 125.2), HydrostaticEntry(1.950, 3822.1, 20.5, 47.13, 125.4),
        HydrostaticEntry(2.000, 3924.5, 20.5, 47.15, 125.6), HydrostaticEntry(2.050, 4027.0, 20.5, 47.16, 125.8),
        HydrostaticEntry(2.100, 4129.6, 20.5, 47.17, 126.0), HydrostaticEntry(2.150, 4232.2, 20.5, 47.19, 126.2),
        HydrostaticEntry(2.200, 4334.9, 20.5, 47.20, 126.4), HydrostaticEntry(2.250, 4437.6, 20.5, 47.22, 126.6),
        HydrostaticEntry(2.300, 4540.4, 20.8, 46.79, 130.8), HydrostaticEntry(2.350, 4644.4, 20.8, 46.80, 131.0),
        HydrostaticEntry(2.400, 4748.4, 20.8, 46.80, 131.1), HydrostaticEntry(2.450, 4852.4, 20.8, 46.81, 131.3),
        HydrostaticEntry(2.500, 4956.4, 20.8, 46.82, 131.4), HydrostaticEntry(2.550, 5060.6, 20.8, 46.83, 131.5),
        HydrostaticEntry(2.600, 5164.7, 20.8, 46.83, 131.6), HydrostaticEntry(2.650, 5268.9, 20.8, 46.84, 131.7),
        HydrostaticEntry(2.700, 5373.1, 20.8, 46.85, 131.8), HydrostaticEntry(2.750, 5477.4, 20.8, 46.85, 131.9),
        HydrostaticEntry(2.800, 5581.6, 20.8, 46.86, 132.0), HydrostaticEntry(2.850, 5686.9, 21.3, 46.01, 140.5),
        HydrostaticEntry(2.900, 5793.2, 21.3, 46.02, 140.7), HydrostaticEntry(2.950, 5899.6, 21.3, 46.04, 141.0),
        HydrostaticEntry(3.000, 6006.1, 21.3, 46.06, 141.2), HydrostaticEntry(3.050, 6112.6, 21.3, 46.08, 141.5),
        HydrostaticEntry(3.100, 6219.1, 21.3, 46.09, 141.8), HydrostaticEntry(3.150, 6325.8, 21.3, 46.10, 141.9),
        HydrostaticEntry(3.200, 6432.4, 21.3, 46.10, 142.0), HydrostaticEntry(3.250, 6539.1, 21.4, 46.11, 142.2),
        HydrostaticEntry(3.300, 6645.8, 21.4, 46.11, 142.3), HydrostaticEntry(3.350, 6752.5, 21.4, 46.12, 142.4),
        HydrostaticEntry(3.400, 6859.8, 21.5, 45.86, 145.2), HydrostaticEntry(3.450, 6967.3, 21.5, 45.80, 145.9),
        HydrostaticEntry(3.500, 7075.1, 21.6, 45.71, 147.0), HydrostaticEntry(3.550, 7183.1, 21.6, 45.68, 147.5),
        HydrostaticEntry(3.600, 7291.5, 21.7, 45.50, 149.4), HydrostaticEntry(3.650, 7399.9, 21.7, 45.51, 149.5),
        HydrostaticEntry(3.700, 7508.4, 21.7, 45.51, 149.7), HydrostaticEntry(3.750, 7617.0, 21.7, 45.52, 149.8),
        HydrostaticEntry(3.800, 7725.5, 21.7, 45.53, 149.9), HydrostaticEntry(3.850, 7834.1, 21.7, 45.53, 150.0),
        HydrostaticEntry(3.900, 7942.7, 21.8, 45.34, 152.3), HydrostaticEntry(3.950, 8052.8, 22.0, 45.01, 155.8),
        HydrostaticEntry(4.000, 8162.9, 22.0, 45.02, 156.0), HydrostaticEntry(4.050, 8273.0, 22.0, 45.03, 156.1),
        HydrostaticEntry(4.100, 8383.2, 22.0, 45.03, 156.3), HydrostaticEntry(4.150, 8493.3, 22.0, 45.03, 156.3),
        HydrostaticEntry(4.200, 8603.5, 22.0, 45.03, 156.4), HydrostaticEntry(4.250, 8713.8, 22.1, 44.84, 158.3),
        HydrostaticEntry(4.280, 8780.1, 22.1, 44.84, 158.4), HydrostaticEntry(4.300, 8824.4, 22.1, 44.84, 158.4),
        HydrostaticEntry(4.350, 8935.2, 22.2, 44.72, 159.7), HydrostaticEntry(4.400, 9046.2, 22.2, 44.68, 160.1),
        HydrostaticEntry(4.450, 9157.4, 22.2, 44.61, 160.8), HydrostaticEntry(4.500, 9268.7, 22.3, 44.56, 161.4),
        HydrostaticEntry(4.550, 9380.1, 22.3, 44.56, 161.4), HydrostaticEntry(4.600, 9491.4, 22.3, 44.56, 161.5),
        HydrostaticEntry(4.650, 9602.8, 22.3, 44.55, 161.5), HydrostaticEntry(4.675, 9658.5, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.700, 9714.2, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.750, 9825.6, 22.3, 44.55, 161.5), HydrostaticEntry(4.800, 9937.0, 22.3, 44.55, 161.5),
        HydrostaticEntry(4.850, 10048.4, 22.3, 44.55, 161.5), HydrostaticEntry(4.900, 10159.8, 22.3, 44.55, 161.6),
        HydrostaticEntry(4.950, 10271.2, 22.3, 44.54, 161.6), HydrostaticEntry(5.000, 10382.6, 22.3, 44.54, 161.6),
        HydrostaticEntry(5.050, 10493.3, 21.9, 43.67, 152.0), HydrostaticEntry(5.100, 10599.5, 20.9, 41.70, 132.2),
        HydrostaticEntry(5.150, 10697.8, 19.7, 39.44, 111.9), HydrostaticEntry(5.200, 10797.7, 18.6, 37.15, 93.5),
        HydrostaticEntry(5.250, 10887.9, 17.5, 34.86, 77.3), HydrostaticEntry(5.300, 10972.3, 16.3, 32.58, 63.1),
        HydrostaticEntry(5.350, 11050.9, 15.2, 30.28, 50.6), HydrostaticEntry(5.400, 11123.9, 14.0, 28.00, 40.0),
        HydrostaticEntry(5.450, 11191.1, 12.9, 25.71, 31.0), HydrostaticEntry(5.500, 11252.6, 11.7, 23.41, 23.4)
    )

    /**
     * Default for the 330 Feet_0.5 key, with the same role as the 300 Feet trim table. It runs
     * from 0.100 to 6.100.
     */
    private fun getDefault330FeetTrim0_5Table() = listOf(
        HydrostaticEntry(0.100, 266.1, 17.3, 59.66, 58.2), HydrostaticEntry(0.150, 359.7, 20.1, 54.84, 91.4),
        HydrostaticEntry(0.200, 467.3, 22.6, 50.72, 128.6), HydrostaticEntry(0.250, 581.0, 22.9, 50.61, 132.8),
        HydrostaticEntry(0.300, 695.8, 23.1, 50.61, 135.6), HydrostaticEntry(0.350, 811.4, 23.3, 50.57, 137.4),
        HydrostaticEntry(0.400, 928.2, 23.5, 50.46, 140.2), HydrostaticEntry(0.450, 1046.0, 23.6, 50.45, 142.0),
        HydrostaticEntry(0.500, 1164.6, 23.8, 50.44, 143.7), HydrostaticEntry(0.550, 1283.9, 23.9, 50.41, 145.3),
        HydrostaticEntry(0.600, 1403.8, 24.0, 50.38, 146.8), HydrostaticEntry(0.650, 1524.1, 24.1, 50.36, 148.4),
        HydrostaticEntry(0.700, 1645.0, 24.2, 50.33, 150.0), HydrostaticEntry(0.750, 1766.3, 24.3, 50.33, 151.4),
        HydrostaticEntry(0.800, 1888.0, 24.4, 50.38, 152.2), HydrostaticEntry(0.850, 2010.0, 24.5, 50.29, 154.6),
        HydrostaticEntry(0.900, 2132.5, 24.5, 50.36, 155.4), 
        HydrostaticEntry(0.950, 2255.3, 24.7, 50.08, 159.6), HydrostaticEntry(1.000, 2379.1, 24.8, 50.10, 159.9),
        HydrostaticEntry(1.050, 2502.9, 24.8, 50.13, 160.3), HydrostaticEntry(1.100, 2626.9, 24.8, 50.15, 160.6),
        HydrostaticEntry(1.150, 2751.7, 24.8, 50.18, 160.9), HydrostaticEntry(1.200, 2876.0, 24.8, 50.20, 161.3),
        HydrostaticEntry(1.250, 3000.4, 24.8, 50.23, 161.6), HydrostaticEntry(1.300, 3124.8, 24.9, 50.25, 161.9),
        HydrostaticEntry(1.350, 3249.3, 24.9, 50.28, 162.3), HydrostaticEntry(1.400, 3373.9, 24.9, 50.30, 162.6),
        HydrostaticEntry(1.450, 3498.6, 24.9, 50.33, 162.9), HydrostaticEntry(1.500, 3623.3, 24.9, 50.36, 163.3),
        HydrostaticEntry(1.550, 3748.2, 24.9, 50.38, 163.6), HydrostaticEntry(1.600, 3873.2, 25.0, 50.41, 163.9),
        HydrostaticEntry(1.650, 3998.2, 25.0, 50.44, 164.3), HydrostaticEntry(1.700, 4123.3, 25.0, 50.47, 164.6),
        HydrostaticEntry(1.750, 4248.5, 25.0, 50.50, 165.0), HydrostaticEntry(1.800, 4375.3, 25.7, 49.37, 178.4),
        HydrostaticEntry(1.850, 4503.2, 25.7, 49.40, 178.8), HydrostaticEntry(1.900, 4629.2, 25.7, 49.42, 179.1),
        HydrostaticEntry(1.950, 4757.8, 25.7, 49.43, 179.4), HydrostaticEntry(2.000, 4886.5, 25.7, 49.45, 179.7),
        HydrostaticEntry(2.050, 5015.2, 25.7, 49.46, 180.0), HydrostaticEntry(2.100, 5144.0, 25.8, 49.48, 180.3),
        HydrostaticEntry(2.150, 5272.8, 25.8, 49.50, 180.6), HydrostaticEntry(2.200, 5401.7, 25.8, 49.51, 180.9),
        HydrostaticEntry(2.250, 5530.7, 25.8, 49.53, 181.2), HydrostaticEntry(2.300, 5659.8, 25.8, 49.55, 181.5),
        HydrostaticEntry(2.350, 5789.0, 25.8, 49.57, 181.8), HydrostaticEntry(2.400, 5918.2, 25.8, 49.59, 182.1),
        HydrostaticEntry(2.450, 6047.5, 25.9, 49.60, 182.5), HydrostaticEntry(2.500, 6176.8, 25.9, 49.62, 182.7),
        HydrostaticEntry(2.550, 6306.2, 25.9, 49.63, 182.9), HydrostaticEntry(2.600, 6435.8, 26.1, 49.35, 186.6),
        HydrostaticEntry(2.650, 6566.3, 26.1, 49.31, 187.4), HydrostaticEntry(2.700, 6696.9, 26.1, 49.25, 188.5),
        HydrostaticEntry(2.750, 6827.7, 26.2, 49.22, 189.2), HydrostaticEntry(2.800, 6958.7, 26.2, 49.16, 190.3),
        HydrostaticEntry(2.850, 7089.9, 26.3, 49.15, 190.9), HydrostaticEntry(2.900, 7221.5, 26.4, 48.97, 193.5),
        HydrostaticEntry(2.950, 7353.4, 26.4, 48.98, 193.7), HydrostaticEntry(3.000, 7485.3, 26.4, 48.99, 194.0),
        HydrostaticEntry(3.050, 7617.3, 26.4, 49.01, 194.2), HydrostaticEntry(3.100, 7749.2, 26.4, 49.02, 194.4),
        HydrostaticEntry(3.150, 7881.2, 26.4, 49.03, 194.7), HydrostaticEntry(3.200, 8013.3, 26.4, 49.04, 194.9),
        HydrostaticEntry(3.250, 8145.3, 26.4, 49.05, 195.1), HydrostaticEntry(3.300, 8278.6, 26.7, 48.54, 201.8),
        HydrostaticEntry(3.350, 8412.3, 26.8, 48.55, 202.0), HydrostaticEntry(3.400, 8546.0, 26.8, 48.56, 202.2),
        HydrostaticEntry(3.450, 8679.8, 26.8, 48.57, 202.4), HydrostaticEntry(3.500, 8813.6, 26.8, 48.58, 202.6),
        HydrostaticEntry(3.550, 8947.5, 26.8, 48.60, 202.8), HydrostaticEntry(3.600, 9081.4, 26.8, 48.61, 203.0),
        HydrostaticEntry(3.650, 9215.3, 26.8, 48.62, 203.3), HydrostaticEntry(3.700, 9349.8, 26.9, 48.45, 205.8),
        HydrostaticEntry(3.750, 9484.3, 27.0, 48.35, 207.6), HydrostaticEntry(3.800, 9619.3, 27.0, 48.36, 207.8),
        HydrostaticEntry(3.850, 9754.4, 27.0, 48.32, 208.8), HydrostaticEntry(3.900, 9889.7, 27.1, 48.28, 209.7),
        HydrostaticEntry(3.950, 10025.3, 27.1, 48.25, 210.5), HydrostaticEntry(4.000, 10160.9, 27.1, 48.26, 210.6),
        HydrostaticEntry(4.050, 10296.6, 27.1, 48.27, 210.8), HydrostaticEntry(4.100, 10432.3, 27.1, 48.28, 210.9),
        HydrostaticEntry(4.150, 10568.0, 27.1, 48.28, 211.1), HydrostaticEntry(4.200, 10703.8, 27.2, 48.29, 211.2),
        HydrostaticEntry(4.250, 10839.6, 27.2, 48.30, 211.4), HydrostaticEntry(4.280, 10921.2, 27.2, 48.30, 211.5),
        HydrostaticEntry(4.300, 10975.4, 27.2, 48.31, 211.5), HydrostaticEntry(4.350, 11111.3, 27.2, 48.32, 211.7),
        HydrostaticEntry(4.400, 11247.2, 27.2, 48.33, 211.8), HydrostaticEntry(4.450, 11383.1, 27.2, 48.34, 211.9),
        HydrostaticEntry(4.500, 11519.1, 27.2, 48.35, 212.1), HydrostaticEntry(4.550, 11655.1, 27.2, 48.36, 212.2),
        HydrostaticEntry(4.600, 11791.1, 27.2, 48.37, 212.4), HydrostaticEntry(4.650, 11927.1, 27.2, 48.38, 212.5),
        HydrostaticEntry(4.675, 11995.1, 27.2, 48.38, 212.5), HydrostaticEntry(4.700, 12063.2, 27.2, 48.39, 212.6),
        HydrostaticEntry(4.750, 12199.3, 27.2, 48.40, 212.8), HydrostaticEntry(4.800, 12335.4, 27.2, 48.41, 212.9),
        HydrostaticEntry(4.850, 12471.5, 27.2, 48.43, 213.1), HydrostaticEntry(4.900, 12607.7, 27.2, 48.44, 213.2),
        HydrostaticEntry(4.950, 12743.9, 27.2, 48.44, 213.3), HydrostaticEntry(5.000, 12880.1, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.050, 13016.3, 27.2, 48.44, 213.3), HydrostaticEntry(5.100, 13152.6, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.150, 13288.8, 27.2, 48.44, 213.3), HydrostaticEntry(5.185, 13384.1, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.200, 13425.0, 27.2, 48.44, 213.3), HydrostaticEntry(5.250, 13561.2, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.300, 13697.4, 27.2, 48.44, 213.3), HydrostaticEntry(5.350, 13833.6, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.400, 13969.8, 27.2, 48.44, 213.3), HydrostaticEntry(5.450, 14106.1, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.500, 14242.3, 27.2, 48.44, 213.3), HydrostaticEntry(5.550, 14378.5, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.600, 14514.7, 27.2, 48.44, 213.3), HydrostaticEntry(5.650, 14650.9, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.700, 14787.1, 27.2, 48.44, 213.3), HydrostaticEntry(5.750, 14923.4, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.800, 15059.6, 27.2, 48.44, 213.3), HydrostaticEntry(5.850, 15195.8, 27.2, 48.44, 213.3),
        HydrostaticEntry(5.900, 15329.6, 26.0, 46.18, 184.1), HydrostaticEntry(5.950, 15453.5, 23.3, 41.41, 132.6),
        HydrostaticEntry(6.000, 15563.1, 20.5, 36.38, 90.0), HydrostaticEntry(6.050, 15658.5, 17.7, 31.36, 57.6),
        HydrostaticEntry(6.100, 15739.8, 14.8, 26.33, 34.1)
    )

    /**
     * Default for the 330 Feet_1.0 key. It is used for trims near 1.0, for trims past about 1.05,
     * and as the upper side of the 0.5 to 1.0 blend.
     */
    private fun getDefault330FeetTrim1_0Table() = listOf(
        HydrostaticEntry(0.100, 367.5, 14.6, 65.90, 35.0), HydrostaticEntry(0.150, 444.2, 16.1, 63.49, 46.0),
        HydrostaticEntry(0.200, 528.2, 17.5, 61.05, 59.4), HydrostaticEntry(0.250, 619.4, 19.0, 58.67, 74.8),
        HydrostaticEntry(0.300, 718.0, 20.4, 56.27, 92.8), HydrostaticEntry(0.350, 823.8, 21.9, 53.80, 114.1),
        HydrostaticEntry(0.400, 936.8, 23.2, 51.61, 135.6), HydrostaticEntry(0.450, 1053.7, 23.5, 51.33, 139.7),
        HydrostaticEntry(0.500, 1171.4, 23.6, 51.25, 141.8), HydrostaticEntry(0.550, 1289.9, 23.8, 51.19, 143.7),
        HydrostaticEntry(0.600, 1409.0, 23.9, 51.10, 146.0), HydrostaticEntry(0.650, 1529.1, 24.1, 51.02, 148.2),
        HydrostaticEntry(0.700, 1649.8, 24.2, 50.99, 149.8), HydrostaticEntry(0.750, 1771.1, 24.3, 50.93, 151.1),
        HydrostaticEntry(0.800, 1892.6, 24.3, 50.87, 152.2), HydrostaticEntry(0.850, 2014.5, 24.4, 50.81, 153.3),
        HydrostaticEntry(0.900, 2136.6, 24.5, 50.75, 154.5), HydrostaticEntry(0.950, 2259.0, 24.5, 50.71, 155.6),
        HydrostaticEntry(1.000, 2381.7, 24.5, 50.73, 156.0), HydrostaticEntry(1.050, 2504.5, 24.6, 50.75, 156.3),
        HydrostaticEntry(1.100, 2627.7, 24.7, 50.62, 158.3), HydrostaticEntry(1.150, 2751.1, 24.7, 50.64, 158.6),
        HydrostaticEntry(1.200, 2875.1, 24.9, 50.34, 162.6), HydrostaticEntry(1.250, 2999.6, 24.9, 50.36, 162.9),
        HydrostaticEntry(1.300, 3124.1, 24.9, 50.39, 163.3), HydrostaticEntry(1.350, 3249.6, 24.9, 50.42, 163.6),
        HydrostaticEntry(1.400, 3374.5, 25.0, 50.44, 164.0), HydrostaticEntry(1.450, 3499.5, 25.0, 50.47, 164.3),
        HydrostaticEntry(1.500, 3624.7, 25.0, 50.50, 164.7), HydrostaticEntry(1.550, 3749.9, 25.0, 50.53, 165.1),
        HydrostaticEntry(1.600, 3875.2, 25.0, 50.55, 165.4), HydrostaticEntry(1.650, 4000.6, 25.0, 50.58, 165.8),
        HydrostaticEntry(1.700, 4126.1, 25.1, 50.60, 166.0), HydrostaticEntry(1.750, 4251.6, 25.1, 50.62, 166.3),
        HydrostaticEntry(1.800, 4377.2, 25.1, 50.64, 166.5), HydrostaticEntry(1.850, 4502.8, 25.1, 50.66, 166.8),
        HydrostaticEntry(1.900, 4628.5, 25.1, 50.68, 167.0), HydrostaticEntry(1.950, 4754.3, 25.1, 50.70, 167.2),
        HydrostaticEntry(2.000, 4880.3, 25.8, 49.56, 180.7), HydrostaticEntry(2.050, 5008.7, 25.8, 49.58, 181.0),
        HydrostaticEntry(2.100, 5137.1, 25.8, 49.60, 181.3), HydrostaticEntry(2.150, 5264.0, 25.8, 49.62, 181.6),
        HydrostaticEntry(2.200, 5393.1, 25.8, 49.63, 181.9), HydrostaticEntry(2.250, 5522.4, 25.8, 49.65, 182.2),
        HydrostaticEntry(2.300, 5651.7, 25.9, 49.66, 182.4), HydrostaticEntry(2.350, 5781.0, 25.9, 49.67, 182.7),
        HydrostaticEntry(2.400, 5910.4, 25.9, 49.68, 182.9), HydrostaticEntry(2.450, 6039.9, 25.9, 49.69, 183.1),
        HydrostaticEntry(2.500, 6169.4, 25.9, 49.70, 183.4), HydrostaticEntry(2.550, 6299.0, 25.9, 49.71, 183.6),
        HydrostaticEntry(2.600, 6428.6, 25.9, 49.73, 183.8), HydrostaticEntry(2.650, 6558.3, 25.9, 49.74, 184.1),
        HydrostaticEntry(2.700, 6688.1, 25.9, 49.75, 184.3), HydrostaticEntry(2.750, 6817.9, 26.0, 49.76, 184.5),
        HydrostaticEntry(2.800, 6947.8, 26.0, 49.78, 184.7), HydrostaticEntry(2.850, 7078.0, 26.1, 49.48, 188.7),
        HydrostaticEntry(2.900, 7208.9, 26.2, 49.47, 189.3), HydrostaticEntry(2.950, 7339.9, 26.2, 49.40, 190.4),
        HydrostaticEntry(3.000, 7471.1, 26.3, 49.37, 191.1), HydrostaticEntry(3.050, 7602.5, 26.3, 49.31, 192.2),
        HydrostaticEntry(3.100, 7734.0, 26.3, 49.27, 192.9), HydrostaticEntry(3.150, 7866.0, 26.5, 49.11, 195.3),
        HydrostaticEntry(3.200, 7998.1, 26.5, 49.12, 195.5), HydrostaticEntry(3.250, 8130.3, 26.5, 49.13, 195.7),
        HydrostaticEntry(3.300, 8262.5, 26.5, 49.14, 195.9), HydrostaticEntry(3.350, 8394.8, 26.5, 49.15, 196.2),
        HydrostaticEntry(3.400, 8527.0, 26.5, 49.16, 196.4), HydrostaticEntry(3.450, 8659.4, 26.5, 49.18, 196.6),
        HydrostaticEntry(3.500, 8791.8, 26.5, 49.19, 196.9), HydrostaticEntry(3.550, 8925.6, 26.8, 48.68, 203.6),
        HydrostaticEntry(3.600, 9059.8, 26.8, 48.70, 203.9), HydrostaticEntry(3.650, 9194.0, 26.8, 48.71, 204.1),
        HydrostaticEntry(3.700, 9328.2, 26.9, 48.72, 204.3), HydrostaticEntry(3.750, 9462.5, 26.9, 48.73, 204.5),
        HydrostaticEntry(3.800, 9596.8, 26.9, 48.73, 204.7), HydrostaticEntry(3.850, 9731.2, 26.9, 48.74, 204.8),
        HydrostaticEntry(3.900, 9865.6, 27.0, 48.57, 207.3), HydrostaticEntry(3.950, 10000.5, 27.0, 48.58, 207.5),
        HydrostaticEntry(4.000, 10135.5, 27.1, 48.47, 209.2), HydrostaticEntry(4.050, 10270.9, 27.1, 48.47, 209.3),
        HydrostaticEntry(4.100, 10406.3, 27.1, 48.42, 210.2), HydrostaticEntry(4.150, 10542.0, 27.1, 48.38, 211.1),
        HydrostaticEntry(4.200, 10677.8, 27.2, 48.35, 211.8), HydrostaticEntry(4.250, 10813.8, 27.2, 48.36, 211.9),
        HydrostaticEntry(4.280, 10894.8, 27.2, 48.36, 212.0), HydrostaticEntry(4.300, 10949.7, 27.2, 48.36, 212.1),
        HydrostaticEntry(4.350, 11085.7, 27.2, 48.37, 212.2), HydrostaticEntry(4.400, 11221.7, 27.2, 48.38, 212.4),
        HydrostaticEntry(4.450, 11357.7, 27.2, 48.39, 212.6), HydrostaticEntry(4.500, 11493.8, 27.2, 48.40, 212.7),
        HydrostaticEntry(4.550, 11629.9, 27.2, 48.41, 212.9), HydrostaticEntry(4.600, 11766.0, 27.2, 48.42, 213.1),
        HydrostaticEntry(4.650, 11902.2, 27.2, 48.43, 213.2), HydrostaticEntry(4.675, 11970.3, 27.2, 48.44, 213.2),
        HydrostaticEntry(4.700, 12038.4, 27.2, 48.44, 213.3), HydrostaticEntry(4.750, 12174.6, 27.2, 48.44, 213.3),
        HydrostaticEntry(4.800, 12310.8, 27.2, 48.44, 213.3), HydrostaticEntry(4.850, 12447.0, 27.2, 48.44, 213.4),
        HydrostaticEntry(4.900, 12583.2, 27.2, 48.44, 213.4), HydrostaticEntry(4.950, 12719.4, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.000, 12855.7, 27.2, 48.44, 213.4), HydrostaticEntry(5.050, 12991.9, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.100, 13128.1, 27.2, 48.44, 213.4), HydrostaticEntry(5.150, 13264.3, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.185, 13359.7, 27.2, 48.44, 213.4), HydrostaticEntry(5.200, 13400.5, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.250, 13536.7, 27.2, 48.44, 213.4), HydrostaticEntry(5.300, 13672.9, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.350, 13809.2, 27.2, 48.44, 213.4), HydrostaticEntry(5.400, 13945.4, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.450, 14081.6, 27.2, 48.44, 213.4), HydrostaticEntry(5.500, 14217.8, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.550, 14354.0, 27.2, 48.44, 213.4), HydrostaticEntry(5.600, 14490.2, 27.2, 48.44, 213.4),
        HydrostaticEntry(5.650, 14625.7, 26.8, 47.59, 201.8), HydrostaticEntry(5.700, 14757.1, 25.7, 45.67, 178.0),
        HydrostaticEntry(5.750, 14875.8, 24.4, 43.30, 151.7), HydrostaticEntry(5.800, 15000.9, 23.0, 40.81, 126.9),
        HydrostaticEntry(5.850, 15112.3, 21.6, 38.29, 104.9), HydrostaticEntry(5.900, 15216.6, 20.2, 35.78, 85.6),
        HydrostaticEntry(5.950, 15313.8, 18.7, 33.28, 68.9), HydrostaticEntry(6.000, 15404.0, 17.3, 30.75, 54.3),
        HydrostaticEntry(6.050, 15487.1, 15.9, 28.25, 42.1), HydrostaticEntry(6.100, 15563.1, 14.5, 25.73, 31.8)
    )
}
