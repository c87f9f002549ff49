/*
 * Holds one announce-list goods item and drives its draw countdown. setCountDownTime starts a
 * CountDownTimer that posts tick, status-change and winner messages to the Handler given through
 * setmHandler, and tags each message with the item's g_id. When the countdown ends, the status
 * becomes "999" and getLotteryInfo fetches the period result. A result with a winner sets the
 * status to "3" and copies the winner into win_info. finishCountDownTime cancels the running
 * timer; without it, ticks keep arriving every 10 ms. AnnounceGoodsBaseModelComparator compares
 * the status strings as numbers.
 */
package com.norretia.duobao.model;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.api.ApiRequests;

public class AnnounceGoodsBaseModel {
    /**
     * Package-private, unlike the other fields. Every message bundle carries it under "id", and
     * the winner object gets it too, so the receiver can match a message to its item.
     */
    String g_id;
    private String g_img;
    private String g_name;
    private String c_id;
    private String status;
    private String kj_time;
    private String period;
    private String corner;
    /**
     * Only the latest timer is kept. A second setCountDownTime call replaces this reference
     * without stopping the earlier timer, so call finishCountDownTime first.
     */
    private CountDownTimer mCountDownTimer;
    // message what: 1 = countdown text, 2 = status changed, 3 = winner info
    Handler mHandler;
    /**
     * Created in getLotteryInfo on the first result that has a winner, then updated in place on
     * later results.
     */
    private WinnerInfoModel win_info;
    /**
     * Fetches the result for this g_id and period. A successful response with zjxx marks the item
     * drawn ("3"), fills win_info and kj_time, and posts what 3 with the LotteryInfoBaseModel. Any
     * other successful response posts what 2 with isError true, and the status stays "999".
     */
    final void getLotteryInfo() {
        ApiRequests.getGoodsPeriodInfo(g_id, period, new JsonHttpListener<GoodsLotteryInfoModel>() {

            @Override
            protected void onSuccess(GoodsLotteryInfoModel model) {
                if (model != null && model.getData() != null
                        && model.getData().getZjxx() != null) {
                    LotteryInfoBaseModel winnerInfo = model.getData().getZjxx();
                    // The winner object is tagged with this g_id before it is posted, so the
                    // handler can tell which item it belongs to.
                    winnerInfo.setmGoodsId(g_id);
                    setStatus("3");
                    if (getWin_info() == null) {
                        setWin_info(new WinnerInfoModel());
                    }
                    getWin_info().setBuy_count(winnerInfo.getBuy_count());
                    getWin_info().setUname(winnerInfo.getUname());
                    getWin_info().setHit_code(winnerInfo.getHit_code());
                    getWin_info().setKj_time(winnerInfo.getKj_time());
                    // Same field as setKj_time: the item's draw time becomes the winner's draw
                    // time.
                    setJx_time(winnerInfo.getKj_time());
                    if (mHandler != null) {
                        mHandler.sendMessage(Message.obtain(mHandler, 3, winnerInfo));
                    }
                } else {
                    if (mHandler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", g_id);
                        bundle.putBoolean("isError", true);
                        mHandler.sendMessage(Message.obtain(mHandler, 2, bundle));
                    }
                }
            }
        });
    }

    /**
     * The time is in milliseconds. Zero means the draw is already due: no timer is created, and
     * the status change and the result fetch happen at once.
     */
    public void setCountDownTime(long time) {
        if (time == 0) {
            setStatus("999");
            getLotteryInfo();
            if (mHandler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", g_id);
                mHandler
                        .sendMessage(Message.obtain(mHandler, 2, bundle));
            }
        } else {
            // The 10 ms interval lets the hundredths part of the text change on each tick.
            // CountDownTimer posts to the looper of the thread that creates it, so that thread
            // needs a Looper.
            mCountDownTimer = new CountDownTimer(time, 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (mHandler != null) {
                        // The text is minutes, seconds and hundredths. For 75,430 ms, seconds is
                        // 75, giving "01:15:43". Minutes are not capped at 59, so 3,700,000 ms
                        // gives "61:40:00".
                        long seconds = millisUntilFinished / 1000;
                        String duration = String.format("%02d:%02d:%02d", seconds / 60, seconds % 60,
                                (millisUntilFinished % 1000) / 10);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", g_id);
                        bundle.putString("title", duration);
                        mHandler.sendMessage(Message.obtain(mHandler, 1, bundle));
                    }
                }

                @Override
                public void onFinish() {
                    // The status is set before the message is sent, so a handler that reads the
                    // item sees "999". The result fetch follows.
                    setStatus("999");
                    if (mHandler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", g_id);
                        mHandler.sendMessage(Message.obtain(mHandler,
                                2, bundle));
                    }
                    getLotteryInfo();

                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Does nothing when no timer exists. Otherwise it stops further onTick and onFinish calls, so
     * no result fetch follows.
     */
    public void finishCountDownTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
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

    public String getKj_time() {
        return kj_time;
    }

    public void setKj_time(String kj_time) {
        this.kj_time = kj_time;
    }

    /**
     * Writes kj_time, the same field that setKj_time writes.
     */
    public void setJx_time(String kj_time) {
        this.kj_time = kj_time;
    }

    public String getG_img() {
        return g_img;
    }

    public void setG_img(String g_img) {
        this.g_img = g_img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public WinnerInfoModel getWin_info() {
        return win_info;
    }

    public void setWin_info(WinnerInfoModel win_info) {
        this.win_info = win_info;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    @Override
    public String toString() {
        return "AnnounceGoodsBaseModel{" +
                "g_id='" + g_id + '\'' +
                ", g_name='" + g_name + '\'' +
                ", c_id='" + c_id + '\'' +
                ", g_img='" + g_img + '\'' +
                ", status='" + status + '\'' +
                ", kj_time='" + kj_time + '\'' +
                ", period='" + period + '\'' +
                ", corner='" + corner + '\'' +
                '}';
    }
}
