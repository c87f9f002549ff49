/*
 * Drives the shopping cart list in a RecyclerView: each row shows a goods item with a quantity
 * field, plus and minus buttons and, in edit mode, a check box. Quantities live in each
 * ShoppingListModel and are also saved in the mall goods preferences under "shopping_list" plus
 * the goods id, read back by setData and written by the buttons and saveNumbers. Changes to
 * quantities or checks end in updateTotal, which reports a sum to the total listener, and
 * deleteChecked also reports the checked count; bindViewHolder normalizes each number through
 * computeNumber.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingListAdapter extends RecyclerView.Adapter
{

    /**
     * Public and shared with the view holders, which read and write the model at their bound
     * position.
     */
    public List<ShoppingListModel> items;
    private Context context;
    private Resources resources;
    private OnTotalChangeListener onTotalChangeListener;
    private OnCheckedCountListener onCheckedCountListener;

    public ShoppingListAdapter(Context context)
    {
        this.context = context;
        resources = this.context.getResources();
        items = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        this.bindViewHolder((ShoppingListViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return this.inflateViewHolder(viewGroup, i);
    }

    public ShoppingListViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        return new ShoppingListViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_shopping_list_layout, parent, false));
    }

    /**
     * Each bind writes back a normalized number, so the notifyDataSetChanged after a button press
     * also clamps the new number into range.
     */
    public void bindViewHolder(ShoppingListViewHolder viewHolder, int position)
    {
        ShoppingListModel shoppingListModel = items.get(position);
        if (shoppingListModel == null || shoppingListModel.getGoods() == null)
            return;

        GoodsBaseModel goodsBaseModel = shoppingListModel.getGoods();
        // Set before setNumber below, which writes into items at this position, and before any
        // click, which reads it.
        viewHolder.setPosition(position);

        viewHolder.totalView.setText(String.format(resources.getString(R.string.home_item_goods_total), goodsBaseModel.getG_buy_total()));
        viewHolder.remainView.setText(Html.fromHtml(String.format(resources.getString(R.string.goods_detail_limit_num), goodsBaseModel.getG_buy_limit())));

        viewHolder.icon.setImageUrl(goodsBaseModel.getG_img());
        viewHolder.titleView.setText(goodsBaseModel.getG_name());
        // Kept on the holder because the plus and minus buttons read these bounds when clicked.
        viewHolder.maxNumber = DuobaoUtils.getBuyLimit(items.get(position));
        viewHolder.minNumber = DuobaoUtils.getBuyCopies(items.get(position));

        viewHolder.setNumber(computeNumber(items.get(position).getNumber(), viewHolder.minNumber, viewHolder.maxNumber));
        // In edit mode the quantity cannot be changed and the check box shows the model's check
        // state; otherwise the check box is hidden and the quantity controls are enabled again,
        // since a recycled holder may come from either mode.
        if (shoppingListModel.isEditable())
        {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.addButton.setEnabled(false);
            viewHolder.subtractButton.setEnabled(false);
            viewHolder.numberInput.setEnabled(false);
            viewHolder.checkBox.setChecked(shoppingListModel.isCheck());
        } else
        {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.addButton.setEnabled(true);
            viewHolder.subtractButton.setEnabled(true);
            viewHolder.numberInput.setEnabled(true);
        }
        if (shoppingListModel.getGoods() != null)
        {
            UiHelper.setCornerBadge(viewHolder.cornerView, shoppingListModel.getGoods().getCorner());
            // The tip is shown only when getBuyCopies returns exactly 10.
            if (10 == DuobaoUtils.getBuyCopies(shoppingListModel))
            {
                viewHolder.tipView.setVisibility(View.VISIBLE);
            } else
            {
                viewHolder.tipView.setVisibility(View.GONE);
            }
        }
        viewHolder.itemLayout.setTag(goodsBaseModel);
    }

    @Override
    public int getItemCount()
    {
        return CollectionUtils.isNullOrEmpty(items) ? 0 : items.size();
    }

    /**
     * A null or empty list clears the rows, notifying only if there were any. Otherwise each new
     * item's number is read from preferences, defaulting to 1 when nothing was saved, and lowered
     * to its buy limit, so a saved 8 with limit 5 becomes 5; raising a number up to the minimum is
     * left to computeNumber at bind time. An item with null goods throws NullPointerException when
     * its key is built.
     */
    public void setData(List<ShoppingListModel> itemList)
    {
        if (CollectionUtils.isNullOrEmpty(itemList))
        {
            if (items.size() != 0)
            {
                items.clear();
                notifyDataSetChanged();
            }
        } else
        {
            items.clear();
            for (ShoppingListModel item : itemList)
            {
                int number = PreferenceProvider.getMallGoodsPrefs().getInt(
                        "shopping_list" + item.getGoods().getG_id(), 1);
                int limit = DuobaoUtils.getBuyLimit(item);
                if (number > limit)
                    number = limit;
                item.setNumber(number);
            }
            items.addAll(itemList);
            notifyDataSetChanged();
            updateTotal(false);
        }
    }

    public boolean isEmpty()
    {
        return CollectionUtils.isNullOrEmpty(items);
    }

    /**
     * The total then counts only checked rows, which are all rows here; the total listener still
     * stays silent while rows are editable.
     */
    public void checkAll()
    {
        for (int i = 0; i < items.size(); i++)
        {
            ShoppingListModel item = items.get(i);
            item.setIsCheck(true);
        }
        notifyDataSetChanged();
        updateTotal(true);
    }

    public void setEditable(boolean editable)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ShoppingListModel item = items.get(i);
            item.setIsEditable(editable);
            item.setIsCheck(false);
        }
        notifyDataSetChanged();
        // The total listener is skipped while rows are editable (see updateTotal), so entering
        // edit mode sends no total; leaving it sends the total over every row.
        updateTotal(false);
    }

    public void uncheckAll()
    {
        for (int i = 0; i < items.size(); i++)
        {
            ShoppingListModel item = items.get(i);
            item.setIsCheck(false);
        }
        updateTotal(false);
        notifyDataSetChanged();
    }

    /**
     * Normalizes each number with computeNumber, stores it back in the model and saves it to
     * preferences. An exception on one item stops the loop there, leaving earlier items saved and
     * later ones untouched, but the total and refresh below still run.
     */
    public void saveNumbers()
    {
        try
        {
            for (int i = 0; i < items.size(); i++)
            {

                int buy_copies = DuobaoUtils.getBuyCopies(items.get(i));
                int limit = DuobaoUtils.getBuyLimit(items.get(i));
                int num = items.get(i).getNumber();
                num = computeNumber(num, buy_copies, limit);
                items.get(i).setNumber(num);
                PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + items.get(i).getGoods().getG_id(), num);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        updateTotal(false);
        notifyDataSetChanged();
    }

    /**
     * 删除已选商品
     */
    public void deleteChecked()
    {
        if (items != null && items.size() > 0)
        {
            // iterator.remove drops rows during the loop without a
            // ConcurrentModificationException, and each removed goods id is also removed from the
            // stored shopping list through AppHelper.
            Iterator<ShoppingListModel> iterator = items.iterator();
            while (iterator.hasNext())
            {
                ShoppingListModel item = iterator.next();
                if (item.isCheck())
                {
                    iterator.remove();
                    AppHelper.removeFromShoppingList(item.getGoods().getG_id());
                }
            }
        }
        // Every checked row is gone by now, so the count sent is 0; if no rows remain nothing is
        // sent.
        dispatchCheckedCount();
        updateTotal(true);
        notifyDataSetChanged();
    }

    public boolean hasChecked()
    {
        if (items != null && items.size() > 0)
        {
            Iterator<ShoppingListModel> iterator = items.iterator();
            while (iterator.hasNext())
            {
                if (iterator.next().isCheck())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums the numbers of all rows, or of checked rows only when isEditData is true, and counts
     * the rows summed: for numbers 2 and 3 with only the first checked, true gives total 2 and
     * count 1, false gives 5 and 2. The sum is always returned, but the listener gets it as a
     * string only when rows exist and the first row is not editable, a flag setEditable sets on
     * every row alike.
     */
    public int updateTotal(boolean isEditData)
    {
        int total = 0;
        int checkCount = 0;
        for (int i = 0; i < items.size(); i++)
        {
            if (isEditData)
            {
                if (items.get(i).isCheck())
                {
                    total += items.get(i).getNumber();
                    checkCount++;
                }
            } else
            {
                total += items.get(i).getNumber();
                checkCount++;
            }
        }

        if (onTotalChangeListener != null && !items.isEmpty() && !items.get(0).isEditable())
        {
            onTotalChangeListener.onTotalChanged("" + total, checkCount);
        }
        return total;
    }

    /**
     * Counts checked rows and reports them, skipping the listener when the list is empty.
     */
    public void dispatchCheckedCount()
    {
        int checkCount = 0;
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).isCheck())
                checkCount++;
        }
        if (onCheckedCountListener != null && !items.isEmpty())
        {
            onCheckedCountListener.onCheckedCountChanged(checkCount);
        }
    }

    public void setOnTotalChangeListener(OnTotalChangeListener onTotalChangeListener)
    {
        this.onTotalChangeListener = onTotalChangeListener;
    }

    public void setOnCheckedCountListener(OnCheckedCountListener onCheckedCountListener)
    {
        this.onCheckedCountListener = onCheckedCountListener;
    }

    // Derives the quantity to show from the stored number, the minimum buy amount and the purchase limit.
    final int computeNumber(int num, int base, int limit)
    {
        // A zero number is treated as the minimum, so num 0 with base 10 and limit 100 yields 10.
        if (num == 0)
            num = base;
        float f = (float) num / base;
        // When num is at or above limit and limit exceeds base, limit is returned, so num 8, base
        // 1, limit 5 gives 5. Otherwise a limit below base leaves num as is, and in the remaining
        // cases a num below base is raised to base, since f * base is in effect num: num 5, base
        // 10, limit 100 gives 10, while num 3, base 1, limit 5 gives 3.
        if (num < limit || limit <= base)
        {
            if (limit < base)
            {
                limit = num;
            } else
            {
                if (f * base < base)
                    limit = base;
                else
                    limit = num;
            }
        }
        return limit;
    }

    public static interface OnTotalChangeListener
    {

        public void onTotalChanged(String totalString, int goodsKinds);
    }

    public static interface OnCheckedCountListener
    {

        public void onCheckedCountChanged(int checkedCount);
    }

    /**
     * Holds one row's views and its bound position; the plus and minus buttons are handled here,
     * while the check box and text input report to listener objects given this holder and the
     * adapter.
     */
    class ShoppingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Set on every bind; the click handler and setNumber use it to index items.
         */
        int position;
        private RelativeLayout itemLayout;
        private HttpImageView icon;
        private TextView titleView;
        private TextView totalView;
        private TextView remainView;
        private EditText numberInput;
        private ImageView addButton;
        private ImageView subtractButton;
        private CheckBox checkBox;
        private TextView tipView;
        private ImageView cornerView;

        int inputNumber = 0;
        int minNumber = 1;
        int maxNumber;

        public ShoppingListViewHolder(View itemView)
        {
            super(itemView);

            itemLayout = UiHelper.findView(itemView, R.id.shopping_list_item);
            icon = UiHelper.findView(itemView, R.id.shopping_list_icon);
            titleView = UiHelper.findView(itemView, R.id.shopping_list_title);
            totalView = UiHelper.findView(itemView, R.id.shopping_list_tv_goods_total);
            remainView = UiHelper.findView(itemView, R.id.shopping_list_tv_goods_remain);
            tipView = UiHelper.findView(itemView, R.id.shopping_list_tip);
            numberInput = UiHelper.findView(itemView, R.id.shopping_list_input_num);
            addButton = UiHelper.findView(itemView, R.id.shopping_list_add);
            subtractButton = UiHelper.findView(itemView, R.id.shopping_list_subtraction);
            checkBox = UiHelper.findView(itemView, R.id.shopping_list_checkbox);
            cornerView = UiHelper.findView(itemView, R.id.iv_corner);

            itemLayout.setOnClickListener(this);
            addButton.setOnClickListener(this);
            subtractButton.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(new ShoppingCheckChangeListener(this, ShoppingListAdapter.this));
            numberInput.addTextChangedListener(new ShoppingQuantityWatcher(this, ShoppingListAdapter.this));
        }

        /**
         * numberInput.setText notifies the ShoppingQuantityWatcher added in the constructor, so
         * the watcher also sees programmatic changes; the cursor is then moved to the end of the
         * text.
         */
        final void setNumber(int num)
        {
            numberInput.setText("" + num);
            numberInput.setSelection(numberInput.getText().length());
            items.get(position).setNumber(num);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.shopping_list_subtraction:
                    {
                        // Steps down by one but never below minNumber: with minNumber 1, 3 becomes
                        // 2 and 2 becomes 1.
                        int num = items.get(position).getNumber();
                        if (num > (minNumber + 1))
                        {
                            num = num - 1;
                        }
                        else
                        {
                            num = minNumber;
                        }
                        items.get(position).setNumber(num);
                        // Saving keeps the preference in step with the model, and
                        // notifyDataSetChanged rebinds the rows, which runs computeNumber on the
                        // new number.
                        PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + items.get(position).getGoods().getG_id(), num);
                        notifyDataSetChanged();
                        updateTotal(false);
                        break;
                    }

                case R.id.shopping_list_add:
                    {
                        // Steps up by one capped at maxNumber, so 4 with maxNumber 5 gives 5 and 5
                        // stays 5; a number of 0 is not stepped up and becomes maxNumber only if
                        // maxNumber is 0 or less.
                        int num = items.get(position).getNumber();
                        if (num > 0)
                            num = num + 1;
                        if (num >= maxNumber)
                            num = maxNumber;
                        items.get(position).setNumber(num);
                        PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + items.get(position).getGoods().getG_id(), num);
                        notifyDataSetChanged();
                        updateTotal(false);
                        break;
                    }

                default:
                    break;
            }
        }

        public void setPosition(int position)
        {
            this.position = position;
        }
    }
}
