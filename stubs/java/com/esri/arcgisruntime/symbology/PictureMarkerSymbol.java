// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

public class PictureMarkerSymbol extends MarkerSymbol {
    private final BitmapDrawable image;
    private float width;
    private float height;
    private float opacity = 1f;

    /** Sized in dp from the image. */
    public PictureMarkerSymbol(BitmapDrawable image) {
        this.image = image;
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.width = image.getIntrinsicWidth() / density;
        this.height = image.getIntrinsicHeight() / density;
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        // The future is complete before return in this stub; ArcGIS Runtime builds the symbol in
        // the background.
        return ListenableFuture.completed(new PictureMarkerSymbol(image));
    }

    public BitmapDrawable getImage() {
        return image;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
