/*
 * Abstract Timeline that passes each overridden query straight to a wrapped timeline, so a
 * subclass overrides only the answers it must change and inherits the rest.
 */
package unnamed;

public abstract class ForwardingTimeline extends Timeline {

  /**
   * Set once in the constructor and never replaced, so every forwarded call reads the same
   * underlying windows and periods.
   */
  public final Timeline timeline;

  public ForwardingTimeline(Timeline timeline) {
    this.timeline = timeline;
  }

  @Override
  public int getWindowCount() {
    return timeline.getWindowCount();
  }

  @Override
  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    return timeline.getFirstWindowIndex(shuffleModeEnabled);
  }

  @Override
  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    return timeline.getLastWindowIndex(shuffleModeEnabled);
  }

  @Override
  public int getPeriodCount() {
    return timeline.getPeriodCount();
  }

  @Override
  public int getNextWindowIndex(
      int windowIndex,
      int repeatMode,
      boolean shuffleModeEnabled) {
    return timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
  }

  @Override
  public Window getWindow(int windowIndex, Window window, boolean setIds,
      long defaultPositionProjectionUs) {
    return timeline.getWindow(windowIndex, window, setIds, defaultPositionProjectionUs);
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    return timeline.getUidOfPeriod(periodIndex);
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return timeline.getIndexOfPeriod(uid);
  }

}
