/*
 * Stand-in for omrecorder's Recorder (the members the app calls, under the names it calls them):
 * d() = startRecording (also resumes after a pause), c() = pauseRecording, b() = stopRecording.
 */
package omrecorder;

public interface Recorder {
    void d();

    void c();

    void b();
}
