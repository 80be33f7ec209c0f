package app.crop.task

/** One-off events of the crop screen (FlowCollectorAdapter kind 4). */
sealed interface CropTaskEvent

data object CropTaskDone : CropTaskEvent
