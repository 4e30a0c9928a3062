/*
 * Nested beans mirroring a version-update message. The top level carries cmd, data,
 * provicy_policy_version and a list of VersionContrlBean entries. Each entry describes one
 * app_type: its new version and size, a force flag, a download URL with an MD5 string, an
 * OtaUpgradeDescBean with details, and a list of AppListBean pairs. Each pair links an app_version
 * to a bot_version. There are only getters and setters; nothing here parses or validates the
 * strings, so versions and sizes stay text.
 */
package com.ixrivio.vacuum.bean;

import java.util.List;

/**
 * 关于版本更新的描述
 */
public class VersionControlBean {

    private String cmd;

    private String data;

    private String provicy_policy_version;

    /**
     * One entry per app_type; the list is null until setVersion_contrl runs, so iterating it
     * earlier throws.
     */
    private List<VersionContrlBean> version_contrl;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProvicy_policy_version() {
        return provicy_policy_version;
    }

    public void setProvicy_policy_version(String provicy_policy_version) {
        this.provicy_policy_version = provicy_policy_version;
    }

    public List<VersionContrlBean> getVersion_contrl() {
        return version_contrl;
    }

    public void setVersion_contrl(List<VersionContrlBean> version_contrl) {
        this.version_contrl = version_contrl;
    }

    /**
     * Static nested, so an entry can be created without an enclosing VersionControlBean.
     */
    public static class VersionContrlBean {

        private String app_type;

        private String new_version;

        /**
         * Size is kept as a String, so no unit or number format is enforced here.
         */
        private String new_version_size;

        /**
         * Int flag that starts at 0; this class defines no named values for it.
         */
        private int update_force;

        private String update_url;

        /**
         * Only stored text; nothing here computes or compares a digest of the downloaded file.
         */
        private String update_url_md5;

        private OtaUpgradeDescBean update_info;

        /**
         * Version pairs for this entry; null until setApp_list runs.
         */
        private List<AppListBean> app_list;

        public String getApp_type() {
            return app_type;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public String getNew_version() {
            return new_version;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }

        public String getNew_version_size() {
            return new_version_size;
        }

        public void setNew_version_size(String new_version_size) {
            this.new_version_size = new_version_size;
        }

        public int getUpdate_force() {
            return update_force;
        }

        public void setUpdate_force(int update_force) {
            this.update_force = update_force;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }

        public String getUpdate_url_md5() {
            return update_url_md5;
        }

        public void setUpdate_url_md5(String update_url_md5) {
            this.update_url_md5 = update_url_md5;
        }

        public OtaUpgradeDescBean getUpdate_info() {
            return update_info;
        }

        public void setUpdate_info(OtaUpgradeDescBean update_info) {
            this.update_info = update_info;
        }

        public List<AppListBean> getApp_list() {
            return app_list;
        }

        public void setApp_list(List<AppListBean> app_list) {
            this.app_list = app_list;
        }

        /**
         * One pairing of app_version with bot_version, both plain strings.
         */
        public static class AppListBean {

            private String app_version;
            private String bot_version;

            public String getApp_version() {
                return app_version;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public String getBot_version() {
                return bot_version;
            }

            public void setBot_version(String bot_version) {
                this.bot_version = bot_version;
            }
        }

    }
}
