package com.jalleto.android.frame.phone.common.url;

/**
 * Paths under a configured server (BaseRequestOld.getServerConfig(name).getUrl(path)); most have
 * no leading slash, URL_CAPTCHA starts with "/", so any code that joins them to a base must handle
 * both forms.
 */
public class UrlConstants {

    public static final String URL_LOGIN = "mobile/login";
    public static final String URL_LOGOUT = "mobile/logout";
    public static final String URL_LOGIN_HEART = "mobile/loginHeart";
    public static final String URL_ORDER_REPAIR = "mobile/ProcessJump";   //5，6，7，8为跳转处理过程
    public static final String URL_REPLACE_ORDER_REPAIR = "mobile/ReplaceRepair";   //5，6，7，8为跳转处理过程
    public static final String URL_TRACK = "mobile/worksavebz";    //回传位置，轨迹
    public static final String URL_DELAY_CHECK = "mobile/workyqsh";     //延迟重叠检修
    public static final String URL_BURST = "analyse/analyse";    //爆管分析
    public static final String URL_BURST2 = "analyse/secondAnalyse";   //二次爆管分析
    public static final String URL_QUERY = "mobile/queryBuild";   //查询爆管分析
    public static final String URL_CAPTCHA = "/captcha"; //图形验证
    public static final String URL_EXECUTE = "mobile/executeBuild";   //执行关阀
    public static final String URL_OPERATION = "mobile/operationBuild";   //操作爆管
    public static final String URL_HOT_LINE_BACK = "mobile/HWorkBack";   //热线工单退单
    public static final String URL_UPLOAD = "upload"; //上传图片
    public static final String URL_GET_CODE_ID = "mobile/getCodeId"; //根据采集编码获取系统用户ID
    public static final String URL_GET_USERS = "mobile/queryUsers"; //获取维修组用户
    public static final String URL_UPDATE_REPLY = "mobile/updateReplyData"; //根据工单Id修改回复内容
    /**
     * Under server repairOrder, like URL_METER_ORDER, which is the same path without HFWorkSys/.
     */
    public static final String URL_ORDER_SYS_CREATE = "HFWorkSys/repairextcb/addRepairCB"; //生成申校水工单
    public static final String URL_METER_ORDER = "repairextcb/addRepairCB"; //生成申校水工单
    public static final String URL_UPLOAD_FILE = "mobile/uploadFile";
    public static final String URL_QR_list = "HFLife-Server/t-eqp-info/lookQRCodeList";//查询二维码列表
    public static final String URL_QR_msg="HFLife-Server/t-eqp-info/lookQRCodeMessage";//二维码图片
}
