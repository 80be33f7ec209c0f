package keys;

import info.AdInfo;

/**
 * Implementations choose the input type they accept and may ignore adInfo, as FileKeyFunction
 * does.
 */
public interface KeyFunction {
    String key(Object input, AdInfo adInfo);
}
