/*
 * Shows a list of country or region codes, lets the user mark one, and stores it only when the
 * title bar's complete button is tapped. Static tables hold the codes and flag images in a base
 * order. applyLanguageOrder runs once when the class loads, picks an order from the stored
 * language and builds the current code and flag arrays that every instance reads. initViews builds
 * the rows from those arrays and the stored code, and each row tap rebuilds the rows with the new
 * choice. The complete button writes the pending code to Prefs and CountryCodes, then closes with
 * a result.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.MPSelectAdapter;
import com.ixrivio.vacuum.bean.MPSelectItem;
import com.ixrivio.vacuum.qinglian.CountryCodes;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.AboutView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MPSelectActivity extends BaseActivity<AboutView, com.ixrivio.vacuum.presenter.base.BasePresenter<AboutView>> implements AboutView {

    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.title_bar_tv_add)
    TextView mTvComplete;
    @BindView(R.id.rec_mp)
    RecyclerView mRecMp;
    private MPSelectAdapter adapter;
    /**
     * Static, so the last confirmed index survives between instances; starts at 1 and is kept by
     * findSelectedIndex when no code matches.
     */
    private static int selectedIndex = 1;
    private int pendingIndex = 0;///< the index selected but not confirmed by user
    private String selectedCode = "";///< the code selected but not confirmed by user
    private List<MPSelectItem> items = new ArrayList<>();
    private String[] countryNames;

    /**
     * Entry i of an order array names which base entry appears at row i.
     */
    public static int[] countryOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public static String[] countryCodes = {
            CountryCodes.defaultTriggerCode,
            CountryCodes.chinaPhoneCode,
            CountryCodes.germanyPhoneCode,
            CountryCodes.spainPhoneCode,
            CountryCodes.francePhoneCode,
            CountryCodes.italyPhoneCode,
            CountryCodes.mexicoPhoneCode,
            CountryCodes.norwayPhoneCode,
            CountryCodes.switzerlandPhoneCode,
            CountryCodes.finlandPhoneCode,
            CountryCodes.swedenPhoneCode,
            CountryCodes.uaePhoneCode,
            CountryCodes.usPhoneCode
    };
    public static int[] countryFlagResIds = {
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn,
            R.mipmap.ic_flag_cn
    };

    public static int[] defaultOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public static int[] alternateOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * These start out as the base tables; applyLanguageOrder may replace them.
     */
    public static int[] currentOrder = countryOrder;
    public static String[] currentCodes = countryCodes;
    public static int[] currentFlagResIds = countryFlagResIds;

    static {
        applyLanguageOrder();
    }

    /**
     * Each case assigns currentOrder before calling reorderCodes and reorderFlags because both
     * read currentOrder; swapped, they would reorder with the previous order. Languages other than
     * 0, 1 and 2 leave the current arrays as they are.
     */
    public static void applyLanguageOrder() {
        switch (Prefs.getLanguage()) {
            case 0:
                currentOrder = defaultOrder;
                currentCodes = reorderCodes(countryCodes);
                currentFlagResIds = reorderFlags(countryFlagResIds);
                break;
            case 1:
                currentOrder = countryOrder;
                currentCodes = countryCodes;
                currentFlagResIds = countryFlagResIds;
                break;
            case 2:
                currentOrder = alternateOrder;
                currentCodes = reorderCodes(countryCodes);
                currentFlagResIds = reorderFlags(countryFlagResIds);
                break;
            default:
                break;
        }
    }

    /**
     * Row i of the new array is codes[currentOrder[i]]; for an order starting {2, 0, 1}, the
     * result starts codes[2], codes[0], codes[1]. Its length follows currentOrder, not codes, and
     * reorderFlags works the same way.
     */
    public static String[] reorderCodes(String[] codes) {
        String[] arr = new String[currentOrder.length];
        for (int i = 0; i < currentOrder.length; i++) {
            arr[i] = codes[currentOrder[i]];
        }
        return arr;
    }

    public static int[] reorderFlags(int[] codes) {
        int[] arr = new int[currentOrder.length];
        for (int i = 0; i < currentOrder.length; i++) {
            arr[i] = codes[currentOrder[i]];
        }
        return arr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mp_select;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.country_region);
        mTvComplete.setVisibility(View.VISIBLE);
        mTvComplete.setText(resources.getString(R.string.complete));
        countryNames = getResources().getStringArray(R.array.country_lists);
        // pendingIndex starts at the stored choice, so confirming without tapping a row keeps the
        // stored code.
        selectedIndex = findSelectedIndex();
        pendingIndex = selectedIndex;

        selectedCode = Prefs.getServerUrl();
        items = buildItems(selectedCode);
        adapter = new MPSelectAdapter(items, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedCode = currentCodes[position];
                items = buildItems(selectedCode);
                pendingIndex = position;
                // update items
                adapter.setCountries(items);
            }
        });
        mRecMp.setLayoutManager(new LinearLayoutManager(this));
        mRecMp.addItemDecoration(DividerFactory.createDivider(this));
        mRecMp.setAdapter(adapter);
    }

    /**
     * build items, marking the one whose code matches the given code as selected
     */
    private List<MPSelectItem> buildItems(String code) {
        List<MPSelectItem> countries = new ArrayList<>();
        // Rows follow currentCodes, and countryNames is indexed by the same i, so the name array
        // must be at least as long as currentCodes and in the same order. Matching ignores case,
        // and every row whose code equals the given one is marked.
        for (int i = 0; i < currentCodes.length; i++) {
            MPSelectItem item = new MPSelectItem();
            item.setCountryFlagResId(currentFlagResIds[i]);
            item.setCountyCode(currentCodes[i]);
            item.setCountyName(countryNames[i]);
            if (currentCodes[i].equalsIgnoreCase(code)) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
            countries.add(item);
        }
        return countries;
    }

    /**
     * find the index of the currently selected item
     */
    public static int findSelectedIndex() {
        String currentCode = Prefs.getServerUrl();
        // Takes the first row whose code matches the stored value; with no match, selectedIndex
        // keeps its previous value, which is 1 on first use.
        for (int i = 0; i < currentCodes.length; i++) {
            String code = currentCodes[i];
            if (currentCode.equalsIgnoreCase(code)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @OnClick({R.id.title_bar_iv_back, R.id.title_bar_tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.title_bar_tv_add:
                // Confirms the pending choice: the static index, the stored preference and
                // CountryCodes.defaultCode all take the tapped code, then result code 0 is
                // returned to the caller.
                selectedIndex = pendingIndex;
                Prefs.setServerCountry(selectedCode);
                CountryCodes.defaultCode = selectedCode;
                setResult(0, new Intent());
                closeActivity();
                break;
        }
    }

    @Override
    public void createPresenter() {

    }
}
