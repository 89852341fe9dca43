/*
 * Shows one takeout merchant's goods: a category column, the chosen category's goods, and a cart
 * bar with item count, total price, delivery fee, a phone button and checkout. The host activity
 * feeds it through notifyTakeoutMerchantChanged, which sets the merchant ID and product type that
 * the cart requests send, so it must run before them. Each cart change stores its row in
 * itemPosition and its kind in cartNumberType. When the change succeeds, that row is updated and
 * the count is requested again. A successful count then fetches the cart list, which settlement
 * serializes for the order screen.
 */
package com.tallarix.eepcshopmang.takeout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.ItemAdapter;
import com.tallarix.eepcshopmang.api.CartApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.dialog.CommoditySpecDialog;
import com.tallarix.eepcshopmang.dialog.TakeoutCartDialog;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.TakeoutMerchant;
import com.tallarix.eepcshopmang.type.CartNumberType;
import com.tallarix.eepcshopmang.utils.CallPhone;
import com.tallarix.eepcshopmang.utils.CommoditySpecConvert;

import java.util.List;
import java.util.Map;

/**
 * 外卖商家商品
 */
public class TakeoutCommodityFgt extends BaseFragment {

    private final int REQUEST_CODE_CALL_PHONE = 2323;

    /**
     * Index of the selected category. It is kept across merchant reloads so the same category
     * stays selected.
     */
    private int categoryPosition = 0;

    /**
     * Product type sent with cart requests, replaced by the merchant's value in
     * notifyTakeoutMerchantChanged.
     */
    private int product_type_id = 1;

    /**
     * 选中的规格
     */
    private List<CommoditySpec> submitCommoditySpecs;
    /**
     * 购物车商家列表
     */
    private List<Merchant> cartList;

    private Placeholder placeholder;
    private RecyclerView rvCategory;
    private RecyclerView rvCommodity;
    private TextView tvTel;
    private TextView tvDeliveryFee;
    private ImageView ivPeople;
    private TextView tvTotalPrice;
    private TextView tvSubmit;
    private TextView tvNumber;

    private ItemAdapter itemAdapter;
    private CommodityAdapter commodityAdapter;

    private CommoditySpecDialog specDialog;
    private TakeoutMerchantAty takeoutMerchantActivity;

    private CartApi cartApi;

    private IndexApi indexApi;

    /**
     * Kind of the last cart change, read again when its response arrives.
     */
    private CartNumberType cartNumberType;

    private TakeoutMerchant takeoutMerchant;

    /**
     * Row of the last tapped commodity. onRequestSucceed updates this row when a cart change
     * succeeds.
     */
    private int itemPosition;
    /**
     * 拨打电话工具类
     */
    private CallPhone callPhone;

    private String bid;

    public void callPhone(){
        // The number comes from the tag set in notifyTakeoutMerchantChanged, and is an empty
        // string before that.
        String tel = tvTel.getTag() == null ? "" : (String) tvTel.getTag();
        callPhone.callPhone(tel);
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // Forwards granted permissions so CallPhone can go on with the call it was waiting for.
        callPhone.onRequestPermissionsGranted(requestCode, permissions);
    }

    private int getSettlementCommodityCount(){
        // Sums the cart line count of each merchant in cartList, the list last loaded by
        // requestCartList.
        int count = 0;
        for (int i = 0; i < Size.of(cartList); i++) {
            count += Size.of(cartList.get(i).getCarList());
        }
        return count;
    }
    /**
     * 去结算
     */
    public void settlement(){
        // An empty cart stops checkout with a toast before any request is sent.
        if(getSettlementCommodityCount() == 0){
            showToast("添加商品到购物车");
            return;
        }

        if (getActivity() != null){
            // The merchant ID here is read from the host activity's intent, not from bid.
            String bids = getActivity().getIntent().getStringExtra("bid");
            indexApi.businessUserAdd(getContext(),bids,430,this);
        }

        // The whole cart list goes to the order screen as one JSON string.
        String cartListJson = JSON.toJson(cartList);
        TakeoutOrderSubmitAty.start(getContext(),cartListJson);
    }

    /**
     * 购物车
     */
    private void showCart(){
        TakeoutCartDialog dialog = new TakeoutCartDialog(getContext());
        dialog.setProductTypeId(product_type_id);
        dialog.setTakeoutMerchant(takeoutMerchant);
        dialog.setCommodityFgt(this);
        dialog.show();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_takeout_commodity;
    }

