package export

/**
 * Which documents a list shows: all, those in no folder, or those in one folder
 * ([FolderIdFilter]).
 */
sealed interface DocumentFilter {
    data object All : DocumentFilter

    data object NoFolder : DocumentFilter
}

typealias AllFilter = DocumentFilter.All
