/*
 * Declares one method that yields an Object from a reflected object and a ValueContext.
 */
package app.value;

import app.context.ValueContext;

public interface ValueSource {
    Object getValue(Object reflected, ValueContext context);
}
