/*
 * Provides the screen for adding a new delivery address, or editing one passed in through the
 * "modify_address" intent extra. BaseActivity.onCreate inflates the layout and calls initViews,
 * which fills the form or creates a blank non-default model, and onCreate then fetches provinces
 * in the background. The province, city, area and town fields open cascading pickers that report
 * back through onAddressSelected, and each level can open only once its parent id is set. Saving
 * validates the form, copies it into the model, disables the save button and sends it to the
 * server. persistAddress rewrites the locally stored list held by AddressManager.
 */
package com.norretia.duobao.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.model.AddressModel;
import com.norretia.duobao.model.SingleAddressCellModel;
import com.norretia.duobao.util.InputChecker;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.LoadingView;
import com.norretia.duobao.widgets.SelectPositionPopup;

import java.util.ArrayList;

/**
 * Implements the picker listener so that each region popup reports its choice to
 * onAddressSelected, tagged with a level from 0 to 3.
 */
public class AddorModifyAddressActivity extends BaseActivity implements SelectPositionPopup.AddressSelectListener {

	private FrameLayout contentFrame;
	private RelativeLayout headLayout;

	private TextView titleView;
	private ImageView backImage;
	private EditText nameInput;
	private EditText phoneInput;
	private TextView provinceView;
	private TextView cityView;
	private TextView areaView;
	TextView townView;
	private EditText detailInput;
	private ImageView defaultCheckedIcon;
	private ImageView defaultUncheckedIcon;
	private TextView deleteButton;
	TextView saveButton;

	/**
	 * The level passed to SelectPositionPopup for the province list; the numbers 0 to 3 match the
	 * cases handled in onAddressSelected.
	 */
	public static int PROVINCE_LEVEL = 0;

	static int CITY_LEVEL = 1;
	static int AREA_LEVEL = 2;
	static int TOWN_LEVEL = 3;
	SelectPositionPopup addressPicker;
	/**
	 * Cached provinces: while this list is empty, showProvincePicker fetches from the server
	 * instead of opening the popup.
	 */
	ArrayList<SingleAddressCellModel> provinceList = new ArrayList<SingleAddressCellModel>();
	ArrayList<SingleAddressCellModel> cityList = new ArrayList<SingleAddressCellModel>();
	ArrayList<SingleAddressCellModel> areaList = new ArrayList<SingleAddressCellModel>();
	ArrayList<SingleAddressCellModel> townList = new ArrayList<SingleAddressCellModel>();

	View saveLoadingView;
	private InputMethodManager inputMethodManager;
	/**
	 * -1 means a new address is being added; otherwise this is the index of the edited entry in
	 * addressList, used both to hide delete and to choose the branch in persistAddress.
	 */
	int modifyPosition = -1;
	ArrayList<AddressModel> addressList = new ArrayList<AddressModel>();

	AddressModel address;

	AddressManager addressStore;

	private String referralCode = null;
	private String referrerId = null;

	/**
	 * Ids of the current choice at each level, with "-1" meaning none. initViews fills only the
	 * text for an edited address, so these start at "-1" and the user must pick a province again
	 * before cities can load.
	 */
	private String provinceId = "-1";
	private String cityId = "-1";
	private String areaId = "-1";
	private String townId = "-1";

