/*
 * Immutable record pairing a stored event's row id with its TransportContext and EventInternal
 * payload. It has value-based equals, hashCode and toString over all three fields.
 */
package app.eventstore;

import app.transport.EventInternal;
import app.transport.TransportContext;

public final class PersistedEvent {
	public final long id;
	public final TransportContext transportContext;
	public final EventInternal event;

	public PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
		this.id = id;
		this.transportContext = transportContext;
		this.event = event;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof PersistedEvent) {
			PersistedEvent other = (PersistedEvent) o;
			// Both object fields must be non-null, because equals and hashCode call methods on
			// them directly.
			return id == other.id
					&& transportContext.equals(other.transportContext)
					&& event.equals(other.event);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		long value = id;
		return (((int) (value ^ value >>> 32) ^ 0xf4243) * 1000003 ^ transportContext.hashCode()) * 1000003
				^ event.hashCode();
	}

	@Override
	public final String toString() {
		return "PersistedEvent{id=" + id + ", transportContext=" + transportContext + ", event=" + event + "}";
	}
}
