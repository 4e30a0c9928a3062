/*
 * Lets the user edit either a clock's repeat days or its clean mode and hands the choice back to
 * the calling activity. initViews reads the "which_mode", "clock_repeat_mode" and "clean_mode"
 * extras, builds one SelectModeItem row per entry and passes the shared modeItems list to
 * ClockModeAdapter. The adapter's click callback either toggles one row or rebuilds the list
 * around the new pick. Leaving through the back arrow or the system back key calls
 * setSelectionResult before closeActivity, so the result is in place before the activity finishes.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.ClockModeAdapter;
import com.ixrivio.vacuum.bean.CleanClockKey;
import com.ixrivio.vacuum.bean.SelectModeItem;
import com.ixrivio.vacuum.presenter.SimplePresenter;
import com.ixrivio.vacuum.util.CleanClockUtils;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;
import com.ixrivio.vacuum.view.base.contract.ResetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picker that reports back to the caller. A "which_mode" of 0 edits repeat days as a multi-select.
 * Any other value picks one clean mode as a single-select. The choice is returned only through
 * setSelectionResult.
 */
public class ClockModeActivity extends BaseActivity<ResetView, SimplePresenter>
        implements CleanClockKey, ResetView {


    @BindView(R.id.rec_clock_mode)
    RecyclerView mRecClockMode;
    private ClockModeAdapter adapter;
    private List<SelectModeItem> modeItems = new ArrayList<>();

    private String[] weekItems;
    private List<String> weekNames = new ArrayList<>();
    private List<Boolean> weekOpenStates = new ArrayList<>();

    /**
     * Chooses the branch in initViews, in the click callback and in setSelectionResult; only 0 and
     * 1 put a result extra on the returned intent.
     */
    private int mode = 0;
    /**
     * In repeat mode initViews overwrites this default with the extra, null included when the
     * caller gave none, since getStringExtra returns null for a missing key.
     */
    private String repeatCode = "0000000";
    /**
     * Index into cleanModeNames of the single open row; it is the value returned under
     * "clean_mode".
     */
    private int cleanMode = 0;
    private List<String> cleanModeNames = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock_mode;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the window background and tints the status bar with the app's base colour.
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("which_mode", 0);
        if (mode == 0) {
            setTitleRes(R.string.clock_repeat_mode);

            repeatCode = getIntent().getStringExtra("clock_repeat_mode");
            weekItems = getResources().getStringArray(R.array.week_items);
            weekNames = Arrays.asList(weekItems);
            // Read by index alongside weekNames, so the parsed list needs at least one entry per
            // name in week_items or get(i) throws.
            weekOpenStates = CleanClockUtils.parseBits(repeatCode);

            modeItems.clear();
            for (int i = 0; i < weekNames.size(); i++) {
                SelectModeItem modeItem = new SelectModeItem();
                modeItem.setModeName(weekNames.get(i));
                modeItem.setOpen(weekOpenStates.get(i));
                modeItems.add(modeItem);
            }
        } else {
            setTitleRes(R.string.clean_mode);

            // With no extra the first mode is preselected; an index outside cleanModeNames leaves
            // every row closed, because no i matches it.
            cleanMode = getIntent().getIntExtra("clean_mode", 0);
            cleanModeNames = Arrays.asList(CleanClockUtils.cleanModes);

            modeItems.clear();
            for (int i = 0; i < cleanModeNames.size(); i++) {
                SelectModeItem modeItem = new SelectModeItem();
                modeItem.setModeName(cleanModeNames.get(i));
                // For example, cleanMode 2 with three names gives rows closed, closed, open.
                if (i == cleanMode) {
                    modeItem.setOpen(true);
                } else {
                    modeItem.setOpen(false);
                }
                modeItems.add(modeItem);
            }
        }
        adapter = new ClockModeAdapter(modeItems, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Multi-select branch: only the clicked row flips, and only that position is
                // refreshed in the adapter.
                if (mode == 0) {
                    SelectModeItem modeItem = modeItems.get(position);
                    boolean isOpen = modeItem.isOpen();
                    modeItem.setOpen(!isOpen);
                    modeItems.set(position, modeItem);
                    adapter.updateModeAt(modeItems, position);

                    // Keeps the returned state in step with the toggled row, because
                    // setSelectionResult encodes weekOpenStates, not modeItems.
                    weekOpenStates.set(position, !isOpen);
                } else {
                    // Single-select branch: instead of toggling, the whole list is rebuilt with
                    // fresh items so only the clicked position ends up open, and setModes replaces
                    // the adapter's rows.
                    modeItems.clear();
                    cleanMode = position;
                    for (int i = 0; i < cleanModeNames.size(); i++) {
                        SelectModeItem modeItem = new SelectModeItem();
                        modeItem.setModeName(cleanModeNames.get(i));
                        if (i == cleanMode) {
                            modeItem.setOpen(true);
                        } else {
                            modeItem.setOpen(false);
                        }
                        modeItems.add(modeItem);
                    }
                    adapter.setModes(modeItems);
                }
            }
        });
        mRecClockMode.setLayoutManager(new LinearLayoutManager(this));
        mRecClockMode.addItemDecoration(DividerFactory.createDivider(this));
        mRecClockMode.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        presenter = new SimplePresenter(this);
    }

    @OnClick({R.id.title_bar_iv_back, R.id.title_bar_tv_add})
    public void onViewClicked(View view) {
        // The add view is bound to this method too but has no branch here, so its clicks do
        // nothing.
        if (view.getId() == R.id.title_bar_iv_back) {
            // The result must be set before the activity closes, so setSelectionResult runs first.
            setSelectionResult();
            closeActivity();
        }
    }

    /**
     * Both branches report RESULT_CANCELED, so the caller has to read the extras without relying
     * on the result code. Repeat mode returns the bits encoded from weekOpenStates under the same
     * key it was given, mode 1 returns the chosen index, and any other mode sets no result.
     */
    public void setSelectionResult() {
        Intent intent = new Intent();
        if (mode == 0) {
            intent.putExtra("clock_repeat_mode", CleanClockUtils.toBits(weekOpenStates));
            setResult(RESULT_CANCELED, intent);
        } else if(mode == 1){
            intent.putExtra("clean_mode", cleanMode);
            setResult(RESULT_CANCELED, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; closeActivity finishes instead, after the result has
        // been stored.
        setSelectionResult();
        closeActivity();
    }
}
