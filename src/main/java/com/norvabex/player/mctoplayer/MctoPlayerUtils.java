package com.norvabex.player.mctoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import java.util.Vector;

public class MctoPlayerUtils {
	/**
	 * Cache states shared by the probes below: -1 not yet probed, 0 not found, 1 found. Each probe
	 * sets 0 before scanning, so a scan that throws leaves 0 cached and is never retried.
	 */
	private static int mc_supported = -1;
	private static int mc_hevc_supported = -1;
	private static int mc_1080p_supported = -1;
	private static int mc_4k_supported = -1;
	private static int ddp_supported = -1;

	public static boolean IsDolbySupported() {
		boolean dolbysupported = false;
		// MediaCodecList is only available from API 16. Older devices get false and the cache is
		// left untouched.
		if (Build.VERSION.SDK_INT < 16) {
			return dolbysupported;
		}
		if (ddp_supported == -1) {
			ddp_supported = 0;
			try {
				int numberOfCodecs = MediaCodecList.getCodecCount();
				// Stops scanning codecs as soon as a decoder for E-AC-3 (either MIME spelling) is
				// found.
				for (int i = 0; i < numberOfCodecs && ddp_supported != 1; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					String[] types = codecInfo.getSupportedTypes();
					if (!codecInfo.isEncoder()) {
						for (String type : types) {
							if (type.equals("audio/eac3") || type.equals("audio/ec3")) {
								ddp_supported = 1;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dolbysupported = (ddp_supported == 1);
		return dolbysupported;
	}

	public static boolean IsMediacodecSupported() {
		boolean mcsupported = false;
		if (Build.VERSION.SDK_INT < 16) {
			return mcsupported;
		}
		if (mc_supported == -1) {
			mc_supported = 0;
			try {
				int numberOfCodecs = MediaCodecList.getCodecCount();
				for (int i = 0; i < numberOfCodecs && mc_supported == 0; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					String[] types = codecInfo.getSupportedTypes();
					if (!codecInfo.isEncoder()) {
						for (String type : types) {
							// Android's built-in software decoders, whose names contain
							// "OMX.google", are ignored, so only other AVC decoders count.
							if (type.equals("video/avc") && (!codecInfo.getName().contains("OMX.google"))) {
								mc_supported = 1;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mcsupported = (mc_supported == 1);
		return mcsupported;
	}

	public static boolean IsMediacodec1080PSupported() {
		boolean mcsupported = false;
		if (Build.VERSION.SDK_INT < 16) {
			return mcsupported;
		}
		if (mc_1080p_supported == -1) {
			mc_1080p_supported = 0;
			try {
				int numberOfCodecs = MediaCodecList.getCodecCount();
				for (int i = 0; i < numberOfCodecs && mc_1080p_supported == 0; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					String[] types = codecInfo.getSupportedTypes();
					if (!codecInfo.isEncoder()) {
						for (String type : types) {
							if (type.equals("video/avc") && (!codecInfo.getName().contains("OMX.google"))) {
								MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(type);
								for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecCapabilities.profileLevels) {
									// 0x800 equals CodecProfileLevel.AVCLevel4. AVC level
									// constants grow as single bits, so >= also accepts every
									// higher level, such as AVCLevel41 (0x1000).
									if (codecProfileLevel.level >= AVCLevel40) {
										mc_1080p_supported = 1;
										break;
									}
								}
							}
							// Leaves the type loop once a match is found. The outer loop condition
							// then ends the codec scan.
							if (mc_1080p_supported != 0) {
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mcsupported = (mc_1080p_supported == 1);
		return mcsupported;
	}

	/**
	 * Values match the CodecProfileLevel HEVC profile constants. Any other profile is reported
	 * with its number, for logging only.
	 */
	private static String HEVCProfileToString(int profile) {
		switch (profile) {
		case 0x01:
			return "HEVCProfileMain";
		case 0x02:
			return "HEVCProfileMain10";
		case 0x04:
			return "HEVCProfileMainStill";
		case 0x1000:
			return "HEVCProfileMain10HDR10";
		default:
			return "other profile " + profile;
		}

	}

	/**
	 * The HdrCapabilities constants are compile-time ints. This is only called on API 24 and
	 * above.
	 */
	private static String HDRCapabilityToString(int HDRType) {
		switch (HDRType) {
		case Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION:
			return "HDR_TYPE_DOLBY_VISION";
		case Display.HdrCapabilities.HDR_TYPE_HDR10:
			return "HDR_TYPE_HDR10";
		case Display.HdrCapabilities.HDR_TYPE_HLG:
			return "HDR_TYPE_HLG";
		case Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS:
			return "HDR_TYPE_HDR10_PLUS";
		default:
			return "other display!" + HDRType;
		}
	}

	public static boolean IsMediacodec4kSupported() {
		boolean mcsupported = false;
		if (Build.VERSION.SDK_INT < 16) {
			return mcsupported;
		}
		if (mc_4k_supported == -1) {
			mc_4k_supported = 0;
			try {
				int numberOfCodecs = MediaCodecList.getCodecCount();
				for (int i = 0; i < numberOfCodecs && mc_4k_supported == 0; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					String[] types = codecInfo.getSupportedTypes();
					if (!codecInfo.isEncoder()) {
						for (String type : types) {
							if (type.equals("video/avc") && (!codecInfo.getName().contains("OMX.google"))) {
								MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(type);
								for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecCapabilities.profileLevels) {
									// 0x8000 equals CodecProfileLevel.AVCLevel51. Only AVC
									// decoders are checked here, not HEVC.
									if (codecProfileLevel.level >= AVCLevel51) {
										mc_4k_supported = 1;
										break;
									}
								}
							}
							if (mc_4k_supported != 0) {
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mcsupported = (mc_4k_supported == 1);
		return mcsupported;
	}

	public static boolean IsMediacodecHEVCSupported() {
		boolean mhevcsupported = false;
		if (Build.VERSION.SDK_INT < 16) {
			return mhevcsupported;
		}
		if (mc_hevc_supported == -1) {
			mc_hevc_supported = 0;
			try {
				int numberOfCodecs = MediaCodecList.getCodecCount();
				for (int i = 0; i < numberOfCodecs && mc_hevc_supported == 0; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					String[] types = codecInfo.getSupportedTypes();
					if (!codecInfo.isEncoder()) {
						for (String type : types) {
							if (type.equals("video/hevc") && (!codecInfo.getName().contains("OMX.google"))) {
								mc_hevc_supported = 1;
								break;
							}
							if (mc_hevc_supported != 0) {
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mhevcsupported = (mc_hevc_supported == 1);
		return mhevcsupported;
	}

	private static int AVCLevel40 = 0x800;
	private static int AVCLevel51 = 0x08000;

	/**
	 * One entry per decoder type, e.g. a profile of 1 at level 0x800 adds "<Profile:1 Level:800>"
	 * inside "name[type levels:...]". If a codec throws, the scan stops and the entries gathered
	 * so far are returned.
	 */
	@TargetApi(17)
	public static Vector<String> GetMediacodecList(Context context) {
		Vector<String> mediacodecs;

		if (Build.VERSION.SDK_INT < 16) {
			return (mediacodecs = new Vector<String>());
		}

		mediacodecs = new Vector<String>();
		try {
			int numberOfCodecs = MediaCodecList.getCodecCount();
			for (int i = 0; i < numberOfCodecs; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				String[] types = codecInfo.getSupportedTypes();
				if (!codecInfo.isEncoder() && (!codecInfo.getName().contains("OMX.google"))) {
					for (String type : types) {
						String codec = codecInfo.getName() + "[" + type + " levels:";
						MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(type);
						for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecCapabilities.profileLevels) {
							codec += "<Profile:" + Integer.toHexString(codecProfileLevel.profile) + " Level:"
									+ Integer.toHexString(codecProfileLevel.level) + ">";
							if (type.equalsIgnoreCase("video/hevc")) {
								Log.i("TAG", HEVCProfileToString(codecProfileLevel.profile) + ", " + codecProfileLevel.level);
							}
						}
						codec += "]";
						mediacodecs.add(codec);

						// context is only used here, so it is read only when a non-OMX.google HEVC
						// decoder exists. The HDR entry is appended once per such HEVC type, so it
						// can repeat.
						if ((type.equalsIgnoreCase("video/hevc")) && (Build.VERSION.SDK_INT > 16)) {
							DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
							String hdr = "";
							if (Build.VERSION.SDK_INT >= 24) {  // Android 7.0
								Display.HdrCapabilities hdrCapabilities = displayManager.getDisplay(Display.DEFAULT_DISPLAY).getHdrCapabilities();
								int[] HDRTypes = hdrCapabilities.getSupportedHdrTypes();
								hdr = "hdrdisplay:[maxavg:" + hdrCapabilities.getDesiredMaxAverageLuminance();
								hdr += ", max:" + hdrCapabilities.getDesiredMaxLuminance();
								hdr += ", min:" + hdrCapabilities.getDesiredMinLuminance();
								hdr += ", hdrtypes:";
								// Every HDR type is followed by a comma, including the last one.
								for (int j = 0; j < HDRTypes.length; j++) {
									hdr += HDRCapabilityToString(HDRTypes[j]);
									hdr += ",";
								}
								hdr += "]";
								Log.i("TAG", "video/hevc: " + hdr);
								mediacodecs.add(hdr);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mediacodecs;
	}

	/**
	 * Not cached, so effects are queried on every call. Throwable is caught so that errors raised
	 * by the effect query also yield false.
	 */
	public static boolean IsDolbyAudioPostprocessingSupported() {
		boolean ddpsupported = false;
		if (Build.VERSION.SDK_INT < 9)
			return ddpsupported;

		try {
			if (android.media.audiofx.AudioEffect.queryEffects() == null) {
				return ddpsupported;
			}
			for (final AudioEffect.Descriptor effect : android.media.audiofx.AudioEffect.queryEffects()) {
				if (effect != null) {
					if (effect.implementor != null) {
						// Substring match on the lower-cased implementor, so any implementor
						// containing "ds" counts.
						if ((effect.implementor.toLowerCase().contains("dolby laboratories")
								|| (effect.implementor.toLowerCase().contains("dap full"))
								|| (effect.implementor.toLowerCase().contains("ds"))
								|| (effect.implementor.toLowerCase().contains("dolby mobile")))) {
							ddpsupported = true;
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ddpsupported;
	}
}
