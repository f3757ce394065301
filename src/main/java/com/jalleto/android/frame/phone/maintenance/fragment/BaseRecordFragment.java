/*
 * Base screen for recording a field item together with photo attachments. onCreate fixes the
 * current user, a fresh record id and the query configuration reader. onCreateView inflates the
 * subclass layout, binds the annotated views, attaches the attachment grid adapter and then lets
 * the subclass register its views. The fragment is passed to the adapter as its click listener, so
 * adding, viewing and deleting attachments come back into this class, and every change goes into
 * multimediaInfoList, which subclasses later upload with their record. The getTextValue,
 * getNumberValue and getDateValue helpers turn form widgets into nullable or defaulted values.
 */
package com.jalleto.android.frame.phone.maintenance.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.easybean.EasyApplicationContext;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.AppFragment;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class BaseRecordFragment extends AppFragment implements MultimediaAdapter.OnMultimediaClickListener {

    protected UserInfo userInfo;
    /**
     * Generated once per fragment instance in onCreate; it keys every attachment through id_table,
     * and subclasses also use it as the record's own id, which ties record and attachments
     * together.
     */
    protected String recordId;
    private MultimediaAdapter adapter;
    /**
     * The adapter keeps a reference to this same list, so it must be changed in place (add/remove)
     * and never replaced, or the grid would stop reflecting it.
     */
    protected List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();
    @AFindView
    protected GridView gvShow;
    private MultimediaAddManager multimediaAddManager;

    /**
     * Subclass hooks: getLayout and registerView are called from onCreateView, and
     * getMultiTableName is called for each picked attachment.
     */
    abstract int getLayout();

    abstract String getMultiTableName();

    abstract void registerView();


    /**
     * Built in onCreate; a subclass may rebuild it later (FmErrorFragment does so in
     * registerView).
     */
    protected EasyApplicationContext queryReader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserConfig.INSTANCE.getUser();
        recordId = AppUtils.getUUid();
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);

        // A copy of the query config on the SD card takes priority; when the app returns null for
        // it, the bundled asset is decoded to a cache file and read instead.
        File queryXmlFile = ((AppApplication) getActivity().getApplication()).getSdCardConfig("jalleto/map/query_beans.xml");
        if (queryXmlFile == null) {
            queryReader = EasyApplicationContext.getStorageApplicationContext(
                    AssetsDecodeUtils.decodeToCacheFile("jalleto/map/query_beans.xml"));
        } else {
            queryReader = EasyApplicationContext.getStorageApplicationContext(queryXmlFile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // against the container.
        View view = inflater.inflate(getLayout(), null);
        // Binds the @AFindView fields, including gvShow, so this must run before fillAdapter and
        // registerView touch them.
        FindViewUtils.getInstance(mContext).findViews(view, this);
        fillAdapter();
        registerView();
        return view;
    }

    /**
     * The first call creates the adapter around the shared list and sets it on the grid; later
     * calls only notify it that the list has changed.
     */
    protected void fillAdapter() {
        if (adapter == null) {
            adapter = new MultimediaAdapter(mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addMultimedia() {
        // Each picture is configured with a max size of 100 * 1024 and a watermark holding the
        // time the picker was opened, formatted "yyyy-MM-dd HH:mm".
        multimediaAddManager.startPicture(new PictureConfig().setMaxSize(100 * 1024).setWatermark(new WatermarkInfo().setContentList(Arrays.asList(DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm")))), new OnMultimediaAddListener() {
            @Override
            public void multimediaAdd(Uri... uris) {
                for (Uri uri : uris) {
                    // A URI that cannot be resolved to a local file is skipped, and the rest of
                    // the batch is still processed.
                    File file = FileUtils.uri2File(mContext, uri);
                    if (file == null) continue;
                    String fileName = file.getName();
                    // The type is the text after the last dot, but only if a dot exists and is not
                    // the last character: "IMG_1.jpg" gives "jpg", "a.b.png" gives "png", and
                    // "photo." or "photo" give "". The name keeps the full file name.
                    int index = fileName.lastIndexOf(".");
                    String type = "";
                    String name = fileName;
                    if (index != -1 && index != fileName.length() - 1) {
                        type = fileName.substring(index + 1, fileName.length());
                    }
                    MultimediaInfoOld multimediaInfo = new MultimediaInfoOld(AppUtils.getUUid(),
                            recordId, getMultiTableName(), null, name, type, file.getPath(),
                            new Date(), fileName);
                    multimediaInfo.setId_table(recordId);
                    // 0 marks the attachment as not yet uploaded.
                    multimediaInfo.setIsupload(0);
                    multimediaInfoList.add(multimediaInfo);
                    // Refreshes after every URI, so the grid updates as each file is added.
                    fillAdapter();
                }
            }
        });

    }

    @Override
    public void showDetail(int position, String[] files) {
        // Only entries typed exactly "jpg" or "png" (case-sensitive) open the viewer; a tap on any
        // other type does nothing.
        if ("jpg".equals(multimediaInfoList.get(position).getFile_type()) || "png".equals(multimediaInfoList.get(position).getFile_type())) {
            ArrayList<Uri> list = new ArrayList<>();
            int picturePosition = 0;
            // Builds the image-only URI list in list order and finds the tapped item's index
            // within it. For example, with [jpg, mp4, png], a tap at position 2 gives
            // picturePosition 1.
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                if ("jpg".equals(multimediaInfo.getFile_type()) || "png".equals(multimediaInfo.getFile_type())) {
                    // Compared by reference, so it matches the tapped entry even if another entry
                    // is equal by value.
                    if (multimediaInfo == multimediaInfoList.get(position)) {
                        picturePosition = list.size();
                    }
                    list.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, multimediaInfo)));
                }
            }
            PageUtils.startPictureDisplay(mContext, list, picturePosition);
        }
    }

    @Override
    public void deleteMultimedia(MultimediaInfoOld multimediaInfo) {
        // Nothing is removed until the dialog fires its click callback. List.remove(Object) then
        // removes the first entry equal to the one passed in.
        DialogUtils.showTitleMessageDialog(getActivity(), "消息",
                "是否确认删除附件？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        multimediaInfoList.remove(multimediaInfo);
                        fillAdapter();
                    }
                });
    }

    /**
     * Blank input becomes null rather than "", so empty fields are sent as null.
     */
    protected String getTextValue(InputTextLayout inputTextLayout) {
        return StringUtils.isEmpty(inputTextLayout.getValue()) ? null : inputTextLayout.getValue().toString();
    }

    protected String getTextValue(OptionSelectLayout optionSelectLayout) {
        return StringUtils.isEmpty(optionSelectLayout.getValue()) ? null : optionSelectLayout.getValue().toString();
    }

    /**
     * Blank input becomes 0. Non-numeric text makes Double.valueOf throw NumberFormatException,
     * which the subclasses' commit handlers catch and show as a toast.
     */
    protected double getNumberValue(InputTextLayout inputTextLayout) {
        return Double.valueOf(StringUtils.isEmpty(inputTextLayout.getValue()) ? "0" : inputTextLayout.getValue().toString());
    }

    /**
     * Parses with the widget's own format string; an empty widget gives null.
     */
    protected Date getDateValue(DateTimeSelectLayout dateSelectView) {
        return StringUtils.isEmpty(dateSelectView.getValue()) ? null
                : DateUtils.getDateByFormat(dateSelectView.getValue().toString(), dateSelectView.getForm());
    }
}
