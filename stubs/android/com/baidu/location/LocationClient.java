// Stand-in for the Baidu location SDK (com.baidu.location): reports the device's last known Android location.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	private volatile boolean started;

	/** 在后台取最新的已知位置(和地址)，在主线程交给监听者；没有位置时给null */
	public void start() {
		started = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reports once, from the newest last-known fix of any provider, where the Baidu
				// SDK locates afresh.
				final BDLocation result = locate();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return; // stop() 之后不再交给监听者
						}
						for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
							l.onReceiveLocation(result);
						}
					}
				});
			}
		}).start();
	}

	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(false)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		if (best == null) {
			// With no fix, listeners get null here, not a BDLocation carrying an error type.
			return null;
		}
		String city = "";
		String district = "";
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					city = a.getLocality() == null ? "" : a.getLocality();
					district = a.getSubLocality() == null ? "" : a.getSubLocality();
				}
			} catch (Exception e) {
				// 地址解析不可用，只给经纬度
			}
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), city, district);
	}
}
