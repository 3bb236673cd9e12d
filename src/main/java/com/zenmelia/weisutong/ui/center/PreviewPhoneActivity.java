/*
 * Shows one image from local storage under the title 图片预览, with no network request and no click
 * handling. The path arrives as the "data" string extra, read in getData, and findView displays
 * it.
 */
package com.zenmelia.weisutong.ui.center;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;

public class PreviewPhoneActivity extends BaseInteractActivity implements View.OnClickListener {
    
    private ImageView iv_preview;

    private String imgPath;

    
    public PreviewPhoneActivity() {
        super(R.layout.act_preview_phone);
    }

    @Override
    protected void getData() {
        imgPath = getIntent().getStringExtra("data");
    }

    @Override
    protected void findView() {
        tv_title.setText("图片预览");
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        ImageLoader.getInstance().displayImage("file:///"+imgPath, iv_preview);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }
}
