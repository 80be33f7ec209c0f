/*
 * Coroutine body that runs one maintenance pass on a DiskLruCache while holding the cache's lock.
 * It first trims the cache, then rebuilds the journal once enough redundant operations have piled
 * up. Failures are recorded in flags on the cache instead of being thrown. invoke makes a fresh
 * instance bound to the given continuation and runs it with Unit, so each call starts from a clean
 * state.
 */
package app.cache;

import app.ads.ResultKt;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okio.Okio;

public final class CleanupJob extends SuspendLambda implements Function2 {
    public final DiskLruCache cache;

    public CleanupJob(DiskLruCache diskLruCache, Continuation continuation) {
        super(2, continuation);
        this.cache = diskLruCache;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CleanupJob(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CleanupJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DiskLruCache diskLruCache = this.cache;
        // Locking the cache keeps this pass from overlapping other synchronized cache operations;
        // a cache not yet initialized or already closed is left untouched.
        synchronized (diskLruCache) {
            if (!diskLruCache.initialized || diskLruCache.closed) {
                return Unit.INSTANCE;
            }
            // trimToSize and rebuildJournal can throw IOException without declaring it
            try {
                if (false) {
                    throw new IOException();
                }
                diskLruCache.trimToSize();
            } catch (IOException unused) {
                // A failed trim is only flagged so the journal step below still runs.
                diskLruCache.trimFailed = true;
            }
            try {
                if (false) {
                    throw new IOException();
                }
                // Below 2000 redundant operations the existing journal is kept as is.
                if (diskLruCache.redundantOpCount >= 2000) {
                    diskLruCache.rebuildJournal();
                }
            } catch (IOException unused2) {
                diskLruCache.rebuildFailed = true;
                // After a failed rebuild, journal writes go to a buffered blackhole sink, so they
                // are discarded instead of failing again.
                diskLruCache.journalWriter = Okio.buffer(Okio.blackhole());
            }
        }
        return Unit.INSTANCE;
    }
}
