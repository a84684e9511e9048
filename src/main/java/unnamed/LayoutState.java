/*
 * Mutable state for one layout pass. It holds the space still available, the current adapter
 * position, the item and layout directions, the start and end lines, and flags for recycling,
 * stopping and infinite layout.
 */
package unnamed;

public class LayoutState {
    public int available;
    public int currentPosition;
    /**
     * Both lines start at 0 and recycling starts on; all other fields take the language defaults.
     */
    public int endLine = 0;
    public int itemDirection;
    public int layoutDirection;
    public boolean recycle = true;
    public int startLine = 0;
    public boolean stopped;
    public boolean infinite;

    /**
     * The text covers only the position, direction, space and line fields; recycle, stopped and
     * infinite are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.of("LayoutState{mAvailable=");
        builder.append(this.available);
        builder.append(", mCurrentPosition=");
        builder.append(this.currentPosition);
        builder.append(", mItemDirection=");
        builder.append(this.itemDirection);
        builder.append(", mLayoutDirection=");
        builder.append(this.layoutDirection);
        builder.append(", mStartLine=");
        builder.append(this.startLine);
        builder.append(", mEndLine=");
        builder.append(this.endLine);
        builder.append('}');
        return builder.toString();
    }
}
