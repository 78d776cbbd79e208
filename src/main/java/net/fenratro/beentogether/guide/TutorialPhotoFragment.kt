/*
 * Lets the user set two profile photos on a tutorial page, each taken with the camera or picked
 * from the gallery, and stores the result as that person's cache file. Tapping a photo records
 * which person is being set and opens a context menu. The chosen source runs through
 * ImageChooserManager, and missing permissions are requested first. The picked file is scaled off
 * the main thread with Glide and written as a JPEG temp file, then either sent to a crop activity
 * or copied straight to the person's file. savingPhoto, chooserType and mediaPath carry state
 * across these steps and are kept in the instance state so a recreated fragment can finish a pick.
 */
package net.fenratro.beentogether.guide

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.android.camera.CropImageIntentBuilder
import com.kbeanie.imagechooser.api.ChosenImage
import com.kbeanie.imagechooser.api.ChosenImages
import com.kbeanie.imagechooser.api.ImageChooserListener
import com.kbeanie.imagechooser.api.ImageChooserManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.signature.MediaStoreSignature

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException

import net.fenratro.beentogether.CacheHelper
import net.fenratro.beentogether.MainFragment
import net.fenratro.beentogether.R
import net.fenratro.beentogether.ScreenUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements ImageChooserListener so each chooser built here reports back through onImageChosen,
 * onImagesChosen or onError.
 */
class TutorialPhotoFragment : Fragment(), ImageChooserListener {

    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted from
     * onImageChosen run there.
     */
    lateinit var handler: Handler
    /**
     * Looked up in the host activity's layout rather than the fragment's own view; only the next
     * button moves it.
     */
    var viewPager: ViewPager? = null
        private set
    /**
     * Base index for the next button's jump; apart from being restored from saved state, this
     * class only reads it.
     */
    var currentPage: Int = 0
    /**
     * Not saved across recreation; when it is null as a result arrives, reinitImageChooser
     * rebuilds it from chooserType and mediaPath.
     */
    private var imageChooser: ImageChooserManager? = null
    /**
     * Path returned by choose(), kept so a rebuilt chooser can be reinitialized with it.
     */
    private var mediaPath: String? = null
    /**
     * Mirrors the type given to the most recent ImageChooserManager (291 or 294) so
     * reinitImageChooser can rebuild the same kind of chooser.
     */
    private var chooserType: Int = 0
    /**
     * Created in onCreateView, so every show or dismiss must come after that; it is shown before
     * each choose() and dismissed by the listener callbacks, a throwing choose(), a refused
     * permission or a non-OK result.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Which person the current pick is for: -1 before any tap, then person1Id or person2Id; it
     * names the temp file and picks the destination file and the view refreshed after cropping.
     */
    var savingPhoto = -1

    private val person1Id = 1
    private val person2Id = 2

    private val takePhotoMenuId = 1
    private val chooseLibraryMenuId = 2

    /**
     * These codes are only compared in onRequestPermissionsResult, and nextPermissionRequest has
     * no branch there, so its answer starts nothing.
     */
    private val galleryPermissionRequest = 1
    private val cameraPermissionRequest = 2
    private val nextPermissionRequest = 3

