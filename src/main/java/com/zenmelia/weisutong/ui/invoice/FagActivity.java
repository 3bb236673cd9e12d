/*
 * Shows one goods order's details to a vehicle owner and lets them call or message the shipper,
 * start certification, or submit an offer. getData takes the goods id from the launching intent,
 * findGoodsVoById fetches the order, and onSuccess fills the views through initGoodsData. The
 * quote and certification buttons both refetch the current user through findConsumerById, and the
 * flag field tells onSuccess which button started the request. Dialog results arrive as messages
 * to mHandler, which either sends the offer at once or first deletes the existing offer, keeping
 * kg and price in fields until the delete succeeds. Every request reads the user's id and token
 * from getUserData, so a logged-in user is assumed throughout.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.eventmsg.InvoceOrder;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarOwnnerCallObj;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.center.ContractTermsActivity;
import com.zenmelia.weisutong.ui.center.MyQuoteActivity;
import com.zenmelia.weisutong.ui.center.MyVehiclesActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.ui.fagorder.FagOrderActivity;
import com.zenmelia.weisutong.util.CommonUtils;
import com.zenmelia.weisutong.util.StrParseUtil;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 货单详情
 */
public class FagActivity extends BaseInteractActivity implements View.OnClickListener {

    private TextView tv_quote, tv_state, tv_startAddress, tv_endAddress, tv_date, tv_name, tv_kg, tv_sunhao, tv_carType,
            tv_perPrice, tv_perPrice1, tv_offertype, tv_publishDate, tv_remark, tv_consumerName, tv_companyName,
            tv_shopPay, tv_payType, tv_message, tv_phone1, tv_authorized;
    private ImageView iv_geren, iv_qiye;
    /**
     * goodsId is set once in getData and reused for every later request. kg and price keep the
     * last dialog input so the offer can still be sent after the asynchronous delete of the old
     * offer completes.
     */
    private String goodsId, kg, price;
    private GoodsVo goodsVo;
    /**
     * Set by the click handler just before findConsumerById. onSuccess reads it to tell the
     * certification button (true) from the quote button (false), because both share the
     * INF_FINDCONSUMERBYID response.
     */
    private boolean flag = false;
    /**
     * Used only as temporaries in the check that the entered weight does not exceed the order's
     * remaining weight.
     */
    private double grabWeight, orderWeight;
    /**
     * Non-null only when the screen was opened with a CarOwnnerCallObj; upLoadCallRecord needs it
     * and returns early without it.
     */
    public CarOwnnerCallObj call;
    /**
     * Gives the anonymous Handler below a plain reference to the activity for building its upload
     * task.
     */
    Context context = this;

    /**
     * Passes the layout resource to the base activity's constructor instead of inflating it here.
     */
    public FagActivity() {
        super(R.layout.act_fag);
    }

    @Override
    public void onClick(View v) {
        // The four ids handled here are exactly the views that findView registers with this
        // listener.
        switch (v.getId()) {
            case R.id.tv_phone1:

                // goodsVo stays null until the first detail fetch succeeds, so taps before then do
                // nothing.
                if (goodsVo != null) {
                    // Code 5 is the same code that mHandler's case 5 handles by dialling the
                    // shipper's number.
                    MyDialog.showTellDialog(FagActivity.this, mHandler, goodsVo.getConsumerMobile(), 5);
                }
                break;
            case R.id.tv_authorized:
                // Marks the coming user lookup as a certification check, not a quote.
                flag = true;
                findConsumerById();
                break;
            case R.id.tv_message:
                if (goodsVo != null) {
                    // Before opening the chat, caches a local profile keyed by the shipper's
                    // mobile number with avatar "1" and the shipper's name as nick. The same
                    // mobile number is then passed as the chat's userId.
                    User local_user = UserUtils.getUserInfo(goodsVo.getConsumerMobile());
                    local_user.setAvatar("1");
                    local_user.setNick(goodsVo.getConsumerName());
                    UserUtils.saveUserInfo(local_user);
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", goodsVo.getConsumerMobile());
                    startActivity(intent);// 进入聊天页面

                }
                break;
            case R.id.tv_quote:
                // Marks the coming user lookup as a quote attempt; the quote dialog opens only
                // after the fresh certification data comes back.
                flag = false;
                findConsumerById();
                break;
        }

    }

