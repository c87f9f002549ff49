/*
 * Static helpers for the shopping and payment flow. One validates a request URL before use and
 * tells the listener why it was rejected. Others save and reload a shopping model in the app's
 * private files, and turn sold and total counts into percentage text. The rest build JSON arrays
 * of goods id, period and quantity from shopping entries, and read a goods item's copy count and
 * purchase limit with a default of 1. The methods share no state and can be called in any order.
 */
package com.norretia.duobao.util;

import android.content.Context;

import com.android.volley.http.listener.BaseHttpListener;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.model.ShoppingListModel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuobaoUtils {
    public static <T> boolean checkHttpUrl(String url,
                                           BaseHttpListener<T> httpListener) {
        boolean result = false;
        if (url == null) {
            if (httpListener != null) {
                httpListener.onFailure(null, new Throwable(
                        "request address can not be null"));
            }
        } else if (!url.startsWith("http")) {
            if (httpListener != null) {
                httpListener.onFailure(null, new Throwable("[" + url
                        + "] not http or https request!"));
            }
        } else {
            AppLogger.debug("volley url:%s ", url);
            result = true;
        }
        return result;
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name at run time. getIdentifier
     * gives 0 when no such resource exists, so the result falls back to 0 pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;

    }

    /**
     * Writes the model with Java serialization, so ShoppingListModel and everything it references
     * must be Serializable. Every exception is caught and only printed, so the caller cannot tell
     * whether the save worked.
     */
    public static void saveModelToFile(Context context, String path,
                                       ShoppingListModel model) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            // MODE_PRIVATE replaces any earlier file of the same name in the app's private files
            // directory. That directory is where loadPayModel reads it back from.
            fileOutputStream = context.openFileOutput(path,
                    Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(model);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads back the model saveModelToFile wrote. Returns null when the file is missing or
     * unreadable.
     */
    public static ShoppingListModel loadPayModel(Context context, String path) {

        FileInputStream fis = null;
        ShoppingListModel model = null;
        ObjectInputStream ois = null;

        try {
            fis = context.openFileInput(path);
            ois = new ObjectInputStream(fis);
            // A file holding some other class fails this cast with a ClassCastException. The catch
            // handles it like any other error, so the method returns null.
            model = (ShoppingListModel) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return model;
    }

    /**
     * Returns the share of buyAmount in goodAmount as text with exactly two decimals. Example:
     * good 3, buy 1 gives 33.333334f, which NumberFormat rounds to "33.33", and DecimalFormat
     * keeps it as "33.33".
     */
    public static String formatPercent(int goodAmount, int buyAmount) {
        NumberFormat nt = NumberFormat.getInstance();
        // 设置最大小数位
        nt.setMaximumFractionDigits(2);
        // The division is done in float so that integer division does not truncate the ratio to 0
        // or 1 before it is scaled by 100.
        String result = nt.format(((float) buyAmount / goodAmount) * 100);
        DecimalFormat df = new DecimalFormat("0.00");
        // This is the fallback when the text from NumberFormat cannot be parsed back into a
        // double. In that case the method returns "0.00".
        String percent = "0.00";
        try {
            percent = df.format(Double.parseDouble(result));
        } catch (Exception e) {
        }
        if ("100".equalsIgnoreCase(percent) && buyAmount < goodAmount) {
            return "99.99";
        }
        return percent;
    }

    /**
     * Unlike formatPercent, the (int) cast truncates before formatting, so the result is a whole
     * number with no decimals. Example: good 3, buy 2 gives 66.66667, which becomes 66 and then
     * "66".
     */
    public static String formatPercentInt(int goodAmount, int buyAmount) {
        NumberFormat nt = NumberFormat.getInstance();
        // 设置最大小数位
        nt.setMaximumFractionDigits(2);
        String result = nt
                .format((int) (((float) buyAmount / goodAmount) * 100));
        // A partial sale is never shown as a full 100; the method returns "99.99" instead.
        if ("100".equalsIgnoreCase(result) && buyAmount < goodAmount) {
            return "99.99";
        }
        return result;
    }

    /**
     * Builds one JSON object per shopping entry, so the array always has as many elements as the
     * list and stays aligned with it by index.
     */
    public static String buildLimitJson(List<ShoppingListModel> list) {
        JSONArray arr = new JSONArray();
        try {

            for (int i = 0; i < list.size(); i++) {

                JSONObject obj = new JSONObject();

                GoodsBaseModel model = list.get(i).getGoods();
                // When the period or the purchase limit is empty, an empty object is still added,
                // which keeps the positions matching the list.
                if (model.getPeriod().isEmpty()
                        || model.getG_buy_limit().isEmpty()) {
                    // 缺少期号或限购时放入空对象
                } else {
                    obj.put("g_id", model.getG_id());
                    obj.put("period", model.getPeriod());
                    obj.put("limit", model.getG_buy_limit());
                }
                // A JSONException stops the loop, and the array built up to that point is still
                // returned.
                arr.put(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr.toString();
    }

    /**
     * Unlike buildLimitJson, this drops entries that lack a period or a limit, so the array can be
     * shorter than the list and its indexes may not match.
     */
    public static String buildOrderJson(List<ShoppingListModel> list) {

        JSONArray arr = new JSONArray();
        try {

            for (int i = 0; i < list.size(); i++) {

                JSONObject obj = new JSONObject();

                GoodsBaseModel model = list.get(i).getGoods();
                if (model.getPeriod().isEmpty()
                        || model.getG_buy_limit().isEmpty()) {
                    // 缺少期号或限购时跳过
                } else {
                    obj.put("goodsId", model.getG_id());
                    obj.put("issueNo", model.getPeriod());
                    // The quantity is put in as a string here, while buildSingleOrderJson puts it
                    // in as an int.
                    obj.put("num", "" + list.get(i).getNumber());
                    arr.put(obj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr.toString();
    }

    /**
     * Returns "[]" when the goods id or the period is empty. Otherwise it returns a one-element
     * array with goodsId, issueNo and a numeric num.
     */
    public static String buildSingleOrderJson(ShoppingListModel order) {

        JSONArray arr = new JSONArray();
        try {
            JSONObject obj = new JSONObject();

            if (order.getGoods().getG_id().isEmpty()
                    || order.getGoods().getPeriod().isEmpty()) {
                // 缺少商品id或期号时返回空数组
            } else {
                obj.put("goodsId", order.getGoods().getG_id());
                obj.put("issueNo", order.getGoods().getPeriod());
                obj.put("num", order.getNumber());// 数量已按份计
                arr.put(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr.toString();
    }

    /**
     * Any exception gives the default of 1. This covers a null, empty or non-numeric copy count
     * and a missing goods object. Example: "5" gives 5, and "abc" gives 1.
     */
    public static int getBuyCopies(ShoppingListModel order) {
        int copies = 1;
        try {
            copies = Integer.parseInt(order.getGoods().getG_buy_copies());
        }catch (Exception e){

        }
        return copies;
    }


    /**
     * Parses the purchase limit in the same way as getBuyCopies, with a default of 1 when parsing
     * fails for any reason.
     */
    public static int getBuyLimit(ShoppingListModel order) {
        int buyLimit = 1;
        try {
            buyLimit = Integer.parseInt(order.getGoods().getG_buy_limit());
        }catch (Exception e){

        }
        return buyLimit;
    }
}
