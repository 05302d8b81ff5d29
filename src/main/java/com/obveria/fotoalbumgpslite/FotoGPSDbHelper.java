package com.obveria.fotoalbumgpslite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the database with the tables Location and imagenes; their columns follow
 * FotoGPSDbAdapter's columnasLocation and columnasImagenes.
 */
public class FotoGPSDbHelper extends SQLiteOpenHelper {

	private static final int SCHEMA_VERSION = 1;

	public FotoGPSDbHelper(Context context) {
		super(context, MainActivity.SAMPLE_DB_NAME, null, SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Location (_id integer primary key autoincrement, Descripcion text, "
				+ "Observaciones text, Alojamiento text, Bar text, Parking text, Luz integer, Agua integer, "
				+ "Telefono integer, Adsl integer, Tresg integer, Imagen blob, Fecha text)");
		// DatabaseDump compares the name read from sqlite_master with "imagenes".
		db.execSQL("CREATE TABLE imagenes (_id integer primary key autoincrement, idLocation integer, "
				+ "Descripcion text, Direccion text, Poblacion text, Provincia text, Pais text, "
				+ "Latitud real, Longitud real, Imagen blob, Fecha text, Fichero text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
