package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of UserApi.checkUnpaidOrder.
 */
public class CheckNoPayResp implements Serializable {
}
