/*
 * Copies a prepared database from the stream LanguageSelect holds into the app's database file,
 * replacing the file DatabaseAdapter opens.
 */
package com.learn.languages.free.grammar.app.database;

import android.annotation.SuppressLint;

import com.learn.languages.free.grammar.app.activity.LanguageSelect;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class ImportDatabase {

    public static void copyDataBase() {
        try {
            OutputStream myOutput = new FileOutputStream("/data/data/" + "com.learn.languages.free.grammar.app" + "/databases/" + "learn_languages.db");
            byte[] buffer = new byte[1024];
            InputStream myInput = LanguageSelect.databaseInputStream;
            int length;
            // read returns -1 at end of stream, ending the loop; if the stream is unset the read
            // throws and the failure is only logged.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myInput.close();
            myOutput.flush();
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
