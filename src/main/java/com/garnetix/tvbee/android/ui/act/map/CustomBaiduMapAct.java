/*
 * Shows a Baidu map centred on the device and a marker for each user returned for the map centre;
 * tapping a marker opens the player for that user's channel. initView asks for location
 * permissions. Once they are granted and location services are on, initBMap builds the map, starts
 * a location fix and registers the marker and map-move listeners; otherwise a dialog sends the
 * user to location settings, and coming back re-checks. Each finished map move that shifts the
 * centre requests markers through GlobalApiTask, and GetUserMarkerCallback redraws them. The flags
 * locationReturned and markerRequestPending are shared by the listeners, callbacks and click
 * handler. onDestroy nulls mBaiduMap so that late callbacks return early.
 */
package com.garnetix.tvbee.android.ui.act.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.LocationBean;
import com.garnetix.tvbee.android.logic.api.beans.MapBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.BaiduMapTools;
import com.garnetix.tvbee.android.tools.NetworkCheckTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.ui.widget.title.CommonTitleWidget;
import com.garnetix.tvbee.android.ui.window.AbsDialogInformation;
import com.garnetix.tvbee.android.ui.window.DefaultTextDialog;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.RequestPermissionsUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_baidu_map)
public class CustomBaiduMapAct extends AbsBaseTitleActivity implements
		View.OnClickListener{

	private static final int ACCESS_FINE_LOCATION_CODE = 12;

	@ViewInject(R.id.baidu_map_rLayout)
	private RelativeLayout baidu_map_rLayout;

	//百度地图控件
	@ViewInject(R.id.baidu_map_view)
	private MapView baidu_map_view;

	@ViewInject(R.id.baidu_map_img)
	private SimpleDraweeView baidu_map_img;

	/**
	 * Both stay null until initBMap runs; lifecycle methods and callbacks test them to tell
	 * whether the map was never built or is already destroyed.
	 */
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * 当前定位模式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;

	private DefaultTextDialog dialog;

	private RequestPermissionsUtils permissionsUtils;

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first fix is saved to preferences and reported; later fixes just recentre the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * Starts false, so tapping the layout before the first fix shows a toast instead of restarting
	 * location.
	 */
	private boolean locationReturned = false;
	/**
	 * True from sending a marker request until its success or error callback.
	 */
	private boolean markerRequestPending = false;

	private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		// Captured when a move starts and compared with the centre when it finishes.
		private LatLng startLatLng;
		private LatLng finishLatLng;

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			startLatLng = mapStatus.target;
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {

			finishLatLng = mapStatus.target;

			// 地图中心点变化后重新加载覆盖物
			if (startLatLng.longitude != finishLatLng.longitude || startLatLng.latitude != finishLatLng.latitude) {
				// The centres are compared exactly, so a zoom or rotate that keeps the centre
				// reloads nothing; a drag from (39.90, 116.40) to (39.91, 116.40) calls
				// loadMarker(39.91, 116.40).
				loadMarker(finishLatLng.latitude, finishLatLng.longitude);
			}
		}
	};

	private BaiduMap.OnMarkerClickListener mMrkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Markers without extra info are ignored, but the click is still consumed.
			if (marker.getExtraInfo() != null) {

				List<LocationBean> propertys = BaiduMapTools.findCoverOverlay(mBaiduMap, marker);
				// Only the first matching entry is used, even if several are found.
				if (propertys.size() >= 1) {
					//默认是一个
					LocationBean p = propertys.get(0);
					Logger.i("频道id" + p.getChannel_id() + "频道名称" + p.getChannel_name());

					//这里是一个对象
					if(p.getChannel_id() != null && getContext() instanceof AbsBaseActivity){
						Intent intent = new Intent();
						MediaBean _bean = new MediaBean();
						_bean.setTitle(p.getChannel_name());
						_bean.setChannelId(p.getChannel_id());
						intent.putExtra("media", _bean);
						((AbsBaseActivity)getContext()).jump2Act(MediaPlayerAct.class, intent);
					}
				}
			}
			// Returning true tells the map that the click was handled.
			return true;
		}
	};

	@Override
	protected View buildCustomTitleWidget() {
		CommonTitleWidget titleWidget = new CommonTitleWidget(getContext());
		titleWidget.setTitle("谁在看");
		return titleWidget;
	}

	@Override
	public void initView() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF404040));

		//Android 6.0之后动态权限的申请与巩固
		Logger.i("申请定位权限");

		requestPermissions();
	}

	private void requestPermissions(){
		permissionsUtils = RequestPermissionsUtils.getInstance();
		// On success, the map is built only if location services are on; otherwise the GPS dialog
		// asks the user to turn them on.
		permissionsUtils.requestPermissions(this, new RequestPermissionsUtils.OnRequestPermissionListener() {
			@Override
			public void requestPermissionSuccess() {
				if(NetworkCheckTools.getInstance().isLocationEnabled((Activity)getContext())){
					initBMap(baidu_map_view);
				}
				else{
					showGpsDialog();
				}
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_WIFI_STATE);
	}

	/**
	 * 提示当前没有开启GPS定位服务
	 */
	private void showGpsDialog(){
		// The dialog is built once and reused, so each return from settings with location still
		// off shows the same dialog again.
		if(dialog == null){
			dialog =  new DefaultTextDialog(getContext());
			dialog.setDoneTextColor(Color.parseColor("#f2ac18"));
			dialog.setCancelTextColor(Color.parseColor("#000000"));
			dialog.setDoneText("去设置");
			dialog.setData("GPS定位未开启， 跳转到GPS设置吗?");
			dialog.setOnEventListener(new AbsDialogInformation.OnEventListener() {
				@Override
				public void result(boolean sure) {
					// Confirming opens location settings; cancelling closes this screen.
					if(sure)
						startGpsActivity();
					else
						signOutActivity();
				}
			});
		}
		dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// permissionsUtils is set in requestPermissions during initView, so it must already exist
		// when a result arrives.
		permissionsUtils.doNext(this,requestCode,grantResults,permissions);
	}

	public void signOutActivity(){
		finish();
	}

	public void startGpsActivity(){
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		// Request code 100 is matched in onActivityResult; the result code is ignored and only the
		// current location state is checked.
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){	//该参数不能为负
			//从GPS设置回来的
			if(NetworkCheckTools.getInstance().isLocationEnabled((Activity)getContext())){
				initBMap(baidu_map_view);
			}
			else{
				showGpsDialog();
			}
		}
	}

	private void initBMap(com.baidu.mapapi.map.MapView _mapView){

		Logger.i("初始化地图");

		// Tapping this layout triggers a new location fix (see onClick).
		baidu_map_rLayout.setOnClickListener(this);

		mMapView = _mapView;
		mBaiduMap = mMapView.getMap();

		// 集享内容 背景图 尺寸比例
		MapBean mapBean = (MapBean) ACacheTools.get(getContext(), "CONFIGURE_MAP").getAsObject("CONFIGURE_MAP_KEY");
		// With nothing cached, a default MapBean is used, so the background image is hidden and
		// the default proportion is passed on.
		if (mapBean == null) {
			mapBean = new MapBean();
		}

		if (mapBean.getScan_picurl() != null && !mapBean.getScan_picurl().equals("")) {
			baidu_map_img.setImageURI(Uri.parse(mapBean.getScan_picurl()));
		} else {
			baidu_map_img.setVisibility(View.GONE);
		}

		BaiduMapTools.initBaiduMap(mMapView, mBaiduMap, (float) mapBean.getProportion());

		//定位初始化
		Logger.i("初始化地图定位");
		// Location updates go to myListener, which stops the client after each fix, so each
		// start() gives one recentring.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener); //注册监听函数
		mLocClient.setLocOption(BaiduMapTools.buildLocationClientOption());
		mLocClient.start();

		Logger.i("设置地图覆盖层监听");
		mBaiduMap.setOnMarkerClickListener(mMrkerClickListener);

		Logger.i("设置地图覆盖拖拽监听");

		mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(mMapView != null){
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if(mMapView != null){
			mMapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMapView is non-null only after initBMap, so mLocClient and mBaiduMap are set here as
		// well.
		if(mMapView != null){
			// 退出时销毁定位
			mLocClient.stop();

			// 回收Bitmap
			BaiduMapTools.recycleMarkers();

			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);

			mMapView.onDestroy();

			// Nulling these lets the location listener and marker callback see that the map is
			// gone.
			mMapView = null;
			mBaiduMap = null;
		}
	}

	/**
	 * 地图标示读取全部用户
	 * @param latitude 维度
	 * @param longitude 经度
	 */
	private void loadMarker(Double latitude, Double longitude){
		// While a marker request is in flight, further map moves are dropped, so the markers
		// reflect the first center after the last reply rather than the latest one.
		if(!markerRequestPending) {
			markerRequestPending = true;
			// The API takes longitude before latitude, both sent as strings.
			GlobalApiTask.getUserPointMarker(String.valueOf(longitude), String.valueOf(latitude), new GetUserMarkerCallback());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.baidu_map_rLayout:
				//重新定位
				//and 刷新列表
				if(locationReturned){
					// The flag is reset so further taps are refused until the listener reports the
					// next fix.
					mLocClient.start();
					locationReturned = false;
				}
				else{
					UITools.showToast(getContext(), "上次定位还没返回 请稍候再试!");
				}
				break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Set before the null checks, so even an empty or late reply re-enables the refresh
			// tap.
			locationReturned = true;
			// map view 销毁后不在处理新接收的位置
			if (location == null || mBaiduMap == null)
				return;
			// The map's own-location layer is fed the fix, and then the map animates to the same
			// point.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(0)
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			//设置地图至定位点
			mBaiduMap.animateMapStatus(u);
			// The client is stopped after one fix; onClick restarts it on demand.
			mLocClient.stop();

			if (isFirstLoc) {
				Logger.i("--->UN 我的位置:" + location.getLatitude() + ", " + location.getLongitude());
				// Latitude is stored under l_gps_y and longitude under l_gps_x, while
				// sendInitEvent receives longitude before latitude.
				PreferenceTools.getInstance().writePreferences("l_gps_y", String.valueOf(location.getLatitude()));
				PreferenceTools.getInstance().writePreferences("l_gps_x", String.valueOf(location.getLongitude()));

				//send init event to target
				String userID = PreferenceTools.getInstance().readPreferences("ass_uid", null);
				GlobalApiTask.sendInitEvent(userID, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
				isFirstLoc = false;
			}
		}
	}

	/**
	 * 获取用户的在地图列表
	 */
	private class GetUserMarkerCallback extends DefaultDecodeCallbackImp {

		@Override
		public void onSuccess(JSONObject jsonObj) {

			//解析json生成进列表生成item
			markerRequestPending = false;

			// map view 销毁后不再处理返回的覆盖物
			if (mBaiduMap == null) {
				return;
			}

			// The response's data field is parsed as an array of LocationBean.
			List<LocationBean> _items = JSON.parseArray(jsonObj.getString("data"), LocationBean.class);

			// 清除地图上的全部覆盖物
			mBaiduMap.clear();

			// Marker bitmaps are released right after the overlays are cleared, so an empty reply
			// leaves a bare map.
			BaiduMapTools.recycleMarkers();

			if (_items == null || _items.size() == 0) {
				return;
			}

			//创建覆盖物
			for (LocationBean p : _items) {
				// Entries without coordinates or a channel id are skipped, so every drawn marker
				// carries a channel to open.
				if (p.getUser_gps_x() == null || p.getUser_gps_y() == null || p.getChannel_id() == null) {
					continue;
				}
				BaiduMapTools.buildCustomOverlay(getContext(), mBaiduMap, p);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// On failure only the flag is cleared, so the old markers stay and the next map move
			// can request again.
			markerRequestPending = false;
		}
	}
}
