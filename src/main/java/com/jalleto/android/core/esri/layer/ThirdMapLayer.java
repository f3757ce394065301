/*
 * Serves web map tiles from five providers through ArcGIS ImageTiledLayer. The constructor fixes
 * one tiling scheme per provider, and getTileUrl turns a level, row and column into that
 * provider's URL. getTile, called by the runtime for each tile, tries the local cache first, then
 * downloads the tile and caches usable responses. Instances come from the nested Creator, and
 * subclasses may override getTileUrl.
 */
package com.jalleto.android.core.esri.layer;

import android.text.TextUtils;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.Md5Utils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.cache.CacheTiledUtils;
import com.jalleto.android.core.esri.layer.amap.AmapLayerType;
import com.jalleto.android.core.esri.layer.baidu.BaiduLayerType;
import com.jalleto.android.core.esri.layer.google.GoogleLayerType;
import com.jalleto.android.core.esri.layer.tdt.TdtCoordType;
import com.jalleto.android.core.esri.layer.tdt.TdtLayerType;
import com.jalleto.android.core.esri.layer.tencent.TencentLayerType;
import com.jalleto.android.core.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方互联网瓦片图层（天地图、高德、百度、腾讯、谷歌），可把下载的瓦片写入本地缓存
 */
public class ThirdMapLayer extends ImageTiledLayer {

    /** 球面墨卡托半周长 */
    private static final double MERCATOR_HALF = 20037508.342789244;
    /** 百度平面坐标瓦片原点偏移（2^26米，使第z级行列号偏移2^z） */
    private static final double BAIDU_HALF = 67108864;

    private final int provider;
    private final Enum<?> layerType;
    /**
     * Tianditu coordinate code, "w" or "c". It is null for the other providers, which always get
     * the Mercator scheme.
     */
    private final String coordCode;
    private final boolean cache;

    protected ThirdMapLayer(int provider, Enum<?> layerType, String coordCode, boolean cache) {
        // The scheme must exist before the superclass is built, so static helpers compute it from
        // the arguments instead of from fields.
        super(createTileInfo(provider, coordCode), createExtent(provider, coordCode));
        this.provider = provider;
        this.layerType = layerType;
        this.coordCode = coordCode;
        this.cache = cache;
    }

    public static Creator creatorOfTdt() {
        return new Creator(PROVIDER_TDT);
    }

    public static Creator creatorOfAmap() {
        return new Creator(PROVIDER_AMAP);
    }

    public static Creator creatorOfBaidu() {
        return new Creator(PROVIDER_BAIDU);
    }

    public static Creator creatorOfTencent() {
        return new Creator(PROVIDER_TENCENT);
    }

    public static Creator creatorOfGoogle() {
        return new Creator(PROVIDER_GOOGLE);
    }

    protected static final int PROVIDER_TDT = 0;
    protected static final int PROVIDER_AMAP = 1;
    protected static final int PROVIDER_BAIDU = 2;
    protected static final int PROVIDER_TENCENT = 3;
    protected static final int PROVIDER_GOOGLE = 4;

    private static boolean isGeographic(int provider, String coordCode) {
        return provider == PROVIDER_TDT && "c".equals(coordCode);
    }

    private static TileInfo createTileInfo(int provider, String coordCode) {
        boolean geographic = isGeographic(provider, coordCode);
        SpatialReference sr = SpatialReference.create(geographic ? 4490 : 3857);
        List<LevelOfDetail> lods = new ArrayList<>();
        // Levels run from 3 to 19 for Baidu, 1 to 20 for geographic Tianditu, and 0 to 20 for all
        // others.
        int minLevel = provider == PROVIDER_BAIDU ? 3 : (geographic ? 1 : 0);
        int maxLevel = provider == PROVIDER_BAIDU ? 19 : 20;
        for (int level = minLevel; level <= maxLevel; level++) {
            double resolution;
            double scale;
            if (geographic) {
                // 1.40625 degrees per pixel times 256 pixels is 360 degrees, so level 1 (0.703125)
                // spans the globe in two tiles.
                resolution = 1.40625 / Math.pow(2, level);
                scale = 591658710.9091312 / Math.pow(2, level);
            } else if (provider == PROVIDER_BAIDU) {
                // Baidu halves from 1 metre per pixel at level 18, so level 3 gives 32768. The
                // scale assumes 96 dpi and 0.0254 m per inch, about 3779.5 at level 18.
                resolution = Math.pow(2, 18 - level);
                scale = resolution * 96 / 0.0254;
            } else {
                // The full Mercator width over 256 pixels is about 156543.03 m per pixel at level
                // 0, halving at each level.
                resolution = MERCATOR_HALF * 2 / 256 / Math.pow(2, level);
                scale = 591657527.591555 / Math.pow(2, level);
            }
            lods.add(new LevelOfDetail(level, resolution, scale));
        }
        double half = provider == PROVIDER_BAIDU ? BAIDU_HALF : MERCATOR_HALF;
        Point origin = geographic ? new Point(-180, 90, sr) : new Point(-half, half, sr);
        return new TileInfo(96, TileInfo.ImageFormat.PNG, lods, origin, sr, 256, 256);
    }

    private static Envelope createExtent(int provider, String coordCode) {
        if (isGeographic(provider, coordCode)) {
            return new Envelope(-180, -90, 180, 90, SpatialReference.create(4490));
        }
        return new Envelope(-MERCATOR_HALF, -MERCATOR_HALF, MERCATOR_HALF, MERCATOR_HALF, SpatialReference.create(3857));
    }

