package com.ixnedex.aieradultedition.bean;

import com.ixnedex.aieradultedition.R;

import java.util.ArrayList;
import java.util.List;

public class QiHuanBean {
    public int value;
    public int containerID;
    public int coverID;
    private List<QiHuanBean> list;

    public QiHuanBean() {
        list = new ArrayList<>();
        ListInit();
    }

    /**
     * The second argument is stored as containerID and the third as coverID; getList passes a
     * drawable first and a view id second.
     */
    private QiHuanBean(int value, int containerID, int coverID) {
        list = new ArrayList<>();
        this.value = value;
        this.containerID = containerID;
        this.coverID = coverID;
        ListInit();
    }

    /**
     * Empties the list, so both constructors start with an empty list and getList fills it anew.
     */
    private void ListInit() {
        list.clear();
    }

    /**
     * Each call empties the list and adds the five entries, so every call returns five items in
     * the same list object.
     */
    public List<QiHuanBean> getList() {
        ListInit();
        list.add(new QiHuanBean(0, R.drawable.ds, R.id.img_qihuan1));
        list.add(new QiHuanBean(1, R.drawable.cl, R.id.img_qihuan2));
        list.add(new QiHuanBean(2, R.drawable.hq, R.id.img_qihuan3));
        list.add(new QiHuanBean(3, R.drawable.bh, R.id.img_qihuan4));
        list.add(new QiHuanBean(4, R.drawable.xc, R.id.img_qihuan5));
        return list;
    }

    public int getValue() {
        return value;
    }

    public int getContainerID() {
        return containerID;
    }

    public int getCoverID() {
        return coverID;
    }


}
