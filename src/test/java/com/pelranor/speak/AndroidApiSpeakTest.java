package com.pelranor.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelranor.bydrqp.AppActivity;
import com.pelranor.common.TestApp;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiSpeakTest {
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
        other.createNewFile();
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", voice.getPath(), "4096", "", "");
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", other.getPath(), "4096", "", "");
        TestApp.waitFor(() -> notices().size() == 3);
        assertEquals(NOTICES, notices());
        assertTrue(voice.length() > 4096);
        assertTrue(other.exists());
        assertEquals(0, other.length());
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
    }

    @Test
    public void recordStopEndsARecordingEarly() throws Exception {
        AppActivity activity = TestApp.start();
        File voice = new File(activity.getFilesDir(), "voice.aac");
        AndroidApiSpeak.SpeakCommand("game_sound_record_start", voice.getPath(), "2000000000", "", "");
        TestApp.waitForCall("nativeSpeakNotice(2,1)");
        AndroidApiSpeak.SpeakCommand("game_sound_record_stop", "", "", "", "");
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
        assertEquals(NOTICES, notices());
        assertTrue(voice.length() > 0);
    }
}
