/*
 * Records 16-bit PCM at 8000 Hz from the microphone, encodes each buffer to AAC with VoAACEncoder
 * and appends the output to a file, all on a thread started by prepareAudio. Callers set the path
 * and size limit with SetFile and SetSoundSizeLimit before prepareAudio. The threads share bStop,
 * which is true while idle, and isRecodering, which keeps the loop running until StopRecord, a
 * write failure or the size limit clears it. The recording thread sends PRE_OK once capture
 * starts, STOP when the loop ends, and FINISH with "ok" or "error". A second thread logs an
 * amplitude figure every 300 ms while recording.
 */
package com.pelranor.speak;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.sinaapp.bashell.VoAACEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    private FileOutputStream fos; //文件输出流
    private volatile boolean isRecodering; //标识是否正在录制
    private final String TAG = "AudioRecorder";
    private int SAMPLERATE = 8000;
    private int bitRate = 16000;
    private long startTime = 0;
    private long endTime = 0;
    private int SPACE = 300;
    private int readCount;
    private int energySum;
    private String filePath;
    /**
     * True while idle; AndroidApiSpeak reads it to refuse a new start and to decide whether a stop
     * is needed.
     */
    private volatile boolean bStop = true;

    /**
     * Created once when the class loads; GetInstance always returns this object.
     */
    private static AudioRecorder g_audioRecorder = new AudioRecorder();

    AudioRecorder()
    {
    }

    public static AudioRecorder GetInstance()
    {
        return g_audioRecorder;
    }

    public void SetFile(String strFileFullPath)
    {
        this.filePath = strFileFullPath;
    }

    private int iAACSoundSize = 0;
    /**
     * Default limit of 20480 bytes of encoded AAC output.
     */
    private int iSoundSizeLimit = 1024*20;
    public void SetSoundSizeLimit(int iValue)
    {
        System.out.println("AudioRecorder  SetSoundSizeLimit  iValue:" + iValue);
        iSoundSizeLimit = iValue;
    }

    public boolean IsStop()
    {
        return bStop;
    }

    private AudioRecord mAudioRecord;


    private static int g_nBuffSize = 2048;
    public void prepareAudio() {
        // Cleared before the thread starts, so a start request that follows at once already sees
        // the recorder as busy.
        bStop = false;
        iAACSoundSize = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fos = new FileOutputStream(new File(filePath));//建立一个可存取字节的文件
                } catch (FileNotFoundException e) {
                    // Nothing is recorded when the file cannot be opened; FINISH reports "error".
                    e.printStackTrace();
                    AndroidApiSpeak.nativeSpeakNotice(AndroidApiSpeak.SPEAK_NOTICE_FINISH, "error");
                    bStop = true;
                    return;
                }

                VoAACEncoder voEncoder = new VoAACEncoder();

                int buffSize = AudioRecord.getMinBufferSize(SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                voEncoder.Init(SAMPLERATE, bitRate, (short) 1, (short) 1);
                // The minimum buffer size is raised to at least 2048 bytes, and the read buffer
                // takes that size.
                if (buffSize < g_nBuffSize) {
                    buffSize = g_nBuffSize;
                }
                // Example: if getMinBufferSize returns 640, buffSize becomes 2048, so each read
                // asks for 2048 bytes, which is 1024 16-bit samples or 128 ms of audio at 8000 Hz.
                final byte[] buffer = new byte[buffSize];
                //实例化AudioRecord
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC, //this is MIC
                        SAMPLERATE,
                        AudioFormat.CHANNEL_IN_DEFAULT, //默认声道
                        AudioFormat.ENCODING_PCM_16BIT, //16位PCM
                        buffSize //缓冲区大小byte
                );
                try {
                    mAudioRecord.startRecording();//开始录制
                } catch (IllegalStateException e) {
                    // Capture cannot start, for example without the microphone permission: the
                    // recorder, the encoder and the file are released and FINISH reports "error".
                    e.printStackTrace();
                    mAudioRecord.release();
                    mAudioRecord = null;
                    voEncoder.Uninit();
                    try {
                        fos.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    fos = null;
                    AndroidApiSpeak.nativeSpeakNotice(AndroidApiSpeak.SPEAK_NOTICE_FINISH, "error");
                    bStop = true;
                    return;
                }
                // Set only after capture has started; updateMicStatus below depends on it, since
                // its loop would exit at once while the flag is false.
                isRecodering = true;//标记下是否正在录制
                AndroidApiSpeak.nativeSpeakNotice(AndroidApiSpeak.SPEAK_NOTICE_PRE_OK, "1");

                startTime = System.currentTimeMillis();
                //启动输出振幅的线程
                updateMicStatus();
                boolean bWriteOk = true;
                while (isRecodering) {
                    readCount = mAudioRecord.read(buffer, 0, buffSize);
                    // Error codes and empty reads are skipped, and the loop keeps reading until
                    // isRecodering is cleared.
                    if (AudioRecord.ERROR_INVALID_OPERATION != readCount && readCount > 0) {

                        // Sum of the squares of every byte in the buffer; the amplitude thread
                        // reads it without locking.
                        energySum = 0;
                        for (int i = 0, l = buffer.length; i < l; i++) {
                            energySum += buffer[i] * buffer[i];
                        }

                        byte[] enc = voEncoder.Enc(buffer);
                        try {
                            fos.write(enc);
                        } catch (IOException e) {
                            // A write failure ends the loop, and the recording then finishes
                            // through the normal shutdown path with FINISH "error".
                            isRecodering = false;
                            bWriteOk = false;
                            e.printStackTrace();
                        }

                        // The limit applies to encoded bytes, after the chunk has been written.
                        // Example with 20480: the chunk that takes the total past 20480 is already
                        // in the file, so the file can exceed the limit by up to one chunk.
                        iAACSoundSize += enc.length;
                        if(iAACSoundSize > iSoundSizeLimit)
                        {
                            // This only clears the flag; the loop ends when it next checks the
                            // flag, after this pass.
                            StopRecord();
                        }
                    }
                }
                // STOP is sent before the recorder and encoder are released and before FINISH.
                AndroidApiSpeak.nativeSpeakNotice(AndroidApiSpeak.SPEAK_NOTICE_STOP, "1");
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;

                voEncoder.Uninit();

                endTime = System.currentTimeMillis();
                boolean bRet = false;
                // bRet becomes true only when the close succeeds and no write has failed.
                try {
                    fos.close();    //关闭文件
                    fos = null;
                    bRet = bWriteOk;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("AudioRecorder iAACSoundSize:" + iAACSoundSize);


                if(bRet)
                {
                    AndroidApiSpeak.nativeSpeakNotice(AndroidApiSpeak.SPEAK_NOTICE_FINISH, "ok");
                }
                else
                {
                    AndroidApiSpeak.nativeSpeakNotice(AndroidApiSpeak.SPEAK_NOTICE_FINISH, "error");
                }

                // Set last, so a new start cannot begin while this thread still uses the file, the
                // recorder or the encoder.
                bStop = true;
            }
        }).start();
    }

    private void updateMicStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecodering) {
                    // Example: an energySum of 409600 over a readCount of 2048 gives a ratio of
                    // 200, then 200 / 100 = 2, and a right shift by one gives 1. The value is only
                    // logged.
                    int ratio = (int) ((float) energySum / readCount);
                    int db = Math.abs(ratio / 100);
                    db = db >> 1;
                    System.out.println("AudioRecorder =====振幅=" + db);
                    SystemClock.sleep(SPACE);
                }
            }
        }).start();
    }


    /**
     * Returns before the thread has stopped; IsStop stays false until the thread finishes its
     * cleanup.
     */
    public void StopRecord() {
        isRecodering = false;
    }
}
