/*
 * Shows the images passed in the intent as a swipeable full-screen pager of zoomable pages, and
 * lets the user save a network image by long-pressing it. onCreate merges the Uri extra and the
 * CustomPictureUrlInfo extra into one uriList, which the activity and SamplePagerAdapter share by
 * reference, so pager positions index the same list that the save path reads. The page listener
 * keeps the indicator text in step with the selected page, a tap finishes the activity, and a long
 * press opens a confirm dialog that leads to go2SavePic. onDestroy detaches the listener and the
 * finish callback and empties the list.
 */
package com.jalleto.android.frame.phone.base.page.picture;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.network.DownloadUtils;
import com.jalleto.android.lib.base.BaseActivity;
import com.jalleto.android.lib.widget.R;
import com.jalleto.android.lib.widget.databinding.LibWidgetPictureDisplayViewPagerBinding;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：图片预览
 */
public class CustomPictureDisplayActivity extends BaseActivity {
    //传递参数1：图片uri列表，ArrayList<Uri>
    public static final String EXTRA_URI_LIST = "uriList";
    //传递参数1：图片信息，Serializable{@link CustomPictureUrlInfo}
    public static final String EXTRA_PATH_INFO_LIST = "pathInfoList";
    //传递参数2：当前展示第几个图片 int
    public static final String EXTRA_URI_INDEX = "index";
    /**
     * Bundle key under which onSaveInstanceState stores the current page, read back in onCreate
     * when the activity is recreated.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    //页面绑定
    private LibWidgetPictureDisplayViewPagerBinding binding;
    /**
     * Holds Uri entries first, then CustomPictureUrlInfo entries, so EXTRA_URI_INDEX and every
     * pager position count across both groups in that order.
     */
    private final List<Object> uriList = new ArrayList<>();
    private PagerAdapter adapter;
    /**
     * Nulled in onDestroy after it is removed from the pager, which is why onDestroy checks it for
     * null first.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            // With 0 or 1 images the indicator stays blank; otherwise it is formatted with the
            // 1-based position and the total, e.g. page index 2 of 5 images gives 3 and 5.
            if (!uriList.isEmpty() && uriList.size() != 1) {
                binding.indicator.setText(getString(R.string.lib_widget_picture_display_indicator, i + 1, uriList.size()));
            } else {
                binding.indicator.setText("");
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LibWidgetPictureDisplayViewPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Either extra may be absent, so each list is added only when non-null; with both missing
        // the pager is simply empty.
        List<Uri> list = getIntent().getParcelableArrayListExtra(EXTRA_URI_LIST);
        if (list != null) {
            uriList.addAll(list);
        }
        List<CustomPictureUrlInfo> info = (List<CustomPictureUrlInfo>) getIntent().getSerializableExtra(EXTRA_PATH_INFO_LIST);
        if (info != null) {
            uriList.addAll(info);
        }
        // Sets the indicator for the first page up front, because onPageSelected does not fire for
        // the initial page.
        if (!uriList.isEmpty() && uriList.size() != 1) {
            binding.indicator.setText(getString(R.string.lib_widget_picture_display_indicator, 1, uriList.size()));
        } else {
            binding.indicator.setText("");
        }
        // 创建PagerAdapter的实例
        adapter = new SamplePagerAdapter(getApplicationContext(), uriList, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, new PictureLongClick() {
            @Override
            public void longClick(int position) {
                DialogUtils.showTitleMessageDialog(CustomPictureDisplayActivity.this, "提示", "确定要保存这张照片吗？"
                        , new String[]{"取消", "确定"}, new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position is the adapter position of the long-pressed
                                        // page, so it picks the matching entry of the shared list;
                                        // go2SavePic ignores entries that are not Uri.
                                        go2SavePic(uriList.get(position));
                                    }
                                }
                        });
            }
        });
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // A restored position takes precedence over the intent index, so rotation keeps the page
        // the user was on.
        if (savedInstanceState != null) {
            binding.viewPager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, 0));
        } else {
            int index = getIntent().getIntExtra(EXTRA_URI_INDEX, 0);
            // An index at or past the end of the list is ignored and the pager stays on its
            // default first page; e.g. index 3 with 3 images returns here.
            if (index >= uriList.size()) return;
            binding.viewPager.setCurrentItem(index);
        }
    }

    private void go2SavePic(Object path) {
        // Only Uri entries can be saved; a CustomPictureUrlInfo entry returns without showing any
        // dialog.
        if (!(path instanceof Uri)) return;
        Uri uri = (Uri) path;
        final String url = uri.toString();
        // Downloads land in a tempFile folder under the app project folder before being copied
        // out, so the folder is created first.
        final String tempDir = AppPath.getAppProjectFolder(getApplicationContext()).toString() + File.separator + "tempFile";
        //创建目录
        FileUtils.createOrExistsDir(tempDir);
        // The progress dialog is shown on the calling thread and is cancelled in both the success
        // and the error callback.
        DialogUtils.showProgressDialog(this,"正在下载文件");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) throws Exception {
                if (url.contains("http://") || url.contains("https://")) {
                    File file = DownloadUtils.downLoadFile(url, new File(tempDir));
                    // 复制到公共文档目录
                    File destFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), file.getName());
                    FileUtils.copyFile(file, destFile);
                    return "文件已保存至：" + destFile.getPath();
                } else {
                    // Local URIs are not copied; the method only reports whether the resolved file
                    // already exists, and a missing file is thrown as an error so the error toast
                    // is shown.
                    Context context = AppData.getContext();
                    File file = FileUtils.uri2File(context, uri);
                    if (file.exists()) {
                        return "本地已存在";
                    } else {
                        //下载失败
                        throw new RuntimeException("");
                    }
                }
            }
        }, new ThreadRunUtils.OnResultOK<String>() {
            @Override
            public void onResultOK(String s) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showLongToast(mContext, s);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                //下载失败
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "文件下载失败,请联系管理员");
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved position is read back in onCreate under STATE_POSITION.
        outState.putInt(STATE_POSITION, binding.viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        // Clearing the finish callback means a tap on a page that is still attached can no longer
        // call finish on this destroyed activity.
        binding.viewPager.removeAllViews();
        ((SamplePagerAdapter) adapter).finishCallback = null;
        // Because the adapter holds this same list instance, clearing it here also empties the
        // adapter's data.
        uriList.clear();
        adapter = null;
    }

    /**
     * Builds a new PhotoView for each page and hands page taps and long presses back to the
     * activity through finishCallback and pictureLongClick.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        private final Context context;
        /**
         * The same list object the activity owns, not a copy, so changes made by the activity are
         * seen by getCount and instantiateItem.
         */
        private final List<Object> uriList;
        /**
         * Non-final so onDestroy can null it; the click handler checks for null before running it.
         */
        private Runnable finishCallback;
        private PictureLongClick pictureLongClick;

        public SamplePagerAdapter(Context context, List<Object> uriList, Runnable finishCallback, PictureLongClick pictureLongClick) {
            this.context = context;
            this.uriList = uriList;
            this.finishCallback = finishCallback;
            this.pictureLongClick = pictureLongClick;
        }

        @Override
        public int getCount() {
            return uriList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is created on every call and dropped by destroyItem; pages are not
            // recycled.
            PhotoView view = new PhotoView(container.getContext());
            Object object = uriList.get(position);
            if (object instanceof Uri) {
                // Glide is given the adapter's stored context, which onCreate sets to the
                // application context.
                Glide.with(context).load(object).into(view);
            } else {
                view.setImageDrawable(null);
            }
            // Adding the view to the container is required; the pager only displays views the
            // adapter adds itself.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finishCallback != null) finishCallback.run();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (pictureLongClick != null) {
                        pictureLongClick.longClick(position);
                    }
                    // Returning false leaves the long press reported as not consumed.
                    return false;
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view as its own
            // key.
            return view == object;
        }
    }

    /**
     * Callback from the adapter to the activity with the adapter position of the long-pressed
     * page.
     */
    interface PictureLongClick {
        void longClick(int position);
    }
}
