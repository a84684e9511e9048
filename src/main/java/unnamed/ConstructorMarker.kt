package unnamed

/** Type of the always-null extra parameter that tells synthetic constructors apart; never created. */
class ConstructorMarker private constructor()
