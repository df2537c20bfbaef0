/*
 * Reports disk space in megabytes by adding the system root partition and, when it is mounted, the
 * primary external storage. Each size is a StatFs block count times the block size. Zero is used
 * when a path is null or the query throws.
 */
package com.norlelor.hcdndownloader.cleanassistant.utility;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class DiskStat {

	// 充足的磁盘空间600M
	public static final int SUFFICIENT_DISK_SPACE = 600;
	
	// 充足的磁盘空间与总空间的比率
	public static final float SUFFICIENT_DISK_RATIO = 0.1F;

	/**
	 * 获取总磁盘大小
	 * @return 总磁盘大小单位:M
	 */
	public static long getTotalSpace() {

		// Bytes are summed before dividing by 1024 twice, and integer division truncates the
		// result. For example, 8,589,934,592 + 34,359,738,368 bytes gives 40,960 MB.
		long rootTotalSpace = getPathTotalSpace(Environment.getRootDirectory().getPath());
		long sdcardTotalSpace = 0;
		
		// 如果外置sd卡可用
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sdcardTotalSpace = getPathTotalSpace(Environment.getExternalStorageDirectory().getPath());
		}
		
		return (rootTotalSpace + sdcardTotalSpace) / 1024 / 1024;
	}
	
	/**
	 * 获取剩余磁盘大小
	 * @return 剩余磁盘大小单位:M
	 */
	public static long getAvailableSpace() {
		long rootAvailableSpace = getPathAvailableSpace(Environment.getRootDirectory().getPath());
		long sdcardAvailableSpace = 0;
		
		// 如果外置sd卡可用
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sdcardAvailableSpace = getPathAvailableSpace(Environment.getExternalStorageDirectory().getPath());
		}
		
		return (rootAvailableSpace + sdcardAvailableSpace) / 1024 / 1024;
	}
	
	/**
	 * 获取已用磁盘大小
	 * @return 已用磁盘大小单位:M
	 */
	public static long getUsedSpace() {
		
		// Built from two separate sets of queries, so the result can shift if space changes
		// between them.
		return getTotalSpace() - getAvailableSpace();
	}
	
	/**
	 * 是否磁盘空间不足
	 */
	public static boolean isDiskInsufficient()
	{
		long totalSpace = DiskStat.getTotalSpace();
		long availableSpace = DiskStat.getAvailableSpace();

		// Only available space is compared: 600 MB or less counts as insufficient.
		return (availableSpace <= SUFFICIENT_DISK_SPACE);
	}
	
	private static long getPathTotalSpace(String path) {
		long allTotal = 0;

		try {
			if (path == null) {
				return allTotal;
			}

			StatFs fs = new StatFs(path);

			if (fs != null) {
				// The long accessors exist from API 18 on. Older releases use the int versions.
				if (Build.VERSION.SDK_INT >= 18) {
					long blockCount = fs.getBlockCountLong();
					allTotal = fs.getBlockSizeLong() * blockCount;  // 单位byte
		        } else {
		        	int blockCount = fs.getBlockCount();
					// Casting before multiplying keeps the product in long. For example, 4096 ×
					// 1,000,000 blocks is 4,096,000,000, which is beyond int range.
					allTotal = (long) fs.getBlockSize() * blockCount;  //返回总大小，单位byte
		        } 
			}
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		return allTotal;
	}
	
	private static long getPathAvailableSpace(String path) {
		long allAvailable = 0;

		try {
			if (path == null) {
				return allAvailable;
			}

			StatFs fs = new StatFs(path);
			if (fs != null) {
				if (Build.VERSION.SDK_INT >= 18) {
					long availableBlocks = fs.getAvailableBlocksLong();
					allAvailable = fs.getBlockSizeLong() * availableBlocks;
				} else {
					int availableBlocks = fs.getAvailableBlocks();
					allAvailable = (long) fs.getBlockSize() * availableBlocks;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return allAvailable;
	}
}
