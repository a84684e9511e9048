package unnamed

/** Type of the always-null extra parameter of synthetic constructors (ResultPair.Companion); never created. */
class a3 private constructor()
