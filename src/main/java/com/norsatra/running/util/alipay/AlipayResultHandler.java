package com.norsatra.running.util.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2: resultStatus ("9000" paid), result and memo.
 */
public class AlipayResultHandler {
    private final String resultStatus, result, memo;

    public AlipayResultHandler(Map<String, String> raw) {
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
