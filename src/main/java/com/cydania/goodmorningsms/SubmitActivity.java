/*
 * onCreate sets the title and an up arrow, finds the text field and wires the submit button.
 * submit trims the text and rejects an empty result with a toast; otherwise it pushes the text
 * under a new generated key, confirms with a toast and closes. The up arrow goes through
 * onBackPressed, so it leaves the screen the same way back does.
 */
package com.cydania.goodmorningsms;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Lets the user send a good-morning message of their own: it is written as a new child under
 * morningsms/submit in the Firebase database, which the daily sync leaves out.
 */
public class SubmitActivity extends AppCompatActivity {

    EditText messageField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check
        // before setting the title.
        if (actionBar != null) {
            actionBar.setTitle(R.string.lbl_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        messageField = findViewById(R.id.edit_message);
        findViewById(R.id.btn_submit).setOnClickListener(view -> submit());
    }

    void submit() {
        // Because of trim, a message of only spaces counts as empty, and stored text has no
        // leading or trailing spaces.
        String message = messageField.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.msg_submit_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // push creates a new unique child key on every call, so submitting the same text twice
        // gives two children. The write is not awaited: the toast and finish run whatever its
        // outcome.
        FirebaseDatabase.getInstance().getReference("morningsms/submit").push().setValue(message);
        Toast.makeText(this, R.string.msg_submit_done, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
