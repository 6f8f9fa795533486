package com.nortetec.play;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes the video stream onto the display's Surface, on the player's thread. The first rendered
 * frame is reported to the player.
 */
public class VideoDecoder extends Decoder {
    private final HardwarePlayer player;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private boolean firstFrame = true;

    public VideoDecoder(HardwarePlayer player) {
        this.player = player;
    }

    @Override
    public void start(DataSource dataSource) {
        mDataSource = dataSource;
        VideoFormat format = dataSource.getVideoFormat();
        try {
            MediaFormat mf = MediaFormat.createVideoFormat(format.mime, format.width, format.height);
            List<byte[]> csd = format.csd;
            for (int i = 0; csd != null && i < csd.size(); i++) {
                if (csd.get(i) != null) {
                    mf.setByteBuffer("csd-" + i, ByteBuffer.wrap(csd.get(i)));
                }
            }
            codec = player instanceof SWPlayerSoftImpl ? createSoftware(format.mime)
                    : MediaCodec.createDecoderByType(format.mime);
            codec.configure(mf, surface, null, 0);
            codec.start();
        } catch (Exception e) {
            SWLog.error("VideoDecoder-j", "id:" + mId + ", start: " + e);
            Util.setHardDecodeError(true);
        }
    }

    private static MediaCodec createSoftware(String mime) throws java.io.IOException {
        for (MediaCodecInfo ci : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!ci.isEncoder() && ci.isSoftwareOnly()) {
                for (String type : ci.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return MediaCodec.createByCodecName(ci.getName());
                    }
                }
            }
        }
        return MediaCodec.createDecoderByType(mime);
    }

    @Override
    public boolean decode(DecoderInputBuffer frame) {
        MediaCodec c = codec;
        if (c == null) {
            return true;
        }
        int in = c.dequeueInputBuffer(0);
        if (in < 0) {
            render(c);
            return false;
        }
        ByteBuffer buffer = c.getInputBuffer(in);
        buffer.clear();
        buffer.put(frame.data);
        long queued = System.currentTimeMillis();
        c.queueInputBuffer(in, 0, frame.data.length, frame.pts * 1000, 0);
        if (render(c)) {
            mDataSource.collectDecodeTime((int) (System.currentTimeMillis() - queued));
        }
        return true;
    }

    private boolean render(MediaCodec c) {
        boolean rendered = false;
        int out;
        while ((out = c.dequeueOutputBuffer(info, 0)) >= 0 || out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (out < 0) {
                continue;
            }
            c.releaseOutputBuffer(out, !paused);
            mDataSource.collectVideoRenderer();
            rendered = true;
            if (firstFrame) {
                firstFrame = false;
                player.cancelVideoCheck();
            }
        }
        return rendered;
    }
}
