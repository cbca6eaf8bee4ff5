package com.norsatra.running.network.model;

/**
 * The server's reply envelope: status 1 means success, info carries the server's message, data the payload.
 */
public class BaseData<T> {
    public int status;
    public String info;
    public T data;
}
