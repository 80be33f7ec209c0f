/*
 * Application-wide container holding one scoped provider for each app-level dependency, from the
 * document detector and camera executor to the database, DAOs, converters and repositories. The
 * scoped method builds every provider from a numeric id wrapped in a SingletonFactory. DoubleCheck
 * wraps each one, so the first get creates the object and later gets return that same object. The
 * constructor only creates providers; nothing is instantiated until first use. The component also
 * hands out retained-component builders, and service injection throws.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Set;

/**
 * The singleton component: one provider per SingletonFactory id. Scoped bindings go through
 * DoubleCheck, so the database, DataStore, detector and repositories exist once.
 */
public final class HiltSingletonComponent extends SingletonComponentHolder {
	public final ApplicationContextModule applicationContextModule;
	public final Provider documentDetectorProvider;
	public final Provider executorServiceProvider;
	public final Provider scanImagePipelineProvider;
	public final Provider edgeDetectorProvider;
	public final Provider perspectiveTransformerProvider;
	public final Provider imageProcessorProvider;
	public final Provider preferencesHolderProvider;
	public final Provider preferencesStoreProvider;
	public final Provider documentRepositoryProvider;
	public final Provider documentDaoProvider;
	public final Provider databaseProvider;
	public final Provider pageDaoProvider;
	public final Provider documentConverterProvider;
	public final Provider pageConverterProvider;
	public final Provider scanStorageProvider;
	public final Provider folderRepositoryProvider;
	public final Provider folderDaoProvider;
	public final Provider folderConverterProvider;
	public final Provider exportRepositoryProvider;
	public final Provider exportRepositoryImplProvider;
	public final Provider ocrRepositoryProvider;
	public final Provider ocrProcessorProvider;

	public HiltSingletonComponent(ApplicationContextModule applicationContextModule) {
		this.applicationContextModule = applicationContextModule;
		// The id is the only link between a field and what its SingletonFactory produces.
		// Reordering or renumbering these lines changes which object each provider returns.
		this.documentDetectorProvider = scoped(0);
		this.executorServiceProvider = scoped(1);
		this.scanImagePipelineProvider = scoped(2);
		this.edgeDetectorProvider = scoped(3);
		this.perspectiveTransformerProvider = scoped(4);
		this.imageProcessorProvider = scoped(5);
		this.preferencesHolderProvider = scoped(6);
		this.preferencesStoreProvider = scoped(7);
		this.documentRepositoryProvider = scoped(8);
		this.documentDaoProvider = scoped(9);
		this.databaseProvider = scoped(10);
		this.pageDaoProvider = scoped(11);
		this.documentConverterProvider = scoped(12);
		this.pageConverterProvider = scoped(13);
		this.scanStorageProvider = scoped(14);
		this.folderRepositoryProvider = scoped(15);
		this.folderDaoProvider = scoped(16);
		this.folderConverterProvider = scoped(17);
		this.exportRepositoryProvider = scoped(18);
		this.exportRepositoryImplProvider = scoped(19);
		this.ocrRepositoryProvider = scoped(20);
		this.ocrProcessorProvider = scoped(21);
	}

	private Provider scoped(int id) {
		// DoubleCheck.provider makes creation lazy and once-only, and it synchronises the first
		// creation so concurrent callers get one instance.
		return DoubleCheck.provider(new SingletonFactory<Object>(this, id));
	}

	@Override
	public com.torrerix.pdfscanner.data.scanner.DocumentDetector documentDetector() {
		// The provider fields are raw, so this cast is checked only at runtime; an id that
		// produces another type fails here with ClassCastException.
		return (com.torrerix.pdfscanner.data.scanner.DocumentDetector) documentDetectorProvider.get();
	}

	@Override
	public java.util.concurrent.ExecutorService cameraExecutor() {
		return (java.util.concurrent.ExecutorService) executorServiceProvider.get();
	}

	@Override
	public Set<Boolean> getDisableFragmentGetContextFix() {
		return Collections.emptySet();
	}

	@Override
	public ActivityRetainedComponentBuilder retainedComponentBuilder() {
		// Returns a new retained-component builder on each call, each bound to this singleton
		// component.
		return new ActivityRetainedComponentImpl.Builder(this);
	}

	@Override
	public ServiceComponentBuilder serviceComponentBuilder() {
		throw new UnsupportedOperationException("No services are injected");
	}
}
