/*
 * Entry point installed in the activity component on behalf of MainActivity; it declares no
 * methods, so it requests no injected members.
 */
package app.di;

import com.torrerix.pdfscanner.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
public interface ActivityGeneratedEntryPoint {
}
