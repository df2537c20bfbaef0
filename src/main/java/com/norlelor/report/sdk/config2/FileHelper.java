package com.norlelor.report.sdk.config2;

import android.content.Context;
import android.util.Log;

import com.norlelor.report.sdk.logging.ProcessUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.List;

/*此类为文件助手类，涉及到的logcat文件信息，日志文件信息等文件相关的操作都放在这里*/
public final class FileHelper {
	private static final String LOGTAG = "LogRecord/FileHelper";

	/*
	 * size:单位为byte
	 * 出错时返回 "EOF"
	 * */
	public static String readFileSlice(File file, long size){
		// A file no longer than size is read whole, line by line. A longer file keeps only its
		// first size bytes, memory-mapped and decoded as UTF-8.
		BufferedReader reader = null;
		InputStreamReader fileReader = null;
		StringBuilder builder = new StringBuilder();
		Charset cs = Charset.forName("UTF-8");
		CharsetDecoder cd = cs.newDecoder().onMalformedInput(CodingErrorAction.IGNORE);
		RandomAccessFile raf = null;
		long sizeByte =file.length();
		Log.v(LOGTAG, "sizebyte.length" + " = " + sizeByte);
		String resultStr = null;
		try {
			if(sizeByte<=size){
				/*不需要分割文件的情况*/
				fileReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			}else{
				Log.v(LOGTAG, " frontorLast =  0  read  front");
				raf = new RandomAccessFile(file, "rw");

				// Maps bytes 0 to size-1. If the cut falls inside a multi-byte UTF-8 character,
				// the decoder drops the partial character.
				MappedByteBuffer byteBuffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, size);
				raf.close();
				raf.getChannel().close();
				String data = cd.decode(byteBuffer).toString();
				if(data!=null  && !data.equals("")){
					Log.v(LOGTAG, " resultStr.length = " + data.length());
				}else{
					Log.v(LOGTAG, " resultStr is null ");
					// An empty slice becomes a single space, so this branch never returns an empty
					// string.
					data = " ";
				}
				resultStr = data;
				Log.v(LOGTAG, " resultStr = " + resultStr);
				/*文件比较大的情况进行分割的情况，直接返回*/
				return resultStr;
			}

			reader = new BufferedReader(fileReader);
			String value = null;
			while ((value = reader.readLine()) != null) {
				// readLine drops line terminators. Re-adding '\n' turns "\r\n" into "\n" and gives
				// a last line without a newline one.
				builder.append(value + '\n');
			}
			Log.v(LOGTAG, "getAssignFile" + " length = " + builder.toString().length());
			resultStr = builder.toString();
			return resultStr;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (raf != null) {
					raf.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an exception.
		return "EOF";
	}

	/**
	 * Deletes a directory together with all its files and sub-directories.
	 * A null directory counts as deleted.
	 */
	public synchronized static boolean deleteRecursively(File directory) {
		// Stops at the first entry that fails to delete. Entries deleted before that stay deleted.
		// A null directory counts as deleted.
		boolean ret = true;
		if (directory != null) {
			try {
				File[] files = directory.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory()) {
							if (!deleteRecursively(file))
								return false;
						} else {
							if (!file.delete()) {
								return false;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			ret = directory.delete();
		}
		return ret;
	}

	/*
	 * 截取字符串末尾 maxLength*1024 个字符
	 * */
	public static String tailString(String srcString, long maxLength)
	{
		String rs = " ";

		// maxLength counts units of 1024 characters. For example, 2 becomes 2048, and only the
		// last 2048 characters are kept. Null input or an exception gives " ".
		if (srcString != null)
		{  maxLength = maxLength << 10; // 移位获取byte
			try
			{
				if (srcString.length() > maxLength)
					rs = srcString.substring((int) (srcString.length() - maxLength), srcString.length());
				else
					rs = srcString;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				rs = " ";
			}
		}
		return rs;
	}


	/**
	 * Writes the last size bytes of the file, or the whole file if it fits. The copy loops also
	 * cap output at LogConfig.maxFileSize.
	 */
	private synchronized static void writeFileSlice(File file, long size,  OutputStream sx) {
		RandomAccessFile raf = null;

		long sizeByte = file.length();
		Log.v(LOGTAG, "sizebyte.length" + " = " + sizeByte);

		try {

			if(sizeByte<=size){
				/*其实直接是读去整个文件*/

				copyStream(new FileInputStream(file),sx);
			}else{
				Log.v(LOGTAG, " frontorLast =  1  read  last");
				raf = new RandomAccessFile(file, "rw");
				// For example, a 10000-byte file with size 4096 starts at offset 5904. That can
				// fall mid-line or mid-character.
				raf.seek(sizeByte-size);
				copyFileToStream(raf,sx);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public static OutputStream writeString(String text, OutputStream sx){
		String string = text;
		// Keeps the last maxFileSize characters. The limit counts chars, not bytes, so the UTF-8
		// output can be longer. Null text throws NullPointerException.
		if (string.length() > LogConfig.maxFileSize) {
			string = string.substring(string.length() - LogConfig.maxFileSize);
		}
		try {
			sx.write(string.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sx;
	}
	
	 /**
	  * The limit is checked only after each buffer is written, so output can pass maxFileSize.
	  * Closes input but never writer.
	  */
	 public static OutputStream copyStream(InputStream input, OutputStream writer) {
        int totalSize = 0;

        try {
            byte[] buffer = new byte[1024];
            int count = input.read(buffer);
            while (count != -1) {
                writer.write(buffer, 0, count);
                count = input.read(buffer);
                totalSize += count;
                if (totalSize > LogConfig.maxFileSize) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer;

    }
	
	/**
	 * Same cap as copyStream. The caller owns input and closes it.
	 */
	private static void copyFileToStream(RandomAccessFile input, OutputStream writer) {
        int totalSize = 0;

        try {
            byte[] buffer = new byte[1024];
            int count = input.read(buffer);
            while (count != -1) {
                writer.write(buffer, 0, count);
                count = input.read(buffer);
                totalSize += count;
                if (totalSize > LogConfig.maxFileSize) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
	
	 /**
	  * Writes a begin marker, then either the saved log's tail or a logcat -d dump, then an end
	  * marker. The dump replaces the file when the file is missing, is empty, or
	  * isUploadOnlyBuffer is set.
	  */
	 public static void writeLogFile(Context context,OutputStream sx,String mapLog){
	    	   
		   Log.v(LOGTAG,"writeLogFileToOutputStream ");
		   
		   writeString("*************************Logcat Begin*************************\n", sx );
		   File file = new File(mapLog);
		   Log.v(LOGTAG,"mMapLog file.path() = "+file.getAbsolutePath());
		   boolean isUploadOnlyBuffer = LogConfig.isUploadOnlyBuffer;
		   Log.v(LOGTAG,"isUploadOnlyBuffer = "+isUploadOnlyBuffer);
		   if (file.exists() && !isUploadOnlyBuffer) {
			   if(file.length()>0){
			       Log.v(LOGTAG,"mMapLog file.length() = "+file.length());
				   try {
					   writeFileSlice(file,LogConfig.maxFileSize, sx);
				   } catch (Exception ex) {
					   ex.printStackTrace();
				   }
				   // The flag defaults to true. Only a stored false adds the dump after the file
				   // contents.
				   if (!LogcatPrefs.getInstance().isLogcatReaderExist(context)) {
					   Log.v(LOGTAG,"writeLogcatProcessToOutputStream , beacuse  LogcatReader is not Exist ");
					   writeString("writeLogcatProcessToOutputStream , beacuse  LogcatReader is not Exist \n", sx);
					   //Logcat -d
					   writeLogcat(sx);
				   }

			   }else{
				    Log.v(LOGTAG,"writeLogcatProcessToOutputStream , beacuse mMapLog file.length() = "+file.length());
					// Logcat -d
					writeLogcat(sx);
			   }
			   
		   }else{
			   Log.v(LOGTAG,(isUploadOnlyBuffer?" ConfigHelper.isUploadOnlyBuffer() is true":" mMapLog file is not exist"));
			   // Logcat -d
			   writeLogcat(sx);
		   }
		   writeString("\n*************************Logcat End*************************\n\n", sx);
	   }

	   private static void writeLogcat(OutputStream sx) {
		   List<String> commandline = ProcessUtil.newArgList();
		   // "-d" makes logcat dump and exit, so the stream ends and copyStream can return.
		   commandline.add("-d");
		   try {
			   Log.i("LogRecord/RuntimeHelper", "args = " + commandline);
			   Process process = ProcessUtil.start(commandline);
			   copyStream(process.getInputStream(), sx);
			   if (process != null) {
				   ProcessUtil.close(process);
			   }
		   } catch (IOException ex) {
			   ex.printStackTrace();
		   }
	   }

	   public static void writeTrace(OutputStream sx) {
		   // The trace text goes through writeString, so only its last maxFileSize characters are
		   // kept.
		   writeString("*************************Trace Begin*************************\n",sx);
		   String traceInfo = TraceReader.readAnrTraces();
		   writeString(traceInfo,sx);
		   writeString("\n*************************Trace End*************************\n", sx);
	   }

}
