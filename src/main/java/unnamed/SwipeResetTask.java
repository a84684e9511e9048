/*
 * Runnable that resets a SwipeTouchHandler's swipe only if the token captured at creation still
 * equals the handler's currentToken. A task posted for an earlier swipe therefore does nothing.
 */
package unnamed;

public final class SwipeResetTask implements Runnable {
    public final SwipeTouchHandler swipeHandler;
    public final long token;

    @Override
    public final void run() {
        SwipeTouchHandler handler = this.swipeHandler;
        // only reset if no newer swipe has replaced this one
        if (this.token == handler.currentToken) {
            handler.resetSwipe(null);
        }
    }

    public SwipeResetTask(SwipeTouchHandler swipeTouchHandler, long sequenceToken) {
        this.swipeHandler = swipeTouchHandler;
        this.token = sequenceToken;
    }
}
