/*
 * Creates each screen ViewModel in one Provider class, with id choosing which one. Repositories,
 * the scan pipeline, storage and preferences come from component's providers, while the
 * SavedStateHandle comes from scope, so the ViewModels that receive it get state tied to their own
 * scope. SettingsStore, ShareExporter, Gate and MultiPageDependency are constructed inside get, so
 * every ViewModel built gets its own instance of them. An id outside 0..7 throws AssertionError.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.document.repository.DocumentRepository
import app.document.repository.FolderRepository
import app.document.repository.OcrRepository
import app.document.repository.PreferencesHolder
import app.document.repository.ScanImagePipeline
import app.export.ExportRepositoryImpl
import app.multipage.MultiPageDependency
import core.Gate
import app.scan.ScanStorage
import settings.SettingsStore
import export.ShareExporter
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Provider

/**
 * Builds the ViewModel selected by [id].
 *
 * @param component the HiltSingletonComponent providing the shared bindings.
 * @param scope the ViewModel component holding the SavedStateHandle.
 * @param id 0-based id (0..7) of the concrete ViewModel built.
 */
class ViewModelFactory<V : ViewModel>(
    @JvmField val component: HiltSingletonComponent,
    @JvmField val scope: ViewModelMapProvider,
    @JvmField val id: Int,
) : Provider<V> {
    /**
     * The cast to the erased V is unchecked. Requesting id 4 as some other ViewModel type does not
     * fail here, only where the caller uses the result as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): V =
        when (id) {
            // Camera scan takes no saved state, only the pipeline, the preferences holder and the
            // document repository, so it never reads scope.
            0 ->
                CameraScanViewModel(
                    component.scanImagePipelineProvider.get() as ScanImagePipeline,
                    component.preferencesHolderProvider.get() as PreferencesHolder,
                    component.documentRepositoryProvider.get() as DocumentRepository,
                ) as V
            // Crop edge is the first of four ViewModels (ids 1, 3, 5 and 6) given scope's
            // SavedStateHandle. Besides the pipeline and repository, it receives scan storage and
            // the preferences holder.
            1 ->
                CropEdgeViewModel(
                    scope.savedStateHandle,
                    component.scanImagePipelineProvider.get() as ScanImagePipeline,
                    component.documentRepositoryProvider.get() as DocumentRepository,
                    component.scanStorageProvider.get() as ScanStorage,
                    component.preferencesHolderProvider.get() as PreferencesHolder,
                ) as V
            // SettingsStore and ShareExporter are constructed fresh for each ViewModel, not
            // taken from providers. Their repository and context come through scope.component
            // rather than component.
            2 ->
                DocumentsViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        component.applicationContextModule,
                    ),
                    component.documentRepositoryProvider.get() as DocumentRepository,
                    component.folderRepositoryProvider.get() as FolderRepository,
                    SettingsStore(scope.component.documentRepositoryProvider.get() as DocumentRepository),
                    ShareExporter(
                        scope.component.exportRepositoryProvider.get() as ExportRepositoryImpl,
                        ApplicationContextModule_ProvideContextFactory.provideContext(
                            scope.component.applicationContextModule,
                        ),
                    ),
                ) as V
            // Gate is built here for each ViewModel, from the export repository and context
            // reached through scope.component.
            3 ->
                ExportViewModel(
                    scope.savedStateHandle,
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        component.applicationContextModule,
                    ),
                    component.documentRepositoryProvider.get() as DocumentRepository,
                    Gate(
                        scope.component.exportRepositoryProvider.get() as ExportRepositoryImpl,
                        ApplicationContextModule_ProvideContextFactory.provideContext(
                            scope.component.applicationContextModule,
                        ),
                    ),
                    component.scanStorageProvider.get() as ScanStorage,
                ) as V
            // Folder management needs only the application context and the folder repository, with
            // no saved state.
            4 ->
                FolderManagerViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        component.applicationContextModule,
                    ),
                    component.folderRepositoryProvider.get() as FolderRepository,
                ) as V
            5 -> {
                val savedStateHandle = scope.savedStateHandle
                // Only this repository, taken from component, reaches MultiPageViewModel.
                val documentRepository = component.documentRepositoryProvider.get() as DocumentRepository
                // The repository is requested for the page limit but not passed on to it.
                scope.component.documentRepositoryProvider.get() as DocumentRepository
                // MultiPageDependency receives the constant 9 on every call, so every
                // MultiPageViewModel built here gets the same setting whatever the repository
                // holds.
                MultiPageViewModel(
                    savedStateHandle,
                    documentRepository,
                    MultiPageDependency(9),
                ) as V
            }
            // OCR result requests the scan pipeline from the same provider as ids 0 and 1, and
            // adds the OCR repository together with saved state.
            6 ->
                OcrResultViewModel(
                    scope.savedStateHandle,
                    component.documentRepositoryProvider.get() as DocumentRepository,
                    component.ocrRepositoryProvider.get() as OcrRepository,
                    component.scanImagePipelineProvider.get() as ScanImagePipeline,
                ) as V
            // Settings take the preferences holder and scan storage, both from component, and no
            // saved state.
            7 ->
                SettingsViewModel(
                    component.preferencesHolderProvider.get() as PreferencesHolder,
                    component.scanStorageProvider.get() as ScanStorage,
                ) as V
            else -> throw AssertionError(id)
        }
}
