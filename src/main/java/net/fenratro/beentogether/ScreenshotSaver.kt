/*
 * Writes a bitmap as a 90-quality JPEG to one fixed file in a BeenTogether folder on external
 * storage, as the body of an RxJava Observable that emits true and completes. Each save overwrites
 * the previous screenshot and recycles the input bitmap; any failure goes to onError.
 */
package net.fenratro.beentogether

import android.graphics.Bitmap
import android.os.Environment

import rx.Observable
import rx.Subscriber

import java.io.File
import java.io.FileOutputStream

internal class ScreenshotSaver(private val bitmap: Bitmap) : Observable.OnSubscribe<Boolean> {

    override fun call(subscriber: Subscriber<in Boolean>) {
        try {
            val sdCardDirectory = File(Environment.getExternalStorageDirectory().absolutePath, "BeenTogether")
            // The mkdirs result is ignored; if the folder is still missing, FileOutputStream
            // throws and the error reaches onError.
            sdCardDirectory.mkdirs()
            val image = File(sdCardDirectory, "bt_screenshot.jpg")

            // Encode the file as a JPEG image.
            val outStream = FileOutputStream(image)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)

            outStream.close()

            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }

            subscriber.onNext(true)
            subscriber.onCompleted()
        } catch (e: Exception) {
            e.printStackTrace()

            subscriber.onError(e)
        }

    }
}
