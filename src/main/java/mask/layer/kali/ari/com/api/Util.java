/*
 * Static helpers for a layered image editor. generateBitmap and generateToDownloadBitmap first
 * pick a canvas size from shared preferences or from the first layer's file. They then hand each
 * visible LayerObject to analyzeAndAddLayers, which decodes, scales, rotates, glows, adjusts,
 * fades and draws it at its percentage position, before whole-image effects and filters run
 * through a lazily created shared RenderUtil. Fit sizes are cached on the IconSample and decoded
 * layer pictures on each LayerObject, while densityKeyInt, renderUtil and the two bar colours are
 * static state that later calls read. The remaining helpers cover file export, asset listing,
 * filter catalogues, colour maths and view styling.
 */
package mask.layer.kali.ari.com.api;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.palette.graphics.Palette;

import com.kali.ari.com.snaptree.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mask.layer.kali.ari.com.filters.GPUSmooth;
import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

public class Util {
	public static String TAG = "com.api.Util";
	/**
	 * Created on first use by the four adjustment wrappers with the context passed at that time,
	 * then shared by every later call from any caller.
	 */
	public static RenderUtil renderUtil;
	/**
	 * Starts from a fixed colour and is overwritten with the target colour on every animation
	 * frame of tintSystemBars.
	 */
	static int statusBarColor = Color.parseColor("#689F38");
	/**
	 * Written together with statusBarColor on each animation frame and read by tintSystemBars when
	 * it builds the task description.
	 */
	static int toolbarColor = Color.parseColor("#8BC34A");

