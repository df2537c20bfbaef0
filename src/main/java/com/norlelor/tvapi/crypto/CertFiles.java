/*
 * Keeps a CA certificate file from the app's assets available in the app's private files
 * directory, using the context held by TVApiConfig. ensureCert copies the asset when the file is
 * missing. It writes to a temporary file first, renames it into place, and removes any result at
 * the target path on failure. isCertCached, getCertPath and deleteCert all check the same fixed
 * file name. The synchronized methods share the class lock, so a copy and a delete never overlap.
 */
package com.norlelor.tvapi.crypto;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;

import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.TVApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class CertFiles
{
	private static final String certFileName = "cacert_b.pem";
	private static final String tmpCertFileName = "cacert_tmp.pem";

	/**
	 * 证书文件是否存在
	 */
	public synchronized static boolean isCertCached()
	{
		boolean result = false;
		// Without a context the file is reported as absent.
		Context context = TVApiConfig.get().getContext();
		if (null != context)
		{
			String filePath = context.getFilesDir().getAbsolutePath() + "/" + certFileName;
			File targetFile = new File(filePath);
			result = targetFile.exists();
		}
		return result;
	}

	/**
	 * 删除证书文件
	 */
	public synchronized static boolean deleteCert()
	{
		String filePath = getCertPath();
		if (null != filePath && !filePath.isEmpty())
		{
			File certFile = new File(filePath);
			if (certFile.exists())
			{
				certFile.delete();
				// True reports that a file was found at the path, whatever delete itself returned.
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取证书文件路径
	 */
	public static String getCertPath()
	{
		// Returns an empty string, not null, when the file does not exist, so callers test for
		// emptiness.
		String filePath = "";
		if (isCertCached())
		{
			filePath = TVApiConfig.get().getContext().getFilesDir().getAbsolutePath() + "/" + certFileName;
		}
		return filePath;
	}

	/**
	 * 若证书文件不存在，则从assets目录复制到应用文件目录中
	 */
	public synchronized static boolean ensureCert()
	{
		// Start time for the copy-duration log line.
		long timeOfCopy = SystemClock.elapsedRealtime();
		boolean result = true;
		Context context = TVApiConfig.get().getContext();
		if (null != context && existsInAssets(certFileName, context))
		{
			String directory = context.getFilesDir().getAbsolutePath();
			String filePath = directory + "/" + certFileName;
			String tmpFilePath = directory + "/" + tmpCertFileName;
			File targetFile = new File(filePath);
			// An existing file is kept as is and counts as success; only a missing file triggers
			// the copy.
			if (!targetFile.exists())
			{
				boolean copied = copyAsset(context, certFileName, filePath, tmpFilePath);
				ApiLog.i("CertUtils", "copy cert file costs " + (SystemClock.elapsedRealtime() - timeOfCopy) + "ms");
				if (!copied)
				{
					// Clears anything left at the target path so that a later call retries the
					// copy.
					deleteCert();
					result = false;
				}
			}
		}
		else
		{
			result = false;
			ApiLog.w("CertUtils", "Context is null or asset file does not exist");
		}
		return result;
	}

	/**
	 * Streams the asset in 1 KB chunks to tempFile and then renames it to targetFile, so this
	 * method never writes the target path directly. Any exception is logged and gives false.
	 */
	private static boolean copyAsset(Context context, String assetsFile, String targetFile, String tempFile)
	{
		boolean result = false;
		File file = new File(tempFile);
		// Removes a leftover temporary file from an earlier interrupted copy.
		if (file.exists())
			file.delete();
		InputStream inStream;
		AssetManager assets = context.getAssets();
		try
		{
			inStream = assets.open(assetsFile);
			int size = 0;
			File newfile = new File(tempFile);
			newfile.createNewFile();
			OutputStream fileOutputStream = new FileOutputStream(tempFile);
			byte[] buffer = new byte[1024];
			while (true)
			{
				size = inStream.read(buffer);
				if (size == -1)
					break;
				fileOutputStream.write(buffer, 0, size);
			}
			inStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			file = new File(tempFile);
			if (file.exists())
			{
				file.renameTo(new File(targetFile));
			}
			result = true;
		}
		catch (Exception e)
		{
			ApiLog.e("CertUtils", "CopyAssets" + e.getMessage());
		}
		return result;
	}

	private static boolean existsInAssets(String fileName, Context context)
	{
		boolean result = false;
		try
		{
			// Lists only the top level of the assets folder, so the name must match a file at the
			// root.
			String[] fileNames = context.getResources().getAssets().list("");
			if (Arrays.asList(fileNames).contains(fileName))
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		catch (IOException e)
		{
			ApiLog.e("CertUtils", "FileExistInAssets" + e.getMessage());
			result = false;
		}
		return result;
	}
}
