/*
 * Per-activity dependency container that gives Hilt's default view-model factory two things: the
 * set of view-model class names it may build, and a builder for the view-model component. It keeps
 * the singleton and retained components it was created with and passes both into each view-model
 * component builder. Requests for fragment or view components throw. ActivityRetainedComponentImpl
 * creates the nested Builder by reflection, so that Builder's public two-argument constructor must
 * keep its exact parameter types.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Activity component: hands the view-model keys and the view-model component builder to Hilt's
 * view-model factories.
 */
public final class ActivityComponentImpl extends ActivityComponentHolder {
	public final HiltSingletonComponent singletonCImpl;
	public final ActivityRetainedComponentImpl activityRetainedCImpl;
	public final Activity activity;

	public ActivityComponentImpl(HiltSingletonComponent singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, Activity activity) {
		this.singletonCImpl = singletonCImpl;
		this.activityRetainedCImpl = activityRetainedCImpl;
		this.activity = activity;
	}

	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		// Pairs the fixed key set with a fresh view-model component builder. Hilt's factory checks
		// a requested view model's class name against the keys.
		return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
	}

	@Override
	public Set<String> getViewModelKeys() {
		// Each entry must match a view model's fully qualified class name exactly. The set is
		// read-only, and LinkedHashSet keeps the listed order.
		return Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
				"com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel",
				"com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel",
				"com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel",
				"com.torrerix.pdfscanner.ui.screen.export.ExportViewModel",
				"com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel",
				"com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel",
				"com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel",
				"com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel")));
	}

	@Override
	public ViewModelComponentBuilder getViewModelComponentBuilder() {
		// Returns a new builder on each call, all sharing the same singleton and retained
		// components.
		return new ViewModelComponentBuilderImpl(singletonCImpl, activityRetainedCImpl);
	}

	@Override
	public FragmentComponentBuilder fragmentComponentBuilder() {
		// Any attempt to inject a fragment in this activity fails at runtime with this exception.
		throw new UnsupportedOperationException("No fragments are injected");
	}

	@Override
	public ViewComponentBuilder viewComponentBuilder() {
		throw new UnsupportedOperationException("No views are injected");
	}

	/**
	 * Found through Class.forName by its binary name, with a constructor of exactly these two
	 * parameter types. Renaming the class or changing the constructor makes
	 * activityComponentBuilder throw IllegalStateException.
	 */
	public static final class Builder implements ActivityComponentBuilder {
		private final HiltSingletonComponent singletonCImpl;
		private final ActivityRetainedComponentImpl activityRetainedCImpl;
		private Activity activity;

		public Builder(HiltSingletonComponent singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
		}

		@Override
		public Builder activity(Activity activity) {
			this.activity = activity;
			return this;
		}

		@Override
		public ActivityComponent build() {
			// The stored activity is passed as is, so it is null if activity(...) was never
			// called.
			return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
		}
	}
}
