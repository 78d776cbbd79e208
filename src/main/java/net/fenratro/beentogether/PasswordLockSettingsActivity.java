/*
 * Sets a new four-digit PIN by asking for it twice. onStart first switches the lock off and
 * removes the stored key, so leaving partway through leaves the app unlocked. onResume resets the
 * prompt, the entry state and the dots. The first full entry is kept in firstEntry and the prompt
 * asks again. A matching second entry turns the lock on, stores the encrypted PIN, returns
 * RESULT_OK and finishes. After a mismatch, entryCount is back to 0, so the next four digits
 * become a new first entry.
 */
package net.fenratro.beentogether;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.fenratro.beentogether.data.CryptoUtil;

public class PasswordLockSettingsActivity extends Activity {


    String enteredPassword = "";
    String firstEntry = "";
    /**
     * Counts completed four-digit entries: it is 0 before the first and 1 after it, and it is
     * reset to 0 once the second entry has been compared.
     */
    int entryCount = 0;

    TextView guideText;
    View[] dotViews;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onStart, so every return to the foreground starts the two-step entry
        // from scratch.
        guideText.setText(R.string.input_password);

        enteredPassword = "";
        firstEntry = "";
        entryCount = 0;

        for (View view : dotViews) {
            view.setBackgroundResource(R.drawable.pass_white);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 바로 Preference 에서 Lock 기능을 끄자
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // The lock is disabled before a new PIN is confirmed. If the activity is left early, the
        // app stays unlocked and PasswordLockActivity forwards straight through.
        editor.putBoolean("keyPasswordLock", false);
        editor.remove("keyPssKey");
        editor.commit();

        for (int i = R.id.btn1; i <= R.id.btn0; i++) {
            findViewById(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    enteredPassword += ((Button) v).getText();

                    // Each fourth digit resets the entry within the same tap, so the index stays
                    // in the range 0 to 3.
                    if (enteredPassword.length() <= 4) {
                        dotViews[enteredPassword.length() - 1].setBackgroundResource(R.drawable.pass_black);
                    }

                    if (enteredPassword.length() >= 4) {
                        entryCount++;

                        // Trace: entering "1234" sets entryCount to 1 and stores firstEntry.
                        // Entering "1234" again sets entryCount to 2, passes this check, matches
                        // and saves.
                        if (entryCount > 1) {
                            // 두번째 엔트리
                            entryCount = 0;

                            if (!firstEntry.equals(enteredPassword)) {
                                guideText.setText(R.string.input_password_again_again);
                                enteredPassword = "";
                                for (View dv : dotViews) {
                                    dv.setBackgroundResource(R.drawable.pass_white);
                                }
                            } else {
                                // 똑같다. 저장하자
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PasswordLockSettingsActivity.this);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("keyPasswordLock", true);

                                // 암호하 하고 저장하자
                                editor.putString("keyPssKey", CryptoUtil.encrypt(enteredPassword, PasswordLockSettingsActivity.this));
                                editor.commit();

                                // RESULT_OK is set only on a successful save. Otherwise the caller
                                // gets the default RESULT_CANCELED.
                                setResult(RESULT_OK);
                                finish();
                            }

                        } else {
                            guideText.setText(R.string.input_password_again);
                            firstEntry = enteredPassword;
                            enteredPassword = "";
                            for (View dv : dotViews) {
                                dv.setBackgroundResource(R.drawable.pass_white);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password);

        guideText = (TextView) findViewById(R.id.pass_guide);

        dotViews = new View[4];

        for (int i = 0; i < 4; i++) {
            dotViews[i] = findViewById(R.id.dot1 + i);
        }
    }
}
