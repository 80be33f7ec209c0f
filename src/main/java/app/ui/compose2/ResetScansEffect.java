/*
 * Suspend body that tries to delete everything under the scans folder in the app's files
 * directory. It then writes a new settings state carrying the recomputed total size and the
 * current time. It has no suspension point, so invoke runs it to the end and returns Unit.
 */
package app.ui.compose2;

import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel;

import app.scan.ScanStorage;

import java.io.File;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.collections.AbstractIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;

import kotlinx.coroutines.flow.MutableStateFlow;

import common.Helpers;

import Q2.e_2;

public final class ResetScansEffect extends SuspendLambda implements Function2 {
    public final SettingsViewModel $viewModel;

    public ResetScansEffect(SettingsViewModel settingsViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = settingsViewModel;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ResetScansEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        ResetScansEffect effect = (ResetScansEffect) this.create(object, (Continuation) object1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Helpers.throwOnFailure(object);
        SettingsViewModel viewModel = this.$viewModel;
        ScanStorage scanStorage = viewModel.fileUtil;
        // When the folder is absent the walk is skipped, but the state is still updated.
        File scansDir = new File(scanStorage.context.getFilesDir(), "scans");
        if (scansDir.exists()) {
            // Walks the folder bottom-up so files go before their parent folders.
            FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
            FileTreeWalk walk = new FileTreeWalk(scansDir, direction);
            AbstractIterator iterator = new e_2(walk);
            // Every file gets a delete attempt, since delete runs before the flag test. A success
            // restarts the outer loop on the same iterator and resets the flag. After a failure
            // the inner loop keeps deleting with the flag at 0, and the loop ends once the
            // iterator is empty.
            outer: while (true) {
                int allDeleted = 1;
                while (iterator.hasNext()) {
                    File file = (File) iterator.next();
                    if ((file.delete() || !file.exists()) && allDeleted != 0) {
                        continue outer;
                    }
                    allDeleted = 0;
                }
                break;
            }
        }
        MutableStateFlow uiState;
        Object value;
        do {
            // If another writer changes uiState between getValue and compareAndSet, the set fails
            // and the copy, including the size, is rebuilt from the newer value.
            uiState = viewModel.uiState;
        } while (!uiState.compareAndSet(value = uiState.getValue(), SettingsUiState.copy$default((SettingsUiState) value, null, ScanStorage.formatSize(viewModel.fileUtil.totalSize()), System.currentTimeMillis(), 5)));
        return Unit.INSTANCE;
    }
}
