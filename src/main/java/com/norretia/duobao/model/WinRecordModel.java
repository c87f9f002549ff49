/*
 * A win record that runs a countdown and then fetches its draw result, pushing each stage to an
 * optional Handler. setCountDownTime starts a CountDownTimer. Its ticks send what=1 with a
 * formatted time, and its finish sets status to "3", sends what=2 and calls getLotteryInfo every
 * time. On a result with winner info, that call sets status to "2", replaces expand and sends
 * what=3; otherwise it sends what=2 with isError. These status values are the reverse of those in
 * SingleDuobaoRecordModel.
 */
package com.norretia.duobao.model;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.api.ApiRequests;

public class WinRecordModel {
    public String g_id;
    public String g_name;
    public String g_img;
    public String period;
    public String g_buy_total;
    public String g_buy_unit;
    public String g_buy_limit;
    public String num;
    public String atime;
    public String status;
    /**
     * This field is package-private and set through setmHandler. While it is null, the timer and
     * the fetch still run and update status but send no messages.
     */
    Handler mHandler;
    public KaijiangxinxiModel expand;
    /**
     * This is only stored and returned; no other method here uses it.
     */
    public String jx_time;

    public String getJx_time() {
        return jx_time;
    }

    public void setJx_time(String jx_time) {
        this.jx_time = jx_time;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The timer lives only in this local variable, so it runs to its end, and no method here
     * cancels it.
     */
    public void setCountDownTime(long timer) {

        // 每100毫秒刷新一次倒计时文字
        CountDownTimer countDown = new CountDownTimer(timer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mHandler != null) {
                    // Example: 61250 ms left gives totalSecond 61 and the title "01:01:25". With
                    // 100 ms ticks, the last two digits step by about ten.
                    long totalSecond = millisUntilFinished / 1000;
                    String title = String.format("%02d:%02d:%02d",
                            totalSecond / 60, totalSecond % 60,
                            (millisUntilFinished % 1000) / 10);
                    Bundle data = new Bundle();
                    data.putString("id", g_id);
                    data.putString("title", title);
                    // what=1 carries a Bundle of id and title as obj.
                    mHandler.sendMessage(Message.obtain(mHandler, 1, data));
                }
            }

            @Override
            public void onFinish() {
                // Status is set before any message, so a handler that reads getStatus on what=2
                // sees "3".
                setStatus("3");
                if (mHandler != null) {
                    Bundle data = new Bundle();
                    data.putString("id", g_id);
                    mHandler.sendMessage(Message.obtain(mHandler, 2, data));
                }
                // This runs on every finish, with no check of which activity is shown.
                getLotteryInfo();
            }
        };
        countDown.start();
    }

    /**
     * 获取中奖信息
     */
    final void getLotteryInfo() {
        // Requests winner info for g_id and period. On a result with zjxx, status becomes "2" and
        // expand is replaced by a new one holding the winner info.
        ApiRequests.getGoodsPeriodInfo(g_id, period,
                new JsonHttpListener<GoodsLotteryInfoModel>() {

                    @Override
                    protected void onSuccess(GoodsLotteryInfoModel model) {
                        // All three of model, data and zjxx must be non-null; otherwise the error
                        // message is sent instead.
                        if (model != null && model.getData() != null
                                && model.getData().getZjxx() != null) {
                            LotteryInfoBaseModel lotteryModel = model.getData()
                                    .getZjxx();
                            // 中奖信息中没有商品id，所以，设置
                            lotteryModel.setmGoodsId(g_id);
                            setStatus("2");
                            // This local shadows the field. The field is replaced only after
                            // win_info is filled in.
                            KaijiangxinxiModel expand = new KaijiangxinxiModel();
                            WinnerInfoModel info = new WinnerInfoModel();
                            info.setBuy_count(lotteryModel.getBuy_count());
                            info.setUname(lotteryModel.getUname());
                            info.setHit_code(lotteryModel.getHit_code());
                            info.setKj_time(lotteryModel.getKj_time());
                            expand.setWin_info(info);
                            WinRecordModel.this.expand = expand;
                            if (mHandler != null) {
                                // what=3 carries the LotteryInfoBaseModel as obj.
                                mHandler.sendMessage(Message.obtain(mHandler,
                                        3, lotteryModel));
                            }
                        } else {
                            if (mHandler != null) {
                                Bundle data = new Bundle();
                                data.putString("id", g_id);
                                data.putBoolean("isError", true);
                                // This reuses what=2 from the timer finish, and isError set to
                                // true marks the failed fetch.
                                mHandler.sendMessage(Message.obtain(mHandler,
                                        2, data));
                            }
                        }
                    }
                });
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is taken here; the timer finish writes "3" and a successful fetch writes "2".
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_img() {
        return g_img;
    }

    public void setG_img(String g_img) {
        this.g_img = g_img;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getG_buy_total() {
        return g_buy_total;
    }

    public void setG_buy_total(String g_buy_total) {
        this.g_buy_total = g_buy_total;
    }

    public String getG_buy_unit() {
        return g_buy_unit;
    }

    public void setG_buy_unit(String g_buy_unit) {
        this.g_buy_unit = g_buy_unit;
    }

    public String getG_buy_limit() {
        return g_buy_limit;
    }

    public void setG_buy_limit(String g_buy_limit) {
        this.g_buy_limit = g_buy_limit;
    }

    public KaijiangxinxiModel getExpand() {
        return expand;
    }

    public void setExpand(KaijiangxinxiModel expand) {
        this.expand = expand;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }
}
