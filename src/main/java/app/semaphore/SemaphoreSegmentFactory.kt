package app.semaphore

/**
 * Creates a new [SemaphoreSegment] with the given id, following the previous segment.
 */
internal class SemaphoreSegmentFactory :
    (Long, SemaphoreSegment?) -> SemaphoreSegment {
    /** Creates a new segment instance. */
    override fun invoke(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)

    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    companion object {
        /** Shared instance. */
        val FACTORY = SemaphoreSegmentFactory()
    }
}
