/*
 * Loads an encrypted theme description. A serialized key object is read from the app's assets, a
 * serialized SealedObject is read from the theme directory on disk, and the key unseals it into a
 * String with a DES cipher. Both readers print and swallow any failure while opening or
 * deserializing and return null instead. They close their streams in finally, so only closing can
 * raise IOException from them.
 */
package net.fenratro.beentogether.data;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

public class ThemeFileLoader {
    private static Object readObjectFile(String path) throws IOException {
        ObjectInputStream input = null;
        BufferedInputStream buffer = null;
        Object data = null;
        try {
            File f = new File(path);
            // A missing file returns null without opening anything, which loadTheme treats as no
            // theme.
            if (!f.exists()) return data;
            buffer = new BufferedInputStream(new FileInputStream(f));
            input = new ObjectInputStream(buffer);
            // Deserialize from a file
            data = input.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                input.close();
            }
            if (buffer != null) {
                buffer.close();
            }
        }
        return data;
    }

    public static Object readAssetObject(Context context, String path) throws IOException {
        Object data = null;
        InputStream buffer = null;
        ObjectInputStream obj = null;
        try {
            buffer = context.getAssets().open(path);
            obj = new ObjectInputStream(buffer);
            data = obj.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (obj != null) {
                obj.close();
            }
            if (buffer != null) {
                buffer.close();
            }
        }
        return data;
    }

    public static String loadTheme(Context context, String path) throws IOException, ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Read from the asset again on every call.
        SecretKey sk = (SecretKey) readAssetObject(context, "sk.dat");
        SealedObject so = (SealedObject) readObjectFile(path + "/theme.dat");
        String theme = "";
        // Null means theme.dat was missing or could not be deserialized, and the method returns
        // before any cipher is created.
        if (so == null) {
            return null;
        }

        //==== decipher
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.DECRYPT_MODE, sk);
        // The unsealed object is cast to String, so sealed content of any other type throws
        // ClassCastException.
        theme = (String) so.getObject(c);

        return theme;
    }

}
