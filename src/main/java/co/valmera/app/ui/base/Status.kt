package co.valmera.app.ui.base

/** The state of a call a screen waits on. */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
