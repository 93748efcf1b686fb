/*
 * Gives callers a full-screen ad object whose real behaviour comes from a class loaded at run
 * time. createFullScreenAd loads that class once, keeps it in static fields shared by every
 * caller, and calls its static factory by reflection. If loading or the call fails, it returns a
 * plain instance of this class instead, whose methods only log and whose loadAd reports failure.
 */
package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.dex.AdDexLoader;
import com.iflytek.voiceads.dex.SDKLogger;
import com.iflytek.voiceads.view.AdLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IFLYFullScreenAd extends AdLayout {
	// 当前使用的广告接口实现类的class对象
	private static Class<?> fullScreenAdImplClass;
	// 广告接口实现类创建的广告View
	private static IFLYFullScreenAd fullScreenAdImpl;
	// 广告接口实现类是否已加载
	private static boolean isClassLoaded = false;

	protected IFLYFullScreenAd(Context context) {
		super(context);
	}

	/**
	 * 创建一个全屏插播广告实例
	 * @param context
	 * @param adUnitId
	 * @return 广告实例对象
	 */
	public static IFLYFullScreenAd createFullScreenAd(Context context,
			String adUnitId) {
		try {
			if (!isClassLoaded) {
				fullScreenAdImplClass = AdDexLoader.loadAdClass(context,
						"com.iflytek.voiceads.IFLYFullScreenAdImpl");
				// This flag is set only after a successful load, so a failed load is tried again
				// on the next call.
				isClassLoaded = true;
			}
			Method method = fullScreenAdImplClass.getMethod("createFullScreenAd",
					Context.class, String.class);
			// The target is null because the factory is static. The result must be an
			// IFLYFullScreenAd, or the cast fails.
			fullScreenAdImpl = (IFLYFullScreenAd) method.invoke(null, context,
					adUnitId);
			return fullScreenAdImpl;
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
		return new IFLYFullScreenAd(context);
	}

	public void setAdSize(IFLYAdSize flag) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void setParameter(String key, String parameter) {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void loadAd(IFLYAdListener adListener) {
		SDKLogger.d("can't find valided AdDex file in assets/");
		// adListener must not be null; it is told of the failure at once.
		adListener.onAdFailed(new AdError(71002));
	}

	public void showAd() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

	public void destroyAd() {
		SDKLogger.d("can't find valided AdDex file in assets/");
	}

}
