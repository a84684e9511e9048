/*
 * Narrows ResourceDecoder to decoders whose output is a DecodedResource, with the input type T
 * left open.
 */
package unnamed;

public interface ListResourceDecoder<T> extends ResourceDecoder<T, DecodedResource> {
}
