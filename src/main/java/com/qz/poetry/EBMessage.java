package com.qz.poetry;

/**
 * An EventBus message: what happened and its data.
 */
public class EBMessage<T> {

    /**
     * T is erased at runtime, so a subscriber gets every EBMessage whatever T it declares.
     */
    public int event;
    public T data;

    public EBMessage(int event, T data) {
        this.event = event;
        this.data = data;
    }
}
