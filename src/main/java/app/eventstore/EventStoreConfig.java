/*
 * Immutable value object holding the event store's limits: a storage cap, a load batch size, a
 * critical-section timeout, an event clean-up age and a per-row blob cap. equals, hashCode and
 * toString each cover all five fields, so two configs with equal values are interchangeable as map
 * keys.
 */
package app.eventstore;

import app.text.StringHelpers;

public final class EventStoreConfig {
	/** Default store configuration. */
	public static final EventStoreConfig DEFAULT = new EventStoreConfig(
			10L * 1024 * 1024,   // maxStorageSizeInBytes = 10MB
			200,                 // loadBatchSize
			10_000,              // criticalSectionEnterTimeoutMs
			7L * 24 * 60 * 60 * 1000,  // eventCleanUpAge = 1 week (ms)
			80 * 1024            // maxBlobByteSizePerRow = 80KB
	);

	public final long maxStorageSizeInBytes;
	public final int loadBatchSize;
	public final int criticalSectionEnterTimeoutMs;
	public final long eventCleanUpAge;
	public final int maxBlobByteSizePerRow;

	public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs,
			long eventCleanUpAge, int maxBlobByteSizePerRow) {
		this.maxStorageSizeInBytes = maxStorageSizeInBytes;
		this.loadBatchSize = loadBatchSize;
		this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
		this.eventCleanUpAge = eventCleanUpAge;
		this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof EventStoreConfig) {
			EventStoreConfig other = (EventStoreConfig) o;
			// Fields are compared with ==, the same five that hashCode mixes in.
			return maxStorageSizeInBytes == other.maxStorageSizeInBytes
					&& loadBatchSize == other.loadBatchSize
					&& criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs
					&& eventCleanUpAge == other.eventCleanUpAge
					&& maxBlobByteSizePerRow == other.maxBlobByteSizePerRow;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		long size = maxStorageSizeInBytes;
		// Each step multiplies by 1000003 and xors in the next field. Long fields are first folded
		// to an int by xoring their high and low 32 bits; for example, a size of 1L<<32 folds to
		// 1.
		int hash = ((((int) (size ^ size >>> 32) ^ 0xf4243) * 1000003 ^ loadBatchSize) * 1000003
				^ criticalSectionEnterTimeoutMs) * 1000003;
		long age = eventCleanUpAge;
		return (hash ^ (int) (age >>> 32 ^ age)) * 1000003 ^ maxBlobByteSizePerRow;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=").append(maxStorageSizeInBytes)
				.append(", loadBatchSize=").append(loadBatchSize).append(", criticalSectionEnterTimeoutMs=")
				.append(criticalSectionEnterTimeoutMs).append(", eventCleanUpAge=").append(eventCleanUpAge)
				.append(", maxBlobByteSizePerRow=");
		return StringHelpers.appendAndClose("}", maxBlobByteSizePerRow, builder);
	}
}
