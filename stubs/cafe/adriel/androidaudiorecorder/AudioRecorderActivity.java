// Stand-in for AndroidAudioRecorder's recording screen (cafe.adriel.androidaudiorecorder.AudioRecorderActivity;
// needs a manifest entry). A small screen built in code: "녹음" starts recording to the file path with the
// platform MediaRecorder (AAC in an MPEG-4 file, the given source, channels and sample rate) and "정지" stops;
// "완료" stops and returns RESULT_OK when a recording was written, else RESULT_CANCELED. Back cancels.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public class AudioRecorderActivity extends Activity {
    static final String EXTRA_FILE_PATH = "filePath";
    static final String EXTRA_COLOR = "color";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_CHANNEL = "channel";
    static final String EXTRA_SAMPLE_RATE = "sampleRate";
    static final String EXTRA_AUTO_START = "autoStart";
    static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";

    private String filePath;
    private AudioSource source;
    private AudioChannel channel;
    private AudioSampleRate sampleRate;
    private MediaRecorder recorder;
    private boolean recorded;
    private long startedAt;
    private TextView timeText;
    private Button recordButton;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.uptimeMillis() - startedAt) / 1000;
            timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        source = (AudioSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
        channel = (AudioChannel) getIntent().getSerializableExtra(EXTRA_CHANNEL);
        sampleRate = (AudioSampleRate) getIntent().getSerializableExtra(EXTRA_SAMPLE_RATE);
        if (getIntent().getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, Color.DKGRAY));
        timeText = new TextView(this);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(40);
        timeText.setText("00:00");
        recordButton = new Button(this);
        recordButton.setText("녹음");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        Button doneButton = new Button(this);
        doneButton.setText("완료");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                setResult(recorded ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        root.addView(timeText);
        root.addView(recordButton);
        root.addView(doneButton);
        setContentView(root);

        if (getIntent().getBooleanExtra(EXTRA_AUTO_START, false)) {
            startRecording();
        }
    }

    /**
     * Recording again after 정지 starts a new MediaRecorder on the same path; it does not resume the
     * earlier take as the library's pause does.
     */
    private void startRecording() {
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(source.source);
            // The library records WAV, while this writes AAC in an MPEG-4 container, so a path
            // ending in .wav still gets MPEG-4 data.
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioChannels(channel.channels);
            r.setAudioSamplingRate(sampleRate.hz);
            r.setOutputFile(filePath);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            timeText.setText("녹음할 수 없습니다");
            return;
        }
        recorder = r;
        startedAt = SystemClock.uptimeMillis();
        handler.post(tick);
        recordButton.setText("정지");
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
            recorded = true;
        } catch (RuntimeException e) {
            // stopped before any audio came in: nothing was written
        }
        recorder.release();
        recorder = null;
        recordButton.setText("녹음");
    }

    @Override
    public void onBackPressed() {
        stopRecording();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