    /**
     * Shares the value 3 with nextPermissionRequest without clashing, since one arrives in
     * onActivityResult and the other in onRequestPermissionsResult.
     */
    private val cropRequestCode = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.tutorial_photo_settings, container, false)
        // The cast needs a ViewPager with this id in the activity's layout by the time this
        // fragment's view is created.
        viewPager = activity.findViewById<View>(R.id.pager) as ViewPager
        progressDialog = ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT)
        handler = Handler()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.person1_img)
                .setOnClickListener { view ->
                    savingPhoto = person1Id
                    // The view is registered just long enough for openContextMenu to reach
                    // onCreateContextMenu, then unregistered again; the same sequence runs for the
                    // second photo.
                    registerForContextMenu(view)
                    activity.openContextMenu(view)
                    unregisterForContextMenu(view)
                }

        view.findViewById<View>(R.id.person2_img)
                .setOnClickListener { view ->
                    savingPhoto = person2Id
                    registerForContextMenu(view)
                    activity.openContextMenu(view)
                    unregisterForContextMenu(view)
                }

        view.findViewById<View>(R.id.next_txt)
                .setOnClickListener {
                    // Permissions are only requested here; the page change below runs straight
                    // after, whatever the user answers.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                                nextPermissionRequest)
                    }
                    if (viewPager != null) {
                        // Moves two pages on from currentPage with smooth scrolling, e.g. from
                        // page 0 to page 2.
                        viewPager!!.setCurrentItem(currentPage + 2, true)
                    }
                }
    }

    fun openGallery() {
        // Only write access is checked, but both storage permissions are requested;
        // onRequestPermissionsResult then needs grants at index 0 and 1 to go on.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    galleryPermissionRequest)
        } else {
            chooserType = 291
            // A new chooser is built for each pick so its type matches chooserType; 291 is also
            // the request code onActivityResult tests for.
            imageChooser = ImageChooserManager(this, 291, true)
            imageChooser!!.setImageChooserListener(this@TutorialPhotoFragment)
            try {
                progressDialog.show()
                // choose() starts the picker, and its returned path is kept for reinitialization
                // after recreation; if it throws, the dialog is closed and the pick ends there.
                mediaPath = imageChooser!!.choose()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                progressDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog.dismiss()
            }
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // When no app handles ACTION_IMAGE_CAPTURE, no items are added and the gallery flow starts
        // at once instead.
        if (MainFragment.canResolveIntent(activity, takePhotoIntent)) {
            menu.add(Menu.NONE, takePhotoMenuId, Menu.NONE, R.string.take_photo)
            menu.add(Menu.NONE, chooseLibraryMenuId, Menu.NONE, R.string.choose_library)
            super.onCreateContextMenu(menu, v, menuInfo)
        } else {
            openGallery()
        }
    }

    override fun onContextItemSelected(item: MenuItem?): Boolean {
        // A null item is treated as handled.
        if (item == null) return true
        when (item.itemId) {
            takePhotoMenuId -> {
                // On a missing camera or write permission all three permissions are requested, and
                // the camera is only started from onRequestPermissionsResult once every one is
                // granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                            cameraPermissionRequest)
                } else {
                    chooserType = 294
                    imageChooser = ImageChooserManager(this@TutorialPhotoFragment, 294, true)
                    imageChooser!!.setImageChooserListener(this@TutorialPhotoFragment)
                    try {
                        progressDialog.show()
                        mediaPath = imageChooser!!.choose()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        progressDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        progressDialog.dismiss()
                    }
                }
                return true
            }
            chooseLibraryMenuId -> {
                openGallery()
                return true
            }
            else -> return super.onContextItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == galleryPermissionRequest) {
            // Indexes 0 and 1 match the two permissions requested by openGallery; on refusal only
            // the dialog is dismissed, so the user has to tap the photo again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                chooserType = 291
                imageChooser = ImageChooserManager(this@TutorialPhotoFragment, 291, true)
                imageChooser!!.setImageChooserListener(this@TutorialPhotoFragment)
                try {
                    progressDialog.show()
                    mediaPath = imageChooser!!.choose()
                } catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog.dismiss()
                }

            } else {
                progressDialog.dismiss()
            }
        } else if (requestCode == cameraPermissionRequest) {
            // Indexes 0 to 2 match CAMERA, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE in the
            // order onContextItemSelected requests them, and all three must be granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                chooserType = 294
                imageChooser = ImageChooserManager(this@TutorialPhotoFragment, 294, true)
                imageChooser!!.setImageChooserListener(this@TutorialPhotoFragment)
                try {
                    progressDialog.show()
                    mediaPath = imageChooser!!.choose()
                } catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog.dismiss()
                }

            } else {
                progressDialog.dismiss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores what onSaveInstanceState wrote; each key is read only when present, so the
        // field defaults stay otherwise.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type")
            }
            if (savedInstanceState.containsKey("media_path")) {
                mediaPath = savedInstanceState.getString("media_path")
            }
            if (savedInstanceState.containsKey("cur_saving_photo")) {
                savingPhoto = savedInstanceState.getInt("cur_saving_photo")
            }
            if (savedInstanceState.containsKey("cur_page")) {
                currentPage = savedInstanceState.getInt("cur_page")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("chooser_type", chooserType)
        // mediaPath may still be null if no pick was started; it is restored through the same key
        // check.
        outState.putString("media_path", mediaPath)
        outState.putInt("cur_saving_photo", savingPhoto)
        outState.putInt("cur_page", currentPage)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A result can arrive while the fragment has no activity, and every branch below needs one
        // for dialogs, broadcasts or cache files.
        if (activity == null) return

        // 291: picked from the gallery, 294: taken with the camera
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            if (imageChooser == null) {
                // After recreation the chooser is gone, so it is rebuilt before submit hands the
                // result on to onImageChosen or onError.
                reinitImageChooser()
            }
            imageChooser!!.submit(requestCode, intent)
        } else {
            // Every other result, the crop result and the call from cropOrCopy included, only
            // dismisses the progress dialog here.
            progressDialog.dismiss()
        }

        // A successful crop announces GUIDE_END and shows the new picture. Nothing receives GUIDE_END:
        // the guide goes on to the second photo and the settings page, and the main screen reloads
        // the date and photos when it resumes. The MediaStoreSignature
        // keyed on lastModified changes Glide's cache key, so an image rewritten at the same path
        // is not served stale.
        if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            val broadcastIntent = Intent("net.fenratro.action.GUIDE_END")
            activity.sendBroadcast(broadcastIntent)

            // Any value other than person1Id, -1 included, selects the second person's file.
            val fileName = if (savingPhoto == person1Id)
                MainFragment.PERSON1_FILE_NAME
            else
                MainFragment.PERSON2_FILE_NAME
            // createCacheFile may return null. In that case the image view is left unchanged.
            val photoFile = CacheHelper.createCacheFile(activity, "default" + File.separator + fileName, true)
                    ?: return
            // view!! needs the fragment's view to still exist when the crop result arrives.
            val photoView = if (savingPhoto == person1Id) {
                view!!.findViewById<View>(R.id.person1_img) as CircleImageView
            } else {
                view!!.findViewById<View>(R.id.person2_img) as CircleImageView
            }
            Glide.with(this@TutorialPhotoFragment)
                    .load(photoFile).signature(MediaStoreSignature("image/jpeg", photoFile.lastModified(), 1))
                    .dontAnimate().into(photoView)
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun reinitImageChooser() {
        // The saved chooserType and mediaPath let the rebuilt chooser take over a pick started
        // before recreation.
        imageChooser = ImageChooserManager(this@TutorialPhotoFragment, chooserType, true)
        imageChooser!!.setImageChooserListener(this@TutorialPhotoFragment)
        imageChooser!!.reinitialize(mediaPath)
    }

    override fun onImagesChosen(e: ChosenImages?) {
        // Only the dialog is closed; a multi-image result is not processed.
        progressDialog.dismiss()
    }

    override fun onImageChosen(chosenImage: ChosenImage?) {
        // Posted through handler so the dialog work and the start of scaling run on the main
        // thread.
        handler.post {
            progressDialog.dismiss()
            if (chosenImage == null || chosenImage.getFilePathOriginal() == null) {
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(android.R.drawable.ic_dialog_info)
                // The bracketed number sets this message apart from the [1] and [3] errors shown
                // by the scaling and copy steps.
                builder.setMessage(getString(R.string.image_error) + " [22]")
                builder.setPositiveButton(getString(R.string.ok), null)
                builder.show()
            } else {
                val path = chosenImage.getFilePathOriginal()
                // This call scales to the screen, so cropOrCopy later takes its crop branch.
                scaleSelectedImage(path!!, true)
            }
        }
    }

    override fun onError(reason: String?) {
        progressDialog.dismiss()
    }

    fun scaleSelectedImage(selectedMediaFile: String, scaleToScreen: Boolean) {
        // The decode box is 80% of the screen, e.g. a 1440 by 2560 screen gives 1152 by 2048.
        var max_width = (ScreenUtil.getScreenWidth(activity) * 0.8).toInt()
        var max_height = (ScreenUtil.getScreenHeight(activity) * 0.8).toInt()

        val image_size = 1800

        // Shrinks the box so its longer side is 1800 while keeping its shape: for 1152 by 2048 the
        // ratio is 1800/2048, giving 1012 by 1800; a 1080 by 1920 screen gives 864 by 1536 and is
        // left as it is.
        if (max_width > image_size || max_height > image_size) {
            val ratio = image_size.toFloat() / Math.max(max_width, max_height)
            max_width = (max_width * ratio).toInt()
            max_height = (max_height * ratio).toInt()
        }

        // With scaleToScreen false the box is a 100 dp square instead.
        if (!scaleToScreen) {
            max_width = ScreenUtil.dpToPx(100f)
            max_height = ScreenUtil.dpToPx(100f)
        }

        // Decodes only the bounds into bmOptions; the pixels are loaded by Glide below.
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(selectedMediaFile, bmOptions)

        // A separate dialog covers the background work and is dismissed in both subscriber
        // callbacks.
        val dialog = ProgressDialog(activity)
        dialog.setTitle(R.string.image_processing)
        dialog.show()

        // JPEG quality used when writing the temp file.
        val resize_rate = 80

        Observable.create(Observable.OnSubscribe<File> { subscriber ->
            try {
                // get() blocks until Glide has loaded a bitmap fitted into the box, which is why
                // this work is subscribed on a new thread.
                val bm = Glide.with(this@TutorialPhotoFragment)
                        .load(selectedMediaFile)
                        .asBitmap().signature(MediaStoreSignature("image/jpeg", File(selectedMediaFile).lastModified(), 1)).into(max_width, max_height).get()

                val rbm = TransformationUtils.rotateImage(bm, TransformationUtils.getExifOrientationDegrees(1))
                // One temp file per person, e.g. temp1.jpg for person1Id, written over on each
                // pick.
                val tempFile = CacheHelper.createCacheFile(activity, "temp$savingPhoto.jpg", true)!!
                try {
                    tempFile.createNewFile()
                    val out = FileOutputStream(tempFile)
                    rbm.compress(Bitmap.CompressFormat.JPEG, resize_rate, out)
                    out.close()
                    // The bitmap is recycled only after it has been written and the stream closed.
                    rbm!!.recycle()
                    subscriber.onNext(tempFile)
                    subscriber.onCompleted()
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            } catch (e: InterruptedException) {
                subscriber.onError(e)
            } catch (e: ExecutionException) {
                subscriber.onError(e)
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            max_width = ScreenUtil.dpToPx(100f)
                            // Both sizes are reset to 100 dp before cropping, so the crop gets a
                            // square whatever box was used for decoding; if dpToPx returned 300,
                            // all four values passed on would be 300.
                            max_height = ScreenUtil.dpToPx(100f)
                            val uri = Uri.fromFile(data as File)
                            dialog.dismiss()
                            cropOrCopy(uri, max_width, max_height, max_width, max_height, scaleToScreen)
                        },
                        { err ->
                            dialog.dismiss()
                            val builder = AlertDialog.Builder(activity)
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                            builder.setMessage(
                                    getString(R.string.image_error) + " [1]\n" + err.message)
                            builder.setPositiveButton(getString(R.string.ok), null)
                            builder.show()
                        })

    }

    private fun cropOrCopy(
            uri: Uri,
            ratioX: Int,
            ratioY: Int,
            width: Int,
            height: Int,
            crop: Boolean) {
        // Copied into locals because they are divided by the divisor before the crop intent is
        // built.
        var width = width
        var height = height
        // largest common divisor of width and height, used to reduce the aspect ratio
        var divisor = if (width > height) height else width
        // Counts down from the smaller side until both sides divide evenly: 300 by 200 starts at
        // 200 and stops at 100, giving 3 by 2; the equal sides passed from scaleSelectedImage stop
        // at once, giving 1 by 1.
        while (divisor >= 1 && (width % divisor != 0 || height % divisor != 0)) {
            divisor--
        }

        // Without cropping, the temp file is copied byte for byte into the person's cache file on
        // a background thread.
        if (!crop) {
            Observable.create(Observable.OnSubscribe<Boolean> { subscriber ->
                try {
                    val fis = FileInputStream(uri.path)
                    var dfile: File?
                    if (savingPhoto == person1Id) {
                        dfile = CacheHelper.createCacheFile(
                                activity,
                                "default" + File.separator + MainFragment.PERSON1_FILE_NAME,
                                true)
                    } else if (savingPhoto == person2Id) {
                        dfile = CacheHelper.createCacheFile(
                                activity,
                                "default" + File.separator + MainFragment.PERSON2_FILE_NAME,
                                true)
                    } else {
                        dfile = null
                    }
                    if (dfile != null) {
                        val fos = FileOutputStream(dfile)
                        // Reads 1024-byte chunks while available() reports bytes left and writes
                        // only the count actually read.
                        while (fis.available() > 0) {
                            val buf = ByteArray(1024)
                            val read = fis.read(buf)
                            if (read > 0) {
                                fos.write(buf, 0, read)
                            }
                        }
                        fis.close()
                        fos.close()
                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    } else {
                        subscriber.onError(null as Throwable?)
                    }
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { this.onActivityResult(cropRequestCode, Activity.RESULT_CANCELED, null) },
                            { err ->
                                val builder = AlertDialog.Builder(activity)
                                builder.setIcon(android.R.drawable.ic_dialog_info)
                                builder.setMessage(
                                        getString(R.string.image_error) + " [3]\n" + err?.message)
                                builder.setPositiveButton(getString(R.string.ok), null)
                                builder.show()
                            })
            return
        }

        // Same destination rule as the copy branch, and destination!! below needs savingPhoto to
        // be person1Id or person2Id.
        val destination: File?
        if (savingPhoto == person1Id) {
            destination = CacheHelper.createCacheFile(
                    activity,
                    "default" + File.separator + MainFragment.PERSON1_FILE_NAME,
                    true)
        } else if (savingPhoto == person2Id) {
            destination = CacheHelper.createCacheFile(
                    activity,
                    "default" + File.separator + MainFragment.PERSON2_FILE_NAME,
                    true)
        } else {
            destination = null
        }
        // Reduced to the smallest whole ratio; for the 100 dp square both become 1.
        width /= divisor
        height /= divisor

        // The reduced pair comes first, then the unreduced ratioX and ratioY values, with the
        // person's cache file as the output Uri and the temp file as input.
        val intent = CropImageIntentBuilder(width, height, ratioX, ratioY, Uri.fromFile(destination!!)).getIntent(activity)
        intent.data = uri
        // The crop activity answers through onActivityResult under cropRequestCode, where
        // RESULT_OK reloads the tapped image view.
        startActivityForResult(intent, cropRequestCode)
    }
}
