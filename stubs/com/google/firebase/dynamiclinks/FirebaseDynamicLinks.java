package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Dynamic Links, which no registry here serves. It shortens a link to
 * prefix/N, keeps the pair in this process, and resolves a short or long link from an intent back
 * to the long link. Only the members the app calls.
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private final Map<String, Uri> links = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    synchronized Task<ShortDynamicLink> shorten(Uri link, String prefix) {
        Uri shortLink = Uri.parse(prefix + "/" + (links.size() + 1));
        links.put(shortLink.toString(), link);
        return Tasks.forResult(new ShortDynamicLink(shortLink));
    }

    /** The long link behind the intent's data, or null when the intent carries none. */
    public synchronized Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = links.get(data.toString());
        // An unknown link comes back as itself here, where Firebase would give no link data.
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? link : data));
    }
}
