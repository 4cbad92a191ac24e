package base

/** Marker for the views that presenters talk to. */
interface BaseView
