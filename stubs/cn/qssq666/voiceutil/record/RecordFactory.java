// Stand-in for voiceutil's recorder factory (device not rebuilt: there is no microphone here):
// its recorder records nothing and every call is harmless.
package cn.qssq666.voiceutil.record;

import java.io.File;

public class RecordFactory {
    public static RecordManagerI getMp3RecordInstance() {
        return new RecordManagerI() {
            public boolean isRecordIng() {
                return false;
            }

            public void startRecordCreateFile(int maxSeconds) {
            }

            public int getCurrenttime() {
                return 0;
            }

            public void stopRecord() {
            }

            public File getFile() {
                // Null here, unlike voiceutil, which returns the recorded file.
                return null;
            }

            public void setOnTimeSecondChanage(OnTimeSecondChanage listener) {
            }

            public void setOnTimeOutStopListener(OnTimeOutStopListener listener) {
            }
        };
    }

    /** Accepts null: the screen releases a recorder it may never have made. */
    public static void release(RecordManagerI recorder) {
        if (recorder != null) {
            recorder.stopRecord();
        }
    }
}
