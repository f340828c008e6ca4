/*
 * Stand-in for omrecorder's Recorder (the members the app calls): startRecording (also resumes after a pause),
 * pauseRecording, stopRecording.
 */
package omrecorder;

public interface Recorder {
    void startRecording();

    void pauseRecording();

    void stopRecording();
}
