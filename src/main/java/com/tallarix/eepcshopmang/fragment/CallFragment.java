package com.tallarix.eepcshopmang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.CallWaitActivity;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拨号:输入号码,经服务器回拨(code 1 为已受理),然后显示等待接通
 */
@ContentView(R.layout.main_fragment_call)
public class CallFragment extends Fragment {

    @ViewInject(R.id.call_number)
    private EditText call_number;
    private View mRootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Event({R.id.call_btn})
    private void click(View v) {
        final String phone = call_number.getText().toString().replaceAll(" ", "");
        if (StringUtils.isBlank(phone)) {
            AppToast.show(getActivity(), "请输入号码");
            return;
        }
        String token = ShareData.getString(getActivity(), "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).callPhone(token, phone).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> body = response.body();
                if (getActivity() == null) {
                    return;
                }
                if (body == null) {
                    AppToast.show(getActivity(), "服务器连接失败");
                } else if (body.getCode() == 1) {
                    Intent intent = new Intent(getActivity(), CallWaitActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else {
                    AppToast.show(getActivity(), body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                if (getActivity() != null) {
                    AppToast.show(getActivity(), "网络状态不佳,请稍后再试");
                }
            }
        });
    }
}