    /**
     * 瓦片地址，level、row、col为本图层切片方案中的级别与行列号
     */
    public String getTileUrl(int level, int row, int col) {
        // Spreads requests over four numbered hosts, and a given tile always maps to the same
        // host.
        int server = Math.abs(row + col) % 4;
        // Takes the code from whichever enum class the layer type belongs to. Any other enum gives
        // an empty code.
        String code = layerType instanceof TdtLayerType ? ((TdtLayerType) layerType).code
                : layerType instanceof AmapLayerType ? ((AmapLayerType) layerType).code
                : layerType instanceof BaiduLayerType ? ((BaiduLayerType) layerType).code
                : layerType instanceof TencentLayerType ? ((TencentLayerType) layerType).code
                : layerType instanceof GoogleLayerType ? ((GoogleLayerType) layerType).code : "";
        switch (provider) {
            case PROVIDER_TDT:
                return "https://t" + server + ".tianditu.gov.cn/" + code + "_" + coordCode + "/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=" + code
                        + "&STYLE=default&TILEMATRIXSET=" + coordCode + "&FORMAT=tiles&TILECOL=" + col + "&TILEROW=" + row + "&TILEMATRIX=" + level
                        + "&tk=" + (AppData.APP_KEY_TDT_SERVER == null ? "" : AppData.APP_KEY_TDT_SERVER);
            case PROVIDER_AMAP:
                return "https://" + (layerType == AmapLayerType.IMG ? "webst0" : "webrd0") + (server + 1) + ".is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style="
                        + code + "&x=" + col + "&y=" + row + "&z=" + level;
            case PROVIDER_BAIDU: {
                // Removes the origin offset and flips rows to count upward. Level 3, col 10, row 5
                // gives x = 2 and y = 8 - 1 - 5 = 2.
                long x = col - (1L << level);
                long y = (1L << level) - 1 - row;
                if (layerType == BaiduLayerType.IMG) {
                    return "https://shangetu" + server + ".map.bdimg.com/it/u=x=" + x + ";y=" + y + ";z=" + level + ";v=009;type=sate&fm=46";
                }
                return "https://online" + server + ".map.bdimg.com/onlinelabel/?qt=tile&x=" + x + "&y=" + y + "&z=" + level + "&styles=" + code;
            }
            case PROVIDER_TENCENT: {
                // Rows are flipped, and image tiles are grouped into folders of 16 by col>>4 and
                // y>>4. Level 5, row 3, col 20 gives y = 28 and the path 5/1/1/20_28.jpg.
                long y = (1L << level) - 1 - row;
                if (layerType == TencentLayerType.IMG) {
                    return "https://p" + server + ".map.gtimg.com/sateTiles/" + level + "/" + (col >> 4) + "/" + (y >> 4) + "/" + col + "_" + y + ".jpg";
                }
                return "https://rt" + server + ".map.gtimg.com/tile?z=" + level + "&x=" + col + "&y=" + y + "&styleid=" + code + "&scene=0";
            }
            default:
                return "https://mt" + server + ".google.com/vt/lyrs=" + code + "&x=" + col + "&y=" + row + "&z=" + level;
        }
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        int level = tileKey.getLevel();
        int row = tileKey.getRow();
        int col = tileKey.getColumn();
        // The cache key is the MD5 of the level-0 URL, so it stays fixed for one provider, layer
        // type and coordinate code. For Tianditu the key is part of that URL, so a different key
        // uses a different cache.
        String layerId = Md5Utils.MD5(getTileUrl(0, 0, 0));
        if (cache) {
            // The cache calls take column before row, while getTileUrl takes row before column.
            byte[] bytes = CacheTiledUtils.readTiled(layerId, level, col, row);
            if (bytes != null) {
                return bytes;
            }
        }
        String url = getTileUrl(level, row, col);
        byte[] bytes = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                bytes = HttpUtils.getBytes(url);
            }
        } catch (Exception | Error e) {
            MapHelper.layerLoadedError(url, e);
        }
        // Caches only bodies longer than two bytes that do not start with '{' or '<', which keeps
        // JSON, XML or HTML replies out of the cache. Such replies are still returned.
        if (cache && bytes != null && bytes.length > 2 && bytes[0] != '{' && bytes[0] != '<') {
            CacheTiledUtils.writeTiled(layerId, level, col, row, bytes);
        }
        return bytes;
    }

    /**
     * 图层构建器，图层类型（天地图还需坐标类型）无效时create()返回null
     */
    public static class Creator {
        private final int provider;
        private Enum<?> layerType;
        private TdtCoordType coordType;
        private boolean cache;

        Creator(int provider) {
            this.provider = provider;
        }

        public Creator setLayerType(Enum<?> layerType) {
            this.layerType = layerType;
            return this;
        }

        public Creator setCoordType(TdtCoordType coordType) {
            this.coordType = coordType;
            return this;
        }

        public Creator setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public ThirdMapLayer create() {
            if (layerType == null || (provider == PROVIDER_TDT && coordType == null)) {
                return null;
            }
            // Other providers may be given a coordinate type, but only Tianditu URLs and the
            // geographic scheme use it.
            return new ThirdMapLayer(provider, layerType, coordType == null ? null : coordType.code, cache);
        }
    }
}
