/*
 * Serves map tiles to the ArcGIS runtime from a tile service URL, with an optional on-disk cache.
 * The tiling scheme, extents and scale range are all built from a MapInfo by static helpers,
 * because the superclass constructor needs them before any field is set. getTile either always
 * downloads (onlyCacheInfo mode) or reads a tile file from a folder named after the URL's
 * second-to-last path segment. It refetches when the file is missing or invalid, or is older than
 * MAX_VALID_DAY while the device is online, and writes valid data back on a background thread.
 * isValidData rejects bytes that begin like JSON or XML/HTML.
 */
package com.jalleto.android.core.esri.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.NetworkUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.network.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 瓦片服务封装
 */
public class CacheArcGISTiledLayer extends ImageTiledLayer {
    //保存的有效期（超过有效期自动重新下载，默认7天）
    public static long MAX_VALID_DAY = 7 * 24 * 60 * 60 * 1000;

    private final MapInfo mapInfo;
    private final String url;
    /**
     * When true, getTile skips the disk cache entirely and fetches every tile from the network.
     */
    private final boolean onlyCacheInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Root of this layer's tile cache. It is null when the URL path has fewer than two segments,
     * which turns off both reading and writing tiles on disk.
     */
    private final File folder;

    /**
     * 瓦片图层封装
     *
     * @param url           瓦片服务url地址
     * @param mapInfo       瓦片信息
     * @param onlyCacheInfo 是否只缓存地图信息
     */
    public CacheArcGISTiledLayer(String url, MapInfo mapInfo, boolean onlyCacheInfo) {
        // Static helpers are used here because instance fields are not yet assigned when the
        // superclass constructor runs.
        super(getTileInfo(mapInfo), getInitEnvelope(mapInfo));
        this.url = url;
        this.mapInfo = mapInfo;
        this.onlyCacheInfo = onlyCacheInfo;

        List<String> pathSegments = Uri.parse(url).getPathSegments();
        if (pathSegments.size() < 2) {
            this.folder = null;
        } else {
            // Example: for the path /arcgis/rest/services/Roads/MapServer the last two segments
            // are Roads and MapServer, so tiles go under a folder named Roads.
            String folderName = pathSegments.get(pathSegments.size() - 2); //获取倒数第二个
            this.folder = new File(AppPath.getAppMapCacheFolder(AppData.getContext()), folderName);
        }
    }

    private static SpatialReference getSpatialReference(MapInfo mapInfo) {
        // A wkid of -1 or 0 is treated as absent, and the WKT string is used instead.
        if (mapInfo.getWkid() == -1 || mapInfo.getWkid() == 0) {
            return SpatialReference.create(mapInfo.getWkt());
        }
        return SpatialReference.create(mapInfo.getWkid());
    }

    private static List<LevelOfDetail> getLevelOfDetailList(MapInfo mapInfo) {
        List<LevelOfDetail> levelOfDetails = new ArrayList<>();
        // Each TileLevel maps one-to-one to a LevelOfDetail, in the same list order.
        for (TileLevel tileLevel : mapInfo.getTileInfo().getLods()) {
            levelOfDetails.add(new LevelOfDetail(tileLevel.getLevel(), tileLevel.getResolution(), tileLevel.getScale()));
        }
        return levelOfDetails;
    }

    private static Envelope getFullEnvelope(MapInfo mapInfo) {
        com.jalleto.android.core.base.coord.geometry.Envelope fullEnvelope = mapInfo.getFullEnvelope();
        SpatialReference sReference = getSpatialReference(mapInfo);
        return GisEsriGeometryUtils.gisEnvelope2EsriEnvelope(fullEnvelope, sReference);
    }

    private static Envelope getInitEnvelope(MapInfo mapInfo) {
        com.jalleto.android.core.base.coord.geometry.Envelope initEnvelope = mapInfo.getInitEnvelope();
        //合并为合法的初始化extent
        initEnvelope.mergeEnvelope(mapInfo.getFullEnvelope());
        SpatialReference sReference = getSpatialReference(mapInfo);
        return GisEsriGeometryUtils.gisEnvelope2EsriEnvelope(initEnvelope, sReference);
    }

