/*
 * Describes a member by a static flag, a keyframe return type and keyframe parameters.
 */
package unnamed;

import java.util.List;

public interface MemberDescriptor<K, A> {
    boolean isStatic();

    KeyframeAnimatable<K, A> getReturnType();

    List<Keyframe<K>> getParameters();
}
