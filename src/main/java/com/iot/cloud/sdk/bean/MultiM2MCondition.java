/*
 * Holds one condition of a multi-device rule and converts it between typed fields and the condInfo
 * text form. setTriggerData builds condInfo from a key, one or two comparisons and an optional &
 * or | joiner, then calls parseSymbolAndValue. That parser splits condInfo back into dpKey and a
 * list of symbol/value pairs, and the same parser is run on conditions that arrive with only
 * condInfo filled. setTimerData instead fills cronTime, cronZone and cronCircle, and getRepeatWeek
 * and isRepeatAllDay read cronCircle as seven flag bits. Parcel reads and writes go field by field
 * in one fixed order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iot.cloud.sdk.util.StringUtils;
import com.iot.cloud.sdk.util.TimeZoneUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiM2MCondition implements Parcelable, Serializable {
    public final static int TYPE_TRIGGER = 1;
    public final static int TYPE_TIMER = 2;
    public final static int TYPE_DELAY = 3;
    private static final long serialVersionUID = 4008472218699254808L;
    public String condName;
    public int condId;
    public int condoper;
    public String condInfo;
    public int cronTime;

    /**
     * Default zone string used until setTimerData replaces it with the current offset; the Parcel
     * constructor also overwrites it with whatever was written.
     */
    public String cronZone = "8.0";
    public int cronCircle;
    public int condValid;
    public int condType;

    public String dpName;
    public int productId;
    public String iotId;
    public String dpKey;
    /**
     * Filled only by parseSymbolAndValue or the Parcel constructor, so it is null on an instance
     * built from a name until one of them runs.
     */
    public List<MultiM2MRule.SymbolAndValue> mSymbolAndValueList;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing a field in one method
     * without the other shifts every later read.
     */
    protected MultiM2MCondition(Parcel in) {
        condId = in.readInt();
        condName = in.readString();
        productId = in.readInt();
        iotId = in.readString();
        condType = in.readInt();
        condoper = in.readInt();
        dpName = in.readString();
        condInfo = in.readString();
        cronZone = in.readString();
        cronTime = in.readInt();
        cronCircle = in.readInt();
        condValid = in.readInt();
        dpKey = in.readString();
        mSymbolAndValueList = in.createTypedArrayList(MultiM2MRule.SymbolAndValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(condId);
        dest.writeString(condName);
        dest.writeInt(productId);
        dest.writeString(iotId);
        dest.writeInt(condType);
        dest.writeInt(condoper);
        dest.writeString(dpName);
        dest.writeString(condInfo);
        dest.writeString(cronZone);
        dest.writeInt(cronTime);
        dest.writeInt(cronCircle);
        dest.writeInt(condValid);
        dest.writeString(dpKey);
        dest.writeTypedList(mSymbolAndValueList);
    }

    /**
     * Only sets the name; every other field keeps its Java default, and cronZone keeps its
     * initializer, until setTriggerData or setTimerData fills it.
     */
    public MultiM2MCondition(String condName) {
        this.condName = condName;
    }

    /**
     * The four plain fields are assigned before validation, so a thrown exception still leaves
     * condType, dpName, iotId and productId changed. key1, value1 and symbol1 must pass
     * StringUtils.isEmpty as non-empty. If operator is non-empty, symbol2 and value2 must be too,
     * and operator must be exactly "&" or "|". Example: key1 "temp", symbol1 ">", value1 "30",
     * operator "&", symbol2 "<", value2 "40" gives condInfo "temp>30&temp<40" and condoper 1.
     */
    public void setTriggerData(int productId, String iotId, String name, String key1, String symbol1, String value1, String operator, String symbol2, String value2) {
        condType = MultiM2MCondition.TYPE_TRIGGER;
        this.dpName = name;
        this.iotId = iotId;
        this.productId = productId;
        if (StringUtils.isEmpty(key1)) {
            throw new NullPointerException("key1 is null");
        }
        if (StringUtils.isEmpty(value1)) {
            throw new NullPointerException("value1 is null");
        }
        if (StringUtils.isEmpty(symbol1)) {
            throw new NullPointerException("symbol1 is null");
        }
        if (!StringUtils.isEmpty(operator) && (StringUtils.isEmpty(value2) || StringUtils.isEmpty(symbol2))) {
            throw new IllegalArgumentException("key2 or value2 or symbol2 is null");
        }
        if (!StringUtils.isEmpty(operator) && !"&".equals(operator) && !"|".equals(operator)) {
            throw new IllegalArgumentException("operator must be & or |");
        }
        // No operator means a single comparison with condoper 0, and symbol2 and value2 are
        // ignored.
        if (StringUtils.isEmpty(operator)) {
            condInfo = key1 + symbol1 + value1;
            condoper = 0;
        } else {
            // Encodes & as 1 and | as 2, the same values MultiM2MRule's condition reader derives
            // from condInfo.
            condoper = "&".equals(operator) ? 1 : 2;
            // both parts of the condition refer to the same data point key
            condInfo = key1 + symbol1 + value1 + operator + key1 + symbol2 + value2;
        }
        // Re-derives dpKey and the pair list from the text just built, so for the example above
        // dpKey becomes "temp" and the list holds (">", "30") then ("<", "40").
        parseSymbolAndValue();
    }

    public int getProductId() {
        return productId;
    }

    public String getDeviceId() {
        return iotId;
    }

    public String getDPName() {
        return dpName;
    }

    public String getDPKey() {
        return dpKey;
    }

    public List<MultiM2MRule.SymbolAndValue> getSymbolAndValueList() {
        return mSymbolAndValueList;
    }

    /**
     * Any condoper other than 1, including 0 for a single comparison, reports "|".
     */
    public String getOperator() {
        return condoper == 1 ? "&" : "|";
    }

    /**
     * cronWeek is stored as the cronCircle bit mask. The zone is read from TimeZoneUtils at call
     * time, replacing the default or any parcelled value.
     */
    public void setTimerData(int cronTime, int cronWeek) {
        condType = MultiM2MCondition.TYPE_TIMER;
        this.cronTime = cronTime;
        cronZone = String.valueOf(TimeZoneUtils.getTimeZoneOffset());
        cronCircle = cronWeek;
    }

    public int getCronTime() {
        return cronTime;
    }

    public String cronZone() {
        return cronZone;
    }

    /**
     * True only when exactly the seven low bits are set (0x7f = 127) and no higher bit.
     */
    public boolean isRepeatAllDay() {
        return 0x7f == cronCircle;
    }

    /**
     * Returns null for 0 and for 0x80 (128). Otherwise each set bit among the seven low bits is
     * added as its own mask value in ascending order, and higher bits are ignored. Example:
     * cronCircle 0x05 gives [0x01, 0x04], and 0x7f gives all seven values.
     */
    public List<Integer> getRepeatWeek() {
        if (cronCircle == 0 || cronCircle == 0x7f + 1) {
            return null;
        }

        List<Integer> week = new ArrayList<>(10);

        if ((cronCircle & 0x01) == 0x01) {
            week.add(0x01);
        }

        if ((cronCircle & 0x02) == 0x02) {
            week.add(0x02);
        }

        if ((cronCircle & 0x04) == 0x04) {
            week.add(0x04);
        }

        if ((cronCircle & 0x08) == 0x08) {
            week.add(0x08);
        }

        if ((cronCircle & 0x10) == 0x10) {
            week.add(0x10);
        }

        if ((cronCircle & 0x20) == 0x20) {
            week.add(0x20);
        }

        if ((cronCircle & 0x40) == 0x40) {
            week.add(0x40);
        }
        return week;
    }

    public void setConditionName(String name) {
        this.condName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory; MultiM2MRule rebuilds its condition lists through it with
     * createTypedArrayList.
     */
    public static final Creator<MultiM2MCondition> CREATOR = new Creator<MultiM2MCondition>() {
        @Override
        public MultiM2MCondition createFromParcel(Parcel in) {
            return new MultiM2MCondition(in);
        }

        @Override
        public MultiM2MCondition[] newArray(int size) {
            return new MultiM2MCondition[size];
        }
    };

    /**
     * Rebuilds mSymbolAndValueList from condInfo, reusing the list object when present, and sets
     * dpKey to the text before the symbol. If "&" is present the text is split on "&"; otherwise,
     * if "|" is present, it is split on "|"; otherwise it is one comparison. Each part adds one
     * entry, with null symbol and value when no known symbol matches. With several parts, dpKey
     * ends as the key of the last one.
     */
    public void parseSymbolAndValue() {
        if (mSymbolAndValueList == null) {
            mSymbolAndValueList = new ArrayList<>();
        }else{
            mSymbolAndValueList.clear();
        }

        // Null or empty condInfo leaves the list empty and dpKey unchanged.
        if (!TextUtils.isEmpty(condInfo)) {
            try {
                if (condInfo.contains("&")) {
                    String[] keyAndValues = condInfo.split("&");

                    for (String keyAndValueStr : keyAndValues) {
                        MultiM2MRule.SymbolAndValue symbolAndValue = new MultiM2MRule.SymbolAndValue();
                        // Two-character symbols are tested before ">", "<" and "=". Otherwise
                        // "a>=5" would split on ">" into key "a" and value "=5".
                        if (keyAndValueStr.contains(">=")) {
                            String[] keyAnds = keyAndValueStr.split(">=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = ">=";
                            symbolAndValue.value = keyAnds[1];

                        } else if (keyAndValueStr.contains("<=")) {
                            String[] keyAnds = keyAndValueStr.split("<=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "<=";
                            symbolAndValue.value = keyAnds[1];

                        } else if (keyAndValueStr.contains(">")) {
                            String[] keyAnds = keyAndValueStr.split(">");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = ">";
                            symbolAndValue.value = keyAnds[1];
                        } else if (keyAndValueStr.contains("<")) {
                            String[] keyAnds = keyAndValueStr.split("<");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "<";
                            symbolAndValue.value = keyAnds[1];

                        } else if (keyAndValueStr.contains("!=")) {
                            String[] keyAnds = keyAndValueStr.split("!=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "!=";
                            symbolAndValue.value = keyAnds[1];

                        } else if (keyAndValueStr.contains("=")) {
                            String[] keyAnds = keyAndValueStr.split("=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "=";
                            symbolAndValue.value = keyAnds[1];

                        }
                        mSymbolAndValueList.add(symbolAndValue);
                    }


                } else if (condInfo.contains("|")) {
                    // The pipe is escaped because String.split takes a regular expression, where a
                    // bare "|" matches the empty string.
                    String[] keyAndValues = condInfo.split("\\|");

                    for (String keyAndValueStr : keyAndValues) {
                        MultiM2MRule.SymbolAndValue symbolAndValue = new MultiM2MRule.SymbolAndValue();
                        // Same symbol table as the "&" branch, with "<=" tried before ">="; for a
                        // part holding only one of them, that order makes no difference.
                        if (keyAndValueStr.contains("<=")) {
                            String[] keyAnds = keyAndValueStr.split("<=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "<=";
                            symbolAndValue.value = keyAnds[1];
                        } else if (keyAndValueStr.contains(">=")) {
                            String[] keyAnds = keyAndValueStr.split(">=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = ">=";
                            symbolAndValue.value = keyAnds[1];
                        } else if (keyAndValueStr.contains(">")) {
                            String[] keyAnds = keyAndValueStr.split(">");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = ">";
                            symbolAndValue.value = keyAnds[1];
                        } else if (keyAndValueStr.contains("<")) {
                            String[] keyAnds = keyAndValueStr.split("<");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "<";
                            symbolAndValue.value = keyAnds[1];
                        } else if (keyAndValueStr.contains("!=")) {
                            String[] keyAnds = keyAndValueStr.split("!=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "!=";
                            symbolAndValue.value = keyAnds[1];
                        } else if (keyAndValueStr.contains("=")) {
                            String[] keyAnds = keyAndValueStr.split("=");
                            dpKey = keyAnds[0];
                            symbolAndValue.symbol = "=";
                            symbolAndValue.value = keyAnds[1];
                        }

                        mSymbolAndValueList.add(symbolAndValue);
                    }


                } else {
                    MultiM2MRule.SymbolAndValue symbolAndValue = new MultiM2MRule.SymbolAndValue();
                    if (condInfo.contains("<=")) {
                        String[] keyAnds = condInfo.split("<=");
                        dpKey = keyAnds[0];
                        symbolAndValue.symbol = "<=";
                        symbolAndValue.value = keyAnds[1];
                    } else if (condInfo.contains(">=")) {
                        String[] keyAnds = condInfo.split(">=");
                        dpKey = keyAnds[0];
                        symbolAndValue.symbol = ">=";
                        symbolAndValue.value = keyAnds[1];
                    } else if (condInfo.contains(">")) {
                        String[] keyAnds = condInfo.split(">");
                        dpKey = keyAnds[0];
                        symbolAndValue.symbol = ">";
                        symbolAndValue.value = keyAnds[1];
                    } else if (condInfo.contains("<")) {
                        String[] keyAnds = condInfo.split("<");
                        dpKey = keyAnds[0];
                        symbolAndValue.symbol = "<";
                        symbolAndValue.value = keyAnds[1];
                    } else if (condInfo.contains("!=")) {
                        String[] keyAnds = condInfo.split("!=");
                        dpKey = keyAnds[0];
                        symbolAndValue.symbol = "!=";
                        symbolAndValue.value = keyAnds[1];
                    } else if (condInfo.contains("=")) {
                        String[] keyAnds = condInfo.split("=");
                        dpKey = keyAnds[0];
                        symbolAndValue.symbol = "=";
                        symbolAndValue.value = keyAnds[1];
                    }
                    mSymbolAndValueList.add(symbolAndValue);
                }
            } catch (Exception e) {
                // A part with nothing after its symbol, such as "temp>", splits into one element,
                // so keyAnds[1] throws. The exception is printed and swallowed, and entries added
                // before it stay in the list.
                e.printStackTrace();
            }
        }
    }
}
