package com.norlelor.tvapi.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;

import com.norlelor.tvapi.config.TvApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class CertUtils
{
	private final static String CERT_FILE = "cacert_b.pem";
	
	private final static String CERT_FILE_TMP = "cacert_tmp.pem";

	/**
	 * All synchronized methods lock the class, so existence checks, copy and delete never
	 * interleave across threads.
	 */
	public synchronized static boolean isCertFileExist()
    {
        Context context = TvApiConfig.get().getContext();
        if(context != null)
        {
        	String path = context.getFilesDir().getAbsolutePath() + "/" + CERT_FILE;
            File certFile = new File(path);
        	if(certFile.exists())
        	{
        		return true;
        	}
        }
        
        return false;
    }
    
	/**
	 * True means the file existed when checked.
	 */
	public synchronized static boolean deleteCertFile()
	{
		String path = getCertFilePath();
		if(path != null && !path.isEmpty())
		{
			File certFile = new File(path);
			if(certFile.exists())
			{
				certFile.delete();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns "" rather than null when there is no context or no file.
	 */
	public static String getCertFilePath()
	{
		if(isCertFileExist())
		{
			return TvApiConfig.get().getContext().getFilesDir().getAbsolutePath() + "/" + CERT_FILE;
		}
		
		return "";
	}
    
	public synchronized static boolean copyCertFile()
    {
		boolean bRet = true;
		// Timing starts before the asset check but is logged only when a copy runs.
		long start = SystemClock.elapsedRealtime();
		Context context = TvApiConfig.get().getContext();
		// The asset must sit at the assets root, because FileExistInAssets lists only list("").
		if(context != null && FileExistInAssets(CERT_FILE, context))
		{
			String fileDir = context.getFilesDir().getAbsolutePath();
			String path = fileDir + "/" + CERT_FILE;
			String tmpPath = fileDir + "/" + CERT_FILE_TMP;
			File file = new File(path);
			// The do/while(false) lets break skip the copy when the file already exists, and that
			// case still returns true.
			do
			{
				if(file.exists())
				{
					break;
				}
				
				boolean success = CopyAssets(context, CERT_FILE, path, tmpPath);
				long end = SystemClock.elapsedRealtime();
				long nTimes = end - start;
				Logger.d("CertUtils", "copy cert file costs " + nTimes + "ms");
				if(!success)
				{
					// Removes any final file left by a failed copy so the next call tries again.
					// The temp file is left in place.
					deleteCertFile();
					bRet = false;
				}
			}while(false);
		}
		else
		{
			Logger.i("CertUtils", "Context is null or asset file does not exist");
			bRet = false;
		}
		
		return bRet;
    }
	
	private static boolean CopyAssets(Context context, String assetFileName, String filePath, String fileTmpPath)
	{
		// Removes a stale temp file from an earlier run so each copy writes into a fresh file.
		File fileTmp = new File(fileTmpPath);
		if(fileTmp.exists())
		{
			fileTmp.delete();
		}
		
		AssetManager assetManager = context.getAssets();
        try 
        {
        	InputStream is = assetManager.open(assetFileName);
        	
        	new File(fileTmpPath).createNewFile();
        	OutputStream os = new FileOutputStream(fileTmpPath);
        	
			byte[] buf = new byte[1024];
	        int nLen;
	        while ((nLen = is.read(buf)) != -1)
	        {
	            os.write(buf, 0, nLen);
	        }
	        
	        is.close();
	        os.flush();
	        os.close();
	        
	        // 写完临时文件后再改名为正式文件
	        fileTmp = new File(fileTmpPath);
	        if(fileTmp.exists())
	        {
	        	fileTmp.renameTo(new File(filePath));
	        }
	         
			return true;
		} 
        catch (Exception e)
        {
        	Logger.e("CertUtils", "CopyAssets" + e.getMessage());
		}
        
        return false;
	}
 
	private static boolean FileExistInAssets(String filename, Context context)
    {
		boolean bRet = false;
		try 
		{
			List<String> assetNames = null;
			AssetManager assetManager = context.getResources().getAssets();
			assetNames = Arrays.asList(assetManager.list(""));
			bRet = assetNames.contains(filename);
		} 
		catch (IOException e) 
		{
			Logger.e("CertUtils", "FileExistInAssets" + e.getMessage()); 
		}
		
		return bRet;
	}
}
