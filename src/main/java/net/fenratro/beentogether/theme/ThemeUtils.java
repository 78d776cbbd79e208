/*
 * Applies a theme's visuals to existing views: heart icon, background, divider line, profile
 * shadows, day progress bar and a backdrop behind the center table. Assets are files in a theme
 * directory, and sizes and offsets come from the theme JSON in dp, converted with
 * ScreenUtil.dpToPx. Backgrounds start from a per-date cached back.dat. getBackgroundFile chooses
 * between that file, a blurred back_blur.dat that saveBlurredBackground produces asynchronously,
 * and the theme's own back.png or back.jpg. Several methods initialise ScreenUtil's static screen
 * size on demand, and applyDayBar and applyCenterBack tag views "done" so that repeated calls skip
 * the setup.
 */
package net.fenratro.beentogether.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.ImageUtils;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.StringUtils;

import org.json.JSONObject;

public class ThemeUtils {

    /**
     * Uses a built-in drawable when there is no theme path, the path contains "Default" or
     * "Clean", or the selected theme contains a BeenTogether 2014 or 2015 marker; otherwise it
     * loads heart.png or heart_2.png from the theme folder. Example: theme "BeenTogether 2014"
     * with heartType 0 is swapped to 1, and since the name lacks "2015" it shows heart_2.
     */
    public static void applyHeartImage(Activity activity, @NonNull SpecialDate specialDate, String themePath, ImageView heartImg) {
        int heartType = specialDate.getHeartType();
        // An empty selected theme becomes "Default Theme", which matches neither year marker, so
        // only themePath decides the branch.
        String currentTheme = StringUtils.firstNotEmpty(specialDate.getSelectedTheme(), "Default Theme");
        if (themePath == null || themePath.contains("Default") || themePath.contains("Clean") || currentTheme.contains("BeenTogether 2014") || currentTheme.contains("BeenTogether 2015")) {
            // The 2014 theme inverts the stored heart type, so type 0 gets heart_2 and every other
            // type gets heart.
            if (currentTheme != null && currentTheme.contains("BeenTogether 2014")) {
                if (heartType == 0) {
                    heartType = 1;
                } else {
                    heartType = 0;
                }
            }
            if (currentTheme != null && currentTheme.contains("BeenTogether 2015")) {
                if (heartType == 0) {
                    heartImg.setImageResource(R.drawable.heart_3);
                } else {
                    heartImg.setImageResource(R.drawable.heart_4);
                }
            } else {
                if (heartType == 0) {
                    heartImg.setImageResource(R.drawable.heart);
                } else {
                    heartImg.setImageResource(R.drawable.heart_2);
                }
            }
        } else {
            File heartFile;
            if (heartType == 0) {
                heartFile = new File(themePath + "/heart.png");
            } else {
                heartFile = new File(themePath + "/heart_2.png");
            }
            // The signature includes the file's lastModified time, so Glide builds a new cache key
            // and reloads a replaced heart file at the same path instead of serving the old image.
            Glide.with(activity).load(heartFile).signature(new MediaStoreSignature("image/jpeg", heartFile.lastModified(), 1)).into(heartImg);
        }
    }

