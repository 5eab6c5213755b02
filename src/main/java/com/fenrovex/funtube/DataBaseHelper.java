package com.fenrovex.funtube;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled video database (assets/pubgtv.sqlite) to Config.dbpath on first start. An
 * existing file is kept, so the copy happens once.
 */
public class DataBaseHelper {

    public DataBaseHelper(Context context) throws IOException {
        File database = new File(Config.dbpath);
        if (database.exists()) {
            return;
        }
        database.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(Config.DB_NAME + ".sqlite");
        OutputStream out = new FileOutputStream(database);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
