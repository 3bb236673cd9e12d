/*
 * Loads cargo names from an XML asset into a list and lets the user pick up to five distinct
 * names, which are shown as tags above the list and removed when a tag is tapped. Tapping the "其他"
 * row opens a dialog instead, and the typed name comes back through mHandler as a message with
 * what == 1. The list's click listener and the handler both append to selectCargo, and refreshData
 * redraws the tags from it. The right title button returns the picks joined by commas under
 * "resultname" with RESULT_OK.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.CargoAdapter;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.util.XmlParserHandler;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.MyViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SelectCargoActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ListView lv_list;
	private CargoAdapter adapter;
	private ArrayList<String> list;
	private int currentIndex = -1;
	private ArrayList<String> selectCargo;
	private MyViewGroup myViewGroup;
	private LinearLayout ll_selectitem;

	public SelectCargoActivity() {
		super(R.layout.act_selectcargo);
	}

	@Override
	public void onSuccess(BaseModel res) {

	}

	@Override
	protected void getData() {
		// initDatas replaces list with the parsed names; if reading or parsing fails, list stays
		// this empty list.
		list = new ArrayList<String>();
		selectCargo = new ArrayList<String>();
		initDatas("shopname_data.xml");
	}

	@Override
	protected void findView() {
		tv_title.setText("选择货品");
		tv_right.setText("确定");
		tv_right.setOnClickListener(this);
		ll_selectitem = (LinearLayout) findViewById(R.id.ll_selectitem);
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new CargoAdapter(SelectCargoActivity.this, list);
		lv_list.setAdapter(adapter);
		myViewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "其他" row is never added as a pick itself; it only opens the dialog for
				// typing a custom name.
				if (!"其他".equals(list.get(position))) {
					// Tapping a name that is already picked does nothing.
					for (int i = 0; i < selectCargo.size(); i++) {
						if (list.get(position).equals(selectCargo.get(i))) {
							return;
						}
					}
					// Picks are capped at five; a sixth tap is ignored with no message.
					if (selectCargo.size() < 5) {
						ll_selectitem.setVisibility(View.VISIBLE);
						selectCargo.add(list.get(position));
						refreshData();
					}
				} else {
					MyDialog.showDialog(SelectCargoActivity.this, mHandler);
				}

			}
		});
	}

	/**
	 * Receives the dialog's result, with the typed name carried in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (TextUtils.isEmpty(String.valueOf(msg.obj))) {
					showToast("货物名称不能为空");
					return;
				}
				// Typed names skip the duplicate check used for list taps but keep the cap of
				// five.
				if (selectCargo.size() < 5) {
					ll_selectitem.setVisibility(View.VISIBLE);
					selectCargo.add(String.valueOf(msg.obj));
					refreshData();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void refreshView() {

	}

	/**
	 * Rebuilds every tag from selectCargo, so tag i always shows selectCargo.get(i); each click
	 * listener captures that index and calls back into this method after removing it.
	 */
	protected void refreshData() {
		myViewGroup.removeAllViews();
		for (int i = 0; i < selectCargo.size(); i++) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rl = mInflater.inflate(R.layout.selectcity_group, null);
			TextView tv_text = (TextView) rl.findViewById(R.id.tv_text);
			tv_text.setText(selectCargo.get(i));
			myViewGroup.addView(rl);
		}
		for (int i = 0; i < myViewGroup.getChildCount(); i++) {
			final int index = i;
			myViewGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectCargo.remove(selectCargo.get(index));
					// Hides the tag strip once the last pick is removed.
					if (selectCargo.size() == 0) {
						ll_selectitem.setVisibility(View.GONE);
					}
					refreshData();

				}
			});

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Sets the exit animation for every close of this screen, including after returning a
		// result.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			if (selectCargo.size() > 0) {
				Intent intent = new Intent();
				StringBuffer nameSb = new StringBuffer();
				// Joins names without a trailing comma, e.g. ["A","B","C"] gives "A,B,C".
				for (int i = 0; i < selectCargo.size(); i++) {
					if(i==selectCargo.size()-1){
						nameSb.append(selectCargo.get(i));
					}else{
						nameSb.append(selectCargo.get(i)+",");
					}
				}
				intent.putExtra("resultname", nameSb.toString());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				showToast("你还没选择货品");
			}
			break;

		}
	}

	/**
	 * Parses the asset with a SAX parser driven by XmlParserHandler and takes its collected names
	 * as the list; IO and parser errors are only printed.
	 */
	private void initDatas(String xmlName) {
		AssetManager asset = getAssets();
		InputStream input;
		try {
			input = asset.open(xmlName);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			list = handler.getDataList();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
}
