/*
 * Lets the user search for other users by keyword and shows the matches in a list. xUtils injects
 * the layout and views. onCreate then sets up the back button, a loading dialog and the keyboard
 * search action. A non-blank keyword calls getFriendIist, which sends the stored token and the
 * keyword through Retrofit. On a success code it refills the list shared with the adapter and
 * shows or hides the empty-result panel.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.FriendListAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.FriendModel;
import com.tallarix.eepcshopmang.utils.SoftKeyboard;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_add_friend)
public class AddFriendActivity extends AppCompatActivity {
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    @ViewInject(R.id.search_edit)
    private EditText search_edit;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;
    @ViewInject(R.id.search_list)
    private ListView search_list;
    private LoadingDialog dialog;
    private String confirmPwd;
    private String oldPwd;
    private String phone;
    private String code;
    private String pwd;
    private Context mContext;
    /**
     * Passed to the adapter once. Results are written into it in place, and then the adapter is
     * notified.
     */
    private List<FriendModel> friendModels = new ArrayList<>();
    private FriendListAdapter friendListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before any injected view is touched, since everything below uses those fields.
        x.view().inject(this);//绑定到了xutils3的view上
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                AddFriendActivity.this.finish();
            }
            @Override
            public void onRightClick() {
            }
        });
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        // The user can dismiss the dialog, but the request keeps running and its callback still
        // updates the list.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        search_edit.setSingleLine(true);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // keyEvent can be null for IME actions, so it is checked before its key code is
                // read.
                if(i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)){
                    String key_word=search_edit.getText().toString();
                    new SoftKeyboard().hide(search_edit);
                    // A blank keyword only hides the keyboard, and the action is still reported as
                    // handled.
                    if(!StringUtils.isBlank(key_word)){
                        getFriendIist(key_word);
                    }
                    return true;
                }
                return false;
            }
        });
        friendListAdapter=new FriendListAdapter(mContext,friendModels);
        search_list.setAdapter(friendListAdapter);
    }
    private void getFriendIist(String key_word) {
        dialog.show();
        // An empty token is sent when none has been stored.
        String token = ShareData.getString(mContext, "token", "");
        APIService apiService =  RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<List<FriendModel>>> call=apiService.getFriendIist(token,key_word);
        call.enqueue(new Callback<BaseResponse<List<FriendModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<FriendModel>>> call, Response<BaseResponse<List<FriendModel>>> response) {
                dialog.dismiss();
                // Retrofit gives a null body for unsuccessful HTTP statuses. In that case only the
                // dialog is closed and nothing is shown.
                BaseResponse<List<FriendModel>> baseResponse = response.body();
                if(baseResponse!=null){
                    String msg=baseResponse.getMsg();
                    // Only code 1000 refreshes the list, and any other code shows the server's
                    // message. The data is expected to be non-null on success.
                    if(baseResponse.getCode()==1000){//获取成功
                        friendModels.clear();
                        // An empty result still clears old matches, so the list and the no-results
                        // panel match the latest search.
                        if(baseResponse.getData().size()>0){
                            friendModels.addAll(baseResponse.getData());
                            friendListAdapter.notifyDataSetChanged();
                            show_no_linear.setVisibility(View.GONE);
                        }else{
                            friendListAdapter.notifyDataSetChanged();
                            show_no_linear.setVisibility(View.VISIBLE);
                        }
                    }else{
                        AppToast.show(mContext,msg);
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<List<FriendModel>>> call, Throwable t) {
                // Dismissed first so a failed request never leaves the dialog showing.
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }
}
