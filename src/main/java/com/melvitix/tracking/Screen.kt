/*
 * Names the app's screens. Declaration order fixes each constant's ordinal, so reordering the
 * constants changes those values.
 */
package com.melvitix.tracking

enum class Screen {
    Splash, Dashboard, Login, Register, Profile,
    MemberChat, BargeCategory, VesselList, DraftSurvey, TankManagement, TankTableEntry,
    MasterData, MasterSounding, TableEntry, BulkImport, SurveyHistory,
    ReportingMenu, DepartureChecklist, ArrivalChecklist, EngineChecklist, Position
}
