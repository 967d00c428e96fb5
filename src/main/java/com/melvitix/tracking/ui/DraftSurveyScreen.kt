package com.melvitix.tracking.ui

import androidx.compose.runtime.MutableState
import com.melvitix.tracking.model.DraftInput

// Accessors that read and write the state delegates used by the survey form.

private var MutableState<String>.vesselName: String
    get() = value
    set(value) { this.value = value }

/**
 * Every String accessor here has the same body and only forwards to value, so the name does not
 * tie it to one state. Any MutableState<String> in this file has all of them, and using the wrong
 * name compiles and still reads or writes that same state.
 */
private var MutableState<String>.pol: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.pod: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.surveyDate: String
    get() = value
    set(value) { this.value = value }

/**
 * Setting assigns MutableState.value, so composables that read this state recompose after the
 * write.
 */
private var MutableState<Boolean>.showDatePicker: Boolean
    get() = value
    set(value) { this.value = value }

private var MutableState<Boolean>.showTimePicker: Boolean
    get() = value
    set(value) { this.value = value }

// initial
private var MutableState<DraftInput>.initialDraft: DraftInput
    get() = value
    set(value) { this.value = value }

/**
 * Density, deductibles and the remaining figures are kept as raw text, exactly as typed.
 */
private var MutableState<String>.initialDensity: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initialDeductibles: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initDisp: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initTpc: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initLcf: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initMtc1: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initMtc2: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.initMessage: String
    get() = value
    set(value) { this.value = value }

// final
private var MutableState<DraftInput>.finalDraft: DraftInput
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalDensity: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalDeductibles: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalDisp: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalTpc: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalLcf: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalMtc1: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalMtc2: String
    get() = value
    set(value) { this.value = value }

private var MutableState<String>.finalMessage: String
    get() = value
    set(value) { this.value = value }

/**
 * Like the other Boolean accessors, this works on any MutableState<Boolean>.
 */
private var MutableState<Boolean>.showSuccessDialog: Boolean
    get() = value
    set(value) { this.value = value }
