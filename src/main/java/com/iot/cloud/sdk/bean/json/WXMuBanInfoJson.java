/*
 * Response wrapper whose template_list field holds WXMuBanInfo entries.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.WXMuBanInfo;

import java.util.List;

public class WXMuBanInfoJson {
    public List<WXMuBanInfo> template_list;
}
