package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of CommonApi.getNotice.
 */
public class Notion implements Serializable {
}
