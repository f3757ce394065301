/*
 * Serves tiles from a tile service URL through a shared tile store, CacheTiledUtils, instead of
 * loose files; the store is keyed by an MD5 of the layer name and URL. The tiling scheme, extents
 * and scale range come from MapInfo through static helpers that can run before the superclass
 * constructor. In onlyCacheInfo mode getTile always downloads. Otherwise it serves any stored tile
 * and downloads only when none exists, saving valid downloads on a background thread. Stored tiles
 * are neither validated on read nor expired by age.
 */
package com.jalleto.android.core.esri.utils;

import android.text.TextUtils;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.jalleto.android.core.base.util.Md5Utils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.cache.CacheTiledUtils;
import com.jalleto.android.core.network.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: mbtiles瓦片服务封装
 */
public class CacheMbtilesArcGISTiledLayer extends ImageTiledLayer {

    private final MapInfo mapInfo;
    private final String url;
    /**
     * When true, the tile store is bypassed and every tile is downloaded.
     */
    private final boolean onlyCacheInfo;

    /**
     * 瓦片图层封装
     *
     * @param onlyCacheInfo 是否只缓存地图信息
     */
    public CacheMbtilesArcGISTiledLayer(String url, MapInfo mapInfo, boolean onlyCacheInfo) {
        // Static helpers are used because fields are unassigned while the superclass constructor
        // runs.
        super(getTileInfo(mapInfo), getInitEnvelope(mapInfo));
        this.url = url;
        this.mapInfo = mapInfo;
        this.onlyCacheInfo = onlyCacheInfo;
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
        // Unrecognised or differently cased names fall back to UNKNOWN. The format must not be
        // null, because a switch on a null String throws.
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
        // Rebuilt from mapInfo on every call.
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
        // Computed per tile from the current layer name, so a renamed layer reads and writes under
        // a different store key.
        final String layerId = getLayerId();
        String urlStr = getUrl(level, row, col);
        byte[] bytes = null;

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
            //1.从缓存中取
            byte[] readBuffer = CacheTiledUtils.readTiled(layerId, level, col, row);
            if (readBuffer != null) {
                bytes = readBuffer;
            }
            //如果缓存中没有，则联网读取
            if (bytes == null) {
                try {
                    if (!TextUtils.isEmpty(urlStr)) {
                        bytes = HttpUtils.getBytes(urlStr);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    MapHelper.layerLoadedError(urlStr, e);
                }
                //写入缓存
                if (bytes != null) {
                    final byte[] data = bytes;
                    ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) throws Exception {
                            // Validity is checked only before storing, so an invalid download is
                            // still returned to the runtime this time.
                            if (isValidData(data)) {
                                CacheTiledUtils.writeTiled(layerId, level, col, row, data);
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
     * 获取服务地址
     */
    private String getUrl(int level, int row, int col) {
        // Example: level 3, row 5, column 7 gives url + /tile/3/5/7.
        return url + "/tile/" + level + "/" + row + "/" + col;
    }

    /**
     * Data must be more than two bytes and must not begin with { or <, which would mark a JSON or
     * markup body.
     */
    private boolean isValidData(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        if (bytes.length <= 2) {
            return false;
        }
        byte[] readBuffer2 = Arrays.copyOfRange(bytes, 0, 2);
        String start = new String(readBuffer2);
        return !start.startsWith("{") && !start.startsWith("<");
    }

    private String getLayerId() {
        // Example: the name Base and the url U hash the string Base_U, so one service added under
        // two names keeps two separate caches.
        return Md5Utils.MD5(getName() + "_" + url);
    }
}
