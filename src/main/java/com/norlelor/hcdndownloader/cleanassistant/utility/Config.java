/*
 * Stores clean settings as Java properties in clean.ini, in a directory on external storage that
 * defaults to qcache/config. All state is static and shared through the singleton. initConfig
 * resolves the directory and file and creates the Properties object, so it must run before any
 * getter or setter. setConfigPath only takes effect if it is called before initConfig. Every read
 * reloads the file into the shared Properties, and every write rewrites the whole file from it, so
 * previously loaded values survive each save.
 */
package com.norlelor.hcdndownloader.cleanassistant.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class Config {
	private final static String DEFAULT_CONFIG_RELATIVE__PATH = "qcache/config";
	private static File mConfigDir = null;
	private static File mConfigFile = null;

	private static Properties mProperties = null;
	private static final String CLEAN_SWITCH_CONFIG = "cleanSwitch";
	private static final String CLEAN_LEVEL_CONFIG = "cleanLevel";

	// 单例类
	private Config() {
	}

	/**
	 * The instance is created on the first getInstance call, and class initialization makes that
	 * thread-safe.
	 */
	private static class SingletonHolder {
		private static final Config sInstance = new Config();
	}

	public static final Config getInstance() {
		return SingletonHolder.sInstance;
	}

	/**
	 * 初始化配置文件
	 */
	public void initConfig() {

		// 探测缓存默认的配置文件目录 如果没有 则创建
		if (mConfigDir == null || !mConfigDir.exists()) {
			// The directory is resolved again only when it is unset or missing, so a directory set
			// earlier by setConfigPath is kept.
			File sdCard = Environment.getExternalStorageDirectory();
			if (sdCard != null) {
				mConfigDir = new File(sdCard, DEFAULT_CONFIG_RELATIVE__PATH); // qcache/config
																				// 目录
				if (mConfigDir != null && !mConfigDir.exists()) { // 配置文件目录不存在之直接创建
					mConfigDir.mkdirs();
				}
			}
		}

		// 初始化配置文件
		if (mConfigDir != null && mConfigDir.exists()) { // 配置文件目录存在时初始化配置文件
			// 创建 clean.ini 文件
			mConfigFile = new File(mConfigDir, "clean.ini"); // qcache/config/clean.ini
			// If creation fails the file stays missing, and from then on every read returns null
			// and every write is skipped.
			if (mConfigFile != null && !mConfigFile.exists()) {
				try {
					mConfigFile.createNewFile(); // 如果文件不存在则创建
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mProperties = new Properties(); // 配置信息存储对象
		// The result is ignored. The call only preloads existing entries into mProperties.
		getProperties(CLEAN_SWITCH_CONFIG); // 读取配置文件中已有的配置信息

	}

	public void setConfigPath(String path) {
		if (path == null || path.isEmpty())
			return;
		// 设置新的配置文件目录
		mConfigDir = new File(path);
		if (mConfigDir != null && !mConfigDir.exists()) {
			mConfigDir.mkdirs();
		}
	}

	
	// 下面为相关的公开控制接口
	
	/**
	 * 外部通过后台更改清理开关状态时调用该函数，需用户自己调用CleanControl里面相关接口生效
	 * @param strCleanSwitch 清理开关状态
	 */	
	public void setCleanSwitch(String strCleanSwitch){
		Config.getInstance().setProperties(CLEAN_SWITCH_CONFIG, strCleanSwitch);
	}
	
	/**
	 * 读取配置文件中的清理开关状态，需通过 CleanControl中的接口生效
	 * @return 清理开关状态，读取失败时为1
	 */
	public int getCleanSwitch(){
		String configCleanSwitch = Config.getInstance().getProperties(CLEAN_SWITCH_CONFIG);
		// A missing file, a missing key or a non-numeric value yields 1. For example, "abc" fails
		// parseInt and falls through to the default.
		try {
			if(configCleanSwitch!=null)
				return Integer.parseInt(configCleanSwitch);
		} catch (NumberFormatException e) {
			e.printStackTrace();
        }
		
		return 1;
	}
	
	/**
	 * 外部通过后台更改清理力度时调用该函数，需用户自己调用CleanControl里面相关接口生效
	 * @param strCleanLevel 清理力度
	 */	
	public void setCleanLevel(String strCleanLevel){
		Config.getInstance().setProperties(CLEAN_LEVEL_CONFIG, strCleanLevel);
	}
	public int getCleanLevel(){
		String configCleanLevel = Config.getInstance().getProperties(CLEAN_LEVEL_CONFIG);
		try {
			if(configCleanLevel!=null)
				return Integer.parseInt(configCleanLevel);
		} catch (NumberFormatException e) {
			e.printStackTrace();
        }
		
		// Same fallback as the switch, but the default level is 3.
		return 3;
	}
	
	/**
	 * 将过滤信息写入配置文件
	 * 格式<key,val>: <assicID,assicItem>
	 */
	public void setFilterInfo(HashMap<String, String> infos){
		Config.getInstance().setProperties(infos);
	}
	
	public HashMap<String,Boolean> getFilterInfo(){
		return null;
	}
	
	// 下面是相关内部功能接口
	
	/**
	 * 修改配置文件
	 */
	private void setProperties(HashMap<String, String> infos) {
		// Without a file nothing is written, and mProperties is not updated either.
		if (mConfigFile == null || !mConfigFile.exists())
			return;
		OutputStream output = null;
		try {
			// Opening truncates the file. store then writes every property held, not only the new
			// ones.
			output = new FileOutputStream(mConfigFile);
			Iterator iter = infos.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry)iter.next();
				String key = (String)entry.getKey();
				String val = (String)entry.getValue();
				mProperties.setProperty(key, val);
			}
			mProperties.store(output, null); // 将Properties中的属性列表输出到指定的输出流
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Single-key variant with the same rewrite-everything behaviour.
	 */
	private void setProperties(String key, String val) {
		if (mConfigFile == null || !mConfigFile.exists())
			return;
		OutputStream output = null;
		try {
			output = new FileOutputStream(mConfigFile);
			mProperties.setProperty(key, val); // 置开关信息
			mProperties.store(output, null); // 输出
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取配置文件
	 */
	private String getProperties(String key) {
		String value = null;
		if (mConfigFile == null || !mConfigFile.exists())
			return null;
		InputStream input = null;
		try {
			input = new FileInputStream(mConfigFile);
			// load adds to the existing properties rather than replacing them, so keys removed
			// from the file stay in memory.
			mProperties.load(input);
			value = mProperties.getProperty(key);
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
		// null when the key is absent or the read failed.
		return value;
	}


}
