/*
 * Converts a resource of type Z into a resource of type R, using the given options.
 */
package unnamed;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource, LoadOptions options);
}
