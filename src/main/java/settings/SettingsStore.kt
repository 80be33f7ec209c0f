package settings

import app.document.repository.DocumentRepository

/**
 * What the documents screen is handed besides its repositories, built by ViewModelFactory from
 * the document repository.
 */
class SettingsStore(val documentRepository: DocumentRepository)
