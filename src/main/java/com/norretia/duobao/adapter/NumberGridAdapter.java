/*
 * Supplies the cells of the purchase-quantity grid shown by PayPopup, each displaying one string
 * from items. The value "-1" becomes a manual-input field and "-2" becomes a red tail-buy label.
 * Styling reads PayPopup's shared buyLimit and maxNumber. Cells whose count is above the limit are
 * dimmed, one default cell is highlighted and remembered as firstView, and when maxNumber is 10
 * and the limit is below 10, the first four cells get the plain style. NumberEditFocusListener and
 * NumberInputWatcher read and write firstView, numberEdit and value directly.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.ui.PayPopup;

/**
 * 选择号码popwindow适配器 {@link PayPopup}。
 */
public class NumberGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 视图容器
    public String[] items;// item显示的内容
    public Context context;// 上下文
    private View editView;
    /**
     * The cell given the default selected style in getView: position 1 when buyLimit is at least
     * 10, otherwise position 0.
     */
    View firstView;
    /**
     * The manual-input field taken from the "-1" cell. It stays null until that cell is bound.
     */
    EditText numberEdit;
    /**
     * The latest text of numberEdit, written by NumberInputWatcher. It is null until the field
     * changes.
     */
    String value;

    public NumberGridAdapter(final Context context, final String[] items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);// 视图容器
    }

    @Override
    public int getCount() {

        return items.length;
    }

    @Override
    public Object getItem(final int position) {
        return items[position];
    }

    /**
     * 获得初始选中的ITEM
     */
    public View getFirstView() {

        return firstView;
    }

    /**
     * 获得手动输入项
     */
    public View getEditView() {
        return editView;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        NumberViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the grid does not apply the item root's layout
            // params.
            convertView = inflater.inflate(R.layout.pop_select_gridview_item,
                    null);
            holder = new NumberViewHolder(
                    (EditText) convertView.findViewById(R.id.item_edit_text_view),
                    (TextView) convertView.findViewById(R.id.item_text_view));

            convertView.setTag(holder);

        } else {
            holder = (NumberViewHolder) convertView.getTag();
        }
        // 更新选择项单选或选择包尾时的样式
        updateItemStyle(position, convertView);


        holder.textView.setText(items[position]);
      // 根据购买限制设置初始选中项
      if (PayPopup.buyLimit >= 10) {
          if (position == 1) {
              holder.textView
                      .setBackgroundResource(R.drawable.shape_submit_button);
              holder.textView.setTextColor(
                      context.getResources().getColor(R.color.white));
              firstView = convertView;
          }
      } else {
          if (position == 0) {
              holder.textView
                      .setBackgroundResource(R.drawable.shape_submit_button);
              holder.textView.setTextColor(
                      context.getResources().getColor(R.color.white));
              firstView = convertView;
          }
      }
        // 如果默认截取前四，则重置前4个选择项的样式

        if (PayPopup.maxNumber == 10 && PayPopup.buyLimit < 10) {
            if (position < 4) {
                holder.textView.setBackgroundResource(
                        R.drawable.pop_select_num);
                holder.textView.setTextColor(
                        context.getResources().getColor(R.color.main_normal));
            }
        }

        // Only the label changes for "-2". The cell keeps any background set earlier.
        if ("-2".equalsIgnoreCase(items[position] + "")) {
            holder.textView.setText("包尾");
            holder.textView.setTextColor(
                    context.getResources().getColor(R.color.red));
        }

        if ("-1".equalsIgnoreCase(items[position] + "")) {
            // The grid asks for this cell many times; its field gets one watcher.
            boolean newEdit = numberEdit != holder.editText;
            editView = convertView;
            numberEdit = holder.editText;
            holder.textView.setVisibility(View.GONE);
            holder.editText.setVisibility(View.VISIBLE);

            // setOnFocusChangeListener replaces any earlier listener, so setting it on every bind
            // does not stack, unlike addTextChangedListener.
            numberEdit.setOnFocusChangeListener(new NumberEditFocusListener(this));
            if (newEdit)
                numberEdit.addTextChangedListener(new NumberInputWatcher(this));
        }

        return convertView;
    }

    class NumberViewHolder {
        protected EditText editText;
        protected TextView textView;

        public NumberViewHolder(final EditText mEditText, final TextView mTextView) {
            editText = mEditText;
            textView = mTextView;
        }

    }

    public String getValue() {
        return value;
    }

    /**
     * 更新选择项样式
     */
    private void updateItemStyle(final int position, final View convertView) {
        final TextView textView = (TextView) convertView.findViewById(R.id.item_text_view);
        // A cell is dimmed when its count is above buyLimit. Worked example: with buyLimit 5,
        // "10份" is dimmed and "5份" is not.
        if (PayPopup.buyLimit < parseItemCount(position)) {
            textView.setBackgroundResource(R.drawable.pop_select_drack_num);
            textView.setTextColor(context.getResources().getColor(R.color.text_b2b4bd));
        }
    }

    /**
     * 取出单个选择项中份数从字符串转为int型
     */
    private int parseItemCount(final int position) {
        // Strips the 份 unit and surrounding spaces, so "10份" gives 10 and "-1" gives -1. Any other
        // non-numeric text throws NumberFormatException.
        return Integer.parseInt(items[position].replace("份", "").trim());
    }
}
