package com.torrerix.publicsdk.privacy

import android.content.Context
import android.content.SharedPreferences
import com.torrerix.publicsdk.core.ContextProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Public-facing per-scope consent store backed by SharedPreferences. Hosts
 * call [accept] / [revoke] to persist the user's choice, optionally scoped to
 * specific [ConsentScope]s. Listener notifications fire per-scope once the
 * scope's accept-state changes.
 */
object ConsentStore {

    fun interface Listener {
        fun onConsentChange(granted: Boolean, version: Int, scope: ConsentScope)
    }

    private const val PREFS_NAME = "public_sdk_privacy_consent"
    private const val KEY_ACCEPTED = "privacy_accepted"
    private const val KEY_ACCEPTED_VERSION = "privacy_version"
    private const val KEY_ACCEPTED_TIME = "privacy_accepted_time"
    // Stored as a bitmask of ConsentScope.bit values.
    private const val KEY_CONSENT_SCOPES = "privacy_scopes"

    private val prefs: SharedPreferences by lazy {
        ContextProvider.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val stateLock = Any()

    /**
     * Mark the given [version] of the privacy policy as accepted for all
     * scopes; equivalent to `accept(version, ConsentScope.all())`.
     */
    fun accept(version: Int = 1) {
        accept(version, ConsentScope.all())
    }

    /** Revoke all consent scopes. */
    fun reset() {
        revoke(ConsentScope.all())
    }

    /**
     * Mark the given [scopes] as granted. The top-level accepted flag is kept
     * `true` whenever any scope is granted so pre-scope callers keep working.
     */
    fun accept(version: Int = 1, scopes: Set<ConsentScope>) {
        // Listeners are collected under the lock but called after it is released, so listener code
        // never runs while stateLock is held.
        val toNotify = mutableListOf<ConsentScope>()
        synchronized(stateLock) {
            val current = readScopes()
            val updated = applyAcceptMask(current, scopes)

            // apply() writes to disk asynchronously, but the in-memory values change at once, so
            // the next readScopes() sees this update.
            prefs.edit()
                .putBoolean(KEY_ACCEPTED, updated != 0)
                .putInt(KEY_ACCEPTED_VERSION, version)
                .putLong(KEY_ACCEPTED_TIME, System.currentTimeMillis())
                .putInt(KEY_CONSENT_SCOPES, updated)
                .apply()

            // Compared against the mask before the update, so only newly granted scopes fire; with
            // ANALYTICS already granted, accepting all fires ADVERTISING only.
            scopes.forEach { if (shouldNotifyAccept(current, it)) toNotify.add(it) }
        }
        toNotify.forEach { notifyListeners(granted = true, version = version, scope = it) }
    }

    /** Revoke the given [scopes]. Fires `granted = false` per scope that changed. */
    fun revoke(scopes: Set<ConsentScope>) {
        // The value is always replaced inside the lock before it is used.
        var notifyVersion = 1
        val toNotify = mutableListOf<ConsentScope>()
        synchronized(stateLock) {
            val current = readScopes()
            val updated = applyRevokeMask(current, scopes)
            // The version drops to 0 once no scope remains granted; otherwise the stored version
            // is kept.
            notifyVersion = acceptedVersionAfterRevoke(
                updated,
                prefs.getInt(KEY_ACCEPTED_VERSION, 1),
            )

            prefs.edit()
                .putBoolean(KEY_ACCEPTED, updated != 0)
                .putInt(KEY_CONSENT_SCOPES, updated)
                .putInt(KEY_ACCEPTED_VERSION, notifyVersion)
                .apply()
            // Only scopes that were granted before this call fire; revoking an already revoked
            // scope stays silent.
            scopes.forEach { if (shouldNotifyRevoke(current, it)) toNotify.add(it) }
        }
        toNotify.forEach { notifyListeners(granted = false, version = notifyVersion, scope = it) }
    }

    /** Returns true if any scope is currently granted (legacy shortcut). */
    fun isAccepted(): Boolean = prefs.getBoolean(KEY_ACCEPTED, false)

    fun isAccepted(scope: ConsentScope): Boolean = (readScopes() and scope.bit) != 0

    /**
     * Returns 0 when no version was ever stored.
     */
    fun getAcceptedVersion(): Int = prefs.getInt(KEY_ACCEPTED_VERSION, 0)

    fun getAcceptedTime(): Long = prefs.getLong(KEY_ACCEPTED_TIME, 0L)

    fun addListener(listener: Listener) {
        // Registering the same listener twice still gives one callback per change.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Reads the granted-scope bitmask, falling back to the legacy accepted flag. */
    private fun readScopes(): Int {
        // Once a mask is stored, it takes precedence over the boolean flag.
        if (prefs.contains(KEY_CONSENT_SCOPES)) {
            return prefs.getInt(KEY_CONSENT_SCOPES, 0)
        }
        // Legacy: top-level bool == true means all scopes granted.
        return if (prefs.getBoolean(KEY_ACCEPTED, false)) ConsentScope.all().toBitmaskInternal() else 0
    }

    private fun notifyListeners(granted: Boolean, version: Int, scope: ConsentScope) {
        listeners.forEach {
            // A throwing listener does not stop the others; only Exception is caught, so Errors
            // still propagate.
            try {
                it.onConsentChange(granted, version, scope)
            } catch (_: Exception) {
                // Isolate listener failures.
            }
        }
    }

    /**
     * Same rule as the fallback in readScopes: true maps to every scope's bit.
     */
    internal fun legacyMaskFromAccepted(legacyAccepted: Boolean): Int =
        if (legacyAccepted) ConsentScope.all().toBitmaskInternal() else 0

    internal fun applyAcceptMask(current: Int, scopes: Set<ConsentScope>): Int =
        current or scopes.toBitmaskInternal()

    /**
     * Clears only the named bits; for example, mask 3 with {ANALYTICS} revoked gives 2.
     */
    internal fun applyRevokeMask(current: Int, scopes: Set<ConsentScope>): Int =
        current and scopes.toBitmaskInternal().inv()

    internal fun shouldNotifyAccept(current: Int, scope: ConsentScope): Boolean =
        (current and scope.bit) == 0

    internal fun shouldNotifyRevoke(current: Int, scope: ConsentScope): Boolean =
        (current and scope.bit) != 0

    internal fun acceptedVersionAfterRevoke(updatedMask: Int, previousVersion: Int): Int =
        if (updatedMask == 0) 0 else previousVersion

    internal fun resetForTest() {
        prefs.edit().clear().apply()
    }
}
