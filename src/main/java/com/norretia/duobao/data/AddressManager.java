/*
 * Keeps the user's saved delivery addresses as one JSON array string under the "save_address" key
 * of the address preference store, reached through a lazily created single instance. Reads parse
 * that string into AddressModel objects and sort them so entries whose isdef is "1" come ahead of
 * those with "0". Writes serialize the whole list and replace the stored string, so adding an
 * address is a read, an append and a full rewrite.
 */
package com.norretia.duobao.data;

import com.alibaba.fastjson.JSON;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.model.AddressModel;
import com.norretia.duobao.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressManager {

    private static AddressManager instance;
    private SharedPrefsHelper preferences;

    private AddressManager() {
        preferences = PreferenceProvider.getAddressPrefs();
    }

    public static AddressManager getInstance() {
        if (instance == null) {
            instance = new AddressManager();
        }
        return instance;
    }

    public ArrayList<AddressModel> getAddresses() {
        ArrayList<AddressModel> addresses = null;
        if (preferences.getString("save_address", null) != null) {
            addresses = (ArrayList<AddressModel>)JSON.parseArray
                    (preferences.getString("save_address", null),
                            AddressModel.class);
        }
        // An absent key and an empty parsed array both end here with a new empty list, so the
        // method never returns null.
        if (CollectionUtils.isNullOrEmpty(addresses)) {
            addresses = new ArrayList<AddressModel>();
        }
        if (addresses != null) {
            // Collections.sort is stable, so addresses that compare equal keep the order they were
            // stored in.
            Collections.sort(addresses, new AddressComparator());
        }
        return addresses;

    }

    public void saveAddresses(List<AddressModel> addresses) {
        preferences.putString("save_address", JSON.toJSONString(addresses,true));
    }

    public void addAddress(AddressModel address) {
        ArrayList<AddressModel> history = getAddresses();

        if (history == null) {
            history = new ArrayList<AddressModel>();
        }
        // The new address goes at the end of the stored list; on the next read it moves to the
        // front only if its isdef is "1".
        history.add(address);
        saveAddresses(history);
    }

    class AddressComparator implements Comparator<AddressModel> {
        @Override
        public int compare(AddressModel o1, AddressModel o2) {
            // Returns -1 only for a "1" against a "0", which puts a default address first;
            // getIsdef must not return null or equals throws.
            if (o1.getIsdef().equals("1") && o2.getIsdef().equals("0")) {
                return -1;
            } else if (o1.getIsdef().equals(o2.getIsdef())) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
