// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap), a renderer: it keeps the map's status, the markers
// and the device's location, draws them on its MapView over a plain background (no tiles), and reports to the
// listeners: status changes (start, change, finish) for each status update and for a drag, marker clicks for a tap
// on a marker. Updates take effect at once; "animate" does not animate.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.redraw();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.redraw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status));
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status));
    }

    /** Places a marker; markers with a higher zIndex are drawn over the others. */
    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options, options.icon == null ? null : options.icon.bitmap(view.getContext()));
        markers.add(marker);
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex - b.zIndex;
            }
        });
        view.redraw();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.redraw();
    }

    public Projection getProjection() {
        return new Projection(view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density, status);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    private void changeStatus(MapStatus newStatus) {
        reportStart();
        moveTo(newStatus);
        reportFinish();
    }

    void reportStart() {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status);
    }

    /** The map content dragged by (dx, dy) pixels, between reportStart and reportFinish. */
    void dragBy(float dx, float dy) {
        moveTo(new MapStatus(getProjection().targetAfterDrag(dx, dy), status.zoom));
    }

    void reportFinish() {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
    }

    void zoomBy(float levels) {
        changeStatus(new MapStatus(status.target, Math.max(3, Math.min(21, status.zoom + levels))));
    }

    private void moveTo(MapStatus newStatus) {
        status = newStatus;
        view.redraw();
        if (statusChangeListener != null) statusChangeListener.onMapStatusChange(status);
    }

    /** A tap at (x, y): the topmost marker whose image covers it is reported clicked. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (bounds(marker.bitmap, projection.toScreenLocation(marker.getPosition()), true).contains((int) x, (int) y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    void draw(Canvas canvas, Context context) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            draw(canvas, marker.bitmap, bounds(marker.bitmap, projection.toScreenLocation(marker.getPosition()), true), 0xFFE04040);
        }
        if (myLocationEnabled && myLocationData != null) {
            Bitmap icon = myLocationConfiguration == null || myLocationConfiguration.customMarker == null ? null
                    : myLocationConfiguration.customMarker.bitmap(context);
            Point at = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
            draw(canvas, icon, bounds(icon, at, false), 0xFF3070E0);
        }
    }

    private void draw(Canvas canvas, Bitmap bitmap, Rect bounds, int colour) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        } else {
            paint.setColor(colour);
            canvas.drawOval(new RectF(bounds), paint);
        }
    }

    /** Where an image stands at a point: above it (a marker's tip) or centred on it; 24 dp for no image. */
    private Rect bounds(Bitmap bitmap, Point at, boolean above) {
        int side = Math.round(24 * view.getResources().getDisplayMetrics().density);
        int w = bitmap != null ? bitmap.getWidth() : side, h = bitmap != null ? bitmap.getHeight() : side;
        int top = above ? at.y - h : at.y - h / 2;
        return new Rect(at.x - w / 2, top, at.x - w / 2 + w, top + h);
    }
}
