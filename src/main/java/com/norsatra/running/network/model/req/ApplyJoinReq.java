package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of CommonApi.applyJoin.
 */
public class ApplyJoinReq implements Serializable {

    private String act = "normal.applyJoin";
}
