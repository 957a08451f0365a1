// Stand-in for AndPermission (the served 2.x has another API): checks the permissions the app
// holds and calls back; it shows no system dialog (a real device would ask).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static final class Request {
        private final Activity activity;
        private String[] permissions = {};
        private Action granted, denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action action) {
            denied = action;
            return this;
        }

        /** Calls the granted action when all are held, else the denied one with those lacking. */
        public void start() {
            List<String> lacking = new ArrayList<>();
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    lacking.add(p);
                }
            }
            if (lacking.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (denied != null) {
                denied.onAction(lacking);
            }
        }
    }
}
