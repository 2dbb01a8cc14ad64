package com.pelranor.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pelranor.bydrqp.AppActivity;
import com.pelranor.common.TestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiSpeakTest {
    @Test
    public void recordStartClearsTheFileAndFromApi23RecordsNothing() throws Exception {
        AppActivity activity = TestApp.start();
        File voice = new File(activity.getFilesDir(), "voice.aac");
        voice.createNewFile();
        assertEquals("1", AndroidApiSpeak.SpeakCommand("game_sound_record_start", voice.getPath(), "20480", "", ""));
        TestApp.idle();
        assertFalse(voice.exists());
        TestApp.waitFor(() -> AudioRecorder.GetInstance().IsStop());
        assertEquals("1", AndroidApiSpeak.SpeakCommand("game_sound_record_stop", "", "", "", ""));
        TestApp.idle();
        assertNull(TestApp.findCall("nativeSpeakNotice"));
    }
}