    static TileInfo getTileInfo(MapInfo mapInfo) {
        SpatialReference sReference = getSpatialReference(mapInfo);

        com.jalleto.android.core.base.coord.geometry.Point origin = mapInfo.getTileInfo().getOrigin();
        ImageFormat imageFormat;
        // Unrecognised or differently cased format names fall back to UNKNOWN. The format string
        // must not be null, because a switch on a null String throws.
        switch (mapInfo.getTileInfo().getFormat()) {
            case "LERC":
                imageFormat = ImageFormat.LERC;
                break;
            case "MIXED":
                imageFormat = ImageFormat.MIXED;
                break;
            case "PNG":
                imageFormat = ImageFormat.PNG;
                break;
            case "PNG8":
                imageFormat = ImageFormat.PNG8;
                break;
            case "PNG24":
                imageFormat = ImageFormat.PNG24;
                break;
            case "PNG32":
                imageFormat = ImageFormat.PNG32;
                break;
            case "JPG":
                imageFormat = ImageFormat.JPG;
                break;
            default:
                imageFormat = ImageFormat.UNKNOWN;
                break;
        }
        return new TileInfo(mapInfo.getTileInfo().getDpi(), imageFormat, getLevelOfDetailList(mapInfo), GisEsriGeometryUtils.gisPoint2EsriPoint(origin, sReference), sReference, mapInfo.getTileInfo().getCol(), mapInfo.getTileInfo().getRow());
    }

    @Override
    public TileInfo getTileInfo() {
        // Rebuilt from mapInfo on each call rather than kept.
        return getTileInfo(mapInfo);
    }

    @Override
    public Envelope getFullExtent() {
        return getFullEnvelope(mapInfo);
    }

    @Override
    public double getMinScale() {
        return mapInfo.getMinScale();
    }

    @Override
    public double getMaxScale() {
        return mapInfo.getMaxScale();
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        final int level = tileKey.getLevel();
        final int row = tileKey.getRow();
        final int col = tileKey.getColumn();
        String urlStr = getUrl(level, row, col);
        byte[] bytes = null;

        // In network-only mode, a failure is reported through MapHelper.layerLoadedError and the
        // tile comes back null.
        if (onlyCacheInfo) {
            try {
                if (!TextUtils.isEmpty(urlStr)) {
                    bytes = HttpUtils.getBytes(urlStr);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                MapHelper.layerLoadedError(urlStr, e);
            }
        } else {
            long cacheTime = -1;
            //1.从缓存中取
            final File file = getCacheFile(level, row, col);
            if (file != null && file.exists()) {
                // The file's modification time is when the tile was cached, and it drives the
                // expiry check below.
                cacheTime = file.lastModified();
                byte[] readBuffer = FileUtils.readFile2Bytes(file);
                // A cached file that looks like JSON or markup is ignored, which forces a
                // download.
                if (isValidData(readBuffer)) {
                    bytes = readBuffer;
                }
            }
            //如果缓存中没有或已过期，则联网读取
            if (bytes == null || (cacheTime != -1 && (System.currentTimeMillis() - cacheTime > MAX_VALID_DAY) && NetworkUtils.isConnected(AppData.getContext()))) {
                try {
                    if (!TextUtils.isEmpty(urlStr)) {
                        byte[] fetched = HttpUtils.getBytes(urlStr);
                        // A download replaces a valid cached tile only if the download is itself
                        // valid, so an error body never displaces good data. With no cached tile,
                        // the download is taken as it is.
                        if (bytes == null || isValidData(fetched)) {
                            bytes = fetched;
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    MapHelper.layerLoadedError(urlStr, e);
                }
                //写入缓存
                if (bytes != null && file != null) {
                    final byte[] data = bytes;
                    ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) throws Exception {
                            if (isValidData(data)) {
                                FileUtils.writeFileFromByteArr(file, data, false);
                            }
                            return null;
                        }
                    });
                }
            }
        }
        return bytes;
    }

    /**
     * 获取缓存文件路径
     */
    private File getCacheFile(int level, int row, int col) {
        if (folder == null) {
            return null;
        }
        // The cache layout mirrors the tile URL as folder/level/row/col, with no file extension.
        return new File(folder, level + "/" + row + "/" + col);
    }

    /**
     * 获取服务地址
     */
    private String getUrl(int level, int row, int col) {
        // Example: level 3, row 5, column 7 gives url + /tile/3/5/7.
        return url + "/tile/" + level + "/" + row + "/" + col;
    }

    /**
     * 验证是否是有效数据
     */
    private boolean isValidData(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        // Two bytes or fewer cannot hold an image, so they count as invalid.
        if (bytes.length <= 2) {
            return false;
        }
        byte[] readBuffer2 = Arrays.copyOfRange(bytes, 0, 2);
        String start = new String(readBuffer2);
        // Only the first two bytes are decoded, using the platform charset. A leading { or < marks
        // a JSON or XML/HTML body rather than tile image data.
        return !start.startsWith("{") && !start.startsWith("<");
    }
}
