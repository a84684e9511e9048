/*
 * Identifies a decoded, transformed resource by its source key, signature, target size,
 * transformation, resource class and load options. equals and hashCode compare these fields for
 * in-memory lookup. updateDigest feeds the same values into a MessageDigest, so its order must
 * stay fixed for stored digests to keep matching.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ResourceCacheKey implements CacheKey {
    public final ObjectRegistry arrayPool;
    public final CacheKey signature;
    public final CacheKey sourceKey;
    public final int width;
    public final int height;
    public final Class<?> decodedResourceClass;
    public final Transformation<?> transformation;
    public final LoadOptions options;
    /**
     * Keeps the encoded class name for up to 50 classes, so updateDigest need not re-encode it on
     * each call.
     */
    public static final LruCache<Class<?>, byte[]> classBytesCache = new LruCache<>(50L);

    public ResourceCacheKey(ObjectRegistry arrayPool, CacheKey sourceKey, CacheKey signature, int width, int height, Transformation<?> appliedTransformation, Class<?> decodedResourceClass, LoadOptions options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = appliedTransformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceCacheKey)) {
            return false;
        }
        ResourceCacheKey that = (ResourceCacheKey) obj;
        // Uses the same seven fields as hashCode; transformation may be null and is compared
        // through DecoderConstants.areEqual.
        return this.height == that.height
                && this.width == that.width
                && DecoderConstants.areEqual(this.transformation, that.transformation)
                && this.decodedResourceClass.equals(that.decodedResourceClass)
                && this.sourceKey.equals(that.sourceKey)
                && this.signature.equals(that.signature)
                && this.options.equals(that.options);
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        // A null transformation leaves the hash unchanged at this step.
        if (transformation != null) {
            result = 31 * result + transformation.hashCode();
        }
        result = 31 * result + decodedResourceClass.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ResourceCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + ", width=" + width
                + ", height=" + height
                + ", decodedResourceClass=" + decodedResourceClass
                + ", transformation='" + transformation + '\''
                + ", options=" + options
                + '}';
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Borrows an 8-byte buffer from the pool and hands it back at the end; ByteBuffer writes
        // big-endian, so width 100 and height 50 become 00 00 00 64 00 00 00 32.
        byte[] dimensions = arrayPool.getService(8, byte[].class);
        ByteBuffer.wrap(dimensions)
                .putInt(width)
                .putInt(height)
                .array();

        // Order matters: signature, source, size, transformation, options, then class name;
        // reordering changes every digest.
        signature.updateDigest(messageDigest);
        sourceKey.updateDigest(messageDigest);
        messageDigest.update(dimensions);
        if (transformation != null) {
            transformation.updateDigest(messageDigest);
        }
        options.updateDigest(messageDigest);

        byte[] resourceClassBytes = classBytesCache.get(decodedResourceClass);
        if (resourceClassBytes == null) {
            resourceClassBytes = decodedResourceClass.getName()
                    .getBytes(CacheKey.CHARSET);
            classBytesCache.put(decodedResourceClass, resourceClassBytes);
        }
        messageDigest.update(resourceClassBytes);

        // Released only after the last digest update that reads it.
        arrayPool.releaseService(dimensions);
    }
}
