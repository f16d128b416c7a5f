// Stand-in for AndroidAudioRecorder cafe.adriel.androidaudiorecorder.model.AudioChannel: how many channels to record.
package cafe.adriel.androidaudiorecorder.model;

/**
 * Only STEREO here; the library also has MONO.
 */
public enum AudioChannel {
    STEREO(2);

    public final int channels;

    AudioChannel(int channels) {
        this.channels = channels;
    }
}
