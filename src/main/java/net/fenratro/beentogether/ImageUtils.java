/*
 * Loads image files as bitmaps shrunk to roughly a target size and turned upright from their EXIF
 * orientation, and provides helpers for rounding corners, blurring and copying a file or content
 * URI. loadBitmap and loadCenterCropped read only the bounds first, choose a sample size, decode,
 * then redraw the pixels through rotateBitmap to rotate and crop. Both return null instead of
 * throwing on any exception or out-of-memory error.
 */
package net.fenratro.beentogether;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	/**
	 * Same as loadBitmap with alpha off, so pixels decode as RGB_565.
	 */
	public static Bitmap loadScaledBitmap(final String image_path,
			final int screenWidth, final int screenHeight, final float cornerRadius
	) {
		return loadBitmap(image_path, screenWidth, screenHeight, cornerRadius, false);
	}

	/**
	 * A width or height of 0 means the image's own size; a cornerRadius of 0 skips rounding.
	 */
	public static Bitmap loadBitmap(final String image_path,
			int screenWidth, int screenHeight, final float cornerRadius,
			final boolean alpha
	) {
		try {
			// Asks the runtime to finalize and collect garbage before decoding.
			System.runFinalization();
			Runtime.getRuntime().gc();

			final ExifInterface exif = new ExifInterface(image_path);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Fills only outWidth and outHeight; no pixels are decoded yet.
			BitmapFactory.decodeFile(image_path, options);
			if (screenWidth == 0)
				screenWidth = options.outWidth;
			if (screenHeight == 0)
				screenHeight = options.outHeight;

			int currentRotation = getRotation(exif);
			// For quarter turns the stored image lies sideways, so the target width and height are
			// swapped before the sample size is chosen.
			if(currentRotation == 90 || currentRotation == 270) {
				options.inSampleSize = calculateInSampleSize(options, screenHeight, screenWidth, false);
			} else {
				options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight, false);
			}

			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// ARGB_8888 keeps transparency; RGB_565 has none and uses half the memory per pixel.
			if(alpha) {
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			} else {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(image_path, options);

			if (bitmap != null) {
				Bitmap rotated = null;
				// For quarter turns the output canvas takes the swapped size.
				if(currentRotation == 90 || currentRotation == 270) {
					rotated = rotateBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getWidth(), currentRotation);
				} else {
					rotated = rotateBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), currentRotation);
				}

				// rotateBitmap returns null if it couldn't create its bitmap; the decoded one is
				// then kept as it is.
				if (rotated != null) {
					bitmap.recycle();
					bitmap = rotated;
				}
				// roundCorners recycles its input whenever the radius is non-zero.
				bitmap = roundCorners(bitmap, cornerRadius);

				options.inTempStorage = null;
				return bitmap;
			}
		} catch (final OutOfMemoryError e) {
			Log.e("Imagelibrary", "OutOfMemory Exception:" + e);
		} catch (final Exception e) {
			Log.e("Imagelibrary", "Exception:" + e);
		}
		return null;
	}


	/**
	 * Decodes like loadBitmap but always as RGB_565 with no rounding, then keeps the full upright
	 * width and a band screenHeight rows tall, centred vertically. If the image is shorter than
	 * that, the offset goes negative and rows the image doesn't cover keep the new bitmap's
	 * initial fill.
	 */
	public static Bitmap loadCenterCropped(final String image_path,
			int screenWidth, int screenHeight
	) {
		try {
			System.runFinalization();
			Runtime.getRuntime().gc();

			final ExifInterface exif = new ExifInterface(image_path);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(image_path, options);
			if (screenWidth == 0)
				screenWidth = options.outWidth;
			if (screenHeight == 0)
				screenHeight = options.outHeight;

			int currentRotation = getRotation(exif);
			if(currentRotation == 90 || currentRotation == 270) {
				options.inSampleSize = calculateInSampleSize(options, screenHeight, screenWidth, false);
			} else {
				options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight, false);
			}

			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			options.inPreferredConfig = Bitmap.Config.RGB_565;

			Bitmap bitmap = BitmapFactory.decodeFile(image_path, options);

			if (bitmap != null) {
				Bitmap rotated = null;
				if(currentRotation == 90 || currentRotation == 270) {
					// For 90 and 270 the stored width becomes the upright height, so the band's
					// offset is half the spare stored width, and the stored height is its width.
					rotated = rotateBitmap(bitmap,
							0,
							(int) ((double) bitmap.getWidth() / 2 - (double) screenHeight / 2),
							bitmap.getHeight(), screenHeight, currentRotation);
				} else {
					// The offset is half the spare height: a stored height of 1000 and
					// screenHeight 600 give 200, keeping rows 200 to 800.
					rotated = rotateBitmap(bitmap,
							0,
							(int) ((double) bitmap.getHeight() / 2 - (double) screenHeight / 2),
							bitmap.getWidth(), screenHeight, currentRotation);
				}
				if (rotated != null) {
					bitmap.recycle();
					bitmap = rotated;
				}
				options.inTempStorage = null;
				return bitmap;
			}
		} catch (final OutOfMemoryError e) {
			Log.e("Imagelibrary", "OutOfMemory Exception:" + e);
		} catch (final Exception e) {
			Log.e("Imagelibrary", "Exception:" + e);
		}
		return null;
	}


	/**
	 * Draws the bitmap into a new width × height bitmap, first rotated so it lands at non-negative
	 * coordinates, then shifted by −xOd, −yOd so that the window starting at xOd, yOd is kept. For
	 * 90 degrees a 400 × 300 source ends up at x 0 to 300 and y 0 to 400. Any other degree value
	 * only shifts. Any Throwable is swallowed; the result is null if creation failed.
	 */
	public static Bitmap rotateBitmap(final Bitmap bitmap, final int xOd, final int yOd,
			final int width, final int height, final int degrees) {
		Bitmap newImage = null;
		try {
			newImage = Bitmap.createBitmap(width, height, bitmap.getConfig());
			final Canvas canvas = new Canvas(newImage);
			final Paint paint = new Paint();
			final Matrix matrix = new Matrix();

			switch (degrees) {
			case 90:
				// Shifting right by the height and rotating about that point maps the source's
				// bottom-left corner to the origin.
				matrix.postTranslate(bitmap.getHeight(), 0);
				matrix.postRotate(degrees, bitmap.getHeight(), 0);

				break;
			case 180:
				// After the shift a point x, y maps to width − x, height − y, keeping the image
				// inside the canvas.
				matrix.postTranslate(-bitmap.getWidth(), -bitmap.getHeight());
				matrix.postRotate(degrees, 0, 0);
				break;
			case 270:
				// After the shift a point x, y maps to y, width − x.
				matrix.postTranslate(-bitmap.getWidth(), 0);
				matrix.postRotate(degrees, 0, 0);
				break;
			}

			matrix.postTranslate(-xOd, -yOd);
			canvas.drawBitmap(bitmap, matrix, paint);
		} catch (final Throwable e) {
		}
		return newImage;
	}

	// Reads the rotation in degrees from the EXIF orientation tag
	public static int getRotation(final ExifInterface ei) {
		int currentRotation = 0;
		if (ei != null) {
			final int orientation = ei.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				currentRotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				currentRotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				currentRotation = 270;
				break;
			}
		}
		return currentRotation;
	}

	// Compute the shrinking scale
	private static int calculateInSampleSize(final BitmapFactory.Options options,
			final int reqWidth, final int reqHeight, boolean even) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final float hs = ((float)height / reqHeight);
			final float ws = ((float)width / reqWidth);

			final int heightRatio = Math.round(hs);
			final int widthRatio = Math.round(ws);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		if (even)
		{
			int i = 2;
			while (i < inSampleSize)
				i *= 2;
			return i;
		}
		return inSampleSize;
	}


	// Copies a file path or content URI to the target path
  public static boolean copyFile(Context context,
                                 final String sourcePath, final String targetPath) throws IOException {
    boolean result = false;

    BufferedInputStream in = null;
    BufferedOutputStream out = null;
    try {
      final InputStream fileStream = sourcePath.startsWith("content://")?context.getContentResolver().openInputStream(Uri.parse(sourcePath)) : new FileInputStream(sourcePath);
      if(fileStream != null) {
        in = new BufferedInputStream(fileStream, 8096);
        out = new BufferedOutputStream(new FileOutputStream(targetPath), 8096);
  
        byte[] buf = new byte[8096];
        int read = -1;
        while ((read = in.read(buf)) != -1) {
          out.write(buf, 0, read);
        }
        result = true;
      }
    } finally {
      if (in != null) {
        in.close();
      }
      if (out != null) {
        out.flush();
        out.close();
      }
    }

	  return result;
  }

  /**
   * A radius of 0 returns the same bitmap. Otherwise it returns a new ARGB_8888 copy with
   * transparent corners and recycles the input, so callers must use only the returned bitmap.
   */
  public static Bitmap roundCorners(Bitmap bitmap, final float pixels) {
      if(pixels == 0) return bitmap;

      Bitmap output = Bitmap.createBitmap(
              bitmap.getWidth(),
              bitmap.getHeight(),
              Bitmap.Config.ARGB_8888
      );
      Canvas canvas = new Canvas(output);

      final Paint paint = new Paint();
      final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      final RectF rectF = new RectF(rect);

      paint.setAntiAlias(true);
      // Starts from a fully transparent canvas so the corners outside the mask stay clear.
      canvas.drawARGB(0, 0, 0, 0);

// make 'rounded corner' mask-paint
      paint.setColor(0xff424242);
      canvas.drawRoundRect(rectF, pixels, pixels, paint);

// draw the source bitmap on mask
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, rect, rect, paint);

      bitmap.recycle();
      return output;
  }


    /**
     * Blurs with RenderScript's intrinsic blur into a new bitmap of the same size and config.
     * Returns null for a null image or on any exception, for example a radius outside the blur
     * script's allowed range of over 0 up to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float blurRadius) {
        Bitmap outputBitmap = null;
        if(image != null) {
            try {
                RenderScript rs = RenderScript.create(context);

                // Create an Intrinsic Blur Script using the Renderscript
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
                Allocation allIn = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation allOut = Allocation.createTyped(rs, allIn.getType());

                // Set the blur radius
                blurScript.setRadius(blurRadius);

                // Perform the Renderscript
                blurScript.setInput(allIn);
                blurScript.forEach(allOut);

                // Copy the final bitmap created by the out Allocation to the outBitmap
                outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
                allOut.copyTo(outputBitmap);

                // After finishing everything, we destroy the Renderscript.
                rs.destroy();


                allIn.destroy();
                allOut.destroy();
                blurScript.destroy();
            } catch(Exception e) {
                return null;
            }
        }
        return outputBitmap;

    }
}
