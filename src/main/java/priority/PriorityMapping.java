/*
 * Both tables are filled once in the static initializer. Each of the three priorities gets a fixed
 * int, and the reverse SparseArray is built from the forward map, so the two stay inverse while
 * the values are distinct.
 */
package priority;

import G1.d;
import text.TextFormatter;

import android.util.SparseArray;

import java.util.HashMap;

// Two-way mapping between priorities and their int values
public abstract class PriorityMapping {
    public final static HashMap<d, Integer> valueByPriority;
    public final static SparseArray<d> priorityByValue;

    static {
        priorityByValue = new SparseArray<>();
        valueByPriority = new HashMap<>();

        valueByPriority.put(d.DEFAULT, 0);
        valueByPriority.put(d.VERY_LOW, 1);
        valueByPriority.put(d.HIGHEST, 2);

        for (d priority: valueByPriority.keySet()) {
            // HashMap iteration order is unspecified. SparseArray.append handles keys that arrive
            // out of order by falling back to put.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(d priority) {
        Integer priorityAsInt = valueByPriority.get(priority);

        if (priorityAsInt == null) {
            // Reached for any d absent from the map, including null.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return priorityAsInt;
    }

    public static d toPriority(int value) {
        d priority = priorityByValue.get(value);

        if (priority == null) {
            // Any value other than 0, 1 or 2 ends here.
            throw new IllegalArgumentException(TextFormatter.concat(value, "Unknown Priority for value "));
        }

        return priority;
    }
}
