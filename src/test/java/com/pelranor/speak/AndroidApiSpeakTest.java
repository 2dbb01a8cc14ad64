package com.pelranor.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelranor.bydrqp.AppActivity;
import com.pelranor.common.TestApp;

import android.media.AudioRecord;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiSpeakTest {
    /**
     * A full recording reports 2 and 3 with 1, then ends with 4 and ok, in this order.
     */
    private static final List<String> NOTICES = Arrays.asList(
            "nativeSpeakNotice(2,1)", "nativeSpeakNotice(3,1)", "nativeSpeakNotice(4,ok)");

    private static List<String> notices() {
        return TestApp.calls().stream().filter(c -> c.startsWith("nativeSpeakNotice")).collect(Collectors.toList());
    }

    @Test
    public void recordStartWritesTheFilePastTheLimitAndIgnoresASecondStart() throws Exception {
        AppActivity activity = TestApp.start();
        File voice = new File(activity.getFilesDir(), "voice.aac");
        File other = new File(activity.getFilesDir(), "other.aac");
        // Created empty first, so that an empty file afterwards shows the second start wrote
        // nothing.
        other.createNewFile();
        // The fourth argument is the size limit in bytes; the recording ends once the file passes
        // it.
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", voice.getPath(), "4096", "", "");
        // A start while one is recording is ignored and sends no notices of its own.
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", other.getPath(), "4096", "", "");
        TestApp.waitFor(() -> notices().size() == 3);
        assertEquals(NOTICES, notices());
        assertTrue(voice.length() > 4096);
        assertTrue(other.exists());
        assertEquals(0, other.length());
        // The recorder is a singleton that TestApp does not reset, so each test waits for it to
        // stop.
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
    }

    @Test
    public void recordStopEndsARecordingEarly() throws Exception {
        AppActivity activity = TestApp.start();
        File voice = new File(activity.getFilesDir(), "voice.aac");
        // A limit this large is never reached here, so only the stop ends the recording.
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", voice.getPath(), "2000000000", "", "");
        TestApp.waitForCall("nativeSpeakNotice(2,1)");
        // The worker writes its first chunk a moment after PRE_OK; a stop before it leaves the
        // file empty.
        TestApp.waitFor(() -> voice.length() > 0);
        AndroidApiSpeak.SpeakCommand("game_sound_record_stop", "", "", "", "");
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
        // An early stop still reports the same three notices, ending with ok.
        assertEquals(NOTICES, notices());
        assertTrue(voice.length() > 0);
    }

    /** A microphone that cannot start capture, as without the record permission. */
    @Implements(AudioRecord.class)
    public static class ShadowMicThatCannotStart {
        @Implementation
        protected void startRecording() {
            throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
        }
    }

    @Test
    @Config(shadows = ShadowMicThatCannotStart.class)
    public void aFileThatCannotBeOpenedOrAMicThatCannotStartFinishesWithError() throws Exception {
        AppActivity activity = TestApp.start();
        // The parent folders do not exist, so the file cannot be opened.
        File missingDir = new File(activity.getFilesDir(), "no/such/dir/voice.aac");
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", missingDir.getPath(), "4096", "", "");
        TestApp.waitFor(() -> notices().size() == 1);
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
        // A failure gives only the error notice, with none of the start notices before it.
        assertEquals(Arrays.asList("nativeSpeakNotice(4,error)"), notices());

        File voice = new File(activity.getFilesDir(), "voice.aac");
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", voice.getPath(), "4096", "", "");
        TestApp.waitFor(() -> notices().size() == 2);
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
        assertEquals(Arrays.asList("nativeSpeakNotice(4,error)", "nativeSpeakNotice(4,error)"), notices());
        // delete returning true shows the file was created before capture failed.
        assertTrue(voice.delete());
    }
}
