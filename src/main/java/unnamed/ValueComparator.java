/*
 * Orders SignatureEntity objects by createTime. Both arguments are cast, so other types throw
 * ClassCastException, and they are passed to Threads.ะฝ in swapped order.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;

import java.util.Comparator;

public final class ValueComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        SignatureEntity asmSignatureEntity = (SignatureEntity) t;
        SignatureEntity asmSignatureEntity2 = (SignatureEntity) t2;
        return Threads.ะฝ(asmSignatureEntity2.createTime, asmSignatureEntity.createTime);
    }
}
