package com.zenmelia.weisutong.finals;

/**
 * the interfaces ports static constants file
 * 1 hold different interface的连接地址 and the haed URL
 * 2 hold different interface的 interface number，to distinct 响应
 * 
 */
public class InterfaceFinals {

	/** 服务器地址，由系统属性 weisutong.host 指定，默认为正式地址 **/
	public static final String HOST = System.getProperty("weisutong.host", "http://203.0.113.10:18080");
	/** 获取图片的头URL **/
	public static final String URL_FILE_HEAD = HOST + "/weimaotong/";

	/** Most front URL **/
	public static final String URL_HEAD = HOST + "/weimaotong";

	/** 查询所有省份 **/
	public static final int INF_PROVINCE = 1;
	/** 根据省份查询市 **/
	public static final int INF_CITY = 2;
	/** 根据市查询区 **/
	public static final int INF_DISTINCT = 3;
	/** 获取验证码 **/
	public static final int INF_GETREGISTCODE = 4;
	/** 注册 **/
	public static final int INF_REGIST = 5;
	/** 登陆 **/
	public static final int INF_LOGIN = 6;
	/** 重置密码 **/
	public static final int INF_RESETNEWPWDBYCODE = 7;
	/** 发布货源 **/
	public static final int INF_PUBLISHGOODS = 8;
	/** 根据用户Id、昵称改变用户昵称 **/
	public static final int INF_CHANGECONSUMERNAME = 9;
	/** 根据用户Id查询用户信息 Info **/
	public static final int INF_FINDCONSUMERBYID = 10;
	/** 根据用户组装并保存图片到远程文件，保存信息到数据库 <br>
	 * 更改：组装本地文件路径列表，上传用户图片 **/
	public static final int INF_PHOTOUPLOAD = 11;
	/** 根据用户Id 用户组装信息 保存图片到远程文件 更新数据库信息 **/
	public static final int INF_PERSONAUTHENTICATION = 12;
	/** 根据用户Id用户组装信息保存图片到远程文件 更新数据库信息 **/
	public static final int INF_COMPANYAUTHENTICATION = 13;
	/** 按条件搜索货源列表 **/
	public static final int INF_FINDGOODSLIST = 14;
	/** 根据ID查询货源信息 **/
	public static final int INF_FINDGOODSVOBYID = 15;
	/** 查询我的货源列表 **/
	public static final int INF_FINDMYGOODSLIST = 16;
	/** 发布报价提交方案 **/
	public static final int INF_OFFERGOODS = 17;
	/** 查询我的报价列表 **/
	public static final int INF_FINDMYOFFERLIST = 18;
	/** 根据id删除货源报价 **/
	public static final int INF_DELMYOFFER = 19;
	/** 根据id删除货源 **/
	public static final int INF_DELGOODSBYID = 20;
	/** 条件查询报价列表 **/
	public static final int INF_FINDGOODSOFFERLIST = 21;

	/** 货主通过报价（生成订单，生成流水） **/
	public static final int INF_TURNOVEROFFER = 22;

	/** 查询我的订单列表 **/
	public static final int INF_FINDMYORDERSLIST = 23;

	/** 取消订单 **/
	public static final int INF_CANCLEORDER = 24;

	/** 添加订单评论 **/
	public static final int INF_CREATECOMMENTS = 25;

	/** 查询我的邀请列表 **/
	public static final int INF_FINDMYINVERTLIST = 26;

	/** 用户同意和取消站长 **/
	public static final int INF_AGGREEORNOTCARUSER = 27;

	/** 发货 **/
	public static final int INF_DELIVERYORDER = 28;

	/** 根据id 查询订单详细信息 **/
	public static final int INF_FINDORDERSVOBYID = 29;

	/** 查询用户车联单列表 **/
	public static final int INF_FINDORDERSCARSLISTBYID = 30;

	/** 根据车联单Id查询车联单基本信息 （站长） **/
	public static final int INF_FINDORDERCARINFO = 31;

	/** 查询车联单gps第一次信息 **/
	public static final int INF_FINDORDERCARGPSINFO = 32;

