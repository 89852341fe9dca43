/*
 * Lists received friend requests, each with a nickname and either accept/refuse controls or a
 * result label. Tapping a control calls replyMessage with type 1 for accept or 2 for refuse, plus
 * the request's id. replyMessage shows a shared loading dialog, posts the reply with the stored
 * token via APIService and toasts the server's message. On code 1000 it also posts
 * ApplyMessageEvent on the default EventBus, so a subscriber can reload the list. The adapter
 * never edits mActionItems itself.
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
import com.tallarix.eepcshopmang.eventbus.ApplyMessageEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.FriendModel;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendMessageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<FriendModel> mActionItems;
    private ViewHolder holder;
    private int mPosition;
    /**
     * Shared by every reply sent from this adapter; back or a touch outside it cancels it.
     */
    private LoadingDialog dialog;


    public FriendMessageListAdapter(Context context,List<FriendModel> mActionItems) {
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
            convertView = View.inflate(context, R.layout.layout_adapter_friend_message, null);
            holder = new ViewHolder();
            holder.add_refuse = (LinearLayout) convertView.findViewById(R.id.add_refuse);
            holder.add_accept = (LinearLayout) convertView.findViewById(R.id.add_accept);
            holder.applyed_states=(TextView)convertView.findViewById(R.id.applyed_states);
            holder.apply_states=(LinearLayout)convertView.findViewById(R.id.apply_states);
            holder.friend_name=(TextView)convertView.findViewById(R.id.friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.friend_name.setText(mActionItems.get(position).getNick_name());
        // Status 0 is a pending request and shows the accept/refuse pair. Status 1 shows the label
        // as accepted ("已接受"), and any other value shows it as refused ("已拒绝"). Each branch sets
        // both views because rows are recycled.
        if(mActionItems.get(position).getStatus() == 0){
            holder.apply_states.setVisibility(View.VISIBLE);
            holder.applyed_states.setVisibility(View.GONE);
        }else if(mActionItems.get(position).getStatus() == 1){
            holder.apply_states.setVisibility(View.GONE);
            holder.applyed_states.setVisibility(View.VISIBLE);
            holder.applyed_states.setText("已接受");
        }else{
            holder.apply_states.setVisibility(View.GONE);
            holder.applyed_states.setVisibility(View.VISIBLE);
            holder.applyed_states.setText("已拒绝");
        }



        // Refuse sends type 2 and accept sends type 1, both with the request's id rather than the
        // sender's uid. Both listeners are rebound on every bind, so a recycled row acts on its
        // current item.
        holder.add_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyMessage(2,mActionItems.get(position).getId());
            }
        });

        holder.add_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyMessage(1,mActionItems.get(position).getId());
            }
        });


        return convertView;
    }

    private void replyMessage(int type, int id) {
        // Opened before the request is queued and closed in both callbacks.
        dialog.show();
        String token=ShareData.getString(context,"token","");

        RetrofitWrapper.getInstance().create(APIService.class)
                .replyMessage(token,type,id)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        dialog.dismiss();
                        // A null body, as for a non-success HTTP status, closes the dialog without
                        // a toast or an event.
                        BaseResponse<Object> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();

                            if (baseResponse.getCode() == 1000) {
                                AppToast.show(context, msg);

                                // Posted only on code 1000 and after the toast; other codes only
                                // show the message.
                                EventBus.getDefault().post(new ApplyMessageEvent());

                            } else {
                                AppToast.show(context, msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                        dialog.dismiss();
                        // Transport or parsing failures end here; the toast tells the user the
                        // network is poor and to retry later.
                        AppToast.show(context, "网络状态不佳,请稍后再试");
                    }
                });


    }

    private static class ViewHolder {
        private LinearLayout add_refuse;
        private LinearLayout add_accept;
        private TextView applyed_states;
        private LinearLayout apply_states;
        private TextView friend_name;
    }
}
