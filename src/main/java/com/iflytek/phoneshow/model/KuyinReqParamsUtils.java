/*
 * Fills a fixed set of common request fields ("v", "cn", "pi", "di", "usid", "a", "an") on any
 * object by reflection. Each getter fills its static value on the first call that finds it empty
 * and returns the stored value afterwards. setCommonParams and setKYCommonParams look up each
 * declared field by name and cache either the Field or a sentinel per class and key in one shared
 * concurrent map. They then write the value into the field. The two setters differ only in how
 * usid is read from the ConfigManager config info.
 */
package com.iflytek.phoneshow.model;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.ConfigManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数工具类
 */
public class KuyinReqParamsUtils {
  /**
   * 版本号
   */
  private static String version;
  /** 渠道 */
  private static String channel;
  /** 产品Id */
  private static String productID;
  /** 硬件Id */
  private static String androidID;
  /** app的id */
  private static String appid;
  /** 分配的厂商编号 */
  private static String an;
  /**
   * 获取版本号
   */
  public final static String getVersion() {
    // Filled once with a fixed literal; every later call returns the stored value.
    if (TextUtils.isEmpty(version))
      version = "5.1.96";
    return version;
  }

  /**
   * 获取设置的渠道号
   */
  public final static String getChannel() {
    // Copied from AppConfig.channel; if that is also empty, the copy is retried on each call.
    if (TextUtils.isEmpty(channel))
      channel = AppConfig.channel;
    return channel;
  }

  /**
   * 获取产品id
   */
  public final static String getProductID() {
    if (TextUtils.isEmpty(productID))
      productID = "001";
    return productID;
  }

  /**
   * 获取hardware id
   */
  public final static String getAndroidID(Context context) {
    // A null context returns null without touching the stored value, so the "di" field is then
    // written as null.
    if (context == null)
      return null;
    // The lookup repeats only while the stored ID is empty, so a null or empty result is retried
    // on the next call.
    if (TextUtils.isEmpty(androidID))
      androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return androidID;
  }

  /**
   * 获取app的id
   */
  public final static String getAppid() {
    if (TextUtils.isEmpty(appid))
      appid = AppConfig.appId;
    return appid;
  }

  /**
   * 获取厂商编号
   */
  public final static String getAn() {
    if (TextUtils.isEmpty(an))
      an = "KAJ001";
    return an;
  }

  /** 存储获取到的field */
  private static final Map<String, Object> fieldCache = new ConcurrentHashMap<String, Object>();

  /** 存储field获取的无效提示key */
  private static final Object INVALID_FIELD_VALUE = new Object();

  /** 公共请求字段 */
  private static final String[] COMMON_PARAMS = {
      "v", "cn", "pi", "di", "usid", "a", "an"
  };

  /**
   * 设置公共请求参数
   */
  public static <T> void setCommonParams(T bundle, Context context) {
    // bundle must be non-null, otherwise getClass throws NullPointerException before any field is
    // touched.
    Class<? extends Object> mClass = bundle.getClass();
    String clsName = mClass.getName();
    Field mFld;
    for (String key : COMMON_PARAMS) {
      // 构建key，防止类变量之间的冲突
      String fldKey = clsName + ":" + key;
      // A null entry means this class and key were never looked up. Otherwise the entry holds a
      // Field or the sentinel. Example: for a class com.x.Req with no "usid" field,
      // "com.x.Req:usid" maps to the sentinel, and later calls skip it without reflection.
      Object fldObj = fieldCache.get(fldKey);
      if (fldObj == null) {
        try {
          // getDeclaredField sees only fields declared on the bundle's own class, so a field
          // inherited from a superclass counts as missing.
          mFld = mClass.getDeclaredField(key);
          mFld.setAccessible(true);
          // Caching makes reflection run once per class and key. Two threads that miss at the same
          // time both store an equivalent entry.
          fieldCache.put(fldKey, mFld);
        }
        catch (Exception ignored) {
          // Any lookup failure marks this class and key invalid for the life of the process.
          fieldCache.put(fldKey, INVALID_FIELD_VALUE);
          continue;
        }
      }
      else if (fldObj == INVALID_FIELD_VALUE) {
        continue;
      }
      else {
        mFld = (Field) fldObj;
      }
      String mVal = null;
      if ("v".equals(key)) {
        mVal = getVersion();
      }
      else if ("cn".equals(key)) {
        mVal = getChannel();
      }
      else if ("pi".equals(key)) {
        mVal = getProductID();
      }
      else if ("di".equals(key)) {
        mVal = getAndroidID(context);
      }
      else if ("usid".equals(key)) {
        // usid stays null when there is no config info or matrixUser is null.
        ConfigInfo mExtra = ConfigManager.getInstance().getConfigInfo();
        if(mExtra != null && mExtra.matrixUser != null)
          mVal = mExtra.matrixUser.userid;
      }
      else if ("a".equals(key)) {
        mVal = getAppid();
      }
      else if ("an".equals(key)) {
        mVal = getAn();
      }

      // If the field's type cannot hold a String, Field.set throws and the key is left unset,
      // silently, on every call.
      try {
        mFld.set(bundle, mVal);
      }
      catch (Exception ignored) {
      }
    }
  }

  /**
   * 设置公共请求参数
   */
  public static <T> void setKYCommonParams(T bundle, Context context) {
    // Same flow as setCommonParams and the same fieldCache, so a lookup made by either method
    // serves both.
    Class<? extends Object> mClass = bundle.getClass();
    String clsName = mClass.getName();
    Field mFld;
    for (String key : COMMON_PARAMS) {
      // 构建key，防止类变量之间的冲突
      String fldKey = clsName + ":" + key;
      Object fldObj = fieldCache.get(fldKey);
      if (fldObj == null) {
        try {
          mFld = mClass.getDeclaredField(key);
          mFld.setAccessible(true);
          fieldCache.put(fldKey, mFld);
        }
        catch (Exception ignored) {
          fieldCache.put(fldKey, INVALID_FIELD_VALUE);
          continue;
        }
      }
      else if (fldObj == INVALID_FIELD_VALUE) {
        continue;
      }
      else {
        mFld = (Field) fldObj;
      }
      String mVal = null;
      if ("v".equals(key)) {
        mVal = getVersion();
      }
      else if ("cn".equals(key)) {
        mVal = getChannel();
      }
      else if ("pi".equals(key)) {
        mVal = getProductID();
      }
      else if ("di".equals(key)) {
        mVal = getAndroidID(context);
      }
      else if ("usid".equals(key)) {
        ConfigInfo mExtra = ConfigManager.getInstance().getConfigInfo();
        // Unlike setCommonParams, only the config info itself is null-checked, and the value comes
        // from getUserId().
        if (mExtra != null)
          mVal = mExtra.getUserId();
      }
      else if ("a".equals(key)) {
        mVal = getAppid();
      }
      else if ("an".equals(key)) {
        mVal = getAn();
      }

      try {
        mFld.set(bundle, mVal);
      }
      catch (Exception ignored) {
      }
    }
  }

}
