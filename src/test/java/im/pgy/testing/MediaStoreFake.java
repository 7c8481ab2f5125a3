/*
 * install creates an in-memory SQLite database with tables for images, videos and video
 * thumbnails, then registers this provider under the "media" authority. addImage writes rows into
 * that same static database. query chooses a table from the URI path and narrows to one row when
 * the URI ends in a numeric id. openFile goes through query to find a row's _data path and opens
 * that file. install must run before addImage or any query, since the database field is null until
 * then; calling install again starts from an empty store.
 */
package im.pgy.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's media store (authority "media"): tables of images and videos in
 * SQLite, queried the way the platform's provider does it (the selection goes in parentheses, so
 * "0==0) GROUP BY (bucket_id" groups), and each row's file opened from its _data path.
 */
public class MediaStoreFake extends ContentProvider {

    /**
     * Static, so the static helpers and the provider instance that Robolectric builds read and
     * write the same database.
     */
    private static SQLiteDatabase db;

    /** Registers the provider with the running application. */
    public static void install() {
        // An in-memory database: nothing survives outside the sandbox, and each install gets empty
        // tables.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, _data text, _display_name text, bucket_id integer,"
                + " bucket_display_name text, date_added integer, _size integer, mime_type text, width integer,"
                + " height integer, orientation integer, datetaken integer)");
        db.execSQL("create table video (_id integer primary key, _data text, _display_name text, bucket_id integer,"
                + " bucket_display_name text, date_added integer, _size integer, mime_type text, width integer,"
                + " height integer, duration integer)");
        db.execSQL("create table videothumbnails (_id integer primary key, _data text, video_id integer)");
        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
    }

    /** Adds an image file in the album bucketName; returns its content URI. */
    public static Uri addImage(File file, String bucketName, int width, int height) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        // The bucket id is derived from the album name, so images added with the same name share a
        // bucket and group together.
        values.put("bucket_id", bucketName.hashCode());
        values.put("bucket_display_name", bucketName);
        // date_added is in seconds while datetaken keeps milliseconds. For example, 1,500,000 ms
        // since the epoch gives 1500 here and 1,500,000 below.
        values.put("date_added", file.lastModified() / 1000);
        values.put("_size", file.length());
        values.put("mime_type", "image/jpeg");
        values.put("width", width);
        values.put("height", height);
        values.put("orientation", 0);
        values.put("datetaken", file.lastModified());
        // insert returns the new row id (from 1 upward), or -1 if the row could not be inserted.
        long id = db.insert("images", null, values);
        // The id goes on the images content URI. query then maps that URI to the images table and
        // its numeric last segment to an _id filter.
        return ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * The thumbnails test has to come first, because "/video/thumbnails" also contains "/video/".
     * Every other path falls to images; for example ".../video/media/5" maps to video and
     * ".../images/media" maps to images.
     */
    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/video/thumbnails")) {
            return "videothumbnails";
        }
        return path.contains("/video/") ? "video" : "images";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        String id = uri.getLastPathSegment();
        // Only an all-digit last segment filters by _id. A collection URI ending in "media"
        // queries the whole table.
        if (id != null && id.matches("\\d+")) {
            builder.appendWhere("_id=" + id);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reuses query with only _data, so the same table choice and id filter apply. A missing
        // row gives FileNotFoundException. The file is opened read-only whatever the mode asks,
        // and the cursor is closed on both paths.
        Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is answered with the same type, video ones included.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
