package app.documents.ui

/** What the documents screen shows: [ImagePreview] while loading, then [Ready]. */
sealed interface DocumentsState

/** The loading state, until the first list arrives. */
data object ImagePreview : DocumentsState

typealias ReadyState = Ready

/** A document row of the file list. */
typealias FsItem = app.model.Document

/** The documents screen's one-off events (messages, share, folder picker, ads). */
sealed interface DocumentsEvent

typealias ExportUiState = DocumentsEvent
