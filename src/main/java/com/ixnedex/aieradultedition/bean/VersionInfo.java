/*
 * Holds four strings and one int, each with a getter and setter and no checks. Unset strings read
 * as null and subver reads as zero.
 */
package com.ixnedex.aieradultedition.bean;

/**
 * app版本信息的bean对象
 */
public class VersionInfo {

    private String ver, apptype, path, explain;
    /**
     * subver is the only numeric field; it stays 0 until setSubver is called.
     */
    private int subver;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSubver() {
        return subver;
    }

    public void setSubver(int subver) {
        this.subver = subver;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
