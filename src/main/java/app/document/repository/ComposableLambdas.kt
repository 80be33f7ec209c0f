/*
 * Flow wrapper that maps each list of stored rows from the source into domain models. It uses the
 * repository's page converter when kind is 2 and its document converter for any other kind.
 */
package app.document.repository

import app.data.entity.DocumentEntity
import app.data.entity.PageEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The repository's observed rows mapped to domain models: kinds 0 and 1 documents, kind 2 pages.
 */
class ComposableLambdas<T>(
    private val source: Flow<Any?>,
    private val repository: DocumentRepository,
    private val kind: Int,
) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect { rows ->
            val mapped = when (kind) {
                2 -> repository.pageConverter.toDomainList(rows as List<PageEntity>)
                else -> repository.documentConverter.toDomainList(rows as List<DocumentEntity>)
            }
            // The cast is unchecked, so T must match the list type the chosen kind produces.
            collector.emit(mapped as T)
        }
    }
}
