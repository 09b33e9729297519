/*
 * Shows one product's detail page and drives two flows from its bottom button: buying a quantity
 * through a bottom dialog, or using a supplement-sign card when the page was opened from the
 * user's own goods. The launching Intent carries the product, its category type and the
 * from-my-goods flag. initData reads them and asks the presenter for full details, which arrive
 * later in bindProduct and fill the views and the prodId, prodName, imageUrl and inventory fields.
 * The inner SignSupplementDialog reads those fields and the shown current price, then writes the
 * unit price and amount back so showExchangeConfirmDialog can send them through the presenter.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.CommodityAmountSelectorView;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

public class SignSupplementActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.product_image)
    SimpleDraweeView productImage;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_current_price)
    TextView currentPrice;
    @BindView(R.id.product_previous_price)
    TextView previousPrice;
    @BindView(R.id.product_validity)
    TextView deadline;
    @BindView(R.id.product_description)
    TextView description;
    @BindView(R.id.product_pay)
    Button payBtn;
    @BindView(R.id.product_real_inventory)
    TextView prodRealInventory;

    /**
     * Set only in bindProduct from the fetched detail; it stays 0 until that response arrives, yet
     * the dialog and exchange request both use it.
     */
    private int prodId;
    private String prodName;
    private ProductListEntity product;
    /**
     * Unit price parsed by the dialog from the current-price text, and 0 when that text is not an
     * integer; it is sent as prodFee in the exchange request.
     */
    private int price;
    private final int defaultCount = 1;

    /**
     * Quantity chosen in the dialog; reset to 1 each time the dialog's views are initialized and
     * updated by its amount listener.
     */
    private int amount = defaultCount;
    private String imageUrl;
    private SignSupplementPresenter presenter;
    String thumbImage; //  缩略图
    private String categoryType; //  商品类目
    /**
     * Cleared only for a non-SIGN_CARD product opened from my goods, and applied once in
     * initViews.
     */
    private boolean payBtnVisible = true;
    private boolean fromMyGoods; //  是否是从我的商品跳到这里
    /**
     * -1 means no parsable stock figure has been received, so the dialog leaves the quantity
     * selector uncapped.
     */
    private int inventory = -1; // 初始默认值为-1

    @OnClick(R.id.product_pay)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_pay:
                // From my goods the button uses a card, so the presenter first checks whether any
                // day can be made up; otherwise the quantity dialog opens. Both paths read
                // product's id for the statistics record.
                if (fromMyGoods) {
                    UserActionStatisticUtil.recordAction(SignSupplementActivity.this, "use",
                            "productdetailpage", product.getProdId());
                    presenter.checkCanSupplementSign();
                } else {
                    UserActionStatisticUtil.recordAction(SignSupplementActivity.this, "exchange",
                            "productdetailpage", product.getProdId());
                    // Built as an inner class so the dialog can read and write this activity's
                    // fields directly.
                    Dialog dialog = new SignSupplementDialog(context, R.style.FullScreenDialog);
                    dialog.show();
                }
                break;
        }
    }

    /**
     * The extra keys set here must match the ones read in initData.
     */
    public static Intent newIntent(Context context, String type, ProductListEntity product, boolean
            fromMyGoods) {
        Intent intent = new Intent(context, SignSupplementActivity.class);
        intent.putExtra("key", product);
        intent.putExtra("categoryType", type);
        intent.putExtra("isFromMyGoods", fromMyGoods);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_supplement);
        super.onCreate(savedInstanceState);
        context = this;
        ButterKnife.bind(this);
        // The presenter must exist before initData, which calls getProductDetail on it; binding
        // must precede initViews, which touches bound views.
        initPresenter();
        initData();
        initViews();
    }

    private void initPresenter() {
        presenter = new SignSupplementPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //  获取商品类目：补签卡/不补签卡
            String categoryType = intent.getStringExtra("categoryType");
            this.categoryType = categoryType;
            //  为了区分从商城跳过来的页面还是从我的商品跳过来的页面
            fromMyGoods = intent.getBooleanExtra("isFromMyGoods", false);
            // Example: "SIGN_CARD" gives the supplement-card title and keeps the button. Any other
            // value, including null, gets the hot-goods title and also hides the button when
            // fromMyGoods is true.
            if (!TextUtils.isEmpty(categoryType) && "SIGN_CARD".equals(categoryType))
                ((TextView) customActionBar.findViewById(R.id.action_bar_title)).setText
                        ("补签卡");
            else {
                //  我的商品中的详情页面没有底下的立即兑换布局
                ((TextView) customActionBar.findViewById(R.id.action_bar_title)).setText
                        ("热门商品");
                if (fromMyGoods)
                    payBtnVisible = false;
            }
            //  从上一个页面中获得商品实例
            product = intent.getParcelableExtra("key");
            // The Intent's product supplies only the id here; every displayed field comes from the
            // detail response through bindProduct.
            if (product != null)
                presenter.getProductDetail(product.getProdId());
        }
    }

    private void initViews() {
        //  为之前价格添加中划线
        previousPrice.getPaint().setFlags(previousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        payBtn.setVisibility(payBtnVisible ? View.VISIBLE : View.GONE);
        // This label stays after bindProduct unless the product reports code 3, because
        // bindProduct's exchange label applies only outside my goods.
        if (fromMyGoods) {
            payBtn.setText("立即使用");
        }
    }

    //  显示兑换商品的确认对话框
    public void showExchangeConfirmDialog(int price) {
        // The price argument appears only in the message, and the dialog passes its total. The
        // request sends prodId, prodName, amount, the activity's unit price field and
        // categoryType.
        new AlertDialog.Builder(context)
                .a((CharSequence) null)
                .b("确定使用" + price + "尚德元进行兑换？")
                .b("取消", null)
                .a("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserActionStatisticUtil.recordAction(SignSupplementActivity.this, "pay",
                                "productdetailpage", prodId);
                        presenter.exchangeCommodity(prodId, prodName, amount,
                                SignSupplementActivity.this.price, categoryType);
                        dialog.dismiss();
                    }
                })
                .c();
    }

    public void showExchangeSuccessDialog() {
        AlertDialog.Builder newRequirementDialogBuilder = new AlertDialog
                .Builder(context)
                .a("兑换成功")
                .b("您已经成功获得补签卡")
                .b("立即查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToMyGoods();
                    }
                })
                .a("前往补签", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.checkCanSupplementSign();
                        dialog.dismiss();
                    }
                });
        // This runs from a network callback, so showing can throw if the activity is already gone;
        // the exception is logged and no dialog appears.
        try {
            newRequirementDialogBuilder.c();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("G_C", "showExchangeSuccessDialog: activity has been destroyed");
        }
    }

    public void showAlreadySignedDialog() {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(context)
                .a("不需要补签")
                .b("你昨天已经签到过了，不需要使用啦")
                .b("我知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opened from my goods, acknowledging closes the whole page; otherwise
                        // only the dialog closes.
                        if (fromMyGoods)
                            finish();
                        else
                            dialog.dismiss();
                    }
                });
        // The dialog is shown only while the isActivityRunning flag is set.
        if (isActivityRunning)
            builder.c();
    }

    public void bindProduct(ProductListEntity product) {
        // Called from the presenter's detail response; a null product leaves the page unchanged.
        if (product != null) {
            //  绑定商品库存
            String productInventory = product.getProdRealInventory();
            if (TextUtils.isEmpty(productInventory))
                prodRealInventory.setVisibility(View.GONE);
            else {
                prodRealInventory.setVisibility(View.VISIBLE);
                prodRealInventory.setText("库存：" + productInventory + "件");
                // A non-numeric stock string is still displayed, but it leaves inventory at its
                // previous value, so the dialog may not cap the quantity.
                try {
                    inventory = Integer.parseInt(productInventory);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //  绑定底下按钮状态
            int button = product.getButton();
            // Code 0 relabels the button to exchange only outside my goods. Code 3 marks it sold
            // out, greys the text and disables clicks. Any other code keeps the current label and
            // only makes the button clickable.
            if (button == 0 && !fromMyGoods) {
                payBtn.setText("立即兑换");
                payBtn.setClickable(true);
            } else if (button == 3) {
                payBtn.setText("已售完");
                payBtn.setTextColor(ContextCompat.c(context, R.color.tw_grey_people_info));
                payBtn.setClickable(false);
            } else
                payBtn.setClickable(true);

            String prodFee = product.getProdFee();
            String prodPrice = String.valueOf(product.getProdPrice());
            //  当商品现价不为空，则更改以前价格和现价为现价和以前价格
            if (TextUtils.isEmpty(prodFee)) {
                currentPrice.setText(prodPrice);
                previousPrice.setVisibility(View.GONE);
            } else {
                previousPrice.setVisibility(View.VISIBLE);
                previousPrice.setText(prodPrice);
                currentPrice.setText(prodFee);
            }

            String prodDeactivateTime = product.getProdDeactivateTime();
            // Only the first 10 characters are kept, so a 19-character value shows just its first
            // 10. Shorter values are shown whole, and empty ones show a placeholder.
            if (TextUtils.isEmpty(prodDeactivateTime))
                deadline.setText("暂无");
            else if (prodDeactivateTime.length() >= 10) {
                String time = prodDeactivateTime.substring(0, 10);
                deadline.setText(time);
            } else
                deadline.setText(prodDeactivateTime);

            thumbImage = product.getProdThumbImage();

            description.setText(product.getProdRemark());

            imageUrl = product.getProdImage();
            // An empty URL passes a null URI instead of parsing an empty string.
            productImage.setImageURI(TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl));
            productName.setText(product.getProdName());

            // Stored for the dialog and the exchange request, which read these fields rather than
            // the product.
            prodName = product.getProdName();
            prodId = product.getProdId();
        }
    }

    public void goToMyGoods() {
        startActivity(new Intent(this, MyGoodsActivity.class));
        // Records the from-page marker before this page finishes.
        AccountUtils.setFromPage(this, "my_goods_page");
        finish();
    }

    /**
     * Bottom sheet for choosing a quantity; it shares price, amount, prodId, prodName, imageUrl
     * and inventory with the outer activity.
     */
    class SignSupplementDialog extends Dialog {
        @BindView(R.id.buy_quantity_ctrl)
        CommodityAmountSelectorView amountSelector;
        @BindView(R.id.confirm_buy_action)
        Button confirmOrderBtn;
        @BindView(R.id.order_total2pay)
        TextView totalAmount2Pay;
        @BindView(R.id.dialog_product_price)
        TextView dialogPrice;
        @BindView(R.id.dialog_prod_num)
        TextView dialogNum;
        @BindView(R.id.dialog_prod_name)
        TextView dialogProdName;
        @BindView(R.id.dialog_product_pic)
        SimpleDraweeView dialogThumbImage;
        /**
         * Unit price times amount; it is passed to the confirmation dialog as the amount shown.
         */
        private int totalPrice;

        public SignSupplementDialog(Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.dialog_product_purchase);

            // The window may be null. When it is present, the sheet spans the full width and sits
            // at the bottom.
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(params);
            }
        }

        @OnClick(R.id.confirm_buy_action)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_buy_action:
                    UserActionStatisticUtil.recordAction(SignSupplementActivity.this, "submitorder",
                            "productdetailpage", prodId);
                    // The selected amount and unit price are already in the activity's fields, so
                    // the confirmation opens and this dialog can then close.
                    showExchangeConfirmDialog(totalPrice);
                    dismiss();
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Views are bound here, so they are still null while the constructor runs.
            ButterKnife.bind(this);
            amountSelector.setOnAmountChangedListener(createAmountListener());
            // prodId is 0 if the detail response has not arrived yet.
            amountSelector.setProId(prodId);
            initDialogViews();
        }

        private void initDialogViews() {
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context
                    .getResources());
            GenericDraweeHierarchy hierarchy = builder.e(ScalingUtils.ScaleType.h).t();
            hierarchy.a(new PointF(0.25f, 0.50f));
            dialogThumbImage.setHierarchy(hierarchy);

            if (!TextUtils.isEmpty(imageUrl))
                dialogThumbImage.setImageURI(Uri.parse(imageUrl));

            // Example: current text "120" gives a unit price of 120, a total of 120 and an amount
            // of 1. Empty or non-numeric text logs the exception and gives 0 for both price and
            // total.
            if (currentPrice.getText() != null) {
                String productPrice = currentPrice.getText().toString();
                dialogPrice.setText(productPrice);
                totalAmount2Pay.setText(productPrice);
                //  将获取到的价格转为int类型
                int price = 0;
                try {
                    price = Integer.parseInt(productPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                totalPrice = price;
                SignSupplementActivity.this.price = price;
                SignSupplementActivity.this.amount = defaultCount;
            }

            // Example: an inventory of 5 caps the selector at 5 and shows a stock of 5; -1 leaves
            // the selector uncapped and the stock line untouched.
            if (inventory != -1) {
                amountSelector.setCeiling(inventory);
                dialogNum.setText("库存：" + inventory + "件");
            }

            if (!TextUtils.isEmpty(prodName))
                dialogProdName.setText(prodName);
        }

        /**
         * Each change recomputes the total from the dialog's price text, so a price of 120 and an
         * amount of 3 give 360. The change also rewrites the activity's amount used by the
         * exchange request.
         */
        private CommodityAmountSelectorView.OnAmountChangedListener createAmountListener() {
            return new CommodityAmountSelectorView.OnAmountChangedListener() {
                @Override
                public void onAmountChanged(int amount) {
                    SignSupplementActivity.this.amount = amount;
                    String priceString = dialogPrice.getText().toString();
                    // The bare name price is the activity's field, so it is reset to 0 and
                    // re-parsed on every change.
                    price = 0;
                    try {
                        price = Integer.parseInt(priceString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    totalPrice = price * amount;
                    totalAmount2Pay.setText(String.valueOf(price * amount));
                }
            };
        }

    }

}
