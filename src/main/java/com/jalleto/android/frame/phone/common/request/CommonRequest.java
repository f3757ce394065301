/*
 * Sends business objects and their multimedia records to the server as batched create-or-update or
 * insert operations, and uploads local media files. Each batch method adds one builder per item to
 * a MobileNetwork.Builder. It then posts the whole batch in a single call to mobile/executeBuild
 * on the default server config. A null response throws a RuntimeException with a localized
 * message, and the server's success flag becomes the return value. uploadMultis instead posts the
 * files that exist on disk to mobile/uploadFile. It writes each returned server path into the name
 * of the matching records, so a later upload of those same records carries that name.
 */
package com.jalleto.android.frame.phone.common.request;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.common.bean.PatrolMonitorInfo;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.FileMobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：公共功能网络请求
 */
public class CommonRequest extends BaseRequestOld implements ICommonRequest {
    /**
     * The object is added before its media records, so within the batch it comes ahead of its
     * attachments. With a null object and no media, the empty batch is still sent.
     */
    @Override
    public boolean uploadObject(Object obj, List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException {
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        if (obj != null) {
            //新增或更新
            builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(obj));
        }
        if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(multimediaInfo));
            }
        }
        // A null result throws instead of returning false. Callers therefore see an exception when
        // no usable answer came back, and false when the server answered but reported failure.
        GMobileResult mobileResult = builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            return false;
        }
        return true;
    }

    /**
     * Works like uploadObject but adds every object in the list first. A null object list is
     * skipped, and the media records are still sent.
     */
    @Override
    public boolean uploadObjects(List<Object> objs, List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException {
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        if (objs != null) {
            //新增或更新
            for (Object obj : objs) {
                builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(obj));
            }
        }
        if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(multimediaInfo));
            }
        }
        GMobileResult mobileResult = builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true without any request when the list is null or none of the record paths exists on
     * disk. Records whose file is missing are left out of the upload silently. Once the upload
     * returns, the method always reports true.
     */
    @Override
    public boolean uploadMultis(List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException {
        List<File> fileList = new ArrayList<>();
        if(multimediaInfoList == null) return true;
        for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
            // A record with a null path makes the File constructor throw NullPointerException.
            File file = new File(multimediaInfo.getPath());
            if (file.exists()) {
                fileList.add(file);
            }
        }
        if (fileList.isEmpty())
            return true;
        Map<String, String> returnMap = new FileMobileNetwork.Builder().addFileList(fileList).build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/uploadFile"));
        // The returned map goes from server path to attach name, and each entry is compared
        // against every record. For example, the entry "upload/x1.jpg" → "IMG_01.JPG" sets name
        // "upload/x1.jpg" on a record whose attach name is "img_01.jpg".
        for (String path : returnMap.keySet()) {
            String attachName = returnMap.get(path);
            for (int i=0;i<multimediaInfoList.size();i++) {
                MultimediaInfoOld multimediaInfo = multimediaInfoList.get(i);
                // The match ignores case, and every record in the list needs a non-null attach
                // name at this point.
                if (multimediaInfo.getAttach_name().equalsIgnoreCase(attachName)) {
                    multimediaInfo.setName(path);
                }
            }
        }
        return true;
    }

    /**
     * PatrolMonitorInfo objects are added as plain inserts, and all other objects as
     * create-or-update. Unlike the two-argument overload, a null or empty list returns false
     * without sending anything.
     */
    @Override
    public boolean uploadObjects(List<Object> objList) throws IOException, CoreNetworkException {
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        if (objList != null && objList.size() > 0) {
            for(Object obj : objList) {
                if (obj instanceof PatrolMonitorInfo){
                    //巡检记录只新增
                    builder.addMobileBuilder(BuilderMaker.getInstance().createInsertBuilder(obj));
                }else{
                    builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(obj));
                }
            }
            GMobileResult mobileResult = builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
            if (mobileResult == null) {
                throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
            }
            if (!mobileResult.isSuccess()) {
                return false;
            }
            return true;
        }
        return false;
    }
}
