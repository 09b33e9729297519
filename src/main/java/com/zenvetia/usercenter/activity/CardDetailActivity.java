/*
 * Shows one card-type product from a list fetched by CardDetailPresenter, along with the signed-in
 * user's avatar, nickname and the time the page opened. onCreate reads pageType, categoryId and
 * prodId from the launching intent and asks the presenter for the list. handleResultList then
 * fills the grid and puts the entry matching prodId into the shared entity field. The integer
 * button code on entity drives the expiry text, the bottom bar and what a click on the status
 * button does, and that code's meaning depends on pageType. The public success methods rewrite
 * button and isUse codes on entity and the list, so the page and the grid stay in step without a
 * refetch.
 */
package com.zenvetia.usercenter.activity;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.adapter.CardDetailGoodsListAdapter;
import com.zenvetia.usercenter.presenter.CardDetailPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 卡券详情activity
 */
@Route(path = "/usecenter/CardDetailActivity")
public class CardDetailActivity extends SwipeBackActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	//跳转页面标识
	public static final int ZENVETIA_COIN = 1;
	public static final int MY_GOODS = 2;
	public static final int COMMUNITY = 3;//社区页面
	@BindView(R.id.card_detail_iv_top_bg)
	ImageView ivTopBackground;
	@BindView(R.id.card_detail_user_iv_avater)
	ImageView ivAvatar;//头像
	@BindView(R.id.card_detail_user_tv_name)
	TextView tvName;//姓名
	@BindView(R.id.card_detail_user_tv_time)
	TextView tvIntoTime;//进入时间
	@BindView(R.id.ll_more_card)
	LinearLayout llMoreCard;//更多卡片
	@BindView(R.id.ll_card_detail)
	LinearLayout llCardDetail;//卡片详情
	@BindView(R.id.card_detail_tv_expiry_text)
	TextView tvExpiryText;//有效期固定文字
	@BindView(R.id.card_detail_tv_expiry_date)
	TextView tvExpiryDate;//过期时间
	@BindView(R.id.card_detail_tv_number)
	TextView tvNumber;//库存
	@BindView(R.id.card_detail_gv_goods_list)
	GridView gvGoods;
	@BindView(R.id.ll_bottom_button)
	LinearLayout llBottom;//底部的按钮
	@BindView(R.id.ll_bottom_price)
	LinearLayout llBottomPrice;//价格金额
	@BindView(R.id.card_detail_tv_now_price)
	TextView tvNowPrice;//价格
	@BindView(R.id.card_detail_tv_ori_price)
	TextView tvOriPrice;//原价
	@BindView(R.id.card_detail_btn_status)
	Button btnStatus;//状态,显示：立即兑换、立即使用、已售完、卡片过期啦

	private CardDetailGoodsListAdapter adapter;
	private CardDetailPresenter presenter;

	private int categoryId;//商品列表类型id
	private int prodId;
	/**
	 * Any value other than the three constants, including the default 0, loads the product list
	 * like ZENVETIA_COIN but leaves the bottom bar untouched in setProductDisplayInfo.
	 */
	private int pageType = 0;//跳转页面的标志
	/**
	 * The currently selected product; onClick, exchangeProduct and the success methods all read or
	 * write it, so it must be set before the status button is pressed.
	 */
	private ProductListEntity entity;
	private List<ProductListEntity> productList;
	/**
	 * Set once a list entry matches prodId and never cleared afterwards.
	 */
	private boolean hasSameCard;
	private TextView tvTitle;

	/**
	 * The extra keys here must match the ones read back in getProductInfo.
	 */
	public static Intent newIntent(Context context,int pageType,int categoryId,int prodId){

		Intent intent = new Intent(context, CardDetailActivity.class);
		intent.putExtra("pageType", pageType);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("prodId", prodId);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_card_detail);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// Must run before setTitle and initTopPreviewInfo, which branch on pageType and prodId.
		getProductInfo();
		// setTitle reads the inherited customActionBar, so it comes after super.onCreate.
		setTitle();
		initTopPreviewInfo();
		// The presenter has to exist before getGoodsList, which calls it straight away.
		presenter = new CardDetailPresenter(this);

		setListeners();

		getGoodsList();
		
	}

	private void getProductInfo() {
		Intent intent = getIntent();
		pageType = intent.getIntExtra("pageType", 0);
		// A missing prodId yields -1, which initTopPreviewInfo treats as no card chosen, so it
		// shows the more-cards layout.
		categoryId = intent.getIntExtra("categoryId", -1);
		prodId = intent.getIntExtra("prodId", -1);

	}
	/**
	 * 监听事件设置
	 */
	private void setListeners() {
		gvGoods.setOnItemClickListener(this);
		btnStatus.setOnClickListener(this);
	}
	/**
	 * 获取商品列表
	 */
	private void getGoodsList() {

		// MY_GOODS uses a different presenter request; every other page type, including unknown
		// ones, fetches the product list.
		switch (pageType) {
			case ZENVETIA_COIN://上学币商城
			case COMMUNITY:
				presenter.getListMoreProduct(categoryId);
				break;
			case MY_GOODS://我的商品
				presenter.getListMoreMyItems(categoryId);
				break;
			default:
				presenter.getListMoreProduct(categoryId);
				break;
		}

	}
	public void handleResultList(List<ProductListEntity> list){

		productList = list;
		setAdapter(productList);
		// Picks the first entry whose product id equals prodId. Because entity is assigned on
		// every pass, an unmatched scan leaves entity holding the last element, and an empty list
		// leaves it unchanged.
		for(int i = 0 ; i < productList.size() ; i++){

			entity = productList.get(i);
			
			if(entity != null && prodId == entity.getProdId()){
				hasSameCard  = true;
				
				setProductDisplayInfo(entity);
				break;
			}
		}
		// Only the community entry point reacts to a missing match by switching back to the
		// more-cards layout with a hint toast; other page types keep the layout chosen in
		// initTopPreviewInfo.
		if(pageType == COMMUNITY && !hasSameCard){
			llMoreCard.setVisibility(View.VISIBLE);
			llCardDetail.setVisibility(View.GONE);
			ToastUtil.showShort(getString(R.string.toast_use_right_top)+"\n"+getString(R.string.toast_use_right_bottom));
		}
	}

	/**
	 * 设置顶部产品预览信息
	 */
	private void setProductDisplayInfo( ProductListEntity entity) {

		String realInventory = entity.getProdRealInventory();//库存
		String headImage = entity.getProdThumbImage();//头图
		//如果有适配的卡片，直接显示下面的带详情的信息
		if(llMoreCard.getVisibility() == View.VISIBLE){
			llMoreCard.setVisibility(View.GONE);
			llCardDetail.setVisibility(View.VISIBLE);
		}
		displayExpiryDate(entity);
		// An empty inventory string hides the label rather than showing an empty count.
		if(!TextUtils.isEmpty(realInventory)){
			tvNumber.setVisibility(View.VISIBLE);
			tvNumber.setText("库存:"+realInventory);
		}else{
			tvNumber.setVisibility(View.GONE);
		}
		// With no head image, the previous background stays in place.
		if(!TextUtils.isEmpty(headImage)){
			ImageLoad.with(this)
			.load(Uri.parse(headImage))
			.into(ivTopBackground);
		}

		// For any other page type neither branch runs, and the bottom bar keeps its current state.
		if(pageType == ZENVETIA_COIN || pageType == COMMUNITY ){//商城

			displayInfoFromZenvetiaCoin(entity);

		}else if(pageType == MY_GOODS){//我的商品

			displayInfoFromMyGoods(entity);

		}
	}
	/**
	 * 显示过期时间
	 */
	private void displayExpiryDate(ProductListEntity entity) {
		String prodDeactivateTime = entity.getProdDeactivateTime();
		String validDay = entity.getValidDay();
		// A deactivation time wins over a day count; only when both are empty is the placeholder
		// shown. The time is cut at its first space, so a date-plus-time value shows just the date
		// part.
		if(!TextUtils.isEmpty(prodDeactivateTime)){
			//只取日期部分
			String expiryDate = prodDeactivateTime.split(" ")[0];

			tvExpiryText.setText("截止有效期：");
			tvExpiryDate.setText(expiryDate);
		}else if(!TextUtils.isEmpty(validDay)){

			int button = entity.getButton();
			tvExpiryText.setText("可使用天数：");
			// Codes 1 and 2 mark a card already owned, so the day count is labelled as remaining;
			// the number is shown in red through Html markup.
			if(button == 1 || button == 2){
				String dayText = "剩余<font color='#ce0000'>"+validDay+"</font>天";
				tvExpiryDate.setText(Html.fromHtml(dayText));

			}else{
				String dayText = "<font color='#ce0000'>"+validDay+"</font>天";
				tvExpiryDate.setText(Html.fromHtml(dayText));
			}
		}else{
			tvExpiryText.setText("截止有效期：");
			tvExpiryDate.setText("暂无");
		}
	}
	/**
	 * 从上学币商城跳入的情况下，显示底部状态按钮的处理
	 */
	private void displayInfoFromZenvetiaCoin(ProductListEntity entity) {
		llBottom.setVisibility(View.VISIBLE);
		int button = entity.getButton();
		int price = entity.getProdPrice();//原价
		String eliteProdPrice = entity.getProdFee();//精品价格
		// On this page code 3 means sold out and code 4 means expired, unlike
		// displayInfoFromMyGoods where 3 means expired. Only codes 0 and 3 show the price row.
		switch (button) {
		case 0://立即兑换
			llBottomPrice.setVisibility(View.VISIBLE);
			displayPrice(price,eliteProdPrice);
			changeButtonStatus("立即兑换","#ffffff");
			break;
		case 1://立即使用
			llBottomPrice.setVisibility(View.GONE);
			changeButtonStatus("立即使用","#ffffff");
			break;
		case 2://取消使用
			llBottomPrice.setVisibility(View.GONE);
			changeButtonStatus("取消使用","#ffffff");
			break;
		case 3://已售完
			llBottomPrice.setVisibility(View.VISIBLE);
			displayPrice(price,eliteProdPrice);
			// The half-transparent white text greys out the sold-out button.
			changeButtonStatus("已售完","#80ffffff");
			break;
		case 4://过期
			llBottomPrice.setVisibility(View.GONE);
			changeButtonStatus("卡片过期啦，再买一张吧","#ffffff");
			break;
		default:
			break;
		}
	}
	/**
	 * 改变状态按钮颜色值和文字
	 */
	private void changeButtonStatus(String text,String color) {

		btnStatus.setText(text);
		// Color.parseColor accepts #RRGGBB or #AARRGGBB; only the text colour changes, and the
		// background stays as it was set before.
		btnStatus.setTextColor(Color.parseColor(color));
	}
	/**
	 * 显示价格
	 */
	private void displayPrice(int price,String eliteProdPrice){

		if(!TextUtils.isEmpty(eliteProdPrice)){

			tvNowPrice.setText(eliteProdPrice);
			tvOriPrice.setVisibility(View.VISIBLE);
			// For example, a fee of "80" and a price of 100 show 80 as the current price with a
			// struck-through 100 beside it.
			tvOriPrice.setText(" "+price+" ");
			// setFlags replaces every paint flag on this view, so the current flags are kept.
			tvOriPrice.getPaint().setFlags(tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			tvOriPrice.setVisibility(View.GONE);
			tvNowPrice.setText(String.valueOf(price));
		}

	}
	/**
	 * 显示底部按钮,从我的商品点进入的页面
	 */
	private void displayInfoFromMyGoods(ProductListEntity entity) {
		int itemStatus = entity.getButton();
		//按钮状态，0无、1立即使用、2取消使用、3已经过期（点击可以按照精品进行重新购买）
		switch (itemStatus) {
		case 0://隐藏按钮
			llBottom.setVisibility(View.GONE);
			break;
		case 1://立即使用
			llBottom.setVisibility(View.VISIBLE);
			llBottomPrice.setVisibility(View.GONE);
			changeButtonBackground("立即使用","#ce0000");
			break;
		case 2://取消使用
			llBottom.setVisibility(View.VISIBLE);
			llBottomPrice.setVisibility(View.GONE);
			changeButtonBackground("取消使用","#ce0000");
			break;
		case 3://过期啦，再买一张
			llBottom.setVisibility(View.VISIBLE);
			llBottomPrice.setVisibility(View.GONE);
			// An off-sale expired card gets a grey button, and onClick then does nothing for it
			// because it checks the same flag.
			if(entity.getIsOffSale() == 0){//未下架,可以购买精品
				changeButtonBackground("卡片过期啦，再买一张吧","#ce0000");
			}else{//已经下架
				changeButtonBackground("卡片已经下架啦~","#bebebe");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 改变按钮背景颜色
	 */
	private void changeButtonBackground(String text,String color) {

		btnStatus.setText(text);
		// Sets the background rather than the text colour, so this method and changeButtonStatus
		// each leave the other's property as it was.
		btnStatus.setBackgroundColor(Color.parseColor(color));
	}
	private void setAdapter(List<ProductListEntity> list) {
		// A new adapter is built for each list and is handed the current prodId and pageType
		// before it is attached.
		adapter = new CardDetailGoodsListAdapter(this, list);
		adapter.setProdId(prodId);
		adapter.setFromPageType(pageType);
		gvGoods.setAdapter(adapter);
	}
	/**
	 * 更新适配器
	 */
	private void updateAdapter(int prodId){
		adapter.setProdId(prodId);
		// Only the selected id changes; the list itself stays the same.
		adapter.notifyDataSetChanged();
	}
	/**
	 * 设置标题
	 */
	private void setTitle() {
		tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
		tvTitle.setText(getString(R.string.card_detail_title));
		//从社区访问的卡券详情，右上角显示上学币商城的图标
		if(pageType == COMMUNITY){
			ImageView ivMall = (ImageView) customActionBar.findViewById(R.id.headerRightImage);
			ivMall.setVisibility(View.VISIBLE);
			ivMall.setImageResource(R.drawable.zenvetia_coin_mall_icon);
			ivMall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the icon opens ZenvetiaCoinActivity and records the target page name
					// through AccountUtils.
					startActivity(new Intent(CardDetailActivity.this,ZenvetiaCoinActivity.class));
					AccountUtils.saveFromPage(CardDetailActivity.this,"zenvetia_coin_page");//平台日志统计

				}
			});
		}
	}
	/**
	 * 显示顶部预览信息
	 */
	private void initTopPreviewInfo() {

		String url = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(this));//头像url
		// 35 dp converted to pixels for the current screen density, used as both width and height
		// of the circle-cropped avatar.
		int size = (int) Utils.dip2px(this, 35);
		ImageLoad.with(this)
		.load(Uri.parse(url))
		.setOverride(size, size)
		.setPlaceholderId(R.drawable.button_avatar_default)
		.setCircleCrop(true)
		.into(ivAvatar);
		String nickName = AccountUtils.getNickName(this);//名字
		tvName.setText(nickName);
		String intoTime = getIntoTime();
		tvIntoTime.setText(intoTime);

		//页面传值为不显示的情况下，则显示更多卡片的布局
		if(prodId == -1){
			// prodId -1 means no card was passed, so the card list is shown without details;
			// handleResultList or a grid tap can later switch to the details view.
			llMoreCard.setVisibility(View.VISIBLE);
			llCardDetail.setVisibility(View.GONE);
		}else{
			llCardDetail.setVisibility(View.VISIBLE);
			llMoreCard.setVisibility(View.GONE);
		}

	}
	/***
	 * 获取当前时间  格式：22:40
	 */
	@SuppressLint("SimpleDateFormat")
	private String getIntoTime(){
		long nowTime = System.currentTimeMillis();
		// HH is the 24-hour clock, so opening the page at 10:40 pm gives 22:40.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return  sdf.format(new Date(nowTime));
	}
	@Override
	public void onClick(View v) {

		// Relies on entity having been set by handleResultList or onItemClick. The same code leads
		// to different actions because its meaning depends on pageType.
		switch (entity.getButton()) {
		case 0://立即兑换
			exchangeProduct();//兑换商品
			break;
		case 1://立即使用
			int myItemId = entity.getMyItemId();
			presenter.userConsumeItem(myItemId);//使用卡券
			break;
		case 2://取消使用
			myItemId = entity.getMyItemId();
			presenter.userCancelUseItem(myItemId);//取消卡券使用
			break;
		case 3://过期，先判断是否是下市了
			// On MY_GOODS, code 3 is an expired card that can be bought again unless it is off
			// sale. On the coin pages, 3 means sold out and falls through with no action.
			if(pageType == MY_GOODS && entity.getIsOffSale() == 0){//我的商品
				exchangeProduct();//重买一件精品
			}
			break;
		case 4://过期啦，按照精品购买精品
			exchangeProduct();//重买一件精品
			break;
		default:
			break;
		}
	}
	/**
	 * 兑换商品
	 */
	private void exchangeProduct(){
		int prodId = entity.getProdId();
		String prodName = entity.getProdName();
		String prodFee = entity.getProdFee();
		int prodPrice = entity.getProdPrice();
		//若精品价格为空则取原先的值
		int price = TextUtils.isEmpty(prodFee) ? prodPrice : Integer.parseInt(prodFee);
		showExchangeDialog(prodId,prodName,price);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes productList directly because the same list was handed to the adapter.
		entity = productList.get(position);
		updateAdapter(entity.getProdId());
		setProductDisplayInfo(entity);
	}
	/**
	 * 使用卡券成功
	 */
	public void useSuccess() {

		ToastUtil.showShort("使用成功\n"+getString(R.string.toast_use_success));
		llBottomPrice.setVisibility(View.GONE);
		btnStatus.setText("取消使用");
		//重新设置按钮状态
		resetButtonStatus();
		// Set after resetButtonStatus, which turns every code 2 back to 1. Reversing the order
		// would reset this entry too; this way only the current card ends in the cancel state.
		entity.setButton(2);
		//更新我的商品列表
		refreshMyGoodsAdapter(1);
	}
	/**
	 * 设置商品按钮状态
	 */
	private void resetButtonStatus() {

		// Only entries at code 2 are changed; all other codes are left as they are.
		for(int i = 0 ; i < productList.size() ; i++){

			ProductListEntity productListEntity = productList.get(i);
			if(productListEntity.getButton() == 2){
				productListEntity.setButton(1);
			}
		}

	}
	/**
	 * 取消使用成功
	 */
	public void cancelUseSuccess() {
		ToastUtil.showShort("取消成功\n"+getString(R.string.toast_cancel_success));
		btnStatus.setText("立即使用");
		//重新设置按钮状态
		entity.setButton(1);
		//更新我的商品列表
		refreshMyGoodsAdapter(0);
	}
	/**
	 * 更新我的商品适配器
	 */
	private void refreshMyGoodsAdapter(int isUse){
		// Only the my-goods grid shows usage state, so other page types skip the refresh.
		if(pageType == MY_GOODS){
			
			// Clears isUse on every entry first, so at most the current entity is marked in use
			// after the next line.
			resetUsingStatus();
			entity.setIsUse(isUse);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 重置使用状态
	 */
	private void resetUsingStatus() {

		for(int i = 0 ; i < productList.size() ; i++){

			ProductListEntity productListEntity = productList.get(i);
			if(productListEntity.getIsUse() == 1){
				productListEntity.setIsUse(0);
			}
		}

	}
	/**
	 * 兑换二次弹框确认
	 */
	private void showExchangeDialog(final int prodId,final String prodName,final int prodFee){
		// The message is formatted with the chosen price. Back presses and outside taps cannot
		// dismiss the dialog, so one of the two buttons must be pressed.
		new AlertDialog.Builder(this)
				.setMessage(
						getString(R.string.exchange_tip, prodFee))
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Passes the price already resolved in exchangeProduct, together
								// with a constant 1.
								presenter.exchangeItem(prodId,prodName,prodFee, 1);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
							}
						}).setCancelable(false).show();
	}
	/**
	 * 兑换成功的Dialog弹框
	 */
	public void showExchangeSuccessDialog(final int myItemId,final String productName) {
		
		// The new item id and code 1 are stored before the finishing check. So entity is updated
		// even when no dialog appears, and a later click consumes the new item.
		entity.setMyItemId(myItemId);
		entity.setButton(1);
		
		llBottomPrice.setVisibility(View.GONE);
		changeButtonStatus("立即使用", "#ffffff");
		// Showing a dialog on a finishing activity can fail with a window token error, so the
		// dialog is skipped.
		if(this.isFinishing()) return;
		new AlertDialog.Builder(this)
		.setTitle("兑换成功")
		.setMessage(getString(R.string.exchange_success_tip,productName))
		.setPositiveButton("立即使用",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						presenter.userConsumeItem(myItemId);

					}
				})
				.setNegativeButton("立即查看",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

						startActivity(new Intent(CardDetailActivity.this,MyGoodsActivity.class));
						AccountUtils.saveFromPage(CardDetailActivity.this,"my_goods_page");//平台日志统计
					}
				})
		.setCancelable(false)
		.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the presenter release what it holds once the activity is gone.
		presenter.onDestroy();
	}
}
