/*
 * Records microphone audio as 16 kHz mono 16-bit PCM through one shared instance. startRecord
 * opens the recorder and starts a reader thread that appends each read to an in-memory stream.
 * stopRecord or cancelRecord clears the volatile flag, stops and releases the recorder, and
 * stopRecord also hands back the collected bytes. The public methods are synchronized, so a start
 * and a stop never interleave.
 */
package com.tencent.ai.tvs.web.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.ai.tvs.base.log.DMLog;

import java.io.ByteArrayOutputStream;

/**
 * 网页的录音：16kHz单声道16位PCM，录音线程把数据收进内存，停止时整段交出
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final AudioRecorder instance = new AudioRecorder();

    private AudioRecord record;
    private Thread readThread;
    private ByteArrayOutputStream buffer;
    private volatile boolean recording;

    public static AudioRecorder getInstance() {
        return instance;
    }

    /** 已在录音或无法开始时返回false */
    @SuppressLint("MissingPermission")
    public synchronized boolean startRecord() {
        if (recording) {
            return false;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 3200 bytes: 16000 samples per second at 2 bytes each is 32000
        // bytes per second, so 3200 bytes holds 100 ms of audio.
        final int size = Math.max(minSize, SAMPLE_RATE / 5);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            // A recorder that failed to initialize is released here, so the fields never keep an
            // unusable recorder.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                release();
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            DMLog.pi(TAG, "startRecord failed: " + e);
            release();
            return false;
        }
        buffer = new ByteArrayOutputStream();
        recording = true;
        // The thread works on these locals rather than the fields, because release later sets the
        // fields to null while the thread may still be running.
        final AudioRecord current = record;
        final ByteArrayOutputStream out = buffer;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] chunk = new byte[size];
                // A read of zero bytes just retries. A negative value is an error code from read
                // and ends the thread.
                while (recording) {
                    int n = current.read(chunk, 0, chunk.length);
                    if (n > 0) {
                        synchronized (out) {
                            out.write(chunk, 0, n);
                        }
                    } else if (n < 0) {
                        break;
                    }
                }
            }
        }, "TVSAudioRecord");
        readThread.start();
        return true;
    }

    /** 停止录音，返回录到的PCM数据；未在录音时返回null */
    public synchronized byte[] stopRecord() {
        if (!recording) {
            return null;
        }
        // The buffer is captured before finish, because release sets the buffer field to null.
        ByteArrayOutputStream out = buffer;
        finish();
        // Locks on the stream as the reader thread does, so a write still in progress completes
        // before the copy is taken.
        synchronized (out) {
            return out.toByteArray();
        }
    }

    /** 停止录音并丢弃数据 */
    public synchronized void cancelRecord() {
        if (recording) {
            finish();
        }
    }

    private void finish() {
        recording = false;
        try {
            record.stop();
        } catch (RuntimeException e) {
            DMLog.pi(TAG, "stop failed: " + e);
        }
        try {
            // Waits at most 500 ms for the reader to see the cleared flag and leave its loop, then
            // releases the recorder regardless.
            readThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        release();
    }

    private void release() {
        if (record != null) {
            record.release();
            record = null;
        }
        readThread = null;
        buffer = null;
    }
}
