package unnamed

/** A function of one argument (Kotlin's Function1) under the name its callers use. */
typealias ActionFunction1<P, R> = (P) -> R
