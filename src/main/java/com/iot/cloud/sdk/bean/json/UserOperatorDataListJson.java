/*
 * Response wrapper that carries a list of OperatorData records.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.OperatorData;

import java.util.List;

public class UserOperatorDataListJson {
    public List<OperatorData> data;
}
