/*
 * Shows a full-width province, city and county picker at the bottom of the screen. Each showDialog
 * call first parses area.json from assets into province_list, city_map and couny_map. It then
 * fills CityPicker's static pickers in dependent order: province default, city list, city default,
 * county list, county default. Finally it hands the CityPicker to the confirm listener, so the
 * caller reads the final choice from it.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.utils.FileUtils;
import com.tallarix.eepcshopmang.view.picker.CityPicker;
import com.tallarix.eepcshopmang.view.picker.CitycodeUtil;
import com.tallarix.eepcshopmang.view.picker.Cityinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogCityPicken {
    private CitycodeUtil citycodeUtil;
    /**
     * Parsed level-0 entries; getaddressinfo replaces this list, and it stays empty if parsing
     * fails.
     */
    private List<Cityinfo> province_list = new ArrayList();

    /**
     * Parsed area1 data, keyed by string; it is passed to CitycodeUtil.getCity to get one
     * province's cities.
     */
    private HashMap<String, List<Cityinfo>> city_map = new HashMap();

    private HashMap<String, List<Cityinfo>> couny_map = new HashMap();
    private String areaId;
    private String cityId;
    private String proId;

    /**
     * prov, city and qu are zero-based indexes; negatives fall back to 0, so -1 selects the first
     * entry. Both listeners are called without a null check, so callers must pass them.
     */
    public void showDialog(final Activity mContext, int prov, int city, int qu, final OnConfirmClickedListener onClickListener, final OnCancelClickedListener onCancelClickedListener) {
        // Must run before the picker setup below, which reads city_map and couny_map.
        getaddressinfo(mContext);
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        citycodeUtil = CitycodeUtil.getSingleton();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dizhi_alertdialog);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = screenWidth;
        dialog.getWindow().setAttributes(lp);
        final CityPicker citypicker= (CityPicker) dialog.findViewById(R.id.citypicker);
        if (prov<0)
        {
            prov=0;
        }
        CityPicker.provincePicker.setDefault(prov);
        // The city list is looked up with the code at index prov, so an index past the end of the
        // code list makes List.get throw IndexOutOfBoundsException.
        CityPicker.cityPicker.setData( citycodeUtil.getCity(city_map,citycodeUtil.getProvince_list_code().get(prov)));
        if (city<0)
        {
            city=0;
        }
        CityPicker.cityPicker.setDefault(city);
        // The same applies to counties, using the code at index city from the city code list.
        CityPicker.counyPicker.setData(citycodeUtil.getCouny(couny_map,citycodeUtil.getCity_list_code().get(city)));
        if (qu<0)
        {
            qu=0;
        }
        CityPicker.counyPicker.setDefault(qu);
        // These ids are read once, right after the defaults are applied.
        proId = citypicker.getProId();
        cityId = citypicker.getCityId();
        areaId = citypicker.getAreaId();
        TextView cancel = (TextView) dialog.findViewById(R.id.txt_close);
        // setCancelable(true) lets the back key close the dialog without this listener firing;
        // only the close text reports a cancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClickedListener.OnCancelClick();
                dialog.dismiss();
            }
        });
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onConfirmClick(citypicker);
                dialog.dismiss();
            }
        });
        //将对话框显示
        dialog.show();
    }

    public interface OnConfirmClickedListener {
        public void onConfirmClick(CityPicker citypicker);
    }

    public interface OnCancelClickedListener {
        public void OnCancelClick();
    }

    /**
     * Any exception, such as a missing asset or bad JSON, is swallowed, and the fields keep their
     * earlier values.
     */
    private void getaddressinfo(Activity mcontext) {
        try {
            CityPicker.JSONParser parser=new CityPicker.JSONParser();
            String assets=   FileUtils.readAssets(mcontext,
                    "area.json");
            province_list=parser.getJSONParserResult(assets, "area0");
            city_map=parser.getJSONParserResultArray(assets,"area1");
            couny_map=parser.getJSONParserResultArray(assets,"area2");
        } catch (Exception e) {
        }
    }


}
