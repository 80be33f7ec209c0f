package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * View-model component: Hilt's view-model factory reads the provider map through it.
 */
public abstract class HiltViewModelMapBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
 GeneratedComponent {
}
