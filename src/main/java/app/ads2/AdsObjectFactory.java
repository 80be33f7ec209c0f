/*
 * Maps a numeric id to a new instance: 10000 gives an AdsProvider with active set to false, 20001
 * to 20007 each give an AdLoaderGroupA or AdLoaderGroupB with a fixed type, and any other id gives
 * null. The array and class arguments are not read, and get returns null.
 */
package app.ads2;

import android.util.SparseArray;

import factory.BaseObjectFactory;

public final class AdsObjectFactory extends BaseObjectFactory {
    @Override
    public final Object applyFunction(int id, SparseArray array, Class type) {
        if(id == 10000) {
            AdsProvider adsProvider = new AdsProvider();
            adsProvider.active = false;
            return adsProvider;
        }
        if(id == 20001) {
            return new AdLoaderGroupA(0);
        }
        if(id == 20002) {
            return new AdLoaderGroupA(1);
        }
        if(id == 20003) {
            return new AdLoaderGroupB(0);
        }
        if(id == 20004) {
            return new AdLoaderGroupB(1);
        }
        if(id == 20005) {
            return new AdLoaderGroupA(2);
        }
        if(id == 20006) {
            return new AdLoaderGroupA(3);
        }
        if(id == 20007) {
            return new AdLoaderGroupB(2);
        }
        return null;
    }

    @Override
    public final SparseArray get() {
        return null;
    }
}
