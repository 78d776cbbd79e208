/*
 * Extracts each entry of a zip file into a destination folder, streaming one entry at a time. The
 * constructor creates the destination. unzip reports each entry to the optional listener, skips
 * names that resolve outside the destination, then creates directories or writes files. Any error
 * is logged and ends extraction; files already written stay in place.
 */
package net.fenratro.beentogether;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {


      private String zipPath;

      /**
       * Entry names are appended by plain string concatenation, so this must end with a separator:
       * "/data/t/" plus "a.png" gives "/data/t/a.png".
       */
      private String destDir;

      public static interface EntryListener {
          public void onEntry(ZipEntry entry);
      }

      /**
       * Sees every entry, including ones later skipped as outside the destination.
       */
      EntryListener listener = null;

      /**
       * Initialize a ZipExtractor
       *
       * @param zipPath Path of .zip file
       * @param destDir Where .zip file will be extracted
       */
      public ZipExtractor(String zipPath, String destDir)
      {
          this.zipPath = zipPath;
          this.destDir = destDir;
          // An empty name makes ensureDirectory create destDir itself.
          ensureDirectory("");
      }

      public void setListener(EntryListener listener) {
    	  this.listener = listener;
      }

      /**
       * Start extracting .zip file
       */
      public void unzip()
      {
          int size;

          ZipInputStream zipInputStream = null;
          try
          {

              byte[] buffer = new byte[2048];

              zipInputStream =
                  new ZipInputStream(
                  new BufferedInputStream(new FileInputStream(zipPath)));

              ZipEntry zipEntry = null;

              while( (zipEntry = zipInputStream.getNextEntry()) != null )
              {
                  // The listener runs before the path check.
                  if (listener != null) {
                	  listener.onEntry(zipEntry);
                  }

                  // isInsideDestination can throw IOException, which ends the whole extraction
                  // through the outer catch.
                  if(!isInsideDestination(zipEntry.getName())) {
                      Log.w("Decompress", "skipping entry outside destination: " + zipEntry.getName());
                      continue;
                  }

                  if(zipEntry.isDirectory()){ //디렉토리 부분이면
                      ensureDirectory(zipEntry.getName());
                  } else { // 파일 부분 이면
                      // A zip need not list the folders of its files as entries of their own.
                      new File(destDir + zipEntry.getName()).getParentFile().mkdirs();
                      // An existing file at the same path is overwritten.
                      FileOutputStream fileOutputStream = new
                          FileOutputStream(destDir+zipEntry.getName());

                      BufferedOutputStream bufferedOutputStream =
                          new BufferedOutputStream(fileOutputStream,
                          buffer.length);

                      try {
                          // read returns −1 at the end of the current entry, not of the whole
                          // archive.
                          while( (size = zipInputStream.read(buffer, 0, buffer.length)) != -1)
                          {
                              bufferedOutputStream.write(buffer, 0, size);
                          }

                          bufferedOutputStream.flush();
                      } finally {
                          bufferedOutputStream.close();
                      }
                      zipInputStream.closeEntry();
                  }
              }
          }
          catch(Exception e)
          {
              // Any exception stops the remaining entries, and a partly written file is left
              // behind.
              Log.e("Decompress", "unzip", e);
          }
          finally {
        	  try {
        		  if(zipInputStream != null) {
        			  zipInputStream.close();
        		  }
        	  } catch (IOException e) {
        		  e.printStackTrace();
          	}
          }
      }

      /**
       * Whether an entry name resolves to a location inside destDir
       * @param name Name of the entry
       */
      private boolean isInsideDestination(String name) throws IOException
      {
          // Canonical paths resolve "..", ".", and symbolic links: with destDir "/d/x/" the name
          // "../y" resolves to "/d/y" and is rejected. Adding the separator to the prefix stops
          // "/d/xy" from counting as inside "/d/x".
          String base = new File(destDir).getCanonicalPath();
          String target = new File(destDir + name).getCanonicalPath();
          String prefix = base.endsWith(File.separator) ? base : base + File.separator;
          return target.equals(base) || target.startsWith(prefix);
      }

      /**
       * Create Directory by name of directory
       * @param dir Name of directory
       */
      private void ensureDirectory(String dir)
      {
    	  // A mkdirs failure is ignored; if a plain file already sits at that path, it is left
    	  // there.
    	  File f = new File(destDir + dir);
          if(! f.isDirectory()){
              f.mkdirs();
          }
      }
  }
