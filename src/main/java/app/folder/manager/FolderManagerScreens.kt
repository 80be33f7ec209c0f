package app.folder.manager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.theme.AppTypography
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import app.data.FolderItem

/**
 * 빈 폴더 상태를 보여주는 컴포저블
 *
 * @param onCreateClick 폴더 생성 버튼 클릭 이벤트 처리
 */
@Composable
fun EmptyFolderState(onCreateClick: () -> Unit) {
    // fillMaxSize with centered alignment places the empty-state column in the middle of whatever
    // space the parent gives. The horizontal padding keeps long titles off the screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Spacing.space24),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Spacing.space16)
        ) {
            // The icon is decorative, so it has no content description; the title text below
            // carries the meaning for accessibility services.
            Icon(
                imageVector = Icons.Default.CreateNewFolder,
                contentDescription = null,
                modifier = Modifier.size(72.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = stringResource(R.string.folder_empty_title),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            TextButton(onClick = onCreateClick) {
                Text(
                    text = stringResource(R.string.folder_empty_cta),
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * 폴더 관리자 화면의 상단 부분을 렌더링하는 컴포저블
 *
 * 뒤로 가기 버튼, 페이지 타이틀, 설명, 새 폴더 생성 버튼을 포함하는
 * 가로 정렬 레이아웃으로 구성됨
 *
 * @param onBack 뒤로 가기 버튼 클릭 이벤트 처리
 * @param onCreateClick 폴더 생성 버튼 클릭 이벤트 처리
 */
@Composable
fun FolderHeader(
    onBack: () -> Unit,
    onCreateClick: () -> Unit
) {
    // The 24dp top padding is applied before the horizontal padding. Because the Scaffold's window
    // insets are zeroed, this is the only top gap above the header.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
            .padding(horizontal = Spacing.space4), // 상단 여백(top = 24.dp)
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconButton(onClick = onBack) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(R.string.content_description_back)
            )
        }
        // weight(1f) gives the title column all width left over by the two icon buttons. This
        // keeps the create button pinned to the end of the row, and a long title shrinks instead
        // of pushing it off screen.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Text(
                text = stringResource(R.string.folder_manager_title),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = app.theme.AppTypography.serifFontFamily
                ),
                color = MaterialTheme.colorScheme.onBackground
            )
            Text(
                text = stringResource(R.string.folder_manager_subtitle),
                style = app.theme.AppTypography.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        IconButton(onClick = onCreateClick) {
            Icon(
                imageVector = Icons.Default.CreateNewFolder, // 폴더 추가 클릭
                contentDescription =
                    stringResource(R.string.content_description_add_folder)
            )
        }
    }
}

/**
 * 폴더 관리자 화면
 *
 * FolderManagerViewModel에서 상태를 수집하고,
 * 스낵바 메시지, 폴더 생성/이름 변경 다이얼로그 등을 관리하는 컴포저블
 *
 * @param onBack 뒤로 가기 버튼 클릭 이벤트 처리
 * @param viewModel Hilt를 통해 주입된 [FolderManagerViewModel] 인스턴스
 */
@Composable
fun FolderManagerScreen(
    onBack: () -> Unit,
    viewModel: FolderManagerViewModel = hiltViewModel()
) {
    // 상태 수집
    val uiState = viewModel.uiState.collectAsState() // ViewModel의 uiState 수집
    // The host is remembered so queued snackbars survive recomposition. It is not saved across
    // configuration changes.
    val snackbarHostState = remember { SnackbarHostState() } // 스낵바 호스트 상태
    val context = LocalContext.current // 현재 컨텍스트

    // 폴더 생성, 이름 변경, 삭제 대화상자 상태
    val showCreateDialog =
        remember { mutableStateOf(false) } // 폴더 생성 대화상자 표시 여부
    // A non-null value both opens the rename dialog and names the folder it acts on. Setting it
    // back to null closes the dialog.
    val renameTarget =
        remember { mutableStateOf<FolderItem?>(null) } // 이름 변경 대상 폴더
    // As with renameTarget, a non-null value opens the delete confirmation for that folder, and
    // null closes it.
    val deleteTarget =
        remember { mutableStateOf<FolderItem?>(null) } // 삭제 대상 폴더
    val createText = remember { mutableStateOf("") } // 폴더 생성 입력 텍스트
    // An empty value means the rename dialog starts from the folder's current name. Both close
    // paths reset it to empty so the next rename starts fresh.
    val renameText = remember { mutableStateOf("") } // 이름 변경 입력 텍스트

    // 메시지 관련
    val createdMessage = stringResource(R.string.message_folder_created) // 폴더 생성 메시지
    // stringResource can only be called during composition, so both messages are resolved here
    // rather than inside the collecting coroutine.
    val failedMessage = stringResource(R.string.message_folder_failed)
    // ViewModel의 이벤트를 수집해 스낵바로 표시
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it starts once and collects for as long as this screen
        // stays in composition. The message strings captured at that first launch are used for
        // every event.
        FolderEventCollector(viewModel, createdMessage, failedMessage, snackbarHostState, context)
    }

    // 폴더 생성 대화상자 렌더링
    // A taken name comes back in selection, and the create dialog opens again with it.
    val retryName = viewModel.selection.collectAsState().value
    if (showCreateDialog.value || retryName != null) {
        // The name passed to onConfirm comes from the dialog's own text state, not from
        // createText. The event is sent before the flag is cleared, and clearing the flag removes
        // the dialog from composition.
        RenameDialog(
            title = stringResource(R.string.dialog_create_folder_title),
            confirmText = stringResource(R.string.action_create),
            // 입력창 초기 텍스트
            initialText = retryName ?: createText.value,
            onDismiss = {
                // createDialog Close
                showCreateDialog.value = false
                // create 초기화
                createText.value = ""
                viewModel.selection.value = null
            }, // 취소 버튼에 적용
            onConfirm = { name ->  // dialog 텍스트에 입력해서 추가 버튼 누른 경우
                viewModel.selection.value = null
                viewModel.viewModelScope.launch { FolderManagerViewModel.normalizeSpaces(name)?.let { viewModel.createFolder(it) } ?: viewModel.showNameRequiredError() }
                // createDialog Close
                showCreateDialog.value = false
                // create 초기화
                createText.value = ""
            }
        )
    }

    // 이름 변경 대화상자 렌더링
    renameTarget.value?.let { target ->
        val renameInitialText =
            if (renameText.value.isEmpty()) target.name // renameText가 비어 있으면 원래 폴더 이름 출력
            else renameText.value // 아니면 입력된 텍스트 출력

        // The rename is sent with target.path, not the old name. The folder is identified by its
        // path, and only the new name comes from the dialog.
        RenameDialog(
            title = stringResource(R.string.dialog_rename_folder_title),
            confirmText = stringResource(R.string.action_rename),
            // 입력창 초기 텍스트
            initialText = renameInitialText,
            onDismiss = {
                // dialog Close
                renameTarget.value = null
                renameText.value = ""
            },
            onConfirm = { name ->  // dialog 텍스트에 입력해서 추가 버튼 누르면
                // name 변경
                viewModel.viewModelScope.launch { FolderManagerViewModel.normalizeSpaces(name)?.let { viewModel.renameFolder(target.id, it) } ?: FolderNameRequiredSender(viewModel) }
                // dialog Close
                renameTarget.value = null
                renameText.value = ""
            }
        )
    }

    // 폴더 삭제 대화상자 렌더링 (null이 아닐 때)
    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.viewModelScope.launch { viewModel.deleteFolder(target) } // 삭제 이벤트 전달
                        deleteTarget.value = null // 대화상자 닫기
                    },
                    content = { ButtonLabelContent.errorLabel(this) })
            },
            dismissButton = {
                TextButton(
                    onClick = { deleteTarget.value = null },
                    content = {
                        Text(
                            text = stringResource(R.string.dialog_delete_cancel),
                            style = MaterialTheme.typography.labelLarge
                        )
                    }) },
            title = {
                Text(
                    text = stringResource(R.string.dialog_delete_title),
                    style = MaterialTheme.typography.titleMedium
                ) },
            text = {
                Text(
                    text = stringResource(R.string.dialog_delete_message, target.name),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                ) }
        )
    }

    // 최상위 컨테이너 정의 (Scaffold)
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }, // 스낵바 호스트 설정
        containerColor = MaterialTheme.colorScheme.background, // Scaffold 컨테이너 배경 색상
        contentWindowInsets = WindowInsets(0, 0, 0, 0) // 콘텐츠 창 인셋 초기화
    ) { paddingValues ->
        FolderManagerScreenContent(onBack, uiState, showCreateDialog, renameTarget, renameText, deleteTarget)(paddingValues)
    }
}

