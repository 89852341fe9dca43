/*
 * Shows friend rows, each with a nickname and either an add control or an already-added label,
 * chosen by the item's status. Tapping the add control calls applyFriend with that row's uid.
 * applyFriend shows a loading dialog, sends the request with the stored token through the
 * APIService built by RetrofitWrapper, and closes the dialog when the call returns or fails. The
 * server's message is toasted for any reply that has a body.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.FriendModel;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<FriendModel> mActionItems;
    private FriendListAdapter.ViewHolder holder;
    private int mPosition;
    /**
     * A single loading dialog is created up front and shared by every request this adapter sends.
     * Back or a touch outside it dismisses it.
     */
    private LoadingDialog dialog;


    public FriendListAdapter(Context context,List<FriendModel> mActionItems) {
        this.context = context;
        this.mActionItems=mActionItems;
        this.mInflater = LayoutInflater.from(context);
        dialog = new LoadingDialog(context, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getCount() {
        return (mActionItems == null) ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_friend_list, null);
            holder = new FriendListAdapter.ViewHolder();
            holder.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
            holder.add_states=(LinearLayout)convertView.findViewById(R.id.add_states);
            holder.added_states=(TextView)convertView.findViewById(R.id.added_states);
            convertView.setTag(holder);
        } else {
            holder = (FriendListAdapter.ViewHolder) convertView.getTag();
        }

        holder.friend_name.setText(mActionItems.get(position).getNick_name());

        // Status 1 means already added, so the add control is hidden and the label shown; any
        // other value shows the add control. Both views are set every time because rows are
        // recycled.
        if(mActionItems.get(position).getStatus() == 1){
            holder.add_states.setVisibility(View.GONE);
            holder.added_states.setVisibility(View.VISIBLE);
        }else{
            holder.add_states.setVisibility(View.VISIBLE);
            holder.added_states.setVisibility(View.GONE);
        }



        // Rebound on each getView so that the captured position matches the item now shown in this
        // row.
        holder.add_states.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFriend(mActionItems.get(position).getUid());
            }
        });

        return convertView;
    }

    private void applyFriend(int uid) {
        // Shown before the call is queued and dismissed in both callbacks, so it does not stay up
        // after a reply or a failure.
        dialog.show();
        String token=ShareData.getString(context,"token","");

        RetrofitWrapper.getInstance().create(APIService.class)
                .sendAplyFriend(token,uid)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        dialog.dismiss();
                        // body() is null when the HTTP status is not a success; then the dialog
                        // closes and no toast appears.
                        BaseResponse<Object> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();

                            // Code 1000 and every other code both toast the server's message.
                            if (baseResponse.getCode() == 1000) {
                                AppToast.show(context, msg);

                            } else {
                                AppToast.show(context, msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                        dialog.dismiss();
                        // Transport or parsing failures end here; the toast says the network is
                        // poor and to try again later.
                        AppToast.show(context, "网络状态不佳,请稍后再试");
                    }
                });


    }

    private static class ViewHolder {
        private TextView friend_name;
        private LinearLayout add_states;
        private TextView added_states;

    }
}
