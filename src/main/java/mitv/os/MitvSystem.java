package mitv.os;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;

import mitv.util.MitvFileUtils;

/**
 * 小米电视系统级属性获取
 * 
 */
public class MitvSystem {

	/**
	 * Lazily filled caches; a read that yields an empty string leaves them to be retried.
	 */
	private static volatile String sEthernetMac = null;
	private static volatile String sWifiMac = null;

	/** 验证状态：未知 */
    public static final int AUTH_UNKNOWN = 0;
    /** 验证状态：验证中 */
    public static final int AUTH_CHECKING = 1;
    /** 验证状态：验证成功 */
    public static final int AUTH_SUCCESS = 2;
    /** 验证状态：验证失败 */
    public static final int AUTH_FAILED = 3;
    
    public static final int OPERATOR_INVALID = -1;
    public static final int OPERATOR_ICNTV = 0;
    public static final int OPERATOR_CNR = 1;
    /**
     * Shares the value 1 with OPERATOR_CNR, so a returned 1 does not tell the two apart.
     */
    public static final int OPERATOR_GITV = 1;
    /** 运营商：无运营商 */
    public static final int OPERATOR_NONE = 2;
    
    /** 认证结果保存到System中的KEY */
    public static final String SETTINGS_PROVIDER_AUTH_KEY = "operator_auth_status";
    
    private static volatile String sDeviceId = null;
    private static volatile String sDeviceMac = null;

    // platform id
    static int sPlatformId = -1;
    static int sOperatorId = -1;
    
    // system properties for panel
    private static final String PANEL_VENDOR = "ro.boot.mi.panel_vendor";
    private static final String PANEL_SIZE = "ro.boot.mi.panel_size";
    private static final String PANEL_BUILDIN = "ro.boot.mi.panel_buildin";
    private static final String PANEL_3D = "ro.boot.mi.panel_3d_attribute";
    
		
	/**
	 * 返回设备唯一标识
	 * 
	 * @return 返回设备唯一标识符
	 */
	public static String getDeviceID() {
		// The id is the MD5 of the MAC as 32 lowercase hex chars; with no MAC it is "" and is not
		// cached.
		String deviceId = sDeviceId;
		if(deviceId == null || deviceId.length() ==0 ) {
			deviceId = getMD5(getDeviceMac());
			if(deviceId != null && deviceId.length() >0 ) {
				sDeviceId = deviceId;
			}
		}
		return deviceId;
	}
	
