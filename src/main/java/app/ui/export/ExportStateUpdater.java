/*
 * Coroutine body that records an export failure in ExportViewModel's UI state flow. It replaces
 * the current state with a copy that carries the localized export_error string. create binds the
 * same view model to each new continuation, invoke builds that instance and runs invokeSuspend at
 * once, and the update completes without suspending.
 */
package app.ui.export;

import com.torrerix.pdfscanner.R;
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ExportStateUpdater extends SuspendLambda implements Function2 {
    public final ExportViewModel viewModel;

    public ExportStateUpdater(ExportViewModel exportViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = exportViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExportStateUpdater(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance per call keeps each run's continuation separate while sharing the one
        // view model.
        ExportStateUpdater exportStateUpdater = (ExportStateUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        exportStateUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ExportViewModel viewModel = this.viewModel;
        MutableStateFlow uiState;
        Object uiStateValue;
        // Read-copy-compareAndSet loop: if another writer changes uiState between the read and the
        // write, compareAndSet fails. The copy is then rebuilt from the newer value, so the
        // concurrent change is not overwritten.
        do {
            uiState = viewModel.uiState;
            uiStateValue = uiState.getValue();
        } while (!uiState.compareAndSet(uiStateValue, ExportUiState.copy$default((ExportUiState) uiStateValue, null, null, null, null, false, false, null, viewModel.appContext.getString(R.string.export_error), null, false, 1791)));
        return Unit.INSTANCE;
    }
}
