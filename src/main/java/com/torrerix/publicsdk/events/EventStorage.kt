/*
 * Keeps a bounded SQLite queue of tracking events until an upload succeeds or they are given up.
 * Callers enqueue events, read a batch ordered by fewest retries and then oldest row, and
 * afterwards either delete the sent rows by id or raise their retry_count; deleteExcessRetries
 * purges rows whose count reached a limit. Each public method is synchronized on the instance and
 * opens and closes its own connection, so calls run one at a time and no connection is held
 * between them. Properties are stored as a JSON string and parsed back into a map on read.
 */
package com.torrerix.publicsdk.events

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.events.model.EventIngestRequest
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.Gson

/**
 * 埋点本地持久化队列（原生 SQLiteOpenHelper 实现）。
 */
internal class EventStorage : SQLiteOpenHelper(
    ContextProvider.context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    companion object {
        private const val DATABASE_NAME = "public_sdk_event_queue.db"
        /**
         * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases, so onCreate
         * must always build the latest schema.
         */
        private const val DATABASE_VERSION = 2
        private const val TABLE_EVENTS = "pending_events"
        /** 队列最大长度；超过时丢弃最老的事件，避免无限增长 */
        private const val MAX_QUEUE_SIZE = 2000
    }

    private val gson = Gson()

    /**
     * id is the row key that delete and incrementRetryCount take; retryCount is the number of
     * failed attempts recorded so far.
     */
    data class CachedEvent(
        val id: Long,
        val event: EventIngestRequest,
        val retryCount: Int
    )

    // ── SQLiteOpenHelper overrides ──

    override fun onCreate(db: SQLiteDatabase) {
        // Only new databases run this, so it already has the display_name, description and
        // category columns that onUpgrade adds to older ones.
        db.execSQL("""
            CREATE TABLE $TABLE_EVENTS (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                device_id TEXT DEFAULT '',
                event_code TEXT NOT NULL,
                app_type TEXT DEFAULT 'main',
                app_version TEXT DEFAULT '',
                channel TEXT DEFAULT '',
                properties_json TEXT NOT NULL,
                ts INTEGER NOT NULL,
                display_name TEXT DEFAULT NULL,
                description TEXT DEFAULT NULL,
                category TEXT DEFAULT NULL,
                retry_count INTEGER DEFAULT 0,
                created_at INTEGER NOT NULL
            )
        """)
    }

    override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) {
        // Guarded by old so a database already at version 2 skips these ALTERs, which would fail
        // on existing columns; old rows get NULL in the new columns.
        if (old < 2) {
            db.execSQL("ALTER TABLE $TABLE_EVENTS ADD COLUMN display_name TEXT DEFAULT NULL")
            db.execSQL("ALTER TABLE $TABLE_EVENTS ADD COLUMN description TEXT DEFAULT NULL")
            db.execSQL("ALTER TABLE $TABLE_EVENTS ADD COLUMN category TEXT DEFAULT NULL")
        }
    }

    // ── Query ──

    @Synchronized
    fun getCount(): Int {
        val db = readableDatabase
        return try {
            getCount(db)
        } finally {
            // Closing here means the next call reopens the database; @Synchronized keeps other
            // methods of this instance from closing it mid-use.
            db.close()
        }
    }

    /**
     * Takes an open database so enqueue and deleteExcessRetries can count on their own connection
     * without closing it; returns 0 if no row comes back.
     */
    private fun getCount(db: SQLiteDatabase): Int {
        val c: Cursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE_EVENTS", null)
        return c.use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    @Synchronized
    fun queryBatch(batchSize: Int): List<CachedEvent> {
        val db = readableDatabase
        return try {
            // Fresh events go first: rows (id 5, 0 retries), (id 2, 1 retry), (id 7, 0 retries)
            // with batchSize 2 return ids 5 and 7.
            val cursor = db.query(
                TABLE_EVENTS,
                arrayOf(
                    "id", "device_id", "event_code", "app_type", "app_version", "channel",
                    "properties_json", "ts", "display_name", "description", "category",
                    "retry_count"
                ),
                null, null, null, null,
                "retry_count ASC, id ASC",
                batchSize.toString()
            )
            cursor.use { c ->
                val result = mutableListOf<CachedEvent>()
                while (c.moveToNext()) {
                    // Column indexes follow the projection order: 0 is id, 6 properties_json, 11
                    // retry_count.
                    val json = c.getString(6)
                    // Bad or non-object JSON yields an empty map rather than dropping the event;
                    // Gson reads untyped numbers as Double, so a stored 3 comes back as 3.0.
                    val props: Map<String, Any?> = try {
                        @Suppress("UNCHECKED_CAST")
                        gson.fromJson(json, Map::class.java) as? Map<String, Any?> ?: emptyMap()
                    } catch (_: Exception) {
                        emptyMap()
                    }
                    result.add(
                        CachedEvent(
                            id = c.getLong(0),
                            event = EventIngestRequest(
                                deviceId = c.getString(1),
                                appType = c.getString(3),
                                appVersion = c.getString(4),
                                channel = c.getString(5),
                                eventCode = c.getString(2),
                                properties = props,
                                ts = c.getLong(7),
                                displayName = c.getString(8),
                                description = c.getString(9),
                                category = c.getString(10)
                            ),
                            retryCount = c.getInt(11)
                        )
                    )
                }
                result
            }
        } finally {
            db.close()
        }
    }

    // ── Insert ──

    @Synchronized
    fun enqueue(event: EventIngestRequest) {
        val db = writableDatabase
        try {
            // 1) 容量控制：队列超过 MAX_QUEUE_SIZE 时丢弃最老的 retry_count 最高的事件
            val currentCount = getCount(db)
            // Example: at 2000 rows deleteCount is 2000 - 2000 + 1 = 1, so one row goes and the
            // insert brings the total back to 2000.
            if (currentCount >= MAX_QUEUE_SIZE) {
                // 保留 MAX_QUEUE_SIZE-1 条，给新增事件留出空位
                val deleteCount = currentCount - MAX_QUEUE_SIZE + 1
                // Rows with the most retries go first and, among equal counts, the lowest id; a
                // never-failed event is removed only when no row with more retries is left.
                db.execSQL(
                    "DELETE FROM $TABLE_EVENTS WHERE id IN (" +
                        "SELECT id FROM $TABLE_EVENTS ORDER BY retry_count DESC, id ASC LIMIT $deleteCount" +
                    ")"
                )
                SDKLogger.d(tag = "EventStorage") { "queue full — pruned $deleteCount old events" }
            }
            val cv = ContentValues().apply {
                put("device_id", event.deviceId)
                put("event_code", event.eventCode)
                put("app_type", event.appType)
                put("app_version", event.appVersion)
                put("channel", event.channel)
                put("properties_json", gson.toJson(event.properties))
                put("ts", event.ts)
                put("display_name", event.displayName)
                put("description", event.description)
                put("category", event.category)
                // Every new row starts at zero retries, so queryBatch places it ahead of events
                // that have already failed.
                put("retry_count", 0)
                put("created_at", System.currentTimeMillis())
            }
            db.insert(TABLE_EVENTS, null, cv)
        } finally {
            db.close()
        }
    }

    // ── Delete ──

    @Synchronized
    fun delete(ids: List<Long>) {
        // An empty list returns early because an empty IN () clause is an SQLite syntax error.
        if (ids.isEmpty()) return
        val db = writableDatabase
        try {
            db.execSQL("DELETE FROM $TABLE_EVENTS WHERE id IN (${ids.joinToString(",")})")
        } finally {
            db.close()
        }
    }

    // ── Retry ──

    @Synchronized
    fun incrementRetryCount(ids: List<Long>) {
        // Skipped on an empty list for the same IN () reason as delete.
        if (ids.isEmpty()) return
        val db = writableDatabase
        try {
            db.execSQL(
                "UPDATE $TABLE_EVENTS SET retry_count = retry_count + 1 WHERE id IN (${ids.joinToString(",")})"
            )
        } finally {
            db.close()
        }
    }

    /** 清除重试次数超限的事件，防止永久积压 */
    @Synchronized
    fun deleteExcessRetries(maxRetries: Int) {
        // A limit of zero or less does nothing; otherwise retry_count >= 0 would match and delete
        // every row.
        if (maxRetries <= 0) return
        val db = writableDatabase
        try {
            // Counts before and after the DELETE give the number dropped: 50 before and 47 after
            // logs 3.
            val before = getCount(db)
            db.execSQL("DELETE FROM $TABLE_EVENTS WHERE retry_count >= $maxRetries")
            val after = getCount(db)
            if (before > after) {
                SDKLogger.w(tag = "EventStorage") {
                    "dropped ${before - after} events exceeded maxRetries=$maxRetries"
                }
            }
        } finally {
            db.close()
        }
    }
}
