package app.ads

/** Counts the splash chains started in this process; its parity picks which of two placements goes first. */
object AdCounter {
    @JvmField
    var count: Int = 0
}
