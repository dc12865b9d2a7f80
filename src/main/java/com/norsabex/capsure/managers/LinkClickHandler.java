package com.norsabex.capsure.managers;

import android.app.Activity;
import android.content.Context;

import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

import java.util.HashMap;

public class LinkClickHandler implements LinksTextView.LinkClickListener {

    /**
     * Created lazily by getInstance(), so every LinksTextView can share one listener.
     */
    private static LinkClickHandler instance;

    private LinkClickHandler() {}

    public static LinkClickHandler getInstance() {
        if (instance == null) {
            instance = new LinkClickHandler();
        }
        return instance;
    }

    @Override
    public void onLinkClicked(String link) {
        // The username lookup and the own-handle check compare the whole link, "@" included,
        // against stored usernames.
        if (link.startsWith("@")) {
            // Handle tags: @mentions (clicking someone tag will open their detail) and #tags
            User user = DataManager.getInstance().getUserByHandle(link);
            if (user != null) {
                // The member detail screen receives a view model built from the matched user.
                UserViewModel userModel = new UserViewModel(user, DataManager.getInstance());
                HashMap<String, Object> params = new HashMap<>();
                params.put("member", userModel);
                Activity activity = (Activity) AppContext.getInstance().getActivityContext();
                FlowManager.getInstance().startScreenKeepingActivity(activity, FlowManager.Screen.MEMBER_DETAIL, params);
            } else if (!DataManager.getInstance().getUser().username.equals(link)) {
                // If the mention isn't the user's own handle, perform a people search
                Activity activity = (Activity) AppContext.getInstance().getActivityContext();
                HashMap<String, Object> params = new HashMap<>();
                // The search gets the handle without its leading "@", as the tag search below gets
                // the tag without "#".
                params.put("search_people", link.substring("@".length()));
                FlowManager.getInstance().startScreenKeepingActivity(activity, FlowManager.Screen.SEARCH, params);
            }
        } else if (link.startsWith("#")) {
            // Open a search when clicking a tag
            HashMap<String, Object> params = new HashMap<>();
            params.put("search_tag", link.substring("#".length()));
            Activity activity = (Activity) AppContext.getInstance().getActivityContext();
            FlowManager.getInstance().startScreenKeepingActivity(activity, FlowManager.Screen.SEARCH, params);
        } else {
            // Handle url links: attempt to open the url in the web browser
            if (link.startsWith("www.")) {
                link = "http://" + link;
            }
            Context activity = AppContext.getInstance().getActivityContext();
            FlowManager.getInstance().openUrl(activity, link);
        }
    }
}
