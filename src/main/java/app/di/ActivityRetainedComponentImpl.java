/*
 * Component kept across configuration changes. It sits between the singleton component and each
 * activity component. It hands out one lazily created retained lifecycle, and it builds activity
 * components by looking up ActivityComponentImpl's Builder by name and passing it the singleton
 * component and itself.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Retained component: survives configuration changes and builds the activity components.
 */
public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentHolder {
	public final HiltSingletonComponent singletonCImpl;
	/**
	 * DoubleCheck caches the first result, so every get on this component returns the same
	 * lifecycle object.
	 */
	public final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider =
			DoubleCheck.provider(ActivityRetainedLifecycleProvider.INSTANCE);

	public ActivityRetainedComponentImpl(HiltSingletonComponent singletonCImpl) {
		this.singletonCImpl = singletonCImpl;
	}

	@Override
	public ActivityComponentBuilder activityComponentBuilder() {
		// Found by name, so the application and its singleton component build and start without
		// the activity component, which needs MainActivity and every screen's view model.
		try {
			// The nested class is addressed with the $ separator, and the lookup needs the exact
			// parameter types HiltSingletonComponent and ActivityRetainedComponentImpl.
			return (ActivityComponentBuilder) Class.forName("app.di.ActivityComponentImpl$Builder")
					.getConstructor(HiltSingletonComponent.class, ActivityRetainedComponentImpl.class)
					.newInstance(singletonCImpl, this);
		} catch (ReflectiveOperationException e) {
			// A missing class or constructor, or a failing constructor, surfaces as this unchecked
			// exception with the reflective cause attached.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
		return provideActivityRetainedLifecycleProvider.get();
	}

	/**
	 * An enum singleton, because the provider holds no state; the per-component caching comes from
	 * the DoubleCheck wrapper above.
	 */
	enum ActivityRetainedLifecycleProvider implements Provider<ActivityRetainedLifecycle> {
		INSTANCE;

		@Override
		public ActivityRetainedLifecycle get() {
			return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
		}
	}

	public static final class Builder implements ActivityRetainedComponentBuilder {
		private final HiltSingletonComponent singletonCImpl;
		private SavedStateHandleHolder savedStateHandleHolder;

		/**
		 * Package-private, and created by HiltSingletonComponent.retainedComponentBuilder.
		 */
		Builder(HiltSingletonComponent singletonCImpl) {
			this.singletonCImpl = singletonCImpl;
		}

		@Override
		public Builder savedStateHandleHolder(SavedStateHandleHolder holder) {
			this.savedStateHandleHolder = holder;
			return this;
		}

		@Override
		public ActivityRetainedComponent build() {
			return new ActivityRetainedComponentImpl(singletonCImpl);
		}
	}
}
