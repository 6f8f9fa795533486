// Stand-in for the cloud-phone provider's client (com.armvm.paas.sdk), which can't be had: its API entry point.
package com.armvm.paas.sdk.api;

import com.armvm.paas.sdk.enums.ApiEnum;

import java.util.Map;

public interface ApiService {
    /** Calls the API with the given parameters; the answer's data as type (String: the JSON text). Throws on a refusal. */
    <T> T execute(ApiEnum api, Map<String, Object> params, Class<T> type) throws Exception;
}
