/*
 * Self-typed base for request builders that can be cloned, holding the transition to use.
 */
package unnamed;

public abstract class RequestBuilder<CHILD extends RequestBuilder<CHILD, TranscodeType>, TranscodeType> implements Cloneable {
    /**
     * Every builder starts with the shared default transition.
     */
    public TransitionProvider<? super TranscodeType> transition = (TransitionProvider<? super TranscodeType>) DefaultTransitions.DEFAULT;

    /**
     * The copy is shallow: copy and source share the same transition object. The result is cast to
     * the subclass type CHILD, and a clone failure is rethrown unchecked.
     */
    public final CHILD copy() {
        try {
            return (CHILD) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            return (RequestBuilder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
