/*
 * Static helpers that open filter dropdowns under a tab. Every helper except showGroup first
 * recolours the given tabs so that only the current one uses the theme colour. Each helper then
 * builds and configures a popup, attaches the cover view and shows the popup below the tab.
 * Results return through listeners, and several helpers also write the choice into the tab's text
 * or tag, so the next popup opens with it selected. All helpers except showNearby return the new
 * window so the caller can keep or dismiss it.
 */
package com.tallarix.eepcshopmang.window;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.listener.OnPriceStarSelectedListener;
import com.tallarix.eepcshopmang.model.Group;
import com.tallarix.eepcshopmang.model.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterWindow {

    public static CategoryWindow showCategory(String catId, View[] tags, TextView tabTag,
                                              View coverView, CategoryWindow.OnCategoryWindowItemClickListener listener) {
        setFilterColor(tags, tabTag);
        CategoryWindow categoryWindow = new CategoryWindow(tabTag.getContext());
        categoryWindow.setCheckBackgroundColor(Color.parseColor("#E2EAFF"));
        categoryWindow.setUncheckBackgroundColor(Color.parseColor("#FFFFFF"));

        categoryWindow.setCheckTextColor(Color.parseColor("#2A79FF"));
        categoryWindow.setUncheckTextColor(Color.parseColor("#333333"));
        categoryWindow.setCover(coverView);
        // The anchor goes in before setCatId, because the data may load and apply checks during
        // setCatId.
        categoryWindow.setAnchor(tabTag);
        categoryWindow.setCatId(catId);
        categoryWindow.setOnCategoryWindowItemClickListener(listener);
        categoryWindow.showAsDropDown(tabTag);
        // Only this helper makes a tap on the cover close the popup; the others just pass the
        // cover along.
        coverView.setOnClickListener(v -> categoryWindow.dismiss());
        return categoryWindow;
    }

    public static CategoryWindow showTimeLimitCategory(View[] tags, View currentTag,
                                                       View coverView, List<Item> left, List<Item> right, CategoryWindow.OnCategoryWindowItemClickListener listener) {
        setFilterColor(tags, currentTag);
        CategoryWindow categoryWindow = new CategoryWindow(currentTag.getContext());
        categoryWindow.setCheckBackgroundColor(Color.parseColor("#FFE9D4"));
        categoryWindow.setUncheckBackgroundColor(Color.parseColor("#FFFDF8"));
        categoryWindow.setCheckTextColor(Color.parseColor("#FE9227"));
        categoryWindow.setUncheckTextColor(Color.parseColor("#333333"));
        categoryWindow.setCover(coverView);
        // The lists are supplied directly, so nothing is requested. No anchor is set, so a pick
        // writes nothing back to the tab. With no remembered name, the first left item is checked.
        categoryWindow.setLeftItems(left);
        // The grid gets the given right list, not the children of the checked left item.
        categoryWindow.setRightItems(right);
        categoryWindow.setOnCategoryWindowItemClickListener(listener);
        categoryWindow.showAsDropDown(currentTag);
        return categoryWindow;
    }

    /**
     * The value is the distance as a string: "全城" gives "50", "3km" gives "3", and "附近" or any other
     * name gives "0". Nothing is returned.
     */
    public static void showNearby(View[] tags, TextView currentTag, View coverView, OnFilterWindowSelectedListener listener) {
        showItem(tags, currentTag, coverView, new String[]{"附近", "1km", "3km", "5km", "全城"}, item -> {
            currentTag.setText(item.getName());
            if (listener != null) {
                String distance = "0";
                if (item.getName().equals("全城")) {
                    distance = "50";
                } else if (item.getName().contains("km")) {
                    distance = item.getName().replace("km", "");
                }
                listener.onFilterWindowSelected(item.getName(), distance);
            }
        });
    }

    public static ItemsWindow showSort(View[] tags, TextView currentTag, View coverView, OnFilterWindowSelectedListener listener) {
        return showItem(tags, currentTag, coverView, new String[]{"智能排序", "离我最近", "好评优先", "新店上新", "人气优先"}, item -> {
            currentTag.setText(item.getName());
            if (listener != null) {
                // The value is the item's id turned into a string.
                listener.onFilterWindowSelected(item.getName(), item.getId() + "");
            }
        });
    }

    public static ItemsWindow showItem(View[] tags, TextView currentTag, View coverView, String[] items, ItemsWindow.OnItemWindowClickListener listener) {
        setFilterColor(tags, currentTag);
        ItemsWindow itemsWindow = new ItemsWindow(currentTag.getContext());
        itemsWindow.setCover(coverView);
        // The tab's current text is passed as the selected value so the popup can mark the
        // matching entry, and it is set before the items.
        itemsWindow.setSelected(currentTag.getText().toString());
        itemsWindow.setItems(items);
        itemsWindow.setOnItemWindowClickListener(listener);

        itemsWindow.showAsDropDown(currentTag);
        return itemsWindow;
    }

    public static TagWindow showFilter(View[] tags, TextView currentTag, View coverView, OnFilterWindowSelectedListener listener) {
        return showTag(tags, currentTag, coverView, new String[]{"云金币兑换", "云豆抵扣"}, (tagWindow, tag) -> {
            currentTag.setText(tag.getName());
            if (listener != null) {
                // The value is the tag's id with the text "1" appended; an id of 2 gives "21".
                listener.onFilterWindowSelected(tag.getName(), tag.getId() + "1");
            }
        });
    }

    public static GroupWindow showGroup(View currentTag, View coverView, List<Group> items, GroupWindow.OnGroupItemSelectedListener listener) {
        GroupWindow groupWindow = new GroupWindow(currentTag.getContext());
        // The view's tag is cast to String and used as the selected group id.
        groupWindow.setItems(items, (String) currentTag.getTag());
        groupWindow.setCover(coverView);
        groupWindow.setOnGroupItemSelectedListener(listener);
        groupWindow.showAsDropDown(currentTag);
        return groupWindow;
    }

    public static TagWindow showTag(View[] tags, TextView currentTag, View coverView, String[] items, TagWindow.OnTagWindowItemClickListener listener) {
        setFilterColor(tags, currentTag);
        TagWindow tagWindow = new TagWindow(currentTag.getContext());
        tagWindow.setSelected(currentTag.getText().toString());
        tagWindow.setItems(items);
        tagWindow.setCover(coverView);
        tagWindow.setOnTagWindowItemClickListener(listener);
        tagWindow.showAsDropDown(currentTag);
        return tagWindow;
    }

    public static HotelStarPriceWindow showPriceStar(View[] tags, TextView currentTag, View coverView, OnPriceStarSelectedListener listener) {
        setFilterColor(tags, currentTag);
        HotelStarPriceWindow hotelStarWindow = new HotelStarPriceWindow(currentTag.getContext());
        hotelStarWindow.setTagView(currentTag);
        hotelStarWindow.setCover(coverView);
        hotelStarWindow.setOnHotelStarPriceSelectedListener((minPrice, maxPrice, priceAdapter, starAdapter) -> {
            // The default label is built from the range; for example, min 100 and max 300 give
            // "￥100-300". A checked price option replaces that label, and the star stays empty
            // when no star is checked.
            String price = "￥" + minPrice + "-" + maxPrice;
            if (priceAdapter.getCheckItem() != null) {
                price = priceAdapter.getCheckItem().getName();
            }
            String star = "";
            if (starAdapter.getCheckItem() != null) {
                star = starAdapter.getCheckItem().getName();
            }
            Map<String, String> map = new HashMap<>();
            map.put("price", price);
            map.put("star", star);
            // The tab's tag keeps a JSON map with the keys "price" and "star".
            currentTag.setTag(JSON.toJson(map));
            if (listener != null) {
                listener.onPriceStarSelected(price, star);
            }
        });
        hotelStarWindow.showAsDropDown(currentTag);
        return hotelStarWindow;
    }

    public static CategoryButtonWindow showHotelFilter(View[] tags, TextView currentTag,
                                                       View coverView, CategoryButtonWindow.OnCategoryButtonSelectedListener listener) {
        setFilterColor(tags, currentTag);
        // No tab state reaches this window; it always opens with its built-in list and no checks.
        CategoryButtonWindow hotelFilterWindow = new CategoryButtonWindow(currentTag.getContext());
        hotelFilterWindow.setCover(coverView);
        hotelFilterWindow.setOnCategoryButtonSelectedListener(listener);
        hotelFilterWindow.showAsDropDown(currentTag);
        return hotelFilterWindow;
    }

    private static void setFilterColor(View[] tags, View currentTag) {
        // Every TextView among the tags gets the default colour, then the one whose id equals
        // currentTag's id gets the theme colour. Matching is by id, and views that are not
        // TextViews are left as they are.
        for (int i = 0; i < tags.length; i++) {
            if (tags[i] instanceof TextView) {
                TextView textView = (TextView) tags[i];
                textView.setTextColor(currentTag.getContext().getResources().getColor(R.color.black_33));
                if (currentTag.getId() == textView.getId()) {
                    textView.setTextColor(currentTag.getContext().getResources().getColor(R.color.theme));
                }
            }
        }
    }

    /**
     * label is the shown name and value is the code derived from it.
     */
    public interface OnFilterWindowSelectedListener {
        void onFilterWindowSelected(String label, String value);
    }

}