	/**
	 * SHA-1 of MAC + ANDROID_ID + channel as 40 hex chars, so each channel gets a different id.
	 * Returns "" when no MAC is found. A null ANDROID_ID is concatenated as the text "null".
	 */
	public static String getAnonymousDeviceID(Context context, String channel_name) {
		String anonymousId = "";
		String mac = getDeviceMac();
		if(mac!= null && mac.length()>0) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String input = mac + androidId + channel_name;
			anonymousId = getSHA1(input);
			Log.d("getSHA1", "anonymousId " + anonymousId);
		}
		return anonymousId;
	}

	private static String getSHA1(String input) {
		if (input == null || input.length() == 0) {
			return ("");
		}

		return getSHA1(input.getBytes());
	}

	private static String getSHA1(byte[] input) {
		if (input == null)
			return ("");

		String hashString = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("SHA-1");
			md5.reset();
			md5.update(input);
			hashString = toHexString(md5.digest());
		} catch (Exception e) {
		}
		return hashString;
	}


	
	/**
	 * 返回设备MAC地址
	 * 
	 * @return 返回设备MAC地址
	 */
	public static String getDeviceMac() {
		// Only a non-empty, trimmed address is cached; an empty or null read is returned as is and
		// retried on the next call.
		String addr = sDeviceMac;
		if (addr == null || addr.length() == 0) {
			// 默认从设备上获取
			boolean isEthernet = (MitvBuild.isTvProduct()
					&& MitvBuild.getProductCode() != 19
					&& MitvBuild.getProductCode() != 29)
					|| MitvBuild.getProductCode() == 0
					|| MitvBuild.getProductCode() == 2;

			// Resolving the platform here also fills the getPlatform cache as a side effect.
			int platform = MitvSystem.getPlatform();
			
			// Branch order matters: product code 20 is checked before the platform ids, and both
			// before the Ethernet rule, so a device that fits several takes the first.
			if(MitvBuild.getProductCode() == 20) {
				addr = android.os.SystemProperties.get("persist.service.bdroid.bdaddr");
			} else if(platform == 212 || platform == 214) {
				addr = MitvFileUtils.readFile("/sys/class/net/wlan0/address");
			} else if(isEthernet) {
				addr = MitvFileUtils.readFile("/sys/class/net/eth0/address");
			} else {
				addr = android.os.SystemProperties.get("ro.boot.btmac");
			}
			
			if(addr != null && addr.length() > 0) {
				addr = addr.trim();
				sDeviceMac  = addr;
			}
		}
		return addr;
	}
	
	/**
	 * 返回设备名称
	 * @deprecated 更换为从数据库获取设备名称（存储在key为dk_device_name中)
	 * @return 返回设备名称
	 */
	@Deprecated
	public static String getDeviceName() {
		String deviceName = "";
		try {
			deviceName = Build.MODEL;
			if (deviceName != null && deviceName.length() > 0) {
				String tmp = deviceName.toLowerCase();
				// An exact "mibox1s" model gets its own fixed name; any other model containing
				// "mibox" has that first occurrence replaced. The original-case prefix and suffix
				// are kept, e.g. "MiBOX3" -> "" + name + "3".
				if (tmp != null && tmp.equals("mibox1s")) {
					deviceName = "\u5c0f\u7c73\u76d2\u5b50_iCNTV";
				} else {
					// The index is found in the lowercased copy but used to cut the original
					// string.
					int pos = tmp.indexOf("mibox");
					if (pos >= 0) {
						String pre = "";
						String suf = "";
						if (pos > 0) {
							pre = deviceName.substring(0, pos);
						}
						if (pos + "mibox".length() < deviceName.length()) {
							suf = deviceName.substring(pos + "mibox".length());
						}
						deviceName = pre + "\u5c0f\u7c73\u76d2\u5b50" + suf;
					}
				}
			} else {
				deviceName = "";
			}
		} catch (Exception e) {
			deviceName = "";
		}
		return deviceName;
	}
	private static final String DEVICE_NAME_KEY = "dk_device_name";
	public static String getDeviceName(Context context) {
		// Returns "" rather than null when the setting is absent.
		String deviceName = Settings.System.getString(context.getContentResolver(), DEVICE_NAME_KEY);
		if (deviceName == null) deviceName = "";
		return deviceName;
	}
	
	/**
	 * 返回platform id
     */
	public static int getPlatform() {
		// Only a positive id is cached, so a device that matched nothing stays at -1 and the whole
		// lookup runs again on every call.
		if (sPlatformId > 0) {
			Log.d("mitv.os.MitvSystem", "getPlatform return " + sPlatformId);
			return sPlatformId;
		}

		int productCode = MitvBuild.getInternalProductCode();
		// Android 6.0及以上先按面板尺寸等属性区分
		if (Build.VERSION.SDK_INT >= 23) {
			final int size = SystemProperties.getInt(PANEL_SIZE, 0);
			final String custSku = SystemProperties.get("ro.mitv.product.customer");
			final String productModel = SystemProperties.get("ro.product.model");
			if (productCode == 22) {
				sPlatformId = 803;
			} else if (productCode == 18) {
				if (custSku.equalsIgnoreCase("pptv")) {
					if (size == 32) {
						sPlatformId = 621;
					} else if (size == 43) {
						sPlatformId = 622;
					} else if (size == 55) {
						sPlatformId = 623;
					}
				} else if (productModel.equalsIgnoreCase("MiTV4C")) {
					if (size == 43) {
						sPlatformId = 626;
					} else if (size == 55) {
						sPlatformId = 627;
					}
				} else {
					if (size == 32) {
						sPlatformId = 620;
					} else {
						getPlatformIdByProp();
					}
				}
			} else if (productCode == 21) {
				if (size == 32) {
					sPlatformId = 801;
				} else {
					sPlatformId = 802;
				}
			} else if (productCode == 23) { 
				if(productModel.equalsIgnoreCase("MiBOX4C")) {
					sPlatformId = 212;
				} else if(productModel.equalsIgnoreCase("MiBOX4")) {
					sPlatformId = 213;
				}
			} else if (productCode == 24) {
				String platformId = SystemProperties.get("ro.boot.platform_id");
				// A platform_id of 647 wins regardless of panel size; 641, 642 and 648 are
				// honoured only when the panel size matches.
				if ("647".equalsIgnoreCase(platformId)) {
					sPlatformId = 647;
				} else if (size == 50) {
					if ("641".equalsIgnoreCase(platformId)) {
						sPlatformId = 641;
					} else {
						sPlatformId = 630;
					}
				} else if (size == 49) {
					sPlatformId = 631;
				} else if (size == 55) {
					if ("642".equalsIgnoreCase(platformId)) {
						sPlatformId = 642;
					} else if("1".equalsIgnoreCase(SystemProperties.get("ro.boot.curved"))) {
						sPlatformId = 639;
					} else {
						sPlatformId = 632;
					}
				} else if (size == 32) {
					if (custSku.equalsIgnoreCase("pptv")) {
						sPlatformId = 643;
					} else {
						sPlatformId = 634;
					}
				} else if (size == 43) {
					if ("648".equalsIgnoreCase(platformId)) {
						sPlatformId = 648;
					} else if (custSku.equalsIgnoreCase("pptv")) {
						sPlatformId = 645;
					} else if("3840x2160".equalsIgnoreCase(SystemProperties.get("ro.boot.mi.panel_resolution"))) {
						sPlatformId = 640;
					} else {
						sPlatformId = 635;
					}
				} else if (size == 65) {
					sPlatformId = 636;
				} else if (size == 40) {
					sPlatformId = 638;
				}
			} else if (productCode == 25) {
				if (size == 32) {
					if ("1".equalsIgnoreCase(SystemProperties.get("ro.boot.hardware_version")) ) {
						sPlatformId = 644;
					} else {
						sPlatformId = 633;
					}
				}
			} else if (productCode == 13) {
				if (size == 75) {
					sPlatformId = 637;
				} else {
					getPlatformIdByProp();
				}
			} else if (productCode == 26) {
				if (SystemProperties.get("ro.mitv.region").equalsIgnoreCase("ina")) {
					if (size == 32) {
						sPlatformId = 804;
					} else if (size == 43) {
						sPlatformId = 806;
					} else if (size == 55) {
						sPlatformId = 810;
					}
				} else {
					if (size == 32) {
						sPlatformId = 805;
					} else if (size == 43) {
						sPlatformId = 807;
					} else if (size == 49) {
						sPlatformId = 808;
					} else if (size == 55) {
						sPlatformId = 809;
					}
				}
			} else if (productCode == 27) {
				sPlatformId = 646;
			} else if (productCode == 28) {
				sPlatformId = 214;
			} else {
				getPlatformIdByProp();
			}
			
			if (sPlatformId > 0) {
				Log.d("mitv.os.MitvSystem", "getPlatform android 6.0" + sPlatformId);
				return sPlatformId;
			}
		}
		
		if (productCode == 0) {
			sPlatformId = 204;
		} else if (productCode == 1) {
			sPlatformId = 601;
		} else if (productCode == 4) {
			if(MitvBuild.getProductSubCode() == 1) {
				sPlatformId = 702;
			} else {
				sPlatformId = 602;
			}
		} else if (productCode == 2) {
			sPlatformId = 205;
		} else if (productCode == 3) {
			int productSubCode = MitvBuild.getProductSubCode();
			if (productSubCode == 1) {
				sPlatformId = 506;
			} else if (productSubCode == 2) {
				sPlatformId = 508;
			} else {
				String product = Build.PRODUCT;
				if (product != null && product.contains("gitv")) {
					sPlatformId = 208;
				} else {
					sPlatformId = 206;
				}
			}
		} else if (productCode == 5) {
			if(MitvBuild.getProductSubCode() == 1) {
				sPlatformId = 507;
			} else {
				sPlatformId = 207;
			}
		} else if (productCode == 6) {
			if ("48".equals(SystemProperties.get("ro.boot.mi.panel_size"))) {
				sPlatformId = 612;
			} else if ("1".equals(android.os.SystemProperties.get("ro.boot.chiptype"))) {
				sPlatformId = 609;
			} else {
				sPlatformId = 603;
			}
		} else if (productCode == 7) {
			if (MitvBuild.getProductSubCode() == 1) {
				sPlatformId = 704;
			} else {
				String model = Build.MODEL;
				if (model != null && model.contains("48")) {
					sPlatformId = 605;
				} else {
					sPlatformId = 604;
				}
			}
		} else if (productCode == 8) {
			String exist = android.os.SystemProperties.get("ro.boot.xiaomipanel");
			if (exist != null && exist.equals("true")) {
				String panelType = SystemProperties.get("ro.panel.type");
				Log.d("mitv.os", "ro.panel.type " + panelType);
				if ("15".equals(panelType) || "16".equals(panelType)) {
					sPlatformId = 606;
				} else if ("17".equals(panelType)) {
					sPlatformId = 608;
				} else if ("18".equals(panelType)) {
					sPlatformId = 610;
				} else if ("19".equals(panelType)) {
					sPlatformId = 611;
				} else {
					sPlatformId = 606;
				}
			} else {
				sPlatformId = 607;
			}
		} else if (productCode == 9) {
			sPlatformId = 209;
		} else if (productCode == 10) {
			sPlatformId = 210;
		} else if (productCode == 11) {
			sPlatformId = 209;
		} else if (productCode == 12) {
			sPlatformId = 613;
		} else if (productCode == 13) {
			sPlatformId = 614;
		} else if (productCode == 14) {
			sPlatformId = 615;
		}		
		Log.d("mitv.os.MitvSystem", "getPlatform " + sPlatformId);
		return sPlatformId;
	}
	
	// 从ro.mitv.product.platformid属性读取platform id
	private static void getPlatformIdByProp() {
		String platformId = SystemProperties.get("ro.mitv.product.platformid");
		if (platformId != null && !platformId.isEmpty()) {
			try {
				sPlatformId = Integer.valueOf(platformId);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 返回设备有线网卡MAC
	 * @return 返回有线MAC地址
	 */
	public static String getEthernetMacAddress() {
		// An empty result is not cached, so the interfaces are enumerated again on the next call.
		if (sEthernetMac == null || sEthernetMac.length() == 0) {
			// Product code 3 looks for an interface named like "usbnet" instead of "eth".
			if (MitvBuild.getProductCode() == 3) {
				sEthernetMac = getMacAddress("usbnet");
			} else {
				sEthernetMac = getMacAddress("eth");
			}
		}
		return sEthernetMac;
	}
	
	/**
	 * 返回设备无线网卡MAC
	 * @return 返回无线MAC地址
	 */
	public static String getWifiMacAddress() {
		if (sWifiMac == null || sWifiMac.length() == 0) {
			sWifiMac = getMacAddress("wlan");
		}
		return sWifiMac;
	}
	/**
	 * Takes the first interface whose lowercased name contains netName and has a hardware address.
	 * Each byte is printed as two unsigned hex digits joined by ':', e.g. {0x00, (byte)0xAB} gives
	 * "00:ab". Returns "" when nothing matches or enumeration throws.
	 */
	private static String getMacAddress(String netName) {
		StringBuilder sb = new StringBuilder();
		try {
			Enumeration<NetworkInterface> ni = NetworkInterface.getNetworkInterfaces();
			while (ni.hasMoreElements()) {
				NetworkInterface nie = ni.nextElement();
				if (nie.getName().toLowerCase().contains(netName)) {
					byte[] bs = nie.getHardwareAddress();
					if (bs != null) {
						for (int i = 0; i < bs.length; i++) {
							if (i > 0) {
								sb.append(":");
							}
							sb.append(String.format("%1$02x", bs[i]));
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	private static String getMD5(String input) {
		if (input == null || input.length() == 0) {
			return ("");
		}
		return getMD5(input.getBytes());
	}

	private static String getMD5(byte[] input) {
		if (input == null)
			return ("");

		String hashString = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(input);
			hashString = toHexString(md5.digest());
		} catch (Exception e) {
		}
		return hashString;
	}

	private static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF makes the byte unsigned, so -1 gives "ff" rather than "ffffffff";
			// the loop pads single digits, 0x0a -> "0a".
			String value = Integer.toHexString(0xFF & b);
			while (value.length() < 2) {
				value = "0" + value;
			}
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * 返回运营商ID（OPERATOR_*）
	 */
	public static int getOperatorId() {
		int ret = sOperatorId;
		if (sOperatorId != MitvSystem.OPERATOR_INVALID)
			return ret;

		// Any non-zero sub code means no operator; with sub code 0, unknown product codes are
		// logged and treated as CNR.
		if (MitvBuild.getProductSubCode() == 0) {
			int productCode = MitvBuild.getProductCode();
			if ((productCode == 0 || productCode == 2
					|| productCode == 1 || productCode == 4) ) {
				ret = MitvSystem.OPERATOR_ICNTV;
			} else if (productCode == 3) {
				// Same "gitv" product-name test that getPlatform uses to choose 208 over 206.
				String product = Build.PRODUCT;
				if (product != null && product.contains("gitv")) {
					ret = MitvSystem.OPERATOR_GITV;
				} else {
					ret = MitvSystem.OPERATOR_ICNTV;
				}
			} else if(productCode == 5 || productCode == 7
					|| productCode == 6 || productCode == 8) {
				ret = MitvSystem.OPERATOR_CNR;
			} else {
				Log.e("System", "unknown product code " + productCode);
				ret = MitvSystem.OPERATOR_CNR;
			}
		} else {
			ret = MitvSystem.OPERATOR_NONE;
		}

		return ret;
	}
	
	/**
	 * 获取运营版次认证状态
	 */
	public static int getAuthStatus (Context context) {
		// Returns AUTH_UNKNOWN when the key has never been written.
		return Settings.System.getInt(context.getContentResolver(), SETTINGS_PROVIDER_AUTH_KEY, MitvSystem.AUTH_UNKNOWN);
	}
	
}
