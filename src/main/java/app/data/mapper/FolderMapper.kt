package app.data.mapper

import app.data.FolderItem
import app.data.entity.FolderEntity

/**
 * Maps stored folder rows to the domain model.
 */
class FolderMapper {
    companion object {
        fun toFolderItem(entity: FolderEntity): FolderItem =
            FolderItem(entity.id, entity.name, entity.createdAt, entity.updatedAt)
    }
}

typealias FolderConverter = FolderMapper
