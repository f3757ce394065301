/*
 * Lets the user draw a signature on a SignaturePad, saves it as a JPEG named after a fresh UUID in
 * the app picture folder, and returns the saved File to the caller under the "file" extra.
 * onCreate binds the annotated view fields and fixes the two ids the screen uses: picId for the
 * image name and relatedId for the record it belongs to. clickBtn handles both buttons: clear
 * wipes the pad, and save goes through saveSignPic. uploadMulti is a second ending: it sends the
 * image and its metadata record to the server, then returns that record under the "info" extra
 * instead.
 */
package com.jalleto.android.frame.phone.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignatureActivity extends AppServiceProjectActivity {

    public static final int REQUEST_SIGN = 0x3333;

    @AFindView
    private TopLayout topLayout;
    /**
     * Clicks on both buttons are wired by name through the annotation to clickBtn, which tells
     * them apart by view id.
     */
    @AFindView(onClick = "clickBtn")
    private CommitLayout btnClear;
    @AFindView(onClick = "clickBtn")
    private CommitLayout btnSave;
    @AFindView
    private SignaturePad signaturePad;

    /**
     * Placeholder under the system bar; immersionLayoutInit sizes it to the immersion height.
     */
    @AFindView
    private View viewImmersion;

    @Override
    public void immersionLayoutInit(int mImmersionHeight) {
        super.immersionLayoutInit(mImmersionHeight);
        // The cast assumes the view sits in a LinearLayout; any other parent makes this throw
        // ClassCastException.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        mParams.height = mImmersionHeight;
        viewImmersion.setLayoutParams(mParams);
    }

    /**
     * 图片id
     */
    private String picId;
    /**
     * 数据id
     */
    private String relatedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Must run right after setContentView, because topLayout and every other annotated field
        // stays null until the views are bound here.
        FindViewUtils.getInstance(mContext).findViews(this, this);

        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        // picId is new for each screen instance, so every signature gets its own file name.
        // relatedId falls back to a new UUID so the upload record always has a related id.
        picId = AppUtils.getUUid();
        relatedId = getIntent().getStringExtra("id");
        if (StringUtils.isEmpty(relatedId)) {
            relatedId = AppUtils.getUUid();
        }
    }

    /**
     * Only ids btnClear and btnSave are handled; clicks from any other view are ignored.
     */
    public void clickBtn(View view) {
        int id = view.getId();
        if (id == R.id.btnClear) {
            signaturePad.clear();
        } else if (id == R.id.btnSave) {
            //保存图片
            File file = saveSignPic();
            // A failed save keeps the screen open with the drawing intact, so the user can press
            // save again.
            if (file == null) {
                ToastUtils.showShortToast(mContext, "签名保存失败");
                return;
            }
            // 返回
            Intent intent = new Intent();
            // RESULT_OK is sent only after the image was saved completely.
            intent.putExtra("file", file);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 上传图片
     */
    private void uploadMulti(final File file) {
        // The progress dialog is closed in both the success and the error callback. When either
        // server call reports false, the RuntimeException thrown here becomes the error toast's
        // text.
        DialogUtils.showProgressDialog(SignatureActivity.this, "递交中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, MultimediaInfoOld>() {
            @Override
            public MultimediaInfoOld doInBackground(Void... params) throws Exception {
                // The record reuses picId + ".jpg" as its file name and points at the local file
                // path. It is tied to relatedId under the type "T_SIGNATRUE".
                MultimediaInfoOld imiBase = new MultimediaInfoOld(AppUtils.getUUid(), relatedId,
                        "T_SIGNATRUE", null, picId + ".jpg",
                        "jpg", file.getPath(), new Date(), picId + ".jpg");
                List<MultimediaInfoOld> list = new ArrayList<MultimediaInfoOld>();
                list.add(imiBase);
                // The file upload must succeed before the metadata record is sent; the record is
                // returned only when both calls succeed.
                if (!getModelConfigObject(ICommonRequest.class).uploadMultis(list)) {
                    throw new RuntimeException("上传图片失败");
                } else {
                    if (!getModelConfigObject(ICommonRequest.class).uploadObjects(null, list)) {
                        throw new RuntimeException("递交图片信息失败");
                    } else {
                        return imiBase;
                    }
                }
            }
        }, new ThreadRunUtils.OnResultOK<MultimediaInfoOld>() {
            @Override
            public void onResultOK(MultimediaInfoOld imiBase) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "递交成功");
                // 返回
                Intent intent = new Intent();
                intent.putExtra("info", imiBase);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * 保存签名图片
     */
    private File saveSignPic() {
        // Errors are only printed, never thrown; the result is null whenever saving fails.
        File file = null;
        try {
            // Creates the folder if it is missing, so the file below can be created in it.
            File folder = AppPath.getAppPictureFolder(mContext);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(AppPath.getAppPictureFolder(mContext) + "/" + picId + ".jpg");
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            // 圖片格式，品质，输出流
            boolean compressed = signaturePad.getSignatureBitmap().compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();
            if (!compressed) {
                throw new Exception("签名图片压缩失败");
            }
            // The media-scanner broadcast lets gallery apps list the new image.
            Uri uri = Uri.fromFile(file);
            // 通知系统扫描该图片文件
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            // On any failure the half-set file reference is dropped, so the caller only ever sees
            // a complete file or null.
            e.printStackTrace();
            file = null;
        }
        return file;
    }
}
