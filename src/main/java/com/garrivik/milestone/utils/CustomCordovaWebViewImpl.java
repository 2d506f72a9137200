package com.garrivik.milestone.utils;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;

@ExcludeGenerated
public class CustomCordovaWebViewImpl extends CordovaWebViewImpl {

    @Override
    public void loadUrlIntoView(final String url, boolean recreatePlugins) {
        //To increase the timeout from the default value we can set it from here.
        super.getPreferences().set("LoadUrlTimeoutValue", 999999);
        super.loadUrlIntoView(url, recreatePlugins);
    }

    public CustomCordovaWebViewImpl(CordovaWebViewEngine engine) {
        super(engine);
    }
}
