/*
 * Offers a fixed list of goods read from an XML asset and saves the ones the user ticks as their
 * regularly shipped goods. getData parses shopname_data.xml into names and wraps each in an
 * unselected CargoVo, and each tap on a row toggles that CargoVo's flag. The confirm button joins
 * the ticked names with commas and sends them in one request. On success, mode 0 opens
 * LinesActivity and any other mode returns RESULT_OK and closes.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.CargosAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CargoVo;
import com.zenmelia.weisutong.util.XmlParserHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 常运货品选择
 */
public class CargosActivity extends BaseInteractActivity {
    private ListView lv_list;
    private CargosAdapter adapter;
    //    货物
    private ArrayList<String> shopName = new ArrayList<String>();
    //    可选择的货物集合
    private ArrayList<CargoVo> mCargoVo;
    //    flag=0  添加完成后跳转到线路界面  其他情况返回结果
    private int flag=0;

    public CargosActivity() {
        super(R.layout.act_cargos);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            //    添加常运货物
            case InterfaceFinals.INF_CREATECONSTANTTRANSPORTGOODS:
                if (flag==0){
                    // In mode 0 this screen is not finished, so it stays beneath LinesActivity.
                    startActivity(LinesActivity.class);
                }else {
                    setResult(RESULT_OK);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void getData() {
        // A missing "data" extra means mode 0.
        flag=getIntent().getIntExtra("data",0);
        initDatas("shopname_data.xml");
        mCargoVo = new ArrayList<CargoVo>();
        // Every name starts unticked, e.g. three parsed names give three CargoVo with isselect
        // false.
        for (int i = 0; i < shopName.size(); i++) {
            CargoVo cargo = new CargoVo();
            cargo.setName(shopName.get(i));
            cargo.setIsselect(false);
            mCargoVo.add(cargo);
        }
    }

    @Override
    protected void findView() {
        tv_title.setText("常运货品");
        tv_right.setText("确定");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                ArrayList<CargoVo> tempList = new ArrayList<CargoVo>();
                // Two passes: the first collects the ticked items and the second joins them with
                // no trailing comma, so ticked A, B and C give "A,B,C" and a single A gives "A".
                for (int i = 0; i < mCargoVo.size(); i++) {
                    if (mCargoVo.get(i).isIsselect()) {
                        tempList.add(mCargoVo.get(i));
                    }
                }
                for (int j = 0; j < tempList.size(); j++) {
                    if (j == tempList.size() - 1) {
                        sb.append(tempList.get(j).getName());
                    } else {
                        sb.append(tempList.get(j).getName() + ",");
                    }
                }
                // With nothing ticked the buffer stays empty, so the user is prompted and no
                // request is sent.
                if (TextUtils.isEmpty(sb.toString())) {
                    showToast("请选择常运货品");
                } else {
                    createConstantTransportgoods(sb.toString());
                }

            }
        });
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The adapter wraps mCargoVo directly, so getData must have built it before this runs, and
        // the toggles below appear after notifyDataSetChanged.
        adapter = new CargosAdapter(CargosActivity.this, mCargoVo);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCargoVo.get(position).isIsselect()) {
                    mCargoVo.get(position).setIsselect(false);
                } else {
                    mCargoVo.get(position).setIsselect(true);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void refreshView() {

    }


    //    添加常运货物
    private void createConstantTransportgoods(String constantTransportgoods) {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(CargosActivity.this, t, InterfaceFinals.INF_CREATECONSTANTTRANSPORTGOODS);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        // All ticked goods travel as one comma-separated string under this key.
        datas.put("ConstantTransportgoods", constantTransportgoods);
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }

    /**
     * 获取货品xml解析
     */
    private void initDatas(String xmlName) {
        // Streams the asset through a SAX parser whose XmlParserHandler collects the names, then
        // adopts handler.getDataList() as shopName.
        AssetManager asset = getAssets();
        InputStream input;
        try {
            input = asset.open(xmlName);
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            shopName = handler.getDataList();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }
}
