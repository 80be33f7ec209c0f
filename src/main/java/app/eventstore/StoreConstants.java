package app.eventstore;

/**
 * Holds the shared supplier of the database schema version.
 */
public abstract class StoreConstants {
	/** Supplies the database schema version. */
	public static final VersionSupplier versionSupplier = new VersionSupplier();
}
