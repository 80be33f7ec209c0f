package app.ads

/** Monitor the ad UI callbacks synchronise on. */
object AdLock {
    val monitor = Any()
}
