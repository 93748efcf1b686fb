/*
 * Gives callers a video ad object whose behaviour comes from a class loaded at run time.
 * createVideoAd stores the listener, loads the implementation class once into static fields shared
 * by all instances, and calls its static factory by reflection with the listener and orientation
 * flag. If that fails, it returns a plain instance whose methods only log, and whose loadAd
 * reports failure through the stored listener.
 */
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;

import com.iflytek.voiceads.dex.AdDexLoader;
import com.iflytek.voiceads.dex.SDKLogger;
import com.iflytek.voiceads.view.AdLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IFLYVideoAd extends AdLayout {
	// 当前使用的广告接口实现类的class对象
	private static Class<?> videoAdImplClass;
	// 广告接口实现类创建的广告View
	private static IFLYVideoAd videoAdImpl;
	// 视频广告监听器
	private static IFLYVideoAdListener mVideoAdListener;
	// 广告接口实现类是否已加载
	private static boolean isClassLoaded = false;

	protected IFLYVideoAd(Context context) {
		super(context);
	}

	/**
	 * 创建一个视频广告实例
	 * @param context
	 * @param adUnitId 广告位ID
	 * @param adListener 视频广告监听器
	 * @param isPortrait
	 * @return 广告实例对象
	 */
	public static IFLYVideoAd createVideoAd(Context context, String adUnitId,
			IFLYVideoAdListener adListener, boolean isPortrait) {
		// The listener is stored before the try so the fallback instance can still report failure
		// in loadAd; each call replaces it for all instances.
		mVideoAdListener = adListener;
		try {
			if (!isClassLoaded) {
				videoAdImplClass = AdDexLoader.loadAdClass(context,
						"com.iflytek.voiceads.IFLYVideoAdImpl");
				// This stays false if loading throws, so the next call tries again.
				isClassLoaded = true;
			}
			// boolean.class matches the primitive isPortrait parameter; invoke boxes and unboxes
			// the argument.
			Method method = videoAdImplClass.getMethod("createVideoAd",
					Context.class, String.class, IFLYVideoAdListener.class,
					boolean.class);
			videoAdImpl = (IFLYVideoAd) method.invoke(null, context, adUnitId,
					adListener, isPortrait);
			return videoAdImpl;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return new IFLYVideoAd(context);
	}

	public void setParameter(String key, String parameter) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void loadAd() {
		SDKLogger.d("can't find valided AdDex file in assets/");
		// The null check lets loadAd run safely when createVideoAd was given no listener or was
		// never called.
		if (mVideoAdListener != null) {
			mVideoAdListener.onAdFailed(new AdError(71002));
		}
	}

	public void showAd() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setAdSize(int w, int h) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void addCloseIconId(int resId) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void addFullScreenIconId(int norScreenId, int fullScreenId) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void addProgressBar(View v) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setCloseIconEnabled(boolean enabled) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setTimetipsEnabled(boolean enabled) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setDetailedInfoTipsEnabled(boolean enabled) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setFullScreenIconEnabled(boolean enabled) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setProgressbarEnabled(boolean enabled) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setLoadVideoTimeout(int timeouts) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void closeAd() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}
	
	public void onPause() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void onResume() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	@Override
	public void destroy() {
		// 只有实现类创建过广告实例时才执行销毁
		if (videoAdImpl != null) {
			super.destroy();
		}
	}

}
