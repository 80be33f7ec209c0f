/*
 * Contract for turning an input and its Options into a string key.
 */
package keys;

import coil.request.Options;

public interface KeyFunction {
    String key(Object input, Options adInfo);
}
