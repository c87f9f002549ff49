/*
 * A goods record that runs its own countdown and then fetches its draw result, reporting each
 * stage to an optional Handler. setCountDownTime starts a CountDownTimer. Its ticks send what=1
 * with a formatted time, and its finish sets status to "2", sends what=2 and, while the record
 * activity is on top, calls getLotteryInfo. On a result with winner info, that request sets status
 * to "3", rebuilds expand and sends what=3; otherwise it sends what=2 flagged isError.
 * finishCountDownTime cancels the timer.
 */
package com.norretia.duobao.model;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.util.AppHelper;

public class SingleDuobaoRecordModel extends GoodsBaseModel {
    public String num;
    public String atime;
    public String status;
    /**
     * This receives the countdown and lottery messages. While it is null, every step still runs
     * and updates status, but no message is sent.
     */
    Handler mHandler;
    /**
     * The single timer this object keeps; each setCountDownTime replaces it, and
     * finishCountDownTime cancels it.
     */
    private CountDownTimer mCountDownTimer;
    public KaijiangxinxiModel expand;
    public String kj_time;
    private String c_id;
    private String bask_status_explain;
    public String g_u_codes;

    public String getG_u_codes() {
        return g_u_codes;
    }

    public void setG_u_codes(String g_u_codes) {
        this.g_u_codes = g_u_codes;
    }

    public boolean isExpended() {
        return isExpended;
    }
    //扩展字段
    public void setIsExpended(boolean expended) {
        isExpended = expended;
    }

    /**
     * A plain flag with accessors; the countdown and lottery code here do not touch it.
     */
    public boolean isExpended;

    public String getKj_time() {
        return kj_time;
    }

    public void setKj_time(String kj_time) {
        this.kj_time = kj_time;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Cancels the previous CountDownTimer, then builds and starts a new one. Callbacks run on the
     * Looper of the calling thread.
     */
    public void setCountDownTime(long timer) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // 每10毫秒刷新一次倒计时文字
        mCountDownTimer = new CountDownTimer(timer, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mHandler != null) {
                    // Example: 125340 ms left gives totalSecond 125 and the title "02:05:34", read
                    // as minutes, seconds, then hundredths of a second. Minutes are not capped, so
                    // 6000000 ms shows as "100:00:00".
                    long totalSecond = millisUntilFinished / 1000;
                    String title = String.format("%02d:%02d:%02d", totalSecond / 60,
                            totalSecond % 60, millisUntilFinished % 1000 / 10);
                    Bundle data = new Bundle();
                    data.putString("id", g_id);
                    data.putString("title", title);
                    // Message.obtain sets this handler as the target, what to 1 and the Bundle of
                    // id and title as obj.
                    mHandler.sendMessage(Message.obtain(mHandler, 1, data));
                }
            }

            @Override
            public void onFinish() {
                // Status is set before the message is queued, so a handler that reads getStatus on
                // what=2 already sees "2".
                setStatus("2");
                if (mHandler != null) {
                    Bundle data = new Bundle();
                    data.putString("id", g_id);
                    mHandler.sendMessage(Message.obtain(mHandler, 2, data));
                }
                // The lottery fetch runs only when AppHelper.isTopActivity reports
                // DuobaoRecordActivity. Otherwise status stays "2" and expand is left as it was.
                if (AppHelper.isTopActivity(DuoBaoApplication.appContext, "com.norretia.duobao.activity.DuobaoRecordActivity"))  {
                    getLotteryInfo();
                }

            }
        };
        mCountDownTimer.start();
    }

    /**
     * This method is package-private and final. The listener overrides only onSuccess, so only a
     * successful response changes this object.
     */
    final void getLotteryInfo() {
        ApiRequests.getGoodsPeriodInfo(g_id, period, new JsonHttpListener<GoodsLotteryInfoModel>() {

            @Override
            protected void onSuccess(GoodsLotteryInfoModel model) {
                // Winner info counts only when the model, its data and zjxx are all non-null; any
                // null falls to the error branch.
                if (model != null && model.getData() != null
                        && model.getData().getZjxx() != null) {
                    AppLogger.error("getLotteryInfo");
                    LotteryInfoBaseModel lotteryModel = model.getData()
                            .getZjxx();
                    // 中奖信息中没有商品id，所以，设置
                    lotteryModel.setmGoodsId(g_id);
                    // Status "3" and a fresh expand that holds only win_info replace whatever
                    // expand held before.
                    setStatus("3");
                    WinnerInfoModel info = new WinnerInfoModel();
                    SingleDuobaoRecordModel.this.expand = new KaijiangxinxiModel();
                    info.setBuy_count(lotteryModel.getBuy_count());
                    info.setUname(lotteryModel.getUname());
                    info.setHit_code(lotteryModel.getHit_code());
                    info.setKj_time(lotteryModel.getKj_time());
                    SingleDuobaoRecordModel.this.expand.setWin_info(info);
                    if (mHandler != null) {
                        // what=3 carries the LotteryInfoBaseModel itself as obj, not a Bundle.
                        mHandler.sendMessage(Message.obtain(mHandler, 3,
                                lotteryModel));
                    }
                } else {
                    if (mHandler != null) {
                        Bundle data = new Bundle();
                        data.putString("id", g_id);
                        data.putBoolean("isError", true);
                        // This uses the same what=2 as the timer finish, so the receiver tells the
                        // two apart by the isError key in the Bundle.
                        mHandler.sendMessage(Message.obtain(mHandler, 2, data));
                    }
                }
            }
        });
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getG_id() {
        return g_id;
    }

    @Override
    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    @Override
    public String getPeriod() {
        return period;
    }

    @Override
    public void setPeriod(String period) {
        this.period = period;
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

    public String getBask_status_explain() {
        return bask_status_explain;
    }

    public void setBask_status_explain(String bask_status_explain) {
        this.bask_status_explain = bask_status_explain;
    }

    /**
     * This cancels the timer without clearing the field; a later setCountDownTime cancels it again
     * and starts a new timer.
     */
    public void finishCountDownTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
