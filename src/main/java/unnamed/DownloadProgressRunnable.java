/*
 * Delivers one downloaded chunk to a ProgressCallback when run, in one of two modes chosen by the
 * owning DownloadSession's streaming flag. Without streaming, each chunk goes out as a
 * DefaultProgressEvent; with streaming, chunks are written into one StreamWriter stored on the
 * session, which the first chunk creates and announces through onStreamReady.
 */
package unnamed;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

public class DownloadProgressRunnable implements Runnable {
    public final int bytesSent;
    public final int totalLength;
    public final ByteArray data;
    public final ProgressCallback callback;
    public final DownloadSession owner;

    public DownloadProgressRunnable(DownloadSession holder, int totalBytes, ByteArray byteArray, int bytesSentSoFar, ProgressCallback callback) {
        this.owner = holder;
        this.totalLength = totalBytes;
        this.data = byteArray;
        this.bytesSent = bytesSentSoFar;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A RemoteException from onProgress is swallowed, so a failed delivery ends this run
        // silently.
        if (!this.owner.streaming) {
            DefaultProgressEvent event = new DefaultProgressEvent(this.totalLength, this.data.getDataLength(), this.bytesSent, this.data.getBuffer());
            try {
                this.callback.onProgress(event);
                return;
            } catch (RemoteException e) {
                return;
            }
        }
        try {
            StreamWriter writer = this.owner.writer;
            // Only the first streamed chunk finds no writer; it sets the writer's bytesSent and
            // fileName from this chunk and the session's info before writing, and later chunks
            // reuse that writer.
            if (writer == null) {
                DownloadSession holder = this.owner;
                holder.writer = new StreamWriter();
                DownloadSession holder2 = this.owner;
                StreamWriter wrapper = holder2.writer;
                DownloadInfo download = holder2.info;
                wrapper.bytesSent = bytesSent;
                String url = download.url;
                wrapper.fileName = download.fileName;
                wrapper.write(this.data);
                this.callback.onStreamReady(this.owner.writer);
                return;
            }
            writer.write(this.data);
        } catch (Exception e2) {
            // Any failure while creating or writing closes the session's writer, if one exists;
            // errors from close are ignored.
            StreamWriter stream = this.owner.writer;
            if (stream != null) {
                try {
                    stream.close();
                } catch (RemoteException e3) {
                }
            }
        }
    }
}
