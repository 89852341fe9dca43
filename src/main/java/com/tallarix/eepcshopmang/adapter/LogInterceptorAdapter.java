/*
 * Shows captured HTTP exchanges (InterceptorCache entries) as rows listing URL, method, headers,
 * params, status code and body. The url, headers, params and body views are registered with the
 * holder's item click, so a tap on any of them reaches the adapter's item click listener.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.InterceptorCache;
import androidx.ok.api.JSON;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;

public class LogInterceptorAdapter extends RecyclerAdapter<InterceptorCache> {

    public LogInterceptorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_log_interceptor;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        TextView url = (TextView) holder.find(R.id.tv_url);
        TextView method = (TextView) holder.find(R.id.tv_method);
        TextView headers = (TextView) holder.find(R.id.tv_headers);
        TextView params = (TextView) holder.find(R.id.tv_params);
        TextView code = (TextView) holder.find(R.id.tv_code);
        TextView body = (TextView) holder.find(R.id.tv_body);

        // The method and code views are not registered, so taps on them do not fire the item
        // click.
        holder.addItemClick(url);
        holder.addItemClick(headers);
        holder.addItemClick(params);
        holder.addItemClick(body);

        url.setText(getItem(position).getUrl());
        method.setText(getItem(position).getMethod());
        headers.setText(getItem(position).getHeaders());
        // Headers and params are hidden when empty, so requests without them take less space.
        headers.setVisibility(Text.isEmpty(getItem(position).getHeaders()) ? View.GONE : View.VISIBLE);
        params.setText(getItem(position).getParams());
        params.setVisibility(Text.isEmpty(getItem(position).getParams()) ? View.GONE : View.VISIBLE);

        // Concatenating with an empty string turns the numeric code into text; passing an int
        // straight to setText would be read as a resource id.
        code.setText(getItem(position).getCode() + "");

        String result = getItem(position).getBody();
        // Bodies that parse as a JSON object or array are pretty-printed; all other text, such as
        // HTML or plain errors, is shown as-is.
        if (JSON.isJSONArray(result) || JSON.isJSONObject(result)) {
            body.setText(JSON.format(result));
        } else {
            body.setText(result);
        }
    }
}
