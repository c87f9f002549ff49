/*
 * Feeds a home-page RecyclerView whose position 0 is a header with four sort tabs and whose later
 * positions are goods cards. appendGoods builds the backing list. On its first non-empty call it
 * inserts a blank placeholder model at index 0, so the header and the goods share one list and one
 * index space. clearGoodsKeepHeader and override appends cut the list back to that placeholder.
 * Binding the header copies its views into adapter fields, which selectTab then restyles, so
 * selectTab does nothing until the header has been bound once. Header taps go to the listener
 * given to the constructor, while each goods card gets its own HomeGridClickListener.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	String sortType = "111";
	/**
	 * Receives taps on the three header tab areas; it is attached to each HeadViewHolder as that
	 * holder is created.
	 */
	private View.OnClickListener clickListener = null;
	Context context;
	/**
	 * Once any goods have been appended, index 0 holds the header placeholder and real goods start
	 * at index 1, so list indexes match adapter positions.
	 */
	List<GoodsBaseModel> goods;

	private static final int HEADER = 1;
	private static final int BODY = 2;

	/**
	 * Views of the most recently bound header, captured in onBindViewHolder so selectTab can
	 * restyle them; all stay null until that first bind.
	 */
	private TextView hotText;
	private TextView newText;
	private View hotDivider;
	private View newDivider;
	private TextView valueText;
	private View valueDivider;
	private ImageView valueIcon;
	private LayoutInflater inflater;

	/**
	 * True until the first successful append, which is the call that adds the header placeholder.
	 */
	private boolean headerPending = true;

	/**
	 * Index of the highlighted tab: 0 hot, 1 new, 2 value high, 3 value low; -1 before any tab has
	 * been applied.
	 */
	private int selectedTab = -1;

	public HomeGridAdapter(Context ctx, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		context = ctx;
		goods = new ArrayList<GoodsBaseModel>();
		inflater = LayoutInflater.from(context);
	}

	public void setSortType(String type) {
		sortType = type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View view;
		if (viewType == HEADER) {
			view = inflater.inflate(R.layout.home_subtitle_layout, viewGroup,
					false);
			return new HeadViewHolder(view);
		} else {
			view = inflater.inflate(R.layout.item_home_goods, viewGroup, false);
			return new GoodsViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// Position 0 is always the header, matching getItemViewType.
		if (i == 0) {
			HeadViewHolder holder = (HeadViewHolder) viewHolder;
			hotText = holder.hotText;
			hotDivider = holder.hotDivider;
			newText = holder.newText;
			valueText = holder.valueText;
			newDivider = holder.newDivider;
			valueDivider = holder.valueDivider;
			valueIcon = holder.valueIcon;

			// On the first header bind the hot tab is highlighted by default; later rebinds keep
			// the current tab.
			if (selectedTab == -1) {
				selectTab(0);
			}
		} else {
			GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
			// Position i indexes the list directly because the placeholder occupies index 0.
			GoodsBaseModel model = goods.get(i);
			// Both the card and its add button carry the model as a tag, which the click listener
			// reads.
			holder.itemLayout.setTag(model);
			holder.addButton.setTag(model);
			holder.goodsImage.setImageUrl(model.getG_img());
			holder.nameText.setText(model.getG_name());

			// Both counts arrive as strings; if either fails to parse, the progress views are not
			// updated for this bind and the error is logged with the position.
			int total = 0;
			int buyLimit = 0;
			try {
				total = Integer.parseInt(model.getG_buy_total());
				buyLimit = Integer.parseInt(model.getG_buy_limit());
				// The limit is replaced by total minus limit before being shown as progress, e.g.
				// total 100 and limit 40 give 60 of 100.
				buyLimit = total - buyLimit;
				UiHelper.setProgressSmoothly(holder.progressBar, buyLimit,
						total);
				holder.progressText.setText(String.format(
						context.getResources().getString(
								R.string.show_result_progress),
						DuobaoUtils.formatPercentInt(total, buyLimit)));
			} catch (NumberFormatException e) {
				AppLogger.error("Home Grid %d Item NumberFormat error %s", i,
						e.toString());
			}
			UiHelper.setCornerBadge(holder.cornerImage, model.getCorner());
		}

	}

	/**
	 * Highlights the new tab first, then un-highlights the old one; it returns early if the tab is
	 * already selected or any header view is still null. Tabs 2 and 3 share the value label, so
	 * moving between them keeps the label highlighted and only swaps the icon: going from 2 to 3,
	 * the first switch sets the low icon and the second leaves the label alone. An index outside 0
	 * to 3 highlights nothing but is still stored.
	 */
	public void selectTab(int tabIndex) {
		if (tabIndex == selectedTab || hotText == null || hotDivider == null
				|| newText == null || newDivider == null || valueText == null
				|| valueDivider == null || valueIcon == null) {
			return;
		}
		switch (tabIndex) {
		case 0:
			// hot
			hotText.setTextColor(ContextCompat.getColor(context,
					R.color.text_ec5453)); // selected
			hotDivider.setVisibility(View.VISIBLE);
			break;
		case 1:
			// new
			newText.setTextColor(ContextCompat.getColor(context,
					R.color.text_ec5453)); // selected
			newDivider.setVisibility(View.VISIBLE);
			break;
		case 2:
			// value, high
			valueText.setTextColor(ContextCompat.getColor(context,
					R.color.text_ec5453)); // selected
			valueDivider.setVisibility(View.VISIBLE);
			valueIcon.setImageDrawable(ContextCompat
					.getDrawable(context, R.mipmap.home_goods_value_high));
			break;
		case 3:
			// value, low
			valueText.setTextColor(ContextCompat.getColor(context,
					R.color.text_ec5453)); // selected
			valueDivider.setVisibility(View.VISIBLE);
			valueIcon.setImageDrawable(ContextCompat
					.getDrawable(context, R.mipmap.home_goods_value_low));
			break;
		default:
			break;
		}

		switch (selectedTab) {
		case 0:
			// hot
			hotText.setTextColor(ContextCompat.getColor(context,
					R.color.text_333333)); // not selected
			hotDivider.setVisibility(View.GONE);
			break;
		case 1:
			// new
			newText.setTextColor(ContextCompat.getColor(context,
					R.color.text_333333)); // not selected
			newDivider.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
			// value
			if (tabIndex == 0 || tabIndex == 1) {
				valueText.setTextColor(ContextCompat.getColor(
						context, R.color.text_333333)); // not selected
				valueDivider.setVisibility(View.GONE);
				valueIcon.setImageDrawable(ContextCompat
						.getDrawable(context, R.mipmap.home_goods_value_default));
			}
			break;
		default:
			break;
		}
		selectedTab = tabIndex;
	}

	/**
	 * Null or empty input changes nothing, not even with override. With override, every entry but
	 * index 0 is dropped first. Example: with 10 goods shown (11 entries), an override with 5 new
	 * goods removes 10 items at position 1, then inserts 5 at position 1.
	 */
	public void appendGoods(List<GoodsBaseModel> _goods, boolean override) {
		if (CollectionUtils.isNullOrEmpty(_goods))
			return;

		if (override && goods.size() > 0) {
			GoodsBaseModel headModel = goods.get(0);	// reserve the header model
			int removed = goods.size() - 1;
			goods.clear();
			goods.add(headModel);
			notifyItemRangeRemoved(1, removed);
		}

		// On the first call start is 0 and the placeholder is added here, so the whole list,
		// header included, is announced as one insertion starting at 0.
		int start = goods.size();
		if (headerPending)
			goods.add(new GoodsBaseModel()); // header model

		if (goods.addAll(_goods)) {
			if (headerPending) {
				headerPending = false;
				notifyItemRangeInserted(0, goods.size());
			} else {
				notifyItemRangeInserted(start, _goods.size());
			}
		}
	}

	/**
	 * Keeps index 0 and drops the rest, e.g. 11 entries become 1, announced as a removal of 10
	 * starting at position 1.
	 */
	public void clearGoodsKeepHeader() {
		if (CollectionUtils.isNullOrEmpty(goods))
			return;
		int cnt = goods.size();
		if (cnt > 0) {
			GoodsBaseModel headModel = goods.get(0);
			goods.clear();
			goods.add(headModel);
			notifyItemRangeRemoved(1, cnt - 1);
		}
	}

	public boolean isGoodsEmpty() {
		return CollectionUtils.isNullOrEmpty(goods);
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? HEADER : BODY;
	}

	@Override
	public int getItemCount() {
		// Stays 0 until the first append, so an empty list shows no header.
		return CollectionUtils.isNullOrEmpty(goods) ? 0 : goods.size();
	}

	/**
	 * Card view holder; its click listeners are created once per holder, and the model they act on
	 * comes from the tag set at bind time.
	 */
	class GoodsViewHolder extends RecyclerView.ViewHolder {
		final HomeGridAdapter adapter = HomeGridAdapter.this;
		private RelativeLayout itemLayout;
		private HttpImageView goodsImage;
		private TextView nameText;
		private ProgressBar progressBar;
		private TextView progressText;
		private TextView addButton;
		private ImageView cornerImage;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			itemLayout = UiHelper.findView(itemView,
					R.id.ll_goods_item);
			goodsImage = UiHelper.findView(itemView,
					R.id.iv_item_home_goods_reward_pic);
			nameText = UiHelper.findView(itemView,
					R.id.tv_item_home_goods_reward_name);
			progressText = UiHelper.findView(itemView,
					R.id.tv_process);
			progressBar = UiHelper.findView(itemView,
					R.id.pb_item_home_progressbar);
			addButton = UiHelper.findView(itemView,
					R.id.tv_add_buy_list_btn);
			cornerImage = UiHelper.findView(itemView,
					R.id.iv_corner);

			// The card and the add button each get a separate listener instance tied to this
			// holder.
			itemLayout.setOnClickListener(createClickListener());
			addButton.setOnClickListener(createClickListener());
		}

		private View.OnClickListener createClickListener() {
			return new HomeGridClickListener(this);
		}
	}

	/**
	 * Header view holder; its views are copied into the adapter when bound, and its three tab
	 * areas send taps to the adapter's constructor listener.
	 */
	class HeadViewHolder extends RecyclerView.ViewHolder {
		private TextView hotText;
		private TextView newText;
		private View hotDivider;
		private View newDivider;
		private TextView valueText;
		private View valueDivider;
		private ImageView valueIcon;

		public HeadViewHolder(View itemView) {
			super(itemView);
			hotText = UiHelper.findView(itemView,
					R.id.tv_home_head_hot);
			hotDivider = UiHelper.findView(itemView, R.id.home_head_hot_divider);
			newText = UiHelper.findView(itemView,
					R.id.tv_home_head_new);
			newDivider = UiHelper.findView(itemView, R.id.home_head_new_divider);
			valueText = UiHelper.findView(itemView,
					R.id.tv_home_head_goods_value);
			valueDivider = UiHelper.findView(itemView,
					R.id.home_head_goods_value_divider);
			valueIcon = UiHelper.findView(itemView,
					R.id.iv_home_head_goods_value);

			UiHelper.findView(itemView, R.id.rl_home_head_hot)
					.setOnClickListener(clickListener);
			UiHelper.findView(itemView, R.id.rl_home_head_new)
					.setOnClickListener(clickListener);
			UiHelper.findView(itemView, R.id.rl_home_head_value)
					.setOnClickListener(clickListener);
		}

	}

}
