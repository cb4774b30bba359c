// Stand-in (speech SDK, outside code): the recorder control that the SDK's microphone view drives.
package recorder;

public interface RecordController {
    /** Starts recording when idle, stops it when recording. */
    void toggleRecord();

    /** Lets go of what the last toggle held on to. */
    void release();

    void notifyRelease(boolean released);
}
