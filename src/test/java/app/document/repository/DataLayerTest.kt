/*
 * Exercises the repositories and the preferences store taken from the app's Hilt singleton
 * component on Robolectric's application. One test walks a document from creation with two
 * 100-byte pages through listing, search, a move into a folder, that folder's deletion and the
 * document's deletion. Another checks that a folder name can be used only once. The last writes a
 * setting through the component's store and reads it back through a newly built one.
 */
package app.document.repository

import android.database.sqlite.SQLiteConstraintException
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di.HiltSingletonComponent
import app.settings.PreferencesStore
import app.settings.setBooleanPreference
import com.torrerix.pdfscanner.PdfScannerApp
import export.AllFilter
import export.DocumentFilter
import export.FolderIdFilter
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.FilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = ApplicationProvider.getApplicationContext<PdfScannerApp>()
    private val component = app.generatedComponent() as HiltSingletonComponent
    private val documents = component.documentRepositoryProvider.get() as DocumentRepository
    private val folders = component.folderRepositoryProvider.get() as FolderRepository

    /**
     * Each page file holds 100 zero bytes, so two pages give the 200 total checked below.
     */
    private fun page(name: String) = File(app.filesDir, name).apply { writeBytes(ByteArray(100)) }.path

    @Test
    fun documentWithTwoPagesIsListedFoundMovedAndDeleted() = runBlocking {
        val doc = documents.createDocument("Receipt March", "")
        documents.addPage(doc.id, page("p1.jpg"), null, FilterType.ORIGINAL)
        documents.addPage(doc.id, page("p2.jpg"), null, FilterType.ORIGINAL)

        val listed = documents.observeDocuments().first().single()
        assertEquals(2, listed.pageCount)
        assertEquals(200L, listed.totalSize)
        // The query "march" finds "Receipt March", so case does not stop a match here; "invoice"
        // finds nothing.
        assertEquals(doc.id, documents.searchDocuments("march", AllFilter).first().single().id)
        assertTrue(documents.searchDocuments("invoice", AllFilter).first().isEmpty())

        val folder = folders.createFolder("Bills")
        documents.moveDocument(folder.id, System.currentTimeMillis(), doc.id)
        // An empty query with a folder filter lists that folder's documents; the no-folder filter
        // must then exclude the moved document.
        assertEquals(doc.id, documents.searchDocuments("", FolderIdFilter(folder.id)).first().single().id)
        assertTrue(documents.searchDocuments("", DocumentFilter.NoFolder).first().isEmpty())
        // The folder is deleted through its DAO, and the document survives with its folderId
        // cleared.
        folders.folderDao.deleteFolder(folder.id)
        assertNull(documents.getDocument(doc.id)!!.folderId)

        documents.deleteDocument(doc.id)
        assertNull(documents.getDocument(doc.id))
        // Deleting the document also leaves no pages stored under its id.
        assertTrue(documents.getPages(doc.id).isEmpty())
    }

    @Test
    fun duplicateFolderNameIsRefused() = runBlocking<Unit> {
        folders.createFolder("Work")
        // assertThrows takes a plain lambda, so the second create runs in its own runBlocking; it
        // must fail on the constraint and leave only one Work folder.
        assertThrows(SQLiteConstraintException::class.java) { runBlocking { folders.createFolder("Work") } }
        assertEquals(listOf("Work"), folders.observeFolders().first().map { it.name })
    }

    @Test
    fun settingIsReadBackThroughANewStore() = runBlocking {
        val store = component.preferencesStoreProvider.get() as PreferencesStore
        // The edit goes through the component's store; a new PreferencesStore over the same app
        // must then report autoCapture as true.
        store.getDataStore2(store.context).edit(setBooleanPreference(true))
        assertTrue(PreferencesHolder(PreferencesStore(app)).settings.first().autoCapture)
    }
}
