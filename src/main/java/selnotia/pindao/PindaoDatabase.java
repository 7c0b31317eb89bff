/*
 * Rows are loaded in rowid order, which follows the order a save inserted them, and the helper is
 * closed once they are read; save reopens it. Saving a list other than the held one leaves the
 * held records as they were.
 */
package selnotia.pindao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import selnotia.image.ImageLoader;

import java.util.ArrayList;

/**
 * The joined channels, kept on the device. The records are read when this is made; add changes
 * only the list held here, save writes a list over the stored one.
 */
public class PindaoDatabase {

	static final String TABLE = "pindao";

	DbHelper helper = null;
	ArrayList<PindaoRecord> records = new ArrayList<PindaoRecord>();

	/**
	 * Only the context is used here.
	 */
	public PindaoDatabase(Context context, Object view, ImageLoader imageLoader, boolean editMode,
			Object handler, Object listener){
		helper = new DbHelper(context);
		Cursor c = helper.getReadableDatabase().query(TABLE,
				new String[]{"kind_id", "img_id", "type", "kind"}, null, null, null, null, "rowid");
		while ( c.moveToNext() ){
			PindaoRecord pr = new PindaoRecord();
			pr.kindId = c.getString(0);
			pr.imgId = c.getString(1);
			pr.type = c.getString(2);
			pr.kind = c.getString(3);
			records.add(pr);
		}
		c.close();
		helper.close();
	}

	/**
	 * False when a record of that kindId and type is held already.
	 */
	public boolean add(PindaoRecord pr){
		// Duplicates are matched on kindId and type together, so the same kindId under another
		// type is still added.
		if ( indexOf(pr.kindId, pr.type) >= 0 ) return false;
		return records.add(pr);
	}

	/**
	 * Stores list in place of the stored records; null stores the records held here.
	 */
	public boolean save(ArrayList list){
		if ( list == null ) list = records;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try{
			// The delete and the inserts share one transaction. Any failure, including a list
			// element that is not a PindaoRecord, skips setTransactionSuccessful, so
			// endTransaction rolls back and the old rows stay.
			db.delete(TABLE, null, null);
			for ( Object o : list ){
				PindaoRecord pr = (PindaoRecord) o;
				ContentValues values = new ContentValues();
				values.put("kind_id", pr.kindId);
				values.put("img_id", pr.imgId);
				values.put("type", pr.type);
				values.put("kind", pr.kind);
				db.insertOrThrow(TABLE, null, values);
			}
			db.setTransactionSuccessful();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			db.endTransaction();
		}
	}

	public int indexOf(String kindId, String type){
		for ( int i = 0; i < records.size(); i++ ){
			PindaoRecord pr = records.get(i);
			// Calls equals on the held record's fields, so those fields must not be null; a null
			// argument matches nothing.
			if ( pr.kindId.equals(kindId) && pr.type.equals(type) ) return i;
		}
		return -1;
	}

	public void close(){
		helper.close();
	}

	static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context){
			super(context, "pindao.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db){
			db.execSQL("CREATE TABLE " + TABLE + " (kind_id TEXT, img_id TEXT, type TEXT, kind TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// A version change drops the table and its rows before recreating it.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
