/*
 * Finds the app's distribution channel and maps it to behaviour. readChannelFromApk scans the
 * installed package archive for a marker entry and returns the text after the marker's prefix. The
 * other methods only read AppConfig.channel and compare it with fixed code lists, either to answer
 * a yes/no question or to pick an icon resource.
 */
package com.iflytek.utility;

import android.content.Context;

import com.iflytek.config.AppConfig;
import com.iflytek.ringdiyclient.R;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtils {
	
	/**
	 * 从安装包中读取渠道号：查找名称以"c_"或"META-INF/c_"开头的条目，
	 * 返回去掉该前缀后的部分，找不到则返回null
	 */
	public static String readChannelFromApk(Context context) {
		
		String channel = null;
		
		// sourceDir is the path of the installed package file, which can be opened as an ordinary
		// zip archive.
		String apkPath = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkPath);
			Enumeration<?> entries = zipFile.entries();
			
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				// The first matching entry in archive order wins, and any later marker entries are
				// ignored.
				if (entryName.startsWith("c_") || entryName.startsWith("META-INF/c_")) {
					channel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally frees the file even if iteration fails; if opening failed,
			// zipFile is still null and there is nothing to close.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		String processChannel = null;
		try {
			// If there is no marker entry, or an I/O error happens before one is found, the result
			// stays null.
			if (channel == null) {
				
			} else if (channel.startsWith("c_")) {
				// Strips the two-character prefix, so 'c_abc' becomes 'abc'; an entry named just
				// 'c_' gives an empty string, not null.
				processChannel = channel.substring(2);
			} else if (channel.startsWith("META-INF/c_")) {
				// 11 is the length of 'META-INF/c_', so 'META-INF/c_abc' becomes 'abc'.
				processChannel =  channel.substring(11);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return processChannel;
	}
	
	/**
	 * 是否是主要合作渠道<br/>
	 */
	public static boolean isPrimaryChannel() {
		// AppConfig.channel must not be null here or in the other switches, because a switch on a
		// null String throws NullPointerException.
		switch (AppConfig.channel) {
			case "0100009960MSC" :
			case "0500009506MSC" :
				return true;
			default :
				break;
		}
		return false;
	}
	
	/**
	 * 是否不是主要合作渠道<br/>
	 */
	public static boolean isNotPrimaryChannel() {
		// Returns exactly the negation of isPrimaryChannel over the same two codes, so both lists
		// must be kept in step.
		switch (AppConfig.channel) {
			case "0100009960MSC" :
			case "0500009506MSC" :
				return false;
			default :
				break;
		}
		return true;
	}
	
	/**
	 * 是否不是次要合作渠道<br/>
	 */
	public static boolean isNotSecondaryChannel() {
		// There is no default branch, so any code other than these three falls through to true.
		switch (AppConfig.channel) {
			case "0100009688MSC" :
			case "0500009874MSC" :
			case "0500009875MSC" :
				return false;
		}
		return true;
	}
	
	
	/**
	 * 当前渠道对应的首发图标资源，没有则返回0
	 */
	public static int getChannelIconRes() {
		// Any unlisted channel gets 0, meaning no icon. Several codes share the same drawable.
		int channelIconRes = 0;
		switch (AppConfig.channel) {
			case "0100009862MSC" :
			case "0100009860MSC" :
			case "0100009859MSC" :
			case "0100009717MSC" :
				channelIconRes = R.drawable.baidushoujizhushou_lianhe_shoufa;
				break;
			case "0100009855MSC" :
				channelIconRes = R.drawable.huawei_shoufa;
				break;
			case "0500009850MSC" :
				channelIconRes = R.drawable.ppzhushou_shoufa;
				break;
			case "0100009858MSC" :
				channelIconRes = R.drawable.qihushoujizhushou_shoufa;
				break;
			case "0500009989MSC" :
				channelIconRes = R.drawable.yiyonghui_shoufa;
				break;
			case "0500009995MSC" :
				channelIconRes = R.drawable.sougoushoujizhushou_shoufa;
				break;
			case "0100009856MSC" :
				channelIconRes = R.drawable.anzhishichang_shoufa;
				break;
			case "0500009849MSC" :
				channelIconRes = R.drawable.leshishangdian_shoufa;
				break;
			case "0500009848MSC" :
				channelIconRes = R.drawable.lianxiangshangdian_shoufa;
				break;
			case "0100009861MSC" :
				channelIconRes = R.drawable.yingyongbao_shoufa;
				break;
			case "0500009998MSC" :
				channelIconRes = R.drawable.xiaomishoujizhushou_shoufa;
				break;
			case "0100009716MSC" :
				channelIconRes = R.drawable.huawei_shoufa;
				break;
			case "0500009845MSC" :
				channelIconRes = R.drawable.ppzhushou_shoufa;
				break;
			case "0100009718MSC" :
				channelIconRes = R.drawable.qihushoujizhushou_shoufa;
				break;
			case "0500009846MSC" :
				channelIconRes = R.drawable.sougoushoujizhushou_shoufa;
				break;
			case "0500009881MSC" :
				channelIconRes = R.drawable.yiyonghui_shoufa;
				break;
			case "0100009709MSC" :
				channelIconRes = R.drawable.anzhishichang_shoufa;
				break;
			case "0500009847MSC" :
				channelIconRes = R.drawable.leshishangdian_shoufa;
				break;
			case "0100009714MSC" :
				channelIconRes = R.drawable.lianxiangshangdian_shoufa;
				break;
			case "0100009719MSC" :
				channelIconRes = R.drawable.yingyongbao_shoufa;
				break;
			case "0100009715MSC" :
				channelIconRes = R.drawable.xiaomishoujizhushou_shoufa;
				break;
				
		}
		return channelIconRes;
	}
	
	public static boolean isSpecialChannel() {
		// Calling equals on the literal copes with a null channel and returns false for it.
		if ("0100009994MSC".equals(AppConfig.channel)) {
			return true;
		}
		return false;
	}
	
}
