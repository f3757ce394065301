/*
 * Shows attachments as a four-column grid of 72dp thumbnails, with a delete badge on each and a
 * trailing plus tile that opens a photo, video or file chooser. Every change to the list or the
 * display flags goes through refresh, which rebuilds the whole grid from data. New files arrive as
 * Uris in addUris, are turned into Multimedia objects through multimediaGet or the local
 * UriMultimedia, and are handed to the upload callback one by one. Previewing uses a per-type
 * custom callback when one is registered and the system viewer otherwise, and a before-delete
 * listener can hold back or delay deletion.
 */
package com.jalleto.android.gw.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.gw.base.system.entity.Multimedia;
import com.jalleto.android.gw.base.system.entity.MultimediaType;
import com.jalleto.android.lib.base.IExecuteManager;
import com.jalleto.android.lib.widget.MultimediaAddManager;
import com.jalleto.android.lib.widget.OnMultimediaAddListener;
import com.jalleto.android.lib.widget.config.ActionPickConfig;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.VideoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 附件上传控件：拍照、录像、选择文件添加附件，删除、预览附件
 */
public class UploaderView extends ActivityGetView {

    private final GridLayout gridLayout;
    /**
     * Attachments in display order; getData hands out a copy and setData replaces the contents.
     */
    private final List<Multimedia> data = new ArrayList<>();
    /**
     * Holds at most one preview callback per attachment type; registering again for a type
     * replaces the earlier one.
     */
    private final Map<MultimediaType, Function2<ArrayList<Uri>, Integer, Unit>> reviewCallbackMap = new HashMap<>();

    private boolean addable = true;
    private boolean deletable = true;
    private boolean isShowName = false;
    /**
     * Caps both the plus tile and addUris; with the default 9 attachments present, nothing more
     * can be added from the view.
     */
    private int maxNumber = 9;
    /**
     * Starts as the value of AppUtils.getUUid() for each instance and is only stored and returned
     * here.
     */
    private String forId = AppUtils.getUUid();

    private Function0<PictureConfig> pictureConfigGet;
    private Function0<VideoConfig> videoConfigGet;
    private Function0<ActionPickConfig> pickConfigGet;
    /** 附件来源，见 {@link #setMultimediaGet} */
    private Function1<? super UploaderView, ?> multimediaGet;
    /**
     * Gets the attachment about to be deleted and a function that performs the removal when
     * called.
     */
    private Function2<? super Multimedia, Function1<? super Multimedia, Unit>, Unit> onBeforeDeleteListener;
    /**
     * Gets each newly added attachment, a function to report success or failure, and a function to
     * report progress.
     */
    private Function3<? super Multimedia, Function1<? super Boolean, Unit>, Function1<? super Float, Unit>, Unit> uploadCallback;

    public UploaderView(Context context) {
        this(context, null);
    }

    public UploaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridLayout = new GridLayout(context);
        gridLayout.setColumnCount(4);
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Builds the grid at once, so an empty view already shows the plus tile.
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void refresh() {
        // The grid is rebuilt from scratch on each call, so views never drift from data; lowering
        // maxNumber below the current count keeps every attachment and only hides the plus tile.
        gridLayout.removeAllViews();
        for (Multimedia multimedia : data) {
            gridLayout.addView(createItemView(multimedia));
        }
        if (addable && data.size() < maxNumber) {
            TextView addView = new TextView(getContext());
            addView.setText("+");
            addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            addView.setGravity(Gravity.CENTER);
            addView.setBackgroundColor(Color.rgb(238, 238, 238));
            addView.setOnClickListener(v -> showAddDialog());
            gridLayout.addView(addView, itemParams());
        }
    }

