/*
 * Keeps an id-to-name map and a name-to-id map filled together by bind, so either lookup works.
 */
package idmap;

import java.util.HashMap;

public abstract class IdNameMap {
    public final HashMap idToName = new HashMap<>(250);
    public final HashMap nameToId = new HashMap<>(250);

    public final void bind(int id, String name) {
        idToName.put(id, name);
        nameToId.put(name, id);
    }
}
