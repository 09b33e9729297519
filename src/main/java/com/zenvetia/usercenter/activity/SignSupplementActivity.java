/*
 * Shows one product's details and lets the user exchange it, or, when opened from the user's goods
 * list, use a sign-supplement card. newIntent carries the product, category type and goods-list
 * flag, and onCreate reads them and asks SignSupplementPresenter for the product detail.
 * updateProductData fills the page from a ProductListEntity and stores prodId, prodName, the image
 * URL and the inventory count. The pay button either asks the presenter whether supplementing is
 * possible or opens a bottom dialog for choosing a quantity. Confirming goes through an alert to
 * presenter.exchangeCommodity, using the count and unit price the dialog wrote into this
 * Activity's fields.
 */
package com.zenvetia.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.presenter.SignSupplementPresenter;

/**
 * 用户补签卡页面
 *
 */

public class SignSupplementActivity extends SwipeBackActivity{
    private static final String TAG = SignSupplementActivity.class.getSimpleName();
    @BindView(R.id.currentPrice)
    TextView currentPrice;
    @BindView(R.id.productImage)
    ImageView productImage;
    @BindView(R.id.prodRealInventory)
    TextView prodRealInventory;
    @BindView(R.id.productName)
    TextView productName;
    @BindView(R.id.previousPrice)
    TextView previousPrice;
    @BindView(R.id.deadline)
    TextView deadline;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.payBtn)
    Button payBtn;

    /**
     * Quantity sent with the exchange request; the bottom dialog sets it from the selector.
     */
    private int count = 1;
    private final int DEFAULT_COUNT = 1;
    private ProductListEntity productEntity;
    private String categoryType;
    private final static String KEY = "key";
    private Context act;
    /**
     * Per-unit price sent with the exchange request, written only by the bottom dialog.
     */
    private int singlePrice;
    private SignSupplementPresenter presenter;

    private boolean isShowingBottomBtn = true;
    private boolean isFromMyGoods;

    @OnClick(R.id.payBtn)
    public void onClick(View view) {
        // From the goods list the button means "use", and the presenter checks eligibility.
        // Otherwise the bottom quantity dialog opens, unless the Activity is no longer alive.
        if (view.getId() == R.id.payBtn) {
            if (isFromMyGoods) {
                presenter.canSupplementSign();
            } else {
                if (!isActivityAlive()){
                    return;
                }
                SignSupplementDialog dialog = new SignSupplementDialog(act, R.style.signSupplementDialogTheme);
                dialog.show();
            }
        }
    }


    /**
     * getInfo reads these three extras back under the same keys; the entity is read with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, String categoryType, ProductListEntity entity, boolean isFromMyGoods) {
        Intent intent = new Intent(context, SignSupplementActivity.class);
        intent.putExtra(KEY, entity);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("isFromMyGoods", isFromMyGoods);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. The content is set before ButterKnife.bind so the @BindView ids
        // resolve, and the presenter exists before getInfo uses it. getInfo also sets
        // isFromMyGoods and isShowingBottomBtn before initViews reads them.
        setContentView(R.layout.activity_sign_supplement);
        super.onCreate(savedInstanceState);
        act = this;
        ButterKnife.bind(this);
        initComponent();
        getInfo();
        initViews();
    }

    private void initComponent() {
        presenter = new SignSupplementPresenter(this);
    }

    private void getInfo() {
        Intent intent = getIntent();
        if (intent == null ) {
            return;
        }
        categoryType = intent.getStringExtra("categoryType");
        isFromMyGoods = intent.getBooleanExtra("isFromMyGoods", false);
        // The pay button is hidden only for a product that is not SIGN_CARD and was opened from
        // the goods list.
        if (!TextUtils.isEmpty(categoryType) && "SIGN_CARD".equals(categoryType)) {
            TextView title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
            title.setText("补签卡");
        } else {
            TextView title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
            title.setText("热门商品");
            if (isFromMyGoods) {
                isShowingBottomBtn = false;
            }
        }
        // Without a product entity no detail is requested, and the page keeps its layout defaults.
        productEntity = intent.getParcelableExtra(KEY);
        if (productEntity == null) {
            return;
        }
        presenter.getProductDetailById(productEntity.getProdId());
    }

    private void initViews() {
        // Sets strike-through once, so the previous price shown when a fee exists appears crossed
        // out.
        previousPrice.getPaint().setFlags(previousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        payBtn.setVisibility(isShowingBottomBtn ? View.VISIBLE : View.GONE);
        if (isFromMyGoods) {
            payBtn.setText("立即使用");
        }
    }

    /**
     * The parameter shadows the field. The message shows the value passed in, which the dialog
     * supplies as its total, while the request sends the singlePrice field and count. Example: 3
     * units at 20 show "60" and send count 3 with price 20.
     */
    public void showConfirmDialog(int singlePrice) {
        new AlertDialog.Builder(act)
                .setTitle(null)
                .setMessage("确定使用" + singlePrice + "尚德元进行兑换？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.exchangeCommodity(prodId, prodName, count, SignSupplementActivity.this.singlePrice, categoryType);
                dialog.dismiss();
            }
        }).show();
    }

    public void showExchangeSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle("兑换成功")
                .setMessage("您已经成功获得补签卡")
                .setNegativeButton("立即查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        go2MyGoods();
                    }
                })
                .setPositiveButton("前往补签", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.canSupplementSign();
                        dialog.dismiss();
                    }
                });
        // Any exception thrown by show is logged, and the dialog is skipped.
        try {
            builder.show();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    public void noNeed2SignSupplement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle("不需要补签")
                .setMessage("你昨天已经签到过了，不需要使用啦")
                .setNegativeButton("我知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In the goods-list case acknowledging closes the whole page; otherwise
                        // only the alert closes.
                        if (isFromMyGoods) {
                            SignSupplementActivity.this.finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        // When isActivityRunning is false nothing is shown.
        if (isActivityRunning) {
            builder.show();
        }
    }

    private int prodId;
    private String prodName;

    /**
     * Stores prodId, prodName, prodThumbImage, prodImageUrl and the inventory count, which the
     * bottom dialog and the exchange request read later. A null entity changes nothing.
     */
    public void updateProductData(ProductListEntity productEntity) {
        if (productEntity == null) {
            return;
        }
        String inventory = productEntity.getProdRealInventory();
        if (TextUtils.isEmpty(inventory)) {
            prodRealInventory.setVisibility(View.GONE);
        } else {
            prodRealInventory.setVisibility(View.VISIBLE);
            prodRealInventory.setText("库存：" + inventory + "件");
            // prodRealInventoryNum stays -1 when inventory is empty or not an integer, and the
            // dialog then sets no ceiling on the quantity.
            try {
                prodRealInventoryNum = Integer.parseInt(inventory);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Code 0 sets the exchange label only outside the goods list. From the goods list it falls
        // to the last branch and keeps the "立即使用" text from initViews. Code 3 marks the product
        // sold out and disables clicks, and any other code keeps the current text with clicks
        // enabled.
        int button = productEntity.getButton();
        if (button == 0 && !isFromMyGoods) {
            payBtn.setText("立即兑换");
            payBtn.setClickable(true);
        } else if (button == 3) {
            payBtn.setText("已售完");
            payBtn.setTextColor(ContextCompat.getColor(act, R.color.color_e58283));
            payBtn.setClickable(false);
        } else {
            payBtn.setClickable(true);
        }

        String prodFee = productEntity.getProdFee();
        String prodPrice = String.valueOf(productEntity.getProdPrice());
        // With a fee present, the fee becomes the current price and prodPrice moves to the
        // struck-through previous price. The dialog later parses currentPrice's text as the unit
        // price.
        if (TextUtils.isEmpty(prodFee)) {
            currentPrice.setText(prodPrice);
            previousPrice.setVisibility(View.GONE);
        } else {
            previousPrice.setVisibility(View.VISIBLE);
            previousPrice.setText(prodPrice);
            currentPrice.setText(prodFee);
        }


        String deactivateTime = productEntity.getProdDeactivateTime();
        if (TextUtils.isEmpty(deactivateTime)) {
            deadline.setText("暂无");
        } else if (deactivateTime.length() >= 10){
            String time = deactivateTime.substring(0, 10);
            deadline.setText(time);
        } else {
            deadline.setText(deactivateTime);
        }

        prodThumbImage = productEntity.getProdThumbImage();

        description.setText(productEntity.getProdRemark());

        prodImageUrl = productEntity.getProdImage();
        // A missing URL loads Uri.EMPTY instead of calling Uri.parse, with the default avatar
        // drawable as placeholder.
        ImageLoad.with(this).load(TextUtils.isEmpty(prodImageUrl) ? Uri.EMPTY : Uri.parse(prodImageUrl)).setCircleCrop(true).setPlaceholderId(R.drawable.button_avatar_default).into(productImage);
        productName.setText(productEntity.getProdName());
        prodName = productEntity.getProdName();

        prodId = productEntity.getProdId();
    }


    /**
     * Starts MyGoodsActivity, records "my_goods_page" through AccountUtils.saveFromPage and closes
     * this page.
     */
    public void go2MyGoods() {
        Intent intent = new Intent(this, MyGoodsActivity.class);
        startActivity(intent);
        AccountUtils.saveFromPage(this, "my_goods_page");
        this.finish();
    }

    String prodThumbImage;
    String prodImageUrl;
    /**
     * -1 means no usable inventory count; updateProductData sets it and the bottom dialog reads
     * it.
     */
    private int prodRealInventoryNum = -1;

    /**
     * Inner, non-static class, so it reads and writes the Activity's count and singlePrice. It
     * also reads prodId, prodName, prodImageUrl, prodRealInventoryNum and currentPrice, all of
     * which come from what updateProductData stored.
     */
    class SignSupplementDialog extends Dialog{

        @BindView(R.id.confirmOrderBtn)
        Button confirmOrderBtn;
        @BindView(R.id.amountSelector)
        CommodityAmountSelectorView amountSelector;
        @BindView(R.id.totalAmount2Pay)
        TextView totalAmount2Pay;
        @BindView(R.id.dialogPrice)
        TextView dialogPrice;
        @BindView(R.id.dialogThumbImage)
        ImageView dialogThumbImage;
        @BindView(R.id.dialogNum)
        TextView dialogNum;
        @BindView(R.id.dialogProdName)
        TextView dialogProdName;

        /**
         * Unit price times the selected amount; passed to showConfirmDialog as the figure in its
         * message.
         */
        private int totalPrice;

        @OnClick(R.id.confirmOrderBtn)
        public void onClick(View view) {
            if (view.getId() == R.id.confirmOrderBtn) {
                // The bottom dialog closes as the confirmation alert opens, and cancelling the
                // alert does not reopen it.
                showConfirmDialog(totalPrice);
                dismiss();
            }
        }

        /**
         * Full width and pinned to the bottom of the screen; if there is no window the default
         * placement stays.
         */
        public SignSupplementDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.sign_supplement_dialog);
            Window window = getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
        }

        /**
         * Binding happens here, after the constructor has set the content view. The listener is
         * attached before initDialogViews, so selector changes update the shared count and prices.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.bind(this);
            amountSelector.setOnAmountChangedListener(getAmountChangedListener());
            amountSelector.setProId(prodId);
            initDialogViews();
        }

        private void initDialogViews() {
            if (!TextUtils.isEmpty(prodImageUrl)) {
                ImageLoad.with(act).load(Uri.parse(prodImageUrl)).into(dialogThumbImage);
            }
            String prodPrice;
            // The unit price is read from currentPrice's text, so it is the fee when one exists.
            // Text that is not an integer gives 0, which makes every total 0.
            if (currentPrice.getText() != null) {
                prodPrice = currentPrice.getText().toString();
                dialogPrice.setText(prodPrice);
                totalAmount2Pay.setText(prodPrice);

                int price;
                try {
                    price = Integer.parseInt(prodPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    price = 0;
                }
                totalPrice = price;
                singlePrice = price;
                // A new dialog's selector starts at one, so the count sent starts there too.
                count = 1;
            }
            // Caps the selector at the parsed inventory; with no parsed count the selector keeps
            // its own limit.
            if (prodRealInventoryNum != -1) {
                amountSelector.setCeiling(prodRealInventoryNum);
                dialogNum.setText("库存：" + prodRealInventoryNum + "件");
            }

            if (!TextUtils.isEmpty(prodName)) {
                dialogProdName.setText(prodName);
            }
        }

        @NonNull
        private CommodityAmountSelectorView.OnAmountChangedListener getAmountChangedListener() {
            return new CommodityAmountSelectorView.OnAmountChangedListener() {
                @Override
                public void onAmountChanged(int amount) {
                    // Writes the Activity's count and singlePrice, which the exchange request
                    // uses. singlePrice is reset to 0 first, so a price that does not parse yields
                    // 0. Example: amount 3 with price "20" gives singlePrice 20 and a total of 60.
                    count = amount;
                    String priceStr = dialogPrice.getText().toString();
                    singlePrice = 0;

                    try {
                        singlePrice = Integer.parseInt(priceStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    totalPrice = amount * singlePrice;

                    totalAmount2Pay.setText(String.valueOf(amount * singlePrice));
                }
            };
        }

    }

    /**
     * Lets the presenter release what it holds once the Activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

}
