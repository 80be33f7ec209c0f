/*
 * Collects the SavedStateHandle that Hilt supplies for one view model, then builds a
 * ViewModelMapProvider from it together with the shared singleton and retained components.
 * ActivityComponentImpl creates a fresh builder for each request.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view-model component (ViewModelMapProvider) for one SavedStateHandle.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
	private final HiltSingletonComponent singletonCImpl;
	private final ActivityRetainedComponentImpl activityRetainedCImpl;
	private SavedStateHandle savedStateHandle;

	public ViewModelComponentBuilderImpl(HiltSingletonComponent singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
		this.singletonCImpl = singletonCImpl;
		this.activityRetainedCImpl = activityRetainedCImpl;
	}

	@Override
	public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
		// A later call replaces the handle stored earlier.
		this.savedStateHandle = handle;
		return this;
	}

	@Override
	public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
		return this;
	}

	@Override
	public ViewModelComponent build() {
		// The handle must be set before build; if savedStateHandle was never called, null is
		// passed on.
		return new ViewModelMapProvider(singletonCImpl, activityRetainedCImpl, savedStateHandle);
	}
}
