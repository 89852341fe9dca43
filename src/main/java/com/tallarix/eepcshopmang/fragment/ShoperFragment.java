package com.tallarix.eepcshopmang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.ShopDetailActivity;
import com.tallarix.eepcshopmang.adapter.ShopListAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BussinessShop;
import com.tallarix.eepcshopmang.utils.Cache;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家:所在城市的商家列表(按距离),点一家看详情
 */
@ContentView(R.layout.main_fragment_shoper)
public class ShoperFragment extends Fragment {

    @ViewInject(R.id.shop_list)
    private ListView shop_list;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;
    private View mRootView;
    private final List<BussinessShop> shops = new ArrayList<>();
    private ShopListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
            adapter = new ShopListAdapter(getActivity(), shops);
            shop_list.setAdapter(adapter);
            shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("bussiness", shops.get(position));
                    startActivity(intent);
                }
            });
            loadShops();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void loadShops() {
        String city = ShareData.getString(getActivity(), "locationCity", "");
        LatLng latLng = Cache.getLatLng(getActivity());
        adapter.setLalng(latLng);
        RetrofitWrapper.getInstance().create(APIService.class).shopList(city, latLng.latitude, latLng.longitude)
                .enqueue(new Callback<BaseResponse<List<BussinessShop>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<BussinessShop>>> call, Response<BaseResponse<List<BussinessShop>>> response) {
                        BaseResponse<List<BussinessShop>> body = response.body();
                        if (getActivity() == null) {
                            return;
                        }
                        if (body == null) {
                            AppToast.show(getActivity(), "服务器连接失败");
                        } else if (body.getCode() == 1000 && body.getData() != null) {
                            shops.clear();
                            shops.addAll(body.getData());
                            adapter.notifyDataSetChanged();
                            show_no_linear.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            AppToast.show(getActivity(), body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<BussinessShop>>> call, Throwable t) {
                        if (getActivity() != null) {
                            AppToast.show(getActivity(), "网络状态不佳,请稍后再试");
                        }
                    }
                });
    }
}
