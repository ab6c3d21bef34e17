package com.cydania.goodmorningsms;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AppCompatActivity {

    public boolean fileExists(String path) {
        boolean status = false;
        try {
            File file = new File(path);
            status = file.exists();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Copies the bundled database into the files directory only when no file is there yet, so an
     * existing copy is never replaced.
     * A failed copy leaves no file behind.
     */
    public void copyDatabaseFromAssets() {
        try {
            String DB_PATH = getApplicationContext().getFilesDir().getPath();
            String DB_NAME = "gmsms.sqlite";

            String mPath = DB_PATH+"/"+DB_NAME;
            if (!fileExists(mPath)){
                // Path of the database copy
                String outFileName = mPath;

                //Open your local db as the input stream; both streams are closed even when the copy fails
                try (InputStream myInput = getApplicationContext().getAssets().open(DB_NAME);
                     //Open the target file as the output stream
                     OutputStream myOutput = new FileOutputStream(outFileName)) {
                    //transfer bytes from the input file to the output file
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the asset, which stops the loop.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                }
            }
        } catch (Exception ex) {
            // A copy cut short is removed, so the next start copies the database again
            new File(getApplicationContext().getFilesDir(), "gmsms.sqlite").delete();
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The copy runs synchronously here, so the file is in place before the next activity
        // starts.
        copyDatabaseFromAssets();
        startActivity(new Intent(this, MainActivity.class));
        // Removes the splash screen so back from MainActivity does not return to it.
        finish();
    }

    /**
     * Back is ignored while the splash screen is showing.
     */
    @Override
    public void onBackPressed() {
        // to prevent user back press
    }
}
