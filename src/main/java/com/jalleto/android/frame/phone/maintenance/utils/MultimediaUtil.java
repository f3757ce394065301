/*
 * Resolves where an attachment can be read from: first its stored local path, then a file of the
 * same name in the app's picture or video folder, and otherwise a server URL built from the server
 * config. It also builds a MultimediaInfoOld for a newly created file and filters a list of
 * attachments by table id.
 */
package com.jalleto.android.frame.phone.maintenance.utils;

import android.content.Context;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.bean.ServerConfigInfo;
import com.jalleto.android.frame.phone.base.bean.ServerItemInfo;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 多媒体工具类
 *
 */
public class MultimediaUtil {

    public static String getPath(Context mContext, MultimediaInfoOld info) {
        //优先使用本地路径
        File file = null;
        // new File throws on a null path. That exception is only logged, and the code falls
        // through to the folder lookup.
        try {
            file = new File(info.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null && file.exists()) {
            return info.getPath();
        }

        // Substring checks catch any type containing png, jpg or jpeg, such as "image/png", while
        // gif and bmp must match exactly. For any type that is neither an image nor mp4, file
        // keeps the value from the stored-path attempt, which is already known not to exist.
        if (info.getFile_type().contains("png") || info.getFile_type().contains("jpg") || info.getFile_type().contains("jpeg")
                || "image/png".equals(info.getFile_type()) || "jpg".equals(info.getFile_type()) || "png".equals(info.getFile_type())
                || "gif".equals(info.getFile_type()) || "jpeg".equals(info.getFile_type()) || "bmp".equals(info.getFile_type())) {
            //图片
            file = new File(AppPath.getAppPictureFolder(mContext), info.getAttach_name());
        } else if ("mp4".equals(info.getFile_type())) {
            //视频
            file = new File(AppPath.getAppVideoFolder(mContext), info.getAttach_name());
        }
        if (file != null && file.exists()) {
            return file.getPath();
        }

        ServerConfigInfo configInfo = BaseRequestOld.Companion.getServerConfig();
        List<ServerItemInfo> list = configInfo.getList();

        // The URL is the prefix, then value and separator of the first two server items, then
        // "upload/" and the name, so the config list needs at least two entries.
        return configInfo.getPrefix() + list.get(0).getValue() + list.get(0).getSeparator() + list.get(1).getValue() + list.get(1).getSeparator() + "upload/" + info.getName();
    }

    public static MultimediaInfoOld getMultimediaInfo(String idTable, String id, String type, String attachCata, File newFile) {


        String fileName = newFile.getName();
        // Takes the text after the last dot, so "a.b.jpg" gives "jpg". A name with no dot yields
        // the whole name, because lastIndexOf returns -1.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

        // The file name fills two constructor slots, and the creation time is the current moment.
        return new MultimediaInfoOld(idTable, id, type, attachCata, fileName, ext, newFile.getPath(), new Date(), fileName);
    }

    /**
     * 根据名称id查找多媒体
     *
     * @param idTable  id
     * @param allMulti allMulti
     * @return 匹配的多媒体列表
     */
    public static List<MultimediaInfoOld> getMultiById(String idTable, List<MultimediaInfoOld> allMulti) {
        // A new list is always returned, empty when idTable or allMulti is null; table ids match
        // case-insensitively.
        List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();
        if (idTable == null) {
            return multimediaInfoList;
        }
        if (allMulti != null) {
            for (MultimediaInfoOld infoOld : allMulti) {
                if (idTable.equalsIgnoreCase(infoOld.getId_table())) {
                    multimediaInfoList.add(infoOld);
                }
            }
        }
        return multimediaInfoList;
    }

}
