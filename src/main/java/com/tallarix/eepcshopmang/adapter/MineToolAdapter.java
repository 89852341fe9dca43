/*
 * Builds the profile "tools" screen as a list of titled sections, each holding a nested grid of
 * icons. setItems(boolean...) assembles two fixed sections whose entries depend on role flags, and
 * onItemBindViewHolder gives each section its own IconAdapter. A tap on an icon goes through
 * handleItemClick, which opens an activity, a web page, an external app or customer-service chat
 * based on the icon's display name. setUserInfo should be called before icons are tapped, because
 * the merchant and promotion branches read the stored UserInfo.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.merchant.MerchantCenterAty;
import com.tallarix.eepcshopmang.merchant.StaffCenterAty;
import com.tallarix.eepcshopmang.mine.AddressAty;
import com.tallarix.eepcshopmang.mine.InviteAty;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.MineTool;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.pay.Client;
import com.tallarix.eepcshopmang.promotion.AgentAty;
import com.tallarix.eepcshopmang.promotion.PromotionMgrAty;
import com.tallarix.eepcshopmang.type.InviteType;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.CustomerService;
import com.tallarix.eepcshopmang.utils.MineURL;

import java.util.ArrayList;
import java.util.List;

public class MineToolAdapter extends RecyclerAdapter<MineTool> {

    /**
     * Holds the account state passed from the screen; startMerchant reads it directly and the
     * click lambda passes it to handleItemClick.
     */
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MineToolAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_mine_tool;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        RecyclerView toolsView = (RecyclerView) holder.find(R.id.rv_tools);
        // The first section uses a 5-column grid and later sections use 4 columns.
        toolsView.setLayoutManager(new GridLayoutManager(getContext(), position == 0 ? 5 : 4));
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
        if (position == 0) {
            toolsView.setPadding(0, 0, 0, 0);
        } else {
            // Negative horizontal padding of dp_15 on non-first sections widens the grid past the
            // row's edges, so four columns get more room per cell.
            toolsView.setPadding(-padding, 0, -padding, 0);
        }
        // A new nested adapter is built on every bind, so icon click handling is always wired to
        // the section currently shown in this row.
        IconAdapter adapter = new IconAdapter(getContext());
        adapter.setSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_25));
        // The lambda calls getUserInfo() at tap time, so a later setUserInfo is seen without
        // rebinding.
        adapter.setOnItemClickListener((parent, view, pos) -> {
            handleItemClick(getUserInfo(), adapter, pos);
        });
        toolsView.setAdapter(adapter);

        adapter.setItems(getItem(position).getTools());
    }

    private void showToast(String str) {
        AppToast.show(getContext(), str);
    }

    /**
     * Dispatches on the icon's display name, so renaming an entry in setItems must be matched
     * here. The intent is only built when the icon has a target class; title and url extras carry
     * the name and the URL that MineURL returns for that name.
     */
    public void handleItemClick(UserInfo userInfo, IconAdapter adapter, int pos) {
        String name = adapter.getItem(pos).getName();
        adapter.getItem(pos).getUrl();
        Class<?> target = adapter.getItem(pos).getClazz();
        Intent intent = null;
        if (target != null) {
            intent = new Intent(getContext(), target);
            intent.putExtra("title", name);
            intent.putExtra("url", new MineURL(getContext()).get(name));
        }
        // Both invite entries open InviteAty; the inviteType extra is what tells the two apart.
        if (name.equals("邀请好友")) {
            intent.putExtra("inviteType", InviteType.PERSONAL);
        }
        if (name.equals("邀请商家")) {
            intent.putExtra("inviteType", InviteType.Merchant);
        }
        if (name.equals("团队管理")) {
            intent.putExtra("promotionType", PromotionType.TEAM_MGR);
        }
        // These two entries short-circuit before any startActivity and carry no target class, so
        // their intent stays null.
        if (name.equals("我的客服")) {
            CustomerService.chat(getContext());
            return;
        }
        if (name.equals("大圣电商")) {
            startDaShen(getContext());
            return;
        }
        // Both merchant labels lead to the same check, because setItems picks one label or the
        // other based on isMerchant.
        if (name.equals("商家中心") || name.equals("商家入住")) {
            startMerchant(intent);
            return;
        }
        // The regional-agent type is only added when account data exists; otherwise
        // PromotionMgrAty opens with no promotionType extra.
        if (name.equals("推广管理")) {
            if(userInfo!=null){
                intent.putExtra("promotionType", PromotionType.REGIONAL_AGENT);
            }
            getContext().startActivity(intent);
            return;
        }
        getContext().startActivity(intent);
    }

    private void startDaShen(Context context) {
        // Looks up the external app by package name first; if it is installed but the deep-link
        // scheme cannot be opened, the caught exception leads to a toast asking for a newer
        // version.
        if (Client.isInstall(getContext(), "com.tangten.dasheng")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("dashengdianshang://"));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请安装最新版本大圣电商");
            }
        } else {
            showToast("未安装大圣电商");
        }
    }

    private void startMerchant(Intent intent) {
        // Nothing happens without UserInfo. Review state decides the result: 0 or below, or 6,
        // opens the registration web page with the cached token; 1–4 for a merchant shows the
        // under-review toast.
        if (userInfo != null) {
            int business_examine = userInfo.getBusiness_examine();
            boolean isMerchant = (userInfo.getIs_business() == 1);
            if (business_examine <= 0 || business_examine == 6) {
                // No review in progress: open the merchant registration page
                WebAty.start(getContext(), "商家入住", "https://h5.shop.example/pagesOther/pages/merchantSettlement/index?token=" + Cache.getToken(getContext()));
            } else if (!isMerchant || business_examine < 1 || business_examine > 4) {
                // This branch is reached for non-merchants with a state of 1–5 or above 6, and for
                // merchants with 5 or above 6; only a merchant with state 5 opens the merchant
                // centre. Example: state 3 with is_business 0 lands here and does nothing.
                if (isMerchant && business_examine == 5) {
                    getContext().startActivity(intent);
                }
            } else {
                showToast("已提交的商家资料，正在审核中");
            }
        }
    }

    /**
     * Replaces all sections: "必备工具" always holds the merchant entry, both invite entries, the
     * address entry, the external-app entry and customer service, with agent, team, promotion and
     * staff entries added only when their flags are true.
     */
    public void setItems(boolean isAgent, boolean isTeam, boolean isPromoter, boolean isMerchant, boolean isStaff) {
        List<MineTool> mines = new ArrayList<>();
        List<Icon> icons = new ArrayList<>();

        // The label switches with isMerchant, but both labels open MerchantCenterAty through
        // startMerchant.
        icons.add(new Icon(R.mipmap.ic_tools_0_3, isMerchant ? "商家中心" : "商家入住", MerchantCenterAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_0_0, "邀请好友", InviteAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_0_1, "邀请商家", InviteAty.class));
        if (isAgent) {
            icons.add(new Icon(R.mipmap.ic_tools_0_6, "区域代理", AgentAty.class));
        }
        if (isTeam) {
            icons.add(new Icon(R.mipmap.ic_tools_0_7, "团队管理", PromotionMgrAty.class));
        }
        if (isPromoter) {
            icons.add(new Icon(R.mipmap.ic_agent_02, "推广管理", PromotionMgrAty.class));
        }
        icons.add(new Icon(R.mipmap.ic_tools_0_9, "收货地址", AddressAty.class));
        if (isStaff) {
            icons.add(new Icon(R.mipmap.ic_tools_0_10, "员工中心", StaffCenterAty.class));
        }
        // These two icons have no target class; handleItemClick handles them before any intent
        // would be needed.
        icons.add(new Icon(R.mipmap.ic_tools_0_2, "大圣电商"));
        icons.add(new Icon(R.mipmap.ic_tools_0_4, "我的客服"));
        mines.add(new MineTool("必备工具", icons));
        // A fresh list is required here; reusing the first one would add these icons to the
        // section already added above.
        icons = new ArrayList<>();
        // Every "常用工具" entry opens WebAty, which loads the URL MineURL maps to its name.
        icons.add(new Icon(R.mipmap.ic_tools_1_0, "机票", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_1, "火车票", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_2, "汽车票", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_3, "携程会员", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_5, "游轮", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_8, "玩乐", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_9, "租车", WebAty.class));
        icons.add(new Icon(R.mipmap.ic_tools_1_11, "用车", WebAty.class));
        mines.add(new MineTool("常用工具", icons));
        // Calls the base adapter's list setter, which replaces the current sections.
        setItems(mines);
    }
}
