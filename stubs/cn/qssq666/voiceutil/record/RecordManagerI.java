// Stand-in for voiceutil's recorder interface (device not rebuilt: there is no microphone here).
package cn.qssq666.voiceutil.record;

import java.io.File;
import java.io.IOException;

public interface RecordManagerI {
    boolean isRecordIng();

    void startRecordCreateFile(int maxSeconds) throws IOException;

    int getCurrenttime();

    void stopRecord();

    File getFile();

    void setOnTimeSecondChanage(OnTimeSecondChanage listener);

    void setOnTimeOutStopListener(OnTimeOutStopListener listener);

    interface OnTimeSecondChanage {
        void onSecondChnage(int totalTime);
    }

    interface OnTimeOutStopListener {
        void onStop();
    }
}
