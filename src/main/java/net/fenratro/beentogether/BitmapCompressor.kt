/*
 * Re-encodes a bitmap in memory as an 80-quality JPEG and decodes it back with the RGB_565 config,
 * as the body of an RxJava Observable. The input bitmap is recycled once the copy is decoded, so
 * callers must not use it after subscribing. Any exception goes to onError instead of onNext.
 */
package net.fenratro.beentogether

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import rx.Observable
import rx.Subscriber

import java.io.ByteArrayOutputStream

internal class BitmapCompressor(private val bitmap: Bitmap) : Observable.OnSubscribe<Bitmap> {

    override fun call(subscriber: Subscriber<in Bitmap>) {
        try {
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)

            val bArray = bos.toByteArray()
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val compressedBmp = BitmapFactory.decodeByteArray(bArray, 0, bArray.size, options)

            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }

            subscriber.onNext(compressedBmp)
            subscriber.onCompleted()
        } catch (e: Exception) {
            e.printStackTrace()

            subscriber.onError(e)
        }

    }
}
