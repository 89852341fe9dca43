package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.eventbus.CityChooseEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.City;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择城市:显示当前城市("city")和城市列表,点一个城市发出 CityChooseEvent 后关闭
 */
@ContentView(R.layout.activity_city_picker)
public class CityPickerActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.current_city)
    private TextView current_city;
    @ViewInject(R.id.city_list)
    private ListView city_list;

    private Context mContext;
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        current_city.setText("当前城市:" + getIntent().getStringExtra("city"));
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names);
        city_list.setAdapter(adapter);
        city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new CityChooseEvent(names.get(position)));
                finish();
            }
        });
        RetrofitWrapper.getInstance().create(APIService.class).getCityList().enqueue(new Callback<BaseResponse<List<City>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<City>>> call, Response<BaseResponse<List<City>>> response) {
                BaseResponse<List<City>> body = response.body();
                if (body == null) {
                    AppToast.show(mContext, "服务器连接失败");
                } else if (body.getCode() == 1000 && body.getData() != null) {
                    names.clear();
                    for (City city : body.getData()) {
                        names.add(city.getName());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    AppToast.show(mContext, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<City>>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
