/*
 * Abstract application-wide Hilt component type. Besides being a SingletonComponent, it implements
 * the app and camera entry points and Hilt's fragment-context flag, activity-retained builder and
 * service builder entry points, so one instance satisfies each cast.
 */
package app.di;

import app.scan.camera.CameraEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonComponentHolder implements AppGeneratedEntryPoint, CameraEntryPoint,
 FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
 ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}
