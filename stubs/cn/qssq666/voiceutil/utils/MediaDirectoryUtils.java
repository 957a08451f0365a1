// Stand-in for voiceutil's file helper (device not rebuilt: there is no microphone here).
package cn.qssq666.voiceutil.utils;

import java.io.File;

public class MediaDirectoryUtils {
    /** A new .mp3 name in the temp directory. */
    public static File getTempMp3FileName() {
        return new File(System.getProperty("java.io.tmpdir"), "record_" + System.currentTimeMillis() + ".mp3");
    }
}
