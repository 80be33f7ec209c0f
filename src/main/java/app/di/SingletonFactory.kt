/*
 * Builds the application-wide bindings of the dependency graph in one Provider class, where id
 * picks which object get returns. Dependencies come from the component's other providers rather
 * than direct construction, so one request can in turn construct the objects it depends on. Each
 * DAO is read from the database that databaseProvider supplies. Anything needing a Context takes
 * the application context from the component's context module. An id outside 0..21 throws
 * AssertionError.
 */
package app.di

import androidx.room.Room
import app.data.dao.DocumentDao
import app.data.dao.FolderDao
import app.data.dao.PageDao
import app.data.mapper.DocumentConverter
import app.data.mapper.FolderConverter
import app.data.mapper.PageConverter
import app.document.repository.DocumentRepository
import app.document.repository.FolderRepository
import app.document.repository.OcrRepository
import app.document.repository.PreferencesHolder
import app.document.repository.ScanImagePipeline
import app.export.ExportRepositoryImpl
import app.scan.ScanStorage
import app.settings.PreferencesStore
import app.threading.NamedThreadFactory
import com.torrerix.pdfscanner.data.local.db.AppDatabase
import com.torrerix.pdfscanner.data.scanner.DocumentDetector
import com.torrerix.pdfscanner.data.scanner.EdgeDetector
import com.torrerix.pdfscanner.data.scanner.ImageProcessor
import com.torrerix.pdfscanner.data.scanner.OcrProcessor
import com.torrerix.pdfscanner.data.scanner.PerspectiveTransformer
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SingletonFactory<T>(
    @JvmField val component: HiltSingletonComponent,
    @JvmField val id: Int,
) : Provider<T> {
    /**
     * The cast to T is unchecked and erased. A provider whose id does not match T fails only where
     * the caller uses the result as its real type, not inside get.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T =
        when (id) {
            0 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                    component.applicationContextModule,
                )
                val detector = DocumentDetector(context)
                // The detector is initialized before it is returned, so whoever receives it from
                // this branch gets it ready to use.
                detector.initialize()
                detector as T
            }
            1 -> {
                // A single worker thread runs submitted tasks one at a time, in submission order.
                // That thread is created through NamedThreadFactory.
                val service: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory())
                service as T
            }
            2 -> {
                // The pipeline is assembled from three separate providers on the component rather
                // than built inline, so each part is obtained through its own binding.
                val detector = component.edgeDetectorProvider.get() as EdgeDetector
                val transformer = component.perspectiveTransformerProvider.get() as PerspectiveTransformer
                val processor = component.imageProcessorProvider.get() as ImageProcessor
                ScanImagePipeline(detector, transformer, processor) as T
            }
            3 -> {
                val detector = component.documentDetectorProvider.get() as DocumentDetector
                EdgeDetector(detector) as T
            }
            4 -> PerspectiveTransformer() as T
            5 -> ImageProcessor() as T
            6 -> {
                // PreferencesHolder wraps the store from preferencesStoreProvider. The store
                // itself, in id 7, is built from the application context.
                val scanPrefs = component.preferencesStoreProvider.get() as PreferencesStore
                PreferencesHolder(scanPrefs) as T
            }
            7 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                    component.applicationContextModule,
                )
                PreferencesStore(context) as T
            }
            8 -> {
                // The document repository takes two DAOs and two converters. Each comes from its
                // own provider, so the DAOs come from the database supplied by databaseProvider.
                val documentDao = component.documentDaoProvider.get() as DocumentDao
                val pageDao = component.pageDaoProvider.get() as PageDao
                val documentConverter = component.documentConverterProvider.get() as DocumentConverter
                val pageConverter = component.pageConverterProvider.get() as PageConverter
                DocumentRepository(documentDao, pageDao, documentConverter, pageConverter) as T
            }
            9 -> {
                // Each DAO branch reads the database from databaseProvider and then checks that
                // the DAO is non-null. checkNotNullFromProvides throws NullPointerException when
                // it is null.
                val database = component.databaseProvider.get() as AppDatabase
                val documentDao: DocumentDao = database.documentDao()
                Preconditions.checkNotNullFromProvides(documentDao)
                documentDao as T
            }
            10 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                    component.applicationContextModule,
                )
                // Opens the Room database stored under the name pdf_scanner_db. With
                // fallbackToDestructiveMigration, a schema version change that has no matching
                // migration drops and recreates the tables, and the stored data is lost.
                val database = Room.databaseBuilder(context, AppDatabase::class.java, "pdf_scanner_db")
                    .fallbackToDestructiveMigration()
                    .build()
                Preconditions.checkNotNullFromProvides(database)
                database as T
            }
            11 -> {
                val database = component.databaseProvider.get() as AppDatabase
                val pageDao: PageDao = database.pageDao()
                Preconditions.checkNotNullFromProvides(pageDao)
                pageDao as T
            }
            12 -> DocumentConverter() as T
            13 -> PageConverter() as T
            14 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                    component.applicationContextModule,
                )
                ScanStorage(context) as T
            }
            15 -> {
                // The folder repository pairs the folder DAO with its converter, in the same way
                // id 8 pairs the document and page DAOs with their converters.
                val folderDao = component.folderDaoProvider.get() as FolderDao
                val folderConverter = component.folderConverterProvider.get() as FolderConverter
                FolderRepository(folderDao, folderConverter) as T
            }
            16 -> {
                val database = component.databaseProvider.get() as AppDatabase
                val folderDao: FolderDao = database.folderDao()
                Preconditions.checkNotNullFromProvides(folderDao)
                folderDao as T
            }
            17 -> FolderConverter() as T
            // The export repository is bound to its implementation.
            18 -> component.exportRepositoryImplProvider.get() as ExportRepositoryImpl as T
            // Builds the export implementation from the application context and the holder from
            // preferencesHolderProvider. Id 18 returns whatever exportRepositoryImplProvider
            // supplies, cast to ExportRepositoryImpl.
            19 ->
                ExportRepositoryImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        component.applicationContextModule,
                    ),
                    component.preferencesHolderProvider.get() as PreferencesHolder,
                ) as T
            20 -> {
                // The OCR repository wraps the processor from ocrProcessorProvider. Id 21
                // constructs an OcrProcessor from the application context.
                val ocrProcessor = component.ocrProcessorProvider.get() as OcrProcessor
                OcrRepository(ocrProcessor) as T
            }
            21 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                    component.applicationContextModule,
                )
                OcrProcessor(context) as T
            }
            else -> throw AssertionError(id)
        }
}
