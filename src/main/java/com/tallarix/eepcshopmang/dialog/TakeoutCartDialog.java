/*
 * Bottom-sheet cart for a takeout merchant: it lists cart items and shows the count, the total,
 * the delivery fee and the packaging fee. It also lets the user change quantities, clear the cart,
 * call, or go to settlement. setTakeoutMerchant stores the merchant id and starts the item-list
 * and count requests; onRequestSucceed routes every reply by its task key. A plus or minus tap
 * records the row and direction, may open a spec picker, and sends an add or edit request. On
 * success the row is updated locally, the count is re-requested and the owning TakeoutCommodityFgt
 * is told to refresh.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.CartApi;
import com.tallarix.eepcshopmang.api.TakeoutApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.TakeoutMerchant;
import com.tallarix.eepcshopmang.takeout.TakeoutCommodityFgt;
import com.tallarix.eepcshopmang.type.CartNumberType;
import com.tallarix.eepcshopmang.utils.CommoditySpecConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Describe <p>外卖购物车弹窗</p>
 */
public class TakeoutCartDialog extends AppDialog implements OnBaseRequestListener {

    private RecyclerView rv_commodity;
    private TextView tvTotalPrice, tvSubmit, tvNumber, tvDeliveryFee, tvPackagingFee, tvTel, tvClear;
    private ImageView ivPeople;
    private CommodityAdapter adapter;
    /**
     * Sent with both the list and count requests; it defaults to 1 and must be set through
     * setProductTypeId before setTakeoutMerchant to affect the first load.
     */
    private int product_type_id = 1;
    /**
     * itemPosition and cartNumberType hold the most recent plus or minus tap; onRequestSucceed
     * reads them when the add or edit reply returns, so they describe whichever tap came last.
     */
    private int itemPosition;
    private CartNumberType cartNumberType;
    private TakeoutCommodityFgt commodityFgt;
    private TakeoutApi takeoutApi;
    private CartApi cartApi;
    /**
     * Merchant id from setTakeoutMerchant; it stays null until then and is sent with the list,
     * count and clear requests.
     */
    private String bid;
    private Placeholder placeholder;
    private List<CommoditySpec> submitCommoditySpecs;
    private CommoditySpecDialog specDialog;

