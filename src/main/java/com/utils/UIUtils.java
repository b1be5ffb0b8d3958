/*
 * Static helpers for an Android client. They load bitmaps and GIFs from the app's assets with a
 * fallback image, request screen orientations and classify sensor angles, toggle the soft
 * keyboard, throttle repeated actions by name and time, show a reused toast, run a splash image
 * and loading dialog, show line-switch pickers for live and on-demand playback, toggle audio/video
 * mode, check module permissions, build message HTML, convert dp and px, and style the status bar.
 * State is shared through static fields: one toast, one timestamp map keyed by caller-chosen
 * names, and the loading dialog plus splash activity, layout and image. showLoginAnimation sets
 * that splash state and stopLoginAnimation tears it down, so the two are meant to be called as a
 * pair. The switch dialogs read and change the shared line selection before asking whichever
 * playback service exists to switch.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lanmelia.switchline.LineListAdapterCommonViewHolder;
import com.lanmelia.switchline.LineManagerUitls;
import com.melmenix.GifCtrl.GifDecode;
import com.gkdemo.gksdk.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.ModulePermisionData;
import com.widget.Interface.MainActivityInvoke;
import com.widget.KooData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.libsdl.app.SDLAdapterJni;

public class UIUtils {

    /**
     * One toast is shared by every showToastMessage call, so a new message replaces the text of
     * the toast on screen instead of queuing a second one; destory drops it so the next call
     * builds a fresh toast from the context it is given.
     */
    private static Toast toast = null;

    public static void destory()
    {
        toast = null;
    }

    /**
     * Lock held by decodeStream so only one BitmapFactory decode runs at a time across all callers
     * and threads.
     */
    private static final Object BitmapFactoryLock = new Object();
    private static String assetsUrl = "http://10.155.20.42/lantest/";

    /**
     * Last accepted entry time in milliseconds per caller-chosen name, shared by the four
     * throttling methods; because they share one map, reusing a name across two of them makes each
     * read the other's timestamps.
     */
    private static Map<String, Long> mapFuncTimes = new HashMap<String, Long>();

    /**
     * Keeps this class's base URL and the copy held by ImageSpanUtil in step with a single call.
     */
    public static void setAssetsUrl(String sUrl) {
        assetsUrl = sUrl;
        ImageSpanUtil.initImgUrl(sUrl);
    }

    public static String getAssetsUrl() {
        return assetsUrl;
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 100x100 image needs
     * 20,000 bytes instead of 40,000, at the cost of alpha. Returns null when decoding fails or
     * throws; the caller still owns the stream and closes it.
     */
    public static Bitmap decodeStream(InputStream iStream) {
        Bitmap bitmap = null;
        try {
            synchronized (BitmapFactoryLock) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeStream(iStream, null, opts);
            }
        } catch (Exception e) {
            LogUtil.i("UIUtils[decodeStream] UIUtils::decodeStream failed!"+e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Strips the tag markers and maps .swf to .gif, so "<KOOPICTAG>face/a.swf</KOOPICTAG>" becomes
     * "face/a.gif"; String.replace changes every occurrence, not only a suffix.
     */
    private static String convertUrlToAssetsPath(String sUrlPath) {
        return sUrlPath.replace("<KOOPICTAG>", "").replace("</KOOPICTAG>", "")
                .replace(".swf", ".gif");
    }

    /**
     * Wraps a face file name under face/ in the tag markers, e.g. "smile.png" gives
     * "<KOOPICTAG>face/smile.png</KOOPICTAG>", which convertUrlToAssetsPath turns back into
     * "face/smile.png". A name containing neither ".png" nor ".gif" anywhere yields an empty
     * string.
     */
    public static String getChatImageUrl(String sName) {
        String sUrl = "";
        if (sName.indexOf(".png") != -1) {
            sUrl = "<KOOPICTAG>face/" + sName + "</KOOPICTAG>";
        } else if (sName.indexOf(".gif") != -1) {
            sUrl = "<KOOPICTAG>face/" + sName + "</KOOPICTAG>";
        }
        return sUrl;
    }

    /**
     * Opens the converted asset path and, when that open throws, falls back to face/failed.png;
     * the result is null only when the fallback also cannot be opened or the data does not decode.
     */
    public static Bitmap getBitmapFromImgUrl(Context context, String sImgPath) {
        String sFile = convertUrlToAssetsPath(sImgPath);
        InputStream iStream = null;
        try {
            iStream = context.getResources().getAssets().open(sFile);
        } catch (IOException e) {
            LogUtil.i("UIUtils[getBitmapFromImgUrl] getBitmapFromImgUrl failed! imgPath:" + sFile);
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        try {
            // iStream is still null only when the first open threw, so this is the fallback path.
            if (iStream == null) {
                iStream = context.getResources().getAssets().open("face/failed.png");
            }
            bitmap = decodeStream(iStream);
            iStream.close();
        } catch (IOException e) {
            LogUtil.i("getBitmapFromImgUrl failed! imgPath:face/failed.png");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same lookup and fallback as getBitmapFromImgUrl, but the stream is read into a GifDecode; a
     * GifDecode object is returned even when both opens fail, so callers cannot detect failure by
     * checking for null.
     */
    public static GifDecode getGifDecodeFromImgUrl(Context context, String sImgPath) {
        String sFile = convertUrlToAssetsPath(sImgPath);
        InputStream iStream = null;
        try {
            iStream = context.getResources().getAssets().open(sFile);
        } catch (IOException e) {
            LogUtil.i("getGifDecodeFromImgUrl failed! imgPath:" + sFile);
            e.printStackTrace();
        }

        GifDecode gifDecode = new GifDecode();
        try {
            if (iStream == null) {
                iStream = context.getResources().getAssets().open("face/failed.png");
            }
            gifDecode.read(iStream);
        } catch (IOException e) {
            LogUtil.e("getGifDecodeFromImgUrl failed! imgPath:face/failed.png");
            e.printStackTrace();
        }
        return gifDecode;
    }

    /**
     * Like getBitmapFromImgUrl but the path is opened as given, with no tag stripping or .swf
     * mapping, e.g. "pic/log_pic.png" is opened unchanged.
     */
    public static Bitmap getBitmapFromAssetPath(Context context, String sImgPath) {
        String sFile = sImgPath;
        InputStream iStream = null;
        try {
            iStream = context.getResources().getAssets().open(sFile);
        } catch (IOException e) {
            LogUtil.e("UIUtils[getBitmapFromImgUrl] getBitmapFromImgUrl failed! imgPath:" + sFile);
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        try {
            if (iStream == null) {
                iStream = context.getResources().getAssets().open("face/failed.png");
            }
            bitmap = decodeStream(iStream);
            iStream.close();
        } catch (IOException e) {
            LogUtil.e("getBitmapFromImgUrl failed! imgPath:face/failed.png");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Requests portrait or landscape only when the current configuration differs, so a matching
     * screen gets no setRequestedOrientation call. Both sides of != are boxed Booleans compared by
     * reference, which matches values only while both come from autoboxing (the cached TRUE and
     * FALSE); a null bToVertical passes the comparison and then throws when unboxed.
     */
    public static void SetActivityVerticalScreen(final Activity activity, Boolean bToVertical) {
        Boolean bCurVer = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        if (bToVertical != bCurVer) {
            if (bToVertical) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Requests the no-sensor orientation unless the configuration's orientation value equals that
     * constant.
     */
    public static void setActivityScreenNOSENSORN(final Activity activity) {
        if (activity.getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    /**
     * Requests full-sensor orientation unless the configuration's orientation value equals that
     * constant.
     */
    public static void setActivityScreenSENSOR(final Activity activity) {
        if(activity.getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    /**
     * Takes a rotation in degrees as reported by OrientationEventListener. True only strictly
     * inside 75..85 or 265..285, e.g. 80 and 270 give true while 300 gives false.
     */
    public static boolean isHorizScreen(int orientation){
        return (orientation > 265 && orientation < 285 || orientation > 75 && orientation < 85);
    }

    /**
     * True strictly inside 0..45, 345..360 or 165..195, e.g. 10 and 180 give true, while 0 itself,
     * 60 and 90 give false; -1, the listener's unknown value, also gives false. Angles such as 60
     * satisfy neither this nor isHorizScreen.
     */
    public static boolean isVerticalScreen(int orientation){
        return (orientation > 0 && orientation < 45 || orientation > 345 && orientation < 360
                || orientation > 165 && orientation < 195);
    }

    /**
     * A null listener is ignored. When enabling is asked for but the device cannot report
     * orientation, the listener is disabled instead, so it is never left enabled on such a device.
     */
    public static void setOrientationListener(OrientationEventListener eventListener, boolean enable) {
        if (eventListener == null) {
            return;
        }
        if (enable) {
            if (eventListener.canDetectOrientation()) {
                LogUtil.d("Can detect orientation");
                eventListener.enable();
            } else {
                LogUtil.d("Cannot detect orientation");
                eventListener.disable();
            }
        } else {
            eventListener.disable();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is explicitly hidden. Hiding goes through the
     * view's window token, so the view must be attached to a window for the hide to act.
     */
    public static void toggleSoftInput(View view, Boolean bToShow) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bToShow) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same as the two-argument form, but the InputMethodManager comes from the given context
     * rather than from the view.
     */
    public static void toggleSoftInput(Context context, View view, Boolean bToShow) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bToShow) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when the same name is entered again within nMsTime ms of the last accepted
     * entry; only accepted entries move the stored time. With nMsTime 500: t=0 gives false and
     * stores 0, t=300 gives true, t=500 gives true (a gap equal to nMsTime still counts as too
     * soon), t=600 gives false and stores 600.
     */
    public static boolean IsFrequentlyEnterOutTime(String sFuncName, int nMsTime) {
        boolean result = false;
        Long uCurTime = System.currentTimeMillis();
        if (mapFuncTimes.containsKey(sFuncName)) {
            Long uLastTime = mapFuncTimes.get(sFuncName);
            if ((uCurTime - uLastTime) > nMsTime) {
                mapFuncTimes.put(sFuncName, uCurTime);
            } else {
                result = true;
            }
        } else {
            mapFuncTimes.put(sFuncName, uCurTime);
        }

        return result;
    }

    /**
     * Returns true when the gap since the stored time is below nMsTime, otherwise stores now and
     * returns false. With nMsTime 2000 and bDoubleClick true: t=0 false, t=500 true and stamp
     * reset to 0, t=900 false because the gap is huge, so a third quick tap starts a new pair.
     * With bDoubleClick false the stamp stays at 0, so t=1500 also returns true.
     */
    public static boolean IsDoubleEnterInTime(String sFuncName, int nMsTime, boolean bDoubleClick) {
        Long uCurTime = System.currentTimeMillis();

        if (mapFuncTimes.containsKey(sFuncName)) {
            Long uLastTime = mapFuncTimes.get(sFuncName);
            if ((uCurTime - uLastTime) < nMsTime) {
                if (bDoubleClick) {
                    mapFuncTimes.put(sFuncName, 0L);
                }
                return true;
            }
        }

        mapFuncTimes.put(sFuncName, uCurTime);
        return false;
    }

    /**
     * Like IsDoubleEnterInTime, but a detected double removes the name from the map, so the
     * following entry always returns false and begins a new pair; bDoubleClick does not change the
     * outcome.
     */
    public static boolean IsDoubleEnterInTimeForFull(String sFuncName, int nMsTime, boolean bDoubleClick) {
        Long uCurTime = System.currentTimeMillis();

        if (mapFuncTimes.containsKey(sFuncName)) {
            Long uLastTime = mapFuncTimes.get(sFuncName);
            if ((uCurTime - uLastTime) < nMsTime) {
                mapFuncTimes.remove(sFuncName);
                return true;
            }
        }

        mapFuncTimes.put(sFuncName, uCurTime);
        return false;
    }

    /**
     * The reverse test: true on the first entry for a name (which stores now) and whenever the gap
     * exceeds nMsTime, false within it. A passing gap does not store the new time; with
     * bDoubleClick the stamp becomes 0. With nMsTime 1000 and bDoubleClick false: t=0 true, t=500
     * false, t=1500 true, t=1600 true, since the stamp is still 0.
     */
    public static boolean IsDoubleEnterOutTime(String sFuncName, int nMsTime, boolean bDoubleClick) {
        boolean result = true;
        Long uCurTime = System.currentTimeMillis();

        if (mapFuncTimes.containsKey(sFuncName)) {
            Long uLastTime = mapFuncTimes.get(sFuncName);
            if ((uCurTime - uLastTime) > nMsTime) {
                if (bDoubleClick) {
                    mapFuncTimes.put(sFuncName, 0L);
                }
            } else {
                result = false;
            }
        } else {
            mapFuncTimes.put(sFuncName, uCurTime);
        }

        return result;
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes the bytes as
     * GB2312.
     */
    public static String[] getPicListFromConfigFile(Context context, String sListFile) {

        String sData = "";
        try {
            InputStream iStream = context.getResources().getAssets().open(sListFile);
            if (iStream != null) {
                byte[] buffer = new byte[iStream.available()];
                iStream.read(buffer);
                iStream.close();
                sData = new String(buffer, "GB2312");
            }
        } catch (IOException e) {
            LogUtil.e("getPicListFromConfigFile failed! sListFile:" + sListFile);
            e.printStackTrace();
        }

        // Splitting on CRLF means a file with bare LF endings comes back as a single element. When
        // the asset cannot be read, sData stays empty and "".split returns one empty string rather
        // than an empty array; trailing empty lines are dropped by split.
        String[] listName = sData.split("\r\n");
        return listName;
    }


    /**
     * nGravity 1 centres the toast, 2 puts it top-centre, 3 bottom-centre; any other value, such
     * as the 0 some callers pass, leaves the gravity the shared toast last had, or the platform
     * default for a new one. The context is used only when the toast is first created.
     */
    public static void showToastMessage(Context context, CharSequence text, int nGravity) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        if (nGravity == 1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (nGravity == 2) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (nGravity == 3) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        toast.show();
    }

    public static void showToastMessage(Context context, int resId, int nGravity) {
        showToastMessage(context, context.getString(resId), nGravity);
    }

    /**
     * Loading dialog created by showLoginAnimation; dismissed by stopLoginAnimation or by its key
     * listener on exit.
     */
    private static Dialog Loadingdlg = null;

    /**
     * Picker shared by both switch-dialog methods; opening one overwrites the reference to any
     * earlier one.
     */
    private static AlertDialog switchLineDialog = null;

    /**
     * Splash state set by showLoginAnimation and cleared when stopLoginAnimation's slide-out ends;
     * stopLoginAnimation skips the animation when any of the three is null.
     */
    private static Activity logActivity = null;
    private static LinearLayout logLayout = null;
    private static ImageView logImage = null;

    /**
     * Adds a full-size white splash ImageView to layout, which gets the asset image only when
     * BaseClassParams.CUSTOMER equals the literal checked below, then shows the loading dialog
     * over it with nViewRes as content. Touches outside the dialog do not cancel it.
     */
    public static void showLoginAnimation(final Activity activity, LinearLayout layout, int nViewRes, final MainActivityInvoke callBack) {
        logActivity = activity;
        logLayout = layout;
        logImage = new ImageView(logActivity);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        logLayout.addView(logImage, layoutParams);
        logImage.setScaleType(ImageView.ScaleType.CENTER);
        logImage.setBackgroundColor(Color.parseColor("#ffffffff"));
        if(BaseClassParams.CUSTOMER.equals("koo"))
        {
            logImage.setImageBitmap(UIUtils.getBitmapFromAssetPath(logActivity, "pic/log_pic.png"));
        }



        // Back, Home and Search are consumed on key-down and on a first key-up, which shows the
        // exit tip. A second key-up within 2000 ms calls callBack.exit, dismisses the dialog and
        // returns false. Example: Back released at t=0 shows the tip, released again at t=1200
        // exits.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        // The ForFull variant removes the entry once a double is found, so after
                        // an exit a later press again needs two taps.
                        if (IsDoubleEnterInTimeForFull("DialogOnBackPressed", 2000, true)) {
                            callBack.exit();
                            Loadingdlg.dismiss();
                            return handled;
                        } else {
                            // Gravity 0 keeps whatever gravity the shared toast last had.
                            showToastMessage(activity, KooData.getString(activity, R.string.exitroomtip), 0);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        };

        // The key listener reaches the dialog through this static field, so it dismisses whichever
        // loading dialog is current when the key arrives.
        Loadingdlg = new AlertDialog.Builder(activity, R.style.logindialog).create();
        Loadingdlg.setOnKeyListener(keyListener);
        Loadingdlg.setCanceledOnTouchOutside(false);
        Loadingdlg.show();


        // Content is set after show() so it replaces the layout the AlertDialog installs when it
        // is first shown.
        Loadingdlg.setContentView(nViewRes);
    }

    /**
     * Dismisses the loading dialog if it is showing, then slides the splash image down by one
     * screen height over 1000 ms; fillAfter keeps it off screen until the end callback removes it.
     */
    public static void stopLoginAnimation() {

        if (Loadingdlg != null && Loadingdlg.isShowing()) {
            Loadingdlg.dismiss();
        }
        // The reference is dropped before the splash check so the dialog is released even when no
        // splash was set up.
        Loadingdlg = null;
        if(logActivity == null || logLayout == null || logImage == null)
            return;

        // Only the display height is needed: translating by heightPixels moves the image fully
        // below the screen.
        DisplayMetrics dm = new DisplayMetrics();
        logActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        TranslateAnimation animationTranslate = new TranslateAnimation(0, 0, 0,
                dm.heightPixels);
        animationTranslate.setDuration(1000);
        animationTranslate.setFillAfter(true);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Removes the image and clears all three fields so the activity is no longer held.
            // This runs only when the animation ends, so a showLoginAnimation call made before
            // then has its new fields cleared here.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (logLayout != null) {
                    logLayout.removeView(logImage);
                }
                logImage = null;
                logLayout = null;
                logActivity = null;
            }
        });

        logImage.startAnimation(animationTranslate);
    }

    /**
     * Adapter of the most recently opened picker; item clicks call notifyDataSetChanged on it to
     * redraw the selected line.
     */
    private static LineListAdapterCommonViewHolder lineListAdapterCommonViewHolder;

    /**
     * Live-playback line picker. The dialog is shown before its window content is set, as in
     * showLoginAnimation.
     */
    public static void showSwitchDialog(final Context context) {
        switchLineDialog = new AlertDialog.Builder(context, R.style.switchlogindialog).create();
        switchLineDialog.show();
        Window window = switchLineDialog.getWindow();
        window.setContentView(R.layout.outsidelinelist_layout_);
        ListView lineList = (ListView) window.findViewById(R.id.linelist);
        lineListAdapterCommonViewHolder = new LineListAdapterCommonViewHolder(context, LineManagerUitls.getInstance().getLineList(), R.layout.outsidelineitem_layout_);
        lineList.setAdapter(lineListAdapterCommonViewHolder);
        lineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.i("position:" + position + " id:" + id);
                //正在播放时，提示正在切线
                if (BaseClassParams.play_status == BaseClassParams.PLAY_STATUS_LOADING && BaseClassParams.playMedia_Type == BaseClassParams.PLAYMEDIA_TYPE_SWITCH) {
                    final   Toast   toast= Toast.makeText(context,LineManagerUitls.getInstance().getLineName()+KooData.getString(context, R.string.switchlineing), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 300);
                    toast.show();
                }
                else {
                    // Whichever way compareLine answers, the steps are the same: store the new
                    // index, redraw the list, announce the switch and request it.
                    if (!LineManagerUitls.getInstance().compareLine(LineManagerUitls.getInstance().getSelect(), position)) {
                        LineManagerUitls.getInstance().setSelectIndex(position);
                        lineListAdapterCommonViewHolder.notifyDataSetChanged();
                        showToastMessage(context, KooData.getString(context, R.string.startswitchline) + LineManagerUitls.getInstance().getLineName(), 1);
                        // During playback the switch goes to the first available service, the main
                        // service before the live-version server; when nothing is playing only the
                        // selection changes and success is announced at once.
                        if (ToolsUtils.isPlayMedia()) {
                            if (KooData.getInstance().getService() != null) {
                                KooData.getInstance().getService().switchLine();
                            } else if (KooData.getInstance().getLiveVerServer() != null) {
                                KooData.getInstance().getLiveVerServer().switchLine();
                            }
                        } else {
                            showToastMessage(context, KooData.getString(context, R.string.switchlineok) + LineManagerUitls.getInstance().getLineName(), 1);
                        }
                    } else {
                        LineManagerUitls.getInstance().setSelectIndex(position);
                        lineListAdapterCommonViewHolder.notifyDataSetChanged();
                        showToastMessage(context, KooData.getString(context, R.string.startswitchline) + LineManagerUitls.getInstance().getLineName(), 1);
                        if (ToolsUtils.isPlayMedia()) {
                            if (KooData.getInstance().getService() != null) {
                                KooData.getInstance().getService().switchLine();
                            } else if (KooData.getInstance().getLiveVerServer() != null) {
                                KooData.getInstance().getLiveVerServer().switchLine();
                            }
                        } else {
                            showToastMessage(context, KooData.getString(context, R.string.switchlineok) + LineManagerUitls.getInstance().getLineName(), 1);
                        }
                    }
                    // The picker closes after any switch attempt, but stays open in the
                    // switch-in-progress case above.
                    if (switchLineDialog != null) {
                        switchLineDialog.cancel();
                    }
                    switchLineDialog = null;
                }
            }
        });
    }

    /**
     * 显示点播切线dialog
     */
    public static void showSwitchDialogForVod(final Context context) {
        switchLineDialog = new AlertDialog.Builder(context, R.style.logindialog).create();
        switchLineDialog.show();
        Window window = switchLineDialog.getWindow();
        window.setContentView(R.layout.outsidelinelist_layout_);
        ListView lineList = (ListView) window.findViewById(R.id.linelist);
        lineListAdapterCommonViewHolder = new LineListAdapterCommonViewHolder(context, LineManagerUitls.getInstance().getLineList(), R.layout.outsidelineitem_layout_);
        lineList.setAdapter(lineListAdapterCommonViewHolder);
        lineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.i("position:" + position + " id:" + id);
                //点击的是当前线路 提示当前是该线路
                if (LineManagerUitls.getInstance().getSelect() == position) {
                    showToastMessage(context, KooData.getString(context, R.string.isCurLine) + LineManagerUitls.getInstance().getLineName(), 1);
                    if (switchLineDialog != null) {
                        switchLineDialog.cancel();
                    }
                    switchLineDialog = null;
                    //点击的是其他线路
                } else {
                    //正在切线或loading状态时，提示"正在切线"
                    if (BasePlayBlackClassParams.isSwitchLine || BasePlayBlackClassParams.isLoadingVideo) {
                        showToastMessage(context, KooData.getString(context, R.string.switchLineIng), 1);
                        if (switchLineDialog != null) {
                            switchLineDialog.cancel();
                        }
                        switchLineDialog = null;
                    } else {
                        //常态点播切比临时切的判断
                        BaseClassParams.vodIsPlay = true;
                        if (!LineManagerUitls.getInstance().compareLine(LineManagerUitls.getInstance().getSelect(), position)) {
                            LineManagerUitls.getInstance().setSelectIndex(position);
                            lineListAdapterCommonViewHolder.notifyDataSetChanged();
                            showToastMessage(context, KooData.getString(context, R.string.startswitchline) + LineManagerUitls.getInstance().getLineName(), 1);
                            if (KooData.getInstance().getVodService() != null) {
                                KooData.getInstance().getVodService().switchLine();
                            }
                        } else {
                            LineManagerUitls.getInstance().setSelectIndex(position);
                            lineListAdapterCommonViewHolder.notifyDataSetChanged();
                            showToastMessage(context, KooData.getString(context, R.string.startswitchline) + LineManagerUitls.getInstance().getLineName(), 1);
                            // Only on this branch does a missing on-demand service produce an
                            // immediate success toast; the other branch shows nothing more.
                            if (KooData.getInstance().getVodService() != null) {
                                KooData.getInstance().getVodService().switchLine();
                            }else {
                                    showToastMessage(context, KooData.getString(context, R.string.switchlineok) + LineManagerUitls.getInstance().getLineName(), 1);
                            }
                        }
                        if (switchLineDialog != null) {
                            switchLineDialog.cancel();
                            switchLineDialog = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * isSwitchAVIng is set here and never cleared in this method, so until other code clears it
     * every call only shows the in-progress toast. When isOnlyAudio is true the toast announces a
     * switch to video, otherwise to audio.
     */
    public static void swtichAVFun(Context content) {

        if (BaseClassParams.isSwitchAVIng) {
            if (BaseClassParams.isOnlyAudio) {
                showToastMessage(content, KooData.getString(content, R.string.switchvideoing), 1);
            } else {
                showToastMessage(content, KooData.getString(content, R.string.switchaudioing), 1);
            }
        } else {
            BaseClassParams.isSwitchAVIng = true;
            if (BaseClassParams.isOnlyAudio) {
                showToastMessage(content, KooData.getString(content, R.string.switchvideo), 1);
            } else {
                showToastMessage(content, KooData.getString(content, R.string.switchaudio), 1);
            }
            // The native switch is started on a new thread, so this method returns without waiting
            // for it.
            new Thread() {
                public void run() {
                    SDLAdapterJni.startSwitchAVEvent();
                }
            }.start();
        }
    }


    /**
     * On-demand variant: instead of calling native code it flips isOnlyAudio itself, after
     * choosing the toast from the old value. isSwitchAVIng is also set and not cleared here.
     */
    public static void swtichAVVodFun(Context content) {

        if (BasePlayBlackClassParams.isSwitchAVIng) {
            if (BasePlayBlackClassParams.isOnlyAudio) {
                showToastMessage(content, KooData.getString(content, R.string.switchvideoing), 1);
            } else {
                showToastMessage(content, KooData.getString(content, R.string.switchaudioing), 1);
            }
        } else {
            BasePlayBlackClassParams.isSwitchAVIng = true;
            if (BasePlayBlackClassParams.isOnlyAudio) {
                showToastMessage(content, KooData.getString(content, R.string.switchvideo), 1);
            } else {
                showToastMessage(content, KooData.getString(content, R.string.switchaudio), 1);
            }
            if (BasePlayBlackClassParams.isOnlyAudio) {
                BasePlayBlackClassParams.isOnlyAudio = false;
            }else {
                BasePlayBlackClassParams.isOnlyAudio = true;
            }
        }
    }

    /**
     * Returns true, meaning the module is closed, only when the permission map exists, holds the
     * module and its value equals isClose; the try-listen tip is then shown. A module missing from
     * the map returns false.
     */
    public static boolean isPermisionModule(Context content,String module) {
        boolean result = false;
        if (null != ModulePermisionData.getInstance().modulePermisionDic && ModulePermisionData.getInstance().modulePermisionDic.containsKey(module) &&
                ModulePermisionData.getInstance().modulePermisionDic.get(module).intValue() == ModulePermisionData.isClose) {
            showToastMessage(content, KooData.getString(content, R.string.tryListenTip), 1);
            result = true;
        }
        return result;
    }

    /**
     * Same test as the two-argument form, but the caller's tipmsg is shown.
     */
    public static boolean isPermisionModule(Context content,String module,String tipmsg) {
        boolean result = false;
        if (null != ModulePermisionData.getInstance().modulePermisionDic && ModulePermisionData.getInstance().modulePermisionDic.containsKey(module) &&
                ModulePermisionData.getInstance().modulePermisionDic.get(module).intValue() == ModulePermisionData.isClose) {
            showToastMessage(content, tipmsg, 1);
            result = true;
        }
        return result;
    }

    /**
     * Same test as isPermisionModule with no toast.
     */
    public static boolean isPermisionModuleForNoToast(Context content,String module) {
        return null != ModulePermisionData.getInstance().modulePermisionDic && ModulePermisionData.getInstance().modulePermisionDic.containsKey(module) &&
                ModulePermisionData.getInstance().modulePermisionDic.get(module).intValue() == ModulePermisionData.isClose;
    }

    /**
     * Builds a pinned-message line: a red label, the username with a colon in blue, then the
     * message in grey with each newline turned into <br>, followed by a fixed link. Example:
     * username "Tom", msg "a\nb" gives "...Tom:</font><font color='#333333'>a<br>b</font>" plus
     * the link.
     */
    public static String formatMsgToHtml(String username, String msg) {

        final String html = "<font color='#ff0000' size='14'>[置顶]</font><font color='#008aff'>" + username + ":</font>" +
                "<font color='#333333'>" + msg.replaceAll("\n", "<br>") + "</font>";
        String finalHtml = html;
        finalHtml += "<a href='http://www.baidu.com'>link</a>";

        return finalHtml;
    }

    /**
     * Drops every <p>, turns each </p> into <br/>, and wraps the result with
     * BaseClassParams.topmsgStyle in a break-all span. Example: "<p>hi</p>" gives the span
     * opening, the style, then "hi<br/></span>".
     */
    public static String formatMsgToHtml2(String username, String msg) {

        String html = msg.replaceAll("<p>", "").replaceAll("</p>", "<br/>");
        return    "<span style='word-break:break-all'>" + BaseClassParams.topmsgStyle +
                html + "</span>";
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Returns 0 when the context or its display metrics are missing. Adding 0.5f before
        // truncating rounds non-negative results to the nearest pixel: 11 dp at density 1.5 is
        // 16.5, plus 0.5 is 17.
        int result = 0;

        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (dpValue * scale + 0.5f);
        }

        return result;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Unlike dip2px there is no null check. 31 px at density 2 is 15.5, plus 0.5 is 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only on API 19 and up: sets the translucent status flag, then configures a
     * SystemBarTintManager with the given resource and alpha.
     */
    public static void setStatusStyle1(Activity activity,int res,float alpha) {

        if (Build.VERSION.SDK_INT>= 19){

            activity.getWindow();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS ,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(false);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(res);
            tintManager.setStatusBarTintResource(res);//通知栏所需颜色
            tintManager.setStatusBarAlpha(alpha);
            tintManager.setNavigationBarTintResource(res);

        }
    }

    /**
     * Only on API 21 and up: lets content draw behind the status bar and colours the bar with the
     * given colour resource; older devices are left unchanged.
     */
    public static void setStatusStyle(Activity activity,int res) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置窗口内容显示在StatusBar上面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(res));
        }

    }

    /**
     * Same window setup as setStatusStyle but the bar is transparent, so content sits under it and
     * layouts must leave their own top space.
     */
    public static void setStatusStyleNoColor(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置窗口内容显示在StatusBar上面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    public static void setStatusBarTheme(Activity activity, boolean darkmode) {
        StatusBarUtil.setStatusBar(activity);

    }

    public static void loadDrawableImage(int nDrawableRes, ImageView view) {
        ImageLoaderUtils.getInstance().displayImage("drawable://" + nDrawableRes, view);
    }
}