	/**
	 * Returns false only on API 23 and above when read storage permission is missing; in that case
	 * the requests have been fired and their outcome arrives later in the activity's permission
	 * callback, so callers must continue from there. Below API 23 storage permissions are granted
	 * at install time, so true comes back without asking.
	 */
	public static boolean checkForPermissions(Activity context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// When write storage is missing, the write request is sent first and the method then
			// goes on to check read storage, so a single call can start two permission requests,
			// with request codes 12 and 11.
			if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				//do not have permission for storage
				//Call for permission screen for WRITE STORAGE
				context.requestPermissions(
						new String[]{Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						12);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						//do not have permission for storage
						//Call for permission screen for READ STORAGE
						context.requestPermissions(
								new String[]{Manifest.permission.READ_PHONE_STATE,
										Manifest.permission.READ_EXTERNAL_STORAGE},
								11);
						return false;
					} else {
						//We have previously gained permissoin to access external storage
						//Continue the work
						Log.d(TAG, "Permission alrady Granted");
						// Read storage is already held here; the write request sent just above is
						// answered later through the activity callback.
						return true;
					}
				} else {
					//Android version below M
					//Continue the work if below API 23
					Log.d(TAG, "Continue work if below API 23");
					return true;
				}

			} else {
				//We have previously gained permissoin to access external storage
				//Continue the work
				Log.d(TAG, "Permission alrady Granted");
				return true;
			}
		} else {
			//Android version below M
			//Continue the work if below API 23
			Log.d(TAG, "Continue work if below API 23");
			return true;
		}

	}

	/**
	 * Builds, starts and shows a progress dialog that a touch outside cannot dismiss; the caller
	 * owns the returned Dialog and must dismiss it. The two strings fill the upper and lower
	 * labels.
	 */
	public static Dialog showLayerMaskDialog(Context mContext, String main_loading, String below_loading) {
		Dialog progress = new Dialog(mContext);
		progress.setContentView(R.layout.progress_lm);
		progress.setCanceledOnTouchOutside(false);
		ImageView IV_animate = progress.findViewById(R.id.camera);
		TextView textView = progress.findViewById(R.id.loading);
		TextView textView_below = progress.findViewById(R.id.loading_below);
		textView.setText(main_loading);
		textView_below.setText(below_loading);
		// The frame animation works only if this background is an animation-list drawable, because
		// getBackground is cast to AnimationDrawable and started before the dialog is shown.
		IV_animate.setBackgroundResource(R.drawable.progress_drawable_lm);
		AnimationDrawable mBlinkAnim = (AnimationDrawable) IV_animate.getBackground();
		mBlinkAnim.start();
		progress.setCanceledOnTouchOutside(false);
		progress.show();
		return progress;
	}

	/**
	 * Opens the named asset, decodes it with the options built by getOptions, and returns null
	 * when the asset cannot be opened. The options argument is not read. The stream is closed in
	 * the finally block on both paths.
	 */
	public static Bitmap decodeAssetBitmap(Context context, String fileNameFromAssets, BitmapFactory.Options options, int reqWidth, int reqHeight) {
		Bitmap selectedBitmap = null;
		InputStream ims = null;
		try {
			ims = context.getAssets().open(fileNameFromAssets);
			BitmapFactory.Options options1 = getOptions(fileNameFromAssets, reqWidth, reqHeight);
			// The Rect argument of decodeStream is its outPadding output, so the requested size
			// does not crop the image; sizing comes only from inSampleSize in options1.
			selectedBitmap = BitmapFactory.decodeStream(ims, new Rect(0, 0, reqWidth, reqHeight), options1);
		} catch (IOException ex) {
			return selectedBitmap;
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return selectedBitmap;
	}

	/**
	 * Two-pass decode setup: the first pass with inJustDecodeBounds reads only outWidth and
	 * outHeight from the file at imagePath, and these feed getScale for inSampleSize. The options
	 * are then switched back so that they can serve a real decode.
	 */
	public static BitmapFactory.Options getOptions(String imagePath, int reqWidth, int reqHeight) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// Calculate inSampleSize
		options.inSampleSize = getScale(
				options.outWidth, options.outHeight, reqWidth, reqHeight);
		//Changing the format
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		} else {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			} else {
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				} else {
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					} else {
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					}
				}
			}
		}

		// Must be reset to false, or a later decode with these options would again return no
		// pixels.
		options.inJustDecodeBounds = false;
		options.inDither = true;
		return options;
	}

	/**
	 * Sample factor based on the shorter side: when either source dimension exceeds its target,
	 * the shorter source side is divided by its matching target and rounded. Example: 1600x1200 to
	 * 400x400 gives round(1200/400)=3, and 1000x2000 to 500x500 gives round(1000/500)=2. Sources
	 * that fit within both targets return 1.
	 */
	public static int getScale(int w1, int h1, int w2, int h2) {
		int scale = 1;
		if (w1 > w2 || h1 > h2) {
			if (w1 < h1) {
				// A zero target makes the float division infinite, and Math.round then yields
				// Integer.MAX_VALUE, so targets must be positive.
				scale = Math.round((float) w1 / (w2));
			} else
				scale = Math.round((float) h1 / (h2));
		}
		return scale;
	}

	/**
	 * Wrapper over generateBitmap that returns null when the sample or the context is null;
	 * viewType and applyHD are passed on as the view type and the full-view flag.
	 */
	public static Bitmap generateIconDummy(Context mContext, IconSample iconSample,
										   Activity mActivity, boolean isBitmapReloadneeded, String viewType,
										   boolean applyHD) {
		Bitmap gen = null;
		if (iconSample != null && mContext != null) {
			Bitmap tempBitmap = generateBitmap(mContext, iconSample, mActivity,
					isBitmapReloadneeded, viewType, applyHD);
			if (tempBitmap != null) {
				gen = tempBitmap;
			}
		}
		return gen;
	}

	/**
	 * toolbar_color_animate
	 *
	 * @param mContext
	 * @return
	 */
	public static boolean isToolbarColorAnimateOn(Context mContext) {
		boolean gen = false;
		// Reads the toolbar_color_animate switch from the default shared preferences; an absent
		// key counts as off.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (sharedPref != null) {
			gen = sharedPref.getBoolean("toolbar_color_animate", false);
		}
		return gen;
	}

	/**
	 * Renders the sample through the highview size path (isFullView switches to the base-layer fit
	 * size), then puts the result into imageView1 and into the optional histogram. If the
	 * preference is on, it also starts palette-driven bar tinting. The adapter is refreshed even
	 * when rendering produced no bitmap.
	 */
	public static void updateIconPreview(ImageView imageView1, Context mContext,
										 IconSample iconSample, Activity mActivity, ActionBar mActionBar, Window window,
										 boolean isBitmapReloadneeded, final LayerAdapter mAdapter,
										 HistogramView histogramFrame, boolean isFullView) {
		Bitmap gen;
		if (iconSample != null && imageView1 != null && mContext != null) {
			Bitmap tempBitmap = generateBitmap(mContext, iconSample, mActivity,
					isBitmapReloadneeded, "highview", isFullView);
			if (tempBitmap != null) {
				gen = tempBitmap;
				if (histogramFrame != null) {
					histogramFrame.setBitmap(gen); // for histogram
				}
				imageView1.setImageBitmap(gen);
				/**
				 * check toggle preference
				 */
				boolean toolbar_color_animate = Util.isToolbarColorAnimateOn(mContext);
				// Palette generation is asynchronous, so the bar colours change after this method
				// has returned.
				if (toolbar_color_animate) {
					//Changing the toolbar color and also the statusbar color
					updateWithPaletteFromBitmap(gen, mActionBar, window, mActivity);
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Saves a full-quality JPEG copy into the public Pictures folder and returns the same bitmap,
	 * so the call can be chained; a null bitmap is returned without saving anything.
	 */
	public static Bitmap downloadFile(Bitmap gen, ExifInterface ei,
									  String[] cloudIdValue, Context mContext) {
		if (gen != null) {
			saveSingleFile(gen, ei, cloudIdValue, mContext);
		}
		return gen;
	}

	/**
	 * Writes a low-quality JPEG to the temporary folder and returns its path, or null when the
	 * bitmap or path is null. path serves only as a null guard, since downloadCompressedJPEG
	 * chooses the location.
	 */
	public static String downloadFileOnly(Bitmap gen, String path, ExifInterface ei,
										  String[] cloudIdValue) {
		String gen1 = null;
		if (gen != null && path != null) {
			gen1 = downloadCompressedJPEG(gen);
		}
		return gen1;
	}

	/**
	 * TINT SYSTEM BAR METHOD
	 */
	private static void tintSystemBars(int fromColor, final int toColor, final ActionBar actionBar,
									   final Window window, final Bitmap gen, final Activity mActivity) {
		// A 0-to-1 animator over 6000 ms drives the blend. Each frame recolours the status bar
		// (API 21 and up) and the action bar with the same blended colour, moving from the dark
		// swatch passed as fromColor to the vibrant toColor.
		final ValueAnimator toolbarAnim = ValueAnimator.ofFloat(0f, 1f);
		toolbarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float fraction = animation.getAnimatedFraction();
				// The blend runs from the fromColor argument to toColor. Each frame sets the static
				// toolbarColor to toColor.
				int blendedToolbar = blendColors(fromColor, toColor, fraction);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// setStatusBarColor exists only from API 21, hence the guard; the action bar
					// is tinted on every level.
					window.setStatusBarColor(blendedToolbar);
				}

				ColorDrawable tintDrawable = new ColorDrawable(blendedToolbar);
				actionBar.setBackgroundDrawable(tintDrawable);
				statusBarColor = toColor;
				toolbarColor = toColor;
			}

		});
		toolbarAnim.setDuration(6000)
				.start();
		/**
		 * Task and Description Util
		 */
		ActivityManager.TaskDescription taskDesc = null;
		// toolbarColor is read right after start(), before any update frame has run. The task
		// description therefore gets the colour left by an earlier tint, or the initial value,
		// together with gen as its icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			taskDesc = new ActivityManager.TaskDescription("LayerMask", gen, toolbarColor);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mActivity.setTaskDescription(taskDesc);
		}
	}

	/**
	 * Linear per-channel mix, truncated to int; the alpha of both inputs is dropped and the result
	 * is opaque. Example: black to white at ratio 0.5 gives 255*0.5+0*0.5=127.5, so each channel
	 * is 127. Ratio 0 returns from and ratio 1 returns to.
	 */
	private static int blendColors(int from, int to, float ratio) {
		final float inverseRatio = 1f - ratio;

		final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
		final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
		final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;

		return Color.rgb((int) r, (int) g, (int) b);
	}

	public static void updateWithPaletteFromBitmap(final Bitmap gen,
												   final ActionBar mActionBar, final Window window, final Activity mActivity) {
		/**
		 * Changes the Status bar and Toolbar color from the bitmap palette
		 */
		Palette.from(gen)
				.generate(new Palette.PaletteAsyncListener() {
					// Runs on the main thread once the background palette pass has finished, so
					// touching the action bar and window here is allowed.
					@Override
					public void onGenerated(Palette palette) {
						if (palette != null) {
							Palette.Swatch vibrantColor = palette.getVibrantSwatch();
							Palette.Swatch darkVibrantColor = palette.getDarkVibrantSwatch();
							// Tinting starts only when both the vibrant and the dark vibrant
							// swatches exist; an image lacking either leaves the bars as they are.
							if ((vibrantColor != null) && (darkVibrantColor != null)) {
								tintSystemBars(
										darkVibrantColor.getRgb(),
										vibrantColor.getRgb(),
										mActionBar, window, gen, mActivity);
							}
						}
					}
				});
	}

	/**
	 * Resize a bitmap respecting it's aspect ratio. New image is guaranteed
	 * to be smaller than newWidth and newHeight.
	 */
	private static Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {
		// Both targets must be positive and the bitmap must exceed both of them; otherwise the
		// original is returned unchanged. A wide target (ratio above 1) keeps newHeight and
		// derives the width from the source aspect; otherwise newWidth is kept and the height
		// derived. Example: 1000x500 to 300x400 keeps width 300 and sets height 300/2=150.
		if (newHeight > 0 && newWidth > 0) {
			if (bitmap.getWidth() > newWidth && bitmap.getHeight() > newHeight) {
				float widthRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
				if (((float) newWidth) / ((float) newHeight) > 1) {
					newWidth = (int) (newHeight * widthRatio);
				} else {
					newHeight = (int) (newWidth / widthRatio);
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			}
		}
		return bitmap;
	}

	/**
	 * Computes a memory-bounded fit size: the long side is set to 512, and the short side is
	 * scaled by the percentage that brings the long side down to imgSquareSize. Example with
	 * imgSquareSize 512: a 2048x1536 bitmap gives 512/2048 = 25 percent, so the height is
	 * 1536*25/100 = 384 and the result is 512x384. Images no larger than imgSquareSize keep their
	 * own size.
	 */
	private static WidthHeightCalc resizeImgForMemory(Bitmap bm, int imgSquareSize) {
		WidthHeightCalc object = new WidthHeightCalc();
		int newWidth = 512;
		int newHeight = 512;
		object.setHeight(newHeight);
		object.setWidth(newWidth);
		int wid, hi;
		if (bm != null) {
			wid = bm.getWidth();
			hi = bm.getHeight();
		} else {
			wid = newWidth;
			hi = newHeight;
		}
		/**
		 * no need to calculate h,w by normal method instead use percent method
		 */
		if (wid > hi) {
			if (wid > imgSquareSize) {
				float percent = getPercentageForSize(imgSquareSize, wid);
				final float decreaseSize = getPercentageForSizeRev(percent, hi);
				int heightResult = (int) decreaseSize;
				if (heightResult > 0) {
					object.setWidth(newWidth);
					object.setHeight(heightResult);
				} else {
					object.setWidth(newWidth);
					object.setHeight(heightResult);
				}
			} else {
				object.setWidth(wid);
				object.setHeight(hi);
			}
		} else if (hi > wid) {
			if (hi > imgSquareSize) {
				float percent = getPercentageForSize(imgSquareSize, hi);
				final float decreaseSize = getPercentageForSizeRev(percent, wid);
				int widthResult = (int) decreaseSize;
				if (widthResult > 0) {
					object.setWidth(widthResult);
					object.setHeight(newHeight);
				} else {
					object.setWidth(widthResult);
					object.setHeight(newHeight);
				}
			} else {
				object.setWidth(wid);
				object.setHeight(hi);
			}
		}
		// Square bitmaps and a null bitmap match neither branch and return the 512x512 default set
		// at the top.
		return object;
	}

	/**
	 * Returns the png path of the first non-null layer that has a non-empty one, whatever that
	 * layer's foreType, or null when there are no layers or none has a path. The result also keys
	 * the fit-size cache on IconSample.
	 */
	public static String getBaseLayer(IconSample sample) {
		String baseLayerPath = null;
		if (sample.getLayers() != null && sample.getLayers().size() > 0) {
			for (LayerObject objLo : sample.getLayers()) {
				if (objLo != null && objLo.getPngPath() != null &&
						!"".equalsIgnoreCase(objLo.getPngPath())) {
					baseLayerPath = objLo.getPngPath();
					break;
				}
			}
		}
		return baseLayerPath;
	}

	/**
	 * Renders a sample preview in three steps: choose reqWidth and reqHeight, create an ARGB_8888
	 * canvas of that size, then draw every visible layer in list order, so later layers land on
	 * top. The sample-wide effect and filter follow. Size choice reads preferences, the viewType
	 * string and, in full view or density 8, the first layer's file; decoded fit sizes are stored
	 * on the sample for reuse.
	 */
	public static Bitmap generateBitmap(Context mContext, IconSample sample, Activity mActivity,
										boolean isBitmapReloadneeded, String viewType, boolean isFullView) {

		/**
		 * default density check
		 */
		int reqWidth = 400;
		int reqHeight = 400;
		int densityKey;
		String densityPreferences = "1";
		String previewDensityPreferences = "5";
		Bitmap baseLayerBitmap;
		// Shared decode options for the base-layer probe and for every layer: no density scaling
		// and full ARGB_8888, so decoded files keep their pixel size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		/**
		 * get preference for Density of the preview and Download
		 */
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (sharedPref != null) {
			// Both preferences hold numeric strings; the Integer.parseInt calls below throw
			// NumberFormatException for anything else.
			previewDensityPreferences = sharedPref.getString("preview_density_preference", "5");
			densityPreferences = sharedPref.getString("density_preference", "1");
		}
		int imgSquareSize = 512;
		// Full view ignores the density preferences and sizes the canvas from the base layer,
		// capped through resizeImgForMemory at 512 on the long side.
		if (isFullView) {
			/**
			 * Get base layer size
			 */
			String baseLayerPath = getBaseLayer(sample);
			// The cached fit size is reused only when it is non-zero and was computed for this
			// exact base path; any change of path triggers a fresh decode that overwrites the
			// cache.
			if (baseLayerPath != null && !"".equalsIgnoreCase(baseLayerPath)) {
				/***
				 * fit based on either width or height; the fit width and height are stored
				 * once after decoding and then reused
				 */
				if (sample.getFitHeight() != 0 && sample.getFitWidth() != 0 &&
						baseLayerPath.equalsIgnoreCase(sample.getPngPathToFitSaved())) {
					reqWidth = sample.getFitWidth();
					reqHeight = sample.getFitHeight();
				} else {
					// The whole base file is decoded only to read its dimensions. The fit result
					// and its path are written back to the sample, so the next render of the same
					// path skips this decode.
					baseLayerBitmap = BitmapFactory.decodeFile(baseLayerPath, options);
					WidthHeightCalc calcObject = resizeImgForMemory(baseLayerBitmap, imgSquareSize);
					Log.e("Print sam width:", "" + calcObject.getWidth());
					Log.e("Print sam height:", "" + calcObject.getHeight());
					reqWidth = calcObject.getWidth();
					reqHeight = calcObject.getHeight();
					sample.setFitHeight(calcObject.getHeight());
					sample.setFitWidth(calcObject.getWidth());
					sample.setPngPathToFitSaved(baseLayerPath);
				}
			} else {
				reqWidth = 512;
				reqHeight = 512;
			}
		} else {
			/**
			 * check for other resolution
			 */
			if (densityPreferences != null && !"".equalsIgnoreCase(densityPreferences)) {
				// The download density takes priority. Key 9 makes previews use the custom size
				// too, except homeicon and layer views, which stay at 75x75; the preview density
				// is read only for other keys.
				densityKey = Integer.parseInt(densityPreferences);
				if (densityKey == 9) {
					/***
					 * Get Custom Input value
					 */
					if (viewType != null && !"".equalsIgnoreCase(viewType)) {
						/***
						 * get custom height and width from sharedpreference
						 */
						String cWidth = sharedPref.getString("customWidth", "512");
						String cHeight = sharedPref.getString("customHeight", "512");
						// Custom values must be numeric strings; a non-numeric one throws
						// NumberFormatException here.
						reqWidth = Integer.parseInt(cWidth);
						reqHeight = Integer.parseInt(cHeight);

						if ("homeicon".equalsIgnoreCase(viewType) ||
								"layer".equalsIgnoreCase(viewType)) {
							reqWidth = 75;
							reqHeight = 75;
						}

					} else {
						reqWidth = 400;
						reqHeight = 400;
					}
				} else {
					if (viewType != null && !"".equalsIgnoreCase(viewType)) {
						if ("highview".equalsIgnoreCase(viewType)) {//High View
							if (previewDensityPreferences != null && !"".equalsIgnoreCase(previewDensityPreferences)) {
								densityKey = Integer.parseInt(previewDensityPreferences);
								// Stores the preview key in the static densityKeyInt, which
								// getShadowBitmap reads later to choose the shadow blur; the last
								// render to set it wins.
								Util.densityKeyInt = densityKey;
								// Preview key table: keys 1 to 6 give squares of 75, 150, 200,
								// 300, 400 and 512; key 7 gives 640x480; key 8 fits the base
								// layer; anything else falls back to 400x400. Example: preference
								// "5" yields a 400x400 canvas.
								if (densityKey == 1) {
									reqWidth = 75;
									reqHeight = 75;
								} else if (densityKey == 2) {
									reqWidth = 150;
									reqHeight = 150;
								} else if (densityKey == 3) {
									reqWidth = 200;
									reqHeight = 200;
								} else if (densityKey == 4) {
									reqWidth = 300;
									reqHeight = 300;
								} else if (densityKey == 5) {
									reqWidth = 400;
									reqHeight = 400;
								} else if (densityKey == 6) {
									reqWidth = 512;
									reqHeight = 512;
								} else if (densityKey == 7) {
									reqWidth = 640;
									reqHeight = 480;
								} else if (densityKey == 8) {//FULL
									String baseLayerPath = getBaseLayer(sample);
									if (baseLayerPath != null && !"".equalsIgnoreCase(baseLayerPath)) {
										Log.e("UTIL", "HIGH VIEW :" + "Fit width:" + sample.getFitWidth() +
												" :: " + "Fit height:" + sample.getFitHeight());
										if (sample.getFitHeight() != 0 && sample.getFitWidth() != 0 &&
												baseLayerPath.equalsIgnoreCase(sample.getPngPathToFitSaved())) {
											reqWidth = sample.getFitWidth();
											reqHeight = sample.getFitHeight();
										} else {
											baseLayerBitmap = BitmapFactory.decodeFile(baseLayerPath, options);
											WidthHeightCalc calcObject = resizeImgForMemory(baseLayerBitmap, imgSquareSize);
											reqWidth = calcObject.getWidth();
											reqHeight = calcObject.getHeight();
											sample.setFitHeight(calcObject.getHeight());
											sample.setFitWidth(calcObject.getWidth());
											sample.setPngPathToFitSaved(baseLayerPath);
										}
									} else {
										reqWidth = 512;
										reqHeight = 512;
									}
								} else {
									reqWidth = 400;
									reqHeight = 400;
								}
							} else {
								reqWidth = 400;
								reqHeight = 400;
							}
						} else if ("preview".equalsIgnoreCase(viewType)) {//Preview
							if (previewDensityPreferences != null && !"".equalsIgnoreCase(previewDensityPreferences)) {
								// Same table as highview, so both view types render at the same
								// preview size for a given key.
								densityKey = Integer.parseInt(previewDensityPreferences);
								densityKeyInt = densityKey;
								if (densityKey == 1) {
									reqWidth = 75;
									reqHeight = 75;
								} else if (densityKey == 2) {
									reqWidth = 150;
									reqHeight = 150;
								} else if (densityKey == 3) {
									reqWidth = 200;
									reqHeight = 200;
								} else if (densityKey == 4) {
									reqWidth = 300;
									reqHeight = 300;
								} else if (densityKey == 5) {
									reqWidth = 400;
									reqHeight = 400;
								} else if (densityKey == 6) {
									reqWidth = 512;
									reqHeight = 512;
								} else if (densityKey == 7) {
									reqWidth = 640;
									reqHeight = 480;
								} else if (densityKey == 8) {//FULL
									String baseLayerPath = getBaseLayer(sample);
									if (baseLayerPath != null && !"".equalsIgnoreCase(baseLayerPath)) {
										if (sample.getFitHeight() != 0 && sample.getFitWidth() != 0 &&
												baseLayerPath.equalsIgnoreCase(sample.getPngPathToFitSaved())) {
											reqWidth = sample.getFitWidth();
											reqHeight = sample.getFitHeight();
										} else {
											baseLayerBitmap = BitmapFactory.decodeFile(baseLayerPath, options);
											WidthHeightCalc calcObject = resizeImgForMemory(baseLayerBitmap, imgSquareSize);
											reqWidth = calcObject.getWidth();
											reqHeight = calcObject.getHeight();
											sample.setFitHeight(calcObject.getHeight());
											sample.setFitWidth(calcObject.getWidth());
											sample.setPngPathToFitSaved(baseLayerPath);
										}
									} else {
										reqWidth = 512;
										reqHeight = 512;
									}
								} else {
									reqWidth = 400;
									reqHeight = 400;
								}
							} else {
								reqWidth = 400;
								reqHeight = 400;
							}
						} else if ("homeicon".equalsIgnoreCase(viewType) ||
								"layer".equalsIgnoreCase(viewType)) {//Home Icon
							// Home icon and layer thumbnails are always 75x75, whatever the
							// preferences say.
							reqWidth = 75;
							reqHeight = 75;
						} else {
							reqWidth = 400;
							reqHeight = 400;
						}
					} else {
						reqWidth = 400;
						reqHeight = 400;
					}
				}
			} else
				reqWidth = reqHeight = 400;
		}

		// The canvas size is final from here on; every layer is scaled and positioned against this
		// rectangle.
		Rect canvasRect = new Rect(0, 0, reqWidth, reqHeight);
		Bitmap mBitmap;
		mBitmap = Bitmap.createBitmap(canvasRect.width(), canvasRect.height(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mBitmap);

		if (sample != null && sample.getLayers() != null &&
				sample.getLayers().size() > 0) {

			int len = sample.getLayers().size();
			LayerObject objLo = null;
			// Null and hidden layers are skipped; each visible one is drawn directly onto canvas,
			// which backs mBitmap.
			for (int i = 0; i < len; i++) {
				objLo = sample.getLayers().get(i);
				if (objLo != null && objLo.isVisible()) {
					analyzeAndAddLayers(mContext, objLo, canvasRect, options, mBitmap, canvas,
							mActivity, isBitmapReloadneeded, false, isFullView);
				}
			}
			// Effects run before the filter, and each replaces mBitmap with RenderUtil's result;
			// names that are empty, or equal to none.png in any letter case, are skipped.
			if (mBitmap != null && sample.getEffect() != null &&
					!"".equalsIgnoreCase(sample.getEffect()) && !"none.png".equalsIgnoreCase(sample.getEffect())) {
				mBitmap = applyEffects(mContext, sample.getEffect(), mBitmap);
			}
			if (mBitmap != null && sample.getFilter() != null &&
					!"".equalsIgnoreCase(sample.getFilter()) && !"none.png".equalsIgnoreCase(sample.getFilter())) {
				mBitmap = applyFilter(mContext, sample.getFilter(), mBitmap);
			}
		}
		Log.e("Util", "Canvas size " + " width:" + mBitmap.getWidth() + " Height is :" +
				mBitmap.getHeight());

		return mBitmap;
	}

	/**
	 * Builds the bitmap for download
	 *
	 * @param mContext
	 * @param sample
	 * @param mActivity
	 * @param isBitmapReloadneeded
	 * @param addWatermark
	 * @param isFullView
	 * @return
	 */
	public static Bitmap generateToDownloadBitmap(Context mContext, IconSample sample, Activity mActivity,
												  boolean isBitmapReloadneeded, boolean addWatermark, boolean isFullView) {
		// Builds the export image along the same lines as generateBitmap, but with the download
		// size table, original-quality layer decodes and an optional watermark. When preferences
		// are unavailable, the canvas stays 512x512.
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		/**
		 * get preference for Density of the preview and Download
		 */
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		int densityKey;
		String densityPreferences;
		int reqHeight = 512;
		Bitmap baseLayerBitmap;
		int reqWidth = 512;
		if (sharedPref != null) {
			densityPreferences = sharedPref.getString("density_preference", "1");
			Log.d("Util", "Selected density Preference is " + densityPreferences);
			if (isFullView) {
				/**
				 * Get base layer size
				 */
				String baseLayerPath = getBaseLayer(sample);
				if (baseLayerPath != null && !"".equalsIgnoreCase(baseLayerPath)) {
					Log.e("UTIL", "DOWNLOAD :" + "Fit width:" + sample.getFitWidth() +
							" :: " + "Fit height:" + sample.getFitHeight());
					// Full view exports near the base layer's own size. Above 4096 on either side
					// the layer is scaled to 20 percent, above 2048 to 50 percent, and otherwise
					// it is kept. Example: 5000x4000 gives 1000x800 and 3000x2000 gives 1500x1000.
					// A failed decode leaves 512x512.
					baseLayerBitmap = BitmapFactory.decodeFile(baseLayerPath, options);
					if (baseLayerBitmap != null && (baseLayerBitmap.getWidth() > 4096
							|| baseLayerBitmap.getHeight() > 4096)) {
						reqWidth = (int) (baseLayerBitmap.getWidth() * (0.2f));
						reqHeight = (int) (baseLayerBitmap.getHeight() * (0.2f));
					} else if (baseLayerBitmap != null && (baseLayerBitmap.getWidth() > 2048
							|| baseLayerBitmap.getHeight() > 2048)) {
						reqWidth = (int) (baseLayerBitmap.getWidth() * (0.5f));
						reqHeight = (int) (baseLayerBitmap.getHeight() * (0.5f));
					} else {
						if (baseLayerBitmap != null) {
							reqWidth = baseLayerBitmap.getWidth();
							reqHeight = baseLayerBitmap.getHeight();
						} else {
							reqWidth = 512;
							reqHeight = 512;
						}
					}
					if (baseLayerBitmap != null) {
						// Caches the same 512-bounded fit size as the preview path, which reuses
						// this cache entry.
						WidthHeightCalc fit = resizeImgForMemory(baseLayerBitmap, 512);
						sample.setFitHeight(fit.getHeight());
						sample.setFitWidth(fit.getWidth());
						sample.setPngPathToFitSaved(baseLayerPath);
					}
				} else {
					reqWidth = 512;
					reqHeight = 512;
				}
			} else {
				if (densityPreferences != null && !"".equalsIgnoreCase(densityPreferences)) {
					densityKey = Integer.parseInt(densityPreferences);
					// Writes the download key into densityKeyInt, so the shadows drawn for this
					// export use the download key rather than the last preview key.
					Util.densityKeyInt = densityKey;
					// Download key table: key 1 is 512, 2 is 192, 3 is 144, 4 is 96, 5 is 1024 and
					// 6 is 1920, all square. Key 7 is 1024x768, key 8 uses the base layer as in
					// full view, key 9 reads the custom size, and any other key falls back to 512.
					if (densityKey == 1) {
						reqWidth = 512;
						reqHeight = 512;
					} else if (densityKey == 2) {
						reqWidth = 192;
						reqHeight = 192;
					} else if (densityKey == 3) {
						reqWidth = 144;
						reqHeight = 144;
					} else if (densityKey == 4) {
						reqWidth = 96;
						reqHeight = 96;
					} else if (densityKey == 5) {
						reqWidth = 1024;
						reqHeight = 1024;
					} else if (densityKey == 6) {
						reqWidth = 1920;
						reqHeight = 1920;
					} else if (densityKey == 9) {
						/***
						 * get custom height and width from shared preference
						 */
						String cWidth = sharedPref.getString("customWidth", "512");
						String cHeight = sharedPref.getString("customHeight", "512");
						reqWidth = Integer.parseInt(cWidth);
						reqHeight = Integer.parseInt(cHeight);
					} else if (densityKey == 7) {
						reqWidth = 1024;
						reqHeight = 768;
					} else if (densityKey == 8) {
						/**
						 * Get base layer size
						 */
						String baseLayerPath = getBaseLayer(sample);
						if (baseLayerPath != null && !"".equalsIgnoreCase(baseLayerPath)) {
							Log.e("UTIL", "DOWNLOAD :" + "Fit width:" + sample.getFitWidth() +
									" :: " + "Fit height:" + sample.getFitHeight());
							baseLayerBitmap = BitmapFactory.decodeFile(baseLayerPath, options);
							if (baseLayerBitmap != null && (baseLayerBitmap.getWidth() > 4096
									|| baseLayerBitmap.getHeight() > 4096)) {
								reqWidth = (int) (baseLayerBitmap.getWidth() * (0.2f));
								reqHeight = (int) (baseLayerBitmap.getHeight() * (0.2f));

							} else if (baseLayerBitmap != null && (baseLayerBitmap.getWidth() > 2048
									|| baseLayerBitmap.getHeight() > 2048)) {
								reqWidth = (int) (baseLayerBitmap.getWidth() * (0.5f));
								reqHeight = (int) (baseLayerBitmap.getHeight() * (0.5f));
							} else {
								if (baseLayerBitmap != null) {
									reqWidth = baseLayerBitmap.getWidth();
									reqHeight = baseLayerBitmap.getHeight();
								} else {
									reqWidth = 512;
									reqHeight = 512;
								}
							}
							if (baseLayerBitmap != null) {
								WidthHeightCalc fit = resizeImgForMemory(baseLayerBitmap, 512);
								sample.setFitHeight(fit.getHeight());
								sample.setFitWidth(fit.getWidth());
								sample.setPngPathToFitSaved(baseLayerPath);
							}
						} else {
							reqWidth = 512;
							reqHeight = 512;
						}
					} else {
						reqWidth = 512;
						reqHeight = 512;
					}
				} else
					reqWidth = reqHeight = 512;

			}
		}


		Rect canvasRect = new Rect(0, 0, reqWidth, reqHeight);

		Bitmap mBitmap;
		mBitmap = Bitmap.createBitmap(canvasRect.width(), canvasRect.height(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mBitmap);

		if (sample != null && sample.getLayers() != null &&
				sample.getLayers().size() > 0) {

			int len = sample.getLayers().size();
			LayerObject objLo = null;
			for (int i = 0; i < len; i++) {
				objLo = sample.getLayers().get(i);
				if (objLo != null && objLo.isVisible()) {
					// isOriginalLoad set to true makes png layers decode their file again instead
					// of reusing the preview-sized cached bitmap.
					analyzeAndAddLayers(mContext, objLo, canvasRect, options, mBitmap, canvas,
							mActivity, isBitmapReloadneeded, true, isFullView);
				}
			}
		}

		if (mBitmap != null && sample.getEffect() != null &&
				!"".equalsIgnoreCase(sample.getEffect()) && !"none.png".equalsIgnoreCase(sample.getEffect())) {
			mBitmap = applyEffects(mContext, sample.getEffect(), mBitmap);
		}
		if (mBitmap != null && sample.getFilter() != null &&
				!"".equalsIgnoreCase(sample.getFilter()) && !"none.png".equalsIgnoreCase(sample.getFilter())) {
			mBitmap = applyFilter(mContext, sample.getFilter(), mBitmap);
		}

		// The watermark is added when either the add_watermark preference or the addWatermark
		// argument is set; addWaterMark draws onto a copy and leaves mBitmap intact.
		if (sharedPref != null) {
			boolean watermark_Custom = sharedPref.getBoolean("add_watermark", false);
			if (watermark_Custom || addWatermark) {
				bmp = addWaterMark(mBitmap, mContext);
			} else {
				bmp = mBitmap;
			}
		} else {
			bmp = mBitmap;
		}
		return bmp;
	}

	/**
	 * Rotates about the origin and lets createBitmap enlarge the output to the rotated bounds, so
	 * the size changes for angles other than multiples of 180. Example: a 100x50 bitmap becomes
	 * 50x100 at 90 degrees and roughly 106x106 at 45 degrees. Filtering is on.
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
				matrix, true);
	}

	/**
	 * Fades the layer's edges in place by drawing a DST_IN gradient over the whole bitmap once for
	 * each non-zero side, in the order left, right, top, bottom. inputBitmap must be mutable,
	 * since the Canvas draws straight into it, and the same object is returned.
	 */
	public static Bitmap getGradientBitmap(Bitmap inputBitmap, LayerObject layerObject) {
		Canvas canvas = new Canvas(inputBitmap);
		Paint blurPaint = new Paint();
		if (layerObject.getMergeleft() != 0) {
			float percent = layerObject.getMergeleft();
			// Example: a merge value of 20 becomes 0.2, which setFramePaint turns into a 60-pixel
			// fade on a bitmap 300 pixels high.
			percent = percent / 100;
			setFramePaint(blurPaint, 1, inputBitmap.getWidth(), inputBitmap.getHeight(), percent);
			canvas.drawPaint(blurPaint);
		}
		if (layerObject.getMergeright() != 0) {
			float percent = layerObject.getMergeright();
			percent = percent / 100;
			setFramePaint(blurPaint, 3, inputBitmap.getWidth(), inputBitmap.getHeight(), percent);
			canvas.drawPaint(blurPaint);
		}
		if (layerObject.getMergetop() != 0) {
			float percent = layerObject.getMergetop();
			percent = percent / 100;
			setFramePaint(blurPaint, 2, inputBitmap.getWidth(), inputBitmap.getHeight(), percent);
			canvas.drawPaint(blurPaint);
		}
		if (layerObject.getMergebottom() != 0) {
			float percent = layerObject.getMergebottom();
			percent = percent / 100;
			setFramePaint(blurPaint, 4, inputBitmap.getWidth(), inputBitmap.getHeight(), percent);
			canvas.drawPaint(blurPaint);
		}
		return inputBitmap;
	}


	/**
	 * Copies src into a new bitmap with the same config, then stamps the watermark drawable at 150
	 * of 255 alpha, scaled to a tenth of each dimension and placed in the last tenth on each axis.
	 * Example: a 1000x800 image gets a 100x80 stamp drawn at (900, 720), flush with the
	 * bottom-right corner.
	 */
	private static Bitmap addWaterMark(Bitmap src, Context mContext) {
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);

		//This gets the icon image we want to stamp
		Paint paint = new Paint();
		paint.setAlpha(150); // This adds transparency to the image

		//Use chunks of the width and height to place the picture in the bottom right-hand corner
		int xImage = w / 10;
		int yImage = h / 10;

		canvas.drawBitmap(resizeImage(mContext, R.drawable.layermask_watermark, xImage, yImage),
				w - ((w / 10) * 1), h - ((h / 10) * 1), paint);

		return result;
	}

	/**
	 * Decodes a drawable resource and scales it, without keeping its aspect, to exactly xImage by
	 * yImage pixels; both must be positive for createBitmap to succeed.
	 */
	public static Bitmap resizeImage(Context mContext, int resId, int xImage, int yImage) {
		Bitmap startImage = BitmapFactory.decodeResource(mContext.getResources(), resId);
		int wi = startImage.getWidth();
		int he = startImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(xImage / ((float) wi), yImage / ((float) he));

		return Bitmap.createBitmap(startImage, 0, 0, wi, he, matrix, true);
	}


	// direction 1 is for left.
	// direction 2 is for top.
	// direction 3 is for right.
	// direction 4 is for bottom.
	//0 to 1 coefficient of gradient
	private static void setFramePaint(Paint paint, int direction, float width,
									  float height, float coeff)
	{
		float g1x, g1y;
		float g2x, g2y;
		int c1 = Color.BLACK;
		int c2 = Color.TRANSPARENT;
		paint.setShader(null);
		// DST_IN keeps the destination only where the source is opaque. The gradient runs from
		// transparent at the edge to opaque black at distance adjust, so it fades that edge, and
		// CLAMP leaves the rest of the bitmap untouched.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// The fade length is coeff times the height in all three aspect cases, so left and right
		// fades are measured against the height as well. Example: coeff 0.2 with height 300 gives
		// adjust 60.
		float adjust = coeff;
		if(width>height)
		{
			adjust = adjust*height;
		}
		else if(width == height)
		{
			adjust = adjust*height;
		}
		else
		{
			adjust = adjust*height;
		}
		if(direction == 1)
		{
			g1x = 0;
			g1y = height / 2;
			g2x = 0 + adjust;
			g2y = g1y;
		}
		else if(direction == 2)
		{
			g1x = width / 2;
			g1y = 0;
			g2x = g1x;
			g2y = 0 + adjust;
		}
		else if(direction == 3)
		{
			g1x = width;
			g1y = height / 2;
			g2x = width - adjust;
			g2y = g1y;
		}
		else if(direction == 4)
		{
			g1x = width / 2;
			g1y = height;
			g2x = g1x;
			g2y = height - adjust;
		}
		else
		{
			// Any other direction makes both colours transparent, which under DST_IN would clear
			// the whole bitmap; getGradientBitmap passes only directions 1 to 4.
			g1x = 0;
			g1y = 0;
			g2x = 0;
			g2y = 0;
			c1 = Color.TRANSPARENT;
			c2 = Color.TRANSPARENT;
		}
		Log.d(TAG, "g1x :"+g1x);
		Log.d(TAG, "g1y :"+g1y);
		Log.d(TAG, "g2x :"+g2x);
		Log.d(TAG, "g2y :"+g2y);
		// The colours go in the order c2 then c1, so the gradient starts transparent at (g1x, g1y)
		// and becomes opaque at (g2x, g2y).
		LinearGradient grad = new LinearGradient(g1x, g1y, g2x, g2y, c2, c1, Shader.TileMode.CLAMP);
		paint.setShader(grad);
	}


	/**
	 * Returns a scaled Bitmap
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int maxWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// The longer side becomes maxWidth and the other follows the aspect ratio, truncated.
		// Example: 800x400 with maxWidth 128 gives ratio 2, so 128x64, while 400x800 gives 64x128.
		// A square image becomes maxWidth by maxWidth.
		float widthRatio = ((float) bm.getWidth()) / ((float) bm.getHeight());
		if (widthRatio > 1) {
			width = maxWidth;
			height = (int) (maxWidth / widthRatio);
		} else {
			height = maxWidth;
			width = (int) (maxWidth * widthRatio);
		}
		/**
		 * This will be the new Bitmap that is scaled
		 */
		bm = Bitmap.createScaledBitmap(bm, width, height, true);
		return bm;
	}

	/**
	 * Returns a scaled Bitmap
	 */
	public static Bitmap getResizedBitmap(Bitmap bmpSrc, int newWidth, int newHeight) {
		// Stretches to exactly newWidth by newHeight with independent x and y scales, so the
		// aspect ratio is not kept; filtering is off, giving nearest-sample results.
		Bitmap bitmap = bmpSrc;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		/**
		 * Create a matrix for manipulating the Bitmap
		 */
		Matrix matrix = new Matrix();
		/**
		 * Resize the Bitmap
		 */
		matrix.postScale(scaleWidth, scaleHeight);
		/**
		 * This will be the new Bitmap that is scaled
		 */
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}

	/**
	 * Draws one layer onto canvas, which backs mBitmap, according to its foreType (png, text,
	 * clipart, masks or coloricons); any other type draws nothing. Each path builds a layer
	 * bitmap, fits it into a square whose side is paddingPercent of the canvas height, then
	 * rotates it and applies glow and RenderUtil adjustments. The result then has its edges faded,
	 * is smoothed when feather is set, and is placed through centreTheBitmapImage. Returns false
	 * only when a png layer cannot be decoded.
	 */
	public static boolean analyzeAndAddLayers(Context mContext, LayerObject objLo,
											  Rect canvasRect, BitmapFactory.Options options, Bitmap mBitmap,
											  Canvas canvas, Activity mActivity, boolean isBitmapReloadneeded,
											  boolean isOriginalLoad, boolean isFullView) {
		Bitmap tempBitmap = null;
		Bitmap parent = null;
		/**
		 * Set the paint object
		 */
		Paint paint = new Paint();
		//Opacity
		paint.setAlpha(objLo.getOpactiy());
		// The png path caches the decoded, canvas-scaled picture on the layer as loadedPng, tagged
		// with the path it came from.
		if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"png".equalsIgnoreCase(objLo.getForeType()) && objLo.getPngPath() != null) {
			/**
			 * Reuse LayerObject.getLoadedPng when it belongs to the current path,
			 * otherwise decode it again
			 */
			if (objLo.getLoadedPng() != null
					&& (objLo.getLoadedPngName() == null ||
					(objLo.getLoadedPngName().equalsIgnoreCase(objLo.getPngPath())))) {
				// Cache hit: the stored bitmap is reused when its tag matches the current path or
				// no tag has been set yet; the tag is then written, so later calls compare against
				// this path.
				tempBitmap = objLo.getLoadedPng();
				objLo.setLoadedPngName(objLo.getPngPath());
				// For downloads the file is decoded again and rescaled to the export canvas,
				// because the cached copy was scaled for a preview canvas; this fresh bitmap is
				// not written back to the cache.
				if (isOriginalLoad) {
					/**
					 * Decode the bitmap
					 */
					parent = BitmapFactory.decodeFile(objLo.getPngPath(), options);
					if (parent != null) {
						if (isFullView) {
							// Full view stretches to the exact canvas size; otherwise the longer
							// side is matched to the canvas width and the aspect ratio is kept.
							tempBitmap = getResizedBitmap(parent, canvasRect.width(), canvasRect.height());
						} else {
							tempBitmap = getResizedBitmap(parent, canvasRect.width());
						}
					}
				}
			} else {
				/**
				 * Decode the bitmap
				 */
				parent = BitmapFactory.decodeFile(objLo.getPngPath(), options);
				if (parent != null) {
					if (isFullView) {
						tempBitmap = getResizedBitmap(parent, canvasRect.width(), canvasRect.height());
					} else {
						tempBitmap = getResizedBitmap(parent, canvasRect.width());
					}
				}
				// A failed decode stores null, so the next call tries to decode the file again.
				objLo.setLoadedPng(tempBitmap);
				objLo.setLoadedPngName(objLo.getPngPath());
			}

			if (tempBitmap == null) {
				return false;
			}
			/**
			 * Padding percentage h here
			 */
			int streachPer = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
			Log.e("Util", "Image Size width :" + tempBitmap.getWidth() + " Height is :" +
					tempBitmap.getHeight() + " and fit perc :" + streachPer);
			// Example of the padding square: a 400-pixel-high canvas with paddingPercent 80 gives
			// a 320-pixel square for the FIT scaling below.
			Bitmap pickResizedBitmap;
			// Full view keeps the bitmap, already sized to the canvas, at its own size, so the
			// padding percentage does not shrink it.
			if (isFullView) {
				pickResizedBitmap = ScalingUtilities.createScaledBitmap(tempBitmap, tempBitmap.getWidth(), tempBitmap.getHeight(), ScalingUtilities.ScalingLogic.FIT);
			} else {
				pickResizedBitmap = ScalingUtilities.createScaledBitmap(tempBitmap, streachPer, streachPer, ScalingUtilities.ScalingLogic.FIT);
			}

			Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap, objLo.getRotateAngle());
			/**
			 * Apply glow/feather and the GPU image adjustments
			 */
			Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
					objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
			// processingBitmapFeather runs first and processImageAdjustments takes its output. A
			// null from RenderUtil sends the rotated bitmap on instead, so in that case the glow
			// result is dropped as well.
			Bitmap pickBaseBitmap;
			if (processedBitmap == null) {
				pickBaseBitmap = getGradientBitmap(rotatedBitmap, objLo);
				/**
				 * GPU_SMOOTH
				 */
				if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
					// GPUSmooth receives the feather value as a float, and its processed bitmap
					// replaces the faded one before drawing.
					GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
					pickBaseBitmap = smoothObj.getProcessedBmp();
				}
				tempBitmap = pickBaseBitmap;
				centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
			} else {
				pickBaseBitmap = getGradientBitmap(processedBitmap, objLo);
				/**
				 * GPU_SMOOTH
				 */
				if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
					GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
					pickBaseBitmap = smoothObj.getProcessedBmp();
				}
				tempBitmap = pickBaseBitmap;
				centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"text".equalsIgnoreCase(objLo.getForeType())) {
			//If text then getTextValue();
			if (objLo.getTextValue() != null && !"".equalsIgnoreCase(objLo.getTextValue())) {
				// Text is rendered at full canvas size with a font size of a canvas-width eighth,
				// then shrunk into the padding square like the other types.
				tempBitmap = drawTextToBitmap(mContext, canvasRect, objLo.getTextValue(),
						objLo.getForegroundColor(),
						objLo.getFontType(), objLo.isShadowAllowed(), objLo.getFontStyle());
				int streachPer = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
				Bitmap pickResizedBitmap1 = ScalingUtilities.createScaledBitmap(tempBitmap, streachPer, streachPer, ScalingUtilities.ScalingLogic.FIT);
				Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap1, objLo.getRotateAngle());
				/**
				 * Apply glow/feather and the GPU image adjustments
				 */
				Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
						objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
				Bitmap pickBaseBitmap;
				if (processedBitmap == null) {
					pickBaseBitmap = getGradientBitmap(rotatedBitmap, objLo);
					/**
					 * GPU_SMOOTH
					 */
					if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
						GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
						pickBaseBitmap = smoothObj.getProcessedBmp();
					}
					tempBitmap = pickBaseBitmap;
					centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
				} else {
					pickBaseBitmap = getGradientBitmap(processedBitmap, objLo);
					/**
					 * GPU_SMOOTH
					 */
					if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
						GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
						pickBaseBitmap = smoothObj.getProcessedBmp();
					}
					tempBitmap = pickBaseBitmap;
					centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
				}
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"clipart".equalsIgnoreCase(objLo.getForeType())) {
			//Decode the bit map from clipart
			if (objLo.getSvgPath() != null) {
				// Cut or cropped clipart is read from the file system at svgPath; otherwise
				// svgPath names an asset under the clipart folder.
				if (objLo.iscutorcrop()) {
					tempBitmap = BitmapFactory.decodeFile(objLo.getSvgPath(), options);
				} else {
					tempBitmap = decodeAssetBitmap(mContext, "clipart/" + objLo.getSvgPath(),
							options, canvasRect.width(), canvasRect.height());
				}
				if (tempBitmap != null) {
					// A mutable copy is needed because colorBitmap writes pixels back with
					// setPixels; a foreground colour of 0 is treated as unset and replaced by
					// black.
					Bitmap mutableBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
					Bitmap newBitmap = mutableBitmap;
					if (objLo.getForegroundColor() == 0) {
						newBitmap = colorBitmap(mutableBitmap, Color.BLACK);
					} else {
						newBitmap = colorBitmap(mutableBitmap, objLo.getForegroundColor());
					}
					/**
					 * Padding percentage here
					 */
					int streachPer = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
					Bitmap pickResizedBitmap1 = ScalingUtilities.createScaledBitmap(newBitmap, streachPer, streachPer, ScalingUtilities.ScalingLogic.FIT);
					Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap1, objLo.getRotateAngle());
					/**
					 * Apply glow/feather and the GPU image adjustments
					 */
					Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
							objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
					Bitmap pickBaseBitmap;
					if (processedBitmap == null) {
						pickBaseBitmap = getGradientBitmap(rotatedBitmap, objLo);
						/**
						 * GPU_SMOOTH
						 */
						if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
							GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
							pickBaseBitmap = smoothObj.getProcessedBmp();
						}
						tempBitmap = pickBaseBitmap;
						centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
					} else {
						pickBaseBitmap = getGradientBitmap(processedBitmap, objLo);
						/**
						 * GPU_SMOOTH
						 */
						if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
							GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
							pickBaseBitmap = smoothObj.getProcessedBmp();
						}
						tempBitmap = pickBaseBitmap;
						centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
					}
				}
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"masks".equalsIgnoreCase(objLo.getForeType())) {
			//Decode the bit map from masks
			if (objLo.getSvgPath() != null) {
				if (objLo.iscutorcrop()) {
					tempBitmap = BitmapFactory.decodeFile(objLo.getSvgPath(), options);
				} else {
					tempBitmap = decodeAssetBitmap(mContext, "mask_lm/" +
							objLo.getSvgPath(), options, canvasRect.width(), canvasRect.height());
				}
				if (tempBitmap != null) {
					// Mask files whose path contains _LayerMask keep their own colours; every
					// other mask is recoloured the same way as clipart.
					if (objLo.getSvgPath().contains("_" + "LayerMask")) {
						/***
						 * IF Transparent
						 */
						int streachPer = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
						Bitmap pickResizedBitmap1 = ScalingUtilities.createScaledBitmap(tempBitmap, streachPer, streachPer, ScalingUtilities.ScalingLogic.FIT);
						Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap1, objLo.getRotateAngle());
						/**
						 * Apply glow/feather and the GPU image adjustments
						 */
						Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
								objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
						Bitmap pickBaseBitmap;
						if (processedBitmap == null) {
							pickBaseBitmap = getGradientBitmap(rotatedBitmap, objLo);
							/**
							 * GPU_SMOOTH
							 */
							if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
								GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
								pickBaseBitmap = smoothObj.getProcessedBmp();
							}
							tempBitmap = pickBaseBitmap;
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						} else {
							pickBaseBitmap = getGradientBitmap(processedBitmap, objLo);
							/**
							 * GPU_SMOOTH
							 */
							if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
								GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
								pickBaseBitmap = smoothObj.getProcessedBmp();
							}
							tempBitmap = pickBaseBitmap;
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						}
					} else {
						Bitmap mutableBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
						Bitmap newBitmap = mutableBitmap;
						if (objLo.getForegroundColor() == 0) {
							newBitmap = colorBitmap(mutableBitmap, Color.BLACK);
						} else {
							newBitmap = colorBitmap(mutableBitmap, objLo.getForegroundColor());
						}
						/**
						 * Padding percentage here
						 */
						int streachPer = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
						Bitmap pickResizedBitmap1 = ScalingUtilities.createScaledBitmap(newBitmap, streachPer, streachPer, ScalingUtilities.ScalingLogic.FIT);
						Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap1, objLo.getRotateAngle());
						/**
						 * Apply glow/feather and the GPU image adjustments
						 */
						Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
								objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
						Bitmap pickBaseBitmap;
						if (processedBitmap == null) {
							pickBaseBitmap = getGradientBitmap(rotatedBitmap, objLo);
							/**
							 * GPU_SMOOTH
							 */
							if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
								GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
								pickBaseBitmap = smoothObj.getProcessedBmp();
							}
							tempBitmap = pickBaseBitmap;
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						} else {
							pickBaseBitmap = getGradientBitmap(processedBitmap, objLo);
							/**
							 * GPU_SMOOTH
							 */
							if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
								GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
								pickBaseBitmap = smoothObj.getProcessedBmp();
							}
							tempBitmap = pickBaseBitmap;
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						}
					}
				}
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"coloricons".equalsIgnoreCase(objLo.getForeType())) {
			// Colour icons are drawn with their own colours and are never recoloured.
			if (objLo.getSvgPath() != null) {
				if (objLo.iscutorcrop()) {
					tempBitmap = BitmapFactory.decodeFile(objLo.getSvgPath(), options);
				} else {
					tempBitmap = decodeAssetBitmap(mContext, "coloricons/" +
							objLo.getSvgPath(), options, canvasRect.width(), canvasRect.height());
				}
				if (tempBitmap != null) {
					/**
					 * Padding percentage here
					 */
					int streachPer = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
					Bitmap pickResizedBitmap1 = ScalingUtilities.createScaledBitmap(tempBitmap, streachPer, streachPer, ScalingUtilities.ScalingLogic.FIT);
					Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap1, objLo.getRotateAngle());
					/**
					 * Apply glow/feather and the GPU image adjustments
					 */
					Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
							objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
					Bitmap pickBaseBitmap;
					if (processedBitmap == null) {
						pickBaseBitmap = getGradientBitmap(rotatedBitmap, objLo);
						/**
						 * GPU_SMOOTH
						 */
						if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
							GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
							pickBaseBitmap = smoothObj.getProcessedBmp();
						}
						tempBitmap = pickBaseBitmap;
						centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
					} else {
						pickBaseBitmap = getGradientBitmap(processedBitmap, objLo);
						/**
						 * GPU_SMOOTH
						 */
						if (objLo.getFeather() != 0 && pickBaseBitmap != null) {
							GPUSmooth smoothObj = new GPUSmooth(objLo.getFeather() * 1.0f, pickBaseBitmap, mContext);
							pickBaseBitmap = smoothObj.getProcessedBmp();
						}
						tempBitmap = pickBaseBitmap;
						centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
					}
				}
			}
		}

		/**
		 * Update the layer handle image only if not null
		 */
		if (tempBitmap != null && mActivity != null && isBitmapReloadneeded) {
			// When a reload is requested and an activity is given, the final layer bitmap also
			// becomes the image of the drag_handle inside the view whose id is the layer number.
			View viewToLoad = mActivity.findViewById(objLo.getLayerNo());
			if (viewToLoad != null) {
				ImageView imageView = viewToLoad.findViewById(R.id.drag_handle);
				if (imageView != null) {
					imageView.setImageBitmap(tempBitmap);
				}
			}
		}
		// Requests garbage collection after each layer, since every stage above allocates a new
		// bitmap and drops the previous one.
		System.gc();
		Runtime.getRuntime().gc();

		return true;
	}

	/**
	 * Draws b mirrored left to right onto cs: scaling x by -1 flips it about x=0, and translating
	 * by its width moves it back over the same area.
	 */
	private static void flipHorizontal(Canvas cs, Bitmap b) {
		Matrix flip = new Matrix();
		flip.setScale(-1, 1);
		flip.postTranslate(b.getWidth(), 0);
		cs.drawBitmap(b, flip, new Paint());
	}

	private static void flipVertical(Canvas cs, Bitmap b) {
		Matrix flip = new Matrix();
		flip.setScale(1, -1);
		flip.postTranslate(b.getWidth(), 0);
		cs.drawBitmap(b, flip, new Paint());
	}

	/**
	 * The four RenderUtil wrappers share one lazily created instance in renderUtil; it keeps the
	 * context given on the first call to any of them.
	 */
	private static Bitmap lightLeakFlareAdjustments(Bitmap bitmapToProcess,
													Bitmap flareBitmap, Context mContext) {
		Bitmap adjustedBitmap = null;
		if (renderUtil == null) {
			renderUtil = new RenderUtil(mContext);
		}
		adjustedBitmap = renderUtil.getLeakFlareAdjustedBitmap(flareBitmap, bitmapToProcess, mContext);
		return adjustedBitmap;
	}

	/**
	 * Returns RenderUtil's per-layer adjustment for layerObject; callers treat a null result as no
	 * adjustment.
	 */
	private static Bitmap processImageAdjustments(Bitmap bitmapToProcess,
												  LayerObject layerObject, Context mContext) {
		Bitmap adjustedBitmap = null;
		if (renderUtil == null) {
			renderUtil = new RenderUtil(mContext);
		}
		adjustedBitmap = renderUtil.getFilteredBitmap(layerObject, bitmapToProcess, mContext);
		return adjustedBitmap;
	}

	/**
	 * Applies the named sample-wide effect to mBitmap and returns RenderUtil's new bitmap.
	 */
	private static Bitmap applyEffects(Context mContext, String effectName,
									   Bitmap mBitmap) {
		Bitmap adjustedBitmap = null;
		if (renderUtil == null) {
			renderUtil = new RenderUtil(mContext);
		}
		adjustedBitmap = renderUtil.addEffects(mContext, effectName, mBitmap);
		return adjustedBitmap;
	}

	/**
	 * Applies the named sample-wide filter, which the render methods call after the effect.
	 */
	private static Bitmap applyFilter(Context mContext, String effectName,
									  Bitmap mBitmap) {
		Bitmap adjustedBitmap = null;
		if (renderUtil == null) {
			renderUtil = new RenderUtil(mContext);
		}
		adjustedBitmap = renderUtil.addFilters(mContext, effectName, mBitmap);
		return adjustedBitmap;
	}

	private static Bitmap processingBitmapFeather(Bitmap bitmap, int innerGlow,
												  int outerGlow, int glowColor)
	{
		// Without any glow the input is returned unchanged. Otherwise a new bitmap twice as wide
		// and twice as high is built with the content at its top-left: the alpha shape in
		// glowColor, an outer blur of radius outerGlow, and the original drawn with an inner blur
		// of radius innerGlow.
		if (innerGlow > 0 || outerGlow > 0) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Paint myPaint = new Paint();
			Bitmap mask = Bitmap.createBitmap(width + width,
					height + height, Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas(mask);
			Bitmap extractBitmap = bitmap.extractAlpha();
			myPaint.setColor(glowColor);
			maskCanvas.drawBitmap(extractBitmap, 0, 0, myPaint);
			int radius = outerGlow;
			// BlurMaskFilter rejects a radius of 0, so when only one glow is set, the unset side
			// gets radius 1.
			if (radius == 0) {
				radius = radius + 1;
			}
			myPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
			maskCanvas.drawBitmap(extractBitmap, 0, 0, myPaint);
			radius = innerGlow;
			if (radius == 0) {
				radius = radius + 1;
			}
			myPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER));
			maskCanvas.drawBitmap(bitmap, 0, 0, myPaint);
			return mask;
		} else {
			return bitmap;
		}
	}

	/**
	 * For just generating the thumbnail image
	 *
	 * @param mContext
	 * @param objLo
	 * @param canvasRect
	 * @return
	 */
	public static Bitmap generateEachLayerPic(Context mContext, LayerObject objLo, Rect canvasRect) {
		// Thumbnail renderer for one layer on its own canvas of canvasRect size, with the same
		// per-type decoding and padding as analyzeAndAddLayers. Only mask layers get glow,
		// adjustments and edge fades, and no type is smoothed. It returns the transformed layer
		// bitmap rather than the composed canvas, or null when nothing could be built.
		Bitmap tempBitmap = null;
		Bitmap parent = null;
		//Opacity
		Paint paint = new Paint();
		paint.setAlpha(objLo.getOpactiy());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap mBitmap;
		mBitmap = Bitmap.createBitmap(canvasRect.width(), canvasRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBitmap);
		if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"png".equalsIgnoreCase(objLo.getForeType()) && objLo.getPngPath() != null) {
			Bitmap loadedLayerPng;
			// Uses its own cache slot, loadedLayerPng, which holds a 128-pixel version, but checks
			// the same loadedPngName tag that analyzeAndAddLayers writes; this method never
			// updates that tag.
			if (objLo.getLoadedLayerPng() != null && (objLo.getLoadedPngName() == null ||
					objLo.getLoadedPngName().equalsIgnoreCase(objLo.getPngPath()))) {
				loadedLayerPng = objLo.getLoadedLayerPng();
			} else {
				parent = BitmapFactory.decodeFile(objLo.getPngPath(), options);
				if (parent != null) {
					loadedLayerPng = getResizedBitmap(parent, 128);
					// Frees the full-size pixels right away; only the small copy is kept on the
					// layer.
					parent.recycle();
				} else {
					loadedLayerPng = null;
				}
				objLo.setLoadedLayerPng(loadedLayerPng);
			}
			if (loadedLayerPng != null) {
				/**
				 * Padding percentage h here
				 */
				final int perHeight = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
				Bitmap pickResizedBitmap = ScalingUtilities.createScaledBitmap(loadedLayerPng, perHeight, perHeight, ScalingUtilities.ScalingLogic.FIT);
				tempBitmap = rotateBitmap(pickResizedBitmap, objLo.getRotateAngle());
				centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"text".equalsIgnoreCase(objLo.getForeType())) {
			//If text then getTextValue();
			if (objLo.getTextValue() != null && !"".equalsIgnoreCase(objLo.getTextValue())) {
				tempBitmap = drawTextToBitmap(mContext, canvasRect, objLo.getTextValue(),
						objLo.getForegroundColor(),
						objLo.getFontType(), objLo.isShadowAllowed(), objLo.getFontStyle());
				/**
				 * Padding percentage h here
				 */
				final int perHeight = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
				tempBitmap = ScalingUtilities.createScaledBitmap(tempBitmap, perHeight, perHeight, ScalingUtilities.ScalingLogic.FIT);
				tempBitmap = rotateBitmap(tempBitmap, objLo.getRotateAngle());
				centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"clipart".equalsIgnoreCase(objLo.getForeType())) {
			//Decode the bit map from clipart
			if (objLo.getSvgPath() != null) {
				if (objLo.iscutorcrop()) {
					tempBitmap = BitmapFactory.decodeFile(objLo.getSvgPath(), options);
				} else {
					tempBitmap = decodeAssetBitmap(mContext, "clipart/" +
							objLo.getSvgPath(), options, canvasRect.width(), canvasRect.height());
				}
				if (tempBitmap != null) {
					Bitmap mutableBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
					Bitmap newBitmap = mutableBitmap;
					if (objLo.getForegroundColor() == 0) {
						newBitmap = colorBitmap(mutableBitmap, Color.BLACK);
					} else {
						newBitmap = colorBitmap(mutableBitmap, objLo.getForegroundColor());
					}
					/**
					 * Padding percentage here
					 */
					final int perHeight = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
					Bitmap pickResizedBitmap = ScalingUtilities.createScaledBitmap(newBitmap, perHeight, perHeight, ScalingUtilities.ScalingLogic.FIT);
					tempBitmap = rotateBitmap(pickResizedBitmap, objLo.getRotateAngle());
					centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
				}
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"masks".equalsIgnoreCase(objLo.getForeType())) {
			//Decode the bit map from masks
			if (objLo.getSvgPath() != null) {

				if (objLo.iscutorcrop()) {
					tempBitmap = BitmapFactory.decodeFile(objLo.getSvgPath(), options);
				} else {
					tempBitmap = decodeAssetBitmap(mContext, "mask_lm/" +
							objLo.getSvgPath(), options, canvasRect.width(), canvasRect.height());
				}
				if (tempBitmap != null) {
					if (objLo.getSvgPath().contains("_" + "LayerMask")) {
						/***
						 * IF Transparent
						 */
						final int perHeight = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
						Bitmap pickResizedBitmap = ScalingUtilities.createScaledBitmap(tempBitmap, perHeight, perHeight, ScalingUtilities.ScalingLogic.FIT);
						Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap, objLo.getRotateAngle());
						/**
						 * Apply glow/feather and the GPU image adjustments
						 */
						Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
								objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
						if (processedBitmap == null) {
							tempBitmap = getGradientBitmap(rotatedBitmap, objLo);
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						} else {
							tempBitmap = getGradientBitmap(processedBitmap, objLo);
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						}
					} else {
						Bitmap mutableBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
						Bitmap newBitmap = mutableBitmap;
						if (objLo.getForegroundColor() == 0) {
							newBitmap = colorBitmap(mutableBitmap, Color.BLACK);
						} else {
							newBitmap = colorBitmap(mutableBitmap, objLo.getForegroundColor());
						}
						/**
						 * Padding percentage here
						 */
						final int perHeight = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
						Bitmap pickResizedBitmap = ScalingUtilities.createScaledBitmap(newBitmap, perHeight, perHeight, ScalingUtilities.ScalingLogic.FIT);
						Bitmap rotatedBitmap = rotateBitmap(pickResizedBitmap, objLo.getRotateAngle());
						/**
						 * Apply glow/feather and the GPU image adjustments
						 */
						Bitmap processedBitmap = processImageAdjustments(processingBitmapFeather(rotatedBitmap, objLo.getInnGlow(),
								objLo.getOutGlow(), objLo.getGlowColor()), objLo, mContext);
						if (processedBitmap == null) {
							tempBitmap = getGradientBitmap(rotatedBitmap, objLo);
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						} else {
							tempBitmap = getGradientBitmap(processedBitmap, objLo);
							centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
						}
					}
				}
			}
		} else if (objLo.getForeType() != null && !"".equalsIgnoreCase(objLo.getForeType()) &&
				"coloricons".equalsIgnoreCase(objLo.getForeType())) {
			if (objLo.getSvgPath() != null) {

				if (objLo.iscutorcrop()) {
					tempBitmap = BitmapFactory.decodeFile(objLo.getSvgPath(), options);
				} else {
					tempBitmap = decodeAssetBitmap(mContext, "coloricons/" +
							objLo.getSvgPath(), options, canvasRect.width(), canvasRect.height());
				}
				if (tempBitmap != null) {
					/**
					 * Padding percentage here
					 */
					final int perHeight = getPercentage(canvasRect.height(), objLo.getPaddingPercent());
					Bitmap pickResizedBitmap = ScalingUtilities.createScaledBitmap(tempBitmap, perHeight, perHeight, ScalingUtilities.ScalingLogic.FIT);
					tempBitmap = rotateBitmap(pickResizedBitmap, objLo.getRotateAngle());
					centreTheBitmapImage(objLo, canvas, mBitmap, tempBitmap, paint, objLo.isShadowAllowed());
				}
			}
		}

		return tempBitmap;
	}

	/**
	 * Logs the bitmap's size in bytes, using row bytes times height before API 12, where
	 * getByteCount does not exist. Example: a 400x400 ARGB_8888 bitmap logs 640000.
	 */
	public static void sizeOf(Bitmap data, String stringLabel) {
		if (data != null) {
			int size = 0;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
				size = data.getRowBytes() * data.getHeight();
				Log.e(TAG, "Printing the Size of current Bitmap ::" + stringLabel + "  --- " + size);
			} else {
				size = data.getByteCount();
				Log.e(TAG, "Printing the Size of current Bitmap ::" + stringLabel + "  --- " + size);
			}
		}
	}

	/**
	 * mutate gives this drawable its own state, so the colour filter does not spread to other
	 * drawables loaded from the same resource. SRC_IN paints every non-transparent pixel in color
	 * while keeping its alpha.
	 */
	public static Drawable convertDrawableToGrayScale(Drawable drawable, int color) {
		if (drawable == null)
			return null;

		Drawable res = drawable.mutate();
		res.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return res;
	}

	/**
	 * Multiplying the background by gray darkens it to mark the selection, and makeUnSelected
	 * restores the look by multiplying with white. A view without a background throws here.
	 */
	public static void makeSelected(View v) {
		PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		v.getBackground().setColorFilter(filter);
	}

	/**
	 * An instance method, unlike the other helpers, so calling it needs a Util object.
	 */
	public void makeUnSelected(View v) {
		// Multiplying by white leaves every pixel as it is.
		PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		v.getBackground().setColorFilter(filter);
	}

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Lock-free id source: if another thread moves the counter between get and compareAndSet, the
	 * exchange fails and the loop retries with the new value. Example: at 0xFFFFFF the call
	 * returns 0xFFFFFF and stores 1.
	 */
	public static int generateViewId() {
		for (; ; ) {
			// The counter starts at 1, so the first value handed out is 1 (0 is no id).
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0xFFFFFF) newValue = 0x000001; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * Returns null if the photo cannot be decoded or the scaled bitmap cannot be made (out of
	 * memory), or if any step in the save-and-reload block throws, since only the logged message
	 * survives.
	 */
	public static Bitmap compressImage(String imageUri) {
		// The first decode below only fills outWidth and outHeight, and bmp is null after it.
		String pathImage = imageUri;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(pathImage, options);
		/**
		 * Max size in pixels of the compressed image
		 */
		int Max_Photo_Pixel_height = 816;
		int Max_Photo_Pixel_Width = 612;
		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;
		float ratioBit = (float) actualWidth / actualHeight;

		// Fits the image into 612 wide by 816 high, a 0.75 ratio. Images narrower than 0.75 fix
		// the height at 816, wider ones fix the width at 612, and exactly 0.75 gives 612x816.
		// Example: a 4000x3000 photo has ratio 1.33, so the height becomes 612/4000*3000 = 459 and
		// the target is 612x459.
		if (actualHeight > Max_Photo_Pixel_height || actualWidth > Max_Photo_Pixel_Width) {
			if (ratioBit < 0.75f) {
				actualWidth = (int) ((Max_Photo_Pixel_height / (float) actualHeight) * actualWidth);
				actualHeight = Max_Photo_Pixel_height;
			} else {
				if (ratioBit > 0.75f) {
					actualHeight = (int) ((Max_Photo_Pixel_Width / (float) actualWidth) * actualHeight);
				} else {
					actualHeight = Max_Photo_Pixel_height;
				}
				actualWidth = Max_Photo_Pixel_Width;
			}
		}
		// In the 4000x3000 example calculateInSampleSize returns 7, so the second decode reads
		// only about 571x428 pixels.
		options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		try {
			bmp = BitmapFactory.decodeFile(pathImage, options);
			sizeOf(bmp, "BEFORE");
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		Bitmap compressedBitmap = null;
		Bitmap scaledBitmap;
		try {
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
			scaledBitmap = null;
		}
		if (bmp == null || scaledBitmap == null) {
			return null;
		}
		// The matrix scales about the target centre and the decoded bitmap is drawn centred there,
		// so it fills scaledBitmap whether sampling left it larger or smaller than the target.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


		// check the rotation of the image and display it properly
		try {
			ExifInterface exif;
			exif = new ExifInterface(pathImage);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			// Only the 90, 180 and 270 orientation tags rotate the result; other or missing tags
			// leave it as drawn, and a failed EXIF read keeps the unrotated bitmap.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The result is written as PNG to a fixed file under the public Downloads folder, decoded
		// back, and then the file is deleted; the quality value has no effect on the lossless PNG
		// format.
		try {
			//compressed image saved in folder "Download/LayerMask" and read back
			File layerMaskDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask/");
			if (!layerMaskDir.exists())
				layerMaskDir.mkdirs();
			File dummyFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask/dummy.png");
			OutputStream out = new FileOutputStream(dummyFile);
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
			compressedBitmap = BitmapFactory.decodeFile(layerMaskDir.getPath() + "/dummy.png");
			dummyFile.delete();
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		sizeOf(compressedBitmap, "AFTER");
		return compressedBitmap;

	}

	/**
	 * Example: 4000x3000 against 612x459 gives a height ratio of round(6.54)=7 and a width ratio
	 * of 7, so 7. The pixel check then compares 12000000/49 = 244898 with the cap 612*459*2 =
	 * 561816 and stops. Images within both targets start at 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
											int reqHeight) {
		int heightRatio;
		int widthRatio;
		final int height = options.outHeight;
		final int width = options.outWidth;
		int sampleSizes = 1;
		if (height > reqHeight || width > reqWidth) {
			heightRatio = Math.round((float) height / (float) reqHeight);
			widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee a final image with both dimensions larger than or
			// equal to the requested height and width.
			sampleSizes = (heightRatio < widthRatio) ? heightRatio : widthRatio;
		}
		// This offers some additional logic in case the image has a strange
		// aspect ratio. For example, a panorama may have a much larger
		// width than height. In these cases the total pixels might still
		// end up being too large to fit into the memory. So we need to
		// increase the sample size again.
		final float totalPixels = width * height;

		// Anything more than 2x the requested pixels we'll sample down further
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		// Raises the factor one step at a time until the sampled pixel count is within twice the
		// requested area; reqWidth and reqHeight must be positive for this loop to end on an image
		// with pixels.
		while (totalPixels / (sampleSizes * sampleSizes) > totalReqPixelsCap) {
			sampleSizes++;
		}
		return sampleSizes;
	}

	/**
	 * Moves each channel toward 255 by factor and keeps alpha: channel*(1-factor)+255*factor,
	 * truncated. Example: red 0 with factor 0.5 gives 127; factor 0 keeps the colour and factor 1
	 * gives white.
	 */
	public static int lighter(int color, float factor) {
		int red = (int) ((Color.red(color) * (1 - factor) / 255 + factor) * 255);
		int green = (int) ((Color.green(color) * (1 - factor) / 255 + factor) * 255);
		int blue = (int) ((Color.blue(color) * (1 - factor) / 255 + factor) * 255);
		return Color.argb(Color.alpha(color), red, green, blue);
	}

	/**
	 * The text size is an eighth of the rectangle's width, for example 50 for a 400-pixel-wide
	 * canvas, and 100 when there is no rectangle.
	 */
	public static int getFontSize(Rect boundRect) {
		if (boundRect != null) {
			return boundRect.width() / 8;
		}
		return 100;
	}

	/**
	 * Draws gText once, centred, onto a new transparent bitmap the size of mRect, using a typeface
	 * loaded from the fonts asset folder with the chosen style applied.
	 */
	public static Bitmap drawTextToBitmap(Context gContext, Rect mRect,
										  String gText, int textColor, String fontname,
										  boolean shadowRequired, String fontStyle) {
		// A null or empty style counts as Normal; an unknown style leaves the typeface null, which
		// Paint treats as the default font.
		if (fontStyle == null || (fontStyle != null && "".equalsIgnoreCase(fontStyle))) {
			fontStyle = "Normal";
		}
		float scale = gContext.getResources().getDisplayMetrics().density;
		android.graphics.Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		Bitmap bitmap = Bitmap.createBitmap(mRect.width(), mRect.height(), bitmapConfig);

		Canvas canvas = new Canvas(bitmap);
		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Typeface myTypeface = null;
		if ("Normal".equalsIgnoreCase(fontStyle)) {
			myTypeface = Typeface.createFromAsset(gContext.getAssets(), "fonts/" + fontname);
		} else if ("Bold".equalsIgnoreCase(fontStyle)) {
			myTypeface = Typeface.create(Typeface.createFromAsset(gContext.getAssets(), "fonts/" + fontname), Typeface.BOLD);
		} else if ("Italics".equalsIgnoreCase(fontStyle)) {
			myTypeface = Typeface.create(Typeface.createFromAsset(gContext.getAssets(), "fonts/" + fontname), Typeface.ITALIC);
		} else if ("Bold-Italics".equalsIgnoreCase(fontStyle)) {
			myTypeface = Typeface.create(Typeface.createFromAsset(gContext.getAssets(), "fonts/" + fontname), Typeface.BOLD_ITALIC);
		}
		paint.setTypeface(myTypeface);
		// A colour of 0 means unset and gives white text, but the shadow colour is derived from
		// the raw value, so an unset colour gives a fully transparent shadow.
		if (textColor != 0) {
			paint.setColor(textColor);
		} else {
			paint.setColor(Color.WHITE);
		}
		int shadowColor = textColor;
		shadowColor = darker(shadowColor, 0.8f);
		paint.setTextSize(Util.getFontSize(mRect));
		Log.d("UTIL", "Size of text ::" + paint.getTextSize());
		/**
		 * text shadow
		 */
		if (shadowRequired)
			paint.setShadowLayer(1f, 0f, 1f, shadowColor);
		// draw text to the Canvas center
		Rect bounds = new Rect();
		paint.getTextBounds(gText, 0, gText.length(), bounds);
		// Centring uses the text bounds: x leaves equal space on both sides, and y is the baseline
		// that puts the bounds' height in the middle of the canvas. Example: a 400x400 canvas with
		// 200x40 bounds gives x=100 and y=220.
		int x = (bitmap.getWidth() - bounds.width()) / 2;
		int y = (bitmap.getHeight() + bounds.height()) / 2;
		canvas.drawText(gText, x, y, paint);
		return bitmap;
	}

	/**
	 * Lists the asset folder and keeps the names that begin with startName. Returns null when the
	 * folder is empty, missing or unreadable, and an empty list when entries exist but none match.
	 */
	public static List<String> getAllClipartFileNamesThatStartsWith(Context mContext, String dir_name, String startName) {
		AssetManager am = mContext.getResources().getAssets();
		String[] names = new String[0];
		List<String> fromAssets = new ArrayList<String>();
		try {
			names = am.list(dir_name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (names != null && names.length > 0) {
			for (String s : names) {
				if (s != null && s.startsWith(startName)) {
					fromAssets.add(s);
				}
			}
			return fromAssets;
		}
		return null;
	}

	/**
	 * Filters POJO
	 *
	 * @param filterName
	 * @param cloudMap
	 * @return
	 */
	public static ArrayList<Filter> getAllFilterNamesObject(String filterName, HashMap<String, ArrayList<CloudFilter>> cloudMap) {
		// Builds the fixed catalogue for one pack name, compared without regard to case. Each pack
		// begins with NONE.png, and an unknown or null name gives an empty list. The second Filter
		// argument is set per entry exactly as listed.
		ArrayList<Filter> fromAssets = new ArrayList<Filter>();
		Filter defaultfilter = null;
		Filter filter1 = null;
		Filter filter2 = null;
		Filter filter3 = null;
		Filter filter4 = null;
		Filter filter5 = null;
		Filter filter6 = null;
		Filter filter7 = null;
		Filter filter8 = null;
		Filter filter9 = null;
		Filter filter10 = null;
		Filter filter11 = null;
		Filter filter12 = null;
		Filter filter13 = null;
		Filter filter14 = null;
		Filter filter15 = null;
		Filter filter16 = null;
		Filter filter17 = null;
		Filter filter18 = null;
		Filter filter19 = null;
		Filter filter20 = null;
		Filter filter21 = null;
		Filter filter22 = null;
		Filter filter23 = null;
		Filter filter24 = null;
		Filter filter25 = null;
		Filter filter26 = null;
		Filter filter27 = null;
		Filter filter28 = null;

		if (filterName != null && "effects".equalsIgnoreCase(filterName)) {
			//Adding the files from assets here
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("GRAYSCALE.png", false);
			fromAssets.add(filter1);
			filter2 = new Filter("pixelate.png", false);
			fromAssets.add(filter2);
			filter3 = new Filter("OIL.png", false);
			fromAssets.add(filter3);
			filter4 = new Filter("TV.png", false);
			fromAssets.add(filter4);
			filter5 = new Filter("BRICK.png", false);
			fromAssets.add(filter5);
			filter6 = new Filter("OLD.png", false);
			fromAssets.add(filter6);
			filter7 = new Filter("SHARPEN.png", false);
			fromAssets.add(filter7);
			filter8 = new Filter("LIGHT.png", false);
			fromAssets.add(filter8);
			filter9 = new Filter("HDR.png", false);
			fromAssets.add(filter9);
			filter10 = new Filter("SKETCH.png", false);
			fromAssets.add(filter10);
			filter11 = new Filter("GOTHAM.png", false);
			fromAssets.add(filter11);
			filter12 = new Filter("MOTION-BLUR.png", false);
			fromAssets.add(filter12);
			filter13 = new Filter("POINTILLIZE.png", false);
			fromAssets.add(filter13);
			filter14 = new Filter("STAMP-1.png", false);
			fromAssets.add(filter14);
			filter15 = new Filter("POSTERIZE.png", false);
			fromAssets.add(filter15);
			filter16 = new Filter("QUANTIZE.png", false);
			fromAssets.add(filter16);
			filter17 = new Filter("STAMP-2.png", false);
			fromAssets.add(filter17);
			filter18 = new Filter("SOLAR.png", false);
			fromAssets.add(filter18);
			filter19 = new Filter("OIL-2.png", false);
			fromAssets.add(filter19);
			filter20 = new Filter("WATERCOLOR.png", false);
			fromAssets.add(filter20);
			filter21 = new Filter("PATTERN-2.png", false);
			fromAssets.add(filter21);
			filter22 = new Filter("WATERCOLOR-3.png", true);
			fromAssets.add(filter22);
			filter23 = new Filter("WATERCOLOR-4.png", true);
			fromAssets.add(filter23);
			filter24 = new Filter("PATTERN.png", false);
			fromAssets.add(filter24);
			filter25 = new Filter("PENCIL.png", false);
			fromAssets.add(filter25);
			filter26 = new Filter("COLOR-PENCIL-1.png", true);
			fromAssets.add(filter26);
			filter27 = new Filter("COLOR-PENCIL-2.png", true);
			fromAssets.add(filter27);
		} else if (filterName != null && "HDR".equalsIgnoreCase(filterName)) {
			//Adding the files from assets here
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("Cloudy", false);
			fromAssets.add(filter1);
			filter2 = new Filter("CloudyMedium", false);
			fromAssets.add(filter2);
			filter3 = new Filter("CloudyStrong", false);
			fromAssets.add(filter3);
			filter4 = new Filter("Skinny1", false);
			fromAssets.add(filter4);
			filter5 = new Filter("Skinny2-Vibrant", true);
			fromAssets.add(filter5);
			filter6 = new Filter("Skinny3", true);
			fromAssets.add(filter6);
			filter7 = new Filter("Portrait", true);
			fromAssets.add(filter7);
			filter8 = new Filter("PortraitNoisy", true);
			fromAssets.add(filter8);
			filter9 = new Filter("Landscape", true);
			fromAssets.add(filter9);
			filter10 = new Filter("Landscape Pale", true);
			fromAssets.add(filter10);
			filter11 = new Filter("Landscape Strong", true);
			fromAssets.add(filter11);
		} else if (filterName != null && "bnw".equalsIgnoreCase(filterName)) {
			//Adding the files from assets here
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("BNW-HAZE.png", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Noir", true);
			fromAssets.add(filter2);
			filter3 = new Filter("BW-Vibrant", false);
			fromAssets.add(filter3);
			filter4 = new Filter("BNW.png", false);
			fromAssets.add(filter4);
			filter5 = new Filter("BNW-ALIVE.png", true);
			fromAssets.add(filter5);
			filter6 = new Filter("BNW-HOT.png", true);
			fromAssets.add(filter6);
		} else if (filterName != null && "love".equalsIgnoreCase(filterName)) {
			//Adding the files from assets here
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("AMAZON", false);
			fromAssets.add(filter1);
			filter2 = new Filter("BW_LOVE", false);
			fromAssets.add(filter2);
			filter3 = new Filter("NIGHT_LOVE", false);
			fromAssets.add(filter3);
			filter4 = new Filter("CRUISE", true);
			fromAssets.add(filter4);
			filter5 = new Filter("CITY_LOVE", true);
			fromAssets.add(filter5);
			filter6 = new Filter("HONEY_LOVE", true);
			fromAssets.add(filter6);
			filter7 = new Filter("LOVE_RISE", true);
			fromAssets.add(filter7);
			filter8 = new Filter("RED_LOVE", false);
			fromAssets.add(filter8);
			filter9 = new Filter("SEASONAL", true);
			fromAssets.add(filter9);
			filter10 = new Filter("HAAN", true);
			fromAssets.add(filter10);
			filter11 = new Filter("OLD_LOVE", true);
			fromAssets.add(filter11);
			filter12 = new Filter("CLARENDON", false);
			fromAssets.add(filter12);
			filter13 = new Filter("CUTE", false);
			fromAssets.add(filter13);
			filter14 = new Filter("PURPLE", false);
			fromAssets.add(filter14);
		} else if (filterName != null && "filters".equalsIgnoreCase(filterName)) {
			//Adding the files from assets here
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("Instafix", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Ansel", false);
			fromAssets.add(filter2);
			filter3 = new Filter("Testino", true);
			fromAssets.add(filter3);
			filter4 = new Filter("XPro", true);
			fromAssets.add(filter4);
			filter5 = new Filter("Retro", false);
			fromAssets.add(filter5);
			filter6 = new Filter("Cyano", false);
			fromAssets.add(filter6);
			filter7 = new Filter("Georgia", true);
			fromAssets.add(filter7);
			filter8 = new Filter("Sahara", true);
			fromAssets.add(filter8);
			filter9 = new Filter("HDR.png", true);
			fromAssets.add(filter9);
			filter10 = new Filter("AWESTRUCK.png", false);
			fromAssets.add(filter10);
			filter11 = new Filter("NIGHTWHISPER.png", false);
			fromAssets.add(filter11);
			filter12 = new Filter("LIME.png", false);
			fromAssets.add(filter12);
			filter13 = new Filter("STARLIT.png", false);
			fromAssets.add(filter13);
			filter14 = new Filter("HULK.png", true);
			fromAssets.add(filter14);
			filter15 = new Filter("BLUE_BEACH.png", true);
			fromAssets.add(filter15);
			filter16 = new Filter("WARM.png", false);
			fromAssets.add(filter16);
			filter17 = new Filter("OLD-CINEMA.png", false);
			fromAssets.add(filter17);
			filter18 = new Filter("SOPHIA.png", false);
			fromAssets.add(filter18);
			filter19 = new Filter("FOG.png", false);
			fromAssets.add(filter19);
			filter20 = new Filter("AUTUMN.png", false);
			fromAssets.add(filter20);
			filter21 = new Filter("SUMMER.png", false);
			fromAssets.add(filter21);
			filter22 = new Filter("VINTAGE-LITE.png", false);
			fromAssets.add(filter22);
			filter23 = new Filter("OVER-TONE.png", true);
			fromAssets.add(filter23);
			filter24 = new Filter("CLASSIC.png", false);
			fromAssets.add(filter24);
			filter25 = new Filter("COOL.png", true);
			fromAssets.add(filter25);
			filter26 = new Filter("LOW-TONE.png", true);
			fromAssets.add(filter26);
			filter27 = new Filter("BLUEMESS.png", true);
			fromAssets.add(filter27);
			filter28 = new Filter("Portrait", true);
			fromAssets.add(filter28);
		} else if (filterName != null && "vintage".equalsIgnoreCase(filterName)) {
			/**
			 * Add from assets the Vintage Pack
			 */
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("FadedVin", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Jeans", true);
			fromAssets.add(filter2);
			filter3 = new Filter("Lenin", true);
			fromAssets.add(filter3);
			filter4 = new Filter("Nepoleon", false);
			fromAssets.add(filter4);
			filter5 = new Filter("OldAero", true);
			fromAssets.add(filter5);
			filter6 = new Filter("Vintage1", false);
			fromAssets.add(filter6);
			filter7 = new Filter("Vintage2", true);
			fromAssets.add(filter7);
			filter8 = new Filter("Vintage3", true);
			fromAssets.add(filter8);
			filter9 = new Filter("Coral", false);
			fromAssets.add(filter9);
			filter10 = new Filter("Thorn", true);
			fromAssets.add(filter10);
			filter11 = new Filter("Breeze", true);
			fromAssets.add(filter11);
			filter12 = new Filter("Old-Note", true);
			fromAssets.add(filter12);
			filter13 = new Filter("Old-Coin", true);
			fromAssets.add(filter13);
			filter14 = new Filter("Blue-SEA", true);
			fromAssets.add(filter14);
		} else if (filterName != null && "wedding".equalsIgnoreCase(filterName)) {
			/**
			 * Add from assets the Wedding Pack
			 */
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("Matte", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Electric", true);
			fromAssets.add(filter2);
			filter3 = new Filter("lomo_new", false);
			fromAssets.add(filter3);
			filter4 = new Filter("Cold Heart", true);
			fromAssets.add(filter4);
			filter5 = new Filter("Twin", false);
			fromAssets.add(filter5);
			filter6 = new Filter("Peacock", false);
			fromAssets.add(filter6);
			filter7 = new Filter("In Ocean", true);
			fromAssets.add(filter7);
			filter8 = new Filter("Carousel", false);
			fromAssets.add(filter8);
			filter9 = new Filter("Rain", false);
			fromAssets.add(filter9);
			filter10 = new Filter("LOMO-2.png", true);
			fromAssets.add(filter10);
			filter11 = new Filter("Midnight Hour", true);
			fromAssets.add(filter11);
			filter12 = new Filter("Rose", false);
			fromAssets.add(filter12);
		} else if (filterName != null && "sutra".equalsIgnoreCase(filterName)) {
			/**
			 * Add from assets the Sutra Pack
			 */
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("Alice", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Blue&Yellow", false);
			fromAssets.add(filter2);
			filter3 = new Filter("Cold", true);
			fromAssets.add(filter3);
			filter4 = new Filter("CriminalHeart", false);
			fromAssets.add(filter4);
			filter5 = new Filter("Evolve", false);
			fromAssets.add(filter5);
			filter6 = new Filter("Gold", false);
			fromAssets.add(filter6);
			filter7 = new Filter("Envy", true);
			fromAssets.add(filter7);
			filter8 = new Filter("Shades of Gray", true);
			fromAssets.add(filter8);
			filter9 = new Filter("LoveHazard", true);
			fromAssets.add(filter9);
			filter10 = new Filter("Lust1", false);
			fromAssets.add(filter10);
			filter11 = new Filter("Lust2", false);
			fromAssets.add(filter11);
			filter12 = new Filter("Lust3", true);
			fromAssets.add(filter12);
			filter13 = new Filter("Lust4", true);
			fromAssets.add(filter13);
			filter14 = new Filter("Night1", false);
			fromAssets.add(filter14);
			filter15 = new Filter("Night2", true);
			fromAssets.add(filter15);
			filter16 = new Filter("Night3", true);
			fromAssets.add(filter16);
			filter17 = new Filter("Night4", false);
			fromAssets.add(filter17);
			filter18 = new Filter("Night5", true);
			fromAssets.add(filter18);
			filter19 = new Filter("Pistol4Love", true);
			fromAssets.add(filter19);
			filter20 = new Filter("PremiumLove", false);
			fromAssets.add(filter20);
			filter21 = new Filter("Free", false);
			fromAssets.add(filter21);
			filter22 = new Filter("Brandy1", false);
			fromAssets.add(filter22);
			filter23 = new Filter("Brandy2", false);
			fromAssets.add(filter23);
			filter24 = new Filter("Brandy3", false);
			fromAssets.add(filter24);
			filter25 = new Filter("Spirit1", false);
			fromAssets.add(filter25);
			filter26 = new Filter("Spirit2", true);
			fromAssets.add(filter26);
			filter27 = new Filter("Spirit3", false);
			fromAssets.add(filter27);
			filter28 = new Filter("Beauty", true);
			fromAssets.add(filter28);
			// filter22 is reused here, but add appends the new object, so the list that already
			// holds Brandy1 gains Love-Me as its last entry.
			filter22 = new Filter("Love-Me", true);
			fromAssets.add(filter22);
		} else if (filterName != null && "cool".equalsIgnoreCase(filterName)) {
			/**
			 * Add from assets the Cool Pack
			 */
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("Cool Day", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Pastry", false);
			fromAssets.add(filter2);
			filter3 = new Filter("Lovely", true);
			fromAssets.add(filter3);
			filter4 = new Filter("Calm", true);
			fromAssets.add(filter4);
			filter5 = new Filter("Breezy", true);
			fromAssets.add(filter5);
			filter6 = new Filter("Play", false);
			fromAssets.add(filter6);
			filter7 = new Filter("Ocean", false);
			fromAssets.add(filter7);
			filter8 = new Filter("Simoko", true);
			fromAssets.add(filter8);
			filter9 = new Filter("Esta", false);
			fromAssets.add(filter9);
			filter10 = new Filter("Gontu", true);
			fromAssets.add(filter10);
			filter11 = new Filter("Choco", false);
			fromAssets.add(filter11);
			filter12 = new Filter("Hello", true);
			fromAssets.add(filter12);
			filter13 = new Filter("Cake", false);
			fromAssets.add(filter13);
			filter14 = new Filter("yellow_pink", false);
			fromAssets.add(filter14);
			filter15 = new Filter("green_blue", true);
			fromAssets.add(filter15);
			filter16 = new Filter("golden_hour", false);
			fromAssets.add(filter16);
			filter17 = new Filter("fogy_blue", true);
			fromAssets.add(filter17);
			filter18 = new Filter("coffee", false);
			fromAssets.add(filter18);
			filter19 = new Filter("tender_petals", false);
			fromAssets.add(filter19);
		} else if (filterName != null && "seasons".equalsIgnoreCase(filterName)) {
			/**
			 * Add from assets the Seasons Pack
			 */
			defaultfilter = new Filter("NONE.png", false);
			fromAssets.add(defaultfilter);
			filter1 = new Filter("Spring 1", false);
			fromAssets.add(filter1);
			filter2 = new Filter("Spring 2", true);
			fromAssets.add(filter2);
			filter3 = new Filter("Summer 1", true);
			fromAssets.add(filter3);
			filter4 = new Filter("Summer 2", false);
			fromAssets.add(filter4);
			filter5 = new Filter("Summer 3", false);
			fromAssets.add(filter5);
			filter6 = new Filter("Summer 4", true);
			fromAssets.add(filter6);
			filter7 = new Filter("Summer 5", false);
			fromAssets.add(filter7);
			filter8 = new Filter("Fall 1", false);
			fromAssets.add(filter8);
			filter9 = new Filter("Fall 2", true);
			fromAssets.add(filter9);
			filter10 = new Filter("Winter 1", false);
			fromAssets.add(filter10);
			filter11 = new Filter("Winter 2", true);
			fromAssets.add(filter11);
			filter12 = new Filter("Winter 3", true);
			fromAssets.add(filter12);
			filter13 = new Filter("Winter 4", true);
			fromAssets.add(filter13);
		}
		return fromAssets;
	}

	/**
	 * Returns fixed-size name lists only for effects and filters, compared without regard to case,
	 * and null for any other name. The lists come from Arrays.asList, so adding or removing
	 * elements throws UnsupportedOperationException.
	 */
	public static List<String> getAllFilterNames(String filterName) {
		String[] fromAssets;
		if (filterName != null && "effects".equalsIgnoreCase(filterName)) {
			fromAssets = new String[]{"NONE.png", "GRAYSCALE.png", "pixelate.png", "OIL.png", "TV.png",
					"BRICK.png", "OLD.png", "SHARPEN.png", "LIGHT.png", "HDR.png", "SKETCH.png", "GOTHAM.png",
					"MOTION-BLUR.png", "POINTILLIZE.png", "STAMP-1.png", "POSTERIZE.png", "QUANTIZE.png",
					"STAMP-2.png", "SOLAR.png", "OIL-2.png", "WATERCOLOR.png", "PATTERN-2.png",
					"WATERCOLOR-3.png", "WATERCOLOR-4.png", "PATTERN.png", "PENCIL.png",
					"COLOR-PENCIL-1.png", "COLOR-PENCIL-2.png"};
			return Arrays.asList(fromAssets);
		}
		if (filterName != null && "filters".equalsIgnoreCase(filterName)) {
			fromAssets = new String[]{"NONE.png", "AUTO-CORRECT.png", "HDR.png", "BNW-HAZE.png", "BNW.png",
					"BNW-ALIVE.png", "BNW-HOT.png", "AWESTRUCK.png", "NIGHTWHISPER.png", "LIME.png",
					"STARLIT.png", "HULK.png", "BLUE_BEACH.png", "WARM.png", "OLD-CINEMA.png", "SOPHIA.png",
					"LOMO-2.png", "FOG.png", "AUTUMN.png", "SUMMER.png", "VINTAGE-LITE.png", "OVER-TONE.png",
					"CLASSIC.png", "COOL.png", "LOW-TONE.png", "BLUEMESS.png"};
			return Arrays.asList(fromAssets);
		}
		return null;
	}

	/**
	 * Returns every name in the asset folder as a fixed-size list. A failed listing leaves the
	 * initial empty array, so an empty list comes back rather than null.
	 */
	public static List<String> getAllFileNamesFromFolder(Context mContext, String dir_name) {
		AssetManager am = mContext.getResources().getAssets();

		String[] names = new String[0];
		List<String> fromAssets = new ArrayList<String>();
		try {
			names = am.list(dir_name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (names != null) {
			return Arrays.asList(names);
		}
		return null;
	}


	/**
	 * If the asset cannot be opened, istr stays null and decodeStream returns null, so callers get
	 * null rather than an exception.
	 */
	public static Bitmap getBitmapFromAssets(Context mContext, String fileNameFromAssets) {
		AssetManager assetManager = mContext.getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(fileNameFromAssets);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);

		return bitmap;
	}

	/**
	 * Searches for the largest size that fits. Phase 1 grows the size by 10 until the text bounds
	 * no longer fit inside availableRect; phase 2 then shrinks it by 1 until they fit again, and
	 * the loop ends. Example: if 40 fits and 50 does not, sizes 49, 48 and so on are tried, and
	 * the first that fits is returned. boundRect is overwritten as a scratch rectangle.
	 */
	private static float calculateFontSize(Rect boundRect, Rect availableRect, String gText) {
		boolean fontFound = false;
		Paint paint = new Paint();
		int i = 1;
		float textSize = 0;
		while (i < 3) {
			if (i == 1) {
				textSize += 10;
			} else if (i == 2) {
				textSize -= 1;
			}
			paint.setTextSize(textSize);
			// ask the paint for the bounding rect if it were to draw this
			// text
			paint.getTextBounds(gText, 0, gText.length(), boundRect);
			// The bounds are moved to the rectangle's top-left corner, so contains compares size
			// only.
			boundRect.offsetTo(availableRect.left, availableRect.top);

			// did it fit?
			fontFound = availableRect.contains(boundRect);
			if ((i == 1) && (!fontFound)) {
				i++;
			} else if ((i == 2) && (fontFound)) {
				i++;
			}
		}
		return textSize;
	}


	/**
	 * Draws pickImageBitmap with its top-left corner at xAxis and yAxis percent of the destination
	 * size, using the layer paint's opacity. Example: xAxis 25 on a 400-pixel-wide canvas places
	 * it at x=100. With addShadow set, the shadowed copy from getShadowBitmap is drawn instead.
	 */
	public static void centreTheBitmapImage(LayerObject objLo, Canvas canvas, Bitmap destBitmap, Bitmap pickImageBitmap, Paint mPaint, boolean addShadow) {
		int destBitmapCenterX = destBitmap.getWidth();
		int destBitmapCenterY = destBitmap.getHeight();

		int pickImageCenterX = pickImageBitmap.getWidth();
		int pickImageCenterY = pickImageBitmap.getHeight();

		float xAxis = getPercentage(destBitmap.getWidth(), objLo.getxAxis());
		float yAxis = getPercentage(destBitmap.getHeight(), objLo.getyAxis());
		if (addShadow) {
			canvas.drawBitmap(getShadowBitmap(objLo, pickImageBitmap, destBitmap), xAxis,
					yAxis, mPaint);
		} else
			canvas.drawBitmap(pickImageBitmap, xAxis,
					yAxis, mPaint);
	}


	/**
	 * Returns a new ARGB bitmap of dstWidth by dstHeight: bm is scaled to fit and centred in the
	 * area reduced by dx and dy, over a blurred shadow. The ALPHA_8 mask first holds bm's shape.
	 * Drawing the shape again, moved by (dx, dy), with SRC_OUT leaves only the moved part outside
	 * the original, so the shadow shows just beyond the image edges. That mask is blurred by size
	 * in color, bm is drawn on top, and the mask is recycled.
	 */
	public static Bitmap addShadow(final Bitmap bm, final int dstHeight, final int dstWidth, int color, int size, float dx, float dy) {
		Bitmap mask = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ALPHA_8);

		Matrix scaleToFit = new Matrix();
		RectF src = new RectF(0, 0, bm.getWidth(), bm.getHeight());
		RectF dst = new RectF(0, 0, dstWidth - dx, dstHeight - dy);
		scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

		Matrix dropShadow = new Matrix(scaleToFit);
		dropShadow.postTranslate(dx, dy);

		Canvas maskCanvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskCanvas.drawBitmap(bm, scaleToFit, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		maskCanvas.drawBitmap(bm, dropShadow, paint);

		BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setMaskFilter(filter);
		paint.setFilterBitmap(true);

		Bitmap ret = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas retCanvas = new Canvas(ret);
		retCanvas.drawBitmap(mask, 0, 0, paint);
		retCanvas.drawBitmap(bm, scaleToFit, null);
		mask.recycle();

		return ret;

	}

	/**
	 * Scales each colour channel by fraction and keeps alpha; for example, 200 at 0.8 becomes 160.
	 */
	public static int darker(final int color, final float fraction) {
		final int A = Color.alpha(color);
		final int R = Color.red(color);
		final int G = Color.green(color);
		final int B = Color.blue(color);
		return Color.argb(A,
				Math.max((int) (R * fraction), 0),
				Math.max((int) (G * fraction), 0),
				Math.max((int) (B * fraction), 0));
	}

	/**
	 * The last density key set by generateBitmap or generateToDownloadBitmap, and 0 until one of
	 * them sets it; getShadowBitmap reads it.
	 */
	static int densityKeyInt;

	/**
	 * Key 1 gets a wider shadow, with blur 3 and an offset of 1 right and 3 down; every other key
	 * uses blur 1 with a 1-by-1 offset. The output keeps img_tmp's size, so the image itself is
	 * drawn slightly smaller to leave room for the offset.
	 */
	public static Bitmap getShadowBitmap(LayerObject objLo, Bitmap img_tmp, Bitmap parentCanvas) {
		Bitmap tintImgLocal = null;
		int color = Color.parseColor("#80000000");

		if (Util.densityKeyInt == 1) { // for low density images
			tintImgLocal = Util.addShadow(img_tmp, img_tmp.getHeight(), img_tmp.getWidth(), color, 3, 1, 3);
		} else {
			// DropShadow
			tintImgLocal = Util.addShadow(img_tmp, img_tmp.getHeight(), img_tmp.getWidth(), color, 1, 1, 1);
		}
		return tintImgLocal;

	}


	/**
	 * Pixels whose int value is negative, which covers every pixel with an alpha of 128 or more,
	 * are replaced by color; fainter pixels stay as they were. Example: 0x80FFFFFF is negative and
	 * is recoloured, while 0x7FFFFFFF is not. The bitmap must be mutable for setPixels; it is
	 * changed in place and returned.
	 */
	public static Bitmap colorBitmap(Bitmap mutableBitmap, int color) {
		int[] allpixels = new int[mutableBitmap.getHeight() * mutableBitmap.getWidth()];
		mutableBitmap.getPixels(allpixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight());

		for (int i = 0; i < allpixels.length; i++) {
			if (allpixels[i] < 0) {
				allpixels[i] = color;
			}
		}

		mutableBitmap.setPixels(allpixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight());

		return mutableBitmap;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 25 into a temporary folder under the public Downloads
	 * directory, named with the current time in milliseconds, and returns the path. The path is
	 * set before the file is created, so it is returned even if writing fails.
	 */
	public static String downloadCompressedJPEG(Bitmap myBitmap) {
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
				File.separator + "SnapTree/Temp/";
		new File(path).mkdirs();
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.
				DIRECTORY_DOWNLOADS), "SnapTree/Temp/Temp_IMG_" + new Date().getTime()
				+ ".jpg");
		String pathToReturn = null;
		try {
			Log.d("CircleFragment", "File path::" + file.getPath());
			pathToReturn = file.getPath();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		myBitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
		byte[] bitmapdata = bos.toByteArray();
		//write the bytes in file
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bitmapdata);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pathToReturn;

	}

	/**
	 * Saves at JPEG quality 100 into a folder under the public Pictures directory with a
	 * millisecond timestamp name, then asks the media scanner to index the file; write failures
	 * are printed and the scan is skipped.
	 */
	public static void saveSingleFile(Bitmap myBitmap, ExifInterface ei,
									  String[] cloudId, Context mContext) {
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
				File.separator + "SnapTree/";
		File myDir = new File(path);
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.
				DIRECTORY_PICTURES), "SnapTree/SNAPTREE_IMG_" + new Date().getTime()
				+ ".jpeg");

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		byte[] bitmapdata = bos.toByteArray();
		//write the bytes in file
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bitmapdata);
			fos.flush();
			fos.close();
			notifySystemGallery(mContext, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rejects a missing file with IllegalArgumentException before scanning. The completion
	 * callback does nothing, and any exception from scanFile becomes an IllegalStateException.
	 */
	public static void notifySystemGallery(Context context, File bmp) {
		if (bmp == null || !bmp.exists()) {
			throw new IllegalArgumentException("bmp should not be null");
		}
		try {
			MediaScannerConnection.scanFile(
					context,
					new String[]{bmp.getAbsolutePath()},
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String str, Uri uri) {
						}
					});
		} catch (Exception e) {
			throw new IllegalStateException("File couldn't be found");
		}
	}

	/**
	 * Creates one Filter per non-empty key from the key and its map; the order follows HashMap
	 * iteration and is not stable.
	 */
	public static ArrayList<Filter> getListOfPresets(HashMap<String, HashMap<Integer, String>> pmap) {
		ArrayList<Filter> presetList = new ArrayList<>();
		for (String key : pmap.keySet()) {
			Filter object = null;
			if (key != null && !"".equalsIgnoreCase(key)) {
				//Convert to Filter object
				object = new Filter(key, pmap.get(key));
				presetList.add(object);
			}
		}
		return presetList;
	}

	/**
	 * Fixed list of eight glitch entries, starting with NONE.
	 */
	public static ArrayList<GlitchPojo> getListOfGlitches() {

		ArrayList<GlitchPojo> presetList = new ArrayList<>();
		presetList.add(new GlitchPojo("NONE", 0, 0, false));
		presetList.add(new GlitchPojo("RGB Glitch", 0, 0, false));
		presetList.add(new GlitchPojo("RG Glitch", 0, 0, true));
		presetList.add(new GlitchPojo("GB Glitch", 0, 0, true));
		presetList.add(new GlitchPojo("RB Glitch", 0, 0, true));
		presetList.add(new GlitchPojo("GR Glitch", 0, 0, false));
		presetList.add(new GlitchPojo("Noise", 0, 0, false));
		presetList.add(new GlitchPojo("Flicker", 0, 0, false));
		return presetList;
	}

	/**
	 * Looks up the pojo by the time id after the "|" separator
	 *
	 * @param timeIdValue
	 * @return
	 */
	public static EditorImagePojo getParticularPojo(String timeIdValue, HashMap<Long, EditorImagePojo> cMap) {
		// The input must have the form name|time with exactly two parts; the part after the bar is
		// parsed as a long key into cMap. Example: "warm|42" returns cMap.get(42L), which is null
		// if absent. Malformed input such as "a|b|c", or "a|" (split drops the trailing empty
		// part), returns the fresh empty pojo created here, and a non-numeric time throws
		// NumberFormatException.
		EditorImagePojo object = new EditorImagePojo();
		if (timeIdValue != null && !"".equalsIgnoreCase(timeIdValue) && timeIdValue.contains("|")) {
			//Split
			String[] spl = timeIdValue.split("\\|");
			if (spl != null && spl.length == 2) {
				String preset = spl[0];
				String timeValue = spl[1];
				if (timeValue != null && !"".equalsIgnoreCase(timeValue)) {
					object = cMap.get(Long.parseLong(timeValue));
				}
			}
		}
		return object;
	}

	/**
	 * Deletes each existing path and prints the outcome; missing files are skipped silently.
	 */
	public static void deleteTempFiles(ArrayList<String> editedImagePathList) {
		if (editedImagePathList != null && editedImagePathList.size() > 0) {
			for (String path : editedImagePathList) {
				File f = new File(path);
				if (f != null && f.exists()) {
					if (f.delete()) {
						System.out.println("file Deleted :" + path);
					} else {
						System.out.println("file not Deleted :" + path);
					}
				}
			}
		}
	}

	/**
	 * True only when there is an active network and it reports being connected.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Single-path version: null or empty paths are ignored, and any exception is logged instead of
	 * thrown.
	 */
	public static void deleteTempFiles(String tmpImgPath) {
		try {
			if (tmpImgPath != null && !"".equalsIgnoreCase(tmpImgPath)) {
				File f = new File(tmpImgPath);
				if (f != null && f.exists()) {
					if (f.delete()) {
						System.out.println("file Deleted :" + tmpImgPath);
					} else {
						System.out.println("file not Deleted :" + tmpImgPath);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Mutable width and height pair that resizeImgForMemory returns.
	 */
	static class WidthHeightCalc {
		private int width;
		private int height;

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}

	/**
	 * Returns percent of totalWidth, enlarged by half again and truncated: 400 at 10 percent gives
	 * 60.
	 */
	private static int calculatePercentPadding(int totalWidth, int percent) {
		return (int) (totalWidth * (percent / 100.0f) * 1.5);
	}

	/**
	 * Truncating percentage of total: 400 at 80 percent gives 320.
	 */
	private static int getPercentage(int total, int percent) {
		return (int) (total * (percent / 100.0f));
	}


	/**
	 * The percentage that firstHalfOfSize is of wid: 512 of 2048 gives 25.
	 */
	public static float getPercentageForSize(int firstHalfOfSize, int wid) {
		float per = (float) firstHalfOfSize / (float) wid;
		return per * 100;
	}

	/**
	 * Applies a percentage to secondPart: 25 percent of 1536 gives 384.
	 */
	public static float getPercentageForSizeRev(float percentage, int secondPart) {
		return secondPart / 100.0f * percentage;
	}

}