    /**
     * Each cell is 72dp square with 4dp on every side, so cells sit 80dp apart.
     */
    private GridLayout.LayoutParams itemParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = dp(72);
        params.height = dp(72);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        return params;
    }

    private View createItemView(Multimedia multimedia) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The Multimedia object loads its own thumbnail into the view.
        multimedia.loadToImage(imageView);
        imageView.setOnClickListener(v -> review(multimedia));
        frame.addView(imageView, new FrameLayout.LayoutParams(dp(72), dp(72)));
        if (deletable) {
            TextView deleteView = new TextView(getContext());
            deleteView.setText("✕");
            deleteView.setTextColor(Color.WHITE);
            deleteView.setBackgroundColor(Color.rgb(204, 0, 0));
            deleteView.setGravity(Gravity.CENTER);
            deleteView.setOnClickListener(v -> delete(multimedia));
            frame.addView(deleteView, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
        }
        layout.addView(frame);
        if (isShowName) {
            TextView nameView = new TextView(getContext());
            nameView.setText(multimedia.getFileName());
            nameView.setSingleLine(true);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            layout.addView(nameView, new LinearLayout.LayoutParams(dp(72), LayoutParams.WRAP_CONTENT));
        }
        GridLayout.LayoutParams params = itemParams();
        // Height is switched to wrap content so the optional name line below the 72dp image still
        // fits in the cell.
        params.height = GridLayout.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(params);
        return layout;
    }

    private void delete(Multimedia multimedia) {
        // Without a listener the item goes at once. With one, it stays until the listener calls
        // the supplied function, and that removal is posted to the UI thread so the function may
        // be called from any thread.
        if (onBeforeDeleteListener == null) {
            removeMultimedia(multimedia);
        } else {
            onBeforeDeleteListener.invoke(multimedia, m -> {
                post(() -> removeMultimedia(m));
                return Unit.INSTANCE;
            });
        }
    }

    private void removeMultimedia(Multimedia multimedia) {
        // Removes the first entry equal to the given one, then rebuilds the grid.
        data.remove(multimedia);
        refresh();
    }

    /** 预览：有该类型的自定义预览时回调同类型附件列表及位置，否则交给系统打开 */
    private void review(Multimedia multimedia) {
        // Custom preview gets only attachments of the clicked type plus the clicked one's position
        // among them; e.g. data [image A, video B, image C] with C clicked gives uris [A, C] and
        // index 1.
        Function2<ArrayList<Uri>, Integer, Unit> callback = reviewCallbackMap.get(multimedia.getMultimediaType());
        if (callback != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            int index = 0;
            for (Multimedia item : data) {
                if (item.getMultimediaType() != multimedia.getMultimediaType()) continue;
                // Identity, not equality, picks out the clicked entry.
                if (item == multimedia) index = uris.size();
                uris.add(item.getUri());
            }
            callback.invoke(uris, index);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(multimedia.getUri(), multimedia.getMimeType());
            // Read permission lets the viewing app open content Uris; NEW_TASK allows starting
            // from a non-Activity context, and a missing viewer is reported as a toast.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast(getContext(), e.getMessage());
        }
    }

    private void showAddDialog() {
        IExecuteManager manager;
        try {
            // If obtaining the execute manager throws, its message is shown and no dialog opens.
            manager = getExecuteManager();
        } catch (Exception e) {
            ToastUtils.showShortToast(getContext(), e.getMessage());
            return;
        }
        Activity activity = manager.getActivity();
        OnMultimediaAddListener listener = this::addUris;
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{"拍照", "录像", "选择文件"}, (dialog, which) -> {
                    if (which == 0) {
                        // Each config supplier is called every time its option is chosen; without
                        // one, a default config is used.
                        PictureConfig config = pictureConfigGet == null ? new PictureConfig() : pictureConfigGet.invoke();
                        MultimediaAddManager.createMultimediaAddManager(activity).startPicture(config, listener);
                    } else if (which == 1) {
                        VideoConfig video = videoConfigGet == null ? new VideoConfig() : videoConfigGet.invoke();
                        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_VIDEO_QUALITY, video.getQuality());
                        // The duration limit is only sent for a positive time; MediaStore reads it
                        // in seconds.
                        if (video.getTime() > 0) capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, video.getTime());
                        manager.startActivity(capture, (resultCode, intent) -> {
                            // Only a successful result carrying a data Uri adds an attachment; a
                            // cancelled recording changes nothing.
                            if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                                addUris(intent.getData());
                            }
                        });
                    } else {
                        ActionPickConfig config = pickConfigGet == null ? new ActionPickConfig() : pickConfigGet.invoke();
                        MultimediaAddManager.createMultimediaAddManager(activity).startActionPick(config, listener);
                    }
                }).show();
    }

    @SuppressWarnings("unchecked")
    private void addUris(Uri... uris) {
        for (Uri uri : uris) {
            // Uris beyond the cap are dropped; e.g. maxNumber 9 with 7 present and 4 picked keeps
            // the first 2.
            if (data.size() >= maxNumber) break;
            // The source is asked again for each Uri, and only a Function1 result is used as a
            // converter, so a source that returns a list makes new files fall back to
            // UriMultimedia.
            Object converter = multimediaGet == null ? null : multimediaGet.invoke(this);
            Multimedia multimedia = converter instanceof Function1
                    ? ((Function1<Uri, Multimedia>) converter).invoke(uri) : new UriMultimedia(getContext(), uri);
            // A local attachment whose Uri could not be resolved to a File is skipped with a toast
            // and does not count toward the cap.
            if (multimedia instanceof UriMultimedia && multimedia.getFile() == null) {
                ToastUtils.showShortToast(getContext(), "无法读取文件");
                continue;
            }
            data.add(multimedia);
            if (uploadCallback != null) {
                // Upload starts for each attachment right after it is added. A failure only shows
                // a toast, posted to the UI thread, and leaves the attachment in the list;
                // progress reports are ignored.
                uploadCallback.invoke(multimedia, ok -> {
                    if (!ok) post(() -> ToastUtils.showShortToast(getContext(), "上传失败"));
                    return Unit.INSTANCE;
                }, progress -> Unit.INSTANCE);
            }
        }
        // One rebuild covers all the added Uris.
        refresh();
    }

    /** 未设置转换方法时使用的本地附件 */
    private static class UriMultimedia extends Multimedia {
        private final File file;

        /**
         * The Uri is resolved to a File once, here; any exception leaves file null, which addUris
         * treats as unreadable.
         */
        UriMultimedia(Context context, Uri uri) {
            File f = null;
            try {
                f = com.jalleto.android.core.base.util.FileUtils.uri2File(context, uri);
            } catch (Exception ignored) {
            }
            file = f;
        }

        @Override
        public String getFileSuffix() {
            // Takes the text after the last dot: "photo.jpg" gives "jpg", and a name with no dot
            // gives null.
            if (file == null) return null;
            String name = file.getName();
            int index = name.lastIndexOf('.');
            return index < 0 ? null : name.substring(index + 1);
        }

        @Override
        public String getDownloadUrl() {
            // A local attachment has no download address.
            return null;
        }

        @Override
        public File getFile() {
            return file;
        }

        @Override
        public String getFileName() {
            return file == null ? "" : file.getName();
        }
    }

    public String getForId() {
        return forId;
    }

    public void setForId(String forId) {
        this.forId = forId;
    }

    public List<Multimedia> getData() {
        // Returns a copy, so changes made by the caller do not touch the displayed list.
        return new ArrayList<>(data);
    }

    public void setData(List<Multimedia> data) {
        this.data.clear();
        // A null list just clears all attachments.
        if (data != null) this.data.addAll(data);
        refresh();
    }

    public boolean getAddable() {
        return addable;
    }

    /**
     * This and the other display setters below rebuild the grid immediately.
     */
    public void setAddable(boolean addable) {
        this.addable = addable;
        refresh();
    }

    public boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        refresh();
    }

    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
        refresh();
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        refresh();
    }

    public void setPictureConfigGet(Function0<PictureConfig> pictureConfigGet) {
        this.pictureConfigGet = pictureConfigGet;
    }

    public void setVideoConfigGet(Function0<VideoConfig> videoConfigGet) {
        this.videoConfigGet = videoConfigGet;
    }

    public void setPickConfigGet(Function0<ActionPickConfig> pickConfigGet) {
        this.pickConfigGet = pickConfigGet;
    }

    /**
     * 附件来源：返回 (Uri) -> Multimedia 时用于把新文件转为附件（否则按本地文件处理）；
     * 返回附件列表时，在当前没有附件的情况下显示该列表
     */
    public void setMultimediaGet(Function1<? super UploaderView, ?> multimediaGet) {
        // The source must not be null, since it is invoked right away. A list result is adopted
        // only while no attachments exist, with non-Multimedia elements skipped and the grid
        // rebuilt only in that case.
        this.multimediaGet = multimediaGet;
        Object result = multimediaGet.invoke(this);
        if (result instanceof List && data.isEmpty()) {
            for (Object item : (List<?>) result) {
                if (item instanceof Multimedia) data.add((Multimedia) item);
            }
            refresh();
        }
    }

    public void setOnBeforeDeleteListener(Function2<? super Multimedia, Function1<? super Multimedia, Unit>, Unit> listener) {
        this.onBeforeDeleteListener = listener;
    }

    public void setMultimediaUploadCallback(Function3<? super Multimedia, Function1<? super Boolean, Unit>, Function1<? super Float, Unit>, Unit> callback) {
        this.uploadCallback = callback;
    }

    public void setCustomReviewCallback(MultimediaType type, Function2<ArrayList<Uri>, Integer, Unit> callback) {
        reviewCallbackMap.put(type, callback);
    }
}
