package com.quariria.key.components.implementation.http.request;

import java.util.HashMap;
import java.util.List;

/**
 * Operation "12": the keys this user has shared to others, filtered by vin, style and status, one
 * page at a time.
 */
public class SharedKeyQueryRequest extends BaseRequest {

    public SharedKeyQueryRequest(List<String> vins, List<Integer> styleList, List<Integer> statusList, int pageNo) {
        super();
        HashMap<String, Object> params = new HashMap<>();
        params.put("vinList", vins);
        params.put("styleList", styleList);
        params.put("statusList", statusList);
        params.put("pageNo", pageNo);
        setParameters(encryptParameter(params));
    }

    /**
     * params as KeyQueryManager builds them: vinList, styleList, statusList, pageSize, pageNo,
     * pageFlag, startTime, endTime.
     */
    public SharedKeyQueryRequest(HashMap<String, Object> params) {
        super();
        setParameters(encryptParameter(params));
    }

    @Override
    protected String initOperation() {
        return "12";
    }
}