    public TakeoutCartDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_takeout_cart;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View view) {
        rv_commodity = findViewById(R.id.rv_commodity);
        tvPackagingFee = findViewById(R.id.tv_packaging_fee);
        tvClear = findViewById(R.id.tv_clear);
        tvTel = findViewById(R.id.tv_tel);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvDeliveryFee = findViewById(R.id.tv_delivery_fee);
        tvSubmit = findViewById(R.id.tv_submit);
        ivPeople = findViewById(R.id.iv_people);
        tvNumber = findViewById(R.id.tv_number);
        placeholder = findViewById(R.id.placeholder);

        addClick(tvTel, tvClear, tvSubmit);
        initCommodity();

        // setTakeoutMerchant uses these APIs and tvDeliveryFee, so it must be called after the
        // view is created.
        takeoutApi = new TakeoutApi();
        cartApi = new CartApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tel) {
            commodityFgt.callPhone();
        } else if (id == R.id.tv_clear) {
            clearConfirm();
        } else if (id == R.id.tv_submit) {
            // The cart is dismissed first, then the fragment's settlement runs; the fragment must
            // have been set through setCommodityFgt.
            dismiss();
            commodityFgt.settlement();
        }
    }

    public void setProductTypeId(int product_type_id) {
        this.product_type_id = product_type_id;
    }

    private void clearConfirm() {
        // An empty list short-circuits with a toast and no confirmation prompt.
        if (adapter.getItemCount() == 0) {
            showToast("无商品需要清空");
            return;
        }

        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确定清空购物车？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                // The clear request is sent only after confirmation; its reply lands in the
                // cartClear branch of onRequestSucceed.
                cartApi.cartClear(getContext(), bid, "3", new BaseRequestResult(getContext(), TakeoutCartDialog.this));
            }

        });
        dialog.show();
    }

    private void initCommodity() {
        rv_commodity.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setPlaceholder(placeholder);
        adapter.setViewType(CommodityAdapter.ITEM_MERCHANT_TAKEOUT_CART);
        // Row taps arrive here; extra1 and extra2 are not used.
        adapter.setOnCartNumberChangedListener((isAdd, itemPosition, extra1, extra2) -> {
            this.itemPosition = itemPosition;
            cartNumberType = isAdd ? CartNumberType.ADD : CartNumberType.SUB;

            Commodity item = adapter.getItem(itemPosition);
            // A specs_one value of "0" routes through the spec picker; any other value adds
            // directly with the item's stored specs.
            if ((Text.from(item.getSpecs_one())).equals("0")) {
                // 添加规格
                showCommoditySpec(item);
            } else {
                // 直接添加
                addCart(item, item.getSpecs());
            }
        });
        rv_commodity.setAdapter(adapter);
    }

    private void showCommoditySpec(Commodity commodity) {
        // A spec-required item with no specs shows a toast and sends nothing, so its row count
        // stays unchanged.
        if (Size.of(commodity.getSpecs()) == 0) {
            showToast("该商品暂无规格");
            return;
        }
        specDialog = new CommoditySpecDialog(getContext());
        specDialog.setCommodity(commodity);
        // The lambda's adapter is the spec dialog's own, shadowing the cart adapter field; its
        // checked specs are kept in submitCommoditySpecs and sent at once.
        specDialog.setOnCommoditySpecSelectedListener(adapter -> {
            // 获取选中的规格数据
            submitCommoditySpecs = adapter.getCheckedSpec();
            addCart(commodity, submitCommoditySpecs);
        });
        specDialog.show();
    }

    private void addCart(Commodity commodity, List<CommoditySpec> specs) {
        int restriction_purchase = commodity.getRestriction_purchase();
        String product_id = commodity.getProduct_id();
        String id = commodity.getId();
        int num = commodity.getNum();
        // An empty JSON array is sent when no specs are given.
        String specs_json = "[]";

        if (cartNumberType == CartNumberType.ADD) {
            // The limit is checked against the count before this add: with a restriction of 2, num
            // 2 passes and num 3 shows the limit toast; a restriction of 0 or less means no limit.
            if (restriction_purchase > 0 && num > restriction_purchase) {
                showToast("每单限购量" + restriction_purchase);
                return;
            }

            if (Size.of(specs) != 0) {
                specs_json = CommoditySpecConvert.toApiJson(specs);
            }

            // An add always sends a quantity of "1" for the product, not the row's total.
            cartApi.cartAdd(getContext(), product_id, "1", "3", specs_json, new BaseRequestResult(getContext(), this));
        }
        if (cartNumberType == CartNumberType.SUB) {
            // A minus sends the whole new count, clamped at zero: num 1 sends "0", and num 0 also
            // sends "0".
            num = num - 1;
            if (num < 0) num = 0;
            cartApi.cartNumEdit(getContext(), id, num + "", new BaseRequestResult(getContext(), this));
        }

        if (cartNumberType == CartNumberType.EDI) {
            // EDI sends the row's current count unchanged, except that negative values become
            // zero.
            num = num < 0 ? 0 : num;
            cartApi.cartNumEdit(getContext(), id, num + "", new BaseRequestResult(getContext(), this));
        }
    }

    public void setCommodityFgt(TakeoutCommodityFgt commodityFgt) {
        this.commodityFgt = commodityFgt;
    }

    private void notifyCommodityFragmentCart() {
        commodityFgt.notifyCart();
    }

    public void setTakeoutMerchant(TakeoutMerchant takeoutMerchant) {
        // A null merchant or null merchant info returns before anything is stored or requested,
        // leaving bid as it was.
        if (takeoutMerchant == null) return;
        Merchant bInfos = takeoutMerchant.getbInfos();
        if (bInfos == null) return;
        bid = bInfos.getId();
        String distribution_fee = bInfos.getDistribution_fee();
        tvDeliveryFee.setText("另需配送费￥" + Decimal.format(distribution_fee));
        // Both requests send bid, so they must follow its assignment above.
        requestCartList();
        requestCartNum();
    }

    public void requestCartList() {
        cartApi.inStoreCartList(getContext(), 3, bid, product_type_id, new BaseRequestResult(getContext(), this));
    }

    private void requestCartNum() {
        cartApi.takeawayCartCount(getContext(), bid, "3", product_type_id, new BaseRequestResult(getContext(), this));
    }

    @Override
    public void onRequestSucceed(Request request, String taskKey, ResponseBody response) {
        // Add and edit replies share one branch. changeNum gets the recorded direction, row and a
        // step of 1, and a row whose count then reads zero is dropped before the count is
        // re-requested.
        if (taskKey.contains("cartNumEdit") || taskKey.contains("cartAdd")) {
            adapter.changeNum(cartNumberType, itemPosition, 1);
            if (adapter.getItem(itemPosition).getNum() == 0) {
                adapter.removeItem(itemPosition);
            }

            requestCartNum();
            notifyCommodityFragmentCart();
        }

        if (taskKey.contains("inStoreCartList")) {
            String data = response.getData();
            // The list reply holds groups, each with its own cart list, and they are flattened in
            // order into one adapter list; groups of 2 and 3 items give 5 rows. The packaging fee
            // is then recomputed from the new rows.
            List<Commodity> dataList = JSON.toCollection(data, Commodity.class);
            List<Commodity> commodityList = new ArrayList<>();
            for (int i = 0; i < Size.of(dataList); i++) {
                commodityList.addAll(dataList.get(i).getCarList());
            }
            adapter.setItems(commodityList);
            tvPackagingFee.setText("￥" + Decimal.format(adapter.calculatePackagingFee()));
        }

        if (taskKey.contains("takeawayCartCount")) {
            Map<String, Object> data = JSON.toMap(response.getData());
            String cart_count = String.valueOf(data.get("cart_count"));
            String cart_amount = String.valueOf(data.get("cart_amount"));
            // The parsed count decides the badge and icon: 0 hides the badge and uses ic_people,
            // and anything else shows it with ic_people_2.
            int cartCount = Numeric.parseInt(cart_count);

            tvNumber.setText(cart_count);
            tvNumber.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
            ivPeople.setImageResource(cartCount == 0 ? R.mipmap.ic_people : R.mipmap.ic_people_2);

            tvTotalPrice.setText("￥" + Decimal.format(cart_amount));
        }
        // After a confirmed clear, the list is emptied locally rather than re-requested, the
        // fragment is refreshed and this dialog closes.
        if (taskKey.contains("cartClear")) {
            showToast("清空购物车成功");
            adapter.setItems(new ArrayList<>());
            notifyCommodityFragmentCart();
            dismiss();
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

}
