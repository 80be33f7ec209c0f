package com.torrerix.pdfscanner

import android.os.Bundle
import androidx.activity.compose.setContent
import app.navigation.NavHostScaffold
import app.theme.AppTheme

/**
 * The app's single main activity: the theme around the navigation scaffold.
 */
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme(false) {
                NavHostScaffold()
            }
        }
    }

    companion object
}