    /**
     * On a background thread, decodes the date's back.dat at screen size, blurs it with the date's
     * blur radius and writes it as JPEG quality 80 to back_blur.dat. callback.onDone runs on the
     * main thread only when the task returns true; a missing or empty back.dat, a failed decode or
     * blur, or any exception yields false with no callback.
     */
    public static void saveBlurredBackground(Context context, @NonNull SpecialDate specialDate, ThemeCallback callback) {
        AsyncTask<Void, Void, Boolean> mBlurTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    File backFile = CacheHelper.Companion.createCacheFile(context, specialDate.getObjectId() + File.separator + "back.dat", false);
                    if (backFile != null && backFile.exists() && backFile.length() > 0) {
                        // The decode target size comes from ScreenUtil's static fields, so they
                        // must be filled before decoding.
                        if (ScreenUtil.screenWidth == 0) {
                            ScreenUtil.init(context);
                        }

                        // get() blocks until Glide finishes decoding, which is acceptable only
                        // because this runs in doInBackground.
                        Bitmap bitmap = Glide.with(context).load(backFile).asBitmap().signature(new MediaStoreSignature("image/jpeg", backFile.lastModified(), 1)).format(DecodeFormat.PREFER_ARGB_8888).into(ScreenUtil.screenWidth, ScreenUtil.screenHeight).get();
                        if (bitmap == null) {
                            return false;
                        }

                        float radius = specialDate.getBlurRadius();
                        Bitmap blur = ImageUtils.blurBitmap(context, bitmap, radius);
                        if (blur == null) {
                            return false;
                        }

                        try {
                            // Called first with true and then with false for the same name; the
                            // second call supplies the file that is written.
                            CacheHelper.Companion.createCacheFile(context, specialDate.getObjectId() + File.separator + "back_blur.dat", true);
                            File blurFile = CacheHelper.Companion.createCacheFile(context, specialDate.getObjectId() + File.separator + "back_blur.dat", false);
                            if (blurFile != null) {
                                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(blurFile));
                                blur.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.close();
                            }
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Delegates to onResult, which runs the base handler and then fires the callback.
                onResult(result);
            }

            protected void onResult(Boolean result) {
                super.onPostExecute(result);
                // The Boolean is unboxed here; doInBackground returns only literal true or false,
                // so it is never null.
                if (result) {
                    callback.onDone();
                }
            }
        };
        mBlurTask.execute();
    }

    /**
     * Same pipeline as the Context variant, but the Activity is taken from the fragment on the
     * worker thread and Glide is bound to the fragment. A detached fragment makes the task return
     * false with no callback.
     */
    public static void saveBlurredBackground(Fragment fragment, @NonNull SpecialDate specialDate, ThemeCallback callback) {
        AsyncTask<Void, Void, Boolean> mBlurTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (fragment.getActivity() == null) {
                    return false;
                }
                FragmentActivity activity = fragment.getActivity();
                try {
                    File backFile = CacheHelper.Companion.createCacheFile(activity, specialDate.getObjectId() + File.separator + "back.dat", false);
                    if (backFile != null && backFile.exists() && backFile.length() > 0) {
                        if (ScreenUtil.screenWidth == 0) {
                            ScreenUtil.init(activity);
                        }

                        Bitmap bitmap = Glide.with(fragment).load(backFile).asBitmap().signature(new MediaStoreSignature("image/jpeg", backFile.lastModified(), 1)).format(DecodeFormat.PREFER_ARGB_8888).into(ScreenUtil.screenWidth, ScreenUtil.screenHeight).get();
                        if (bitmap == null) {
                            return false;
                        }

                        float radius = specialDate.getBlurRadius();
                        Bitmap blur = ImageUtils.blurBitmap(activity, bitmap, radius);
                        if (blur == null) {
                            return false;
                        }

                        try {
                            CacheHelper.Companion.createCacheFile(activity, specialDate.getObjectId() + File.separator + "back_blur.dat", true);
                            File blurFile = CacheHelper.Companion.createCacheFile(activity, specialDate.getObjectId() + File.separator + "back_blur.dat", false);
                            if (blurFile != null) {
                                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(blurFile));
                                blur.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.close();
                            }
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onResult(result);
            }

            protected void onResult(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    callback.onDone();
                }
            }
        };
        mBlurTask.execute();
    }

    /**
     * Resolves the image through getBackgroundFile and loads it center-cropped. A file that exists
     * but is empty leaves the view unchanged. A null result shows default_bg only when the
     * selected theme contains "BeenTogether 2015", which also matches "BeenTogether 2015 Legacy".
     */
    public static void applyBackground(Activity activity, ImageView imageView, @NonNull SpecialDate specialDate, String themePath) {
        if (ScreenUtil.screenWidth == 0) {
            ScreenUtil.init(activity);
        }

        File bgFile = getBackgroundFile(activity, specialDate, themePath);
        // Null comes back for the 2015 Legacy theme without a cached back.dat, or when the cache
        // helper gives no file and no theme background replaces it.
        if (bgFile == null) {
            if (specialDate.getSelectedTheme().contains("BeenTogether 2015")) {
                imageView.setImageResource(R.drawable.default_bg);
            }
        } else {
            if (bgFile.exists() && bgFile.length() > 0) {
                Glide.with(activity)
                        .load(bgFile)
                        .asBitmap()
                        .centerCrop()
                        .signature(new MediaStoreSignature("image/jpeg", bgFile.lastModified(), 1))
                        .into(imageView);
            }
        }
    }

    /**
     * Fragment variant. Unlike the Activity version, it shows default_bg for a null file only when
     * the name is exactly "BeenTogether 2015 Legacy".
     */
    public static void applyBackground(Fragment fragment, ImageView imageView, @NonNull SpecialDate specialDate, String themePath) {
        if (ScreenUtil.screenWidth == 0) {
            ScreenUtil.init(fragment.getActivity());
        }

        File bgFile = getBackgroundFile(fragment.getActivity(), specialDate, themePath);
        if (bgFile == null) {
            if (specialDate.getSelectedTheme().equals("BeenTogether 2015 Legacy")) {
                imageView.setImageResource(R.drawable.default_bg);
            }
        } else {
            if (bgFile.exists() && bgFile.length() > 0) {
                Glide.with(fragment)
                        .load(bgFile)
                        .asBitmap()
                        .centerCrop()
                        .signature(new MediaStoreSignature("image/jpeg", bgFile.lastModified(), 1))
                        .into(imageView);
            }
        }
    }

    /**
     * Precedence: a usable theme back.png or back.jpg wins whenever themePath is set and the date
     * uses theme backgrounds. Otherwise, for 2014 and 2015 Legacy themes with an existing
     * back.dat, the blurred copy's path is returned, and other themes get back.dat, which may not
     * exist. Example: 2014 theme, back.dat present, no back_blur.dat: blur generation starts and
     * the not-yet-written blur path is returned, so applyBackground's exists check skips it until
     * a later call.
     */
    public static File getBackgroundFile(Context context, @NonNull SpecialDate specialDate, String themePath) {
        File bgFile = CacheHelper.Companion.createCacheFile(context, specialDate.getObjectId() + File.separator + "back.dat", false);
        // The fallback name here is "BeenTogether 2015", which matches neither check below, so an
        // unset theme uses the raw back.dat.
        String selectedTheme = StringUtils.firstNotEmpty(specialDate.getSelectedTheme(), "BeenTogether 2015");
        if (selectedTheme != null && (selectedTheme.equalsIgnoreCase("BeenTogether 2014") || selectedTheme.equalsIgnoreCase("BeenTogether 2015 Legacy"))) {
            // Matching above ignores case, but the null return needs the exact Legacy spelling. A
            // 2014 theme with no back.dat keeps the missing back.dat file and continues to the
            // theme check.
            if (bgFile == null || !bgFile.exists()) {
                if (selectedTheme.equals("BeenTogether 2015 Legacy")) {
                    return null;
                }
            } else {
                bgFile = CacheHelper.Companion.createCacheFile(context, specialDate.getObjectId() + File.separator + "back_blur.dat", false); // blurred copy
                if (bgFile != null && !bgFile.exists()) { // not created yet
                    // Fire-and-forget: the empty callback means this call does not wait, and it
                    // returns the blur path before the file is written.
                    saveBlurredBackground(context, specialDate, new ThemeCallback() {
                        @Override
                        public void onDone() {

                        }
                    });
                }
            }
        }

        if (themePath != null && specialDate.isUseThemeBackground()) {
            File backgroundFile = new File(themePath + "/back.png");
            // back.png is preferred; a missing or zero-length png falls back to back.jpg, and if
            // both are unusable the earlier choice stands.
            if (!backgroundFile.exists() || backgroundFile.length() == 0) {
                backgroundFile = new File(themePath + "/back.jpg");
            }

            if (backgroundFile.exists() && backgroundFile.length() > 0) {
                bgFile = backgroundFile;
            }
        }

        return bgFile;
    }

    /**
     * showLine defaults to true. The line defaults to 132 by 15 dp, but a "line" object replaces
     * both sizes, and missing keys become 0. line.png is loaded only if present. lineImg must sit
     * in a RelativeLayout because its params are cast to that type.
     */
    public static void applyLine(Activity activity, JSONObject themeJson, String path, ImageView lineImg, RelativeLayout lineC) {
        int mHeight = ScreenUtil.dpToPx(15);
        int mWidth = ScreenUtil.dpToPx(132);
        if (themeJson.optBoolean("showLine", true)) {
            lineImg.setVisibility(View.VISIBLE);

            File lineFile = new File(path + "/line.png");
            JSONObject lineObj = null;

            if (themeJson.has("line")) {
                lineObj = themeJson.optJSONObject("line");
                // lineObj is kept for the y offset read further down, which runs under the same
                // has("line") condition.
                mHeight = ScreenUtil.dpToPx(lineObj.optInt("height"));
                mWidth = ScreenUtil.dpToPx(lineObj.optInt("width"));
            }

            if (lineFile.exists()) {
                Glide.with(activity).load(lineFile).signature(new MediaStoreSignature("image/jpeg", lineFile.lastModified(), 1)).into(lineImg);
            }

            if (themeJson.has("line")) {
                int y = lineObj.optInt("y");
                RelativeLayout.LayoutParams ops = (RelativeLayout.LayoutParams) lineImg.getLayoutParams();
                ops.height = mHeight;
                ops.width = mWidth;
                lineImg.setLayoutParams(ops);

                ViewGroup.LayoutParams params = lineC.getLayoutParams();
                // The container is the line height plus y + 5 dp. Example: height 15 and y 10 give
                // dpToPx(15) + dpToPx(15), which is 60 px at density 2.
                params.height = ops.height + ScreenUtil.dpToPx(y + 5);
                lineC.setLayoutParams(params);

                lineImg.invalidate();
                lineC.invalidate();
            }
        } else {
            lineImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One "profileShadow" object applies to both profiles; otherwise "profileShadow1" and
     * "profileShadow2" are read separately. shadow.png goes to both images; if it is absent,
     * shadow1.png and shadow2.png are loaded per image. Both profile images end up centered in
     * either branch.
     */
    public static void applyProfileShadows(Activity activity, JSONObject themeJson, String path, ImageView shadow1, ImageView shadow2, ImageView person1Img, ImageView person2Img, ViewGroup rootView) {
        if (themeJson.optBoolean("showProfileShadow", true)) {
            File shadowFile = new File(path + "/shadow.png");

            // A single "profileShadow" applies to both profiles
            JSONObject set1 = themeJson.optJSONObject("profileShadow");
            JSONObject set2 = set1;
            if (set1 == null) {
                set1 = themeJson.optJSONObject("profileShadow1");
                set2 = themeJson.optJSONObject("profileShadow2");
            }

            // Shadows default to 110 dp square. When a set exists its width and height replace the
            // default, with a missing key giving 0 dp.
            int mHeight = ScreenUtil.dpToPx(110);
            int mWidth = ScreenUtil.dpToPx(110);
            if (set1 != null) {
                mHeight = ScreenUtil.dpToPx(set1.optInt("height"));
                mWidth = ScreenUtil.dpToPx(set1.optInt("width"));
            }

            if (shadowFile.exists()) {
                Glide.with(activity).load(shadowFile).signature(new MediaStoreSignature("image/jpeg", shadowFile.lastModified(), 1)).into(shadow1);
                Glide.with(activity).load(shadowFile).signature(new MediaStoreSignature("image/jpeg", shadowFile.lastModified(), 1)).into(shadow2);
            } else {
                shadowFile = new File(path + "/shadow1.png");
                if (shadowFile.exists()) {
                    Glide.with(activity).load(shadowFile).signature(new MediaStoreSignature("image/jpeg", shadowFile.lastModified(), 1)).into(shadow1);
                }

                shadowFile = new File(path + "/shadow2.png");
                if (shadowFile.exists()) {
                    Glide.with(activity).load(shadowFile).signature(new MediaStoreSignature("image/jpeg", shadowFile.lastModified(), 1)).into(shadow2);
                }
            }

            if (set1 != null) {
                int y = set1.optInt("y");
                int x = set1.optInt("x");
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) shadow1.getLayoutParams();
                params1.height = mHeight;
                params1.width = mWidth;

                int top = 0;
                int left = 0;
                int bottom = 0;
                int right = 0;
                // The offset is x + 10 dp: a non-negative value becomes left padding, and a
                // negative one becomes right padding of the negated converted value. Example: x =
                // 5 gives left = dpToPx(15); x = -20 gives right = -dpToPx(-10).
                if (x + 10 < 0) {
                    right = ScreenUtil.dpToPx(x + 10) * -1;
                } else {
                    left = ScreenUtil.dpToPx(x + 10);
                }

                if (y + 10 < 0) {
                    bottom = ScreenUtil.dpToPx(y + 10) * -1;
                } else {
                    top = ScreenUtil.dpToPx(y + 10);
                }
                shadow1.setPadding(left, top, right, bottom);

                // The view grows by its padding plus 10 dp so the drawn image keeps its configured
                // size. Example: width 110, x = 0 gives 10 + 0 + 10 + 110 = 130 dp.
                params1.height = top + bottom + ScreenUtil.dpToPx(10) + params1.height;
                params1.width = left + right + ScreenUtil.dpToPx(10) + params1.width;
                shadow1.setLayoutParams(params1);
                shadow1.invalidate();
                if (rootView.findViewById(R.id.person1_group) != null) {
                    rootView.findViewById(R.id.person1_group).invalidate();
                }
                // isFront raises the shadow above its siblings, so it draws over the profile image
                // instead of behind it.
                if (set1.optBoolean("isFront", false)) {
                    shadow1.bringToFront();
                }
            }

            // set2 equals set1 when one shared "profileShadow" object exists. The profile images
            // are re-centered inside this branch only, so they are not re-centered when shadows
            // are shown and set2 is null.
            if (set2 != null) {
                int mHeight2 = set2.optInt("height");
                int mWidth2 = set2.optInt("width");
                int y = set2.optInt("y");
                int x = set2.optInt("x");
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) shadow2.getLayoutParams();
                params2.height = ScreenUtil.dpToPx(mHeight2);
                params2.width = ScreenUtil.dpToPx(mWidth2);

                int top = 0;
                int left = 0;
                int bottom = 0;
                int right = 0;
                if (x + 10 < 0) {
                    right = ScreenUtil.dpToPx(x + 10) * -1;
                } else {
                    left = ScreenUtil.dpToPx(x + 10);
                }

                if (y + 10 < 0) {
                    bottom = ScreenUtil.dpToPx(y + 10) * -1;
                } else {
                    top = ScreenUtil.dpToPx(y + 10);
                }
                shadow2.setPadding(left, top, right, bottom);

                params2.height = top + bottom + ScreenUtil.dpToPx(10) + params2.height;
                params2.width = left + right + ScreenUtil.dpToPx(10) + params2.width;
                shadow2.setLayoutParams(params2);
                shadow2.invalidate();
                if (rootView.findViewById(R.id.person2_group) != null) {
                    rootView.findViewById(R.id.person2_group).invalidate();
                }
                if (set2.optBoolean("isFront", false)) {
                    shadow2.bringToFront();
                }

                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) person1Img.getLayoutParams();
                params3.addRule(RelativeLayout.CENTER_IN_PARENT);
                person1Img.setLayoutParams(params3);

                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) person2Img.getLayoutParams();
                params4.addRule(RelativeLayout.CENTER_IN_PARENT);
                person2Img.setLayoutParams(params4);
            }
            shadow1.setVisibility(View.VISIBLE);
            shadow2.setVisibility(View.VISIBLE);
        } else {
            shadow1.setVisibility(View.INVISIBLE);
            shadow2.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) person1Img.getLayoutParams();
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            person1Img.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) person2Img.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            person2Img.setLayoutParams(params2);
        }
    }

    /**
     * Replaces the progress layer of the bar's LayerDrawable with a rounded rectangle (5 dp
     * corners) in the date's bar color, clipped from the left by level. The bar's drawable must be
     * a LayerDrawable, and the current progress is saved so it can be restored.
     */
    private static void styleProgressBar(ProgressBar progressBar, SpecialDate specialDate) {
        int barColor = specialDate.getBarColor();
        int progress = progressBar.getProgress();

        progressBar.setProgress(100);

        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // mutate gives this bar its own drawable state, so changing a layer does not affect other
        // bars that share the same resource drawable.
        progressDrawable.mutate();

        GradientDrawable corneredProgressBarDrawable = new GradientDrawable();
        corneredProgressBarDrawable.setColor(barColor);
        corneredProgressBarDrawable.setCornerRadius(ScreenUtil.dpToPx(5));

        progressDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(corneredProgressBarDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));

        // Change the progress so the new drawable gets redrawn
        if (progress != 0) {
            // Example: saved progress 40 goes 40 → 0 → 40, and saved progress 0 goes 0 → 1 → 0.
            // Either way the final value differs from the one before it, so the new layer's level
            // is updated.
            progressBar.setProgress(0);
        } else
            progressBar.setProgress(1);
        progressBar.setProgress(progress);
        progressBar.invalidate();
    }

    /**
     * Three cases. With a path and bar.png, the image becomes the bar, sized from "progressBar",
     * and the date labels follow showLineDate, which defaults to false. With a path but no
     * bar.png, both labels are shown and a color bar is styled. With no path, only the color bar
     * is styled and the labels stay as they are.
     */
    public static void applyDayBar(SpecialDate specialDate, JSONObject themeJson, String path, View rootLayout) {
        if (path != null) {
            File barFile = new File(path + "/bar.png");
            if (barFile.exists()) {
                ProgressBar bar = (ProgressBar) rootLayout.findViewById(R.id.day_bar);
                // The "done" tag makes the image setup run only once per bar view, so later calls
                // neither reload the image nor re-apply the size.
                if (bar.getTag() == null || !bar.getTag().equals("done")) {
                    bar.setProgressDrawable(new ClipDrawable(Drawable.createFromPath(barFile.getAbsolutePath()), Gravity.LEFT | Gravity.CLIP_HORIZONTAL, ClipDrawable.HORIZONTAL));
                    // When bar.png exists the theme JSON must contain a "progressBar" object; its
                    // width and height default to 0 dp if absent.
                    JSONObject jsonLineBar = themeJson.optJSONObject("progressBar");
                    int lHeight = jsonLineBar.optInt("height");
                    int lWidth = jsonLineBar.optInt("width");
                    RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) bar.getLayoutParams();
                    barParams.height = ScreenUtil.dpToPx(lHeight);
                    barParams.width = ScreenUtil.dpToPx(lWidth);
                    barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bar.setLayoutParams(barParams);
                    bar.setTag("done");
                    bar.invalidate();

                    TextView start = (TextView) rootLayout.findViewById(R.id.day_start_txt);
                    TextView end = (TextView) rootLayout.findViewById(R.id.day_end_txt);
                    if (themeJson.optBoolean("showLineDate", false)) {
                        start.setVisibility(View.VISIBLE);
                        end.setVisibility(View.VISIBLE);
                    } else {
                        start.setVisibility(View.INVISIBLE);
                        end.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                TextView txt1 = (TextView) rootLayout.findViewById(R.id.day_start_txt);
                TextView txt2 = (TextView) rootLayout.findViewById(R.id.day_end_txt);
                txt1.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.VISIBLE);

                ProgressBar bar = (ProgressBar) rootLayout.findViewById(R.id.day_bar);
                if (bar != null) {
                    styleProgressBar(bar, specialDate);
                }
            }
        } else {
            ProgressBar bar = (ProgressBar) rootLayout.findViewById(R.id.day_bar);
            if (bar != null) {
                styleProgressBar(bar, specialDate);
            }
        }
    }

    /**
     * Runs only when path is set and centerback.png exists. The center table's background is
     * cleared each time. On the first call an ImageView is added to rootView at indexAt, placed
     * absolutely from the top-left, and the table is tagged "done"; later calls only invalidate
     * that image.
     */
    public static void applyCenterBack(Activity activity, JSONObject themeJson, String path, ViewGroup rootView, int safeMargin, int indexAt) {
        if (path != null) {
            if (ScreenUtil.screenWidth == 0) {
                ScreenUtil.init(activity);
            }
            File centerBackFile = new File(path + "/centerback.png");
            if (centerBackFile.exists()) {
                RelativeLayout centerTable = (RelativeLayout) rootView.findViewById(R.id.center_table);
                centerTable.setBackgroundColor(Color.TRANSPARENT);
                if (centerTable.getTag() != null && centerTable.getTag().equals("done")) {
                    ImageView centerImg = (ImageView) rootView.findViewById(R.id.theme_centerback_img);
                    if (centerImg != null) {
                        centerImg.invalidate();
                    }
                } else {
                    // The theme JSON must contain "centerBack" whenever centerback.png exists.
                    JSONObject centerBack = themeJson.optJSONObject("centerBack");
                    int mHeight = ScreenUtil.dpToPx(centerBack.optInt("height"));
                    int mWidth = ScreenUtil.dpToPx(centerBack.optInt("width"));

                    ImageView img = new ImageView(activity);
                    Glide.with(activity).load(centerBackFile).signature(new MediaStoreSignature("image/jpeg", centerBackFile.lastModified(), 1)).into(img);
                    img.setId(R.id.theme_centerback_img);

                    int y = ScreenUtil.dpToPx(centerBack.optInt("y"));
                    int x = ScreenUtil.dpToPx(centerBack.optInt("x"));
                    // The cast requires the center table to be a child of a LinearLayout, and its
                    // params height is used as the table's height.
                    LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) centerTable.getLayoutParams();
                    int[] location = new int[2];
                    // Window coordinates are meaningful only after the table has been laid out, so
                    // the call must come after layout.
                    centerTable.getLocationInWindow(location);
                    int left = ScreenUtil.screenWidth / 2;
                    // Example: window y 400, table height 300 and safeMargin 40 give 400 + 150 -
                    // 40 - 20 = 490, before adding the theme's y offset.
                    int top = location[1] + (centerParams.height / 2) - safeMargin - safeMargin / 2;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.topMargin = top + y;
                    // The image's left edge starts at the screen's horizontal midpoint, for
                    // example 540 px on a 1080 px screen, and x shifts it from there.
                    params.leftMargin = left + x;
                    rootView.addView(img, indexAt);
                    img.setLayoutParams(params);

                    centerTable.setTag("done");
                    centerTable.invalidate();
                }
            }
        }
    }

    /**
     * Success notification for saveBlurredBackground, called on the main thread once back_blur.dat
     * has been written.
     */
    public interface ThemeCallback {
        public void onDone();
    }
}
