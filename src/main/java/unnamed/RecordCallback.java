/*
 * Callback for a recording session. onStopRecord receives the duration, the MP3 path and a sha1
 * string.
 */
package unnamed;

public interface RecordCallback {

    void onStartRecord();
    void onStopRecord(long duration, String mp3Path, String sha1);
    void onTeacherStop();
}
