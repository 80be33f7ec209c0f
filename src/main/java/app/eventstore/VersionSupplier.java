/*
 * Supplies the event database schema version through InstanceProvider.get as the boxed integer 4.
 */
package app.eventstore;

import app.inject.InstanceProvider;

import java.util.List;

public final class VersionSupplier implements InstanceProvider {
	@Override
	public final Object get() {
		List migrations = DatabaseSchema.migrations;
		// Current schema version.
		return 4;
	}
}
