/*
 * Binds a ranking of users, using the item access and inflater inherited from BaseRankAdapter.
 * Each row shows a medal for the top three or a 1-based number otherwise, plus the user's avatar,
 * name, hit count and total earnings formatted with digit grouping. The row stores its position as
 * a tag. onClick reads that position back to fetch the UserModel, reports a statistics code and
 * opens that user's personal page.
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

import com.norretia.duobao.R;
import com.norretia.duobao.model.UserModel;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.RoundImageView;

import java.text.DecimalFormat;

public class MasterRankAdapter extends BaseRankAdapter implements View.OnClickListener {

	private Resources resources;

	/**
	 * Groups thousands and keeps at most two decimals, e.g. 12345.5 shows as 12,345.5.
	 */
	private DecimalFormat formatter;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		bindRankItem((ViewHolder) holder, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRankViewHolder(parent, viewType);
	}

	public MasterRankAdapter(Context ctx) {
		super(ctx);
		resources = ctx.getResources();
		formatter = new DecimalFormat("###,###,###.##");
	}

	public ViewHolder createRankViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.item_rank_master,
				parent, false));
	}

	public void bindRankItem(ViewHolder holder, int i) {
		final UserModel model = (UserModel) getItem(i);
		// A null item leaves the holder as it was last bound.
		if (model == null) {
			return;
		}
		// Each branch sets both position views so a recycled row shows only one of them; from
		// position 3 on, the number shown is i + 1.
		if (i == 0) {
			holder.posText.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.VISIBLE);
			holder.tagImage.setBackgroundResource(R.mipmap.master_rank_tag_1);
		} else if (i == 1) {
			holder.posText.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.VISIBLE);
			holder.tagImage.setBackgroundResource(R.mipmap.master_rank_tag_2);
		} else if (i == 2) {
			holder.posText.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.VISIBLE);
			holder.tagImage.setBackgroundResource(R.mipmap.master_rank_tag_3);
		} else {
			holder.posText.setVisibility(View.VISIBLE);
			holder.tagImage.setVisibility(View.GONE);
			holder.posText.setText(String.valueOf(i + 1));
		}
		// SessionManager turns the avatar field into a full image URL before it is loaded.
		holder.avatarImage.setImageUrl(SessionManager
				.getAvatarUrl(model.avatar));
		holder.nameText.setText(model.uname);

		holder.timesText.setText(Html.fromHtml(String.format(
				resources.getString(R.string.rank_master_lucky_times),
				model.hit_times)));

		// total_earnings arrives as a string; if it doesn't parse, the stack trace is printed and
		// the same format string is filled with 0.
		try {
			float total = Float.parseFloat(model.total_earnings);
			holder.moneyText.setText(String.format(resources
					.getString(R.string.rank_master_lucky_money_unit),
					formatter.format(total)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.moneyText.setText(String.format(resources
					.getString(R.string.rank_master_lucky_money_unit), 0));
		}

		// Stores the position rather than the model; onClick looks the item up again by this
		// position.
		holder.container.setTag(Integer.valueOf(i));
		holder.container.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rl_parent_container:
			Integer posNo = (Integer) v.getTag();
			UserModel data = (UserModel) getItem(posNo.intValue());
			// Nothing happens when no item exists at the stored position.
			if(data != null) {
				// The code is the item's index plus 501, e.g. the top user gives 501; it is saved
				// with PageNavigator and reported with the user id.
				final int index =  indexOfItem(data) + 501;
				PageNavigator.updateCurrentParam("" + index);
				StatsReporter.getInstance().reportPageDetail("", "",
						"" + index, data.uid, false);
				UiHelper.openPersonalCentral(context,
						SessionManager.getAvatarUrl(data.avatar),
						data.uname, data.uid);
			}
			break;
		default:
			break;
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private View container;
		private TextView posText;
		private ImageView tagImage;
		private RoundImageView avatarImage;
		private TextView nameText;
		private TextView timesText;
		private TextView moneyText;

		public ViewHolder(View itemView) {
			super(itemView);
			container = UiHelper.findView(itemView, R.id.rl_parent_container);
			posText = UiHelper.findView(itemView, R.id.tv_rank_pos);
			tagImage = UiHelper.findView(itemView,
					R.id.iv_rank_master_head_tag);
			avatarImage = UiHelper.findView(itemView,
					R.id.riv_rank_master_head_img);
			nameText = UiHelper.findView(itemView,
					R.id.tv_rank_master_user_name);
			timesText = UiHelper.findView(itemView,
					R.id.tv_rank_master_lucky_times);
			moneyText = UiHelper.findView(itemView,
					R.id.tv_rank_master_lucky_money);
		}

	}

}
