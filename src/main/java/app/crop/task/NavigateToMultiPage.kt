/*
 * A CropTaskEvent carrying one document id; data-class equality compares only that id.
 */
package app.crop.task

data class NavigateToMultiPage(val documentId: String) : CropTaskEvent
