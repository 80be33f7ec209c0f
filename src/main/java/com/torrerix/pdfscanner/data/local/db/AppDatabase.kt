/*
 * Declares the Room database over the document, page and folder entity tables at schema version 2.
 * Converters supplies the column type conversions, and three abstract accessors, which Room
 * implements, hand out the DAO types.
 */
package com.torrerix.pdfscanner.data.local.db

import converters.Converters
import app.data.dao.DaoSet
import app.data.dao.DocumentDaos
import app.data.dao.PageDaos
import app.data.entity.DocumentEntity
import app.data.entity.FolderEntity
import app.data.entity.PageEntity
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [DocumentEntity::class, PageEntity::class, FolderEntity::class],
    version = 2,
    exportSchema = false,
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun documentDao(): DaoSet
    abstract fun folderDao(): DocumentDaos
    abstract fun pageDao(): PageDaos
}
