/*
 * Shows a filterable list of dispatch records on top of NiuListActivity, which receives its setup
 * through a Bundle built in onCreate: service code 612, the list view id, and the optional source
 * screen, status and order id. Each filter control writes one key into the shared NiuDataParser
 * and then calls doService to reload the list. Those controls are the two city pickers, the
 * audit-status action sheet, the four status tabs and the "more" fragment panel. A one-shot
 * trigger event from the intent can open the add or detail screen from onStart. A separate request
 * with code 215 fetches company settings, which are parsed in setResultJsonData and read back
 * through freightSettleSwitch.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniuandroid.actionsheet.MenuConfig;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.fragment.ChooseMoreFragment;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

public class DispatchListActivity extends NiuListActivity implements View.OnClickListener,ChooseMoreFragment.OnFragmentInteractionListener{
    public static final String ACTIVITY_FROM = "DispatchListActivity";
    TextView tv_unconfirmed,tv_executing,tv_finished,tv_all;
    TextView three_textView;
    /**
     * Static so that freightSettleSwitch can read it without an instance; it stays null until a
     * 215 response with non-null content has been parsed, and a later response overwrites it.
     */
    private static CompanySettingInfo companySettingInfo;
    /** The newest instance of this screen, cleared when it is destroyed. */
    public static DispatchListActivity instance;
    private ChooseMoreFragment chooseMoreFragment;
    private String fromActivity;

	private String _strBiz = null;
	/**
	 * Read once in onCreate; onStart sets it back to null after acting on it, so a later onStart
	 * does not open the target screen a second time.
	 */
	private String _strTriggerEvent = null;
	private boolean _bFromOrder = false;
	/**
	 * The sheet and its config are reused on every tap of three_layout; onCreate fills in the
	 * config.
	 */
	ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
	ActionSheetConfig _asc = new ActionSheetConfig();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A fresh Bundle rather than savedInstanceState is what super.onCreate receives, so every
		// key the parent needs is put in before that call.
		Bundle bundle =new Bundle();
		_strBiz = getIntent().getStringExtra("BIZ");
		_strTriggerEvent = getIntent().getStringExtra("TRIGGER_EVENT");

		fromActivity =getIntent().getStringExtra("ACTIVITY_FROM");
        bundle.putInt("SERVICE", 612);
        bundle.putInt("LIST_VIEW_ID", R.id.dispatch_list);
		if (!TextUtils.isEmpty(fromActivity)){
		    bundle.putString("ACTIVITY_FROM",fromActivity);
        }
		//上个界面对发车单标签选择
		String dispatchStatus = getIntent().getStringExtra("dispatchStatus");
		// Only non-empty values are forwarded, so the parent never sees an empty string under
		// these keys.
		if (!TextUtils.isEmpty(dispatchStatus)) {
			bundle.putString("dispatchStatus", dispatchStatus);
		}
		//从订单界面跳转
		String orderID = getIntent().getStringExtra("orderID");
		if (!TextUtils.isEmpty(orderID)) {
			// The extra named "orderID" is passed on under the key "ORDER_ID".
			bundle.putString("ORDER_ID", orderID);
			_bFromOrder = true;
		}
		super.onCreate(bundle);

		// Each new instance replaces the static reference; onDestroy clears it only while it still
		// points to this one.
		instance = this;
		// A null or empty company type, or any type other than "2541010" (case ignored), makes the
		// add button clickable; for that one type the button stays in place but is made invisible.
		if (TextUtils.isEmpty(NiuApplication.getInstance().getCompanyInfo().getCompanyType()) || !NiuApplication.getInstance().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541010")){
			findViewById(R.id.btn_add_activity).setOnClickListener(this);
		}else {
			findViewById(R.id.btn_add_activity).setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.btn_search_activity).setVisibility(View.GONE);

		// menu_tv comes from the parent; one share entry is appended here.
		menu_tv.add(new MenuConfig.Builder(R.drawable.send_friend_icon, getString(R.string.send_friend_img_text)).build());

		//如果是新增保费，隐藏头部的控件
        if(!TextUtils.isEmpty(fromActivity)){
            findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
            findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.desc_add_insurance));
        }
        // Starts the asynchronous 215 request; its reply arrives later in setResultJsonData, so
        // companySettingInfo is not set yet when onCreate returns.
        getPlatformCompanySettingInfo();
        //起运地、目的地、总状态设置
        findViewById(R.id.address_top_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.status_top_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.one_layout).setOnClickListener(this);
        findViewById(R.id.two_layout).setOnClickListener(this);
        findViewById(R.id.three_layout).setOnClickListener(this);
        findViewById(R.id.four_layout).setOnClickListener(this);
        three_textView = findViewById(R.id.three_textView);
        tv_unconfirmed =findViewById(R.id.tv_unconfirmed);
        tv_executing = findViewById(R.id.tv_executing);
        tv_finished = findViewById(R.id.tv_finished);
        tv_all = findViewById(R.id.tv_all);
        tv_executing.setText("已装运");
        findViewById(R.id.tv_unconfirmed).setOnClickListener(this);
        findViewById(R.id.tv_executing).setOnClickListener(this);
        findViewById(R.id.tv_finished).setOnClickListener(this);
        findViewById(R.id.tv_all).setOnClickListener(this);
        //审核状态
        _asc.isDismissCancel = true;
        _asc.actionSheetStrings = new String[]{"全部", "待审核", "审核通过", "审核不通过"};
        _asc.colors = new int[]{getResources().getColor(R.color.g3), getResources().getColor(R.color.g3),
                getResources().getColor(R.color.g3), getResources().getColor(R.color.g3)};
        _asc.actionsheetStyle = ActionSheetConfig.STYLE_BOTTOM;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this check, an older instance being destroyed would clear the reference to a
		// newer one.
		if (instance == this) {
			instance = null;
		}
	}

    /**
     * Opens the inherited grid menu and shows the given string as a toast.
     */
    public void showMoreMenu(String photoLinkURLHead) {
        showGridViewMoreMenu();
        ToastUtils.showToast(photoLinkURLHead);
    }



    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-OK results are handled here. Codes 111 and 112 are the request codes passed to
		// getCity by one_layout and two_layout. Cancelling a picker clears that city's code and
		// name, restores the placeholder label and reloads the list.
		if (resultCode != RESULT_OK)
		{
			if (requestCode == 111)
			{
				getNiuDataParser().setData("deliveryCityCode", null);
				getNiuDataParser().setData("deliveryCity", null);
				((TextView) findViewById(R.id.one_textView)).setText("发货地");
				doService();
			}
			else if (requestCode == 112)
			{
				getNiuDataParser().setData("destinationCityCode", null);
				getNiuDataParser().setData("destinationCity", null);
				((TextView) findViewById(R.id.two_textView)).setText("收货地");
				doService();
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The trigger comes from the intent's TRIGGER_EVENT extra and is compared ignoring case;
		// any other value is left set and ignored.
		if (_strTriggerEvent != null)
		{
			if (_strTriggerEvent.equalsIgnoreCase("CREATE_DISPATCH"))
			{
				// Cleared before the new screen starts, so returning here and running onStart
				// again does not repeat the launch.
				_strTriggerEvent = null;
				Intent intent = new Intent(this, DispatchAddActivity.class);
                intent.putExtra("ACTIVITY_FROM","DispatchListActivity");
				startActivityForResult(intent, 1);
			}
			else if (_strTriggerEvent.equalsIgnoreCase("DISPATCH_DETAIL"))
			{
				_strTriggerEvent = null;
				Intent intent = new Intent(this, DispatchDetailActivity.class);
				intent.putExtra("dispatchID", getIntent().getStringExtra("DISPATCH_ID"));
				startActivityForResult(intent, 1);
			}
			else if (_strTriggerEvent.equalsIgnoreCase("DISPATCH_STATUS_UPD"))
			{
				_strTriggerEvent = null;
				// Both the id and the current status for the detail screen come from this
				// serialized extra.
				DispatchAbstractInfo2 info = (DispatchAbstractInfo2) getIntent().getSerializableExtra("DISPATCH_ABSTRACT_INFO");
				Intent intent = new Intent(this, DispatchDetailActivity.class);
				intent.putExtra("TRIGGER_EVENT", "DISPATCH_STATUS_UPD");
				intent.putExtra("dispatchID", info.getDispatchID());
				intent.putExtra("DISPATCH_STATUS", info.getDispatchStatus());
				startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * Returns the BIZ extra exactly as read in onCreate, which is null when the intent had none.
	 */
	public String getClickBIZ()
	{
		return _strBiz;
	}

	@Override
	public void onClick(View source)
	{
		// Almost every case first closes the "more" panel, so opening another control never leaves
		// it showing; four_layout toggles it instead.
		switch (source.getId())
		{
			case R.id.btn_back_activity:
                closeFragment();
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
			case R.id.btn_add_activity:
                closeFragment();
                Intent addIntent = new Intent(this, DispatchAddActivity.class);
                addIntent.putExtra("ACTIVITY_FROM","DispatchListActivityAdd");
                startActivity(addIntent);
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
				break;
			case R.id.btn_search_activity:
                closeFragment();
                Intent searchIntent = new Intent(this, DispatchSearchActivity.class);
				// Hands the current filter parser to the search screen as CONDITIONS, with request
				// code 11.
				searchIntent.putExtra("CONDITIONS", getNiuDataParser());
				startActivityForResult(searchIntent, 11);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
            case R.id.one_layout:
                closeFragment();
                ((NiuApplication) getApplication()).getCity(this,3,false,111);
                break;
            case R.id.two_layout:
                closeFragment();
                ((NiuApplication) getApplication()).getCity(this,3,false,112);
                break;
            case R.id.three_layout:
                closeFragment();
                // This activity is passed as the item listener, so choices land in
                // onActionSheetItemSelected. Cancelling instead resets the label, clears
                // orderAuditorStatus and reloads.
                _sheet.show(this, _asc, this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        three_textView.setText("审核状态");
                        getNiuDataParser().setData("orderAuditorStatus", null);
                        doService();
                    }
                });
                break;
            case R.id.four_layout:
                switchFragment();
                break;
            case R.id.tv_unconfirmed:
                closeFragment();
                // Each tab writes its status code and reloads, then tvChangeShow highlights it;
                // the all tab writes null, which removes the status filter.
                getNiuDataParser().setData("dispatchStatus", "1141000");
                doService();
                tvChangeShow(tv_unconfirmed);
                break;
            case R.id.tv_executing:
                closeFragment();
                getNiuDataParser().setData("dispatchStatus", "1141010");
                doService();
                tvChangeShow(tv_executing);
                break;
            case R.id.tv_finished:
                closeFragment();
                getNiuDataParser().setData("dispatchStatus", "1141030");
                doService();
                tvChangeShow(tv_finished);
                break;
            case R.id.tv_all:
                closeFragment();
                getNiuDataParser().setData("dispatchStatus", null);
                doService();
                tvChangeShow(tv_all);
                break;
		}
	}
    /**
     * Toggles on fl_container's visibility. Opening always builds a new ChooseMoreFragment
     * (service 612) and replaces whatever the container held, so the panel does not carry over the
     * previous fragment instance. Closing removes the current fragment if one exists.
     */
    private void switchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(findViewById(R.id.fl_container).getVisibility() == View.VISIBLE) {
            findViewById(R.id.fl_container).setVisibility(View.GONE);
            if (chooseMoreFragment != null) {
                transaction.remove(chooseMoreFragment).commit();
            }
        } else{
            findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
            chooseMoreFragment = ChooseMoreFragment.newInstance(612);
            transaction.replace(R.id.fl_container, chooseMoreFragment);
            transaction.commit();
        }
    }
    /** Hides the panel and removes the fragment. */
    private void closeFragment(){
        // Does nothing when the panel is already hidden, so it can be called before any action
        // without checking first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (findViewById(R.id.fl_container).getVisibility() == View.VISIBLE) {
            findViewById(R.id.fl_container).setVisibility(View.GONE);
            if (chooseMoreFragment != null) {
                transaction.remove(chooseMoreFragment).commit();
            }
        }
    }

    /**
     * Acts like a radio group: all four tabs are reset to the g2 color with no background, then
     * only the given tab gets the red text and the bottom-red drawable.
     */
    private void tvChangeShow(TextView tv){
        tv_unconfirmed.setTextColor(getResources().getColor(R.color.g2));
        tv_unconfirmed.setBackgroundResource(0);
        tv_executing.setTextColor(getResources().getColor(R.color.g2));
        tv_executing.setBackgroundResource(0);
        tv_finished.setTextColor(getResources().getColor(R.color.g2));
        tv_finished.setBackgroundResource(0);
        tv_all.setTextColor(getResources().getColor(R.color.g2));
        tv_all.setBackgroundResource(0);
        tv.setTextColor(getResources().getColor(R.color.colorSelectRed));
        tv.setBackground(getResources().getDrawable(R.drawable.textview_bottom_red));
    }

	private void getPlatformCompanySettingInfo()
	{
		// The company id comes from the logged-in user, and both the parser and the HTTP task use
		// code 215. This activity is passed as the callback, which routes the reply through
		// setResultJsonData.
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		NiuDataParser dataParser = new NiuDataParser(215);
		dataParser.setData("companyId", userInfo.getCompanyInfo().getCompanyID());
		NiuAsyncHttp httpTask = new NiuAsyncHttp(215, this);
		httpTask.doCommunicate(dataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject resultJson, int service)
	{
		// body stays null when there is no result JSON, and that null is then passed to
		// alertMessage in the else branch.
		JsonObject body = null;
		if (resultJson != null)
		{
			body = (JsonObject) resultJson.get("body");
		}

		if (service == 215)
		{
			// A code of zero or more counts as success; anything else, or a missing body, shows an
			// alert and leaves companySettingInfo unchanged.
			if (body != null && (body.get("code").getAsInt() >= 0))
			{
				JsonObject content = null;
				// A JSON null for content is checked before the cast, since casting a JsonNull to
				// JsonObject would throw.
				if (!(body.get("content") instanceof JsonNull))
				{
					content = (JsonObject) body.get("content");
				}
				if (content != null)
				{
					companySettingInfo = Utils.getObjectFromJson(content.get("companySettingInfo"), CompanySettingInfo.class);
				}

			}
			else
			{
				ViewUtils.alertMessage(this, body);
			}
		}
		// Runs for every service code, including 215, so the parent still handles the list's own
		// 612 replies.
		super.setResultJsonData(resultJson, service);
	}

	/**
	 * Returns null until the company settings have been loaded.
	 */
	public static String freightSettleSwitch()
	{
		if (companySettingInfo != null)
		{
			return companySettingInfo.getFreightSettleSwitch();
		}
		return null;
	}

    @Override
    public void onActionSheetItemSelected(Activity activity, int position) {
        // Positions are 1-based against _asc.actionSheetStrings. For example, position 3 shows the
        // third label and filters on "2522200". Position 1 clears the filter the same way
        // cancelling does, and any other position does nothing.
        switch (position){
            case 1:
                three_textView.setText("全部");
                getNiuDataParser().setData("orderAuditorStatus", null);
                doService();
                break;
            case 2:
                three_textView.setText("待审核");
                getNiuDataParser().setData("orderAuditorStatus", "2522100");
                doService();
                break;
            case 3:
                three_textView.setText("审核通过");
                getNiuDataParser().setData("orderAuditorStatus", "2522200");
                doService();
                break;
            case 4:
                three_textView.setText("审核不通过");
                getNiuDataParser().setData("orderAuditorStatus", "2522201");
                doService();
                break;
        }
    }

    @Override
    public void onGoodInteraction(String goodsName, String goodsType, String outputExc, String orderExc, String ownerExc, String priceMode, String property, int packQuantity, String settlePriceMode, double boutiquePrice, double freightPrice) {

    }

    @Override
    public void onOrderInteraction(String afterTime, String beforeTime, String documentCode, String vehicleRelate, String isFastHand, String advCode, String execResult, String isSettled) {
        // Hides the panel even when no fragment exists; the filters are applied and the list is
        // reloaded only when a fragment was created.
        findViewById(R.id.fl_container).setVisibility(View.GONE);
        if (chooseMoreFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            findViewById(R.id.fl_container).setVisibility(View.GONE);
            transaction.remove(chooseMoreFragment).commit();
            // Each of the six values is stored under its own key as given, null included, before a
            // single reload.
            getNiuDataParser().setData("afterTime", afterTime);
            getNiuDataParser().setData("beforeTime", beforeTime);
            getNiuDataParser().setData("documentCode", documentCode);
            getNiuDataParser().setData("vehicleRelate", vehicleRelate);
            getNiuDataParser().setData("execResult", execResult);
            getNiuDataParser().setData("isSettled", isSettled);
            doService();
        }
    }
}
