package com.jalleto.android.frame.phone.common.request;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;

import java.io.IOException;
import java.util.List;

/**
 * 描述：公共功能网络请求
 */
public interface ICommonRequest {
    /**
     * 上传对象信息
     */
    boolean uploadObject(Object obj, List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException;

    /**
     * 批量上传对象
     */
    boolean uploadObjects(List<Object> objs, List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException;

    /**
     * 批量新增或更新对象
     */
    boolean uploadObjects(List<Object> objList) throws IOException, CoreNetworkException;

    /**
     * 上传多媒体文件
     */
    boolean uploadMultis(List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException;
}
