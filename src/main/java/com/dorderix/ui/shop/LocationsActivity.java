/*
 * Map screen with two paths, chosen in init by card_template_id. Without that extra, it places one
 * marker from the latitude and longitude extras. With it, it asks the server for the template's
 * shops and draws them when mHandler gets the list. Shops are kept in mShopList and markers in
 * mMarkers in the same order, so the click handlers turn a marker's index into its shop and open
 * ShopCardsActivity. The MapView's lifecycle calls are forwarded from the activity's own.
 */
package com.dorderix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.miratro.http.handler.GetCommonShopLisHandler;
import com.miratro.model.GetCommonShopListModel;
import com.miratro.utils.HandlerCUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationsActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener {
	private MapView mapView;
	private AMap aMap;
	/**
	 * Position of the single shop on the path without a card template.
	 */
	private LatLng currentLL;
	/**
	 * Holds only shops that have both coordinates, in the order their markers were added.
	 */
	private List<GetCommonShopListModel.Shop> mShopList = new ArrayList<>();
	private String shopName;
	/**
	 * onMarkerClick opens a shop only while this is true. Otherwise it returns false and the map
	 * handles the click itself.
	 */
	private boolean is_big_item = false;
	/**
	 * Markers from the latest addMarkers call, in the same order as the options list. Index i
	 * therefore matches mShopList index i after addOverLay.
	 */
	ArrayList<Marker> mMarkers ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get its own onCreate with the saved state before init calls getMap.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		Intent mIntent = this.getIntent();

		// Listeners are attached only when the map is first obtained.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnCameraChangeListener(this);
		}

		if (mIntent != null) {
			String lat = mIntent.getStringExtra("latitude");
			String lon = mIntent.getStringExtra("longitude");
			shopName = mIntent.getStringExtra("shop_name");
			String card_template_id = mIntent.getStringExtra("card_template_id");

			// 调用加载商家列表
			if (!isNull(card_template_id)) {
				// The request sends the app-wide longitude and latitude, not the extras, and its
				// result arrives at mHandler.
				new GetCommonShopLisHandler(mHandler,
						MyApplication.getContext(), card_template_id, "0", "-1",
						MyApplication.longitude + "",
						MyApplication.latitude + "").handler();
			} else {

				if (isNull(lat)) {
					showToast("商家暂未上传地址");
				} else {
					// Double.valueOf throws NumberFormatException on non-numeric text and
					// NullPointerException when lon is missing. Both cases show the same toast as
					// a missing latitude.
					try {
						currentLL = new LatLng(Double.valueOf(lat),
								Double.valueOf(lon));
						addMarkersToMap();// 往地图上添加marker
					} catch (Exception e) {
						showToast("商家暂未上传地址");
					}
				}
			}
		}
	}

	/**
	 * 本类几个 Marker 的管理api
	 */
	private void addMarkersToMap() {
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		// Anchor 0.5, 0.5 centres the icon on the point. Passing true to addMarkers moves the
		// camera to take in the marker.
		markerOptionlst.add(new MarkerOptions().anchor(0.5f,0.5f).position(currentLL)
				.title(shopName).draggable(true));
		mMarkers = aMap.addMarkers(markerOptionlst, true);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * 地图加载回调
	 */
	@Override
	public void onMapLoaded() {
		// 设置所有maker显示在View中
		if (mShopList == null || mShopList.size() <= 0)
			return;
		// It runs both when the map finishes loading and from mHandler after the list arrives. If
		// the list is still empty, the early return skips it.
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < mShopList.size(); i++) {
			GetCommonShopListModel.Shop mShop = mShopList.get(i);
			LatLng mLatLng = new LatLng(Double.valueOf(mShop.getLatitude()),
					Double.valueOf(mShop.getLongitude()));
			boundsBuilder = boundsBuilder.include(mLatLng);
		}

		LatLngBounds bounds = boundsBuilder.build();
		System.out.println("onMapLoaded");
		// The 16 is the padding around the bounds that contain every listed shop.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16));
		// 此处可用于监听地图加载完毕事件
	}

	/**
	 * 监听拖动marker时事件回调
	 */
	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	/**
	 * 监听拖动marker结束事件回调
	 */
	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	/**
	 * 监听开始拖动marker事件回调
	 */
	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		if (mShopList == null || mShopList.size() <= 0)
			return;
		// The marker's index in mMarkers picks the shop at that index, whose shop_id and shop_name
		// go to ShopCardsActivity.
		for (int i = 0; i < mMarkers.size(); i++) {
			if (marker.equals(mMarkers.get(i))) {
				GetCommonShopListModel.Shop mShop = mShopList.get(i);
				Bundle mBundle = new Bundle();
				mBundle.putString("shop_id", mShop.getShop_id());
				mBundle.putString("shop_name", mShop.getShop_name());
				Intent mIntent = new Intent(this, ShopCardsActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!is_big_item)
			return false;
		if (mShopList == null || mShopList.size() <= 0)
			return false;

		// Returning true after a match consumes the click. A marker not in mMarkers falls through
		// to false.
		for (int i = 0; i < mMarkers.size(); i++) {
			if (marker.equals(mMarkers.get(i))) {
				GetCommonShopListModel.Shop mShop = mShopList.get(i);
				Bundle mBundle = new Bundle();
				mBundle.putString("shop_id", mShop.getShop_id());
				mBundle.putString("shop_name", mShop.getShop_name());
				Intent mIntent = new Intent(this, ShopCardsActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				return true;
			}
		}
		return false;
	}

	/**
	 * 接口回调
	 */
	private Handler mHandler = new Handler() {
		// Every message dismisses the wait view first, whatever its what value.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int id = msg.what;
			MyApplication.getContext().dimissWaitView();
			GetCommonShopListModel mGetCommonShopListModel;
			switch (id) {
			// Message 1061 carries the shop list. Its shops with coordinates are appended to any
			// earlier list, and addOverLay clears the map first, so the markers are rebuilt from
			// the whole list in list order.
			case HandlerCUtils.GETCOMMONSHOPLIST_SUCCESS:
				mGetCommonShopListModel = (GetCommonShopListModel) msg.obj;
				List<GetCommonShopListModel.Shop> shopList = mGetCommonShopListModel
						.getData();
				for (GetCommonShopListModel.Shop shop : shopList) {
					// A shop without uploaded coordinates gets no marker.
					if (!isNull(shop.getLatitude()) && !isNull(shop.getLongitude())) {
						mShopList.add(shop);
					}
				}
				// This draws small resource icons and moves the camera to them. onMapLoaded then
				// refits the bounds, because the map may have loaded before any shops were listed.
				addOverLay(false, true);
				onMapLoaded();
				break;
			}
		}
	};

	@Override
	public void initView() {
		this.initBackLayout();
		this.setTitleText("位置");
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	private View getMyOverlayView(GetCommonShopListModel.Shop mShop) {
		// The view is inflated against mapView with attachToRoot false. It is not added to the map
		// but rendered into a bitmap by fromView in addOverLay.
		View view = LayoutInflater.from(this).inflate(R.layout.map_shop_info, mapView
				,false);
		TextView shopNameTV = (TextView) view.findViewById(R.id.name);
		TextView addressTxt = (TextView) view.findViewById(R.id.address);
		if (mShop != null) {
			shopNameTV.setText(mShop.getShop_name());
			addressTxt.setText(mShop.getAddress());
		}
		return view;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_mapview;
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
			
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

	}
	
	/**
	 * The is_big_item parameter hides the field of the same name. True draws each shop as its
	 * inflated name and address view; false uses the map_icon drawable. clear removes every
	 * earlier marker, including the single-shop one, and is_change_focus is passed to addMarkers
	 * to decide whether the camera moves.
	 */
	private void addOverLay(boolean is_big_item,boolean is_change_focus){
		aMap.clear();
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		for (int i = 0; i < mShopList.size(); i++) {
			GetCommonShopListModel.Shop mShop = mShopList.get(i);
			LatLng mLatLng = new LatLng(Double.valueOf(mShop.getLatitude()),
					Double.valueOf(mShop.getLongitude()));
			if(is_big_item){
				BitmapDescriptor markerIcon = BitmapDescriptorFactory
						.fromView(getMyOverlayView(mShop));
				markerOptionlst.add(new MarkerOptions().anchor(0.5f,0.5f).position(mLatLng)
						.icon(markerIcon).title(mShop.getShop_name())
						.draggable(true));
			}else{
				BitmapDescriptor markerIcon = BitmapDescriptorFactory
						.fromResource(R.drawable.map_icon);
				markerOptionlst.add(new MarkerOptions().anchor(0.5f,0.5f).position(mLatLng)
						.icon(markerIcon).title(mShop.getShop_name())
						.draggable(true));
			}
		}
		mMarkers = aMap.addMarkers(markerOptionlst,is_change_focus);
	}
}
