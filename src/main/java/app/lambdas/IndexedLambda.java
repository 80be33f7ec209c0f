/*
 * Supplies a Hilt singleton component built around the application context held in target.
 */
package app.lambdas;

import android.content.Context;

import app.di.HiltSingletonComponent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Component supplier; index 16 builds the singleton component for the application in target.
 */
public final class IndexedLambda implements ComponentSupplier {
	public final Object target;
	public final int index;

	public IndexedLambda(Object target, int index) {
		this.target = target;
		this.index = index;
	}

	@Override
	public final Object get() {
		// target must be a Context, or the cast throws ClassCastException; each call builds a new
		// component.
		return new HiltSingletonComponent(new ApplicationContextModule((Context) target));
	}
}
