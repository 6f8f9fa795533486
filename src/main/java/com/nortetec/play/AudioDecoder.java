package com.nortetec.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Decodes the audio stream (AAC) on its own thread and plays it through an AudioTrack.
 */
public class AudioDecoder extends Decoder {
    private volatile boolean running;
    private Thread thread;
    private AudioTrack track;

    @Override
    public void start(DataSource dataSource) {
        mDataSource = dataSource;
        VideoFormat format = dataSource.getAudioFormat();
        int sampleRate = format.height;
        int channels = format.width == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        try {
            MediaFormat mf = MediaFormat.createAudioFormat(format.mime, sampleRate, format.width);
            if (format.csd != null && !format.csd.isEmpty() && format.csd.get(0).length > 0) {
                mf.setByteBuffer("csd-0", ByteBuffer.wrap(format.csd.get(0)));
            }
            codec = MediaCodec.createDecoderByType(format.mime);
            codec.configure(mf, null, null, 0);
            codec.start();
            int size = AudioTrack.getMinBufferSize(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
            track.play();
        } catch (Exception e) {
            SWLog.error("AudioDecoder-j", "id:" + mId + ", start: " + e);
            return;
        }
        paused = !Util.isAudioResume();
        running = true;
        thread = new Thread(this::loop, "SWAudioDecoder_" + mId);
        thread.start();
    }

    private void loop() {
        DecoderInputBuffer frame = new DecoderInputBuffer(null);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (running) {
            MediaCodec c = codec;
            if (c == null || mDataSource.popAudioFrame(frame, 10) <= 0 || !frame.haveData()) {
                continue;
            }
            int in = c.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buffer = c.getInputBuffer(in);
                buffer.clear();
                buffer.put(frame.data);
                c.queueInputBuffer(in, 0, frame.data.length, frame.pts * 1000, 0);
            }
            int out;
            while ((out = c.dequeueOutputBuffer(info, 0)) >= 0) {
                if (!paused) {
                    ByteBuffer pcm = c.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    pcm.position(info.offset);
                    pcm.get(chunk);
                    track.write(chunk, 0, chunk.length);
                }
                c.releaseOutputBuffer(out, false);
            }
            frame.reset();
        }
    }

    @Override
    public void stop() {
        running = false;
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        super.stop();
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
