/* Stand-in for omrecorder's AudioSource: the microphone settings a recording opens android.media.AudioRecord with. */
package omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class AudioSource {
    private final int source, encoding, channelMask, frequency;

    /** source: MediaRecorder.AudioSource.*, encoding: AudioFormat.ENCODING_PCM_8BIT/16BIT, channelMask: CHANNEL_IN_*. */
    public AudioSource(int source, int encoding, int channelMask, int frequency) {
        this.source = source;
        this.encoding = encoding;
        this.channelMask = channelMask;
        this.frequency = frequency;
    }

    int bufferSize() {
        return AudioRecord.getMinBufferSize(frequency, channelMask, encoding);
    }

    AudioRecord open() {
        return new AudioRecord(source, frequency, channelMask, encoding, bufferSize());
    }

    int frequency() {
        return frequency;
    }

    int channels() {
        return channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    int bitsPerSample() {
        return encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }
}
