/*
 * Supplies Hilt's view-model lookup for one activity-retained scope. The constructor creates eight
 * ViewModelFactory providers, each bound to the singleton component, this holder and a distinct
 * index from 0 to 7. getHiltViewModelMap then exposes them keyed by fully qualified view-model
 * class name. The saved-state handle is kept as a field next to the component. The assisted map is
 * empty because no view model here is registered for assisted creation.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import app.collect.ProviderMapBuilder;

import java.util.Collections;
import java.util.Map;

public final class ViewModelMapProvider extends HiltViewModelMapBase {
	public final HiltSingletonComponent component;
	public final SavedStateHandle savedStateHandle;
	public final ViewModelFactory cameraScanProvider;
	public final ViewModelFactory cropEdgeProvider;
	public final ViewModelFactory documentsProvider;
	public final ViewModelFactory exportProvider;
	public final ViewModelFactory folderManagerProvider;
	public final ViewModelFactory multiPageProvider;
	public final ViewModelFactory ocrResultProvider;
	public final ViewModelFactory settingsProvider;

	public ViewModelMapProvider(HiltSingletonComponent singletonComponent,
			ActivityRetainedComponentImpl activityRetainedComponentImpl,
			SavedStateHandle savedStateHandleParam) {
		this.component = singletonComponent;
		this.savedStateHandle = savedStateHandleParam;
		// The index is all that distinguishes one factory from another, so it must stay in step
		// with the class name that the provider is registered under in getHiltViewModelMap.
		this.cameraScanProvider = new ViewModelFactory(singletonComponent, this, 0);
		this.cropEdgeProvider = new ViewModelFactory(singletonComponent, this, 1);
		this.documentsProvider = new ViewModelFactory(singletonComponent, this, 2);
		this.exportProvider = new ViewModelFactory(singletonComponent, this, 3);
		this.folderManagerProvider = new ViewModelFactory(singletonComponent, this, 4);
		this.multiPageProvider = new ViewModelFactory(singletonComponent, this, 5);
		this.ocrResultProvider = new ViewModelFactory(singletonComponent, this, 6);
		this.settingsProvider = new ViewModelFactory(singletonComponent, this, 7);
	}

	@Override
	public final Map getHiltViewModelAssistedMap() {
		return Collections.emptyMap();
	}

	@Override
	public final Map getHiltViewModelMap() {
		// A fresh map is built on every call, and callers receive an unmodifiable view of it.
		ProviderMapBuilder builder = new ProviderMapBuilder();
		Map map = builder.map;
		map.put("com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel", cameraScanProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel", cropEdgeProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel", documentsProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.export.ExportViewModel", exportProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel", folderManagerProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel", multiPageProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel", ocrResultProvider);
		map.put("com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel", settingsProvider);
		return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
	}
}
