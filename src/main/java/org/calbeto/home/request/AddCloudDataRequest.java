/*
 * addData passes its arguments to setData unchanged, and url() is overridden so that the same
 * parameters go to the add path. Null checks, the listener and the handling of the answer all come
 * from SetCloudDataRequest.
 */
package org.calbeto.home.request;

/**
 * Adds the given values to one cloud data of a bind (calibration: value1 moves the offset). It
 * sends what SetCloudDataRequest sends, to the add path.
 */
public class AddCloudDataRequest extends SetCloudDataRequest {

    /**
     * A null uid or token reports kInvalidTokenError synchronously and nothing is sent. Null
     * values are left out.
     */
    public void addData(String uid, String token, String scenarioId, String bindId, String cloudId,
                        String value1, String value2, String value3, ApiCallback listener) {
        setData(uid, token, scenarioId, bindId, cloudId, value1, value2, value3, listener);
    }

    /**
     * Replaces the address that the inherited call sends to.
     */
    @Override
    protected String url() {
        return "https://backend.example/api/cloud/data/add";
    }
}
