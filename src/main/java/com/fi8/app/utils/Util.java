/*
 * Groups static UI helpers shared across screens: one process-wide progress dialog, fragment
 * navigation, long toasts, light status-bar styling and a background check of whether the app's
 * process is in the foreground. The progress dialog lives in a static field, so
 * startProgressDialog and stopProgressDialog pair up across all callers. A new start dismisses any
 * dialog still showing, and one stop dismisses whichever dialog was started last.
 */
package com.fi8.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fi8.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class Util {

    /**
     * Only one progress dialog exists at a time. It keeps the Context it was built with until the
     * next start replaces it.
     */
    private static Dialog dialog;

    public static void startProgressDialog(Context context) {
        try {
            // Dismissing the previous dialog first stops two spinners from stacking when requests
            // start back to back.
            if (dialog != null)
                dialog.dismiss();
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.show();
            // The layout is set after the first show. The indicator lookup must follow
            // setContentView, because that view does not exist before the layout is set.
            dialog.setContentView(R.layout.progress_layout);
            AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
            avi.show();
            // Stretching the window to the full screen size with a transparent background leaves
            // only the spinner visible. Because the dialog cannot be cancelled, it covers the
            // screen below it.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed spinner never stops the caller's
            // request from going ahead.
            e.printStackTrace();
        }
    }

    public static void stopProgressDialog() {
        // Does nothing if no dialog was started. The reference is kept after dismissing, so a
        // later start just dismisses it again.
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception ignored) {

        }
    }


    /**
     * Requires context to be a FragmentActivity, because it is cast to reach the support fragment
     * manager. With add, the fragment is stacked over whatever is in layoutId; otherwise replace
     * removes what is there. With addToBackStack, a back-stack entry with a null name lets Back
     * undo the transaction. For example, LoginVM passes true for all three flags.
     */
    public static void goToFragment(Context context, Fragment fragment, int layoutId, boolean add, boolean addToBackStack, boolean animate) {

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


        if (animate) {

            // Only enter and exit animations are given, so popping the back stack plays no
            // animation.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        if (add) {
            fragmentTransaction.add(layoutId, fragment);
        } else {
            fragmentTransaction.replace(layoutId, fragment);
        }

        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);


        // commit schedules the transaction, so it has not yet been applied when this method
        // returns.
        fragmentTransaction.commit();

    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    //---------------this method change the color of top status bar --------------
    public static void changeStatusIconColor(Activity activity) {
        //change the color of icons on top status bar to black
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag needs API 23 (M). Below that, both calls are skipped and
            // older devices keep their default status bar.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow()
                    .setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Started with execute(context). The Boolean it returns is what onPostExecute or get()
     * receives: true when a running process named after this package has foreground importance.
     */
    public static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            // The application context, not the one passed in, is used for the system-service
            // lookup and the package name.
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses can return null when there is no list, and that case counts
            // as not in the foreground.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The process is matched by its exact name, so a process of this app running under
                // a suffixed name does not count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }


}
