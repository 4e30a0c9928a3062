package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 个人信息需要实现的接口
 */
public interface ProfileView extends BaseView {

    // 设置进度
    void showProgress(int progress);

    // 显示简介
    void showHeadline(String headLine);

    // 显示昵称
    void showNickname(String nickname);

    // 显示头像
    void showAvatar(String avatarPath);

    // 显示生日
    void showBirthday(String birthday);

    /**
     * Show gender.
     */
    void showGender(String gender);

    /**
     * Show region.
     */
    void showRegion(String region);

    /**
     * Show email.
     */
    void showEmail(String email);

    /**
     * Show language.
     */
    void showLanguage(String language);

    /**
     * Show time zone.
     */
    void showTimezone(String timezone);

    /**
     * Show remark.
     */
    void showRemark(String remark);

}
