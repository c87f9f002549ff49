/*
 * Singleton that sends tracking events to AgentSdk. init gives the SDK the app context and a user
 * id, once per process. Events go either to trackLogin, for trace id "40000", or to trackAction
 * with a JSON-encoded list of fields. The page methods build the route and position from
 * PageNavigator's static page stack and then go through sendEvent. sendEvent is the only path that
 * checks the enabled flag; reportEvent and reportEventWithDim always send.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norretia.agent.AgentSdk;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.state.PayConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计报点工具类
 *
 */
public class StatsReporter {

    /**
     * Created lazily in getInstance and then shared by every caller in the process.
     */
    private static StatsReporter instance;

    private boolean initialized = false;
    private Context appContext;

    private boolean enabled = true;

    /**
     * The private constructor only touches the SDK singleton. The SDK is initialised later, in
     * init.
     */
    private StatsReporter() {
        AgentSdk.getInstance();
    }

    public static StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    /**
     * Only the first call does anything. Later calls return at once, even if they pass a different
     * context.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        appContext = context;
        // The user id comes from the login info only when none is set yet. It is written back to
        // the shared static so that later readers see the same id.
        if (TextUtils.isEmpty(PayConstants.userId)) {
            PayConstants.userId = AppState.loginInfo.getUid();
        }
        AgentSdk.getInstance().init(appContext, PayConstants.userId);
        initialized = true;
    }

    public void setDebugEnabled(boolean enable) {
        // 是否开启统计调试日志
        AgentSdk.getInstance().setDebugEnabled(enable);
    }

    /**
     * 报点 静态
     *
     * @param eventId
     *            报点事件id
     * @param name
     */
    public void reportEvent(String eventId, String name) {
        reportEventWithDim(eventId, name, null,null);
    }

    /**
     * 报点 动态
     *
     * @param eventId
     * @param name
     * @param dimId
     */
    public void reportEventWithDim(String eventId, String name, String dimId,String dimWindows) {
        if (!initialized && appContext != null) {
            init(appContext);
        }
        // Null ids and names become "" so the SDK never receives null for them.
        if (eventId == null) {
            eventId = "";
        }
        if (name == null) {
            name = "";
        }
        // With no dimension, "40000" goes to trackLogin and every other id to trackAction, with no
        // extra data.
        if (TextUtils.isEmpty(dimId)) {

            if ("40000".equals(eventId)) {
                AgentSdk.getInstance().trackLogin(eventId, name, null, null);
            } else {
                AgentSdk.getInstance().trackAction(eventId, name, null, null);
            }

        } else {
            // Sends one dimension as a one-element JSON array of an object with key "id", type
            // "dim" and value dimId. The window dimension is passed as a raw list rather than as
            // JSON.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> dim = new HashMap<String, String>();
            dim.put("key", "id");
            dim.put("type", "dim");
            dim.put("value", dimId);
            list.add(dim);

            List<Map<String, String>> windowsList = new ArrayList<Map<String, String>>();
            Map<String, String> dimWindowsItems = new HashMap<String, String>();
            dimWindowsItems.put("key", "window");
            dimWindowsItems.put("type", "dim");
            // An empty or null window is sent as the literal text "null", not as a missing value.
            dimWindowsItems.put("value", TextUtils.isEmpty(dimWindows)?"null":dimWindows);
            windowsList.add(dimWindowsItems);


            AgentSdk.getInstance().trackAction(eventId, name, JSON.toJSONString(list), windowsList);
        }
    }


    /**
     * 页面报点
     *
     * @param operateID
     *            操作ID
     * @param hitId
     *            命中ID
     * @param operateTittle
     *            操作的标题
     */
    public void reportPageEvent(String operateID, String hitId,
                                String operateTittle) {
        // The route comes from the current page stack, and the position is that route followed
        // directly by hitId. The event is sent with operation type "1", a fixed trace id, and
        // without force.
        String rout = PageNavigator.buildPagePath();
        sendEvent("10005", operateID, "1", rout+hitId, rout,
                operateTittle,false);
    }

    /**
     * 报点 额外参数表示页面动作触发的参数
     *
     * @param operate_id
     * @param hit_id
     * @param hit_tittle
     * @param param
     */
    public void reportPageDetail(String operate_id, String hit_id,
                                 String hit_tittle, String param,boolean force) {
        // Updates the current page's parameter first, so the page code and route read next already
        // include it.
        PageNavigator.updateCurrentParam(param);
        String newHitId = PageNavigator.getCurrentPageCode();
        String rout = PageNavigator.buildPagePath();
        AppLogger.error("after save po:" + newHitId);
        AppLogger.error("after save routs:" + rout);

        String stackDump = "";
        // Builds a log dump of the page stack and its parameters, numbered from 0. Example: a
        // stack of two pages gives "0:<first>.1:<second>.".
        for (int i = 0; i < PageNavigator.pageStack.size(); i++) {
            stackDump += i + ":" + PageNavigator.pageStack.get(i) + ".";
        }

        String paramDump = "";
        for (int i = 0; i < PageNavigator.pageParams.size(); i++) {
            paramDump += i + ":" + PageNavigator.pageParams.get(i) + ".";
        }
        AppLogger.error("viewlist:" + stackDump);
        AppLogger.error("actionlist:" + paramDump);


        sendEvent(operate_id, hit_id, "1", newHitId, rout, hit_tittle,force);

    }

    /**
     * Maps tab indexes 0 to 4 to position ids; the order is not sequential, since 2 maps to A01005
     * and 4 to A01003. Any other index leaves the id empty, and an event is still sent.
     */
    public void reportTabClick(int whichtab) {
        String id = "";
        switch (whichtab) {
            case 0:
                id = "A01001";
                break;
            case 1:
                id = "A01002";
                break;
            case 2:
                id = "A01005";
                break;
            case 3:
                id = "A01006";
                break;
            case 4:
                id = "A01003";
                break;

            default:
                break;
        }
        // Tab clicks use an empty trace id and operation id, the fixed route "A01", and are not
        // forced.
        sendEvent("", "", "1", id, "A01", "",false);
    }

    /**
     * 报点 traceId表示追踪的事件类型，"40000"为登录事件
     *
     * @param traceId
     * @param operateID
     * @param operateType
     * @param hitId
     * @param rout
     * @param operateTittle
     * @param force
     *            统计关闭时也强制发送
     */
    public void sendEvent(String traceId, String operateID, String operateType,
                          String hitId, String rout,String operateTittle,boolean force) {

        // When reporting is disabled, the event is dropped unless force is true.
        if(!this.enabled && !force)
            return;
        if (!initialized && appContext != null) {
            init(appContext);
        }
        if (traceId == null) {
            traceId = "";
        }
        if (operateID == null) {
            operateID = "";
        }

        // A login event sends only the trace id and the operation id. The type, position, route
        // and title are not sent.
        if ("40000".equals(traceId)) {//登陆事件

            AgentSdk.getInstance().trackLogin(traceId, operateID, null, null);

        } else {
            // For other events, the fields go out as a one-element JSON array of an object with
            // op, pos, rout and value. Only the title is turned from null into ""; pos and rout
            // are passed as given.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> dataV = new HashMap<String, String>();
            dataV.put("op", operateType);
            dataV.put("pos", hitId);
            dataV.put("rout", rout);
            dataV.put("value", operateTittle==null?"":operateTittle);
            list.add(dataV);

            AgentSdk.getInstance().trackAction(traceId, operateID, JSON.toJSONString(list), null);
        }

    }
}
