package app.multipage

/**
 * The multi-page screen's page limit, built by ViewModelFactory.
 */
class MultiPageDependency(val pageLimit: Int)
