/*
 * Picks one random source for the whole process when the class loads: a SystemRandomSource when
 * a_2.a is null or at least 34, otherwise a PooledRandomSource, alongside one shared
 * DefaultHelper.
 */
package app.compat;

import P2.a_2;

import app.random.system.SystemRandomSource;

public abstract class CryptoProviders {
    public static final RandomSource provider;
    public static final DefaultHelper defaultHelper;

    static
    {
        defaultHelper = new DefaultHelper();
        Integer version = a_2.a;
        if ((version == null) || (version.intValue() >= 34)) {
            provider = new SystemRandomSource();
        } else {
            provider = new PooledRandomSource();
        }
    }
}
