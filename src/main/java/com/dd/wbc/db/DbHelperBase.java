/*
 * openDatabase copies the bundled asset into place only when the database file is absent, then
 * opens it read-write into myDataBase for subclasses to use. Failures from either copying or
 * opening are wrapped into one checked java.sql.SQLException. myDataBase stays null until
 * openDatabase succeeds.
 */
package com.dd.wbc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Opens the app's database, copied once from the bundled asset into the databases folder.
 */
public class DbHelperBase {

    private static final String DATABASE_NAME = "icannpay.sqlite";
    private final Context context;
    protected SQLiteDatabase myDataBase;

    public DbHelperBase(Context context) {
        this.context = context;
    }

    public void openDatabase() throws SQLException {
        File file = context.getDatabasePath(DATABASE_NAME);
        try {
            // An existing file is never overwritten, so a newer asset does not replace a database
            // already on the device.
            if (!file.exists()) {
                copyDatabase(file);
            }
            myDataBase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (IOException | android.database.SQLException e) {
            throw new SQLException("Cannot open " + file, e);
        }
    }

    private void copyDatabase(File file) throws IOException {
        // The databases folder may not exist yet on a fresh install.
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DBColumnsAndTables.DATABASE_ASSET_PATH);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Writes only count bytes, since the last read can fill the buffer partly.
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
