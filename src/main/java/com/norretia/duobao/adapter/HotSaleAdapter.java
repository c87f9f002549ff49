/*
 * Binds a ranked list of hot-selling goods, using the item access and inflater inherited from
 * BaseRankAdapter. The first three positions show a medal image and the rest show a 1-based
 * number. Each row also shows the goods image, name, buy count and collect state. The adapter
 * itself handles taps on the row, the add-to-list button and the collect button: it reads the
 * RankGoodsModel from the tapped view's tag, then reports a statistics code and opens details,
 * adds to the shopping list or starts a collect request.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.RankGoodsModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

public class HotSaleAdapter extends BaseRankAdapter implements View.OnClickListener {

	Resources resources;

	public HotSaleAdapter(Context ctx) {
		super(ctx);
		resources = ctx.getResources();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		bindRankItem((ViewHolder) holder, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRankViewHolder(parent, viewType);
	}

	public ViewHolder createRankViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.item_rank_hot_sale,
				parent, false));
	}

	public void bindRankItem(ViewHolder holder, int i) {
		// A null item leaves the holder showing whatever it was last bound to.
		final RankGoodsModel model = (RankGoodsModel) getItem(i);
		if (model == null) {
			return;
		}

		// Every branch sets the visibility of both posText and tagImage, so a recycled holder
		// never shows both.
		if (i == 0) {
			holder.posText.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.VISIBLE);
			holder.tagImage.setBackgroundResource(R.mipmap.hot_sale_tag_1);
		} else if (i == 1) {
			holder.posText.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.VISIBLE);
			holder.tagImage.setBackgroundResource(R.mipmap.hot_sale_tag_2);
		} else if (i == 2) {
			holder.posText.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.VISIBLE);
			holder.tagImage.setBackgroundResource(R.mipmap.hot_sale_tag_3);
		} else {
			holder.posText.setVisibility(View.VISIBLE);
			holder.tagImage.setVisibility(View.GONE);
			// Rank numbers are 1-based: position 3 shows 4.
			holder.posText.setText(String.valueOf(i + 1));
		}

		holder.goodsImage.setImageUrl(model.getG_img());
		holder.titleText.setText(model.getG_name());
		holder.buyCountText.setText(Html.fromHtml(String.format(context
				.getResources().getString(R.string.rank_hot_sale_buy_count_tip),
				model.getG_buy_times())));

		// The collect label and selected state come from AppHelper's record for this goods id, not
		// from the model.
		if (AppHelper.isCollected(model.getG_id())) {
			holder.collectText.setSelected(true);
			holder.collectText.setText(resources
					.getString(R.string.collected));
		} else {
			holder.collectText.setSelected(false);
			holder.collectText.setText(resources
					.getString(R.string.uncollect));
		}

		// The tags carry the model to onClick; the same adapter instance is the listener for all
		// three views.
		holder.addBuyListButton.setTag(model);
		holder.collectText.setTag(model);
		holder.container.setTag(model);

		holder.addBuyListButton.setOnClickListener(this);
		holder.collectText.setOnClickListener(this);
		holder.container.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The reported code is the item's list index plus 501, e.g. index 0 gives 501 for opening
		// details and 501102 for the add button.
		final int index = indexOfItem(v.getTag()) + 501;
		RankGoodsModel model = (RankGoodsModel) v.getTag();
		switch (id) {
		case R.id.rl_parent_container:
			StatsReporter.getInstance().reportPageDetail("", "",
					"" + index, model.getG_id(), false);
			UiHelper.openGoodsDetail(context, model.getG_id(), "");
			break;
		case R.id.tv_rank_hot_sale_add_buy_list_btn:
			StatsReporter.getInstance().reportPageDetail("", "",
					"" + index + "102", "", false);
			AppHelper.addToShoppingList(model);
			break;
		case R.id.tv_rank_hot_sale_add_collect:
			Analytics.onEvent(context, "rankHotSaleAddCollectBtnClick");
			addToCollect(v, model);
			break;
		default:
			break;
		}
	}

	/**
	 * When no user is logged in, this shows a toast, opens the login screen without finishing the
	 * current one, and sends no request. Otherwise the request result goes to a CollectListener
	 * holding this adapter, the tapped view and the model.
	 */
	private void addToCollect(final View v, final RankGoodsModel model) {
		if (!AppHelper.isUserLoggedIn()) {
			UiHelper.showToastRes(context, R.string.toast_no_login);
			UiHelper.startActivityOptionallyFinish(context,
					UserLoginActivity.class, false);
			return;
		}

		ApiRequests.requestGoodsCollection(model.getG_id(),
				new CollectListener(this, v, model));
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private View container;
		private TextView posText;
		private ImageView tagImage;
		private HttpImageView goodsImage;
		private TextView titleText, collectText;
		private TextView buyCountText, addBuyListButton;

		public ViewHolder(View itemView) {
			super(itemView);
			container = UiHelper.findView(itemView, R.id.rl_parent_container);
			posText = UiHelper.findView(itemView, R.id.tv_rank_pos);
			tagImage = UiHelper.findView(itemView,
					R.id.iv_rank_hot_sale_goods_tag);
			goodsImage = UiHelper.findView(itemView,
					R.id.hiv_rank_hot_sale_goods_img);
			titleText = UiHelper.findView(itemView,
					R.id.tv_rank_hot_sale_goods_title);
			collectText = UiHelper.findView(itemView,
					R.id.tv_rank_hot_sale_add_collect);
			buyCountText = UiHelper.findView(itemView,
					R.id.tv_rank_hot_sale_buy_count_tip);
			addBuyListButton = UiHelper.findView(itemView,
					R.id.tv_rank_hot_sale_add_buy_list_btn);
		}

	}

}
