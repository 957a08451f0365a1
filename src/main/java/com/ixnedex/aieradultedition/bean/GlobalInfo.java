/*
 * Static shared state: a counter that starts at zero and one QiHuanBean instance.
 */
package com.ixnedex.aieradultedition.bean;

public class GlobalInfo {
    public static int QiHuanSecond = 0;

    public static QiHuanBean bangding = new QiHuanBean();

}
