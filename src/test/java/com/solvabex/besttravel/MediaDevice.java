package com.solvabex.besttravel;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A device's media hardware for Robolectric (tests and the start): the player opens WAV files, their length read from
 * the header, and http media (the seed's) as 12 s long; the microphone gives a 440 Hz tone in real time (20 ms
 * chunks, 44.1 kHz 16-bit mono).
 */
public class MediaDevice {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(MediaDevice::open);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                int n = Math.min(size, 1764) & ~1;
                for (int i = 0; i < n; i += 2, t++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 44100));
                    buffer[offset + i] = (byte) v;
                    buffer[offset + i + 1] = (byte) (v >> 8);
                }
                return n;
            }
        });
    }

    /** The duration of the WAV file or http media a data source names (null, which the player reports as an error). */
    static ShadowMediaPlayer.MediaInfo open(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String path = (String) f.get(source);
            if (path.startsWith("http")) {
                return new ShadowMediaPlayer.MediaInfo(12000, 0); // the seed's media (StartSupport.startBackend): 12 s
            }
            byte[] h = new byte[44];
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                file.readFully(h);
            }
            ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
            if (!new String(h, 0, 4).equals("RIFF") || !new String(h, 8, 4).equals("WAVE")) {
                return null;
            }
            return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
