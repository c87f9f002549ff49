/*
 * Keeps a stack of visited page keys and a parallel list of per-page parameters in static lists,
 * and turns them into code strings for the current page and the whole path. A key is a canonical
 * class name, optionally followed by a postfix. pageCodes maps these keys to codes, and
 * initPageCodes must fill it first: until then every key is unknown, so nothing counts as a root
 * or top page and the path is empty. Pushing a root page resets the stack, so the path always
 * starts at the last root page shown.
 */
package com.norretia.duobao.state;

import android.text.TextUtils;

import com.norretia.duobao.activity.AboutActivity;
import com.norretia.duobao.activity.AddorModifyAddressActivity;
import com.norretia.duobao.activity.CalculationDetailActivity;
import com.norretia.duobao.activity.CommonWebActivity;
import com.norretia.duobao.activity.CreditActivity;
import com.norretia.duobao.activity.DuobaoRecordActivity;
import com.norretia.duobao.activity.GoodsCategoryActivity;
import com.norretia.duobao.activity.GoodsCategoryDetailActivity;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.activity.MyCollectionActivity;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.PayResultActivity;
import com.norretia.duobao.activity.PersonalCentralActivity;
import com.norretia.duobao.activity.PersonalInfoActivity;
import com.norretia.duobao.activity.PreviousReviewActivity;
import com.norretia.duobao.activity.PublishShareOrderActivity;
import com.norretia.duobao.activity.RechargeActivity;
import com.norretia.duobao.activity.ReviseNameActivity;
import com.norretia.duobao.activity.SettingActivity;
import com.norretia.duobao.activity.ShareOrderActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.activity.UserRegisterActivity;
import com.norretia.duobao.activity.WinRecordActivity;
import com.norretia.duobao.ui.AnnounceFragment;
import com.norretia.duobao.ui.RankFragment;
import com.norretia.duobao.ui.RankTabFragment;
import com.norretia.duobao.ui.RedBaoDialog;
import com.norretia.duobao.ui.AnnounceTabFragment;
import com.norretia.duobao.ui.DuobaoRecordListFragment;
import com.norretia.duobao.ui.HomeFragment;
import com.norretia.duobao.ui.ShoppingListFragment;
import com.norretia.duobao.ui.MineFragment;
import com.norretia.duobao.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageNavigator {
    /**
     * pageStack keeps the newest key last. pageParams shares its indexes but may be shorter than
     * the stack.
     */
    public static List<String> pageStack=new ArrayList<String>();
    public static List<String> pageParams=new ArrayList<String>();

    /**
     * Builds the key from the class and postfix, ignores an empty key, and pushes the key when
     * isPush is true, otherwise pops it.
     */
    public static void trackPage(Class targetClass,String postfix,boolean isPush){
        String pageCode=AppHelper.getCanonicalNameWithSuffix(targetClass,postfix);
        if(TextUtils.isEmpty(pageCode)) return;
        if(isPush){
           pushPage(pageCode);
        }else {
           popPage(pageCode);
        }
    }

    /**
     * When the stack is longer than the parameter list, the parameter is appended. With 3 pages
     * and 2 parameters, it lands at index 2, beside the top page. Otherwise it overwrites the slot
     * of the top page.
     */
    public static void updateCurrentParam(String param){
        if(pageStack.size()>pageParams.size()){
            pageParams.add(param);
        }else if(pageStack.size()>0){
            pageParams.set(pageStack.size()-1,param);
        }else {
            pageParams.set(0,param);
        }
    }

    /**
     * Removes the first entry equal to the value, not the top one. Later parameters shift down one
     * index and no longer line up with their pages.
     */
    public static void removeParam(String param){
        pageParams.remove(param);
    }

    /**
     * A root page clears the stack so it becomes the only entry. pageParams is not cleared here.
     */
    public static void pushPage(String pageCode) {
        if(isRootPage(pageCode)) pageStack.clear();
        pageStack.add(pageCode);
    }

    /**
     * A pop removes the top entry only when it matches the key. Popping a key that is not on top
     * leaves the stack unchanged, and popping a root page empties it.
     */
    public static void popPage(String pageCode) {
        if(isRootPage(pageCode)) pageStack.clear();
        else if(isTopPage(pageCode)){
           pageStack.remove(pageStack.size()-1);
        }
    }

    /**
     * True only when the key is known in pageCodes and equals the last stack entry.
     */
    public static boolean isTopPage(String pageCode){
        return pageStack.size()>0&&pageCode!=null&&pageCodes.get(pageCode)!=null?pageCode.equals(pageStack.get(pageStack.size()-1)):false;
    }

    /**
     * Unknown keys are never root pages. The five codes are those of HomeFragment,
     * AnnounceTabFragment, RankTabFragment, ShoppingListFragment and MineFragment.
     */
    public static boolean isRootPage(String pageCode){
        String targetPageCode=pageCodes.get(pageCode);
        if(targetPageCode==null) return false;
        else return targetPageCode.equals("A01001A02")||targetPageCode.equals("A01002A03")||targetPageCode.equals("A01005A06")
                ||targetPageCode.equals("A01006A07")||targetPageCode.equals("A01003A04");
    }

    /**
     * Walks the stack from bottom to top and appends the code of each known key, followed by that
     * index's parameter, except after the last page. For example, stack [HomeFragment,
     * GoodsDetailActivity] with params ["x","y"] gives "A01001A02xA14". An unknown key adds
     * neither its code nor its parameter.
     */
    public static String buildPagePath(){
        String pagePath="";
        for(int i=0;i<pageStack.size();i++){
          if(!TextUtils.isEmpty(pageCodes.get(pageStack.get(i)))){
              pagePath+=pageCodes.get(pageStack.get(i));
              if(i<pageStack.size()-1&&pageParams.size()>i) pagePath+=pageParams.get(i);
          }
        }
        return pagePath;
    }

    /**
     * With one page, the first six characters of its code are dropped: "A01001A02" becomes "A02",
     * followed by parameter 0. Codes shorter than six characters are kept whole.
     */
    public static String getCurrentPageCode(){
        String currentPageCode="";
        if(pageCodes == null || pageStack==null){
            return currentPageCode;
        }
        if(pageStack.size()==0){
           return currentPageCode;
        }else if(pageStack.size()==1){
           String pageCode=pageCodes.get(pageStack.get(0));
           if(TextUtils.isEmpty(pageCode)) return currentPageCode;
           if(pageCode.length()>=6) pageCode=pageCode.substring(6);
           return pageCode+pageParams.get(0);
        }else {
           // With several pages, the top page's full code is used. It is followed by the top
           // page's parameter, or by the last stored parameter when the list is shorter than the
           // stack.
           currentPageCode=pageCodes.get(pageStack.get(pageStack.size()-1))+
                   (pageStack.size()>pageParams.size()?pageParams.get(pageParams.size()-1):
                        pageParams.get(pageStack.size()-1));
           return currentPageCode;
        }

    }

    /**
     * Keys match the output of trackPage's class-plus-postfix form. One entry is keyed by the
     * plain string "WinNotifyDialog". ShareOrderActivity with and without the postfix "3" map to
     * the same code, and repeated calls to initPageCodes overwrite equal values.
     */
    public static final Map<String, String> pageCodes = new HashMap<String, String>();
    public static void initPageCodes() {
        pageCodes.put(HomeFragment.class.getCanonicalName(), "A01001A02");
        pageCodes.put(AnnounceTabFragment.class.getCanonicalName(), "A01002A03");
        pageCodes.put(RankTabFragment.class.getCanonicalName(), "A01005A06");
        pageCodes.put(ShoppingListFragment.class.getCanonicalName(), "A01006A07");
        pageCodes.put(MineFragment.class.getCanonicalName(), "A01003A04");
        pageCodes.put(AnnounceFragment.class.getCanonicalName() + "0", "A37");
        pageCodes.put(AnnounceFragment.class.getCanonicalName() + "1", "A38");
        pageCodes.put(RankFragment.class.getCanonicalName() + "0", "A39");
        pageCodes.put(RankFragment.class.getCanonicalName() + "1", "A40");
        pageCodes.put(RankFragment.class.getCanonicalName() + "2", "A41");
        pageCodes.put(GoodsCategoryActivity.class.getCanonicalName(), "A19");
        pageCodes.put(GoodsCategoryDetailActivity.class.getCanonicalName() + "0", "A09");
        pageCodes.put(GoodsCategoryDetailActivity.class.getCanonicalName() + "1", "A15");
        pageCodes.put(ShareOrderActivity.class.getCanonicalName(), "A05");
        pageCodes.put(ShareOrderActivity.class.getCanonicalName() + "3", "A05");
        pageCodes.put(PublishShareOrderActivity.class.getCanonicalName(), "A32");
        pageCodes.put(CreditActivity.class.getCanonicalName(), "018");
        pageCodes.put(GoodsDetailActivity.class.getCanonicalName(), "A14");
        pageCodes.put(DuobaoRecordActivity.class.getCanonicalName(), "A10");
        pageCodes.put(DuobaoRecordListFragment.class.getCanonicalName() + "9", "102");
        pageCodes.put(DuobaoRecordListFragment.class.getCanonicalName() + "2", "103");
        pageCodes.put(DuobaoRecordListFragment.class.getCanonicalName() + "3", "104");
        pageCodes.put(UserLoginActivity.class.getCanonicalName(), "A12");
        pageCodes.put(UserRegisterActivity.class.getCanonicalName(), "A25");
        pageCodes.put(ReviseNameActivity.class.getCanonicalName(), "A27");
        pageCodes.put(ManagerAddressActivity.class.getCanonicalName(), "A16");
        pageCodes.put(PersonalInfoActivity.class.getCanonicalName(), "A20");
        pageCodes.put(CalculationDetailActivity.class.getCanonicalName(), "A26");
        pageCodes.put(SettingActivity.class.getCanonicalName(), "A23");
        pageCodes.put(PreviousReviewActivity.class.getCanonicalName(), "A30");
        pageCodes.put(MyCollectionActivity.class.getCanonicalName(), "A33");
        pageCodes.put(WinRecordActivity.class.getCanonicalName(), "A22");
        pageCodes.put(RechargeActivity.class.getCanonicalName(), "A28");
        pageCodes.put(PayResultActivity.class.getCanonicalName(), "A24");
        pageCodes.put(OrderPayActivity.class.getCanonicalName(), "A11");
        pageCodes.put(PersonalCentralActivity.class.getCanonicalName(), "A43");
        pageCodes.put(RedBaoDialog.class.getCanonicalName(), "009");
        pageCodes.put(AboutActivity.class.getCanonicalName(), "A44");
        pageCodes.put(CommonWebActivity.class.getCanonicalName() + "_goods_detail", "A29");
        pageCodes.put(CommonWebActivity.class.getCanonicalName() + "_question", "A18");
        pageCodes.put(CommonWebActivity.class.getCanonicalName() + "_lottery", "A31");
        pageCodes.put(CommonWebActivity.class.getCanonicalName() + "_defult", "A99");
        pageCodes.put("WinNotifyDialog", "A42");
        pageCodes.put(AddorModifyAddressActivity.class.getCanonicalName(), "A98");
    }
}
