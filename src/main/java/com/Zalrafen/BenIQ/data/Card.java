/*
 * Stores user cards as rows in the SQLite card table (id, name, temp flag), with front and back
 * JPEG images in the app's private images directory, keyed by row id. createCard inserts a row and
 * returns a temporary Card; saveCard clears the temp flag, so getCards, which lists only temp = 0
 * rows, then includes it. Image paths resolve only once the card has a row id. delete removes the
 * row and both images, then resets the id to -1. Each database method opens a handle from
 * DatabaseHelper and closes it before returning.
 */
package com.Zalrafen.BenIQ.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.util.FileIO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Card implements Parcelable {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IS_TEMP = "temp";
    private static final String IMAGES_DIR = "images";

    /**
     * Creates an unnamed card: the name is the empty string, so hasName returns false.
     */
    public static Card createCard(Context context){
        return createCard(context,"");
    }

    public static Card createCard(Context context, String name){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Synchronous writes are switched off and the insert is wrapped in BEGIN/COMMIT.
        // last_insert_rowid is read on the same connection before the commit, so it returns this
        // insert's id.
        db.execSQL("PRAGMA synchronous=OFF");
        db.execSQL("BEGIN");
        db.execSQL("Insert into card (name) VALUES (?);",new Object[]{name});
        Cursor c = db.rawQuery("SELECT last_insert_rowid();", null);
        c.moveToFirst();
        long id = c.getLong(0);

        c.close();
        db.execSQL("COMMIT");
        db.close();
        return new Card(id,name,true);
    }

    /**
     * Returns null when no row has this id. A NULL name column leaves name null, and any nonzero
     * temp value reads as true.
     */
    public static Card getCard(Context context, long id){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT name, temp from card where _id = ?;",new String[]{String.valueOf(id)});
        if(c.moveToFirst()){
            Card card = new Card();
            card._id = id;
            if (!c.isNull(0)) {
                card.name = c.getString(0);
            }
            card.isTemp = c.getInt(1) != 0;
            c.close();
            db.close();
            return card;
        } else {
            c.close();
            db.close();
            return null;
        }
    }

    /**
     * Lists only saved rows (temp = 0) as DataCard pairs, in the order SQLite returns them. An
     * empty table gives an empty list, never null.
     */
    public static List<DataCard> getCards(Context context){
        List<DataCard> detailsList = new ArrayList<DataCard>();
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        try {
            String[] vars = {};
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT _id , name from card where temp = 0;", vars);
            /* Card _id, Card Name */
                while (cursor.moveToNext()) {
                    DataCard details = new DataCard();
                    details.card_id = cursor.getInt(0);
                    details.card_name = cursor.getString(1);
                    detailsList.add(details);
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } finally {
            if(db != null)
                db.close();
        }

        return detailsList;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to the Card that threw
     * it. The image-path getters raise it while _id is -1.
     */
    public class CardException extends Exception {

        private static final long serialVersionUID = 4215751924031122634L;

        public CardException () {
            super("Card needs to be saved to the database first");
        }
    }

    private Card (long _id, String name,boolean isTemp) {
        this._id = _id;
        this.name = name;
        this.isTemp = isTemp;
    }

    private Card () {}

    long _id = -1;

    String name;
    boolean isTemp;

    /**
     * The row is deleted first, then the image files. The image getters run before _id is reset,
     * so the paths still resolve, and a file that doesn't exist is skipped. Afterwards the object
     * reports id -1 and no name, and the image getters throw.
     */
    public void delete(Context context){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("Delete from card where _id = ?;",new Object[]{this._id});
        db.close();

        try {
            File f = getFrontImage(context);
            if(f.exists())
                f.delete();
        } catch (CardException e) {
        }
        try {
            File f = getBackImage(context);
            if(f.exists())
                f.delete();
        } catch (CardException e) {}

        this._id = -1;
        this.name = null;
    }

    public long getId(){
        return this._id;
    }

    public String getName(){
        return name;
    }
    public boolean hasName(){
        if(name == null || name.equals(""))
            return false;
        else
            return true;
    }
    public void setName(Context context,String name){
        this.name = name;

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("Update card set name = ? where _id = ?;",new Object[]{name,this._id});
        db.close();
    }
    public boolean isTemporaryCard() {
        return isTemp;
    }
    /**
     * Clears the temp flag both in memory and in the row and stores the name in the row, which
     * makes the card appear in getCards.
     */
    public void saveCard(Context context,String name){
        this.isTemp = false;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL("Update card set temp = ? , name = ? where _id = ?;",new Object[]{0,name,this._id});
        db.close();
    }

    public File getFrontImage (Context context) throws CardException {
        //better solution put front and back with id in db

        if(_id == -1)
            throw new CardException();
        // The path is the images directory plus the id and "_front.jpg"; for example, id 42 gives
        // 42_front.jpg. getDir creates the directory if needed, but the file itself may not exist
        // yet.
        return new File(context.getDir(IMAGES_DIR, Context.MODE_PRIVATE),_id+"_front.jpg");
    }

    /**
     * Does nothing, without any error, when the card has no id.
     */
    public void setFrontImage (Context context,byte[] data) {
        try {
            FileIO.writeFile(getFrontImage(context), data);
        } catch (CardException e) {
        }
    }

    public boolean hasFrontImage (Context context) {
        try {
            File file = getFrontImage(context);
            return file.exists();
        } catch (CardException e) {
            return false;
        }
    }

    public File getBackImage (Context context) throws CardException {
        //better solution put front and back with id in db

        if(_id == -1)
            throw new CardException();
        return new File(context.getDir(IMAGES_DIR, Context.MODE_PRIVATE),_id+"_back.jpg");
    }

    public void setBackImage (Context context,byte[] data) {
        try {
            FileIO.writeFile(getBackImage(context), data);
        } catch (CardException e) {
        }
    }

    public boolean hasBackImage (Context context) {
        try {
            File file = getBackImage(context);
            return file.exists();
        } catch (CardException e) {
            return false;
        }
    }

    /**
     * First removes read permission for everyone, then grants it back to the owner only, leaving
     * each image readable only by the app. Application.onCreate calls this on a background thread.
     */
    public static void cleanUpPermissions(Context context) {
        File[] files = context.getDir(IMAGES_DIR, Context.MODE_PRIVATE).listFiles();
        for (File f : files) {
            f.setReadable(false,false);
            f.setReadable(true,true);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Card(Parcel) constructor; isTemp is written as an int, 1
     * or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(name);
        dest.writeInt(isTemp ? 1 : 0);
    }

    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        public Card createFromParcel(Parcel in) {
            return new Card (in);
        }

        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public Card(Parcel in) {
        this._id = in.readLong();
        this.name = in.readString();
        this.isTemp = in.readInt() != 0;
    }
}
