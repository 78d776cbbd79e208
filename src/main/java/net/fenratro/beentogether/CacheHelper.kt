/*
 * Finds and prepares the app's image directories, creates files in them, copies existing cache
 * files into the private images directory, and shows simple dialogs. getAppCacheDir picks a
 * directory from StorageHelper, else external storage, else the internal cache, while getImagesDir
 * uses a private app directory; both add a .nomedia marker and an optional subdirectory. Names
 * given to createCacheFile may carry a leading folder, which is split off and created. I/O errors
 * are printed and swallowed, so callers can get a File that does not exist on disk.
 */
package net.fenratro.beentogether

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.io.IOException

class CacheHelper {

    companion object {
        // Copies the files of the given directory, or of the app cache directory, into the private images directory
        fun migrateFiles(context: Context, dir: File?) {
            // A null dir means start at the app cache root; if that root cannot be resolved there
            // is nothing to copy.
            val cacheDir = dir ?: getAppCacheDir(context, null) ?: return
            val files = cacheDir.listFiles()
            files.forEach {
                if (it.isDirectory) {
                    migrateFiles(context, it)
                } else if (it.exists()) {
                    // Files in a subdirectory keep that folder's name as a prefix, so
                    // cache/thumbs/a.jpg is copied to images/thumbs/a.jpg; only the immediate
                    // parent name is kept, so cache/a/b/c.jpg lands at images/b/c.jpg.
                    val path = if (dir != null) dir.getName() + File.separator + it.name else it.name
                    val newFile = createCacheFile(context, path, true)
                    if (newFile != null) {
                        try {
                            ImageUtils.copyFile(context, it.absolutePath, newFile.absolutePath)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }

        fun getAppCacheDir(context: Context, path: String?): File? {
            var directory: File? = StorageHelper.getInstance().getImagesDir(context)

            // Fallback for when StorageHelper gives no directory; which branch is taken is
            // reported as the use_cache analytics event.
            if (directory == null) {
                val bundle = Bundle()

                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    bundle.putString("device", "cache")

                    directory = File(
                            Environment.getExternalStorageDirectory().absolutePath + "/Android/data/" + context.packageName + "/images")
                } else {
                    bundle.putString("device", "internal")

                    directory = context.cacheDir
                }

                FirebaseAnalytics.getInstance(context).logEvent("use_cache", bundle)
            }

            if (directory != null) {
                directory.mkdirs()

                val noMedia = File(directory, ".nomedia")

                if (!noMedia.exists()) {
                    try {
                        noMedia.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }

                // mkdir creates only one level, and the subdirectory is returned whether or not it
                // was created.
                if (path != null) {
                    val newDir = File(directory, path)

                    if (!newDir.exists()) {
                        newDir.mkdir()
                    }

                    directory = newDir
                }
            }

            return directory
        }

        fun createFileInAppCache(context: Context?, name: String, create: Boolean): File? {
            if (context == null) {
                return null
            }

            val cacheDir = getAppCacheDir(context, null)

            return if (cacheDir == null) {
                null
            } else createCacheFile(cacheDir, name, create)

        }

        fun getImagesDir(context: Context, path: String?): File {
            // Unlike getAppCacheDir, this has no external-storage fallback and never returns null.
            var directory = context.getDir("images", Context.MODE_PRIVATE)
            directory.mkdirs()

            val noMedia = File(directory, ".nomedia")

            if (!noMedia.exists()) {
                try {
                    noMedia.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

            if (path != null) {
                val newDir = File(directory, path)

                if (!newDir.exists()) {
                    newDir.mkdir()
                }

                directory = newDir
            }

            return directory
        }

        fun createCacheFile(context: Context?, name: String, create: Boolean): File? {
            if (context == null) {
                return null
            }

            return createCacheFile(getImagesDir(context, null), name, create)
        }

        private fun createCacheFile(dir: File, name: String, create: Boolean): File? {
            var dir = dir
            var name = name

            // Splits at the first separator only: thumbs/a.jpg becomes folder thumbs with file
            // a.jpg, but a/b/c.jpg creates only folder a and keeps b/c.jpg as the name, so
            // createNewFile then throws an IOException that is printed.
            if (name.contains(File.separator)) {
                dir = File(dir, name.substring(0, name.indexOf(File.separator)))
                dir.mkdirs()
                name = name.substring(
                        name.indexOf(File.separator) + 1,
                        name.length)
            }

            val result = File(dir, name)

            // The File is returned even when creation fails, so the result does not show whether
            // it exists.
            if (create && !result.exists()) {
                try {
                    result.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

            return result
        }

        fun showMessageDialog(activity: Activity, message: String) {
            if (activity.isFinishing) {
                return
            }

            // Checked again on the UI thread because the activity can start finishing after the
            // first check and before the posted block runs.
            activity.runOnUiThread {
                if (activity.isFinishing) {
                    return@runOnUiThread
                }

                AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .show()
            }
        }
    }
}
