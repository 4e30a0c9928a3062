package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.NoticeRule;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.util.List;

/**
 * 通知规则管理器
 */
public interface NoticeManager {
    /**
     * 获取通知规则（根据设备获取或获取所有通知）
     *
     * @param noticeRuleId: -1获取所有通知、否则根据通知id获取该通知所关联的设备
     * @param deviceInfo:   当noticeRuleId为-1时，可传空
     * @param callback      回调对象
     * @return 可取消对象
     */
    Cancelable getNoticeRuleList(int noticeRuleId, CloudDevice deviceInfo, ICallback<List<NoticeRule>> callback);

    /**
     * 添加通知规则
     *
     * @param deviceInfo 设备实体，如果不是添加设备通知则传空
     * @param noticeRule 通知规则，属性值参考：{@link NoticeRule}
     * @param callback   回调对象
     * @return 可取消对象
     */
    Cancelable addNoticeRule(CloudDevice deviceInfo, NoticeRule noticeRule, ISDKCallback callback);

    /**
     * 删除通知规则
     *
     * @param noticeRule 通知规则实体
     * @param callback   回调对象
     * @return 可取消对象
     */
    Cancelable delNoticeRule(NoticeRule noticeRule, ISDKCallback callback);

    /**
     * 更新通知规则
     *
     * @param deviceInfo 设备实体
     * @param noticeRule 通知规则实体
     * @param callback   回调对象
     * @return 可取消对象
     */
    Cancelable updateNoticeRule(CloudDevice deviceInfo, NoticeRule noticeRule, ISDKCallback callback);
}
