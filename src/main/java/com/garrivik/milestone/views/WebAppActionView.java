/*
 * Shows one quick action as a name and icon. When clicked, it reports web apps to a
 * WebAppListListener: the whole list when the action has a URL, otherwise only the action's own
 * app, together with the index and the URL. The layout is inflated without a parent and is never
 * added to this LinearLayout. It is exposed through getRootView, so the caller must place that
 * view itself, and must call bind and setCallback before any click.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.listeners.WebAppListListener;
import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class WebAppActionView extends LinearLayout implements View.OnClickListener {

    View rootView;
    SCTextView nameText;
    ImageView iconView;
    LinearLayout clickContainer;
    WebAppListListener callback;
    List<WebAppInfo> webApps = new ArrayList<>();
    WebAppInfo webApp;
    int appIndex = -1;
    String url = null;

    public WebAppActionView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so this layout is not a child of this view; it is reachable
        // only through getRootView.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.web_app_action_item, null);
        nameText = rootView.findViewById(ViewIds.web_app_name);
        iconView = rootView.findViewById(ViewIds.web_app_icon);
        clickContainer = rootView.findViewById(ViewIds.web_app_click_container);
        clickContainer.setOnClickListener(this);
    }

    /**
     * The list is copied into this view's own list, so later changes to the caller's list do not
     * alter what a click reports. action.getApp() must be non-null because its name and icon are
     * read directly.
     */
    public void bind(List<WebAppInfo> webAppList, int appIndex, QuickActions action) {
        url = action.getUrl();
        this.appIndex = appIndex;
        webApps.clear();
        webApps.addAll(webAppList);
        webApp = action.getApp();
        String title;
        // The title falls back to the app's name when the action has no name of its own.
        if(ObjectHelper.isEmpty(action.getName())) {
            title = webApp.getName();
        } else {
            title = action.getName();
        }
        nameText.setText(title);
        ColoriseUtil.coloriseText(nameText, ContextCompat.getColor
                (nameText.getContext(), ColorRes.quick_action_text));
        nameText.setTextColor(ContextCompat.getColor
                (nameText.getContext(), ColorRes.quick_action_text));
        GlideUtils.loadImage(webApp.getIcon(), iconView);
    }

    @Override
    public void onClick(View v) {
        // For example, with a non-empty URL and three apps bound, all three are reported. With an
        // empty or null URL the list holds only the action's app.
        List<WebAppInfo> webAppInfos = new ArrayList<>();
        if(!ObjectHelper.isEmpty(url)) {
            webAppInfos.addAll(webApps);
        } else {
            webAppInfos.add(webApp);
        }
        // setCallback must have been called first; otherwise this call throws
        // NullPointerException.
        callback.onWebAppsLoaded(webAppInfos, appIndex, url);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Only changes what getRootView returns. nameText, iconView and the click container still
     * point into the originally inflated layout.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setCallback(WebAppListListener callback) {
        this.callback = callback;
    }
}
