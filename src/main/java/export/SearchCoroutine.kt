/*
 * Implements four three-argument suspend combiners in one SuspendLambda subclass, and caseIndex
 * picks the branch. invoke casts its arguments and builds a new instance with the same caseIndex.
 * It stores the two values in primary and secondary, then runs invokeSuspend at once. No branch
 * suspends, so each call returns its result directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package export

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.model.Document
import app.documents.ui.DisplayedState
import app.documents.ui.LibraryTotals
import app.documents.ui.ReadyState

// One class for four combine lambdas; caseIndex selects which one this instance runs.
class SearchCoroutine(
    arity: Int,
    val caseIndex: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(arity, completion), Function3<Any?, Any?, Any?, Any?> {

    /**
     * primary and secondary carry the arguments from invoke to invokeSuspend, and their roles
     * differ per case.
     */
    var primary: Any? = null
    var secondary: Any? = null

    /**
     * Any caseIndex other than 0, 1 or 2 takes the query-and-filter branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseIndex) {
        0 -> {
            val d1 = p1 as List<Document>
            val d2 = p2 as List<Document>
            val r = p3 as Continuation<Any?>?
            val cont = SearchCoroutine(3, 0, r)
            cont.primary = d1
            cont.secondary = d2
            cont.invokeSuspend(Result.success(Unit))
        }
        1 -> {
            val s = p1 as DisplayedState
            val d = p2 as List<Document>
            val r2 = p3 as Continuation<Any?>?
            val cont2 = SearchCoroutine(3, 1, r2)
            // In this case secondary holds the state and primary holds the list, the reverse of
            // the argument order.
            cont2.secondary = s
            cont2.primary = d
            cont2.invokeSuspend(Result.success(Unit))
        }
        2 -> {
            val u = p1 as ReadyState?
            val i = p2 as List<Folder>
            val r3 = p3 as Continuation<Any?>?
            val cont3 = SearchCoroutine(3, 2, r3)
            cont3.secondary = u
            cont3.primary = i
            cont3.invokeSuspend(Result.success(Unit))
        }
        else -> {
            val st = p1 as String
            val f = p2 as DocumentFilter
            val r4 = p3 as Continuation<Any?>?
            val cont4 = SearchCoroutine(3, 3, r4)
            cont4.primary = st
            cont4.secondary = f
            cont4.invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? = when (caseIndex) {
        0 -> {
            // getOrThrow rethrows a failure passed in on resumption before any work is done.
            result.getOrThrow()
            val all = this.primary as List<Document>
            val ready = this.secondary as List<Document>
            // A hash set of ready ids keeps the filter linear, and the order and duplicates of all
            // are kept. For example, all a,b,c with ready c,a gives a,c.
            val readyIds = ready.mapTo(HashSet()) { it.id }
            all.filter { readyIds.contains(it.id) }
        }
        1 -> {
            result.getOrThrow()
            val ready2 = this.secondary as DisplayedState
            val all2 = this.primary as List<Document>
            // An empty list gives a count of 0 and a byte total of 0.
            LibraryTotals(
                all2.size,
                all2.sumOf { it.sizeBytes }
            ).let { totals -> ready2 to totals }
        }
        2 -> {
            result.getOrThrow()
            val ready3 = this.secondary as ReadyState?
            val receivedFolders = this.primary as List<Folder>
            // A null state stays null. Otherwise the copy changes only its folders.
            ready3?.copy(folders = receivedFolders)
        }
        else -> {
            result.getOrThrow()
            val query = this.primary as String
            val folder = this.secondary as DocumentFilter
            query to folder
        }
    }
}
