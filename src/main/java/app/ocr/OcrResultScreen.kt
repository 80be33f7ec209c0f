package app.ocr

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel

/**
 * Route.OcrResult: the recognised text of the document's first page, with language chips, search,
 * copy and select all. The view model reads documentId from the route itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OcrResultScreen(
    documentId: String,
    onNavigateBack: () -> Unit,
    viewModel: OcrResultViewModel = hiltViewModel(),
) {
    val uiState = viewModel.state.collectAsState()
    // Language code and label pairs, in the codes OcrProcessor picks its recognizer by.
    val options = listOf(
        "en" to stringResource(R.string.ocr_language_en),
        "zh" to stringResource(R.string.ocr_language_zh),
        "ja" to stringResource(R.string.ocr_language_ja),
        "ko" to stringResource(R.string.ocr_language_ko),
    )
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.ocr_result_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.acd_back))
                    }
                },
            )
        },
    ) { innerPadding ->
        OcrResultContent2(innerPadding, viewModel, options, uiState, LocalContext.current, LocalClipboardManager.current)
    }
}
