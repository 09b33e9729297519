/*
 * Shows a card detail screen: the user's name, avatar and entry time, a grid of products, and the
 * detail of one selected product with a bottom action button. The intent's page type decides the
 * data source. Type 2 asks CardDetailPresenter for the user's own items, and every other type asks
 * for the products of a category; onDataLoaded then fills the grid and picks the product whose id
 * matches the intent. The selected product's button code drives both the look of the bottom button
 * and what a click does (exchange, use, cancel use). The public result methods change goodsList
 * entries and selectedProduct in place and then refresh the views, so selectedProduct must be set
 * before the button is tapped.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 卡券详情界面
 */

public class CardDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /*初始选中商品的编码*/
    private int prodId;
    /**
     * Category id from the intent, -1 when absent; loadData passes it to whichever presenter load
     * method it picks.
     */
    private int cateId;
    /**
     * 1 and 3 show shop products and 2 shows the user's own items; 3 also adds the coin button and
     * the fallback view for a missing product.
     */
    private int pageType = 0;
    /**
     * Null until onDataLoaded. The adapter, the click handlers and the result handlers all work on
     * this same list, so entries changed here are what the grid shows.
     */
    private List<ProductListEntity> goodsList;

    /*选中的商品*/
    private ProductListEntity selectedProduct;
    /**
     * Set when onDataLoaded finds prodId in the list and never reset; only the page type 3
     * fallback reads it.
     */
    private boolean productFound;


    @BindView(R.id.detailcardbackground_imageview)
    SimpleDraweeView ivTopBackground;

    @BindView(R.id.sunlandcardinfo_headimage)
    SimpleDraweeView ivAvatar;

    @BindView(R.id.sunlandcardinfo_nameview)
    TextView tvName;

    @BindView(R.id.sunlandcardinfo_intotimeview)
    TextView tvIntoTime;

    @BindView(R.id.card_detail_more_card)
    LinearLayout llMoreCard;

    @BindView(R.id.card_detail_layout)
    LinearLayout llCardDetail;

    @BindView(R.id.sunlandcardinfo_expirytext)
    TextView tvExpiryText;

    @BindView(R.id.sunlandcardinfo_expirydateview)
    TextView tvExpiryDate;

    @BindView(R.id.sunlandcardinfo_other_cardnumtext)
    TextView tvNumber;

    /*商品列表*/
    @BindView(R.id.sunlandcardinfo_scroll_recycleview)
    GridView gvGoods;
    /**
     * Rebuilt on every data load; later selection changes go through updateGoodsSelection.
     */
    private CardDetailGoodsListAdapter goodsAdapter;

    /*底部*/
    @BindView(R.id.bottom_linearlayout)
    LinearLayout llBottom;

    @BindView(R.id.linearlayout_price)
    LinearLayout llBottomPrice;

    @BindView(R.id.sunlandcardinfo_button_marketprice)
    TextView tvNowPrice;

    @BindView(R.id.sunlandcardinfo_button_shopprice)
    TextView tvOriPrice;

    @BindView(R.id.sunlandcardinfo_realprice)
    Button btnStatus;

    /*标题*/
    private TextView titleText;

    /**
     * Created after the views are bound and the extras are read, and before loadData, which calls
     * it.
     */
    private CardDetailPresenter presenter;

    /**
     * A missing extra is read back as 0 for pageType and -1 for categoryId and prodId.
     */
    public static Intent newIntent(Context context, int type, int categoryId, int prodId) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("pageType", type);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("prodId", prodId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate and before ButterKnife.bind, which fills the
        // @BindView fields from it. Extras are read next because initActionBar and initUserInfo
        // check pageType and prodId.
        setContentView(R.layout.activity_cardinfo_old);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        readIntentExtras();
        initActionBar();
        initUserInfo();
        presenter = new CardDetailPresenter(this);
        setListeners();
        loadData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra("pageType", 0);
        cateId = intent.getIntExtra("categoryId", -1);
        prodId = intent.getIntExtra("prodId", -1);
    }

    private void setListeners() {
        gvGoods.setOnItemClickListener(this);
        btnStatus.setOnClickListener(this);
    }

    /**
     * The default label shares the category branch, so any page type other than 2, including 0,
     * loads category products.
     */
    private void loadData() {
        switch (pageType) {
            default:
            case 1:
            case 3:
                presenter.loadProductsByCategory(cateId);
                break;

            case 2:
                presenter.loadMyItems(cateId);
                break;
        }
    }


    /**
     * Expects a non-null list. The adapter is built first with the intent's prodId so the matching
     * cell is highlighted, and then the list is scanned for that id. For example, prodId 12 over
     * ids 5, 12, 7 stops at index 1 and shows that product. With no match, selectedProduct is left
     * as the last entry scanned.
     */
    public void onDataLoaded(List<ProductListEntity> goodsList) {
        this.goodsList = goodsList;
        setupAdapter(this.goodsList);

        /*查找显示商品*/
        for (int i = 0; i < this.goodsList.size(); i++) {
            selectedProduct = this.goodsList.get(i);
            if (selectedProduct != null && prodId == selectedProduct.getProdId()) {
                productFound = true;
                showProductDetail(selectedProduct);
                break;
            }
        }

        /*是否找到商品*/
        if (pageType == 3 && !productFound) {
            // On page type 3, a missing product or an empty list swaps the detail area for the
            // more-card view and shows its toast.
            llMoreCard.setVisibility(View.VISIBLE);
            llCardDetail.setVisibility(View.GONE);
            showMoreCardToast();
        }
    }

    /**
     * Refreshes each part of the detail area for one product; both the first load and each grid
     * tap call it.
     */
    private void showProductDetail(ProductListEntity product) {
        String inventory = product.getProdRealInventory();
        String thumbImg = product.getProdThumbImage();

        //隐藏更多卡片界面
        if (llMoreCard.getVisibility() == View.VISIBLE) {
            // Undoes the more-card fallback so a tapped product becomes visible after a failed
            // first lookup.
            llMoreCard.setVisibility(View.GONE);
            llCardDetail.setVisibility(View.VISIBLE);
        }

        /*显示有效期*/
        showExpiry(product);

        /*显示库存*/
        if (!TextUtils.isEmpty(inventory)) {
            // An empty or null stock value hides the stock line instead of showing an empty label.
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText("库存:" + inventory);
        } else {
            tvNumber.setVisibility(View.GONE);
        }

        /*背景图*/
        ivTopBackground.setImageURI(Uri.parse(thumbImg));

        /*底部按钮相关显示*/
        if (pageType == 1 || pageType == 3) {
            /*商城内容*/
            updateBottomButton(product);
        } else if (pageType == 2) {
            /*我的信物*/
            updateMyItemButton(product);
        }

    }

    /**
     * 更新有效期
     */
    private void showExpiry(ProductListEntity product) {
        // Shows the end time if there is one, else a day count, else a placeholder.
        String endTime = product.getProdDeactivateTime();
        String day = product.getValidDay();
        String text;

        if (!TextUtils.isEmpty(endTime)) {
            /*截至后端时间显示，去空格*/
            String endDate = endTime.split(" ")[0];
            // Only the part before the first space is shown, so a date-time value keeps just its
            // date portion.
            tvExpiryText.setText("截止有效期：");
            tvExpiryDate.setText(endDate);
        } else if (!TextUtils.isEmpty(day)) {
            int button = product.getButton();

            /*剩余天数描红处理*/
            tvExpiryText.setText("可使用天数：");
            // Codes 1 and 2 add a "remaining" prefix; in both branches the day count is wrapped in
            // a red font tag, which Html.fromHtml renders as coloured text.
            if (button == 1 || button == 2) {
                text = "剩余<font color='#ce0000'>" + day + "</font>天";
                tvExpiryDate.setText(Html.fromHtml(text));
            } else {
                text = "<font color='#ce0000'>" + day + "</font>天";
                tvExpiryDate.setText(Html.fromHtml(text));
            }
        } else {
            tvExpiryText.setText("截止有效期：");
            tvExpiryDate.setText("暂无");
        }
    }

    /**
     * 更新底部按钮文字及显示内容
     */
    private void updateBottomButton(ProductListEntity product) {
        // The shop layout always shows the bottom bar. A status code outside 0 to 4 matches no
        // case and leaves the button text and price row as the previous product set them.
        llBottom.setVisibility(View.VISIBLE);

        int status = product.getButton();

        int price = product.getProdPrice();
        String priceText = product.getProdFee();

        // Only codes 0 and 3 show the price row; code 3 uses text colour #80ffffff, which is white
        // at about half opacity, to mark the product as sold out.
        switch (status) {
            case 0:
                /*处于兑换状态*/
                llBottomPrice.setVisibility(View.VISIBLE);
                showPrice(price, priceText);
                setButtonTextAndColor("立即兑换", "#ffffff");
                break;

            case 1:
                /*处于使用状态*/
                llBottomPrice.setVisibility(View.GONE);
                setButtonTextAndColor("立即使用", "#ffffff");
                break;

            case 2:
                /*处于取消使用状态*/
                llBottomPrice.setVisibility(View.GONE);
                setButtonTextAndColor("取消使用", "#ffffff");
                break;

            case 3:
                /*处于售完状态*/
                llBottomPrice.setVisibility(View.VISIBLE);
                showPrice(price, priceText);

                //半透明
                setButtonTextAndColor("已售完", "#80ffffff");
                break;

            case 4:
                /*处于过期状态*/
                llBottomPrice.setVisibility(View.GONE);
                setButtonTextAndColor("卡片过期啦，再买一张吧", "#ffffff");
                break;
        }

    }


    /**
     * Shop pages change only the text colour, while the my-items page uses setButtonBackground, so
     * the two paths style the same button differently.
     */
    private void setButtonTextAndColor(String text, String color) {
        btnStatus.setText(text);
        btnStatus.setTextColor(Color.parseColor(color));
    }

    /**
     * When a fee string exists, it is shown as the current price and the integer price is struck
     * through beside it. For example, price 100 with fee "80" shows 80 next to a struck " 100 ".
     * The flag is ORed in so the text keeps its other paint flags.
     */
    private void showPrice(int price, String priceText) {
        if (!TextUtils.isEmpty(priceText)) {
            tvNowPrice.setText(priceText);
            tvOriPrice.setVisibility(View.VISIBLE);
            tvOriPrice.setText(" " + price + " ");
            /*显示时画线*/
            tvOriPrice.getPaint().setFlags(tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            /*只显示原价*/
            tvOriPrice.setVisibility(View.GONE);
            tvNowPrice.setText(String.valueOf(price));
        }
    }

    /**
     * The codes mean something different here than in the shop layout: 0 hides the bar, 1 and 2
     * are use and cancel use, and 3 is expired, shown in grey when the product is off sale. Codes
     * outside 0 to 3 leave the bar as it was.
     */
    private void updateMyItemButton(ProductListEntity product) {
        int status = product.getButton();
        switch (status) {
            case 0:
                /*不显示底部按钮*/
                llBottom.setVisibility(View.GONE);
                break;

            case 1:
                /*使用状态*/
                llBottom.setVisibility(View.VISIBLE);
                llBottomPrice.setVisibility(View.GONE);
                setButtonBackground("立即使用", "#ce0000");
                break;

            case 2:
                /*取消使用状态*/
                llBottom.setVisibility(View.VISIBLE);
                llBottomPrice.setVisibility(View.GONE);
                setButtonBackground("取消使用", "#ce0000");
                break;

            case 3:
                /*卡片过期状态*/
                llBottom.setVisibility(View.VISIBLE);
                llBottomPrice.setVisibility(View.GONE);
                /*是否下架*/
                if (product.getIsOffSale() == 0){
                    setButtonBackground("卡片过期啦，再买一张吧", "#ce0000");
                } else {
                    /*下架灰色状态*/
                    setButtonBackground("卡片已经下架啦~", "#bebebe");
                }
                break;
        }
    }

    private void setButtonBackground(String text, String color) {
        btnStatus.setText(text);
        btnStatus.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * A fresh adapter is seeded with the intent's prodId and the page type so the first highlight
     * matches the product shown.
     */
    private void setupAdapter(List<ProductListEntity> goodsList) {
        goodsAdapter = new CardDetailGoodsListAdapter(this, goodsList);
        goodsAdapter.setSelectedProdId(prodId);
        goodsAdapter.setPageType(pageType);
        gvGoods.setAdapter(goodsAdapter);
    }

    /**
     * Changes the highlighted id, then redraws the grid cells so the new highlight appears.
     */
    private void updateGoodsSelection(int selectedId) {
        goodsAdapter.setSelectedProdId(selectedId);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Relies on pageType having been read from the intent first.
     */
    private void initActionBar() {
        titleText = (TextView) customActionBar.findViewById(R.id.titletext);
        titleText.setText(getString(R.string.card_detail_card_title));

        /*仅在 pageType 为 3 时显示金币按钮*/
        if (pageType == 3) {
            ImageView coinImage = (ImageView) customActionBar.findViewById(R.id.actionbar_rightimageview);
            coinImage.setVisibility(View.VISIBLE);
            coinImage.setImageResource(R.drawable.icon_zenvetia_coin_big);
            coinImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CardDetailActivity.this, ZenvetiaCoinActivity.class));
                    AccountUtils.recordPageEvent(CardDetailActivity.this, "zenvetia_coin_page");
                }
            });
        }
    }

    /**
     * Needs prodId from readIntentExtras. With no requested product (-1), the more-card view shows
     * from the start instead of an empty detail area.
     */
    private void initUserInfo() {
        /*头像图片设置*/
        String headUrl = AccountUtils.getAvatarUrl(AccountUtils.getUserId(this));

        // 图片使用 SimpleDraweeView 设定大小即可
        int headSize = (int) Utils.dpToPx(this, 35);
        // The avatar request is resized to a 35dp square so the image pipeline decodes it at about
        // its displayed size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(headUrl))
                .setResizeOptions(new ResizeOptions(headSize, headSize))
                .a(true)
                .n();
        AbstractDraweeController controller = Fresco.a().b(request).k();
        ivAvatar.setController(controller);

        /*名字*/
        String stuName = AccountUtils.getUserName(this);
        tvName.setText(stuName);

        /*进入时间*/
        String timeText = getCurrentTimeText();
        tvIntoTime.setText(timeText);

        if(prodId == -1){
            llMoreCard.setVisibility(View.VISIBLE);
            llCardDetail.setVisibility(View.GONE);
        } else {
            llCardDetail.setVisibility(View.VISIBLE);
            llMoreCard.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the current time as 24-hour HH:mm in the default time zone, for example 14:05; it is
     * taken once, when the screen is created.
     */
    private String getCurrentTimeText() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String text = format.format(new Date(time));
        return text;
    }

    @Override
    public void onClick(View view) {
        // Only btnStatus uses this listener, and the branch follows selectedProduct's button code.
        // Code 3 acts only on page type 2 for a product still on sale, where it is the expired
        // card's buy-again action. On shop pages, code 3 means sold out and does nothing.
        int status = selectedProduct.getButton();
        switch (status) {
            case 0:
                confirmExchange();
                UserActionStatisticUtil.recordAction(this, "exchange", "productdetailpage", selectedProduct.getProdId());
                break;

            case 1:
                /*使用商品*/
                int itemId = selectedProduct.getMyItemId();
                // Use and cancel use both send myItemId rather than the product id; the statistics
                // tag differs only by page type.
                presenter.useItem(itemId);
                if (pageType == 2) {
                    UserActionStatisticUtil.recordAction(this, "use", "myitems_productdetail", selectedProduct.getProdId());
                } else {
                    UserActionStatisticUtil.recordAction(this, "use", "productdetailpage", selectedProduct.getProdId());
                }
                break;

            case 2:
                /*撤销使用*/
                itemId = selectedProduct.getMyItemId();
                presenter.cancelUseItem(itemId);
                if (pageType == 2) {
                    UserActionStatisticUtil.recordAction(this, "canceluse", "myitems_productdetail",selectedProduct.getProdId());
                } else {
                    UserActionStatisticUtil.recordAction(this, "canceluse", "productdetailpage",selectedProduct.getProdId());
                }
                break;

            case 3:
                /*售完或过期按钮*/
                if (pageType == 2 && selectedProduct.getIsOffSale() == 0) {
                    confirmExchange();
                }
                break;

            case 4:
                /*过期按钮*/
                confirmExchange();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the fee string as the price when present, else the integer price; for example, fee ""
     * with price 100 gives 100. A fee that is not a plain integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void confirmExchange() {
        int selectedProdId = selectedProduct.getProdId();
        String selectedGoodsName = selectedProduct.getProdName();
        String selectedActualPrice = selectedProduct.getProdFee();
        int selectedShopPrice = selectedProduct.getProdPrice();

        String priceText;
        if(TextUtils.isEmpty(selectedActualPrice)){
            priceText = String.valueOf(selectedShopPrice);
        } else {
            priceText = selectedActualPrice;
        }
        showExchangeConfirm(selectedProdId, selectedGoodsName, Integer.parseInt(priceText));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes goodsList, the same list the adapter was built from, so the two must
        // stay in step.
        selectedProduct = goodsList.get(position);
        int prodId = selectedProduct.getProdId();

        /*更新选中*/
        updateGoodsSelection(prodId);

        /*更新商品内容*/
        showProductDetail(selectedProduct);


        if (pageType == 2) {
            UserActionStatisticUtil.recordAction(this, "viewproduct", "myitems_productdetail", prodId);
        } else {
            UserActionStatisticUtil.recordAction(this, "viewproduct", "productdetailpage", prodId);
        }
    }

    /**
     * 商品使用成功回调
     */
    public void onUseSuccess() {
        // The button text is set directly here rather than through updateBottomButton, so its
        // colours stay as they were.
        showToast("使用成功", getString(R.string.use_success_hint));
        llBottomPrice.setVisibility(View.GONE);
        btnStatus.setText("取消使用");

        /*清除原先其他使用*/
        clearOtherUsedItems();

        // Other items are cleared just before this, because clearOtherUsedItems turns every code 2
        // back into 1. Doing it afterwards would undo the selected item's new state, so this order
        // keeps at most one item in the cancel-use state.
        selectedProduct.setButton(2);

        /*更新显示*/
        updateUseState(1);
    }

    /**
     * 清除其他使用的商品
     */
    private void clearOtherUsedItems() {
        // Moves every item in the cancel-use state (2) back to usable (1).
        for (int i = 0; i < goodsList.size(); i++) {
            ProductListEntity good = goodsList.get(i);
            if (good.getButton() == 2) {
                good.setButton(1);
            }
        }
    }

    /**
     * 商品使用取消回调
     */
    public void onCancelUseSuccess() {
        showToast("取消成功", getString(R.string.cancel_use_success_hint));
        btnStatus.setText("立即使用");

        selectedProduct.setButton(1);
        /*更新显示*/
        updateUseState(0);
    }

    /**
     * 更新使用状态
     */
    private void updateUseState(int isUse) {
        /*更新Use状态*/
        if (pageType == 2) {
            // Only the my-items page tracks isUse. All flags are cleared, then the selected item
            // gets the given value, so at most one item is marked in use; shop pages skip this,
            // and their grid is not refreshed here.
            clearUsingFlags();

            selectedProduct.setIsUse(isUse);
            //可刷新当前使用的，这里直接刷新全部
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除所有使用中的标记
     */
    private void clearUsingFlags() {
        // Resets each isUse value of 1 to 0 across the whole list.
        for (int i = 0; i < goodsList.size(); i++) {
            ProductListEntity good = goodsList.get(i);
            if (good.getIsUse() == 1) {
                good.setIsUse(0);
            }
        }
    }

    /**
     * The hint is formatted with the price. Confirming passes the product id, name and price to
     * presenter.exchangeItem, and the other listener only cancels the dialog.
     */
    private void showExchangeConfirm(final int id, final String name, final int price) {
        new AlertDialog.Builder(this).b(getString(R.string.card_detail_exchange_hint, price))
                .a("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.exchangeItem(id, name, price, 1);
                    }
                })
                .b("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).a(false).c();
    }

    /**
     * 兑换成功回调
     */
    public void onExchangeSuccess(final int myItemId, final String priceText) {
        // Storing myItemId lets later use and cancel-use clicks address the newly owned item; the
        // button moves to code 1 before the dialog appears.
        selectedProduct.setMyItemId(myItemId);

        /*选中的商品设置为使用状态*/
        selectedProduct.setButton(1);
        llBottomPrice.setVisibility(View.GONE);
        setButtonTextAndColor("立即使用", "#ffffff");

        // The dialog is skipped while the activity is finishing, since a closing window cannot
        // show it. The "use now" choice uses the new item right away, and the "view now" choice
        // opens MyGoodsActivity and records a page event.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .a("兑换成功")
                    .b(getString(R.string.exchange_success_hint, priceText))
                    .a("立即使用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.useItem(myItemId);
                        }
                    })
                    .b("立即查看", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(CardDetailActivity.this, MyGoodsActivity.class));
                            AccountUtils.recordPageEvent(CardDetailActivity.this, "my_goods_page");
                        }
                    })
                    .a(false).c();
        }
    }

    /**
     * Builds a centred short toast from a custom layout with a title line and a content line.
     */
    private void showToast(String title, String content) {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_toast, null);
        TextView titleView = (TextView) view.findViewById(R.id.toast_titleview);
        TextView contentView = (TextView) view.findViewById(R.id.toast_contentview);

        titleView.setText(title);
        contentView.setText(content);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * The same centred short toast, using the more-card layout with no text set.
     */
    private void showMoreCardToast() {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_toast_more_card, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
