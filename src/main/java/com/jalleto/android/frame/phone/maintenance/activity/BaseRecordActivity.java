/*
 * Abstract base for record-entry screens: it inflates the subclass layout, loads an optional bean
 * and attachment list from the intent, and shows the attachments in a grid through a
 * MultimediaAdapter. The activity is the adapter's click listener, so adding pictures, previewing
 * images and deleting attachments each change multimediaInfoList and then call fillAdapter to
 * refresh the grid. Each screen instance gets one recordId, which is stamped on every attachment
 * it adds. Subclasses read their form widgets through the getTextValue, getNumberValue and
 * getDateValue helpers.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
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

public abstract class BaseRecordActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {

    @AFindView(onClick = "clickReturn")
    protected ImageView imgReturn;

    @AFindView
    protected GridView gvShow;

    private MultimediaAdapter adapter;
    protected UserInfo userInfo;
    /**
     * Attachments of the current record; this list starts with any list passed under "multi" and
     * grows or shrinks through addMultimedia and deleteMultimedia.
     */
    protected List<MultimediaInfoOld> multimediaInfoList = new ArrayList<>();
    private MultimediaAddManager multimediaAddManager;
    /**
     * 传递过来得bean
     */
    protected Object objInfo;
    /**
     * Fresh UUID generated in onCreate; it is the id_table of every attachment added here, and
     * subclasses such as RecordFmActivity also use it as the record's own id.
     */
    protected String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        objInfo = getIntent().getSerializableExtra("info");
        // Unchecked cast: the "multi" extra is expected to be a serializable list of
        // MultimediaInfoOld; a missing or empty list leaves multimediaInfoList empty.
        List<MultimediaInfoOld> passedMultimedia = (List<MultimediaInfoOld>) getIntent().getSerializableExtra("multi");
        if (passedMultimedia != null && passedMultimedia.size() > 0) {
            multimediaInfoList.addAll(passedMultimedia);
        }
        // Must run after setContentView so the annotated fields can be resolved, and before
        // fillAdapter, which uses gvShow.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        multimediaAddManager = MultimediaAddManager.createMultimediaAddManager(this);
        recordId = AppUtils.getUUid();
        userInfo = UserConfig.INSTANCE.getUser();
        fillAdapter();
    }

    /**
     * 覆写返回布局
     *
     * @return
     */
    abstract int getLayout();

    /**
     * The first call creates the adapter over multimediaInfoList and attaches it to the grid;
     * later calls only tell the existing adapter that the list changed.
     */
    protected void fillAdapter() {
        if (adapter == null) {
            adapter = new MultimediaAdapter(mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 点击返回按钮
     *
     * @param view
     */
    public void clickReturn(View view) {
        finish();
    }

    /**
     * Table name written into each new attachment, for example T_VALVE_COLLECT on the valve
     * screen.
     */
    abstract String getMultiTableName();

    @Override
    public void addMultimedia() {
        // Requests pictures with a max size of 1024 * 100 = 102400 and a watermark line holding
        // the current time formatted as yyyy-MM-dd HH:mm.
        multimediaAddManager.startPicture(new PictureConfig()
                        .setMaxSize(1024 * 100)
                        .setWatermark(new WatermarkInfo()
                                .setContentList(Arrays.asList(DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm")))),
                new OnMultimediaAddListener() {
                    @Override
                    public void multimediaAdd(Uri... uris) {
                        for (Uri uri : uris) {
                            File temFile = FileUtils.uri2File(mContext, uri);
                            // Skips any Uri that cannot be resolved to a file.
                            if (temFile == null) continue;
                            String fileName = temFile.getName();
                            int idx = fileName.lastIndexOf(".");
                            String extension = "";
                            // An extension is taken only when a dot exists and is not the last
                            // character: "a.jpg" gives "jpg", while "a" and "a." give an empty
                            // string.
                            if (idx != -1 && idx != fileName.length() - 1) {

                                extension = fileName.substring(idx + 1, fileName.length());
                            }
                            MultimediaInfoOld multimediaInfo = new MultimediaInfoOld(
                                    AppUtils.getUUid(), recordId,
                                    getMultiTableName(), null, fileName
                                    , extension, temFile.getPath()
                                    , new Date(), fileName);
                            // id_table is set to recordId, the key that list screens such as
                            // DischargeListActivity use to match attachments to their record.
                            multimediaInfo.setId_table(recordId);
                            multimediaInfo.setIsupload(0);
                            multimediaInfoList.add(multimediaInfo);
                            // The grid is refreshed after each added file, so a batch of n Uris
                            // triggers n refreshes.
                            fillAdapter();
                        }
                    }
                });
    }

    @Override
    public void showDetail(int position, String[] mOnclicks) {
        // Only jpg and png attachments open a viewer, and any other type does nothing; the
        // comparison is case-sensitive, so "JPG" is ignored.
        if ("jpg".equals(multimediaInfoList.get(position).getFile_type()) || "png".equals(multimediaInfoList.get(position).getFile_type())) {
            ArrayList<Uri> uris = new ArrayList<>();
            MultimediaInfoOld selected = multimediaInfoList.get(position);
            int picIndex = 0;
            // Builds a list of image Uris only and records where the tapped item lands in it: with
            // items [png, mp4, jpg] and position 2, the jpg is the second image, so picIndex is 1.
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                if (!"jpg".equals(multimediaInfo.getFile_type()) && !"png".equals(multimediaInfo.getFile_type())) {
                    continue;
                }
                Uri picUri;
                picUri = FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, multimediaInfo));
                // Identity comparison finds the tapped entry itself, not an equal copy.
                if (multimediaInfo == selected) {
                    picIndex = uris.size();
                }
                uris.add(picUri);
            }
            PageUtils.startPictureDisplay(mContext, uris, picIndex);

        }

    }

    @Override
    public void deleteMultimedia(final MultimediaInfoOld multimediaInfo) {
        // The attachment is removed only after the user confirms in the dialog.
        DialogUtils.showTitleMessageDialog(this, "消息", "是否确认删除附件？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multimediaInfoList.remove(multimediaInfo);
                fillAdapter();
            }
        });

    }

    /**
     * 获取输入框得值
     *
     * @param inputLayout
     * @return
     */
    protected String getTextValue(InputTextLayout inputLayout) {
        // Each getTextValue overload turns an empty widget value into null rather than an empty
        // string, so callers store null for unanswered fields.
        return StringUtils.isEmpty(inputLayout.getValue()) ? null : inputLayout.getValue().toString();
    }

    /**
     * 获取选择框的值
     *
     * @param selectLayout
     * @return
     */
    protected String getTextValue(OptionSelectLayout selectLayout) {
        return StringUtils.isEmpty(selectLayout.getValue()) ? null : selectLayout.getValue().toString();
    }

    /**
     * 获取多选框的值
     *
     * @param multiSelectLayout
     * @return
     */
    protected String getTextValue(OptionMultiSelectLayout multiSelectLayout) {
        return StringUtils.isEmpty(multiSelectLayout.getValue()) ? null : multiSelectLayout.getValue().toString();
    }

    /**
     * 获取数字
     *
     * @return
     */
    protected double getNumberValue(InputTextLayout inputLayout) {
        // An empty field counts as 0; any other text goes through Double.valueOf, so a non-numeric
        // value throws NumberFormatException to the caller.
        return Double.valueOf(StringUtils.isEmpty(inputLayout.getValue()) ? "0" : inputLayout.getValue().toString());
    }

    /**
     * 获取日期
     *
     * @param dateLayout
     * @return
     */
    protected Date getDateValue(DateTimeSelectLayout dateLayout) {
        // Parses the value with the widget's own format; an empty value yields null.
        return StringUtils.isEmpty(dateLayout.getValue()) ? null :
                DateUtils.getDateByFormat(dateLayout.getValue().toString(), dateLayout.getForm());
    }

}
