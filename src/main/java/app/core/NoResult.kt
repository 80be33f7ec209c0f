package app.core

/** The value the compiled composable lambdas hand back when they have nothing to return. */
object NoResult
