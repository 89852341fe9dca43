/*
 * Hosts the statistics screen: a tab bar above a container that shows one fragment at a time.
 * onCreate builds six fragments, the overview grid at index 0 followed by five chart fragments,
 * and shows the grid. Selecting tab n shows fragment n, and tabs 1 to 5 also pass their
 * StatisticsChartType in a "chartType" bundle entry. Taps on the grid's first tiles come back
 * through onStatisticsAllItemClick and select the matching chart tab, which runs onTabSelected
 * again.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.StatisticsAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.listener.OnStatisticsAllItemClickListener;
import com.tallarix.eepcshopmang.type.StatisticsChartType;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAty extends BaseActivity implements TabLayout.OnTabSelectedListener,
        OnStatisticsAllItemClickListener {

    public static final String ACTION_MESSAGE = "ACTION_STATISTICS_MSG";

    private TabLayout tabLayout;
    private FrameLayout container;

    /**
     * Indexed by tab position; each fragment is created once here and reused every time its tab is
     * selected.
     */
    private List<BaseFragment> fragments;
    private StatisticsAllFgt allFgt;

    @Override
    public void onInitViews() {
        tabLayout = findViewById(R.id.tab_layout);
        container = findViewById(R.id.container);

        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("数据统计");

        fragments = new ArrayList<>();
        allFgt = new StatisticsAllFgt();
        allFgt.setOnStatisticsAllItemClickListener(this);
        fragments.add(allFgt);
        // Five chart fragments, one for each of tabs 1 to 5, so fragments.get(position) is valid
        // for positions 0 to 5.
        for (int i = 0; i < 5; i++) {
            fragments.add(new StatisticsChartFgt());
        }

        addFragment(fragments.get(0));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Bundle bundle = new Bundle();
        int position = tab.getPosition();

        switch (position) {
            case 0:
                addFragment(fragments.get(position));
                break;
            case 1:
                bundle.putSerializable("chartType", StatisticsChartType.TURNOVER);
                // A new bundle is built on each selection and tells the shared chart fragment
                // class which chart type to show.
                addFragment(fragments.get(position), bundle);
                break;
            case 2:
                bundle.putSerializable("chartType", StatisticsChartType.ORDER);
                addFragment(fragments.get(position), bundle);
                break;
            case 3:
                bundle.putSerializable("chartType", StatisticsChartType.CUSTOMER);
                addFragment(fragments.get(position), bundle);
                break;
            case 4:
                bundle.putSerializable("chartType", StatisticsChartType.COMMODITY);
                addFragment(fragments.get(position), bundle);
                break;
            case 5:
                bundle.putSerializable("chartType", StatisticsChartType.OTHER);
                addFragment(fragments.get(position), bundle);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public int getContainerViewResId() {
        return R.id.container;
    }

    @Override
    public void onStatisticsAllItemClick(StatisticsAdapter adapter, int position) {
        // Skips grid positions that have no chart tab; for example, with six tabs position 4
        // passes (5 < 6) and position 5 does not.
        if (position + 1 < tabLayout.getTabCount()) {
            selectPosition(position);
        }
    }

    // Maps an item of the overview grid to its chart tab
    private void selectPosition(int position) {
        // Repeats the caller's bound check. Tiles 1 and 2 both open tab 2, tile 3 jumps to tab 4
        // and tile 4 to tab 5, so no tile leads to tab 3; positions 5 and above match no case.
        if (position + 1 < tabLayout.getTabCount()) {
            switch (position) {
                case 0:
                    tabLayout.getTabAt(1).select();
                    break;
                case 1:
                case 2:
                    tabLayout.getTabAt(2).select();
                    break;
                case 3:
                    tabLayout.getTabAt(4).select();
                    break;
                case 4:
                    tabLayout.getTabAt(5).select();
                    break;
            }
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_statistics;
    }
}
