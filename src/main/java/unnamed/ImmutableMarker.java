/*
 * Empty class whose only content is the javax.annotation.concurrent Immutable annotation.
 */
package unnamed;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ImmutableMarker {}
