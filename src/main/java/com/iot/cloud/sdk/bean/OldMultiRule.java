/*
 * Holds a rule whose conditions and actions are strings of numeric ids, and converts them to and
 * from Integer lists. parseCondition reads condition and action into conditionIdList, actionIdList
 * and condoper. The list constructor goes the other way through formatCondition. Only id, status,
 * valid, name and the two strings cross a Parcel, and the lists are transient, so a receiver must
 * call parseCondition to get the lists back.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OldMultiRule implements Parcelable, Serializable {
    private static final long serialVersionUID = -7982433084338131238L;
    public int id;
    public int status;
    public int valid;
    public String name;
    public String condition;
    public String action;
    /**
     * Field initializers run in every constructor, the Parcel one included, so a new or
     * unparcelled rule starts as AND until parseCondition finds a '|'.
     */
    public int condoper = OldMultiRule.CONDOPER_AND;
    public static final int CONDOPER_AND = 1;
    public static final int CONDOPER_OR = 2;
    /**
     * Transient, so Java deserialization leaves these lists null (field initializers do not run
     * then); the null checks in parseCondition recreate them.
     */
    public transient List<Integer> conditionIdList = new ArrayList<>();
    public transient List<Integer> actionIdList = new ArrayList<>();
    /**
     * The operator comes from the first separator found, with '&' checked before '|': "3&5" gives
     * AND and [3,5], "3|5" gives OR and [3,5]. A bare number such as "4" keeps the current
     * condoper. A parse failure is printed and stops that loop, leaving the ids read so far, e.g.
     * "3&x" leaves [3].
     */
    public void parseCondition() {
        if (conditionIdList == null) {
            conditionIdList = new ArrayList<>();
        }
        if (actionIdList == null) {
            actionIdList = new ArrayList<>();
        }
        if(!TextUtils.isEmpty(condition)) {
            if(condition.contains("&")) {
                condoper = CONDOPER_AND;
            } else if(condition.contains("|")) {
                condoper = CONDOPER_OR;
            } else {
                // The AND or OR block below then rebuilds the list from the same string, so "4"
                // still ends as [4].
                try {
                    conditionIdList.add(Integer.valueOf(condition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(CONDOPER_AND == condoper) {
                try {
                    String[] split = condition.split("&");
                    // Replaced rather than cleared, so ids left from an earlier call are dropped.
                    conditionIdList = new ArrayList<>();
                    for (String s : split) {
                        conditionIdList.add(Integer.valueOf(s));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(CONDOPER_OR == condoper) {
                try {
                    // split takes a regex, where a bare | means alternation, so it has to be
                    // escaped.
                    String[] split = condition.split("\\|");
                    conditionIdList = new ArrayList<>();
                    for (String s : split) {
                        conditionIdList.add(Integer.valueOf(s));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(action)) {
            // Actions are comma separated, e.g. "2,9" gives [2,9]; they are added to whatever
            // actionIdList already holds.
            if (action.contains(",")) {
                try {
                    String[] split = action.split(",");
                    for (String s : split) {
                        actionIdList.add(Integer.valueOf(s));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    actionIdList.add(Integer.valueOf(action));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes both lists back as comma-joined strings: [3,5] becomes "3,5", and an empty list
     * becomes an empty string.
     */
    private void formatCondition() {
        StringBuilder buildCondition = new StringBuilder();
        StringBuilder buildAction = new StringBuilder();
        for(int i = 0; i < conditionIdList.size(); i++) {
            if(0 != i) {
                buildCondition.append(",");
            }
            buildCondition.append(conditionIdList.get(i));
        }
        condition = buildCondition.toString();

        for(int i = 0; i < actionIdList.size(); i++) {
            if(0 != i) {
                buildAction.append(",");
            }
            buildAction.append(actionIdList.get(i));
        }
        action = buildAction.toString();
    }

    /**
     * Only a status of exactly 1 counts as open.
     */
    public boolean isOpen() {
        boolean isOpen = false;
        if(1 == status) {
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * Only a valid of exactly 1 counts as valid.
     */
    public boolean isValid() {
        boolean valid1 = false;
        if(1 == this.valid) {
            valid1 = true;
        }
        return valid1;
    }

    public OldMultiRule() {
    }

    /**
     * conditions is copied into the fresh list, while actions is kept as the caller's own list, so
     * later edits to it show here. Both must be non-null, since addAll and formatCondition read
     * them.
     */
    public OldMultiRule(String name, List<Integer> conditions, List<Integer> actions, int condoper) {
        this.name = name;
        this.condoper = condoper;
        this.conditionIdList.clear();
        this.conditionIdList.addAll(conditions);
        this.actionIdList = actions;
        formatCondition();
    }

    /**
     * Reads the fields in the order writeToParcel writes them. condoper keeps its AND default and
     * the lists start empty, because neither is parcelled.
     */
    protected OldMultiRule(Parcel in) {
        this.id = in.readInt();
        this.status = in.readInt();
        valid = in.readInt();
        name = in.readString();
        condition = in.readString();
        action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(status);
        dest.writeInt(valid);
        dest.writeString(name);
        dest.writeString(condition);
        dest.writeString(action);
    }

    public static final Creator<OldMultiRule> CREATOR = new Creator<OldMultiRule>() {
        @Override
        public OldMultiRule createFromParcel(Parcel in) {
            return new OldMultiRule(in);
        }

        @Override
        public OldMultiRule[] newArray(int size) {
            return new OldMultiRule[size];
        }
    };

    /**
     * Pairs an id with a status value; its Parcel layout is id, then status.
     */
    public static class Status implements Parcelable {
        public int id;
        public int status;

        public Status() {
        }

        protected Status(Parcel in) {
            id = in.readInt();
            status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.status);
        }

        public static final Creator<Status> CREATOR = new Creator<Status>() {
            @Override
            public Status createFromParcel(Parcel in) {
                return new Status(in);
            }

            @Override
            public Status[] newArray(int size) {
                return new Status[size];
            }
        };
    }
}
