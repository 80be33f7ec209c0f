/*
 * Keeps analytics events in a local SQLite table so they can be uploaded in batches later, with
 * each event's properties stored as AES-encrypted JSON. insert serializes and encrypts the
 * properties and prunes the table first when it is full. queryUploadBatch decrypts and decodes
 * them back into events, skipping noise rows. The caller then passes the returned row ids to
 * delete after a successful upload, or to incrementRetryCount after a failed one, and
 * deleteExcessRetries drops rows that have failed too often. Every public method is synchronized
 * on the instance, so database access from different threads goes one call at a time.
 */
package com.torrerix.publicsdk.reporter

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.reporter.model.Event
import com.torrerix.publicsdk.secure.AesEncryptor
import com.torrerix.publicsdk.secure.KeyManager
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException

import javax.crypto.SecretKey

/**
 * SQLite 持久化缓存。
 *
 * 事件写入时强制 AES 加密，最多缓存 1000 条。
 * queryUploadBatch 跳过 is_noise=1 的事件（白噪音不上传但保留）。
 */
internal class EventCache : SQLiteOpenHelper(
    ContextProvider.context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    /**
     * This instance serializes properties on insert, while decoding goes through the separate Gson
     * instance in the companion object.
     */
    private val gson = Gson()

    /**
     * The key is fetched on first use, that is on the first insert or upload query, not when the
     * helper is constructed.
     */
    private val aesKey: SecretKey by lazy { KeyManager.getOrCreateAesKey() }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE $TABLE_EVENTS (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                event_name TEXT NOT NULL,
                properties TEXT NOT NULL,
                device_id TEXT DEFAULT '',
                timestamp INTEGER NOT NULL,
                session_id TEXT DEFAULT '',
                is_noise INTEGER DEFAULT 0,
                retry_count INTEGER DEFAULT 0,
                created_at INTEGER NOT NULL
            )
        """)
    }

    /**
     * Only the retry_count column is added for databases below version 3; no other schema change
     * is applied here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE $TABLE_EVENTS ADD COLUMN retry_count INTEGER DEFAULT 0")
        }
    }

    @Synchronized
    fun insert(event: Event) {
        writableDatabase.use { db ->
            val currentCount = getCount(db)
            // When the table is at or above the limit, enough rows are removed to leave room for
            // exactly one more.
            if (currentCount >= MAX_CACHE_SIZE) {
                // For example, 1000 rows gives 1 deletion, and 1003 rows gives 4 deletions,
                // leaving 999 before the new row brings the count back to 1000.
                val deleteCount = currentCount - MAX_CACHE_SIZE + 1
                // Victims are chosen in this order: noise rows first, then rows with the highest
                // retry_count, then the oldest ids.
                db.execSQL(
                    "DELETE FROM $TABLE_EVENTS WHERE id IN (" +
                        "SELECT id FROM $TABLE_EVENTS " +
                        "ORDER BY is_noise DESC, retry_count DESC, id ASC " +
                        "LIMIT $deleteCount)"
                )
                SDKLogger.d(TAG) { "cache full — pruned $deleteCount old events" }
            }

            val values = ContentValues().apply {
                put("event_name", event.eventName)
                val propsJson = gson.toJson(event.properties)
                // Only the properties column is encrypted; the name, device, session and
                // timestamps are stored in plain form.
                put("properties", AesEncryptor.encrypt(propsJson, aesKey))
                put("device_id", event.deviceId)
                put("timestamp", event.timestamp)
                put("session_id", event.sessionId)
                put("is_noise", if (event.isNoise) 1 else 0)
                // New rows start with no retries; only incrementRetryCount raises this value.
                put("retry_count", 0)
                put("created_at", System.currentTimeMillis())
            }
            db.insert(TABLE_EVENTS, null, values)
        }
    }

    /**
     * 查询一批待上传事件（跳过白噪音）。
     */
    @Synchronized
    fun queryUploadBatch(batchSize: Int = 50): List<CachedEvent> {
        // The query returns non-noise rows in ascending id order, oldest first, capped at
        // batchSize rows.
        readableDatabase.use { db ->
            val cursor = db.query(
                TABLE_EVENTS,
                arrayOf("id", "event_name", "properties", "device_id", "timestamp", "session_id", "is_noise", "retry_count"),
                "is_noise = 0",
                null, null, null,
                "id ASC",
                batchSize.toString()
            )
            val result = mutableListOf<CachedEvent>()
            cursor.use {
                while (it.moveToNext()) {
                    val encrypted = it.getString(2)
                    // 解密失败时按原文处理
                    val decrypted = try {
                        // If decryption throws, the stored string is used as-is, so decode either
                        // parses it as JSON or reduces it to an empty map.
                        AesEncryptor.decrypt(encrypted, aesKey)
                    } catch (e: Exception) {
                        encrypted
                    }
                    // Properties whose decoded value is null are dropped before the event is
                    // rebuilt.
                    val event = Event(
                        eventName = it.getString(1),
                        properties = decodeProperties(decrypted).filterValues { v -> v != null } as Map<String, Any>,
                        deviceId = it.getString(3),
                        timestamp = it.getLong(4),
                        sessionId = it.getString(5),
                        isNoise = it.getInt(6) == 1,
                    )
                    // The row id travels with the event so the uploader can later delete it or
                    // bump its retry count.
                    result.add(CachedEvent(it.getLong(0), event, it.getInt(7)))
                }
            }
            return result
        }
    }

    @Synchronized
    fun delete(ids: List<Long>) {
        if (ids.isEmpty()) return
        writableDatabase.use { db ->
            val placeholders = ids.joinToString(",")
            db.execSQL("DELETE FROM $TABLE_EVENTS WHERE id IN ($placeholders)")
        }
    }

    @Synchronized
    fun getCount(): Int {
        readableDatabase.use { db ->
            return getCount(db)
        }
    }

    /**
     * This overload runs inside a database the caller already opened, which lets insert and
     * deleteExcessRetries count rows in the middle of their own work; an empty cursor yields 0.
     */
    private fun getCount(db: SQLiteDatabase): Int {
        db.rawQuery("SELECT COUNT(*) FROM $TABLE_EVENTS", null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    @Synchronized
    fun deleteExcessRetries(maxRetries: Int) {
        // A non-positive limit disables this cleanup entirely.
        if (maxRetries <= 0) return
        writableDatabase.use { db ->
            val beforeCount = getCount(db)
            // The row counts taken before and after this statement serve only the log message that
            // follows.
            db.execSQL("DELETE FROM $TABLE_EVENTS WHERE retry_count >= $maxRetries")
            val afterCount = getCount(db)
            if (beforeCount > afterCount) {
                val deleted = beforeCount - afterCount
                SDKLogger.d(TAG) { "deleted $deleted events exceeding maxRetries=$maxRetries" }
            }
        }
    }

    @Synchronized
    fun clear() {
        writableDatabase.use { db -> db.delete(TABLE_EVENTS, null, null) }
    }

    @Synchronized
    fun incrementRetryCount(id: Long) {
        writableDatabase.use { db ->
            db.execSQL("UPDATE $TABLE_EVENTS SET retry_count = retry_count + 1 WHERE id = $id")
        }
    }

    /**
     * id is the table's primary key and is what delete and incrementRetryCount expect.
     */
    data class CachedEvent(val id: Long, val event: Event, val retryCount: Int = 0)

    internal fun decodeProperties(decryptedProps: String?): Map<String, Any?> = decode(decryptedProps)

    companion object {
        private const val TAG = "EventCache"
        private const val DATABASE_NAME = "public_sdk_events.db"
        private const val DATABASE_VERSION = 3
        private const val TABLE_EVENTS = "events"
        private const val MAX_CACHE_SIZE = 1000
        /**
         * A separate Gson instance, used only by decode.
         */
        private val gson = Gson()

        /**
         * 解码事件属性 JSON。
         *
         * - null / 空串 → 空 Map
         * - 合法 JSON 对象 → Map<String, Any?>
         * - 顶层不是 Map → 空 Map
         * - JsonSyntaxException / JsonParseException / ClassCastException → 空 Map
         */
        internal fun decode(decryptedProps: String?): Map<String, Any?> {
            // A null, empty or whitespace-only string returns an empty map without invoking Gson.
            if (decryptedProps.isNullOrBlank()) return emptyMap()
            return try {
                @Suppress("UNCHECKED_CAST")
                gson.fromJson(decryptedProps, Map::class.java) as? Map<String, Any?> ?: emptyMap()
            } catch (e: JsonSyntaxException) {
                SDKLogger.w(TAG) { "decodeProperties: malformed JSON, degrading entry to empty props: ${e.message?.take(120)}" }
                emptyMap()
            } catch (e: JsonParseException) {
                SDKLogger.w(TAG) { "decodeProperties: JSON parse failed, degrading entry to empty props: ${e.message?.take(120)}" }
                emptyMap()
            } catch (e: ClassCastException) {
                SDKLogger.w(TAG) { "decodeProperties: top-level structure is not a Map, degrading entry to empty props" }
                emptyMap()
            }
        }
    }
}
