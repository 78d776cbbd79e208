/*
 * Shows a list of four font choices and returns the picked one to the caller as a result intent
 * whose "fontType" is the row position. The last row opens a file chooser instead, and the chosen
 * file comes back through onFileChosen as fontType 3 plus "fontPath". The result stays
 * RESULT_CANCELED until a choice is made. The path from choose() is kept in instance state so
 * that, if the activity is recreated while the chooser is open, onActivityResult can rebuild the
 * chooser with reinitialize before submitting the returned data.
 */
package net.fenratro.beentogether;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kbeanie.imagechooser.api.ChosenFile;
import com.kbeanie.imagechooser.api.FileChooserListener;
import com.kbeanie.imagechooser.api.FileChooserManager;

import java.util.Arrays;

public class FontSelectActivity extends AppCompatActivity implements FileChooserListener {
    /**
     * Its toString resolves the string resource through the enclosing activity's getString, so the
     * ArrayAdapter shows localized text. It is an inner class because it needs that activity.
     */
    class StringItem {
        int resId;

        public StringItem(int resId) {
            this.resId = resId;
        }

        @Override
        public String toString() {
            return getString(resId);
        }
    }

    ListView listView;
    /**
     * Holds the value returned by choose(). It survives recreation through onSaveInstanceState and
     * is used by reinitialize.
     */
    private String mediaPath;
    /**
     * Stays null until the file row is tapped or onActivityResult rebuilds it.
     */
    private FileChooserManager filePicker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Results with any other request code are ignored here.
            if (requestCode == 500) {
                // After recreation the chooser is gone, so it is rebuilt from the restored
                // mediaPath before submit is called on it.
                if(filePicker == null){
                    openFilePicker();
                }
                filePicker.submit(requestCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.font_setting);

        listView = new ListView(this);

        // Array order is the contract with the caller, because each row's index is sent back as
        // fontType. For example, tapping the second row returns fontType 1, and index 3 is the
        // file row.
        StringItem[] items = {
                new StringItem(R.string.use_system_font),
                new StringItem(R.string.font_nanum),
                new StringItem(R.string.font_hui),
                new StringItem(R.string.font_file)
        };

        ArrayAdapter<StringItem> adapter = new ArrayAdapter<StringItem>(this, R.layout.menu_cell, R.id.text_view, Arrays.asList(items));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 3 starts the file picker instead of returning at once. The result comes
                // later through onFileChosen.
                if (position == 3) {
                    // Font 가져오기
                    filePicker = new FileChooserManager(FontSelectActivity.this, "Android/data/net.fenratro.beentogether/temp", false);
                    filePicker.setFileChooserListener(FontSelectActivity.this);
                    filePicker.setMimeType("application/*");
                    try {
                        // Failures are only logged, so the activity stays open with no result set.
                        mediaPath = filePicker.choose();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent i = new Intent();
                    i.putExtra("fontType", position);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

        setContentView(listView);

        // This makes a back press return RESULT_CANCELED. Any later setResult call replaces it.
        setResult(RESULT_CANCELED);

        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey("media_path")) {
                mediaPath = savedInstanceState.getString("media_path");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("media_path", mediaPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFileChosen(ChosenFile chosenFile) {
        Intent i = new Intent();
        // The value 3 matches the index of the file row, so the caller sees the same fontType
        // either way and also gets the path.
        i.putExtra("fontType", 3);
        i.putExtra("fontPath", chosenFile.getFilePath());
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Chooser errors are ignored, which leaves the activity open and the result canceled.
     */
    @Override
    public void onError(String error) {
    }

    /**
     * Uses the same setup as the click handler, but calls reinitialize(mediaPath) instead of
     * choose, so no new chooser is launched.
     */
    private void openFilePicker() {
        filePicker = new FileChooserManager(FontSelectActivity.this, "Android/data/net.fenratro.beentogether/temp", false);
        filePicker.setFileChooserListener(this);
        filePicker.setMimeType("application/*");
        filePicker.reinitialize(mediaPath);
    }
}