	/** 二次发货 **/
	public static final int INF_SENDCAR2ORDER = 33;

	/** 二次确认收货 **/
	public static final int INF_RECEIVEORDER = 34;

	/** 查询我的评论列表 **/
	public static final int INF_FINDMYCOMMENTSLIST = 35;

	/** 发送合同 **/
	public static final int INF_SENDCONTRACT2USER = 36;

	/** 更新订单的状态 **/
	public static final int INF_UPDATEGOODSINFO = 37;

	/** 上传微信截图 **/
	public static final int INF_SAVEWECHART = 38;

	/** 查询最新版本信息 **/
	public static final int INF_UPDATEVERSIONINFO = 39;

	/** 修改货源预付款 **/
	public static final int INF_UPDATEGOODSPREPRICE = 40;

	/** 查询车中心个人列表 **/
	public static final int INF_FINDCARCENTERLIST = 41;

	/** 查询固定运输线路 **/
	public static final int INF_FINDCONSTANTTRANSPORTLINEVOLIST = 42;

	/** 发布固定运输线路中的特定货源i **/
	public static final int INF_CREATECONSTANTTRANSPORTGOODS = 43;

	/** 创建固定运输线路 **/
	public static final int INF_CREATECONSTANTTRANSPORTLINE = 44;

	/** 修改固定运输线路 **/
	public static final int INF_UPDATECONSTANTTRANSPORTLINE = 45;

	/** 删除固定运输线路 **/
	public static final int INF_DELCONSTANTTRANSPORTLINEBYID = 46;

	/** 根据id 查询固定运输线路中货源的具体信息 **/
	public static final int INF_FINDCONSTANTTRANSPORTGOODSBYID = 47;

	/** 查询某个用户的地址簿 **/
	public static final int INF_FINDADDRESSBOOKVOLIST = 48;

	/** 创建地址簿 **/
	public static final int INF_CREATEADDRESSBOOK = 49;

	/** 更新地址簿 **/
	public static final int INF_UPDATEADDRESSBOOK = 50;

	/** 删除地址簿 **/
	public static final int INF_DELADDRESSBOOKBYID = 51;

	/** 车检认证图片信息 **/
	public static final int INF_CARAUTHENTICATION = 52;

	/** 按手机号查询用户信息 **/
	public static final int INF_FINDCONSUMERBYMOBILE = 53;

	/** 删除车联监管，与签收类型相同 **/
	public static final int INF_DELCARUSER = 54;

	/** 查询车联监管车列表 **/
	public static final int INF_FINDMYCARUSERLIST = 55;

	/** 添加车联 **/
	public static final int INF_INVERTCARUSER = 56;

	/** 关于我们 **/
	public static final int INF_FINDABOUTAS = 57;

	/** 上传录音 **/
	public static final int INF_UPLOAD_CALL = 58;

	/** 根据id取消货源 **/
	public static final int INF_CANCLEORDER2 = 59;

	/** 查询车联监管车中拼车的信息 **/
	public static final int INF_FINDMYCARDETAIL = 60;

	/** 车联监管车 位置信息的录入 **/
	public static final int INF_ADDUPDATECARLISTINFO = 61;

	/** 删除图片信息 **/
	public static final int INF_DELCARLISTINFO = 62;

	/** 用户给车联单确认收货 **/
	public static final int INF_SENDCARORDER = 63;

	/** 删除磅码图片 **/
	public static final int INF_DELPOUNDPIC = 64;

	/** 查询车联车中关于磅码的信息 **/
	public static final int INF_FINDSENDCARSPOUNDINFO = 65;

	/**根据用户ID，发货或者收货，查询图片信息**/
	public static final int INF_PHOTOUPLOADLIST = 66;
	
	/**查询系统消息列表**/
	public static final int INF_FINDMESSAGELISTPAGE = 67;
	
	/**查询系统消息数量**/
	public static final int INF_FINDMESSAGECOUNTBYID = 68;
	
	/**删除系统消息**/
	public static final int INF_DELMESSAGEBYID = 69;
	
	/**查询最新版本信息**/
	public static final int INF_FINDUPDATEBYV = 70;

}
