package app.crop

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.crop.task.CropEdgeScreenContent
import app.crop.task.collectCropState
import app.navigation.NavCallback
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel

/**
 * The crop screen for the photo at [imagePath]: corners, rotate, filters, enhance and confirm;
 * a saved page opens MultiPage through [onDone], back goes to the camera.
 */
@Composable
fun CropEdgeScreen(imagePath: String, onDone: (String) -> Unit, onBack: NavCallback, viewModel: CropEdgeViewModel) {
    val uiState = viewModel.cropState.collectAsState()
    LaunchedEffect(viewModel) { viewModel.collectCropState(onDone, onBack) }
    Scaffold { innerPadding -> CropEdgeScreenContent(onBack, uiState, viewModel, onDone, innerPadding) }
}
