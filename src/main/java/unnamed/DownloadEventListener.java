/*
 * Callback contract for a download task's lifecycle: a failed resume with its breakpoint info and
 * cause, a start, breakpoint info being ready, and an end with its cause and any exception.
 */
package unnamed;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public interface DownloadEventListener {
    void onResumeFailed(DownloadTask downloadTask, BreakpointInfo breakpointInfo, ResumeFailedCause resumeFailedCause);

    void onStarted(DownloadTask downloadTask);

    void onInfoReady(DownloadTask downloadTask, BreakpointInfo breakpointInfo);

    void onEnded(DownloadTask downloadTask, EndCause endCause, Exception exc);
}
