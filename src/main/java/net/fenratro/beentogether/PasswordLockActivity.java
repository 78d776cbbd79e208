/*
 * Guards entry to SlideMenuActivity with a four-digit PIN. onCreate reads the encrypted PIN from
 * default shared preferences under "keyPssKey". If none is stored, it forwards at once with
 * "passPassed" set to true. Otherwise it decrypts the PIN and shows the keypad, and onStart wires
 * each digit button to append a digit, fill a dot and compare the entry once it has four digits. A
 * match forwards the launch intent's extras plus passPassed, and a mismatch clears the entry and
 * the dots.
 */
package net.fenratro.beentogether;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import net.fenratro.beentogether.data.CryptoUtil;

public class PasswordLockActivity extends Activity {

    String enteredPassword = "";
    /**
     * Holds the decrypted PIN once onCreate has run. Null means no lock is set.
     */
    String savedPassword = null;

    View[] dotViews;

    @Override
    protected void onStart() {
        super.onStart();
        // The loop assumes the ids from btn1 through btn0 are consecutive and each belongs to a
        // button in the layout.
        for (int i = R.id.btn1; i <= R.id.btn0; i++) {
            findViewById(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    enteredPassword += ((Button) v).getText();

                    // A fifth digit clears the entry and resets all dots to white.
                    if (enteredPassword.length() > 4) {
                        enteredPassword = "";

                        for (View dv : dotViews) {
                            dv.setBackgroundResource(R.drawable.pass_white);
                        }
                    } else {

                        // The dot index is the new length minus one. For example, after "1" and
                        // "2" the length is 2, so dotViews[1] turns black.
                        dotViews[enteredPassword.length() - 1].setBackgroundResource(R.drawable.pass_black);

                        if (enteredPassword.length() >= 4) {
                            if (enteredPassword.equals(savedPassword)) {
                                Intent intent = new Intent(PasswordLockActivity.this, SlideMenuActivity.class);
                                // Copies the extras of the intent that started the lock screen, so
                                // whatever it was launched with reaches SlideMenuActivity.
                                intent.putExtras(getIntent());
                                intent.putExtra("passPassed", true);
                                startActivity(intent);
                                finish();
                            } else {
                                enteredPassword = "";
                                for (View dv : dotViews) {
                                    dv.setBackgroundResource(R.drawable.pass_white);
                                }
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

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        savedPassword = sp.getString("keyPssKey", null);

        if (savedPassword == null) {
            // 비밀번호 저장 안되있음 Lock 이 설정되있지 않았다
            Intent intent = new Intent(this, SlideMenuActivity.class);
            intent.putExtra("passPassed", true);
            startActivity(intent);

            finish();
        } else {

            // 저장된 Key 값을 Decrypt 하자
            savedPassword = CryptoUtil.decryptSafe(savedPassword, this);

            setContentView(R.layout.activity_password);

            dotViews = new View[4];

            for (int i = 0; i < 4; i++) {
                // This assumes the ids dot1 to dot4 are consecutive.
                dotViews[i] = findViewById(R.id.dot1 + i);
            }
        }
    }
}
