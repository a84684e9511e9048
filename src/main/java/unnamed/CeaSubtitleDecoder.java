/*
 * Renderer that reads caption samples from the stream and keeps either CEA-608 byte triples or
 * CEA-708 service blocks for the selected mode and channel. The kept bytes are queued by
 * presentation time in pendingSamples. Each render call first delivers every queued sample that is
 * due as one SubtitleData through the session's listener, then reads and parses at most one new
 * input sample. Channels found while parsing are reported once each through the handler, which
 * adds or fills track entries in the session. render, onPositionReset, setCaptionMode and
 * resetCaptionState are synchronized on the decoder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.media2.common.MediaItem;
import androidx.media2.common.SubtitleData;
import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.Format;

import java.nio.Buffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressLint("RestrictedApi")
public class CeaSubtitleDecoder extends BaseRendererImpl {
    public final DecoderHost owner;
    public boolean inputEnded;
    public final AtomData sampleBuffer;
    /**
     * Caption bytes keyed by sample time in microseconds; a later put with the same time replaces
     * the earlier bytes.
     */
    public final SortedMap<Long, byte[]> pendingSamples;
    public final FormatHolder formatHolder;
    public final DecoderInputBuffer2 inputBuffer;
    /**
     * Collects 608 triples (cc_type, cc1, cc2) from one input sample before they are queued.
     */
    public final CaptionBuffer cea608Buffer;
    /**
     * Accumulates one 708 DTVCC packet across triples until the next packet start or an invalid
     * triple flushes it.
     */
    public final CaptionBuffer cea708Buffer;
    /**
     * Last 608 channel (0 to 3) seen on each field, indexed by cc_type 0 or 1.
     */
    public final int[] fieldChannels;
    public final AtomData packetBuffer;
    /**
     * True when inputBuffer holds a sample that was read but was too far ahead to parse yet.
     */
    public boolean hasPendingSample;
    /**
     * -1 means none, 0 keeps 608 triples and 1 keeps 708 service blocks; channel is the 608
     * channel or 708 service number to keep.
     */
    public int mode;
    public int channel;
    /**
     * One flag per field and channel id, created in onStreamChanged; postChannelChange indexes it,
     * so a stream must be set before anything is parsed.
     */
    public boolean[] seenFlags;
    public final Handler handler;

    public static interface DecoderHost {}

    public CeaSubtitleDecoder(DecoderHost owner) {
        super(3);
        this.owner = owner;
        // Channel announcements run on the looper of the thread that builds the decoder.
        this.handler = new Handler(Looper.myLooper());
        this.sampleBuffer = new AtomData();
        this.pendingSamples = new TreeMap<Long, byte[]>();
        this.formatHolder = new FormatHolder();
        this.inputBuffer = new DecoderInputBuffer2();
        this.cea608Buffer = new CaptionBuffer();
        this.cea708Buffer = new CaptionBuffer();
        this.fieldChannels = new int[2];
        this.packetBuffer = new AtomData();
        this.mode = -1;
        this.channel = -1;
    }

    @Override
    public int supportsFormat(Format format) {
        String mime = format.ฬ;
        boolean supported = "application/cea-608".equals(mime) || "application/cea-708".equals(mime) || "text/vtt".equals(mime);
        // 4 is ExoPlayer's format-handled capability and 0 means unsupported.
        return supported ? 4 : 0;
    }

    @Override
    public synchronized void onPositionReset(long positionUs, boolean joining) {
        // Queued and partial captions belong to the old position, so they are dropped on a seek.
        this.pendingSamples.clear();
        this.cea608Buffer.size = 0;
        this.cea708Buffer.size = 0;
        this.inputEnded = false;
        this.hasPendingSample = false;
    }

    @Override public void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        this.seenFlags = new boolean[128];
    }

    @Override
    public synchronized void render(long positionUs, long elapsedRealtimeUs) {
        // Works only while state is 2; delivery runs before reading so due captions go out even
        // when no new input arrives.
        if (this.state != 2) return;
        this.deliverSubtitles(positionUs);
        long sampleTimeUs;
        int result;
        if (!this.hasPendingSample) {
            inputBuffer.clear();
            result = this.readSource(this.formatHolder, this.inputBuffer, false);
            // -3 means nothing was read and -5 that a format was read instead of a sample; either
            // way no sample is parsed now.
            if (result == -3) return;
            if (result == -5) return;
            if (this.inputBuffer.isEndOfStream()) {
                this.inputEnded = true;
                return;
            }
            this.hasPendingSample = true;
            ((Buffer) this.inputBuffer.buffer).flip();
        }
        sampleTimeUs = this.inputBuffer.timeUs;
        // Samples more than 110 ms ahead of the playback position are kept for a later call.
        if (sampleTimeUs - positionUs > 110000L) return;
        this.hasPendingSample = false;
        this.sampleBuffer.reset(this.inputBuffer.buffer.array(), this.inputBuffer.buffer.limit());
        // 608 data is gathered per sample, while a 708 packet may span samples, so only the 608
        // buffer is cleared.
        this.cea608Buffer.size = 0;
        while (this.sampleBuffer.bytesLeft() >= 3) {
            byte b0 = (byte) this.sampleBuffer.readUnsignedByte();
            byte cc1 = (byte) this.sampleBuffer.readUnsignedByte();
            byte cc2 = (byte) this.sampleBuffer.readUnsignedByte();
            // Bits 0-1 are cc_type and bit 2 is cc_valid in the cc_data triple layout.
            int type = b0 & 3;
            boolean win = (b0 & 4) != 0;
            if (win) {
                // Type 3 starts a DTVCC packet, so any packet still in progress is parsed first.
                if (type == 3) {
                    if (this.cea708Buffer.hasData()) {
                        this.parseCea708Packets(this.cea708Buffer, this.inputBuffer.timeUs);
                    }
                    this.cea708Buffer.append(cc1, cc2);
                    continue;
                }
                // Type 2 continues a packet only after a start has been seen; otherwise the pair
                // is dropped.
                if (this.cea708Buffer.hasData() && type == 2) {
                    this.cea708Buffer.append(cc1, cc2);
                    continue;
                }
                if (type != 0 && type != 1) continue;
                // Strips the parity bit; when both bytes are below 0x10, the pair is skipped.
                cc1 = (byte) (cc1 & 127);
                cc2 = (byte) (cc2 & 127);
                if (cc1 < 0x10 && cc2 < 0x10) continue;
                // A first byte from 0x10 to 0x1F is a control code that sets the field's channel;
                // for example, cc1 0x1C on type 1 gives channel 1 + 2 = 3.
                boolean mode608 = (cc1 & 240) == 16;
                if (mode608) {
                    int channel = (cc1 < 0x18 ? 0 : 1) + (type != 0 ? 2 : 0);
                    this.fieldChannels[type] = channel;
                    this.postChannelChange(0, channel);
                }
                if (this.mode != 0) continue;
                // Bytes are kept only while the field's current channel is the selected one.
                if (this.channel != this.fieldChannels[type]) continue;
                CaptionBuffer buf = this.cea608Buffer;
                byte placeByte = (byte) type;
                int sz = buf.size;
                // Doubles the array when fewer than 3 bytes are free, e.g. from 3 to 6.
                if (buf.size + 3 > buf.data.length) buf.data = Arrays.copyOf(buf.data, buf.data.length * 2);
                buf.data[sz++] = placeByte;
                buf.size = sz;
                buf.data[sz++] = cc1;
                buf.size = sz;
                buf.data[sz++] = cc2;
                buf.size = sz;
                continue;
            }
            // An invalid triple of type 2 or 3 ends the packet in progress.
            if ((type == 3 || type == 2) && this.cea708Buffer.hasData()) {
                this.parseCea708Packets(this.cea708Buffer, this.inputBuffer.timeUs);
            }
        }
        if (this.mode != 0) return;
        if (!this.cea608Buffer.hasData()) return;
        long pts = this.inputBuffer.timeUs;
        CaptionBuffer buf = this.cea608Buffer;
        // The copy keeps queued data apart from the reused buffer.
        this.pendingSamples.put(pts, Arrays.copyOf(buf.data, buf.size));
        buf.size = 0;
    }

    public final void parseCea708Packets(CaptionBuffer buf, long timeUs) {
        this.packetBuffer.reset(buf.data, buf.size);
        // The buffer is emptied before parsing, so a malformed packet is discarded, not retried.
        buf.size = 0;
        int header = this.packetBuffer.readUnsignedByte();
        // The low 6 bits give the size in byte pairs, with 0 meaning 64. For example, header 0x03
        // needs exactly 6 bytes including the header, or the packet is dropped.
        int packetLen = header & 63;
        if (packetLen == 0) packetLen = 64;
        int totalBytes = packetLen * 2;
        if (this.packetBuffer.limit != totalBytes) return;
        while (this.packetBuffer.bytesLeft() >= 2) {
            int blkHeader = this.packetBuffer.readUnsignedByte();
            // The top 3 bits give the service number and the low 5 bits the block size; service 7
            // means an extended number follows, and values below 7 there end parsing.
            int service = (blkHeader & 224) >> 5;
            int blkSize = blkHeader & 31;
            if (service == 7) {
                service = this.packetBuffer.readUnsignedByte() & 63;
                if (service < 7) return;
            }
            // A block longer than the remaining bytes ends parsing.
            if (this.packetBuffer.bytesLeft() < blkSize) return;
            if (blkSize > 0) {
                // Every non-empty block announces its service, even when it is not selected.
                this.postChannelChange(1, service);
                if (this.mode == 1 && this.channel == service) {
                    byte[] subtitleBytes = new byte[blkSize];
                    System.arraycopy(this.packetBuffer.data, this.packetBuffer.position, subtitleBytes, 0, blkSize);
                    this.packetBuffer.position += blkSize;
                    // All blocks share the sample's time, so a later matching block at that time
                    // replaces an earlier one.
                    this.pendingSamples.put(timeUs, subtitleBytes);
                    continue;
                }
                this.packetBuffer.skipBytes(blkSize);
            }
        }
    }

    public synchronized void setCaptionMode(int mode, int channel) {
        this.mode = mode;
        this.channel = channel;
        // Bytes gathered under the previous selection are dropped so they are never delivered for
        // the new one.
        this.pendingSamples.clear();
        this.cea608Buffer.size = 0;
        this.cea708Buffer.size = 0;
        this.inputEnded = false;
        this.hasPendingSample = false;
    }

    public final void deliverSubtitles(long position) {
        // Nothing is delivered until a mode and channel are chosen; queued samples stay.
        if (this.mode == -1 || this.channel == -1) return;
        byte[] combined = new byte[0];
        long pts = -9223372036854775807L;
        // Drains due samples in ascending time and concatenates them, keeping the last one's time;
        // e.g. samples at 100 and 200 with position 250 become one item at 200.
        while (!this.pendingSamples.isEmpty()) {
            long samplePts = this.pendingSamples.firstKey().longValue();
            if (position < samplePts) break;
            pts = samplePts;
            byte[] sample = this.pendingSamples.get(samplePts);
            Objects.requireNonNull(sample);
            byte[] tmp = combined;
            int newLen = tmp.length + sample.length;
            combined = Arrays.copyOf(tmp, newLen);
            System.arraycopy(sample, 0, combined, tmp.length, sample.length);
            this.pendingSamples.remove(this.pendingSamples.firstKey());
        }
        if (combined.length <= 0) return;
        // owner must be a CaptionSession.SessionHolder, or this cast throws.
        CaptionSession session = ((CaptionSession.SessionHolder)this.owner).session;
        int track = session.trackState.getTrackIndex(4);
        MediaItem item = session.getMediaItem();
        SubtitleData data = new SubtitleData(pts, 0L, combined);
        ((PlaybackController)session.listener).post(new SubtitleEvent((PlaybackController)session.listener, item, track, data));
    }

    // Each (field, channel) pair is announced only once, on the handler's thread.
    public final void postChannelChange(int field, int channel) {
        // Field 0 is 608 and 1 is 708, with channel below 64; e.g. field 1, service 5 gives id 69
        // of 128.
        int id = (field << 6) + channel;
        if (this.seenFlags[id]) return;
        this.seenFlags[id] = true;
        this.handler.post(new Runnable(){
            @Override public void run() {
                CaptionSession session = ((CaptionSession.SessionHolder)CeaSubtitleDecoder.this.owner).session;
                CaptionTrackState state = session.trackState;
                boolean updated = false;
                // Fills the first entry of this field whose channel is still -1, and reapplies the
                // caption mode if that entry is selected.
                for (int i = 0; i < state.channels.size(); ++i) {
                    CaptionTrackState.ChannelEntry entry = state.channels.get(i);
                    if (entry.field != field || entry.channel != -1) continue;
                    CaptionTrackState.ChannelEntry replaced = new CaptionTrackState.ChannelEntry(entry.label, field, entry.language, channel);
                    state.channels.set(i, replaced);
                    if (state.selectedIndex == i) {
                        state.decoder.setCaptionMode(field, channel);
                    }
                    updated = true;
                    break;
                }
                // With no such placeholder, an entry with the default label and no language is
                // added and the list is marked dirty.
                if (!updated) {
                    CaptionTrackState.ChannelEntry newEntry = new CaptionTrackState.ChannelEntry(state.defaultLabel, field, null, channel);
                    state.channels.add(newEntry);
                    state.ids.add(newEntry.id);
                    state.dirty = true;
                }
                // Event 802 is posted only when dirty was set; filling a placeholder does not set
                // it.
                boolean isDirty = session.trackState.dirty;
                session.trackState.dirty = false;
                if (isDirty) {
                    MediaItem item = session.getMediaItem();
                    StringUtils3.postEvent((PlaybackController)session.listener, item, 802, 0);
                }
            }
        });
    }

    public synchronized void resetCaptionState() {
        this.setCaptionMode(-1, -1);
    }

    @Override
    public boolean isEnded() {
        // Ends once input is exhausted and every queued caption has been delivered.
        return this.inputEnded && this.pendingSamples.isEmpty();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Growable byte array whose size counts the valid bytes; setting size to 0 reuses the array.
     */
    public static final class CaptionBuffer {
        public byte[] data;
        public int size;

        public CaptionBuffer() {
            this.data = new byte[3];
        }

        public boolean hasData() {
            return this.size > 0;
        }

        public void append(byte b1, byte b2) {
            // Doubles the array when fewer than 2 bytes are free.
            if (this.size + 2 > this.data.length) this.data = Arrays.copyOf(this.data, this.data.length * 2);
            this.data[this.size++] = b1;
            this.data[this.size++] = b2;
        }
    }
}
