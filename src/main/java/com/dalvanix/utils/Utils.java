package com.dalvanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.R;
import com.dalvanix.gps.temperature.SplashActivity;
import com.dalvanix.services.SavePrefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Utils {

    public static boolean isValidMobile(Activity activity, String mobile) {

        // Ten digits pass; null throws.
        if (mobile.length() == 10 && mobile.matches("[0-9]+"))
            return true;

        return false;

    }

    public static boolean isZeroDate(String date) {

        // A null, empty or blank date counts as a zero date just like the all-zero timestamp.
        if (!isEmpty(date, true))
            return date.equals("0000-00-00 00:00:00");

        return true;
    }

    public static String readFromfile(String fileName, Context context) {

        StringBuilder returnString = new StringBuilder();

        InputStream fIn = null;
        InputStreamReader isr = null;

        BufferedReader input = null;
        try {

            fIn = context.getResources().getAssets()
                    .open(fileName, 0);

            isr = new InputStreamReader(fIn);

            input = new BufferedReader(isr);

            String line = "";

            // readLine strips line breaks and they are not put back, so a multi-line asset comes
            // back as one joined line.
            while ((line = input.readLine()) != null) {

                returnString.append(line);
            }

        } catch (Exception e) {

            // Any read failure yields whatever text was read so far, possibly an empty string, not
            // an exception.
            e.printStackTrace();

        } finally {

            try {

                // The reader is closed before the stream it wraps, then the wrapper again;
                // repeated close on these streams is harmless.
                if (isr != null)

                    isr.close();

                if (fIn != null)

                    fIn.close();

                if (input != null)

                    input.close();

            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

        return returnString.toString();

    }

    public static String getHexColor(Activity activity, int color) {
        // The mask drops the alpha byte, so an opaque red 0xFFFF0000 becomes "#FF0000".
        return String.format("#%06X", (0xFFFFFF & activity.getResources().getColor(color)));
    }

    public static void toUpperCaseResouceId(Activity activity, int textViewId) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setText(toUpperCase(textView.getText().toString()));
    }

    public static void toLowerCaseResouceId(Activity activity, int textViewId) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setText(toLowerCase(textView.getText().toString()));
    }

    public static String toUpperCase(String text) {
        return text.toUpperCase(Locale.getDefault());
    }

    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.getDefault());
    }

    public static void turnGPS(Activity activity, boolean enable) {
        Intent gpsOptionsIntent = new Intent(
                "android.location.GPS_ENABLED_CHANGE");
        gpsOptionsIntent.putExtra("enabled", enable);
        activity.sendBroadcast(gpsOptionsIntent);

        String provider = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Throws if the settings value is null.
        if (provider.contains("gps") != enable) { // if gps is not already as asked
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings",
                    "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            // This broadcast toggles gps, so it is sent only when gps is not already as asked.
            poke.setData(Uri.parse("3"));
            activity.sendBroadcast(poke);
        }
    }

    public static String formatDateVisit(Date date) {

        try {
            // Uses the default locale, so the AM/PM marker and digits follow the device language.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy, hh:mma", Locale.getDefault());
            return formatter.format(date);
        } catch (Exception ex) {

            ex.printStackTrace();
            return date.toString();
        }

    }

    public static void startTimeThread(final TextView textView) {

        // Posted through the view, so it runs on the UI thread while the view is in a window. Once
        // the view leaves its window, the next run waits in the view's own queue, which holds
        // neither the view nor its activity alive, and goes on if the view is attached again.
        final Runnable runnable = new Runnable() {
            public void run() {

                updateTime();

                // Reschedules itself every second.
                textView.postDelayed(this, 1000);
            }

            private void updateTime() {

                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM. dd/MM/yy, hh:mma", Locale.getDefault());
                String formattedDate = dateFormat.format(c.getTime());
                textView.setText(formattedDate);
            }
        };

        textView.post(runnable);
    }

    public static String formatDate(String dateStr) {
        Date date;
        try {
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // A string not in the "yyyy-MM-dd HH:mm:ss" form is returned unchanged; a null one
            // throws a NullPointerException, which is not caught.
            date = date_format.parse(dateStr);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            return formatter.format(date);
        } catch (ParseException e) {

            e.printStackTrace();
            return dateStr;
        }

    }

    public static String getMySQLDate() {

        // Fixed to English so the stored timestamp keeps ASCII digits whatever the device locale.
        SimpleDateFormat mySQLDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        return mySQLDateFormat.format(Calendar.getInstance().getTime());
    }

    public static Date parseDate(String expire) throws Exception {

        // Unlike formatDate, a parse failure is thrown to the caller.
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        return date_format.parse(expire);

    }

    public static String formatDateVisit(String dateStr) {

        Date date;
        try {
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = date_format.parse(dateStr);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy, hh:mma", Locale.getDefault());
            return formatter.format(date);
        } catch (ParseException e) {

            e.printStackTrace();
            return dateStr;
        }

    }

    public static void startIntent(Activity activity, Class cls, boolean clearStack, boolean finish) {

        Intent intent = new Intent(activity, cls);

        if (clearStack) {
            // CLEAR_TOP with NEW_TASK removes activities above an existing instance of the target
            // in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        activity.startActivity(intent);

        if (finish)
            activity.finish();

    }

    public static int getColor(Context context, int color) {
        return context.getResources().getColor(color);
    }

    public static String getString(Activity activity, int string) {
        return activity.getString(string);
    }

    public static HttpParams getDefaultHttpParams() {

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);// 60s
        // 360 * 500 ms is 180000 ms, matching the 180s note.
        HttpConnectionParams.setSoTimeout(params, 360 * 500);// 180s

        return params;
    }

    public static boolean isEmpty(String str, boolean isTrim) {

        if (str == null)
            return true;

        if (isTrim)
            str = str.trim();
        if (str.length() == 0)
            return true;

        return false;
    }

    public static boolean isEmpty(EditText editText, boolean isTrim) {

        if (editText != null)
            return isEmpty(editText.getText().toString(), isTrim);
        else
            return true;
    }

    public static boolean isResultNull(Object obj) {

        // Returns false for null, the text "null" or an empty string and true otherwise, so true
        // means a usable result despite the name.
        if (obj == null || obj.equals("null") || obj.equals(""))
            return false;
        else
            return true;
    }

    public static boolean isValideEmail(String email) {
        return email.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+");
    }

    public static int getImageDependOnMobileSize(Activity activity, int smallImages, int normalImages, int largeImages,
                                                 int extraLargeImages) {

        // Any size other than large, normal or small, including undefined, falls through to the
        // extra-large image.
        if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return largeImages;
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            return normalImages;
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return smallImages;
        }

        return extraLargeImages;
    }

    public static void openEmail(Activity activity, String companyEmail) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{companyEmail});
        activity.startActivity(emailIntent);

    }

    public static void openCall(Activity activity, String telephonNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + telephonNumber));
        activity.startActivity(callIntent);
    }

    public static void openURL(Activity activity, String url) {

        if (isEmpty(url, true)) {

            ApplicationDialogs.alertDialog(activity, getString(activity, R.string.no_url_found), "",
                    getString(activity, R.string.ok), false);

        } else {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            browserIntent.setData(Uri.parse(url));
            activity.startActivity(browserIntent);
        }
    }

    public static void openYoutube(Activity activity, String url) {

        // If the YouTube app is missing, startActivity throws and the link opens through openURL
        // instead.
        try {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setPackage("com.google.android.youtube");
            videoIntent.setData(Uri.parse(url));
            activity.startActivity(videoIntent);
        } catch (Exception e) {

            openURL(activity, url);
        }

    }

    public static void openFacebook(Activity activity, String url) {

        openURL(activity, url);
    }

    public static void openTwitter(Activity activity, String url) {

        openURL(activity, url);
    }

    public static String smsGenerator() {
        char[] chars = "0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        // Each of the six digits is drawn independently from a SecureRandom, so leading zeros
        // occur, for example "004213".
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    public static void changeDialogThemeTitle(Activity activity, Dialog dlg, boolean isCreateMethod) {

        Context context = dlg.getContext();

        ////TITLE DIVIDER
        View v = dlg.findViewById(context.getResources().
                getIdentifier("android:id/titleDivider", null, null));
        if (v != null) {
            v.setBackgroundColor(context.getResources().getColor(R.color.header_bg));
        }

        //TITLE TEXTVIEW
        TextView tv = (TextView) dlg.findViewById(context.getResources().
                getIdentifier(isCreateMethod ? "android:id/alertTitle" : "android:id/title",
                        null, null));

        if (tv != null) {
            tv.setTextColor(context.getResources().getColor(R.color.header_bg));
            TypefaceUtility.changeFont(activity, tv);
        }
    }

    public static int getArrayIndex(String[] array, String selectedValue) {

        int index = 0;

        if (isEmpty(selectedValue, true))
            return index;

        List<String> list = Arrays.asList(array);
        // Returns -1 when the value is absent, while an empty or null selection returns 0, so
        // callers cannot tell "first item" from "no selection".
        index = list.indexOf(selectedValue);

        return index;

    }

    public final static String md5(final String s) {
        final String MD5 = "MD5";
        MessageDigest digest;
        try {
            digest = MessageDigest
                    .getInstance(MD5);
            // getBytes() uses the platform default charset, so non-ASCII input hashes differently
            // wherever that charset differs.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops a negative byte from sign-extending to eight hex digits,
                // and the loop below pads single digits, so 0x0A becomes "0a" and the result is
                // always 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm is unavailable; callers get an empty string, not
        // an exception.
        return "";
    }

    public static String getCodeFromMessage(String message) {

        // Keeps every digit in the message, so "Code 1234, ref 9" yields "12349".
        return message.replaceAll("[^0-9]", "");

    }

    public static double parseDouble(String string) {
        double d = 0;

        try {
            // A null or unparsable string returns 0, the same as a literal "0".
            d = Double.parseDouble(string);
        } catch (Exception ex) {
            // unparsable input yields 0
        }

        return d;
    }

    public static int parseInteger(String integer) {

        int value = 0;

        try {

            value = Integer.parseInt(integer);

        } catch (Exception ex) {
            // unparsable input yields 0
        }

        return value;
    }

    public static void changeLanguage(Activity activity, String language, boolean isRestart) {

        HashMap<String, String> langMap = new HashMap<>();
        langMap.put("english", "en");
        langMap.put("arabic", "ar");

        String langCode = Locale.getDefault().getLanguage();

        if (!isEmpty(language, true)) {

            // Only "english" and "arabic" are mapped; any other non-empty name gives a null code
            // here.
            langCode = langMap.get(language);

            Locale myLocale = new Locale(langCode);
            Resources res = activity.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // The configuration is changed in place on the activity's resources, so the new locale
            // applies to resources loaded after this call.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);

            SavePrefs<com.dalvanix.beans.Settings> prefs = new SavePrefs<>(activity, com.dalvanix.beans.Settings.class);
            com.dalvanix.beans.Settings setting = prefs.load();

            if (setting == null)
                setting = new com.dalvanix.beans.Settings();

            setting.setLang(language);

            prefs.save(setting);

            // Without a restart only resources loaded from now on follow the new language; screens
            // already shown keep their text.
            if (isRestart) {
                App.closeApp(activity);
                Intent refresh = new Intent(activity.getApplicationContext(), SplashActivity.class);
                activity.startActivity(refresh);
                activity.finish();
            }
        }
    }

    public static String byteToHex(byte b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'
        };
        // The >> sign-extends a negative byte, so the nibble is masked with 0x0f; for b = -1
        // (0xFF) both indexes are 15, giving "ff".
        char[] array = {hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f]};
        return new String(array);
    }
}
