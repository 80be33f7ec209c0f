package com.torrerix.pdfscanner

import android.os.Bundle
import androidx.activity.compose.setContent
import app.di.NavLambda
import app.di.StartupTask
import app.navigation.NavHostScaffold
import app.theme.AppTheme
import com.torrerix.publicsdk.PublicSDK

/**
 * The app's single main activity: the theme around the navigation scaffold.
 */
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        PublicSDK.promoter.addOnReadyListener(StartupTask(0) as () -> Unit, NavLambda(0) as (Throwable) -> Unit)
        setContent {
            AppTheme(false) {
                NavHostScaffold()
            }
        }
    }

    companion object
}