/**
 * 폴더 항목 카드 컴포저블
 *
 * 폴더 항목을 표시하며, '열기'와 '삭제' 액션을 제공함.
 *
 * @param item 표시할 [FolderItem] 데이터
 * @param onOpenClick 폴더 열기 클릭 이벤트를 처리하는 람다 함수.
 * @param onDeleteClick 폴더 삭제 클릭 이벤트를 처리하는 람다 함수.
 */
@Composable
fun FolderItemCard(
    item: FolderItem,
    onOpenClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // heightIn keeps each row at least 64dp tall even when its content is shorter, while still
    // letting taller content grow the row.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp),
        color = MaterialTheme.colorScheme.background
    ) {
        FolderRowContent(
            item = item,
            onOpenClick = onOpenClick,
            onDeleteClick = onDeleteClick
        )
    }
}

/**
 * 폴더 이름 변경/생성 다이얼로그 컴포저블
 *
 * 사용자 입력 텍스트 필드를 포함하는 확인/취소 다이얼로그를 렌더링함.
 *
 * @param title 다이얼로그 상단에 표시될 제목.
 * @param confirmText 확인 버튼에 표시될 텍스트.
 * @param initialText 다이얼로그가 열릴 때 TextField에 미리 채워질 텍스트 (기존 이름).
 * @param onDismiss 다이얼로그 취소 또는 외부 영역 클릭 시 호출되는 람다 함수.
 * @param onConfirm 확인 버튼 클릭 시 호출되며, 입력된 이름(String)을 인수로 전달하는 람다 함수.
 */
@Composable
fun RenameDialog(
    title: String,
    confirmText: String,
    initialText: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The field's text is remembered once, so initialText is read only when the dialog first
    // enters composition. Later changes to initialText are ignored while it stays open. Because
    // each caller removes the dialog on close, reopening starts again from the current
    // initialText.
    val text = remember { mutableStateOf(initialText) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(text.value) }) {
                Text(
                    text = confirmText,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(
                    text = stringResource(R.string.dialog_delete_cancel),
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        title = { Text(text = title, style = MaterialTheme.typography.titleMedium) },
        text = {
            FolderNameField(text)
        }
    )
}
