/*
 * Static helpers an Activity uses for common UI prompts: alert dialogs for lost connectivity,
 * plain messages and disabled GPS, long toasts, a blocking progress dialog, and showing or hiding
 * the soft keyboard. Each dialog is passed through TypefaceUtility after show, and each toast's
 * text view before show, so the app's asset font replaces the default. The connectivity and GPS
 * checks only query system services. The matching dialogs offer a button that opens the relevant
 * settings screen and, when finish is true, can close the calling Activity.
 */
package com.dalvanix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvanix.gps.temperature.R;

@SuppressWarnings("deprecation")
public class ApplicationDialogs {

    public static final String NO_CONNECTION = "NO_CONNECTION";

    /**
     * Builds and shows the dialog on the calling thread without posting itself, unlike
     * alertDialog, so it must be called from the UI thread.
     */
    public static void checkConnectionDialog(final Activity activity, final boolean finish) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getString(R.string.no_internet_connection));
        alertDialog.setMessage(activity.getString(R.string.check_internet_connection));
        // Dismisses the dialog and, only when finish is true, also finishes the Activity.
        alertDialog.setButton(activity.getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (finish) {
                    activity.finish();
                }
            }
        });

        // Opens Wi-Fi settings and leaves the Activity running.
        alertDialog.setButton2(activity.getString(R.string.enable), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                activity.startActivity(intent);
            }
        });
        alertDialog.show();
        // Styled after show because the dialog's message, title and button views exist only once
        // it has been shown.
        TypefaceUtility.changeFont(activity, alertDialog);
    }


    public static void infoAlertDialog(final Activity activity, final String message) {
        infoAlertDialog(activity, message, false);
    }

    public static void infoAlertDialog(final Activity activity, final String message, final boolean finish) {
        alertDialog(activity, message, "", activity.getString(R.string.ok), finish);
    }


    public static void alertDialog(final Activity activity, final String message, final String title, final String buttonName, final boolean finish) {

        // Posted to the UI thread, so callers on other threads may use this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(buttonName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish) {
                            activity.finish();
                        }
                    }
                });
                alertDialog.show();
                Utils.changeDialogThemeTitle(activity, alertDialog, true);
                TypefaceUtility.changeFont(activity, alertDialog);
            }
        });
    }


    /**
     * True whenever ConnectivityManager reports any active network, whatever its connection state;
     * false when it reports none.
     */
    public static boolean isConnectionOn(Activity activity) {
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        return (activeNetwork != null);
    }

    /**
     * Any exception is swallowed, so a failed hide passes silently.
     */
    public static void hideKeyboard(Activity context, EditText editText) {
        try {
            InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static void showKeyboard(Activity context, EditText editText) {
        try {
            InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.showSoftInput(editText, 0);
        } catch (Exception e) {
        }
    }

    public static void showToast(Activity activity, int resourceId) {
        showToast(activity, activity.getString(resourceId));
    }

    /**
     * The catch only covers posting the Runnable and not errors thrown inside run.
     */
    public static void showToast(final Activity activity, final String message) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                    // A text toast has no view from target SDK 30 on.
                    TextView toastTV = toast.getView() == null ? null : (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                    // changeFont skips a null view, so the toast still shows, in the default font.
                    TypefaceUtility.changeFont(activity, toastTV);
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: if R.string.missing were "Missing" and the field label "Email", the toast would
     * read "Missing email"; the label is lowercased with the default locale.
     */
    public static void showMissing(Activity activity, int resourceId) {
        showToast(activity, activity.getString(R.string.missing) + " " + activity.getString(resourceId).toLowerCase());
    }

    /**
     * Returns the dialog so the caller can pass it to dismissLoadingDialog; back and outside taps
     * cannot cancel it, and a timer closes it after 100000 ms (100 seconds) if the caller never
     * does.
     */
    public static ProgressDialog showLoadingDialog(Activity activity, String message) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);

        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
                // The no-argument Handler binds to the calling thread's Looper; on a thread
                // without one it throws, the catch swallows the exception and the timeout is lost.
                Handler mHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                };
                mHandler.sendMessageDelayed(new Message(), 100000);
            } catch (Exception e) {
            }
        }
        // A ProgressDialog resolves to the AlertDialog overload, because ProgressDialog extends
        // AlertDialog.
        TypefaceUtility.changeFont(activity, progressDialog);
        return progressDialog;
    }

    /**
     * Accepts null, and a dialog already dismissed is left as it is.
     */
    public static void dismissLoadingDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reports only whether the GPS provider is enabled, not whether a location fix is available.
     */
    public static boolean isGPSAvailable(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Not cancelable, so the user must pick Enable or Close; the title and message are fixed
     * English text, not string resources.
     */
    public static void showGPSDialog(final Activity activity, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Caution");
        builder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.enable), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                });
        // Close finishes the Activity only when finish is true; Enable never finishes it.
        builder.setNegativeButton(activity.getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int i) {
                dialog.cancel();
                if (finish) activity.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        TypefaceUtility.changeFont(activity, alert);
    }
}
