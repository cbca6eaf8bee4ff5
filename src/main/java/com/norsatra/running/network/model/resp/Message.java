package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of CommonApi.getCityNotice.
 */
public class Message implements Serializable {
}
