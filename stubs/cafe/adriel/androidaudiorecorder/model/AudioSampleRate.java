// Stand-in for AndroidAudioRecorder cafe.adriel.androidaudiorecorder.model.AudioSampleRate: the sample rate to record at.
package cafe.adriel.androidaudiorecorder.model;

/**
 * Only 48 kHz here, unlike the library.
 */
public enum AudioSampleRate {
    HZ_48000(48000);

    public final int hz;

    AudioSampleRate(int hz) {
        this.hz = hz;
    }
}
