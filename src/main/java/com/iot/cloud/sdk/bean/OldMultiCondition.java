/*
 * Stores the condition of a rule on one data point key in two forms. One is the structured dpKey,
 * condoper and a list of symbol/value pairs. The other is the flat string condition. The
 * constructor builds the string from the structured form with formatCondition. parseCondition
 * rebuilds the structured form from the string, splitting on & for AND and | for OR. condoper,
 * dpKey and conditionList are transient, so after Java deserialization only the string remains and
 * parseCondition has to be called to recover them. The Parcel form carries both.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OldMultiCondition implements Parcelable, Serializable {
    private static final long serialVersionUID = 535714400136640863L;

    /**
     * condoper  && 1  || 2
     */
    public static final int CONDOPER_AND = 1;
    /**
     * formatCondition maps CONDOPER_AND to "&" and CONDOPER_OR to "|", and parseCondition maps
     * them back.
     */
    public static final int CONDOPER_OR = 2;

    public int id;

    public int productid;
    public String iotid;
    public String name;
    //conditions 中的数据DK联立后生成的数据。 condoper为连接符
    public String condition;
    /**
     * Transient, so Java serialization drops this and the two fields below; writeToParcel still
     * writes them.
     */
    public transient int condoper;
    //dpKey
    public transient String dpKey;
    //根据&连接的表达式为AND，|连接的表达式为OR
    public transient List<Condition> conditionList;

    //对应条件的dpName  用于列表显示
    public String dpname;

    /**
     * One comparison; the key it applies to is not stored here but in the outer dpKey, shared by
     * every entry.
     */
    public static class Condition implements Parcelable, Serializable {
        private static final long serialVersionUID = 4141240211811827482L;

        public String symbol;//比较符
        public String value;

        protected Condition(Parcel in) {
            symbol = in.readString();
            value = in.readString();
        }

        public static final Creator<Condition> CREATOR = new Creator<Condition>() {
            @Override
            public Condition createFromParcel(Parcel in) {
                return new Condition(in);
            }

            @Override
            public Condition[] newArray(int size) {
                return new Condition[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Used by parseCondition, which fills symbol and value after creating the entry.
         */
        public Condition() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(symbol);
            dest.writeString(value);
        }
    }

    /**
     * Reads in the order writeToParcel writes; conditionList starts as a new empty list and
     * readList fills it using Condition's class loader.
     */
    protected OldMultiCondition(Parcel in) {
        id = in.readInt();
        productid = in.readInt();
        iotid = in.readString();
        name = in.readString();
        condoper = in.readInt();
        dpKey = in.readString();
        conditionList = new ArrayList<>();
        in.readList(conditionList, Condition.class.getClassLoader());
        condition = in.readString();
        dpname = in.readString();
    }

    public static final Creator<OldMultiCondition> CREATOR = new Creator<OldMultiCondition>() {
        @Override
        public OldMultiCondition createFromParcel(Parcel in) {
            return new OldMultiCondition(in);
        }

        @Override
        public OldMultiCondition[] newArray(int size) {
            return new OldMultiCondition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * formatCondition runs last so the string is built from the fields already set.
     */
    public OldMultiCondition(int productid, String iotid, String name, int condoper, String dpKey, List<Condition> conditionList, String dpname) {
        this.productid = productid;
        this.iotid = iotid;
        this.condoper = condoper;
        this.dpKey = dpKey;
        this.conditionList = conditionList;
        this.name = name;
        this.dpname = dpname;
        formatCondition();
    }

    /**
     * 格式化condition
     */
    private void formatCondition() {

        StringBuilder conditionBuilder = new StringBuilder();

        // If condoper is neither 1 nor 2, the connector stays null and StringBuilder appends the
        // text "null" between entries.
        String conditionConnector = null;
        if (condoper == CONDOPER_AND) {
            conditionConnector = "&";
        } else if (condoper == CONDOPER_OR) {
            conditionConnector = "|";
        }

        // A null or empty list yields an empty condition string.
        if (conditionList != null && conditionList.size() > 0) {
            for (int i = 0; i < conditionList.size(); i++) {
                Condition condition = conditionList.get(i);
                if (i != 0) {
                    conditionBuilder.append(conditionConnector);
                }
                // Every entry repeats the same dpKey; for example, the entries (">", "30") and
                // ("<", "50") with AND give "temp>30&temp<50".
                conditionBuilder.append(dpKey);
                conditionBuilder.append(condition.symbol);
                conditionBuilder.append(condition.value);
            }
        }

        condition = conditionBuilder.toString();

    }

    /**
     * 用于解析 condition中的字符串
     */
    public void parseCondition() {
        // Entries are appended to any existing list, so calling this twice on the same object adds
        // each parsed entry a second time.
        if (conditionList == null) {
            conditionList = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(condition)) {
            // Any exception, such as a missing value after the symbol ("temp>" splits into one
            // element), is caught and printed; entries added before it remain.
            try {
                //有两种condition情况
                //1. 用&连接 ，判断方式 AND
                //2. 用| 连接.判断方式 OR
                //3.直接是单独的一个
                if (condition.contains("&")) {
                    condoper = CONDOPER_AND;
                    String[] singleCondition = condition.split("&");
                    // The loop variable hides the field condition, so inside the loop condition is
                    // the single piece.
                    for (String condition : singleCondition) {

                        Condition newCondition = new Condition();
                        // The symbol checks run in turn and each match overwrites the earlier one,
                        // so the two-character symbols must stay after the single ones. For
                        // "temp>=30", ">" first gives value "=30", "=" gives key "temp>", and ">="
                        // finally gives key "temp", symbol ">=", value "30".
                        if (condition.contains(">")) {
                            String[] keyValue = condition.split(">");
                            // dpKey is overwritten by each piece, so the key of the last piece is
                            // the one kept.
                            dpKey = keyValue[0];
                            newCondition.symbol = ">";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("=")) {
                            String[] keyValue = condition.split("=");
                            dpKey = keyValue[0];
                            newCondition.symbol = "=";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("<")) {
                            String[] keyValue = condition.split("<");
                            dpKey = keyValue[0];
                            newCondition.symbol = "<";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains(">=")) {
                            String[] keyValue = condition.split(">=");
                            dpKey = keyValue[0];
                            newCondition.symbol = ">=";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("<=")) {
                            String[] keyValue = condition.split("<=");
                            dpKey = keyValue[0];
                            newCondition.symbol = "<=";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("!=")) {
                            String[] keyValue = condition.split("!=");
                            dpKey = keyValue[0];
                            newCondition.symbol = "!=";
                            newCondition.value = keyValue[1];
                        }
                        // Added even when no symbol matched, in which case symbol and value stay
                        // null.
                        conditionList.add(newCondition);
                    }
                } else if (condition.contains("|")) {
                    condoper = CONDOPER_OR;
                    // split takes a regular expression, in which a bare | matches the empty
                    // string; escaping it splits on the literal character.
                    String[] singleCondition = condition.split("\\|");
                    for (String condition : singleCondition) {

                        Condition newCondition = new Condition();
                        if (condition.contains(">")) {
                            String[] keyValue = condition.split(">");
                            dpKey = keyValue[0];
                            newCondition.symbol = ">";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("=")) {
                            String[] keyValue = condition.split("=");
                            dpKey = keyValue[0];
                            newCondition.symbol = "=";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("<")) {
                            String[] keyValue = condition.split("<");
                            dpKey = keyValue[0];
                            newCondition.symbol = "<";
                            newCondition.value = keyValue[1];
                        }

                        // <= is checked before >= here, the reverse of the AND branch; neither
                        // contains the other, so the result is the same.
                        if (condition.contains("<=")) {
                            String[] keyValue = condition.split("<=");
                            dpKey = keyValue[0];
                            newCondition.symbol = "<=";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains(">=")) {
                            String[] keyValue = condition.split(">=");
                            dpKey = keyValue[0];
                            newCondition.symbol = ">=";
                            newCondition.value = keyValue[1];
                        }

                        if (condition.contains("!=")) {
                            String[] keyValue = condition.split("!=");
                            dpKey = keyValue[0];
                            newCondition.symbol = "!=";
                            newCondition.value = keyValue[1];
                        }

                        conditionList.add(newCondition);
                    }
                } else {

                    Condition newCondition = new Condition();
                    if (condition.contains(">")) {
                        String[] keyValue = condition.split(">");
                        dpKey = keyValue[0];
                        newCondition.symbol = ">";
                        newCondition.value = keyValue[1];
                    }

                    if (condition.contains("=")) {
                        String[] keyValue = condition.split("=");
                        dpKey = keyValue[0];
                        newCondition.symbol = "=";
                        newCondition.value = keyValue[1];
                    }

                    if (condition.contains("<")) {
                        String[] keyValue = condition.split("<");
                        dpKey = keyValue[0];
                        newCondition.symbol = "<";
                        newCondition.value = keyValue[1];
                    }

                    if (condition.contains("<=")) {
                        String[] keyValue = condition.split("<=");
                        dpKey = keyValue[0];
                        newCondition.symbol = "<=";
                        newCondition.value = keyValue[1];
                    }
                    if (condition.contains(">=")) {
                        String[] keyValue = condition.split(">=");
                        dpKey = keyValue[0];
                        newCondition.symbol = ">=";
                        newCondition.value = keyValue[1];
                    }
                    if (condition.contains("!=")) {
                        String[] keyValue = condition.split("!=");
                        dpKey = keyValue[0];
                        newCondition.symbol = "!=";
                        newCondition.value = keyValue[1];
                    }
                    conditionList.add(newCondition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productid);
        dest.writeString(iotid);
        dest.writeString(name);
        dest.writeInt(condoper);
        dest.writeString(dpKey);
        // writeList writes each Condition as a Parcelable value, which the Parcel constructor
        // reads back with readList.
        dest.writeList(conditionList);
        dest.writeString(condition);
        dest.writeString(dpname);
    }
}