    @Override
    public void onInitViews() {
        placeholder = findViewById(R.id.placeholder);
        rvCategory = findViewById(R.id.rv_category);
        rvCommodity = findViewById(R.id.rv_commodity);
        tvTel = findViewById(R.id.tv_tel);
        tvDeliveryFee = findViewById(R.id.tv_delivery_fee);
        ivPeople = findViewById(R.id.iv_people);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvSubmit = findViewById(R.id.tv_submit);
        tvNumber = findViewById(R.id.tv_number);

        addClick(tvTel,ivPeople,tvSubmit);

        cartApi = new CartApi();
        indexApi = new IndexApi();

        callPhone = new CallPhone(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_people:
                showCart();
                break;
            case R.id.tv_submit:
                settlement();
                break;
            case R.id.tv_tel:
                callPhone();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both adapters are built here, and notifyTakeoutMerchantChanged fills them, so it must
        // not run before this point.
        super.onActivityCreated(savedInstanceState);
        initCategory();
        initCommodity();
    }

    private void initCategory(){
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new ItemAdapter(getContext());
        itemAdapter.setCheckTextColor(getContext().getResources().getColor(R.color.theme));
        itemAdapter.setUncheckTextColor(getContext().getResources().getColor(R.color.black_33));
        itemAdapter.setUncheckBackgroundColor(Color.parseColor("#F8FAFC"));
        itemAdapter.setCheckBackgroundColor(Color.parseColor("#E2EAFF"));
        itemAdapter.setItemHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_44));
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Selecting a category highlights it and swaps the goods list to that category's
            // goods.
            categoryPosition = position;
            itemAdapter.check(position);
            commodityAdapter.setItems(adapter.getItem(position).getGoods_list());
        });
        rvCategory.setAdapter(itemAdapter);
    }

    private void initCommodity(){
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_MERCHANT_TAKEOUT);
        commodityAdapter.setPlaceholder(placeholder);
        commodityAdapter.setOnItemClickListener((adapter, view, position) -> {
            itemPosition = position;
            showCommoditySpec(commodityAdapter.getItem(position));
        });
        commodityAdapter.setOnCartNumberChangedListener((mode, position, number, total) -> {
            itemPosition = position;
            // mode is true for a plus tap and false for a minus tap.
            cartNumberType = mode ? CartNumberType.ADD : CartNumberType.SUB;
            Commodity commodity = commodityAdapter.getItem(position);
            // A commodity whose specs_one is "1" goes straight to the cart with all of its specs.
            // Any other opens the spec dialog, for minus taps too.
            if(commodity.getSpecs_one().equals("1")){
                addCart(commodity,commodity.getSpecs(),cartNumberType);
            }else {
                showCommoditySpec(commodity);
            }
        });
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommodity.setAdapter(commodityAdapter);
    }

    public void notifyTakeoutMerchantChanged(TakeoutMerchant takeoutMerchant,TakeoutMerchantAty takeoutMerchantActivity){
        product_type_id = takeoutMerchant.getProduct_type_id();
        this.takeoutMerchant = takeoutMerchant;
        this.takeoutMerchantActivity = takeoutMerchantActivity;
        // Cart count and cart list requests are scoped to this merchant ID.
        bid = takeoutMerchant.getbInfos().getId();
        itemAdapter.setItems(takeoutMerchant.getGroupList());
        // The saved category is reselected only while it is still in range. For example, position
        // 3 with two groups leaves the selection and the goods list as they were.
        if(itemAdapter.getItemCount() > categoryPosition){
            itemAdapter.check(categoryPosition);
            commodityAdapter.setItems(itemAdapter.getItem(categoryPosition).getGoods_list());
        }
        Merchant merchant = takeoutMerchant.getbInfos();
        tvTel.setTag(merchant.getLsphone());
        String deliveryFee = merchant.getDistribution_fee();
        tvDeliveryFee.setText("另需配送费￥" + Decimal.format(deliveryFee));
        // Loads the cart count for this merchant, and that response then loads the cart list.
        requestCartNum();
    }

    /**
     * 展示商品规格
     * @param commodity 商品
     */
    private void showCommoditySpec(Commodity commodity){
        // Goods without specs get a toast instead of a dialog.
        if(Size.of(commodity.getSpecs()) == 0){
            showToast("该商品暂无规格");
            return;
        }
        specDialog = new CommoditySpecDialog(getContext());
        specDialog.setCommodity(commodity);
        specDialog.setOnCommoditySpecSelectedListener(adapter -> {
            int num = specDialog.getCommodityNumber();
            // The first addition of a commodity creates a cart line (ADD_NUM); otherwise the
            // existing line is edited (EDI). The dialog quantity is added to the held count first.
            // A count of 0 with 2 chosen sends cartAdd with "2", and a count of 3 with 1 chosen
            // sends cartNumEdit with "4".
            cartNumberType = commodity.getNum() == 0 ? CartNumberType.ADD_NUM : CartNumberType.EDI;
            commodity.setNum(commodity.getNum() + num);
            submitCommoditySpecs = adapter.getCheckedSpec();
            addCart(commodity,submitCommoditySpecs,cartNumberType);
        });
        specDialog.show();
    }

    /**
     * 添加或修改购物车商品数量
     * @param commodity 商品
     * @param specs 选中的规格
     * @param type 类型
     */
    private void addCart(Commodity commodity,List<CommoditySpec> specs,CartNumberType type){
        int purchase = commodity.getRestriction_purchase();
        String goodsId = commodity.getId();
        String cartId = commodity.getCart_id();
        int num = commodity.getNum();

        if(type == CartNumberType.ADD || type == CartNumberType.ADD_NUM){
            // A purchase value of 0 or less means no limit. The count after adding is checked:
            // a limit of 3 with a total of 4 stops the request with a toast.
            if(purchase > 0 && (type == CartNumberType.ADD ? num + 1 : num) > purchase){
                showToast("每单限购量"+purchase);
                return;
            }
            // When no specs are selected, an empty JSON array is sent.
            String specsJson = Size.of(specs) == 0 ?"[]" : CommoditySpecConvert.toApiJson(specs);
            // A plus tap adds one unit, while ADD_NUM sends the full count already stored on the
            // commodity.
            String numS = type == CartNumberType.ADD ? "1" : commodity.getNum()+"";
            cartApi.cartAdd(getContext(), goodsId,numS, "3",specsJson,this);
        }
        if(type == CartNumberType.SUB){
            // A minus tap sends the count less one, never below 0. A count of 2 sends "1", and a
            // count of 0 sends "0".
            num --;
            if(num < 0){
                num = 0;
            }
            String numS = num + "";
            cartApi.cartNumEdit(getContext(), cartId,numS,this);
        }
        if(type == CartNumberType.EDI){
            // EDI sends the count already raised by the spec dialog, clamped at 0.
            num = num < 0 ? 0 : num;
            String numS = num + "";
            cartApi.cartNumEdit(getContext(), cartId,numS,this);
        }
    }

    /**
     * 刷新购物车数据
     */
    public void notifyCart(){
        // Refreshes the count, the list and the host's detail together. The host reference stays
        // null until a merchant has been delivered.
        requestCartNum();
        requestCartList();
        if (takeoutMerchantActivity != null){
            takeoutMerchantActivity.requestDetail();
        }
    }

    private void requestCartNum(){
        cartApi.takeawayCartCount(getContext(),bid,"3",product_type_id,this);
    }

    private void requestCartList(){

        cartApi.inStoreCartList(getContext(),3,bid,product_type_id,this);

    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if(url.contains("cartNumEdit") || url.contains("cartAdd")){
            // Uses the cartNumberType and itemPosition stored when this change was sent.
            commodityAdapter.changeNum(cartNumberType,itemPosition,1);
            requestCartNum();
            if(takeoutMerchantActivity != null){
                takeoutMerchantActivity.requestDetail();
            }
        }
        if(url.contains("takeawayCartCount")){
            Map<String, Object> map = JSON.toMap(body.getData());
            // cart_count and cart_amount are read as strings. A count of 0 hides the badge and
            // shows the plain people icon.
            String number = String.valueOf(map.get("cart_count"));
            String totalPrice = String.valueOf(map.get("cart_amount"));
            int num = Numeric.parseInt(number);
            tvNumber.setText(number);
            tvNumber.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
            ivPeople.setImageResource(num == 0 ? R.mipmap.ic_people : R.mipmap.ic_people_2);
            tvTotalPrice.setText("￥"+Decimal.format(totalPrice));
            // The cart list is reloaded after every count, so cartList follows each cart change.
            requestCartList();
        }
        if(url.contains("inStoreCartList")){
            // Replaces the list that settlement counts and sends.
            cartList = JSON.toCollection(body.getData(),Merchant.class);
        }
    }
}