    @Override
    public void onSuccess(BaseModel res) {
        // Every request in this screen reports here, and the interface code passed to its
        // BaseAsyncTask selects the branch.
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDCONSUMERBYID:
                // Stores the fresh user in the base class first, so the checks below and any later
                // requests read the updated certification and token.
                UserObj user = (UserObj) res.getObject();
                setUserData(user);
                if (flag) {
                    if (getUserData() == null) {
                        return;
                    }
                    // Certification-button path. If the personal status is "2",
                    // CheckCertificationActivity opens at once. Otherwise the company record
                    // decides, and any other outcome shows the go-to-certification dialog.
                    if (getUserData().getPersonAuthorized() != null) {
                        if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
                            startActivity(CheckCertificationActivity.class);
                            return;
                        }
                        if (getUserData().getCompanyAuthorizedVo() != null) {
                            if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                startActivity(CheckCertificationActivity.class);
                            } else {
                                // Code 3 matches mHandler's case 3, which opens
                                // CheckCertificationActivity.
                                MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                            }
                        } else {
                            MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                        }
                    } else {
                        if (getUserData().getCompanyAuthorizedVo() != null) {
                            if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                startActivity(CheckCertificationActivity.class);
                            } else {
                                MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                            }
                        } else {
                            MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                        }
                    }
                } else {
                    // Quote path. Both the order and the user must be loaded before any dialog is
                    // shown.
                    if (goodsVo == null || getUserData() == null) {
                        return;
                    }
                    // Quoting needs either a personal or a company certification with status "2".
                    // The personal record decides unless the company certification has passed.
                    if (getUserData().getPersonAuthorized() != null && (getUserData().getCompanyAuthorizedVo() == null
                            || !"2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus()))) {
                        if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
                            // When canOffer is "1", a first offer is made (last argument false).
                            // Otherwise a new offer is allowed only while offerStatus is not "3"
                            // (accepted), and the dialog is opened with true, which leads through
                            // handler message 6 to cancelling the existing offer first.
                            if ("1".equals(goodsVo.getCanOffer())) { // 可报价
                                if ("1".equals(goodsVo.getOfferType())) { // 议价
                                    MyDialog.showQuoteDialog(this, mHandler, false, "", false);
                                } else {
                                    MyDialog.showQuoteDialog(this, mHandler, true, goodsVo.getPrePrice(), false);
                                }
                            } else {
                                if (!"3".equals(goodsVo.getOfferStatus())) { // 可报价
                                    if ("1".equals(goodsVo.getOfferType())) { // 议价
                                        MyDialog.showQuoteDialog(this, mHandler, false, "", true);
                                    } else {
                                        MyDialog.showQuoteDialog(this, mHandler, true, goodsVo.getPrePrice(), true);
                                    }
                                } else {
                                    showToast("您的报价已经成交,不能继续报价");
                                }
                            }
                        } else {
                            MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                        }
                    } else {
                        // Reached when there is no personal record, or when the company status is
                        // "2". For example, personal "1" with company "2" comes here, and quoting
                        // is allowed.
                        if (getUserData().getCompanyAuthorizedVo() != null) {
                            if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                if ("1".equals(goodsVo.getCanOffer())) { // 可报价
                                    if ("1".equals(goodsVo.getOfferType())) { // 议价
                                        MyDialog.showQuoteDialog(this, mHandler, false, "", false);
                                    } else {
                                        MyDialog.showQuoteDialog(this, mHandler, true, goodsVo.getPrePrice(), false);
                                    }
                                } else {
                                    if (!"3".equals(goodsVo.getOfferStatus())) { // 可报价
                                        if ("1".equals(goodsVo.getOfferType())) { // 议价
                                            MyDialog.showQuoteDialog(this, mHandler, false, "", true);
                                        } else {
                                            MyDialog.showQuoteDialog(this, mHandler, true, goodsVo.getPrePrice(), true);
                                        }
                                    } else {
                                        // Shown when the order no longer allows a first offer and
                                        // offerStatus is "3", so no dialog opens.
                                        showToast("您的报价已经成交,不能继续报价");
                                    }
                                }

                            } else {
                                MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                            }
                        } else {
                            MyDialog.showGoDialog(this, mHandler, "用户实名信息未认证,请先认证", 3);
                        }
                    }
                }
                break;
            case InterfaceFinals.INF_FINDGOODSVOBYID:
                // 根据货单id查询详情
                goodsVo = (GoodsVo) res.getObject();
                initGoodsData();
                break;
            // 报价
            case InterfaceFinals.INF_OFFERGOODS:
                // Negotiated orders (offer type "1") are reported as a submitted quote;
                // fixed-price orders as a submitted order.
                if ("1".equals(goodsVo.getOfferType())) {
                    showToast("已提交报价，待卖家确认");
                } else {
                    showToast("订单已提交，待卖家确认");
                }
                // Posts InvoceOrder(true) to the default EventBus for any subscribers before this
                // screen moves on.
                EventBus.getDefault().post(new InvoceOrder(true));
                if (goodsVo.getOfferType().equals("1")) {
                    // 报价
                    startActivity(MyQuoteActivity.class);
                } else {
                    // 一口价
                    startActivity(FagOrderActivity.class);
                }
                break;
            // 撤销报价后重新报价
            case InterfaceFinals.INF_DELMYOFFER:
                // Second half of the delete-then-reoffer sequence, using the kg and price saved by
                // handler case 6. Example: remaining weight "30" and entered kg "25" gives 25 <=
                // 30, so the offer is sent; kg "35" only shows the toast.
                orderWeight = StrParseUtil.parseDouble(goodsVo.getWeight()); // 剩余重量
                grabWeight = StrParseUtil.parseDouble(kg); // 用户输入的抢单重量
                if (grabWeight <= orderWeight) {
                    offerGoods(goodsId, kg, price);
                } else {
                    showToast("车主不可以超过剩余吨位接单");
                }
                break;
        }

    }

    @Override
    protected void getData() {
        // The "data" extra is either the goods id as a string, or a CarOwnnerCallObj when the
        // screen is opened from a call record. In that case its tid becomes the goods id and call
        // stays set for the later call-record upload.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            goodsId = getIntent().getStringExtra("data");
        } else {
            call = (CarOwnnerCallObj) getIntent().getSerializableExtra("data");
            goodsId = call.getTid();
        }
        // The detail fetch starts as soon as the id is known, and the views are filled only when
        // INF_FINDGOODSVOBYID succeeds.
        findGoodsVoById(goodsId);

    }

    @Override
    protected void findView() {
        // tv_title comes from the base activity. Listeners are attached only to the four clickable
        // views handled in onClick.
        tv_title.setText("货单详情");
        tv_quote = (TextView) findViewById(R.id.tv_quote);
        tv_quote.setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_startAddress = (TextView) findViewById(R.id.tv_startAddress);
        tv_endAddress = (TextView) findViewById(R.id.tv_endAddress);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_kg = (TextView) findViewById(R.id.tv_kg);
        tv_sunhao = (TextView) findViewById(R.id.tv_sunhao);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_perPrice = (TextView) findViewById(R.id.tv_perPrice);
        tv_perPrice1 = (TextView) findViewById(R.id.tv_perPrice1);
        tv_offertype = (TextView) findViewById(R.id.tv_offertype);
        tv_publishDate = (TextView) findViewById(R.id.tv_publishDate);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setOnClickListener(this);
        iv_geren = (ImageView) findViewById(R.id.iv_geren);
        iv_qiye = (ImageView) findViewById(R.id.iv_qiye);
        tv_consumerName = (TextView) findViewById(R.id.tv_consumerName);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_shopPay = (TextView) findViewById(R.id.tv_shopPay);
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
        tv_phone1.setOnClickListener(this);
        tv_authorized = (TextView) findViewById(R.id.tv_authorized);
        tv_authorized.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // Html.fromHtml turns the four &nbsp; entities into fixed spacing and colours only the
        // trailing go-to-certification text.
        tv_authorized.setText(Html.fromHtml("认证后可查看&nbsp;&nbsp;&nbsp;&nbsp;"
                + "<font color='#07d3ca'>立即去认证</font>"));
    }

    /**
     * Overwrites every detail view from goodsVo. It needs findView to have run and goodsVo to be
     * non-null.
     */
    private void initGoodsData() {
        // 装货地
        String startAddress = goodsVo.getFromProvinceName() + goodsVo.getFromCityName();
        // Province plus city is capped at six characters. For example, a nine-character combined
        // name shows its first six characters followed by "...", while one of six or fewer is
        // shown whole.
        if (startAddress.length() > 6) {
            tv_startAddress.setText(startAddress.substring(0, 6) + "...");
        } else {
            tv_startAddress.setText(startAddress);
        }

        // 卸货地
        String endAddress = goodsVo.getToProvinceName() + goodsVo.getToCityName();
        if (endAddress.length() > 6) {
            tv_endAddress.setText(endAddress.substring(0, 6) + "...");
        } else {
            tv_endAddress.setText(endAddress);
        }
        tv_date.setText(goodsVo.getCarTime());
        tv_name.setText(goodsVo.getName());
        tv_kg.setText(goodsVo.getWeight());
        // The loss value is shown with a per-mille sign appended.
        tv_sunhao.setText(goodsVo.getPrecent() + "‰");
        tv_carType.setText(goodsVo.getCarType());

        // Offer type "1" hides the price with INVISIBLE, which keeps its space in the layout, and
        // labels the order as negotiated. Any other value shows the pre-price in yuan per tonne as
        // a fixed price.
        if ("1".equals(goodsVo.getOfferType())) {
            tv_perPrice1.setText("议价");
            tv_perPrice.setVisibility(View.INVISIBLE);
            tv_offertype.setText("报价方式:");
        } else {
            tv_perPrice.setVisibility(View.VISIBLE);
            tv_perPrice.setText(goodsVo.getPrePrice());
            tv_perPrice1.setText("元/吨");
            tv_offertype.setText("一口价:");
        }

        // createTime must be a numeric string, because Long.valueOf throws on anything else before
        // the date is formatted.
        tv_publishDate.setText(CommonUtils.getStrDate(Long.valueOf(goodsVo.getCreateTime()), CommonUtils.YYYYMMDDHHMMSS));
        tv_remark.setText(goodsVo.getRemark());

        tv_shopPay.setText(goodsVo.getBalanceType());
        tv_payType.setText(goodsVo.getPayType());

        if (TextUtils.isEmpty(goodsVo.getConsumerName())) {
            tv_consumerName.setText("");
        } else {
            tv_consumerName.setText(goodsVo.getConsumerName());
        }
        if (TextUtils.isEmpty(goodsVo.getCompanyName())) {
            tv_companyName.setText("");
        } else {
            tv_companyName.setText(goodsVo.getCompanyName());
        }

        // A badge is hidden only when its status is exactly "0". A null or any other value shows
        // it.
        if ("0".equals(goodsVo.getConsumerPersonAudioStatus())) {
            iv_geren.setVisibility(View.INVISIBLE);
        } else {
            iv_geren.setVisibility(View.VISIBLE);
        }
        if ("0".equals(goodsVo.getConsumerCompanyAudioStatus())) {
            iv_qiye.setVisibility(View.INVISIBLE);
        } else {
            iv_qiye.setVisibility(View.VISIBLE);
        }

        // Only the four listed audit statuses change the label and colour. Any other value leaves
        // tv_state as it was.
        if ("0".equals(goodsVo.getAudioStatus())) {
            tv_state.setText("待审核");
            tv_state.setTextColor(Color.parseColor("#ffa168"));
        } else if ("-1".equals(goodsVo.getAudioStatus())) {
            tv_state.setText("发布失败");
            tv_state.setTextColor(Color.parseColor("#d30707"));
        } else if ("3".equals(goodsVo.getAudioStatus())) {
            tv_state.setText("已卸货");
            tv_state.setTextColor(Color.parseColor("#07d3ca"));
        } else if ("2".equals(goodsVo.getAudioStatus())) {
            tv_state.setText("议价中");
            tv_state.setTextColor(Color.parseColor("#0797d3"));
        }

        // The shipper's mobile number is revealed only when the current user's personal or company
        // status is "2". Otherwise the certification prompt shows instead. With no user data,
        // neither view is changed.
        if (getUserData() != null) {
            if (getUserData().getPersonAuthorized() != null) {
                if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
                    tv_phone1.setVisibility(View.VISIBLE);
                    tv_authorized.setVisibility(View.GONE);
                    // The leading spaces pad the number away from the view's label or icon.
                    tv_phone1.setText("     " + goodsVo.getConsumerMobile());
                } else {
                    if (getUserData().getCompanyAuthorizedVo() != null) {
                        if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                            tv_phone1.setVisibility(View.VISIBLE);
                            tv_authorized.setVisibility(View.GONE);
                            tv_phone1.setText("     " + goodsVo.getConsumerMobile());
                        } else {
                            tv_phone1.setVisibility(View.GONE);
                            tv_authorized.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_phone1.setVisibility(View.GONE);
                        tv_authorized.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (getUserData().getCompanyAuthorizedVo() != null) {
                    if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                        tv_phone1.setVisibility(View.VISIBLE);
                        tv_authorized.setVisibility(View.GONE);
                        tv_phone1.setText("     " + goodsVo.getConsumerMobile());
                    } else {
                        tv_phone1.setVisibility(View.GONE);
                        tv_authorized.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_phone1.setVisibility(View.GONE);
                    tv_authorized.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Receives the dialog results by code. It is created without a Looper, so it runs on the
     * thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 报价
                case 1:
                    // A first offer. The dialog's map gives the entered weight and price, which
                    // are stored before the remaining-weight check, as in the INF_DELMYOFFER
                    // branch of onSuccess.
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    kg = map.get("kg");
                    price = map.get("price");
                    orderWeight = StrParseUtil.parseDouble(goodsVo.getWeight()); // 剩余重量
                    grabWeight = StrParseUtil.parseDouble(kg); // 用户输入的抢单重量
                    if (grabWeight <= orderWeight) {
                        offerGoods(goodsId, kg, price);
                    } else {
                        showToast("车主不可以超过剩余吨位接单");
                    }
                    break;
                case 2:
                    startActivity(ContractTermsActivity.class);
                    break;
                case 3:
                    startActivity(CheckCertificationActivity.class);
                    break;
                // 添加车辆
                case 4:
                    startActivity(MyVehiclesActivity.class);
                    break;
                // 拨打电话
                case 5:
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // requires the CALL_PHONE permission.
                    Intent callTell = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + goodsVo.getConsumerMobile()));
                    startActivity(callTell);
                    // startActivity returns at once, so the upload runs while the call is
                    // starting, and only when the screen came from a call record.
                    upLoadCallRecord();
                    break;
                // 撤销报价后重新报价
                case 6:

                    // A repeat offer. kg and price must be saved before the delete is sent,
                    // because the INF_DELMYOFFER success in onSuccess reads them to send the new
                    // offer.
                    HashMap<String, String> requoteMap = (HashMap<String, String>) msg.obj;
                    kg = requoteMap.get("kg");
                    price = requoteMap.get("price");
                    // The offer to delete is the one whose id is carried on the loaded order.
                    delMyOffer(goodsVo.getOfferId());
                    break;
            }
        };

        // 撤销报价
        private void delMyOffer(String offerId) {
            // The response body is not used, so it is parsed as a plain Object; only the success
            // callback matters.
            Type t = new TypeToken<BaseModel<Object>>() {
            }.getType();
            // Its success is handled in onSuccess under INF_DELMYOFFER, which continues the
            // re-offer.
            BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(FagActivity.this, t, InterfaceFinals.INF_DELMYOFFER);
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("offerId", offerId);
            datas.put("consumerId", getUserData().getTid());
            datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
            datas.put("token", getUserData().getToken());
            task.execute(datas);
        }

        // 上传通话记录
        private void upLoadCallRecord() {
            // 仅从通话记录进入时才有来电信息
            if (call == null) {
                return;
            }
            Type t = new TypeToken<BaseModel<Object>>() {
            }.getType();
            // Uses the context field because this code runs inside the anonymous Handler. No
            // branch of onSuccess handles INF_UPLOAD_CALL.
            BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(context, t, InterfaceFinals.INF_UPLOAD_CALL);
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("consumerId", getUserData().getTid());
            datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
            datas.put("token", getUserData().getToken());
            // The shipper, goods name and addresses come from the call record, while goodsId is
            // the id already resolved in getData.
            datas.put("goodsConsumerId", call.getConsumerId());
            datas.put("goodsId", goodsId);
            datas.put("goodsName", call.getGoodsName());
            datas.put("fromAddress", call.getFromAddress());
            datas.put("receiveAddress", call.getReceiveAddress());
            task.execute(datas);


        }
    };

    /**
     * 根据货单id 查询货单详情
     *
     * @param goodsId
     */
    private void findGoodsVoById(String goodsId) {
        // Fetches the full order. The result reaches onSuccess as INF_FINDGOODSVOBYID and is drawn
        // by initGoodsData.
        Type t = new TypeToken<BaseModel<GoodsVo>>() {
        }.getType();
        BaseAsyncTask<GoodsVo> task = new BaseAsyncTask<GoodsVo>(this, t, InterfaceFinals.INF_FINDGOODSVOBYID);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        // The same three credential fields are sent with every request in this screen, taken from
        // the cached user.
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        datas.put("goodsId", goodsId);
        task.execute(datas);
    }


    /**
     * 司机报价
     */
    private void offerGoods(String goodsId, String kg, String price) {
        // Sends the owner's offer. Callers send it only after checking that kg does not exceed the
        // order's remaining weight.
        Type t = new TypeToken<BaseModel<GoodsVo>>() {
        }.getType();
        BaseAsyncTask<GoodsVo> task = new BaseAsyncTask<GoodsVo>(this, t, InterfaceFinals.INF_OFFERGOODS);
        task.setDialogMsg("正在报价...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        datas.put("goodsId", goodsId);
        // The weight and price go to the server exactly as the dialog returned them, without being
        // parsed.
        datas.put("weight", kg);
        datas.put("prePrice", price);
        task.execute(datas);
    }

    /**
     * 查询用户信息
     */
    private void findConsumerById() {
        // Refetches the current user so the certification checks in onSuccess use fresh status. No
        // loading text is set for this request, unlike the other two fetches.
        Type t = new TypeToken<BaseModel<UserObj>>() {
        }.getType();
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.INF_FINDCONSUMERBYID, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumerId", getUserData().getTid());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        task.execute(params);
    }
}
