package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of CommonApi.getServerOptions.
 */
public class ServerInfoResp implements Serializable {
}
