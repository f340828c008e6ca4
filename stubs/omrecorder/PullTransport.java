/*
 * Stand-in for omrecorder's PullTransport: pulls PCM from android.media.AudioRecord into the recording's stream and
 * hands each chunk to the listener on the main thread. The pulling thread stops when it is interrupted.
 */
package omrecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public interface PullTransport {

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    AudioSource source();

    /** Reads the microphone into out until the calling thread is interrupted; returns then. */
    void start(OutputStream out) throws IOException;

    final class Default implements PullTransport {
        private final AudioSource source;
        private final OnAudioChunkPulledListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        public Default(AudioSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public AudioSource source() {
            return source;
        }

        @Override
        public void start(OutputStream out) throws IOException {
            AudioRecord record = source.open();
            try {
                record.startRecording();
                byte[] buffer = new byte[source.bufferSize()];
                while (!Thread.currentThread().isInterrupted()) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        throw new IOException("AudioRecord.read: " + n);
                    }
                    out.write(buffer, 0, n);
                    if (listener != null && n > 0) {
                        final AudioChunk chunk = new AudioChunk(Arrays.copyOf(buffer, n));
                        main.post(() -> listener.onAudioChunkPulled(chunk));
                    }
                }
            } finally {
                record.stop();
                record.release();
            }
        }
    }
}
