package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the engine's reading of the app's config, assets/widget/config.xml: the params of
 * each feature, and the application delegates the engine creates.
 */
public class UZAppConfig {

    private static final Map<String, String> testValues = new HashMap<>();

    /** Only a test's own call sets a value that the shipped config lacks. */
    public static void setFeatureValueForTest(String feature, String key, String value) {
        if (value == null) {
            testValues.remove(feature + "/" + key);
        } else {
            testValues.put(feature + "/" + key, value);
        }
    }

    public static String featureValue(Context context, String feature, String key) {
        String set = testValues.get(feature + "/" + key);
        if (set != null) {
            return set;
        }
        String[] value = {""};
        read(context, (parser, currentFeature) -> {
            if ("param".equals(parser.getName()) && feature.equals(currentFeature)
                    && key.equals(parser.getAttributeValue(null, "name"))) {
                value[0] = parser.getAttributeValue(null, "value");
            }
        });
        return value[0];
    }

    public static List<String> delegates(Context context) {
        List<String> classes = new ArrayList<>();
        read(context, (parser, currentFeature) -> {
            if ("delegate".equals(parser.getName())) {
                classes.add(parser.getAttributeValue(null, "class"));
            }
        });
        return classes;
    }

    private interface TagVisitor {
        void visit(XmlPullParser parser, String currentFeature);
    }

    private static void read(Context context, TagVisitor visitor) {
        try (InputStream in = context.getAssets().open("widget/config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String feature = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("feature".equals(parser.getName())) {
                        feature = parser.getAttributeValue(null, "name");
                    }
                    visitor.visit(parser, feature);
                } else if (event == XmlPullParser.END_TAG && "feature".equals(parser.getName())) {
                    feature = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("widget/config.xml", e);
        }
    }
}
