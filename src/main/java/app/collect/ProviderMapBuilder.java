package app.collect;

import java.util.LinkedHashMap;

/**
 * Collects map entries in insertion order for a generated component.
 */
public final class ProviderMapBuilder {
	public final LinkedHashMap map = new LinkedHashMap();
}
