package com.jalleto.android.frame.phone.base.login.common;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;

import java.io.IOException;
import java.util.List;

/**
 * <pre>
 * 功能介绍: 登录请求的抽象接口
 * </pre>
 */

public interface ICustomLoginRequest {

    /**
     * Role codes for the role argument of queryUsers and login. They are held as strings, so the
     * leading zeros are part of the value. Converting them to numbers would turn them into 1 and
     * 2.
     */
    String ROLE_WQX = "001";//维权侠中的同步模式
    /**
     * Compared as text like ROLE_WQX, so any new role code needs the same three-digit zero-padded
     * form.
     */
    String ROLE_XC = "002";//巡查侠中的同步模式

    /**
     * 获取图形验证码
     *
     * @return 第一个String为图形验证码的图片（base64编码），第二个为key（用于后续登录请求）
     */
    String[] queryImageCaptcha();

    /**
     * 查询对应地区，对应用户模式（维权侠、巡查侠），指定关键字的人员
     *
     * @param role        维权侠或者巡查侠
     * @param mQprgId     指定地区id
     * @param onlyOnline  是否只返回在线人员
     */
    List<UserInfoOld> queryUsers(String role, String mQprgId, boolean onlyOnline);

    /**
     * 登录请求
     *
     * @param userName  用户名
     * @param pwd       密码
     * @param role      维权侠或者巡查侠
     */
    UserInfo login(String userName, String pwd, String role);

    /**
     * 图形验证码登录
     * @param userName  用户名
     * @param pwd       密码
     * @param role      维权侠或者巡查侠
     * @param key       图形验证码key
     * @param username  图形验证码
     */
    UserInfo login(String userName, String pwd, String role, String key, String username);

    /**
     * 注销请求
     *
     * @param user       用户信息
     * @param pushToken  推送用token
     * @param autoLogout 是否自动注销（App关闭时）
     */
    boolean logout(UserInfo user, String pushToken, boolean autoLogout);

    /**
     * 查询设备ID是否与服务器一致
     *
     * @param userName  人员账户
     */
    UserDeviceInfo queryUserDeviceInfo(String userName) throws IOException, CoreNetworkException;

    /**
     * 设置推送用token
     *
     * @param userName 人员账户
     * @param pushType 推送类型
     * @param pushTag  推送设备特有ID
     */
    boolean setPushToken(String userName, String pushType, String pushTag) throws IOException, CoreNetworkException;

    /**
     * 发送登录心跳包
     * @param userid 人员账户
     * @param token 唯一标识
     */
    boolean loginHeartbeat(String userid, String token);
}
