/*
 * Shows a city picker: a fixed grid of popular cities, a server-loaded list of all cities grouped
 * by pinyin initial with a letter side bar, and a toggled grid of districts for the current city.
 * The caller passes the current city and district as extras. Tapping any entry updates the held
 * city and district and geocodes "city + district" with the Baidu geocoder. Only when the geocoder
 * answers does the activity return city, district, lat and lng as RESULT_OK and finish. Scrolling
 * and the alphabet bar are kept in step through the all-cities adapter's letters.
 */
package com.tallarix.eepcshopmang.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CitySelectAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.model.CityDistrict;
import com.tallarix.eepcshopmang.model.CitySelect;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CityType;
import com.tallarix.eepcshopmang.widget.AlphabetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CitySelectAty extends BaseActivity implements
        AlphabetView.OnAlphabetTouchListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Default request code that callers can pass to start(); nothing in this class reads it.
     */
    public final static int REQUEST_CODE = 8753;

    /**
     * The "city" and "district" extra keys must match the ones onInitViews reads and the ones
     * setSelectResult writes back.
     */
    public static void start(BaseActivity activity, String city, String district, int requestCode) {
        Intent starter = new Intent(activity, CitySelectAty.class);
        starter.putExtra("city", city);
        starter.putExtra("district", district);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void start(BaseFragment fragment, String city, String district, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), CitySelectAty.class);
        starter.putExtra("city", city);
        starter.putExtra("district", district);
        fragment.startActivityForResult(starter, requestCode);
    }

    private ShapeText tvName;
    private CheckedTextView ctvArea;
    private RecyclerView rvDistrict, rvHot, rvAll;

    private TextView tvAllLabel;
    private AlphabetView alphabetView;
    private ShapeText tvLetterHint;

    private NestedScrollView nestView;
    private CitySelectAdapter districtAdapter, hotAdapter, allAdapter;
    private IndexApi indexApi;

    /**
     * Working selection: set from the launching intent, replaced by item clicks, and passed to
     * geocode. An empty district means only the city was chosen.
     */
    private String city;
    private String district;

    @Override
    public void onInitViews() {
        nestView = findViewById(R.id.nest_view);
        tvName = findViewById(R.id.tv_name);
        ctvArea = findViewById(R.id.ctv_area);
        rvDistrict = findViewById(R.id.rv_district);
        rvHot = findViewById(R.id.rv_hot);
        tvAllLabel = findViewById(R.id.tv_all_label);
        rvAll = findViewById(R.id.rv_all);
        alphabetView = findViewById(R.id.alphabet_view);
        tvLetterHint = findViewById(R.id.tv_letter_hint);
        addClick(ctvArea);

        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        tvName.setText(city);
        // A null or empty district shows the placeholder label instead, so the toggle never
        // appears blank.
        ctvArea.setText(TextUtils.isEmpty(district) ? "选择区县" : district);
        rvDistrict.setVisibility(View.GONE);
        tvLetterHint.setVisibility(View.GONE);
        nestView.fullScroll(View.FOCUS_DOWN);
        nestView.setOnScrollChangeListener(this);

        indexApi = new IndexApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctv_area) {
            ctvArea.setChecked(!ctvArea.isChecked());
            // The district grid is shown only when the toggle is checked and the area request has
            // produced at least one item. Checking it with an empty adapter keeps the grid hidden.
            rvDistrict.setVisibility(districtAdapter.getItemCount() == 0 ? View.GONE : ctvArea.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_city_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");

        // alphabetView and city are used here, so onInitViews must already have filled them by the
        // time super.onCreate returns.
        alphabetView.setOnAlphabetTouchListener(this);
        tvName.setText(city);

        initDistrict();
        initHotCity();
        initAllCity();

        // The two requests run independently. onRequestSucceed tells their replies apart by tag,
        // so they can arrive in either order.
        requestCity();
        requestArea(city);
    }

    private void initDistrict() {
        districtAdapter = new CitySelectAdapter(getContext());
        districtAdapter.setOnItemClickListener(new CityItemClick(CityType.DISTRICT));
        rvDistrict.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvDistrict.setAdapter(districtAdapter);
    }

    private void initHotCity() {
        hotAdapter = new CitySelectAdapter(getContext());
        hotAdapter.setOnItemClickListener(new CityItemClick(CityType.HOT));
        rvHot.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvHot.setAdapter(hotAdapter);
        hotAdapter.setItems(buildHotCityList());
    }

    private void initAllCity() {
        rvAll.setLayoutManager(new LinearLayoutManager(getContext()));
        allAdapter = new CitySelectAdapter(getContext());
        allAdapter.setOnItemClickListener(new CityItemClick(CityType.ALL));
        rvAll.setAdapter(allAdapter);
    }

    /**
     * One listener class serves all three grids. The CityType given at construction decides
     * whether a tap changes only the district or replaces the city.
     */
    private class CityItemClick implements RecyclerAdapter.OnItemClickListener<CitySelect> {
        private final CityType type;

        public CityItemClick(CityType type) {
            this.type = type;
        }

        @Override
        public void onItemClick(RecyclerAdapter<CitySelect> adapter, View v, int position) {
            // This local shadows the city field, which is why the field is written and read below
            // through CitySelectAty.this.
            String city = adapter.getItem(position).getCity();
            // A district tap keeps the current city. A hot or all-city tap replaces the city and
            // clears the district, since the old district belongs to the old city.
            if (type == CityType.DISTRICT) district = city;
            if (type == CityType.HOT) {
                CitySelectAty.this.city = city;
                district = "";
            }
            if (type == CityType.ALL) {
                CitySelectAty.this.city = city;
                district = "";
            }
            tvName.setText(CitySelectAty.this.city);
            ctvArea.setText(TextUtils.isEmpty(district) ? "选择区县" : district);
            // The geocode address is the plain concatenation of the two names. With an empty
            // district it is just the city name. The screen closes only later, from the geocoder
            // callback.
            geocode(
                    CitySelectAty.this.city,
                    CitySelectAty.this.district,
                    CitySelectAty.this.city + CitySelectAty.this.district
            );
        }
    }

    private List<CitySelect> buildHotCityList() {
        String[] cities = new String[]{"东莞", "深圳", "广州", "温州", "郑州", "金华", "佛山", "上海", "苏州", "杭州", "长沙", "中山"};
        List<CitySelect> list = new ArrayList<>();
        for (int i = 0; i < cities.length; i++) {
            // Hot-city items use the grid item type with no letter, so they never take part in
            // letter lookup.
            list.add(new CitySelect(CitySelectAdapter.ITEM_CITY, cities[i], ""));
        }
        return list;
    }

    private void requestCity() {
        indexApi.getCity(getContext(), this);
    }

    private List<CitySelect> buildCitList(List<CityDistrict> districts) {
        List<CitySelect> list = new ArrayList<>();
        // Size.of is used instead of districts.size() for the loop bound. Entries with an empty
        // name are skipped.
        for (int i = 0; i < Size.of(districts); i++) {
            String name = districts.get(i).getName();
            if (TextUtils.isEmpty(name)) continue;
            String letter;
            // Names containing this text are pinned to letter C and skip the pinyin lookup.
            if (name.contains("重庆")) {
                letter = "C";
            } else {
                // first letter of the pinyin of the first character
                letter = name.toCharArray().length > 0 ?
                        Arrays.toString(PinyinHelper.toHanyuPinyinStringArray(name.toCharArray()[0]))
                                .toUpperCase().substring(1, 2) : "";
            }
            list.add(new CitySelect(CitySelectAdapter.ITEM_LETTER, name, letter));
        }
        // Items are ordered by the first character of their letter only. Collections.sort is
        // stable, so cities with the same initial keep their server order. An item with an empty
        // letter compares as equal to everything.
        Collections.sort(list, (t1, t2) -> {
            if (t1.getLetter().toCharArray().length <= 0) return 0;
            if (t2.getLetter().toCharArray().length <= 0) return 0;
            char m1 = t1.getLetter().toCharArray()[0];
            char m2 = t2.getLetter().toCharArray()[0];
            return m1 < m2 ? -1 : m1 > m2 ? 1 : 0;
        });
        return list;
    }

    private List<CitySelect> buildAreaList(List<CityDistrict> districts) {
        List<CitySelect> list = new ArrayList<>();
        for (int i = 0; i < Size.of(districts); i++) {
            String name = districts.get(i).getName();
            // Besides empty names, entries whose name is the literal text "undefined" are dropped
            // from the district grid.
            if (TextUtils.isEmpty(name) || name.equals("undefined")) continue;
            list.add(new CitySelect(CitySelectAdapter.ITEM_CITY, name, ""));
        }
        return list;
    }

    private void requestArea(String city) {
        indexApi.getArea(getContext(), city, this);
    }

    @Override
    public void onRequestSucceed(Request request, String tag, ResponseBody body) {
        super.onRequestSucceed(request, tag, body);
        // The tag checks are independent ifs matched by substring, so each reply fills only its
        // own adapter. The getCity reply feeds the letter-sorted list, and the getArea reply feeds
        // the district grid.
        if (tag.contains("getCity")) {
            List<CityDistrict> districts = JSON.toCollection(body.getData(), CityDistrict.class);
            allAdapter.setItems(buildCitList(districts));
        }
        if (tag.contains("getArea")) {
            List<CityDistrict> districts = JSON.toCollection(body.getData(), CityDistrict.class);
            districtAdapter.setItems(buildAreaList(districts));
        }
    }

    @Override
    public void onAlphabetTouchDown(String[] data, int position, String letter) {
        tvLetterHint.setText(letter);
        tvLetterHint.setVisibility(View.VISIBLE);
        scrollToPosition(letter);
    }

    @Override
    public void onAlphabetTouchMove(String[] data, int position, String letter) {
        tvLetterHint.setText(letter);
        tvLetterHint.setVisibility(View.VISIBLE);
        scrollToPosition(letter);
    }

    @Override
    public void onAlphabetTouchUp(String[] data, int position, String letter) {
        tvLetterHint.setVisibility(View.GONE);
    }

    private void scrollToPosition(String letter) {
        int position = allAdapter.getLetterPosition(letter);
        // findViewByPosition returns null when the item has no laid-out view (for example when the
        // letter has no cities), and then no scroll happens.
        View targetView = rvAll.getLayoutManager().findViewByPosition(position);
        if (targetView != null) {
            // The item's top is relative to rvAll, so the label's bottom is added to get an offset
            // inside the scroll view. For example, an item top of 1200 with the label bottom at
            // 300 scrolls to 1500.
            nestView.smoothScrollTo(0, targetView.getTop() + tvAllLabel.getBottom());
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // This reverses the offset used in scrollToPosition. Subtracting the label's bottom from
        // scrollY gives the y inside rvAll of the row at the top edge, and the side bar then
        // highlights that row's letter.
        View view = rvAll.findChildViewUnder(scrollX, scrollY - tvAllLabel.getBottom());
        RecyclerView.ViewHolder viewHolder = view == null ? null : rvAll.findContainingViewHolder(view);
        if (viewHolder != null) {
            int adapterPosition = viewHolder.getAdapterPosition();
            CitySelect select = allAdapter.getItem(adapterPosition);
            String letter = select.getLetter();
            alphabetView.setCheckLetter(letter);
        }
    }

    private void geocode(String city, String district, String address) {
        // A new GeoCoder is made for every tap. It is destroyed inside the result callback, once
        // its answer has been used.
        GeoCoder instance = GeoCoder.newInstance();
        GeoCodeOption option = new GeoCodeOption();
        option.city(city);
        option.address(address);
        instance.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LatLng location = geoCodeResult.getLocation();
                // When the geocoder finds no location, both coordinates are returned as the string
                // "0.00". Otherwise the doubles are turned into strings.
                String lat = location == null ? "0.00" : location.latitude + "";
                String lng = location == null ? "0.00" : location.longitude + "";
                Log.i(CitySelectAty.class.getSimpleName(), "->onGetGeoCodeResult city=" + city + ",address="
                        + address + "," + lng + "," + lat);
                instance.destroy();
                setSelectResult(city, district, lat, lng);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Only forward geocoding is requested here, so this reverse callback just logs.
                Log.i(CitySelectAty.class.getSimpleName(),
                        "onGetReverseGeoCodeResult(1)->address:" + reverseGeoCodeResult.getSematicDescription());

            }
        });

        instance.geocode(option);
    }

    /**
     * The result uses the same extra keys as start(), plus "lat" and "lng" as strings, so the
     * caller can read the returned city and district the same way it passed them in.
     */
    private void setSelectResult(String city, String district, String lat, String lng) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
