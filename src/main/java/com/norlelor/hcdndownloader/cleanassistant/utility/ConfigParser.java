/*
 * Downloads an XML policy document and applies it. parseConfig fetches the text through HttpHelper
 * and runs a SAX parse with SAXHandler. Nothing happens when the response is null or empty, and
 * any failure is printed and swallowed. The handler writes the general switch and level into
 * Config and passes them to CleanControl. It also collects filter entries and writes them to
 * Config when the filter element ends.
 */
package com.norlelor.hcdndownloader.cleanassistant.utility;

import com.norlelor.hcdndownloader.cleanassistant.cleaner.CleanControl;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析下载的配置文件
 */
public class ConfigParser {
	/**
	 * Replaced by a new HttpHelper on every parseConfig call.
	 */
	private static HttpHelper mHttpWorker = null;
    private final static String CONFIG_URL = "http://config.example/policy.assistant.android.tv.xml";
	private final static int INVALID_VALUE = -1;

    /**
	 * 读入配置文件
	 */
	public static void parseConfig(){
		SAXParserFactory spf;
		SAXParser parser;
		SAXHandler handler;
		 
		try {
			spf = SAXParserFactory.newInstance();
			parser = spf.newSAXParser();
			handler = new SAXHandler();
			
			mHttpWorker = new HttpHelper();
			if(mHttpWorker!=null){
				String result = mHttpWorker.get(CONFIG_URL);
				if(result!=null && !result.isEmpty()){
					StringReader sr = new StringReader(result);
		            InputSource is = new InputSource(sr);
		            parser.parse(is,handler);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * SAX解析工具
	 */
    static class SAXHandler extends DefaultHandler{
    	// <key, getVal> --> <assicID, assicKey>
    	private HashMap<String, String> mInfos = null;

    	@Override
		 public void startDocument(){}
		 
		@Override
		 public void startElement(String uri,String localName,String name,Attributes attributes){
		 	// Element names come from the qualified name and are matched ignoring case.
		 	if (!name.equalsIgnoreCase("policy")) { //除根元素<policy>
		 		if (name.equalsIgnoreCase("general")) { //<general cs="111111" cl="3" />
		 			String cssValue = attributes.getValue("cs");
		 			// Each attribute is applied only if it parses. The string form goes to the
		 			// config file and the number goes to CleanControl.
		 			int csValue = getIntValue(cssValue);
		 			if(csValue!=INVALID_VALUE){
		 				Config.getInstance().setCleanSwitch(cssValue);
						CleanControl.getInstance().setCleanSwitch(1, csValue);
		 			}
		 			
				    String clsValue = attributes.getValue("cl");
				    int clValue = getIntValue(clsValue);
				    if(clValue!=INVALID_VALUE){
						Config.getInstance().setCleanLevel(clsValue);
						CleanControl.getInstance().setCleanLevel(clValue);
				    }
			} else if (name.equalsIgnoreCase("filter")) { // <filter>
					 // Each filter element starts a fresh map, dropping entries from any earlier
					 // filter.
					 mInfos = new HashMap<String, String>();
		     } else if (name.equalsIgnoreCase("info")) { //<info ic="..." cid="00" />
				String keyCid = attributes.getValue("cid");
				String keyIc = attributes.getValue("ic");
				// Both attributes must be non-empty, and a repeated cid overwrites the earlier ic.
				// Info elements that come before any filter are dropped because mInfos is still
				// null.
				if(keyCid!=null && !keyCid.isEmpty() && keyIc!=null && !keyIc.isEmpty()){
					if(mInfos!=null)
						mInfos.put(keyCid, keyIc);
				}
		     }
		 }
		 } 
		 
		 @Override
		 public void endElement(String uri,String localName,String name){
		 	if (name.equalsIgnoreCase("filter")) { //过滤项信息写	
		 		// Writes all collected pairs to the config file in one save.
		 		Config.getInstance().setFilterInfo(mInfos);
		 	} else if (name.equalsIgnoreCase("policy")) { // 配置文件读完	
			}
		 }
		 
		 @Override    
	    public void characters(char[] ch, int start, int length)    
	        throws SAXException {    
	        super.characters(ch, start, length);    
	    }    
	    
	    @Override    
	    public void endDocument() throws SAXException {    
	        super.endDocument();    
	    }   

	    /**
		 * 不解析外部实体，防止下载的配置读取本地文件或网络资源
		 */
	    @Override
	    public InputSource resolveEntity(String publicId, String systemId) {
	        // Every external entity resolves to empty input, so the parser never reads the
	        // referenced resource.
	        return new InputSource(new StringReader(""));
	    }
	    
	    /**
		 * 字符串转成int值
		 */
	    private int getIntValue(String s){
	    	// -1 marks an invalid value, so a literal "-1" attribute is rejected just like one
	    	// that cannot be parsed.
	    	int resVal = INVALID_VALUE;
	    	if(s==null || s.isEmpty())
	    		return resVal;
	    	try {
	    		resVal = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
	        }
	    	return resVal;
	    }
    }
}
