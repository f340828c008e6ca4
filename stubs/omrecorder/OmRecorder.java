/*
 * Stand-in for omrecorder's OmRecorder: wav(PullTransport, File) is a recorder that writes a WAV file: a 44-byte
 * RIFF header, then the PCM the transport pulls from android.media.AudioRecord on a worker thread. The header's sizes
 * are written again on stop.
 */
package omrecorder;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OmRecorder {
    private OmRecorder() {
    }

    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }

    private static final class Wav implements Recorder {
        private final PullTransport transport;
        private final File file;
        private OutputStream out;
        private Thread thread;

        Wav(PullTransport transport, File file) {
            this.transport = transport;
            this.file = file;
        }

        @Override
        public synchronized void startRecording() {
            if (thread != null) {
                return;
            }
            try {
                if (out == null) {
                    out = new FileOutputStream(file);
                    out.write(header(0));
                }
            } catch (IOException e) {
                Log.e("OmRecorder", "cannot write " + file, e);
                return;
            }
            thread = new Thread(() -> {
                try {
                    transport.start(out);
                } catch (IOException | RuntimeException e) {
                    Log.e("OmRecorder", "recording stopped", e);
                }
            }, "omrecorder");
            thread.start();
        }

        @Override
        public synchronized void pauseRecording() {
            if (thread == null) {
                return;
            }
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }

        @Override
        public synchronized void stopRecording() {
            pauseRecording();
            if (out == null) {
                return;
            }
            try {
                out.close();
                try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                    raf.write(header(raf.length() - 44));
                }
            } catch (IOException e) {
                Log.e("OmRecorder", "cannot finish " + file, e);
            }
            out = null;
        }

        private byte[] header(long dataSize) {
            AudioSource s = transport.source();
            int blockAlign = s.channels() * s.bitsPerSample() / 8;
            ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
            b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) s.channels());
            b.putInt(s.frequency()).putInt(s.frequency() * blockAlign).putShort((short) blockAlign);
            b.putShort((short) s.bitsPerSample());
            b.put("data".getBytes()).putInt((int) dataSize);
            return b.array();
        }
    }
}
