// Stand-in for AndroidAudioRecorder cafe.adriel.androidaudiorecorder.model.AudioSource: the platform audio source to record from.
package cafe.adriel.androidaudiorecorder.model;

import android.media.MediaRecorder;

/**
 * Only MIC here; the library also has CAMCORDER.
 */
public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC);

    public final int source;

    AudioSource(int source) {
        this.source = source;
    }
}
