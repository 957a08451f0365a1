// Stand-in for voiceutil's recording format (device not rebuilt: there is no microphone here).
package cn.qssq666.voiceutil.record;

public enum MediaType {
    MP3
}
