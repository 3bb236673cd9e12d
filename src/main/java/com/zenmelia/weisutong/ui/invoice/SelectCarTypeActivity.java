/*
 * Lets the user choose up to five truck types from a list parsed from the asset cartype_data.xml,
 * or type in a custom one. getData parses the asset into list and creates the selection. Tapping a
 * row adds that type, while tapping the "其他" (other) entry opens MyDialog, which posts the typed
 * text to mHandler as message 1. After every change, refreshData rebuilds the chip views in
 * myViewGroup from selectCarType, and tapping a chip removes that type. The confirm button joins
 * the selection with commas and returns it as "resultname".
 */
package com.zenmelia.weisutong.ui.invoice;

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

public class SelectCarTypeActivity extends BaseInteractActivity implements
        View.OnClickListener {

    private ListView lv_list;

    private MyViewGroup myViewGroup;

    private ArrayList<String> list;

    private CargoAdapter adapter;

    /**
     * Chosen types in the order they were added; both add paths stop at five items.
     */
    private ArrayList<String> selectCarType;

    private LinearLayout ll_selectitem;

    private int currentIndex = -1;

    public SelectCarTypeActivity() {
        super(R.layout.act_selectcargo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The types are joined with commas and no comma after the last, so [A, B, C] gives
                // "A,B,C". An empty selection shows a toast and keeps the screen open.
                if (selectCarType.size() > 0) {
                    final Intent intent = new Intent();
                    StringBuffer nameSb = new StringBuffer();

                    for (int i = 0; i < selectCarType.size(); i++) {
                        if (i == selectCarType.size() - 1) {
                            nameSb.append(selectCarType.get(i));
                        } else {
                            nameSb.append(selectCarType.get(i) + ",");
                        }
                    }
                    intent.putExtra("resultname", nameSb.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("你还没选择货品");
                }

                break;

        }

    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    protected void getData() {
        list = new ArrayList<String>();
        selectCarType = new ArrayList<String>();
        // If opening or parsing the asset throws, the exception is only printed, and list stays
        // the empty list created above.
        initDatas("cartype_data.xml");
    }

    @Override
    protected void findView() {
        tv_title.setText("选择货车类型");
        tv_right.setText("确定");
        tv_right.setOnClickListener(this);
        ll_selectitem = (LinearLayout) findViewById(R.id.ll_selectitem);
        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new CargoAdapter(this, list);
        lv_list.setAdapter(adapter);
        myViewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row other than "其他" returns early if it is already chosen, and once five types
                // are chosen further taps add nothing.
                if (!"其他".equals(list.get(position))) {
                    for (int i = 0; i < selectCarType.size(); i++) {
                        if (list.get(position).equals(selectCarType.get(i)))
                            return;
                    }
                    if (selectCarType.size() < 5) {
                        // The selection strip becomes visible on every add and is hidden again by
                        // a chip listener when the last type is removed.
                        ll_selectitem.setVisibility(View.VISIBLE);
                        selectCarType.add(list.get(position));
                        refreshData();
                    }
                } else {
                    MyDialog.showDialog(SelectCarTypeActivity.this, mHandler);
                }
            }
        });
    }

    @Override
    protected void refreshView() {

    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Empty dialog text shows a toast and adds nothing; otherwise the text is
                    // added under the same five-item limit as row taps.
                    if (TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        showToast("请输入货车类型");
                        return;
                    }
                    if (selectCarType.size() < 5) {
                        ll_selectitem.setVisibility(View.VISIBLE);
                        selectCarType.add(String.valueOf(msg.obj));
                        refreshData();
                    }

                    break;

            }
        }

    };


    protected void refreshData() {
        // All chips are removed and rebuilt from selectCarType, so chip i always shows
        // selectCarType entry i, which the click listeners below rely on.
        myViewGroup.removeAllViews();
        for (int i = 0; i < selectCarType.size(); i++) {
            View rl = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.selectcity_group, null);
            TextView tv_text = (TextView) rl.findViewById(R.id.tv_text);
            tv_text.setText(selectCarType.get(i));
            myViewGroup.addView(rl);
        }
        for (int i = 0; i < myViewGroup.getChildCount(); i++) {
            // Each listener captures its own copy of i through this final local.
            final int index = i;
            myViewGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The chip's entry is removed by value, which drops the first equal element,
                    // and then the chips are rebuilt so their indexes match the list again.
                    selectCarType.remove(selectCarType.get(index));
                    if (selectCarType.size() == 0)
                        ll_selectitem.setVisibility(View.GONE);
                    refreshData();
                }
            });
        }

    }

    private void initDatas(String xmlName) {
        AssetManager asset = getAssets();
        try {
            InputStream input;
            input = asset.open(xmlName);
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            // XmlParserHandler gathers the parsed items during the SAX parse, and getDataList
            // hands them over once parsing finishes.
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            list = handler.getDataList();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation plays on every close, whether or not a selection is returned.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