	/**
	 * While true, a province fetch runs without showing loadingView. The preload from onCreate
	 * uses this, and tapping the province field clears it so that later fetches show the spinner.
	 */
	boolean silentProvinceLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// super.onCreate has already run initViews, so the views exist here; with an empty
		// provinceList this only starts the background province fetch.
		showProvincePicker();
	}

	@Override
	public int getLayoutId() {
		return R.layout.ac_add_or_modify_address_layout;
	}

	@Override
	public void initViews() {
		super.initViews();
		// Kept so that the soft keyboard can be hidden before a picker popup covers the form.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing extra leaves address null, which selects add mode below.
		address = (AddressModel) getIntent().getSerializableExtra("modify_address");
		modifyPosition = getIntent().getIntExtra("modify_address_position", -1);

		nameInput = (EditText) this.findViewById(R.id.et_add_address_username);
		phoneInput = (EditText) this.findViewById(R.id.et_add_address_phone);
		provinceView = (TextView) this.findViewById(R.id.add_address_province_selecte);
		cityView = (TextView) this.findViewById(R.id.add_address_city_selecte);
		areaView = (TextView) this.findViewById(R.id.add_address_area_selecte);
		townView = (TextView) this.findViewById(R.id.add_address_town_selecte);
		detailInput = (EditText) this.findViewById(R.id.et_add_address_detail_address);
		defaultCheckedIcon = (ImageView) this.findViewById(R.id.iv_add_address_default);
		defaultUncheckedIcon = (ImageView) this.findViewById(R.id.iv_add_address_not_default);
		deleteButton = (TextView) this.findViewById(R.id.tv_add_address_delete);
		headLayout = (RelativeLayout) this.findViewById(R.id.common_head_result);

		titleView = (TextView) this.findViewById(R.id.head_comm_central_title);
		backImage = (ImageView) this.findViewById(R.id.head_comm_back_image);

		contentFrame = (FrameLayout) findViewById(R.id.fl_add_or_modify_address);
		contentFrame.getLayoutParams();
		// A second loading overlay, separate from the base loadingView, added full size into
		// contentFrame and kept hidden.
		saveLoadingView = new LoadingView(this);

		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentFrame.addView(saveLoadingView, frameParams);
		saveLoadingView.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.add_address));
		saveButton = (TextView) this.findViewById(R.id.head_comm_right_button);
		saveButton.setText(getResources().getString(R.string.my_addresses_save));

		addressStore = AddressManager.getInstance();
		addressList = addressStore.getAddresses();

		saveButton.setVisibility(View.VISIBLE);
		// Prefills the form from the passed model. A region text is replaced only when the model
		// has a value, and the town also needs a non-empty value, so the layout's placeholder text
		// otherwise remains.
		if (address != null) {
			nameInput.setText(address.getName());
			phoneInput.setText(address.getPhone());
			detailInput.setText(address.getDetail());
			if (address.getProvince() != null) {
				provinceView.setText(address.getProvince());
			}
			if (address.getCity() != null) {
				cityView.setText(address.getCity());
			}
			if (address.getArea() != null) {
				areaView.setText(address.getArea());
			}
			if (address.getTown() != null && !address.getTown().equals("")) {
				townView.setText(address.getTown());
			}
			titleView.setText(getResources().getString(R.string.modify_address));
			// An isdef value of "1" marks the default address, which shows the checked icon; any
			// other value shows the unchecked one.
			if (address.getIsdef().equals("1")) {
				defaultCheckedIcon.setVisibility(View.VISIBLE);
				defaultUncheckedIcon.setVisibility(View.GONE);
			} else {
				defaultCheckedIcon.setVisibility(View.GONE);
				defaultUncheckedIcon.setVisibility(View.VISIBLE);
			}
		} else {
			// A new address starts with isdef "0", so it is not the default until the icon is
			// tapped.
			address = new AddressModel();
			address.setIsdef("0");
		}

		// Delete is offered only when editing an existing entry.
		if (modifyPosition == -1) {
			deleteButton.setVisibility(View.GONE);
		}

		// This replaces the BaseExitClickListener that initLayout attached to the same back image,
		// so back taps reach this class's onClick.
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		townView.setOnClickListener(this);

		defaultCheckedIcon.setOnClickListener(this);
		defaultUncheckedIcon.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.add_address_province_selecte:
				if (null != inputMethodManager) {
					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}

				// Clearing the flag makes a province fetch show the loading view; if provinces are
				// already cached, the popup opens at once.
				silentProvinceLoad = false;
				showProvincePicker();
				break;
			case R.id.add_address_city_selecte:
				if (null != inputMethodManager) {
					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				loadCities();
				break;
			case R.id.add_address_area_selecte:
				loadAreas();
				break;
			case R.id.add_address_town_selecte:
				loadTowns();
				break;
			// The two icons act as one toggle. The visible icon and the model's isdef are changed
			// together because persistAddress reads the icon in add mode and the model in edit
			// mode.
			case R.id.iv_add_address_default:
				defaultCheckedIcon.setVisibility(View.GONE);
				defaultUncheckedIcon.setVisibility(View.VISIBLE);
				address.setIsdef("0");
				break;
			case R.id.iv_add_address_not_default:
				defaultCheckedIcon.setVisibility(View.VISIBLE);
				defaultUncheckedIcon.setVisibility(View.GONE);
				address.setIsdef("1");
				break;
			case R.id.tv_add_address_delete:
				deleteAddress();
				break;
			// 返回
			case R.id.head_comm_back_image:
				// Reports page event "101" and then closes the screen without saving.
				StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
				finish();
				break;
			case R.id.head_comm_right_button:
				if (validateForm()) {
					collectFormData();
					// The button stays disabled while the request runs so a second tap cannot
					// submit twice; submitAddress re-enables it when there is no network.
					saveButton.setEnabled(false);
					submitAddress();
				}
				break;
		}
	}

	/**
	 * Copies every field as displayed text, so the region fields store names rather than the
	 * selected ids.
	 */
	private void collectFormData() {
		address.setName(nameInput.getText().toString());
		address.setPhone(phoneInput.getText().toString());
		address.setDetail(detailInput.getText().toString());
		address.setCity(cityView.getText().toString());
		address.setProvince(provinceView.getText().toString());
		address.setArea(areaView.getText().toString());
		address.setTown(townView.getText().toString());
	}

	// Stores the address locally; a default address is moved to the head of the list.
	final void persistAddress() {
		// In add mode, a default address goes to index 0 and the old head is cleared to "0" and
		// moved to index 1. For example, [A(def), B] plus a new default C becomes [C, A, B]. A
		// non-default address is handed to addAddress instead.
		if (modifyPosition == -1) {
			if (defaultCheckedIcon.getVisibility() == View.VISIBLE) {
				if (addressList == null || addressList.size() <= 0) {
					addressList = new ArrayList<AddressModel>();

					addressList.add(0, address);
				} else {
					if (addressList.size() > 0) {
						AddressModel head = addressList.get(0);
						head.setIsdef("0");
						addressList.remove(0);
						addressList.add(0, address);
						addressList.add(1, head);

					}
				}
				addressStore.saveAddresses(addressList);
			} else {
				addressStore.addAddress(address);
			}
		} else {
			// In edit mode, the old entry is removed and the new one reinserted. For example,
			// editing C at index 2 of [A, B, C] as the default gives [A, B], then [C', A, B]. This
			// needs modifyPosition to be a valid index in the list loaded in initViews.
			addressList.remove(modifyPosition);
			// Position 0 is excluded because reinserting at its own index already keeps the entry
			// at the head.
			if (address.getIsdef().equals("1") && modifyPosition != 0) {
				if (addressList.size() > 0) {
					AddressModel head = addressList.get(0);
					head.setIsdef("0");
					addressList.remove(0);
					addressList.add(0, address);
					addressList.add(1, head);

				} else {
					addressList.add(0, address);
				}
			} else {
				// A non-default edit, or a default one already at index 0, goes back to its
				// original index.
				addressList.add(modifyPosition, address);
			}
			addressStore.saveAddresses(addressList);

		}
	}

	@Override
	public void onAddressSelected(String txt, int level, SingleAddressCellModel selectedObj) {
		// A choice with a new id resets the ids and texts of all lower levels to the placeholder,
		// so stale cities or areas cannot be saved. Picking the same id again keeps the lower
		// choices.
		addressPicker.dismiss();
		switch (level) {
			case 0:
				provinceView.setText(txt);
				if (!provinceId.equals(selectedObj.getId())) {
					provinceId = selectedObj.getId();
					cityId = "-1";
					areaId = "-1";
					cityView.setText(getResources().getString(R.string.please_selecte));
					areaView.setText(getResources().getString(R.string.please_selecte));
					townView.setText(getResources().getString(R.string.please_selecte));
				}
				break;
			case 1:
				cityView.setText(txt);
				if (!cityId.equals(selectedObj.getId())) {
					cityId = selectedObj.getId();
					areaId = "-1";
					areaView.setText(getResources().getString(R.string.please_selecte));
					townView.setText(getResources().getString(R.string.please_selecte));
				}
				break;
			case 2:
				// 刷新街道
				areaView.setText(txt);
				if (!areaId.equals(selectedObj.getId())) {
					areaId = selectedObj.getId();
					townView.setText(getResources().getString(R.string.please_selecte));
				}
				break;
			case 3:
				townView.setText(txt);
				break;
		}
	}

	/**
	 * Checks the fields in order and shows a toast only for the first failure. A name of 8
	 * characters passes and 9 fails. A region still showing the "please select" placeholder text
	 * counts as empty. When the phone check fails, no toast is shown here.
	 */
	private boolean validateForm() {
		if (TextUtils.isEmpty(nameInput.getText().toString())) {
			UiHelper.showToast(this, getResources().getString(R.string.add_address_name_cant_be_nll));
			return false;
		} else if (nameInput.getText().toString().length() > 8) {
			UiHelper.showToast(context, getResources().getString(R.string.revise_nickname_fail_limit_8));
			return false;
		} else if (!InputChecker.checkPhone(this, phoneInput.getText().toString())) {
			return false;
		} else if (TextUtils.isEmpty(provinceView.getText().toString())||
                TextUtils.equals(provinceView.getText().toString(),getResources().getString(R.string.please_selecte))) {
			UiHelper.showToast(this, getResources().getString(R.string.please_selecte_province));
			return false;
		} else if (TextUtils.isEmpty(cityView.getText().toString())||
                TextUtils.equals(cityView.getText().toString(),getResources().getString(R.string.please_selecte))) {
			UiHelper.showToast(this, getResources().getString(R.string.please_selecte_city));
			return false;
		}else if (TextUtils.isEmpty(areaView.getText().toString())||
                TextUtils.equals(areaView.getText().toString(),getResources().getString(R.string.please_selecte))) {
			UiHelper.showToast(this, getResources().getString(R.string.please_selecte_area));
			return false;
		}
		else if (TextUtils.isEmpty(townView.getText().toString())||
                TextUtils.equals(townView.getText().toString(),getResources().getString(R.string.please_selecte))) {
			UiHelper.showToast(this, getResources().getString(R.string.please_selecte_town));
			return false;
		} else if (TextUtils.isEmpty(detailInput.getText().toString())) {
			UiHelper.showToast(this, getResources().getString(R.string.please_input_detail_address));
			return false;
		}
		return true;
	}

	private void submitAddress() {

		// With no network, the save button is re-enabled so that the user can retry.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			UiHelper.showToast(context, getResources().getString(R.string.no_data_net));
			saveButton.setEnabled(true);
			return;
		}
		// Sends the fields as collected into the model, including isdef. The reply goes to
		// SaveAddressCallback, which holds this activity.
		ApiRequests.saveUserAddress(address.getId(), address.getName(), address.getPhone(), address.getProvince(), address.getCity(),
				address.getArea(), address.getTown(), address.getDetail(), address.getIsdef(), referralCode, referrerId, "",
				new SaveAddressCallback(this));
	}

	private void deleteAddress() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			UiHelper.showToast(context, getResources().getString(R.string.no_data_net));
			return;
		}
		// Deletes the entry by the model's id; AddressDeleteListener handles the reply.
		ApiRequests.deleteUserAddress(address.getId(), new AddressDeleteListener(this));
	}

	private void showProvincePicker() {
		// Fetches only when no provinces are cached. The popup otherwise opens anchored at the
		// bottom centre of the root layout, titled "please select" followed by "province".
		if (provinceList == null || provinceList.size() == 0) {
			if (!silentProvinceLoad) {
				loadingView.bringToFront();
				loadingView.setVisibility(View.VISIBLE);
			}

			ApiRequests.getProvinces(new AddressProvinceListener(this));
		} else {
			addressPicker = new SelectPositionPopup(context, provinceList,
					getResources().getString(R.string.please_selecte) + getResources().getString(R.string.province), this, PROVINCE_LEVEL);
			addressPicker.showAtLocation((View) findViewById(R.id.rl_add_or_modify_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void loadCities() {
		// Each loader refuses to fetch while its parent level is "-1" and shows a "select the
		// parent first" toast instead.
		if (provinceId == null || "-1".equals(provinceId)) {
			UiHelper.showToastRes(this, R.string.please_selecte_province_first);
		} else {
			ApiRequests.getCities(provinceId, new AddressCityListener(this));
		}
	}

	private void loadAreas() {
		if (cityId == null || "-1".equals(cityId)) {
			UiHelper.showToastRes(this, R.string.please_selecte_city_first);
		} else {
			ApiRequests.getAreas(cityId, new AddressAreaListener(this));
		}
	}

	private void loadTowns() {
		if (areaId == null || "-1".equals(areaId)) {
			UiHelper.showToastRes(this, R.string.please_selecte_area_first);
		} else {
			ApiRequests.getTowns(areaId, new TownListListener(this));
		}
	}
}
