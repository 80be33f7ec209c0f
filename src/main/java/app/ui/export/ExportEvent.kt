package app.ui.export

/** One-off events the export screen sends to its collector (ExportResultCollector). */
sealed interface ExportEvent

/** Closes the export screen. */
data object CloseEvent : ExportEvent

/** Loads the "save_reward" rewarded ad. */
data object SaveRewardEvent : ExportEvent
