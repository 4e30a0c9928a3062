/*
 * Describes a rule of conditions and actions and turns the server's nested response shape into
 * flat lists. When the private fields condition, action and delayAction hold a response,
 * formatResponseData moves them into condoper, conditionList, actionList and delayActionList. It
 * then asks each condition and each action to parse its own text.
 * MultiM2MConditionJson.getCondList stamps the group's condType onto each condition and derives
 * each condition's own condoper from its condInfo. KeyAndValue and SymbolAndValue are plain pairs,
 * and each type here crosses Android Parcels in a fixed field order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iot.cloud.sdk.bean.json.MultiM2MDelayActionJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiM2MRule implements Parcelable, Serializable {

    private static final long serialVersionUID = -2836489759884240270L;

    /**
     * 手动
     */
    public final static int RULE_TYPE_MANUAL = 1;

    /**
     * 定时
     */
    public final static int RULE_TYPE_TIMER = 2;

    /**
     * 设备
     */
    public final static int RULE_TYPE_TRIGGER = 3;

    /**
     * 延时
     */
    public final static int RULE_TYPE_DELAY = 4;

    /**
     * 禁用
     */
    public final static int RULE_STATUS_CLOSE = 0;

    /**
     * 启用
     */
    public final static int RULE_STATUS_OPEN = 1;

    /**
     * 设备条件的条件之间或关系
     */
    public final static int RULE_CONDITION_OPERATOR_OR = 2;

    /**
     * 设备条件的条件之间与关系
     */
    public final static int RULE_CONDITION_OPERATOR_AND = 1;

    /**
     * 规则ID
     */
    public int ruleId;

    /**
     * 规则状态,1启用,0禁用
     */
    public int status;

    /**
     * 信息有效性
     */
    private int valid;

    /**
     * 规则名称
     */
    public String ruleName;

    /**
     * 设备条件的条件之间的关系
     */
    public int condoper;

    /**
     * 规则的类型
     */
    public int ruleType;

    /**
     * 规则的触发条件
     */
    public List<MultiM2MCondition> conditionList;
    /**
     * Response form of the conditions; formatResponseData copies its condoper and its condition
     * list out, then sets it to null.
     */
    private MultiM2MConditionJson condition;

    /**
     * 动作
     */
    private List<MultiM2MAction> action;
    /**
     * Public action list; formatResponseData replaces it with the private action list whenever
     * that list is non-null.
     */
    public List<MultiM2MAction> actionList;

    /**
     * 延时动作
     */
    private List<MultiM2MDelayActionJson> delayAction;
    /**
     * Built by formatResponseData from delayAction, with one getDelayAction() result per entry in
     * the same order.
     */
    public List<MultiM2MDelayAction> delayActionList;

    /**
     * Reads in writeToParcel order. delayAction has no slot in the parcel, so after unparcelling
     * it is null and only delayActionList carries delays.
     */
    protected MultiM2MRule(Parcel in) {
        ruleId = in.readInt();
        status = in.readInt();
        valid = in.readInt();
        ruleName = in.readString();
        condoper = in.readInt();
        ruleType = in.readInt();
        conditionList = in.createTypedArrayList(MultiM2MCondition.CREATOR);
        // Needs a class loader that can find the private nested type so its CREATOR can be used.
        condition = in.readParcelable(MultiM2MConditionJson.class.getClassLoader());
        action = in.createTypedArrayList(MultiM2MAction.CREATOR);
        actionList = in.createTypedArrayList(MultiM2MAction.CREATOR);
        delayActionList = in.createTypedArrayList(MultiM2MDelayAction.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ruleId);
        dest.writeInt(status);
        dest.writeInt(valid);
        dest.writeString(ruleName);
        dest.writeInt(condoper);
        dest.writeInt(ruleType);
        dest.writeTypedList(conditionList);
        dest.writeParcelable(condition, flags);
        dest.writeTypedList(action);
        dest.writeTypedList(actionList);
        dest.writeTypedList(delayActionList);
    }

    /**
     * Trigger rules start with condoper 1 (AND); every other type leaves it 0, as are status and
     * ruleId.
     */
    public MultiM2MRule(String ruleName, int ruleType) {
        this.ruleName = ruleName;
        this.ruleType = ruleType;
        if (ruleType == RULE_TYPE_TRIGGER) {
            condoper = RULE_CONDITION_OPERATOR_AND;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiM2MRule> CREATOR = new Creator<MultiM2MRule>() {
        @Override
        public MultiM2MRule createFromParcel(Parcel in) {
            return new MultiM2MRule(in);
        }

        @Override
        public MultiM2MRule[] newArray(int size) {
            return new MultiM2MRule[size];
        }
    };

    /**
     * 格式化服务器返回的规则信息
     */
    public void formatResponseData() {
        // Order matters: conditionList must be taken from condition before the parse loop runs.
        // Nulling condition keeps a second call from replacing conditionList, and
        // parseSymbolAndValue clears before refilling, so repeat calls do not duplicate condition
        // entries.
        if (condition != null) {
            // Rule-level operator between conditions, separate from each condition's own condoper
            // set in getCondList.
            condoper = condition.condoper;
            conditionList = condition.getCondList();
            condition = null;
        }

        // Runs even when condition was null, so conditions set directly are parsed too.
        if (conditionList != null && conditionList.size() > 0) {
            for (MultiM2MCondition condition : conditionList) {
                condition.parseSymbolAndValue();
            }
        }

        // A null action keeps any actionList already present, such as one built locally or read
        // from a parcel.
        if (action != null) {
            actionList = action;
            action = null;
        }

        if (actionList != null && actionList.size() > 0) {
            for (MultiM2MAction action : actionList) {
                action.parseKeyAndValue();
            }
        }

        // An empty delayAction leaves delayActionList untouched and is not itself cleared.
        if (delayAction != null && delayAction.size() > 0) {
            delayActionList = new ArrayList<>(delayAction.size());
            for (MultiM2MDelayActionJson multiM2MDelayActionJson : delayAction) {
                delayActionList.add(multiM2MDelayActionJson.getDelayAction());
            }
            delayAction = null;
        }
    }


    /**
     * Plain key and value pair, parcelled key first.
     */
    public static class KeyAndValue implements Parcelable, Serializable {
        private static final long serialVersionUID = -8090058128332545431L;
        public String key;
        public String value;

        public KeyAndValue() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        protected KeyAndValue(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        public static final Creator<KeyAndValue> CREATOR = new Creator<KeyAndValue>() {
            @Override
            public KeyAndValue createFromParcel(Parcel source) {
                return new KeyAndValue(source);
            }

            @Override
            public KeyAndValue[] newArray(int size) {
                return new KeyAndValue[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One comparison produced by MultiM2MCondition.parseSymbolAndValue: symbol is ">=", "<=", ">",
     * "<", "!=" or "=", or null when the text had none of them.
     */
    public static class SymbolAndValue implements Parcelable, Serializable {
        private static final long serialVersionUID = 5227643589010232061L;
        public String symbol;
        public String value;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.symbol);
            dest.writeString(this.value);
        }

        public SymbolAndValue() {
        }

        protected SymbolAndValue(Parcel in) {
            this.symbol = in.readString();
            this.value = in.readString();
        }

        public static final Creator<SymbolAndValue> CREATOR = new Creator<SymbolAndValue>() {
            @Override
            public SymbolAndValue createFromParcel(Parcel source) {
                return new SymbolAndValue(source);
            }

            @Override
            public SymbolAndValue[] newArray(int size) {
                return new SymbolAndValue[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 规则的条件
     */
    private static class MultiM2MConditionJson implements Parcelable, Serializable {
        private static final long serialVersionUID = 3624845763621080279L;

        /**
         * 条件类型
         */
        public int condType;

        /**
         * 条件之间的关系，与条件中的逻辑条件的关系无关
         */
        public int condoper;

        /**
         * Conditions as received; getCondList edits these objects in place and returns this same
         * list.
         */
        public List<MultiM2MCondition> condList;

        /**
         * Read order must mirror writeToParcel: condType, condoper, then the list.
         */
        protected MultiM2MConditionJson(Parcel in) {
            condType = in.readInt();
            condoper = in.readInt();
            condList = in.createTypedArrayList(MultiM2MCondition.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(condType);
            dest.writeInt(condoper);
            dest.writeTypedList(condList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MultiM2MConditionJson> CREATOR = new Creator<MultiM2MConditionJson>() {
            @Override
            public MultiM2MConditionJson createFromParcel(Parcel in) {
                return new MultiM2MConditionJson(in);
            }

            @Override
            public MultiM2MConditionJson[] newArray(int size) {
                return new MultiM2MConditionJson[size];
            }
        };

        /**
         * Copies condType onto each condition and sets each condoper from its condInfo: containing
         * "&" gives 1, otherwise containing "|" gives 2, otherwise 0. Example: "t>1|t<5" gives 2
         * and "t=3" gives 0. A null or empty list is returned as it is.
         */
        private List<MultiM2MCondition> getCondList() {
            if (this.condList != null && this.condList.size() > 0) {
                for (MultiM2MCondition condition : this.condList) {
                    condition.condType = this.condType;

                    if (!TextUtils.isEmpty(condition.condInfo)) {
                        if (condition.condInfo.contains("&")) {
                            condition.condoper = 1;
                        } else if (condition.condInfo.contains("|")) {
                            condition.condoper = 2;
                        } else {
                            condition.condoper = 0;
                        }
                    } else {
                        condition.condoper = 0;
                    }
                }
            }
            return condList;
        }
    }
}
