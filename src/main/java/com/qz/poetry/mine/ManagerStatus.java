/*
 * Event carrying the mode value, set once in the constructor.
 */
package com.qz.poetry.mine;

/**
 * 管理模式事件：1 进入管理（点击即删除），0 退出
 */
public class ManagerStatus {

    private int status;

    public ManagerStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
