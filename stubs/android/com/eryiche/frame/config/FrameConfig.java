// Stand-in for the com.eryiche.frame framework library (served nowhere): reads res/xml/frame_config.xml.
package com.eryiche.frame.config;

import android.content.res.XmlResourceParser;

import com.eryiche.frame.EryicheApplication;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FrameConfig {

	private static Map<String, String> items;

	/** <config><item name="..." value="..."/></config> */
	public static synchronized String getConfigItem(String key) {
		if (items == null) {
			EryicheApplication app = EryicheApplication.getInstance();
			int id = app.getResources().getIdentifier("frame_config", "xml", app.getPackageName());
			Map<String, String> map = new HashMap<String, String>();
			XmlResourceParser parser = app.getResources().getXml(id);
			try {
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
						map.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
					}
				}
			} catch (Exception e) {
				throw new RuntimeException("frame_config.xml", e);
			} finally {
				parser.close();
			}
			items = map;
		}
		return items.get(key);
	}
}
