/* Stand-in for omrecorder's AudioChunk: one block of PCM bytes as read from the microphone. */
package omrecorder;

public final class AudioChunk {
    private final byte[] bytes;

    AudioChunk(byte[] bytes) {
        this.bytes = bytes;
    }
}
