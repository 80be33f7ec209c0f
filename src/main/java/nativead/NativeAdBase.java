/*
 * Abstract native-ad layer over AdBase that adds no members of its own.
 */
package nativead;

import ads.AdBase;

public abstract class NativeAdBase extends AdBase {
}
